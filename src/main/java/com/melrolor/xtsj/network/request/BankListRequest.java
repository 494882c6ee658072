/*
 * Builds a POST to app/queryBankAndPayCode whose reply is typed as BankResponse. Three string
 * fields, bankname, pageNo and pageCount, are set by the caller and copied into a new parameter
 * map each time GetParameters runs.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.BankResponse;

import java.util.HashMap;
import java.util.Map;

public class BankListRequest extends HttpJsonRequest<BankResponse> {

    private static final String APIPATH = "app/queryBankAndPayCode";

    /**
     * The field is spelled bankname, but GetParameters sends it under the key bankName; keep that
     * key as it is if the field is renamed.
     */
    private String bankname;
    private String pageNo;
    private String pageCount;

    public BankListRequest(Response.Listener<BankResponse> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<BankResponse> getResponseClass() {
        return BankResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("bankName", bankname);
        // pageNo and pageCount travel as text; nothing here parses them or checks that they are
        // positive.
        map.put("pageNo", pageNo);
        map.put("pageCount", pageCount);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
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
