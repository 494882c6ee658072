package com.melrolor.xtsj.model;

import java.io.Serializable;

public class WayBillBean implements Serializable {
    /**
     * A fixed version keeps the Intent extra compatible when fields change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The fragments send this id in operation requests.
     */
    public String id;
    public String waybillAmount;//运单编号
    public String vehicleId;//车辆id
    public String consigneeName;//收货人
    public String consigneeMobile;//收货人电话
    public String projectName;//工程名称
    public String contractNumber;//合同编号
    public String goodsName;//货物名称
    /**
     * Numbers and money are kept as strings, as received.
     */
    public String amount;//重量/数量
    public String measureUnit;//计量单位
    public String loadAreaRegion;//装货区域
    public String loadAddress;//装货地址
    public String remark;//备注
    public String transportMoney;//运费
    public String contractMoney;//货款总额
    public String unloadAreaRegion;//卸货区域
    public String unloadAddress;//卸货地址
    public String goodsImgPath;//货物图片
    public String transportMileage;//运输里程
    public String unloadDate;//卸货时间
    public String operator;//操作人
    public String carrierName;//承运车主
    /**
     * The only int field. The fragments send waybillType+1, or map 0 to 1 and anything else to 4.
     */
    public int waybillType;//运单状态
}
