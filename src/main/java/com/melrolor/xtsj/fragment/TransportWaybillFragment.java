/*
 * Lists the current driver's waybills of type 3 in a pull-to-refresh list and lets the driver
 * submit a status change for one of them. initView wires the adapter and row taps and requests the
 * first page, and getPage requests later pages through the same getDataList. All rows live in one
 * list shared with the adapter, which each response clears or extends in place. The adapter
 * callback stores the chosen bean in wayBillBean, and pickup then posts that bean with the next
 * waybill type.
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

/**
 *运输中
 */
public class TransportWaybillFragment extends BaseFragment {
    private TextView noDataTv;
    /**
     * Set by the adapter callback just before pickup runs, and pickup reads it without a null
     * check.
     */
    private WayBillBean wayBillBean;
    /**
     * The same list object the adapter displays, so it is changed in place for
     * notifyDataSetChanged to show new rows.
     */
    private List<WayBillBean> wayBillBeans = new ArrayList<WayBillBean>();
    AllWaybillAdapter waybillAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_my_waybill, null);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.waybill_list_view);
        noDataTv = (TextView) view.findViewById(R.id.waybill_no_data_tv);

        // fromWhich is ignored: any click from the adapter stores that row's bean and posts at
        // once.
        waybillAdapter = new AllWaybillAdapter(getActivity(),wayBillBeans,new GoodOperateListener() {
            @Override
            public void onClick(WayBillBean goodBean, int fromWhich) {
                wayBillBean=goodBean;
                pickup();
            }
        });
        ptrListView.getRefreshableView().setAdapter(waybillAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WaybillDetailActivity.class);
                // position indexes wayBillBeans directly, and the bean goes to the detail screen
                // as a Serializable extra.
                intent.putExtra("wayBillBean", wayBillBeans.get(position));
                startActivity(intent);
            }
        });
        getDataList();

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean getPage(int pageIndex) {
        // If the base class rejects the index, nothing is fetched and false is returned.
        if (!super.getPage(pageIndex))
            return false;
        getDataList();
        return true;
    }

    private void getDataList() {
        WayBillListRequest wayBillListRequest = new WayBillListRequest(
                new Response.Listener<WayBillResponse>() {
                    @Override
                    public void onResponse(WayBillResponse response) {
                        // These steps come before any check, so they also run for a null response,
                        // an error code or missing data.
                        ptrListviewRefreshComplete();
                        Utils.closeDialog();
                        onLoaded(ptrListView);
                        // A null response ends here with no toast, an error code shows bank_tip1,
                        // and a success without data shows data_null_tip.
                        if (response != null) {
                            if (response.getCode() == Constant.REQUEST_SUCCESS) {
                                if (response.data != null) {
                                    List<WayBillBean> list = response.data.list;
                                    // A null list, or an empty later page, leaves the current
                                    // rows as they are.
                                    if (list != null && (list.size() > 0 || curPage == 1)) {
                                        // Page 1 replaces the rows and later pages append: page 1
                                        // with 0 items empties the list, while page 2 with 10
                                        // items adds them after page 1's rows.
                                        if (curPage == 1)
                                            wayBillBeans.clear();
                                        wayBillBeans.addAll(list);
                                        waybillAdapter.notifyDataSetChanged();
                                    }
                                }else {
                                    Utils.makeToastAndShow(getActivity(),getResources().getString(R.string.data_null_tip));
                                }
                            } else {
                                Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.bank_tip1));
                            }
                        }
                    }
                }, this);
        // Asks only for type 3 for this driver, whose driverInfo must already be set on the
        // application instance; page number and size are sent as strings.
        wayBillListRequest.setWaybillType("3");
        wayBillListRequest.setDriverId(MyApplication.getInstance().driverInfo.id);
        wayBillListRequest.setGoodsName("");
        wayBillListRequest.setPageNo(String.valueOf(curPage));
        wayBillListRequest.setPageCount(String.valueOf(NUMBER_PER_PAGE));
        WebUtils.doPost(wayBillListRequest);
    }

    /**
     * 提货
     */
    private void pickup() {
        OperateRequest operateRequest = new OperateRequest(
                new Response.Listener<BaseResponse>() {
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
        // The target type is the bean's current type plus one, so a waybillType of 2 is sent as
        // "3".
        operateRequest.setId(wayBillBean.id);
        operateRequest.setWaybillType(String.valueOf(wayBillBean.waybillType+1));
        operateRequest.setOperator(MyApplication.getInstance().driverInfo.name);
        // The response listener closes this dialog, and it shows the failure toast for a null
        // response as well as for an error code.
        Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
        WebUtils.doPost(operateRequest);
    }
}
