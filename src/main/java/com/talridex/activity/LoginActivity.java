/*
 * Login screen that binds the account and password inputs, the title bar and the register text,
 * and highlights whichever input row was last touched. onResume repeats the memory card and
 * network checks each time the screen returns, and onPause hides the soft keyboard. checkData and
 * cancleStyle are protected helpers that validate the two inputs and clear the row highlight.
 */
package com.talridex.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talridex.entity.LoginConfig;
import com.talridex.util.CommonUtils;
import com.talridex.util.PasswordValidator;
import com.talridex.util.StringUtil;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.TitleBarView;

/**
 * 登录页面
 */
public class LoginActivity extends ActivitySupport {
    // 用户信息
    protected MyEditText username;
    protected MyEditText password;

    protected ProgressDialog dialog;

    protected TextView register;

    protected int userType;

    protected TitleBarView titleBar;

    protected LinearLayout fast_login;
    protected LinearLayout weibo_login;
    protected LinearLayout QQ_login;
    protected LinearLayout weixin_login;
    protected boolean ifReLoginAble = true;
    protected RelativeLayout re_account;
    protected RelativeLayout re_password;

    protected LoginConfig loginConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_shark_layout);
        initView();


    }


    /**
     * 初始化控件
     */

    private void initView() {
        fast_login = (LinearLayout) findViewById(R.id.fast_login);
        weibo_login = (LinearLayout) findViewById(R.id.weibo_login);
        QQ_login = (LinearLayout) findViewById(R.id.QQ_login);
        weixin_login = (LinearLayout) findViewById(R.id.weixin_login);
        re_account = (RelativeLayout) findViewById(R.id.re_account);
        re_password = (RelativeLayout) findViewById(R.id.re_password);
        username = (MyEditText) findViewById(R.id.username);
        password = (MyEditText) findViewById(R.id.password);
        titleBar = (TitleBarView) findViewById(R.id.titlebar);
        titleBar.setTitleText("分享会");
        titleBar.setBtnRight(R.drawable.btn_login);//右上角登陆按钮
        titleBar.setButtonsVisibility(View.GONE, View.VISIBLE, View.VISIBLE);
        register = (TextView) findViewById(R.id.textview_login_register);
        // setStyle must run after re_account and re_password are assigned above, because its
        // listeners change their backgrounds.
        setStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // These checks run on every resume rather than once in onCreate, so they repeat after the
        // user comes back from another screen or app.
        checkMemoryCard();
        validateInternet();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Hides the keyboard so it does not stay open over whatever comes to the foreground next.
        CommonUtils.setSoftKeyboardVisible(this, false);
    }

    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 数据验证
     */
    protected boolean checkData() {
        // Only the username is checked for emptiness, and it is not trimmed first, unlike the
        // password below.
        if (StringUtil.isEmpty(username.getText().toString())) {
            DialogUtil.showToast(context, "账号不能为空");
            return false;
        }

        // The password is trimmed before validation, so " abc123 " is checked as "abc123"; the
        // first failing check shows its toast and returns false, so at most one message appears.
        if (!PasswordValidator.isValidPassword(password.getText().toString().trim())) {
            DialogUtil.showToast(context, "请输入6-32位密码，不能输入非法字符");
            return false;
        }
        return true;
    }

    /**
     * 初始化控件选中效果
     */
    private void setStyle() {
        // On ACTION_DOWN the touched row gets the pressed background and the other row gets the
        // normal one, so only one row looks selected.
        username.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        re_account.setBackgroundResource(R.drawable.login_text_p);
                        re_password.setBackgroundResource(R.drawable.login_text);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the edit text still takes focus
                // and places the cursor.
                return false;
            }
        });
        password.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        re_password.setBackgroundResource(R.drawable.login_text_p);
                        re_account.setBackgroundResource(R.drawable.login_text);
                        break;
                    default:
                        break;
                }
                // Same as the username listener: the event is not consumed, so normal text input
                // handling continues.
                return false;
            }
        });
    }

    /**
     * 取消输入框的焦点  选中效果换回原状
     */
    protected void cancleStyle() {
        // Moving focus to the register text takes it away from both inputs before their rows are
        // reset to the normal background.
        findViewById(R.id.textview_login_register).requestFocus();
        re_account.setBackgroundResource(R.drawable.login_text);
        re_password.setBackgroundResource(R.drawable.login_text);
    }

}
