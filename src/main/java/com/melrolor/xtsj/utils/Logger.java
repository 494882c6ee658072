package com.melrolor.xtsj.utils;

import android.util.Log;

import com.melrolor.xtsj.BuildConfig;

public class Logger {

    /** logcat cuts longer lines */
    private static final int CHUNK = 3000;

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs a long text, such as a whole reply, in pieces.
     */
    public static void dl(String tag, String msg) {
        String text = String.valueOf(msg);
        for (int i = 0; i < text.length(); i += CHUNK) {
            d(tag, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
