package com.melrolor.xtsj.network;

/**
 * The fields every reply carries; Gson fills them from the whole body.
 */
public class HttpResponse {
    private int code;
    private String errorMsg;

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
