/*
 * Declares the operations of the core that manages inbox messages: batch and single insert, update
 * and delete of MineMessageInfo and SysMessageInfo records, clearing and querying unread counts,
 * per-key message setting state, a map of WAP message URL values, a scroll flag and an unread
 * cache. Every request-prefixed method except requestUnReadCache returns void, so callers get no
 * result back from the call itself.
 */
package com.garvato.core.im;

import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;

public interface IImMineMessageCore extends IBaseCore {

    public void requestInsertOrUpdateMineMessage(List<MineMessageInfo> list);

    public void requestBatchInsertOrUpdateSysMessage(List<SysMessageInfo> list);

    public void requestDeleteMoreSysMessage(long[] ids);

    public void batchInsertFakeMineMessageInfo(List<MineMessageInfo> list);

    public void requestBatchDeleteMineMessageByList(List<MineMessageInfo> list);

    public void requestBatchClearMineMessageUnReadCountByList(List<MineMessageInfo> list);

    public void requestInsertOrUpdatePrivateMsg(MineMessageInfo mineMessageInfo);

    public void requestDeleteMineMessageById(long id);

    public void requestDeletePrivateMsgMessage();

    public void requestQueryAllMineMessageList();

    public void requestQueryAllMineMessageTipCount();

    public void requestQueryAllMineMessageUnReadCount();

    public void requestQueryAllSayHelloMessageList();

    public void requestClearMineMessageUnReadCountById(long id);

    public void requestDeleteMineMessageBySenderUid(long senderUid);

    public void requestDeleteSysMessage(long id);

    public void requestQueryAllSysMessageList();

    public void requestUserMsgSettingState(int type);

    public void requestUpdateCacheData(long uid, long value);

    public void requestUpdateMineMsgCount();

    public void requestWapMsgUrl(String pair);

    /**
     * Returns the whole String-to-Integer map, while the overload below returns a single int for
     * one key.
     */
    public Map<String, Integer> getWapMsgUrl();

    public int getWapMsgUrl(String pair);

    public void updateUserMsgSettingServerState(int opType, String msgKey, Boolean isOpen);

    public boolean getUserMsgSettingState(String msgKey);

    public void updateUserMsgSettingsCache(String msgKey, Boolean isOpe);

    public void setScroll(boolean isScroll);

    public boolean getScroll();

    public int requestUnReadCache();

    /**
     * Takes a list of message records and returns a List of Long uids.
     */
    public List<Long> checkUidIsNotInFriendCache(List<MineMessageInfo> list);

    public void requestWaitCheckBud2(long uid, int value, String nick, String createDate, String headUrl, byte type);
}
