/*
 * Persists SDK settings in one private SharedPreferences file named by SHAREROOTPATH: the app's
 * id, name and version, a single IP string, per-user HTTP IP JSON strings, and an IP list stored
 * as a JSON array string. Most methods reach the preferences through the context held by
 * OpenUdbSdk.INSTANCE, so that context must be set before they are called; saveApp and readAppid
 * use the Context passed in instead. The nonce and server-time methods do not touch preferences at
 * all and read or write InfoStore records keyed by uniqueflag.
 */
package com.yy.android.sdkServices;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.db.InfoStore;
import com.yy.android.udbopensdk.entity.Info;

import java.util.ArrayList;

import org.json.JSONArray;

public class SharedPreferencesHelper {
    private static final String IPADDRESS = "ipaddress";
    private static final String SHAREROOTPATH = "yyudb2";
    private static final String cnonce = "cnonce";
    private static final String stime = "stime";
    
    
	/**
	 * Writes the three fields under fixed keys and commits synchronously; readAppid reads the same
	 * three keys, so the key strings must stay identical in both methods.
	 */
	public static void saveApp(Context cont,AppInfo info) {	
		SharedPreferences shares = cont.getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shares.edit();
		editor.putString("AppInfo0x000002", info.getAppid());
		editor.putString("AppInfo0x000003", info.getAppname());
		editor.putString("AppInfo0x000004", info.getVersion());
		editor.commit();
	}
	public static AppInfo readAppid(Context cont) {		
		SharedPreferences shares = cont.getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
		// A key that was never saved falls back to its placeholder, so an empty store yields an
		// AppInfo whose appid is "setudbid".
		return new AppInfo(shares.getString("AppInfo0x000002", "setudbid"),
				shares.getString("AppInfo0x000003", "setudbidname"),
				shares.getString("AppInfo0x000004", "setudbidversion"));
	}
	
	
	public static void saveIp(String ip){
		OpenUdbSdk udbsdk=OpenUdbSdk.INSTANCE;
		SharedPreferences shares = udbsdk.getContext().getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shares.edit();
		editor.putString(IPADDRESS, ip).commit();
	}
	
	public static String readIp(){
		OpenUdbSdk udbsdk=OpenUdbSdk.INSTANCE;
		SharedPreferences shares = udbsdk.getContext().getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
		// Returns "" when no IP has been saved yet.
		return shares.getString(IPADDRESS, "");
	}
	
    public static void saveHttpIP(String userKey ,String ip){
        OpenUdbSdk udbsdk=OpenUdbSdk.INSTANCE;
        SharedPreferences shares = udbsdk.getContext().getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shares.edit();
        // The key is the prefix followed by userKey, so each userKey has its own entry; a null
        // userKey is concatenated as the text "null".
        editor.putString("http_ips_json"+userKey, ip).commit();
    }
    
    public static String readHttpIP(String userKey){
        OpenUdbSdk udbsdk=OpenUdbSdk.INSTANCE;
        SharedPreferences shares = udbsdk.getContext().getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
        return shares.getString("http_ips_json"+userKey, "");
    }
	
    public static void saveIPList(final ArrayList<String> list){
        OpenUdbSdk udbsdk=OpenUdbSdk.INSTANCE;
        SharedPreferences shares = udbsdk.getContext().getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
        try{
            // If building or serializing the array throws, the catch stores "[]" instead, so
            // readIPList can still parse the entry.
            JSONArray ja=new JSONArray(list);
            String jsonstr=ja.toString();
            shares.edit().putString("new_ip_list", jsonstr).commit();
        }catch(Exception e){
            shares.edit().putString("new_ip_list", "[]").commit();
        }
    }
    public static ArrayList<String> readIPList(){
        OpenUdbSdk udbsdk=OpenUdbSdk.INSTANCE;
        SharedPreferences shares = udbsdk.getContext().getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
        ArrayList<String> iplist;
        try{
            // Any failure lands in the catch and produces an empty list rather than a partial one.
            // This includes a missing entry, which makes read null and parsing fail, and a
            // non-string element, which fails the cast.
            String read=shares.getString("new_ip_list", null);
           JSONArray ja=new JSONArray(read);
           iplist=new ArrayList<String>();
           for(int i=0;i < ja.length();i++){
               iplist.add((String)ja.opt(i));
           }
        }catch(Exception e){
            iplist=new ArrayList<String>();
        }
        return iplist;
    }
    
    
    /**
     * Stores the nonce as the index field of the InfoStore record for uniqueflag.
     */
    private static void saveC_nonce(Context context,long c_nonce,String uniqueflag){
    	InfoStore.saveIndex(uniqueflag, c_nonce);
    }
	
    /**
     * 获取C_nonce
     * @param context
     * @param uniqueflag
     * @return
     */
    public synchronized static long getC_nonce(Context context,String uniqueflag){
    	 // If a record exists, the result is its stored index plus one, and that value is written
    	 // back, so a stored 5 yields 6 and then 7 on the next call. Without a record, the current
    	 // time in milliseconds is returned and nothing is saved. The method is synchronized so
    	 // that two callers in this class cannot read the same index and return the same nonce.
    	 long c_nonce=0;
    	 Info info = InfoStore.getInfo(uniqueflag);
         if(info != null) { 
             c_nonce =  info.getIndex()+1L;
             saveC_nonce(context, c_nonce, uniqueflag);
         } else {
             c_nonce = System.currentTimeMillis();
         }
    	 return c_nonce;
    }
    
    public static void saveS_time(Context context,String s_time,String uniqueflag){
    	// Stores s_time in the callback field of the InfoStore record for uniqueflag.
    	InfoStore.saveCallback(uniqueflag, s_time);
    }
    
    public static String getS_time(Context context,String uniqueflag){
    	String s_time="";
    	// Returns the stored callback value, or the current time in milliseconds as a string when
    	// uniqueflag has no record.
    	Info info = InfoStore.getInfo(uniqueflag);
         if(info != null) {
        	 s_time =  info.getCallback();
         } else {
        	 s_time = System.currentTimeMillis()+"";
         }
     	 return s_time;
    }
    
}
