/*
 * Sends the old and the new password in a POST to updatePwd and expects a plain BaseResponse. The
 * two setters fill the fields that GetParameters copies into a fresh map, so both must be called
 * before the request is queued.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改当前登录用户的密码
 */
public class ModifyPwdRequest extends HttpJsonRequest<BaseResponse> {
    private static final String APIPATH = "updatePwd";

    private String originalPassword;
    private String newPassword;

    public ModifyPwdRequest(Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The keys are the names the server expects. A password that was not set is stored as a
        // null value rather than omitted.
        map.put("originalPassword", originalPassword);
        map.put("newPassword", newPassword);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public void setOriginalPassword(String originalPassword) {
        this.originalPassword = originalPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
