/*
 * Sends sign-in, check-signed, sign-history and today's-details requests through sendEntRequest,
 * and turns the matching responses into ISignInClient events. The constructor calls
 * ICoreManager.addClient with this object and registers the protocol classes, and onReceive is
 * marked as a CoreEvent handler for IEntClient. onReceive keeps only messages of MSG_MAX_SIGN_IN
 * and picks a branch by min type. Each branch casts to the response class, reduces the numeric
 * result to a boolean, and notifies clients with that boolean, the parsed info object and the
 * extension map.
 */
package com.garvato.core.signin;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.signin.info.SignDetailsTodayRespInfo;
import com.garvato.core.signin.info.SignHistoryRespInfo;
import com.garvato.core.signin.info.SignInRespInfo;

public class SignInCoreImp extends AbstractBaseCore implements ISignInCore {
	/**
	 * Each construction calls addClient and registerProtocols again.
	 */
	public SignInCoreImp() {
		ICoreManager.addClient(this);
		SignInProtocol.registerProtocols();
	}

	@Override
	public void signIn(long uid, String serverTime, String sign) {

		SignInProtocol.SignInReq req = new SignInProtocol.SignInReq();
		// new String copies the argument and throws NullPointerException on null, so a null
		// serverTime or sign fails here before anything is sent; uid is not put into the request.
		req.serverTime = new String(serverTime);
		req.sign = new String(sign);
		sendEntRequest(req);
	}

	@Override
	public void checkSigned(long uid) {
		// The request body holds only its extension map; uid appears only in the debug log below.
		SignInProtocol.CheckSignedReq req = new SignInProtocol.CheckSignedReq();
		sendEntRequest(req);

		MLog.debug(this, "send checkSigned uid = " + uid);
	}

	@CoreEvent(coreClientClass = IEntClient.class)
	public void onReceive(IEntProtocol entProtocol) {
		// Other max types are ignored. A sign-in message whose min type is not one of the four
		// response types falls through every branch and notifies no one.
		if (entProtocol.getMaxType().equals(SignInProtocol.MsgMaxType.MSG_MAX_SIGN_IN)) {
			if (entProtocol.getMinType().equals(SignInProtocol.MsgMinType.SIGN_IN_CHECK_RSP)) {
				SignInProtocol.CheckSignedRsp p = (SignInProtocol.CheckSignedRsp) entProtocol;
				boolean result = false;
				// Only result 0 counts as signed here; for example, result 1 yields false.
				if (p.result.intValue() == 0) {
					result = true;
				}
				notifyClients(ISignInClient.class, ISignInClient.ON_CHECKED_SIGNED, result, p.getDataInfo(), p.extend);
				MLog.debug(this, "onReceive-->SIGN_IN_CHECK_RSP");
			} else if (entProtocol.getMinType().equals(SignInProtocol.MsgMinType.SIGN_IN_SIGN_RSP)) {
				SignInProtocol.SignInRsp p = (SignInProtocol.SignInRsp) entProtocol;
				MLog.debug(this, "onSignDetailsTodyResp result:" + p.result + ",resp:" + p.getDataInfo());
				SignInRespInfo info = p.getDataInfo();
				boolean result = false;
				// Sign-in uses a wider rule than the other responses: codes 0, 1, 3 and 5 all
				// count as signed.
				if(regardAsSigned(p.result)){
					result = true;
				}
				// showSuccess is derived separately. Result 1 gives signed true with showSuccess
				// false, result 3 gives both true, and result 2 gives both false.
				info.showSuccess = isShowSuccess(p.result);
				notifyClients(ISignInClient.class, ISignInClient.ON_SIGNED_IN, result, info, p.extend);
				MLog.debug(this, "onReceive-->SIGN_IN_SIGN_RSP");
			} else if (entProtocol.getMinType().equals(SignInProtocol.MsgMinType.SIGN_HISTORY_RSP)) {
				SignInProtocol.SignHistoryRsp p = (SignInProtocol.SignHistoryRsp) entProtocol;
				boolean result = false;
				if (p.result.intValue() == 0) {
					result = true;
				}
				// History responses pass extendInfo rather than extend as the last argument,
				// matching SignHistoryRsp's field name.
				notifyClients(ISignInClient.class, ISignInClient.NO_SIGN_HISTORY, result, p.getDataInfo(), p.extendInfo);
				MLog.debug(this, "onReceive-->SIGN_HISTORY_RSP");
			} else if (entProtocol.getMinType().equals(SignInProtocol.MsgMinType.SIGN_DETAILS_TODAY_RSP)) {
				SignInProtocol.SignDetailsTodayRsp p = (SignInProtocol.SignDetailsTodayRsp) entProtocol;
				boolean result = false;
				if (p.result.intValue() == 0 ) {
					result = true;
				}
				notifyClients(ISignInClient.class, ISignInClient.NO_SIGN_DETAILS_TODAY, result, p.getDataInfo(), p.extend);
				MLog.debug(this, "onReceive-->SIGN_DETAILS_TODAY_RSP");
			}
		}
	}

	/**
	 * Codes 0, 1, 3 and 5 return true; any other code, such as 2 or 4, leaves the switch and
	 * returns false.
	 */
	private boolean regardAsSigned(Uint32 res){
		int result = res.intValue();
		switch (result) {
			case 0://已经签到
			case 1://成功签到
			case 3://有活动，完美签到
			case 5://双卡用户
				return true;

		}
		return false;
	}

	/**
	 * Narrower than regardAsSigned: only 0 and 3 return true, so 1 and 5 count as signed but
	 * return false here.
	 */
	private boolean isShowSuccess(Uint32 res){
		int result = res.intValue();
		if(result == 0 || result == 3){
			return true;
		}
		return false;
	}

	@Override
	public void reqSignHistory(long uid) {
		SignInProtocol.SignHistoryReq req = new SignInProtocol.SignHistoryReq();
		// The long is wrapped in Uint32, which SignHistoryReq pushes ahead of its map; this is the
		// only request here that carries the uid.
		req.uid = new Uint32(uid);
		sendEntRequest(req);

		MLog.debug(this, "send reqSignHistory uid = " + uid);
	}

	@Override
	public void reqSignDetailsToday(long uid) {
		// Like checkSigned, this sends only the untouched, empty extension map; uid is used just
		// for logging.
		SignInProtocol.SignDetailsTodayReq req = new SignInProtocol.SignDetailsTodayReq();
		sendEntRequest(req);

		MLog.debug(this, "send reqSignDetailsToday uid = " + uid);
	}
}
