/*
 * Maps each mic event kind to its event class, filling the map once in the constructor. On each
 * handle call it looks the kind up, builds a fresh instance reflectively, lets that instance read
 * the packet, and passes it to SessionImpl.sendEvent, which calls every registered session watcher
 * in turn. A kind missing from the map, or a class that cannot be instantiated, is logged and
 * returned from, so the watchers see nothing for that packet.
 */
package com.bratevik.sess;

import android.util.SparseArray;

import com.bratevik.outlet.SessMicEvent;
import com.bratevik.outlet.SessMicEvent.SessMicEvtType;
import com.duowan.mobile.utils.YLog;

/**
 * Decodes a mic event again as the class of its mic event kind and hands it to the session's
 * watchers. Kinds with no class are dropped.
 */
class SessMicEventHelper {

	private final SessionImpl mSess;
	/**
	 * Keyed by mic event kind; a second put for the same kind would replace the first class, so
	 * each kind maps to one class at a time.
	 */
	private final SparseArray<Class<? extends SessMicEvent.ETSessMic>> mKinds = new SparseArray<Class<? extends SessMicEvent.ETSessMic>>();

	SessMicEventHelper(SessionImpl sess) {
		mSess = sess;
		mKinds.put(SessMicEvtType.MIC_REFRESH, SessMicEvent.ETSessMicNotify.class);
		mKinds.put(SessMicEvtType.MIC_CHANGE, SessMicEvent.ETSessMicChange.class);
		mKinds.put(SessMicEvtType.MIC_ADD, SessMicEvent.ETSessMicAdd.class);
		mKinds.put(SessMicEvtType.MIC_ADDBATCH, SessMicEvent.ETSessMicAddBatch.class);
		mKinds.put(SessMicEvtType.MIC_SYNC, SessMicEvent.ETSessMicSync.class);
		mKinds.put(SessMicEvtType.MIC_DISABLE, SessMicEvent.ETSessMicDisable.class);
		mKinds.put(SessMicEvtType.MIC_KICKOFF, SessMicEvent.ETSessMicKick.class);
		mKinds.put(SessMicEvtType.MIC_DOUBLETIME, SessMicEvent.ETSessMicDoubleTime.class);
		mKinds.put(SessMicEvtType.MIC_TURN, SessMicEvent.ETSessMicTurn.class);
		mKinds.put(SessMicEvtType.MIC_TIMEOUT, SessMicEvent.ETSessMicTimeout.class);
		mKinds.put(SessMicEvtType.MIC_LEAVE, SessMicEvent.ETSessMicLeave.class);
		mKinds.put(SessMicEvtType.MIC_DRAG, SessMicEvent.ETSessMicDrag.class);
		mKinds.put(SessMicEvtType.MIC_MUTE, SessMicEvent.ETSessMicMute.class);
		mKinds.put(SessMicEvtType.MIC_CLEAR, SessMicEvent.ETSessMicClear.class);
		mKinds.put(SessMicEvtType.MIC_MOVE, SessMicEvent.ETSessMicMove.class);
		mKinds.put(SessMicEvtType.MIC_MOVE2TOP, SessMicEvent.ETSessMicMove2top.class);
		mKinds.put(SessMicEvtType.MIC_OVER_MIC_USER_MAX, SessMicEvent.ETSessMicUserMax.class);
		mKinds.put(SessMicEvtType.MIC_MUTI_INVITE, SessMicEvent.ETSessMicMutiInvite.class);
		mKinds.put(SessMicEvtType.MIC_REPLY_MUTI_INVITE, SessMicEvent.ETSessMicReplyMutiInvi.class);
		mKinds.put(SessMicEvtType.MIC_PUSH_TO_MUTI_MIC, SessMicEvent.ETSessMicPush2MutiMic.class);
		mKinds.put(SessMicEvtType.MIC_OVER_MUTI_MIC_LIMIT, SessMicEvent.ETSessMicOverMutiMicLimit.class);
		mKinds.put(SessMicEvtType.MIC_TOP_MUTI_MIC_LEAVE, SessMicEvent.ETSessMicTopMutiMicLeave.class);
		mKinds.put(SessMicEvtType.MIC_TIME_CHANGE, SessMicEvent.ETSessMicTimeChange.class);
		mKinds.put(SessMicEvtType.MIC_OPERA_FAILED, SessMicEvent.ETSessMicOperaFailed.class);
	}

	/**
	 * micEvtType only selects the class; the whole packet goes to that class's unmarshall, so the
	 * chosen class alone decides how the bytes are read.
	 */
	void handle(int micEvtType, byte[] packet) {
		Class<? extends SessMicEvent.ETSessMic> kind = mKinds.get(micEvtType);
		if (kind == null) {
			YLog.info("proto", "no mic event of kind " + micEvtType);
			return;
		}
		SessMicEvent.ETSessMic evt;
		try {
			// newInstance needs an accessible no-argument constructor; if that is missing or the
			// constructor throws, the catch logs and returns, so a broken class drops only its own
			// kind.
			evt = kind.newInstance();
		} catch (Exception e) {
			YLog.error("proto", "cannot make " + kind + ": " + e);
			return;
		}
		// The event is filled before sendEvent, so watchers only receive decoded fields, and each
		// call builds a new object, so no event is shared between packets.
		evt.unmarshall(packet);
		mSess.sendEvent(evt);
	}
}
