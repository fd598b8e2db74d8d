/*
 * Mutable static network settings: a port and a debug host.
 */
package com.duowan.imbox;

public final class ImConfig {

	public static int PORT = 8080;
	
	public static String DEBUG_HOST = "203.0.113.20";
	
}
