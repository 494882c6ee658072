/*
 * Shows the current user's virtual account and routes to the money and trade-password screens.
 * getAccountInfo posts a request keyed by the user id stored at login. A success with showFlag "0"
 * fills the account number and balance and reveals the operation row. Any other outcome opens a
 * non-cancelable dialog whose choices either leave or open CreateAccountActivity. accountInfoBean
 * is the shared state that every navigation button first checks for a loaded pageVO. Results from
 * the deposit/withdraw screen (300) and from account creation (400) trigger a fresh
 * getAccountInfo.
 */
package com.melrolor.xtsj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.AccountInfoBean;
import com.melrolor.xtsj.network.request.AccountInfoDetailRequest;
import com.melrolor.xtsj.network.response.AccountInfoResponse;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

@ContentView(R.layout.activity_account_info)
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	
	@ViewInject(R.id.account_numb_tv)
	private TextView accountNumbTv;
	
	@ViewInject(R.id.price_tv)
	private TextView priceTv;
	
	@ViewInject(R.id.operate_ll)
	private LinearLayout operateLL;
	
	@ViewInject(R.id.detail_tv)
	private TextView detailTv;
	
	@ViewInject(R.id.account_name_tv)
	private TextView accountNameTv;
	
	@ViewInject(R.id.activation_btn)
	private Button activationBtn;
	
	@ViewInject(R.id.add_bankcard_tv)
	private TextView add_bankcardTv;
	
	private AccountInfoBean accountInfoBean;
	
	private AlertDialog alertDialog;
	
	private AlertDialog setPwdalertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		findViewById(R.id.put_in_btn).setOnClickListener(this);
		findViewById(R.id.pull_out_btn).setOnClickListener(this);
		findViewById(R.id.detail_tv).setOnClickListener(this);
		findViewById(R.id.set_pwd_btn).setOnClickListener(this);
		findViewById(R.id.add_bankcard_tv).setOnClickListener(this);
		// Loads the account immediately; this needs MyApplication.myUserInfo already set, which
		// happens at login.
		getAccountInfo();
	}
	
	private void getAccountInfo(){
		AccountInfoDetailRequest request = new AccountInfoDetailRequest(new Response.Listener<AccountInfoResponse>() {
			@Override
			public void onResponse(AccountInfoResponse response) {
				Utils.closeDialog();
				if(response != null){
					if(response.getCode() == Constant.REQUEST_SUCCESS){
						accountInfoBean = response.data;
						if(accountInfoBean != null){
							// The balance view is filled only for the literal flag "0" and a
							// non-null pageVO. A "0" flag with null pageVO leaves the operation
							// row hidden, and no dialog appears.
							if(StringUtils.isNotEmpty(accountInfoBean.showFlag)
									&& accountInfoBean.showFlag.equals("0")){
								mTitleBar.resetRightText("");
								if(response.data.pageVO != null){
									accountNumbTv.setText("虚拟账号："+response.data.pageVO.vacctNo);
									priceTv.setText(StringUtils.toFloat(Integer.parseInt(response.data.pageVO.availBalance), 100));
									operateLL.setVisibility(View.VISIBLE);
								}
							} else {
								// Any other flag value, including empty, offers account opening.
								// The dialog cannot be cancelled, so the user must pick unopen,
								// which finishes the activity, or open.
								mTitleBar.resetRightText("");
								AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
								View view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.virtual_aacount, null);
								builder.setView(view);
								view.findViewById(R.id.unopen_btn).setOnClickListener(MyAccountActivity.this);
								view.findViewById(R.id.open_btn).setOnClickListener(MyAccountActivity.this);
								alertDialog = builder.create();
								alertDialog.setCancelable(false);
								alertDialog.show();
							}
						}
					} else {
						// A non-success code offers the same open-account dialog as a missing
						// account.
						mTitleBar.resetRightText("");
						AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
						View view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.virtual_aacount, null);
						builder.setView(view);
						view.findViewById(R.id.unopen_btn).setOnClickListener(MyAccountActivity.this);
						view.findViewById(R.id.open_btn).setOnClickListener(MyAccountActivity.this);
						alertDialog = builder.create();
						alertDialog.setCancelable(false);
						alertDialog.show();
					}
				} else {	
					// A null response also leads to the open-account dialog.
					mTitleBar.resetRightText("");
					AlertDialog.Builder builder = new AlertDialog.Builder(MyAccountActivity.this);
					View view = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.virtual_aacount, null);
					builder.setView(view);
					view.findViewById(R.id.unopen_btn).setOnClickListener(MyAccountActivity.this);
					view.findViewById(R.id.open_btn).setOnClickListener(MyAccountActivity.this);
					alertDialog = builder.create();
					alertDialog.setCancelable(false);
					alertDialog.show();
				}
			}
		}, this);
		// The request uses the logged-in user's id; the progress dialog shown next is closed at
		// the top of onResponse.
		request.setQualificationId(MyApplication.getInstance().myUserInfo.id);
		Utils.showProgressDialog(this, getResources().getString(R.string.geting));
		WebUtils.doPost(request);
	}

	/**
	 * Opens the same detail list as the detail text; it does nothing until an account with pageVO
	 * has loaded.
	 */
	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		if(accountInfoBean != null && accountInfoBean.pageVO != null){
			Intent intent = new Intent(this, AmountDetailListActivity.class);
			intent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
			intent.putExtra("customerId", accountInfoBean.customerId);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_bankcard_tv:
			if(accountInfoBean != null && accountInfoBean.pageVO != null){
				Intent intent = new Intent(this, BankCardActivity.class);
				intent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
				intent.putExtra("customerId", accountInfoBean.customerId);
				startActivity(intent);
			}
			break;
		case R.id.detail_tv:
			if(accountInfoBean != null && accountInfoBean.pageVO != null){
				Intent intent = new Intent(this, AmountDetailListActivity.class);
				intent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
				intent.putExtra("customerId", accountInfoBean.customerId);
				startActivity(intent);
			}
			break;
		case R.id.set_pwd_btn:
			// Builds the trade-password menu. Its three buttons map to the setFlag values
			// enterPassword, forgetPassword and changePassword, passed to SetDealPwdActivity.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.set_pwd, null);
			builder.setView(view);
			view.findViewById(R.id.set_pwd).setOnClickListener(this);
			view.findViewById(R.id.forget_pwd_btn).setOnClickListener(this);
			view.findViewById(R.id.modify_pwd_btn).setOnClickListener(this);
			setPwdalertDialog = builder.create();
			// This menu may be cancelled, unlike the open-account dialog.
			setPwdalertDialog.setCancelable(true);
			setPwdalertDialog.show();
			break;
		case R.id.put_in_btn:
			// Deposit and withdraw launch the same activity with identical extras and request code
			// 300, so onActivityResult reloads the balance after either.
			if(accountInfoBean != null && accountInfoBean.pageVO != null){
				Intent inIntent = new Intent(this, PutInOrOutActivity.class);
				inIntent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
				inIntent.putExtra("customerId", accountInfoBean.customerId);
				startActivityForResult(inIntent, 300);
			}
			break;
		case R.id.pull_out_btn:
			if(accountInfoBean != null && accountInfoBean.pageVO != null){
				Intent intent = new Intent(this, PutInOrOutActivity.class);
				intent.putExtra("vacctNo", accountInfoBean.pageVO.vacctNo);
				intent.putExtra("customerId", accountInfoBean.customerId);
				startActivityForResult(intent, 300);
			}
			break;
		case R.id.set_pwd:
			if(accountInfoBean != null && accountInfoBean.pageVO != null){
				Intent intent = new Intent(this, SetDealPwdActivity.class);
				intent.putExtra("setFlag", "enterPassword");
				intent.putExtra("customerId", accountInfoBean.customerId);
				startActivity(intent);
				// The menu is dismissed only after the launch, and only when the guard passed;
				// otherwise it stays open.
				setPwdalertDialog.dismiss();
			}
			break;
		case R.id.forget_pwd_btn:
			if(accountInfoBean != null && accountInfoBean.pageVO != null){
				Intent intent = new Intent(this, SetDealPwdActivity.class);
				intent.putExtra("setFlag", "forgetPassword");
				intent.putExtra("customerId", accountInfoBean.customerId);
				startActivity(intent);
				setPwdalertDialog.dismiss();
			}
			break;
		case R.id.modify_pwd_btn:
			if(accountInfoBean != null && accountInfoBean.pageVO != null){
				Intent intent = new Intent(this, SetDealPwdActivity.class);
				intent.putExtra("setFlag", "changePassword");
				intent.putExtra("customerId", accountInfoBean.customerId);
				startActivity(intent);
				setPwdalertDialog.dismiss();
			}
			break;
		case R.id.unopen_btn:
			// Declining to open an account closes both the dialog and this screen.
			alertDialog.dismiss();
			finish();
			break;
		case R.id.open_btn:
			// Request code 400 lets onActivityResult close the open-account dialog and reload once
			// creation returns.
			Intent intent = new Intent(this, CreateAccountActivity.class);
			startActivityForResult(intent, 400);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only when the finished activity returned an Intent; resultCode itself
		// is not checked.
		if(data != null){
			switch(requestCode){
			case 300:
				getAccountInfo();
				break;
			case 400:
				// Dismissing and reloading happen only if the open-account dialog was created.
				if(alertDialog != null){
					alertDialog.dismiss();
					getAccountInfo();
				}
				break;
			}
		}
	}
}
