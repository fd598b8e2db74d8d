// Stand-in for the account sign-in SDK's AuthJNI (its native library): sign-in is not rebuilt. Nothing is loaded,
// init fails, requests go nowhere and there is no credit, token or cookie (null): not signed in.
package com.yy.udbauth;

public class AuthJNI {
	private IUdbAuthCallback mCallback;

	public void load(int a, int b, byte[] c) {
	}

	public boolean initSuccess() {
		return false;
	}

	public void setIUdbAuthCallback(IUdbAuthCallback callback) {
		mCallback = callback;
	}

	public IUdbAuthCallback getIUdbAuthCallback() {
		return mCallback;
	}

	public static boolean setUdbInfo(byte[] info) {
		return false;
	}

	public static void sendRequest(byte[] data) {
	}

	public static void handleResponse(byte[] data) {
	}

	public static void setNetStatus(int state) {
	}

	public static void syncServerTime(int timeStamp) {
	}

	public static void reAuth() {
	}

	public static void logout() {
	}

	public static void setCarrierType(int type) {
	}

	public static byte[] getDeviceData() {
		return null;
	}

	public static byte[] decodeQRLoginData(byte[] data) {
		return null;
	}

	public static byte[] getCredit(byte[] uid) {
		return null;
	}

	public static void clearCredit(byte[] uid) {
	}

	public static byte[] getToken(byte[] appid, int encode) {
		return null;
	}

	public static byte[] getToken2(byte[] appid, int encode, byte[] productid) {
		return null;
	}

	public static byte[] getTokenByPassport(byte[] passport, byte[] appid, int encode) {
		return null;
	}

	public static byte[] getWebToken() {
		return null;
	}

	public static byte[] getOTP(byte[] appid) {
		return null;
	}

	public static byte[] getYYCookies() {
		return null;
	}

	public static void insertVerifyAppid(byte[] appids) {
	}
}
