/*
 * Base Volley request that sends its parameters as a JSON body and uses Gson to parse the reply
 * into a response type chosen by the subclass. Subclasses supply GetApiPath, GetParameters and
 * getResponseClass. getBody merges those parameters with getExtParams, and getHeaders adds the app
 * token. When the reply arrives, parseNetworkResponse decodes it, and doAnalyse turns token codes,
 * non-zero statuses and bad JSON into Volley errors before Gson builds the result for the
 * listener. showToast, handleCustomErr and the translator control how status errors are reported.
 */
package com.melrolor.xtsj.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.network.exception.CustomResponseError;
import com.melrolor.xtsj.network.exception.TokenInvalid;
import com.melrolor.xtsj.network.exception.TokenInvalidNull;
import com.melrolor.xtsj.utils.Logger;
import com.melrolor.xtsj.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpJsonRequest<T extends HttpResponse> extends JsonRequest<T> implements HttpBase<T>,HttpError {
    public abstract String GetApiPath();

    public abstract Map<String, String> GetParameters();

    /**
     * Charset for request.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Listener that deliverResponse calls with each parsed result.
     */
    private final Response.Listener<T> mListener;
    private final Gson mGson;
    private String mRequestBody;
    /**
     * Values of the reply's status and code fields that doAnalyse checks: 0 means success, and -13
     * and -14 are the two token failures.
     */
    private static final int RESPONSE_SUCCESS = 0;
    private static final int TOKENINVALID = -13;
    private static final int TOKENINVALID_NULL = -14;
    /**
     * Passed into each CustomResponseError built for a non-zero status.
     */
    private boolean showToast = true;
    /**
     * When false, doAnalyse skips the status check, so a reply with a non-zero status is parsed as
     * a success.
     */
    private boolean handleCustomErr = true;
    /**
     * Translator for status codes. The constructors set it to DefaultTranslateErrorToCn, and it
     * can be replaced through the setter.
     */
    private TranslateErrorToCn translateErrorToCn;
    protected RetryPolicy retryPolicy;

    @Override
    public String translateErrorToCn(int errorCode) {
        Logger.d("AOAO", "errorCode---->" + errorCode);
        // Recreates the default translator if setTranslateErrorToCn cleared it, so the call does
        // not fail on null.
        if (translateErrorToCn == null) {
            translateErrorToCn = new DefaultTranslateErrorToCn();
        }
        return translateErrorToCn.translateErrorToCn(errorCode);
    }

    // requestBody is not sent here; the body is built in getBody()
    public HttpJsonRequest(int method, String url, String requestBody, Response.Listener<T> listener, Response.ErrorListener errorListener, boolean noRetryPolicy) {
        // The body argument is null because getBody builds the body. The url is also kept in
        // curUrl for the log line in getBody.
        super(method, url, null, listener, errorListener);
        curUrl = url;
        // With noRetryPolicy true the policy allows one retry, and with false it allows none.
        // Either way the initial timeout is mCurrentTimeoutMs, 400 * 100 = 40000 ms.
        if (noRetryPolicy) {
            retryPolicy = new DefaultRetryPolicy(
                    mCurrentTimeoutMs,
                    1,
                    mMaxNumRetries);
        } else {
            retryPolicy = new DefaultRetryPolicy(
                    mCurrentTimeoutMs,
                    0,
                    mMaxNumRetries);
        }
        this.setRetryPolicy(retryPolicy);
        if (translateErrorToCn == null)
            translateErrorToCn = new DefaultTranslateErrorToCn();
        mListener = listener;
        mGson = new Gson();
    }

    public HttpJsonRequest(int method, String partUrl, Response.Listener<T> listener, Response.ErrorListener errorListener, boolean noRetryPolicy) {
        // Prefixes Constant.SERVER_URL to the partial path, e.g. a partUrl of "user/login" becomes
        // SERVER_URL + "user/login". The full string becomes both the Volley URL and curUrl.
        this(method, Constant.SERVER_URL + partUrl, null, listener, errorListener, noRetryPolicy);
        curUrl = Constant.SERVER_URL + partUrl;
    }

    /**
     * The shorter overloads fill in defaults: this one sets no retry, and the next two use POST.
     */
    public HttpJsonRequest(int method, String partUrl, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, partUrl, listener, errorListener, false);
    }

    public HttpJsonRequest(String partUrl, Response.Listener<T> listener, Response.ErrorListener errorListener, boolean noRetryPolicy) {
        this(Request.Method.POST, partUrl, listener, errorListener, noRetryPolicy);
    }

    public HttpJsonRequest(String partUrl, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Request.Method.POST, partUrl, listener, errorListener, false);
    }

    public HttpJsonRequest(int isNew, int method, String partUrl, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, partUrl, listener, errorListener, false);
    }

    //添加一个判断参数，
    public HttpJsonRequest(boolean isNew, int method, String parentheses, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Unlike the other constructors, this one uses parentheses as the complete URL without the
        // SERVER_URL prefix, and it always sets zero retries.
        super(method, parentheses, null, listener, errorListener);
        curUrl = parentheses;

        retryPolicy = new DefaultRetryPolicy(
                mCurrentTimeoutMs,
                0,
                mMaxNumRetries);

        this.setRetryPolicy(retryPolicy);
        if (translateErrorToCn == null)
            translateErrorToCn = new DefaultTranslateErrorToCn();
        mListener = listener;
        mGson = new Gson();
    }

    @Override
    public String requestUrl() {
        // Built from GetApiPath, not from the URL given to the constructor. VolleyManager prints
        // it when it logs a queued request.
        return Constant.SERVER_URL + GetApiPath();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Exposes the same map to Volley, but the body actually sent comes from the overridden
        // getBody.
        return GetParameters();
    }


    @Override
    protected void deliverResponse(T response) {
        // Called by Volley with the successful result produced by parseNetworkResponse.
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes the bytes with the charset from the Content-Type header (Volley falls back
            // to ISO-8859-1 when none is given), then logs the text with unicode escapes turned
            // into Chinese.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger.dl("XtwlqbHttpJsonRequest", StringUtils.unicodeToChinese(parsed));
            return doAnalyse(parsed, response);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (JsonParseException e) {
            return Response.error(new ParseError(e));
        }
    }

    private Response<T> doAnalyse(String json, NetworkResponse response) {
        try {
            JSONObject obj = new JSONObject(json);
            // The token checks run first and ignore handleCustomErr, e.g. {"code":-13} yields
            // TokenInvalid even if status is also present.
            if (obj.has("code") && TOKENINVALID == obj.getInt("code")) {
                return Response.error(new TokenInvalid());
            }
            if (obj.has("code") && TOKENINVALID_NULL == obj.getInt("code")) {
                return Response.error(new TokenInvalidNull());
            }
            // For {"status":5} with handleCustomErr on, the message is translateErrorToCn(5) and
            // the code 5 travels with the error. A reply without status passes this test.
            if (handleCustomErr && obj.has("status") && obj.getInt("status") != RESPONSE_SUCCESS) {
                return Response.error(new CustomResponseError(obj.has("status") ? translateErrorToCn(obj.getInt("status")) : "未知错误", showToast, obj.getInt("status")));
            }
            // This applies only when code is 0. obj is re-serialized into json so that the Gson
            // step below reads the edited object.
            if (obj.has("code") && obj.getInt("code") == RESPONSE_SUCCESS) {
                if(obj.has("data") && obj.getString("data").isEmpty()){
                    // An empty data is read as no data, so the success still reaches the listener.
                    obj.remove("data");
                    json = obj.toString();
                }
            }
            // Gson maps the JSON onto the class from getResponseClass, and its failures propagate
            // to parseNetworkResponse. The cache entry is built from the response headers.
            T result = mGson.fromJson(json, getResponseClass());
            return Response.success(result,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }

    }

    /**
     * Hook for extra body fields, which may hold non-string values. Returning null means there are
     * none. GetParameters entries overwrite any same-named keys.
     */
    protected Map<String, Object> getExtParams() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map that holds only the token header, read from the application instance
        // whenever Volley asks for headers.
        Map<String, String> header = new HashMap<String, String>();
        header.put("token", MyApplication.getInstance().token);
        return header;
    }

    @Override
    public byte[] getBody() {
        try {
            // GetParameters must return a non-null map here, because its keys are iterated.
            Map<String, String> p = GetParameters();
            Map<String, Object> maps = getExtParams();
            if (maps == null) maps = new HashMap<>();
            Set<String> keys = p.keySet();
            // The parameters are copied after the extra params, so on a key clash the string
            // parameter wins: ext {a:1} with params {a:"2"} sends a:"2".
            for (String key : keys) {
                maps.put(key, p.get(key));
            }
            Gson gson = new Gson();
            mRequestBody = gson.toJson(maps);
            // Any value serialized as the string "null" is sent as an empty string, e.g.
            // {"name":"null"} becomes {"name":""}.
            mRequestBody = gson.toJson(maps).replace("\"null\"", "\"\"");
            Logger.d("HttpJsonRequest", curUrl + "?" + mRequestBody);
            // The body is encoded as UTF-8. If that charset were unavailable, the catch below
            // would send no body.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    public boolean isShowToast() {
        return showToast;
    }

    /**
     * Takes effect for errors built after the call, because doAnalyse reads this flag for each
     * response.
     */
    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isHandleCustomErr() {
        return handleCustomErr;
    }

    public void setHandleCustomErr(boolean handleCustomErr) {
        this.handleCustomErr = handleCustomErr;
    }

    public TranslateErrorToCn getTranslateErrorToCn() {
        return translateErrorToCn;
    }

    /**
     * Passing null is tolerated, because translateErrorToCn recreates the default.
     */
    public void setTranslateErrorToCn(TranslateErrorToCn translateErrorToCn) {
        this.translateErrorToCn = translateErrorToCn;
    }

    /**
     * Full request URL, kept for the debug log in getBody.
     */
    private String curUrl;
}
