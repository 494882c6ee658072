/*
 * Lets the user search banks by name and return a choice to the calling page. Nothing loads at
 * start; the search action on the keyboard hides the keyboard, resets curPage to 1, opens a
 * progress dialog and posts the name with page size 15. Later pages come through getPage and are
 * appended. Tapping a row sets result code 100 with the bank's number and name and finishes.
 */
package com.melrolor.xtsj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.adapter.BankAdapter;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.model.BankBean;
import com.melrolor.xtsj.network.request.BankListRequest;
import com.melrolor.xtsj.network.response.BankResponse;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择银行页面-搜索银行
 * 
 */
@ContentView(R.layout.activity_bank_list)
public class BankListActivity extends BaseActivity {
	private List<BankBean> bankBeans = new ArrayList<BankBean>();
	@ViewInject(R.id.titlebar)
	private TitleBarView mTitleBar;
	@ViewInject(R.id.inpu_bank_name_et)
	private EditText bankNameEt;
	private BankAdapter bankAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		mTitleBar.setListener(this);
		bankAdapter = new BankAdapter(this, bankBeans);
		ptrListView = (PullToRefreshListView) findViewById(R.id.bank_list_view);
		ptrListView.setOnRefreshListener(this);
		super.ptrListViewInit();
		// The refresh state is ended at once, because no load starts until the first search.
		super.ptrListviewRefreshComplete();
		ptrListView.getRefreshableView().setAdapter(bankAdapter);

		ptrListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(BankListActivity.this,
								BindCardActivity.class);
						// setResult returns this intent to whichever activity started this one for
						// a result; the component class named on it has no effect on that
						// delivery.
						intent.putExtra("bankId", bankBeans.get(position).bankNo);
						intent.putExtra("bankName", bankBeans.get(position).bankName);
						BankListActivity.this.setResult(100, intent);
						BankListActivity.this.finish();
					}
				});

		bankNameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					BankListActivity.hideKeyboard(bankNameEt);
					// Resetting to page 1 makes the reply clear the list instead of appending to
					// the previous search.
					curPage = 1;
					Utils.showProgressDialog(BankListActivity.this, getResources()
							.getString(R.string.geting));
					getBankList();
					return true;
				}
				// Other editor actions return false so the default handling still applies.
				return false;
			}
		});
	}
	
	public static void hideKeyboard(View view) {  
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
	    // The window token comes from the given view, so the view must be attached to a window for
	    // the keyboard to close.
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
	}

	@Override
	protected boolean getPage(int currentPage) {
		boolean result = false;
		// The base class decides whether another page may load; the request then uses whatever
		// curPage holds.
		result = super.getPage(currentPage);
		if (result == false) {
			return false;
		}
		getBankList();
		return true;
	}

	private void getBankList() {
		BankListRequest bankListRequest = new BankListRequest(
				new Response.Listener<BankResponse>() {

					@Override
					public void onResponse(BankResponse response) {
						Utils.closeDialog();
						ptrListviewRefreshComplete();
						onLoaded(ptrListView);
						if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
							// curPage is read when the reply arrives, so a page-1 reply replaces
							// the list while any later page appends to it.
							if (curPage == 1) {
								bankBeans.clear();
							}

							List<BankBean> detailBean = response.data;
							// A null data list on success leaves the current rows in place and
							// only shows a toast.
							if (detailBean != null) {
								bankBeans.addAll(detailBean);
								bankAdapter.notifyDataSetChanged();
							} else {
								Utils.makeToastAndShow(BankListActivity.this,
										getResources().getString(R.string.request_tip));
							}
						} else {
							Utils.makeToastAndShow(BankListActivity.this,
									response != null ? response.getErrorMsg()
											: getResources().getString(R.string.request_tip));
						}
					}
				}, this);
		// The search text is sent as typed, including when empty.
		bankListRequest.setBankname(bankNameEt.getText().toString());
		// Page size and page number are both sent as strings, e.g. curPage 2 gives "2" with page
		// size "15".
		bankListRequest.setPageCount("15");
		bankListRequest.setPageNo(curPage + "");
		WebUtils.doPost(bankListRequest);
	}
}
