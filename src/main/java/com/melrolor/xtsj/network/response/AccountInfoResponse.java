/*
 * Extends HttpResponse with a data field carrying an AccountInfoBean payload.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.model.AccountInfoBean;
import com.melrolor.xtsj.network.HttpResponse;

public class AccountInfoResponse extends HttpResponse{

    public AccountInfoBean data;
}
