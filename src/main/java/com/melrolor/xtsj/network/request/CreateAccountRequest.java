/*
 * Prepares a POST to app/payeeAccountCreate that opens a payee account from seven customer and
 * qualification fields. The caller fills the fields through the setters. GetParameters copies them
 * into a new map each time it runs, so every setter must be called before the request is sent. The
 * reply is typed as BaseResponse and goes to the listener.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 开立虚拟账户
 */
public class CreateAccountRequest extends HttpJsonRequest<BaseResponse> {
    /**
     * Relative path; the same constant goes to the superclass constructor and is returned by
     * GetApiPath.
     */
    private static final String APIPATH = "app/payeeAccountCreate";

    private String qualificationId;
    private String customerName;
    private String customerCertNo;
    private String customerCertType;
    private String customerPhoneNo;
    private String customerRole;
    private String customerType;

    public CreateAccountRequest(Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {
        // The listener receives the parsed BaseResponse, and the error listener receives any
        // failure.
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Keys are the server's field names. A field that was never set is still put in the map,
        // with a null value, rather than left out.
        Map<String, String> map = new HashMap<String, String>();
        map.put("qualificationId", qualificationId);
        map.put("customerName", customerName);
        map.put("customerCertNo", customerCertNo);
        map.put("customerCertType", customerCertType);
        map.put("customerPhoneNo", customerPhoneNo);
        map.put("customerRole", customerRole);
        map.put("customerType", customerType);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerCertNo(String customerCertNo) {
        this.customerCertNo = customerCertNo;
    }

    public void setCustomerCertType(String customerCertType) {
        this.customerCertType = customerCertType;
    }

    public void setCustomerPhoneNo(String customerPhoneNo) {
        this.customerPhoneNo = customerPhoneNo;
    }

    public void setCustomerRole(String customerRole) {
        this.customerRole = customerRole;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }
}
