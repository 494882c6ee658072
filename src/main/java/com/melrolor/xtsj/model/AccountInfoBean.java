/*
 * Serializable holder of one account's fields, mostly strings, with an int isActive and a nested
 * AccountInfoDetailBean in pageVO. It has no logic, so whatever fills it decides every value, and
 * its fixed serialVersionUID lets it travel in an Intent or Bundle.
 */
package com.melrolor.xtsj.model;

import java.io.Serializable;

/**
 * 账户信息
 */
public class AccountInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String accountType;
    public String acctNo;
    public String verificationNumber;
    public String verificationTime;
    public String cifName;
    public String cifType;
    public String createTime;
    public String customerId;
    public String idNo;
    public String idType;
    public String mobilePhone;
    public String bank;
    public String balance;
    public String bankNo;
    public String merUserId;
    public AccountInfoDetailBean pageVO;
    public String qualificationId;
    public String showFlag;
    public String verSeqNo;
    public String viracctName;
    public String viracctNo;
    public int isActive;
}
