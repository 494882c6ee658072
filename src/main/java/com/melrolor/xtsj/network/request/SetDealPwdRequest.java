/*
 * Posts a customerId and a setFlag to app/setPasswordForApp and decodes the reply as
 * SetDealPwdResponse, a type that WithdrawRequest also uses for its reply. Both values are strings
 * set by the caller, and they are copied into a new map each time GetParameters runs.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.SetDealPwdResponse;

import java.util.HashMap;
import java.util.Map;

public class SetDealPwdRequest extends HttpJsonRequest<SetDealPwdResponse> {
    private static final String APIPATH = "app/setPasswordForApp";

    private String customerId;
    /**
     * setFlag is passed through untouched; this class does not define which values it may take.
     */
    private String setFlag;

    public SetDealPwdRequest(Response.Listener<SetDealPwdResponse> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<SetDealPwdResponse> getResponseClass() {
        return SetDealPwdResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", customerId);
        map.put("setFlag", setFlag);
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

    public String getSetFlag() {
        return setFlag;
    }

    public void setSetFlag(String setFlag) {
        this.setFlag = setFlag;
    }


}
