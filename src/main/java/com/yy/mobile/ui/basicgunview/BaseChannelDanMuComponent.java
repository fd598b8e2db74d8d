/*
 * Drives the channel's general danmu overlay by tying the common-screen core to landscape mode and
 * feeding that core's queued chat messages into the danmu view, layer by layer. The core is
 * fetched in onCreate, before the base class's onCreateView calls initView. Each lifecycle or
 * orientation hook either registers the core as a client with receive status on (landscape,
 * resumed) or turns receiving off and clears the chat cache. generalDanmuOpenStatus is handed to
 * the view through queryDanmuOpenStatus. Its getGunPower polls at most one message per permitted
 * layer and turns it into an air-ticket or plain bullet.
 */
package com.yy.mobile.ui.basicgunview;

import android.os.Bundle;

import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.ui.basicgunview.danmuopengl.gunpower.GunPlaneTicketPowder;
import com.yy.mobile.ui.basicgunview.newgunpower.GunNewPower;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuOpenStatus;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.commomscreen.ICommonScreenCore;

import java.util.HashMap;

/***
 * 通用弹幕组件view
 */
public class BaseChannelDanMuComponent extends BaseDanMuComponent {

    private static final String TAG = "BaseChannelDanMuComponent";

    /**
     * Looked up once in onCreate. initView relies on it being set, while the other hooks still
     * null-check it.
     */
    private ICommonScreenCore screenCore;

    public static BaseChannelDanMuComponent newInstance() {
        return new BaseChannelDanMuComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(TAG, "onCreate");
        screenCore = ICoreManager.getCore(ICommonScreenCore.class);
    }

    @Override
    public void initView() {
        // Starts from an empty chat cache, then matches client registration and receive status to
        // the orientation read in the base onCreateView.
        screenCore.clearChatCacheList();
        if (mLandscape) {
            screenCore.addClient();
            screenCore.onReceiveStatus(true);
        } else {
            screenCore.removeClient();
            screenCore.onReceiveStatus(false);
        }

        // Hands the layer-sending callback below to the view.
        tanmuView.queryDanmuOpenStatus(generalDanmuOpenStatus);
    }

    @Override
    protected void onLandscape() {
        // Called from the base onOrientationChanged after the view is shown and laid out. The null
        // check guards calls made before onCreate has set screenCore.
        if (screenCore != null) {
            screenCore.addClient();
            screenCore.onReceiveStatus(true);
        }
    }

    @Override
    protected void onPortrait() {
        if (screenCore != null) {
            screenCore.removeClient();
            screenCore.onReceiveStatus(false);
            // Portrait also empties the cache, so messages queued in landscape are not polled
            // after the next rotation back.
            screenCore.clearChatCacheList();
        }
    }

    @Override
    protected boolean doSuperJoinChannelSuccess() {
        // Returning true lets the base onJoinChannelSuccess rebuild and reopen the view for the
        // joined channel's topSid before initJoinChannelSuccess runs.
        return true;
    }

    @Override
    protected void initJoinChannelSuccess() {
        if (tanmuView != null) {
            // Re-queries layer status after a join, because the base may have just replaced
            // tanmuView.
            tanmuView.queryDanmuOpenStatus(generalDanmuOpenStatus);
        }
    }

    @Override
    protected boolean isReplayDanmuConfig() {
        // Passed to judgeDanmuFlg as the replay flag, so this component always asks for the config
        // with that flag false.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-registers only in landscape. onPause turned receiving off but left the client
        // registered.
        if (mLandscape && screenCore != null) {
            screenCore.addClient();
            screenCore.onReceiveStatus(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Receiving stops and the cache is dropped on every pause, whatever the orientation.
        if (screenCore != null) {
            screenCore.onReceiveStatus(false);
            screenCore.clearChatCacheList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView already runs onOrientationChanged(false), which calls onPortrait and
        // performs the same removal and clearing before this block repeats it.
        if (screenCore != null) {
            screenCore.onReceiveStatus(false);
            screenCore.removeClient();
            screenCore.clearChatCacheList();
        }
    }

    /**
     * Callback given to tanmuView.queryDanmuOpenStatus. getGunPower gets a map from layer index to
     * whether that layer may send. It walks the layers from the highest index down and, for each
     * allowed layer, polls one ChannelMessage and sends it to that layer. Any exception, including
     * unboxing a missing map entry, is caught and logged, which ends the pass.
     */
    private IDanmuOpenStatus generalDanmuOpenStatus = new IDanmuOpenStatus() {
        @Override
        public void getGunPower(HashMap<Integer, Boolean> gunpowerMap) {
            // Nothing is sent unless the core's receive status is on, and the hooks above turn it
            // on only in landscape.
            if (screenCore.getReceiveStatus()) {//若是当前用户激活了弹幕就直接走下面逻辑
                int layer;//指定发送的炫弹属于哪一层
                Object obj;
                try {
                    for (layer = gunpowerMap.size() - 1; layer >= 0; layer--) {//从最高的弹幕层开始往下处理
                        //判断弹幕层权限：如果条件成立，执行完第一层就不会进入到下一层了
                        if (gunpowerMap.get(layer)) {
                            // A null level map from the view, or a level above 1 recorded for this
                            // layer, ends the whole pass, so lower layers get nothing this time
                            // either.
                            if (tanmuView.getLevelMap() == null
                                    || (tanmuView.getLevelMap().size() > layer && tanmuView.getLevelMap().get(layer) > 1)) {
                                return;
                            }
                            //最高层，可以发炫弹消息
                            if (layer == gunpowerMap.size() - 1) {
                                if ((screenCore.getMineMessageCache() != null) && (screenCore.getMineMessageCache().size() > 0)) {
                                    obj = screenCore.getMineMessageCache().poll();
                                    ChannelMessage msg = (ChannelMessage) obj;
                                    if (null != msg && null != msg.text && null != msg.nickname) {
                                        // Nicknames are cut to their first 7 characters, e.g.
                                        // "abcdefghij" becomes "abcdefg".
                                        if (msg.nickname.length() >= 7) {
                                            msg.nickname = msg.nickname.substring(0, 7);
                                        }
                                        if (ChannelTicketFilter.isChannelTicketMessage(msg.text) || YGroupTicketFilter.isYGroupTicketMessage(msg.text)) {
                                            // parsePlaneTicket is called for its side effect: it
                                            // updates the inherited sid and subSid fields passed
                                            // to the ticket bullet next. A ticket it cannot parse
                                            // leaves the earlier values in place.
                                            parsePlaneTicket(msg.text);
                                            GunPlaneTicketPowder gunPowder = new GunPlaneTicketPowder(msg.uid, msg.text, msg.nickname, sid, subSid, true);
                                            gunPowder.createPowertoShell(getActivity());
                                            tanmuView.sendGunPower(gunPowder, layer);
                                        } else {
                                            // Long plain text keeps its first 30 characters plus
                                            // "...", so a 40-character message becomes 33
                                            // characters.
                                            if (msg.text.length() > 30) {
                                                msg.text = msg.text.substring(0, 30) + "...";
                                            }
                                            GunNewPower gunPowerNew = new GunNewPower(msg.uid, msg.text, true);
                                            gunPowerNew.nickName = msg.nickname;
                                            gunPowerNew.createPowertoShell(getActivity());
                                            tanmuView.sendGunPower(gunPowerNew, layer);
                                        }
                                    }
                                } else if (screenCore.getChatCacheList() != null && screenCore.getChatCacheList().size() > 0) {
                                    obj = screenCore.getChatCacheList().poll();
                                    ChannelMessage msg = (ChannelMessage) obj;
                                    if (null != msg && null != msg.text && null != msg.nickname) {
                                        if (msg.nickname.length() >= 7) {
                                            msg.nickname = msg.nickname.substring(0, 7);
                                        }
                                        //如果最上层未发送消息(表示没有炫弹消息)
                                        if (ChannelTicketFilter.isChannelTicketMessage(msg.text) || YGroupTicketFilter.isYGroupTicketMessage(msg.text)) {
                                            parsePlaneTicket(msg.text);
                                            GunPlaneTicketPowder gunPowder = new GunPlaneTicketPowder(msg.uid, msg.text, msg.nickname, sid, subSid, false);
                                            gunPowder.nickName = msg.nickname;
                                            gunPowder.createPowertoShell(getActivity());
                                            tanmuView.sendGunPower(gunPowder, layer);
                                        } else {
                                            if (msg.text.length() > 31) {
                                                msg.text = msg.text.substring(0, 30) + "...";
                                            }

                                            GunNewPower gunPowerNew = new GunNewPower(msg.uid, msg.text, false);
                                            gunPowerNew.nickName = msg.nickname;
                                            gunPowerNew.createPowertoShell(getActivity());
                                            tanmuView.sendGunPower(gunPowerNew, layer);
                                        }
                                    }

                                }
                            } else {   //非最高层
                                // Lower layers take messages only from the chat cache, one per
                                // allowed layer.
                                if ((screenCore.getChatCacheList() != null) && (screenCore.getChatCacheList().size() >= 0)) {
                                    obj = screenCore.getChatCacheList().poll();
                                    ChannelMessage msg = (ChannelMessage) obj;
                                    if (null != msg && null != msg.text && null != msg.nickname) {
                                        if (msg.nickname.length() > 7) {
                                            msg.nickname = msg.nickname.substring(0, 7);
                                        }

                                        // Uses the same ticket-or-plain split as the top layer,
                                        // always with the flag false.
                                        if (ChannelTicketFilter.isChannelTicketMessage(msg.text) || YGroupTicketFilter.isYGroupTicketMessage(msg.text)) {
                                            parsePlaneTicket(msg.text);
                                            GunPlaneTicketPowder gunPowder = new GunPlaneTicketPowder(msg.uid, msg.text, msg.nickname, sid, subSid, false);
                                            gunPowder.nickName = msg.nickname;
                                            gunPowder.createPowertoShell(getActivity());
                                            tanmuView.sendGunPower(gunPowder, layer);
                                        } else {
                                            if (msg.text.length() > 31) {
                                                msg.text = msg.text.substring(0, 30) + "...";
                                            }

                                            GunNewPower gunPowerNew = new GunNewPower(msg.uid, msg.text, false);
                                            gunPowerNew.nickName = msg.nickname;
                                            gunPowerNew.createPowertoShell(getActivity());
                                            tanmuView.sendGunPower(gunPowerNew, layer);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    MLog.error(TAG, e);
                }
            }
        }
    };
}
