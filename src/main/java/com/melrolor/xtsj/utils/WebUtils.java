/*
 * Hands requests to the shared Volley queue and builds url-encoded query strings from parameter
 * maps.
 */
package com.melrolor.xtsj.utils;

import com.android.volley.Request;
import com.melrolor.xtsj.network.VolleyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class WebUtils {

    public static <T> void doPost(Request<T> request) {
        // Only queues the request; whether it is sent as a POST depends on the method the request
        // was built with.
        VolleyManager.addToQueue(request, null);
    }

    /**
     * a=1&b=2, url-encoded; null values are left out.
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // A null map gives an empty string instead of throwing.
        if (params == null) {
            return query.toString();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            // The separator goes before every pair except the first, so skipped entries leave no
            // stray &.
            if (query.length() > 0) {
                query.append('&');
            }
            try {
                // Keys and values are encoded separately, so an & inside a value cannot split a
                // pair: {q=a&b} gives q=a%26b.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
        return query.toString();
    }
}
