/*
 * Extends HttpResponse with a data field carrying an AuthenBean payload.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.model.AuthenBean;
import com.melrolor.xtsj.network.HttpResponse;

public class AuthenticResponse extends HttpResponse {
    public AuthenBean data;
}
