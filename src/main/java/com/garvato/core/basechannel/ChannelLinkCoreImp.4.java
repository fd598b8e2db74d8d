package com.garvato.core.basechannel;

import android.os.Looper;
import android.os.SystemClock;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelAppID;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channel.miccard.IMicCardCore;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.IMediaMicFreeCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.user.UserInfo;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.SessRequest;
import com.bratevik.outlet.SvcRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

// Links to channels: handles channel info and bulletin requests, online counts,
// mic open/close state, chat sending and periodic retry tasks.
public class ChannelLinkCoreImp extends AbstractBaseCore implements
		IChannelLinkCore {
	private ISvc svc;
	private IMediaMicFreeCore mediaMicFreeCore;
	private IMediaCore mediaCore;

	private ChannelInfo currentChannelInfo;
	private ChannelLoginUserPowerInfo currentChannelLoginUserPowerInfo;
	private List<ChannelInfo> channelInfoList;
	private List<Long> micList;

	private int onTotalLineCount;
	private boolean isMicOpen = false;
	private TreeMap<Long, Integer> subOnlineCountMap;
	private long inTopMicInterval;
	private ChannelState channelState;
	private int joinTopMicInterval = 0;
	private long currinTopMicIntervalTotalTimeStartTime;

	private Runnable requestChannelInfoRuanbable;
	private int requestChannelRuanbableNum = 0;
	private int requestSessUserChatCtrlNum = 0;

	public void requestOfficialChannelBulletin() {
		if (channelState == ChannelState.In_Channel) {
			long p_top_sid = 0;
			long p_sub_sid = 0;

			p_top_sid = currentChannelInfo.topSid;
			p_sub_sid = currentChannelInfo.subSid;
			// The sids are passed to this request as int.
			SvcRequest.SvcBulletinServiceReq req = new SvcRequest.SvcBulletinServiceReq(
					(int) p_top_sid, (int) p_sub_sid);
			getSession().sendRequest(req);

			MLog.info("ChannelLinkCoreImp",
					"requestOfficialChannelBulletin topSid = "
							+ currentChannelInfo.topSid + " subSid = "
							+ currentChannelInfo.subSid);
		}
	}

	public void requestChannelInfo() {
		if (channelState == ChannelState.In_Channel) {
			SessRequest.SessGetSubChInfoReq req = new SessRequest.SessGetSubChInfoReq(
					currentChannelInfo.topSid, new long[] {
							currentChannelInfo.topSid, currentChannelInfo.subSid }, true);
			getSession().sendRequest(req);
			
			requestChannelRuanbable();
			MLog.info("ChannelLinkCoreImp", "requestChannelInfo topSid = "
					+ currentChannelInfo.topSid + " subSid = "
					+ currentChannelInfo.subSid);
		}
	}

	private void requestChannelRuanbable() {
		if (requestChannelInfoRuanbable == null) {
			requestChannelInfoRuanbable = new Runnable() {
				@Override
				public void run() {
					safeDispatchHandler.removeCallbacks(this);
					// Retries run every 6 s while the channel type is still unknown. The first
					// request plus at most 3 retries means at most 4 requests, because each retry
					// calls requestChannelInfo, which schedules this runnable again.
					if (currentChannelInfo.channelType == ChannelInfo.ChannelType.NULL_TYPE
							&& requestChannelRuanbableNum < 3) {
						requestChannelRuanbableNum++;
						MLog.info("ChannelLinkCoreImp",
								"requestChannelRuanbable");
						// This re-enters requestChannelRuanbable, which removes and reposts the
						// runnable. That keeps exactly one retry pending.
						requestChannelInfo();
					} else {
						// Once the type is known or the retries are used up, the runnable is
						// dropped and the counter goes back to 0. The next requestChannelInfo then
						// starts a fresh cycle of up to 3 retries.
						stopRequestChannelRuanbable();
					}
				}

			};
		}
		// Removing before posting means repeated calls push the single pending run back by 6 s
		// instead of stacking several runs.
		safeDispatchHandler.removeCallbacks(requestChannelInfoRuanbable);
		safeDispatchHandler.postDelayed(requestChannelInfoRuanbable, 6 * 1000);
	}

	private void stopRequestChannelRuanbable() {
		if (requestChannelInfoRuanbable != null) {
			safeDispatchHandler.removeCallbacks(requestChannelInfoRuanbable);
			requestChannelInfoRuanbable = null;
			requestChannelRuanbableNum = 0;

		}
	}

	@Override
	public void requestChannelInfoList() {
		if (channelState == ChannelState.In_Channel) {
			MLog.info("ChannelLinkCoreImp",
					"requestChannelInfoList topSid:" + currentChannelInfo.topSid
							+ " channelInfoList = " + channelInfoList.size());

			// A cached non-empty list is returned at once, with no server request.
			if (channelInfoList.size() > 0) {
				notifyClients(IChannelLinkClient.class,
						"onRequestCurrentChannelInfoList", channelInfoList,
						null);
			} else {
				// Error 1001 means the list is empty and no topSid is known while in the channel.
				// Otherwise the list is fetched from the server.
				if (currentChannelInfo.topSid == 0) {
					notifyClients(IChannelLinkClient.class,
							"onRequestCurrentChannelInfoList", null,
							new CoreError(CoreError.Domain.Channel,
									1001));
				} else {
					SessRequest.SessGetChInfoReq req = new SessRequest.SessGetChInfoReq(
							currentChannelInfo.topSid);
					getSession().sendRequest(req);
				}

			}

		} else {
			MLog.info("ChannelLinkCoreImp",
					"requestChannelInfoList NO In_Channel topSid:"
							+ currentChannelInfo.topSid + " channelInfoList = "
							+ channelInfoList.size());
			// Error 1003 is reported only when not in the channel and no topSid is known. Outside
			// the channel with a known topSid, nothing is notified.
			if (currentChannelInfo.topSid == 0) {
				notifyClients(IChannelLinkClient.class,
						"onRequestCurrentChannelInfoList", null, new CoreError(
								CoreError.Domain.Channel, 1003));
			}
		}
	}

	@Override
	public void subscribeChannelOnlineBC(long topSid, boolean subscribe) {
		SessRequest.SessSubBroadcastReq req = new SessRequest.SessSubBroadcastReq(
				topSid, subscribe, 3);
		getSession().sendRequest(req);

		MLog.info("ChannelLinkCoreImp", "subscribeChannelOnlineBC topSid:"
				+ topSid + ", subscribe:" + subscribe);
	}

	@Override
	public void requestChannelOnlineList(long topSid, long subSid, int num) {
		SessRequest.SessUinfoPageReq req = new SessRequest.SessUinfoPageReq(
				subSid, 0, num);
		req.setSid(topSid);
		int result = getSession().sendRequest(req);

		MLog.info("ChannelLinkCoreImp", "requestChannelOnlineList result:"
				+ result + ", subSid:" + subSid + ", num:" + num);
	}

	private void requestChannelOnline(long topSid) {

		// The topSid is passed as both arguments.
		SessRequest.SessOnlineReq req = new SessRequest.SessOnlineReq(topSid,
				topSid);
		getSession().sendRequest(req);
		MLog.info("ChannelLinkCoreImp", "requestChannelOnline topSid = "
				+ topSid);
	}

	@Override
	public int getSubChannelOnlineCount(long subSid) {
		// Returns 0 both when no counts have arrived and when subSid has no entry.
		if (subOnlineCountMap == null) {
			return 0;
		}
		return subOnlineCountMap.size() > 0
				&& subOnlineCountMap.containsKey(subSid) ? subOnlineCountMap
				.get(subSid) : 0;
	}

	@Override
	public TreeMap<Long, Integer> getSubChannelOnline() {
		// Returns the live map, which may be null, rather than a copy.
		return subOnlineCountMap;
	}

	@Override
	public int getChannelTotalOnlineCount() {
		return onTotalLineCount;
	}

	@Override
	public ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
		return currentChannelLoginUserPowerInfo;
	}

	@Override
	public boolean isChannelPOLICE() {
		// These power checks use the current top and sub sids, so both fields must be set before
		// they are called.
		return currentChannelLoginUserPowerInfo.isChannelPOLICE(
				currentChannelInfo.topSid, currentChannelInfo.subSid);
	}

	@Override
	public boolean isChannelOW() {
		return currentChannelLoginUserPowerInfo.isChannelOW(
				currentChannelInfo.topSid, currentChannelInfo.subSid);
	}

	@Override
	public boolean isChannelVP() {
		return currentChannelLoginUserPowerInfo.isChannelVP(
				currentChannelInfo.topSid, currentChannelInfo.subSid);
	}

	/**
	 * Runs on the main looper, so every retry and clock task below runs on the main thread.
	 */
	private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(
			Looper.getMainLooper());

	private void stopJoinTopMicTask() {
		// getTopMicIntervaladdMic reports 0 after this call.
		joinTopMicInterval = 0;
		safeDispatchHandler.removeCallbacks(joinTopMicTask);
	}

	private void startJoinTopMicTask() {
		// Interval of 10 for the timed join-mic request. The task is posted at once rather than
		// delayed.
		joinTopMicInterval = 10; // 定时请求上麦

		safeDispatchHandler.removeCallbacks(joinTopMicTask);
		safeDispatchHandler.post(joinTopMicTask);

	}

	@Override
	public int getTopMicIntervaladdMic() {
		return joinTopMicInterval;
	}

	@Override
	public long getTopMicIntervall() {
		return inTopMicInterval;
	}

	private boolean isMulMic;
	private boolean isMulMicaccept;

	@Override
	public boolean getMicisMulMic() {
		return isMulMic;
	}

	@Override
	public boolean getMicisMulMicaccept() {
		return isMulMicaccept;
	}

	/*
	 * mic_queue true: in mic queue mode, the user at the head of the queue keeps the mic open.
	 * mic_queue false: the mic is closed for any non-admin user.
	 */
	private void adminCloseMic(boolean mic_queue) {
		if (currentChannelInfo == null) {
			return;
		}

		// In mic queue mode, admins keep the mic. With mic_queue true, only a user who is not at
		// the head of micList loses the mic. An empty micList counts as not at the head.
		if (currentChannelInfo.channelMode == ChannelInfo.ChannelMode.MicQueue_Mode) {
			if (!currentChannelLoginUserPowerInfo.isChannelAdmin(
					currentChannelInfo.topSid, currentChannelInfo.subSid)) {
				if (mic_queue) {
					if (micList.size() == 0
							|| (micList.size() > 0 && micList.get(0) != CoreManager
									.getAuthCore().getUserId())) {
						if (!CoreManager.getCore(IMobileLiveCore.class)
								.isLoginUserMobileLive()) {
							closeMic();
						}
					}
				} else {
					if (!CoreManager.getCore(IMobileLiveCore.class)
							.isLoginUserMobileLive()) {
						closeMic();
					}
				}
			}
		} else {
			if (!CoreManager.getCore(IMobileLiveCore.class)
					.isLoginUserMobileLive()) {
				closeMic();
			}
		}

	}

	private void adminCloseMic() {
		adminCloseMic(true);
	}

	@Override
	public void openMic(boolean supportRecode) {
		if(!isOpenMic()) {

			// Mic state only changes when the user was added to the speaker list. If that add
			// fails, the mic stays closed and isMicOpen stays false.
			if (mediaMicFreeCore.addUserSpeakerLinkedList()) {
				mediaCore.openMic(supportRecode);
				MLog.info("ChannelLinkCoreImp", "openMic: sucesss");
				isMicOpen = true;
				if (channelState == ChannelState.In_Channel) {
					// Clients are told about the change only while in the channel. The local flag
					// changes either way.
					notifyClients(IChannelMicStateClient.class,
							"channelMicStateisOpen", currentChannelInfo);
				}
	        } else {
	            MLog.info("ChannelLinkCoreImp", "openMic: fail");
	        }
	    } else {
	        MLog.info("ChannelLinkCoreImp", "openMic: isMicphoneOpened is open");
	    }
}

	@Override
	public void openMic() {
		openMic(false);
	}

	@Override
	public void closeMic() {
		if (isOpenMic()) {
			mediaCore.closeMic();
			// isMicOpen is cleared even when removal from the speaker list fails, because the
			// media mic has already been closed.
			if (mediaMicFreeCore.delUserSpeakerLinkedList()) {
	            MLog.info("ChannelLinkCoreImp", "closeMic: success");
	        } else {
	            MLog.info("ChannelLinkCoreImp", "closeMic: fail");
	        }
	        isMicOpen = false;
	        if (channelState == ChannelState.In_Channel) {
	        	notifyClients(IChannelMicStateClient.class, "channelMicStateisColse", currentChannelInfo);
	        }
	    } else {
	        MLog.info("ChannelLinkCoreImp", "closeMic: isMicphoneOpened  is close");
	    }
	}

	private void clearFreeMicList() {
		mediaMicFreeCore.destroy();
	}

	private void clearMicCard() {
		CoreManager.getCore(IMicCardCore.class).clear();
	}

	private void clearMicCore() {
		CoreManager.getCore(IChannelMicCore.class).clear();
	}

	@Override
	public boolean isOpenMic() {
		return isMicOpen;
	}

	private long inTopMicIntervalTotalTime;

	private void startInTopMicIntervalClockTask(long intervalSeconds) {
		// elapsedRealtime is used so that wall-clock changes do not shift the start time.
		currinTopMicIntervalTotalTimeStartTime = SystemClock.elapsedRealtime();
		inTopMicInterval = intervalSeconds;
		inTopMicIntervalTotalTime = intervalSeconds;
		safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
		// A zero or negative interval only records the values and removes any pending tick; the
		// clock task is not posted.
		if (intervalSeconds > 0) {
			safeDispatchHandler.post(inTopMicIntervalClockTask);
		}
		MLog.info("ChannelLinkCoreImp",
				"startInTopMicIntervalClockTask--inTopMicInterval="
						+ inTopMicInterval + " inTopMicIntervalTotalTime = "
						+ inTopMicIntervalTotalTime);
	}

	private void stopInTopMicIntervalClockTask() {
		// This resets only the remaining interval. The start time and inTopMicIntervalTotalTime
		// keep their last values.
		inTopMicInterval = 0;
		safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
		MLog.info("ChannelLinkCoreImp", "stopInTopMicIntervalClockTask");
	}

	@Override
	public void sendMessage(SvcTextChat textChat) {

		try {

			if (textChat != null) {
				SvcRequest.SvcTextChatReq textChatReq = new SvcRequest.SvcTextChatReq(
						textChat.mSvcType, textChat.msid, textChat.mSubSid,
						textChat.mOriginLen, textChat.mData);
				// Optional fields from textChat are set only when their byte arrays are non-empty.
				if (textChat.mNeedBindPhone.length > 0) {
					textChatReq.setExtProps(1, textChat.mNeedBindPhone);
				}

				if (textChat.mGender.length > 0) {
					textChatReq.setExtInfo(3, textChat.mGender);
				}

				// For a logged-in user, ext prop 1 and ext info 3 are set again here. These later
				// calls come after any values taken from textChat. Nothing is sent when the user
				// is not logged in.
				if (CoreManager.getAuthCore().isLogined()) {
					textChatReq.setExtProps(1, "0".getBytes());

					if (CoreManager.getUserCore().getCacheLoginUserInfo() != null) {
						textChatReq
								.setExtInfo(
										3,
										Integer.toString(
												getGender(CoreManager
														.getUserCore()
														.getCacheLoginUserInfo()))
												.getBytes());
					}

					MLog.info(
							"ChannelLinkCoreImp",
							"[ChannelLinkCoreImp Request] => [sendMessage] req ="
									+ textChatReq + " channelState = "
									+ channelState + " topASid "
									+ currentChannelInfo.topASid + " topSid =  "
									+ currentChannelInfo.topSid + " subSid = "
									+ currentChannelInfo.subSid + " uid ="
									+ CoreManager.getAuthCore().getUserId());
					svc.sendRequest(textChatReq);
				} else {
					MLog.error("ChannelLinkCoreImp", "sendMessage is not login");
				}

			} else {
				MLog.error("ChannelLinkCoreImp", "sendMessage req is null");
			}
		} catch (Throwable t) {
			MLog.error("ChannelLinkCoreImp", t);
		}

	}

	private int getGender(UserInfo info) {
		// Female maps to 0, Male maps to 1, and any other value maps to 2. The result is sent as a
		// decimal string, for example "1".
		return info.gender.equals(UserInfo.Gender.Female) ? 0 : info.gender
				.equals(UserInfo.Gender.Male) ? 1 : 2;

	}

	private ArrayList<Integer> specificChannelAppIdInfo;

	@Override
	public ArrayList<Integer> getSpecificChannelAppIdInfo() {
		// Falls back to the app-wide appId info whenever no channel-specific list has been set.
		return specificChannelAppIdInfo == null ? ChannelAppID.getInstance()
				.getCurrentChannelAppIdInfo() : specificChannelAppIdInfo;
	}

	public void sessPullSubChAdminReq() {
		ArrayList<Long> sublist = new ArrayList<Long>();
		// Admins are pulled only for the current sub-channel.
		sublist.add(currentChannelInfo.subSid);
		SessRequest.SessPullSubChAdminReq req = new SessRequest.SessPullSubChAdminReq(
				currentChannelInfo.topSid, sublist);
		MLog.info("ChannelLinkCoreImp", "sessPullSubChAdminReq currentChannelInfo.topSid = "
				+ currentChannelInfo.topSid + " currentChannelInfo.subSid = "
				+ currentChannelInfo.subSid);
		getSession().sendRequest(req);
	}

	private void sessUserChatCtrlReq() {
		if (CoreManager.getAuthCore().isLogined()
				&& currentChannelInfo.topSid != 0) {
			SessRequest.SessUserChatCtrlReq req = new SessRequest.SessUserChatCtrlReq(
					CoreManager.getAuthCore().getUserId(),
					currentChannelInfo.topSid, currentChannelInfo.subSid);
			getSession().sendRequest(req);
			requestChannelsessUserChatCtrlReqRunnable();
			MLog.info("ChannelLinkCoreImp", "sessUserChatCtrlReq  uid = "
					+ CoreManager.getAuthCore().getUserId()
					+ " currentChannelInfo.topSid = "
					+ currentChannelInfo.topSid + ", currentChannelInfo.subSid = "
					+ currentChannelInfo.subSid);
		}
	}

	private Runnable requestChannelsessUserChatCtrlReqRuanbable;

	private void requestChannelsessUserChatCtrlReqRunnable() {
		if (requestChannelsessUserChatCtrlReqRuanbable == null) {
			requestChannelsessUserChatCtrlReqRuanbable = new Runnable() {
				@Override
				public void run() {
					safeDispatchHandler.removeCallbacks(this);
					// Retries while the power info still has topSid 0, at most 2 times, 6 s apart.
					// sessUserChatCtrlReq only sends, and so only reschedules, when the user is
					// logged in and the channel topSid is non-zero.
					if (currentChannelLoginUserPowerInfo.topSid == 0
							&& requestSessUserChatCtrlNum < 2) {
						requestSessUserChatCtrlNum++;
						sessUserChatCtrlReq();
						MLog.info("ChannelLinkCoreImp",
								"requestChannelsessUserChatCtrlReqRunnable");
					} else {
						stopRequestChannelsessUserChatCtrlReqRunnable();
					}
				}

			};
		}
		safeDispatchHandler
				.removeCallbacks(requestChannelsessUserChatCtrlReqRuanbable);
		safeDispatchHandler.postDelayed(
				requestChannelsessUserChatCtrlReqRuanbable, 6 * 1000);
	}

	private void stopRequestChannelsessUserChatCtrlReqRunnable() {
		if (requestChannelsessUserChatCtrlReqRuanbable != null) {
			MLog.info("ChannelLinkCoreImp",
					"stopRequestChannelsessUserChatCtrlReqRunnable");
			safeDispatchHandler
					.removeCallbacks(requestChannelsessUserChatCtrlReqRuanbable);
			// Clearing the reference and the counter lets a later sessUserChatCtrlReq start a new
			// cycle of up to 2 retries.
			requestChannelsessUserChatCtrlReqRuanbable = null;
			requestSessUserChatCtrlNum = 0;
		}
	}

	@SuppressWarnings("unused")
	private void removeHandlerRunnable() {

		if (inTopMicIntervalClockTask != null) {
			safeDispatchHandler.removeCallbacks(inTopMicIntervalClockTask);
		}

		if (requestChannelsessUserChatCtrlReqRuanbable != null) {
			safeDispatchHandler
					.removeCallbacks(requestChannelsessUserChatCtrlReqRuanbable);
		}

		if (requestChannelInfoRuanbable != null) {
			safeDispatchHandler.removeCallbacks(requestChannelInfoRuanbable);
		}

		if (joinTopMicTask != null) {
			safeDispatchHandler.removeCallbacks(joinTopMicTask);
		}

		if (updateCurrentChannelOnlineCount != null) {
			safeDispatchHandler
					.removeCallbacks(updateCurrentChannelOnlineCount);
		}
	}

	
	@Override
	public void sessMicDisableReq(boolean isDisable) {

		if (CoreManager.getAuthCore().isLogined()) {
			long userId = CoreManager.getAuthCore().getUserId();
			MLog.info("ChannelLinkCoreImp", "sessMicDisableReq userId = "
					+ userId + "topsic = " + currentChannelInfo.topSid);
			
			SessRequest.SessMicDisableReq req = new SessRequest.SessMicDisableReq(
					currentChannelInfo.topSid,isDisable);
			// The top sid is given both in the constructor and through setSid.
			req.setSid(currentChannelInfo.topSid);
			getSession().sendRequest(req);

		} else {
			MLog.info("ChannelLinkCoreImp",
					"sessMicDisableReq userId is on login");
		}
	}

	@Override
	public void sessMicLeaveReq() {
		if (CoreManager.getAuthCore().isLogined()) {
			long userId = CoreManager.getAuthCore().getUserId();
			MLog.info("ChannelLinkCoreImp", "sessMicLeaveReq userId = "
					+ userId);
			SessRequest.SessMicLeaveReq req = new SessRequest.SessMicLeaveReq();
			// The request routes by topSid only.
			req.setSid(currentChannelInfo.topSid);
			getSession().sendRequest(req);
		} else {
			MLog.info("ChannelLinkCoreImp",
					"sessMicLeaveReq userId is on login");
		}
	}

}
