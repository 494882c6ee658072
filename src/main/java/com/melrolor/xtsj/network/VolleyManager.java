/*
 * Holds one shared Volley request queue and image loader in static fields for the whole app. init
 * must run first: the queue methods use the queue without a null check, and the getters throw
 * IllegalStateException until init has run. Requests added with a tag can later be cancelled
 * together through cancel.
 */
package com.melrolor.xtsj.network;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.melrolor.xtsj.utils.BitmapLruCache;
import com.melrolor.xtsj.utils.Logger;
import com.melrolor.xtsj.utils.StringUtils;
import com.melrolor.xtsj.utils.WebUtils;

import javax.net.ssl.SSLSocketFactory;

public class VolleyManager {
    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    private static SSLSocketFactory mSSLSocketFactory;

    public static void init(Context context) {
        // With a null factory, HurlStack uses the platform's default HTTPS socket setup.
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(null, mSSLSocketFactory));
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        // The image cache gets an eighth of the app's memory class in bytes, e.g. a memory class
        // of 64 MB gives 1024*1024*64/8 = 8388608.
        int cacheSize = 1024 * 1024 * memClass / 8;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
    }

    public static <T> void addToQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    public static <T> void addToQueue(Request<T> request, String tag) {
        // Only HttpBase requests are logged, with their URL and their parameters as a query
        // string.
        if (request instanceof HttpBase) {
            @SuppressWarnings("ConstantConditions")
            HttpBase<T> httpBase = (HttpBase<T>) request;
            Logger.d("VolleyManager", "addToQueue-->" + httpBase.requestUrl() + "?" + WebUtils.buildQuery(httpBase.GetParameters()));
        }
        // An empty tag falls back to the simple class name, so untagged requests added here share
        // one group.
        String reqTag = StringUtils.isEmpty(tag) ? HttpJsonRequest.class.getSimpleName() : tag;
        request.setTag(reqTag);
        mRequestQueue.add(request);
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }


    public static void cancel(Object tag) {
        // Volley matches tags with ==, so pass the same object that was given to addToQueue.
        mRequestQueue.cancelAll(tag);
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
