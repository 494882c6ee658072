/*
 * Lists the current driver's waybills in a pull-to-refresh list, opens a search screen from the
 * search bar, and lets the driver submit a status change for one row. initView wires the adapter,
 * row taps and the search bar, then requests the first page, and getPage requests later pages
 * through the same getDataList. Every response clears or extends one list shared with the adapter.
 * The adapter callback stores the chosen bean in wayBillBean, and operate then posts its id with a
 * target type chosen from the bean's current type.
 */
package com.melrolor.xtsj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.melrolor.xtsj.R;
import com.melrolor.xtsj.activity.SearchWaybillActivity;
import com.melrolor.xtsj.activity.WaybillDetailActivity;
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
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单列表
 */
public class WayBillFragment extends BaseFragment {
    private LinearLayout searchLL;
    /**
     * Written by the adapter callback right before operate runs, and operate dereferences it
     * without a check.
     */
    private WayBillBean wayBillBean;
    /**
     * Shared by reference with goodsAdapter, so replacing this list would leave the adapter
     * showing the old one.
     */
    private List<WayBillBean> wayBillBeans = new ArrayList<WayBillBean>();
    GoodsAdapter goodsAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_waybill, null);
        searchLL = (LinearLayout) view.findViewById(R.id.search_ll);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.waybill_list_view);
        // Each adapter click, whatever fromWhich holds, stores the row and posts an operate
        // request immediately.
        goodsAdapter = new GoodsAdapter(getActivity(), wayBillBeans, new GoodOperateListener() {
            @Override
            public void onClick(WayBillBean goodBean, int fromWhich) {
                wayBillBean = goodBean;
                operate();
            }
        });
        ptrListView.getRefreshableView().setAdapter(goodsAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WaybillDetailActivity.class);
                // Row position maps straight into wayBillBeans, and the detail screen receives
                // that bean as a Serializable extra.
                intent.putExtra("wayBillBean", wayBillBeans.get(position));
                startActivity(intent);
            }
        });
        searchLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen through the host activity with no extras, so it gets
                // nothing from this list.
                Intent intent = new Intent(getActivity(), SearchWaybillActivity.class);
                getActivity().startActivity(intent);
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
        // A page the base class refuses triggers no request and returns false.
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
                        // These run first on every response, so completion and dialog closing
                        // happen even when the response is null, failed or empty.
                        ptrListviewRefreshComplete();
                        Utils.closeDialog();
                        onLoaded(ptrListView);
                        // Error codes show bank_tip1, a success without data shows data_null_tip,
                        // and a null response shows nothing.
                        if (response != null) {
                            if (response.getCode() == Constant.REQUEST_SUCCESS) {
                                if (response.data != null) {
                                    List<WayBillBean> list = response.data.list;
                                    // A null list, or an empty later page, changes nothing.
                                    if (list != null && (list.size() > 0 || curPage == 1)) {
                                        // This line separates a refresh from a load-more: with
                                        // curPage 1 the old rows are cleared first, so 5 new items
                                        // leave 5 rows, but with curPage 3 they are appended to
                                        // the rows already there.
                                        if (curPage == 1)
                                            wayBillBeans.clear();
                                        wayBillBeans.addAll(list);
                                        goodsAdapter.notifyDataSetChanged();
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
        wayBillListRequest.setWaybillType("");
        // The driver id is read from the application instance, so driverInfo must be set before
        // the first load; page number and size are sent as strings.
        wayBillListRequest.setDriverId(MyApplication.getInstance().driverInfo.id);
        wayBillListRequest.setGoodsName("");
        wayBillListRequest.setPageNo(String.valueOf(curPage));
        wayBillListRequest.setPageCount(String.valueOf(NUMBER_PER_PAGE));
        WebUtils.doPost(wayBillListRequest);
    }

    /**
     * 到达
     */
    private void operate() {
        OperateRequest operateRequest = new OperateRequest(
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        Utils.closeDialog();
                        if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                            Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_arrive_success));
                        } else {
                            Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_arrive_failed));
                        }
                    }
                }, this);
        operateRequest.setId(wayBillBean.id);
        // Only a bean whose waybillType equals Constant.PICKUP is sent as Constant.ARRIVE, and any
        // other value, known or not, becomes Constant.ALLARRIVE.
        if (wayBillBean.waybillType == Constant.PICKUP)
            operateRequest.setWaybillType(String.valueOf(Constant.ARRIVE));
        else
            operateRequest.setWaybillType(String.valueOf(Constant.ALLARRIVE));
        operateRequest.setOperator(MyApplication.getInstance().driverInfo.name);
        // The progress dialog is closed in the listener above, which also treats a null response
        // as a failure.
        Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
        WebUtils.doPost(operateRequest);
    }
}
