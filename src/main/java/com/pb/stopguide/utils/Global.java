/*
 * Holds shared mutable statics: two version strings and a relative download directory.
 */
package com.pb.stopguide.utils;

public class Global {
	public static String localVersion = "";
	public static String serverVersion = "";
	
    public static String downloadDir = "app/download/";
}
