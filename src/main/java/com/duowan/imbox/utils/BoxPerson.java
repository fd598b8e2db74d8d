package com.duowan.imbox.utils;

/**
 * A user as a screen shows it: id, name and avatar.
 */
public class BoxPerson {

	public long uid;
	public String nickName;
	public String avatarUrl;
}
