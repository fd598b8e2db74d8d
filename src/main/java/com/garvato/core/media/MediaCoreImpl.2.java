package com.garvato.core.media;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.util.SparseArray;
import com.norletix.video.IVideoLiveCallback;
import com.norletix.video.MediaVideoMsg;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.channeltimestatistics.ChannelTimeStatisticsUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.pcu.ITerminalChannelReportCore;
import com.garvato.core.pcu.VideoStatisticsData;
import com.garvato.core.statistic.ChannelVideoSampling;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.bratevik.outlet.IMediaVideo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音视频客户端核心实现.
 */
@SuppressLint("UseSparseArrays")
public class MediaCoreImpl extends AbstractBaseCore implements IMediaCore, IVideoLiveCallback {

    private IMediaVideo mediaVideo;

    private int mHasVideo;

    private MediaState mediaState;
    private HashMap<Long, YYVideoView.VideoState> videoStateMap;
    private List<YYVideoStreamInfo> streamList;

    private boolean mIsNewBroadCastGroup = true;
    private SafeDispatchHandler safeMediaCoreDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());

    private IBroadCastGroupManager mBroadCastGroupManager;

    private SparseArray<YYVideoCodeRateInfo> mVideoCodeRateInfoMap;
    /**
     * A value of -1 means no portrait crop code rate is known. Because code rates in the list are
     * never negative, -1 never matches one of them.
     */
    private int mPortraitVideoCropCodeRate = -1;

    private void onFpsNotify(MediaVideoMsg.FpsInfo fpsInfo){
        MLog.debug("MediaCore", "onFpsNotify fpsInfo=" + fpsInfo);

        if(streamList != null){
            if(streamList.size() == 1){
                VideoStatisticsData videoStatisticsData = CoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();
                // With exactly one stream, its bit rate is divided by 1000 and written with two
                // decimals; for example, 1234567 becomes "1234.57". With more than one stream, the
                // stream is matched by streamId: flag 0 writes rate, flag 1 writes rate2, and any
                // other flag is ignored.
                videoStatisticsData.rate = String.format("%.2f", (fpsInfo.bitRate / 1000f));
            }else if(streamList.size() > 1){

                for (YYVideoStreamInfo streamInfo : streamList) {
                    if((streamInfo  != null && (streamInfo.streamId == fpsInfo.streamId))){
                        VideoStatisticsData videoStatisticsData = CoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();
                        if(streamInfo.streamFlag == 0){
                            videoStatisticsData.rate = String.format("%.2f", (fpsInfo.bitRate / 1000f));
                        }else if(streamInfo.streamFlag == 1){
                            videoStatisticsData.rate2 = String.format("%.2f", (fpsInfo.bitRate / 1000f));
                        }

                    }

                }

            }

        }
    }

    private void onVideoStreamInfoNotify(YYVideoStreamInfo streamInfo) {

        MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamInfoNotify] appId = " + groupIdToAppId(streamInfo.userGroupId)
                + " streamInfo.state = " + streamInfo.state + " streamId = " + streamInfo.streamId + ", userGroupId = "
                + streamInfo.userGroupId + " publishId = "+streamInfo.publishId);

        // The checks run in order. A stream whose app id is not supported is handled first. Next,
        // encode type 2 is dropped when H.265 is not supported. In both cases the stream is never
        // added to streamList.
        if (!isAppIdSupported(streamInfo)) {
            stopAutoSubscribeButNotSupportedAppidStream(streamInfo);
        } else if (streamInfo.metaDatas.containsKey((short) MediaVideoMsg.VideoMetaDataKey.MST_VIDEO_ENCODE_TYPE)
                && streamInfo.metaDatas.get((short) MediaVideoMsg.VideoMetaDataKey.MST_VIDEO_ENCODE_TYPE) == 2
                && !MediaBroadCastGroupFilter.isH265Support()) {
            // encode type 2 is h265
            MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamInfoNotify] drop for not support h265");
            // A dropped stream is stopped only if it was auto-subscribed. Otherwise nothing was
            // started for it.
            if(streamInfo.autoSubscribe == 1){
                mediaVideo.stopVideo(streamInfo.userGroupId, streamInfo.streamId);
                CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamInfoNotify] h265 autoSubscribe, stopVideo");
            }

        } else {
            // Only states 1, 2 and 3 are handled, and any other state is ignored.
            switch (streamInfo.state) {
                case 1:
                    ChannelTimeStatisticsUtil.instance().arriveMediaTimeOver();
                    StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("VideoStreamInfoNotifyArrive");
                    onVideoStreamArrive(streamInfo);
                    break;
                case 2:
                    StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("VideoStreamInfoNotifyStart");
                    onVideoStreamStart(streamInfo);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(),null,
                            2,CoreManager.getChannelLinkCore().getCurrentTopMicId(),streamInfo.streamId);
                    break;
                case 3:
                    onVideoStreamStop(streamInfo);
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendSDKVideoDurationStatistic(CoreManager.getAuthCore().getUserId(),null,
                            3,CoreManager.getChannelLinkCore().getCurrentTopMicId(),streamInfo.streamId);
                    break;
            }
        }

    }

    private void onVideoStreamArrive(YYVideoStreamInfo streamInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] mediaState = " + mediaState + " streamInfo = " + streamInfo);
        long userGroupId = streamInfo.userGroupId;
        long streamId = streamInfo.streamId;
        // An arrival for a streamId already in the list is logged and otherwise ignored, and no
        // clients are notified.
        if (isStreamExist(streamId)) {
            MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] [isStreamExist] streamId = " + streamId + " is exist");
        } else {
            // An existing state for this streamId is kept rather than being reset to loading.
            if (!videoStateMap.containsKey(streamId)) {
                videoStateMap.put(streamId, YYVideoView.VideoState.Video_Loading);
            }

            // When the only stream held has flag 1 and a flag-0 stream arrives, the new stream
            // goes to the front so that index 0 keeps the flag-0 stream. Its size is then written
            // to the primary resolution field, and second is set to "1" because two streams are
            // now present.
            if (streamList.size() == 1 && streamList.get(0).streamFlag == 1 && streamInfo.streamFlag == 0) {
                streamList.add(0, streamInfo);
                VideoStatisticsData videoStatisticsData = CoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();
                videoStatisticsData.resolution = streamInfo.width + "_" + streamInfo.height;
                videoStatisticsData.second = "1";
                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] [streamInfo is this second]"
                        + " streamInfo.streamId = " + streamId + " streamInfo.streamFlag = " + streamInfo.streamFlag
                        + " streamInfo.autoSubscribe = " + streamInfo.autoSubscribe + " streamList.size() = " + streamList.size());
            } else {
                streamList.add(streamInfo);

                VideoStatisticsData videoStatisticsData = CoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();

                if(streamList.size() > 1){
                    videoStatisticsData.resolution2 = streamInfo.width + "_" + streamInfo.height;
                    videoStatisticsData.second = "1";
                }else {
                    videoStatisticsData.resolution = streamInfo.width + "_" + streamInfo.height;
                    videoStatisticsData.second = "0";
                }

                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive] streamInfo.streamId = " + streamId
                        + " streamInfo.streamFlag = " + streamInfo.streamFlag + " streamInfo.autoSubscribe = " + streamInfo.autoSubscribe
                        + " streamList.size() = " + streamList.size());
            }

            // A stream has just been added here, so this branch always sets mHasVideo to 1.
            if (streamList.size() > 0) {
                mHasVideo = 1;
            } else {
                mHasVideo = 0;
            }
            CoreManager.notifyClients(IMediaClient.class, "onMediaVideoArrive", streamInfo, streamList);

            // Clients are notified with the updated list before the video is bound and started.
            bindVideo();

            // In the Start_Video state every arriving stream is started. Otherwise, only an
            // auto-subscribed stream is stopped, so it does not play without a request.
            if (mediaState == MediaState.Start_Video) {
                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive startVideo] streamInfo streamId = "+streamInfo.streamId+", userGroupId = "+streamInfo.userGroupId+" publishId = "+streamInfo.publishId+" streamFlag = "+streamInfo.streamFlag + " streamInfo.audoSubscribe = "+ streamInfo.autoSubscribe);
                mediaVideo.startVideo(userGroupId, streamId);
                CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
            } else if (streamInfo.autoSubscribe == 1) {
                MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamArrive stopVideo] mediaState:" + mediaState + ", autoSubscribe:" + streamInfo.autoSubscribe+" streamInfo streamId: "+streamInfo.streamId);
                mediaVideo.stopVideo(userGroupId, streamId);
                CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
            }
        }
    }

    // 当前 流是否存在
    private boolean isStreamExist(long streamId) {
        // The lookup is by streamId alone, while start and stop updates match on both streamId and
        // userGroupId.
        for (YYVideoStreamInfo stream : streamList) {
            if (stream.streamId == streamId) {
                return true;
            }
        }
        return false;
    }

    private void onVideoStreamStart(YYVideoStreamInfo streamInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamStart] mediaState = " + mediaState + " streams.size= "
                + (streamList != null ? streamList.size():"") + " streamInfo streamId = "+streamInfo.streamId+", userGroupId = "+streamInfo.userGroupId+" publishId = "+streamInfo.publishId+" streamFlag = "+streamInfo.streamFlag);
        // A start that arrives outside the Start_Video state is ignored completely, including the
        // update to videoStateMap.
        if (mediaState != MediaState.Start_Video) {
            MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamStart] is return  mediaState = " + mediaState);
            return;
        }

        videoStateMap.put(streamInfo.streamId, YYVideoView.VideoState.Video_Start);

        if (streamList.size() > 0) {
            mHasVideo = 1;
        } else {
            mHasVideo = 0;
        }

        for (YYVideoStreamInfo stream : streamList) {
            // A stream matches only when both streamId and userGroupId are equal. The matching
            // entry in the list is then updated in place.
            if (stream != null && stream.streamId == streamInfo.streamId && stream.userGroupId == streamInfo.userGroupId) {
                stream.updateStreamInfo(streamInfo);
            }
        }

        CoreManager.notifyClients(IMediaClient.class, "onMediaVideoStart", streamInfo, streamList);
        bindVideo();
        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        StatisticService.instance().get(ChannelVideoSampling.class).responseReceived(true, 0);
    }

    private void onVideoStreamStop(YYVideoStreamInfo streamInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onVideoStreamStop] streams.size = " + (streamList != null ? streamList.size():"null")
                + " streamInfo streamId = "+streamInfo.streamId+", userGroupId = "+streamInfo.userGroupId+" publishId = "+streamInfo.publishId+" streamFlag = "+streamInfo.streamFlag);

        // A stop for a streamId that is not in the list is ignored, with no notification sent.
        if (!isStreamExist(streamInfo.streamId)) {
            MLog.info("MediaCore","[onVideoStreamStop] streamList not contain " + streamInfo.streamId);
            return;
        }

        for (YYVideoStreamInfo stream : streamList) {
            if (stream != null && stream.streamId == streamInfo.streamId && stream.userGroupId == streamInfo.userGroupId) {
                stream.updateStreamInfo(streamInfo);
            }
        }

        CoreManager.notifyClients(IMediaClient.class, "onMediaVideoStop", streamInfo);
        // The state entry and the list entry are both removed before bindVideo runs, so the
        // binding sees the stream as gone.
        videoStateMap.remove(streamInfo.streamId);
        boolean isStopVideoStream = false;
        // Index 0 must be checked before removeSteamById runs. Removing the stream shifts the
        // list, so checking afterwards could no longer tell whether the stream that stopped was
        // the one at the front.
        if (streamList.size() > 0 && streamList.get(0).streamId == streamInfo.streamId) {//主推流 停了
            isStopVideoStream = true;
        }
        removeSteamById(streamInfo.streamId);
        bindVideo();

        // This follow-up check runs only when the front stream stopped and getConfig(302) returns
        // 1.
        if (isStopVideoStream && mediaVideo.getConfig(302) == 1){
            checkStreamLinkState();
        }
		
        if (streamList.size() > 0) {
            mHasVideo = 1;
        } else {
            mHasVideo = 0;
        }
        CoreManager.notifyClients(IMediaClient.class, "onVideoChanged");
        MLog.info("MediaCore","[onVideoStreamStop] streamList  "+streamList.size());
        // when no stream is left, re-check the stream list after a delay
        if( streamList != null && streamList.size() == 0){
            // Any pending re-check is cancelled before a new one is posted, so at most one is
            // queued. The delay is 3000 ms when video crop is available and 1500 ms otherwise.
            safeMediaCoreDispatchHandler.removeCallbacks(checkVideoStreamListSizeTask);
            safeMediaCoreDispatchHandler.postDelayed(checkVideoStreamListSizeTask, isMediaVideoCropAvailable() ? 3000 : 1500);
        }
    }

    private void removeSteamById(long streamId) {
        for (int i = 0; i < streamList.size(); i++) {
            if (streamList.get(i).streamId == streamId) {
                MLog.info("MediaCore", "[MediaCore Response] => [removeSteamById]  remove steam by id : "+streamId);
                // Only the first entry with this streamId is removed. The loop breaks right after
                // removing it, which also avoids skipping an element because of the index shift.
                streamList.remove(i);
                break;
            }
        }
    }

    private void onAudioSpeakerInfoNotity(MediaVideoMsg.AudioSpeakerInfo speakerInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onAudioSpeakerInfoNotity] uid = " + speakerInfo.uid + " state " + speakerInfo.state);
        notifyClients(IMediaClient.class, "onMediaAudioSpeakerInfoNotity", speakerInfo);
    }

    private void onVideoLinkInfoNotify(MediaVideoMsg.VideoLinkInfo videoLinkInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onVideoLinkInfoNotify] state:" + videoLinkInfo.state + " appId = "
                 + videoLinkInfo.appId + ", channelId:" + videoLinkInfo.channelId + ", server = " + NetworkUtils.getIpString(videoLinkInfo.ip)
                + ":" + (int) videoLinkInfo.port);
        // Link states 0 and 1 both update the broadcast group before the connect callbacks run.
        // State 2 only reports the disconnect, and other states are ignored.
        switch (videoLinkInfo.state) {
            case 0:
                onBroadCastGroupChange(videoLinkInfo);
                onLiveLinkConnect(videoLinkInfo.appId);
                break;
            case 1:
                onBroadCastGroupChange(videoLinkInfo);
                onLiveLinkConnected(videoLinkInfo.appId);
                break;
            case 2:
                onLiveLinkDisconnected(videoLinkInfo.appId);
                break;
        }
    }

    private void onBroadCastGroupChange(MediaVideoMsg.VideoLinkInfo videoLinkInfo) {
        // The broadcast group change is passed on only while mIsNewBroadCastGroup is set, and it
        // is followed by the code-rate info for the same app id.
        if (mIsNewBroadCastGroup) {
            MLog.info("MediaCore","onBroadCastGroupChange appId = "+videoLinkInfo.appId
                    + ", channelId:" + videoLinkInfo.channelId + ", state:" + videoLinkInfo.state + ", server = " + NetworkUtils.getIpString(videoLinkInfo.ip)
                    + ":" + (int) videoLinkInfo.port);
            mBroadCastGroupManager.onBroadCastChange(videoLinkInfo);
            notifyBroadcastGroupCodeRateInfo(videoLinkInfo.appId);
        }
    }



    private void onAudioLinkInfoNotify(MediaVideoMsg.MediaLinkInfo mediaLinkInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onAudioLinkInfoNotity] mediaLinkInfo.state = "
                + mediaLinkInfo.state + ", server = " + NetworkUtils.getIpString(mediaLinkInfo.ip) + ":" + (int) mediaLinkInfo.port);
        // Every audio link state returns here after logging, so there is no further handling.
        switch (mediaLinkInfo.state) {
            default:
                return;
        }
    }

    private void onChannelAudioStateNotify(MediaVideoMsg.ChannelAudioStateInfo channelAudioStateInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onChannelAudioStateNotify] channelAudioStateInfo.state = " + channelAudioStateInfo.state);
        notifyClients(IMediaClient.class, "onChannelMediaAudioStateNotify", channelAudioStateInfo);

        // The audio state event is recorded before checkEnd, so that event counts toward the
        // join-channel sampling.
        StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("AudioStateNotify", ""+channelAudioStateInfo.state);
        StatisticService.instance().get(JoinChannelEventSampling.class).checkEnd();
    }

    private void onMediaNoVideoInfo(MediaVideoMsg.NoVideoInfo noVideoInfo) {
        MLog.info("MediaCore", "[MediaCore Response] => [onMediaNoVideoInfo] noVideoInfo.reason = " + noVideoInfo.reason);
        notifyClients(IMediaClient.class, "onChannelMediaNoVideoInfo", noVideoInfo);
    }

    private void onVideoCodeRateNotify(MediaVideoMsg.VideoCodeRateInfo videoCodeRateInfo){
        MLog.info("MediaCore", "onVideoCodeRateNotify appid:" + videoCodeRateInfo.appid + ", codeRateList:" + videoCodeRateInfo.codeRateList);
        // A null or empty code-rate list is ignored, and the cached info is left as it was.
        if(videoCodeRateInfo.codeRateList != null && videoCodeRateInfo.codeRateList.size() > 0){
            // Info is kept per app id and created on first use. Later notifications replace its
            // codeRateList but keep the other fields.
            YYVideoCodeRateInfo codeRateInfo = mVideoCodeRateInfoMap.get(videoCodeRateInfo.appid);
            if(codeRateInfo == null){
                codeRateInfo = new YYVideoCodeRateInfo();
                codeRateInfo.appId = videoCodeRateInfo.appid;
                mVideoCodeRateInfoMap.put(videoCodeRateInfo.appid, codeRateInfo);
            }
            codeRateInfo.codeRateList = parseVideoCodeRateNotify(videoCodeRateInfo.codeRateList);

            notifyClients(IMediaClient.class, "onVideoCodeRateNotify", codeRateInfo);
            MLog.info("MediaCore", "onVideoCodeRateNotify codeRateInfo:" + codeRateInfo);
        }
    }

    private List<Integer> parseVideoCodeRateNotify(Map<Integer, Integer> codeRateInfo){
        MLog.info("MediaCore", "parseVideoCodeRateNotify " + codeRateInfo);
        List<Integer> codeRateList = null;
        if(codeRateInfo != null && codeRateInfo.size() != 0){
            codeRateList = new ArrayList<>();
            // The crop rate is reset on every parse, so a crop rate from an earlier notification
            // does not survive. Each key whose value is 1 becomes the crop rate, and if several
            // keys have value 1 the last one iterated wins. Keys with any other value are listed
            // only when they are not negative. For example, {720:0, 1080:0, 540:1, -1:0} gives the
            // list [720, 1080] in map iteration order and a crop rate of 540. A null or empty map
            // returns null.
            mPortraitVideoCropCodeRate = -1;
            for (Integer codeRate : codeRateInfo.keySet()) {

                if ((codeRateInfo.get(codeRate) == 1)) {
                    mPortraitVideoCropCodeRate = codeRate;
                } else {
                    if(codeRate >= 0){
                        codeRateList.add(codeRate);
                    }
                }
            }
        }
        return codeRateList;
    }

    private void onVideoCodeRateChange(MediaVideoMsg.VideoCodeRateChange videoCodeRateChange){
        if(null != videoCodeRateChange){
            MLog.info("MediaCore", "onVideoCodeRateChange result:" +videoCodeRateChange.result + ", appid:" +
                    videoCodeRateChange.appid +", codeRate:" + videoCodeRateChange.codeRate);

            // A successful change to the crop rate is reported only through
            // onVideoCropCodeRateChange and leaves the per-app info untouched. A failed change to
            // the crop rate falls through to the normal path below.
            if (videoCodeRateChange.codeRate == mPortraitVideoCropCodeRate && videoCodeRateChange.result == 1) {
                MLog.info("MediaCore", "onVideoCodeRateChange portrait video crop code rate");
                YYVideoCodeRateInfo codeRateInfo = new YYVideoCodeRateInfo();
                codeRateInfo.appId = videoCodeRateChange.appid;
                codeRateInfo.codeRate = videoCodeRateChange.codeRate;
                codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.ChangeSuccess;
                notifyClients(IMediaClient.class, "onVideoCropCodeRateChange", codeRateInfo);
                return;
            }

            // If no info exists yet for this app id, it is created here so the change result still
            // has somewhere to be recorded.
            YYVideoCodeRateInfo codeRateInfo = mVideoCodeRateInfoMap.get(videoCodeRateChange.appid);
            if(codeRateInfo == null){
                codeRateInfo = new YYVideoCodeRateInfo();
                codeRateInfo.appId = videoCodeRateChange.appid;
                mVideoCodeRateInfoMap.put(codeRateInfo.appId, codeRateInfo);
            }

            if(videoCodeRateChange.result == 1){
                codeRateInfo.codeRate = videoCodeRateChange.codeRate;
                codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.ChangeSuccess;
            }else {
                // On failure, changingCodeRate is set back to the code rate currently held, and
                // codeRate itself stays the same.
                codeRateInfo.changingCodeRate = codeRateInfo.codeRate;
                codeRateInfo.codeRateChangeState = YYVideoCodeRateInfo.State.ChangeFail;
            }

            notifyClients(IMediaClient.class, "onVideoCodeRateChange", codeRateInfo);
            MLog.info("MediaCore", "onVideoCodeRateChange codeRateInfo:" + codeRateInfo);
        }
    }

}
