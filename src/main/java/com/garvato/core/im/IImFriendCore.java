/*
 * Contract for friend data and friend requests: cached friend and non-friend info, folders,
 * add-friend verification policy (tactics, question, answer, score), remarks, channel info, online
 * status, blacklist, official accounts and say-hello users. Getters return values directly. Every
 * request method returns void except requestAllSayHelloUid, which returns a list. Several methods
 * take a Map<Long, String> context, and four others create, return or test such maps.
 */
package com.garvato.core.im;

import com.im.protocol.base.ImUserInfo;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IImFriendCore extends IBaseCore {
  /**
   * Read through getIsNeedReverify and written through setNeedReverify; the names differ by more
   * than the get/set prefix.
   */
  boolean getIsNeedReverify();

  void setNeedReverify(boolean is);

  Set<Long> getFriendUId();

  /**
   * 获取已优化的好友信息
   */
  ImFriendInfo getFriendInfo(long yyUId);

  /**
   * 获取最原始的好友的信息
   */
  ImFriendInfo getUnFriendInfo(long yyUId);

  void getUnFriendListFromDB();

  /**
   * 获取已优化的好友信息
   */
  List<ImFriendInfo> getFriendList();

  /**
   * 获取好友分组
   */
  Map<Integer, String> getFriendFolders();

  /**
   * Takes the same kind of context map as requestBaseUserInfo, and updateImUnFriendInfoCache has
   * the same signature for non-friends.
   */
  void updateImFriendInfoCache(List<ImFriendInfo> friendInfoList, Map<Long, String> context);

  //加好友策略相关设置
  void setAddBuddyNeedVerify();

  void setAddBuddyQuestionLimit(String queStr, String ansStr);

  void setAddBuddyScoreLimit(int level);

  void setAddBuddyRejectVerify();

  void deleteFriend(long removeUid);

  void requestDetailUserInfo(long uid);

  void requestChannel(List<Long> uids);

  void updateMyChannelInfo(long subTID, String subCNickStr, String summaryStr, String classIdStr);

  void requestRemarkList();

  void requestSingleRemark(long remarkUid);

  void updateMyRemark(long remarkUid, String remarkNickStr);

  void setQuestion(String questionStr);

  void setAnswer(String answerStr);

  void setScore(int score);

  void requestSearchBuddyByYYCode(long searchSubCId, String reasonStr, String searchPageNumStr);

  void requestBaseUserInfo(List<Long> elemIdlistss, Map<Long, String> context);

  void requestAddFriendStrategy(long vuid);

  void requestAddMeReqList();

  void setTactics(int tactics);

  /**
   * 请求增加好友
   */
  void requestAddBuddyVerify(long id, int appLoginSeqId, String message, String questionStr, String answerStr);

  /**
   * 请求增加好友
   */
  void requestAddBuddyVerify2(long uid, int appSeqId, String message, String question, String answer,boolean isSMSBind,String uheadimg);

  void requestMsgVerifyCa(long uid, String attachStr, Map<Integer, String> resultMap);

  void requestFriendOnlineStatus(List<Long> uids);

  void requestFriendList(boolean baseInfo, boolean dInfo);

  void requestSmsVerifyCode(int type);

  void handleAddMeReq(long uid, int appLoginSeqId, String question, String answer, String remarks, AddMeReqOperator op);

  void requestFriendsAddMeResultList();

  void requestPeerHandleMyAddFriendReq();

  void updateImUnFriendInfoCache(List<ImFriendInfo> friendInfoList, Map<Long, String> context);

  ImFriendInfo convertImUserDetailInfoToFriendInfo(ImUserInfo.ImUserDetailInfo infoMsg);

  void saveSayHelloUid(Long strangerUid);

  List<Long> getOfficialAccountUids();
  List<Long> getBlackList();

  boolean isOfficialAccount(long yyUid);

  boolean isSayHelloUser(long yyid);

  void batchSaveSayHelloUid(List<Long> newSayHelloUidList);

  List<Long> requestAllSayHelloUid();

  void queryChatRelationShip(List<Long> yyuidList);

  /**
   * Removal methods report a boolean, while batchSaveSayHelloUid returns nothing.
   */
  boolean batchRemoveSayHelloUid(List<Long> uidList);

  boolean removeSayHelloUid(Long otherUid);

  /**
   * 缓存后台返回策略
   */
  void setTwoAddFriendVerify(String question, String answer);

  /**
   * 策略 1:回答问题验证加好友，提交问题的答案
   */
  void requestAddBuddyByQuestion(long whoseIdWantYouToBeYourFriends, int appSeqId, String answer);

  /**
   * 策略 3:分值验证，提交分值
   */
  void requestAddBuddyByScoreVerify(long uid, String attach, String schAdId);

  /**
   * 添加好友策略
   */
  void getMyAddBuddyTactics();

  int getTactics();

  int getScore();

  String getQuestion();

    String getAnswer();

  enum AddMeReqOperator {
    Accept,
    NotAccept,
    Cancel;

    /**
     * Returns the declaration position: Accept 0, NotAccept 1, Cancel 2. Reordering or inserting
     * constants changes every value after the change.
     */
    public int getInt() {
      return ordinal();
    }
  }

  /**
   * getRequestFriendListBaseInfoContext pairs with isRequestFriendListBaseInfoContext, and
   * createUnFriendCoreContext pairs with isUnFriendCoreContext.
   */
  Map<Long, String> getRequestFriendListBaseInfoContext();

  boolean isRequestFriendListBaseInfoContext(Map<Long, String> context);

  boolean isUnFriendCoreContext(Map<Long, String> context);

  Map<Long, String> createUnFriendCoreContext();

  boolean isMyFriend(long uid);
}
