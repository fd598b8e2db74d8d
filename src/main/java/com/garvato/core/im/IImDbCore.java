/*
 * Contract for the local IM database, covering one-to-one and group messages, friend and group
 * lists, group read info, say-hello users, system and mine message lists, and max sequence
 * numbers. Every method returns void, so no query result comes back from the call itself. Most
 * group-message save, update and delete methods declare SQLException, as do both save1v1Msg
 * overloads, and callers must catch or rethrow it. Friend and group methods take a type argument
 * typed only as Object.
 */
package com.garvato.core.im;

import com.garvato.core.IBaseCore;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IImDbCore extends IBaseCore {
  /**
   * Takes whole MineMessageInfo entries rather than ids.
   */
  void batchDelete1v1AllMsgByList(List<MineMessageInfo> deleteList);

  /**
   * 好友相关数据插入
   */
  void saveFriendList(List<ImFriendInfo> imfirend, Object type);

  /**
   * updateFriendInfoList and updateUnFriendInfoList share a signature, so calling the wrong one
   * still compiles.
   */
  void updateFriendInfoList(List<ImFriendInfo> imfirend, Object type);

  void updateUnFriendInfoList(List<ImFriendInfo> imfirend, Object type);

  void updateFriendInfo(ImFriendInfo info, Object type);

  /** 群相关数据插入 */
  void saveGroupList(List<ImGroupInfo> data, Object type);

  void updateGroupInfoList(List<ImGroupInfo> data, Object type);

  void updateGroupInfo(ImGroupInfo info, Object type);

  /**
   * The receive mode is an ImGroupInfo.GroupMsgRcvMode enum, and the group is addressed by gid
   * plus prsId.
   */
  void updateGroupMsgRevMode(long gid, long prsId, ImGroupInfo.GroupMsgRcvMode rcvMode, Object type);

  /**
   * The message kind is a bare int, so the compiler cannot check its value.
   */
  void queryMaxSeq(int msgType);

  /** 保存至本地数据库 */
  void save1v1Msg(long yyuid, List<Im1v1MsgInfo> listOfflineMsg) throws SQLException;

  /**
   * Single-message overload of the list form above; both declare SQLException.
   */
  void save1v1Msg(long yyuid, Im1v1MsgInfo msgInfo) throws SQLException;

  /** 好友相关数据查询-----------------*/
  void queryFriendList(Object type);

  void getUnFriendListFromDB(Object type);

  void addFriend(ImFriendInfo info, Object type);

  /** 删除好友(单个) */
  void delFriend(long yyuid, Object type);

  /** 删除好友（多个） */
  void delFriendList(List<Long> uidList, Object type);

  /** 检测是否是好友关系 */
  void queryFriendInfo(long uid, Object type);

  /** 群相关数据查询-----------------*/
  void queryGroupList(Object type);

  void addGroupOrFolder(ImGroupInfo info, Object type);

  /**
   * 删除 部落（多个）/ 群
   */
  void delGroupOrFolderList(List<Long> uidList, Object type);

  /**
   * 删除 部落 / 群
   */
  void delGroupOrFolder(long gid, long prsId, Object type);

  /** 查询群/部落是否还在列表内 */
  void queryGroupInfo(int gid, int prsId, Object type);

  void batchSaveGroupMsgReadInfo(List<ImGroupMsgReadInfo> msgList);

  void saveGroupMsgReadInfo(ImGroupMsgReadInfo msgInfo);

  ///////////////////////////////
  void setMyUserId(long yyId);

  //保存用户消息至数据库
  void saveUserImMessages(long yyid, List<ImMessage> messages);
  //保存群消息至数据库
  void saveGroupImMessages(long gid, List<ImMessage> messages);

  //查询当前群的消息已读状态
  void queryGroupMsgReadInfo(long vid, long gid);

  void queryBuddyLastedReadedMsgSeq(long myId);

  void queryBuddyLatestNotDeleteMsgAndNotify(long myId);

  //获取没有查询过已读人数的群id集
  void queryNoGMsgReadInfoGids(Set<Long> gids);

  /**
   * This overload takes yyuid before groupUid, while the single-message saveGroupMsg takes groupId
   * before myId. All of these are long, so swapped arguments compile.
   */
  void saveGroupMsg(long yyuid, long groupUid, List<ImGroupMsgInfo> listGroupOfflineMsg) throws SQLException;

  //按照seq_id查找数据库中的1v1消息
  void queryFriendMsgBySeqID(long myId, long sid, String uid);
  //请求未删除的最后一条1v1消息
  void queryLastestNotDelete1v1Msg(long myuid);

  //保存群消息到数据库
  void saveGroupMsg(long groupId, long myId, ImGroupMsgInfo model) throws SQLException;
  /**
   * The only query method here that declares SQLException.
   */
  void queryLastedNotDeleteGroupMsg(long groupId, long myId) throws SQLException;
  void queryFirstUnreadGroupMsg(long groupId, long myId);
  void queryCountOfGroupUnreadMsg(long groupId, long myId, long seq);
  void queryGroupMsgByReadStatus(long groupId, long myId, int readStatus);
  /**
   * Takes a startSeq to endSeq range plus vid and gfid; the image variant below has the same
   * parameter list.
   */
  void queryHistoryGroupMsg(long gid, long vid, long startSeq, long endSeq, long gfid);
  void queryHistoryImageGroupMsg(long gid, long vid, long startSeq, long endSeq, long gfid);
  void updateGroupMsgReadedState(long groupId, long myId) throws SQLException;
  /**
   * Unlike updateGroupMsgReadedState, it takes a timestamp and a readed flag and declares no
   * SQLException.
   */
  void updateGroupMsgReadStateByTs(long groupId, long myId, long timestamp, boolean readed);
  void updateGroupMsgOnSendRes(ImGroupMsgInfo model) throws SQLException;
  void deleteGroupAllMsg(long groupId, long myId) throws SQLException;
  void deleteSendGroupMsg(long groupId, long myId, long folderId, long seq) throws SQLException;
  void query1v1UnreadMsg(long myId);
  void query1v1AllMsg(long myId);
  void query1v1FirstUnreadMsg(long from);
  void queryCountOf1v1UnreadMsg(long from, long myId);
  void query1v1ImageMsg(long uId, long lindex, long buddyId);
  void queryUnreadUsers();
  void queryUnreadFriendMsgSenderUidList();
  void queryAllSysMessageList();
  void delete1v1Msg(long from, Im1v1MsgInfo infoMsg);

  void update1v1MsgReaded(long from, long i, long maxSeqId);
  void updateAllMsgReaded(long friendId);
  void updateImageInfo(long from, Im1v1MsgInfo infoMsg);
  void updateSendedMsg(long from, long seq, long newSeq, long sendTime);
  /**
   * The state is a bare int here, while the one-to-one core's updateMsgState uses the MsgState
   * enum.
   */
  void updateSendedMsgSendedState(long from, long seq, int state);
  void delete1v1AllMsg(long subSid);
  void query1v1MsgByIndex(long myUid, long subSid, long lindex, long pageCount);

  void queryAllGroupMsgReadInfo();

  void deleteGroupMsg(ImGroupMsgInfo model) throws SQLException;

  void updateGroupMsgSendState(long groupId, long myId, long seq, int state) throws SQLException;

  void requestDeletePrivateMsgMessage();

  /**
   * Both maps are String-keyed with wildcard values, so neither keys nor value types are checked
   * by the compiler.
   */
  void updateGroupMsgInfo(long groupId, long myId, Map<String, ?> paramsW, Map<String, ?> paramsS) throws SQLException;
  void queryAllMineMessageList();
  void insertOrUpdatePrivateMessage(MineMessageInfo msgInfo);
  void batchSaveSayHelloUserInfoList(List<ImSayHelloUserInfo> imSayHelloUserInfoList);

  void queryImSayHelloUserInfoList();

  void batchDeleteSayHelloUserInfo(List<Long> uidList);
  /**
   * Takes a boxed Long, unlike most single-id methods here.
   */
  void deleteSayHelloUserInfo(Long subSid);
  void saveSayHelloUserInfo(ImSayHelloUserInfo imSayHelloUserInfo);
  void batchInsertOrUpdateSysMessage(List<SysMessageInfo> msgs);

  void save1v1MsgMaxSeq(MaxSeqInfo model);
  void batchInsertOrUpdateMineMessage(List<MineMessageInfo> msgList);

  void queryAllMineMessageUnReadCount();
  void deleteMineMessageById(long id);

  void deleteMineMessageBySenderId(long yyid);

  /**
   * The single form takes an id, while batchClearMineMessageUnReadCountByList takes whole entries.
   */
  void clearMineMessageUnReadCountById(long id);

  void createSysMessageListTableIfNeeded();

  void createMineMessageListTableIfNeeded();

  void batchClearMineMessageUnReadCountByList(List<MineMessageInfo> msgList);

  void batchDeleteMineMessageByList(List<MineMessageInfo> msgList);
  //系统消息未读状态更新
  void updateSysMessageStatus(long id, SysMessageInfo.SysMsgStatus status);

  void deleteSysMessageById(long id);
}
