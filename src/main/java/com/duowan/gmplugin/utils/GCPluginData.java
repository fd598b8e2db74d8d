/*
 * Persists which launcher app and package the plugin was started from, in a CommonData store kept
 * apart from DuowanData's.
 */
package com.duowan.gmplugin.utils;

/**
 * 存放内部数据<br/>
 */
public class GCPluginData {
	//来自哪个大厅
	public static final String SP_FILE = "global_gc_data";
	public static final String SP_KEY_FROM_APP = "fromApp";
	public static final String SP_KEY_FROM_PACKAGENAME = "fromPackageName";

	
    private static CommonData data;
    private static CommonData getData() {
    	if (data == null) {
    		data = new CommonData(SP_FILE);
    	}
    	return data;
    }
    
    public static void setFromApp(String fromApp){
    	getData().setValue(SP_KEY_FROM_APP, fromApp);
    }
    public static String getFromApp(){
    	return getData().getValue(SP_KEY_FROM_APP);
    }
    
    public static void setFromPackageName(String packageName){
    	getData().setValue(SP_KEY_FROM_PACKAGENAME, packageName);
    }
    public static String getFromPackageName(){
    	return getData().getValue(SP_KEY_FROM_PACKAGENAME);
    }
    
    /**
     * Writes any key into the same store, beside the two fixed keys.
     */
    public static void setValue(String key,String value){
    	getData().setValue(key, value);
    }
    
    /**
     * Wipes the whole store, including the recorded source app and package.
     */
    public static void clear(){
    	getData().clear();
    }
	
}
