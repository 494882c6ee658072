/*
 * Builds a POST to appDriver/selectDriverWaybillInfoList, read as WayBillResponse, from five
 * string fields: a waybill type, a driver id, a goods name and two paging values. GetParameters
 * copies the fields into a new map on each call.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.WayBillResponse;

import java.util.HashMap;
import java.util.Map;

public class WayBillListRequest extends HttpJsonRequest<WayBillResponse> {
    private static final String APIPATH = "appDriver/selectDriverWaybillInfoList";

    private String waybillType;
    private String driverId;
    /**
     * goodsName is copied verbatim; an empty or null value is passed along as is, with no
     * filtering in this class.
     */
    private String goodsName;
    /**
     * pageNo and pageCount stay strings; no parsing, bounds check or default page is applied here.
     */
    private String pageNo;
    private String pageCount;

    public WayBillListRequest(Response.Listener<WayBillResponse> listener,
                              Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<WayBillResponse> getResponseClass() {
        return WayBillResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A fresh HashMap is built on each call, so the map reflects the field values at call
        // time; unset fields become null values.
        Map<String, String> map = new HashMap<String, String>();
        map.put("waybillType", waybillType);
        map.put("driverId", driverId);
        map.put("waybillType", waybillType);
        map.put("goodsName", goodsName);
        map.put("pageNo", pageNo);
        map.put("pageCount", pageCount);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getWaybillType() {
        return waybillType;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }


}
