/*
 * Installs a check callback on the chat emotion core that inspects every outgoing chat message
 * before it is sent. When shouting is switched on, the callback blocks messages longer than 8
 * characters, sends shouts through the noble chat call when the channel has video, and blocks them
 * when it has none. In every case it rewrites the text as noble/medal XML. Noble shout broadcasts
 * are unpacked, and entries with a nonzero noble level are shown as danmu. Send results update the
 * remaining shout count or show an error toast. The callback is installed in init and installed
 * again after each successful channel join.
 */
package com.yy.live.module.chatmodule;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.live.module.giftdanmu.LiveDanMuUtil;
import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.IActMedalCore;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.truelove.TreasureMedal;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.core.noble.IEntIdentityCore;
import com.garvato.core.noble.NobleChannelMessage;
import com.garvato.core.noble.NobleProtocol;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>渠道关于表情、喊话等公屏的初始化及控制。</p>
 *
 */

public class ChatModule extends ELBasicModule {

    private ImageView imageView;
    /**
     * Set to null in onDispose before the base class tears down, so the module drops its reference
     * to the fragment.
     */
    private Fragment mNobleEmotionFragment;
    ViewGroup parent;
    private static final String HANHUA_VALUES_LIMIT = "HANHUA_VALUES_LIMIT";
    /**
     * Starts true and changes only when an onEmotionNotUse event arrives.
     */
    private boolean nobleEmotionNotUse = true;
    public static final String NOBLE_DUTOOVER_NOTICE_TXT = "您的贵族特权已过期无法使用喊话";

    /**
     * Records the argument of the last queryNobleChatRemain call.
     */
    private int firstQuery = 0;
    /**
     * Remaining shout count, taken from a successful send response and shown in the result and
     * limit toasts.
     */
    private int hanhuaRemain = 0;
    private int nextHanhuaRemain = 0;
    private int hanhuaNickLimit =0;//喊话昵称字数限制
    /**
     * A value of 0 or less turns off the shout truncation in getCheckedMsg.
     */
    private int hanhuaChatLimit =0;//喊话正文字数限制
    private static final String NOBLE_EMOTION_TAG = "noble_emotion_tag";
    private static final String NOBLE_EMOTION_GUID_TAG = "noble_emotion_guide_tag";

    @Override
    public void init(ELModudleContext modudleContext, String extend) {
        // The base init runs first so that mContext and the module context are ready before the
        // view lookup and callback setup.
        super.init(modudleContext, extend);
        // Keeps the module context's view at index 0 as the parent container.
        parent = modudleContext.getView(0);
        initChatModule();
    }


    private void initChatModule() {
        // The core passes each message here before sending: shouldSend decides whether the normal
        // chat path goes ahead, and msgToSend holds the text that is actually sent.
        ICoreManager.getCore(IChatEmotionCore.class).setChatMsgCheckCallBack(new IChatEmotionCore.ChatMsgCheckCallBack(){
            @Override
            public IChatEmotionCore.ChatMsgInfo getCheckedMsg(IChatEmotionCore.ChatMsgInfo chatMsgInfo) {
                String message = chatMsgInfo.msgToSend;

                MLog.debug(this, "chatMsgInfo==" + chatMsgInfo.msgToSend + ", chatMsgInfo.msgLength===" + chatMsgInfo.msgLength + ", message===" + message);

                // Sends the sender's noble level as a string under "noble"; the broadcast handlers
                // parse it back and drop entries whose level is 0.
                Map<String, String> extendInfo = new HashMap<>();
                extendInfo.put("noble", "" + EntIdentity.UserNobleInfo.level);


                boolean hanhuaStatus = ICoreManager.getCore(IChatEmotionCore.class).getHanHuaChkState();

                MLog.debug(this, "[getCheckedMsg],hanhuaStatus==" + hanhuaStatus);

                // Shout mode blocks long messages: for example, msgLength 9 shows the 8-character
                // toast, sets shouldSend to false and never reaches the noble send.
                if((hanhuaStatus)&&(chatMsgInfo!=null)&&(chatMsgInfo.msgLength > 8) ){
                    Toast.makeText(mContext,"超过8字限制",Toast.LENGTH_SHORT).show();
                    chatMsgInfo.shouldSend = false;
                }else if((hanhuaStatus)&&(chatMsgInfo!=null)&&(CoreManager.getMediaCore().channelHasVideo())){
                    // The nick comes from the cached login user when one exists, even if that nick
                    // is null, which leaves it empty; the noble info nick is used only when no
                    // login user is cached.
                    String nick = "";
                    if(CoreManager.getUserCore().getCacheLoginUserInfo() != null){
                        if(CoreManager.getUserCore().getCacheLoginUserInfo().nickName != null){
                            nick = CoreManager.getUserCore().getCacheLoginUserInfo().nickName;
                        }
                    }else if(EntIdentity.UserNobleInfo.nick != null){
                        nick = EntIdentity.UserNobleInfo.nick;
                    }

                    //喊话的时候截取一下消息
                    if(hanhuaChatLimit>0){
                        if(!TextUtils.isEmpty(message)&&message.length()>hanhuaChatLimit){
                            message = message.substring(0,hanhuaChatLimit);
                        }
                    }
                    // Repeats the cut, this time keyed on the caller's msgLength instead of the
                    // string's own length.
                    if(hanhuaChatLimit>0){
                        if(!TextUtils.isEmpty(message)&&chatMsgInfo.msgLength>hanhuaChatLimit){
                            message = message.substring(0,hanhuaChatLimit);
                        }
                    }

                    chatMsgInfo.shouldSend = false;
                    ICoreManager.getCore(IEntIdentityCore.class).nobleChatSend(message, nick,CoreManager.getAuthCore().getUserId(), getChannelCore().getCurrentChannelInfo().topSid,
                            getChannelCore().getCurrentChannelInfo().subSid, extendInfo);
                }else if((hanhuaStatus)&&!CoreManager.getMediaCore().channelHasVideo()){
                    chatMsgInfo.shouldSend = false;
                }

                // The decoration below runs for every branch, so msgToSend is rewritten even when
                // shouldSend is false.
                long userId = ICoreManager.getCore(IAuthCore.class).getUserId();
                String levelValue = "";
                String iconUrl = "";
                boolean isCba = false;
                // Without true-love info, the medal icon and fan level stay empty and the CBA flag
                // stays false.
                if(TreasureMedal.getTrueLoveInfo() != null){
                    iconUrl = TreasureMedal.getTrueLoveInfo().actualMedal;
                    levelValue = TreasureMedal.getTrueLoveInfo().actualFansLevel;
                    isCba = TreasureMedal.getTrueLoveInfo().isCBA;
                }
                // Always 0 here; no knight level is looked up.
                int knightvalue = 0;


                // An expired noble gives 0; otherwise the noble level is used if positive, else
                // the activity noble type if positive. For example, level 0 with actNobleType 3
                // gives 3.
                int noblevalue = 0;
                if(!EntIdentity.isNobleOverDue()){
                    if(EntIdentity.UserNobleInfo.level>0){
                        noblevalue = EntIdentity.UserNobleInfo.level;
                    }else if(EntIdentity.UserNobleInfo.actNobleType>0){
                        noblevalue = EntIdentity.UserNobleInfo.actNobleType;
                    }
                }

                // The match word id is only looked up for messages still due for normal sending;
                // blocked or shout-routed messages carry a null id.
                String matchId = null;
                if(chatMsgInfo.shouldSend){
                    matchId  = ICoreManager.getCore(ILikeLampCore.class).getMatchWordId(message);
                }

                ActMedalInfo actMedalInfo = ICoreManager.getCore(IActMedalCore.class).getActMedalInfoByUid(ICoreManager.getAuthCore().getUserId());
                // Falls back to an empty medal so that the level and url passed to the XML builder
                // are never taken from a null object.
                if (actMedalInfo == null){
                    actMedalInfo = new ActMedalInfo("","");
                }

                XmlFilter.CreateMedalXmlInfo createMedalXmlInfo = new XmlFilter.CreateMedalXmlInfo(noblevalue,
                        String.valueOf(userId),
                        levelValue,
                        iconUrl,
                        knightvalue,
                        matchId,
                        actMedalInfo.level,
                        actMedalInfo.url,
                        isCba);
                // The possibly truncated message replaces the original text, wrapped with the
                // noble, medal and match information.
                chatMsgInfo.msgToSend = XmlFilter.creatXmlNobleChannelMessage(message,createMedalXmlInfo);

                return chatMsgInfo;
            }


        });
    }



    @Override
    public void onOrientationChanges(boolean isLandscape) {
    }

    /**
     * Stores firstCount, then asks the identity core for the remaining shout count with the uid
     * and noble level, but only when the user is logged in.
     */
    private void queryNobleChatRemain(int firstCount){
        firstQuery = firstCount;
        if(CoreManager.getAuthCore().isLogined()) {

            Map<String,String> extend = new HashMap<>();
            extend.put("uid",""+CoreManager.getAuthCore().getUserId());
            extend.put("noblelevel",""+EntIdentity.UserNobleInfo.level);
            CoreFactory.getCore(IEntIdentityCore.class).queryNobleChatRemain(extend);
        }
    }

    /**
     * Each list entry maps protocol keys to strings; the mdata value is itself a packed
     * string-to-string map that has to be unpacked before the noble level can be read.
     */
    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleChatMsgBcForVideo(List<Map<Uint32, String>> lbsMessages){
        MLog.debug(this, "[onNobleChatMsgBcForVideo],msgList===" + lbsMessages);
        if(lbsMessages!=null){
            for(int i = 0 ; i < lbsMessages.size() ; i ++){
                String msg = lbsMessages.get(i).get(NobleProtocol.NobleChatMsgBc.MSG);
                String nick = lbsMessages.get(i).get(NobleProtocol.NobleChatMsgBc.NICK);
                String mdata = lbsMessages.get(i).get(NobleProtocol.NobleChatMsgBc.MDATAKEY);
                // Unpack reads the packed map from the raw bytes of the mdata string.
                Unpack mdatapack = new Unpack(mdata.getBytes());
                Map<String, String> mdataResolveMap = new HashMap<String, String>();
                UnmarshalContainer.unmarshalMapStringString(mdatapack, mdataResolveMap);
                int noble = 0;
                if(mdataResolveMap.get("noble")!= null)
                {
                    // A value of "5", for example, gives a noble level of 5 and produces a danmu
                    // entry; an absent key leaves 0 and the entry is skipped.
                    noble = Integer.parseInt(mdataResolveMap.get("noble"));
                }
                if (noble != 0) {
                    //桌面弹幕 粘性喊话
                    NobleChannelMessage msgInfo = new NobleChannelMessage();
                    msgInfo.nickname = nick;
                    msgInfo.text = msg;
                    msgInfo.nobleLevel = noble;
                    LiveDanMuUtil.getInstance().appendDanmu(msgInfo,mContext);
                }

            }
        }
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onNobleChatMsgBcForCommonChat(List<Map<Uint32, String>> lbsMessages){
        MLog.debug(this, "[noble hanhua] [onNobleChatMsgBcForCommonChat]--msgList size()=" + (lbsMessages == null ? 0 : lbsMessages.size())+"==msgList=="+lbsMessages);
        if(lbsMessages!=null){
            for(int i = 0 ; i < lbsMessages.size() ; i ++){
                String msg = lbsMessages.get(i).get(NobleProtocol.NobleChatMsgBc.MSG);
                String nick = lbsMessages.get(i).get(NobleProtocol.NobleChatMsgBc.NICK);
                String mdata = lbsMessages.get(i).get(NobleProtocol.NobleChatMsgBc.MDATAKEY);
                Unpack mdatapack = new Unpack(mdata.getBytes());
                Map<String, String> mdataResolveMap = new HashMap<String, String>();
                UnmarshalContainer.unmarshalMapStringString(mdatapack, mdataResolveMap);

                int noble = 0;
                if(mdataResolveMap.get("noble")!= null)
                {
                    noble = Integer.parseInt(mdataResolveMap.get("noble"));
                }
                if (noble != 0) {
                    //桌面弹幕 粘性喊话
                    NobleChannelMessage msgInfo = new NobleChannelMessage();
                    msgInfo.nickname = nick;
                    msgInfo.text = msg;
                    msgInfo.nobleLevel = noble;
                    LiveDanMuUtil.getInstance().appendDanmu(msgInfo,mContext);
                }

            }
        }
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void nobleChatSendResult(int ret, int reason,Map<Uint32,String> extendInfo){
        // The statistics event is sent for every result, whether it succeeded or failed.
        MLog.debug(this, "[nobleChatSendResult],result==" + ret + "error==" + reason + "extraData==" + extendInfo);
        // 喊话频道内发送喊话--统计
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getAuthCore().getUserId(), "51001", "0038", LiveComponent.HIIDO_CHANNEL_PROPERTY);
        // On success, if the remain value fails to parse, the error is logged, the previous count
        // is kept and the toast still shows.
        if(ret == 0){
            //shout time update
            if(extendInfo.get(com.garvato.core.noble.NobleProtocol.NobleChatRsp.NOBLE_CHAT_REMAIN)!=null){
                try {
                    hanhuaRemain = Integer.parseInt(extendInfo.get(com.garvato.core.noble.NobleProtocol.NobleChatRsp.NOBLE_CHAT_REMAIN));
                }catch (Throwable e){
                    MLog.error(this, e);
                }

                Toast.makeText(mContext,"剩余喊话次数："+hanhuaRemain+"，最多输入"+hanhuaChatLimit+"个字符",Toast.LENGTH_SHORT).show();
            }

        }else if(ret == 1){//error
            switch (reason){
                case 0:
                    Toast.makeText(mContext,"禁止喊话",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(mContext,"发言带5个数字，涉嫌为广告",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(mContext,"非贵族，不能喊话",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(mContext,"喊话次数已经用完",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(mContext,"服务器出错",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDispose() {
        MLog.debug(this, "[onDispose] @@@");

        mNobleEmotionFragment = null;

        super.onDispose();
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onEmotionNotUse(boolean isNotUse){
        MLog.debug(this, "[onEmotionNotUse] isUse=" + isNotUse);
        // Stores the flag exactly as received; the log label calls it isUse, but the value is the
        // not-use flag.
        nobleEmotionNotUse = isNotUse;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        MLog.debug(this, "[onJoinChannelSuccess],channelInfo.channelType==" + channelInfo.channelType);
        // Reinstalls the message check callback after each successful join.
        initChatModule();
    }

    /**
     * Shows the daily remaining count and the 8-character limit, but only for an effective noble.
     */
    private void showHanhuaLimit(){
        if(EntIdentity.isEffectiveNoble()){
            Toast.makeText(mContext,"今日可用"+hanhuaRemain+"次喊话,限8字",Toast.LENGTH_SHORT).show();
        }
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onChatEmotionComponentDismiss(){
        MLog.debug(this, "[onChatEmotionComponentDismiss] close input@@");
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onChatEmotionComponentShow(){
        MLog.debug(this, "[onChatEmotionComponentDismiss] open input@@");
    }
}
