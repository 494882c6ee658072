/*
 * Holds app-wide constants: permission request codes, the server base and agreement addresses, key
 * names for the saved login state, the result codes the server returns, the waybill stage numbers
 * and the page size. The waybill fragments compare response codes with REQUEST_SUCCESS and send
 * CURRENTNUMBASE as the page count.
 */
package com.melrolor.xtsj.app;

/**
 * 常量
 */
public class Constant {

    //获取读取手机状态的权限
    public final static int PERMISSION_REQUEST_READ_PHONE_STATE = 100;

    //获取粗略定位的权限
    public final static int ACCESS_COARSE_LOCATION = 102;

    //获取精细定位的权限
    public final static int ACCESS_FINE_LOCATION = 101;

    //获取相机权限
    public final static int CAMERA = 103;

    /**
     * Not final, so it can be reassigned at run time, unlike the agreement address.
     */
    public static String SERVER_URL = "http://203.0.113.10:9090/cft-itms/";

    //货运协议
    public static final String AGREEMENT_URL = "http://203.0.113.10:9090/upload/files/carriertransport/CargoTransportAgreement.html";

    //是否自动登录
    public static final String ISAUTOLOGIN = "isautologin";
    //当前用户帐号
    public static final String USERACCOUNT = "useraccount";
    //用户密码
    public static final String USERPWD = "userpwd";

    public static final String CURUSERID = "curuserid";

    public static final String FIRSTSTART = "firstStart";

    /**
     * 请求返回数据码
     **/
    public static final int REQUEST_SUCCESS = 0;//请求成功
    /**
     * Any code other than REQUEST_SUCCESS is handled as a failure by the waybill fragments,
     * whichever negative value it is.
     */
    public static final int REQUEST_NULL = -4;//请求数据为空
    public static final int REQUEST_MOBILE_NO = -5;//手机号不存在
    public static final int REQUEST_MSG_CODE_ERROR = -8;//短信验证码错误
    public static final int REQUEST_ORIGINAL_PWD_ERROR = -9;//原密码错误
    public static final int REQUEST_REPEAT_ERROR = -11;//重复操作
    public static final int REQUEST_MSG_CODE_OVER = -12;//验证码过期
    public static final int REQUEST_LOGINED_ERROR = -13;//账号在别处登录

    /**
     * 运单类型
     **/
    public static final int PICKUP = 0;
    /**
     * Stages run in this order, so adding 1 to a waybill's type gives the next stage. For example,
     * LOAD (2) becomes TRANSPORT (3), as AllWaybillFragment does when it sends an operation.
     */
    public static final int ARRIVE = 1;
    public static final int LOAD = 2;
    public static final int TRANSPORT = 3;
    public static final int ALLARRIVE = 4;

    /**
     * Used as the page size, so each waybill list request asks for 15 rows per page.
     */
    public static final int CURRENTNUMBASE = 15;

}
