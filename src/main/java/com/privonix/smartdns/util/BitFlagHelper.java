/*
 * Static helpers that set, clear or test bits of an int; ints pass by value, so callers must store
 * the returned value.
 */
package com.privonix.smartdns.util;

public class BitFlagHelper {
	
	public static int setFlag(int bitvar, int flag){
		return bitvar |= flag; 
	}
	
	
	public static int unsetFlag(int bitvar, int flag){
		return bitvar &= (~flag);
	}
	
	
	public static boolean testFlag(int bitvar, int flag){
		return (bitvar & flag) != 0;
	}
}
