/*
 * Describes one WUP call to a servant function. A subclass names the function, fills the shared
 * params map in setParams and parses the reply in handle. Package code calls build to turn params
 * into a UTF-8 UniPacket. It then stores each reply packet and its parsed result per DataFrom, so
 * a cached answer and a network answer can sit side by side on one instance. Three static DBCache
 * stores back this: one for parameters, one for encoded reply packets and one for any Serializable
 * value; instance keys are prefixed with the servant and function names.
 */
package com.duowan.lolbox.net;

import MDW.UserId;

import android.text.TextUtils;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.utils.DWLogPrint;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 描述一种Wup的调用(服务名，函数名，并封装了参数和返回值)
 * 需要子类继承
 * 线程间数据的同步问题需要注意
 * 所有操作必须作用在一个实例中
 * 不宜在此方法中做过多PUT,GET等IO操作
 */
public abstract class ProtocolWrapper<T>{
	/**
	 * Packet version used unless a subclass overrides getVersion; in build only the value 3
	 * switches the packet to version 3, and any other value keeps the packet's default.
	 */
	private static final int DEFAULT_VERSION = 2;
	/**
	 * 函数名
	 */
	public abstract String getFuncName();
	
	/**
	 * 数据处理接口，数据处理完成后以泛型提供返回值
	 * 这个函数是在子线程中运行的
	 */
	protected abstract T handle(DataFrom dataFrom, Integer code, UniPacket responsePacket);
	/**
	 * 设置参数
	 * Used only in child  not outside
	 */
	public abstract void setParams(Map<String, Object> args);
	
	/**
	 * 服务名
	 */
	public String getServantName(){
        // Default servant name; every instance cache key starts with this value, so overriding it
        // moves a subclass's cache entries as well.
        return "hezi";
	}
	public int getVersion(){
		return DEFAULT_VERSION;
	}
	/**
	 * Parsed results and raw reply packets, keyed by where the data came from; a later reply from
	 * the same source replaces the earlier one. These are plain HashMaps with no locking.
	 */
	protected Map<DataFrom,T> handleResults = new HashMap<DataFrom,T>();
	protected Map<DataFrom, UniPacket> responsePackets = new HashMap<DataFrom,UniPacket>();
	
	/**
	 * Shared by every subclass; the servant_function_ prefix added by the instance methods keeps
	 * their keys apart.
	 */
	private static DBCache paramCache = DBCache.getInstance(DBCacheCategory.WUP_PACKET_PARAM);
	private static DBCache wupCache = DBCache.getInstance(DBCacheCategory.WUP_PACKET_CACHE);
	private static DBCache customCache = DBCache.getInstance(DBCacheCategory.WUP_CUSTOM_CACHE);
	
	
	/**
	 * 可复用Wup，故，每次以一个Map的实例存取挡墙参数和返回的结果
	 */
	protected Map<String, Object> params;
	
	/**
	 * Set through setUsed by package code; nothing in this class clears it again.
	 */
	protected boolean used = false;
	
	public ProtocolWrapper(){
		params = new HashMap<String, Object>();
	}
	
	public final Map<String, Object> getParams(){
		return params;
	}
	
	/**
	 * 组装请求包
	 * @return
	 */
	final UniPacket build(){
		// Servant and function names go in first, then setParams fills the same params map that is
		// copied entry by entry into the packet. Entries left from an earlier build stay in the
		// map unless the subclass removes them.
		UniPacket uniPacket = new  UniPacket ();
		if(getVersion() == 3)uniPacket.useVersion3();
        uniPacket.setEncodeName("UTF-8");
		uniPacket.setServantName(getServantName());
		uniPacket.setFuncName(getFuncName());
		setParams(params);
		if(params != null && !params.isEmpty()){
			for(String key : params.keySet()){
				uniPacket.put(key, params.get(key));
			}
		}
		return uniPacket;
	}
	
	/**
	 * 获取复用对象的解析结果
	 * @param dataFrom 
	 * 
	 */
	public T getHandleResult(DataFrom dataFrom){
		/**
		 * 已数据解析结果为准
		 */
		return handleResults.get(dataFrom);
	}
	/**
	 * Unchecked cast: a result of the wrong type is stored without error and only fails when a
	 * caller reads it as T.
	 */
	void setHandleResult(DataFrom dataFrom, Object result){
		handleResults.put(dataFrom, (T)result);
	}
	/**
	 * 获取最新一次的解析前的结果
	 * @return
	 */
	public UniPacket getResponsePacket(DataFrom dataFrom){
		return responsePackets.get(dataFrom);
	}
	
	void setResponsePacket(DataFrom dataFrom, UniPacket r){
		responsePackets.put(dataFrom,r);
	}

	/**
	 * 这里统一，故直接实现了获取返回code的方法
	 * @param dataFrom 
	 * @return
	 */
	public Integer getResponsePacketCode(DataFrom dataFrom){
		Integer code = null;
		try{
			// Reads the int return code from the reply. With no packet stored for this source the
			// call throws NullPointerException, which, like any decode error, becomes null.
			code = getResponsePacket(dataFrom).getByClass("", 0);
		}catch(Exception e){
			code = null;
		}
		return code;
	}
	
	/**
	 * 时候是有效的返回，code 是否返回可用
	 * @param dataFrom 
	 * @return
	 */
	public boolean isVaildResonse(DataFrom dataFrom){
		// A reply counts as valid when a code can be read at all, whatever its value; a code of -1
		// still gives true.
		return getResponsePacketCode(dataFrom) != null;
	}
	
	/**
	 * Wraps the subclass parser so that any Throwable, Errors included, is printed and becomes a
	 * null result instead of leaving this method.
	 */
	final T handleInside(DataFrom dataFrom, Integer code, UniPacket r){
		T result = null;
	    try {
	        result = handle(dataFrom,code,r);
        } catch (Throwable e) {
            e.printStackTrace();
        }
	    return result;
	}
	
	protected boolean shouldCache(){
		return true;
	}
	
	/**
	 * Null here turns off the reply-packet cache for this instance: both instance cache methods
	 * below return early without a key.
	 */
	protected String getCacheKey(){
		return null;
	}
	
	public UserId getLoginUserId(){
		return AppModel.getInstance().getLoginUserId();
	}
	
	/**
	 * 登录优先获取 yyid
	 * @return
	 */
	public UserId getLoginUserIdPriority(){
		return AppModel.getInstance().getLoginUserIdPriority();
	}
	
	/**
	 * 获取用户
	 * @param p 
	 * @return
	 */
	public UserId getLoingUserId(long p){
	    return ImClient.getUserId(p);
	}
	
	/**
	 * 直接像外面抛解析之后的结果，被一次性调用
	 */
	public void display(DataFrom dataFrom){};

	protected final int setParamToCache(String key, String s){
		return setParamToCache(true, key, s);
	}
	
	protected final String getParamFromCache(String key, String defaultValue){
		return getParamFromCache(true, key, defaultValue);
	}
	

	/**
	 * With isClassKey, key "page" for function "getList" becomes "hezi_getList_page". Returns -1
	 * for an empty key or a null value without touching the cache.
	 */
	protected final int setParamToCache(boolean isClassKey, String key, String s){
		if(TextUtils.isEmpty(key) || s == null)return -1;
		if(isClassKey){
			key = getServantName() + "_" + getFuncName() + "_" + key;
		}
		return paramCache.set(key, s);
	}
	
	protected final String getParamFromCache(boolean isClassKey, String key, String defaultValue){
		// Returns null, not defaultValue, when the key is empty.
		if(TextUtils.isEmpty(key))return null;
		if(isClassKey){
			key = getServantName() + "_" + getFuncName() + "_" + key;
		}
		return paramCache.getString(key,defaultValue);
	}
	
	final void setUsed() {
	    this.used = true;
	}
	
	final boolean isUsed(){
	    return used;
	}
	
	@Override
	public String toString() {
	    return "协议包装器 "+ getServantName() + " " + getFuncName();
	};
	
	
	/**
	 * 
	 * <br>Description: 强制设置NUll 的时候用
	 * @param packet
	 */
	public final void setResponsePacketToCache(UniPacket packet){
		// Three early exits, in order: no packet, no cache key, or shouldCache false. Encoding
		// errors are only logged.
		if(packet == null)return;
		String uid = getCacheKey();
		if(uid == null)return;
		if(!shouldCache()) return;
		try {
			uid = getServantName() + "_" + getFuncName() + "_" + uid;
			wupCache.set(uid, packet.encode());
		}catch (Throwable e) {
			DWLogPrint.error(e.toString());
		}
	}
	
	/**
	 * Stores under uid exactly as given; to reach an entry written by the instance method, the
	 * caller must already include the servant_function_ prefix.
	 */
	public final static void setResponsePacketToCache(String uid, UniPacket packet){
		if(packet == null || uid == null)return;
		try {
			wupCache.set(uid, packet.encode());
		}catch (Throwable e) {
			DWLogPrint.error(e.toString());
		}		
	}
	
	/**
	 * 
	 * <br>Description: 获取缓存的结果先
	 * @return
	 */
	public final UniPacket getResponsePacketFromCache(){
		// Unlike the writer, this does not consult shouldCache. Any failure, such as no bytes
		// stored under the key, gives null instead of an exception.
		String uid = getCacheKey();
		if(uid == null)return null;
		UniPacket r = null;
		try {
			uid = getServantName() + "_" + getFuncName() + "_" + uid;
			byte data[] = wupCache.getBytes(uid);
			r = new  UniPacket ();
			r.setEncodeName("UTF-8");
			r.decode(data);
			return r;
		}catch (Throwable e) {
			return null;
		}
	}
	
	public final static UniPacket getResponsePacketFromCache(String uid){
		if(uid == null)return null;
		UniPacket r = null;
		try {
			byte data[] = wupCache.getBytes(uid);
			r = new  UniPacket ();
			r.setEncodeName("UTF-8");
			r.decode(data);
			return r;
		} catch (Throwable e) {
			return null;
		}
	}
	
	public static void setCustomCache(String key, Serializable value){
		if(TextUtils.isEmpty(key))return;
		customCache.set(key, value);
	}
	
	/**
	 * A null key gives null; setCustomCache ignores empty keys, so such entries are never written.
	 */
	public static Object getCustomeCache(String key){
		Object ret = null;
		if(key != null){
			ret = customCache.getObject(key);
		}
		return ret;
	}
}
