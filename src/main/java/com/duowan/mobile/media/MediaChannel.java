/*
 * Wraps one media SDK session for a channel. prepare only stores the user, channel, sub-channel
 * and cookie; connect, video upload and the text sends read them later, so prepare must come
 * first. Most other methods forward to one or two SDK calls and report results through the error,
 * open or idx listener when one is set. The server list is kept here and sent whole to the SDK
 * after each change.
 */
package com.duowan.mobile.media;

import android.os.Handler;

import com.duowan.mobile.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * One client's channel in YYMediaService: turns the client's commands into the media SDK's
 * session, recorder and video calls for the channel's user and sub-channel, and keeps the media
 * servers the client gives it.
 */
public class MediaChannel {

	public interface IdxListener {
		void onSetIdx(int id, long idx);
	}

	public interface OpenListener {
		void onOpenResult(int channelId, long idx, boolean state);
	}

	public interface ErrorListener {
		void onError(int id, int error);
	}

	/**
	 * Passed as the timeout both when the session is created and on every server address update.
	 */
	private static final int SESSION_TIMEOUT = 30;

	private final int mId;
	private final int mWorkingMode;
	private final MediaSDK mSdk;
	private final ErrorListener mErrorListener;
	private IdxListener mIdxListener;
	private OpenListener mOpenListener;
	/**
	 * Grows and shrinks with the add and remove calls; the SDK only ever gets the whole list,
	 * through updateServers.
	 */
	private final List<IPInfo> mServers = new ArrayList<IPInfo>();
	/**
	 * Zero until updateAppInfo sets it, so servers sent before then go under app id 0.
	 */
	private int mAppId;
	private int mUid;
	private int mSid;
	private int mSubSid;
	private byte[] mCookie;

	public MediaChannel(int id, int workingMode, YYMediaService service, Handler handler, ErrorListener errorListener) {
		mId = id;
		mWorkingMode = workingMode;
		mSdk = service.getMediaSDK();
		mErrorListener = errorListener;
	}

	public void setIdxListener(IdxListener listener) {
		mIdxListener = listener;
	}

	public void setOpenListener(OpenListener listener) {
		mOpenListener = listener;
	}

	/**
	 * Nothing reaches the SDK here; connect needs the mSid and mCookie stored now.
	 */
	public void prepare(int uid, int sid, int subSid, byte[] cookie, int loginStamp) {
		mUid = uid;
		mSid = sid;
		mSubSid = subSid;
		mCookie = cookie;
	}

	public void connect() {
		int ret = mSdk.jobSessionCreate(mSid, mWorkingMode, SESSION_TIMEOUT, mCookie);
		// A negative result is a failure: the error listener gets the channel id and that code,
		// and the session is not made active.
		if (ret < 0) {
			mErrorListener.onError(mId, ret);
			return;
		}
		mSdk.jobSessionSetActive(true);
	}

	public void disconnect() {
		// Deactivated before it is released, the reverse of the order in connect.
		mSdk.jobSessionSetActive(false);
		mSdk.jobSessionRelease();
	}

	public void start() {
		mSdk.jobSessionStartAudioRec();
	}

	public void stop() {
		mSdk.jobSessionStopAudioRec();
	}

	public void setForeground(boolean foreground) {
		mSdk.switchBetweenForgroundBackground(foreground);
	}

	public void startCamera() {
		// The recorder is initialised before its preview opens; stopCamera closes the preview
		// first and then deinitialises.
		mSdk.jobAvRecorderInit();
		mSdk.jobAvRecorderOpenPrev();
	}

	public void stopCamera() {
		mSdk.jobAvRecorderClosePrev();
		mSdk.jobAvRecorderDeinit();
	}

	public void switchCamera(int camera) {
		mSdk.jobAvRecorderSwitchCamera(camera);
	}

	public void setTorch(boolean on) {
		mSdk.jobAvRecorderSetTorchMode(on);
	}

	public void startUploadVideo(int audioAppId, int videoAppId, int roomType, String programId) {
		// Uses the uid stored by prepare.
		mSdk.jobSessionStartVideoInput(mUid, roomType, videoAppId, programId);
	}

	public void stopUploadVideo(int audioAppId, int videoAppId) {
		mSdk.jobSessionStopVideoInput(mUid, videoAppId);
	}

	public void setPubAudioEnabled(boolean enabled) {
		mSdk.jobSessionRejectAudio(enabled);
	}

	public void setPubTextEnabled(boolean enabled) {
		mSdk.jobSessionRejectText(enabled);
	}

	public void setAudioAndPubTextEnabled(boolean audioEnabled, boolean pubTextEnabled) {
		setPubAudioEnabled(audioEnabled);
		setPubTextEnabled(pubTextEnabled);
	}

	public void sendText(String message) {
		// Each send encodes to UTF-16LE. The sub-channel is the third argument here and in
		// SendSessionText2, but the second in SendSessionText3.
		mSdk.jobSessionSendSessionText(utf16(message), 0, mSubSid);
	}

	public void sendTextEx(String message) {
		mSdk.jobSessionSendSessionText3(utf16(message), mSubSid, 0);
	}

	public void sendText(String message, String nickname) {
		mSdk.jobSessionSendSessionText2(utf16(nickname), utf16(message), mSubSid, 0);
	}

	public void resetSubSid(int subSid) {
		// Stored first so that later text sends also go to the new sub-channel.
		mSubSid = subSid;
		mSdk.jobSessionSwitchSubSid(subSid);
	}

	public void updateVideoGroupId(int videoGroupId) {
		mSdk.jobSessionUpdateVideoGroupId(videoGroupId);
	}

	public void startStream(long idx, long streamId, long groupId) {
		int ret = mSdk.jobSessionOpenVideoStream(streamId, groupId);
		if (mOpenListener != null) {
			// Success means a non-negative SDK result, so -1 reports false; with no open listener
			// the result is dropped.
			mOpenListener.onOpenResult(mId, idx, ret >= 0);
		}
	}

	public void stopStream(long idx, long streamId, long groupId) {
		mSdk.jobSessionCloseVideoStream(streamId, groupId);
	}

	public void queryStreamState(long idx, long streamId, long groupId) {
		if (mOpenListener != null) {
			mOpenListener.onOpenResult(mId, idx, mSdk.jobSessionIsVideoStreamOpened(streamId, groupId));
		}
	}

	public void updateAppInfo(long idx, int appId, List<IPInfo> ips, int flag) {
		mAppId = appId;
		// ips must be non-null because its size is read. The appId kept here is the one later
		// server list updates use.
		mSdk.jobSessionUpdateServerAddr(appId, ips, ips.size(), SESSION_TIMEOUT, flag);
		if (mIdxListener != null) {
			// Told after the SDK call, with this channel's id and the caller's idx.
			mIdxListener.onSetIdx(mId, idx);
		}
	}

	public void createVideoDevice(long idx, int width, int height, int fillMode, int rotateMode) {
		mSdk.jobSessionCreateVideoDevice(fillMode, width, height, rotateMode);
		if (mIdxListener != null) {
			mIdxListener.onSetIdx(mId, idx);
		}
	}

	public void releaseStream(long idx) {
		mSdk.jobSessionReleaseVideoDevice();
	}

	public void pause(long idx) {
		mSdk.jobSessionPauseVideo();
	}

	public void resume(long idx) {
		mSdk.jobSessionResumeVideo();
	}

	public void switchToSubView(long idx) {
		mSdk.jobSessionSwitchSubView();
	}

	public void setSubViewDisplayMode(long idx, boolean fullscreen) {
		mSdk.jobSessionSetDisplayMode(fullscreen);
	}

	public void addServerList(List<IPInfo> ips) {
		// Duplicates are kept.
		mServers.addAll(ips);
		updateServers();
	}

	public void removeServerList(List<IPInfo> ips) {
		// removeAll drops every entry equal to one in ips, but removeServer drops only the first
		// match; IPInfo's equals decides which entries match.
		mServers.removeAll(ips);
		updateServers();
	}

	public void addServer(IPInfo ip) {
		mServers.add(ip);
		updateServers();
	}

	public void removeServer(IPInfo ip) {
		mServers.remove(ip);
		updateServers();
	}

	public void resetServerList(List<IPInfo> ips) {
		mServers.clear();
		mServers.addAll(ips);
		updateServers();
	}

	private void updateServers() {
		// Always flag 0 here, unlike updateAppInfo, which passes the caller's flag.
		mSdk.jobSessionUpdateServerAddr(mAppId, mServers, mServers.size(), SESSION_TIMEOUT, 0);
	}

	private static byte[] utf16(String text) {
		try {
			// A null text becomes zero bytes. UTF-16LE writes no byte-order mark, so "Hi" gives
			// the 4 bytes 0x48 0x00 0x69 0x00.
			return (text == null ? "" : text).getBytes("utf-16LE");
		} catch (UnsupportedEncodingException e) {
			// Java requires UTF-16LE on every platform, so this is not expected; the empty array
			// returned is still sent.
			LogUtils.error("MediaChannel", "no utf-16LE: %s", e.toString());
			return new byte[0];
		}
	}
}
