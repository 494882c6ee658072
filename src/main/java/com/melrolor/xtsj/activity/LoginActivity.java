/*
 * Signs the user in with an account and password and opens the home screen on success. The login
 * button runs checkInput, which needs both fields non-empty, and then login, which shows a
 * progress dialog and posts a LoginRequest. On a success code, the response callback saves the
 * account, password and an auto-login flag to shared preferences. It also copies the returned
 * driver info, user info, token and image base URL into the MyApplication singleton, then starts
 * HomeActivity with an isDriver extra and finishes. The find-password text opens FindPwdActivity.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.network.request.LoginRequest;
import com.melrolor.xtsj.network.response.LoginResponse;
import com.melrolor.xtsj.utils.SharedPreferencesUtil;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.login_btn)
	private Button loginBtn;

	@ViewInject(R.id.find_pwd_tv)
	private TextView findPwdTv;
	
	@ViewInject(R.id.login_account_et)
	private EditText accountEt;

	@ViewInject(R.id.login_pwd_et)
	private EditText pwdEt;
	
	CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields, so it must run before the listener calls below, which
		// dereference loginBtn and findPwdTv.
		ViewUtils.inject(this);
		loginBtn.setOnClickListener(this);
		findPwdTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Picks the action by the clicked view's id; in onCreate only the login button and the
		// find-password text get this activity as their listener.
		switch (v.getId()) {
		case R.id.get_code_tv:
			String phone = accountEt.getText().toString();
			if (!StringUtils.isNotEmpty(phone)) {
				Utils.makeToastAndShow(this, getResources().getString(R.string.login_tip1));
			}
			break;
		case R.id.find_pwd_tv:
			// 跳转找回密码
			Utils.moveTo(this, FindPwdActivity.class);
			break;
		case R.id.login_btn:
			if (checkInput()) {
				// 跳转主页面
				login();
			}
			break;
		}
	}

	/**
	 * Checks the account first, then the password, and toasts only for the first empty field. For
	 * example, account filled and password empty gives the register_tip1 toast and false; only
	 * both non-empty gives true.
	 */
	private boolean checkInput() {
		boolean isPass = false;
		String account = accountEt.getText().toString();
		if (StringUtils.isNotEmpty(account)) {
			String pwd = pwdEt.getText().toString();
			if (StringUtils.isNotEmpty(pwd)) {
					isPass = true;
			} else {
				Utils.makeToastAndShow(this, getResources().getString(R.string.register_tip1));
			}
		} else {
			Utils.makeToastAndShow(this, getResources().getString(R.string.login_tip1));
		}
		return isPass;
	}

	/**
	 * Builds the request with an inline success callback plus this activity, sets credentials from
	 * the fields, shows the dialog and posts it.
	 */
	private void login() {
		LoginRequest request = new LoginRequest(new Response.Listener<LoginResponse>() {

			@Override
			public void onResponse(LoginResponse response) {
				// Closes the progress dialog opened just before doPost, whatever the outcome.
				Utils.closeDialog();
				if (response != null) {
					if (response.getCode() == Constant.REQUEST_SUCCESS) {
						// The saved values are read straight from the fields again, so they are
						// whatever the user sees when the response arrives.
						SharedPreferencesUtil.saveToFile(LoginActivity.this, 
										"isautologin", 
										"true");
						SharedPreferencesUtil.saveToFile(LoginActivity.this, 
								"useraccount", 
								accountEt.getText().toString());
						SharedPreferencesUtil.saveToFile(LoginActivity.this, 
								"userpwd", 
								pwdEt.getText().toString());
						MyApplication.getInstance().mobile = accountEt.getText().toString();
						// With a success code but null data, nothing further happens and the login
						// screen stays open.
						if(response.data != null){
							MyApplication.getInstance().driverInfo = response.data.driverInfo;
							MyApplication.getInstance().myUserInfo = response.data.userInfo;
							MyApplication.getInstance().token = response.data.token;
							MyApplication.getInstance().imageUrl = response.data.imageUrl;
							Intent intent = new Intent(LoginActivity.this,
									HomeActivity.class);
							// isDriver is true exactly when the server sent driver info, letting
							// HomeActivity branch without reading the singleton.
							if(response.data.driverInfo != null){
								intent.putExtra("isDriver", true);
							}else{
								intent.putExtra("isDriver", false);
							}
							startActivity(intent);
							// Removes the login screen so Back from the home screen does not
							// return here.
							finish();
						}
					} else if(response.getCode() == Constant.REQUEST_NULL){
						Utils.closeDialog();
						Utils.makeToastAndShow(LoginActivity.this, getResources().getString(R.string.login_tip3));
					}  else if(response.getCode() == 8){
						Utils.closeDialog();
						Utils.makeToastAndShow(LoginActivity.this, getResources().getString(R.string.login_tip5));
					} else {
						Utils.closeDialog();
						Utils.makeToastAndShow(LoginActivity.this, response.getErrorMsg());
					}
				} else {
					Utils.closeDialog();
					Utils.makeToastAndShow(LoginActivity.this, getResources().getString(R.string.request_tip));
				}
			}
		}, this);
		request.setHandleCustomErr(false);
		request.setMobile(accountEt.getText().toString());
		request.setPassword(pwdEt.getText().toString());
		// This dialog stays up until onResponse closes it.
		Utils.showProgressDialog(this, getResources().getString(R.string.logining));
		WebUtils.doPost(request);
	}

	private void saveInfo(int id) {

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown only if one was ever created, avoiding a null dereference.
		if(timer != null){
			timer.cancel();
		}
	}
}
