/*
 * Keeps local message storage in step with server events. Server records for system and
 * public-account messages are converted into stored entities, and each chat, group, news,
 * public-account or gift event becomes a RecentMessage in the recent-conversation list, addressed
 * by target id and Type value. Sent messages are written with unread count 0 through the
 * one-argument setRecentMsg. Received ones go through the synchronized two-argument overload,
 * which writes -1. All callers share one lazily created instance and the four DAOs it fetches
 * once.
 */
package com.duowan.lolbox.db;

import MDW.PublicMsg;
import MDW.RSGiftRecord;
import MDW.SysMsg;
import MDW.UserBase;
import MDW.UserProfile;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.imbox.db.GroupMessage;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.PublicMessage;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.db.RecentMessageDao;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.message.MessageUtils;
import com.duowan.lolbox.db.dao.BoxGroupDao;
import com.duowan.lolbox.db.dao.BoxPublicMsgDao;
import com.duowan.lolbox.db.dao.BoxSysMsgDao;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxPublicMsg;
import com.duowan.lolbox.db.entity.BoxSysMsg;
import com.duowan.lolbox.utils.DWLogPrint;

import java.util.ArrayList;
import java.util.List;

public class MsgManager {
    /**
     * 系统消息存储周期（30天）
     */
    private static final long EXPIRE_TIME = 30*24*60*60*1000l;
    
    /*********新闻的特殊id***********/
    public static final long NEWS_UID1 = 1L;
    public static final long NEWS_UID2 = 1L;
    /*********公共账号的特殊id******************/
    public static final long PUBLIC_UID2 = 2L;
    
    public static final long NEW_UID2 = 3L;
    
    /**
     * Target id of the single gift entry written by setRecentYbStoreGiftMsg, always paired with
     * Type.YBSTORE_GIFT_MSG.
     */
    public static final long YBSTORE_GIFT_UID2 = 4L;
    
    /**
     * DAO references are captured once in the constructor and reused by every method; none of them
     * is reassigned afterwards.
     */
    private BoxSysMsgDao sysMsgDao;
    private RecentMessageDao recentMsgDao;
    private BoxGroupDao groupDao;
    private BoxPublicMsgDao publicMsgDao;

    private static MsgManager instance;
    
    /**
     * A zero-length array serves only as the monitor for setRecentPublicMsg, so its
     * read-latest-then-write sequence is not interleaved between two public messages. It is a
     * different monitor from the instance lock held by the synchronized setRecentMsg overload.
     */
    private byte[] lock = new byte[0];

    /**
     * 系统消息子类型
     */
    public static class Type {
        // 好友验证specific type
        public static final int FRIEND_AUTH_APPLY = 0;
        // 审核通过specific type
        public static final int FRIEND_AUTH_PASS = 1;
        /* ********************************************/

        /********************************************/
        // 群消息
        public static final int GROUP_CHAT = -2;
        /********************************************/

        // 新闻推送
        public static final int NEWS_PUSH = -3;
        /********************************************/

        /********************************************/
        // 公共账号消息
        public static final int PUBLIC_MSG = -4;
        
        /**
         * Type of the aggregate public-account entry under PUBLIC_UID2. setRecentPublicMsg writes
         * it after every per-account PUBLIC_MSG entry.
         */
        public static final int PUBLIC_MSG_ENTER = -5;
        /********************************************/

        // 成员加入群specific type
        public static final int GROUP_JOIN_MEMBER = 2;
        // 成员退出群specific type
        public static final int GROUP_QUIT_MEMBER = 3;
        // 群信息更新specific type
        public static final int GROUP_INFO_CHANGE = 4;
        
        /** 单聊 */
        public static final int SINGLE_CHAT = -1;
        /**新好友*/
        public static final int NEW_FIREND = -6;
        /**云币商城发礼物消息*/
        public static final int YBSTORE_GIFT_MSG = -7; 
    }

    /**
     * Private so that getInstance is the only way to construct it; all four DAOs come from their
     * own singletons.
     */
    private MsgManager() {
        sysMsgDao = BoxSysMsgDao.getInstance();
        recentMsgDao = ImDBManager.getInstance().recentMessageDao();
        groupDao = BoxGroupDao.getInstance();
        publicMsgDao = BoxPublicMsgDao.getInstance();
    }

    /**
     * Synchronized lazy creation, so concurrent first callers still get the same instance and
     * DAOs.
     */
    public static synchronized MsgManager getInstance() {
        if (instance == null) {
            instance = new MsgManager();
        }
        return instance;
    }

    public long addSysMsg(BoxSysMsg msg) {
        return sysMsgDao.addMsg(msg);
    }

    /**
     * toSysMsg returns null for rejected input, and that null is handed to the DAO unchanged.
     */
    public long addSysMsg(SysMsg msg) {
        return sysMsgDao.addMsg(toSysMsg(msg));
    }

    public BoxSysMsg getSysMsgById(long msgId) {
        return sysMsgDao.getMsgById(msgId);
    }

    public int setSysMsgInState(long msgId, int state) {
        return sysMsgDao.setInState(msgId, state);
    }

    public int setSysMsgOutState(long msgId, int state) {
        return sysMsgDao.setOutState(msgId, state);
    }

    public int incrSysMsgSendCount(long msgId) {
        return sysMsgDao.incrSendCount(msgId);
    }

    public List<BoxSysMsg> getSysMsgByType(long yyuid, int type) {
        return sysMsgDao.getMsgByType(yyuid, type);
    }

    public List<BoxSysMsg> getSysMsgByType(long yyuid, List<Integer> types) {
        return sysMsgDao.getMsgByType(yyuid, types);
    }

    /**
     * Rejects null messages, negative ids and empty payloads by returning null. Otherwise the raw
     * payload is stored as extra with null text, both states set to 0, a send count of 0, and the
     * time converted from seconds to milliseconds.
     */
    public BoxSysMsg toSysMsg(SysMsg sysMsg) {
        if (sysMsg == null || sysMsg.lMsgId < 0 || sysMsg.vMsg == null
                || sysMsg.vMsg.length == 0) {
            return null;
        }
        BoxSysMsg boxMsg = new BoxSysMsg();
        boxMsg.setMsgId(sysMsg.lMsgId);
        boxMsg.setType(sysMsg.iType);
        boxMsg.setFromUid(sysMsg.lSndrYyuid);
        boxMsg.setToUid(sysMsg.lRcvrYyuid);
        boxMsg.setInState(0);
        boxMsg.setOutState(0);
        boxMsg.setSendCount(0);
        boxMsg.setText(null);
        boxMsg.setExtra(sysMsg.vMsg);
        // Casting before multiplying keeps the value in long range: iTime 1,000,000,000 gives
        // 1,000,000,000,000 ms, which int arithmetic would wrap.
        boxMsg.setTime((long) sysMsg.iTime * 1000);
        return boxMsg;
    }

    public List<RecentMessage> getRecentMsg() {
        return recentMsgDao.loadAll();
    }

    /**
     * 设置最近消息，未读数以-1写入
     * @param msg
     * @return msg为空时返回-1
     */
    public synchronized int setRecentMsg(RecentMessage msg,boolean isUnreandCountIncr) {
        if(msg == null) {
            return -1;
        }
        // Whatever unread count the caller set is overwritten with -1 before writing. Every
        // receive path in this class comes through here, while send paths use the one-argument
        // overload with an explicit 0.
        msg.setUnreadCount(-1);
        return recentMsgDao.setMessage(msg);
    }
    
    /**
     * 根据更新条件更新最近聊天
     * @param msg
     * @return
     */
    public int updateRecentMsg(RecentMessage msg) {
        // Which row is matched and which fields change is decided by RecentMessageDao.update; the
        // callers below fill only target, type, title, icon and unread count.
        return recentMsgDao.update(msg);
    }
    
    /**
     * 根据BoxGroupInfo更新最近聊天，group为空时返回-1
     * @param group
     * @return
     */
    public int updateRecentGroupChat(BoxGroupInfo group) {
        if(group == null) {
            return -1;
        }
        // The entry carries only group identity and display fields, with no content or time, so it
        // refreshes an existing group row's title and icon.
        RecentMessage msg = new RecentMessage();
        msg.setTargetId(group.getGroupId());
        msg.setIcon(group.getIcon());
        msg.setTitle(group.getName());
        msg.setType(Type.GROUP_CHAT);
        msg.setUnreadCount(-1);
        return updateRecentMsg(msg);
    }
    
    /**
     * 根据用户信息更新最近聊天，用户信息为空时返回-1
     * @param user
     * @return
     */
    public int updateRecentChat(UserProfile user) {
        if(user == null || user.tUserBase == null) {
            return -1;
        }
        RecentMessage msg = new RecentMessage();
        msg.setTargetId(user.tUserBase.yyuid);
        msg.setIcon(user.tUserBase.sIconUrl);
        msg.setTitle(user.tUserBase.sNickName);
        msg.setType(Type.SINGLE_CHAT);
        msg.setUnreadCount(-1);
        return updateRecentMsg(msg);
    }
    
    /**
     * Writes the message exactly as given, including its unread count; send, news and "already
     * read" paths use this overload.
     */
    public int setRecentMsg(RecentMessage msg) {
        return recentMsgDao.setMessage(msg);
    }

    public int delRecentMsg(long uid2, int type) {
        return recentMsgDao.delete(uid2, type);
    }

    /**
     * The conversation of that type (Type) and id is read: its unread count goes to 0.
     */
    public int clearUnread(int type, long uid2) {
        // The argument order differs: clearUnread takes (type, uid2) and forwards them as (uid2,
        // type).
        return setRecentMsgUnreadCount(uid2, type, 0);
    }

    public int setRecentMsgUnreadCount(long uid2, int type, int unreadCount) {
        return recentMsgDao.setUnreadCount(uid2, type, unreadCount);
    }

    public int setRecentGroupChatSendMsg(long groupId, String content,
                                          long time) {
        // The title and icon come from the locally stored group, so a group not yet saved yields
        // -1 and no recent entry.
        BoxGroup group = groupDao.getGroup(groupId);
        if (group == null) {
            return -1;
        }
        RecentMessage msg = new RecentMessage();
        msg.setTargetId(groupId);
        msg.setType(Type.GROUP_CHAT);
        msg.setTitle(group.getName());
        msg.setIcon(group.getIconUrl());
        msg.setContent(content);
        msg.setTime(time);
        // One's own outgoing message leaves the conversation read.
        msg.setUnreadCount(0);
        return setRecentMsg(msg);
    }

    public int setRecentGroupChatReceiveMsg(long groupId, String content,
                                             long time, int state) {
        BoxGroup group = groupDao.getGroup(groupId);
        if (group == null) {
            return -1;
        }
        RecentMessage msg = new RecentMessage();
        msg.setTargetId(groupId);
        msg.setType(Type.GROUP_CHAT);
        msg.setTitle(group.getName());
        msg.setIcon(group.getIconUrl());
        msg.setContent(content);
        msg.setTime(time);
        return setRecentMsg(msg, true);
    }

    public int setRecentGroupChat(GroupMessage msg) {
        // A message with no brief text aborts with -1 before anything is written.
        String tmp = MessageUtils.getContentBrief(msg.getMessage());
        if (tmp == null) {
            return -1;
        }
        String content = tmp;
        // A non-blank sender name is prefixed: name "nick" and brief "hi" give "nick: hi". A blank
        // or whitespace-only name leaves just "hi".
        if (msg.getSenderName() != null
                && !msg.getSenderName().trim().equals("")) {
            content = msg.getSenderName() + ": " + tmp;
        }

        // The sender is compared with the logged-in user's uid to choose the send path (unread 0)
        // or the receive path (unread -1).
        if (msg.getSenderId() == ImClient.getYYuid()) {
            return setRecentGroupChatSendMsg(msg.getGroupId(),
                    content, msg.getTime());
        } else {
            return setRecentGroupChatReceiveMsg(msg.getGroupId(),
                    content, msg.getTime(), msg.getState());
        }
    }

    public int setRecentChatReceiveMsg(long yyuid2, String content,
                                        long time, int state) {
        // Only friends of the current user get an entry; an unknown id or a profile without
        // UserBase returns -1.
        UserProfile userProfile = DBManager.getInstance().getUserDao()
                .getFriend(ImClient.getYYuid(), yyuid2);
        if (userProfile == null || userProfile.tUserBase == null) {
            return -1;
        }
        UserBase userBase = userProfile.tUserBase;

        RecentMessage msg = new RecentMessage();
        msg.setTargetId(yyuid2);
        msg.setType(Type.SINGLE_CHAT);
        msg.setTitle(userBase.sNickName);
        msg.setIcon(userBase.sIconUrl);
        msg.setContent(content);
        msg.setTime(time);

        return setRecentMsg(msg, true);
    }
    
    public int setRecentChatSendMsg(long yyuid2, String content, long time) {
        UserProfile userProfile = DBManager.getInstance().getUserDao()
                .getFriend(ImClient.getYYuid(), yyuid2);
        if (userProfile == null || userProfile.tUserBase == null) {
            return -1;
        }
        UserBase userBase = userProfile.tUserBase;

        RecentMessage msg = new RecentMessage();
        msg.setTargetId(yyuid2);
        msg.setType(Type.SINGLE_CHAT);
        msg.setTitle(userBase.sNickName);
        msg.setIcon(userBase.sIconUrl);
        msg.setContent(content);
        msg.setTime(time);
        msg.setUnreadCount(0);

        return setRecentMsg(msg);
    }

    public int setRecentChat(SingleMessage msg) {
        // Unlike the group path, a missing brief becomes an empty string rather than aborting.
        String content = MessageUtils.getContentBrief(msg.getMessage());
        if (content == null) {
            content = "";
        }

        // 方向为1表示发出的消息
        if (msg.getDirection() == 1) {
            return setRecentChatSendMsg(msg.getRemoteId(), msg.getContent(),
                    msg.getTime());
        } else {
            return setRecentChatReceiveMsg(msg.getRemoteId(), content,
                    msg.getTime(), msg.getState());
        }
    }
    
    /**
     * News goes under the fixed NEWS_UID1 target with a fixed title and icon, and the unread count
     * is written as 1 on each call.
     */
    public int setRecentNews(String title,long time ) {
        RecentMessage recent = new RecentMessage();
        recent.setContent(title);
        recent.setIcon("http://static.example/ticon/icon_news_notification.png");
        recent.setTime(time);
        recent.setTitle("新闻");
        recent.setType(Type.NEWS_PUSH);
        recent.setTargetId(NEWS_UID1);
        recent.setUnreadCount(1);
        return setRecentMsg(recent);
    }
    
    public void setRecentPublicMsg(PublicMessage publicMsg,boolean clearPublicAccountUnread,boolean clearPublicMsgUnread) {
        synchronized (lock) {
            // All values default to the incoming message and may be replaced below by the latest
            // stored one.
            long uid1 = ImClient.getYYuid();
            long uid2 = publicMsg.getPublicId();
            String title = publicMsg.getPublicName();
            String icon = publicMsg.getPublicIcon();
            long time = publicMsg.getTime();
            String content = MessageUtils.getContentBrief(publicMsg.getMessage());
            // Returns without touching either recent entry when the message has no brief text.
            if(content == null) {
                return ;
            }
            
            // 迟到的消息不覆盖最近一条
            BoxPublicMsg lastPublicMsg = getLastPublicMsg(uid1, uid2);
            // If the latest stored message is newer (stored time 5000, incoming 4000), the entry
            // keeps the stored nickname, time and text. The icon still comes from the incoming
            // message.
            if(lastPublicMsg != null && lastPublicMsg.getTime() > publicMsg.getTime()) {
                DWLogPrint.debug("publicMsg", "收到一条迟到的公共账号消息 msgId:"+publicMsg.getServerMsgId()+" msgBrief:"+publicMsg.getContent());
                title = lastPublicMsg.getNickName();
                time = lastPublicMsg.getTime();
                content = lastPublicMsg.getText();
            }
            
            RecentMessage recentPublishMsg = new RecentMessage();
            recentPublishMsg.setTargetId(uid2);
            recentPublishMsg.setContent(content);
            recentPublishMsg.setIcon(icon);
            recentPublishMsg.setTime(time);
            recentPublishMsg.setTitle(title);
            recentPublishMsg.setType(Type.PUBLIC_MSG);
            
            // The caller signals whether this account's conversation is on screen; if so it is
            // written as read (0), otherwise through the -1 overload.
            if(clearPublicMsgUnread) {
                recentPublishMsg.setUnreadCount(0);
                setRecentMsg(recentPublishMsg);
            } else {
                setRecentMsg(recentPublishMsg,true);
            }
            
            
            RecentMessage newMsg = new RecentMessage();
            newMsg.setTargetId(PUBLIC_UID2);
            // The aggregate row shows the account title and brief joined by a colon, for example
            // title "A" and brief "b" give "A:b", using the values chosen after the late-message
            // check.
            newMsg.setContent(title+":"+content);
            newMsg.setTime(time);
            newMsg.setTitle("公众账号");
            newMsg.setType(Type.PUBLIC_MSG_ENTER);
            
            if(clearPublicAccountUnread) {
                newMsg.setUnreadCount(0);
                setRecentMsg(newMsg);
            } else {
                setRecentMsg(newMsg,true);
            }
        }
        
    }
    
    /**
     * Both ybGift and its senderBrief are dereferenced, so neither may be null. iSendTime is in
     * seconds and is widened by the 1000L factor before becoming milliseconds.
     */
    public void setRecentYbStoreGiftMsg(RSGiftRecord ybGift,boolean isInNewGiftListUi) {
        RecentMessage newMsg = new RecentMessage();
        newMsg.setTargetId(YBSTORE_GIFT_UID2);
        newMsg.setContent(ybGift.senderBrief.sNickName+"："+ybGift.sSysWord);
        newMsg.setIcon(ybGift.sGiftIcon);
        newMsg.setTime(ybGift.iSendTime*1000L);
        newMsg.setTitle("新礼物");
        newMsg.setType(Type.YBSTORE_GIFT_MSG);
        // When the gift list screen is showing, the entry is stored as read; otherwise it goes
        // through the -1 overload.
        if(isInNewGiftListUi) {
            newMsg.setUnreadCount(0);
            setRecentMsg(newMsg);
        } else {
            setRecentMsg(newMsg,true);
        }
    }

    public int setPublicMsg(List<BoxPublicMsg> msgs) {
        return publicMsgDao.setPublicMsg(msgs);
    }

    /**
     * A null list returns -1 without a write. An empty list converts to an empty list that is
     * still passed to the DAO.
     */
    public int setPublicMsg(long yyuid, List<PublicMsg> msgs) {
        if (msgs == null) {
            return -1;
        }
        List<BoxPublicMsg> boxMsgs = toPublicMsgs(yyuid, msgs);
        return setPublicMsg(boxMsgs);
    }
    
    public List<BoxPublicMsg> setPublicMsg2(List<BoxPublicMsg> msgs) {
        return publicMsgDao.setPublicMsg2(msgs);
    }

    /**
     * Maps a server public message onto the stored entity for owner yyuid. tContent becomes extra,
     * the brief becomes text, and iTimespan is converted from seconds to milliseconds with a long
     * cast first.
     */
    public BoxPublicMsg toPublicMsg(long yyuid, PublicMsg msg) {
        if (msg == null) {
            return null;
        }
        BoxPublicMsg boxMsg = new BoxPublicMsg();
        boxMsg.setExtra(msg.tContent);
        boxMsg.setIconUrl(msg.sIconUrl);
        boxMsg.setMsgId(msg.lMsgId);
        boxMsg.setNickName(msg.sNickName);
        boxMsg.setPublicId(msg.lPublicAcountId);
        boxMsg.setText(msg.sContentBreif);
        boxMsg.setTime((long) msg.iTimespan * 1000);
        boxMsg.setType(msg.iPublicMsgType);
        boxMsg.setYyuid(yyuid);
        boxMsg.setNotifiction(msg.bNotification);
        return boxMsg;
    }

    /**
     * Always returns a non-null list, drops null elements, and keeps the input order.
     */
    public List<BoxPublicMsg> toPublicMsgs(long yyuid, List<PublicMsg> msgs) {
        List<BoxPublicMsg> boxMsgs = new ArrayList<BoxPublicMsg>();
        if (msgs == null || msgs.size() == 0) {
            return boxMsgs;
        }
        for (PublicMsg msg : msgs) {
            BoxPublicMsg boxMsg = toPublicMsg(yyuid, msg);
            if (boxMsg != null) {
                boxMsgs.add(boxMsg);
            }
        }
        return boxMsgs;
    }

    public List<BoxPublicMsg> getPublicMsg(long yyuid, long publicId,
                                            long endTime, int maxCount) {
        return publicMsgDao.getPublicMsg(yyuid, publicId, endTime,  maxCount);
    }

    public BoxPublicMsg getPublicMsg(long msgId) {
        return publicMsgDao.getPublicMsg(msgId);
    }
    
    /**
     * Asks for at most one message with endTime 0 and returns the first element, or null when the
     * DAO returns null or nothing.
     */
    public BoxPublicMsg getLastPublicMsg(long yyuid,long publicId) {
        List<BoxPublicMsg> msgs = getPublicMsg(yyuid, publicId, 0, 1);
        return msgs!=null && msgs.size()>0?msgs.get(0):null;
    }

    /**
     * 返回本地尚不存在的消息id
     */
    public ArrayList<Long> getValidPublicMsgId(List<Long> msgIds) {
        ArrayList<Long> result = new ArrayList<Long>();
        if (msgIds == null || msgIds.size() == 0) {
            return result;
        }
        // Issues one existence query per id and keeps the input order. An id listed twice and not
        // stored appears twice in the result.
        for (Long msgId : msgIds) {
            if (!publicMsgDao.isExist(msgId)) {
                result.add(msgId);
            }
        }
        return result;
    }

    /**
     * Removes all stored messages of one public account for one owner; the overload below removes
     * a single message by id.
     */
    public int delPublicMsg(long yyuid, long publicId) {
        return publicMsgDao.delete(yyuid, publicId);
    }

    public int delPublicMsg(long msgId) {
        return publicMsgDao.delete(msgId);
    }

}
