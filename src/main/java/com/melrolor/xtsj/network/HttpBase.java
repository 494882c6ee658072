/*
 * Describes an API request: its path, parameters, full URL and response class, plus shared retry
 * constants.
 */
package com.melrolor.xtsj.network;

import java.util.Map;

public interface HttpBase<T> {

    int mCurrentTimeoutMs = 400 * 100;
    float mMaxNumRetries = 1;

    public String GetApiPath();

    public Map<String, String> GetParameters();

    public String requestUrl();

    public Class<T> getResponseClass();
}
