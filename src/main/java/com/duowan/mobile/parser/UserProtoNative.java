/*
 * Native bridge for the user protocol. It parses incoming user packets and builds request packets
 * for registration, password change, profile, portraits, status, remarks, VIP info and client
 * config. Most builders are native. The few Java methods only adapt their arguments, turning an
 * enum into its int, a List into an int array, or a missing custom-portrait array into null. They
 * then call the native overload of the same name.
 */
package com.duowan.mobile.parser;

import com.duowan.mobile.utils.TextUtils2;

import java.util.List;

public class UserProtoNative {
	public static native UserProtoParser.YYUserProto nativeParse(byte [] data);
	
	/** 注册包－包含用户注册信息 */
	public static native byte[] toRegisterReq(String account, String password, String email,int operateType);
	/**
	 * Passes operate.value() to the native overload, so a null operate throws NullPointerException
	 * before any native call.
	 */
	public static byte[] toRegisterReq(String account, String password, String email,UserProtoParser.Operate operate){
		return toRegisterReq(account, password, email,operate.value());
	}
	
	/** 修改密码包 */
	public static native byte[] toChangePasswordReq(String originalPass, String newPass, String sms);
	
	/**
	 * 用户请求自己账号信息
	 */
	public static native byte[] toMyInfoReq();
	
	/** 获取用户id */
	public static native byte[] toImUserImidReq(int[] yyids);
	
	/** 获取用户详细信息 */
	public static native byte[] toImUserInfoReq(int[] yyids);
	
	/** 通过用户im id获取yyid */
	public static native byte[] toImUserInfoFromImidReq(int imid);

	/** 获取用户上次登出时间 */
	public static native byte[] toLastLogoutQueryReq(int[] yyids);	
	
	/** 更新自己的用户信息 */
	public static native byte[] toUpdateMyInfoReq(UserProtoParser.ImUserDetail userDetail);
	
	/** 获取用户的图像 */
	public static native byte[] toImUserPortraitReq(int[] users);
	
	/**
	 * 增加1x1头像图片
	 */
	public static byte[] toImUpdateMyPortrait1x1Req(String data){
		// Sends no custom portrait items by passing null as the array.
		return toImUpdateMyPortrait1x1Req(data, null);
	}
	public static native byte[] toImUpdateMyPortrait1x1Req(String data, UserProtoParser.CustomPortraitItem[] customItem);
	
	/** 删除头像图片 */
	public static native byte[] toRemoveMyPictureReq(final int portraitid);
	
	/** 获取好友图片信息 */
	public static native byte[] toFriendUserPictureReq(int[] friendUidArray, String barcode);
	
	/** 获取用户状态订阅 */
	public static native byte[] toImUserStatusReq(int[] users);

	/**
	 * Takes a single user id, unlike the neighbouring queries that take an array of ids.
	 */
	public static native byte[] toImUserDetailReq(int user);
	
	/** 请求获取好友的VIP信息 */
	public static byte[] toGetBuddyVIP(List<Integer> usersList){
		// Converts the boxed list into a primitive int array with TextUtils2, because the native
		// overload only accepts int[].
		int[] users = TextUtils2.toIntArray(usersList);
		return toGetBuddyVIP(users);
	}
	
	public static native byte[] toGetBuddyVIP(int[] users);

	/** 请求踢出某个客户端 */
	public static native byte[] toKickSomeClientReq(int cid);
	
	/**
	 * pWidth is passed with the user array, so one request asks for every listed user at the same
	 * width.
	 */
	public static native byte[] toImUserPortrait1x1Req(int[] users, int pWidth);
	
	public static native byte[] toImQueryUserChannelReq(int[] users, boolean includeNonActive);
	
	public static native byte[] toImUpdateRemarkReq(int yyid, String remarkName);
	
	public static native byte[] toImBuddyRemarkReq(int[] yyids);

	/** get online status from server */
	public static native byte[] toGetOnlineStatusReq();
	
	public static native byte[] toGetBindMobileReq();
	
	/**
	 * The seven flags and the IPv4 string array go to native code as they are, in this order, so
	 * callers must keep the argument order.
	 */
	public static native byte[] toClientConfigReq(boolean YYgamelink, boolean yymsg, boolean openarena, 
			boolean miyu_flower, boolean stub, boolean media_proxy, 
			boolean phone_bind, String[] client_ipv4);
	
	public static native byte[] toQueryUserPassReq(String appid, String phone, String codeType,int idCode,String name);
}
