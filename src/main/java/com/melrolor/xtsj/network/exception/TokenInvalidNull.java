/*
 * A VolleyError subtype that carries no fields beyond a fixed serialVersionUID.
 */
package com.melrolor.xtsj.network.exception;

import com.android.volley.VolleyError;

public class TokenInvalidNull extends VolleyError {

    private static final long serialVersionUID = -2176564775870823488L;


}
