/*
 * Holder of a token string, user and driver info beans, and an image URL.
 */
package com.melrolor.xtsj.model;

public class LoginBean {
	public String token;
	public UserInfo userInfo;
	public DriverInfo driverInfo;
	public String imageUrl;
}
