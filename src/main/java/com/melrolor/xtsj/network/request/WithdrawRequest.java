/*
 * Posts customerId, vacctNo, tradeAmt and bankCode to the app/checkPassword path and reads the
 * reply as SetDealPwdResponse, the same response type SetDealPwdRequest uses. Each GetParameters
 * call copies the four fields into a new map under their own names.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.SetDealPwdResponse;

import java.util.HashMap;
import java.util.Map;

public class WithdrawRequest extends HttpJsonRequest<SetDealPwdResponse> {
    private static final String APIPATH = "app/checkPassword";

    private String customerId;
    private String vacctNo;
    /**
     * tradeAmt is a String, so the amount is never parsed, rounded or range-checked here; whatever
     * text the caller sets is what goes into the map.
     */
    private String tradeAmt;
    private String bankCode;

    public WithdrawRequest(Response.Listener<SetDealPwdResponse> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<SetDealPwdResponse> getResponseClass() {
        return SetDealPwdResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        // Fields not yet set go into the map as null values, which HashMap permits.
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", customerId);
        map.put("vacctNo", vacctNo);
        map.put("tradeAmt", tradeAmt);
        map.put("bankCode", bankCode);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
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

    public String getTradeAmt() {
        return tradeAmt;
    }

    public void setTradeAmt(String tradeAmt) {
        this.tradeAmt = tradeAmt;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }


}
