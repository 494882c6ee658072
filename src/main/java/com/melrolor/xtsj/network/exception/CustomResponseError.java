package com.melrolor.xtsj.network.exception;

import com.android.volley.VolleyError;

/**
 * A reply whose status is not 0, with the text to show for it.
 */
public class CustomResponseError extends VolleyError {

    private static final long serialVersionUID = 1L;

    private final String errMsg;
    private final boolean toast;
    private final int status;

    public CustomResponseError(String errMsg, boolean toast, int status) {
        super(errMsg);
        this.errMsg = errMsg;
        this.toast = toast;
        this.status = status;
    }

    public boolean isToast() {
        return toast;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
