/*
 * Static native socket routines that work on an integer descriptor. The descriptor comes from
 * create, and connect, timeout, read, write, shutdown and close each take it as their first
 * argument.
 */
package com.duowan.mobile.connection.socket;

public class YYNSocketImpl {
	public static native int create();
	public static native int connect(int fd, String hostname, int timeout, int port);
	public static native void setSoTimeout(int fd, int timeout);
	public static native void close(int fd);
	public static native int read(int fd, byte[] data, int offset, int length);
	public static native int write(int fd, byte[] data, int offset, int length);
	public static native void shutdownInput(int fd);  
	public static native void shutdownOutput(int fd);    
}
