/*
 * Holds one qualificationId for a POST to the certificationInfo/details path and types the reply
 * as AuthenticResponse. The constructor and GetApiPath both use the same APIPATH constant, so
 * changing that constant changes both.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.AuthenticResponse;

import java.util.HashMap;
import java.util.Map;

public class AuthenticInfoRequest extends HttpJsonRequest<AuthenticResponse> {
    private static final String APIPATH = "certificationInfo/details";

    private String qualificationId;

    public AuthenticInfoRequest(Response.Listener<AuthenticResponse> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<AuthenticResponse> getResponseClass() {
        return AuthenticResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Built anew from the current field on each call; if setQualificationId was never called,
        // the key maps to null.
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
