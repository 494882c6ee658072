/*
 * Lists the bank cards of one virtual account, whose number and customer id arrive as intent
 * extras. onCreate opens a progress dialog, posts the list request for that account, and binds an
 * adapter on the pull-to-refresh list to the shared bankCardBeans list. Each refresh or page
 * request from the base class reposts the same request. Tapping a card opens its detail page. The
 * title bar's right component opens the bind-card page, passing both ids on.
 */
package com.melrolor.xtsj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.adapter.BankCardAdapter;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.model.BankCardBean;
import com.melrolor.xtsj.network.request.BankCardListRequest;
import com.melrolor.xtsj.network.response.BankCardResponse;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人侧-帐户管理-银行卡页面
 * 
 */
@ContentView(R.layout.activity_bankcard)
public class BankCardActivity extends BaseActivity {
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	/**
	 * Backing list of the adapter: it is cleared and refilled in place so that
	 * notifyDataSetChanged shows the new cards.
	 */
	List<BankCardBean> bankCardBeans = new ArrayList<BankCardBean>();
	private String vacctNo;
	private String customerId;
	private BankCardAdapter bankCardAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		Intent intent = getIntent();
		// Without an intent both ids stay null, and the request is still posted with a null
		// account number.
		if (intent != null) {
			vacctNo = intent.getStringExtra("vacctNo");
			customerId = intent.getStringExtra("customerId");
		}

		Utils.showProgressDialog(this, getResources()
				.getString(R.string.geting));
		getBankCardList();

		bankCardAdapter = new BankCardAdapter(this, bankCardBeans);
		ptrListView = (PullToRefreshListView) findViewById(R.id.bank_card_list_view);
		ptrListView.getRefreshableView().setAdapter(bankCardAdapter);
		ptrListView.setOnRefreshListener(this);
		super.ptrListViewInit();
		
		ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BankCardActivity.this, BankCardDetailActivity.class);
				// The position indexes bankCardBeans directly; the detail page reads the bean back
				// with getSerializableExtra.
				intent.putExtra("bankCardBean", bankCardBeans.get(position));
				startActivity(intent);
			}
		});
	}

	private void getBankCardList() {
		BankCardListRequest bankCardListRequest = new BankCardListRequest(
				new Response.Listener<BankCardResponse>() {

					@Override
					public void onResponse(BankCardResponse response) {
						Utils.closeDialog();
						// Refresh state is reset before the code is checked, so the
						// pull-to-refresh spinner stops on failures too.
						ptrListviewRefreshComplete();
						onLoaded(ptrListView);
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							// A null or empty list leaves the cards already shown untouched; a
							// non-empty one replaces them all, never appending.
							if (response.data != null
									&& response.data.size() != 0) {
								bankCardBeans.clear();
								bankCardBeans.addAll(response.data);
								bankCardAdapter.notifyDataSetChanged();
							}
						} else {
							Utils.makeToastAndShow(
									BankCardActivity.this,
									getResources().getString(
											R.string.goods_data_failed));
						}
					}
				}, this);
		bankCardListRequest.setVacctNo(vacctNo);
		WebUtils.doPost(bankCardListRequest);
	}

	@Override
	protected boolean getPage(int currentPage) {
		boolean result = false;

		// The base class decides whether this page may load; when it declines, no request is sent.
		result = super.getPage(currentPage);
		if (result == false) {
			return false;
		}
		// The request carries no page number, so each accepted page reloads the whole card list.
		getBankCardList();
		return true;
	}

	@Override
	public void onClickRightComponent() {
		super.onClickRightComponent();
		Intent intent = new Intent(this, BindCardActivity.class);
		// The bind page receives the same customer and account ids that this page was opened with.
		intent.putExtra("customerId", customerId);
		intent.putExtra("vacctNo", vacctNo);
		startActivity(intent);
	}
}
