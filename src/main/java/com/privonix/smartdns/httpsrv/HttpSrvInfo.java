/*
 * Keeps the scores of one HTTP DNS server, with one score object per network it was measured on.
 * Round-trip times go in through addRtt and scores come out through getScore. storeInfo and
 * restore turn the per-network scores into bytes and back again. Every access to the shared map
 * holds this object's monitor, so RTT updates, score reads and persistence can run on different
 * threads.
 */
package com.privonix.smartdns.httpsrv;

import android.util.Log;

import com.privonix.smartdns.SDnsCommon;
import com.privonix.smartdns.score.IScoreCalulator;
import com.privonix.smartdns.score.RttScoreCalulator;
import com.privonix.smartdns.util.Marshallable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpSrvInfo {

	public String                                 mIsp;
	public String                                 mServerAddr;
	/**
	 * Maps each network to its score object. A network gets an entry the first time it records an
	 * RTT or is restored. Access it only while holding this object's monitor.
	 */
	public HashMap<SDnsCommon.NetworkHPInfo, IScoreCalulator> mNetworkHPInfoScoreMap = null;
	
	public HttpSrvInfo(String isp, String srv)
	{
		mNetworkHPInfoScoreMap = new HashMap<SDnsCommon.NetworkHPInfo, IScoreCalulator>();
		mIsp = new String(isp);
		mServerAddr = new String(srv);
	}
	
	public void addRtt(SDnsCommon.NetworkHPInfo networkInfo, SDnsCommon.Rtt rtt)
	{
		IScoreCalulator scoreCaltor = null;
		synchronized(this) {
			scoreCaltor = mNetworkHPInfoScoreMap.get(networkInfo);
			// Lookup and insert share one lock, so two threads adding the first RTT for the same
			// network still end up with one calculator.
			if (scoreCaltor == null) {
				scoreCaltor = new RttScoreCalulator();
				mNetworkHPInfoScoreMap.put(networkInfo, scoreCaltor);
			}
		}
		// The RTT is fed in after the lock is released, so the calculator's own addRtt carries no
		// protection from this lock.
		scoreCaltor.addRtt(rtt);
	}
	
	public long   getScore(SDnsCommon.NetworkHPInfo networkInfo)
	{
		synchronized(this) {
			IScoreCalulator scoreCaltor = mNetworkHPInfoScoreMap.get(networkInfo);
			// 1000 is the score for a network with no measurements, so unmeasured servers still
			// sort against measured ones.
			if (scoreCaltor == null)
				return 1000L;
			else
				return scoreCaltor.getScore();
		}
	}
	
	public synchronized byte[] storeInfo()
	{
		byte[] ret = null;
		Log.i("smartdns", "HttpSrvInfo storeInfo begin, http="+ mServerAddr);
		// With no networks there is nothing to persist and null is returned; HttpSrvMgr.store
		// writes that null as the entry's bytes.
		if (mNetworkHPInfoScoreMap.size() == 0) {
			Log.i("smartdns", "HttpSrvInfo storeInfo end, http="+ mServerAddr + " has no score container");
			return ret;
		}
		
		try
		{
			Marshallable m = new Marshallable(true);
			// Layout is a count, then for each network its key bytes followed by its score as
			// int64; restore reads the same order.
			m.pushInt(mNetworkHPInfoScoreMap.size());
		    Iterator <Map.Entry<SDnsCommon.NetworkHPInfo, IScoreCalulator>> iter = mNetworkHPInfoScoreMap.entrySet().iterator();  
		    while(iter.hasNext())  
		    {  
		        Map.Entry<SDnsCommon.NetworkHPInfo, IScoreCalulator> entry = iter.next();
		        m.pushBytes(entry.getKey().getBytes());
		        m.pushInt64(entry.getValue().getScore());
		        Log.i("smartdns", "HttpSrvInfo storeInfo, http="+ mServerAddr + " networkInfo="+ entry.getKey().toString() + " score=" + entry.getValue().getScore());
		    }
			ret = m.marshall();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i("smartdns", "HttpSrvInfo storeInfo end, http="+ mServerAddr
				+ " ret=" + (ret == null ? "null" : ret.length));
		
		return ret;
	}
	
	public synchronized void restore(byte[] info)
	{
		if (info == null || info.length == 0)
			return;
		
		Log.i("smartdns", "HttpSrvInfo restore begin, http="+ mServerAddr
				+ " info.len=" + info.length);
		
		IScoreCalulator scoreCaltor = null;
		try
		{
			Marshallable m = new Marshallable(false);
			m.unmarshall(info);
			int size = m.popInt();
			for (int i = 0; i < size; i++) {
				SDnsCommon.NetworkHPInfo hopInfo = new SDnsCommon.NetworkHPInfo(m.popBytes());
				long score = m.popInt64();
				scoreCaltor = mNetworkHPInfoScoreMap.get(hopInfo);
				if (scoreCaltor == null) {
					scoreCaltor = new RttScoreCalulator();
					mNetworkHPInfoScoreMap.put(hopInfo, scoreCaltor);
					Log.i("smartdns", "HttpSrvInfo storeInfo, http="+ mServerAddr + " networkInfo="
							+ hopInfo.toString() + " score=" + score);
				}
				// A calculator that already exists has its score overwritten by the stored value
				// instead of being merged with it.
				scoreCaltor.setScore(score);
			}
		} catch (Exception e) {
			// Entries read before a malformed field stay applied, so a failed restore can leave a
			// partial set of scores.
			e.printStackTrace();
		}
		
		// The score logged here is that of the last entry processed, not a summary.
		Log.i("smartdns", "HttpSrvInfo restore end, http="+ mServerAddr
				+ " score=" + (scoreCaltor == null ? "null" : scoreCaltor.getScore()));
	}
}
