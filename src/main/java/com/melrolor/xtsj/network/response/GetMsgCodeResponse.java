package com.melrolor.xtsj.network.response;

import com.melrolor.xtsj.network.HttpResponse;

/**
 * Reply to an SMS code request; the code itself goes to the phone, not here.
 */
public class GetMsgCodeResponse extends HttpResponse {
}
