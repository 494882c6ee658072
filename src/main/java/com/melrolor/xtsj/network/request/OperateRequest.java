/*
 * Sends a waybill id, the target waybillType and the operator in a POST to
 * appDriver/updateWaybillType, and expects a plain BaseResponse. The setters fill the fields that
 * GetParameters copies into a new map, so all three should run before the request is queued.
 */
package com.melrolor.xtsj.network.request;

import com.android.volley.Response;
import com.melrolor.xtsj.network.HttpJsonRequest;
import com.melrolor.xtsj.network.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 运单操作：把运单推进到 waybillType 所示的状态
 */
public class OperateRequest extends HttpJsonRequest<BaseResponse> {
    private static final String APIPATH = "appDriver/updateWaybillType";

    private String id;
    private String waybillType;
    private String operator;

    public OperateRequest(Response.Listener<BaseResponse> listener,
            Response.ErrorListener errorListener) {
        super(Method.POST, APIPATH, listener, errorListener);
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    public Map<String, String> GetParameters() {
        Map<String, String> map = new HashMap<String, String>();
        // The waybill type is passed through as given, with no check here that it names a valid
        // state; an unset field is stored as null.
        map.put("id", id);
        map.put("waybillType", waybillType);
        map.put("operator", operator);
        return map;
    }

    @Override
    public String GetApiPath() {
        return APIPATH;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWaybillType(String waybillType) {
        this.waybillType = waybillType;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
