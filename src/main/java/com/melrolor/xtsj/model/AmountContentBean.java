/*
 * Holds vacctTradeList, the AmountBean entries carried inside AmountBeanData.bizContent.
 */
package com.melrolor.xtsj.model;

import java.util.List;

public class AmountContentBean {
    public List<AmountBean> vacctTradeList;
}
