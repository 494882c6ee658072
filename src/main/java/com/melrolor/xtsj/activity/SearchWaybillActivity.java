/*
 * Searches the driver's waybills by goods name. A keyboard search or a pull gesture goes through
 * BaseActivity's getPage, which starts getDataList. getDataList posts the text, driver id and
 * paging values, then replaces or extends the list. Tapping a row opens its detail screen. The
 * adapter's operate callback records the waybill and posts an arrival operation for it.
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
import com.melrolor.xtsj.adapter.GoodsAdapter;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.lister.GoodOperateListener;
import com.melrolor.xtsj.model.WayBillBean;
import com.melrolor.xtsj.network.request.OperateRequest;
import com.melrolor.xtsj.network.request.WayBillListRequest;
import com.melrolor.xtsj.network.response.BaseResponse;
import com.melrolor.xtsj.network.response.WayBillResponse;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.utils.WebUtils;
import com.melrolor.xtsj.view.TitleBarView;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list view, curPage, NUMBER_PER_PAGE and LOAD_REFRESH used here are inherited from
 * BaseActivity.
 */
@ContentView(R.layout.activity_search_waybill)
public class SearchWaybillActivity extends BaseActivity {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;
    @ViewInject(R.id.search_et)
    private EditText searchEt;

    private List<WayBillBean> wayBillBeans =new ArrayList<>();
    GoodsAdapter  goodsAdapter;
    /**
     * Set by the adapter callback immediately before operate() reads it.
     */
    private WayBillBean wayBillBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mTitleBar.setListener(this);
        // The refresh listener is set before ptrListViewInit, so the inherited setup sees this
        // screen as the handler.
        ptrListView = (PullToRefreshListView) findViewById(R.id.waybill_list_view);
        ptrListView.setOnRefreshListener(this);
        ptrListViewInit();

        // The callback's fromWhich argument is not used. Every operate click sends the same
        // arrival request.
        goodsAdapter = new GoodsAdapter(this, wayBillBeans, new GoodOperateListener() {
            @Override
            public void onClick(WayBillBean goodBean, int fromWhich) {
                wayBillBean=goodBean;
                operate();
            }
        });
        ptrListView.getRefreshableView().setAdapter(goodsAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view,
                            int position, long id) {
                        Intent intent = new Intent(
                                SearchWaybillActivity.this, WaybillDetailActivity.class);
                        // The bean itself goes to the detail screen under the key "wayBillBean".
                        intent.putExtra("wayBillBean", wayBillBeans.get(position));
                        startActivity(intent);
                    }
                });

        //点击键盘搜索
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the search field when the screen opens.
        imm.showSoftInput(searchEt,0);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Accepts either the IME send action or an Enter key. The event is null-checked
                // because editor actions can arrive without a key event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A search always reloads from the refresh state, so curPage is the first page
                    // again.
                    getPage(LOAD_REFRESH);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Requests data only when the base class allows this load type; otherwise it reports false to
     * the caller.
     */
    @Override
    protected boolean getPage(int type) {
        if (!super.getPage(type)) {
            return false;
        }
        getDataList();
        return true;
    }

    private void  getDataList()
    {
        WayBillListRequest  listRequest=new WayBillListRequest(
                new Response.Listener<WayBillResponse>() {

                    @Override
                    public void onResponse(WayBillResponse response) {
                        // The refresh indicator, dialog and keyboard are reset before the reply is
                        // checked, so the UI unblocks even on failure.
                        ptrListviewRefreshComplete();
                        Utils.closeDialog();
                        onLoaded(ptrListView);
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        if (response != null) {
                            if (response.getCode() == Constant.REQUEST_SUCCESS) {
                                if (response.data != null) {
                                    List<WayBillBean> list = response.data.list;
                                    // A later page with no rows leaves the list untouched. For
                                    // example, page 3 returning 0 keeps the current rows, while
                                    // page 1 returning 0 empties them.
                                    if (list != null && (list.size() > 0 || curPage == 1)) {
                                        // Page 1 replaces the rows and later pages append, so a
                                        // search with no match empties the list.
                                        if (curPage == 1) {
                                            wayBillBeans.clear();
                                        }
                                        wayBillBeans.addAll(list);
                                        goodsAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // No toast is shown for a null reply; only a present reply
                                    // with null data or a failure code gets one.
                                    Utils.makeToastAndShow(
                                            SearchWaybillActivity.this, getResources().getString(R.string.data_null_tip));
                                }
                            } else {
                                Utils.makeToastAndShow(
                                        SearchWaybillActivity.this, getResources().getString(R.string.bank_tip1));
                            }
                        }
                    }
                }, this);
        listRequest.setWaybillType("");
        // The driver id is read from the application singleton when the request is built.
        listRequest.setDriverId(MyApplication.getInstance().driverInfo.id);
        listRequest.setGoodsName(searchEt.getText().toString());
        // Page number and page size go as strings, taken from the current base-class paging state.
        listRequest.setPageNo(String.valueOf(curPage));
        listRequest.setPageCount(String.valueOf(NUMBER_PER_PAGE));
        WebUtils.doPost(listRequest);
    }

    /**
     * 货物抵达
     */
    private void operate() {
        // Both outcomes close the progress dialog and show a toast. The list is not reloaded
        // afterwards.
        OperateRequest operateRequest = new OperateRequest(
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        Utils.closeDialog();
                        if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {

                            Utils.makeToastAndShow(
                                    SearchWaybillActivity.this, getResources().getString(R.string.goods_arrive_success));
                        } else {
                            Utils.makeToastAndShow(
                                    SearchWaybillActivity.this, getResources().getString(R.string.goods_arrive_failed));
                        }
                    }
                }, this);

        operateRequest.setId(wayBillBean.id);
        // A pickup waybill is sent as ARRIVE, and any other type is sent as ALLARRIVE.
        if(wayBillBean.waybillType == Constant.PICKUP)
        {
            operateRequest.setWaybillType(String.valueOf(Constant.ARRIVE));
        }
        else
        {
            operateRequest.setWaybillType(String.valueOf(Constant.ALLARRIVE));
        }
        operateRequest.setOperator(MyApplication.getInstance().driverInfo.name);
        Utils.showProgressDialog(this, getResources()
                .getString(R.string.commiting));
        WebUtils.doPost(operateRequest);
    }
}
