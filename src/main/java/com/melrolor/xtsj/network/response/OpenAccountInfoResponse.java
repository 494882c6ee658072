/*
 * Extends HttpResponse with a data field carrying an OpenAccountInfoBean payload.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.model.OpenAccountInfoBean;
import com.melrolor.xtsj.network.HttpResponse;

public class OpenAccountInfoResponse extends HttpResponse{
    public OpenAccountInfoBean data;
}
