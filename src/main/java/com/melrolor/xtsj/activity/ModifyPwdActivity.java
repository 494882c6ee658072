/*
 * Changes the login password through a three-field form: original, new and confirmation.
 * checkInput validates the fields in order and stores their text in fields that modify then sends
 * in a ModifyPwdRequest; on a success code the screen toasts and finishes. The "isMain" extra,
 * true by default, makes the screen show a prompt on open and stops the left title-bar button from
 * closing it.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.network.request.ModifyPwdRequest;
import com.melrolor.xtsj.network.response.BaseResponse;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
	
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	
	@ViewInject(R.id.modify_pwd_orignal_pwd_et)
	private EditText originalPwdEt;
	
	@ViewInject(R.id.modify_pwd_new_pwd_et)
	private EditText newPwdEt;
	
	@ViewInject(R.id.modify_pwd_confirm_pwd_et)
	private EditText confirmPwdEt;
	
	@ViewInject(R.id.confirm_btn)
	private Button confirmBtn;

	private String originalPwdStr;
	private String newPwdStr;
	private String confirmPwdStr;
	private boolean isMain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		confirmBtn.setOnClickListener(this);
		Intent intent = getIntent();
		if(intent != null){
			// A missing extra counts as true, so the prompt toast is shown and the left button
			// will not finish the activity.
			isMain = intent.getBooleanExtra("isMain", true);
			if(isMain){
				Utils.makeToastAndShow(this, getResources().getString(R.string.modify_tip1));
			}
		}
	}
	
	@Override
	public void onClickLeftComponent() {
		super.onClickLeftComponent();
		if(!isMain){
			finish();
		}
	}
	
	/**
	 * Reads and caches each field only after the previous one passes, toasting the first problem:
	 * empty original, empty new, empty confirmation, then a mismatch. For example, new "abc" and
	 * confirm "abd" gives the pwd_tip4 toast. modify depends on these cached strings, so it must
	 * follow a passing call.
	 */
	private boolean checkInput(){
		boolean isPass = false;
		originalPwdStr = originalPwdEt.getText().toString();
		if(StringUtils.isNotEmpty(originalPwdStr)){
			newPwdStr = newPwdEt.getText().toString();
			if(StringUtils.isNotEmpty(newPwdStr)){
				confirmPwdStr = confirmPwdEt.getText().toString();
				if(StringUtils.isNotEmpty(confirmPwdStr)){
					if(confirmPwdStr.equals(newPwdStr)){
						isPass = true;
					} else {
						Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip4));
					}
				} else {
					Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip3));
				}
			} else {
				Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip2));
			}
		} else {
			Utils.makeToastAndShow(this, getResources().getString(R.string.pwd_tip1));
		}
		return isPass;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.confirm_btn:
			if(checkInput()){
				modify();
			}
			break;
		}
	}
	
	private void modify(){
		ModifyPwdRequest request = new ModifyPwdRequest(new Response.Listener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				// Closes the "committing" dialog shown before the post.
				Utils.closeDialog();
				// Only a success code finishes the screen; a null response or another code leaves
				// the form open with no message from this callback.
				if(response != null && response.getCode() == Constant.REQUEST_SUCCESS){
					Utils.makeToastAndShow(ModifyPwdActivity.this, getResources().getString(R.string.modify_tip2));
					finish();
				}
			}
		}, this);
		// These values were cached by the checkInput call that just passed.
		request.setOriginalPassword(originalPwdStr);
		request.setNewPassword(newPwdStr);
		Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
		WebUtils.doPost(request);
	}

}
