package com.melrolor.xtsj.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

/**
 * Toasts, the shared progress dialog, plain screen moves and the device's screen size.
 */
public class Utils {

    private static ProgressDialog progressDialog;

    public static int screenWidth;
    public static int screenHeight;

    public static void makeToastAndShow(Context context, String text) {
        makeToastAndShow(context, text, Toast.LENGTH_SHORT);
    }

    public static void makeToastAndShow(Context context, String text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    /**
     * Only one progress dialog is open at a time; a new one replaces the last.
     */
    public static void showProgressDialog(Context context, String message) {
        closeDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void closeDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the window of its activity is already gone
                }
            }
            progressDialog = null;
        }
    }

    public static void moveTo(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void initDevice(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
