package com.bratevik.sess;

import android.util.SparseArray;

import com.bratevik.base.ISessWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoReq;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.SessRequest;
import com.bratevik.protomgr.ProtoMgrImpl;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channel session (module type 1): joins and leaves the channel, keeps the top and sub
 * channel it is in, and hands the events SessEventHandler decodes to its watchers.
 */
public class SessionImpl implements ISession {

	private final ProtoMgrImpl mProtoMgr;
	private final SessEventHandler mEvtHandler;
	private final CopyOnWriteArrayList<ISessWatcher> mWatchers = new CopyOnWriteArrayList<ISessWatcher>();
	private long mSid;
	private long mAsid;
	private long mSubSid;
	private boolean mActive;

	public SessionImpl(ProtoMgrImpl mgr) {
		mProtoMgr = mgr;
		mEvtHandler = new SessEventHandler(this);
	}

	/**
	 * Joins the sub channel of the top channel with the given properties; the server-specified
	 * data goes as the request's context, which the answer and a timeout report carry back.
	 */
	@Override
	public void join(long sid, long subSid, SparseArray<byte[]> extInfo, byte[] serverSpecifiedExtInfo) {
		SessRequest.SessJoinReq req = new SessRequest.SessJoinReq(sid, sid, subSid);
		if (extInfo != null) {
			for (int i = 0; i < extInfo.size(); i++) {
				req.setProps(extInfo.keyAt(i), extInfo.valueAt(i));
			}
		}
		if (serverSpecifiedExtInfo != null) {
			req.setCtx(new String(serverSpecifiedExtInfo));
		}
		mSid = sid;
		mAsid = sid;
		mSubSid = subSid;
		mActive = true;
		sendRequest(req);
	}

	@Override
	public void leave() {
		if (mActive) {
			sendRequest(new SessRequest.SessLeaveReq(mSid));
		}
		mActive = false;
		mSid = 0;
		mAsid = 0;
		mSubSid = 0;
	}

	@Override
	public Boolean hasActiveSess() {
		return mActive;
	}

	@Override
	public long getSid() {
		return mSid;
	}

	@Override
	public long getSubSid() {
		return mSubSid;
	}

	/** The joined channel as the server names it: its top sid and its short (a)sid. */
	void rebind(long sid, long asid) {
		mSid = sid;
		mAsid = asid;
	}

	void setSubSid(long subSid) {
		mSubSid = subSid;
	}

	@Override
	public int sendRequest(ProtoReq req) {
		if (req != null && mProtoMgr != null)
			return mProtoMgr.sendRequest(req);
		return -1;
	}

	@Override
	public void watch(ISessWatcher watcher) {
		if (watcher != null) {
			mWatchers.addIfAbsent(watcher);
		}
	}

	@Override
	public void revoke(ISessWatcher watcher) {
		mWatchers.remove(watcher);
	}

	@Override
	public void subscribeApp(int[] appIds) {
		sendAppRequest(SessRequest.SessAppSubcribeReq.CMD_APPSUB_BYAPPID, appIds);
	}

	/** Cancels the given apps, or all of them when none is given. */
	@Override
	public void cancelSubApps(int[] appIds, Boolean notFreeBy) {
		boolean all = appIds == null || appIds.length == 0;
		sendAppRequest(all ? SessRequest.SessAppSubcribeReq.CMD_APPCANCL_ALL
				: SessRequest.SessAppSubcribeReq.CMD_APPCANCL_BYAPPID, all ? new int[0] : appIds);
	}

	private void sendAppRequest(int cmd, int[] appIds) {
		SessRequest.SessAppSubcribeReq req = new SessRequest.SessAppSubcribeReq();
		req.setSid(mSid);
		req.mCmd = cmd;
		req.mAppIds = appIds;
		sendRequest(req);
	}

	public void onEvent(int mType, int eType, byte[] data) {
		mEvtHandler.onEvent(mType, eType, data);
	}

	void sendEvent(ProtoEvent evt) {
		if (evt != null) {
			for (ISessWatcher w : mWatchers) {
				w.onEvent(evt);
			}
		}
	}
}
