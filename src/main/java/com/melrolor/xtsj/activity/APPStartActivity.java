/*
 * Launch screen that decides where the user goes next. On first launch it shows a privacy dialog
 * that cannot be cancelled. Accepting it stores the "firstStart" flag, requests permissions, reads
 * the device ID and posts BEGIN at once; later launches do the same after a 2000 ms delay. The
 * Handler runs BEGIN on the main thread: with auto-login stored and both saved credentials present
 * it calls login, whose callback opens HomeActivity on success or LoginActivity otherwise, and
 * every other path opens LoginActivity.
 */
package com.melrolor.xtsj.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.network.request.LoginRequest;
import com.melrolor.xtsj.network.response.LoginResponse;
import com.melrolor.xtsj.utils.SharedPreferencesUtil;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_loading)
public class APPStartActivity extends BaseActivity implements View.OnClickListener{
	private Handler mHandler;
	private Timer mTimer;
	/**
	 * Wait in milliseconds before BEGIN is posted on a returning launch; the accept button
	 * schedules with 0 instead.
	 */
	private final static long DELAY = 2000; 
	private final static int BEGIN = 0;
	boolean isShowMenu=true;
	boolean isCompany=true;
	/**
	 * Saved credentials loaded in the BEGIN branch; login sends them and writes them back on
	 * success.
	 */
	private String account;
	private String pwd;
	/**
	 * Only created on the first-launch path; the accept button dismisses it.
	 */
	private AlertDialog privacyalertDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Utils.initDevice(this);
		// Created in onCreate so it runs on the main thread; the Timer task runs on its own thread
		// and only sends a message here, which keeps activity starts and UI work on the main
		// thread.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what){
				//进入  
				case BEGIN:
					// Auto-login happens only when the stored flag is exactly "true"; the
					// isNotEmpty check runs first so equals is only called on a value it accepts.
					if(StringUtils.isNotEmpty(SharedPreferencesUtil.getFromFile(APPStartActivity.this, "isautologin"))&&SharedPreferencesUtil.getFromFile(APPStartActivity.this, "isautologin").equals("true")){
						account=SharedPreferencesUtil.getFromFile(APPStartActivity.this, "useraccount");
						pwd =SharedPreferencesUtil.getFromFile(APPStartActivity.this, "userpwd");
						// With either credential empty the saved login cannot be replayed, so the
						// user goes to the login screen instead.
						if(StringUtils.isNotEmpty(account)&&StringUtils.isNotEmpty(pwd)){
							login();
						}else{
							Utils.moveTo(APPStartActivity.this, LoginActivity.class);
							APPStartActivity.this.finish();
						}
					}else{
						Utils.moveTo(APPStartActivity.this, LoginActivity.class);
						APPStartActivity.this.finish();
					}
					// Set as soon as the decision is dispatched, before any login response
					// arrives; onCreate set it to false first.
					MyApplication.isCheckVersion=true;
					break;
				}
			};  
		};  
		MyApplication.isCheckVersion=false;
		//判断是否第一次启动
		if(StringUtils.isNotEmpty(SharedPreferencesUtil.getFromFile(this, "firstStart"))&&SharedPreferencesUtil.getFromFile(this, "firstStart").equals("1")){
			// Returning user: "1" is written only by the accept button, so permissions and the
			// device ID are handled now and BEGIN follows after DELAY.
			readDeviceId();
			mTimer = new Timer();
			//延时  
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(BEGIN);
				}
			}, DELAY);  
		}else{
			// First launch: the dialog ignores back presses and outside taps, so the user must
			// choose close or accept; all four clickable views are routed to onClick.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.privacy_dialog, null);
			builder.setView(view);
			view.findViewById(R.id.close_btn).setOnClickListener(this);
			view.findViewById(R.id.accept_btn).setOnClickListener(this);
			view.findViewById(R.id.privacy_tv).setOnClickListener(this);
			view.findViewById(R.id.protocal_tv).setOnClickListener(this);
			privacyalertDialog = builder.create();
			privacyalertDialog.setCancelable(false);
			privacyalertDialog.show();
		}
	}
	
	//登录请求
	 private void login(){  
		 // On success the auto-login flag and credentials are rewritten, and the session fields in
		 // MyApplication are filled from response.data before HomeActivity starts; isDriver is
		 // true only when driverInfo is present. A null response or any other code shows a message
		 // and falls back to LoginActivity through startLogin.
		 LoginRequest loginRequest = new LoginRequest(new Response.Listener<LoginResponse>(){
				@Override
				public void onResponse(LoginResponse response) {
					Utils.closeDialog();
					if(response!=null){
						if (response.getCode() == Constant.REQUEST_SUCCESS) {
							SharedPreferencesUtil.saveToFile(APPStartActivity.this, "isautologin", "true");
							SharedPreferencesUtil.saveToFile(APPStartActivity.this, "useraccount", account);
							SharedPreferencesUtil.saveToFile(APPStartActivity.this, "userpwd", pwd);
							if(response.data!=null){
								MyApplication.getInstance().driverInfo=response.data.driverInfo;
								MyApplication.getInstance().myUserInfo = response.data.userInfo;
								MyApplication.getInstance().token= response.data.token;
								MyApplication.getInstance().imageUrl= response.data.imageUrl;
			                    Intent homeIntent = new Intent(APPStartActivity.this, HomeActivity.class);
			                    if(response.data.driverInfo!=null){
			                    	homeIntent.putExtra("isDriver", true);
			                    }else{
			                    	homeIntent.putExtra("isDriver", false);
			                    }
			                    startActivity(homeIntent);
			                    APPStartActivity.this.finish();
					        }
						} else if(response.getCode() == Constant.REQUEST_NULL){
							Utils.closeDialog();
							Utils.makeToastAndShow(APPStartActivity.this, getResources().getString(R.string.login_tip3));
							startLogin();
						}else if(response.getCode() == 8){
							Utils.closeDialog();
							Utils.makeToastAndShow(APPStartActivity.this, getResources().getString(R.string.login_tip5));
							startLogin();
						}else{
							Utils.closeDialog();
							Utils.makeToastAndShow(APPStartActivity.this, response.getErrorMsg());
							startLogin();
						}
					}else{
						Utils.closeDialog();
						Utils.makeToastAndShow(APPStartActivity.this, getResources().getString(R.string.request_tip));
						startLogin();
					}
				}
    		   
    	   },this);
		 	loginRequest.setHandleCustomErr(false);
    	    loginRequest.setMobile(account);
    	    loginRequest.setPassword(pwd);
	        // The callback closes this dialog first thing, whatever the result.
	        Utils.showProgressDialog(this, getResources().getString(R.string.logining));
    	    WebUtils.doPost(loginRequest);
	 }
	 
	 private void startLogin(){
		 Utils.moveTo(this, LoginActivity.class);
		 finish();
	 }
	 
	 /**
	  * Below Android M the ID is read directly. From M on, READ_PHONE_STATE is needed at run time;
	  * when it is missing it is requested and the read is left to onRequestPermissionsResult. The
	  * location, storage and camera requests that follow do not depend on the ID, and each is
	  * issued only while that permission is still denied.
	  */
	 @SuppressLint("NewApi") private void readDeviceId() {
		 final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		 if(isMarshmallow()) {
			 if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
					 == PackageManager.PERMISSION_GRANTED) {
				 MyApplication.getInstance().imei = tm.getDeviceId();
			 } else {
				 requestPermissions(new String[]{
						 Manifest.permission.READ_PHONE_STATE
				 }, Constant.PERMISSION_REQUEST_READ_PHONE_STATE);
			 }

			 if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
					 != PackageManager.PERMISSION_GRANTED) {
				 requestPermissions(new String[]{
						 Manifest.permission.ACCESS_FINE_LOCATION
				 }, Constant.ACCESS_FINE_LOCATION);
			 }

			 if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
					 != PackageManager.PERMISSION_GRANTED) {
				 requestPermissions(new String[]{
						 Manifest.permission.ACCESS_COARSE_LOCATION
				 }, Constant.ACCESS_COARSE_LOCATION);
			 }
			 if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					 != PackageManager.PERMISSION_GRANTED) {
				 requestPermissions(new String[]{
						 Manifest.permission.WRITE_EXTERNAL_STORAGE
				 }, Constant.CAMERA);
			 }
			 if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					 != PackageManager.PERMISSION_GRANTED) {
				 requestPermissions(new String[]{
						 Manifest.permission.WRITE_EXTERNAL_STORAGE,
						 Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
				 }, Constant.CAMERA);
			 }

		 } else {
			 MyApplication.getInstance().imei = tm.getDeviceId();
		 }
	 }

	 private boolean isMarshmallow() {
		 return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	 }

	 /**
	  * Only the phone-state request code is handled; results for other codes are ignored. On grant
	  * readDeviceId runs again, which reads the ID and also repeats the requests for any
	  * permissions still denied. On denial or an empty result the ANDROID_ID setting is used, and
	  * an exception leaves imei unchanged.
	  */
	 @Override
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		 switch (requestCode) {
			 case Constant.PERMISSION_REQUEST_READ_PHONE_STATE:
				 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					 readDeviceId();
				 } else {
					 try {
						 MyApplication.getInstance().imei = Settings.System.getString(this.getContentResolver(),  Settings.Secure.ANDROID_ID);
					 } catch (Exception e) {
						 e.printStackTrace();
					 }
				 }
				 break;
		 }
	 }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The protocol and privacy pages open over this screen without dismissing the dialog, so
		// it is still showing on return.
		case R.id.protocal_tv:
			Utils.moveTo(this, ProtocalActivity.class);
			break;
		case R.id.privacy_tv:
			Utils.moveTo(this, PrivacyActivity.class);
			break;
		case R.id.close_btn:
			// Closing without accepting leaves firstStart unset, so the dialog appears again on
			// the next launch.
			this.finish();
			break;
		case R.id.accept_btn:
			privacyalertDialog.dismiss();
			// Stored before scheduling so the next launch takes the returning-user path; the steps
			// are the same as a returning launch but with 0 delay.
			SharedPreferencesUtil.saveToFile(APPStartActivity.this, "firstStart", "1");
			readDeviceId();
			mTimer = new Timer();
			//延时  
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(BEGIN);
				}
			}, 0);  
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mTimer is null if the activity is destroyed while the dialog is still showing; cancel
		// stops a BEGIN that has not fired yet.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}
}
