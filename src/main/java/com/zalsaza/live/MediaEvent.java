/*
 * Defines the event records that the media layer delivers as raw byte buffers, each a nested
 * subclass of MediaBaseEvent. Every subclass stores its numeric code from evtType in mEvtType in
 * its constructor, and fills its public fields in unmarshall. unmarshall first passes the buffer
 * to the base class, then calls the inherited pop methods in a fixed sequence, so the statement
 * order is the layout the sender must produce. Variable parts are a count followed by that many
 * entries, and containers are cleared or recreated first so a reused object holds only the latest
 * report. toString gives a one-line log summary, showing map and list sizes rather than their
 * contents.
 */
package com.zalsaza.live;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaEvent {


	//media link status
	public static int MET_CONNECT = 0;
	public static int MET_CONNECTED = 1;
	public static int MET_DISCONNECTED = 2;

	/**
	 * Event type codes, one per kind of report. Each event class assigns one of them to mEvtType
	 * in its constructor. The values fall into bands: 1xx for stream, link and quality reports,
	 * 2xx for chat, audio statistics and audio device errors, 300 for internal commands.
	 */
	public static class evtType{

		public static final int MET_META_DATA = 100;
		public static final int MET_NO_VIDEO = 101;
		public static final int MET_DECODE_SLOW = 102;
		public static final int MET_VIDEO_FRAME_LOSS = 103;
		public static final int MET_AUDIO_LINK_STATUS = 104;
		public static final int MET_AUDIO_STREAM_STARTED = 105;
		public static final int MET_AUDIO_STREAM_STOPPED = 106;
		public static final int MET_AUDIO_VOLUME = 107;
		public static final int MET_VIDEO_LINK_STATUS = 108;
		public static final int MET_VIDEO_STREAM_ARRIVED = 109;
		public static final int MET_VIDEO_STREAM_CLOSED = 110;
		public static final int MET_VIDEO_DL_LOSS_RATE = 111;
		public static final int MET_VIDEO_LIVE_NOTIFY = 112;
		public static final int MET_MEDIA_TO_SIGNAL = 113;
		public static final int MET_VIDEO_CODERATE_LEVELS = 114;
		public static final int MET_VIDEO_CODERATE_CHANGED = 115;
		public static final int MET_AUDIO_STATE = 116;
		public static final int MET_VIDEO_RENDER_STATUS = 117;
		public static final int MET_VIDEO_STREAM_STARTED = 118;
		public static final int MET_VIDEO_CODE_RATE_LEVEL_SUGGEST = 119;
		public static final int MET_STATIC_VIDEO_QUALITY = 120;
		public static final int MET_STATIC_AUDIO_QUALITY = 121;
		public static final int MET_STATIC_MEDIA_FIRST_PLAY_QUALITY = 122;
		public static final int MET_STATIC_MEDIA_FIRST_VIDEO_PLAY_QUALITY = 123;
		public static final int MET_STATIC_MEDIA_UPLOAD_QUALITY = 124;
		public static final int MET_STATIC_VIDEO_UPLOAD_QUALITY = 125;
		public static final int MET_STATIC_5MIN_KPI_QUALITY = 126;
		public static final int MET_VIDEO_PUBLISH_STATUS = 128;
		public static final int MET_VIDEO_UPLINK_LOSS_RATE = 129;
		public static final int MET_CHAT_TEXT = 200;
		public static final int MET_AUDIO_LINK_STATICS = 201;
        public static final int MET_NOTIFY_AUDIO_QUALITY = 202; //混音质量统计数据回调信息
		public static final int MET_AUDIO_CAPTURE_ERROR = 210;
		public static final int MET_AUDIO_RENDER_ERROR = 211;


		public static final int MET_NOTIFY_INNER_COMMAND = 300;
	};

	/**
	 * Named command numbers; METMediaInnerCmd carries its command as a plain int that can be
	 * compared with these.
	 */
	public static class MediaInnerCommandType{
		public static final int kMediaCmd_StopVideoPublish = 1;
		public static final int kMediaCmd_StopAudioPublish = 2;
	};

	/**
	 * Stream metadata. The layout after the base part is a long stream id followed by int bit rate
	 * and int frame rate.
	 */
	public static class METMetaData extends MediaBaseEvent
	{
		public long streamId = 0;
		public int bitRate = 0;
		public int frameRate = 0;

		public METMetaData()
		{
			mEvtType = evtType.MET_META_DATA;
		}

		@Override
		public void unmarshall(byte[] buf) {
			// The base class consumes the buffer first. The pops below take no position argument,
			// so they read this event's fields in exactly the order written, and swapping two
			// lines would assign values to the wrong fields.
			super.unmarshall(buf);
			streamId = popInt64();
			bitRate = popInt();
			frameRate = popInt();
		}

		@Override
		public String toString() {
			return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate;
		}

	};

	/**
	 * No-video report for one stream. The layout is a long stream id followed by an int reason
	 * code.
	 */
	public static class METNoVideo extends MediaBaseEvent
	{
		public long streamId = 0;
		public int reason = 0;

		public METNoVideo()
		{
			mEvtType = evtType.MET_NO_VIDEO;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			streamId = popInt64();
			reason = popInt();
		}

		@Override
		public String toString() {
			return "streamId: " + streamId + " reason: " + reason;
		}

	};

	/**
	 * Slow-decode report. The layout is a long stream id followed by five ints: bit rate, frame
	 * rate, decode rate, width, height.
	 */
	public static class METDecodeSlow extends MediaBaseEvent
	{
		public long streamId = 0;
		public int bitRate = 0;
		public int frameRate = 0;
		public int decodeRate = 0;
		public int width = 0;
		public int height = 0;

		public METDecodeSlow()
		{
			mEvtType = evtType.MET_DECODE_SLOW;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			streamId = popInt64();
			bitRate = popInt();
			frameRate = popInt();
			decodeRate = popInt();
			width = popInt();
			height = popInt();
		}

		@Override
		public String toString() {
			return "streamId: " + streamId + " bitRate: " + bitRate + " frameRate: " + frameRate + " decodeRate: " + decodeRate + " width " + width + " height " + height;
		}

	};

	/**
	 * Video frame loss counters for one stream. The layout is a long stream id followed by five
	 * ints in the order shown in unmarshall.
	 */
	public static class METVideoFrameLoss extends MediaBaseEvent
	{
		public long streamId = 0;
		public int duration = 0;
		public int frameRate = 0;
		public int playCnt = 0;
		public int netLossCnt = 0;
		public int discardCnt = 0;

		public METVideoFrameLoss()
		{
			mEvtType = evtType.MET_VIDEO_FRAME_LOSS;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			streamId = popInt64();
			duration = popInt();
			frameRate = popInt();
			playCnt = popInt();
			netLossCnt = popInt();
			discardCnt = popInt();
		}

		@Override
		public String toString() {
			return "streamId: " + streamId + " frameRate " + frameRate + " playCnt: " + playCnt + " lossCnt: " + netLossCnt + " discardCnt " + discardCnt;
		}

	};
	

	/**
	 * Per-speaker audio play statistics, tagged with MET_NOTIFY_AUDIO_QUALITY. Its fields have no
	 * initializer, so Java leaves them 0 until unmarshall reads seven ints in declaration order.
	 */
	public static class MEAudioPlayStateNotify extends MediaBaseEvent
	{
		public int   m_uSid;
		public int   m_uSubSid;
		public int   m_uSpeakerUid;
		public int   m_uPlayFrameCount;
		public int   m_uLossFrameCount;
		public int   m_uDiscardFrameCount;
		public int   m_uDuration;
		
	  public MEAudioPlayStateNotify() {
	    mEvtType = evtType.MET_NOTIFY_AUDIO_QUALITY;
	  }
	  
	  @Override
	  public void unmarshall(byte[] buf) {
	    super.unmarshall(buf);
	    m_uSid = popInt();
	    m_uSubSid = popInt();
	    m_uSpeakerUid = popInt();
	    m_uPlayFrameCount = popInt();
	    m_uLossFrameCount = popInt(); //net loss frame count
	    m_uDiscardFrameCount = popInt();//accumulative discard frame count which has been discarded already
	    m_uDuration = popInt();//frame time length
	  }
	  
	  @Override
	  public String toString() {
	    return "m_uSid: " + m_uSid + " m_uSubSid " + m_uSubSid
	    		+ " m_uSpeakerUid: " + m_uSpeakerUid
	    		+ " m_uPlayFrameCount: " + m_uPlayFrameCount
	    		+ " m_uLossFrameCount " + m_uLossFrameCount
	    		+ " m_uDiscardFrameCount " + m_uDiscardFrameCount
	    		+ " m_uDuration " + m_uDuration;
	  }
	};

	/**
	 * Audio link round-trip time and packet counters. The layout is six ints, with state last.
	 */
	public static class METAudioLinkStatics extends MediaBaseEvent
	{
		/**
		 * Named values for state, visible only inside the package; 1, 2 and 4 each occupy a
		 * separate bit.
		 */
		static final int kAudioNormal = 0;
		static final int kAudioRttBad = 1;
		static final int kAudioUpLinkLoss = 2;
		static final int kAudioDownlinkLoss = 4;

		public int rtt = 0;
		public int uplinkSent = 0;
		public int uplinkRecv = 0;
		public int downlinkSent = 0;
		public int downlinkRecv = 0;
		public int state = 0;

		/**
		 * Package-private constructor, so only code in com.zalsaza.live can create this event; the
		 * same holds for every event below whose constructor lacks public.
		 */
		METAudioLinkStatics()
		{
			mEvtType = evtType.MET_AUDIO_LINK_STATICS;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			rtt = popInt();
			uplinkSent = popInt();
			uplinkRecv = popInt();
			downlinkSent = popInt();
			downlinkRecv = popInt();
			state = popInt();
		}

		@Override
		public String toString() {
			return "rtt: " + rtt + " uplinkSent: " + uplinkSent + " uplinkRecv: " + uplinkRecv + " downlinkSent: " + downlinkSent + " downlinkRecv: " + downlinkRecv + " state: " + state;
		}

	};

	/**
	 * Chat text event. Four ints come first, then the text bytes taken by popBytes32.
	 */
	public static class METChatText extends MediaBaseEvent
	{
		public int uid = 0;
		public int sid = 0;
		public int color = 0;
		public int height = 0;

		/**
		 * Kept as raw bytes with no character decoding here. It stays null until unmarshall runs,
		 * and toString leaves it out.
		 */
		public byte[] text;
		METChatText()
		{
			mEvtType = evtType.MET_CHAT_TEXT;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
			sid = popInt();
			color = popInt();
			height = popInt();
			text = popBytes32();
		}

		@Override
		public String toString() {
			return "uid: " + uid + " sid: " + sid + " color: " + color + " height: " + height;
		}

	};

	/**
	 * Video link state. The layout is int appId, int logined, int ip, then a short port.
	 */
	public static class METVideoLinkStatus extends MediaBaseEvent
	{
		public int appId = 0;
		/**
		 * Holds MET_CONNECT until unmarshall overwrites it with the received state.
		 */
		public int logined = MET_CONNECT;
		public int ip = 0;
		/**
		 * A signed Java short, so any port above 32767 is stored as a negative number; 50000
		 * becomes -15536, and (port & 0xFFFF) gives 50000 back.
		 */
		public short port = 0;

		METVideoLinkStatus()
		{
			mEvtType = evtType.MET_VIDEO_LINK_STATUS;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			logined = popInt();
			ip = popInt();
			port = popShort();
		}

		@Override
		public String toString() {
			return "appId: " + appId + " logined: " + logined + " ip: " + ip + " port: " + port;
		}

	};

	/**
	 * Downlink loss report. The layout is three ints: appId, uid, plr.
	 */
	public static class METVideoDLLossRate extends MediaBaseEvent
	{
		public int appId = 0;
		public int uid = 0;
		public int plr = 0;

		METVideoDLLossRate()
		{
			mEvtType = evtType.MET_VIDEO_DL_LOSS_RATE;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			uid = popInt();
			plr = popInt();
		}

		@Override
		public String toString() {
			return "appId: " + appId + " uid: " + uid + " plr: " + plr;
		}

	};

	/**
	 * Live notification for a sub-channel. The layout is three ints: appId, subSid, hasVideo.
	 */
	public static class METVideoLiveNotify extends MediaBaseEvent
	{
		public int appId = 0;
		public int subSid = 0;
		public int hasVideo = 0;	// 0: no video , non 0: has video

		METVideoLiveNotify()
		{
			mEvtType = evtType.MET_VIDEO_LIVE_NOTIFY;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			subSid = popInt();
			hasVideo = popInt();
		}

		@Override
		public String toString() {
			return "appId: " + appId + " subSid: " + subSid + " hasVideo: " + hasVideo;
		}

	};
	

	/**
	 * List of available video code rates for an app, as appId followed by a counted list of ints.
	 */
	public static class METVideoCodeRateLevels extends MediaBaseEvent
	{
		public int appId = 0;
		/**
		 * Package-private, unlike appId, so code outside com.zalsaza.live cannot read the levels
		 * directly.
		 */
		List<Integer> codeRates;

		METVideoCodeRateLevels()
		{
			mEvtType = evtType.MET_VIDEO_CODERATE_LEVELS;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			// A new list is built on each call, so levels from an earlier unmarshall never carry
			// over.
			codeRates = new ArrayList<Integer>();
			// The count precedes its entries. For example, a count of 3 followed by 500, 800 and
			// 1200 yields a list of those three in that order. A zero or negative count leaves the
			// list empty because the loop never runs.
			int len = popInt();
			for(int i = 0; i < len; i ++)
			{
				codeRates.add(popInt());
			}
		}

		@Override
		public String toString() {
			return "appId: " + appId + " codeRateSize " + codeRates.size();
		}

	};
	

	/**
	 * Result of a code-rate change. The layout is three ints: appId, codeRate, result.
	 */
	public static class METVideoCodeRateChanged extends MediaBaseEvent
	{
		public int appId = 0;
		public int codeRate = 0;
		public int result = 0;

		METVideoCodeRateChanged()
		{
			mEvtType = evtType.MET_VIDEO_CODERATE_CHANGED;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			codeRate = popInt();
			result = popInt();
		}

		@Override
		public String toString() {
			return "appId: " + appId + " codeRate: " + codeRate + " result: " + result;
		}

	};

	/**
	 * Audio state for a channel. The layout is three ints: sid, subSid, state.
	 */
	public static class METAudioState extends MediaBaseEvent
	{
		public int sid = 0;
		public int subSid = 0;
		public int state = 0;

		METAudioState()
		{
			mEvtType = evtType.MET_AUDIO_STATE;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			sid = popInt();
			subSid = popInt();
			state = popInt();
		}

		@Override
		public String toString() {
			return "sid: " + sid + " subSid: " + subSid + " state: " + state;
		}

	};
	
	

	/**
	 * Render status carried as a single int.
	 */
	public static class METVideoRenderStatus extends MediaBaseEvent
	{
		public int state = 0;

		METVideoRenderStatus()
		{
			mEvtType = evtType.MET_VIDEO_RENDER_STATUS;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			state = popInt();
		}

		@Override
		public String toString() {
			return "state: " + state;
		}

	};
	

	/**
	 * Video stream start report, made of two longs: group id, then stream id.
	 */
	public static class METVideoStreamStarted extends MediaBaseEvent
	{
		public long groupId = 0;
		public long streamId = 0;

		METVideoStreamStarted()
		{
			mEvtType = evtType.MET_VIDEO_STREAM_STARTED;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			groupId = popInt64();
			streamId = popInt64();
		}

		@Override
		public String toString() {
			return "groupId: " + groupId + " streamId: " + streamId;
		}

	};

	/**
	 * Arrival of a video stream. The layout is two longs (user group id, stream id) followed by
	 * two ints (publish id, stream flag).
	 */
	public static class METVideoStreamArrived extends MediaBaseEvent
	{
		public long userGroupId = 0;
		public long streamId = 0;
		public int publishId = 0;
		public int streamFlag = 0;

		METVideoStreamArrived()
		{
			mEvtType = evtType.MET_VIDEO_STREAM_ARRIVED;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			userGroupId = popInt64();
			streamId = popInt64();
			publishId = popInt();
			streamFlag = popInt();
		}

		@Override
		public String toString() {
			return "userGroupId: " + userGroupId + " streamId: " + streamId + " publishId: " + publishId + " streamFlag: " + streamFlag;
		}

	};

	/**
	 * Closure of a video stream. The layout matches the first two fields of METVideoStreamArrived:
	 * user group id, then stream id.
	 */
	public static class METVideoStreamClosed extends MediaBaseEvent
	{
		public long userGroupId = 0;
		public long streamId = 0;

		METVideoStreamClosed()
		{
			mEvtType = evtType.MET_VIDEO_STREAM_CLOSED;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			userGroupId = popInt64();
			streamId = popInt64();
		}

		@Override
		public String toString() {
			return "userGroupId: " + userGroupId + " streamId: " + streamId;
		}

	};
	
	/**
	 * Code-rate level suggestion. The layout is five ints, with result last.
	 */
	public static class METCodeRateLevelSuggest extends MediaBaseEvent
	{
		public int appId = 0;
		public int recvNum = 0;
		public int recvRange = 0;
		public int rtt = 0;
		/**
		 * Starts at -1, unlike the other fields, so before unmarshall it differs from a received
		 * 0.
		 */
		public int result = -1;

		METCodeRateLevelSuggest()
		{
			mEvtType = evtType.MET_VIDEO_CODE_RATE_LEVEL_SUGGEST;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			appId = popInt();
			recvNum = popInt();
			recvRange = popInt();
			rtt = popInt();
			result = popInt();
		}

		@Override
		public String toString() {
			return "appId: " + appId + " recvNum: " + recvNum + " recvRange: " + recvRange + " rtt: " + rtt  + " result: " + result;
		}

	};
	

	/**
	 * Audio link state. The layout matches METVideoLinkStatus without the leading appId: logined,
	 * ip, then a short port with the same sign behaviour.
	 */
	public static class METAudioLinkStatus extends MediaBaseEvent
	{
		public int logined = MET_CONNECT;
		public int ip = 0;
		public short port = 0;

		METAudioLinkStatus()
		{
			mEvtType = evtType.MET_AUDIO_LINK_STATUS;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			logined = popInt();
			ip = popInt();
			port = popShort();
		}

		@Override
		public String toString() {
			return "logined: " + logined + " ip: " + ip + " port: " + port;
		}

	};
	

	/**
	 * Audio stream start for one user; the only field is an int uid.
	 */
	public static class METAudioStreamStarted extends MediaBaseEvent
	{
		public int uid = 0;

		METAudioStreamStarted()
		{
			mEvtType = evtType.MET_AUDIO_STREAM_STARTED;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
		}

		@Override
		public String toString() {
			return "uid: " + uid;
		}

	};
	

	/**
	 * Audio stream stop for one user, with the same single-int layout as the start event.
	 */
	public static class METAudioStreamStopped extends MediaBaseEvent
	{
		public int uid = 0;

		METAudioStreamStopped()
		{
			mEvtType = evtType.MET_AUDIO_STREAM_STOPPED;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
		}

		@Override
		public String toString() {
			return "uid: " + uid;
		}

	};
	

	/**
	 * Volume for one user. The layout is int uid followed by int volume.
	 */
	public static class METAudioVolume extends MediaBaseEvent
	{
		public int uid = 0;
		public int volume = 0;

		METAudioVolume()
		{
			mEvtType = evtType.MET_AUDIO_VOLUME;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
			volume = popInt();
		}

		@Override
		public String toString() {
			return "uid: " + uid + " volume: " + volume ;
		}

	};
	

	/**
	 * Audio capture error report tagged MET_AUDIO_CAPTURE_ERROR; the only field is an int uid.
	 */
	public static class METAudioCapture extends MediaBaseEvent
	{
		public int uid = 0;

		public METAudioCapture()
		{
			mEvtType = evtType.MET_AUDIO_CAPTURE_ERROR;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			uid = popInt();
		}

		@Override
		public String toString() {
			return "uid: " + uid ;
		}

	};


	/**
	 * Internal command notification; command is one int read after the base part.
	 */
	public static class METMediaInnerCmd extends MediaBaseEvent
	{
		public int command = 0;
		public METMediaInnerCmd()
		{
			mEvtType = evtType.MET_NOTIFY_INNER_COMMAND;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			command = popInt();
		}

		@Override
		public String toString() {
			return "command: " + command ;
		}

	};
	

	/**
	 * Video publish status carried as one int.
	 */
	public static class METVideoPublishStatus extends MediaBaseEvent
	{
		public int status = 0;

		public METVideoPublishStatus()
		{
			mEvtType = evtType.MET_VIDEO_PUBLISH_STATUS;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			status = popInt();
		}

		@Override
		public String toString() {
			return "status: " + status ;
		}

	};
	

	/**
	 * Uplink loss report. The layout is int loss rate, then int rtt.
	 */
	public static class METVideoUplinkLossRate extends MediaBaseEvent
	{
		public int lossRate = 0;

		public int rtt = 0;

		public METVideoUplinkLossRate()
		{
			mEvtType = evtType.MET_VIDEO_UPLINK_LOSS_RATE;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			lossRate = popInt();
			rtt = popInt();
		}

		@Override
		public String toString() {
			return "lossRate: " + lossRate + ", rtt: " + rtt;
		}

	};


	/**
	 * Periodic video quality report. A header (long group id, two ints, two booleans, long stream
	 * id) is followed by three counted maps.
	 */
	public static class METStaticVideoQuality extends MediaBaseEvent
	{
		public long userGroupId = 0;
		public int appid = 0;
		public int uid = 0;
		public boolean isP2pMode = false;
		public boolean b5MinCycle = false;
		public long streamId = 0;


		public Map<Integer, Integer> m_extMap = new HashMap<Integer, Integer>();
		public Map<Integer, Integer> m_staticsMap = new HashMap<Integer, Integer>();
		public Map<Integer, Integer> m_nonZeroMap = new HashMap<Integer, Integer>();

		METStaticVideoQuality()
		{
			mEvtType = evtType.MET_STATIC_VIDEO_QUALITY;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			userGroupId = popInt64();
			appid = popInt();
			uid = popInt();
			// The two flags are read back to back, and each takes whatever width popBool reads
			// before streamId.
			isP2pMode = popBool();
			b5MinCycle = popBool();
			streamId = popInt64();

			// All three maps are cleared before reading, so entries from an earlier report are
			// dropped rather than merged.
			m_extMap.clear();
			m_staticsMap.clear();
			m_nonZeroMap.clear();

			// Each map is a count followed by that many key/value int pairs. For example, a count
			// of 2 with pairs (1,10) and (1,20) leaves a single entry 1->20, because put replaces
			// a duplicate key; the map size can therefore be smaller than the count.
			int extMapSize = popInt();
			for(int i = 0; i < extMapSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_extMap.put(key, val);
			}

			// The statics section follows the ext section directly, so this count is read only
			// after all ext pairs are consumed.
			int staticsMapSize = popInt();
			for(int i = 0; i < staticsMapSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_staticsMap.put(key, val);
			}

			// The non-zero section comes last in the fixed order ext, statics, non-zero.
			int nonZeroMapSize = popInt();
			for(int i = 0; i < nonZeroMapSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_nonZeroMap.put(key, val);
			}
		}

		@Override
		public String toString() {
			return "userGroupId: " + userGroupId + " appid: " + appid
					+ " uid: " + uid + " isP2pMode: " + isP2pMode
					+ " b5MinCycle: " + b5MinCycle + " streamId: " + streamId
					+ " m_extMap: " + m_extMap.size() + " m_staticsMap: " + m_staticsMap.size()
					+ " m_nonZeroMap: " + m_nonZeroMap.size();
		}

	};

	/**
	 * Audio quality report. The layout is five header ints (appid, uid, sid, subSid, reportSeqnum)
	 * followed by two counted int maps.
	 */
	public static class METStaticAudioQuality extends MediaBaseEvent
	{
		public int appid = 0;
		public int uid = 0;
		public int sid = 0;
		public int subSid = 0;
		public int reportSeqnum = 0;


		public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();
		public Map<Integer, Integer> m_mapUidVecMapPlayStaticsList = new HashMap<Integer, Integer>();




		METStaticAudioQuality()
		{
			mEvtType = evtType.MET_STATIC_AUDIO_QUALITY;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			appid = popInt();
			uid = popInt();
			sid = popInt();
			subSid = popInt();
			reportSeqnum = popInt();
			

			// Both maps are emptied first, so a reused object reflects only this buffer.
			m_mapBaseStaticsList.clear();
			m_mapUidVecMapPlayStaticsList.clear();

			
			int mapBaseStaticsListSize = popInt();
			for(int i = 0; i < mapBaseStaticsListSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapBaseStaticsList.put(key, val);
			}
			// The second map's count follows the last pair of the first map.
			int mapUidVecMapPlayStaticsListSize = popInt();
			for(int i = 0; i < mapUidVecMapPlayStaticsListSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapUidVecMapPlayStaticsList.put(key, val);
			}

		}

		@Override
		public String toString() {
			return "appid" + appid  + "uid: " + uid + " sid: " + sid + " subSid: " + subSid + " reportSeqnum: " + reportSeqnum
					+ " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size()+ " m_mapUidVecMapPlayStaticsList: " + m_mapUidVecMapPlayStaticsList.size() ;
		}

	};

	/**
	 * First-play quality report. The layout is five header ints, then the proxyPort bytes, then
	 * two counted maps.
	 */
	public static class METStaticFirstPlayQuality extends MediaBaseEvent
	{
		public int appid = 0;
        public int uid = 0;
        public int sid = 0;
        public int subSid = 0;
        public int reportSeqnum = 0;

        /**
         * Stays null until unmarshall assigns the bytes read by popBytes32.
         */
        public byte[] proxyPort = null;

		public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();
		public Map<Integer, Integer> m_mapFirstMediaStatics = new HashMap<Integer, Integer>();
	

		METStaticFirstPlayQuality()
		{
			mEvtType = evtType.MET_STATIC_MEDIA_FIRST_PLAY_QUALITY;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			appid = popInt();
			uid = popInt();
			sid = popInt();
			subSid = popInt();
			reportSeqnum = popInt();
			
			// proxyPort sits between the header ints and the map counts, so it must be read here
			// for the counts that follow to line up.
			proxyPort = popBytes32();

			m_mapBaseStaticsList.clear();
			m_mapFirstMediaStatics.clear();
			
			int mapBaseStaticsListSize = popInt();
			for(int i = 0; i < mapBaseStaticsListSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapBaseStaticsList.put(key, val);
			}
			
			int mapFirstMediaStaticsSize = popInt();
			for(int i = 0; i < mapFirstMediaStaticsSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapFirstMediaStatics.put(key, val);
			}
			
		}

		@Override
		public String toString() {
			return "appid" + appid + "uid: " + uid + " sid: " + sid + " subSid: " + subSid + " reportSeqnum: " + reportSeqnum
					+ " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size()+ " m_mapFirstMediaStatics: " + m_mapFirstMediaStatics.size() ;
		}

	};

	/**
	 * First video play quality report with three counted maps.
	 */
	public static class METStaticFirstVideoPlayQuality extends MediaBaseEvent
	{
		public int uid = 0;
		public int sid = 0;
		public int subSid = 0;
		public int reportSeqnum = 0;
		public int uAppid = 0;
		public byte[] proxyPort = null;

		public Map<Integer, Integer> m_mapBaseStaticsList = new HashMap<Integer, Integer>();

		public Map<Integer, Integer> m_mapFirstMediaStatics = new HashMap<Integer, Integer>();

        public Map<Integer, Integer> m_mapAppFirstVideoStatics = new HashMap<Integer, Integer>();

		METStaticFirstVideoPlayQuality()
		{
			mEvtType = evtType.MET_STATIC_MEDIA_FIRST_VIDEO_PLAY_QUALITY;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			uid = popInt();
			sid = popInt();
			subSid = popInt();
			reportSeqnum = popInt();
			// Here the app id is the fifth int, after reportSeqnum, whereas
			// METStaticFirstPlayQuality reads appid first; each class must keep its own order.
			uAppid = popInt();
			proxyPort = popBytes32();

			m_mapBaseStaticsList.clear();
			m_mapFirstMediaStatics.clear();
			m_mapAppFirstVideoStatics.clear();
			
			int mapBaseStaticsListSize = popInt();
			for(int i = 0; i < mapBaseStaticsListSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapBaseStaticsList.put(key, val);
			}
			
			int mapFirstMediaStaticsSize = popInt();
			for(int i = 0; i < mapFirstMediaStaticsSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapFirstMediaStatics.put(key, val);
			}
			
			// The third map is specific to this event and comes after the two maps it shares with
			// METStaticFirstPlayQuality.
			int mapAppFirstVideoStaticsSize = popInt();
			for(int i = 0; i < mapAppFirstVideoStaticsSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapAppFirstVideoStatics.put(key, val);
			}
		}

		@Override
		public String toString() {
			return "uid: " + uid + " sid: " + sid + " subSid: " + subSid
					+ " reportSeqnum: " + reportSeqnum + " uAppid: " + uAppid + " m_mapBaseStaticsList: " + m_mapBaseStaticsList.size() 
					+ " m_mapFirstMediaStatics: " + m_mapFirstMediaStatics.size()
					+ "m_mapAppFirstVideoStatics" + m_mapAppFirstVideoStatics.size();
		}

	};

	/**
	 * Video upload quality report. Its layout and map handling are the same as
	 * METStaticVideoQuality, and it is tagged with MET_STATIC_VIDEO_UPLOAD_QUALITY.
	 */
	public static class METStaticVideoUploadQuality extends MediaBaseEvent
	{
		public long userGroupId = 0;
		public int appid = 0;
		public int uid = 0;
		public boolean isP2pMode = false;
		public boolean b5MinCycle = false;
		public long streamId = 0;

		public Map<Integer, Integer> m_extMap = new HashMap<Integer, Integer>();
		public Map<Integer, Integer> m_staticsMap = new HashMap<Integer, Integer>();
		public Map<Integer, Integer> m_nonZeroMap = new HashMap<Integer, Integer>();

		METStaticVideoUploadQuality()
		{
			mEvtType = evtType.MET_STATIC_VIDEO_UPLOAD_QUALITY;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			userGroupId = popInt64();
			appid = popInt();
			uid = popInt();
			isP2pMode = popBool();
			b5MinCycle = popBool();
			streamId = popInt64();

			// Cleared before refilling, for the same reason as in METStaticVideoQuality.
			m_extMap.clear();
			m_staticsMap.clear();
			m_nonZeroMap.clear();

			int extMapSize = popInt();
			for(int i = 0; i < extMapSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_extMap.put(key, val);
			}

			int staticsMapSize = popInt();
			for(int i = 0; i < staticsMapSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_staticsMap.put(key, val);
			}

			int nonZeroMapSize = popInt();
			for(int i = 0; i < nonZeroMapSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_nonZeroMap.put(key, val);
			}
		}

		@Override
		public String toString() {
			return "userGroupId: " + userGroupId + " appid: " + appid
					+ " uid: " + uid + " isP2pMode: " + isP2pMode
					+ " b5MinCycle: " + b5MinCycle + " streamId: " + streamId
					+ " m_extMap: " + m_extMap.size() + " m_staticsMap: " + m_staticsMap.size()
					+ " m_nonZeroMap: " + m_nonZeroMap.size();
		}

	};

	/**
	 * Upload statistics report tagged with MET_STATIC_MEDIA_UPLOAD_QUALITY. The layout is five
	 * header ints and one counted map.
	 */
	public static class METStaticAudioUploadQuality extends MediaBaseEvent
	{
		public int appid = 0;
		public int uid = 0;
		public int sid = 0;
		public int subSid = 0;
		public int reportSeqnum = 0;

		public Map<Integer, Integer> m_mapUploadStaticsList = new HashMap<Integer, Integer>();

		METStaticAudioUploadQuality()
		{
			mEvtType = evtType.MET_STATIC_MEDIA_UPLOAD_QUALITY;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			appid = popInt();
			uid = popInt();
			sid = popInt();
			subSid = popInt();
			reportSeqnum = popInt();

			// The map is emptied first so earlier uploads do not linger.
			m_mapUploadStaticsList.clear();

			int mapUploadStaticsListSize = popInt();
			for(int i = 0; i < mapUploadStaticsListSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapUploadStaticsList.put(key, val);
			}


		}

		@Override
		public String toString() {
			return "appid" + appid + "uid: " + uid + " sid: " + sid + " subSid: " + subSid
					+ " reportSeqnum: " + reportSeqnum + " m_mapUploadStaticsList: " + m_mapUploadStaticsList.size() ;
		}

	};

	/**
	 * Five-minute KPI report. It has no header fields: the base part is followed directly by one
	 * counted map.
	 */
	public static class METStatic5minKpiQuality extends MediaBaseEvent
	{
		public Map<Integer, Integer> m_mapAudioStaticsKves = new HashMap<Integer, Integer>();



		METStatic5minKpiQuality()
		{
			mEvtType = evtType.MET_STATIC_5MIN_KPI_QUALITY;
		}

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);

			// Cleared before refilling, so the map holds only the pairs from this buffer, with
			// later duplicate keys replacing earlier ones.
			m_mapAudioStaticsKves.clear();

			int mapAudioStaticsListSize = popInt();
			for(int i = 0; i < mapAudioStaticsListSize; i ++)
			{
				int key = popInt();
				int val = popInt();
				m_mapAudioStaticsKves.put(key, val);
			}

		}

		@Override
		public String toString() {
			return " m_mapAudioStaticsKves: " + m_mapAudioStaticsKves.size() ;
		}

	};

}
