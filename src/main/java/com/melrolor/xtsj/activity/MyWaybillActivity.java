/*
 * Lists the driver's waybills page by page and lets the driver change a waybill's status from its
 * row. onCreate wires the pull-to-refresh list, the adapter and item clicks, then loads the first
 * page with getDataList; the overridden getPage calls getDataList again for later loads. Each
 * reply is merged into wayBillBeans, the same list given to the adapter, and the view is redrawn
 * with notifyDataSetChanged. The adapter callback stores the chosen waybill in wayBillBean and
 * calls pickup, which posts a status change and toasts the outcome.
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
import com.melrolor.xtsj.adapter.AllWaybillAdapter;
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
 * 我的运单界面
 *
 */
@ContentView(R.layout.activity_my_waybill)
public class MyWaybillActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.titlebar)
    private TitleBarView mTitleBar;

    AllWaybillAdapter waybillAdapter;

    /**
     * Rows in display order; item clicks index into it by position, so it must match what the
     * adapter shows.
     */
    private List<WayBillBean> wayBillBeans = new ArrayList<>();

    /**
     * The waybill last chosen through the adapter callback; pickup reads it when building the
     * request and again when the reply arrives.
     */
    private WayBillBean wayBillBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        mTitleBar.setListener(this);
        // ptrListView, curPage and NUMBER_PER_PAGE are inherited from BaseActivity; the activity
        // registers itself as the refresh listener.
        ptrListView = (PullToRefreshListView) findViewById(R.id.waybill_list_view);
        ptrListView.setOnRefreshListener(this);
        ptrListViewInit();

        // The callback's second argument is ignored; the waybill must be stored before pickup
        // runs, since pickup takes its input from the field.
        waybillAdapter = new AllWaybillAdapter(this, wayBillBeans, new GoodOperateListener() {
            @Override
            public void onClick(WayBillBean goodBean, int fromWhich) {
                wayBillBean = goodBean;
                pickup();

            }
        });

        ptrListView.getRefreshableView().setAdapter(waybillAdapter);

        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyWaybillActivity.this, WaybillDetailActivity.class);
                intent.putExtra("wayBillBean", wayBillBeans.get(position));
                startActivity(intent);
            }
        });

        getDataList();
    }


    @Override
    public void onClickRightComponent() {
        super.onClickRightComponent();
        // The title bar's right component opens the waybill search screen.
        Intent searchIntent = new Intent(this, SearchWaybillActivity.class);
        startActivity(searchIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 下拉刷新和上拉加载的方法
     */
    @Override
    protected boolean getPage(int index) {
        // BaseActivity's getPage decides whether a load should happen; when it returns false
        // nothing is requested. Otherwise getDataList builds its request from curPage as it stands
        // after that call.
        if (!super.getPage(index)) {
            return false;
        }

        getDataList();
        return true;
    }


    private void getDataList() {

        WayBillListRequest wayBillListRequest = new WayBillListRequest(new Response.Listener<WayBillResponse>() {
            @Override
            public void onResponse(WayBillResponse response) {
                // Refresh state, dialog and load indicator are reset before any checks, so they
                // end even for a null response or an error code.
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                if (null != response) {// 获取初始化数据
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        if (response.data != null) {
                            List<WayBillBean> list = response.data.list;
                            // Example: with curPage 1 and an empty list the test passes and the
                            // clear below empties the view; with curPage 3 and an empty list
                            // nothing changes.
                            if (list != null && (list.size() > 0 || curPage == 1)) {
                                // Page 1 replaces the list and later pages append. A null list, or
                                // an empty later page, leaves the current items as they are.
                                if (curPage == 1) {
                                    wayBillBeans.clear();
                                }

                                wayBillBeans.addAll(list);
                                waybillAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A success code without a data object shows the empty-data tip; any
                            // other code shows bank_tip1, and a null response shows nothing.
                            Utils.makeToastAndShow(MyWaybillActivity.this, getResources().getString(R.string.data_null_tip));
                        }
                    } else {
                        Utils.makeToastAndShow(MyWaybillActivity.this, getResources().getString(R.string.bank_tip1));
                    }
                }
            }
        }, this);

        wayBillListRequest.setWaybillType("");
        // The driver id comes from the driver info held by MyApplication.
        wayBillListRequest.setDriverId(MyApplication.getInstance().driverInfo.id);
        wayBillListRequest.setGoodsName("");

        // Page number and page size travel as strings; curPage also decides whether the reply
        // replaces or extends the list.
        wayBillListRequest.setPageNo(String.valueOf(curPage));
        wayBillListRequest.setPageCount(String.valueOf(NUMBER_PER_PAGE));
        WebUtils.doPost(wayBillListRequest);
    }

    private void pickup() {

        OperateRequest operateRequest = new OperateRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Utils.closeDialog();
                // A null response and a non-success code both count as failure; the message
                // wording follows the stored waybill's type.
                if (response != null&&response.getCode()==Constant.REQUEST_SUCCESS) {// 获取数据
                    if (wayBillBean.waybillType == Constant.PICKUP) {
                        Utils.makeToastAndShow(MyWaybillActivity.this, getResources().getString(R.string.pickup_success));
                    } else {
                        Utils.makeToastAndShow(MyWaybillActivity.this, getResources().getString(R.string.goods_arrive_success));
                    }
                } else {
                    if (wayBillBean.waybillType == Constant.PICKUP) {
                        Utils.makeToastAndShow(MyWaybillActivity.this, getResources().getString(R.string.pickup_failed));
                    } else {
                        Utils.makeToastAndShow(MyWaybillActivity.this, getResources().getString(R.string.goods_arrive_failed));
                    }

                }
            }
        }, this);
        operateRequest.setId(wayBillBean.id);
        // A PICKUP waybill is sent with type ARRIVE; every other type is sent with ALLARRIVE.
        if (wayBillBean.waybillType == Constant.PICKUP) {
            operateRequest.setWaybillType(String.valueOf(Constant.ARRIVE));
        } else {
            operateRequest.setWaybillType(String.valueOf(Constant.ALLARRIVE));
        }
        operateRequest.setOperator(MyApplication.getInstance().driverInfo.name);
        // The progress dialog opened here is closed by Utils.closeDialog in the response handler.
        Utils.showProgressDialog(this, getResources().getString(R.string.commiting));
        WebUtils.doPost(operateRequest);
    }

}
