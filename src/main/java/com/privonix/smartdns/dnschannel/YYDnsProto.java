/*
 * Maps the JSON reply of a DNS query service onto nested objects and builds the JSON request body.
 * YYDnsResponse.parse walks result_set, keyed by queried name, into YYDnsResult, whose data object
 * maps each key to a YYDnsIspDataEntry list of YYDnsDataEntry records. The inner parse methods
 * throw JSONException up to YYDnsResponse.parse, which turns any failure into false. UDPRequest
 * serializes a sequence id and a name list.
 */
package com.privonix.smartdns.dnschannel;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YYDnsProto {
	public static class YYDnsResponse
	{
		public long mSeqId = -1;
		public int  mStatus;
		public String muser_ip = null;
		public String muser_isp = null;
		public HashMap<String, YYDnsResult> mDns2Results = new HashMap<String, YYDnsProto.YYDnsResult>();
		
		/**
		 * Returns false if any required field is missing or mistyped; fields and results read
		 * before the failure stay set, so check the return value before using them.
		 */
		public boolean parse(String jsonProto) {
			boolean bSuccess = false;
			try {
				JSONObject json = new JSONObject(jsonProto);
				mSeqId = json.getLong("seq_id"); 
				mStatus = json.getInt("status");
				muser_ip = json.getString("user_ip");
				muser_isp = json.getString("user_isp");
				
				JSONObject resullt_setObj = json.getJSONObject("result_set");
				@SuppressWarnings("unchecked")
				Iterator<String> keys = resullt_setObj.keys();
				
				while (keys.hasNext()) {
					String key = keys.next();
					JSONObject jobj = resullt_setObj.getJSONObject(key);
					YYDnsResult dnsResult = new YYDnsResult();
					dnsResult.parse(jobj);
					mDns2Results.put(key, dnsResult);
				}
				bSuccess = true;
			} catch (JSONException e) {
				Log.i("smartdns", "YYDnsResponse parse error!!, json exception="+e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				Log.i("smartdns", "YYDnsResponse parse error!!, exception="+e.toString());
				e.printStackTrace();
			}
			return bSuccess;
		}
	}
	
	public static class YYDnsResult
	{
		public int mStatus = 0;
		public HashMap<String, YYDnsIspDataEntry> mIsp2Datas = new HashMap<String, YYDnsProto.YYDnsIspDataEntry>();
		public void parse(JSONObject json) throws JSONException {
			mStatus = json.getInt("status");
			JSONObject jDataObj = json.getJSONObject("data");
			@SuppressWarnings("unchecked")
			Iterator<String> keys = jDataObj.keys();
			
			while (keys.hasNext()) {
				String key = keys.next();
				JSONArray jArray = jDataObj.getJSONArray(key);
				YYDnsIspDataEntry ispDataEntry = new YYDnsIspDataEntry();
				ispDataEntry.parse(jArray);
				mIsp2Datas.put(key, ispDataEntry);
			}
		}
	}
	
	public static class YYDnsIspDataEntry
	{
		public ArrayList<YYDnsDataEntry> mdatas = new ArrayList<YYDnsProto.YYDnsDataEntry>();
		/**
		 * Entries are appended in array order; a non-object element throws and abandons the whole
		 * response parse.
		 */
		public void parse(JSONArray jArray) throws JSONException {

			for (int i =0; i<jArray.length(); i++) {
				YYDnsDataEntry entry = new YYDnsDataEntry();
				entry.parse(jArray.getJSONObject(i));
				mdatas.add(entry);
			}
		}
	}
	public static class YYDnsDataEntry
	{
		public int mReqType = 0;
		public String mIp = null;
		public long ttl = 0;
		public int weight = 0;
		
		public void parse(JSONObject json) throws JSONException {
			mReqType = json.getInt("rtype");
			mIp = json.getString("data");
			ttl = json.getLong("ttl");
			weight = json.getInt("weight");
		}
	}
	
	public static class UDPRequest
	{
		public long mSeqId;
		public ArrayList<String> mDnsArray = new ArrayList<String>();
		/**
		 * Keeps the caller's list rather than a copy, so later changes to it show up in Serialize;
		 * a null list makes Serialize throw.
		 */
		public UDPRequest(long seqId,  ArrayList<String> dnsArray){
			this.mSeqId = seqId;
			this.mDnsArray = dnsArray;
		}
		
		/**
		 * Returns the JSON text in the platform default charset, such as
		 * {"seq_id":7,"dns_name":["a.com"]}. dns_name is left out when the list is empty, and null
		 * comes back only on a JSONException.
		 */
		public byte[] Serialize() {
			byte[] sendbuff = null;
			JSONObject json = new JSONObject();
			try {
				json.put("seq_id", mSeqId);
				if (mDnsArray.size() > 0) {
					JSONArray jArray = new JSONArray();
					for (String dns : mDnsArray) {
						jArray.put(dns);
					}
					json.put("dns_name", jArray);
				}
				
				 sendbuff = json.toString().getBytes();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return sendbuff;
		}
	}
}
