/*
 * Pluggable mapping from a numeric server error code to message text.
 */
package com.melrolor.xtsj.network;

/**
 * 转换错误
 */
public interface TranslateErrorToCn {
	String translateErrorToCn(int errorCode);
}
