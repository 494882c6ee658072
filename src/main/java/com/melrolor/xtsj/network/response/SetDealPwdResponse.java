/*
 * Extends HttpResponse with a data field carrying a plain String payload.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.network.HttpResponse;

public class SetDealPwdResponse extends HttpResponse {
    public String data;
}
