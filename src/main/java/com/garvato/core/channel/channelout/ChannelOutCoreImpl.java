/*
 * Handles channel lookups and favorite-channel management outside the joined channel. Requests go
 * out through the protocol session, while responses arrive separately as SDK messages on the
 * main-looper handler or as entertainment-protocol events. Methods such as reqMyChannelList,
 * reqChannelInfoList and favorChannel only send. The handler methods and onReceive build
 * MyChannelInfo lists or status maps and notify IChannelOutClient or IFavorChannelClient
 * listeners. Favorites are kept in FavorChannelCache, which is refreshed on a type-0 list message
 * and updated on add or remove. The constructor must register outsideChannelHandler with the SDK
 * handler manager for any of these messages to reach it.
 */
package com.garvato.core.channel.channelout;

import android.os.Looper;
import android.util.SparseArray;

import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.yy.mobile.cache.ReturnCallback;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.favor.FavorChannelCache;
import com.garvato.core.channel.favor.IFavorChannelClient;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.yyhandler.BasicYYHandlerMgr;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChannelOutCoreImpl extends AbstractBaseCore implements
        IChannelOutCore {
    private static final String TAG = "ChannelOutCoreImpl";

    private ISession session;

    /**
     * Takes the session once at construction, so every request below goes through that same
     * session object.
     */
    public ChannelOutCoreImpl() {
        session = IProtoMgr.instance().getSess();
        YYHandlerMgr sdkHandlerManager = BasicYYHandlerMgr.getInstance().getSdkHandlerManager();
        sdkHandlerManager.add(outsideChannelHandler);
        CoreManager.addClient(this);
        ChannelStatusProtocol.registerProtocols();
    }

    /**
     * Bound to the main looper, so each message handler below runs on the main thread and can
     * notify clients directly.
     */
    private YYHandler outsideChannelHandler = new YYHandler(Looper.getMainLooper()) {
        @MessageHandler(message = 10017)
        public void onAddChannelSList(LoginEvent.ETAddSListRes et) {
            if (et == null) {
                MLog.info(TAG, "onAddChannelSList et=null");
                return;
            }
            MLog.info(TAG, "ETLOGIN_ADD_SLIST_RES sid=" + et.sid + " nick=" + new String(et.nick));

            // The cache is updated first, and then listeners are told the add succeeded with
            // result 0 and the event's sid.
            updateFavorChanleCache(true);
            notifyClients(IFavorChannelClient.class, "onAddChannelFavor", 0, et.sid, 0);

        }

        @MessageHandler(message = 10018)
        public void onRemoveChannelSList(LoginEvent.ETRemoveSListRes et) {
            if (et == null) {
                MLog.info(TAG, "onRemoveChannelSList et=null");
                return;
            }
            MLog.info(TAG, "ETLOGIN_REMOVE_SLIST_RES sid=" + et.sid);

            // Mirrors the add path with isFavor false.
            updateFavorChanleCache(false);
            notifyClients(IFavorChannelClient.class, "onDelChannelFavor", 0, et.sid, 0);

        }

        @MessageHandler(message = 10012)
        public void onChannelList(LoginEvent.ETListKeyVal et) {
            // Converts each key-value channel entry to a MyChannelInfo. The sub sid is set only
            // when sid equals asid; otherwise it is left unset.
            List<MyChannelInfo> infoList = new ArrayList<>();
            for (LoginEvent.ChListKeyVal info : et.chLists) {
                long sid = info.getSid();
                long asid = info.getAsid();
                String channelName = new String(info.getStrVal(100));
                String logo = new String(info.getStrVal(101));
                int roler = info.getIntVal(7);
                MyChannelInfo minfo = new MyChannelInfo();
                minfo.setChannelLogo(logo);
                minfo.setChannelName(channelName);
                minfo.setTopSid(sid);
                minfo.setTopAsid(asid);
                if (sid == asid) {
                    minfo.setSubSid(sid);
                }
                minfo.setRole(roler);
                infoList.add(minfo);
            }
            // mType picks the consumer: 0 refreshes the favorite cache and notifies favorite
            // listeners from its callback; 2 and 3 are passed straight to onQueryMyChannel and
            // onQueryChannelListById with result 0 and et.mUid; any other type is ignored.
            if (et.mType == 0) {
                FavorChannelCache.newInstance().refreshChannelList(infoList, new FavorChannelCache.UpdateCallback() {
                    @Override
                    public void onUpdata(List<MyChannelInfo> infoList) {
                        notifyChannelFavorClient(infoList);
                    }
                });
            } else if (et.mType == 2) {
                notifyClients(IChannelOutClient.class, "onQueryMyChannel", 0, et.mUid, infoList, true);
            } else if (et.mType == 3) {
                notifyClients(IChannelOutClient.class, "onQueryChannelListById", 0, et.mUid, infoList);
            }
        }

        @MessageHandler(message = 10022)
        public void onChannelInfoListById(final LoginEvent.ETMultiReqChannelInfoRes et) {
            if (et == null) {
                MLog.info(TAG, "onChannelInfoListById et=null");
                return;
            }
            if (et.topSid2SubSidsProps == null) {
                MLog.info(TAG, "onChannelInfoListById topSid2SubSidsProps =null");
                return;
            }

            // Building the list runs on ScheduledTask with zero delay, and the result is posted
            // back through notifyClientsInMainThread.
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<MyChannelInfo> infoList = new ArrayList<>();
                        Iterator<Map.Entry<Long, LoginEvent.SubSidsProps>> it = et.topSid2SubSidsProps.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Long, LoginEvent.SubSidsProps> topSidEntry = it.next();
                            long topSid = topSidEntry.getKey();
                            LoginEvent.SubSidsProps value = topSidEntry.getValue();
                            // Only top channels whose resCode is 200 contribute entries, and each
                            // sub channel under such a top becomes one MyChannelInfo. A top with
                            // three sub sids therefore yields three entries, and a top with any
                            // other code yields none.
                            if (value.resCode == 200) {
                                TreeMap<Long, SparseArray<byte[]>> subSid2props = topSidEntry.getValue().subSid2props;
                                Iterator<Map.Entry<Long, SparseArray<byte[]>>> subSidIterator = subSid2props.entrySet().iterator();
                                while (subSidIterator.hasNext()) {
                                    Map.Entry<Long, SparseArray<byte[]>> subEntry = subSidIterator.next();
                                    MyChannelInfo info = new MyChannelInfo();
                                    long subSid = subEntry.getKey();

                                    SparseArray<byte[]> sa = subEntry.getValue();

                                    // 属性id：8196 模板id，256 频道名，292 频道logo
                                    int i_template_id = sa.indexOfKey(8196);
                                    int i_name = sa.indexOfKey(256);
                                    int i_logo_url = sa.indexOfKey(292);

                                    // indexOfKey returns a negative index when a property is
                                    // absent, so a missing template, name or logo is left unset
                                    // rather than read.
                                    if (i_template_id >= 0) {
                                        info.setTemplateid(new String(sa.valueAt(i_template_id)));
                                    }
                                    info.setSubSid(subSid);
                                    info.setTopSid(topSid);
                                    if (i_name >= 0)
                                        info.setChannelName(new String(sa.valueAt(i_name)));

                                    if (i_logo_url >= 0)
                                        info.setChannelLogo(new String(sa.valueAt(i_logo_url)));

                                    infoList.add(info);
                                }
                            }
                        }
                        MLog.debug(TAG, "onMultiReqChannelInfoRes infoList: " + infoList);
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelOutClient.class, "onReqChannelInfoListById", infoList);

                    } catch (Throwable throwable) {
                        MLog.error(TAG, throwable);
                    }
                }
            }, 0);
        }
    };

    /**
     * Wraps the id list in a ChannelStatusReq and sends it as an entertainment-protocol request.
     */
    @Override
    public void queryChannelLivingStatus(List<ChannelStatusId> channelIdList) {
        ChannelStatusProtocol.ChannelStatusReq statusReq = new ChannelStatusProtocol.ChannelStatusReq();
        statusReq.channelIdList = channelIdList;
        MLog.debug(TAG, "hsj queryChannelLivingStatus channelIdList: " + channelIdList.size());
        sendEntRequest(statusReq);
    }

    /**
     * The cast to ChannelStatusRsp is only reached when both the max type and the min type match
     * the channel-status reply.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol.getMaxType().equals(ChannelStatusProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)
                && entProtocol.getMinType().equals(ChannelStatusProtocol.ChannelStatusRsp.sMinType)) {
            Map<String, Boolean> playStatus = new HashMap<>();
            ChannelStatusProtocol.ChannelStatusRsp rsp = (ChannelStatusProtocol.ChannelStatusRsp) entProtocol;
            List<Map<String, String>> list = rsp.chanelLiveStatus;
            for (Map<String, String> item : list) {
                // A channel counts as live when its entry has an isliving key at all, whatever
                // that key's value. Entries are keyed by topcid, so a repeated topcid keeps the
                // last entry's status.
                playStatus.put(item.get("topcid"), item.containsKey("isliving"));
            }
            notifyClients(IChannelOutClient.class, "onQueryChannelLivingStatusRsp", rsp.result.intValue(), playStatus);
        }
    }

    /**
     * Updates the cached favorite state of the channel the user is in now, whatever sid the SDK
     * event carried.
     */
    private void updateFavorChanleCache(boolean isFavor) {
        FavorChannelCache.newInstance().asynFavorChannel(isFavor, CoreManager.getChannelLinkCore().getCurrentChannelInfo());
    }

    /**
     * Always sends the full list first. onIsChannelFavor follows only when the user is in a
     * channel (topSid not 0) and the list is non-null, and it is true if any entry's top sid
     * matches the current one; for example, current 100 with list tops [50, 100] gives true.
     */
    private void notifyChannelFavorClient(List<MyChannelInfo> chList) {
        notifyClients(IFavorChannelClient.class, "onQueryChannelFavor", 0, chList, true);
        if (CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid != 0 && chList != null) {
            boolean isFavor = false;
            for (MyChannelInfo info : chList) {
                if (CoreManager.getChannelLinkCore().getCurrentChannelInfo()
                        .topSid == info.getTopSid()) {
                    isFavor = true;
                    break;
                }
            }
            notifyClients(IFavorChannelClient.class, "onIsChannelFavor", isFavor);
        }

    }


    /**
     * Builds a TreeMap from top sid to a one-element sub sid set, so each top sid keeps only the
     * last sub sid given for it. For ids (1,10) and (1,11), the request asks for top 1 with sub 11
     * only. mNeedAllProp requests all properties.
     */
    @Override
    public void reqChannelInfoList(List<ChannelStatusId> idList) {
        LoginRequest.MultiChannelInfoReq sycReq = new LoginRequest.MultiChannelInfoReq();
        sycReq.mNeedAllProp = true;
        TreeMap<Long, LoginRequest.ChannSubIdSet> channelIdSet = new TreeMap<>();
        for (int i = 0; i < idList.size(); i++) {
            channelIdSet.put(idList.get(i).getTopSid(), new LoginRequest.ChannSubIdSet(new long[]{idList.get(i).getSubSid()}));
        }
        sycReq.mTopId2SubSids = channelIdSet;
        session.sendRequest(sycReq);
        MLog.debug(TAG, "reqChannelInfoList channelIdSet.size=" + channelIdSet.size());
    }


    @Override
    public void reqChannelListById(long uid) {
        LoginRequest.GetGuildInfoReq sycReq = new LoginRequest.GetGuildInfoReq(uid);
        session.sendRequest(sycReq);
    }

    /**
     * Sends the list-sync request with cmd 0x04, while requestFavorChannelListFromSDK uses the
     * same request type with 0x01.
     */
    @Override
    public void reqMyChannelList() {
        LoginRequest.SyncMyListReq sycReq = new LoginRequest.SyncMyListReq();
        sycReq.cmd = 0x04;
        session.sendRequest(sycReq);
    }

    /**
     * With isRefresh true the cache is bypassed. With false the cached favorite list is tried
     * first, and the session is asked only when the cache yields a null or empty parsed list.
     */
    @Override
    public void requestFavorChannelList(boolean isRefresh) {
        if (isRefresh) {
            requestFavorChannelListFromSDK();
        } else {
            FavorChannelCache.newInstance().reqList(new ReturnCallback() {
                @Override
                public void onReturn(String data) {
                    try {
                        List<MyChannelInfo> chList = FavorChannelCache.newInstance().parseList(data);
                        if (chList == null || chList.isEmpty()) {
                            requestFavorChannelListFromSDK();
                        } else {
                            notifyChannelFavorClient(chList);
                        }
                    } catch (Throwable throwable) {
                        MLog.error(TAG, "requestFavorChannelList " + throwable);
                    }
                }
            });
        }


    }

    private void requestFavorChannelListFromSDK() {
        LoginRequest.SyncMyListReq sycReq = new LoginRequest.SyncMyListReq();
        sycReq.cmd = 0x01;
        session.sendRequest(sycReq);
    }

    /**
     * Acts on the top sid of the currently joined channel, passing isFavor to the request.
     */
    @Override
    public void favorChannel(boolean isFavor) {
        LoginRequest.ModSListReq req = new LoginRequest.ModSListReq(CoreManager.getChannelLinkCore().getCurrentChannelInfo()
                .topSid, isFavor);
        session.sendRequest(req);
    }

    /**
     * Uses the same path as requestFavorChannelList(false), so a non-empty cached list leads to
     * onQueryChannelFavor and, when in a channel, onIsChannelFavor.
     */
    @Override
    public void isFavorChannel() {
        requestFavorChannelList(false);
    }

}
