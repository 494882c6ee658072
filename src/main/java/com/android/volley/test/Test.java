/*
 * Declares an empty main method; running it does nothing.
 */
package com.android.volley.test;

public class Test {
	
	public static void main(final String args[]){	
	}
}
