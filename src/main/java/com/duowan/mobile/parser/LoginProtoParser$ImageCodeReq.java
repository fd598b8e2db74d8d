/*
 * Login message that holds an image code picture as raw bytes, along with its pid, reason and
 * context strings, and turns those bytes into an Android Bitmap on request.
 */
package com.duowan.mobile.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.duowan.mobile.utils.Logger;

public class LoginProtoParser$ImageCodeReq extends LoginProtoParser$YYLoginProto {
	public String pid;
	public String reason;
	public byte[] image;
	public String context;

	@Override
	public LoginProtoParser$YYLoginProto$Type getUri() {
		return LoginProtoParser$YYLoginProto$Type.IMAGE_CODE_REQ;
	}

	public Bitmap getImageCode() {
		Bitmap bitmap = null;
		// Returns null instead of throwing: a null image fails on image.length, and that Throwable
		// is caught and logged. Bytes BitmapFactory cannot decode also come back as null.
		try {
			bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
		} catch (Throwable e) {
			Logger.e("login", "get ImageCodeReq, but fail to parse", e);
		}
		return bitmap;
	}
}
