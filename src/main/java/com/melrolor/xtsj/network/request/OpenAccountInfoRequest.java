/*
 * Sends a qualificationId by POST to app/payeeAccountOpen and reads the reply as
 * OpenAccountInfoResponse. It has the same shape as AccountInfoDetailRequest and
 * AuthenticInfoRequest, one field sent under one key, and differs from them only in path and
 * response type.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.OpenAccountInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class OpenAccountInfoRequest extends HttpJsonRequest<OpenAccountInfoResponse> {
    private static final String APIPATH = "app/payeeAccountOpen";

    private String qualificationId;

    public OpenAccountInfoRequest(Response.Listener<OpenAccountInfoResponse> listener,
                                  Response.ErrorListener errorListener) {
        // APIPATH goes to the superclass here and is also returned by GetApiPath, so both see one
        // value.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<OpenAccountInfoResponse> getResponseClass() {
        return OpenAccountInfoResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The key and the field share the name qualificationId; an unset field yields a null
        // value, which HashMap accepts.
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
