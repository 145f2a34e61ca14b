/*
 * Password recovery by phone, with a phone field, a verification-code field, a send-code button
 * and a submit button. Send-code checks the phone number, disables its button and runs
 * FindPasswordPhoneCodeTask on a new thread. Submit greys every field, checks both inputs, then
 * runs PhonePasswordResetTask and disables itself. Two builder methods turn the current field
 * contents into Gson JSON, and touch handling highlights the field in use. One fragment instance
 * is kept in a static field until it is destroyed.
 */
package com.talridex.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talridex.activity.R;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.WkSubmitBindPhoneInfo;
import com.talridex.entity.WkSubmitPhoneCodeInfo;
import com.talridex.util.EmailValidator;

/**
 * 通过手机号码找回密码的view
 */
public class PhoneFindPasswordFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Set lazily by getInstance and cleared only in onDestroy when it still refers to the
     * destroyed fragment.
     */
    private static PhoneFindPasswordFragment instance;

    EditText phoneEdit;

    EditText codeEdit;

    Button sendCodeButton;

    Button submitButton;

    Context context;

    private RelativeLayout phoneLayout;

    private RelativeLayout codeLayout;

    /**
     * Started on a new thread once the phone number passes validation.
     */
    Runnable sendCodeRunnable = new FindPasswordPhoneCodeTask(this);

    Handler handler = new PhoneFindPasswordHandler(this);

    /**
     * Started on a new thread once both fields pass validation.
     */
    Runnable submitRunnable = new PhonePasswordResetTask(this);

    /**
     * A single static instance is shared until it is destroyed. Until then every caller gets the
     * same fragment object, along with the field values it still holds.
     */
    public static PhoneFindPasswordFragment getInstance() {
        if (instance == null) {
            instance = new PhoneFindPasswordFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        context = getActivity();
        // Inflating without a parent gives the layout no parent, so the caller that receives the
        // returned view is the one that adds it.
        View view = inflater.inflate(R.layout.account_phone_layout, null);

        // The layout's own title bar is hidden when it is used inside this fragment.
        view.findViewById(R.id.titleBar).setVisibility(View.GONE);
        phoneLayout = (RelativeLayout)view.findViewById(R.id.phoneLayout);
        codeLayout =  (RelativeLayout)view.findViewById(R.id.codeLayout);

        submitButton = (Button) view.findViewById(R.id.submitButton);
        submitButton.setText("提交");
        submitButton.setOnClickListener(this);

        phoneEdit = (EditText)view.findViewById(R.id.phoneEdit);
        codeEdit = (EditText) view.findViewById(R.id.codeEdit);
        sendCodeButton = (Button)view.findViewById(R.id.sendCodeBtn);
        sendCodeButton.setOnClickListener(this);
        
        phoneEdit.setOnTouchListener(this);
        codeEdit.setOnTouchListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check leaves the static field alone if some other instance is destroyed, so the
        // cached one is not dropped.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.sendCodeBtn: {
            // An invalid number returns before the button is disabled, so the user can correct it
            // and try again.
            if (!EmailValidator.isValidPhone(phoneEdit)) {
                return;
            }

            // The button is disabled before the thread starts, so repeated taps cannot start a
            // second request. Nothing in this file enables it again.
            sendCodeButton.setEnabled(false);
            new Thread(sendCodeRunnable).start();
        }
            break;

        case R.id.submitButton: {
            // Backgrounds are reset before validation, so every field turns gray even when
            // validation then fails.
            resetFocusBackground();
            if (!EmailValidator.isValidPhone(phoneEdit)) {
                return;
            }
            if (!EmailValidator.isValidInput(codeEdit, "")) {
                return;
            }
            // Starting the thread and disabling the button both happen on the UI thread, so no
            // second click can run between them.
            new Thread(submitRunnable).start();
            submitButton.setEnabled(false);
        }
            break;
        }
    }

    final String buildPhoneCodeJson() {
        Gson gson = new Gson();
        WkSubmitPhoneCodeInfo info = new WkSubmitPhoneCodeInfo(
                phoneEdit.getText().toString(),
                2);
        return gson.toJson(info);
    }
    
    final String buildBindPhoneJson() {
        Gson gson = new Gson();
        // The arguments are the code, the phone number, the logged-in user's id from
        // LoginSuccessInfo, and an empty string for the last field.
        WkSubmitBindPhoneInfo info = new WkSubmitBindPhoneInfo(codeEdit
                .getText().toString(), phoneEdit.getText().toString(),
                LoginSuccessInfo.getInstance(context).getUserId(), "");
        return gson.toJson(info);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN changes backgrounds; moves and releases fall through untouched.
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            switch(v.getId()){
            // 手机输入框
            case R.id.phoneEdit:
                phoneEdit.requestFocus();
                // The touched field and the send-code button turn green together and the other
                // field turns gray, so the phone row reads as one active group.
                phoneLayout.setBackgroundResource(R.drawable.input_bg_green);
                sendCodeButton.setBackgroundResource(R.drawable.input_bg_green);
                codeLayout.setBackgroundResource(R.drawable.input_bg_gray);
                break;
                
            // 验证码
            case R.id.codeEdit:
                codeEdit.requestFocus();
                phoneLayout.setBackgroundResource(R.drawable.input_bg_gray);
                sendCodeButton.setBackgroundResource(R.drawable.input_bg_gray);
                codeLayout.setBackgroundResource(R.drawable.input_bg_green);
                break;
            }
            break;
        }
        // Returning false lets the EditText still handle the touch itself, so the cursor and
        // keyboard keep working.
        return false;
    }
    
    private void resetFocusBackground(){
        submitButton.requestFocus();
        phoneLayout.setBackgroundResource(R.drawable.input_bg_gray);
        sendCodeButton.setBackgroundResource(R.drawable.input_bg_gray);
        codeLayout.setBackgroundResource(R.drawable.input_bg_gray);
    }
}
