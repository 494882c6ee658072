/*
 * Extends HttpResponse with a data field carrying a WayBillListData payload.
 */
package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.model.WayBillListData;
import com.melrolor.xtsj.network.HttpResponse;

public class WayBillResponse extends HttpResponse{
    public WayBillListData data;
}
