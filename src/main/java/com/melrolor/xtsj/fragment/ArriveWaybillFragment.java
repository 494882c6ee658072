/*
 * Shows one page-by-page, pull-to-refresh list of the driver's waybills of type "1" and lets a
 * row's operate control move a waybill to its next status. initView wires the list to the adapter.
 * The adapter's callback stores the chosen bean and calls pickup, and a row tap opens the detail
 * screen. It then fetches the first page. BaseFragment turns pull gestures into getPage calls. The
 * override here lets super set curPage and then refetches. The response handler replaces the list
 * on page 1 and appends on later pages.
 */
package com.melrolor.xtsj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.activity.WaybillDetailActivity;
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
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ArriveWaybillFragment extends BaseFragment {
    /**
     * Backing list handed to the adapter by reference. It is changed in place, so
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private List<WayBillBean> wayBillBeans = new ArrayList<>();
    AllWaybillAdapter waybillAdapter;
    private TextView noDataTv;
    /**
     * Bean picked in the adapter callback. pickup reads it, so it must be assigned before pickup
     * runs.
     */
    private WayBillBean wayBillBean;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my_waybill, null);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.waybill_list_view);
        noDataTv = (TextView) view.findViewById(R.id.waybill_no_data_tv);

        // The callback ignores fromWhich. Every operate click records the bean and sends the
        // status change at once.
        waybillAdapter = new AllWaybillAdapter(getActivity(), wayBillBeans, new GoodOperateListener() {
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
                Intent intent = new Intent(getActivity(), WaybillDetailActivity.class);
                // The position indexes wayBillBeans directly, so the list and the adapter rows
                // must stay in the same order.
                intent.putExtra("wayBillBean", wayBillBeans.get(position));
                startActivity(intent);
            }
        });
        // The first load runs with curPage at its initial 1.
        getDataList();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Returns false without a request when super reports there are no more pages. Otherwise
     * curPage is already updated and that page is fetched.
     */
    protected boolean getPage(int type) {
        if (!super.getPage(type)) {
            return false;
        } else {
            getDataList();
        }
        return true;
    }

    private void getDataList() {
        WayBillListRequest wayBillListRequest = new WayBillListRequest(new Response.Listener<WayBillResponse>() {
            @Override
            public void onResponse(WayBillResponse response) {
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                if (response != null) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        if (response.data != null) {
                            List<WayBillBean> list = response.data.list;
                            // An empty list is accepted only on page 1, so a refresh with no
                            // results clears the old rows. For example, 0 items on page 1 empties
                            // the list, while 0 items on page 3 changes nothing.
                            if (list != null && (list.size() > 0 || curPage == 1)) {
                                // Page 1 means a refresh, so the old rows are dropped before the
                                // new page is added.
                                if(curPage == 1){wayBillBeans.clear();}
                                wayBillBeans.addAll(list);
                                waybillAdapter.notifyDataSetChanged();
                            }

                        } else {
                            Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.data_null_tip));
                        }
                    } else {
                        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.bank_tip1));
                    }
                }
            }
        }, this);
        // Waybill type "1" selects this screen's set. An empty goods name is sent, so no name
        // filter is requested.
        wayBillListRequest.setWaybillType("1");
        wayBillListRequest.setDriverId(MyApplication.getInstance().driverInfo.id);
        wayBillListRequest.setGoodsName("");
        wayBillListRequest.setPageNo(String.valueOf(curPage));
        // The page size is the same NUMBER_PER_PAGE that getPage uses to judge whether another
        // page exists.
        wayBillListRequest.setPageCount(String.valueOf(NUMBER_PER_PAGE));
        WebUtils.doPost(wayBillListRequest);
    }

    private void pickup() {
        OperateRequest operateRequest = new OperateRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Utils.closeDialog();
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_reciept_success));
                } else {
                    Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_reciept_failed));
                }
            }
        }, this);
        operateRequest.setId(wayBillBean.id);
        // The next status is the current type plus one. For example, waybillType 1 is sent as "2".
        operateRequest.setWaybillType(String.valueOf(wayBillBean.waybillType + 1));//向下一状态转移
        operateRequest.setOperator(MyApplication.getInstance().driverInfo.name);
        // The dialog is closed either in the listener above or in requestError, because this
        // fragment is the request's error listener.
        Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
        WebUtils.doPost(operateRequest);
    }
}
