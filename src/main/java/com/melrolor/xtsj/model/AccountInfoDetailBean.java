/*
 * Serializable pair of string fields held in AccountInfoBean.pageVO.
 */
package com.melrolor.xtsj.model;

import java.io.Serializable;

public class AccountInfoDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String availBalance;
    public String vacctNo;
}
