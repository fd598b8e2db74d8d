// Stand-in for the account sign-in SDK's AuthEvent: the events the sign-in service answers with. The service is not rebuilt:
// toAuthEvent reads the login events of its stand-in (AuthJNI) and gives null for anything else.
package com.yy.udbauth;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class AuthEvent {

	public static class NextVerify {
		public int strategy;
		public String promptContent = "";
		public String promptTitle = "";
		public String data;
		public int dataType;
		public String selectTitle = "";
	}

	public static class AuthBaseEvent {
		public int uiAction;
		public int errCode;
		public String description;
		protected String context;

		public String getContext() {
			return context;
		}
	}

	public static class LoginEvent extends AuthBaseEvent {
		public String uid;
		public String yyid;
		public boolean isNewUser;
		public ArrayList<NextVerify> nextVerifies = new ArrayList<NextVerify>();
	}

	public static class TimeoutEvent extends AuthBaseEvent {
	}

	public static class SendSmsEvent extends AuthBaseEvent {
		public boolean isUserExist;
		public ArrayList<NextVerify> nextVerifies = new ArrayList<NextVerify>();
	}

	public static class CreditRenewEvent extends AuthBaseEvent {
		public String uid;
		public String yyid;
		public String passport;
	}

	public static class AnonymousEvent extends AuthBaseEvent {
	}

	public static class RefreshPicEvent extends AuthBaseEvent {
		public String pic;
	}

	public static class SmsModPwdEvent extends AuthBaseEvent {
	}

	public static class CheckRegisterEvent extends AuthBaseEvent {
	}

	public static class VerifySmsCodeEvent extends AuthBaseEvent {
	}

	public static AuthBaseEvent toAuthEvent(byte[] authData) {
		if (authData == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(new String(authData));
			if (!"login".equals(json.optString("event"))) {
				return null;
			}
			LoginEvent event = new LoginEvent();
			event.uiAction = json.optInt("uiaction");
			event.errCode = json.optInt("errcode");
			event.description = json.optString("description");
			event.context = json.optString("context");
			event.uid = json.optString("uid");
			event.yyid = json.optString("yyid");
			return event;
		} catch (JSONException e) {
			return null;
		}
	}
}
