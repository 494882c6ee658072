package com.melrolor.xtsj.model;

/**
 * Not Serializable, unlike the account beans, so it cannot go in an Intent extra.
 */
public class AmountBean{
    public String riaAccountName; // 账户名称
    public String tradeAmt; // 交易金额
    public String transDate; // 交易日期
    public String transTime; // 交易时间
    public String transType; // 交易类型	
}
