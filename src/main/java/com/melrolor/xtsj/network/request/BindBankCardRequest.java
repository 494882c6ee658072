/*
 * Collects eleven string fields for a POST to app/payeeAccountCardAdd and types the reply as
 * BaseResponse. The caller sets each field through its setter, and GetParameters then copies every
 * field into a new map keyed by the field's own name. When a field is added or removed, its put
 * call has to change with it. Nothing here checks that the fields are filled, so any left unset go
 * into the map as null values.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

public class BindBankCardRequest extends HttpJsonRequest<BaseResponse> {
    private static final String APIPATH = "app/payeeAccountCardAdd";

    /**
     * Every field starts null and has both a getter and a setter; the constructor sets none of
     * them.
     */
    private String qualificationId;
    private String customerId;
    private String vacctNo;
    private String bindType;
    private String accountAttr;
    /**
     * bankAccountNo, bankAccountName and bankAccountMobile are held as plain strings with no
     * format check in this class.
     */
    private String bankAccountNo;
    private String bankAccountName;
    private String bankAccountMobile;
    private String bankName;
    private String netBankName;
    private String quickPayBankId;

    public BindBankCardRequest(Response.Listener<BaseResponse> listener,
                               Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    /**
     * The reply is decoded as BaseResponse itself, where the other requests in this package name a
     * request-specific response class.
     */
    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        // There is one put call per field, in declaration order; HashMap keeps no insertion order,
        // so this order does not carry over when the map is iterated.
        Map<String, String> map = new HashMap<String, String>();
        map.put("qualificationId", qualificationId);
        map.put("customerId", customerId);
        map.put("vacctNo", vacctNo);
        map.put("bindType", bindType);
        map.put("accountAttr", accountAttr);
        map.put("bankAccountNo", bankAccountNo);
        map.put("bankAccountName", bankAccountName);
        map.put("bankAccountMobile", bankAccountMobile);
        map.put("bankName", bankName);
        map.put("netBankName", netBankName);
        map.put("quickPayBankId", quickPayBankId);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public String getQualificationId() {
        return qualificationId;
    }

    public void setQualificationId(String qualificationId) {
        this.qualificationId = qualificationId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getVacctNo() {
        return vacctNo;
    }

    public void setVacctNo(String vacctNo) {
        this.vacctNo = vacctNo;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getAccountAttr() {
        return accountAttr;
    }

    public void setAccountAttr(String accountAttr) {
        this.accountAttr = accountAttr;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public void setBankAccountNo(String bankAccountNo) {
        this.bankAccountNo = bankAccountNo;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        this.bankAccountName = bankAccountName;
    }

    public String getBankAccountMobile() {
        return bankAccountMobile;
    }

    public void setBankAccountMobile(String bankAccountMobile) {
        this.bankAccountMobile = bankAccountMobile;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getNetBankName() {
        return netBankName;
    }

    public void setNetBankName(String netBankName) {
        this.netBankName = netBankName;
    }

    public String getQuickPayBankId() {
        return quickPayBankId;
    }

    public void setQuickPayBankId(String quickPayBankId) {
        this.quickPayBankId = quickPayBankId;
    }


}
