/*
 * Lists the current driver's waybills at the ARRIVE stage (type 1) in a paged pull-to-refresh list
 * under a title bar, and lets the driver mark one as fully arrived. A row button stores the chosen
 * waybill and calls arrive(), which posts an operation with stage ALLARRIVE. Row clicks open the
 * detail screen. Paging follows the same rule as the all-waybill list: page 1 replaces the rows,
 * later pages append, and getPage reloads only when BaseFragment allows it.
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

public class ArriveFragment extends BaseFragment {

    private TextView noDataTv;

    GoodsAdapter goodsAdapter;
    /**
     * goodsAdapter holds this list by reference, so it has to be changed in place and followed by
     * notifyDataSetChanged rather than replaced with a new list.
     */
    private List<WayBillBean> wayBillBeans = new ArrayList<>();

    /**
     * Holds the waybill whose button was tapped last. arrive() reads its id, so it has to be set
     * first.
     */
    private WayBillBean wayBillBean;

    private TitleBarView mTitleBar;

    @Override
    public View initView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.fragment_pickup, null);
        mTitleBar = (TitleBarView) view.findViewById(R.id.titlebar);
        // The title is read through the host activity, so the fragment must already be attached
        // when initView runs.
        mTitleBar.setTitle(getActivity().getResources().getString(R.string.arrive_text), false);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.goods_list_view);

        goodsAdapter = new GoodsAdapter(getActivity(), wayBillBeans, new GoodOperateListener() {
            @Override
            public void onClick(WayBillBean goodBean, int fromWhich) {
                wayBillBean = goodBean;
                arrive();
            }
        });
        ptrListView.getRefreshableView().setAdapter(goodsAdapter);

        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WaybillDetailActivity.class);
                // The row position indexes wayBillBeans directly, and the bean is sent under the
                // key wayBillBean.
                intent.putExtra("wayBillBean", wayBillBeans.get(position));
                startActivity(intent);
            }
        });

        noDataTv = (TextView) view.findViewById(R.id.waybill_no_data_tv);

        // Loads page curPage right away, before the view is returned.
        getDataList();

        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected boolean getPage(int type) {
        // No request is sent when BaseFragment refuses the page change.
        if (!super.getPage(type)) {
            return false;
        }

        getDataList();

        return true;
    }

    private void getDataList() {
        WayBillListRequest wayBillListRequest = new WayBillListRequest(new Response.Listener<WayBillResponse>() {
            @Override
            public void onResponse(WayBillResponse response) {
                // These cleanup calls come first, so the refresh indicator and progress dialog end
                // whatever the response holds.
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                if (response != null) {
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        if (response.data != null) {
                            List<WayBillBean> list = response.data.list;
                            // A null list changes nothing. On page 1 an empty list still clears
                            // the old rows, while on a later page it keeps them. For example,
                            // after two full pages of 15, an empty third page leaves 30 rows.
                            if (null != list && (list.size() > 0 || curPage == 1)) {
                                if (curPage == 1) {
                                    wayBillBeans.clear();
                                }
                                wayBillBeans.addAll(list);
                                goodsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A success code without data shows the empty-data tip, a failure code
                            // shows bank_tip1, and a null response shows nothing.
                            Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.data_null_tip));
                        }
                    } else {
                        Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.bank_tip1));
                    }
                }
            }

        }, this);
        // Type 1 matches Constant.ARRIVE, so only waybills at that stage are requested.
        wayBillListRequest.setWaybillType("1");
        // Needs driverInfo to be set beforehand, or a NullPointerException is thrown here.
        wayBillListRequest.setDriverId(MyApplication.getInstance().driverInfo.id);
        wayBillListRequest.setGoodsName("");
        wayBillListRequest.setPageNo(String.valueOf(curPage));
        wayBillListRequest.setPageCount(String.valueOf(Constant.CURRENTNUMBASE));
        WebUtils.doPost(wayBillListRequest);
    }

    private void arrive() {

        OperateRequest operateRequest = new OperateRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Utils.closeDialog();
                // Only REQUEST_SUCCESS counts as success. Null responses and every other code show
                // the failure toast, and the list is not reloaded.
                if (response != null && (response.getCode() == Constant.REQUEST_SUCCESS)) {
                    Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_arrive_success));
                } else {
                    Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.goods_arrive_failed));
                }
            }
        }, this);
        operateRequest.setId(wayBillBean.id);
        // The stage is fixed at ALLARRIVE (4) rather than derived from the waybill, unlike the
        // all-waybill list, which sends the type plus one.
        operateRequest.setWaybillType(String.valueOf(Constant.ALLARRIVE));
        operateRequest.setOperator(MyApplication.getInstance().driverInfo.name);

        // The dialog opens before posting and closes in the response handler above.
        Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
        WebUtils.doPost(operateRequest);
    }
}
