/*
 * Callback through which an adapter passes a row's WayBillBean and an int flag.
 */
package com.melrolor.xtsj.lister;

import com.melrolor.xtsj.model.WayBillBean;

public interface GoodOperateListener {
    void onClick(WayBillBean goodBean,int fromWhich);
}
