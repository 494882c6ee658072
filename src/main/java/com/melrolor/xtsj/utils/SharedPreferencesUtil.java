/*
 * Saves and reads string settings in one private preferences file.
 */
package com.melrolor.xtsj.utils;

import android.content.Context;

public class SharedPreferencesUtil {

    private static final String FILE_NAME = "xtsj_config";

    public static void saveToFile(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored when this returns.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getFromFile(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
