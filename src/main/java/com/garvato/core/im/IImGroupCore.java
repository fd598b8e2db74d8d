/*
 * Contract for IM groups and their folders: cached group lookups, accepting or rejecting join
 * invitations from friends or channels, quitting, join requests, base and detail info requests,
 * and per-group message receive mode. Groups are mostly addressed by a gid plus a folder id (prsId
 * or fid), and several lookups use an alias id instead.
 */
package com.garvato.core.im;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface IImGroupCore extends IBaseCore {

  /**
   * Six invitation kinds, split between channel, code and friend sources and between group and
   * folder targets.
   */
  enum InvitationType {
    Inv_Channel_To_Group,
    Inv_Code_To_Folder,     //根据邀请码的方式加入文件夹
    Inv_Code_To_Group, 
    Inv_To_Folder,          //邀请好友加入文件夹
    Inv_to_Group,           //邀请好友加入群
    Inv_Unknown;            //未知类型
  }

  /**
   * 通过gid获取群信息(已优化)
   */
  ImGroupInfo getGroupInfo(long gid, long modifyTime);

  /**
   * 通过 id 获取群信息（群 或 子文件夹）
   */
  ImGroupInfo getMyGroupInfoByAliasId(long id);

  /**
   * 从本地获取群列表
   */
  List<ImGroupInfo> getGroupList();

  /**
   * 加入新群或新群文件夹，或者加入频道文件夹
   */
  void acceptJoinGroupOrFolderInvitation(final long gid, final long prsId, long sendTid, int originGid, int status);

  //接受频道邀请加入群/文件夹
  void acceptJoinGroupInvitationFromChannel(long sendTid, long jgid, int status);

  /**
   * 拒绝加入群或文件夹邀请
   */
  void rejectJoinGroupOrFolderInvitation(long gid, long prsId, long sendyid, String reasonStr, int is_client_reject);

  //拒绝频道邀请加入群
  void rejectJoinGroupInvitationFromChannel(long sendyid, long jgid, String reason);

  void acceptapproveJoinGroupRequest(long jgid, long applyUid);
  /**
   *  退出群聊或部落                                                           *
   */
  void quitGroupOrFolder(long groupId, long folderId);

  void requestGroupList(boolean baseInfo, boolean detailInfo);

  boolean isMyGroupOrFolder(long groupId, long folderId);

  ImGroupInfo getGroupInfoByAliasId(long groupId);

  void requestJoinGroup(int topSid, String attachInfo);

  void requestBaseGroupInfo(List<Long> gidlist);

  void requestBaseFolderInfo(long gid, List<Long> fidlist);

  void requestDetailGroupInfo(List<Long> glidlist);

  void requestDetailFolderInfo(long gid, List<Long> fidlist);

  void requestGroupByGroupAliasId(long id);

  /**
   * Uses the same ImGroupInfo.GroupMsgRcvMode enum as IImDbCore.updateGroupMsgRevMode.
   */
  void setGroupMessageReceiveMode(long gid, long prsId, ImGroupInfo.GroupMsgRcvMode rev_modeint);

  /**
   * Returns an int rather than a boolean, so callers compare against values the implementation
   * defines.
   */
  int isGroupOrFolder(long gId, long fId);

  long getGroupId(long id);

}
