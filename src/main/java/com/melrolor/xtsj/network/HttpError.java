/*
 * Lets a request turn a numeric error code into readable text.
 */
package com.melrolor.xtsj.network;

public interface HttpError {
	//使volleyerror可以获得中文描述
	public String translateErrorToCn(int errorCode);
}
