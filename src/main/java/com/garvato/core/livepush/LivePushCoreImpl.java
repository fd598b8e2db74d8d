/*
 * Requests pages of live pushes for followed anchors, turns each server response into
 * SubscriptionInfo entries, and keeps them as an in-memory cache for the logged-in user. It also
 * queues live notices newest-first for a single animation listener and stores UI flags. The
 * constructor registers this object for core events and registers the push protocols, so onReceive
 * picks up matching ent responses and onLogout and onKickOff clear the cache. List results and
 * notices reach the UI through ILivePushClient notifications.
 */
package com.garvato.core.livepush;

import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeingAnimationListener;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.config.Config;
import com.garvato.core.config.ConfigListener;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.config.model.LiveNoticeConfig;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 主播关注推送管理器
 */

public class LivePushCoreImpl extends AbstractBaseCore implements ILivePushCore {
	private static String TAG = "LivePushCoreImpl";
	/**
	 * listData holds the latest response's entries and is the same list handed to clients and
	 * returned by getListNoticeCache. lastListData keeps a copy of the previous entries, taken
	 * only when a non-empty response arrives while listData has entries.
	 */
	private List<SubscriptionInfo> listData = new ArrayList<>();
	private List<SubscriptionInfo> lastListData = new ArrayList<>();
	/**
	 * Live notices waiting for animation, with the newest at the head. Entries are added by
	 * addLiveNoticeData and removed by polling or clearing.
	 */
	private LinkedList<SubscriptionInfo> liveNoticeData = new LinkedList<>();
	private ILiveNoticeingAnimationListener listener;
	private boolean isRedot = false;
	private boolean isDisplayedFirst = true;
	private long time = -1;
	private LinkedList<SubscriptionInfo> linkedList = new LinkedList<>();
	private boolean isShowStatePushNoticeList;
	public LivePushCoreImpl() {
		CoreManager.addClient(this);
		LivePushResultProtocol.registerProtocols();
		isShowStatePushNoticeList = false;
	}

	@Override
	public void onLivePushList(long uid, int pageNo,int size) {
		MLog.info(this, "onLivePushList.. " + pageNo + " size " + size);

		LivePushResultProtocol.LivePushListReq req = new LivePushResultProtocol.LivePushListReq();
		req.fromUid = new Uint32(uid);
		req.pageNo = new Uint32(pageNo);
		req.size = new Uint32(size);
		req.extendInfo.put("NotLimit", "1");
		sendEntRequest(req);

	}

	@Override
	public List<SubscriptionInfo> getLivePushCache(long uid) {
		MLog.info(this, "getLivePushCache... " + uid);
		// Only the logged-in user's cache is returned, and any other uid gives null, because
		// listData holds a single user's data.
		long currentUid = ICoreManager.getCore(IAuthCore.class).getUserId();
		return  currentUid==uid?getListNoticeCache():null;
	}

	@Override
	public SubscriptionInfo getLiveNoticeInfo() {
		return getLiveNoticeData();
	}

    @Override
    public LinkedList<SubscriptionInfo> getLiveNoticeAnamation() {
        return getMyLiveNotices();
    }

    @Override
	public boolean getRedDotStyle(){

		return isRedot;
	}

	@Override
	public void showRedDot(boolean state) {
		isRedot = state;
	}

	@Override
	public void closeRedDot(boolean state){
		isRedot = state;
	}

	@Override
	public void clearLiveNoticeListAnimation() {
		clearLiveNoticeData();
	}

	@Override
	public void addLiveNoticeInfo(SubscriptionInfo liveNoticeInfo) {
		if (liveNoticeInfo == null) {
			return;
		}
		addLiveNoticeData(liveNoticeInfo);
	}

	@Override
	public void onLiveNoticeLintener(ILiveNoticeingAnimationListener liveNoticeingAnimationListener) {
		setOnLiveNoticeListener(liveNoticeingAnimationListener);
	}

    @Override
    public void onClearLiveNoticeListener() {
        if(listener != null){
            listener = null;
        }
    }

	@Override
	public void onLiveNoticeListState(boolean isShowLiveNoticeState) {
		isShowStatePushNoticeList = isShowLiveNoticeState;
	}

	@Override
	public boolean getLiveNoticeState() {
		return isShowStatePushNoticeList;
	}

	private void setOnLiveNoticeListener(ILiveNoticeingAnimationListener listener){
        this.listener = listener;
    }


	public synchronized List<SubscriptionInfo> getListNoticeCache() {
		// size() is never negative, so this returns listData whenever it is non-null, including
		// when it is empty. Callers get the live list, not a copy.
		return listData!=null&&listData.size()>=0?listData:null;
	}

	@CoreEvent(coreClientClass = IEntClient.class)
	public void onReceive(IEntProtocol ent) {
		// Only responses whose max and min types match the live push list response are handled;
		// all other ent messages are ignored.
		if (ent.getMaxType().equals(LivePushResultProtocol.MsgMaxType.MOBENT_MAX)
				&& ent.getMinType().equals(LivePushResultProtocol.LivePushListRsp.sMinType)) {
			MLog.debug("LivePushCoreImpl ", "onReceive ");
			LivePushResultProtocol.LivePushListRsp rsp = (LivePushResultProtocol.LivePushListRsp) ent;
			buildLivePushData(rsp);
		}
	}

	private void buildLivePushData(LivePushResultProtocol.LivePushListRsp rsp) {
		// A non-empty response replaces listData entirely after copying the old entries into
		// lastListData. A null or empty mapList just clears listData. Either way, clients are
		// notified with the same listData instance.
		if (rsp.mapList != null && rsp.mapList.size() > 0) {
			if (listData != null && listData.size() > 0) {
				lastListData.clear();
				lastListData.addAll(listData);
				listData.clear();
			}
			for (LivePushResultProtocol.LivePushListInfo info : rsp.mapList) {
				SubscriptionInfo mInfo = new SubscriptionInfo() ;
				// The server sends numbers as strings. Long.parseLong and Integer.parseInt throw
				// NumberFormatException on null or non-numeric text, which stops the rebuild with
				// listData only partly filled.
				mInfo.liveId = Long.parseLong(info.anchorId);
				mInfo.sid = Long.parseLong(info.topCid) ;
				mInfo.ssid = Long.parseLong(info.subCid);
				// A missing cover or anchor name becomes an empty string, while a missing title or
				// stage name leaves the SubscriptionInfo value unchanged.
				if(info.livecover!=null){
					mInfo.thumb = info.livecover;
				}else{
					mInfo.thumb = "";
				}

				if(info.anchorName!=null){
					mInfo.liveName = info.anchorName;
				}else{
					mInfo.liveName = "";
				}
				mInfo.liveTime =  Integer.parseInt(info.livetime);
				mInfo.start =  Long.parseLong(info.liveBegTime);
				mInfo.users =  Integer.parseInt(info.livingUsers);
				mInfo.liveSource=  Integer.parseInt(info.livetype);
				if(info.title!=null){
					mInfo.liveDesc = info.title;
				}
				if(info.anchorStName!=null){
					mInfo.stageName = info.anchorStName;
				}
				mInfo.templateId = info.templateid;
				mInfo.anchorAuthV=info.anchorAuthV;
				listData.add(mInfo);
			}
			notifyClients(ILivePushClient.class, "onQueryLivePushList", rsp.result
					.intValue(), rsp.pageNum.intValue(), rsp.endFlag.intValue(), rsp.size.intValue(),listData, rsp.uid.longValue());
		} else {
			if(listData!=null&&listData.size()>=0){
				listData.clear();
			}

			notifyClients(ILivePushClient.class, "onQueryLivePushList", rsp.result
					.intValue(), rsp.pageNum.intValue(), rsp.endFlag.intValue(), rsp.size.intValue(),listData, rsp.uid.longValue());
		}
	}

	private synchronized void addLiveNoticeData(SubscriptionInfo subscriptionInfo) {
		if (subscriptionInfo != null) {
			// offerFirst puts the newest notice at the head, so getLiveNoticeData polls the most
			// recent notice first.
			liveNoticeData.offerFirst(subscriptionInfo);
			MLog.debug(TAG+" ", "addLiveNoticeData ILiveNoticeingAnimationListener is "+getString());

			// Without a registered listener the notice is only queued. Clients get
			// onAddLiveNoticeData, and the animation starts, only when a listener exists.
			if(listener != null){
                notifyClients(ILivePushClient.class, "onAddLiveNoticeData");
                listener.onStartAnimation();
            }

		}
	}

	public String getString() {
		return listener != null ?"ILiveNoticeingAnimationListener not is null" :"ILiveNoticeingAnimationListener listener is null";
	}

	private synchronized SubscriptionInfo getLiveNoticeData() {
		// size() is never negative, so for a non-null queue this removes and returns the head, or
		// returns null when the queue is empty.
		return liveNoticeData!=null&&liveNoticeData.size()>=0? liveNoticeData.poll() :new SubscriptionInfo();
	}

	private synchronized void clearLiveNoticeData() {
		if (liveNoticeData != null) {
			liveNoticeData.clear();
			isRedot = false;
		}
	}

	public synchronized LinkedList<SubscriptionInfo> getMyLiveNotices(){
		// Returns the queue itself, so a caller that changes it alters this core's state outside
		// the synchronized methods.
		return liveNoticeData;
	}


	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLogout() {
		// Cleanup runs only when listData has entries. With an empty cache, queued notices and the
		// red dot are left as they are.
		if (listData != null && listData.size() > 0) {
			listData.clear();
			clearLiveNoticeData();
			isRedot = false;
		}
	}


	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onKickOff(byte[] strReason, int uReason){
		if (listData != null && listData.size() > 0) {
			listData.clear();
			clearLiveNoticeData();
			isRedot = false;
		}

	}

	@Override
	public void setDisplayStateFirst(boolean isDisplayedFirst) {
		this.isDisplayedFirst = isDisplayedFirst;
	}

	@Override
	public boolean isDisplayedFirst() {
		return isDisplayedFirst;
	}

	@Override
	public void reinvokeNoticeReq(){
		MLog.info(this, "reinvokeNoticeReq");
		notifyClients(ILivePushClient.class, "sendNoticeRequest");
	}

	@Override
	public void removeNoticeReq() {
		notifyClients(ILivePushClient.class, "removeNoticeRequest");
		MLog.info(this, "removeNoticeReq");
	}

	@Override
	public void getTimeConfig() {
		// If LiveNoticeConfig is already available it is requested again. Otherwise the type is
		// registered with a listener that forwards each update to clients as onGetTimeConfig.
		Config config = CoreManager.getCore(IConfigCore.class).getConfig(LiveNoticeConfig.class);
		if (config != null) {
			CoreManager.getCore(IConfigCore.class).requestConfig(config);
		} else {
			CoreManager.getCore(IConfigCore.class).register(LiveNoticeConfig.class).setConfigListener(new ConfigListener() {
				@Override
				public void onUpdate(Config newConfig) {
					MLog.info(TAG, "onUpdate: " + newConfig);
					notifyClients(ILivePushClient.class, "onGetTimeConfig", newConfig);
				}
			});
		}
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public long getTime() {
		return time;
	}
}
