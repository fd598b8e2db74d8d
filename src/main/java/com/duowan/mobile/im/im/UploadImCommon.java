/*
 * Builds the upload URL for a media item from an MD5 hash of its key and from the media type.
 * Static tables map media type values to upload paths and short paths, and index 0 to the ".dx"
 * host suffix. The host comes either from a fixed default or from a pool chosen by the hash.
 */
package com.duowan.mobile.im.im;

import android.util.SparseArray;

import com.duowan.mobile.utils.HashUtils;

public final class UploadImCommon {
	
	private static final SparseArray suffixes;
	private static final SparseArray uploadPaths;
	private static final SparseArray shortPaths;
	
	private static final String[] hosts;
	private static final String defaultHost;
	private static final int defaultPort = 80;
	
	static {
		defaultHost = "imscreenshot9.static.example";
		hosts = new String[]{"imscreenshot1.static.example", "imscreenshot2.static.example",
							"imscreenshot3.static.example", "imscreenshot4.static.example",
							"imscreenshot5.static.example", "imscreenshot6.static.example",
							"imscreenshot7.static.example", "imscreenshot8.static.example"};
		
		suffixes = new SparseArray();
		suffixes.put(0, ".dx");
		suffixes.put(1, ".wt");
		uploadPaths = new SparseArray();
		uploadPaths.put(UploadImCommon$MediaType.SCREEN_SHOT.getValue(), "/user_upl.php");
		uploadPaths.put(UploadImCommon$MediaType.SMILEY.getValue(), "/user_sml.php");
		uploadPaths.put(UploadImCommon$MediaType.AUDIO.getValue(), "/user_snd.php");
		shortPaths = new SparseArray();
		shortPaths.put(UploadImCommon$MediaType.SCREEN_SHOT.getValue(), "/upl");
		shortPaths.put(UploadImCommon$MediaType.SMILEY.getValue(), "/sml");
		shortPaths.put(UploadImCommon$MediaType.AUDIO.getValue(), "/snd");
	}
	
	public static String buildUploadUrl(String uploadMd5, UploadImCommon$MediaType mediaType, boolean needGetIP) {
		StringBuilder sb = new StringBuilder();
		// Characters 30 and 31 of the hash are read below, so the hash must be at least 32
		// characters long.
		String md5 = HashUtils.md5(uploadMd5);
		
		StringBuilder hostBuilder = new StringBuilder();
		hostBuilder.append("http://");
		hostBuilder.append(md5.charAt(30));
		hostBuilder.append((String)suffixes.get(0));
		
		if (needGetIP) {
			// The last hex digit of the hash picks one of the hosts
			int index = Integer.valueOf(String.valueOf(md5.charAt(31)), 16).intValue() % hosts.length;
			hostBuilder.append(hosts[index]);
		} else {
			hostBuilder.append(defaultHost);
		}
		
		hostBuilder.append(":");
		hostBuilder.append(defaultPort);
		
		sb.append(hostBuilder.toString());
		sb.append(uploadPaths.get(mediaType.getValue()));
		return sb.toString();
	}
}
