/*
 * Declares the callbacks for user-profile, buddy-list, friend-request, remark, presence, location
 * and block-list results as an abstract YYHandler. Every method is abstract and tagged by
 * @MessageHandler with a numeric message id, and the ids in this class are all distinct. A
 * concrete subclass supplies every method body and is built on a Looper that the constructor
 * passes unchanged to YYHandler. The class keeps no state of its own: each callback gets its data
 * as arguments, mostly a result or error code followed by ids and collections keyed by Long
 * values.
 */
package com.im.outlet.user;

import android.os.Looper;

import com.im.protocol.base.ImUserInfo;
import com.yy.mobile.YYHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Both the class and every callback are abstract, so a subclass that leaves any one method
 * unimplemented must stay abstract too.
 */
public abstract class ImUserHandler extends YYHandler {
	/**
	 * The Looper is handed straight to YYHandler, so any choice of thread or queue is made by
	 * whoever builds the subclass.
	 */
	public ImUserHandler(Looper looper) {
		super(looper);
	}
	
	// =============== 以下为IM 用户信息和好友状态相关的回调响应方法 ============ //
	@MessageHandler(message = 42001)
	public abstract void onGetUserDetailInfo(int errorCode, ImUserInfo.ImUserDetailInfo userDetailedInfo);
	
	/**
	 * 通知所有好友列表
	 *  
	 * @param cmccBuddys
	 * @param fixLineBuddys
	 * @param normalBuddys
	 * @param grouName
	 */
	@MessageHandler(message = 42006)
	public abstract void onGetBuddyListRes(ArrayList<Long> cmccBuddys, ArrayList<Long> fixLineBuddys, 
			Map<Integer, ImUserInfo.ImUserBuddys> normalBuddys, Map<Integer, String> grouName);
	
	/**
	 * onBatchGetUserBaseInfo
	 *         通过uid批量查询用户的基础资料及是否为网站用户
	 */
	@MessageHandler(message = 42003)
	public abstract void onBatchGetUserBaseInfo(int result,
			Map<Long, ImUserInfo.ImUserSimpleInfo> userInfoList,
			Map<Long, String> extdInfo);
	
	/**
	 * 搜索用户（方便添加好友）
	 */
	@MessageHandler(message = 42005)
	public abstract void onSearchBuddyRes(int errorCode, long verifyUid, int verifyType, byte isNetUser);
	
	/**
	 * Carries the peer's uid, a byte type and a reason string, with no result code, unlike most
	 * responses here.
	 */
	@MessageHandler(message = 42009)
	public abstract void onAddBuddyPeerRes(long buddyUid, byte buddyType, String reason);
	
	/**
	 * 好友状态改变通知
	 * 
	 * @param buddyUid
	 * @param OnlineStatus
	 */
	@MessageHandler(message = 42010)
	public abstract void onBuddyOnlineStatusChanged(long buddyUid, byte OnlineStatus);
	
	/**
	 * 非cmcc用户添加好友（对方需回答问题的回调）
	 * 
	 * @param buddyUid         被加uid
	 * @param buddyType        非cmcc用户
	 * @param result           返回结果（get/set）
	 * @param strErrorReason   （get/set不为0时）错误原因
	 */
	@MessageHandler(message = 42018)
	public abstract void onAddBuddyRes(ImUserInfo.ImUserSimpleInfo userSimpleInfo, int buddyUid, int buddyType, int result, String strErrorReason);
	
	/**
	 * 添加非cmcc好友（回答对方设置的问题的回调）
	 */
	@MessageHandler(message = 42017)
	public abstract void onAnswerByQuestionRes(long outUid, boolean isScuess);
	
	/**
	 * 用积分添加非cmcc用户（添加非cmcc用户需要积分）
	 */
	@MessageHandler(message = 42013)
	public abstract void onCheckScoreBeforeAddBuddyRes(long outUid, boolean isScuess,  int bindScore);
	
	/**
	 * 被加用户的无监控校验通知（被加好友的安全策略为无监控问题需答对）
	 * 
	 * @param buddyUid          要加的好友UId
	 */
	@MessageHandler(message = 42011)
	public abstract void onGetBuddyTacticsVerifyRes(long buddyUid,
			int verifyType, int buddyUserScore, String strAddBuddyQuestion,
			String strbuddyMd5Answer, String strAddBuddyGreetingWords);
	
	/**
	 * 被加用户的校验通知
	 * （好友的安全策略为blind_verify，不需要积分、不需要答问、answer_verify，需要答问、score_verify，需要积分）
	 * 
	 * @param verifyType        类型
	 * @param strAddBuddyQuestion string
	 */
	@MessageHandler(message = 42027)
	public abstract void onReqAddBuddyVerifyRes(int result, long uid, int verifyType, String strAddBuddyQuestion, String strMd5Answer, String strErrorReason, int bindScore);
	
	/**
	 * 根据积分策略添加非cmcc好友的结果通知（不需要积分的添加方式）
	 */
	@MessageHandler(message = 42012)
	public abstract void onReqAddBuddyByOpRes(long uid, boolean result);
	
	/**
	 * 用积分添加非cmcc用户的回调（只针对用积分添加非cmcc用户，cmcc不需要）
	 */
	@MessageHandler(message = 42015)
	public abstract void onReqAddBuddyByScoreRes(long outUid, boolean isScuess,  int buddyUserScore);
	
	/**
	 * 根据好友校验模式添加好友前的拆线通知
	 */
	@MessageHandler(message = 42014)
	public abstract void onReqAddBuddyByScoreVerifyRes(int result, long uid, String questionMsg, String answer);
	
	/**
	 * 根据无监控策略添加非cmcc好友的异步返回通知
	 */
	@MessageHandler(message = 42028)
	public abstract void onCheckAnswreBeforeAddBuddyRes(long buddyUid,
			boolean isNeedAnswer, int addBuddyEffectNum, String errorMsg, String questionAnswer);
	
	/**
	 * 非cmcc添加好友前,客户端发来有效性校验时，收到服务器的响应结果包
	 */
	@MessageHandler(message = 42029)
	public abstract void onReqAddBuddyByQuestionRes(long buddyUid, boolean isNeedAnswer,
			int addBuddyEffectNum, String errorMsg, String questionAnswer);
	
	/**
	 * Delivers one Imbuddyinfo object rather than a map or a list.
	 */
	@MessageHandler(message = 42025)
	public abstract void onBuddyInfoChanged(ImUserInfo.Imbuddyinfo buddyInfo);
	
	/**
	 * 查询好友的状态信息结果回包
	 */
	@MessageHandler(message = 42026)
	public abstract void onReqGetBuddyOnlineStatusRes(Map<Long, ImUserInfo.CliVersionStatus> statusMap);
	
	
	
	/**
	 * The result code comes last here, after the group id and the long friend id, whereas many
	 * other responses lead with it.
	 */
	@MessageHandler(message = 42024)
	public abstract void onDeleteBuddyRes(int reqGroId,  long reqFrientId, int  result);
	
	/**
	 * Folder creation passes the group id first and the result second, plus an error message
	 * string.
	 */
	@MessageHandler(message = 42022)
	public abstract void onAddFolderRes(int reqGroId, int  result, String  errMsg);
	
	/**
	 * The order is reversed from onAddFolderRes, with the result first and the group id second, so
	 * swapping the two int arguments still compiles.
	 */
	@MessageHandler(message = 42023)
	public abstract void onRemoveFolderRes(int result, int reqGroId);
	
	
	
	/**
	 * Pending entries arrive as ClientWaitCheckIterm items in an ArrayList, with no result code.
	 */
	@MessageHandler(message = 42020)
	public abstract void onGetAddMeReqListRes(ArrayList<ImUserInfo.ClientWaitCheckIterm> addMeCheckList);
	
	/**
	 * Only Long ids arrive here, with no per-id outcome attached.
	 */
	@MessageHandler(message = 42019)
	public abstract void onGetBuddiesAddMeResultlListRes(ArrayList<Long> addMeResultList);
	
	/**
	 * Takes an account id, a status, a tactic type and its words string, with no separate result
	 * field.
	 */
	@MessageHandler(message = 42008)
	public abstract void onGetBuddyCeLue(long accountId, int nStatus, int tacticesType, String tacticesWords);
	
	//IM服务器收到新的添加好友请求
	@MessageHandler(message = 42007)
	public abstract void onRecvAddMeReq(long accountId, String nick, String iconUrl, String strGreetingWords);
	
	
	
	/**
	 * ClientPeerActionIterm entries arrive in an ArrayList, with no result code.
	 */
	@MessageHandler(message = 42021)
	public abstract void onGetPeerHandleMyAddFriendReqRes(ArrayList<ImUserInfo.ClientPeerActionIterm> handleMyAddFriendActionList);
	
	
	
	/**
	 * First of four batch callbacks, with 42034, 42032 and 42035, that share one shape: a map of
	 * entries and a map of error strings, both keyed by Long, so a handler checks both maps for a
	 * given id.
	 */
	@MessageHandler(message = 42033)
	public abstract void onBuddySimpleInfoList(Map<Long, ImUserInfo.ImUserSimpleInfoIterm> buddyList, Map<Long, String> errorList);
	
	
	/**
	 * Same two-map shape as onBuddySimpleInfoList, with ImUserPhotoIterm values.
	 */
	@MessageHandler(message = 42034)
	public abstract void onBuddyPhotoInfoList(Map<Long, ImUserInfo.ImUserPhotoIterm> buddyList, Map<Long, String> errorList);
	
	/**
	 * Same two-map shape, but here the first map pairs a Long key with a Long value.
	 */
	@MessageHandler(message = 42032)
	public abstract void onBuddyImidList(Map<Long, Long> buddyList, Map<Long, String> errorList);
	
	
	/**
	 * Same two-map shape, with one Byte per Long key in the first map.
	 */
	@MessageHandler(message = 42035)
	public abstract void onBuddyOnlineStatusList(Map<Long, Byte> buddyList, Map<Long, String> errorList);
	
	
	/**
	 * channelAccount is a long, while videoPeerUid and the two channel fields all arrive as
	 * Strings.
	 */
	@MessageHandler(message = 42037)
	public abstract void onUpdateMyImPresenceForChannelRes(long channelAccount, String videoPeerUid, String channelPresence, String channelUrl);
	
	
	/**
	 * Adds the peer's account and nick to the channel fields that
	 * onUpdateMyImPresenceForChannelRes carries.
	 */
	@MessageHandler(message = 42039)
	public abstract void onBuddyChannelInfoUpdate(long channelAccount, long peerAccount, String peerNick, String peerPresence, String channelUrl);
	
	
	/**
	 * total is passed apart from the list, so nothing here ties it to the list's size.
	 */
	@MessageHandler(message = 42038)
	public abstract void onBuddyChannelList(int total, ArrayList<ImUserInfo.ImChannelDataIterm> buddyChannelList);
	
	/**
	 * Carries a result, an account, a command code and the remark text for one account.
	 */
	@MessageHandler(message = 42041)
	public abstract void onRemarkUpdate(int nRet, long account, int msgCmd, String remark);
	
	/**
	 * Takes the same Map<Long, String> type as onGetBuddyRemarkListByUids, so only the message id
	 * tells the two apart.
	 */
	@MessageHandler(message = 42040)
	public abstract void onBuddyRemarkList(Map<Long, String> remarkMap);
	
	@MessageHandler(message = 42042)
	public abstract void onGetBuddyRemarkListByUids(Map<Long, String> remarkMap);
	
	/**
	 * Its parameter list matches onGetMyAddBuddyTacticResponse exactly, so the two differ only by
	 * message id.
	 */
	@MessageHandler(message = 42043)
	public abstract void onSetAddBuddyTacticResponse(int nRet, int nSecurityType, String question, String answer, int score, boolean acceptNum);
	
	
	@MessageHandler(message = 42044)
	public abstract void onGetMyAddBuddyTacticResponse(int nRet, int nSecurityType, String question, String answer, int score, boolean acceptNum);
	
	@MessageHandler(message = 42045)
	public abstract void onGetMyImIdRes(long imid);
	
	// 短信验证码请求的结果
	@MessageHandler(message = 42046)
	public abstract void onImGetSmsVerifyCodeRes(int nRet, int nType);
	
	/**
	 * 设置消息免打扰状态
	 * @param nRet
	 * @param account
	 * @param nMsgCmd
	 */
	@MessageHandler(message = 42057)
	public abstract void onImSetMyMsgNotifySettingsRes(int nRet, long account, int nMsgCmd); 

	/**
	 * 查询消息免打扰状态
	 * @param nRet
	 * @param account
	 * @param nMsgCmd
	 * @param data
	 */
	@MessageHandler(message = 42056)
	public abstract void onImGetMyMsgNotifySettingsRes(int nRet, long account, int nMsgCmd, Map<Integer, Byte> data); 

	/**
	 * 查询在线状态
	 * @param nRet
	 */
	@MessageHandler(message = 42054)
	public abstract void onImGetUserLinkStateRes(int nRet, Map<Long, ImUserInfo.ImUserChannelInfo> channelMap, String extdData);
	
	/**
	 * 好友在线状态改变的回调
	 */
	@MessageHandler(message = 42055)
	public abstract void onImUserLinkStateNotify(Map<Long, ImUserInfo.ImUserChannelInfo> channelMap, String extdData);

	/**
	 * Locations arrive as a Collection, not a List, so no index order is part of the signature.
	 */
	@MessageHandler(message = 42053)
	public abstract void onImGetUserLocationRes(int nRet, Collection<ImUserInfo.ImUserLocationInfo> locationList);
	
	/**
	 * Adds a priority and a fence id to the location result shape of onImGetUserLocationRes.
	 */
	@MessageHandler(message = 42052)
	public abstract void onImGetNearbyUserRes(int nRet, int nPriority, int nFenceId, Collection<ImUserInfo.ImUserLocationInfo> locationList);
	
	@MessageHandler(message = 42051)
	public abstract void onImDeleteMyLocationRes(int nRet);
	
	/**
	 * An nSvcId argument appears in every callback from here to the end of the class.
	 */
	@MessageHandler(message = 42049)
	public abstract void onDelFromBackListNotify(long listDelBlackImId, int nSvcId);

	/**
	 * Answers for a single imid, with membership carried by the boolean apart from nRet.
	 */
	@MessageHandler(message = 42050)
	public abstract void onIsInBlackListRes(int nRet, int nSvcId, long imid, boolean bInBlackList);	
	
	/**
	 * Passes one long id and the service id, with no result code.
	 */
	@MessageHandler(message = 42036)
	public abstract void onMoveBuddyToBackListNotify(long blackListIds,int nSvcId) ;
	
	/**
	 * The ids come back as an ArrayList<Long>, along with the result and the service id.
	 */
	@MessageHandler(message = 42047)
	public abstract void onImGetBlackListBatchRes(int nRet, int nSvcId, ArrayList<Long> blackImIdsArrayList);
	
	/**
	 * Only the result and the service id come back, and no ids are echoed.
	 */
	@MessageHandler(message = 42048)
	public abstract void onImDelBlackListBatchRes(int nRet, int nSvcId) ;
	
	/**
	 * The batch check returns a Collection<Long> rather than one boolean per id.
	 */
	@MessageHandler(message = 42058)
	public abstract void onIsInBlackListBatchRes(int nRet, int nSvcId, Collection<Long> checkedList) ;
}
