package com.melrolor.xtsj.model;

public class DriverInfo {
    /**
     * The fragments send this id as driverId in list requests.
     */
    public String id;//司机id
    /**
     * The fragments send this as the operator of waybill operations.
     */
    public String name;//司机姓名
    public String identityNumber;//身份证号码
    public String operator;//操作人
    public String mobile;//电话
    public String identityImgPath;//身份证照片
    public String address;//地址
    public String certImgPath;//资格证
    public String certNumber;//资格证号
    /**
     * Validity dates are kept as strings, not parsed.
     */
    public String certValidityDateBegin;//证件开始有效期
    public String certValidityDateEnd;//证件结束有效期
    public String driverlicenseImgPath;//驾驶证
    public String driverlicenseValidityDateEnd;//驾驶证结束有效期
    public String areaRegion;//地址区域
}
