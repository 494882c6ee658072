/*
 * Serializable bank card record of string fields plus a boolean statue flag, so it can go in an
 * Intent.
 */
package com.melrolor.xtsj.model;

import java.io.Serializable;

public class BankCardBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String bankAccountMobile;
    public String bankAccountName;
    public String bankAccountNo;
    public String bankName;
    public String netBankName;
    public boolean statue;
}
