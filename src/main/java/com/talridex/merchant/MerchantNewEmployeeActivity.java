/*
 * Screen for adding an employee to a department, or for editing an existing employee. onCreate
 * reads the parent dept ("deptMain") and an optional Employee ("oldData"). It exits with a toast
 * if the parent is missing or the login lacks permission 1106 (add) or 1108 (edit), and otherwise
 * fills the form. Two pickers feed the form through onActivityResult: the department picker sets
 * selectedDept and the spinner, and the address picker fills the phone field when the number
 * validates. In edit mode a reset link opens a confirmation dialog. submit validates the fields in
 * order, shows a progress dialog and starts saveTask on a new thread; saveTask and handler are
 * built with this activity and share its state.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.talridex.activity.R;
import com.talridex.activity.ActivityBackupSupport;
import com.talridex.entity.LoginSuccessInfo;
import com.talridex.entity.SupportListItemData;
import com.talridex.entity.WkReturnDeptListData.Dept;
import com.talridex.entity.WkReturnEmployeeListData.Employee;
import com.talridex.ui.im.AddressSelectActivity;
import com.talridex.util.CommonUtils;
import com.talridex.util.PasswordValidator;
import com.talridex.util.PreferenceUtil;
import com.talridex.util.StringUtil;
import com.talridex.widget.CustomDialogBuilder;
import com.talridex.widget.DialogUtil;
import com.talridex.widget.MyEditText;
import com.talridex.widget.MySpinnerView;
import com.talridex.widget.TitleBarView;

public class MerchantNewEmployeeActivity extends ActivityBackupSupport implements OnClickListener {

	Context context;
	ProgressDialog progressDialog;
	/**
	 * These request codes tell the two pickers apart in onActivityResult, so their values must
	 * stay different.
	 */
	private final int deptRequestCode = 1;
	private final int phoneRequestCode = 2;
	
	MyEditText nicknameEdit, phoneEdit, passwordEdit, nameEdit, dutyEdit;
	
	private ImageView phoneSelectIcon;

	private MySpinnerView deptSpinner;
	
	private TitleBarView titleBar;
	private Button submitButton;
	
	Dept mainDept, selectedDept;
	Employee oldEmployee;
	
	/**
	 * Placeholder put into the locked password field in edit mode. If the trimmed field still
	 * equals it exactly, submit treats the password as unchanged and skips PasswordValidator.
	 */
	final private String originalPasswordText = "这是原始密码";
	
	Handler handler;
	Runnable saveTask;
	
	private final int ownerFlag = 1, ownerFlagAlt = 2;

	public MerchantNewEmployeeActivity() {
		this.handler = new NewEmployeeHandler(this);
		this.saveTask = new NewEmployeeSaveTask(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_new_employee);

		context = this;

		mainDept = getIntent().getParcelableExtra("deptMain");

		if (mainDept == null) {
			DialogUtil.showToast(context, getString(R.string.txt_merchant_detail_not_exist));
			onBackPressed();
			return;
		} else {
			selectedDept = mainDept;
		}

		oldEmployee = getIntent().getParcelableExtra("oldData");
		

		// 没有权限则退出界面
		if ((oldEmployee == null && !LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1106)) 
				|| (oldEmployee != null && !LoginSuccessInfo.getInstance(context).isHaveAuth(context, 1108))) {
			DialogUtil.showToast(context, getString(R.string.txt_merchant_no_auth));
			onBackPressed();
			return;
		}
		
		initViews();
		
		setIsCloseView(true);
	}

	private void initViews() {
		titleBar = (TitleBarView) findViewById(R.id.title_innovation);
		titleBar.setButtonsVisibility(0, 0, 8);
		if (oldEmployee == null) {
			titleBar.setTitleText(getString(R.string.txt_merchant_add_employee));
		} else {
			titleBar.setTitleText(getString(R.string.txt_merchant_edit_employee));
		}
		titleBar.setBtnLeft(R.drawable.merchant_back);
		titleBar.setBtnLeftOnclickListener(new NewEmployeeBackListener(this));

		nicknameEdit = (MyEditText) findViewById(R.id.txt_merchant_new_employee_nickname);
		nicknameEdit.setMaxLength(50);
		
		phoneEdit = (MyEditText) findViewById(R.id.txt_merchant_new_employee_phone);

		phoneSelectIcon = (ImageView) findViewById(R.id.img_merchant_phone_select);
		phoneSelectIcon.setOnClickListener(this);

		passwordEdit = (MyEditText) findViewById(R.id.txt_merchant_new_employee_password);
		passwordEdit.setMaxLength(32);
		passwordEdit.setMaxLengthTip(1);
		
		nameEdit = (MyEditText) findViewById(R.id.txt_merchant_dept_name);
		nameEdit.setMaxLength(50);
		
		dutyEdit = (MyEditText) findViewById(R.id.txt_merchant_new_employee_duty);
		dutyEdit.setMaxLength(50);

		deptSpinner = (MySpinnerView) findViewById(R.id.spinner_merchant_select_dept);
		deptSpinner.setOnClickListener(this);
		deptSpinner.setText(mainDept.getName());

		submitButton = (Button) findViewById(R.id.btn_merchant_submit_new_dept);
		submitButton.setOnClickListener(this);

		// Edit mode prefills every text field from oldEmployee, shows the reset-password link and
		// moves the save action to the title bar.
		if (oldEmployee != null) {
			TextView resetPasswordText = (TextView) findViewById(R.id.txt_merchant_new_employee_reset);
			resetPasswordText.setOnClickListener(this);
			resetPasswordText.setVisibility(View.VISIBLE);
			
			nicknameEdit.setText(oldEmployee.getNickname());
			phoneEdit.setText(oldEmployee.getPhone());
			passwordEdit.setText(originalPasswordText);
			passwordEdit.setCompoundDrawables(null, null, null, null);
			// With the field disabled the placeholder can't be typed over, so submit's equality
			// check keeps passing; clearing the compound drawables removes the field's icons.
			passwordEdit.setEnabled(false);
			nameEdit.setText(oldEmployee.getName());
			dutyEdit.setText(oldEmployee.getDuty());
			
			submitButton.setVisibility(View.GONE);
			titleBar.setTopRightText(getString(R.string.btn_save));
			titleBar.setTopRightTextOnclickListener(new NewEmployeeSubmitListener(this));
		}
	}

	@Override
	public void onClick(View v) {
		int deptId = 0;
		String name = null;
		Dept dept = null;
		SharedPreferences perference = null;
		switch(v.getId()){
		case R.id.spinner_merchant_select_dept:
			if(mainDept == null){
				DialogUtil.showToast(context, getString(R.string.txt_merchant_dept_choose_error));
				return;
			}
			CommonUtils.setSoftKeyboardVisible(context, false);
			perference = PreferenceUtil.getPreferences(context);
			// Same root-department rule as the department screen. Role 4 uses the login's dept id
			// and name, falling back to the merchant name only when the name is empty and the id
			// is 0. Other roles send id 0 with the merchant name.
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
			startActivityForResult(i1, deptRequestCode);
			break;
		case R.id.img_merchant_phone_select:
			// The address picker is expected to return a SupportListItemData under "data"; its
			// getBottom value is taken as the phone number.
			Intent i2 = new Intent(context, AddressSelectActivity.class);
			startActivityForResult(i2, phoneRequestCode);
			break;
		case R.id.txt_merchant_new_employee_reset:
			showResetPasswordDialog();
			break;
		case R.id.btn_merchant_submit_new_dept:
			submit();
			break;
		}
	}
	
	/**
	 * The confirm and cancel buttons are handled by NewEmployeeResetConfirmListener and
	 * NewEmployeeCancelListener, which both receive this activity.
	 */
	public void showResetPasswordDialog() {
		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setTitle("提示");
		builder.setMessage("是否确认将密码重置为：123456  ？");
		builder.setPositiveButton("确定", 
				new NewEmployeeResetConfirmListener(this));
		builder.setNegativeButton("取消", 
				new NewEmployeeCancelListener(this));
		builder.create().show();
	}
	
	// 提交新员工
	final void submit(){
		// Fields are checked in this order: nickname, then phone (trimmed, through
		// isMobileNumber), password, name, duty and the department text. The first failure shows
		// its toast and returns.
		if(StringUtil.isEmpty(nicknameEdit.getText().toString())){
			DialogUtil.showToast(context, getString(R.string.txt_merchant_employee_nickname_isnull));
			return;
		}else if(!CommonUtils.isMobileNumber(phoneEdit.getText().toString().trim())){
			DialogUtil.showToast(context, getString(R.string.txt_merchant_employee_phone_inform));
			return;
		}else if((oldEmployee != null && originalPasswordText.equals(passwordEdit.getText().toString().trim())) 
				|| PasswordValidator.isValidPassword(passwordEdit.getText().toString().trim())){
			// 检测原密码
		}else{
			// The password passes either in edit mode when the field still holds the placeholder,
			// or when PasswordValidator accepts the trimmed text. For example, editing without
			// touching the field passes, but a new employee who types the placeholder text gets no
			// bypass, because oldEmployee is null.
			DialogUtil.showToast(context, getString(R.string.txt_merchant_employee_password_inform));
			return;
		}
		if(StringUtil.isEmpty(nameEdit.getText().toString())){
			DialogUtil.showToast(context, getString(R.string.txt_merchant_employee_name_isnull));
			return;
		}else if(StringUtil.isEmpty(dutyEdit.getText().toString())){
			DialogUtil.showToast(context, getString(R.string.txt_merchant_employee_duty_isnull));
			return;
		}else if(StringUtil.isEmpty(deptSpinner.getText().toString())){
			// The department check reads the spinner text, not selectedDept. The spinner is seeded
			// with mainDept's name in initViews, so it is normally filled.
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
		case deptRequestCode:
			if(data != null){
				// The failure toast appears only when an intent comes back without the extra; a
				// null intent is ignored silently.
				Dept item = data.getParcelableExtra("selectDept");
				if(item != null) {
					selectedDept = item;
					deptSpinner.setText(selectedDept.getName());
				}else{
					DialogUtil.showToast(context, "部门选择失败，请重试");
				}
			}
			break;
		case phoneRequestCode:
			if(data != null){
				SupportListItemData item = (SupportListItemData) data.getSerializableExtra("data");
				if(item == null || StringUtil.isEmpty(item.getBottom())){
					DialogUtil.showToast(context, "手机号选择失败，请重试");
				}else{
					// A picked number is applied only when it is non-empty and passes
					// isMobileNumber. Otherwise the phone field keeps its old value and a toast
					// explains why.
					if(CommonUtils.isMobileNumber(item.getBottom())){
						phoneEdit.setText(item.getBottom());
					}else{
						DialogUtil.showToast(context, "该手机号格式有误，请重试");
					}
				}
			}
			break;
		}
	}
}
