package com.garvato.core.im;

import com.garvato.core.IBaseCore;

import java.util.List;

/**
 * 私聊协议
 */
public interface IIm1v1Core extends IBaseCore {
  /**
   * 发送消息
   *
   * @param topSid 目标用户的顶级频道号
   * @param msg    要发送的消息
   */
  @Deprecated
  void sendMsg(long topSid, String msg);

  /**
   * 发送图片消息
   *
   * @param topSid  对方的顶级频道id
   * @param msgInfo 待发送的消息
   */
  @Deprecated
  void sendImageMsg(long topSid, Im1v1MsgInfo msgInfo);

  /**
   * 保存图片消息到数据库
   *
   * @param seq       消息序列号
   * @param imagePath 图片文件在本地的路径
   * @return 返回保存好的消息
   */
  @Deprecated
  Im1v1MsgInfo saveImage(long seq, String imagePath);

  /**
   * 发送图片消息
   *
   * @param topSid   对方的顶级频道id
   * @param msgInfo  待发送的消息
   */
  void send1v1ImageMsg(long topSid, Im1v1MsgInfo msgInfo);

  /**
   * 保存并发送图片消息
   *
   * @param topSid    对方的顶级频道id
   * @param imagePath 图片文件在本地的路径
   * @return 待发送的消息
   */
  Im1v1MsgInfo send1v1ImageMsg(long topSid, String imagePath);

  /**
   * 保存并发送图片消息
   *
   * @param topSid      对方的顶级频道id
   * @param imagePaths  一组图片文件在本地的路径
   * @return 待发送的消息
   */
  List<Im1v1MsgInfo> send1v1ImageMsgList(long topSid, List<String> imagePaths);

  /**
   * 保存并发送图片消息
   *
   * @param topSid      对方的顶级频道id
   * @param imagePaths  一组图片文件在本地的路径
   * @param original    是否原图
   * @return 待发送的消息列表
   */
  List<Im1v1MsgInfo> send1v1ImageMsgList(long topSid, List<String> imagePaths, boolean original);

  /**
   * 发送图片消息
   *
   * @param topSid    对方的顶级频道id
   * @param imageInfo 图片消息
   * @param imagePath 图片在本地的路径
   */
  void send1v1ImageMsg(long topSid, Im1v1MsgInfo imageInfo, String imagePath);

  /**
   * 发送聊天消息给对方
   *
   * @param topSid 对方的顶级频道id
   * @param msg    待发送的消息
   * @return 待发送的消息
   */
  Im1v1MsgInfo send1v1Msg(long topSid, String msg);

  /**
   * @param topSid    对方的顶级频道id
   * @param msg       消息文本
   * @param extend    消息扩展类型。可以为0
   * @param isArchive 是否为缓存消息
   */
  Im1v1MsgInfo send1v1Msg(long topSid, String msg, int extend, boolean isArchive);

  /**
   * 上传并发送音频消息
   */
  void uploadAndSendVoiceMsg(long topSid, Im1v1MsgInfo voiceInfo);


  //开始录音
  Im1v1MsgInfo startRecord(long yyid);

  /**
   * Playback and recording calls take the same yyid and message pairing as startRecord;
   * completePlayVoice and isPlayingVoice take no message, so only one playback state is tracked by
   * signature.
   */
  void playVoice(long yyid, Im1v1MsgInfo imInfo);


  void stopPlayVoice(long yyid, Im1v1MsgInfo imInfo);


  void completePlayVoice();


  boolean isPlayingVoice();
  //结束录音
  void stopRecord(long yyid,boolean isImVoice);

  /**
   * 请求自己的yyid
   */
  void requestMyYYId();

  //重启频道
  void restartChannel();

  //关闭频道
  void closeChannel();

  /**
   * 获取消息列表
   */
  void queryUnreadMsg(long uid);

  /**
   * 设置当前正在对话的Im用户id
   *
   * @param subSid 正在对话的Im用户id
   */
  void setSubSid(long subSid);

  /**
   * 返回当前正在对话的Im用户id
   */
  long getSubSid();


  /**
   * Counterpart to setSubSid for the top channel id used as the send target.
   */
  void setTopSid(long topSid);

  long getTopSid();

  /**
   * 是否正在和对方对话
   */
  boolean isInChating(long uid);

  /**
   * 删除某消息
   *
   * @param newSeqId
   * @param newMsgInfo 要删除的消息
   */
  void deleteMsg(long newSeqId, Im1v1MsgInfo newMsgInfo);

  /**
   * 获取本地数据库最后一条消息
   */
  Im1v1MsgInfo getDBLastestMsg(long uid);

  /**
   *
   * @param from 自己的alias uid
   */
  void queryCountOf1v1UnreadMsgs(long from);

  /**
   * 更新对方uid的所有未读消息状态为已读
   *  @param friendId 对方的alias uid
   */
  void updateAllMsgReaded(long friendId);

  /**
   * 每次查询返回的对话消息数量
   *
   * @param yyid   自己的id
   * @param subUid 聊天对象Id
   * @param lindex 从第某条消息开始查询
   * @param count  每次返回的表数量
   */
  void queryMsg(long yyid, long subUid, long lindex, long count);

  /**
   * 删除与某个人的所有消息
   *
   * @param subSid 聊天对象Id
   */
  void deleteAllMsg(long subSid);

  /**
   * Persists a batch of messages under one sequence number.
   */
  void save1v1InfoMsg(long seq, List<Im1v1MsgInfo> listImMsg);

  /**
   * 批量删除列表消息中的所有消息
   */
  void batchDeleteAllMsg(List<MineMessageInfo> minfos);

  /**
   * 查询某聊天对象的第一条未读私聊消息
   *
   * @param from 聊天对象Id
   */
  void query1v1FirstUnreadMsg(long from);

  /**
   * 查找聊天界面下面所有图片的缩略图信息
   *
   * @param lindex  加载lindex条图片
   * @param buddyId 好友Id
   */
  void query1v1ImageMsgs(long uId, long lindex, long buddyId);

  /**
   * 确认消息是否已经发送成功
   */
  void confirmMsgState(long id, int appSeqid);

  /**
   * 更新某条消息的状态
   */
  void updateMsgState(long yyid, int appSeq, MsgState state);

  /**
   * 同步其他端的状态信息 用于确认消息状态
   */
  void syncMutipleDevicesMsgState(long uId);

  /**
   * 往服务器请求同步信息
   */
  void syncServerMsgState(long uId);

  /**
   * Cache keyed by both alias ids, the warning level and imageOverDay; getUserChatWarnLastShowTime
   * must be called with the same four values to find the stored time.
   */
  void updateUserChatWarnTipTimeLimitCache(long myAliasId, long buddyAliasId, int level, int imageOverDay, long currentTimeMillis);

  long getUserChatWarnLastShowTime(long myAliasId, long buddyAliasId, int level, int imageOverDay);
}
