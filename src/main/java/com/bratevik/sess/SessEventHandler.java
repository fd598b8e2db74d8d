/*
 * Decodes incoming session signal packets and hands them on. onEvent switches on the packet's
 * eType and calls one handler per known type. Most handlers build a fresh SessEvent object,
 * unmarshall the bytes into it and post it through mSess.sendEvent. The join, change-folder, drag
 * (onTuoRen), kickoff and raw-proto handlers also forward the raw packet to the media layer from
 * IProtoMgr. Join, change-folder and onTuoRen update the session's channel ids before posting. Mic
 * packets are handed on to SessMicEventHelper instead of being posted here.
 */
package com.bratevik.sess;

import com.duowan.mobile.utils.YLog;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessMicEvent;

import java.util.ArrayList;
import java.util.List;

public class SessEventHandler {
    /**
     * Session that every handler posts its events through and whose sid fields the join,
     * change-folder and onTuoRen handlers update; the same object is given to mMicEvtHelper.
     */
    SessionImpl mSess;

    /**
     * Built once in the constructor around the same session, so mic events and other events go
     * through one session object.
     */
    SessMicEventHelper mMicEvtHelper;

    public SessEventHandler(SessionImpl sess) {
        this.mSess = sess;
        this.mMicEvtHelper = new SessMicEventHelper(sess);
    }

    /**
     * Dispatch uses only eType; mType is passed on solely to the handlers that forward to media.
     * For example, eType 39 goes to onChangeFolderRes with both types, while eType 3 goes to
     * onText with just the bytes. An eType with no case falls to default and is dropped without
     * logging. 10007 is only logged and never decoded.
     */
    public void onEvent(int mType, int eType, byte[] packet) {
        switch (eType) {
        case 10015:
            onGetSubChInfo(packet);
            break;

        case 10001:
            onJoinChannelRes(mType, eType, packet);
            break;

        case 39:
            onChangeFolderRes(mType, eType, packet);
            break;
        case 10006:
            onlineStat(packet);
            break;
        case 10007:
            YLog.info("proto", "rev app add");
            break;

        case 10011:
            onGetChInfoKeyVal(packet);
            break;
        case 10012:
            onGetUInfo(packet);
            break;
        case 10013:
            onGetUInfoPage(packet);
            break;

        case 10014:
            onTuoRen(mType, eType, packet);
            break;

        case 10031:
            onGetRawProtoInfo(mType, eType, packet);
            break;

        case 10002:
            onMicEvent(packet);
            break;
        case 10016:
            onSessKickoff(mType, eType, packet);
            break;
        case 10032:
            onSessPInfoChanged(packet);
            break;
        case 3:
            onText(packet);
            break;
        case 10030:
            onTextChatSvcResultRes(packet);
            break;
        case 10017:
            onSessMultiKick(packet);
            break;
        case 10018:
            onSessMultiKickNtf(packet);
            break;

        case 10040:
            onSessUserChatCtrl(packet);
            break;
        case 10041:
            onSessDisableVoiceText(packet);
            break;
        case 10042:
            onSessSetChannelText(packet);
            break;
        case 10043:
            onSessSetUserSpeakable(packet);
            break;

        case 10044:
            onUpdateChanelMember(packet);
            break;
        case 10045:
            onChannelRolers(packet);
            break;
        case 10046:
            onOneChatText(packet);
            break;
        case 10047:
            onOneChatAuth(packet);
            break;
        case 10048:
            onAdminList(packet);
            break;
        case 10053:
            onRecvImg(packet);
            break;

        case 10049:
            onUpdateChannelInfoFail(packet);
            break;
        case 10050:
            onKickToSubChannel(packet);
            break;
        case 10051:
            onKickOffChannel(packet);
            break;
        case 10052:
            onRequestOperRes(packet);
            break;

        case 10054:
        	onPushChannelUser(packet);
        	break;
            
       case 10055:
    	   onAddSubChannel(packet); 
           break;
           
       case 10056:
    	   onRemoveSubChannel(packet);
           break;
           
       case 10057:
    	   onPushChannelAdmin(packet);
           break;

       case 10058:
    	   onSubChAdminList(packet);
           break;
       
       case 10059:
    	   onSuChDisableInfo(packet);
           break;
       case 10060:
    	   onGetUserPermRes(packet);
    	   break;
       case 10061:
    	   onUpdateUserPerm(packet);
    	   break;
       case 10062:
    	   onCommonAuthUnicast(packet);
    	   break;
       default:
            break;
        }
    }

    /**
     * On success the session is rebound to the returned root sid and asid, then its sub sid is
     * set, before anything is sent. On failure the session is left as it was. Media is notified in
     * both cases, and the event is posted last, so the session already holds the new ids when it
     * is sent.
     */
    public void onJoinChannelRes(int mType, int eType, byte[] packet) {
        SessEvent.ETSessJoinRes evt = new SessEvent.ETSessJoinRes();
        evt.unmarshall(packet);

        if (evt.mSuccess) {
            mSess.rebind(evt.mRootSid, evt.mAsid);
            mSess.setSubSid(evt.mSubSid);
        }
        IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, packet);
        mSess.sendEvent(evt);
    }

    /**
     * The sub sid is set and media notified only when mRes equals 200. With any other result code
     * the session and media are untouched, but the event is still posted so listeners receive the
     * result.
     */
    public void onChangeFolderRes(int mType, int eType, byte[] packet) {
        SessEvent.ETChangeFolderRes evt = new SessEvent.ETChangeFolderRes();
        evt.unmarshall(packet);

        if (evt.mRes == 200) {
            mSess.setSubSid(evt.mSid);
            IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, packet);
        }
        mSess.sendEvent(evt);
    }

    /**
     * Each short is widened to int by the loop variable, so the sign is kept (-1 stays -1, 32767
     * stays 32767). An empty array gives an empty list, and a null array throws
     * NullPointerException from the loop.
     */
    private List<Integer> toListInteger(short[] arrays) {
        List<Integer> intList = new ArrayList<Integer>();
        for ( int value : arrays) {
            intList.add(value);
        }
        return intList;
    }

    /**
     * Media receives the original bytes rather than the decoded object, and it gets them before
     * the event is posted.
     */
    public void onGetRawProtoInfo(int mType, int eType, byte[] packet){
        SessEvent.ETSessProtoPacket rawProto = new SessEvent.ETSessProtoPacket();
        rawProto.unmarshall(packet);
        IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, packet);
        mSess.sendEvent(rawProto);
    }

    /**
     * The decoded event is used only to read its mic event type. The helper receives that type
     * together with the original packet bytes, and nothing is posted from here.
     */
    public void onMicEvent(byte[] packet) {
        SessMicEvent.ETSessMic evt = new SessMicEvent.ETSessMic();
        evt.unmarshall(packet);

        mMicEvtHelper.handle(evt.micEvtType(), packet);
    }

    /**
     * Same decode-and-post pattern as the other single-argument handlers. A new event object is
     * built per packet, so no decoded state is kept between calls.
     */
    public void onText(byte[] packet) {
        SessEvent.ETSessOnText evt = new SessEvent.ETSessOnText();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onTextChatSvcResultRes(byte[] packet) {
        SessEvent.ETTextChatSvcResultRes evt = new SessEvent.ETTextChatSvcResultRes();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onlineStat(byte[] packet) {
        SessEvent.ETSessOnlineCount evt = new SessEvent.ETSessOnlineCount();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onGetChInfoKeyVal(byte[] packet) {
        SessEvent.ETGetChInfoKeyVal evt = new SessEvent.ETGetChInfoKeyVal();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onGetUInfo(byte[] packet) {
        SessEvent.ETSessUInfo evt = new SessEvent.ETSessUInfo();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onGetUInfoPage(byte[] packet) {
        SessEvent.ETSessUInfoPage evt = new SessEvent.ETSessUInfoPage();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onSessPInfoChanged(byte[] packet) {
        SessEvent.ETSessPInfoChanged evt = new SessEvent.ETSessPInfoChanged();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    /**
     * Unlike onJoinChannelRes, no success flag is checked: the sub sid is always replaced with the
     * decoded pid. Media is notified before the event is posted.
     */
    public void onTuoRen(int mType, int eType, byte[] packet) {
        SessEvent.ETSessTuoRen evt = new SessEvent.ETSessTuoRen();
        evt.unmarshall(packet);
        mSess.setSubSid(evt.pid);
        IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, packet);
        mSess.sendEvent(evt);
    }

    public void onGetSubChInfo(byte[] packet) {
        SessEvent.ETGetSubChInfoKeyVal evt = new SessEvent.ETGetSubChInfoKeyVal();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    /**
     * The order is the reverse of the join handler: the event is posted first and media is
     * notified afterwards. No session ids are changed here.
     */
    public void onSessKickoff(int mType, int eType, byte[] packet) {
        SessEvent.ETSessKickoff evt = new SessEvent.ETSessKickoff();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);

        IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, packet);
    }

    /**
     * onSessMultiKick and onSessMultiKickNtf use separate event classes for their two eTypes
     * (10017 and 10018), and neither one touches session state or media.
     */
    public void onSessMultiKick(byte[] packet) {
        SessEvent.ETSessMultiKick evt = new SessEvent.ETSessMultiKick();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onSessMultiKickNtf(byte[] packet) {
        SessEvent.ETSessMultiKickNtf evt = new SessEvent.ETSessMultiKickNtf();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onSessUserChatCtrl(byte[] packet) {
        SessEvent.ETSessUserChatCtrl evt = new SessEvent.ETSessUserChatCtrl();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onSessDisableVoiceText(byte[] packet) {
        SessEvent.ETSessDisableVoiceText evt = new SessEvent.ETSessDisableVoiceText();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onSessSetChannelText(byte[] packet) {
        SessEvent.ETSessSetChannelText evt = new SessEvent.ETSessSetChannelText();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onSessSetUserSpeakable(byte[] packet) {
        SessEvent.ETSessSetUserSpeakable evt = new SessEvent.ETSessSetUserSpeakable();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onUpdateChanelMember(byte[] packet) {
        SessEvent.ETSessUpdateChanelMember evt = new SessEvent.ETSessUpdateChanelMember();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onChannelRolers(byte[] packet) {
        SessEvent.ETSessChannelRolers evt = new SessEvent.ETSessChannelRolers();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onOneChatText(byte[] packet) {
        SessEvent.ETOneChatText evt = new SessEvent.ETOneChatText();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onOneChatAuth(byte[] packet) {
        SessEvent.ETOneChatAuth evt = new SessEvent.ETOneChatAuth();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onAdminList(byte[] packet) {
        SessEvent.ETAdminList evt = new SessEvent.ETAdminList();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    /**
     * Forwards to media without decoding or posting anything. onEvent never routes to this method;
     * it is only reached through a direct call.
     */
    public void onSignal2MediaEvent(int mType, int eType, byte[] packet) {
        IProtoMgr.instance().getMedia().onSignal2MediaEvent(mType, eType, packet);
    }

    /**
     * Posts the decoded EUpdateChInfo for every packet of this type. Any result fields are left
     * for listeners to inspect, because this handler checks none.
     */
    public void onUpdateChannelInfoFail(byte[] packet) {
        SessEvent.EUpdateChInfo evt = new SessEvent.EUpdateChInfo();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    /**
     * Both kick handlers only post their event. The sub sid is not changed here even when a user
     * is moved, unlike onTuoRen.
     */
    public void onKickToSubChannel(byte[] packet) {
        SessEvent.EKickToSubChannel evt = new SessEvent.EKickToSubChannel();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onKickOffChannel(byte[] packet) {
        SessEvent.EKickOffChannel evt = new SessEvent.EKickOffChannel();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onRequestOperRes(byte[] packet) {
        SessEvent.ERequestOperRes evt = new SessEvent.ERequestOperRes();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    public void onRecvImg(byte[] packet) {
        SessEvent.ERecvImg evt = new SessEvent.ERecvImg();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }
    
    /**
     * Reached from eType 10054. Like the add/remove sub-channel and admin push handlers below, it
     * only decodes and posts.
     */
    public void onPushChannelUser(byte[] packet) {
    	SessEvent.ETPushOnlineUser evt = new SessEvent.ETPushOnlineUser();
    	evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }
    public void onPushChannelAdmin(byte[] packet){
    	SessEvent.ETPushChannelAdmin evt = new SessEvent.ETPushChannelAdmin();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }
    
    public void onAddSubChannel(byte[] packet) {
        SessEvent.ETAddSubChannel evt = new SessEvent.ETAddSubChannel();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }
    
    public void onRemoveSubChannel(byte[] packet) {
        SessEvent.ETRemoveSubChannel evt = new SessEvent.ETRemoveSubChannel();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }
    
    public void onSubChAdminList(byte[] packet) {
        SessEvent.ETSubChAdminList evt = new SessEvent.ETSubChAdminList();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    /**
     * The event class is named after a sub-channel disable-info response, while the method reaches
     * it through eType 10059.
     */
    public void onSuChDisableInfo(byte[] packet) {
        SessEvent.ETGetSubChannelDisableInfoRes evt = new SessEvent.ETGetSubChannelDisableInfoRes();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
    }

    /**
     * Private, so it is reachable only through onEvent with eType 10060.
     */
    private void onGetUserPermRes(byte[] packet) {
    	SessEvent.ETSessGetUserPermRes evt = new SessEvent.ETSessGetUserPermRes();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
	}
    /**
     * Private and reachable only through onEvent with eType 10061. The permission update is posted
     * as decoded, and no permission state is stored in this handler.
     */
    private void onUpdateUserPerm(byte[] packet) {
    	SessEvent.ETSessUpdateUserPerm evt = new SessEvent.ETSessUpdateUserPerm();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
	}

    /**
     * Private and reachable only through onEvent with eType 10062. It is the last case in the
     * switch and follows the same decode-and-post pattern.
     */
    private void onCommonAuthUnicast(byte[] packet) {
    	SessEvent.ETSessCommonAuthUnicast evt = new SessEvent.ETSessCommonAuthUnicast();
        evt.unmarshall(packet);
        mSess.sendEvent(evt);
	}
}
