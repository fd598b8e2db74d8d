package com.bratevik.base;

import android.util.SparseArray;

import com.bratevik.protomgr.ProtoMgrImpl;
import com.duowan.mobile.utils.YLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A module of the protocol SDK whose events are decoded by their type alone: requests go out
 * through the manager, each event is read into the class registered for its type and handed to
 * the watchers. Types with no class are dropped.
 */
public class ProtoModule {

	protected final ProtoMgrImpl mProtoMgr;
	private final CopyOnWriteArrayList<IWatcher> mWatchers = new CopyOnWriteArrayList<IWatcher>();
	private final SparseArray<Class<? extends ProtoEvent>> mEvents = new SparseArray<Class<? extends ProtoEvent>>();

	protected ProtoModule(ProtoMgrImpl mgr) {
		mProtoMgr = mgr;
	}

	protected void register(int eType, Class<? extends ProtoEvent> evtClass) {
		mEvents.put(eType, evtClass);
	}

	public int sendRequest(ProtoReq req) {
		if (req != null && mProtoMgr != null)
			return mProtoMgr.sendRequest(req);
		return -1;
	}

	public void watch(IWatcher w) {
		if (w != null) {
			mWatchers.addIfAbsent(w);
		}
	}

	public void revoke(IWatcher w) {
		mWatchers.remove(w);
	}

	public void onEvent(int mType, int eType, byte[] data) {
		Class<? extends ProtoEvent> evtClass = mEvents.get(eType);
		if (evtClass == null) {
			YLog.info("LORLATOR", "no event of module " + mType + " type " + eType);
			return;
		}
		ProtoEvent evt;
		try {
			evt = evtClass.newInstance();
		} catch (Exception e) {
			YLog.error("LORLATOR", "cannot make " + evtClass + ": " + e);
			return;
		}
		evt.unmarshall(data);
		for (IWatcher w : mWatchers) {
			w.onEvent(evt);
		}
	}
}
