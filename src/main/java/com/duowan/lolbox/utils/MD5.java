/*
 * Hashes a string with MD5 and returns the digest as hex text through SigUtil.toHexString; null or
 * empty input gives an empty string.
 */
package com.duowan.lolbox.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	private static final String ALGORITHM = "MD5";//加密算法
	private static MessageDigest sDigest;
    private static MD5 instance = null;
    
    public static MD5 getInstance(){
    	if(instance == null){
    		instance = new MD5();
    	}
    	return instance;
    }
    
	private MD5() {
		try {
			sDigest = MessageDigest.getInstance(ALGORITHM);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

    /**
     * MD5加密
     * @param plainText
     * @return
     */
	public final String encode(String plainText) {
		if (plainText == null || plainText.equals("")) {
			return "";
		}
		// getBytes uses the platform default charset, so non-ASCII text hashes to its bytes in
		// that charset.
		byte[] byteArray = plainText.getBytes();
        try {
        	// A new MessageDigest is made for each call, so concurrent callers share no digest
        	// state.
        	MessageDigest sigDigest = MessageDigest.getInstance(ALGORITHM);
			sigDigest.update(byteArray);
			byteArray = sigDigest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SigUtil.toHexString(byteArray);
	}
}
