/*
 * Builds a POST request to the app/payeeAccountMoney path whose reply is typed as
 * AccountInfoResponse. The caller sets qualificationId, and GetParameters copies the value held at
 * that moment into a fresh map on each call.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.AccountInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class AccountInfoDetailRequest extends HttpJsonRequest<AccountInfoResponse> {
    private static final String APIPATH = "app/payeeAccountMoney";

    /**
     * Stays null until setQualificationId is called; HashMap stores null values, so an unset id
     * still appears as a key with a null value.
     */
    private String qualificationId;

    public AccountInfoDetailRequest(Response.Listener<AccountInfoResponse> listener,
                                    Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<AccountInfoResponse> getResponseClass() {
        return AccountInfoResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("qualificationId", qualificationId);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }


}
