package com.duowan.lolbox.chat;

/**
 * A user or public account taking part in a chat screen, with the name and icon its messages show.
 * The screens change a member in place when its profile changes, so the messages holding it show
 * the new name and icon.
 */
public class ChatMember extends SimpleUserInfo {

	public ChatMember(long uid, String name, String iconUrl) {
		super(uid, name, iconUrl);
	}

	public long getUid() {
		return yyuid;
	}

	public long getId() {
		return yyuid;
	}

	public String getName() {
		return nickname;
	}

	public void setName(String name) {
		this.nickname = name;
	}

	public void setNickName(String name) {
		this.nickname = name;
	}

	public String getIconUrl() {
		return portraitUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.portraitUrl = iconUrl;
	}
}
