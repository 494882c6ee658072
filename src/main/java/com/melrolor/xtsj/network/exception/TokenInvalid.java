/*
 * Marks an invalid token as a VolleyError that adds no state of its own.
 */
package com.melrolor.xtsj.network.exception;

import com.android.volley.VolleyError;

public class TokenInvalid extends VolleyError {

    private static final long serialVersionUID = -4159589874775890752L;


}
