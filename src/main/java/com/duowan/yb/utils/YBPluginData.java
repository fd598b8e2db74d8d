/*
 * Stores a "from" app name and package name under fixed keys, plus arbitrary string entries, in
 * one CommonData store named by SP_FILE. getData creates that store on first use, and every
 * accessor reuses the same instance.
 */
package com.duowan.yb.utils;

public class YBPluginData
{
    public static final String SP_FILE = "global_yb_data";

    public static final String SP_KEY_FROM_APP = "fromApp";
    
    public static final String SP_KEY_FROM_PACKAGENAME = "fromPackageName";
    
    private static CommonData data = null;

    private static CommonData getData()
    {
        if (data == null)
        {
            data = new CommonData(SP_FILE);
        }

        return data;
    }
    
    /**
     * 来源应用名称
     * @param fromApp
     */
    public static void setFromApp(String fromApp)
    {
        getData().setValue(SP_KEY_FROM_APP, fromApp);
    }
   
    /**
     * 获取来源应用
     */
    public static String getFromApp()
    {
        return getData().getValue(SP_KEY_FROM_APP);
    }
   /**
    * 来源包名
    * @param fromPkgName
    */
   public static void setFromPackageName(String fromPkgName)
   {
       getData().setValue(SP_KEY_FROM_PACKAGENAME, fromPkgName);
   }
   /**
    * 获取来源应用包名
    */
   public static String getFromPackageName()
   {
       return getData().getValue(SP_KEY_FROM_PACKAGENAME);
   }
    /**
     * 设置数据
     * 
     * @param key
     * @param value
     */
    public static void setValue(String key, String value)
    {
        // Any key is accepted, including SP_KEY_FROM_APP and SP_KEY_FROM_PACKAGENAME, so this can
        // overwrite what the named setters wrote.
        getData().setValue(key, value);
    }
    
    /**
     * 清除缓存数据
     */
    public static void clear()
    {
        getData().clear();
    }
}
