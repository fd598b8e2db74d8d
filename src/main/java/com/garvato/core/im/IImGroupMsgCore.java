/*
 * Contract for group chat messages: sending text and image messages, unread counts, history and
 * history images, reporting read info, deleting, and entering or leaving a group folder.
 * enterImGroupFolder, exitImGroupFolder and isInGroupChating all take the same gid and fid pair.
 */
package com.garvato.core.im;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface IImGroupMsgCore extends IBaseCore {

  /** 查询群未读消息数 */
  void queryGroupMsgUnreadCount(long vid, long gid);

  /**
   * Takes a startsSeq to endseq range with vid and gfid; queryHistoryImageMsgList has the same
   * shape.
   */
  void queryHistoryMsgList(long gid, long vid, long startsSeq, long endseq, long gfid);

  /**
   * 发送群聊消息
   */
  ImGroupMsgInfo sendGrpChatMsg(long gid, long fid, String msg, String sign);

  /**
   * 发送消息
   */
  ImGroupMsgInfo sendGrpChatMsg(ImGroupMsgInfo msgModel);

  /**
   * 发送图片消息
   */
  List<ImGroupMsgInfo> sendGroupImageMsgList(long gid, long fid, String msgSign, List<String> picPathList);

  /**
   * 拉取历史图片消息
   */
  void queryHistoryImageMsgList(long gid, long vid, long startSeq, long immg_finish_seq, long gfid);

  void queryFirstUnreadGroupMsg(long gid, long tid);

  void enterImGroupFolder(long gid, long fid);

  boolean isInGroupChating(long gid, long fid);

  void exitImGroupFolder(long gid, long fid);

  /**
   * 上报群消息已读信息
   */
  void upLoadGChatMsgReadInfo(List<ImGroupMsgReadInfo> msgList);

  /**
   * Takes the whole message model, whereas deleteGroupAllMsg takes gid and vid.
   */
  void deleteGroupMsg(ImGroupMsgInfo msgInfo);

  /** 发送图片消息 */
  @Deprecated
  ImGroupMsgInfo sendImageMsg(ImGroupMsgInfo msgModel);

  /** 保存图片消息 */
  @Deprecated
  ImGroupMsgInfo saveImage(long gid, long vid, String imagePath, String sign);

  /** 发送图片消息 */
  ImGroupMsgInfo sendGroupImageMsg(ImGroupMsgInfo msgModel, String imagePath);

  /** 保存并发送群图片消息 */
  ImGroupMsgInfo sendGroupImageMsg(long fromUid, long tid, String imagePath, String sign);

  /** 保存并发送群图片消息，在频道内发言 */
  ImGroupMsgInfo sendGroupImageMsg(long fid, long tid, String imagePath, String sign, long channelId);

  void deleteGroupAllMsg(long gid, long vid);

}
