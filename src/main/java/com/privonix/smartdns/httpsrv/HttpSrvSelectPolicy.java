/*
 * Builds ordered server lists for a query on top of HttpSrvMgr. For one ISP it leads with that
 * ISP's best-scored server followed by random ones. For the other ISPs it merges their lists by
 * interleaving. Both methods log when building takes more than 3 ms.
 */
package com.privonix.smartdns.httpsrv;

import android.util.Log;

import java.util.ArrayList;

public class HttpSrvSelectPolicy {
	public HttpSrvMgr mSrvMgr;
	
	public HttpSrvSelectPolicy(HttpSrvMgr srvMgr)
	{
		mSrvMgr = srvMgr;
	}

	public ArrayList<String> makeSrvListByIsp(String isp, int max)
	{
		long begin = System.currentTimeMillis();
		ArrayList<String> ret = null;
		if (isp == null || isp.equals("ISP_UNKNWON") || max <= 0) {
			return ret;
		}
		
		// A scoreCnt of 1 puts the top-scored server first and fills the rest at random, so the
		// leader is stable while the others rotate.
		ret  = mSrvMgr.getByScoreAndIsp(max, 1, isp);
		
		long end = System.currentTimeMillis();
		long cost = end - begin;
		if (cost > 3) {
			Log.i("smartdns", "HttpSrvSelectPolicy.makeSrvListByIsp cost="+ cost +" isp="+ isp);
		}
		
		return ret;
	}
	
	public ArrayList<String> makeSrvListExcluIsp(String isp, int everyMax)
	{
		long begin = System.currentTimeMillis();
		ArrayList<String> ret = new ArrayList<String> ();

		ArrayList<String> ctlArrayList = new ArrayList<String>();
		// With a null isp, all four lists stay empty and the method returns an empty list.
		if (isp != null && !isp.equals("ISP_DianXin")) {
			ctlArrayList = makeSrvListByIsp("ISP_DianXin", everyMax);
		}
		
		ArrayList<String> cncArrayList = new ArrayList<String>();
		if (isp != null && !isp.equals("ISP_LianTong")) {
			cncArrayList = makeSrvListByIsp("ISP_LianTong", everyMax);
		}
		
		ArrayList<String> cmcArrayList = new ArrayList<String>();
		if (isp != null && !isp.equals("ISP_YiDong")) {
			cmcArrayList = makeSrvListByIsp("ISP_YiDong", everyMax);
		}
		
		ArrayList<String> eduArrayList = new ArrayList<String>();
		if (isp != null && !isp.equals("ISP_JiaoYuWang")) {
			eduArrayList = makeSrvListByIsp("ISP_JiaoYuWang", everyMax);
		}
		
		// Interleaves by index across the ISPs. For example, with isp ISP_DianXin, everyMax 2 and
		// one server for ISP_JiaoYuWang, the result is cnc0, cmc0, edu0, cnc1, cmc1.
		for(int i = 0; i < everyMax; i++) {
			if(ctlArrayList != null && ctlArrayList.size() >i) {
				ret.add(ctlArrayList.get(i));
			}
			
			if(cncArrayList != null && cncArrayList.size() >i) {
				ret.add(cncArrayList.get(i));

			}
			
			if(cmcArrayList != null && cmcArrayList.size() >i) {
				ret.add(cmcArrayList.get(i));
				
			}
			
			if(eduArrayList != null && eduArrayList.size() >i) {
				ret.add(eduArrayList.get(i));
			}
		}
		
		long end = System.currentTimeMillis();
		long cost = end - begin;
		
		if (cost > 3) {
			Log.i("smartdns", "HttpSrvSelectPolicy.makeSrvListExcluIsp cost="+ cost);
		}
		
		return ret;
	}
	
}
