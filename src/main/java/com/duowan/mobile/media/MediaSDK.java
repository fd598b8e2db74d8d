/*
 * Connects an Android app to a native media engine. Public job* methods log and forward their
 * arguments to private native methods, and the private static postEventFromNative* entry points
 * cast their Object argument back to MediaSDK and route events to the listeners set by setHandler,
 * each tagged with mChannelIndex. initMediaSDK must run first: it sets up the RSA cipher, the RC4
 * helper map, the TaskQueue and the native side. A video start event (1007) is held under the
 * object lock and delivered only when a later status callback carries result 1010. A static 81 by
 * 21 table is sent as a watermark when video input starts, and again on reconnect while an upload
 * is running.
 */
package com.duowan.mobile.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceView;

import com.duowan.mobile.media.utils.NetworkUtils;
import com.duowan.mobile.utils.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaSDK {
	/**
	 * Receives session text events from onPubText. type is the native event code and param is the
	 * related uid. The sender uid and object id that the native callback also carries are not
	 * passed on.
	 */
	public interface PubTextListener {
		public void onPubText2(int channelIndex, int type, int param,
				byte[] data);
	}

	/**
	 * onConnectOrLoginStatusChange calls these for status results 1004 (started) and 1005
	 * (stopped), passing that callback's param as streamid, together with the current
	 * mChannelIndex.
	 */
	public interface PlayerChangeListener {
		public void onAudioStreamStarted(int channelIndex, int streamid);

		public void onAudioStreamStopped(int channelIndex, int streamid);
	}

	/**
	 * event is 901 for result 1000 and 902 for both results 1001 and 1002, so a login failure and
	 * a disconnect look alike here. eventCode carries the raw native result to tell them apart,
	 * and param is passed through unchanged.
	 */
	public interface ConnectEventListener {
		public void onConnectEvent(int ChannelIndex, int event, int eventCode,
				int param);
	}

	public interface ReportStatListener {
	}

	/**
	 * onVideoNotify calls this at once for every event except 1007. A 1007 event reaches it only
	 * later, through the result-1010 branch, with a copied id array instead of the caller's array.
	 */
	public interface VideoStreamListener {
		public void onVideoStream(int ChannelIndex, int eventType,
				long[] streamIDs, int streamCount, long groupId);
	}

	/**
	 * Gets appId, type and val from the native upload-connect callback unchanged, with
	 * mChannelIndex prepended.
	 */
	public interface VideoUploadConnectListener {
		public void onVideoUploadConnected2(int ChannelIndex, int appId,
				int type, int val);
	}

	/**
	 * Gets the info value of the native session-video-info callback, with mChannelIndex prepended.
	 */
	public interface SendProtoBufListener {
		public void onSessionVideoInfo(int ChannelIndex, int info);
	}

	/**
	 * Snapshot of one video stream event, kept between a 1007 notification and the later status
	 * result 1010 that releases it. It owns its id array, so changes the caller later makes to its
	 * own array do not reach the stored event.
	 */
	private static final class VideoStreamItem {
		public int eventType = 0;
		public long[] streamIds = null;
		public int streamCount = 0;
		public long groupId = 0;

		/**
		 * Copies exactly streamcount ids, so streamIDs must hold at least that many entries or the
		 * loop throws ArrayIndexOutOfBoundsException. A count of 0 gives an empty array and never
		 * touches streamIDs. A negative count makes the allocation throw
		 * NegativeArraySizeException.
		 */
		public VideoStreamItem(int eventType, int streamcount,
				long[] streamIDs, long groupId) {
			this.eventType = eventType;
			this.streamIds = new long[streamcount];
			this.streamCount = streamcount;
			for (int i = 0; i < streamcount; i++) {
				this.streamIds[i] = streamIDs[i];
			}
			this.groupId = groupId;
		}
	}

	/**
	 * Static fields, so one surface reference is shared by every MediaSDK instance in the process.
	 */
	public static SurfaceView videoSurfaceView = null;
	public static Surface videoSurface = null;

	// Read and written by the native library
	private int nativePointerMediaJobAvRecorder;
	private int nativePointerMediaJobAvRecorderAnchor;
	private int nativePointerMediaJobCall;
	private int nativePointerMediaJobCallAnchor;
	private int nativePointerMediaJobSession;
	private int nativePointerMediaJobSessionAnchor;

	/**
	 * Listener slots filled by setHandler and read by the on* dispatch methods. Each dispatch
	 * checks its slot for null first, so any listener may be left unset without errors.
	 */
	private PubTextListener mPubTextHandler = null;
	private PlayerChangeListener mPlayerChangeHandler = null;
	private ConnectEventListener mConnectEventHandler = null;
	private ReportStatListener mReportStatHandler = null;
	private VideoStreamListener mVideoStreamNotify = null;
	private VideoUploadConnectListener mVideoUploadConnectNotify = null;
	private SendProtoBufListener mSendProtoBufNotify = null;

	/**
	 * Set by initMediaSDK. getLengthOfN and getLengthOfE return -1 while it is null. getE, getN
	 * and decrypt dereference it directly, so they need a successful initMediaSDK first.
	 */
	private RsaCipher rsa = null;
	/**
	 * Maps the ids returned by createRc4Helper to their helpers. It is created in initMediaSDK
	 * only after the cipher succeeds, so createRc4Helper, release and process throw
	 * NullPointerException until then.
	 */
	private Map<Integer, Rc4Helper> mRC4Helpers = null;
	/**
	 * Created and started in initMediaSDK. putToQueue, putToExecutor and cancelTask silently do
	 * nothing while it is null.
	 */
	private TaskQueue mTaskQueue = null;

	/**
	 * Read at callback time and passed as the first argument of every listener call, so the
	 * receiver can tell which channel an event belongs to.
	 */
	private int mChannelIndex = 0;
	private int mCallIndex = 0;
	private int mAudioRecorderIndex = 0;
	/**
	 * Used only by jobSessionUpdateServerAddr, and only when appId is nonzero and the link tag is
	 * 1. jobSessionUpdateVideoGroupId must run before that call for the new id to be sent.
	 */
	private int mVideoGroupId = 0;

	/**
	 * Written in initMediaSDK under the object lock and read under the same lock by the config
	 * lookup and the synchronized network queries. Until it is set, getLocalAddress and
	 * getSignalLevel hit an exception they catch, and return -1.
	 */
	private Context mMediaServiceCtx = null;
	/**
	 * Pending 1007 event. onVideoNotify sets it, result 1010 consumes and clears it,
	 * jobSessionResumeVideo restores it and jobSessionSetActive clears it. Every read and write
	 * happens inside synchronized (this).
	 */
	private VideoStreamItem mVideoStreamItem = null;
	/**
	 * Keeps the last 1007 event after delivery so jobSessionResumeVideo can queue it again.
	 * onVideoNotify sets it and only jobSessionSetActive clears it.
	 */
	private VideoStreamItem mVideoStreamForPause = null;
	/**
	 * True from jobSessionStartVideoInput until jobSessionStopVideoInput. While it is true, each
	 * status result 1000 re-sends the watermark.
	 */
	private boolean mVideoUploadStarted = false;

	/**
	 * Replaces six listeners in one call. Passing null for one removes it, since each dispatch
	 * skips a null listener. The report-stat slot is not touched here and keeps its value.
	 */
	public void setHandler(PubTextListener PubTextHandler,
			PlayerChangeListener PlayerChangeHandler,
			ConnectEventListener connectEventHandler,
			VideoStreamListener videoStreamNotify,
			VideoUploadConnectListener uploadConnectNotify,
			SendProtoBufListener sendProtoBufListener) {
		mPubTextHandler = PubTextHandler;
		mPlayerChangeHandler = PlayerChangeHandler;
		mConnectEventHandler = connectEventHandler;
		mVideoStreamNotify = videoStreamNotify;
		mVideoUploadConnectNotify = uploadConnectNotify;
		mSendProtoBufNotify = sendProtoBufListener;
	}

	public static String nativeLibraryDir;
	private final static int PLATFORM_VERSION = android.os.Build.VERSION.SDK_INT;

	/**
	 * Writes the static field through the instance, so the directory is shared by all MediaSDK
	 * objects and the last call wins.
	 */
	public void setMediaSDKPara(String nativeLibraryDir) {
		this.nativeLibraryDir = nativeLibraryDir;
	}

	public int getChannelIndex() {
		return mChannelIndex;
	}

	/**
	 * Changes the channel index reported by all later callbacks. This includes a 1007 event parked
	 * before the change but delivered after it, because the index is read at delivery time.
	 */
	public void setChannelIndex(int channelIndex) {
		mChannelIndex = channelIndex;
	}

	public void setCallIndex(int callIndex) {
		mCallIndex = callIndex;
	}

	public void setAudioRecorderIndex(int audioRecorderIndex) {
		mAudioRecorderIndex = audioRecorderIndex;
	}

	/**
	 * Returns false only when no valid RsaCipher can be built; the later steps have no failure
	 * return. An UnsatisfiedLinkError from the second InitMediaSDK attempt propagates to the
	 * caller. The SuppressLint annotation covers the HashMap keyed by Integer.
	 */
	@SuppressLint("UseSparseArrays")
	public boolean initMediaSDK(Context ctx) {
		Logger.info(this, "Init RSA");
		// The context is written under the object lock because the synchronized network helpers
		// and the config read below take the same lock before reading it.
		synchronized (this) {
			mMediaServiceCtx = ctx;
		}

		// Tries up to five times. A constructor exception is logged and an instance that reports
		// itself invalid is discarded, so the loop ends early only on a valid cipher. Example: two
		// invalid instances followed by a valid one end the loop on the third pass with rsa set.
		for (int i = 0; i < 5; i++) {
			try {
				rsa = new RsaCipher();
			} catch (Exception e) {
				Logger.exception(this, e);
			}

			if (rsa != null && rsa.isValid()) {
				break;
			} else {
				rsa = null;
			}
		}

		// All five attempts failed. Nothing else is created, so the RC4 map and the task queue
		// stay null, and the guarded helpers act as no-ops or return -1.
		if (rsa == null)
			return false;

		Logger.info(this, "InitRC4 helper");
		mRC4Helpers = new HashMap<Integer, Rc4Helper>();

		Logger.info(this, "InitTaskQueue");
		// The queue thread is started before the native side is initialised, so it is running by
		// the time InitMediaSDK is called.
		mTaskQueue = new TaskQueue();
		mTaskQueue.start();

		// initmedia sdk
		String config;
		// The config is built from the context while holding the lock that guards
		// mMediaServiceCtx.
		synchronized (this) {
			config = SdkConfig.getConfig(mMediaServiceCtx);
		}
		Logger.info(this, "InitMediaSDK %s", config);
		// The first attempt assumes the native libraries are already loaded. On
		// UnsatisfiedLinkError, it loads yycommonlib and then medialibrary, in that order, and
		// retries once. A second failure is not caught.
		try {
			InitMediaSDK(this, config.getBytes());
		} catch(UnsatisfiedLinkError e) {
			Logger.warn(this, e.toString());
			System.loadLibrary("yycommonlib");
			System.loadLibrary("medialibrary");
			InitMediaSDK(this, config.getBytes());
			Logger.warn(this, "MediaSDK::Reload mediaLibrary done");
		}
		Logger.info(this, "InitMediaSDK done");

		return true;
	}

	/**
	 * Only forwards to native teardown. The task queue, RC4 map, cipher and listeners created
	 * earlier are left as they are.
	 */
	public void Deinit() {
		Logger.info(this, "DeinitMediaSDK");
		DeinitMediaSDK();
	}

	/**
	 * Static entry point that receives the SDK object as a plain Object. The cast throws
	 * ClassCastException for any other type, and a null reference drops the event silently.
	 */
	private static void postEventFromNativeConnect(Object mediaSdkRef,
			int eventCode, int result, int param) {
		MediaSDK mediaSdk = (MediaSDK) mediaSdkRef;
		if (mediaSdk != null) {
			mediaSdk.onConnectOrLoginStatusChange(eventCode, result, param);
		}
	}

	/**
	 * Forwards all five values. onPubText then uses only eventCode, relatedUid and content.
	 */
	private static void postEventFromNativePubText(Object mediaSdkRef,
			int eventCode, int sendUid, int relatedUid, int objId,
			byte[] content) {
		MediaSDK mediaSdk = (MediaSDK) mediaSdkRef;
		if (mediaSdk != null) {
			mediaSdk.onPubText(eventCode, sendUid, relatedUid, objId, content);
		}
	}

	/**
	 * Forwards the event with the caller's array. Only a 1007 event is copied into a
	 * VideoStreamItem further on.
	 */
	private static void postEventFromNativeVideoNotify(Object mediaSdkRef,
			int event, long[] streamIDs, int streamCount, long groupId,
			int objId) {
		MediaSDK mediaSdk = (MediaSDK) mediaSdkRef;
		if (mediaSdk != null) {
			mediaSdk.onVideoNotify(event, streamIDs, streamCount, groupId, objId);
		}
	}

	/**
	 * Same cast-and-null-check pattern, forwarding the upload-connect triple unchanged.
	 */
	private static void postEventFromNativeVideoUploadConnectNotify(
			Object mediaSdkRef, int appId, int type, int val) {
		MediaSDK mediaSdk = (MediaSDK) mediaSdkRef;
		if (mediaSdk != null) {
			mediaSdk.onVideoUploadConnected(appId, type, val);
		}
	}

	/**
	 * Same pattern for the session video info value.
	 */
	private static void postEventFromNativeGetSessionVideoInfo(
			Object mediaSdkRef, int info) {
		MediaSDK mediaSdk = (MediaSDK) mediaSdkRef;
		if (mediaSdk != null) {
			mediaSdk.onGetSessionVideoInfo(info);
		}
	}

	/**
	 * Tags the info with the current channel index. It does nothing when no SendProtoBufListener
	 * is set.
	 */
	private void onGetSessionVideoInfo(int info) {
		if (mSendProtoBufNotify != null) {
			mSendProtoBufNotify.onSessionVideoInfo(mChannelIndex, info);
		}
	}

	/**
	 * The case is chosen by result, and the event argument is not consulted. Results without a
	 * case are ignored. Example: result 1002 with param 7 calls onConnectEvent(mChannelIndex, 902,
	 * 1002, 7), the same event code a disconnect produces.
	 */
	private void onConnectOrLoginStatusChange(int event, int result, int param) {

		switch (result) {
		case 1000:
			Logger.info(this, "MJSessionMsgSrvConnected %d para %d", result, param);
			if (mConnectEventHandler != null) {
				mConnectEventHandler.onConnectEvent(
						mChannelIndex,
						901,
						result, param);
			}
			// Re-sends the watermark on every reconnect while video input is marked started. When
			// no upload is running, only the listener is told.
			if(mVideoUploadStarted == true) {
				Logger.info(this, "setWatermark again");
				setWatermark();
			}
			break;
		case 1001:
			Logger.info(this, "MJSessionMsgSrvDisconnected %d para %d", result, param);
			if (mConnectEventHandler != null) {
				mConnectEventHandler.onConnectEvent(
						mChannelIndex,
						902,
						result, param);
			}
			break;
		case 1002:
			Logger.info(this, "MJSessionMsgSrvLoginFailed %d para %d", result, param);
			if (mConnectEventHandler != null) {
				mConnectEventHandler.onConnectEvent(
						mChannelIndex,
						902,
						result, param);
			}
			break;
		case 1004:
			Logger.info(this, "MJSessionMsgAudioStreamStarted %d para %d", result, param);
			if (mPlayerChangeHandler != null) {
				mPlayerChangeHandler.onAudioStreamStarted(mChannelIndex, param);
			}
			break;

		case 1005:
			Logger.info(this, "MJSessionMsgAudioStreamStopped %d para %d", result, param);
			if (mPlayerChangeHandler != null) {
				mPlayerChangeHandler.onAudioStreamStopped(mChannelIndex, param);
			}
			break;
		// Delivers the parked 1007 event at most once per arming. mVideoStreamItem is cleared
		// after the listener returns, while mVideoStreamForPause keeps its copy for
		// jobSessionResumeVideo. The listener runs while this object's lock is held, so another
		// thread that calls a synchronized method here waits until it returns.
		case 1010:
			synchronized (this) {
				try {
					if (mVideoStreamItem != null && mVideoStreamNotify != null) {
						Logger.info(this, "StartDrawing, send %d to UI", mVideoStreamItem.eventType);
						Logger.info(this, "UserGroupId %d ", mVideoStreamItem.groupId);
						// Logs every stored id before handing the same array to the listener.
						for (int i = 0; i < mVideoStreamItem.streamCount; i++) {
							Logger.info(this, "StreamId::%d",
									mVideoStreamItem.streamIds[i]);
						}
						mVideoStreamNotify.onVideoStream(mChannelIndex,
								mVideoStreamItem.eventType,
								mVideoStreamItem.streamIds,
								mVideoStreamItem.streamCount,
								mVideoStreamItem.groupId);
						mVideoStreamItem = null;
					}
				} catch (Exception e) {
					Logger.error(this, e.toString());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * sendUid and objId are ignored. relatedUid becomes the listener's param, and eventCode its
	 * type.
	 */
	private void onPubText(int eventCode, int sendUid, int relatedUid,
			int objId, byte[] content) {
		if (mPubTextHandler != null) {
			mPubTextHandler.onPubText2(mChannelIndex, eventCode, relatedUid,
					content);
		}
	}

	/**
	 * Logs streamCount ids, so streamIDs must hold at least that many even for events that are
	 * forwarded directly.
	 */
	private void onVideoNotify(int event, long[] streamIDs, int streamCount,
			long groupId, int objId) {
		Logger.info(this, "onVideoNotify Event:: %d GroupID:: %d", event, groupId);
		for (int i = 0; i < streamCount; i++) {
			Logger.info(this, "StreamID :: %d", streamIDs[i]);
		}

		// A 1007 event is not forwarded now. It is stored in both slots under the lock and sent
		// when a status callback with result 1010 arrives. Example: a 1007 with two ids reaches
		// the listener only after result 1010, with a copied array of length 2 and the channel
		// index current at that moment.
		if (event == 1007) {
			Logger.info(this, "VideoStreamStarted, Post delay till drawing event comes");
			synchronized (this) {
				mVideoStreamForPause = mVideoStreamItem = new VideoStreamItem(
						event, streamCount, streamIDs, groupId);
			}
		} else {
			// Every other event goes straight to the listener, with the caller's own array and
			// without taking the lock.
			if (mVideoStreamNotify != null) {
				mVideoStreamNotify.onVideoStream(mChannelIndex, event,
						streamIDs, streamCount, groupId);
			}
		}
	}

	private void onVideoUploadConnected(int appId, int type, int val) {
		Logger.info(this, "Video upload connected appid %d, type %d val %d", appId,
				type, val);
		if (mVideoUploadConnectNotify != null) {
			mVideoUploadConnectNotify.onVideoUploadConnected2(mChannelIndex,
					appId, type, val);
		}
	}

	/**
	 * Logs, then passes the flag unchanged to native. The native return value is discarded.
	 */
	public void switchBetweenForgroundBackground(boolean focus_changed) {
		Logger.info(this, "Switch background/forground " + focus_changed);
		MediaJobSwitchBackgroundForground(focus_changed);
	}

	/**
	 * Returns the native result unchanged. linkeState is handed to native as the session state
	 * bytes.
	 */
	public int jobSessionCreate(int appId, int sessionType, int timeout,
			byte[] linkeState) {
		Logger.info(this, "Create Session");
		return MediaJobSessionCreate(appId, sessionType, timeout, linkeState);
	}

	/**
	 * Returns the native release result. The stored video items are not touched here.
	 */
	public int jobSessionRelease() {
		Logger.info(this, "Release Session");
		return MediaJobSessionRelease();
	}

	/**
	 * Calls native first and then clears both stored video items, for true and false alike. Any
	 * 1007 event held before the switch is discarded, and a later 1010 delivers nothing until a
	 * new 1007 arrives.
	 */
	public int jobSessionSetActive(boolean bActive) {
		Logger.info(this, "jobSessionSetActive " + bActive);
		int ret = MediaJobSessionSetActive(bActive);
		synchronized (this) {
			mVideoStreamForPause = mVideoStreamItem = null;
		}
		return ret;
	}

	/**
	 * Copies iplist into an array of size nIpNum, so the list must not have more than nIpNum
	 * entries, or the copy throws ArrayIndexOutOfBoundsException. With fewer entries, the trailing
	 * slots stay null. Each entry's IP and its TCP and UDP ports are logged on the way.
	 */
	public void jobSessionUpdateServerAddr(int appId, List<IPInfo> iplist,
			int nIpNum, int nTimeOut, int nUseLinkTypeTag) {
		Logger.info(this, "jobSessionUpdateServerAddr appid %d list %d cnt %d timeStamp %d version %d",
				appId, iplist.size(), nIpNum, nTimeOut, nUseLinkTypeTag);
		IPInfo[] ipinfos = new IPInfo[nIpNum];
		int idx = 0;
		for (IPInfo ipinfo : iplist) {
			ipinfos[idx] = ipinfo;
			idx++;
			Logger.info(this, "IP::" + NetworkUtils.getIpString(ipinfo.getIP()));
			// The builder is reused for both port lists. setLength(0) empties it between the TCP
			// and UDP lines.
			StringBuilder sb = new StringBuilder();
			for (Object tcp : ipinfo.getTcpPorts())
				sb.append(tcp + " ");
			Logger.info(this, "TcpPort:" + sb.toString());
			sb.setLength(0);
			for (Object udp : ipinfo.getUdpPorts())
				sb.append(udp + " ");
			Logger.info(this, "UdpPort:" + sb.toString());
		}

		// A nonzero appId with tag 1 switches to link type 2 plus the stored video group id, then
		// forces the media link alive for that appId. Otherwise the tag and a group of 0 pass
		// through. Example: appId 5, tag 1, group 77 gives native(5, arr, n, timeout, 2, 77) and
		// then force(5, true). appId 0 with tag 1 gives native(0, arr, n, timeout, 1, 0).
		if (appId != 0 && nUseLinkTypeTag == 1) {
			MediaJobSessionUpdateServerAddrs(appId, ipinfos, nIpNum, nTimeOut,
					2, mVideoGroupId);
			Logger.info(this, "ForceMediaLinkActive %d", appId);
			jobSessionForceMediaLinkActive(appId, true);
		} else {
			MediaJobSessionUpdateServerAddrs(appId, ipinfos, nIpNum, nTimeOut,
					nUseLinkTypeTag, 0);
		}
		Logger.info(this, "Done");
	}

	/**
	 * Only stores the id. It takes effect on the next jobSessionUpdateServerAddr that uses the
	 * tag-1 branch.
	 */
	public void jobSessionUpdateVideoGroupId(int videoGroupId) {
		Logger.info(this, "UpdateVideoGroupId %d", videoGroupId);
		mVideoGroupId = videoGroupId;
	}

	/**
	 * The caller passes an accept flag while native takes a reject flag, so the value is inverted:
	 * accept true sends reject false. The log line shows the inverted value.
	 */
	public void jobSessionRejectAudio(boolean accept) {
		Logger.info(this, "jobSessionRejectAudio " + !accept);
		MediaJobSessionRejectAudio(!accept);
	}

	/**
	 * Same inversion as for audio: accept false makes native reject text.
	 */
	public void jobSessionRejectText(boolean accept) {
		Logger.info(this, "jobSessionRejectText " + !accept);
		MediaJobSessionRejectText(!accept);
	}

	/**
	 * Returns the native reject state directly, so true means audio is rejected, not accepted.
	 */
	public boolean jobSessionIsAudioRejected() {
		Logger.info(this, "jobSessionAudioRejected");
		return MediaJobSessionIsAudioRejected();
	}

	/**
	 * Returns the native reject state, so true means text is rejected.
	 */
	public boolean jobSessionIsTextRejected() {
		Logger.info(this, "jobSessionIsTextRejected");
		return MediaJobSessionIsTextRejected();
	}

	/**
	 * Opens the stream for the given top and sub channel pair and returns the native result.
	 */
	public int jobSessionOpenVideoStream(long topCid, long subCid) {
		Logger.info(this, "jobSessionOpenVideoStream " + topCid + " " + subCid);
		return MediaJobSessionOpenVideoStream(topCid, subCid);
	}

	/**
	 * Counterpart of the open call for the same channel pair.
	 */
	public int jobSessionCloseVideoStream(long topCid, long subCid) {
		Logger.info(this, "jobSessionCloseVideoStream " + topCid + " " + subCid);
		return MediaJobSessionCloseVideoStream(topCid, subCid);
	}

	/**
	 * Returns the native flag for the given pair.
	 */
	public boolean jobSessionIsVideoStreamOpened(long topCid, long subCid) {
		Logger.info(this, "jobSessionVideoStreamOpened %l %l", topCid, subCid);
		return MediaJobSessionIsVideoStreamOpened(topCid, subCid);
	}

	/**
	 * Passes text, color and cid to native in that order and returns its result.
	 */
	public int jobSessionSendSessionText(byte[] text, int color, int cid) {
		Logger.info(this, "jobSessionSendSessionText color %d height %d", color, cid);
		return MediaJobSessionSendSessionText(text, color, cid);
	}

	/**
	 * Passes both byte arrays, cid and height positionally to native.
	 */
	public int jobSessionSendSessionText2(byte[] textFrom, byte[] textTo,
			int cid, int height) {
		Logger.info(this, "jobSessionSendSessionText2 color %d height %d", cid, height);
		return MediaJobSessionSendSessionText2(textFrom, textTo, cid, height);
	}

	/**
	 * Passes text, cid and height positionally to native.
	 */
	public int jobSessionSendSessionText3(byte[] text, int cid, int height) {
		Logger.info(this, "jobSessionSendSessionText3 color %d height %d", cid, height);
		return MediaJobSessionSendSessionText3(text, cid, height);
	}

	/**
	 * Forwards the id. The native method returns nothing, so there is no result to check.
	 */
	public void jobSessionSwitchSubSid(int cid) {
		Logger.info(this, "jobSessionSwitchSubSid " + cid);
		MediaJobSessionSwitchSubSid(cid);
	}

	/**
	 * Passes level, width, height and fps positionally to the native device-create call and drops
	 * its result.
	 */
	public void jobSessionCreateVideoDevice(int level, int width, int height,
			int fps) {
		Logger.info(this, "jobSessionCreateVideoDevice");
		MediaJobSessionCreateVideoDevice(level, width, height, fps);
	}

	public void jobSessionReleaseVideoDevice() {
		Logger.info(this, "jobSessionReleaseVideoDevice");
		MediaJobSessionReleaseVideoDevice();
	}

	/**
	 * Only forwards. The stored 1007 copy is kept so that jobSessionResumeVideo can queue it
	 * again.
	 */
	public void jobSessionPauseVideo() {
		Logger.info(this, "jobSessionPauseVideo");
		MediaJobSessionPauseVideo();
	}

	/**
	 * After the native resume, re-arms the last 1007 event by copying mVideoStreamForPause into
	 * the pending slot, so the next status result 1010 re-delivers it. Nothing is queued if no
	 * 1007 has arrived since the last jobSessionSetActive.
	 */
	public void jobSessionResumeVideo() {
		Logger.info(this, "jobSessionResumeVideo");
		MediaJobSessionResumeVideo();
		synchronized (this) {
			if (mVideoStreamForPause != null) {
				Logger.info(this, "Send 1007 again");
				mVideoStreamItem = mVideoStreamForPause;
			}
		}
	}

	/**
	 * Forwards recorder setup and drops the native result.
	 */
	public void jobAvRecorderInit() {
		Logger.info(this, "jobAvRecorderInit");
		MediaJobAvRecorderInit();
	}

	/**
	 * Forwards to MediaJobtAvRecorderDeinit and drops its result.
	 */
	public void jobAvRecorderDeinit() {
		Logger.info(this, "jobAvRecorderDeinit");
		MediaJobtAvRecorderDeinit();
	}

	/**
	 * Returns the native start result unchanged.
	 */
	public int jobAvRecorderStart(boolean audioOnly, int mode) {
		Logger.info(this, "jobAvRecorderStart");
		return MediaJobAvRecorderStart(audioOnly, mode);
	}

	/**
	 * freeCodec is passed as the native quit flag. Returns the native stop result.
	 */
	public int jobAvRecorderStop(boolean freeCodec) {
		Logger.info(this, "jobAvRecorderStop");
		return MediaJobAvRecorderStop(freeCodec);
	}

	/**
	 * Returns whether native reports the recorder started for the given audioOnly mode.
	 */
	public boolean jobAvIsRecorderStarted(boolean audioOnly) {
		Logger.info(this, "jobAvIsRecorderStarted");
		return MediaJobAvIsRecorderStarted(audioOnly);
	}

	/**
	 * Forwards to MediaJobAvRecorderOpenPreview and returns its boolean.
	 */
	public boolean jobAvRecorderOpenPrev() {
		Logger.info(this, "jobAvRecorderOpenPrev");
		return MediaJobAvRecorderOpenPreview();
	}

	/**
	 * Forwards to MediaJobAvRecorderClosePreview and returns its boolean.
	 */
	public boolean jobAvRecorderClosePrev() {
		Logger.info(this, "jobAvRecorderClosePrev");
		return MediaJobAvRecorderClosePreview();
	}

	/**
	 * level is passed as the native startIndex argument.
	 */
	public boolean jobAvRecorderSwitchCamera(int level) {
		Logger.info(this, "jobAvRecorderSwitchCamera %d", level);
		return MediaJobAvRecorderSwitchCamera(level);
	}

	/**
	 * Forwards bOn to MediaJobAvRecorderSwitchTouchMode and returns its result.
	 */
	public boolean jobAvRecorderSetTorchMode(boolean bOn) {
		Logger.info(this, "jobAvRecorderSetTorchMode " + bOn);
		return MediaJobAvRecorderSwitchTouchMode(bOn);
	}

	/**
	 * Forwards to the native audio recording start and drops its result.
	 */
	public void jobSessionStartAudioRec() {
		Logger.info(this, "jobSessionStartAudioRec");
		MediaJobSessionStartAudioRec();
	}

	/**
	 * Forwards to the native audio recording stop and drops its result.
	 */
	public void jobSessionStopAudioRec() {
		Logger.info(this, "jobSessionStopAudioRec");
		MediaJobSessionStopAudioRec();
	}

	/**
	 * Returns the native average RTT for the given sid, without logging.
	 */
	public int jobSessionGetAvgRtt(int sid) {
		return MediaJobSessionGetLinkAverageRTT(sid);
	}

	/**
	 * Turns channelId into a zero-terminated byte buffer in the platform default charset. The
	 * array is one byte longer than the encoded text, the last byte stays 0, and size counts that
	 * terminator. Example: "abc" gives bytes 61 62 63 00 and size 4. A null channelId throws
	 * NullPointerException before the native call.
	 */
	public void jobSessionStartVideoInput(int uid, int level, int ssrc,
			String channelId) {
		Logger.info(this, "jobSessionStartVideoinput %d %d", uid, level);
		Logger.info(this, "programId " + channelId);
		Logger.info(this, "length " + channelId.getBytes().length);
		int size = channelId.getBytes().length + 1;
		byte[] programIdBuf = new byte[size];
		System.arraycopy(channelId.getBytes(), 0, programIdBuf, 0,
				channelId.getBytes().length);
		MediaJobSessionStartVideoInput(uid, level, ssrc, programIdBuf, size);

		// The flag is set before the watermark is sent, so any reconnect from here on re-sends it.
		mVideoUploadStarted = true;
		setWatermark();
	}
	
	/**
	 * Narrows each int to its low 8 bits, so values above 127 wrap to negative bytes with the same
	 * bit pattern (179 becomes -77, 0xB3). A fresh byte array is built on every call. The 6804
	 * bytes go to native with width 0x51 (81) and height 0x15 (21), and 81 * 21 * 4 = 6804 gives
	 * four bytes per pixel.
	 */
	private void setWatermark() {
		byte[] signature = new byte[watermarkData.length];
		for(int i=0; i<watermarkData.length; i++) {
			signature[i] = (byte)(watermarkData[i] & 0xFF);
		}
		MediaJobSessionSetWaterMark(signature, signature.length, 0x51, 0x15);
	}
	
	/**
	 * The flag is cleared after the native stop, so later reconnects no longer re-send the
	 * watermark.
	 */
	public void jobSessionStopVideoInput(int uid, int ssrc) {
		Logger.info(this, "jobSessionStopVideoInput %d %d", uid, ssrc);
		MediaJobSessionStopVideoInput(uid, ssrc);
		mVideoUploadStarted = false;
	}

	/**
	 * Forwards to MediaJobSessionSwithchSubView and drops its result.
	 */
	public void jobSessionSwitchSubView() {
		Logger.info(this, "jobSessionSwitchSubView");
		MediaJobSessionSwithchSubView();
	}

	/**
	 * Forwards the fullscreen flag to native and drops its result.
	 */
	public void jobSessionSetDisplayMode(boolean fullscreen) {
		Logger.info(this, "jobSessionSetDisplayMode " + fullscreen);
		MediaJobSessionSetDisplayMode(fullscreen);
	}

	/**
	 * Also called from jobSessionUpdateServerAddr with active true. Returns the native result of
	 * MediaJobSessionForceMediaLinkAlive.
	 */
	public int jobSessionForceMediaLinkActive(int appId, boolean active) {
		Logger.info(this, "jobSessionForceMediaLinkActive " + appId + " " + active);
		return MediaJobSessionForceMediaLinkAlive(appId, active);
	}

	/**
	 * Hands the task to TaskQueue.put. It does nothing before initMediaSDK, or when that call
	 * returned before creating the queue.
	 */
	private void putToQueue(long taskId, int seq, int type, int para1, int para2) {
		if (mTaskQueue != null) {
			mTaskQueue.put(taskId, seq, type, para2, para1);
		}
	}

	/**
	 * Hands the task to TaskQueue.execute under the same null guard.
	 */
	private void putToExecutor(long taskId, int seq, int type, int para1) {
		if (mTaskQueue != null) {
			mTaskQueue.execute(taskId, seq, type, para1);
		}
	}

	/**
	 * Cancels by taskId through the queue under the same null guard.
	 */
	private void cancelTask(long taskId) {
		if (mTaskQueue != null) {
			mTaskQueue.cancel(taskId);
		}
	}

	/**
	 * Return -1 instead of throwing when no cipher exists.
	 */
	private int getLengthOfN() {
		return (rsa != null) ? rsa.getLengthN() : -1;
	}

	private int getLengthOfE() {
		return (rsa != null) ? rsa.getLengthE() : -1;
	}

	/**
	 * These three dereference rsa without a check, so they need a successful initMediaSDK.
	 */
	private byte[] getE() {
		return rsa.getE();
	}

	private byte[] getN() {
		return rsa.getN();
	}

	private byte[] decrypt(byte[] data) {
		return rsa.decrypt(data);
	}

	/**
	 * Per-instance counter that separates RC4 helper ids created within the same millisecond.
	 */
	private AtomicInteger mCount = new AtomicInteger();

	/**
	 * Synchronized so the id computation and the map insert happen together. The id is the low 32
	 * bits of the current time in milliseconds plus the counter. Example: if the cast time is 1000
	 * and the counter is 3, the id is 1003, and the next call in that millisecond gets 1004. An id
	 * equal to an existing one replaces that entry.
	 */
	private synchronized int createRc4Helper(byte[] key) {
		Rc4Helper helper = new Rc4Helper(key);
		int id = (int) (System.currentTimeMillis()) + mCount.getAndIncrement();
		mRC4Helpers.put(id, helper);
		return id;
	}

	/**
	 * Removing an id that is not in the map does nothing.
	 */
	private void release(int identify) {
		if (mRC4Helpers.containsKey(identify)) {
			mRC4Helpers.remove(identify);
		}
	}

	/**
	 * Works on a copy, so the input array is left unchanged. With a known id, the helper's crypt
	 * runs over the copy's full length. With an unknown id, the copy comes back unchanged and a
	 * log line is written. A zero-length input gives an empty result.
	 */
	private byte[] process(int identify, byte[] data) {
		byte[] result = new byte[data.length];
		System.arraycopy(data, 0, result, 0, data.length);

		if (mRC4Helpers.containsKey(identify)) {
			Rc4Helper helper = mRC4Helpers.get(identify);
			helper.crypt(result, result.length);
		} else {
			Logger.info(this, "rc4 helper not found %d", identify);
		}

		return result;
	}

	public static final int VIDEO_UPLOAD_CONNECTED_TCP_PORT = 1;
	public static final int VIDEO_UPLOAD_CONNECTED_UDP_IP = 2;
	public static final int PB_GET_SESSION_VIDEO_INFO = 100;

	/**
	 * Synchronized because mMediaServiceCtx is written under the same lock.
	 */
	private synchronized int getNetworkType() {
		return NetworkUtils.getMyNetworkType(mMediaServiceCtx);
	}
	
	private int packAddress(byte[] b) {
		int bb = 0;
		for (int i = 0; i < 4; ++i) {
			bb = bb << 8;
			bb |= b[i] & 0xFF;
		}

		return bb;
	}

	/**
	 * With an active Wi-Fi network and mediaType TYPE_WIFI, the WifiManager value is used. In
	 * every other case, or when that value is not positive, the network interfaces are scanned. An
	 * active mobile network returns -1 at once.
	 */
	public synchronized int getLocalAddress(int mediaType) {
		int address = -1;

		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mMediaServiceCtx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (mediaType == ConnectivityManager.TYPE_WIFI) {
						WifiManager wifiManager = (WifiManager) mMediaServiceCtx
								.getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						address = wifiInfo.getIpAddress();
					}
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					Logger.info(this, "Not Support yet");
					return -1;
				}
			}

			// Falls back to the first non-loopback IPv4 address, in enumeration order. The inner
			// break stops at the first match within an interface, and the outer break stops once
			// the packed value is positive.
			if (address <= 0) {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
							address = packAddress(inetAddress.getAddress());
							break;
						}
					}

					if (address > 0) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return address;
	}

	/**
	 * Answers only for an active Wi-Fi network queried with TYPE_WIFI.
	 * WifiManager.calculateSignalLevel with 5 levels maps the RSSI to 0 through 4. Any other case,
	 * or an exception, returns -1.
	 */
	public synchronized int getSignalLevel(int mediaType) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mMediaServiceCtx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				if (mediaType == ConnectivityManager.TYPE_WIFI) {
					WifiManager wifiManager = (WifiManager) mMediaServiceCtx
							.getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					int rssi = wifiInfo.getRssi();
					int level = WifiManager.calculateSignalLevel(rssi, 5);
					Logger.info(this, "getSignalLevel %d", level);
					return level;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * Receives this instance and the SdkConfig text as bytes in the platform default charset.
	 */
	private native int InitMediaSDK(Object callInterface, byte[] netinfo);

	private native int DeinitMediaSDK();

	private native int MediaJobSwitchBackgroundForground(boolean bBackForground);

	private native int MediaJobSessionCreate(int appId, int sessionType,
			int timeout, byte[] sessionState);

	private native int MediaJobSessionRelease();

	private native int MediaJobSessionSetActive(boolean bActive);

	/**
	 * Receives the array built by jobSessionUpdateServerAddr, together with the link type and
	 * group id chosen there.
	 */
	private native void MediaJobSessionUpdateServerAddrs(int appId,
			IPInfo[] ipinfo, int ipcount, int timestamp,
			int startWithUdpOrTcp, int groupId);

	private native void MediaJobSessionRejectAudio(boolean reject);

	private native void MediaJobSessionRejectText(boolean reject);

	private native boolean MediaJobSessionIsAudioRejected();

	private native boolean MediaJobSessionIsTextRejected();

	private native int MediaJobSessionOpenVideoStream(long toChannelId,
			long subChannelId);

	private native int MediaJobSessionCloseVideoStream(long toChannelId,
			long subChannelId);

	private native boolean MediaJobSessionIsVideoStreamOpened(long toChannelId,
			long subChannelId);

	private native int MediaJobSessionOpenAudioInput(boolean open);

	private native boolean MediaJobSessionIsAudioInputOpened();

	private native int MediaJobSessionSetDisplayMode(
			boolean bToogleToFullscreen);

	/**
	 * Called only from setWatermark, with size equal to the array length and width and height of
	 * 81 and 21.
	 */
	private native int MediaJobSessionSetWaterMark(byte[] watermark, int size, int w, int h);

	private native int MediaJobCall_Create();

	private native int MediaJobCall_Release();

	private native void MediaJobCall_UpdateServerAddrs(int appId,
			IPInfo[] ipinfo, int ipcount, int timestamp,
			int startWithUdpOrTcp);

	private native int MediaJobCall_AcceptCall();

	private native int MediaJobCall_SetActive(boolean bActive);

	private native int MediaJobCall_GetLocalNetworkStrength();

	private native int MediaJobCall_GetPeerNetworkType();

	private native int MediaJobCall_OpenAudioInput(boolean open);

	private native int MediaJobCall_RouteOutputToSpeaker(boolean open);

	private native boolean MediaJobCall_IsAudioInputOpened();

	private native boolean MediaJobCall_IsOutputToSpeaker();

	private native int MediaJobtAvRecorderDeinit();

	private native int MediaJobAvRecorderStart(boolean bRecordAudioOnly,
			int eVideoQuality);

	private native int MediaJobAvRecorderStop(boolean quit);

	private native boolean MediaJobAvIsRecorderStarted(boolean audioOnly);

	private native int MediaJobAvRecorderInit();

	private native boolean MediaJobAvRecorderOpenPreview();

	private native boolean MediaJobAvRecorderClosePreview();

	private native boolean MediaJobAvRecorderSwitchCamera(int startIndex);

	private native boolean MediaJobAvRecorderSwitchTouchMode(boolean bOpen);

	private native int MediaJobSessionStartAudioRec();

	private native int MediaJobSessionGetLinkAverageRTT(int index);

	private native int MediaJobSessionCreateVideoDevice(int surfaceView,
			int surface, int size, int rotationDegree);

	private native int MediaJobSessionReleaseVideoDevice();

	private native int MediaJobSessionStopAudioRec();

	/**
	 * Called only from jobSessionStartVideoInput, whose last argument is the buffer length
	 * including the terminating zero.
	 */
	private native int MediaJobSessionStartVideoInput(int arg_set_id,
			int arg_sub_id, int uid, byte[] utf8string, int arg_new_bit_rate);

	private native int MediaJobSessionStopVideoInput(int arg_set_id,
			int arg_sub_id);

	private native int MediaJobSessionSwithchSubView();

	private native int MediaJobSessionForceMediaLinkAlive(int dword, boolean b);

	private native int MediaJobSessionPauseVideo();

	private native int MediaJobSessionResumeVideo();

	private native void MediaJobSessionSwitchSubSid(int topStreamIndex);

	private native int MediaJobSessionSendSessionText(byte[] wchar_t_str,
			int testcolor, int utf8StrLength);

	private native int MediaJobSessionSendSessionText2(byte[] text,
			byte[] text2, int testcolor, int utf8StrLength);

	private native int MediaJobSessionSendSessionText3(byte[] text,
			int testcolor, int utf8StrLength);

	// Watermark image: 81 x 21 pixels, 4 bytes per pixel
	private static int[] watermarkData;

	static {
		// Java zero-fills a new int array, so only nonzero entries are assigned below. 6804 = 81 *
		// 21 * 4 matches the dimensions in the comment above.
		int[] data = new int[6804];
		data[657] = 1;
		data[658] = 1;
		data[659] = 1;
		data[661] = 1;
		data[662] = 1;
		data[663] = 1;
		data[665] = 1;
		data[666] = 1;
		data[667] = 1;
		data[669] = 2;
		data[670] = 3;
		data[671] = 4;
		data[673] = 2;
		data[674] = 3;
		data[675] = 4;
		data[677] = 1;
		data[678] = 1;
		data[679] = 1;
		data[685] = 1;
		data[686] = 1;
		data[687] = 1;
		data[697] = 1;
		data[698] = 1;
		data[699] = 1;
		data[705] = 1;
		data[706] = 1;
		data[707] = 2;
		data[709] = 2;
		data[710] = 2;
		data[711] = 3;
		data[713] = 3;
		data[714] = 3;
		data[715] = 5;
		data[717] = 3;
		data[718] = 3;
		data[719] = 5;
		data[721] = 2;
		data[722] = 2;
		data[723] = 3;
		data[725] = 1;
		data[726] = 1;
		data[727] = 2;
		data[729] = 1;
		data[730] = 1;
		data[731] = 1;
		data[733] = 1;
		data[734] = 1;
		data[735] = 1;
		data[745] = 1;
		data[746] = 1;
		data[747] = 1;
		data[749] = 1;
		data[750] = 1;
		data[751] = 1;
		data[753] = 1;
		data[754] = 1;
		data[755] = 1;
		data[757] = 2;
		data[758] = 2;
		data[759] = 3;
		data[761] = 2;
		data[762] = 2;
		data[763] = 3;
		data[765] = 1;
		data[766] = 1;
		data[767] = 1;
		data[769] = 1;
		data[770] = 1;
		data[771] = 1;
		data[773] = 1;
		data[774] = 1;
		data[775] = 1;
		data[797] = 1;
		data[798] = 1;
		data[799] = 1;
		data[801] = 2;
		data[802] = 2;
		data[803] = 3;
		data[805] = 3;
		data[806] = 3;
		data[807] = 5;
		data[809] = 4;
		data[810] = 4;
		data[811] = 6;
		data[813] = 4;
		data[814] = 4;
		data[815] = 6;
		data[817] = 3;
		data[818] = 3;
		data[819] = 5;
		data[821] = 3;
		data[822] = 3;
		data[823] = 5;
		data[825] = 1;
		data[826] = 1;
		data[827] = 1;
		data[845] = 2;
		data[846] = 2;
		data[847] = 3;
		data[849] = 2;
		data[850] = 3;
		data[851] = 4;
		data[853] = 4;
		data[854] = 4;
		data[855] = 6;
		data[857] = 4;
		data[858] = 4;
		data[859] = 6;
		data[861] = 2;
		data[862] = 3;
		data[863] = 4;
		data[865] = 2;
		data[866] = 2;
		data[867] = 3;
		data[869] = 1;
		data[870] = 1;
		data[871] = 1;
		data[885] = 1;
		data[886] = 1;
		data[887] = 1;
		data[889] = 1;
		data[890] = 1;
		data[891] = 1;
		data[897] = 1;
		data[898] = 1;
		data[899] = 1;
		data[905] = 1;
		data[906] = 1;
		data[907] = 1;
		data[909] = 1;
		data[910] = 1;
		data[911] = 1;
		data[921] = 1;
		data[922] = 1;
		data[923] = 1;
		data[925] = 1;
		data[926] = 1;
		data[927] = 1;
		data[929] = 1;
		data[930] = 1;
		data[931] = 1;
		data[933] = 1;
		data[934] = 1;
		data[935] = 1;
		data[937] = 1;
		data[938] = 1;
		data[939] = 1;
		data[941] = 1;
		data[942] = 1;
		data[943] = 1;
		data[945] = 1;
		data[946] = 1;
		data[947] = 2;
		data[981] = 1;
		data[982] = 1;
		data[983] = 1;
		data[985] = 2;
		data[986] = 2;
		data[987] = 3;
		data[989] = 6;
		data[990] = 7;
		data[991] = 10;
		data[993] = 10;
		data[994] = 11;
		data[995] = 16;
		data[997] = 13;
		data[998] = 14;
		data[999] = 21;
		data[1001] = 12;
		data[1002] = 13;
		data[1003] = 19;
		data[1005] = 9;
		data[1006] = 10;
		data[1007] = 15;
		data[1009] = 5;
		data[1010] = 5;
		data[1011] = 8;
		data[1013] = 1;
		data[1014] = 1;
		data[1015] = 1;
		data[1017] = 1;
		data[1018] = 1;
		data[1019] = 1;
		data[1021] = 4;
		data[1022] = 5;
		data[1023] = 7;
		data[1025] = 8;
		data[1026] = 9;
		data[1027] = 13;
		data[1029] = 12;
		data[1030] = 14;
		data[1031] = 20;
		data[1033] = 14;
		data[1034] = 16;
		data[1035] = 24;
		data[1037] = 16;
		data[1038] = 18;
		data[1039] = 27;
		data[1041] = 16;
		data[1042] = 18;
		data[1043] = 27;
		data[1045] = 14;
		data[1046] = 16;
		data[1047] = 24;
		data[1049] = 13;
		data[1050] = 14;
		data[1051] = 21;
		data[1053] = 9;
		data[1054] = 10;
		data[1055] = 15;
		data[1057] = 5;
		data[1058] = 5;
		data[1059] = 8;
		data[1061] = 1;
		data[1062] = 1;
		data[1063] = 1;
		data[1069] = 4;
		data[1070] = 5;
		data[1071] = 7;
		data[1073] = 8;
		data[1074] = 9;
		data[1075] = 13;
		data[1077] = 12;
		data[1078] = 13;
		data[1079] = 19;
		data[1081] = 13;
		data[1082] = 15;
		data[1083] = 22;
		data[1085] = 11;
		data[1086] = 12;
		data[1087] = 17;
		data[1089] = 7;
		data[1090] = 7;
		data[1091] = 11;
		data[1093] = 2;
		data[1094] = 3;
		data[1095] = 4;
		data[1097] = 1;
		data[1098] = 1;
		data[1099] = 1;
		data[1109] = 2;
		data[1110] = 3;
		data[1111] = 4;
		data[1113] = 7;
		data[1114] = 7;
		data[1115] = 11;
		data[1117] = 11;
		data[1118] = 12;
		data[1119] = 18;
		data[1121] = 15;
		data[1122] = 17;
		data[1123] = 25;
		data[1125] = 19;
		data[1126] = 21;
		data[1127] = 32;
		data[1129] = 20;
		data[1130] = 22;
		data[1131] = 34;
		data[1133] = 20;
		data[1134] = 23;
		data[1135] = 35;
		data[1137] = 20;
		data[1138] = 22;
		data[1139] = 34;
		data[1141] = 19;
		data[1142] = 21;
		data[1143] = 32;
		data[1145] = 16;
		data[1146] = 18;
		data[1147] = 27;
		data[1149] = 12;
		data[1150] = 13;
		data[1151] = 19;
		data[1153] = 6;
		data[1154] = 7;
		data[1155] = 10;
		data[1157] = 5;
		data[1158] = 5;
		data[1159] = 8;
		data[1161] = 7;
		data[1162] = 7;
		data[1163] = 11;
		data[1165] = 11;
		data[1166] = 12;
		data[1167] = 18;
		data[1169] = 16;
		data[1170] = 18;
		data[1171] = 27;
		data[1173] = 19;
		data[1174] = 21;
		data[1175] = 32;
		data[1177] = 20;
		data[1178] = 22;
		data[1179] = 34;
		data[1181] = 21;
		data[1182] = 23;
		data[1183] = 35;
		data[1185] = 19;
		data[1186] = 21;
		data[1187] = 32;
		data[1189] = 18;
		data[1190] = 19;
		data[1191] = 29;
		data[1193] = 15;
		data[1194] = 16;
		data[1195] = 24;
		data[1197] = 9;
		data[1198] = 9;
		data[1199] = 14;
		data[1201] = 4;
		data[1202] = 4;
		data[1203] = 6;
		data[1205] = 1;
		data[1206] = 1;
		data[1207] = 1;
		data[1209] = 2;
		data[1210] = 2;
		data[1211] = 3;
		data[1213] = 6;
		data[1214] = 6;
		data[1215] = 9;
		data[1217] = 9;
		data[1218] = 9;
		data[1219] = 14;
		data[1221] = 12;
		data[1222] = 13;
		data[1223] = 19;
		data[1225] = 11;
		data[1226] = 12;
		data[1227] = 17;
		data[1229] = 7;
		data[1230] = 8;
		data[1231] = 12;
		data[1233] = 3;
		data[1234] = 3;
		data[1235] = 5;
		data[1245] = 4;
		data[1246] = 4;
		data[1247] = 6;
		data[1249] = 8;
		data[1250] = 9;
		data[1251] = 13;
		data[1253] = 11;
		data[1254] = 12;
		data[1255] = 18;
		data[1257] = 12;
		data[1258] = 13;
		data[1259] = 19;
		data[1261] = 9;
		data[1262] = 9;
		data[1263] = 14;
		data[1265] = 5;
		data[1266] = 5;
		data[1267] = 8;
		data[1269] = 1;
		data[1270] = 1;
		data[1271] = 2;
		data[1305] = 1;
		data[1306] = 1;
		data[1307] = 2;
		data[1309] = 5;
		data[1310] = 5;
		data[1311] = 8;
		data[1313] = 11;
		data[1314] = 12;
		data[1315] = 18;
		data[1317] = 14;
		data[1318] = 15;
		data[1319] = 26;
		data[1321] = 17;
		data[1322] = 20;
		data[1323] = 34;
		data[1325] = 19;
		data[1326] = 21;
		data[1327] = 37;
		data[1329] = 21;
		data[1330] = 23;
		data[1331] = 37;
		data[1333] = 14;
		data[1334] = 15;
		data[1335] = 23;
		data[1337] = 7;
		data[1338] = 7;
		data[1339] = 11;
		data[1341] = 7;
		data[1342] = 8;
		data[1343] = 11;
		data[1345] = 14;
		data[1346] = 15;
		data[1347] = 22;
		data[1349] = 21;
		data[1350] = 23;
		data[1351] = 36;
		data[1353] = 21;
		data[1354] = 23;
		data[1355] = 40;
		data[1357] = 23;
		data[1358] = 25;
		data[1359] = 44;
		data[1361] = 24;
		data[1362] = 27;
		data[1363] = 46;
		data[1365] = 24;
		data[1366] = 27;
		data[1367] = 46;
		data[1369] = 23;
		data[1370] = 26;
		data[1371] = 44;
		data[1373] = 21;
		data[1374] = 23;
		data[1375] = 40;
		data[1377] = 21;
		data[1378] = 23;
		data[1379] = 37;
		data[1381] = 15;
		data[1382] = 16;
		data[1383] = 24;
		data[1385] = 7;
		data[1386] = 8;
		data[1387] = 11;
		data[1389] = 7;
		data[1390] = 7;
		data[1391] = 11;
		data[1393] = 14;
		data[1394] = 15;
		data[1395] = 22;
		data[1397] = 19;
		data[1398] = 21;
		data[1399] = 34;
		data[1401] = 20;
		data[1402] = 23;
		data[1403] = 39;
		data[1405] = 18;
		data[1406] = 20;
		data[1407] = 35;
		data[1409] = 14;
		data[1410] = 16;
		data[1411] = 27;
		data[1413] = 12;
		data[1414] = 13;
		data[1415] = 20;
		data[1417] = 6;
		data[1418] = 7;
		data[1419] = 10;
		data[1429] = 4;
		data[1430] = 5;
		data[1431] = 7;
		data[1433] = 12;
		data[1434] = 13;
		data[1435] = 20;
		data[1437] = 20;
		data[1438] = 22;
		data[1439] = 34;
		data[1441] = 26;
		data[1442] = 29;
		data[1443] = 47;
		data[1445] = 27;
		data[1446] = 31;
		data[1447] = 53;
		data[1449] = 31;
		data[1450] = 35;
		data[1451] = 62;
		data[1453] = 31;
		data[1454] = 35;
		data[1455] = 62;
		data[1457] = 30;
		data[1458] = 34;
		data[1459] = 62;
		data[1461] = 30;
		data[1462] = 35;
		data[1463] = 62;
		data[1465] = 27;
		data[1466] = 31;
		data[1467] = 54;
		data[1469] = 21;
		data[1470] = 23;
		data[1471] = 41;
		data[1473] = 17;
		data[1474] = 19;
		data[1475] = 32;
		data[1477] = 17;
		data[1478] = 19;
		data[1479] = 29;
		data[1481] = 17;
		data[1482] = 19;
		data[1483] = 29;
		data[1485] = 22;
		data[1486] = 24;
		data[1487] = 37;
		data[1489] = 25;
		data[1490] = 28;
		data[1491] = 46;
		data[1493] = 28;
		data[1494] = 31;
		data[1495] = 54;
		data[1497] = 29;
		data[1498] = 33;
		data[1499] = 59;
		data[1501] = 30;
		data[1502] = 34;
		data[1503] = 61;
		data[1505] = 30;
		data[1506] = 34;
		data[1507] = 62;
		data[1509] = 31;
		data[1510] = 35;
		data[1511] = 62;
		data[1513] = 29;
		data[1514] = 33;
		data[1515] = 58;
		data[1517] = 26;
		data[1518] = 30;
		data[1519] = 51;
		data[1521] = 24;
		data[1522] = 26;
		data[1523] = 42;
		data[1525] = 17;
		data[1526] = 18;
		data[1527] = 27;
		data[1529] = 9;
		data[1530] = 10;
		data[1531] = 15;
		data[1533] = 9;
		data[1534] = 10;
		data[1535] = 14;
		data[1537] = 15;
		data[1538] = 17;
		data[1539] = 25;
		data[1541] = 19;
		data[1542] = 21;
		data[1543] = 34;
		data[1545] = 20;
		data[1546] = 22;
		data[1547] = 38;
		data[1549] = 20;
		data[1550] = 23;
		data[1551] = 39;
		data[1553] = 19;
		data[1554] = 20;
		data[1555] = 32;
		data[1557] = 11;
		data[1558] = 12;
		data[1559] = 18;
		data[1561] = 4;
		data[1562] = 4;
		data[1563] = 6;
		data[1565] = 3;
		data[1566] = 3;
		data[1567] = 4;
		data[1569] = 11;
		data[1570] = 12;
		data[1571] = 18;
		data[1573] = 20;
		data[1574] = 22;
		data[1575] = 34;
		data[1577] = 20;
		data[1578] = 23;
		data[1579] = 39;
		data[1581] = 20;
		data[1582] = 22;
		data[1583] = 39;
		data[1585] = 19;
		data[1586] = 21;
		data[1587] = 34;
		data[1589] = 15;
		data[1590] = 16;
		data[1591] = 24;
		data[1593] = 6;
		data[1594] = 7;
		data[1595] = 10;
		data[1597] = 1;
		data[1598] = 1;
		data[1599] = 1;
		data[1629] = 1;
		data[1630] = 1;
		data[1631] = 1;
		data[1633] = 7;
		data[1634] = 8;
		data[1635] = 12;
		data[1637] = 13;
		data[1638] = 14;
		data[1639] = 23;
		data[1640] = 98;
		data[1641] = 126;
		data[1642] = 128;
		data[1643] = 140;
		data[1644] = 134;
		data[1645] = 157;
		data[1646] = 160;
		data[1647] = 167;
		data[1648] = 117;
		data[1649] = 147;
		data[1650] = 150;
		data[1651] = 159;
		data[1652] = 8;
		data[1653] = 53;
		data[1654] = 58;
		data[1655] = 86;
		data[1657] = 23;
		data[1658] = 26;
		data[1659] = 44;
		data[1661] = 19;
		data[1662] = 21;
		data[1663] = 32;
		data[1665] = 19;
		data[1666] = 20;
		data[1667] = 31;
		data[1669] = 24;
		data[1670] = 27;
		data[1671] = 44;
		data[1673] = 41;
		data[1674] = 46;
		data[1675] = 73;
		data[1676] = 113;
		data[1677] = 145;
		data[1678] = 148;
		data[1679] = 158;
		data[1680] = 122;
		data[1681] = 151;
		data[1682] = 154;
		data[1683] = 163;
		data[1684] = 93;
		data[1685] = 129;
		data[1686] = 132;
		data[1687] = 146;
		data[1688] = 97;
		data[1689] = 132;
		data[1690] = 135;
		data[1691] = 148;
		data[1692] = 122;
		data[1693] = 151;
		data[1694] = 155;
		data[1695] = 163;
		data[1696] = 118;
		data[1697] = 148;
		data[1698] = 151;
		data[1699] = 160;
		data[1700] = 7;
		data[1701] = 52;
		data[1702] = 57;
		data[1703] = 85;
		data[1705] = 25;
		data[1706] = 27;
		data[1707] = 46;
		data[1709] = 19;
		data[1710] = 21;
		data[1711] = 32;
		data[1713] = 17;
		data[1714] = 19;
		data[1715] = 29;
		data[1717] = 23;
		data[1718] = 25;
		data[1719] = 41;
		data[1720] = 3;
		data[1721] = 46;
		data[1722] = 50;
		data[1723] = 77;
		data[1724] = 108;
		data[1725] = 140;
		data[1726] = 143;
		data[1727] = 154;
		data[1728] = 129;
		data[1729] = 154;
		data[1730] = 157;
		data[1731] = 165;
		data[1732] = 116;
		data[1733] = 139;
		data[1734] = 141;
		data[1735] = 149;
		data[1736] = 7;
		data[1737] = 28;
		data[1738] = 30;
		data[1739] = 41;
		data[1741] = 7;
		data[1742] = 8;
		data[1743] = 12;
		data[1745] = 1;
		data[1746] = 1;
		data[1747] = 1;
		data[1749] = 4;
		data[1750] = 4;
		data[1751] = 6;
		data[1753] = 13;
		data[1754] = 14;
		data[1755] = 20;
		data[1757] = 23;
		data[1758] = 25;
		data[1759] = 40;
		data[1761] = 32;
		data[1762] = 36;
		data[1763] = 62;
		data[1764] = 21;
		data[1765] = 70;
		data[1766] = 74;
		data[1767] = 105;
		data[1768] = 95;
		data[1769] = 135;
		data[1770] = 139;
		data[1771] = 154;
		data[1772] = 109;
		data[1773] = 145;
		data[1774] = 149;
		data[1775] = 162;
		data[1776] = 110;
		data[1777] = 147;
		data[1778] = 150;
		data[1779] = 164;
		data[1780] = 109;
		data[1781] = 145;
		data[1782] = 148;
		data[1783] = 162;
		data[1784] = 111;
		data[1785] = 145;
		data[1786] = 149;
		data[1787] = 162;
		data[1788] = 112;
		data[1789] = 145;
		data[1790] = 150;
		data[1791] = 161;
		data[1792] = 126;
		data[1793] = 152;
		data[1794] = 154;
		data[1795] = 162;
		data[1796] = 71;
		data[1797] = 105;
		data[1798] = 108;
		data[1799] = 124;
		data[1801] = 26;
		data[1802] = 29;
		data[1803] = 47;
		data[1805] = 29;
		data[1806] = 32;
		data[1807] = 53;
		data[1809] = 34;
		data[1810] = 38;
		data[1811] = 65;
		data[1812] = 20;
		data[1813] = 70;
		data[1814] = 74;
		data[1815] = 105;
		data[1816] = 100;
		data[1817] = 139;
		data[1818] = 143;
		data[1819] = 157;
		data[1820] = 113;
		data[1821] = 147;
		data[1822] = 150;
		data[1823] = 164;
		data[1824] = 110;
		data[1825] = 147;
		data[1826] = 150;
		data[1827] = 164;
		data[1828] = 109;
		data[1829] = 145;
		data[1830] = 148;
		data[1831] = 162;
		data[1832] = 110;
		data[1833] = 147;
		data[1834] = 150;
		data[1835] = 164;
		data[1836] = 110;
		data[1837] = 146;
		data[1838] = 149;
		data[1839] = 162;
		data[1840] = 67;
		data[1841] = 112;
		data[1842] = 117;
		data[1843] = 139;
		data[1845] = 44;
		data[1846] = 49;
		data[1847] = 81;
		data[1849] = 27;
		data[1850] = 30;
		data[1851] = 51;
		data[1853] = 21;
		data[1854] = 24;
		data[1855] = 37;
		data[1857] = 20;
		data[1858] = 22;
		data[1859] = 34;
		data[1861] = 22;
		data[1862] = 24;
		data[1863] = 41;
		data[1864] = 38;
		data[1865] = 82;
		data[1866] = 87;
		data[1867] = 111;
		data[1868] = 150;
		data[1869] = 170;
		data[1870] = 169;
		data[1871] = 175;
		data[1872] = 89;
		data[1873] = 126;
		data[1874] = 131;
		data[1875] = 147;
		data[1877] = 38;
		data[1878] = 42;
		data[1879] = 67;
		data[1881] = 19;
		data[1882] = 21;
		data[1883] = 34;
		data[1885] = 10;
		data[1886] = 11;
		data[1887] = 16;
		data[1889] = 9;
		data[1890] = 10;
		data[1891] = 15;
		data[1893] = 22;
		data[1894] = 24;
		data[1895] = 37;
		data[1897] = 36;
		data[1898] = 40;
		data[1899] = 65;
		data[1900] = 98;
		data[1901] = 134;
		data[1902] = 137;
		data[1903] = 152;
		data[1904] = 148;
		data[1905] = 170;
		data[1906] = 169;
		data[1907] = 175;
		data[1908] = 23;
		data[1909] = 68;
		data[1910] = 73;
		data[1911] = 100;
		data[1913] = 21;
		data[1914] = 23;
		data[1915] = 39;
		data[1917] = 12;
		data[1918] = 13;
		data[1919] = 19;
		data[1921] = 2;
		data[1922] = 3;
		data[1923] = 4;
		data[1953] = 1;
		data[1954] = 1;
		data[1955] = 1;
		data[1957] = 8;
		data[1958] = 9;
		data[1959] = 13;
		data[1961] = 16;
		data[1962] = 18;
		data[1963] = 29;
		data[1964] = 123;
		data[1965] = 148;
		data[1966] = 151;
		data[1967] = 159;
		data[1968] = 179;
		data[1969] = 179;
		data[1970] = 179;
		data[1971] = 179;
		data[1972] = 179;
		data[1973] = 179;
		data[1974] = 179;
		data[1975] = 179;
		data[1976] = 134;
		data[1977] = 158;
		data[1978] = 161;
		data[1979] = 168;
		data[1981] = 45;
		data[1982] = 49;
		data[1983] = 84;
		data[1985] = 33;
		data[1986] = 37;
		data[1987] = 61;
		data[1989] = 35;
		data[1990] = 38;
		data[1991] = 62;
		data[1993] = 38;
		data[1994] = 43;
		data[1995] = 77;
		data[1996] = 116;
		data[1997] = 149;
		data[1998] = 152;
		data[1999] = 164;
		data[2000] = 179;
		data[2001] = 179;
		data[2002] = 179;
		data[2003] = 179;
		data[2004] = 179;
		data[2005] = 179;
		data[2006] = 179;
		data[2007] = 179;
		data[2008] = 123;
		data[2009] = 154;
		data[2010] = 157;
		data[2011] = 166;
		data[2012] = 100;
		data[2013] = 137;
		data[2014] = 141;
		data[2015] = 156;
		data[2016] = 179;
		data[2017] = 179;
		data[2018] = 179;
		data[2019] = 179;
		data[2020] = 179;
		data[2021] = 179;
		data[2022] = 179;
		data[2023] = 179;
		data[2024] = 145;
		data[2025] = 168;
		data[2026] = 171;
		data[2027] = 175;
		data[2029] = 43;
		data[2030] = 49;
		data[2031] = 84;
		data[2033] = 34;
		data[2034] = 37;
		data[2035] = 62;
		data[2037] = 34;
		data[2038] = 38;
		data[2039] = 61;
		data[2041] = 37;
		data[2042] = 42;
		data[2043] = 74;
		data[2044] = 104;
		data[2045] = 138;
		data[2046] = 142;
		data[2047] = 157;
		data[2048] = 179;
		data[2049] = 179;
		data[2050] = 179;
		data[2051] = 179;
		data[2052] = 179;
		data[2053] = 179;
		data[2054] = 179;
		data[2055] = 179;
		data[2056] = 162;
		data[2057] = 174;
		data[2058] = 176;
		data[2059] = 177;
		data[2060] = 5;
		data[2061] = 29;
		data[2062] = 31;
		data[2063] = 46;
		data[2065] = 8;
		data[2066] = 9;
		data[2067] = 13;
		data[2069] = 3;
		data[2070] = 3;
		data[2071] = 4;
		data[2073] = 9;
		data[2074] = 9;
		data[2075] = 14;
		data[2077] = 21;
		data[2078] = 23;
		data[2079] = 37;
		data[2081] = 35;
		data[2082] = 40;
		data[2083] = 69;
		data[2084] = 88;
		data[2085] = 130;
		data[2086] = 134;
		data[2087] = 153;
		data[2088] = 179;
		data[2089] = 179;
		data[2090] = 179;
		data[2091] = 179;
		data[2092] = 179;
		data[2093] = 179;
		data[2094] = 179;
		data[2095] = 179;
		data[2096] = 179;
		data[2097] = 179;
		data[2098] = 179;
		data[2099] = 179;
		data[2100] = 179;
		data[2101] = 179;
		data[2102] = 179;
		data[2103] = 179;
		data[2104] = 179;
		data[2105] = 179;
		data[2106] = 179;
		data[2107] = 179;
		data[2108] = 179;
		data[2109] = 179;
		data[2110] = 179;
		data[2111] = 179;
		data[2112] = 179;
		data[2113] = 179;
		data[2114] = 179;
		data[2115] = 179;
		data[2116] = 179;
		data[2117] = 179;
		data[2118] = 179;
		data[2119] = 179;
		data[2120] = 179;
		data[2121] = 179;
		data[2122] = 179;
		data[2123] = 179;
		data[2125] = 35;
		data[2126] = 39;
		data[2127] = 67;
		data[2129] = 41;
		data[2130] = 47;
		data[2131] = 83;
		data[2132] = 103;
		data[2133] = 140;
		data[2134] = 143;
		data[2135] = 159;
		data[2136] = 179;
		data[2137] = 179;
		data[2138] = 179;
		data[2139] = 179;
		data[2140] = 179;
		data[2141] = 179;
		data[2142] = 179;
		data[2143] = 179;
		data[2144] = 179;
		data[2145] = 179;
		data[2146] = 179;
		data[2147] = 179;
		data[2148] = 179;
		data[2149] = 179;
		data[2150] = 179;
		data[2151] = 179;
		data[2152] = 179;
		data[2153] = 179;
		data[2154] = 179;
		data[2155] = 179;
		data[2156] = 179;
		data[2157] = 179;
		data[2158] = 179;
		data[2159] = 179;
		data[2160] = 179;
		data[2161] = 179;
		data[2162] = 179;
		data[2163] = 179;
		data[2164] = 179;
		data[2165] = 179;
		data[2166] = 179;
		data[2167] = 179;
		data[2168] = 174;
		data[2169] = 179;
		data[2170] = 179;
		data[2171] = 179;
		data[2172] = 30;
		data[2173] = 82;
		data[2174] = 87;
		data[2175] = 117;
		data[2177] = 30;
		data[2178] = 34;
		data[2179] = 59;
		data[2181] = 32;
		data[2182] = 35;
		data[2183] = 58;
		data[2185] = 35;
		data[2186] = 40;
		data[2187] = 72;
		data[2188] = 120;
		data[2189] = 148;
		data[2190] = 150;
		data[2191] = 165;
		data[2192] = 179;
		data[2193] = 179;
		data[2194] = 179;
		data[2195] = 179;
		data[2196] = 179;
		data[2197] = 179;
		data[2198] = 179;
		data[2199] = 179;
		data[2200] = 48;
		data[2201] = 101;
		data[2202] = 106;
		data[2203] = 136;
		data[2205] = 27;
		data[2206] = 31;
		data[2207] = 55;
		data[2209] = 20;
		data[2210] = 22;
		data[2211] = 34;
		data[2213] = 20;
		data[2214] = 22;
		data[2215] = 34;
		data[2217] = 29;
		data[2218] = 32;
		data[2219] = 57;
		data[2220] = 54;
		data[2221] = 105;
		data[2222] = 110;
		data[2223] = 138;
		data[2224] = 179;
		data[2225] = 179;
		data[2226] = 179;
		data[2227] = 179;
		data[2228] = 179;
		data[2229] = 179;
		data[2230] = 179;
		data[2231] = 179;
		data[2232] = 121;
		data[2233] = 149;
		data[2234] = 152;
		data[2235] = 164;
		data[2237] = 40;
		data[2238] = 44;
		data[2239] = 71;
		data[2241] = 18;
		data[2242] = 20;
		data[2243] = 30;
		data[2245] = 4;
		data[2246] = 4;
		data[2247] = 6;
		data[2281] = 5;
		data[2282] = 5;
		data[2283] = 8;
		data[2285] = 18;
		data[2286] = 20;
		data[2287] = 32;
		data[2289] = 32;
		data[2290] = 36;
		data[2291] = 62;
		data[2292] = 144;
		data[2293] = 166;
		data[2294] = 170;
		data[2295] = 174;
		data[2296] = 179;
		data[2297] = 179;
		data[2298] = 179;
		data[2299] = 179;
		data[2300] = 179;
		data[2301] = 179;
		data[2302] = 179;
		data[2303] = 179;
		data[2304] = 68;
		data[2305] = 117;
		data[2306] = 122;
		data[2307] = 149;
		data[2309] = 42;
		data[2310] = 48;
		data[2311] = 95;
		data[2313] = 40;
		data[2314] = 45;
		data[2315] = 91;
		data[2316] = 42;
		data[2317] = 96;
		data[2318] = 102;
		data[2319] = 136;
		data[2320] = 179;
		data[2321] = 179;
		data[2322] = 179;
		data[2323] = 179;
		data[2324] = 179;
		data[2325] = 179;
		data[2326] = 179;
		data[2327] = 179;
		data[2328] = 157;
		data[2329] = 174;
		data[2330] = 176;
		data[2331] = 179;
		data[2333] = 48;
		data[2334] = 53;
		data[2335] = 96;
		data[2337] = 39;
		data[2338] = 45;
		data[2339] = 86;
		data[2340] = 125;
		data[2341] = 155;
		data[2342] = 159;
		data[2343] = 168;
		data[2344] = 179;
		data[2345] = 179;
		data[2346] = 179;
		data[2347] = 179;
		data[2348] = 179;
		data[2349] = 179;
		data[2350] = 179;
		data[2351] = 179;
		data[2352] = 80;
		data[2353] = 125;
		data[2354] = 131;
		data[2355] = 153;
		data[2357] = 43;
		data[2358] = 49;
		data[2359] = 93;
		data[2361] = 40;
		data[2362] = 46;
		data[2363] = 91;
		data[2364] = 28;
		data[2365] = 85;
		data[2366] = 92;
		data[2367] = 130;
		data[2368] = 179;
		data[2369] = 179;
		data[2370] = 179;
		data[2371] = 179;
		data[2372] = 179;
		data[2373] = 179;
		data[2374] = 179;
		data[2375] = 179;
		data[2376] = 168;
		data[2377] = 179;
		data[2378] = 179;
		data[2379] = 179;
		data[2381] = 39;
		data[2382] = 43;
		data[2383] = 73;
		data[2385] = 18;
		data[2386] = 20;
		data[2387] = 32;
		data[2389] = 7;
		data[2390] = 7;
		data[2391] = 11;
		data[2393] = 5;
		data[2394] = 6;
		data[2395] = 8;
		data[2397] = 16;
		data[2398] = 17;
		data[2399] = 26;
		data[2401] = 28;
		data[2402] = 31;
		data[2403] = 53;
		data[2404] = 65;
		data[2405] = 111;
		data[2406] = 116;
		data[2407] = 140;
		data[2408] = 179;
		data[2409] = 179;
		data[2410] = 179;
		data[2411] = 179;
		data[2412] = 179;
		data[2413] = 179;
		data[2414] = 179;
		data[2415] = 179;
		data[2416] = 179;
		data[2417] = 179;
		data[2418] = 179;
		data[2419] = 179;
		data[2420] = 111;
		data[2421] = 144;
		data[2422] = 147;
		data[2423] = 165;
		data[2424] = 102;
		data[2425] = 138;
		data[2426] = 141;
		data[2427] = 160;
		data[2428] = 105;
		data[2429] = 138;
		data[2430] = 142;
		data[2431] = 159;
		data[2432] = 105;
		data[2433] = 139;
		data[2434] = 142;
		data[2435] = 159;
		data[2436] = 106;
		data[2437] = 139;
		data[2438] = 142;
		data[2439] = 157;
		data[2440] = 119;
		data[2441] = 145;
		data[2442] = 147;
		data[2443] = 160;
		data[2444] = 65;
		data[2445] = 108;
		data[2446] = 112;
		data[2447] = 134;
		data[2449] = 32;
		data[2450] = 38;
		data[2451] = 74;
		data[2452] = 78;
		data[2453] = 124;
		data[2454] = 128;
		data[2455] = 151;
		data[2456] = 179;
		data[2457] = 179;
		data[2458] = 179;
		data[2459] = 179;
		data[2460] = 179;
		data[2461] = 179;
		data[2462] = 179;
		data[2463] = 179;
		data[2464] = 175;
		data[2465] = 179;
		data[2466] = 179;
		data[2467] = 179;
		data[2468] = 104;
		data[2469] = 139;
		data[2470] = 143;
		data[2471] = 162;
		data[2472] = 102;
		data[2473] = 139;
		data[2474] = 142;
		data[2475] = 160;
		data[2476] = 104;
		data[2477] = 139;
		data[2478] = 142;
		data[2479] = 160;
		data[2480] = 102;
		data[2481] = 138;
		data[2482] = 142;
		data[2483] = 161;
		data[2484] = 129;
		data[2485] = 154;
		data[2486] = 158;
		data[2487] = 171;
		data[2488] = 179;
		data[2489] = 179;
		data[2490] = 179;
		data[2491] = 179;
		data[2492] = 179;
		data[2493] = 179;
		data[2494] = 179;
		data[2495] = 179;
		data[2496] = 179;
		data[2497] = 179;
		data[2498] = 179;
		data[2499] = 179;
		data[2500] = 9;
		data[2501] = 63;
		data[2502] = 69;
		data[2503] = 105;
		data[2505] = 34;
		data[2506] = 40;
		data[2507] = 77;
		data[2508] = 11;
		data[2509] = 72;
		data[2510] = 78;
		data[2511] = 117;
		data[2512] = 171;
		data[2513] = 179;
		data[2514] = 179;
		data[2515] = 179;
		data[2516] = 179;
		data[2517] = 179;
		data[2518] = 179;
		data[2519] = 179;
		data[2520] = 179;
		data[2521] = 179;
		data[2522] = 179;
		data[2523] = 179;
		data[2524] = 137;
		data[2525] = 163;
		data[2526] = 166;
		data[2527] = 176;
		data[2529] = 50;
		data[2530] = 55;
		data[2531] = 93;
		data[2533] = 31;
		data[2534] = 34;
		data[2535] = 57;
		data[2537] = 31;
		data[2538] = 35;
		data[2539] = 57;
		data[2541] = 47;
		data[2542] = 53;
		data[2543] = 92;
		data[2544] = 139;
		data[2545] = 165;
		data[2546] = 168;
		data[2547] = 177;
		data[2548] = 179;
		data[2549] = 179;
		data[2550] = 179;
		data[2551] = 179;
		data[2552] = 179;
		data[2553] = 179;
		data[2554] = 179;
		data[2555] = 179;
		data[2556] = 174;
		data[2557] = 179;
		data[2558] = 179;
		data[2559] = 179;
		data[2560] = 5;
		data[2561] = 61;
		data[2562] = 66;
		data[2563] = 103;
		data[2565] = 24;
		data[2566] = 27;
		data[2567] = 44;
		data[2569] = 8;
		data[2570] = 9;
		data[2571] = 13;
		data[2601] = 1;
		data[2602] = 1;
		data[2603] = 1;
		data[2605] = 4;
		data[2606] = 4;
		data[2607] = 6;
		data[2609] = 15;
		data[2610] = 16;
		data[2611] = 24;
		data[2613] = 28;
		data[2614] = 31;
		data[2615] = 51;
		data[2616] = 10;
		data[2617] = 64;
		data[2618] = 70;
		data[2619] = 105;
		data[2620] = 172;
		data[2621] = 179;
		data[2622] = 179;
		data[2623] = 179;
		data[2624] = 179;
		data[2625] = 179;
		data[2626] = 179;
		data[2627] = 179;
		data[2628] = 179;
		data[2629] = 179;
		data[2630] = 179;
		data[2631] = 179;
		data[2632] = 10;
		data[2633] = 79;
		data[2634] = 87;
		data[2635] = 140;
		data[2637] = 57;
		data[2638] = 65;
		data[2639] = 128;
		data[2640] = 164;
		data[2641] = 178;
		data[2642] = 178;
		data[2643] = 179;
		data[2644] = 179;
		data[2645] = 179;
		data[2646] = 179;
		data[2647] = 179;
		data[2648] = 179;
		data[2649] = 179;
		data[2650] = 179;
		data[2651] = 179;
		data[2652] = 13;
		data[2653] = 69;
		data[2654] = 76;
		data[2655] = 114;
		data[2657] = 32;
		data[2658] = 37;
		data[2659] = 69;
		data[2661] = 34;
		data[2662] = 38;
		data[2663] = 69;
		data[2664] = 1;
		data[2665] = 58;
		data[2666] = 64;
		data[2667] = 102;
		data[2668] = 168;
		data[2669] = 178;
		data[2670] = 178;
		data[2671] = 179;
		data[2672] = 179;
		data[2673] = 179;
		data[2674] = 179;
		data[2675] = 179;
		data[2676] = 179;
		data[2677] = 179;
		data[2678] = 179;
		data[2679] = 179;
		data[2680] = 15;
		data[2681] = 80;
		data[2682] = 87;
		data[2683] = 140;
		data[2685] = 52;
		data[2686] = 61;
		data[2687] = 125;
		data[2688] = 164;
		data[2689] = 179;
		data[2690] = 179;
		data[2691] = 179;
		data[2692] = 179;
		data[2693] = 179;
		data[2694] = 179;
		data[2695] = 179;
		data[2696] = 179;
		data[2697] = 179;
		data[2698] = 179;
		data[2699] = 179;
		data[2700] = 23;
		data[2701] = 77;
		data[2702] = 82;
		data[2703] = 117;
		data[2705] = 29;
		data[2706] = 32;
		data[2707] = 55;
		data[2709] = 17;
		data[2710] = 18;
		data[2711] = 27;
		data[2713] = 2;
		data[2714] = 3;
		data[2715] = 4;
		data[2717] = 6;
		data[2718] = 7;
		data[2719] = 10;
		data[2721] = 20;
		data[2722] = 22;
		data[2723] = 36;
		data[2724] = 5;
		data[2725] = 55;
		data[2726] = 60;
		data[2727] = 90;
		data[2728] = 168;
		data[2729] = 178;
		data[2730] = 179;
		data[2731] = 179;
		data[2732] = 179;
		data[2733] = 179;
		data[2734] = 179;
		data[2735] = 179;
		data[2736] = 171;
		data[2737] = 179;
		data[2738] = 179;
		data[2739] = 179;
		data[2740] = 18;
		data[2741] = 79;
		data[2742] = 85;
		data[2743] = 130;
		data[2745] = 37;
		data[2746] = 43;
		data[2747] = 86;
		data[2749] = 31;
		data[2750] = 35;
		data[2751] = 68;
		data[2753] = 29;
		data[2754] = 34;
		data[2755] = 62;
		data[2757] = 27;
		data[2758] = 31;
		data[2759] = 58;
		data[2761] = 25;
		data[2762] = 28;
		data[2763] = 51;
		data[2765] = 25;
		data[2766] = 28;
		data[2767] = 51;
		data[2769] = 28;
		data[2770] = 33;
		data[2771] = 63;
		data[2772] = 5;
		data[2773] = 64;
		data[2774] = 69;
		data[2775] = 107;
		data[2776] = 175;
		data[2777] = 179;
		data[2778] = 179;
		data[2779] = 179;
		data[2780] = 179;
		data[2781] = 179;
		data[2782] = 179;
		data[2783] = 179;
		data[2784] = 155;
		data[2785] = 172;
		data[2786] = 172;
		data[2787] = 178;
		data[2788] = 9;
		data[2789] = 67;
		data[2790] = 74;
		data[2791] = 121;
		data[2793] = 35;
		data[2794] = 40;
		data[2795] = 81;
		data[2797] = 30;
		data[2798] = 34;
		data[2799] = 65;
		data[2801] = 29;
		data[2802] = 34;
		data[2803] = 62;
		data[2805] = 32;
		data[2806] = 37;
		data[2807] = 72;
		data[2809] = 45;
		data[2810] = 52;
		data[2811] = 98;
		data[2812] = 57;
		data[2813] = 111;
		data[2814] = 116;
		data[2815] = 150;
		data[2816] = 179;
		data[2817] = 179;
		data[2818] = 179;
		data[2819] = 179;
		data[2820] = 179;
		data[2821] = 179;
		data[2822] = 179;
		data[2823] = 179;
		data[2824] = 87;
		data[2825] = 130;
		data[2826] = 134;
		data[2827] = 155;
		data[2829] = 39;
		data[2830] = 46;
		data[2831] = 99;
		data[2832] = 29;
		data[2833] = 90;
		data[2834] = 97;
		data[2835] = 140;
		data[2836] = 179;
		data[2837] = 179;
		data[2838] = 179;
		data[2839] = 179;
		data[2840] = 179;
		data[2841] = 179;
		data[2842] = 179;
		data[2843] = 179;
		data[2844] = 179;
		data[2845] = 179;
		data[2846] = 179;
		data[2847] = 179;
		data[2848] = 179;
		data[2849] = 179;
		data[2850] = 179;
		data[2851] = 179;
		data[2852] = 25;
		data[2853] = 84;
		data[2854] = 90;
		data[2855] = 132;
		data[2857] = 39;
		data[2858] = 45;
		data[2859] = 83;
		data[2861] = 36;
		data[2862] = 41;
		data[2863] = 82;
		data[2864] = 34;
		data[2865] = 93;
		data[2866] = 99;
		data[2867] = 138;
		data[2868] = 179;
		data[2869] = 179;
		data[2870] = 179;
		data[2871] = 179;
		data[2872] = 179;
		data[2873] = 179;
		data[2874] = 179;
		data[2875] = 179;
		data[2876] = 179;
		data[2877] = 179;
		data[2878] = 179;
		data[2879] = 179;
		data[2880] = 179;
		data[2881] = 179;
		data[2882] = 179;
		data[2883] = 179;
		data[2884] = 14;
		data[2885] = 73;
		data[2886] = 79;
		data[2887] = 119;
		data[2889] = 29;
		data[2890] = 33;
		data[2891] = 55;
		data[2893] = 12;
		data[2894] = 14;
		data[2895] = 20;
		data[2929] = 1;
		data[2930] = 1;
		data[2931] = 2;
		data[2933] = 9;
		data[2934] = 9;
		data[2935] = 14;
		data[2937] = 21;
		data[2938] = 23;
		data[2939] = 36;
		data[2941] = 31;
		data[2942] = 35;
		data[2943] = 63;
		data[2944] = 38;
		data[2945] = 92;
		data[2946] = 99;
		data[2947] = 131;
		data[2948] = 179;
		data[2949] = 179;
		data[2950] = 179;
		data[2951] = 179;
		data[2952] = 179;
		data[2953] = 179;
		data[2954] = 179;
		data[2955] = 179;
		data[2956] = 139;
		data[2957] = 168;
		data[2958] = 171;
		data[2959] = 179;
		data[2960] = 105;
		data[2961] = 151;
		data[2962] = 155;
		data[2963] = 174;
		data[2964] = 179;
		data[2965] = 179;
		data[2966] = 179;
		data[2967] = 179;
		data[2968] = 179;
		data[2969] = 179;
		data[2970] = 179;
		data[2971] = 179;
		data[2972] = 65;
		data[2973] = 114;
		data[2974] = 120;
		data[2975] = 147;
		data[2977] = 35;
		data[2978] = 40;
		data[2979] = 71;
		data[2981] = 28;
		data[2982] = 31;
		data[2983] = 48;
		data[2985] = 27;
		data[2986] = 30;
		data[2987] = 46;
		data[2989] = 31;
		data[2990] = 35;
		data[2991] = 64;
		data[2992] = 33;
		data[2993] = 88;
		data[2994] = 94;
		data[2995] = 128;
		data[2996] = 179;
		data[2997] = 179;
		data[2998] = 179;
		data[2999] = 179;
		data[3000] = 179;
		data[3001] = 179;
		data[3002] = 179;
		data[3003] = 179;
		data[3004] = 136;
		data[3005] = 165;
		data[3006] = 168;
		data[3007] = 178;
		data[3008] = 104;
		data[3009] = 151;
		data[3010] = 156;
		data[3011] = 173;
		data[3012] = 179;
		data[3013] = 179;
		data[3014] = 179;
		data[3015] = 179;
		data[3016] = 179;
		data[3017] = 179;
		data[3018] = 179;
		data[3019] = 179;
		data[3020] = 72;
		data[3021] = 121;
		data[3022] = 126;
		data[3023] = 151;
		data[3025] = 35;
		data[3026] = 40;
		data[3027] = 71;
		data[3029] = 23;
		data[3030] = 26;
		data[3031] = 40;
		data[3033] = 8;
		data[3034] = 9;
		data[3035] = 13;
		data[3041] = 8;
		data[3042] = 9;
		data[3043] = 13;
		data[3045] = 23;
		data[3046] = 26;
		data[3047] = 43;
		data[3048] = 21;
		data[3049] = 74;
		data[3050] = 79;
		data[3051] = 112;
		data[3052] = 179;
		data[3053] = 179;
		data[3054] = 179;
		data[3055] = 179;
		data[3056] = 179;
		data[3057] = 179;
		data[3058] = 179;
		data[3059] = 179;
		data[3060] = 60;
		data[3061] = 114;
		data[3062] = 120;
		data[3063] = 151;
		data[3065] = 36;
		data[3066] = 42;
		data[3067] = 88;
		data[3069] = 37;
		data[3070] = 41;
		data[3071] = 67;
		data[3073] = 24;
		data[3074] = 27;
		data[3075] = 41;
		data[3077] = 21;
		data[3078] = 23;
		data[3079] = 35;
		data[3081] = 21;
		data[3082] = 22;
		data[3083] = 34;
		data[3085] = 19;
		data[3086] = 20;
		data[3087] = 31;
		data[3089] = 25;
		data[3090] = 27;
		data[3091] = 42;
		data[3093] = 30;
		data[3094] = 34;
		data[3095] = 62;
		data[3096] = 45;
		data[3097] = 98;
		data[3098] = 103;
		data[3099] = 133;
		data[3100] = 179;
		data[3101] = 179;
		data[3102] = 179;
		data[3103] = 179;
		data[3104] = 179;
		data[3105] = 179;
		data[3106] = 179;
		data[3107] = 179;
		data[3108] = 46;
		data[3109] = 105;
		data[3110] = 112;
		data[3111] = 146;
		data[3113] = 35;
		data[3114] = 41;
		data[3115] = 84;
		data[3117] = 35;
		data[3118] = 39;
		data[3119] = 63;
		data[3121] = 24;
		data[3122] = 27;
		data[3123] = 41;
		data[3125] = 22;
		data[3126] = 24;
		data[3127] = 36;
		data[3129] = 29;
		data[3130] = 31;
		data[3131] = 49;
		data[3133] = 38;
		data[3134] = 42;
		data[3135] = 74;
		data[3137] = 46;
		data[3138] = 53;
		data[3139] = 102;
		data[3140] = 130;
		data[3141] = 159;
		data[3142] = 161;
		data[3143] = 172;
		data[3144] = 179;
		data[3145] = 179;
		data[3146] = 179;
		data[3147] = 179;
		data[3148] = 156;
		data[3149] = 178;
		data[3150] = 179;
		data[3151] = 179;
		data[3153] = 45;
		data[3154] = 52;
		data[3155] = 117;
		data[3156] = 56;
		data[3157] = 109;
		data[3158] = 115;
		data[3159] = 154;
		data[3160] = 179;
		data[3161] = 179;
		data[3162] = 179;
		data[3163] = 179;
		data[3164] = 179;
		data[3165] = 179;
		data[3166] = 179;
		data[3167] = 179;
		data[3168] = 171;
		data[3169] = 179;
		data[3170] = 179;
		data[3171] = 179;
		data[3172] = 179;
		data[3173] = 179;
		data[3174] = 179;
		data[3175] = 179;
		data[3176] = 130;
		data[3177] = 162;
		data[3178] = 164;
		data[3179] = 174;
		data[3181] = 50;
		data[3182] = 57;
		data[3183] = 115;
		data[3185] = 56;
		data[3186] = 63;
		data[3187] = 119;
		data[3188] = 138;
		data[3189] = 165;
		data[3190] = 167;
		data[3191] = 175;
		data[3192] = 179;
		data[3193] = 179;
		data[3194] = 179;
		data[3195] = 179;
		data[3196] = 178;
		data[3197] = 179;
		data[3198] = 179;
		data[3199] = 179;
		data[3200] = 179;
		data[3201] = 179;
		data[3202] = 179;
		data[3203] = 179;
		data[3204] = 179;
		data[3205] = 179;
		data[3206] = 179;
		data[3207] = 179;
		data[3208] = 58;
		data[3209] = 108;
		data[3210] = 115;
		data[3211] = 144;
		data[3213] = 35;
		data[3214] = 40;
		data[3215] = 68;
		data[3217] = 18;
		data[3218] = 19;
		data[3219] = 29;
		data[3221] = 1;
		data[3222] = 1;
		data[3223] = 1;
		data[3257] = 1;
		data[3258] = 1;
		data[3259] = 2;
		data[3261] = 10;
		data[3262] = 11;
		data[3263] = 16;
		data[3265] = 23;
		data[3266] = 26;
		data[3267] = 41;
		data[3269] = 34;
		data[3270] = 39;
		data[3271] = 73;
		data[3272] = 79;
		data[3273] = 127;
		data[3274] = 132;
		data[3275] = 157;
		data[3276] = 179;
		data[3277] = 179;
		data[3278] = 179;
		data[3279] = 179;
		data[3280] = 179;
		data[3281] = 179;
		data[3282] = 179;
		data[3283] = 179;
		data[3284] = 179;
		data[3285] = 179;
		data[3286] = 179;
		data[3287] = 179;
		data[3288] = 179;
		data[3289] = 179;
		data[3290] = 179;
		data[3291] = 179;
		data[3292] = 119;
		data[3293] = 155;
		data[3294] = 158;
		data[3295] = 171;
		data[3297] = 41;
		data[3298] = 46;
		data[3299] = 84;
		data[3301] = 26;
		data[3302] = 29;
		data[3303] = 46;
		data[3305] = 12;
		data[3306] = 13;
		data[3307] = 20;
		data[3309] = 11;
		data[3310] = 12;
		data[3311] = 18;
		data[3313] = 24;
		data[3314] = 26;
		data[3315] = 41;
		data[3317] = 37;
		data[3318] = 41;
		data[3319] = 74;
		data[3320] = 79;
		data[3321] = 127;
		data[3322] = 132;
		data[3323] = 156;
		data[3324] = 179;
		data[3325] = 179;
		data[3326] = 179;
		data[3327] = 179;
		data[3328] = 179;
		data[3329] = 179;
		data[3330] = 179;
		data[3331] = 179;
		data[3332] = 179;
		data[3333] = 179;
		data[3334] = 179;
		data[3335] = 179;
		data[3336] = 179;
		data[3337] = 179;
		data[3338] = 179;
		data[3339] = 179;
		data[3340] = 118;
		data[3341] = 151;
		data[3342] = 155;
		data[3343] = 170;
		data[3345] = 39;
		data[3346] = 44;
		data[3347] = 84;
		data[3349] = 26;
		data[3350] = 29;
		data[3351] = 47;
		data[3353] = 12;
		data[3354] = 13;
		data[3355] = 20;
		data[3357] = 3;
		data[3358] = 3;
		data[3359] = 5;
		data[3365] = 11;
		data[3366] = 12;
		data[3367] = 18;
		data[3369] = 25;
		data[3370] = 28;
		data[3371] = 48;
		data[3372] = 24;
		data[3373] = 78;
		data[3374] = 83;
		data[3375] = 117;
		data[3376] = 179;
		data[3377] = 179;
		data[3378] = 179;
		data[3379] = 179;
		data[3380] = 179;
		data[3381] = 179;
		data[3382] = 179;
		data[3383] = 179;
		data[3384] = 20;
		data[3385] = 82;
		data[3386] = 88;
		data[3387] = 131;
		data[3389] = 42;
		data[3390] = 47;
		data[3391] = 85;
		data[3393] = 28;
		data[3394] = 31;
		data[3395] = 48;
		data[3397] = 10;
		data[3398] = 11;
		data[3399] = 17;
		data[3401] = 5;
		data[3402] = 5;
		data[3403] = 8;
		data[3405] = 5;
		data[3406] = 5;
		data[3407] = 8;
		data[3409] = 6;
		data[3410] = 6;
		data[3411] = 9;
		data[3413] = 17;
		data[3414] = 18;
		data[3415] = 27;
		data[3417] = 27;
		data[3418] = 30;
		data[3419] = 54;
		data[3420] = 50;
		data[3421] = 100;
		data[3422] = 104;
		data[3423] = 135;
		data[3424] = 179;
		data[3425] = 179;
		data[3426] = 179;
		data[3427] = 179;
		data[3428] = 179;
		data[3429] = 179;
		data[3430] = 179;
		data[3431] = 179;
		data[3432] = 17;
		data[3433] = 79;
		data[3434] = 85;
		data[3435] = 128;
		data[3437] = 39;
		data[3438] = 44;
		data[3439] = 79;
		data[3441] = 25;
		data[3442] = 28;
		data[3443] = 43;
		data[3445] = 9;
		data[3446] = 10;
		data[3447] = 15;
		data[3449] = 5;
		data[3450] = 5;
		data[3451] = 8;
		data[3453] = 15;
		data[3454] = 16;
		data[3455] = 25;
		data[3457] = 33;
		data[3458] = 37;
		data[3459] = 60;
		data[3461] = 45;
		data[3462] = 51;
		data[3463] = 95;
		data[3464] = 75;
		data[3465] = 121;
		data[3466] = 126;
		data[3467] = 154;
		data[3468] = 179;
		data[3469] = 179;
		data[3470] = 179;
		data[3471] = 179;
		data[3472] = 161;
		data[3473] = 179;
		data[3474] = 179;
		data[3475] = 179;
		data[3477] = 53;
		data[3478] = 62;
		data[3479] = 129;
		data[3480] = 104;
		data[3481] = 144;
		data[3482] = 149;
		data[3483] = 168;
		data[3484] = 179;
		data[3485] = 179;
		data[3486] = 179;
		data[3487] = 179;
		data[3488] = 142;
		data[3489] = 173;
		data[3490] = 175;
		data[3491] = 178;
		data[3492] = 80;
		data[3493] = 136;
		data[3494] = 143;
		data[3495] = 171;
		data[3496] = 179;
		data[3497] = 179;
		data[3498] = 179;
		data[3499] = 179;
		data[3500] = 179;
		data[3501] = 179;
		data[3502] = 179;
		data[3503] = 179;
		data[3505] = 67;
		data[3506] = 76;
		data[3507] = 142;
		data[3508] = 14;
		data[3509] = 81;
		data[3510] = 88;
		data[3511] = 148;
		data[3512] = 179;
		data[3513] = 179;
		data[3514] = 179;
		data[3515] = 179;
		data[3516] = 179;
		data[3517] = 179;
		data[3518] = 179;
		data[3519] = 179;
		data[3520] = 89;
		data[3521] = 145;
		data[3522] = 151;
		data[3523] = 173;
		data[3524] = 152;
		data[3525] = 177;
		data[3526] = 179;
		data[3527] = 179;
		data[3528] = 179;
		data[3529] = 179;
		data[3530] = 179;
		data[3531] = 179;
		data[3532] = 117;
		data[3533] = 152;
		data[3534] = 155;
		data[3535] = 168;
		data[3537] = 41;
		data[3538] = 46;
		data[3539] = 79;
		data[3541] = 22;
		data[3542] = 24;
		data[3543] = 37;
		data[3545] = 4;
		data[3546] = 5;
		data[3547] = 7;
		data[3585] = 3;
		data[3586] = 3;
		data[3587] = 4;
		data[3589] = 13;
		data[3590] = 14;
		data[3591] = 21;
		data[3593] = 31;
		data[3594] = 34;
		data[3595] = 55;
		data[3597] = 48;
		data[3598] = 53;
		data[3599] = 98;
		data[3600] = 125;
		data[3601] = 158;
		data[3602] = 161;
		data[3603] = 174;
		data[3604] = 179;
		data[3605] = 179;
		data[3606] = 179;
		data[3607] = 179;
		data[3608] = 179;
		data[3609] = 179;
		data[3610] = 179;
		data[3611] = 179;
		data[3612] = 158;
		data[3613] = 176;
		data[3614] = 179;
		data[3615] = 179;
		data[3617] = 58;
		data[3618] = 65;
		data[3619] = 111;
		data[3621] = 32;
		data[3622] = 36;
		data[3623] = 60;
		data[3625] = 15;
		data[3626] = 17;
		data[3627] = 25;
		data[3629] = 3;
		data[3630] = 3;
		data[3631] = 4;
		data[3633] = 1;
		data[3634] = 1;
		data[3635] = 2;
		data[3637] = 12;
		data[3638] = 13;
		data[3639] = 20;
		data[3641] = 29;
		data[3642] = 33;
		data[3643] = 53;
		data[3645] = 43;
		data[3646] = 49;
		data[3647] = 93;
		data[3648] = 113;
		data[3649] = 152;
		data[3650] = 155;
		data[3651] = 172;
		data[3652] = 179;
		data[3653] = 179;
		data[3654] = 179;
		data[3655] = 179;
		data[3656] = 179;
		data[3657] = 179;
		data[3658] = 179;
		data[3659] = 179;
		data[3660] = 164;
		data[3661] = 178;
		data[3662] = 179;
		data[3663] = 179;
		data[3664] = 4;
		data[3665] = 64;
		data[3666] = 71;
		data[3667] = 114;
		data[3669] = 33;
		data[3670] = 37;
		data[3671] = 62;
		data[3673] = 18;
		data[3674] = 19;
		data[3675] = 29;
		data[3677] = 8;
		data[3678] = 9;
		data[3679] = 13;
		data[3681] = 6;
		data[3682] = 7;
		data[3683] = 10;
		data[3685] = 8;
		data[3686] = 9;
		data[3687] = 13;
		data[3689] = 17;
		data[3690] = 19;
		data[3691] = 29;
		data[3693] = 27;
		data[3694] = 31;
		data[3695] = 53;
		data[3696] = 21;
		data[3697] = 76;
		data[3698] = 81;
		data[3699] = 116;
		data[3700] = 179;
		data[3701] = 179;
		data[3702] = 179;
		data[3703] = 179;
		data[3704] = 179;
		data[3705] = 179;
		data[3706] = 179;
		data[3707] = 179;
		data[3708] = 46;
		data[3709] = 105;
		data[3710] = 110;
		data[3711] = 145;
		data[3713] = 38;
		data[3714] = 43;
		data[3715] = 87;
		data[3717] = 35;
		data[3718] = 39;
		data[3719] = 62;
		data[3721] = 22;
		data[3722] = 24;
		data[3723] = 37;
		data[3725] = 16;
		data[3726] = 18;
		data[3727] = 27;
		data[3729] = 15;
		data[3730] = 17;
		data[3731] = 26;
		data[3733] = 15;
		data[3734] = 17;
		data[3735] = 25;
		data[3737] = 23;
		data[3738] = 26;
		data[3739] = 39;
		data[3741] = 28;
		data[3742] = 32;
		data[3743] = 57;
		data[3744] = 44;
		data[3745] = 96;
		data[3746] = 102;
		data[3747] = 133;
		data[3748] = 179;
		data[3749] = 179;
		data[3750] = 179;
		data[3751] = 179;
		data[3752] = 179;
		data[3753] = 179;
		data[3754] = 179;
		data[3755] = 179;
		data[3756] = 36;
		data[3757] = 97;
		data[3758] = 104;
		data[3759] = 140;
		data[3761] = 37;
		data[3762] = 42;
		data[3763] = 84;
		data[3765] = 33;
		data[3766] = 37;
		data[3767] = 58;
		data[3769] = 20;
		data[3770] = 22;
		data[3771] = 34;
		data[3773] = 18;
		data[3774] = 19;
		data[3775] = 29;
		data[3777] = 26;
		data[3778] = 28;
		data[3779] = 43;
		data[3781] = 37;
		data[3782] = 41;
		data[3783] = 70;
		data[3785] = 45;
		data[3786] = 51;
		data[3787] = 100;
		data[3788] = 113;
		data[3789] = 147;
		data[3790] = 151;
		data[3791] = 166;
		data[3792] = 179;
		data[3793] = 179;
		data[3794] = 179;
		data[3795] = 179;
		data[3796] = 137;
		data[3797] = 167;
		data[3798] = 170;
		data[3799] = 176;
		data[3801] = 59;
		data[3802] = 68;
		data[3803] = 135;
		data[3804] = 151;
		data[3805] = 175;
		data[3806] = 178;
		data[3807] = 178;
		data[3808] = 179;
		data[3809] = 179;
		data[3810] = 179;
		data[3811] = 179;
		data[3812] = 113;
		data[3813] = 156;
		data[3814] = 159;
		data[3815] = 174;
		data[3816] = 2;
		data[3817] = 73;
		data[3818] = 82;
		data[3819] = 150;
		data[3820] = 179;
		data[3821] = 179;
		data[3822] = 179;
		data[3823] = 179;
		data[3824] = 179;
		data[3825] = 179;
		data[3826] = 179;
		data[3827] = 179;
		data[3828] = 113;
		data[3829] = 159;
		data[3830] = 165;
		data[3831] = 176;
		data[3832] = 115;
		data[3833] = 156;
		data[3834] = 161;
		data[3835] = 175;
		data[3836] = 179;
		data[3837] = 179;
		data[3838] = 179;
		data[3839] = 179;
		data[3840] = 179;
		data[3841] = 179;
		data[3842] = 179;
		data[3843] = 179;
		data[3845] = 75;
		data[3846] = 83;
		data[3847] = 151;
		data[3848] = 117;
		data[3849] = 156;
		data[3850] = 160;
		data[3851] = 174;
		data[3852] = 179;
		data[3853] = 179;
		data[3854] = 179;
		data[3855] = 179;
		data[3856] = 160;
		data[3857] = 178;
		data[3858] = 179;
		data[3859] = 179;
		data[3861] = 46;
		data[3862] = 52;
		data[3863] = 91;
		data[3865] = 27;
		data[3866] = 30;
		data[3867] = 48;
		data[3869] = 7;
		data[3870] = 8;
		data[3871] = 12;
		data[3913] = 4;
		data[3914] = 4;
		data[3915] = 6;
		data[3917] = 21;
		data[3918] = 24;
		data[3919] = 36;
		data[3921] = 38;
		data[3922] = 42;
		data[3923] = 74;
		data[3924] = 7;
		data[3925] = 71;
		data[3926] = 79;
		data[3927] = 126;
		data[3928] = 179;
		data[3929] = 179;
		data[3930] = 179;
		data[3931] = 179;
		data[3932] = 179;
		data[3933] = 179;
		data[3934] = 179;
		data[3935] = 179;
		data[3936] = 38;
		data[3937] = 95;
		data[3938] = 101;
		data[3939] = 142;
		data[3941] = 40;
		data[3942] = 46;
		data[3943] = 84;
		data[3945] = 26;
		data[3946] = 28;
		data[3947] = 44;
		data[3949] = 7;
		data[3950] = 8;
		data[3951] = 12;
		data[3961] = 4;
		data[3962] = 4;
		data[3963] = 6;
		data[3965] = 20;
		data[3966] = 22;
		data[3967] = 34;
		data[3969] = 37;
		data[3970] = 41;
		data[3971] = 74;
		data[3972] = 2;
		data[3973] = 66;
		data[3974] = 73;
		data[3975] = 123;
		data[3976] = 179;
		data[3977] = 179;
		data[3978] = 179;
		data[3979] = 179;
		data[3980] = 179;
		data[3981] = 179;
		data[3982] = 179;
		data[3983] = 179;
		data[3984] = 31;
		data[3985] = 91;
		data[3986] = 98;
		data[3987] = 140;
		data[3989] = 39;
		data[3990] = 45;
		data[3991] = 83;
		data[3993] = 26;
		data[3994] = 29;
		data[3995] = 45;
		data[3997] = 9;
		data[3998] = 10;
		data[3999] = 15;
		data[4001] = 9;
		data[4002] = 10;
		data[4003] = 15;
		data[4005] = 12;
		data[4006] = 13;
		data[4007] = 20;
		data[4009] = 8;
		data[4010] = 9;
		data[4011] = 15;
		data[4013] = 14;
		data[4014] = 16;
		data[4015] = 27;
		data[4017] = 28;
		data[4018] = 32;
		data[4019] = 55;
		data[4020] = 3;
		data[4021] = 57;
		data[4022] = 62;
		data[4023] = 97;
		data[4024] = 165;
		data[4025] = 178;
		data[4026] = 179;
		data[4027] = 179;
		data[4028] = 179;
		data[4029] = 179;
		data[4030] = 179;
		data[4031] = 179;
		data[4032] = 161;
		data[4033] = 178;
		data[4034] = 179;
		data[4035] = 179;
		data[4036] = 2;
		data[4037] = 64;
		data[4038] = 71;
		data[4039] = 118;
		data[4041] = 32;
		data[4042] = 37;
		data[4043] = 77;
		data[4045] = 30;
		data[4046] = 34;
		data[4047] = 63;
		data[4049] = 27;
		data[4050] = 31;
		data[4051] = 56;
		data[4053] = 26;
		data[4054] = 30;
		data[4055] = 53;
		data[4057] = 23;
		data[4058] = 26;
		data[4059] = 46;
		data[4061] = 23;
		data[4062] = 26;
		data[4063] = 47;
		data[4065] = 28;
		data[4066] = 32;
		data[4067] = 61;
		data[4068] = 5;
		data[4069] = 63;
		data[4070] = 69;
		data[4071] = 107;
		data[4072] = 175;
		data[4073] = 179;
		data[4074] = 179;
		data[4075] = 179;
		data[4076] = 179;
		data[4077] = 179;
		data[4078] = 179;
		data[4079] = 179;
		data[4080] = 141;
		data[4081] = 168;
		data[4082] = 170;
		data[4083] = 176;
		data[4085] = 55;
		data[4086] = 62;
		data[4087] = 110;
		data[4089] = 31;
		data[4090] = 36;
		data[4091] = 74;
		data[4093] = 29;
		data[4094] = 33;
		data[4095] = 60;
		data[4097] = 28;
		data[4098] = 32;
		data[4099] = 58;
		data[4101] = 32;
		data[4102] = 36;
		data[4103] = 67;
		data[4105] = 34;
		data[4106] = 40;
		data[4107] = 85;
		data[4108] = 40;
		data[4109] = 99;
		data[4110] = 105;
		data[4111] = 142;
		data[4112] = 179;
		data[4113] = 179;
		data[4114] = 179;
		data[4115] = 179;
		data[4116] = 179;
		data[4117] = 179;
		data[4118] = 179;
		data[4119] = 179;
		data[4120] = 58;
		data[4121] = 112;
		data[4122] = 119;
		data[4123] = 155;
		data[4125] = 66;
		data[4126] = 73;
		data[4127] = 135;
		data[4128] = 179;
		data[4129] = 179;
		data[4130] = 179;
		data[4131] = 179;
		data[4132] = 179;
		data[4133] = 179;
		data[4134] = 179;
		data[4135] = 179;
		data[4136] = 70;
		data[4137] = 121;
		data[4138] = 128;
		data[4139] = 158;
		data[4141] = 50;
		data[4142] = 58;
		data[4143] = 127;
		data[4144] = 113;
		data[4145] = 150;
		data[4146] = 155;
		data[4147] = 171;
		data[4148] = 179;
		data[4149] = 179;
		data[4150] = 179;
		data[4151] = 179;
		data[4152] = 179;
		data[4153] = 179;
		data[4154] = 179;
		data[4155] = 179;
		data[4156] = 179;
		data[4157] = 179;
		data[4158] = 179;
		data[4159] = 179;
		data[4160] = 179;
		data[4161] = 179;
		data[4162] = 179;
		data[4163] = 179;
		data[4164] = 93;
		data[4165] = 137;
		data[4166] = 142;
		data[4167] = 165;
		data[4169] = 45;
		data[4170] = 54;
		data[4171] = 124;
		data[4172] = 63;
		data[4173] = 112;
		data[4174] = 117;
		data[4175] = 155;
		data[4176] = 179;
		data[4177] = 179;
		data[4178] = 179;
		data[4179] = 179;
		data[4180] = 179;
		data[4181] = 179;
		data[4182] = 179;
		data[4183] = 179;
		data[4184] = 13;
		data[4185] = 68;
		data[4186] = 74;
		data[4187] = 110;
		data[4189] = 30;
		data[4190] = 33;
		data[4191] = 54;
		data[4193] = 11;
		data[4194] = 12;
		data[4195] = 17;
		data[4241] = 14;
		data[4242] = 15;
		data[4243] = 22;
		data[4245] = 32;
		data[4246] = 35;
		data[4247] = 57;
		data[4248] = 2;
		data[4249] = 58;
		data[4250] = 64;
		data[4251] = 104;
		data[4252] = 179;
		data[4253] = 179;
		data[4254] = 179;
		data[4255] = 179;
		data[4256] = 179;
		data[4257] = 179;
		data[4258] = 179;
		data[4259] = 179;
		data[4260] = 18;
		data[4261] = 72;
		data[4262] = 78;
		data[4263] = 119;
		data[4265] = 31;
		data[4266] = 35;
		data[4267] = 62;
		data[4269] = 18;
		data[4270] = 20;
		data[4271] = 29;
		data[4273] = 1;
		data[4274] = 1;
		data[4275] = 2;
		data[4285] = 1;
		data[4286] = 1;
		data[4287] = 1;
		data[4289] = 12;
		data[4290] = 14;
		data[4291] = 20;
		data[4293] = 29;
		data[4294] = 33;
		data[4295] = 55;
		data[4296] = 4;
		data[4297] = 60;
		data[4298] = 66;
		data[4299] = 106;
		data[4300] = 179;
		data[4301] = 179;
		data[4302] = 179;
		data[4303] = 179;
		data[4304] = 179;
		data[4305] = 179;
		data[4306] = 179;
		data[4307] = 179;
		data[4308] = 11;
		data[4309] = 65;
		data[4310] = 72;
		data[4311] = 114;
		data[4313] = 33;
		data[4314] = 37;
		data[4315] = 64;
		data[4317] = 17;
		data[4318] = 19;
		data[4319] = 29;
		data[4321] = 5;
		data[4322] = 5;
		data[4323] = 8;
		data[4325] = 9;
		data[4326] = 10;
		data[4327] = 15;
		data[4328] = 6;
		data[4329] = 35;
		data[4330] = 37;
		data[4331] = 53;
		data[4332] = 118;
		data[4333] = 138;
		data[4334] = 139;
		data[4335] = 149;
		data[4336] = 108;
		data[4337] = 133;
		data[4338] = 136;
		data[4339] = 147;
		data[4340] = 2;
		data[4341] = 39;
		data[4342] = 43;
		data[4343] = 65;
		data[4345] = 31;
		data[4346] = 35;
		data[4347] = 65;
		data[4348] = 63;
		data[4349] = 109;
		data[4350] = 114;
		data[4351] = 140;
		data[4352] = 179;
		data[4353] = 179;
		data[4354] = 179;
		data[4355] = 179;
		data[4356] = 179;
		data[4357] = 179;
		data[4358] = 179;
		data[4359] = 179;
		data[4360] = 164;
		data[4361] = 177;
		data[4362] = 178;
		data[4363] = 179;
		data[4364] = 87;
		data[4365] = 127;
		data[4366] = 132;
		data[4367] = 156;
		data[4368] = 81;
		data[4369] = 124;
		data[4370] = 129;
		data[4371] = 151;
		data[4372] = 84;
		data[4373] = 128;
		data[4374] = 131;
		data[4375] = 150;
		data[4376] = 85;
		data[4377] = 126;
		data[4378] = 130;
		data[4379] = 149;
		data[4380] = 85;
		data[4381] = 124;
		data[4382] = 129;
		data[4383] = 146;
		data[4384] = 99;
		data[4385] = 133;
		data[4386] = 136;
		data[4387] = 150;
		data[4388] = 52;
		data[4389] = 96;
		data[4390] = 101;
		data[4391] = 124;
		data[4393] = 33;
		data[4394] = 38;
		data[4395] = 74;
		data[4396] = 78;
		data[4397] = 123;
		data[4398] = 127;
		data[4399] = 150;
		data[4400] = 179;
		data[4401] = 179;
		data[4402] = 179;
		data[4403] = 179;
		data[4404] = 179;
		data[4405] = 179;
		data[4406] = 179;
		data[4407] = 179;
		data[4408] = 151;
		data[4409] = 170;
		data[4410] = 172;
		data[4411] = 177;
		data[4412] = 85;
		data[4413] = 125;
		data[4414] = 129;
		data[4415] = 154;
		data[4416] = 82;
		data[4417] = 126;
		data[4418] = 130;
		data[4419] = 151;
		data[4420] = 85;
		data[4421] = 128;
		data[4422] = 131;
		data[4423] = 152;
		data[4424] = 80;
		data[4425] = 126;
		data[4426] = 130;
		data[4427] = 152;
		data[4428] = 98;
		data[4429] = 136;
		data[4430] = 140;
		data[4431] = 161;
		data[4432] = 179;
		data[4433] = 179;
		data[4434] = 179;
		data[4435] = 179;
		data[4436] = 179;
		data[4437] = 179;
		data[4438] = 179;
		data[4439] = 179;
		data[4440] = 179;
		data[4441] = 179;
		data[4442] = 179;
		data[4443] = 179;
		data[4445] = 62;
		data[4446] = 69;
		data[4447] = 124;
		data[4448] = 36;
		data[4449] = 92;
		data[4450] = 99;
		data[4451] = 140;
		data[4452] = 179;
		data[4453] = 179;
		data[4454] = 179;
		data[4455] = 179;
		data[4456] = 179;
		data[4457] = 179;
		data[4458] = 179;
		data[4459] = 179;
		data[4460] = 18;
		data[4461] = 76;
		data[4462] = 82;
		data[4463] = 126;
		data[4465] = 37;
		data[4466] = 45;
		data[4467] = 97;
		data[4468] = 20;
		data[4469] = 84;
		data[4470] = 91;
		data[4471] = 135;
		data[4472] = 179;
		data[4473] = 179;
		data[4474] = 179;
		data[4475] = 179;
		data[4476] = 179;
		data[4477] = 179;
		data[4478] = 179;
		data[4479] = 179;
		data[4480] = 179;
		data[4481] = 179;
		data[4482] = 179;
		data[4483] = 179;
		data[4484] = 179;
		data[4485] = 179;
		data[4486] = 179;
		data[4487] = 179;
		data[4488] = 11;
		data[4489] = 76;
		data[4490] = 82;
		data[4491] = 129;
		data[4493] = 37;
		data[4494] = 44;
		data[4495] = 96;
		data[4496] = 30;
		data[4497] = 86;
		data[4498] = 91;
		data[4499] = 133;
		data[4500] = 179;
		data[4501] = 179;
		data[4502] = 179;
		data[4503] = 179;
		data[4504] = 179;
		data[4505] = 179;
		data[4506] = 179;
		data[4507] = 179;
		data[4508] = 53;
		data[4509] = 99;
		data[4510] = 104;
		data[4511] = 129;
		data[4513] = 28;
		data[4514] = 31;
		data[4515] = 53;
		data[4517] = 12;
		data[4518] = 14;
		data[4519] = 20;
		data[4565] = 8;
		data[4566] = 9;
		data[4567] = 13;
		data[4569] = 23;
		data[4570] = 26;
		data[4571] = 41;
		data[4572] = 16;
		data[4573] = 59;
		data[4574] = 64;
		data[4575] = 91;
		data[4576] = 179;
		data[4577] = 179;
		data[4578] = 179;
		data[4579] = 179;
		data[4580] = 179;
		data[4581] = 179;
		data[4582] = 179;
		data[4583] = 179;
		data[4584] = 26;
		data[4585] = 74;
		data[4586] = 79;
		data[4587] = 110;
		data[4589] = 24;
		data[4590] = 27;
		data[4591] = 45;
		data[4593] = 12;
		data[4594] = 13;
		data[4595] = 20;
		data[4613] = 9;
		data[4614] = 9;
		data[4615] = 14;
		data[4617] = 21;
		data[4618] = 23;
		data[4619] = 37;
		data[4620] = 10;
		data[4621] = 57;
		data[4622] = 61;
		data[4623] = 91;
		data[4624] = 179;
		data[4625] = 179;
		data[4626] = 179;
		data[4627] = 179;
		data[4628] = 179;
		data[4629] = 179;
		data[4630] = 179;
		data[4631] = 179;
		data[4632] = 29;
		data[4633] = 73;
		data[4634] = 77;
		data[4635] = 105;
		data[4637] = 25;
		data[4638] = 28;
		data[4639] = 46;
		data[4641] = 11;
		data[4642] = 12;
		data[4643] = 18;
		data[4645] = 5;
		data[4646] = 6;
		data[4647] = 8;
		data[4649] = 7;
		data[4650] = 8;
		data[4651] = 13;
		data[4652] = 24;
		data[4653] = 61;
		data[4654] = 65;
		data[4655] = 86;
		data[4656] = 179;
		data[4657] = 179;
		data[4658] = 179;
		data[4659] = 179;
		data[4660] = 179;
		data[4661] = 179;
		data[4662] = 179;
		data[4663] = 179;
		data[4664] = 56;
		data[4665] = 85;
		data[4666] = 88;
		data[4667] = 102;
		data[4669] = 27;
		data[4670] = 31;
		data[4671] = 53;
		data[4673] = 36;
		data[4674] = 41;
		data[4675] = 73;
		data[4676] = 92;
		data[4677] = 132;
		data[4678] = 136;
		data[4679] = 154;
		data[4680] = 179;
		data[4681] = 179;
		data[4682] = 179;
		data[4683] = 179;
		data[4684] = 179;
		data[4685] = 179;
		data[4686] = 179;
		data[4687] = 179;
		data[4688] = 179;
		data[4689] = 179;
		data[4690] = 179;
		data[4691] = 179;
		data[4692] = 179;
		data[4693] = 179;
		data[4694] = 179;
		data[4695] = 179;
		data[4696] = 179;
		data[4697] = 179;
		data[4698] = 179;
		data[4699] = 179;
		data[4700] = 179;
		data[4701] = 179;
		data[4702] = 179;
		data[4703] = 179;
		data[4704] = 179;
		data[4705] = 179;
		data[4706] = 179;
		data[4707] = 179;
		data[4708] = 179;
		data[4709] = 179;
		data[4710] = 179;
		data[4711] = 179;
		data[4712] = 178;
		data[4713] = 179;
		data[4714] = 179;
		data[4715] = 179;
		data[4717] = 35;
		data[4718] = 39;
		data[4719] = 67;
		data[4721] = 41;
		data[4722] = 47;
		data[4723] = 83;
		data[4724] = 112;
		data[4725] = 145;
		data[4726] = 149;
		data[4727] = 162;
		data[4728] = 179;
		data[4729] = 179;
		data[4730] = 179;
		data[4731] = 179;
		data[4732] = 179;
		data[4733] = 179;
		data[4734] = 179;
		data[4735] = 179;
		data[4736] = 179;
		data[4737] = 179;
		data[4738] = 179;
		data[4739] = 179;
		data[4740] = 179;
		data[4741] = 179;
		data[4742] = 179;
		data[4743] = 179;
		data[4744] = 179;
		data[4745] = 179;
		data[4746] = 179;
		data[4747] = 179;
		data[4748] = 179;
		data[4749] = 179;
		data[4750] = 179;
		data[4751] = 179;
		data[4752] = 179;
		data[4753] = 179;
		data[4754] = 179;
		data[4755] = 179;
		data[4756] = 179;
		data[4757] = 179;
		data[4758] = 179;
		data[4759] = 179;
		data[4760] = 179;
		data[4761] = 179;
		data[4762] = 179;
		data[4763] = 179;
		data[4764] = 32;
		data[4765] = 87;
		data[4766] = 91;
		data[4767] = 128;
		data[4769] = 39;
		data[4770] = 45;
		data[4771] = 91;
		data[4772] = 135;
		data[4773] = 162;
		data[4774] = 166;
		data[4775] = 171;
		data[4776] = 179;
		data[4777] = 179;
		data[4778] = 179;
		data[4779] = 179;
		data[4780] = 179;
		data[4781] = 179;
		data[4782] = 179;
		data[4783] = 179;
		data[4784] = 9;
		data[4785] = 61;
		data[4786] = 66;
		data[4787] = 102;
		data[4789] = 38;
		data[4790] = 43;
		data[4791] = 77;
		data[4793] = 38;
		data[4794] = 43;
		data[4795] = 84;
		data[4796] = 113;
		data[4797] = 146;
		data[4798] = 149;
		data[4799] = 166;
		data[4800] = 179;
		data[4801] = 179;
		data[4802] = 179;
		data[4803] = 179;
		data[4804] = 179;
		data[4805] = 179;
		data[4806] = 179;
		data[4807] = 179;
		data[4808] = 102;
		data[4809] = 138;
		data[4810] = 141;
		data[4811] = 161;
		data[4813] = 42;
		data[4814] = 48;
		data[4815] = 87;
		data[4817] = 33;
		data[4818] = 38;
		data[4819] = 72;
		data[4820] = 25;
		data[4821] = 78;
		data[4822] = 84;
		data[4823] = 117;
		data[4824] = 179;
		data[4825] = 179;
		data[4826] = 179;
		data[4827] = 179;
		data[4828] = 179;
		data[4829] = 179;
		data[4830] = 179;
		data[4831] = 179;
		data[4832] = 141;
		data[4833] = 163;
		data[4834] = 166;
		data[4835] = 171;
		data[4837] = 23;
		data[4838] = 26;
		data[4839] = 44;
		data[4841] = 13;
		data[4842] = 14;
		data[4843] = 20;
		data[4889] = 4;
		data[4890] = 5;
		data[4891] = 7;
		data[4893] = 15;
		data[4894] = 16;
		data[4895] = 25;
		data[4896] = 7;
		data[4897] = 40;
		data[4898] = 43;
		data[4899] = 62;
		data[4900] = 135;
		data[4901] = 156;
		data[4902] = 159;
		data[4903] = 165;
		data[4904] = 162;
		data[4905] = 173;
		data[4906] = 175;
		data[4907] = 178;
		data[4908] = 13;
		data[4909] = 53;
		data[4910] = 57;
		data[4911] = 80;
		data[4913] = 16;
		data[4914] = 18;
		data[4915] = 29;
		data[4917] = 9;
		data[4918] = 9;
		data[4919] = 14;
		data[4921] = 1;
		data[4922] = 1;
		data[4923] = 1;
		data[4937] = 5;
		data[4938] = 5;
		data[4939] = 8;
		data[4941] = 14;
		data[4942] = 16;
		data[4943] = 25;
		data[4944] = 5;
		data[4945] = 38;
		data[4946] = 41;
		data[4947] = 61;
		data[4948] = 133;
		data[4949] = 153;
		data[4950] = 155;
		data[4951] = 161;
		data[4952] = 161;
		data[4953] = 175;
		data[4954] = 175;
		data[4955] = 178;
		data[4956] = 13;
		data[4957] = 50;
		data[4958] = 53;
		data[4959] = 75;
		data[4961] = 17;
		data[4962] = 19;
		data[4963] = 31;
		data[4965] = 8;
		data[4966] = 9;
		data[4967] = 13;
		data[4969] = 4;
		data[4970] = 5;
		data[4971] = 7;
		data[4973] = 8;
		data[4974] = 9;
		data[4975] = 14;
		data[4976] = 9;
		data[4977] = 40;
		data[4978] = 43;
		data[4979] = 60;
		data[4980] = 150;
		data[4981] = 162;
		data[4982] = 162;
		data[4983] = 165;
		data[4984] = 138;
		data[4985] = 154;
		data[4986] = 156;
		data[4987] = 161;
		data[4988] = 8;
		data[4989] = 36;
		data[4990] = 39;
		data[4991] = 54;
		data[4993] = 21;
		data[4994] = 24;
		data[4995] = 37;
		data[4997] = 27;
		data[4998] = 30;
		data[4999] = 48;
		data[5001] = 33;
		data[5002] = 37;
		data[5003] = 63;
		data[5004] = 49;
		data[5005] = 96;
		data[5006] = 100;
		data[5007] = 124;
		data[5008] = 115;
		data[5009] = 149;
		data[5010] = 151;
		data[5011] = 164;
		data[5012] = 129;
		data[5013] = 157;
		data[5014] = 160;
		data[5015] = 170;
		data[5016] = 128;
		data[5017] = 156;
		data[5018] = 159;
		data[5019] = 169;
		data[5020] = 128;
		data[5021] = 156;
		data[5022] = 159;
		data[5023] = 169;
		data[5024] = 128;
		data[5025] = 154;
		data[5026] = 158;
		data[5027] = 168;
		data[5028] = 130;
		data[5029] = 155;
		data[5030] = 159;
		data[5031] = 168;
		data[5032] = 146;
		data[5033] = 165;
		data[5034] = 166;
		data[5035] = 172;
		data[5036] = 85;
		data[5037] = 117;
		data[5038] = 121;
		data[5039] = 135;
		data[5041] = 27;
		data[5042] = 30;
		data[5043] = 48;
		data[5045] = 29;
		data[5046] = 32;
		data[5047] = 54;
		data[5049] = 34;
		data[5050] = 39;
		data[5051] = 67;
		data[5052] = 42;
		data[5053] = 88;
		data[5054] = 93;
		data[5055] = 119;
		data[5056] = 123;
		data[5057] = 155;
		data[5058] = 158;
		data[5059] = 168;
		data[5060] = 131;
		data[5061] = 157;
		data[5062] = 160;
		data[5063] = 170;
		data[5064] = 128;
		data[5065] = 156;
		data[5066] = 159;
		data[5067] = 169;
		data[5068] = 128;
		data[5069] = 156;
		data[5070] = 159;
		data[5071] = 169;
		data[5072] = 128;
		data[5073] = 155;
		data[5074] = 158;
		data[5075] = 168;
		data[5076] = 130;
		data[5077] = 158;
		data[5078] = 160;
		data[5079] = 170;
		data[5080] = 96;
		data[5081] = 135;
		data[5082] = 138;
		data[5083] = 154;
		data[5084] = 8;
		data[5085] = 57;
		data[5086] = 62;
		data[5087] = 93;
		data[5089] = 33;
		data[5090] = 38;
		data[5091] = 67;
		data[5093] = 36;
		data[5094] = 40;
		data[5095] = 67;
		data[5096] = 98;
		data[5097] = 128;
		data[5098] = 132;
		data[5099] = 144;
		data[5100] = 148;
		data[5101] = 167;
		data[5102] = 167;
		data[5103] = 174;
		data[5104] = 117;
		data[5105] = 145;
		data[5106] = 146;
		data[5107] = 155;
		data[5108] = 2;
		data[5109] = 39;
		data[5110] = 43;
		data[5111] = 66;
		data[5113] = 28;
		data[5114] = 30;
		data[5115] = 49;
		data[5117] = 29;
		data[5118] = 33;
		data[5119] = 55;
		data[5120] = 24;
		data[5121] = 71;
		data[5122] = 76;
		data[5123] = 103;
		data[5124] = 143;
		data[5125] = 164;
		data[5126] = 166;
		data[5127] = 173;
		data[5128] = 143;
		data[5129] = 165;
		data[5130] = 165;
		data[5131] = 172;
		data[5132] = 19;
		data[5133] = 67;
		data[5134] = 71;
		data[5135] = 100;
		data[5137] = 28;
		data[5138] = 31;
		data[5139] = 52;
		data[5141] = 26;
		data[5142] = 29;
		data[5143] = 47;
		data[5144] = 7;
		data[5145] = 46;
		data[5146] = 49;
		data[5147] = 72;
		data[5148] = 117;
		data[5149] = 144;
		data[5150] = 146;
		data[5151] = 155;
		data[5152] = 153;
		data[5153] = 169;
		data[5154] = 169;
		data[5155] = 175;
		data[5156] = 87;
		data[5157] = 120;
		data[5158] = 124;
		data[5159] = 138;
		data[5161] = 19;
		data[5162] = 21;
		data[5163] = 34;
		data[5165] = 9;
		data[5166] = 10;
		data[5167] = 15;
		data[5213] = 2;
		data[5214] = 3;
		data[5215] = 4;
		data[5217] = 10;
		data[5218] = 11;
		data[5219] = 16;
		data[5221] = 16;
		data[5222] = 17;
		data[5223] = 27;
		data[5225] = 15;
		data[5226] = 18;
		data[5227] = 29;
		data[5229] = 15;
		data[5230] = 17;
		data[5231] = 29;
		data[5233] = 17;
		data[5234] = 19;
		data[5235] = 29;
		data[5237] = 12;
		data[5238] = 14;
		data[5239] = 20;
		data[5241] = 4;
		data[5242] = 4;
		data[5243] = 6;
		data[5261] = 2;
		data[5262] = 3;
		data[5263] = 4;
		data[5265] = 9;
		data[5266] = 10;
		data[5267] = 15;
		data[5269] = 15;
		data[5270] = 17;
		data[5271] = 26;
		data[5273] = 14;
		data[5274] = 16;
		data[5275] = 27;
		data[5277] = 15;
		data[5278] = 17;
		data[5279] = 29;
		data[5281] = 17;
		data[5282] = 19;
		data[5283] = 30;
		data[5285] = 11;
		data[5286] = 12;
		data[5287] = 18;
		data[5289] = 4;
		data[5290] = 4;
		data[5291] = 6;
		data[5293] = 2;
		data[5294] = 3;
		data[5295] = 4;
		data[5297] = 9;
		data[5298] = 10;
		data[5299] = 15;
		data[5301] = 13;
		data[5302] = 14;
		data[5303] = 22;
		data[5305] = 11;
		data[5306] = 13;
		data[5307] = 21;
		data[5309] = 11;
		data[5310] = 12;
		data[5311] = 20;
		data[5313] = 14;
		data[5314] = 15;
		data[5315] = 24;
		data[5317] = 14;
		data[5318] = 15;
		data[5319] = 22;
		data[5321] = 15;
		data[5322] = 17;
		data[5323] = 25;
		data[5325] = 20;
		data[5326] = 22;
		data[5327] = 34;
		data[5329] = 25;
		data[5330] = 28;
		data[5331] = 47;
		data[5333] = 27;
		data[5334] = 31;
		data[5335] = 55;
		data[5337] = 29;
		data[5338] = 33;
		data[5339] = 61;
		data[5341] = 30;
		data[5342] = 34;
		data[5343] = 64;
		data[5345] = 31;
		data[5346] = 35;
		data[5347] = 65;
		data[5349] = 29;
		data[5350] = 34;
		data[5351] = 62;
		data[5353] = 26;
		data[5354] = 30;
		data[5355] = 54;
		data[5357] = 21;
		data[5358] = 24;
		data[5359] = 42;
		data[5361] = 17;
		data[5362] = 19;
		data[5363] = 32;
		data[5365] = 18;
		data[5366] = 20;
		data[5367] = 30;
		data[5369] = 18;
		data[5370] = 20;
		data[5371] = 31;
		data[5373] = 23;
		data[5374] = 25;
		data[5375] = 39;
		data[5377] = 26;
		data[5378] = 29;
		data[5379] = 48;
		data[5381] = 28;
		data[5382] = 32;
		data[5383] = 57;
		data[5385] = 30;
		data[5386] = 34;
		data[5387] = 62;
		data[5389] = 31;
		data[5390] = 35;
		data[5391] = 65;
		data[5393] = 31;
		data[5394] = 35;
		data[5395] = 65;
		data[5397] = 30;
		data[5398] = 35;
		data[5399] = 64;
		data[5401] = 29;
		data[5402] = 33;
		data[5403] = 60;
		data[5405] = 25;
		data[5406] = 29;
		data[5407] = 51;
		data[5409] = 25;
		data[5410] = 28;
		data[5411] = 45;
		data[5413] = 24;
		data[5414] = 26;
		data[5415] = 40;
		data[5417] = 22;
		data[5418] = 24;
		data[5419] = 37;
		data[5421] = 18;
		data[5422] = 21;
		data[5423] = 34;
		data[5425] = 18;
		data[5426] = 21;
		data[5427] = 36;
		data[5429] = 17;
		data[5430] = 20;
		data[5431] = 33;
		data[5433] = 17;
		data[5434] = 19;
		data[5435] = 30;
		data[5437] = 16;
		data[5438] = 17;
		data[5439] = 26;
		data[5441] = 19;
		data[5442] = 21;
		data[5443] = 32;
		data[5445] = 22;
		data[5446] = 24;
		data[5447] = 39;
		data[5449] = 23;
		data[5450] = 26;
		data[5451] = 46;
		data[5453] = 23;
		data[5454] = 26;
		data[5455] = 45;
		data[5457] = 22;
		data[5458] = 25;
		data[5459] = 40;
		data[5461] = 17;
		data[5462] = 19;
		data[5463] = 29;
		data[5465] = 16;
		data[5466] = 18;
		data[5467] = 27;
		data[5469] = 17;
		data[5470] = 19;
		data[5471] = 29;
		data[5473] = 17;
		data[5474] = 20;
		data[5475] = 33;
		data[5477] = 18;
		data[5478] = 20;
		data[5479] = 35;
		data[5481] = 15;
		data[5482] = 17;
		data[5483] = 28;
		data[5485] = 15;
		data[5486] = 16;
		data[5487] = 24;
		data[5489] = 7;
		data[5490] = 7;
		data[5491] = 11;
		data[5493] = 1;
		data[5494] = 1;
		data[5495] = 1;
		data[5533] = 1;
		data[5534] = 1;
		data[5535] = 1;
		data[5537] = 1;
		data[5538] = 1;
		data[5539] = 1;
		data[5541] = 4;
		data[5542] = 5;
		data[5543] = 7;
		data[5545] = 7;
		data[5546] = 8;
		data[5547] = 12;
		data[5549] = 11;
		data[5550] = 12;
		data[5551] = 18;
		data[5553] = 11;
		data[5554] = 12;
		data[5555] = 17;
		data[5557] = 8;
		data[5558] = 9;
		data[5559] = 13;
		data[5561] = 6;
		data[5562] = 7;
		data[5563] = 10;
		data[5565] = 2;
		data[5566] = 2;
		data[5567] = 3;
		data[5585] = 1;
		data[5586] = 1;
		data[5587] = 2;
		data[5589] = 4;
		data[5590] = 4;
		data[5591] = 6;
		data[5593] = 8;
		data[5594] = 9;
		data[5595] = 13;
		data[5597] = 11;
		data[5598] = 12;
		data[5599] = 18;
		data[5601] = 11;
		data[5602] = 12;
		data[5603] = 18;
		data[5605] = 9;
		data[5606] = 10;
		data[5607] = 14;
		data[5609] = 5;
		data[5610] = 5;
		data[5611] = 8;
		data[5613] = 1;
		data[5614] = 1;
		data[5615] = 1;
		data[5621] = 4;
		data[5622] = 5;
		data[5623] = 7;
		data[5625] = 9;
		data[5626] = 9;
		data[5627] = 14;
		data[5629] = 11;
		data[5630] = 12;
		data[5631] = 18;
		data[5633] = 11;
		data[5634] = 12;
		data[5635] = 18;
		data[5637] = 8;
		data[5638] = 9;
		data[5639] = 13;
		data[5641] = 5;
		data[5642] = 5;
		data[5643] = 8;
		data[5645] = 5;
		data[5646] = 5;
		data[5647] = 8;
		data[5649] = 7;
		data[5650] = 8;
		data[5651] = 11;
		data[5653] = 13;
		data[5654] = 14;
		data[5655] = 21;
		data[5657] = 18;
		data[5658] = 20;
		data[5659] = 30;
		data[5661] = 22;
		data[5662] = 24;
		data[5663] = 37;
		data[5665] = 23;
		data[5666] = 26;
		data[5667] = 39;
		data[5669] = 24;
		data[5670] = 26;
		data[5671] = 40;
		data[5673] = 23;
		data[5674] = 26;
		data[5675] = 39;
		data[5677] = 21;
		data[5678] = 23;
		data[5679] = 36;
		data[5681] = 18;
		data[5682] = 19;
		data[5683] = 30;
		data[5685] = 12;
		data[5686] = 13;
		data[5687] = 20;
		data[5689] = 8;
		data[5690] = 9;
		data[5691] = 13;
		data[5693] = 6;
		data[5694] = 7;
		data[5695] = 10;
		data[5697] = 8;
		data[5698] = 9;
		data[5699] = 13;
		data[5701] = 13;
		data[5702] = 14;
		data[5703] = 20;
		data[5705] = 17;
		data[5706] = 19;
		data[5707] = 29;
		data[5709] = 21;
		data[5710] = 23;
		data[5711] = 35;
		data[5713] = 23;
		data[5714] = 26;
		data[5715] = 39;
		data[5717] = 23;
		data[5718] = 26;
		data[5719] = 39;
		data[5721] = 22;
		data[5722] = 24;
		data[5723] = 37;
		data[5725] = 20;
		data[5726] = 22;
		data[5727] = 34;
		data[5729] = 16;
		data[5730] = 17;
		data[5731] = 26;
		data[5733] = 11;
		data[5734] = 12;
		data[5735] = 18;
		data[5737] = 8;
		data[5738] = 9;
		data[5739] = 13;
		data[5741] = 10;
		data[5742] = 10;
		data[5743] = 15;
		data[5745] = 9;
		data[5746] = 10;
		data[5747] = 15;
		data[5749] = 12;
		data[5750] = 13;
		data[5751] = 20;
		data[5753] = 10;
		data[5754] = 11;
		data[5755] = 16;
		data[5757] = 8;
		data[5758] = 8;
		data[5759] = 12;
		data[5761] = 5;
		data[5762] = 5;
		data[5763] = 8;
		data[5765] = 6;
		data[5766] = 6;
		data[5767] = 9;
		data[5769] = 9;
		data[5770] = 10;
		data[5771] = 14;
		data[5773] = 15;
		data[5774] = 16;
		data[5775] = 24;
		data[5777] = 14;
		data[5778] = 15;
		data[5779] = 22;
		data[5781] = 9;
		data[5782] = 10;
		data[5783] = 15;
		data[5785] = 7;
		data[5786] = 7;
		data[5787] = 11;
		data[5789] = 5;
		data[5790] = 5;
		data[5791] = 8;
		data[5793] = 7;
		data[5794] = 8;
		data[5795] = 12;
		data[5797] = 11;
		data[5798] = 12;
		data[5799] = 18;
		data[5801] = 13;
		data[5802] = 15;
		data[5803] = 22;
		data[5805] = 10;
		data[5806] = 11;
		data[5807] = 16;
		data[5809] = 7;
		data[5810] = 7;
		data[5811] = 11;
		data[5813] = 2;
		data[5814] = 3;
		data[5815] = 4;
		data[5817] = 1;
		data[5818] = 1;
		data[5819] = 1;
		data[5865] = 1;
		data[5866] = 1;
		data[5867] = 1;
		data[5869] = 1;
		data[5870] = 1;
		data[5871] = 1;
		data[5873] = 2;
		data[5874] = 2;
		data[5875] = 3;
		data[5877] = 2;
		data[5878] = 2;
		data[5879] = 3;
		data[5881] = 1;
		data[5882] = 1;
		data[5883] = 1;
		data[5885] = 1;
		data[5886] = 1;
		data[5887] = 1;
		data[5889] = 1;
		data[5890] = 1;
		data[5891] = 1;
		data[5909] = 1;
		data[5910] = 1;
		data[5911] = 1;
		data[5913] = 1;
		data[5914] = 1;
		data[5915] = 1;
		data[5917] = 1;
		data[5918] = 1;
		data[5919] = 2;
		data[5921] = 2;
		data[5922] = 2;
		data[5923] = 3;
		data[5925] = 2;
		data[5926] = 2;
		data[5927] = 3;
		data[5929] = 1;
		data[5930] = 1;
		data[5931] = 1;
		data[5933] = 1;
		data[5934] = 1;
		data[5935] = 2;
		data[5941] = 1;
		data[5942] = 1;
		data[5943] = 1;
		data[5945] = 1;
		data[5946] = 1;
		data[5947] = 1;
		data[5949] = 1;
		data[5950] = 1;
		data[5951] = 1;
		data[5953] = 2;
		data[5954] = 2;
		data[5955] = 3;
		data[5957] = 1;
		data[5958] = 1;
		data[5959] = 1;
		data[5961] = 1;
		data[5962] = 1;
		data[5963] = 1;
		data[5977] = 1;
		data[5978] = 1;
		data[5979] = 1;
		data[5981] = 2;
		data[5982] = 3;
		data[5983] = 4;
		data[5985] = 4;
		data[5986] = 4;
		data[5987] = 6;
		data[5989] = 4;
		data[5990] = 4;
		data[5991] = 6;
		data[5993] = 4;
		data[5994] = 4;
		data[5995] = 6;
		data[5997] = 4;
		data[5998] = 4;
		data[5999] = 6;
		data[6001] = 4;
		data[6002] = 4;
		data[6003] = 6;
		data[6005] = 4;
		data[6006] = 5;
		data[6007] = 7;
		data[6009] = 2;
		data[6010] = 3;
		data[6011] = 4;
		data[6029] = 3;
		data[6030] = 3;
		data[6031] = 5;
		data[6033] = 4;
		data[6034] = 4;
		data[6035] = 6;
		data[6037] = 4;
		data[6038] = 4;
		data[6039] = 6;
		data[6041] = 4;
		data[6042] = 4;
		data[6043] = 6;
		data[6045] = 4;
		data[6046] = 4;
		data[6047] = 6;
		data[6049] = 4;
		data[6050] = 4;
		data[6051] = 6;
		data[6053] = 2;
		data[6054] = 3;
		data[6055] = 4;
		data[6057] = 1;
		data[6058] = 1;
		data[6059] = 1;
		data[6069] = 2;
		data[6070] = 2;
		data[6071] = 3;
		data[6073] = 1;
		data[6074] = 1;
		data[6075] = 2;
		data[6077] = 2;
		data[6078] = 2;
		data[6079] = 3;
		data[6093] = 1;
		data[6094] = 1;
		data[6095] = 1;
		data[6097] = 1;
		data[6098] = 1;
		data[6099] = 2;
		data[6101] = 1;
		data[6102] = 1;
		data[6103] = 2;
		data[6105] = 1;
		data[6106] = 1;
		data[6107] = 1;
		data[6109] = 1;
		data[6110] = 1;
		data[6111] = 1;
		data[6121] = 2;
		data[6122] = 2;
		data[6123] = 3;
		data[6125] = 1;
		data[6126] = 1;
		data[6127] = 2;
		data[6129] = 2;
		data[6130] = 3;
		data[6131] = 4;
		data[6133] = 1;
		data[6134] = 1;
		data[6135] = 1;
		data[6137] = 1;
		data[6138] = 1;
		data[6139] = 1;
		data[6141] = 1;
		data[6142] = 1;
		data[6143] = 1;
		// Published only after every entry is filled. Class initialization finishes before any
		// instance method runs, so setWatermark never sees a partly filled table.
		watermarkData = data;
	}

}
