/*
 * Posts one mobile number to the getAgencyFundLoginSmsCode path and reads the reply as
 * GetMsgCodeResponse. Apart from APIPATH it mirrors GetMsgCodeRequest, but the two share no code,
 * so a change to the parameter map in one class is not picked up by the other.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.GetMsgCodeResponse;

import java.util.HashMap;
import java.util.Map;

public class LoginGetMsgCodeRequest extends HttpJsonRequest<GetMsgCodeResponse> {
    private static final String APIPATH = "getAgencyFundLoginSmsCode";
    private String mobile;

    public LoginGetMsgCodeRequest(Response.Listener<GetMsgCodeResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<GetMsgCodeResponse> getResponseClass() {
        return GetMsgCodeResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The map is rebuilt on each call, so it always holds the mobile value current at that
        // moment, or null if it was never set.
        map.put("mobile", mobile);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


}
