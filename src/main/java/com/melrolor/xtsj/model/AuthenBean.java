/*
 * Plain holder of region, registration, legal representative, owner, business license and
 * transport license fields, all strings. It has no methods, so nothing here validates the values,
 * and the image fields are plain strings.
 */
package com.melrolor.xtsj.model;

/**
 * 户主认证
 */
public class AuthenBean {
    public String areaProvince;
    public String areaCity;
    public String areaDistrict;
    public String registeredAddress;
    public String registeredCapital;
    public String legalCidNumber;
    public String legalName;
    public String legalMobile;
    public String ownerName;
    public String ownerNature;
    public String businessLicense;
    public String businessLicenseImageUrl;
    public String gkCidFrontImageUrl;
    public String qualificationId;
    //运输证
    public String transportLicense;
    public String transportLicenseImageUrl;
}
