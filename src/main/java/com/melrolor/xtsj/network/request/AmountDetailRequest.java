/*
 * Describes a POST request to a transaction-detail query path whose reply is decoded as
 * AmountResponse. Callers fill the fields through setters, and GetParameters copies each one into
 * a new map under a key spelled like the field. The map therefore reflects the fields at the
 * moment it is built.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.AmountResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * POST request for AmountResponse with six string parameters; none of them is checked or
 * defaulted here.
 */
public class AmountDetailRequest extends HttpJsonRequest<AmountResponse> {
    private static final String APIPATH = "hfAccountManager/queryTransactionDetail";

    private String customerId;
    private String vacctNo;
    /**
     * queryPage and showNum are strings, not numbers, so no paging arithmetic or range check
     * happens here; whatever text is set is passed along as is.
     */
    private String queryPage;
    private String showNum;
    private String beginDate;
    private String endDate;

    public AmountDetailRequest(Response.Listener<AmountResponse> listener,
                               Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<AmountResponse> getResponseClass() {
        return AmountResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new HashMap is built on each call, so setter calls made later take effect on the next
        // call; unset fields go in as null values, which HashMap allows.
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", customerId);
        map.put("vacctNo", vacctNo);
        map.put("queryPage", queryPage);
        map.put("showNum", showNum);
        map.put("beginDate", beginDate);
        map.put("endDate", endDate);

        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getVacctNo() {
        return vacctNo;
    }

    public void setVacctNo(String vacctNo) {
        this.vacctNo = vacctNo;
    }

    public String getQueryPage() {
        return queryPage;
    }

    public void setQueryPage(String queryPage) {
        this.queryPage = queryPage;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    /**
     * beginDate and endDate have setters but no getters, so they can only be read back through the
     * map that GetParameters returns.
     */
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}
