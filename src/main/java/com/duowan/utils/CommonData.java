package com.duowan.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonData {
	public String mSpFileName = null;

	/**
	 * Constructor of CommonData
	 * @param spFileName 
	 */
	protected CommonData(String spFileName) {
		mSpFileName = spFileName;
	}

	/**
	 * 获取默认的SharedPreferences
	 * @return 默认的SharedPreferences
	 */
	protected SharedPreferences getSp() {
		return GlobalData.app.getSharedPreferences(mSpFileName, Context.MODE_PRIVATE);
	}
	
	/**
	 * 设置键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public void setValue(String key, String value) {
		SharedPreferences.Editor editor = getSp().edit();
		if (null == value)
			editor.remove(key);
		else
			editor.putString(key, value);
		
		editor.commit();
	}
	
	/**
	 * 设置键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public void setValue(String key, int value) {
		SharedPreferences.Editor editor = getSp().edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	/**
	 * 设置键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public void setValue(String key, long value) {
		SharedPreferences.Editor editor = getSp().edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * 设置键值对数据
	 * @param key 键
	 * @param value 值
	 */
	public void setValue(String key, boolean value) {
		SharedPreferences.Editor editor = getSp().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	/**
	 * 获取long类型的键值对数据
	 * @param key 键
	 * @return 值
	 */
	public long getLongValue(String key) {
		return getSp().getLong(key, 0);
	}
	
	/**
	 * 获取boolean类型的键值对数据，默认值为false
	 * @param key 键
	 * @return 值
	 */
	public boolean getBooleanValue(String key) {
		return getSp().getBoolean(key, false);
	}
	
	/**
	 * 获取boolean类型的键值对数据
	 * @param key 键
	 * @param defValue 默认值
	 * @return 值
	 */
	public boolean getBooleanValue(String key, boolean defValue) {
		return getSp().getBoolean(key, defValue);
	}
	
	/**
	 * 获取int类型的键值对数据，默认值为0
	 * @param key 键
	 * @return 值
	 */
	public int getIntValue(String key) {
		return getSp().getInt(key, 0);
	}

	/**
	 * 获取String类型的键值对数据，默认值为null
	 * @param key 键
	 * @return 值
	 */
	public String getValue(String key) {
		return getValue(key, null);
	}
	
	/**
	 * 获取String类型的键值对数据
	 * @param key 键
	 * @param defValue 默认值
	 * @return 值
	 */
	public String getValue(String key, String defValue) {
		return getSp().getString(key, defValue);	
	}
	
	/**
	 *  清除默认的SharedPreferences缓存数据
	 */
	public void clear(){
		SharedPreferences.Editor editor = getSp().edit();
		editor.clear();
		editor.commit();
	}
	
}
