/*
 * Sends the app's local version name to the server and handles the check-update reply. Two flags
 * gate the request: isForceState tracks whether the service connection is ready, and isMainState
 * is set by callers. checkRequest sends only when both are true, and onSvcConnectChange calls it
 * each time the connection becomes ready. If isMainState is still set when the reply arrives,
 * needUpdate true notifies IUpdateVersionClient listeners and needUpdate false runs a plain
 * IUpdateCore Check without notify. A send error also falls back to that Check. Each handled reply
 * clears isMainState and stores needUpdate as isForceUpdate.
 */
package com.garvato.core.updateversion;

import android.content.Context;

import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.UpdateRequest;

/**
 * <p>
 * 更新检测
 * </p>
 * 主要用来把业务层的信息发送给服务器
 * 注意：只提供版本信息，不负责使用最新版本
 */

public class UpdateVersionCoreImpl extends AbstractBaseCore implements IUpdateVersionCore {
	/**
	 * Set to true only while the service connection is in STATE_READY, by onSvcConnectChange.
	 */
	private boolean isForceState = false;
	/**
	 * Set by callers and cleared after each handled reply; both checkRequest and the reply branch
	 * in onReceive need it to be true.
	 */
	private boolean isMainState = false;
	/**
	 * Holds needUpdate from the last handled reply and stays false until a reply arrives or
	 * setForceUpdate is called.
	 */
	private boolean isForceUpdate = false;

	public UpdateVersionCoreImpl() {
		CoreManager.addClient(this);
		UpdateVersionProtocol.registerProtocols();
	}

	public boolean getMainClassState() {
		return this.isMainState;
	}

	public boolean getForceState() {
		return this.isForceState;
	}

	public void setMainClssState(boolean value) {
		this.isMainState = value;
	}

	/**
	 * Reads the installed version name from the given context and sends it in a PCheckUpdateReq;
	 * the reply is handled later in onReceive, and a send failure in onError.
	 */
	public void reqUpdateCurrentVersion(Context context) {
		VersionUtil.Ver localVersion = VersionUtil.getLocalVer(context);
		String sv = localVersion.getVersionName(context);
		UpdateVersionProtocol.PCheckUpdateReq req = new UpdateVersionProtocol.PCheckUpdateReq();
		req.currentVersion = sv;
		CoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 1, 0.5f, false));
	}

	@CoreEvent(coreClientClass = IEntClient.class)
	public void onReceive(IEntProtocol entProtocol) {
		Uint32 maxType = UpdateVersionProtocol.MsgMaxType.MOBENT_MAX_VERSION;
		// Only messages with the version max type and the reply min type are handled, and the cast
		// below relies on that match.
		if (entProtocol.getMaxType().equals(maxType)) {
			if (entProtocol.getMinType().equals(UpdateVersionProtocol.PCheckUpdateRsp.sMinType)) {
				UpdateVersionProtocol.PCheckUpdateRsp rsp = (UpdateVersionProtocol.PCheckUpdateRsp) entProtocol;
				MLog.debug(this, "UpdateCoreImpl---onReceive(IEntProtocol entProtocol)--" + rsp.needUpdate);
				// A reply that arrives while isMainState is false only updates the flags below and
				// notifies no one.
				if (getMainClassState()) {
					if (rsp.needUpdate) {
						notifyClients(IUpdateVersionClient.class, "onUpdateVersionActive", rsp.result.intValue(), rsp.currentVersion, rsp.needUpdate);
					} else {
						// With no forced update reported, the regular update flow runs a Check
						// with notify set to false.
						CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Check, false);
					}

				}
				// Clearing the flag means later connection-ready events do not resend the request
				// until a caller sets it again.
				setMainClssState(false);
				setForceUpdate(rsp.needUpdate);
			}
		}
	}

	@CoreEvent(coreClientClass = IEntClient.class)
	public void onError(IEntProtocol entProtocol, EntError entError) {
		Uint32 maxType = UpdateVersionProtocol.MsgMaxType.MOBENT_MAX_VERSION;
		if (entProtocol.getMaxType().equals(maxType)) {
			// Errors are matched on the request's min type, which is the message that was sent; a
			// failure leaves isMainState and isForceUpdate unchanged.
			if (entProtocol.getMinType().equals(UpdateVersionProtocol.PCheckUpdateReq.sMinType)) {
				MLog.debug(this, "UpdateCoreImpl onError");
				CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Check, false);

			}
		}

	}

	@CoreEvent(coreClientClass = IEntClient.class)
	public void onSvcConnectChange(IEntClient.SvcConnectState state) {
		MLog.debug(this, "zs---onSvcConnectChange-- " + state);
		// Each change to STATE_READY retries the check, but the request is sent only if
		// isMainState is also set.
		if (state == IEntClient.SvcConnectState.STATE_READY) {
			isForceState = true;
			checkRequest();
		} else {
			isForceState = false;
		}

	}

	@Override
	public void checkRequest() {
		if (getForceState() && getMainClassState()) {
			CoreFactory.getCore(IUpdateVersionCore.class).reqUpdateCurrentVersion(getContext());

		}
	}

	@Override
	public boolean isForceUpdate() {
		return isForceUpdate;
	}

	@Override
	public void setForceUpdate(boolean value) {
		isForceUpdate = value;
	}
}
