/*
 * Sends one vacctNo by POST to the app/queryCardByVacct path and types the reply as
 * BankCardResponse. The success listener and error listener given to the constructor are passed
 * straight to HttpJsonRequest along with the method and path.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.BankCardResponse;

import java.util.HashMap;
import java.util.Map;

public class BankCardListRequest extends HttpJsonRequest<BankCardResponse> {
    private static final String APIPATH = "app/queryCardByVacct";
    private String vacctNo;

    public BankCardListRequest(Response.Listener<BankCardResponse> listener,
                               Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<BankCardResponse> getResponseClass() {
        return BankCardResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The key is vacctNo, spelled like the field; a null field yields a null value in the map.
        map.put("vacctNo", vacctNo);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getVacctNo() {
        return vacctNo;
    }

    public void setVacctNo(String vacctNo) {
        this.vacctNo = vacctNo;
    }


}
