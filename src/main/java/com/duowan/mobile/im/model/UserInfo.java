package com.duowan.mobile.im.model;

/**
 * The IM profile of a user (the logged-in one: ImManager.getUserInfo): uid, IM number, nick
 * name, signature, birthday ("yyyyMMdd", empty when unknown) and portrait address.
 */
public class UserInfo {

	public int uid;
	public int imid;
	public String nickName = "";
	public String signature = "";
	public String birthday = "";
	public String portraitUrl;

	public String getNickName() {
		return nickName;
	}

	public String getBirthday() {
		return birthday;
	}

	/** The channel a user is in: its id and description. */
	public static class UserChannelInfo {
		public int uid;
		public int sid;
		public String description;
	}
}
