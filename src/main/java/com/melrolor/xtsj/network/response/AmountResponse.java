/*
 * Extends HttpResponse with a data field carrying an AmountBeanData payload.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.model.AmountBeanData;
import com.melrolor.xtsj.network.HttpResponse;

public class AmountResponse extends HttpResponse {

    public AmountBeanData data;

}
