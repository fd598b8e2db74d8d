/*
 * Receives media events as an integer type plus a byte payload, decodes each payload into a typed
 * MediaEvent object, and passes the result on. onMediaEvent switches on the type to choose one
 * private handler. Each handler unmarshalls the bytes into a new event object, usually logs it,
 * and then does one of two things: it builds a YCMessage and posts it with a numeric code through
 * YCMedia.getInstance().sendMessage, or it hands the decoded statistics object to
 * getHidoStatis().sendToHidoStatis. The class keeps no fields, so shared state lives behind the
 * YCMedia singleton. Inner command events also issue requests to YCMedia before their message is
 * posted.
 */
package com.zalsaza.live;

import com.zalsaza.live.utils.YCLog;

/**
 * Stateless, so one instance can receive events for a whole session; each call builds its own
 * event and message objects.
 */
public class ChannelSessionCallbackImp implements IChannelSessionCallback
{

    /**
     * The only public entry point. evtData is passed unchanged to whichever handler the type
     * selects, so the payload layout must match the MediaEvent class that handler unmarshalls.
     */
    @Override
    public void onMediaEvent(int evtType, byte[] evtData)
    {
        // Case order does not matter: 300 appears before 202 and behaves the same. Types with no
        // case, such as 113 or 127, reach the default branch.
        switch(evtType)
        {
            case 100:
                this.onVideoMetaData(evtData);
                break;
            case 101:
                this.onNoVideoEvent(evtData);
                break;
            case 102:
                this.onDecodeSlowEvent(evtData);
                break;
            case 103:
                this.onVideoFrameLossEvent(evtData);
                break;
            case 104:
                this.onAudioLinkStatus(evtData);
                break;
            case 105:
                this.onAudioStreamStarted(evtData);
                break;
            case 106:
                this.onAudioStreamStopped(evtData);
                break;
            case 107:
                this.onAudioVolume(evtData);
                break;
            case 108:
                this.onVideoLinkStatus(evtData);
                break;
            case 109:
                this.onVideoStreamArrived(evtData);
                break;
            case 110:
                this.onVideoStreamClosed(evtData);
                break;
            case 111:
                this.onVideoDLLossRate(evtData);
            		break;
            case 112:
            	this.onVideoLiveNotify(evtData);
            	break;
            case 114:
            	this.onVideoCodeRateLevels(evtData);
            	break;
            case 115:
            	this.onVideoCodeRateChanged(evtData);
            	break;
            case 116:
            	this.onAudioState(evtData);
            	break;
            case 117:
                this.onVideoRenderStatus(evtData);
                break;
            case 118:
                this.onVideoStreamStarted(evtData);
                break;
            case 119:
                this.onVideoCodeRateLevelSuggest(evtData);
                break;
            case 120:
                this.onStaticVideoQuality(evtData);
                break;
            case 121:
                this.onStaticAudioQuality(evtData);
                break;
            case 122:
                this.onStaticFirstPlayQuality(evtData);
                break;
            case 123:
                this.onStaticFirstVideoPlayQuality(evtData);
                break;
            case 124:
                this.onStaticAudioUploadQuality(evtData);
                    break;
            case 125:
                this.onStaticVideoUploadQuality(evtData);
                break;
            case 126:
                this.onStatic5minKpiQuality(evtData);
                break;
            case 128:
                this.onVideoPublishStatus(evtData);
                break;
            case 129:
                this.onVideoUplinkLossRate(evtData);
                break;
            case 200:
                this.onChatText(evtData);
                break;
            case 201:
                this.onAudioLinkStatics(evtData);
                break;
            case 300:
                this.onMediaInnerCmd(evtData);
                break;
            case 202:
                this.onAudioPlayStateEvent(evtData);
                break;
            case 210:
                this.onAudioCaptureStatus(evtData);
                break;
            default:
                // An unknown type is only logged and its payload dropped; no exception is thrown,
                // so the caller never learns the event was ignored.
                YCLog.info(this, "[callBack] bug! no handler for mediaevent %d", evtType);
                break;
        }
    }

    /**
     * Copies only streamId, bitRate and frameRate from the decoded metadata; any other fields the
     * event carries appear in the log but are not forwarded.
     */
    private void onVideoMetaData(byte[] evtData)
    {
        MediaEvent.METMetaData evt = new MediaEvent.METMetaData();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoMetaData %s", evt.toString());

        YCMessage.VideoMetaInfo info = new YCMessage.VideoMetaInfo();
        info.streamId = evt.streamId;
        info.bitRate = evt.bitRate;
        info.frameRate = evt.frameRate;

        YCMedia.getInstance().sendMessage(108,info);
    }

    private void onNoVideoEvent(byte[] evtData){
        MediaEvent.METNoVideo evt = new MediaEvent.METNoVideo();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onNoVideoEvent %s", evt.toString());

        YCMessage.NoVideoInfo info = new YCMessage.NoVideoInfo();
        info.streamId = evt.streamId;
        info.reason = evt.reason;

        YCMedia.getInstance().sendMessage(109,info);
    }

    /**
     * Unlike most handlers this one does not log, so slow-decode reports are visible only through
     * message 110.
     */
    private void onDecodeSlowEvent(byte[] evtData){
        MediaEvent.METDecodeSlow evt = new MediaEvent.METDecodeSlow();
        evt.unmarshall(evtData);

        YCMessage.VideoDecodeSlowInfo info = new YCMessage.VideoDecodeSlowInfo();
        info.streamId = evt.streamId;
        info.bitRate = evt.bitRate;
        info.frameRate = evt.frameRate;
        info.decodeRate = evt.decodeRate;
        info.width = evt.width;
        info.height = evt.height;

        YCMedia.getInstance().sendMessage(110, info);
    }
    /**
     * The counts are copied as they arrive, with no rate or ratio computed here; receivers of
     * message 111 must derive any loss percentage themselves.
     */
    private void onVideoFrameLossEvent(byte[] evtData){
        MediaEvent.METVideoFrameLoss evt = new MediaEvent.METVideoFrameLoss();
        evt.unmarshall(evtData);
        YCMessage.VideoFrameLossInfo info = new YCMessage.VideoFrameLossInfo();
        info.streamId = evt.streamId;
        info.duration = evt.duration;
        info.frameRate = evt.frameRate;
        info.playCnt = evt.playCnt;
        info.netLossCnt = evt.netLossCnt;
        info.discardCnt = evt.discardCnt;
        YCMedia.getInstance().sendMessage(111, info);
    }

    /**
     * Maps the m_u-prefixed event fields one to one onto PlayAudioStateInfo and posts them under
     * code 206.
     */
    private void onAudioPlayStateEvent(byte[] evtData){
        MediaEvent.MEAudioPlayStateNotify evt = new MediaEvent.MEAudioPlayStateNotify();
        evt.unmarshall(evtData);

        YCMessage.PlayAudioStateInfo info = new YCMessage.PlayAudioStateInfo();
        info.speakerUid = evt.m_uSpeakerUid;
        info.playFrameCount = evt.m_uPlayFrameCount;
        info.lossFrameCount = evt.m_uLossFrameCount;
        info.discardFrameCount = evt.m_uDiscardFrameCount;
        info.duration = evt.m_uDuration;

        YCMedia.getInstance().sendMessage(206, info);
    }

    /**
     * Posts code 210 with the constant 0 as its payload.
     */
    private void onAudioCaptureStatus(byte[] evtData){
        MediaEvent.METAudioCapture evt = new MediaEvent.METAudioCapture();
        evt.unmarshall(evtData);

        YCMedia.getInstance().sendMessage(210, 0);
    }
    private void onAudioLinkStatus(byte[] evtData){
        MediaEvent.METAudioLinkStatus evt = new MediaEvent.METAudioLinkStatus();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onAudioLinkStatus %s", evt.toString());

        YCMessage.AudioLinkInfo info = new YCMessage.AudioLinkInfo();
        // Maps the link state to 0 for MET_CONNECT, 1 for MET_CONNECTED and 2 for
        // MET_DISCONNECTED; any other value leaves info.state unassigned by this method.
        if(evt.logined == MediaEvent.MET_CONNECT)
        {
            info.state = 0;
        }
        else if(evt.logined == MediaEvent.MET_CONNECTED)
        {
            info.state = 1;
        }
        else if(evt.logined == MediaEvent.MET_DISCONNECTED)
        {
            info.state = 2;
        }
        // ip and port are copied whatever the state is, including after a disconnect.
        info.ip = evt.ip;
        info.port = evt.port;
        YCMedia.getInstance().sendMessage(201,info);
    }
    private void onAudioStreamStarted(byte[] evtData){
        MediaEvent.METAudioStreamStarted evt = new MediaEvent.METAudioStreamStarted();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onAudioStreamStarted %s", evt.toString());

        // Start and stop share code 202, so the second constructor argument is what tells them
        // apart: 1 here for started, 2 in onAudioStreamStopped.
        YCMessage.AudioSpeakerInfo info = new YCMessage.AudioSpeakerInfo(evt.uid, 1);
        YCMedia.getInstance().sendMessage(202,info);
    }

    private void onAudioStreamStopped(byte[] evtData){
        MediaEvent.METAudioStreamStopped evt = new MediaEvent.METAudioStreamStopped();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onAudioStreamStopped %s", evt.toString());

        YCMessage.AudioSpeakerInfo info = new YCMessage.AudioSpeakerInfo(evt.uid, 2);
        YCMedia.getInstance().sendMessage(202,info);
    }

    private void onAudioVolume(byte[] evtData)
    {
        MediaEvent.METAudioVolume evt = new MediaEvent.METAudioVolume();
        evt.unmarshall(evtData);

        // Volume events post to code 204 without logging.
        YCMessage.AudioVolumeInfo info = new YCMessage.AudioVolumeInfo(evt.uid, evt.volume);
        YCMedia.getInstance().sendMessage(204,info);
    }

    private void onVideoLinkStatus(byte[] evtData){
        MediaEvent.METVideoLinkStatus evt = new MediaEvent.METVideoLinkStatus();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoLinkStatus %s", evt.toString());

        YCMessage.VideoLinkInfo info = new YCMessage.VideoLinkInfo();
        // Uses the same three-way state mapping as onAudioLinkStatus, and a value outside it
        // likewise leaves info.state unassigned by this method; this message also carries appId
        // and is posted under code 101.
        if(evt.logined == MediaEvent.MET_CONNECT)
        {
            info.state = 0;
        }
        else if(evt.logined == MediaEvent.MET_CONNECTED)
        {
            info.state = 1;
        }
        else if(evt.logined == MediaEvent.MET_DISCONNECTED)
        {
            info.state = 2;
        }
        info.appId = evt.appId;
        info.ip = evt.ip;
        info.port = evt.port;
        YCMedia.getInstance().sendMessage(101,info);
    }

    private void onVideoStreamArrived(byte[] evtData){
        MediaEvent.METVideoStreamArrived evt = new MediaEvent.METVideoStreamArrived();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoStreamArrived %s", evt.toString());

        // VideoStreamInfo under code 102 covers three events that differ by state: 1 here for
        // arrived, 2 in onVideoStreamStarted, 3 in onVideoStreamClosed. Only the arrived case
        // fills publishId and streamFlag.
        YCMessage.VideoStreamInfo info = new YCMessage.VideoStreamInfo();
        info.publishId = evt.publishId;
        info.state = 1;
        info.streamFlag = evt.streamFlag;
        info.userGroupId = evt.userGroupId;
        info.streamId = evt.streamId;

        YCMedia.getInstance().sendMessage(102,info);
    }
    private void onVideoStreamClosed(byte[] evtData){
        MediaEvent.METVideoStreamClosed evt = new MediaEvent.METVideoStreamClosed();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoStreamClosed %s", evt.toString());

        // Only userGroupId and streamId identify the closed stream; publishId and streamFlag are
        // not set here.
        YCMessage.VideoStreamInfo info = new YCMessage.VideoStreamInfo();
        info.userGroupId = evt.userGroupId;
        info.streamId = evt.streamId;
        info.state = 3;

        YCMedia.getInstance().sendMessage(102,info);
    }

    private void onVideoDLLossRate(byte[] evtData) {
        MediaEvent.METVideoDLLossRate evt = new MediaEvent.METVideoDLLossRate();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoDLLossRate %s", evt.toString());
        
        // The raw loss value is scaled by 1/10000 in double precision and then narrowed to float;
        // for example a raw 250 becomes 0.025.
        float plr = (float) (evt.plr / 10000.0);
        
        YCMessage.VideoDownlinkPlrInfo info = new YCMessage.VideoDownlinkPlrInfo(evt.uid, plr);
        YCMedia.getInstance().sendMessage(104, info);
    }
	
	private void onVideoLiveNotify(byte[] evtData) {
        MediaEvent.METVideoLiveNotify evt = new MediaEvent.METVideoLiveNotify();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoLiveNotify %s", evt.toString());
        
        // The flag is true only when hasVideo equals exactly 1; 0, 2 or any other value gives
        // false.
        YCMessage.VideoliveBroadcastInfo info = new YCMessage.VideoliveBroadcastInfo((evt.hasVideo == 1));
        YCMedia.getInstance().sendMessage(105, info);
	}

    private void onVideoCodeRateLevels(byte[] evtData) {
        MediaEvent.METVideoCodeRateLevels evt = new MediaEvent.METVideoCodeRateLevels();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoCodeRateLevels %s", evt.toString());

        // The rate list is passed to the message as it was decoded, without sorting or filtering.
        YCMessage.VideoCodeRateInfo codeRates = new YCMessage.VideoCodeRateInfo(evt.codeRates);
        YCMedia.getInstance().sendMessage(106, codeRates);
    }

    private void onVideoCodeRateChanged(byte[] evtData) {
        MediaEvent.METVideoCodeRateChanged evt = new MediaEvent.METVideoCodeRateChanged();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoCodeRateChanged %s", evt.toString());

        // Both the new rate and the result value go out under code 107, so receivers can see
        // failed changes as well as successful ones.
        YCMessage.VideoCodeRateChange info = new YCMessage.VideoCodeRateChange(evt.codeRate, evt.result);
        YCMedia.getInstance().sendMessage(107, info);
    }

    private void onAudioState(byte[] evtData) {
        MediaEvent.METAudioState evt = new MediaEvent.METAudioState();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onAudioState %s", evt.toString());

        // Posts session id, sub-session id and state together under code 205.
        YCMessage.ChannelAudioStateInfo audioState = new YCMessage.ChannelAudioStateInfo(evt.sid, evt.subSid, evt.state);
        YCMedia.getInstance().sendMessage(205, audioState);
    }

    private void onVideoRenderStatus(byte[] evtData){
        MediaEvent.METVideoRenderStatus evt = new MediaEvent.METVideoRenderStatus();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoRenderStatus %s", evt.toString());

        // Collapses any nonzero render state to 1; a state of 5 becomes 1 and 0 stays 0, so
        // receivers only see rendering on or off.
        int status = evt.state != 0 ? 1 : 0;
        YCMessage.VideoRenderInfo info = new YCMessage.VideoRenderInfo(status);
        YCMedia.getInstance().sendMessage(103, info);
    }

    private void onVideoStreamStarted(byte[] evtData){
        MediaEvent.METVideoStreamStarted evt = new MediaEvent.METVideoStreamStarted();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoStreamStarted %s", evt.toString());

        YCMessage.VideoStreamInfo info = new YCMessage.VideoStreamInfo();
        // This event names its group field groupId, which is stored in userGroupId so that it
        // matches the arrived and closed messages.
        info.userGroupId = evt.groupId;
        info.streamId = evt.streamId;
        info.state = 2;

        YCMedia.getInstance().sendMessage(102,info);
    }

    private void onVideoCodeRateLevelSuggest(byte[] evtData) {
        MediaEvent.METCodeRateLevelSuggest evt = new MediaEvent.METCodeRateLevelSuggest();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoCodeRateLevelSuggest %s", evt.toString());

        // All four suggestion values go out under code 112 unchanged.
        YCMessage.VideoCodeRateLevelSuggest suggest = new YCMessage.VideoCodeRateLevelSuggest(evt.recvNum, evt.recvRange, evt.rtt, evt.result);
        YCMedia.getInstance().sendMessage(112, suggest);
    }

    private void onChatText(byte[] evtData)
    {
        MediaEvent.METChatText evt = new MediaEvent.METChatText();
        evt.unmarshall(evtData);

        // Logs at debug level and only the uid and sid, never the text itself; sid is not part of
        // the ChatText message.
        YCLog.debug(this, "[callback] onSessionText uid %d sid %d", evt.uid, evt.sid);

        YCMessage.ChatText info = new YCMessage.ChatText(evt.uid, evt.color, evt.height, evt.text);
        YCMedia.getInstance().sendMessage(301, info);
    }

    private void onAudioLinkStatics(byte[] evtData)
    {
        MediaEvent.METAudioLinkStatics evt = new MediaEvent.METAudioLinkStatics();
        evt.unmarshall(evtData);

        YCLog.info(this, "[callback] onAudioLinkStatics %s", evt.toString());

        // The six link counters and state are posted under code 207 after logging.
        YCMessage.AudioLinkStatics info = new YCMessage.AudioLinkStatics(evt.rtt, evt.uplinkSent, evt.uplinkRecv, evt.downlinkSent, evt.downlinkRecv, evt.state);
        YCMedia.getInstance().sendMessage(207, info);

    }

    /**
     * Handlers for types 120 to 126 post no YCMessage; each forwards the decoded event object to
     * the statistics sink and then logs it, so the log line is written only after sendToHidoStatis
     * returns.
     */
    private void onStaticVideoQuality(byte[] evtData)
    {
        MediaEvent.METStaticVideoQuality evt = new MediaEvent.METStaticVideoQuality();
        evt.unmarshall(evtData);

        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(evt);
        YCLog.info(this, "[callBack] onStaticVideoQuality %s", evt.toString());
    }

    /**
     * Same forwarding pattern as onStaticVideoQuality, applied to audio quality events.
     */
    private void onStaticAudioQuality(byte[] evtData)
    {
        MediaEvent.METStaticAudioQuality evt = new MediaEvent.METStaticAudioQuality();
        evt.unmarshall(evtData);

        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(evt);
        YCLog.info(this, "[callBack] onStaticAudioQuality %s", evt.toString());
    }

    /**
     * Same forwarding pattern, applied to first-play quality events.
     */
    private void onStaticFirstPlayQuality(byte[] evtData)
    {
        MediaEvent.METStaticFirstPlayQuality evt = new MediaEvent.METStaticFirstPlayQuality();
        evt.unmarshall(evtData);

        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(evt);
        YCLog.info(this, "[callBack] onStaticFirstPlayQuality %s", evt.toString());
    }

    /**
     * Same forwarding pattern, applied to first-video-play quality events.
     */
    private void onStaticFirstVideoPlayQuality(byte[] evtData)
    {
        MediaEvent.METStaticFirstVideoPlayQuality evt = new MediaEvent.METStaticFirstVideoPlayQuality();
        evt.unmarshall(evtData);

        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(evt);
        YCLog.info(this, "[callBack] onStaticFirstVideoPlayQuality %s", evt.toString());
    }

    /**
     * Same forwarding pattern, applied to audio upload quality events.
     */
    private void onStaticAudioUploadQuality(byte[] evtData)
    {
        MediaEvent.METStaticAudioUploadQuality evt = new MediaEvent.METStaticAudioUploadQuality();
        evt.unmarshall(evtData);

        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(evt);
        YCLog.info(this, "[callBack] onStaticAudioUploadQuality %s", evt.toString());
    }

    /**
     * Same forwarding pattern, applied to video upload quality events.
     */
    private void onStaticVideoUploadQuality(byte[] evtData)
    {
        MediaEvent.METStaticVideoUploadQuality evt = new MediaEvent.METStaticVideoUploadQuality();
        evt.unmarshall(evtData);

        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(evt);
        YCLog.info(this, "[callBack] onStaticVideoUploadQuality %s", evt.toString());
    }

    /**
     * Same forwarding pattern, applied to the five-minute KPI event.
     */
    private void onStatic5minKpiQuality(byte[] evtData)
    {
        MediaEvent.METStatic5minKpiQuality evt = new MediaEvent.METStatic5minKpiQuality();
        evt.unmarshall(evtData);

        YCMedia.getInstance().getHidoStatis().sendToHidoStatis(evt);
        YCLog.info(this, "[callBack] onStatic5minKpiQuality %s", evt.toString());
    }

    private void onVideoPublishStatus(byte[] evtData){
        MediaEvent.METVideoPublishStatus evt = new MediaEvent.METVideoPublishStatus();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoPublishStatus %s", evt.toString());

        // The publish status is passed through unchanged under code 113.
        YCMessage.VideoPublishStatus info = new YCMessage.VideoPublishStatus(evt.status);
        YCMedia.getInstance().sendMessage(113,info);
    }

    private void onVideoUplinkLossRate(byte[] evtData) {
        MediaEvent.METVideoUplinkLossRate evt = new MediaEvent.METVideoUplinkLossRate();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onVideoUplinkLossRate %s", evt.toString());

        // lossRate is passed without the 1/10000 scaling applied to the downlink rate in
        // onVideoDLLossRate, so the two loss values reach receivers in different units.
        YCMessage.VideoUplinkLossRateInfo lossRateInfo = new YCMessage.VideoUplinkLossRateInfo(evt.lossRate, evt.rtt);
        YCMedia.getInstance().sendMessage(114, lossRateInfo);
    }

    /**
     * Acts on the command before announcing it, so by the time code 300 is posted, the requests
     * for commands 1 and 2 have already been handed to requestMethod.
     */
    private void onMediaInnerCmd(byte[] evtData){
        MediaEvent.METMediaInnerCmd evt = new MediaEvent.METMediaInnerCmd();
        evt.unmarshall(evtData);
        YCLog.info(this, "[callBack] onMediaInnerCmd %s", evt.toString());
        // command 2 closes the mic, command 1 stops recording and video publishing
        if (evt.command == 2) {
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
        } else if (evt.command == 1) {
            // Server recording is stopped before video publishing, and both requests go out one
            // after the other within the same call.
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopServerRecord());
            YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopPublishVideo());
        }
        // The message is posted for every command value, including ones that trigger no request,
        // so receivers see commands this method does not act on.
        YCMessage.MediaInnerCommandInfo info = new YCMessage.MediaInnerCommandInfo(evt.command);

        YCMedia.getInstance().sendMessage(300,info);
    }

}
