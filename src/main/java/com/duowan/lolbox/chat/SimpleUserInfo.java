/*
 * Holds a chat user's id, nickname and portrait URL; hasPortraitUrl is false for a null or empty
 * URL and for the INVALID_URL marker, which sends ImUIUtils to the default avatar.
 */
package com.duowan.lolbox.chat;

import android.text.TextUtils;

/** 用于聊天场景显示的用户基本信息 */
public class SimpleUserInfo {

	public static final String INVALID_URL = "url_none";
	public long yyuid = 0;
	public String nickname = "";
	public String portraitUrl = "";

	public SimpleUserInfo(long yyuid, String nickname,
			String portraitUrl) {
		this.yyuid = yyuid;
		this.nickname = nickname;
		this.portraitUrl = portraitUrl;
	}

	public boolean hasPortraitUrl() {
		return !TextUtils.isEmpty(portraitUrl) && !portraitUrl.equals(INVALID_URL);
	}
}
