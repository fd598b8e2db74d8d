// Stand-in for the account sign-in SDK's AuthJNI (its native library and the sign-in service behind it),
// which is not rebuilt. Loading and init succeed. A password login request (AuthRequest.LoginReq) with a
// non-empty user and password signs in as the local user (id 1000001, the profile that the back-end
// stand-in's data folder holds) and is answered through the callback with a login event
// (AuthEvent.toAuthEvent reads it); one with an empty field is refused. While signed in, the tokens, OTP
// and cookies are a local ticket (else null); logout ends it. The ticket is also the account's credit,
// kept after logout until clearCredit: a credit login (AuthRequest.CreditLoginReq) with it signs that
// account in again, one with another credit is answered as an invalid credit. Other requests go unanswered.
package com.yy.udbauth;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthJNI {
	private static IUdbAuthCallback sCallback;
	private static String sUid;
	private static final Map<String, String> sCredits = new HashMap<String, String>();

	public void load(int a, int b, byte[] c) {
	}

	public boolean initSuccess() {
		return true;
	}

	public void setIUdbAuthCallback(IUdbAuthCallback callback) {
		sCallback = callback;
	}

	public IUdbAuthCallback getIUdbAuthCallback() {
		return sCallback;
	}

	public static boolean setUdbInfo(byte[] info) {
		return true;
	}

	public static void sendRequest(byte[] data) {
		try {
			JSONObject request = new JSONObject(new String(data));
			JSONObject login = request.optJSONObject("pwd_login");
			JSONObject credit = request.optJSONObject("credit_login");
			JSONObject req = login != null ? login : credit;
			if (req == null || sCallback == null) {
				return;
			}
			String user = req.optString("user");
			String password = req.optString("password");
			JSONObject event = new JSONObject();
			event.put("event", "login");
			event.put("context", req.optString("context"));
			if (credit != null && !credit.optString("credit").equals(sCredits.get(credit.optString("uid")))) {
				event.put("uiaction", 3);
				event.put("errcode", 3);
				event.put("description", "invalid credit");
			} else if (login != null && (user.isEmpty() || password.isEmpty() || password.equals(AUtils.getPasswdSha1("")))) {
				event.put("uiaction", 1);
				event.put("errcode", 1);
				event.put("description", "empty account or password");
			} else {
				sUid = login != null ? "1000001" : credit.optString("uid");
				sCredits.put(sUid, new String(ticket()));
				event.put("uiaction", 0);
				event.put("uid", sUid);
				event.put("yyid", sUid);
			}
			sCallback.onAuthEvent(event.toString().getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
		sUid = null;
	}

	public static void setCarrierType(int type) {
	}

	public static byte[] getDeviceData() {
		return null;
	}

	public static byte[] decodeQRLoginData(byte[] data) {
		return null;
	}

	private static byte[] ticket() {
		return sUid == null ? null : ("local-ticket-" + sUid).getBytes();
	}

	public static byte[] getCredit(byte[] uid) {
		String credit = sCredits.get(new String(uid));
		return credit == null ? null : credit.getBytes();
	}

	public static void clearCredit(byte[] uid) {
		sCredits.remove(new String(uid));
	}

	public static byte[] getToken(byte[] appid, int encode) {
		return ticket();
	}

	public static byte[] getToken2(byte[] appid, int encode, byte[] productid) {
		return ticket();
	}

	public static byte[] getTokenByPassport(byte[] passport, byte[] appid, int encode) {
		return ticket();
	}

	public static byte[] getWebToken() {
		return ticket();
	}

	public static byte[] getOTP(byte[] appid) {
		return ticket();
	}

	public static byte[] getYYCookies() {
		return ticket();
	}

	public static void insertVerifyAppid(byte[] appids) {
	}
}
