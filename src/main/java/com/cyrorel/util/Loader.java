/*
 * Declares static native methods that return strings, bound to the snail-billing library loaded in
 * the static initializer.
 */
package com.cyrorel.util;

public class Loader {
	
    public native static String access(int num);
    
    public native static String app(int num);
    
    public native static String account();
    
    public native static String bindAccount(int num);
    
    
    public native static String accessApollo(int num);
    
	static{
		 System.loadLibrary("snail-billing");
	}
}
