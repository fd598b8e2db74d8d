/*
 * Collects per-request DNS statistics in memory, keyed by request id, and periodically sends the
 * finished ones to two HTTP collectors. insertRequest opens a DnsReqStats record and widens the id
 * window that gets scanned, and setRequestRes and setRequestDetai fill that record in. A separate
 * DnsReqInfo map records the first responding server and network timing for the same id.
 * onDelayWorkTimer drains both maps of records older than 30 seconds and sends each one as JSON,
 * while start and stop toggle a flag that cuts both the scan and the sending short.
 */
package com.privonix.smartdns;

import android.annotation.SuppressLint;
import android.util.Log;

import com.privonix.smartdns.nio.NetMgr;
import com.privonix.smartdns.util.HttpUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseValueOf")
public class SmartDnsStats {
	SmartDnsImpl m_SmartDns;
	/**
	 * Request id to stats record, in a ConcurrentHashMap because inserts, updates and the timer
	 * drain may run on different threads.
	 */
	ConcurrentHashMap<Integer, DnsReqStats>  mStats;
	/**
	 * Request id to first-response info; entries are removed together with the matching mStats
	 * entry during the drain.
	 */
	ConcurrentHashMap<Integer, DnsReqInfo>  mReqInfos;
	public final String StatSrv = "http://stats.example/dns.jpg";
	/**
	 * Bounds of the half-open id window [mBegin, mEnd) scanned by onDelayWorkTimer; mBegin stays 0
	 * until the first insertRequest moves it to 1, and the scan skips id 0, so nothing is scanned
	 * before then.
	 */
	private AtomicInteger mBegin = new AtomicInteger(0),  mEnd= new AtomicInteger(1);
	/**
	 * Checked on every iteration of both loops in onDelayWorkTimer, so stop() also halts a drain
	 * already in progress.
	 */
	boolean mStoped = false;
	SmartDnsStats(SmartDnsImpl smartdns){
		m_SmartDns = smartdns;
		mStats = new ConcurrentHashMap<Integer,DnsReqStats>();
		mReqInfos = new ConcurrentHashMap<Integer,DnsReqInfo>();
	}
	
	public void start(){ mStoped = false;}
	public void stop(){mStoped = true;}
	
	/**
	 * Only the first call for an id stores the start timestamp, so the network cost later measured
	 * in DnsReqInfo.setReqInfo runs from the earliest call.
	 */
	public void insertRequestInfo(int rid){
		if(!mReqInfos.containsKey(rid))
			mReqInfos.put(rid, new DnsReqInfo(System.currentTimeMillis()));
	}
	
	/**
	 * When no entry exists yet, the record is created without a start timestamp and its
	 * mNetworkCost stays 0; a later insertRequestInfo for that id does nothing because the key is
	 * present. Example: setRequestInfo(7, ...) followed by insertRequestInfo(7) leaves networkCost
	 * at 0.
	 */
	public void setRequestInfo(int rid, String srv, long firstResRtt, String resPath,int proto){
		if(!mReqInfos.containsKey(rid)){
			mReqInfos.put(rid, new DnsReqInfo(srv,firstResRtt,resPath,proto));
		}else{
			synchronized(SmartDnsStats.this){
				mReqInfos.get(rid).setReqInfo(srv,firstResRtt,resPath,proto);
			}
		}
	}
	
	public DnsReqInfo getRequestInfo(int rid){
		return mReqInfos.get(rid);
	}
	
	/**
	 * A repeated rid replaces the earlier record. The scan window grows by one per call whatever
	 * the rid is, so a record is drained only if its rid falls inside it: after three inserts mEnd
	 * is 4 and rids 1 to 3 are scanned.
	 */
	public void insertRequest(int rid, int rtmout, String host, int netType){
		DnsReqStats stats = new DnsReqStats();
		stats.rid = rid;
		stats.rtmout = rtmout;
		stats.host = host;
		stats.beginMs=System.currentTimeMillis();
		stats.nettype = netType;
		mStats.put(rid,stats);
		mEnd.addAndGet(1);
		mBegin.compareAndSet(0, 1);
	}
	
	/**
	 * req_cost is recomputed as the time since insertRequest set beginMs, and the other values are
	 * copied as given. Unknown ids are ignored, which includes records already drained.
	 */
	public void setRequestRes(int rid, String result, String resPath,long req_cost,String fstSrv,long fstSrvRtt,long networkCost){
		DnsReqStats stat = mStats.get(rid);
		if(stat != null)
			synchronized(stat){
				stat.result = result;
				stat.resPath = resPath;
				stat.req_cost = System.currentTimeMillis() - stat.beginMs;
				stat.fstSrv = fstSrv;
				stat.fstSrvRtt = fstSrvRtt;
				stat.networkCost = networkCost;
			}
	}
	
	/**
	 * Details accumulate in call order; the call is ignored when the record is missing or already
	 * drained.
	 */
	public void setRequestDetai(int rid, DnsReqDetaiStats detail){
		DnsReqStats stats = mStats.get(rid);
		if(stats != null)
			stats.putReqDetail(detail);
	}

	public void onDelayWorkTimer(){
		ArrayList<DnsReqStats> statSends = new ArrayList<DnsReqStats>();
		long now = System.currentTimeMillis();
		int beginRid = mBegin.get();
		int endRid = mEnd.get();
		
		// collect requests older than 30s for reporting
		for(int ridIter = beginRid; ridIter < endRid && ridIter >0 && mStoped == false; ridIter++){
			DnsReqStats stats = mStats.get(ridIter);
			if(stats != null){
				synchronized (stats) {
					// A beginMs of 0 means the record was never stamped. Example: begun at 10000
					// ms and checked at 41000 ms gives 31000 > 30000, so the record is sent.
					if(stats.beginMs != 0 && now-stats.beginMs > 1000*30){
						statSends.add(stats);
						mStats.remove(ridIter);
						mReqInfos.remove(ridIter);
						// Each removal moves the window start up by one, but only if no other
						// thread changed it since the last read; re-reading keeps the next compare
						// based on the current value.
						mBegin.compareAndSet(beginRid, beginRid+1);
						beginRid = mBegin.get();
					}
				}
			}
		}
		
		// Records collected here are already gone from both maps, so any left unsent after stop()
		// are not retried.
		for(DnsReqStats reqStats : statSends){
			if(mStoped)
				break;
			String statstr = reqStats.serilize();
			// First copy goes to StatSrv, with the JSON passed in a "stats" parameter.
			HttpUtil.getHttpURLConnectionXXX(StatSrv, "stats="+statstr);
			Log.i(SDnsCommon.TAG, "Send HTTP Statistic, beginRid="+beginRid+"endRid="+endRid+"json = "+statstr);
			
			// Second copy goes to the metrics server: the metadata travels in the URL query and
			// the same JSON travels as the POST body.
			YYMetricStats.statMsg metricStats = new YYMetricStats.statMsg();
			metricStats._seq= reqStats.rid;
			metricStats._dnsJsonStr = statstr;
			metricStats._client = reqStats.uuid;
			HttpUtil.postHttpURLConnectionXXX(metricStats.getUrl(), metricStats.getContent());
		}
	}
	
	public static class YYMetricStats{
		public static String metriSrvAddr = "http://metrics.example/n";
		
		/**
		 * Holds one metrics message; _ts is fixed when the object is built, and a null _client is
		 * sent as "noimei". toString gives the getUrl query without the server address but with
		 * the JSON appended as "stats".
		 */
		public static class statMsg{
			public  String _caller = "1";
			public  String _called = "2";
			public  int _seq;
			public  String _fmt = "0";
			public  String _client;
			public  String _dnsJsonStr;
			public long _ts = System.currentTimeMillis();
			
			public String toString(){
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append("_client=").append(_client==null?"noimei":_client);
				strBuilder.append("&_caller=").append(_caller);
				strBuilder.append("&_called=").append(_called);
				strBuilder.append("&_seq=").append(_seq);
				strBuilder.append("&_ts=").append(_ts);
				strBuilder.append("&_fmt=").append(_fmt);
				strBuilder.append("&stats=").append(_dnsJsonStr);
				
				return strBuilder.toString();
			}
			
			public String getUrl(){
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append(metriSrvAddr);
				strBuilder.append("?");
				strBuilder.append("_client=").append(_client==null?"noimei":_client);
				strBuilder.append("&_caller=").append(_caller);
				strBuilder.append("&_called=").append(_called);
				strBuilder.append("&_seq=").append(_seq);
				strBuilder.append("&_ts=").append(_ts);
				strBuilder.append("&_fmt=").append(_fmt);
				
				return strBuilder.toString();
			}
			
			/**
			 * Returns the JSON text, or null if it was never set.
			 */
			public String getContent(){
				return _dnsJsonStr;
			}
		}
	}
	
	/**
	 * Per-request record of the first server to answer, its rtt, the result path and protocol,
	 * plus the network time measured from the stored start timestamp.
	 */
	public static class DnsReqInfo{
		public String mFastestSrv = "";
		public long mNetWorkBeginTS = 0;
		public long mFristResRtt = 0;
		public long mNetworkCost = 0;
		public String mResPath = "unknown";
		public boolean mFlag = false;
		public int mProto = 0;
		/**
		 * Only this constructor sets a start timestamp, which lets setReqInfo compute
		 * mNetworkCost.
		 */
		public DnsReqInfo(long beginTs){
			mNetWorkBeginTS = beginTs;
		}
		
		public DnsReqInfo(String srv,long firstResRtt, String resPath,int proto){
			setReqInfo(srv,firstResRtt,resPath,proto);
		}
		
		public void setReqInfo(String srv,long firstResRtt, String resPath,int proto){//只记录第一次
			if(!mFlag){
				mFlag = true;
				mFastestSrv = srv;
				mFristResRtt = firstResRtt;
				mResPath = resPath;
				mProto = proto;
				// Records built by the second constructor have a start of 0, so their mNetworkCost
				// stays 0.
				if(mNetWorkBeginTS != 0)
					mNetworkCost = System.currentTimeMillis() - mNetWorkBeginTS;
			}
		}
	}
	
	/**
	 * uuid, version and nio are snapshotted when the record is created; nio is 1 if NetMgr
	 * reported itself available at that moment.
	 */
	public static class DnsReqStats{
		public int rid = 0;
		public String host = "";
		public int rtmout = 0;
		public String result = "";
		public String platform = "android";
		public String uuid = SDnsCommon.mUUid.get();
		public int nettype = 1;
		public String version = SmartDnsVersion.sdkVersion;
		public long beginMs =0; 
		public String resPath = "";
		public long req_cost = 0; 
		public String fstSrv = null;
		public long fstSrvRtt = 0;
		public long networkCost = 0;
		public long nio = NetMgr.getInstance().isAvaible() == true?  1:0;
		public JSONArray reqs_detail = new JSONArray();
		
		public Object getLock(){return platform;}
		/**
		 * uuid and fstSrv are left out when null, and a JSONException is printed while whatever
		 * was already added is still returned.
		 */
		public String serilize(){
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("rid", rid);
				jobj.put("host", host);
				jobj.put("rtmout", rtmout);
				jobj.put("result", result); 
				jobj.put("platform", platform);
				if(uuid != null)
					jobj.put("uuid", uuid);
				jobj.put("nettype", nettype);
				jobj.put("version", version);
				jobj.put("resPath", resPath);
				jobj.put("req_cost", req_cost);
				if(fstSrv != null)
					jobj.put("fstSrv", fstSrv);
				jobj.put("fstSrvRtt", fstSrvRtt);
				jobj.put("networkCost", networkCost);
				jobj.put("nio", nio);
				// Takes the same lock putReqDetail holds while appending.
				synchronized (reqs_detail) {
					jobj.put("reqs_detail", reqs_detail);	
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return jobj.toString();
		}
		
		/**
		 * Null details are ignored; each detail is converted to JSON at call time, so later
		 * changes to that object are not reflected.
		 */
		public void putReqDetail(DnsReqDetaiStats stats){
			if(stats != null)
			synchronized (reqs_detail) {
				reqs_detail.put(stats.serialize());
			}
		}
	}

	/**
	 * One sub-request attempt; srv, res and msg are left out of the JSON when null.
	 */
	public static class DnsReqDetaiStats{
		public String reqType = "";
		public String srv = null;
		public String res  = null;
		public String msg = null;
		public long cost = 0;
		//only yydns
		public int retryCnt = 0;
		
		public  JSONObject serialize(){
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("reqType", reqType);
				if(srv!=null)
					jobj.put("srv", srv);
				if(res != null)
					jobj.put("res", res);
				if(msg != null)
					jobj.put("msg", msg);
				jobj.put("cost",cost);
				// retryCnt is written only when reqType is exactly "yyudp".
				if(reqType.equals("yyudp"))
					jobj.put("retryCnt", retryCnt);
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			return jobj;
		}
	}
}
