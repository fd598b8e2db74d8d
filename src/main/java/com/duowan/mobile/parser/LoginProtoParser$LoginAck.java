/*
 * Reply to a login request, tagged LOGIN_ACK. The result field gives success or the failure
 * reason, and the other fields carry identity, cookie, ticket, server time and address lists.
 */
package com.duowan.mobile.parser;

import java.util.List;

/**
 * login ack 类型
 *
 */
public class LoginProtoParser$LoginAck extends LoginProtoParser$YYLoginProto {
	public LoginProtoParser$LoginAckResult result;
	public String passport;
	public String udb;
	public Integer uid;
	public byte[] cookie;
	public byte[] ticket;
	public Integer server_time;
	public Integer cookie_keyver;
	/**
	 * These are raw Lists with no fixed element type, so readers must cast each item themselves.
	 */
	public List media_proxy_entry;
	//上传地址
	public List image_upload_url_list;
	public List picture_upload_url_list;
	public List voice_upload_url_list;
	//下载地址
	public List image_download_url_list;
	public List picture_download_url_list;
	public List voice_download_url_list;
	public BaseNativeParser$IspType client_isp;

	@Override
	public LoginProtoParser$YYLoginProto$Type getUri() {
		return LoginProtoParser$YYLoginProto$Type.LOGIN_ACK;
	}

}
