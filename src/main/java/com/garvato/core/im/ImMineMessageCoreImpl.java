/*
 * Serves the mine-message screens. Most request methods pass straight to the IM database core,
 * whose replies come back as IImDbClient events: onQueryAllMineMessageList turns the conversation
 * list into the strong and weak unread counts of the message entrance, and
 * onQueryAllSysMessageList keeps the copy of system messages that requestUpdateCacheData edits.
 * Notice settings go to and come from the IM server through ImUser; the replies reach sdkHandler,
 * which fills the settings cache and tells IMineMessageClient listeners. Link verdicts come from
 * an HTTP query and are kept in wapMsgUrls.
 */
package com.garvato.core.im;

import android.os.Looper;

import com.im.outlet.ImModule;
import com.im.outlet.user.ImUser;
import com.yy.mobile.YYHandler;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.db.DbManager;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.NoticeHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mine-message core: the list of conversations and system messages kept in the IM database
 * (through IImDbCore), the unread counts of the message entrance, the user's message notice
 * settings (kept on the IM server, cached here and in NoticeHelper for the push receiver) and the
 * safety verdict of links shown in messages.
 */
public class ImMineMessageCoreImpl extends AbstractBaseCore implements IImMineMessageCore {

    private static final String TAG = "ImMineMessageCoreImpl";

    /** The notice settings; the server knows each by its index here plus one, 1 on and 0 off. */
    static final String[] MSG_SETTING_KEYS = {"CHAT_MSG_NOTICE_SETTING_SWITCH",
            "NOTICE_SHOW_CONTENT_SETTING_SWITCH", "SAY_HELLO_MSG_NOTICE_SETTING_SWITCH",
            "RECEIVE_SAY_HELLO_MSG_SETTING_SWITCH"};

    /** Link verdicts: 0 safe, 1 unknown, 2 dangerous. */
    static final int WAP_URL_UNKNOWN = 1;

    private final IImDbCore db;
    /**
     * Cache over NoticeHelper's stored values: a key is filled on its first read or on any update,
     * so later reads skip the stored copy.
     */
    private final Map<String, Boolean> msgSettings = new ConcurrentHashMap<String, Boolean>();
    /**
     * Verdict per link as the check server gave it; requestWapMsgUrl skips any link already in
     * this map.
     */
    private final Map<String, Integer> wapMsgUrls = new ConcurrentHashMap<String, Integer>();
    /**
     * The last system message list read without error, replaced whole rather than merged on each
     * successful read.
     */
    private List<SysMessageInfo> sysMessages = new ArrayList<SysMessageInfo>();
    private boolean isScroll;
    /**
     * Strong plus weak count from the last onQueryAllMineMessageList; 0 until a list arrives.
     */
    private int unReadCount;

    private final YYHandler sdkHandler = new YYHandler(Looper.getMainLooper()) {

        @MessageHandler(message = 42056)
        public void onImGetMyMsgNotifySettingsRes(int taskId, long uid, int resCode, Map<Integer, Byte> data) {
            MLog.info(TAG, "onImGetMyMsgNotifySettingsRes taskId=" + taskId + ", uid=" + uid + ", resCode=" + resCode + ", data=" + data);
            // Server keys start at 1, so key 1 maps to MSG_SETTING_KEYS[0] and key 4 to the last;
            // other keys and null values are skipped, and any nonzero byte counts as on.
            if (resCode == 0 && data != null) {
                for (Map.Entry<Integer, Byte> entry : data.entrySet()) {
                    int index = entry.getKey() - 1;
                    if (index >= 0 && index < MSG_SETTING_KEYS.length && entry.getValue() != null) {
                        updateUserMsgSettingsCache(MSG_SETTING_KEYS[index], entry.getValue() != 0);
                    }
                }
            }
            // Listeners get every setting, not only those in data, so keys the server left out
            // come from the cache or the stored value (on by default); on a failed resCode they
            // still get the current local state.
            Map<String, Boolean> settings = new HashMap<String, Boolean>();
            for (String key : MSG_SETTING_KEYS) {
                settings.put(key, getUserMsgSettingState(key));
            }
            notifyClients(IMineMessageClient.class, "onRequestUserMsgSettingState", taskId, uid, resCode, settings);
        }

        @MessageHandler(message = 42057)
        public void onImSetMyMsgNotifySettingsRes(int taskId, long uid, int resCode) {
            MLog.info(TAG, "onImSetMyMsgNotifySettingsRes taskId=" + taskId + ", uid=" + uid + ", resCode=" + resCode);
            notifyClients(IMineMessageClient.class, "onUpdateUserMsgSettingState", taskId, uid, resCode);
        }
    };

    /**
     * Registers for core events and adds sdkHandler to the IM module so the settings replies reach
     * it.
     */
    public ImMineMessageCoreImpl() {
        db = DbManager.getDb(IImDbCore.class);
        CoreManager.addClient(this);
        ImModule.addHandler(sdkHandler);
    }

    @Override
    public void requestInsertOrUpdateMineMessage(List<MineMessageInfo> list) {
        db.batchInsertOrUpdateMineMessage(list);
    }

    @Override
    public void requestBatchInsertOrUpdateSysMessage(List<SysMessageInfo> list) {
        db.batchInsertOrUpdateSysMessage(list);
    }

    @Override
    public void requestDeleteMoreSysMessage(long[] ids) {
        // A null array deletes nothing; each id is a separate delete call.
        if (ids != null) {
            for (long id : ids) {
                db.deleteSysMessageById(id);
            }
        }
    }

    @Override
    public void batchInsertFakeMineMessageInfo(List<MineMessageInfo> list) {
        // Placeholder rows get no unread count but status UNREAD, so onQueryAllMineMessageList
        // counts each once as weak, except say-hello and stranger rows, which add their count of
        // 0. A null list is still handed on.
        if (list != null) {
            for (MineMessageInfo info : list) {
                info.unReadCount = 0;
                info.status = MineMessageInfo.Status.UNREAD;
            }
        }
        db.batchInsertOrUpdateMineMessage(list);
    }

    @Override
    public void requestBatchDeleteMineMessageByList(List<MineMessageInfo> list) {
        db.batchDeleteMineMessageByList(list);
    }

    @Override
    public void requestBatchClearMineMessageUnReadCountByList(List<MineMessageInfo> list) {
        db.batchClearMineMessageUnReadCountByList(list);
    }

    @Override
    public void requestInsertOrUpdatePrivateMsg(MineMessageInfo mineMessageInfo) {
        db.insertOrUpdatePrivateMessage(mineMessageInfo);
    }

    @Override
    public void requestDeleteMineMessageById(long id) {
        db.deleteMineMessageById(id);
    }

    @Override
    public void requestDeletePrivateMsgMessage() {
        db.requestDeletePrivateMsgMessage();
    }

    /** The reply (onQueryAllMineMessageList) also brings the entrance counts up to date. */
    @Override
    public void requestQueryAllMineMessageList() {
        db.queryAllMineMessageList();
    }

    /**
     * The tip counts come from the same list query, through onQueryAllMineMessageList.
     */
    @Override
    public void requestQueryAllMineMessageTipCount() {
        db.queryAllMineMessageList();
    }

    @Override
    public void requestQueryAllMineMessageUnReadCount() {
        db.queryAllMineMessageUnReadCount();
    }

    /** The say-hello conversations are rows of the mine-message list. */
    @Override
    public void requestQueryAllSayHelloMessageList() {
        db.queryAllMineMessageList();
    }

    @Override
    public void requestClearMineMessageUnReadCountById(long id) {
        db.clearMineMessageUnReadCountById(id);
    }

    @Override
    public void requestDeleteMineMessageBySenderUid(long senderUid) {
        db.deleteMineMessageBySenderId(senderUid);
    }

    @Override
    public void requestDeleteSysMessage(long id) {
        db.deleteSysMessageById(id);
    }

    @Override
    public void requestQueryAllSysMessageList() {
        db.queryAllSysMessageList();
    }

    /** Asks the IM server for the user's notice settings; type goes as the task id of the reply. */
    @Override
    public void requestUserMsgSettingState(int type) {
        ImUser.getMyMsgNotifySettings(type);
    }

    /**
     * The group's join request (gid) from uid was approved: its system message is passed.
     */
    @Override
    public void requestUpdateCacheData(long gid, long uid) {
        // Walks the copy from the last system list read, so a message not yet read into
        // sysMessages is not updated; each match is changed both in the copy and in the database.
        for (SysMessageInfo info : sysMessages) {
            if (info.msgType == MineMsgType.AddReceiveGroup && info.senderGid == gid && info.senderUid == uid) {
                info.status = SysMessageInfo.SysMsgStatus.PASSED;
                db.updateSysMessageStatus(info.id, SysMessageInfo.SysMsgStatus.PASSED);
            }
        }
    }

    @Override
    public void requestUpdateMineMsgCount() {
        db.queryAllMineMessageList();
    }

    /** Asks the link check server whether the link is safe; getWapMsgUrl holds the verdict. */
    @Override
    public void requestWapMsgUrl(final String pair) {
        // A null link or one already answered is not asked again; a link whose reply has not come
        // is not in the map yet, so a second call before the reply sends a second query.
        if (pair == null || wapMsgUrls.containsKey(pair)) {
            return;
        }
        RequestParam param = CommonParamUtil.fillCommonParam();
        param.put("url", pair);
        RequestManager.instance().submitStringQueryRequest(UriProvider.IM_URL_ONLY_FLAG, param, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply without a result field counts as unknown (1); a reply that is not
                    // JSON stores nothing, so a later call asks again.
                    wapMsgUrls.put(pair, new JSONObject(response).optInt("result", WAP_URL_UNKNOWN));
                } catch (Exception e) {
                    MLog.error(TAG, "requestWapMsgUrl bad reply for " + pair, e);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Nothing is stored on failure, so getWapMsgUrl keeps reading the link as unknown
                // and it can be queried again.
                MLog.info(TAG, "requestWapMsgUrl error " + error);
            }
        });
    }

    @Override
    public Map<String, Integer> getWapMsgUrl() {
        // Returns the live map itself, so callers see verdicts that arrive later.
        return wapMsgUrls;
    }

    @Override
    public int getWapMsgUrl(String pair) {
        Integer verdict = wapMsgUrls.get(pair);
        // A link never checked or whose check failed reads as unknown: a new link gives 1 until a
        // reply stores 0 or 2.
        return verdict == null ? WAP_URL_UNKNOWN : verdict;
    }

    /** Sends one setting to the IM server; the reply comes as onUpdateUserMsgSettingState(opType, ...). */
    @Override
    public void updateUserMsgSettingServerState(int opType, String msgKey, Boolean isOpen) {
        // The key's index i goes out as i + 1, so NOTICE_SHOW_CONTENT_SETTING_SWITCH at index 1 is
        // sent as setting 2; a null isOpen is sent as 0. Only the server is changed here; the
        // local cache is left to updateUserMsgSettingsCache.
        for (int i = 0; i < MSG_SETTING_KEYS.length; i++) {
            if (MSG_SETTING_KEYS[i].equals(msgKey)) {
                Map<Integer, Byte> setting = new HashMap<Integer, Byte>();
                setting.put(i + 1, (byte) (Boolean.TRUE.equals(isOpen) ? 1 : 0));
                ImUser.setMyMsgNotifySettings(opType, setting);
                return;
            }
        }
        MLog.error(TAG, "updateUserMsgSettingServerState unknown key " + msgKey);
    }

    /** A setting never set is on. */
    @Override
    public boolean getUserMsgSettingState(String msgKey) {
        Boolean isOpen = msgSettings.get(msgKey);
        if (isOpen == null) {
            // NoticeHelper keeps the state as text and only the exact string "false" reads as off,
            // so a missing value or other text reads as on; the result is then cached.
            isOpen = !"false".equals(NoticeHelper.getMsgNoticeSetting(getContext(), msgKey));
            msgSettings.put(msgKey, isOpen);
        }
        return isOpen;
    }

    @Override
    public void updateUserMsgSettingsCache(String msgKey, Boolean isOpen) {
        // A null isOpen is stored as off, both in the map and as the text "false" that
        // getUserMsgSettingState reads back.
        msgSettings.put(msgKey, Boolean.TRUE.equals(isOpen));
        NoticeHelper.updateMsgNoticeSetting(getContext(), msgKey, String.valueOf(Boolean.TRUE.equals(isOpen)));
    }

    @Override
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public boolean getScroll() {
        return isScroll;
    }

    /** The unread count of the last mine-message list read. */
    @Override
    public int requestUnReadCache() {
        return unReadCount;
    }

    /** The senders of the chat rows who are not the user's friends. */
    @Override
    public List<Long> checkUidIsNotInFriendCache(List<MineMessageInfo> list) {
        // Only friend, stranger and say-hello rows are checked; a null list gives an empty list,
        // and a sender with several such rows is added once per row.
        List<Long> uids = new ArrayList<Long>();
        if (list != null) {
            IImFriendCore friendCore = CoreManager.getCore(IImFriendCore.class);
            for (MineMessageInfo info : list) {
                if ((info.msgType == MineMsgType.FriendMsg || info.msgType == MineMsgType.Stranger
                        || info.msgType == MineMsgType.SayHello) && !friendCore.isMyFriend(info.senderUid)) {
                    uids.add(info.senderUid);
                }
            }
        }
        return uids;
    }

    /**
     * A buddy request waiting for the user's check: kept as an unpassed add-friend system message
     * (value its check sum, type the kind of check, createDate as the server gave it).
     */
    @Override
    public void requestWaitCheckBud2(long uid, int value, String nick, String createDate, String headUrl, byte type) {
        SysMessageInfo info = new SysMessageInfo();
        info.msgType = MineMsgType.AddFriend;
        info.senderUid = uid;
        info.senderName = nick;
        info.senderPhotoUrl = headUrl;
        // sendTime is the local time of arrival, while the server's createDate is kept as text in
        // reserve1.
        info.sendTime = System.currentTimeMillis();
        info.status = SysMessageInfo.SysMsgStatus.UNPASS;
        info.inviteAddGroupCheckSum = value;
        info.inviteAddGroupType = type;
        info.reserve1 = createDate;
        List<SysMessageInfo> list = new ArrayList<SysMessageInfo>();
        list.add(info);
        // Stored through the same batch path as other system messages, as a one-row list.
        db.batchInsertOrUpdateSysMessage(list);
    }

    /**
     * The entrance counts from the list: unread chats and groups count (strong); say-hello and
     * stranger messages and rows marked unread without a count only light the dot (weak).
     */
    @CoreEvent(coreClientClass = IImDbClient.class)
    public void onQueryAllMineMessageList(List<MineMessageInfo> list, CoreError error) {
        // A null list leaves the counts and listeners untouched; the error argument is not looked
        // at.
        if (list == null) {
            return;
        }
        int strong = 0;
        int weak = 0;
        for (MineMessageInfo info : list) {
            // Example: a friend chat with 3 unread, a say-hello row with 2 and an UNREAD row with
            // count 0 give strong 3 and weak 2 + 1 = 3, so requestUnReadCache then returns 6.
            if (info.msgType == MineMsgType.SayHello || info.msgType == MineMsgType.Stranger) {
                weak += info.unReadCount;
            } else if (info.unReadCount > 0) {
                strong += info.unReadCount;
            } else if (info.status == MineMessageInfo.Status.UNREAD) {
                weak++;
            }
        }
        unReadCount = strong + weak;
        notifyClients(IMineMessageClient.class, "onNewUnreadMsgEntranceCount", strong, weak);
    }

    @CoreEvent(coreClientClass = IImDbClient.class)
    public void onQueryAllSysMessageList(List<SysMessageInfo> list, CoreError error) {
        // A failed read keeps the previous copy, so requestUpdateCacheData still works on the
        // older list.
        if (error == null && list != null) {
            sysMessages = new ArrayList<SysMessageInfo>(list);
        }
    }
}
