/*
 * Computes MD5 digests of files and strings as lowercase hexadecimal text. It returns an empty
 * string when hashing fails, and null for a null File.
 */
package com.duowan.mobile.media.utils;

import com.duowan.mobile.utils.YLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5{
	
	public static String fileMd5(String path){
		File file = new File(path);
		return fileMd5(file);
	}
	
	public static String fileMd5(File file){
		if(file == null){
			return null;
		}
				
		byte[] buffer = new byte[4096];    
		FileInputStream in = null;    
		byte[] digest = null;
		try {    
			in = new FileInputStream(file);    
		    int len;    
		    MessageDigest md5 = MessageDigest.getInstance("MD5"); 
		    // Reads 4096-byte chunks until read returns end of stream. If opening or reading
		    // fails, digest stays null and the method returns an empty string.
		    while ((len = in.read(buffer)) > 0) {      
		    	md5.update(buffer, 0, len);      
		    }      
		    digest = md5.digest();  
		}catch (Exception e) {    
			YLog.error(Md5.class,e);
		}finally {    
			if(in != null){
				 try {
					in.close();
				} catch (IOException e) {
				}  
			}
		}
		return bytesToHexString(digest);
	}
	
	public static String strMd5(String string){
		StringBuffer sb = new StringBuffer();
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			// getBytes() encodes with the platform default charset.
			byte[] digest = md5.digest(string.getBytes());  
			sb.append(bytesToHexString(digest));
		} catch (NoSuchAlgorithmException e) {
			YLog.error(Md5.class,e);
		}
			  
		return sb.toString();
	}
	
	public static String bytesToHexString(byte[] b){
		StringBuilder sb = new StringBuilder();
		if(b != null){
	        for(int i=0;i<b.length;i++){
	            // OR-ing with 0x100 forces three hex digits, and substring(1) drops the leading 1
	            // to leave two digits per byte; for example, 0x0a becomes "10a" and then "0a".
	            sb.append(Integer.toString(0x100|(b[i]&0xff), 16).substring(1));
	        }
		}
        return sb.toString();
	}
}
