/*
 * Lists the driver's waybills of type "0" page by page in a pull-to-refresh list and lets the
 * driver submit one with a tap on its operate control. initView builds the adapter over
 * wayBillBeans and fetches the first page. Later refreshes or pages come through getPage, which
 * calls getDataList again with the inherited curPage. The adapter callback stores the tapped item
 * in wayBillBean, then pickup posts an OperateRequest for it. Both requests read driverInfo from
 * MyApplication, so it must be set before this view is built.
 */
package com.melrolor.xtsj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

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
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PickUpFragment extends BaseFragment {

    GoodsAdapter goodsAdapter;

    /**
     * Rows that the row click reads by position; getDataList clears this list for page 1 and
     * appends to it for later pages.
     */
    private List<WayBillBean> wayBillBeans = new ArrayList<>();
    /**
     * Item from the most recent operate tap; pickup reads its id from here rather than taking a
     * parameter.
     */
    private WayBillBean wayBillBean;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_pickup, null);
        ptrListView = (PullToRefreshListView) view.findViewById(R.id.goods_list_view);
        goodsAdapter = new GoodsAdapter(getActivity(), wayBillBeans, new GoodOperateListener() {
            @Override
            public void onClick(WayBillBean goodBean, int fromWhich) {
                wayBillBean = goodBean;
                pickup();
            }
        });
        ptrListView.getRefreshableView().setAdapter(goodsAdapter);
        ptrListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WaybillDetailActivity.class);
                // The detail screen receives the tapped bean under the key "wayBillBean".
                intent.putExtra("wayBillBean", wayBillBeans.get(position));
                startActivity(intent);
            }
        });
        // The first page loads as soon as the view exists, because initData does no loading.
        getDataList();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean getPage(int type) {
        // When the base class returns false, no request is sent and the false is passed back to
        // the caller.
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
                // The refresh indicator, dialog and load state are reset before any checks, so
                // they end even when the code or data check below fails.
                ptrListviewRefreshComplete();
                Utils.closeDialog();
                onLoaded(ptrListView);
                if (response != null) {
                    // A non-success code shows the bank_tip1 toast and keeps the current rows, and
                    // a null response changes nothing.
                    if (response.getCode() == Constant.REQUEST_SUCCESS) {
                        if (response.data != null) {
                            List<WayBillBean> list = response.data.list;
                            // A missing list changes nothing and shows no toast, nor does an empty
                            // later page. An empty page 1 clears the rows.
                            if (list != null && (list.size() > 0 || curPage == 1)) {
                                // Example: on curPage 1 with 10 items, the old rows are dropped
                                // and replaced by those 10; on curPage 2 the 10 are added after
                                // the existing rows.
                                if (curPage == 1) {
                                    wayBillBeans.clear();
                                }
                                wayBillBeans.addAll(list);
                                goodsAdapter.notifyDataSetChanged();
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
        // pageNo is curPage as a string and the page size is NUMBER_PER_PAGE; goodsName is sent
        // empty and the type filter is fixed at "0".
        wayBillListRequest.setWaybillType("0");
        wayBillListRequest.setDriverId(MyApplication.getInstance().driverInfo.id);
        wayBillListRequest.setGoodsName("");
        wayBillListRequest.setPageNo(String.valueOf(curPage));
        wayBillListRequest.setPageCount(String.valueOf(NUMBER_PER_PAGE));
        WebUtils.doPost(wayBillListRequest);
    }

    private void pickup() {
        OperateRequest operateRequest = new OperateRequest(new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                Utils.closeDialog();
                // Success requires a non-null response carrying REQUEST_SUCCESS. In either case
                // the list is not fetched again.
                if (response != null && response.getCode() == Constant.REQUEST_SUCCESS) {
                    Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.pickup_success));
                } else {
                    Utils.makeToastAndShow(getActivity(), getResources().getString(R.string.pickup_failed));
                }
            }
        } , this);
        operateRequest.setId(wayBillBean.id);
        // The type sent is fixed to Constant.ARRIVE, whatever the item's own waybillType is.
        operateRequest.setWaybillType(String.valueOf(Constant.ARRIVE));
        operateRequest.setOperator(MyApplication.getInstance().driverInfo.name);
        // The progress dialog opened here is closed by the response callback.
        Utils.showProgressDialog(getActivity(), getResources().getString(R.string.commiting));
        WebUtils.doPost(operateRequest);
    }
}
