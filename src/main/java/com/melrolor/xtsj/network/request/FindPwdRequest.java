/*
 * Prepares a POST to retrievePwd that resets a forgotten password from a phone number, an SMS code
 * and a new password. All three setters must run before the request is sent, because GetParameters
 * reads the fields at the moment it is called.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码：手机号、短信验证码和新密码
 */
public class FindPwdRequest extends HttpJsonRequest<BaseResponse> {
    private static final String APIPATH = "retrievePwd";

    private String mobile;
    private String code;
    private String password;

    public FindPwdRequest(Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        // A new map is built on each call. A field that was never set goes in with a null value.
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
