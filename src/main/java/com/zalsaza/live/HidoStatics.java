/*
 * Turns media quality events into key-value reports for the statistics SDK. HidoStatisInit must
 * run once before any sendToHidoStatis overload, because every overload calls
 * reportStatisticContent on the API object that init creates, and that field is null until then.
 * Each overload puts the event's identifying fields first. It then passes the event's integer maps
 * through fillContent, which renames numeric keys through a MediaStaticsItem table, and finally
 * reports the content under a name fixed for that event type.
 */
package com.zalsaza.live;

import android.content.Context;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;
import com.yy.hiidostatis.defs.StatisAPI;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

public class HidoStatics {
    /**
     * Null until HidoStatisInit runs; no send method checks it before use.
     */
    private StatisAPI statisAPI = null;
    
    public void HidoStatisInit(Context ctx)
    {
        // The null check makes repeated init calls do nothing, so the option and the API object
        // are built only once per instance.
        if (statisAPI == null)
        {
            StatisOption option = new StatisOption();
            option.setAppkey("YOUR_HIIDO_APPKEY");
            statisAPI = HiidoSDK.instance().createNewStatisApi();
            statisAPI.init(ctx, option);
        }
    }
    
    public void sendToHidoStatis(MediaEvent.METStaticVideoQuality evt) {
        StatisContent content = new StatisContent();
        content.put("appid", evt.appid);
        content.put("uid", evt.uid);
        // Booleans are sent as the strings "1" and "0" rather than as true or false.
        content.put("isp2pmode", (evt.isP2pMode == true) ? "1" : "0");
        content.put("b5mincycle", (evt.b5MinCycle == true) ? "1" : "0");
        content.put("usergroupid", evt.userGroupId);
        content.put("streamid", evt.streamId);
        // The three maps go into the same content in this order, and all of them are translated
        // through the same key table.
        fillContent(MediaStaticsItem.QualityStatisticsReportKeyMap, content, evt.m_extMap);
        fillContent(MediaStaticsItem.QualityStatisticsReportKeyMap, content, evt.m_staticsMap);
        fillContent(MediaStaticsItem.QualityStatisticsReportKeyMap, content, evt.m_nonZeroMap);
        statisAPI.reportStatisticContent("pvideoqualitystatist", content.copy(), false, false);
    }

    public void sendToHidoStatis(MediaEvent.METStaticAudioQuality evt) {
        StatisContent content = new StatisContent();
        content.put("appid", evt.appid);
        content.put("uid", evt.uid);
        content.put("sid", evt.sid);
        content.put("subsid", evt.subSid);
        content.put("reportseqnum", evt.reportSeqnum);
        fillContent(MediaStaticsItem.MAudio20sStaticsKeyMap, content, evt.m_mapBaseStaticsList);
        fillContent(MediaStaticsItem.MAudio20sStaticsKeyMap, content, evt.m_mapUidVecMapPlayStaticsList);
        statisAPI.reportStatisticContent("paudio20squalitystat", content.copy(), false, false);
    }

    public void sendToHidoStatis(MediaEvent.METStaticFirstPlayQuality evt) {
        StatisContent content = new StatisContent();
        content.put("appid", evt.appid);
        content.put("uid", evt.uid);
        content.put("sid", evt.sid);
        content.put("subsid", evt.subSid);
        content.put("reportseqnum", evt.reportSeqnum);
        // proxyPort arrives as a byte array and is decoded as UTF-8; if the charset lookup throws,
        // the proxyport field is left out and the report is still sent.
        try {
			String proxyPort = new String(evt.proxyPort, "UTF-8");
			content.put("proxyport", proxyPort);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        fillContent(MediaStaticsItem.MFirstMediaStaticsKeyMap, content, evt.m_mapBaseStaticsList);
        fillContent(MediaStaticsItem.MFirstMediaStaticsKeyMap, content, evt.m_mapFirstMediaStatics);
        statisAPI.reportStatisticContent("pfirstplaystatist",  content.copy(), false, false);
    }
    
    /**
     * Unlike the other overloads, this one sends uappid instead of appid and adds a third map of
     * app-level first-video values.
     */
    public void sendToHidoStatis(MediaEvent.METStaticFirstVideoPlayQuality evt) {
        StatisContent content = new StatisContent();
        content.put("uid", evt.uid);
        content.put("sid", evt.sid);
        content.put("subsid", evt.subSid);
        content.put("reportseqnum", evt.reportSeqnum);
        content.put("uappid", evt.uAppid);
        try {
			String proxyPort = new String(evt.proxyPort, "UTF-8");
			content.put("proxyport", proxyPort);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        fillContent(MediaStaticsItem.MFirstMediaStaticsKeyMap, content, evt.m_mapBaseStaticsList);
        fillContent(MediaStaticsItem.MFirstMediaStaticsKeyMap, content, evt.m_mapFirstMediaStatics);
        fillContent(MediaStaticsItem.MFirstMediaStaticsKeyMap, content, evt.m_mapAppFirstVideoStatics);
        statisAPI.reportStatisticContent("pfirstplayvideostati",  content.copy(), false, false);
    }
    public void sendToHidoStatis(MediaEvent.METStaticAudioUploadQuality evt) {
        StatisContent content = new StatisContent();
        content.put("appid", evt.appid);
        content.put("uid", evt.uid);
        content.put("sid", evt.sid);
        content.put("subsid", evt.subSid);
        content.put("reportseqnum", evt.reportSeqnum);
        fillContent(MediaStaticsItem.MAudio20sStaticsKeyMap, content, evt.m_mapUploadStaticsList);
        statisAPI.reportStatisticContent("paudiouploadstatic", content.copy(), false, false);
    }

    public void sendToHidoStatis(MediaEvent.METStaticVideoUploadQuality evt) {
        StatisContent content = new StatisContent();
        content.put("appid", evt.appid);
        content.put("uid", evt.uid);
        content.put("isp2pmode", (evt.isP2pMode == true) ? "1" : "0");
        content.put("b5mincycle", (evt.b5MinCycle == true) ? "1" : "0");
        content.put("usergroupid", evt.userGroupId);
        content.put("streamid", evt.streamId);
        fillContent(MediaStaticsItem.QualityStatisticsReportKeyMap, content, evt.m_extMap);
        fillContent(MediaStaticsItem.QualityStatisticsReportKeyMap, content, evt.m_staticsMap);
        fillContent(MediaStaticsItem.QualityStatisticsReportKeyMap, content, evt.m_nonZeroMap);
        statisAPI.reportStatisticContent("pvideouploadstatic", content.copy(), false, false);
    }

    /**
     * Sends only the mapped audio KPI values, with no identifying fields around them.
     */
    public void sendToHidoStatis(MediaEvent.METStatic5minKpiQuality evt) {
        StatisContent content = new StatisContent();
        fillContent(MediaStaticsItem.MAudio5MinKpiStaticsKeyMap, content, evt.m_mapAudioStaticsKves);
        statisAPI.reportStatisticContent("p5minkpistatic", content.copy(), false, false);
    }

    /**
     * Copies each entry of staticsValueMap into content under the name that staticsKeyMap gives
     * for its integer key, lowercased; entries whose key has no name are dropped. For example,
     * with staticsKeyMap {3: "RttAvg"} and values {3: 40, 9: 1}, content receives rttavg=40 and
     * nothing for key 9. staticsValueMap must not be null, since its entry set is read at once.
     */
    public void fillContent(Map<Integer, String> staticsKeyMap,StatisContent content ,Map<Integer, Integer> staticsValueMap)
    {
         Iterator<Map.Entry<Integer , Integer>> it = staticsValueMap.entrySet().iterator();
         while(it.hasNext())
         {
             Map.Entry<Integer , Integer> entry = it.next();
             Object key = entry.getKey();
             Object val = entry.getValue();
             // The key and the value round-trip through toString and parseInt, which gives back
             // the same int for Integer entries.
             int searchKey = Integer.parseInt(key.toString());
             String HidoKey = staticsKeyMap.get(searchKey);
             if (HidoKey != null)
                 HidoKey = HidoKey.toLowerCase();
             if(HidoKey != null)
                 content.put(HidoKey, Integer.parseInt(val.toString()));
         }
    }
    
}
