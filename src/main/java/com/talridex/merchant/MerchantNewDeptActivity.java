/*
 * Screen for adding a department under a parent department, or for renaming an existing one.
 * onCreate reads the parent ("deptMain") and an optional existing record ("oldData") from the
 * launching intent. It exits with a toast if the parent is missing or the login lacks the
 * permission for that mode, and otherwise builds the views. Tapping the parent picker sends a root
 * Dept, built from login data and preferences, to MerchantSeletctDeptActivity, and a non-null pick
 * replaces selectedDept. submit validates the form, shows a progress dialog and runs saveTask on a
 * new thread; saveTask and handler are built in the constructor with this activity, so they share
 * its fields.
 */
package com.talridex.merchant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkReturnDeptListData.Dept;
import com.talridex.util.CommonUtils;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.MySpinnerView;
import com.talridex.widget.TitleBarView;

import java.util.Timer;

public class MerchantNewDeptActivity extends ActivityBackupSupport implements OnClickListener {

	private TitleBarView titleBar;
	MyEditText deptNameEdit;
	private MySpinnerView deptSpinner;
	private Button submitButton;
	
	ProgressDialog progressDialog;
	
	Context context;
	
	/**
	 * selectedDept starts as mainDept and is replaced only by a non-null pick in onActivityResult,
	 * so submit uses the parent unless the user chose another department.
	 */
	Dept mainDept, oldDept, selectedDept;
	private final int selectDeptRequestCode = 1;
	
	private final int oldDeptRequestCode = 1;
	
	Handler handler;
	Runnable saveTask;
	
	public MerchantNewDeptActivity() {
		this.handler = new NewDeptHandler(this);
		this.saveTask = new NewDeptSaveTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_new_dept);
		
		context = this;
		
		mainDept = getIntent().getParcelableExtra(
				"deptMain");
		if(mainDept == null) {
			DialogUtil.showToast(context, getString(R.string.txt_merchant_detail_not_exist));
			onBackPressed();
			return;
		} else {
			selectedDept = mainDept;
		}
		
		// oldDept sets the mode for the whole screen: null means create and needs permission 1102,
		// non-null means edit and needs 1104.
		oldDept = getIntent().getParcelableExtra("oldData");
		
		// 没有权限则退出界面
		if((oldDept == null && !LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1102))
				|| (oldDept != null && !LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1104))) {
			DialogUtil.showToast(context, getString(R.string.txt_merchant_no_auth));						
			onBackPressed();
			return;
		}
		
		initViews();

		// Scheduled after initViews so the views already exist; NewDeptKeyboardTask runs once, 300
		// ms later, on the Timer's background thread.
		new Timer().schedule(new NewDeptKeyboardTask(this), 300L);

		setIsCloseView(true);
	}
	
	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.title_innovation);
		titleBar.setButtonsVisibility(0, 0, View.GONE);
		if (oldDept == null) {
			titleBar.setTitleText(getString(R.string.txt_merchant_add_dept));
		} else {
			titleBar.setTitleText(getString(R.string.txt_merchant_edit_dept));
		}
		titleBar.setBtnLeft(R.drawable.merchant_back);
		titleBar.setBtnLeftOnclickListener(new NewDeptBackListener(this));

		deptNameEdit = (MyEditText) findViewById(R.id.txt_merchant_dept_name);
		deptNameEdit.setMaxLength(50);
		
		deptSpinner = (MySpinnerView) findViewById(R.id.spinner_merchant_select_dept);
		deptSpinner.setOnClickListener(this);
		deptSpinner.setText(mainDept.getName());
		
		submitButton = (Button) findViewById(R.id.btn_merchant_submit_new_dept);
		submitButton.setOnClickListener(this);

		// In edit mode the name is prefilled, the row rl_merchant_new_dept_item1 is hidden, and
		// the bottom submit button gives way to a title-bar save action.
		if (oldDept != null) {
			deptNameEdit.setText(oldDept.getName());
			
			// update title bar and submit button
			((RelativeLayout)findViewById(R.id.rl_merchant_new_dept_item1)).setVisibility(View.GONE);
			
			submitButton.setVisibility(View.GONE);
			titleBar.setTopRightText(getString(R.string.btn_save));
			titleBar.setTopRightTextOnclickListener(new NewDeptSaveListener(this));

		}
	}

	@Override
	public void onClick(View v) {
		int deptId = 0;
		String name = null;
		Dept dept = null;
		SharedPreferences perference = null;
		switch (v.getId()) {
		case R.id.spinner_merchant_select_dept:
			if(mainDept == null){
				DialogUtil.showToast(context, getString(R.string.txt_merchant_dept_choose_error));
				return;
			}
			CommonUtils.setSoftKeyboardVisible(context, false);
			perference = PreferenceUtil.getPreferences(context);
			// Builds the root passed to the picker. Role 4 uses the login's dept id and name, and
			// falls back to the stored merchant name only when the name is empty and the id is 0.
			// Any other role uses id 0 with the merchant name. For example, role 4 with deptId 0
			// and an empty name yields Dept(0, merchant_name).
			if (LoginSuccessInfo.getInstance(context).getRole() == 4) {
				deptId = LoginSuccessInfo.getInstance(context).getDeptId();
				name = LoginSuccessInfo.getInstance(context).getDeptName();
				if (StringUtil.isEmpty(name) && deptId == 0) {
					name = perference.getString("merchant_name", "");
				}
			} else {
				name = perference.getString("merchant_name", "");
			}
			dept = new Dept(deptId, name, null, null, LoginSuccessInfo.getInstance(context).getAuth(context));
			
			Intent i1 = new Intent(context, MerchantSeletctDeptActivity.class);
			i1.putExtra("selectDept", dept);
			if(oldDept != null){
				i1.putExtra("oldDept", oldDept);
			}
			startActivityForResult(i1, selectDeptRequestCode);
			break;
		case R.id.btn_merchant_submit_new_dept:
			submit();
			break;
		}
	}
	
	// 提交新部门
	final void submit() {
		// Checks run in order and stop at the first failure: an empty name, then a missing parent
		// or one with a negative id. Only when both pass is the dialog shown and the save thread
		// started.
		if (StringUtil.isEmpty(deptNameEdit.getText().toString())) {
			DialogUtil.showToast(context, getString(R.string.txt_merchant_dept_name_isnull));
			return;
		} else if(selectedDept == null || selectedDept.getDeptId() < 0) {
			// 检测所选部门
			DialogUtil.showToast(context, getString(R.string.txt_merchant_dept_choose_error1));
			return;
		}
		progressDialog = DialogUtil.showSubmitDialog(context, progressDialog);
		new Thread(saveTask).start();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		
		// The result is read whatever the resultCode is; a null intent or a missing extra leaves
		// selectedDept and the spinner text unchanged.
		case selectDeptRequestCode:
			if(data != null) {
				selectedDept = (Dept) data.getParcelableExtra("selectDept");
				if(selectedDept != null) {
					deptSpinner.setText(selectedDept.getName());
				}
			}
			break;
		}
	}
}
