/*
 * Shows the signed-in user's personal verification details: onCreate injects the annotated views,
 * makes the activity the title bar listener and fills the personal panel from the user info held
 * by MyApplication, keeping the company panel hidden. Optional fields fall back to "暂无" when
 * empty. A separate request method posts the user's id as the qualification id behind a progress
 * dialog. On a successful, non-empty reply it stores the returned bean and redraws the panel; any
 * other reply ends in a toast.
 */
package com.melrolor.xtsj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.model.AuthenBean;
import com.melrolor.xtsj.network.request.AuthenticInfoRequest;
import com.melrolor.xtsj.network.response.AuthenticResponse;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;

/**
 * 帐户管理-认证信息页面
 * 
 */
@ContentView(R.layout.activity_authentication)
public class AuthenticationInfoActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;

	@ViewInject(R.id.per_ll)
	private LinearLayout perLL;
	@ViewInject(R.id.company_ll)
	private LinearLayout companyLL;

	// 个人认证控件
	@ViewInject(R.id.per_license_iv)
	private ImageView perLicenseIv;
	@ViewInject(R.id.per_number_tv)
	private TextView perNumberTv;
	@ViewInject(R.id.per_name_tv)
	private TextView perNameTv;
	@ViewInject(R.id.per_account_bank_tv)
	private TextView perAccountBankTv;
	@ViewInject(R.id.per_id_numb_tv)
	private TextView perIDNumbTv;
	@ViewInject(R.id.per_account_numb_tv)
	private TextView perAccountNumbTv;

	// 公司认证控件
	@ViewInject(R.id.road_transport_license_iv)
	private ImageView companyTransportIv;
	@ViewInject(R.id.business_license_iv)
	private ImageView companyBusinessLicenseIv;
	@ViewInject(R.id.company_name_tv)
	private TextView compnayNameTv;
	@ViewInject(R.id.company_code_tv)
	private TextView compnayCodeTv;
	@ViewInject(R.id.company_legal_person_tv)
	private TextView compnayLegalPersonTv;
	@ViewInject(R.id.company_type_tv)
	private TextView compnayTypeTv;
	@ViewInject(R.id.company_contacter_tv)
	private TextView compnayContatcerTv;
	@ViewInject(R.id.company_address_tv)
	private TextView compnayAddressTv;
	@ViewInject(R.id.company_road_transport_license_tv)
	private TextView compnayTransportLicenseTv;
	@ViewInject(R.id.company_register_funds_tv)
	private TextView compnayRegisterFundsTv;
	@ViewInject(R.id.company_contacter_number_tv)
	private TextView compnayContatcerNumberTv;
	private AuthenBean authenBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come first, because every @ViewInject field, including the title bar used
		// on the next line, stays null until it runs.
		ViewUtils.inject(this);
		mTitleBar.setListener(this);

		// The panel is drawn from the cached user info, so it appears without waiting for any
		// network reply.
		showData();
	}

	/**
	 * 获取认证信息
	 */
	private void getAuthenticInfo() {
		AuthenticInfoRequest authenticInfoRequest = new AuthenticInfoRequest(
				new Response.Listener<AuthenticResponse>() {
					@Override
					public void onResponse(AuthenticResponse response) {
						// The dialog opened before the post is closed here first, so it goes away
						// whatever the reply holds.
						Utils.closeDialog();
						// A null reply and a non-success code take the same path to the
						// request_tip toast.
						if( response != null && response.getCode() == Constant.REQUEST_SUCCESS){
							authenBean = response.data;
							// A success code with no data payload is treated like a failure rather
							// than redrawing with a null bean.
							if( authenBean != null ){
								showData();
							}else{
								Utils.makeToastAndShow(
										AuthenticationInfoActivity.this,
										getResources().getString(
												R.string.request_tip));
							}
						}else{
							Utils.makeToastAndShow(
									AuthenticationInfoActivity.this, getResources()
									.getString(R.string.request_tip));
						}
					}
				}, this);
		// The qualification id is the logged-in user's id, so myUserInfo must already be set when
		// this runs.
		authenticInfoRequest.setQualificationId(MyApplication.getInstance().myUserInfo.id);
		Utils.showProgressDialog(this, getResources()
				.getString(R.string.geting));
		WebUtils.doPost(authenticInfoRequest);
	}

	/**
	 * 显示信息
	 */
	private void showData() {
		// Only the personal panel is ever made visible here; the company widgets are neither
		// filled nor shown.
		perLL.setVisibility(View.VISIBLE);
		companyLL.setVisibility(View.GONE);
		// Name and mobile have no empty fallback, unlike bank name, ID number and account, so a
		// null value is printed as "null" by string concatenation.
		perNameTv.setText("姓     名：" + MyApplication.getInstance().myUserInfo.name);
		
		if(StringUtils.isNotEmpty(MyApplication.getInstance().myUserInfo.bankName)){
			perAccountBankTv.setText("银行名称：" + MyApplication.getInstance().myUserInfo.bankName);
		}else{
			perAccountBankTv.setText("银行名称：" + "暂无");
		}
		if(StringUtils.isNotEmpty(MyApplication.getInstance().myUserInfo.cidNumber)){
			perIDNumbTv.setText("身份号码：" + MyApplication.getInstance().myUserInfo.cidNumber );
		}else{
			perIDNumbTv.setText("身份号码：" + "暂无" );
		}
		perNumberTv.setText("联系电话：" + MyApplication.getInstance().myUserInfo.mobile );
		// The account is masked to its first four and its characters 12–15, e.g.
		// "1234567890123456" becomes "1234********3456". A shorter account keeps its last four.
		if(StringUtils.isNotEmpty(MyApplication.getInstance().myUserInfo.bankAccount)){
			String account = MyApplication.getInstance().myUserInfo.bankAccount;
			perAccountNumbTv.setText("银行账号："
					+ account.substring(0, 4) + "********"
					+ account.substring(Math.min(12, account.length() - 4), Math.min(16, account.length())));
		}else{
			perAccountNumbTv.setText("银行账号："
					+ "暂无");
		}
	}
}
