/*
 * Extends HttpResponse with a data field carrying a list of BankCardBean entries.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.model.BankCardBean;
import com.melrolor.xtsj.network.HttpResponse;

import java.util.List;

public class BankCardResponse extends HttpResponse {

    public List<BankCardBean> data;
}
