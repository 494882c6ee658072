/*
 * Holds one response's waybill list together with three int paging fields.
 */
package com.melrolor.xtsj.model;

import java.util.List;

public class WayBillListData {
    public List<WayBillBean> list;
    public int totalPage;
    public int pageCount;
    public int pageNo;
}
