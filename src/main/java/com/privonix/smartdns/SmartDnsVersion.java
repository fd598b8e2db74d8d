/*
 * Holds the SDK version string that is copied into every statistics record.
 */
package com.privonix.smartdns;

public class SmartDnsVersion {
	public final static String sdkVersion ="2.0.13";
}
