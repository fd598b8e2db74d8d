/*
 * Shared base for IM modules. It forwards requests to the protocol manager and routes raw incoming
 * events to an optional handler. Events sent back out reach every registered watcher in the order
 * they were added. The watcher list is guarded by this object's lock.
 */
package com.im.base;

import com.duowan.mobile.utils.IMLog;
import com.im.protobase.IWatcher;
import com.im.protobase.ProtoEvent;
import com.im.protobase.ProtoReq;
import com.im.protomgr.ImProtoMgrImpl;

import java.util.ArrayList;
import java.util.Iterator;

public class ImImplBase implements IImImplBase{
	/**
	 * watch keeps out null and duplicates, so each watcher gets an event once.
	 */
	private ArrayList<IWatcher> mWatchers = new ArrayList<IWatcher>();
	/**
	 * May stay null, in which case onEvent drops incoming data.
	 */
	protected IEventHandler mEvtHander;
	protected ImProtoMgrImpl mProtoMgr;
	public ImImplBase(ImProtoMgrImpl ProtoMgr){
		mProtoMgr=ProtoMgr;
	}
	@Override
	public void watch(IWatcher w) {
		if (w == null) {
			return;
		}

		synchronized (this) {
			if (w != null && !mWatchers.contains(w)) {
				mWatchers.add(w);
			}
		}
	}

	@Override
	public void revoke(IWatcher w) {
		synchronized (this) {
			if (w != null && mWatchers.contains(w)) {
				mWatchers.remove(w);
			}
		}
	}

	@Override
	public int sendRequest(ProtoReq req) {
		if (req == null) {
			IMLog.info("ImModuleTestLog","req=null");
			return 0;
		}
		IMLog.info("ImImplBase" , "sendRequest  modType=%d, reqType=%d",req.modType(),req.reqType());
		mProtoMgr.sendRequest(req);
		// Returns 0 whether or not req was null.
		return 0;
	}
	public void sendEvnt(ProtoEvent evt) {
		if (evt == null) {
			return;
		}
		if (mWatchers == null || mWatchers.isEmpty()) {
			IMLog.error("ImModule","no watcher");
			return;
		}

		// A watcher must not call watch or revoke from inside onEvent, since changing the list
		// during iteration makes the iterator throw ConcurrentModificationException.
		synchronized (this) {
			Iterator<IWatcher> it = mWatchers.iterator();
			IWatcher w;
			while (it.hasNext()) {
				w = it.next();
				w.onEvent(evt);
			}
		}
	}
	@Override
	public void onEvent(int mType,int eType,byte[] data) {
		if(mEvtHander!=null){
			// mType is not passed on; the handler sees only the event type and data.
			mEvtHander.onEvent(eType,data);
		}
	}
}
