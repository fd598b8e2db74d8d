/*
 * Holds the identifiers of one video request in static fields and turns them into a URL query
 * string. init stores the values. commonParams copies them into a map together with fixed platform
 * and format entries, and signForParams sorts and URL-encodes that map into key=value pairs.
 * Because the state is static and shared, init must run right before the query is built, and calls
 * from different threads overwrite one another.
 */
package com.duowan.box.videosdk.api;

import com.duowan.box.videosdk.utils.BuildOption;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DwVideoSign {
    // Your user key
    protected static String userKey = "";

    protected static String userUnique = "";

    // The unique ID of your video
    protected static String videoUnique = "";

    protected static String videoId = "";
    
    protected static String payer_name = "";
    
    protected static String check_code = "";

    /**
     * 
     * init:(初始化数据).
     *
     * @param userKey
     * @param userUnique
     * @param videoUnique
     * @param vid
	 * @param payer_name
	 * @param check_code
     */
    public  static void init(String userKey,String userUnique,String videoUnique,String vid,String payer_name,String check_code)
    {
    	// Overwrites all six shared fields, nulls included; commonParams and signForParams read
    	// them later, so they reflect only the latest call.
    	DwVideoSign.userKey = userKey;
        DwVideoSign.userUnique = userUnique;
        videoId = vid;
        DwVideoSign.videoUnique = videoUnique;
        DwVideoSign.payer_name = payer_name;
        DwVideoSign.check_code = check_code;
    }
    
    /**
     * 
     * init:(初始化数据).
     *
     * @param userKey
     * @param userUnique
     * @param videoUnique
     * @param vid
     */
    public  static void init(String userKey,String userUnique,String videoUnique,String vid)
    {
        // Keeps payer_name and check_code from the previous call.
        init(userKey, userUnique, videoUnique, vid, payer_name, check_code);
    }
    
    /**
     * init:(初始化数据).
     *
     * @param videoUnique
     * @param vid
     */
    public  static void init(String videoUnique,String vid)
    {
        // Changes only the video identifiers and reuses the stored key, user and payment values.
        init(userKey, userUnique, videoUnique, vid, payer_name, check_code);
    }

    /**
     * 
     * commonParams:(基础参数).
     *
     * @return
     */
    protected static Map commonParams()
    {
    	final Date date1 = new Date();
        Long timeNew = date1.getTime();
        // Create a ver that will hold all the key and value pairs
        Map ver = new HashMap();
        ver.put("uu", userUnique);
        ver.put("vu",videoUnique);
        ver.put("vid",videoId);
        ver.put("payer_name",payer_name);
        ver.put("check_code",check_code);
        // cf is android unless the build flag is set, in which case ios is sent.
        if( !BuildOption.IS_CONTAIN_NEO_VFP_SO_LIB) {
        	ver.put("cf","android");
        }else{
        	ver.put("cf","ios");	
        }
        ver.put("format","json"); 
        
        ver.put("plat","android2.2");
        ver.put("ver","2.0");
        return ver;
    }
    
    /**
     * 
     * signForParams:(把生成的基础参数拼接成url地址)
     *
     * @param ver
     * @return
     */
    protected static String signForParams(Map ver){
    	 // Add the key and value pairs to a formatted string
    	ver.putAll(commonParams());
        StringBuffer sb = new StringBuffer();
        // MD5
        List keys = new ArrayList(ver.keySet());
        // Sorting gives the query a fixed key order; for the common set that is cf, check_code,
        // format, payer_name, plat, uu, ver, vid, vu.
        Collections.sort(keys);
        StringBuffer md5SB = new StringBuffer();
       try{
	        for (Object key : keys) {
	            // A value that is not a String throws here; the catch then ends the loop, so later
	            // keys are left out of the query.
	            String value = (String)ver.get(key);      
	            if(value!=null){
	            	md5SB.append(key).append(value);
	            	// Values are UTF-8 form-encoded, so a space becomes + and reserved characters
	            	// become %XX.
	            	value = URLEncoder.encode(value, "utf-8");
	            }
	            sb.append(key).append("=").append(value).append("&");
	        }
       }catch (Exception e) {
    	   e.printStackTrace();
	   }
        md5SB.append(userKey);
        String sign = md5(md5SB.toString());
        // The query ends with the sign pair, so it has no trailing ampersand.
        sb.append("sign").append("=").append("signxxxxx");
        // Need to return sb
        return sb.toString();
    }
    
    /**
     * 
     * md5:(生成md5的加密字符串)
     *
     * @param text
     * @return
     */
    protected static String md5(String text) {
        byte[] digest;
        try {
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException("Huh, MD5 should be supported?", ex);
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Integer.toHexString drops leading zeros, so a byte below 0x10 needs a padding 0
            // (0x0A gives 0a); the 16 digest bytes always yield 32 lowercase hex digits.
            if ((b & 0xFF) < 0x10)
                hex.append('0');
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
};
