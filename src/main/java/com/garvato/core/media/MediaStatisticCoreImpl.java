/*
 * Collects per-stream video statistics from the media layer and sends one record per qualifying
 * stream to the statistic core under the "mobyyvideostatistics" event. Viewer reports rely on
 * shared state: onMediaVideoStart records each stream's start time and onMediaVideoStop removes
 * it, so a viewer stream is reported only between those two events. reportVideoWatchStatistic and
 * reportMobileLiveStatistic each walk their message's stream map and drop incomplete or
 * out-of-range samples. For each stream that passes, they fill a StatisContent with device,
 * channel and rate fields and pass it to report. Small helpers unpack the packed integers from the
 * stat maps into IP, resolution and uid values.
 */
package com.garvato.core.media;

import android.os.Build;

import com.duowan.mobile.media.H264DecRender;
import com.norletix.video.MediaVideoMsg;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.inner.implementation.CommonFiller;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.core.VideoEncoderCore;
import com.yy.mobile.hardwareencoder.core.gles.GpuPowerUtils;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上报视频流相关统计
 */
public class MediaStatisticCoreImpl extends AbstractBaseCore implements IMediaStatisticCore {
    
    /**
     * Maps stream id to the wall-clock millis at which that stream started; it both gates which
     * viewer streams are reported and supplies the first half of their identifier.
     */
    private Map<Long, Long> mStreamStartTimeMap;

    public MediaStatisticCoreImpl() {
        // Registers this object for core events so that the @CoreEvent methods below receive
        // stream start and stop notifications.
        CoreManager.addClient(this);
        mStreamStartTimeMap = new HashMap<>();
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoStart(YYVideoStreamInfo streamInfo, List<YYVideoStreamInfo> streamInfos) {
        // Starting the same stream id again overwrites the earlier time, so each start of a stream
        // produces a fresh identifier.
        mStreamStartTimeMap.put(streamInfo.streamId, System.currentTimeMillis());
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoStop(YYVideoStreamInfo streamInfo) {
        // Once the entry is removed, viewer stats for this stream are skipped until it starts
        // again.
        mStreamStartTimeMap.remove(streamInfo.streamId);
    }

    @Override
    public void reportVideoWatchStatistic(MediaVideoMsg.VideoViewerStatInfo videoViewerStatInfo) {
        if (videoViewerStatInfo == null || videoViewerStatInfo.statMap == null || videoViewerStatInfo.streamMap == null) {
            return;
        }
        // Read once from the message-wide stat map and shared by every stream record; a missing
        // key gives "", which the check further down treats as no IP.
        final String serverIP = getIpString(videoViewerStatInfo.statMap.get(MediaVideoMsg.VideoViewerStatKey.MST_VIEWER_VP_IP));
        if (FP.size(videoViewerStatInfo.streamMap) <= 0) {
            return;
        }

        for (Long streamId : videoViewerStatInfo.streamMap.keySet()) {
            MediaVideoMsg.StreamStatInfo streamStatInfo = videoViewerStatInfo.streamMap.get(streamId);
            if (streamStatInfo == null) {
                continue;
            }
            Map<Integer, Integer> streamStatMap = streamStatInfo.dataMap;
            if (FP.size(streamStatMap) <= 0) {
                continue;
            }
            // Skips streams that never started or have already stopped, since there is no start
            // time to build the identifier from.
            Long streamStartTime = mStreamStartTimeMap.get(streamId);
            if (streamStartTime == null) {
                continue;
            }

            final String decodeResolution = getResolutionStr(streamStatMap.get(MediaVideoMsg.ViewerStreamKey.MST_VIDEO_DECODE_RESOLUTION));
            final int decodeVideoFrameRate = getValue(streamStatMap.get(MediaVideoMsg.ViewerStreamKey.MST_VIDEO_DECODE_FRAMERATE));
            final int decodeVideoBitRate = getValue(streamStatMap.get(MediaVideoMsg.ViewerStreamKey.MST_VIDEO_DECODE_BITRATE));
            final int recvBitRate = getValue(streamStatMap.get(MediaVideoMsg.ViewerStreamKey.MST_RECV_BIT_RATE));
            // Both traffic totals come from the message-wide map, so every stream would carry the
            // same numbers; they are attached below only for the top-mic stream.
            final int downbytes = getValue(videoViewerStatInfo.statMap.get(MediaVideoMsg.VideoViewerStatKey.MST_ALL_RECV_PACKET_FLOW));
            final int downFormYYServiceBytes = getValue(videoViewerStatInfo.statMap.get(MediaVideoMsg.VideoViewerStatKey.MST_FROM_SERVER_PACKET_FLOW));

            // Drops a sample whose decode frame rate is outside 0..35 or whose decode bit rate is
            // outside 0..5000; a missing key reads as 0 through getValue and still passes.
            if(decodeVideoFrameRate > 35 || decodeVideoBitRate > 5000 || decodeVideoFrameRate < 0 || decodeVideoBitRate < 0) {      //对于无效数据不做上报
                continue;
            }

            if(FP.empty(serverIP)){         //server_ip为空不上报
                continue;
            }

            StatisContent statisContent = new StatisContent();
            statisContent.put("uid", CoreManager.getAuthCore().getUserId());
            statisContent.put("timestamp", System.currentTimeMillis() / 1000);   //seconds
            statisContent.put("type", 2);                                      //直播:1,播放：2
            // Joins the recorded start millis and the user id, e.g. start 1000 and uid 42 give
            // "1000_42".
            statisContent.put("identifier", streamStartTime + "_" + CoreManager.getAuthCore().getUserId());
            statisContent.put("model", Build.MANUFACTURER + "_" + Build.MODEL);
            statisContent.put("gpumodel", GpuPowerUtils.getGpuRenderer());
            // Hardware decode reports 1 with the decoder's codec name; software decode reports 2
            // with an empty codec name.
            statisContent.put("codecmode", MediaDecodeUtils.shouldUseHardwareDecode() ? 1 : 2);  //1硬2软
            statisContent.put("codecname", MediaDecodeUtils.shouldUseHardwareDecode() ? H264DecRender.getCodecName() : "");        //软解为空串

            statisContent.put("transmode", "IDC");
            statisContent.put("transprotcal", "yy");
            YYVideoCodeRateInfo rateInfoLevel = CoreManager.getMediaCore().getVideoCodeRateInfo();
            int videolevel = 1;
            if (null != rateInfoLevel){
                // Shifts the code-rate index to 1-based and clamps it to 1..3: index 0 gives 1,
                // index 2 gives 3, index 5 gives 3, index -4 gives 1; with no rate info the level
                // stays 1.
                videolevel = Math.max((rateInfoLevel.getCodeRateIndex()+1), 1);             //1~3
                if (videolevel > 3) videolevel = 3;
            }
            statisContent.put("videolevel", videolevel);
            // The anchor uid is the upper 32 bits of the stream id, taken by streamIdToUid.
            statisContent.put("anchoruid", streamIdToUid(streamId));
            // Counts every entry in the stream map, including entries this loop skips.
            statisContent.put("videonum", FP.size(videoViewerStatInfo.streamMap));
            statisContent.put("clienttype", "Android");
            statisContent.put("topsid", CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
            statisContent.put("subsid", CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);

            statisContent.put("out_ratio", decodeResolution);
            statisContent.put("out_rate", decodeVideoBitRate);
            statisContent.put("out_fps", decodeVideoFrameRate);

            statisContent.put("trans_rate", recvBitRate);               //接收码率
            statisContent.put("server_ip", serverIP);

            //只有首麦主播的视频流才上报流量
            if(CoreManager.getChannelLinkCore().getCurrentTopMicId() == streamIdToUid(streamId)){
                // Reached only when the current top mic id equals this stream's uid, so only that
                // stream's record carries downbytes and serverbytes.
                statisContent.put("downbytes", downbytes);
                statisContent.put("serverbytes", downFormYYServiceBytes);
            }

            statisContent.put("device_id", getDeviceId());
            report(statisContent);
        }
    }

    @Override
    public void reportMobileLiveStatistic(MediaVideoMsg.VideoPublisherStatInfo videoPublisherStatInfo) {
        if (videoPublisherStatInfo == null || videoPublisherStatInfo.statMap == null || videoPublisherStatInfo.streamMap == null) {
            return;
        }
        // As in the viewer path, one IP shared by all streams, and "" when the key is absent.
        final String serverIP = getIpString(videoPublisherStatInfo.statMap.get(MediaVideoMsg.VideoPublisherStatKey.MST_PUBLISHER_VP_IP));
        if (FP.size(videoPublisherStatInfo.streamMap) <= 0) {
            return;
        }

        for (Long streamId : videoPublisherStatInfo.streamMap.keySet()) {
            MediaVideoMsg.StreamStatInfo streamStatInfo = videoPublisherStatInfo.streamMap.get(streamId);
            if (streamStatInfo == null) {
                continue;
            }
            Map<Integer, Integer> streamStatMap = streamStatInfo.dataMap;
            if (FP.size(streamStatMap) <= 0) {
                continue;
            }

            // A null media core or live config returns from the whole method, so the remaining
            // streams are not reported either.
            IMediaCore mediaCore = CoreManager.getMediaCore();
            if(mediaCore == null){
                return;
            }
            LiveConfig liveConfig = mediaCore.getCurrentLiveConfig();
            if(liveConfig == null){
                return;
            }

            // The send bit rate always comes from the stream map, even in hardware-encoder mode.
            final int sendBitRate = getValue(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_SEND_BIT_RATE));

            String oriResolution;
            int oriVideoFrameRate;
            String expResolution;
            int expVideoBitRate;
            int expVideoFrameRate;
            String realResolution;
            int realVideoBitRate;
            int realVideoFrameRate;

            //硬编时，将通道中统计信息换为直播相关信息
            if (mediaCore.getHardwareEncoderLive()){
                // In hardware-encoder mode the values come from the live config and the live stat
                // info, not from the stream map; the original and real frame rates both use
                // videoFrameRate, and the real bit rate is videoBitRate divided by 1000.
                oriResolution = getResolutionStr(mediaCore.getCurrentLiveConfig().cameraWidth, mediaCore.getCurrentLiveConfig().cameraHeight);
                oriVideoFrameRate = mediaCore.getLiveStatInfo().videoFrameRate;
                expResolution = getResolutionStr(liveConfig.videoWidth, liveConfig.videoHeight);
                expVideoBitRate = liveConfig.videoBitRate;
                expVideoFrameRate = liveConfig.videoFrameRate;

                realResolution = getResolutionStr(mediaCore.getCurrentLiveConfig().videoWidth, mediaCore.getCurrentLiveConfig().videoHeight);
                realVideoBitRate = mediaCore.getLiveStatInfo().videoBitRate/1000;
                realVideoFrameRate = mediaCore.getLiveStatInfo().videoFrameRate;
            }else{
                // In software mode each original, expected and real value is read from the stream
                // map, using "" for a missing resolution and 0 for a missing number.
                oriResolution = getResolutionStr(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_ORI_RESOLUTION));
                oriVideoFrameRate = getValue(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_ORI_FRAME_RATE));

                expResolution = getResolutionStr(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_ENCODE_EXP_RESOLUTION));
                expVideoBitRate = getValue(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_ENCODE_EXP_BIT_RATE));
                expVideoFrameRate = getValue(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_ENCODE_EXP_FRAME_RATE));

                realResolution = getResolutionStr(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_ENCODE_REAL_RESOLUTION));
                realVideoBitRate = getValue(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_ENCODE_REAL_BIT_RATE));
                realVideoFrameRate = getValue(streamStatMap.get(MediaVideoMsg.PublisherStreamKey.MST_VIDEO_ENCODE_REAL_FRAME_RATE));
            }

            // Drops a sample when the original or real frame rate is outside 0..35 or the expected
            // bit rate is negative; the real bit rate and the expected frame rate are not
            // range-checked.
            if(oriVideoFrameRate < 0 || oriVideoFrameRate > 35 || realVideoFrameRate < 0 || realVideoFrameRate > 35 || expVideoBitRate < 0){      //对于无效数据不做上报
                continue;
            }

            //这几项为空时不上报
            if(!FP.empty(realResolution) && !realResolution.equals("0x0") && !FP.empty(serverIP)){
                // A record is built only when the real resolution is non-empty and not "0x0" and
                // the server IP is non-empty; e.g. a software sample with no real-resolution key
                // gives "" and is skipped.
                StatisContent statisContent = new StatisContent();
                statisContent.put("uid", CoreManager.getAuthCore().getUserId());
                statisContent.put("timestamp", System.currentTimeMillis() / 1000);   //seconds
                statisContent.put("type", 1);                                       //直播:1,播放：2
                // The identifier uses the media core's last live time, not the start-time map, so
                // publisher records don't depend on onMediaVideoStart.
                statisContent.put("identifier", mediaCore.getLastLiveTime() + "_" + CoreManager.getAuthCore().getUserId());
                // Reports 1 when the front camera is active and 2 otherwise.
                statisContent.put("livesource", mediaCore.isCameraFront()? 1 : 2);
                statisContent.put("model", Build.MANUFACTURER + "_" + Build.MODEL);
                statisContent.put("gpumodel", GpuPowerUtils.getGpuRenderer());
                statisContent.put("codecmode", mediaCore.getHardwareEncoderLive() ? 1 : 2);  //1硬2软
                statisContent.put("codecname", VideoEncoderCore.getEncoderName());

                statisContent.put("transmode", "IDC");
                statisContent.put("transprotcal", "yy");
                statisContent.put("videolevel", liveConfig.videoLevel);
                statisContent.put("clienttype", "Android");
                statisContent.put("topsid", CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
                statisContent.put("subsid", CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);

                statisContent.put("out_ratio", realResolution);
                statisContent.put("out_rate", realVideoBitRate);
                statisContent.put("out_fps", realVideoFrameRate);

                statisContent.put("trans_rate", sendBitRate);               //发送码率
                statisContent.put("server_ip", serverIP);

                statisContent.put("src_ratio", oriResolution);
                statisContent.put("src_fps", oriVideoFrameRate);
                statisContent.put("set_ratio", expResolution);
                statisContent.put("set_fps", expVideoFrameRate);
                statisContent.put("set_rate", expVideoBitRate);

                statisContent.put("device_id", getDeviceId());
                report(statisContent);
            }
        }
    }

    private void report(StatisContent statisContent) {
        MLog.debug(this, "report " + statisContent);
        // Logs the content at debug level, then hands it to the statistic core under a single
        // fixed event id shared by viewer and publisher records.
        CoreManager.getCore(IHiidoStatisticCore.class).sendStatisticContent("mobyyvideostatistics", statisContent);
    }

    /**
     * String of ip address
     */
    private String getIpString(Integer ip) {
        // A null IP becomes "", which both report methods read as missing.
        return (ip == null) ? "" : NetworkUtils.getIpString(ip);
    }

    private String getResolutionStr(Integer param) {
        if (param == null) {
            return "";
        }
        // Width sits in the high 16 bits, taken with an unsigned shift, and height in the low 16;
        // e.g. 0x050002D0 gives "1280x720", while null gives "" rather than "0x0".
        int width = param >>> 16;
        int height = param & 0xFFFF;
        return getResolutionStr(width, height);
    }

    private String getResolutionStr(int width, int height) {
        return width + "x" + height;
    }

    private int getValue(Integer param) {
        // A missing stat becomes 0, so absent keys pass the lower-bound range checks.
        return (param == null) ? 0 : param;
    }

    private long streamIdToUid(long streamId) {
        // Keeps the upper 32 bits, e.g. (42L << 32) | 7 gives 42.
        return (streamId) >>> 32;
    }

    private String getDeviceId() {
        // Joins the IMEI and the MAC address read through CommonFiller with a comma; both are read
        // again on every report.
        return CommonFiller.getIMEI(BasicConfig.getInstance().getAppContext()) + "," +
                CommonFiller.getMacAddr(BasicConfig.getInstance().getAppContext());
    }

}
