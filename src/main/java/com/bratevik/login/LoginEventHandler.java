/*
 * Dispatches native login-module events by numeric event type. Most handled cases unmarshal the
 * payload into the matching LoginEvent subtype and pass it to LoginImpl.sendEvent, which notifies
 * every watcher. Some types are also, or only, forwarded as raw bytes to the media component
 * obtained from IProtoMgr. Type 5 instead issues an HTTP GET on the ProtoThreadPool. Types not
 * listed in the switch are silently ignored.
 */
package com.bratevik.login;

import android.util.Log;

import com.duowan.mobile.utils.YLog;
import com.bratevik.base.ProtoThreadPool;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.LoginEvent;

import java.net.HttpURLConnection;
import java.net.URL;

public class LoginEventHandler {
	private LoginImpl mLogin;

	public LoginEventHandler(LoginImpl loginImpl) {
		mLogin = loginImpl;

	}

	/**
	 * mLogin must be set before events arrive; every watcher-bound case ends in mLogin.sendEvent.
	 */
	public void onEvent(int dstModId, int evtType, byte[] arrData) {
		switch (evtType) {
		case 2:
			onLogout(arrData);
			break;
		case 5:
			onSendHttpData(arrData);
			break;
		case 7:
			onDCChanged(arrData);
			break;
		case 8:
			onRecvSvcData(arrData);
			break;
		case 11:
			onGetMyInfo(arrData);
			break;
		case 12:
			onSyncList(arrData);
			break;
		case 13:
			onUserLogo(arrData);
			break;
		case 15:
			onIMUInfo(arrData);
			break;
		case 16:
			onUInfoModRes(arrData);
			break;
		case 17:
			onAddSListRes(arrData);
			break;
		case 18:
			onRemoveSListRes(arrData);
			break;
		case 19:
			onLoginKickoff(arrData);
			break;
		case 20:
			onLinkConnErr(arrData);
			break;
		case 22:
			onMultiReqChannelInfoRes(arrData);
			break;
		case 23:
			onLeaveGuildRes(arrData);
			break;
		case 29:
			onGetMyInfoAnonym(arrData);
			break;
		case 31:
			onGetMyChanListRes(arrData);
			break;
		case 40:
			Log.i("LORLATOR", "ETLOGIN_AUTH_RES");
			onLoginNgRes(dstModId, evtType, arrData);
			break;
		// Types 999 and 10004 go only to media, without being unmarshalled and without notifying
		// watchers.
		case 999:
			IProtoMgr.instance().getMedia()
					.onSignal2MediaEvent(dstModId, evtType, arrData);
			break;
		case 1000:
			onDbgData(arrData);
			break;
		case 10002:
			onTransmitData(dstModId, evtType, arrData);
			break;
		case 10004:
			IProtoMgr.instance().getMedia()
					.onSignal2MediaEvent(dstModId, evtType, arrData);
			break;
		case 10005:
			onPingSdkWithDataBinRes(dstModId, evtType, arrData);
			break;
		case 10006:
			onReportApRtt(dstModId, evtType, arrData);
			break;
		case 10011:
			onGetChannelVpInfo(arrData);
			break;
		
		default:
			break;
		}
	}

	private void onUserLogo(byte[] bytes) {
		LoginEvent.ETUInfoLogo t = new LoginEvent.ETUInfoLogo();
		t.unmarshall(bytes);
		mLogin.sendEvent(t);
	}

	private void onDCChanged(byte[] data) {
		LoginEvent.LoginDCChanged t = new LoginEvent.LoginDCChanged();
		t.unmarshall(data);
		mLogin.sendEvent(t);
	}

	/**
	 * On result code 200, LoginData is reloaded from the native store and the raw bytes are
	 * forwarded to media before watchers run. Watchers reading LoginData during this event
	 * therefore see the fresh values. For any other code, only the watchers are notified.
	 */
	public void onLoginNgRes(int mType, int eType, byte[] data) {
		LoginEvent.LoginResNGEvent evt = new LoginEvent.LoginResNGEvent();
		evt.unmarshall(data);
		if (evt.uSrvResCode == 200) {
			LoginData.getInstance().load();
			IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, data);
		}

		mLogin.sendEvent(evt);
	}

	public void onLogout(byte[] arrData) {
		LoginEvent.ETLogout evt = new LoginEvent.ETLogout();
		evt.unmarshall(arrData);
		mLogin.sendEvent(evt);
	}

	public void onLoginKickoff(byte[] data) {
		LoginEvent.ETLoginKickoff evt = new LoginEvent.ETLoginKickoff();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	/**
	 * Media receives the raw bytes before the event is unmarshalled and sent to watchers.
	 */
	public void onTransmitData(int mType, int eType, byte[] data) {
		IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, data);

		LoginEvent.ETLoginTransmitData evt = new LoginEvent.ETLoginTransmitData();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	public void onLinkConnErr(byte[] arrData) {
		LoginEvent.ETLoginLinkConnErr evt = new LoginEvent.ETLoginLinkConnErr();
		evt.unmarshall(arrData);
		mLogin.sendEvent(evt);
	}

	/**
	 * Unmarshalling happens on the calling thread, while the request runs on the pool. The URL is
	 * the event's url bytes, then "?", then its data bytes, each decoded with the platform default
	 * charset. No watcher event is sent, and failures are only printed.
	 */
	public void onSendHttpData(final byte[] arrData) {
		final LoginEvent.LoginSendHttpData event = new LoginEvent.LoginSendHttpData();
		event.unmarshall(arrData);

		ProtoThreadPool.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(new String(event.url) + "?"
							+ new String(event.data));
					conn = (HttpURLConnection) url.openConnection();
					// Both the connect and read waits are capped at 5000 ms, so a stalled server
					// holds a pool thread for a bounded time.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					// Opening the connection does not send anything; requesting the input stream
					// performs the request. The response body is never read.
					conn.getInputStream();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after both success and failure, releasing the connection whenever one
					// was opened.
					if (conn != null)
						conn.disconnect();
				}
			}
		});
	}

	public void onRecvSvcData(byte[] arrData) {
		LoginEvent.LoginSvcData evt = new LoginEvent.LoginSvcData();
		evt.unmarshall(arrData);
		mLogin.sendEvent(evt);
	}

	public void onGetUserInfo(byte[] arrData) {
		LoginEvent.ETUserInfoRes evt = new LoginEvent.ETUserInfoRes();
		evt.unmarshall(arrData);
		mLogin.sendEvent(evt);
	}

	public void onGetUInfoKeyVal(byte[] data) {
		LoginEvent.ETUInfoKeyVal evt = new LoginEvent.ETUInfoKeyVal();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	public void onGetMyInfo(byte[] data) {
		LoginEvent.ETMyInfo evt = new LoginEvent.ETMyInfo();
		evt.unmarshall(data);

		mLogin.sendEvent(evt);
	}

	public void onGetMyInfoAnonym(byte[] data) {
		LoginEvent.ETMyInfoAnonym evt = new LoginEvent.ETMyInfoAnonym();
		evt.unmarshall(data);

		mLogin.sendEvent(evt);
	}

	public void onDbgData(byte[] data) {
		LoginEvent.ETDebugStatus evt = new LoginEvent.ETDebugStatus();
		evt.unmarshall(data);

		mLogin.sendEvent(evt);
	}

	public void onSyncList(byte[] data) {
		LoginEvent.ETListKeyVal evt = new LoginEvent.ETListKeyVal();
		evt.unmarshall(data);

		mLogin.sendEvent(evt);
	}

	public void onIMUInfo(byte[] data) {
		LoginEvent.ETIMUInfoKeyVal evt = new LoginEvent.ETIMUInfoKeyVal();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	public void onUInfoModRes(byte[] data) {
		LoginEvent.ETUInfoModRes evt = new LoginEvent.ETUInfoModRes();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	public void onAddSListRes(byte[] data) {
		LoginEvent.ETAddSListRes evt = new LoginEvent.ETAddSListRes();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	public void onRemoveSListRes(byte[] data) {
		LoginEvent.ETRemoveSListRes evt = new LoginEvent.ETRemoveSListRes();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	public void onMultiReqChannelInfoRes(byte[] data) {
		LoginEvent.ETMultiReqChannelInfoRes evt = new LoginEvent.ETMultiReqChannelInfoRes();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	public void onLeaveGuildRes(byte[] data) {
		LoginEvent.ETLeaveGuildRes evt = new LoginEvent.ETLeaveGuildRes();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	public void onGetMyChanListRes(byte[] data) {
		LoginEvent.ETMyChanList evt = new LoginEvent.ETMyChanList();
		evt.unmarshall(data);
		mLogin.sendEvent(evt);
	}

	/**
	 * resTime is stamped with the Java wall clock after unmarshalling. Watchers see the same
	 * object with resTime set, and media receives a re-marshalled payload that includes it, not
	 * the original bytes.
	 */
	private void onPingSdkWithDataBinRes(int mType, int eType, byte[] data) {
		LoginEvent.ETLoginPingSdkWithDataBinRes evt = new LoginEvent.ETLoginPingSdkWithDataBinRes();
		evt.unmarshall(data);
		evt.resTime = System.currentTimeMillis();

		YLog.info("LORLATOR", "LoginEventHandler::onPingSdkWithDataBinRes: "
				+ "reqTime:" + evt.reqTime + ", cppRecvTime:" + evt.cppRecvTime
				+ ", resTime:" + evt.resTime + ", data len:"
				+ (evt.binData == null ? 0 : evt.binData.length));

		mLogin.sendEvent(evt);
		IProtoMgr.instance().getMedia()
				.onSignal2MediaEvent(mType, eType, evt.marshall());
	}

	/**
	 * Watchers are notified first; media then gets the original bytes, unchanged.
	 */
	private void onReportApRtt(int mType, int eType, byte[] data) {
		LoginEvent.ETLoginReportApRtt evt = new LoginEvent.ETLoginReportApRtt();
		evt.unmarshall(data);

		mLogin.sendEvent(evt);
		IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, data);
	}

	private void onGetChannelVpInfo(byte[] data) {
		LoginEvent.ETGetChannelVpInfo evt = new LoginEvent.ETGetChannelVpInfo();
		evt.unmarshall(data);

		mLogin.sendEvent(evt);
	}

	private void onSessRequestOperRes(byte[] data) {
		LoginEvent.ETLoginSessRequestOperRes evt = new LoginEvent.ETLoginSessRequestOperRes();
		evt.unmarshall(data);

		mLogin.sendEvent(evt);
	}

}
