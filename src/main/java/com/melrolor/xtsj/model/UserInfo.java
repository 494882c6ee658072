/*
 * Plain record of one user's account, identity, license, vehicle and owner fields, all public
 * strings with no defaults, so any field that is not filled stays null. Unlike several other beans
 * here it does not implement Serializable, so it cannot be put into an Intent as a Serializable
 * extra.
 */
package com.melrolor.xtsj.model;

public class UserInfo {
    public String id;
    public String name;
    public String mobile;
    public String password;
    public String sex;
    public String photo;
    public String remark;
    public String createTime;
    public String modifyTime;
    public String operateStatus;
    public String bankAccount;
    public String bankName;

    public String cidBackImgUrl;
    public String cidFrontImgUrl;
    public String cidNumber;
    public String driverLicenseIssuingDate;
    public String licenseNumber;
    public String appVerifyStatus;
    public String appUserFirstLoad;

    public String vehicleUserId;

    public String certificateNumber;//车辆牌号
    public String certificateTermOfValidity;
    public String roadTransportLicenseNumber;//道路运输证号
    public String ownerName;//车主名称
    public String ownerNature;//户主性质
    public String legalMobile;//法人手机号
    public String legalCidNumber;//法人身份证号
}
