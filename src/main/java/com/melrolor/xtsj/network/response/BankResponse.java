/*
 * Extends HttpResponse with a data field carrying a list of BankBean entries.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.model.BankBean;
import com.melrolor.xtsj.network.HttpResponse;

import java.util.List;

public class BankResponse extends HttpResponse {

    public List<BankBean> data;
}
