/*
 * Runs one name lookup for a host against one HTTP DNS server and, when that fails, the platform
 * resolver, storing the resulting IPs in the database reached through SmartDnsImpl and recording
 * per-request stats. queryByHttpDns fetches the reply, handleHttpJson parses it, and
 * switchToGetHostByName asks the controller so that only one resolver fallback runs per request
 * id. queryByHostName is the entry the controller uses when it schedules the resolver lookup on
 * its own. Both entries call notifyAll on the shared waiter once IPs are stored. Each instance
 * accumulates its results in m_jStats, which queryByHttpDns hands to the stats object at the end.
 */
package com.privonix.smartdns;

import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDnsRequest
{
	private String mHost;
	private String mHttpDns;
	private int mrid;
	private SmartDnsImpl  mSmartDns;
	/**
	 * Per-request record filled by the methods below under httpDns, httpCost, httpRes, msg, cdn,
	 * getApiRes and getApiCost, then passed to the stats object by queryByHttpDns.
	 */
	JSONObject m_jStats;
	private SmartDnsRequestCtrl mCtrl;

	SmartDnsRequest( SmartDnsImpl smartDns,
					 String host,
					 String httpDns,
					 int rid,
					 SmartDnsRequestCtrl ctrl )
	{
		mHost = host;
		mHttpDns = httpDns;
		mSmartDns = smartDns;
		m_jStats = new JSONObject( );
		setRid( rid );
		mCtrl = ctrl;
	}

	/**
	 * Parses the HTTP DNS reply by its integer status. Status 1 carries an IP list in message plus
	 * optional carrier info, 0 carries a failure text in message, and 2 carries a CDN payload
	 * handled by SmartDnsCdn. Any other status counts as failure, with the status number as msg.
	 * Returns true only when IPs were stored or the CDN step succeeded, and writes httpRes and msg
	 * into m_jStats on the way out.
	 */
	private  boolean handleHttpJson( String  jsonStr  )
	{
		boolean request_result = true;
		String httpRes = "res_success";
		// Defaults describe success; every failure branch below overwrites them.
		String msg = new String( "10000" );
		int ret_status;
		try
		{
			JSONObject jsonObj = new JSONObject( jsonStr );
			ret_status = jsonObj.getInt( "status" );
			if( ret_status == 1 )      //success
			{
				// getJSONArray and getString throw JSONException when message is missing or not an
				// array of strings, which lands in the catch below as res_json_exception.
				JSONArray messages = jsonObj.getJSONArray( "message" );
				ArrayList<String> ips = new ArrayList<String>();
				int size = messages.length();
				for( int i = 0; i < size; i++ )
					ips.add( messages.getString( i ));

                // Carrier label passed with the IPs to InsertIPs; it keeps this default unless
                // dns_isp is present.
                String isp = "ISP_UNKNWON";

			    // optJSONObject and optString return null when a key is missing. A reply without
			    // "results", "result", "user_isp", "user_ip" or "dns_isp" therefore skips that
			    // part, and the IPs already collected are still stored.
			    JSONObject results = jsonObj.optJSONObject("results");
                if(results != null)
                {
                    JSONObject result = results.optJSONObject("result");
                    if(result != null)
                    {
                        // user_isp changes the SmartDnsImpl-wide carrier through setIsp; a value
                        // matching none of the four substrings leaves it unchanged.
                        String user_isp = result.optString("user_isp", null);
                        if( user_isp != null )
                        {
                            Log.i( SDnsCommon.TAG, "user_isp=" + user_isp );
                            if ( user_isp.contains("DianXin") )
                            {
								mSmartDns.setIsp("ISP_DianXin");
                                Log.i(SDnsCommon.TAG, "user_isp=CTL" );
                            }
                            else if ( user_isp.contains("JiaoYuWang") )
                            {
                                mSmartDns.setIsp("ISP_JiaoYuWang");
                                Log.i( SDnsCommon.TAG, "user_isp=ISP_EDU" );
                            }
                            else if ( user_isp.contains("LianTong" ))
                            {
                                mSmartDns.setIsp("ISP_LianTong");
                                Log.i( SDnsCommon.TAG, "user_isp=ISP_CNC" );
                            }
                            else if( user_isp.contains("YiDong" ))
                            {
                                mSmartDns.setIsp("ISP_YiDong");
                                Log.i( SDnsCommon.TAG, "user_isp=ISP_CMC" );
                            }
                        }
                        String user_ip = result.optString("user_ip", null);
                        if( user_ip != null )
                            mSmartDns.getDatabase().setUserWanIP( user_ip );

                        // Unlike user_isp, dns_isp does not touch SmartDnsImpl. Its normalised
                        // label is only passed to InsertIPs for these IPs, and a value matching no
                        // substring is passed on as received.
                        isp = result.optString("dns_isp", null);
                        if( isp == null )
                            isp = "ISP_UNKNWON";
                        else
                        {
                            Log.i( SDnsCommon.TAG, "dns_isp=" + isp );
                            if ( isp.contains("DianXin") )
                            {
                                Log.i(SDnsCommon.TAG, "dns_isp=CTL" );
                                isp = "ISP_DianXin";
                            }
                            else if ( isp.contains("JiaoYuWang") )
                            {
                                Log.i(SDnsCommon.TAG, "user_isp=ISP_EDU" );
                                isp = "ISP_JiaoYuWang";
                            }
                            else if ( isp.contains("LianTong" ))
                            {
                                Log.i(SDnsCommon.TAG, "user_isp=ISP_CNC" );
                                isp = "ISP_LianTong";
                            }
                            else if( isp.contains("YiDong" ))
                            {
                                Log.i(SDnsCommon.TAG, "user_isp=ISP_CMC" );
                                isp = "ISP_YiDong";
                            }
                        }
                    }
                }

				// A returned count of zero or less is treated as no valid IP, so the request fails
				// and queryByHttpDns falls back to getHostByName.
				int cnt = mSmartDns.getDatabase( ).InsertIPs( mHost, ips, true, isp );
				if( cnt <= 0 )
				{
					request_result = false;
					Log.i(SDnsCommon.TAG, "handleHttpJson shit message, status field is 1, but no valid ip in messages filed" );
					msg = new String( "no valid ip" );
					httpRes = "res_fail";
				}
				else
				{
					msg = Integer.valueOf(cnt).toString( );
    				// Credits this server as the one that answered for the request id. The status
    				// 2 branch does the same before it knows whether the CDN step succeeds.
    				mSmartDns.getStats().setFastResSrvForRequest(mrid, mHttpDns);
				}
			}
			else if(    ret_status == 0 )     //fail
			{
				request_result = false;
				httpRes = "res_fail";
				msg = jsonObj.getString( "message" );
				Log.i( SDnsCommon.TAG, "handleHttpJson fail, err msg =" + msg  + "rid=" + getRid());
			}
			else if( ret_status == 2 )
			{
				request_result = true;
				mSmartDns.getStats().setFastResSrvForRequest(mrid, mHttpDns);
				JSONArray messages = jsonObj.getJSONArray( "message" );
				// Status 2 hands the message array, serialised back to text, to SmartDnsCdn
				// together with the request id and host. Its requestStats is stored under cdn
				// whether or not the step succeeded.
				SmartDnsCdn.CdnRes resCdn = SmartDnsCdn.process( mrid, messages.toString( ), mHost );
				m_jStats.put("cdn", resCdn.requestStats);
				if( resCdn.bSucess )
				{
					httpRes = "res_success";
					msg = Integer.valueOf(resCdn.cnt).toString( );
				}
				else
				{
					Log.i( SDnsCommon.TAG, "cann't resolve host via CDN, errmsg=" + resCdn.requestStats );
					httpRes = "res_fail";
					request_result = false;
				}
			}
			else
			{
				request_result = false;
				httpRes = "res_fail";
				// Example: status 3 leaves msg as "3".
				msg = Integer.valueOf(ret_status).toString( );
			}
		}
		catch(JSONException e )
		{
			// A malformed reply, or a missing field in any branch, ends here, so the request
			// reports failure.
			msg = new String( "res_json_exception" );
			e.printStackTrace();
			request_result = false;
			httpRes = "res_fail";
		}
		try
		{
			m_jStats.put("httpRes", httpRes);
			m_jStats.put("msg", msg);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		return request_result;
	}

	/**
	 * Resolves mHost with the platform resolver and returns true only when it gave at least one
	 * address, after storing those addresses with the carrier label ISP_UNKOWN. The resolver's
	 * cost is recorded on both outcomes, and a JSONException from put propagates to the caller.
	 */
	private boolean getHostByName( )
	    	throws JSONException
	{
		long t_begin = System.currentTimeMillis();
		boolean  bRet = false;

		try
		{
			InetAddress[] addresses = InetAddress.getAllByName(mHost);
			if( addresses.length > 0 )
			{
				ArrayList <String> list = new ArrayList<String>();
				for (InetAddress address : addresses) {
					list.add( address.getHostAddress());
				}
				mSmartDns.getDatabase().InsertIPs( mHost, list, false, "ISP_UNKOWN" );
				Log.i(SDnsCommon.TAG, "finish gethostbyname: name=" + mHost + " addr=" + addresses.toString());
				m_jStats.put("getApiRes", Integer.valueOf(list.size()).toString( ));
				m_jStats.put("getApiCost", System.currentTimeMillis() - t_begin);
				// kGetHostbyName is recorded as the answering source for this request id.
				mSmartDns.getStats().setFastResSrvForRequest(mrid, "kGetHostbyName");
				bRet = true;
			}
		} catch (UnknownHostException e)
		{
			Log.i(SDnsCommon.TAG, "InetAddress.getByName exception, name=" + mHost );
			e.printStackTrace();
			m_jStats.put("getApiRes", "UnknownHostException");
			m_jStats.put("getApiCost", System.currentTimeMillis() - t_begin);
		}

		return bRet;
	}

	/**
	 * Runs on a pool thread, and waiter is the object the requesting thread waits on. bSwitch
	 * governs the fallback only after a timeout: a reply that fails handleHttpJson always goes to
	 * switchToGetHostByName, which the controller still limits to one lookup per request id.
	 */
	public void queryByHttpDns(final Integer waiter, final boolean bSwitch)
	{
		long http_rtt = -1;
		boolean hostDone = false;
		long t_begin = System.currentTimeMillis();
		Log.i( SDnsCommon.TAG, "SmartDnsRequest.run begin, time=" + System.currentTimeMillis( ) + " tid=" + Thread.currentThread( ).getId( ) +
				" rid =" + getRid( ) + " httpDns=" + mHttpDns);
		// A null result is treated as a timeout or transport failure.
		String httpRes = SDnsCommon.getHttpURLConnectionResult(mHttpDns, "?dns=" + mHost, null );
		try
		{
			m_jStats.put( "httpDns", mHttpDns );
			if (httpRes != null) {
				Log.i(SDnsCommon.TAG, "res: " + httpRes + " host=" + mHost + " httpdns=" + mHttpDns + " rid=" + getRid( ));
				http_rtt = System.currentTimeMillis() - t_begin;
				m_jStats.put("httpCost", http_rtt );
				if (handleHttpJson(httpRes)){
					hostDone = true;
				}
				else
					hostDone = switchToGetHostByName( );
			}
			else //( httpRes == null )
			{
				m_jStats.put("httpRes", "unres_timeout");
				m_jStats.put("msg", "0");
				if ( bSwitch )
					hostDone =switchToGetHostByName( );
			}

		}catch (JSONException e)
		{
			e.printStackTrace();
		}
		// Notification comes after the lookup finishes, so a woken thread finds the IPs already
		// inserted.
		if( hostDone )
		{
			synchronized (waiter)
			{
				Log.i(SDnsCommon.TAG, "SmartDnsRequest.run notify , time=" + System.currentTimeMillis( ));
				waiter.notifyAll( );
			}
		}
		// Stats are published on every path, including failures. The RTT is published only when a
		// reply arrived, since http_rtt stays -1 otherwise.
		mSmartDns.getStats().setRequestDetai( getRid( ), m_jStats );
		if( http_rtt != -1 )
			mSmartDns.getStats().setFastHttpRttForRequest(mrid, (int)http_rtt);
		SmartDnsCdn.clear();
	}

	/**
	 * Asks the controller whether the resolver fallback for mrid was already claimed.
	 * isSwitchFinished claims it atomically, so among requests sharing an id only the first caller
	 * runs getHostByName. When no status is registered for the id, it also reports finished and no
	 * lookup runs.
	 */
	private boolean switchToGetHostByName( )
		throws JSONException
	{
		boolean bSuccess = false;
		if (mCtrl.isSwitchFinished(mrid))
			Log.i(SDnsCommon.TAG, "gethostbyname for rid " + mrid + "is assigned, so return now");
		else
			bSuccess = getHostByName( );
		return bSuccess;
	}

	/**
	 * Entry for the resolver task dispatched by SmartDnsRequestCtrl.onSendTimer. Unlike
	 * switchToGetHostByName, it does not check isSwitchFinished, and the rid parameter is only
	 * logged.
	 */
	public void queryByHostName(Object waiter,  int rid )
	{
		Log.i(SDnsCommon.TAG, "assigned gethostbyname for rid " + rid);
		try
		{
			if( getHostByName( ))
			{
				synchronized (waiter)
				{
					Log.i(SDnsCommon.TAG, "SmartDnsRequest.run notify , time=" + System.currentTimeMillis());
					waiter.notifyAll( );
				}
			}
		}catch( JSONException e )
		{
			e.printStackTrace( );
		}
	}

	public int getRid() {
		return mrid;
	}

	public void setRid(int rid) {
		this.mrid = rid;
	}
}
