/*
 * Shows one bank card passed in as a serialized BankCardBean extra, with the card number and phone
 * number partly masked. onCreate injects the views and registers the title bar listener. It draws
 * the fields only when both the intent and the bean are present.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.model.BankCardBean;
import com.melrolor.xtsj.view.TitleBarView;

/**
 * 个人侧-帐户管理-银行卡页面-银行卡详情页面
 * 
 */
@ContentView(R.layout.activity_bank_card_detail)
public class BankCardDetailActivity extends BaseActivity {
	private BankCardBean bankCardBean;
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.card_owner_name_tv)
	private TextView cardOwnerNameTv;
	@ViewInject(R.id.card_numb_tv)
	private TextView cardNumbTv;
	@ViewInject(R.id.card_owner_bank_tv)
	private TextView cardOwnerBankTv;
	@ViewInject(R.id.card_place_tv)
	private TextView cardPlaceTv;
	@ViewInject(R.id.card_owner_phone_tv)
	private TextView cardOnwnerPhoneTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		Intent intent = getIntent();
		if( intent != null ){
			bankCardBean = (BankCardBean) intent.getSerializableExtra("bankCardBean");
			// With no bean, showData is skipped and the text views keep their layout defaults.
			if( bankCardBean != null ){
				showData();
			}
		}
	}

	private void showData() {
		// Owner name, bank name and branch are shown exactly as stored.
		cardOwnerNameTv.setText(bankCardBean.bankAccountName);
		// The card number keeps its first four and its characters 12–15, e.g. "1234567890123456"
		// becomes "1234********3456". A shorter number keeps its last four.
		cardNumbTv.setText(bankCardBean.bankAccountNo.substring(0, 4)
				+ "********"
				+ bankCardBean.bankAccountNo.substring(Math.min(12, bankCardBean.bankAccountNo.length() - 4), Math.min(16, bankCardBean.bankAccountNo.length())));
		cardOwnerBankTv.setText(bankCardBean.bankName);
		cardPlaceTv.setText(bankCardBean.netBankName);
		// The phone keeps its first three and its characters 7–10, e.g. "13812345678" becomes
		// "138****5678"; it must have at least 11 characters.
		cardOnwnerPhoneTv.setText(bankCardBean.bankAccountMobile.substring(0, 3)
				+ "****"
				+ bankCardBean.bankAccountMobile.substring(7, 11));
	}

}
