package com.zalsaza.bs2;

/**
 * The storage bucket a client works on and the token that authorizes its requests.
 */
public class AppInfo {
	private String bucket;
	private String token;

	public AppInfo(String bucket, String token) {
		this.bucket = bucket;
		this.token = token;
	}

	public String getBucket() {
		return bucket;
	}

	public String getToken() {
		return token;
	}
}
