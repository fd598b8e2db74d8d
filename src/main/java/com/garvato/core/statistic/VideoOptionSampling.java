/*
 * Turns the video statistics that the viewer or publisher side receives into one flat,
 * Gson-exposed record per stream and queues a copy of each record. reportVideoWatchStatistic and
 * reportMobileLiveStatistic both check the input and the channel state, then fill the same fields
 * of this one object for each stream that has data. After each stream they call sendToContainer.
 * sendToContainer logs the record and adds a clone of it to the StatisticVideoDataContainer held
 * by StatisticUtil. Because the fields are overwritten for every stream, queuing a clone keeps
 * each queued record separate from the next one.
 */
package com.garvato.core.statistic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norletix.video.MediaVideoMsg.StreamStatInfo;
import com.norletix.video.MediaVideoMsg.VideoPublisherStatInfo;
import com.norletix.video.MediaVideoMsg.VideoPublisherStatKey;
import com.norletix.video.MediaVideoMsg.VideoViewerStatInfo;
import com.norletix.video.MediaVideoMsg.VideoViewerStatKey;
import com.norletix.video.MediaVideoMsg.ViewerStreamKey;
import com.yy.mobile.statistic.StatisticDataModelBase;
import com.yy.mobile.statistic.StatisticVideoDataContainer;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelState;

import java.util.Map;
import java.util.Set;

/**
 *
 * 提供一个包含了格式化打点打印日志的记录数据集
 */
public class VideoOptionSampling extends StatisticDataModelBase {
    /**
     * 主播UID
     */
    @Expose
    @SerializedName("anchorid")
    private long _anchorid;
    /**
     * 是否主播
     */
    @Expose
    @SerializedName("isanchor")
    private int _isanchor;
    /**
     * topsid
     */
    @Expose
    @SerializedName("tsid")
    private long _tsid;
    /**
     * subsid
     */
    @Expose
    @SerializedName("ssid")
    private long _ssid;
    /**
     * 视频加载时间
     */
    @Expose
    @SerializedName("video_load_cost")
    private int _video_load_cost;
    /**
     * 视频播放时延
     */
    @Expose
    @SerializedName("video_delay")
    private int _video_delay;
    /**
     * 是否使用多视频
     */
    @Expose
    @SerializedName("is_mul_mic")
    private int _is_mul_mic;
    /**
     * 接受帧数
     */
    @Expose
    @SerializedName("receive_frame_count")
    private int _receive_frame_count;
    /**
     * 网络抖动丢帧数
     */
    @Expose
    @SerializedName("network_frame_loss_count")
    private int _network_frame_loss_count;
    /**
     * 解码时丢帧数
     */
    @Expose
    @SerializedName("decode_frame_loss_count")
    private int _decode_frame_loss_count;
    /**
     * 渲染时丢帧数
     */
    @Expose
    @SerializedName("render_frame_loss_count")
    private int _render_frame_loss_count;
    /**
     * 视频丢包率
     */
    @Expose
    @SerializedName("video_loss_rate")
    private int _video_loss_rate;
    /**
     * rtt
     */
    @Expose
    @SerializedName("rtt")
    private int _rtt;
    /**
     * UID
     */
    @Expose
    @SerializedName("uid")
    private long _uid;

    /**
     * The action name is a fixed string, the same for viewer reports and publisher reports.
     */
    @Override
    protected String getActionName() {
        // Returns the class name as the action name.
        return "VideoOptionSampling";
    }

    /**
     * 纪录观众端视频打点数据
     * @param statInfo
     */
    public void reportVideoWatchStatistic(VideoViewerStatInfo statInfo) {
        // Nothing is recorded unless statInfo and both of its maps are non-null and the user is in
        // a channel. The top and sub channel ids are read once per call and shared by all streams.
        if (statInfo != null && statInfo.statMap != null && statInfo.streamMap != null && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            _tsid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
            _ssid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
            if (FP.size(statInfo.streamMap) > 0) {
                Set<Long> keySet = statInfo.streamMap.keySet();
                // Each stream whose dataMap is not empty produces its own record. For example,
                // three streams, one with an empty dataMap, produce two clones in the container.
                for (Long key : keySet) {
                    StreamStatInfo info = statInfo.streamMap.get(key);
                    if (info != null) {
                        Map<Integer, Integer> dataMap = info.dataMap;
                        if (FP.size(dataMap) > 0) {
                            _uid =  ICoreManager.getAuthCore().getUserId();
                            // The anchor id is taken from the upper 32 bits of the stream key. For
                            // example, a key of (1234L << 32) | 5 gives 1234. The unsigned shift
                            // keeps the result non-negative.
                            _anchorid = key >>> 32;
                            // The flag is 1 only when both ids are positive and equal, otherwise
                            // 0.
                            _isanchor = _uid> 0 && _anchorid > 0 && _uid == _anchorid ? 1 : 0;

                            // Per-stream values come from dataMap. The multi-video flag, the loss
                            // rate and the rtt come from statMap, so they are the same for every
                            // stream in one call. Missing keys become 0.
                            _video_load_cost = getValue(dataMap.get(ViewerStreamKey.MST_VIDEO_WATCH_DELAY));
                            _video_delay = getValue(dataMap.get(ViewerStreamKey.MST_VIDEO_TOTAL_DELAY));
                            _is_mul_mic = getValue(statInfo.statMap.get(VideoViewerStatKey.MST_USE_VIDEO_CONVERSATION));
                            _receive_frame_count = getValue(dataMap.get(ViewerStreamKey.MST_VIDEO_RECV_FRAME_COUNT));
                            _network_frame_loss_count = getValue(dataMap.get(ViewerStreamKey.MST_VIDEO_PLAY_LOSS_COUNT));
                            _decode_frame_loss_count = getValue(dataMap.get(ViewerStreamKey.MST_VIDEO_DISCARD_COUNT));
                            _render_frame_loss_count = getValue(dataMap.get(ViewerStreamKey.MST_VIDEO_RENDER_DISCARD_COUNT));
                            _video_loss_rate = getValue(statInfo.statMap.get(VideoViewerStatKey.MST_VIDEO_DOWNLINK_LOSSRATE));
                            _rtt = getValue(statInfo.statMap.get(VideoViewerStatKey.MST_VIEWER_LINK_RTT));

                            sendToContainer();
                        }
                    }
                }
            }
        }
    }
    /**
     * 纪录主播端开播打点数据
     * @param statInfo
     */
    public void reportMobileLiveStatistic(VideoPublisherStatInfo statInfo) {
        // Uses the same guard and the same per-stream loop as the viewer report, but reads the
        // publisher stat keys.
        if (statInfo != null && statInfo.statMap != null && statInfo.streamMap != null && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            _tsid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
            _ssid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
            if (FP.size(statInfo.streamMap) > 0) {
                Set<Long> keySet = statInfo.streamMap.keySet();
                for (Long key : keySet) {
                    StreamStatInfo info = statInfo.streamMap.get(key);
                    if (info != null) {
                        Map<Integer, Integer> dataMap = info.dataMap;
                        if (FP.size(dataMap) > 0) {
                            _uid =  ICoreManager.getAuthCore().getUserId();
                            _anchorid = key >>> 32;
                            _isanchor = _uid> 0 && _anchorid > 0 && _uid == _anchorid ? 1 : 0;

                            // Viewer-only fields are set to zero because this object may still
                            // hold values from an earlier viewer report. Only the uplink loss rate
                            // and the rtt come from the publisher statistics.
                            _video_load_cost = 0;
                            _video_delay = 0;
                            _is_mul_mic = 0;
                            _receive_frame_count = 0;
                            _network_frame_loss_count = 0;
                            _decode_frame_loss_count = 0;
                            _render_frame_loss_count = 0;
                            _video_loss_rate = getValue(statInfo.statMap.get(VideoPublisherStatKey.MST_VIDEO_UPLINK_LOSSRATE));
                            _rtt = getValue(statInfo.statMap.get(VideoPublisherStatKey.MST_PUBLISHER_LINK_RTT));

                            sendToContainer();
                        }
                    }
                }
            }
        }
    }
    @Override
    protected void sendToContainer() {
        // Logs the record before it is queued.
        try {
            MLog.info("wallen",toString());
            // Adds a clone, so later overwrites of these fields cannot change a record that is
            // already queued.
            StatisticUtil.instance().get(StatisticVideoDataContainer.class).addData(this.clone());
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the error is logged and the record is not queued.
            MLog.error(this, e);
        }
    }

    /**
     * 获取指定key值的value
     *
     * @param data
     * @return 获取成功返回Integer 的value, 否则返回0
     */
    private int getValue(Integer data) {
        // Maps a missing map entry to 0, which avoids a NullPointerException from unboxing a null
        // Integer.
        return null == data ? 0 : data;
    }

    @Override
    public String toString() {
        // Builds the single log line written by sendToContainer, listing every recorded field.
        return " uid =" + _uid + " anchorid =" + _anchorid + " isanchor =" + _isanchor + " _tsid =" + _tsid + " _ssid =" + _ssid +
                " _video_load_cost =" + _video_load_cost + " _video_delay =" + _video_delay + " _is_mul_mic =" + _is_mul_mic +
                " _receive_frame_count =" + _receive_frame_count + " _network_frame_loss_count =" + _network_frame_loss_count +
                " _decode_frame_loss_count =" + _decode_frame_loss_count + " _render_frame_loss_count =" + _render_frame_loss_count +
                " _video_loss_rate =" + _video_loss_rate + " _rtt=" + _rtt;
    }
}
