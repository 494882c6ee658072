/*
 * Turns the server's status codes into Chinese messages that can be shown to the user.
 */
package com.melrolor.xtsj.network;

import com.melrolor.xtsj.app.Constant;

/**
 * The texts of the status codes in Constant.
 */
public class DefaultTranslateErrorToCn implements TranslateErrorToCn {

    @Override
    public String translateErrorToCn(int errorCode) {
        // Each known code has a fixed message. Any other code, for example 999, gives a generic
        // failure text ending in (999), so an unknown status still shows its number.
        switch (errorCode) {
            case Constant.REQUEST_NULL:
                return "请求数据为空";
            case Constant.REQUEST_MOBILE_NO:
                return "手机号不存在";
            case Constant.REQUEST_MSG_CODE_ERROR:
                return "短信验证码错误";
            case Constant.REQUEST_ORIGINAL_PWD_ERROR:
                return "原密码错误";
            case Constant.REQUEST_REPEAT_ERROR:
                return "重复操作";
            case Constant.REQUEST_MSG_CODE_OVER:
                return "验证码过期";
            case Constant.REQUEST_LOGINED_ERROR:
                return "账号在别处登录";
            default:
                return "请求失败(" + errorCode + ")";
        }
    }
}
