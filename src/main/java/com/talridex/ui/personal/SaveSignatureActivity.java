/*
 * Lets the user edit a personal signature that arrives prefilled from the launching intent, then
 * submit it from the title bar's right-hand text. The submit task, handler and listeners are each
 * built around this activity. buildSubmitJson packs the logged-in user id and the edited text into
 * JSON with Gson. handleSubmitResult turns a reply into a handler message.
 */
package com.talridex.ui.personal;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.api.WkApi;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.StatusInfo;
import com.talridex.entity.WkSubmitSignatureInfo;
import com.talridex.widget.TitleBarView;

/** 保存个性签名的界面*/
public class SaveSignatureActivity extends ActivityBackupSupport{

	TitleBarView titleBar;
	ProgressDialog progressDialog;
	String initialValue;
	EditText signatureEdit;

	/**
	 * Created during field initialisation, before onCreate runs, so the runnable holds this
	 * activity before any views exist.
	 */
	Runnable submitTask  = new SaveSignatureRequest(this);

	Handler handler = new SaveSignatureHandler(this);	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_signature_activity);
		// The extra is read under the key "initialVale" as a Serializable and cast to String. If
		// it is absent the value is null, and setText then shows an empty field.
		initialValue = (String) (getIntent().getSerializableExtra("initialVale"));
		initViews();
		setIsCloseView(true);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	private void initViews(){
		signatureEdit = (EditText) findViewById(R.id.save_signature_edittext);
		signatureEdit.setText(initialValue);
		// With prefilled text "abc", the selection is placed at index 3, so typing continues after
		// the existing text.
		CharSequence etable = signatureEdit.getText();
		// 光标移到文字末尾
		if(etable instanceof Spannable){
			Selection.setSelection((Spannable)etable, etable.length());
		}
		
		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setTitleText("个性签名");
		titleBar.setBtnLeft(R.drawable.wk_header_back);
		titleBar.setBtnLeftOnclickListener(new SaveSignatureBackListener(this));
		titleBar.setTopRightText("确定");
		titleBar.setTopRightTextOnclickListener(new SaveSignatureSubmitListener(this));
	}
	/** 处理提交个性签名的结果*/
	final void handleSubmitResult(StatusInfo result){
		// Status code 1 is sent as empty message 25. Any other code goes out as message 24, with
		// the text from WkApi.getErrorMessage in obj, and so does a null result.
		if(result != null){
			if(WkApi.getStatusCode(result)== 1){
				handler.sendEmptyMessage(25);
			}else{
				Message message = new Message();
				message.what = 24;
				message.obj = WkApi.getErrorMessage(this, result);
				handler.sendMessage(message);
			}
		}else{
			Message msg = new Message();
			msg.what = 24;
			// The cast selects the StatusInfo overload of getErrorMessage for the null argument.
			msg.obj = WkApi.getErrorMessage(this, (StatusInfo) null);
			handler.sendMessage(msg);
		}
	}

	final String buildSubmitJson(){
		// The user id and the edit text are read at call time, so the JSON holds whatever was
		// typed when the submit ran.
		WkSubmitSignatureInfo info=new WkSubmitSignatureInfo(LoginSuccessInfo.getInstance(this).getUserInfoId(), signatureEdit.getText().toString());
		Gson gson=new Gson();
		return gson.toJson(info);
	}
}
