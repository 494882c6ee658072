/*
 * Plain pair of string fields, bankName and bankNo, with no logic.
 */
package com.melrolor.xtsj.model;

/**
 * 银行列表实体类
 */
public class BankBean {
    public String bankName;
    public String bankNo;
}
