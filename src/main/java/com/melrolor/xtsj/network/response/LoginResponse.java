/*
 * Extends HttpResponse with a data field carrying a LoginBean payload.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.model.LoginBean;
import com.melrolor.xtsj.network.HttpResponse;

public class LoginResponse extends HttpResponse {
    public LoginBean data;
}
