/*
 * Plain holder pairing a UserInfo with customer role, type and certificate type codes and names;
 * it has no methods, so callers fill every field.
 */
package com.melrolor.xtsj.model;

/**
 * 开户信息用于开户
 */
public class OpenAccountInfoBean {
    public UserInfo qualificationInfo;
    public String customerRoleCode;

    // 客户角色名称
    public String customerRoleName;

    // 客户类型
    public String customerTypeCode;

    // 客户类型名称
    public String customerTypeName;

    // 本人证件类型编号
    public String customerCertTypeCode;

    // 本人证件类型名称
    public String customerCertTypeName;
}
