/*
 * Prepares a POST to appLogin with a phone number and a password. The reply is parsed as a
 * LoginResponse rather than the BaseResponse used for plain replies.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.LoginResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：帐号（手机号）和密码，返回 token、用户信息，司机另有 driverInfo
 */
public class LoginRequest extends HttpJsonRequest<LoginResponse> {
    private static final String APIPATH = "appLogin";

    private String mobile;
    private String password;

    public LoginRequest(Response.Listener<LoginResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<LoginResponse> getResponseClass() {
        // Names the type built from the reply body, which matches the Listener<LoginResponse>
        // passed to the constructor.
        return LoginResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // Both values are read when this runs, so setMobile and setPassword must come first; an
        // unset value goes in as null.
        map.put("mobile", mobile);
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

    public void setPassword(String password) {
        this.password = password;
    }
}
