/*
 * Integer message ids that name events passed up to the app, grouped by area into nested static
 * classes that contain no logic. Each id is a compile-time constant, so callers can use it as a
 * switch case label, and javac inlines the value into the calling class, which means changing a
 * value requires those callers to be recompiled. The groups use separate ranges: login ids are
 * 30001 to 30007, the channel class covers 41001 to 45001, and reporting uses 50001.
 */
package com.im.mobile;

/**
 * Serves only as a namespace. It declares no fields or methods of its own, and ids are reached
 * through it, for example as ImMessage.ImLoginMessage.onImLogin.
 */
public class ImMessage {

	/**
	 * The login ids fill 30001 to 30007 with no gaps, but they are not declared in value order:
	 * logout is 30004 yet appears second. The next free value is 30008. These ids differ from the
	 * small type codes such as 1, 2 and 8 that ImLoginEventHandler keys its table on, so the two
	 * sets cannot be used in place of each other.
	 */
	public static class ImLoginMessage {

		// 登录模块
		public static final int onImLogin = 30001;

		// 登出
		public static final int onImLogout = 30004;

		// 用户在线状态改变
		public static final int onImOnlineStateChange = 30002;

		// 同步服务器时间
		public static final int onImSyncServerTime = 30003;

		// 上报手机日志
		public static final int onImUploadLogReq = 30005;

		// 向上层抛出后台下发的gtoken
		public static final int onImReportGMsgToken = 30006;

		// 上报手机日志返回码
		public static final int onImUploadLogReq2 = 30007;

	}

	/**
	 * This class spans several ranges: 41001 to 41031 for chat messages, 42001 to 42058 for user
	 * and buddy results, 43001 to 43098 for groups and folders, 44001 for system messages and
	 * 45001 for phone photos. Each range is contiguous, but the declarations are not in value
	 * order. For example, 43014 comes before 43013 and 43012, and 43077 is declared after 43098.
	 * To find a free value, check the numbers rather than the last line of a block. Going by the
	 * existing comments, names ending in Res mark replies to a request, while Notify and Broc mark
	 * notifications and broadcasts.
	 */
	public static class ImChannelMessage {

		// 获取用户信息成功
		public static final int onImUserInfoSucceeded = 42001;

		// 获取用户信息失败
		public static final int onImUserInfoFailed = 42002;

		// 获取多个用户信息成功
		public static final int onImBatchUserBaseInfoSucceeded = 42003;

		// 获取多个用户信息失败
		public static final int onImBatchUserBaseInfoFailed = 42004;

		// 搜索好友的返回
		public static final int onImSearchBuddyRes = 42005;

		// 获取好友列表的回调
		public static final int onImGetBuddyListRes = 42006;

		// 有人请求加好友
		public static final int onImAddMeReq = 42007;

		// 获取好友的策略的回调接口
		public static final int onImGetBuddyCeLueRes = 42008;

		// 请求添加友元的返回
		public static final int onImAddBuddyPeerRes = 42009;

		// 好友在线状态变化
		public static final int onImBuddyOnlineStatusChanged = 42010;

		// 获取对应的Buddy上的验证方式
		public static final int onImGetBuddyTacticsVerifyRes = 42011;

		// 通过操作的方式加对方
		public static final int onImReqAddBuddyByOpRes = 42012;

		// 验证分数
		public static final int onImCheckScoreBeforeAddBuddyRes = 42013;

		// 添加验证的返回
		public static final int onImReqAddBuddyByScoreVerifyRes = 42014;

		// 通过分数方式加好友的返回
		public static final int onImReqAddBuddyByScoreRes = 42015;

		// 搜索好友的返回（第二版）
		public static final int onImSearchBuddyResVer2 = 42016;

		// 答题验证的返回
		public static final int onImAnswerByQuestionRes = 42017;

		// 添加好友
		public static final int onImAddBuddyRes = 42018;

		// 获取加我为好友的结果列表
		public static final int onImGetBuddiesAddMeResultlListRes = 42019;

		// 获取请求加我为好友的列表
		public static final int onImGetAddMeReqListRes = 42020;

		// 得到对方处理我添加申请的结果
		public static final int onImGetPeerHandleMyAddFriendReqRes = 42021;

		// 增加分组
		public static final int onImAddFolderRes = 42022;

		// 删除分组
		public static final int onImRemoveFolderRes = 42023;

		// 删除友元
		public static final int onImDeleteBuddyRes = 42024;

		// 通知友元信息更新
		public static final int onImBuddyInfoChanged = 42025;

		// 批量请求用户在线状态
		public static final int onImReqGetBuddyOnlineStatusRes = 42026;

		// 加某个人的时候通过VerifyInfo的方式
		public static final int onImReqAddBuddyVerifyRes = 42027;

		// 加好友前校验答案的返回
		public static final int onImCheckAnswreBeforeAddBuddyRes = 42028;

		// 通过答题方式加好友的返回
		public static final int onImReqAddBuddyByQuestionRes = 42029;

		// 通过积分方式加好友的返回
		public static final int onImReqAddBuddyByJiFenRes = 42030;

		// 多端登录同步已读和读到哪一条，以便更新未读消息数
		public static final int onImMutualLoginSyncReadInfo = 42031;

		// 获取好友ImId返回
		public static final int onImBuddyImidList = 42032;

		// 获取好友信息返回
		public static final int onImBuddySimpleInfoList = 42033;

		// 获取好友头像返回
		public static final int onImBuddyPhotoInfoList = 42034;

		// 获取好友在线状态返回
		public static final int onImBussyOnlineStatusList = 42035;

		// 通知友元移动黑名单
		public static final int onImMoveBuddyToBackListNotify = 42036;

		// 更新用户在当前频道的IM状态
		public static final int onImUpdateMyImPresenceForGameChannelRes = 42037;

		// 获取关注用户在某一频道的在线状态
		public static final int onImBuddyChannelList = 42038;

		// 通知用户关注的在某频道的在线状态
		public static final int onImBuddyChannelInfoUpdate = 42039;

		// 获取某个人的备注名
		public static final int onImBuddyRemarkList = 42040;

		// 通知备注名更新
		public static final int onImRemarkUpdate = 42041;

		// 通过uid获取备注名
		public static final int onImBuddyRemarkListByUids = 42042;

		// 设置加人策略
		public static final int onImSetAddBuddyTacticRes = 42043;

		// 获取用户的加人策略
		public static final int onImGetAddBuddyTacticRes = 42044;

		// 获取我的ImId
		public static final int onImGetMyImIdRes = 42045;

		// 获取短信验证码
		public static final int onImGetSmsVerifyCodeRes = 42046;

		// 获取黑名单列表
		public static final int onImGetBlackListBatchRes = 42047;

		// 批量删除黑名单
		public static final int onImDelBlackListBatchRes = 42048;

		// 通知用户被移出某人的黑名单
		public static final int onImDelFromBackListNotify = 42049;

		// 是否在某人的黑名单中
		public static final int onImIsInBlackListRes = 42050;

		// 删除我的地理位置
		public static final int onImDeleteMyLocationRes = 42051;

		// 附近的人
		public static final int onImGetNearbyUserRes = 42052;

		// 获取某人的地理位置
		public static final int onImGetUserLocationRes = 42053;

		// 获取用户的IM状态
		public static final int onImGetUserLinkStateRes = 42054;

		// 通知用户的IM状态
		public static final int onImUserLinkStateNotify = 42055;

		// 获取消息提示设置
		public static final int onImGetMyMsgNotifySettingsRes = 42056;

		// 设置消息提示
		public static final int onImSetMyMsgNotifySettingsRes = 42057;

		// 是否在某人黑名单中，批量获取
		public static final int onImIsInBlackListBatchRes = 42058;

		// 获取群属性
		public static final int onImGetGroupPropertyRes = 43001;

		// 加入群或文件夹的返回
		public static final int onImJoinGroupOrFolderRes = 43002;

		// 设置群消息接收模式的返回
		public static final int onImSetGrpMsgRcvModeRes = 43003;

		// 同步群列表的返回
		public static final int onImSyncGroupListRes = 43004;

		// 获取文件夹的详细信息
		public static final int onImGetFolderPropertyRes = 43005;

		// 获取群的简单信息
		public static final int onImGetGroupSimplePropertyRes = 43006;

		// 获取文件夹的简单信息
		public static final int onImGetFolderSimplePropertyRes = 43007;

		// 通过群号获取群
		public static final int onImGetGroupByAlaisIdRes = 43008;

		// 踢出群或文件夹成员的通知
		public static final int onImKickGrpOrFldMemberNotify = 43009;

		// 群被解散
		public static final int onImDismissGrp = 43010;

		// 拒绝用户加群
		public static final int onImRejectUserJoinGrpOrFld = 43011;

		// 加群验证的通知
		public static final int onImJoinGroupWithVerifyNotifyRes = 43014;

		// 退出群或文件夹的通知
		public static final int onImQuitGroupOrFolderNotify = 43013;

		// 文件夹被解散
		public static final int onImDismissFld = 43012;

		// 在群或文件夹中被禁言
		public static final int onImGrpFldBanMe = 43015;

		// 在群或文件夹中被解除禁言
		public static final int onImGrpFldUnbanMe = 43016;

		// 拉取群组网络请求失败或超时
		public static final int onImGetGroupListTimeout = 43017;

		// 获取群列表中的群的信息成功回调
		public static final int onImAddGrpListRes = 43018;

		// 获取我加入的群的别名
		public static final int onImGetGroupAliasRes = 43019;

		// 获取群logo的回调函数
		public static final int onImGetGroupLogoUrlRes = 43020;

		// 获取群和文件夹的信息补充推送(界面用的信息已经存在,要显示某字段需要补充)
		public static final int onImNewGroupDetialPropsRes = 43021;

		/**
		 * Takes the value right after 43021, whose comment covers the supplementary property
		 * pushes for both groups and folders.
		 */
		public static final int onImNewFolderSimplePropsRes = 43022;

		// 有新的群加入
		public static final int onImNewGroupNotify = 43023;

		// 有新的文件夹加入
		public static final int onImNewGroupFolderBroc = 43024;

		// 新文件夹通知
		public static final int onImNotifyNewFolder = 43025;

		// 群主邀请加入
		public static final int onImInviteUserToGroupOrFolder = 43026;

		// 接受邀请加入群或者文件夹
		public static final int onImAcceptedInvitationToGroupOrFolderNotify = 43027;

		// 群主添加新用户响应
		public static final int onImAddNewUserToGroupOrFolder = 43028;

		// 群或文件夹禁言列表通知
		public static final int onImGetGrpFldChatBanListNotify = 43029;

		// 收到加群请求
		public static final int onImJoinGroupRequest = 43030;

		// 收到加入文件夹请求
		public static final int onImJoinFolderRequest = 43031;

		// 从频道邀请入群
		public static final int onImInviteToGroupFromChannel = 43032;

		// 接受从频道邀请入群的通知
		public static final int onImAcceptedInvitationToGroupFromChannelNotify = 43033;

		/**
		 * 设置群别名
		 */
		public static final int onImSetGroupAliasRes = 43034;

		/**
		 * The Res suffix marks this as a reply, whereas 43036 below is the notification of a
		 * property change. The two are separate ids, so handling one does not cover the other.
		 */
		public static final int onImUpdateGroupPropsRes = 43035;
		// 群属性变更通知
		public static final int onImNotifyGroupPropsChange = 43036;

		/**
		 * 设置群成员信息的返回
		 */
		public static final int onImSetGMemberInfoRes = 43037;

		/**
		 * 群成员信息变更通知
		 * 
		 * */
		public static final int onImGMemberInfoChange = 43038;

		/**
		 * 获取群成员的详细信息
		 */
		public static final int onImGetDetailGMemberInfo = 43039;

		/**
		 * 创建讨论组后的回调通知
		 */
		public static final int onImNewDiscussionGroupNotify = 43040;

		/**
		 * 讨论组增加成员的通知
		 */
		public static final int onImInviteJoinDiscussionGroupNotify = 43041;

		/**
		 * 退出讨论组；包含自己和其他人
		 */
		public static final int onImQuitDiscussionGroupNotify = 43042;

		/**
		 * 添加群管理员
		 */
		public static final int onImAddGrpOrFldAdminRes = 43043;

		/**
		 * 新增管理员通知
		 */
		public static final int onImAddGrpOrFldAdminNotify = 43044;

		/**
		 * 撤销群管理员
		 */
		public static final int onImRevokeGrpOrFldAdminRes = 43045;

		/**
		 * 撤销管理员通知
		 */
		public static final int onImRevokeGrpOrFldAdminNotify = 43046;

		/**
		 * From 43047 to 43049 the ids continue the admin series that ends at 43046, ahead of the
		 * bind-info query at 43050.
		 */
		public static final int onImGetGrpOrFldRoleListRes = 43047;

		/**
		 * Reply id for kicking a user from an ordinary group or folder. The app-group counterpart
		 * is 43066.
		 */
		public static final int onImKickUserOutOfGrpOrFldRes = 43048;

		/**
		 * Its reply pairs with the bind-info query at 43050, which comes right after it.
		 */
		public static final int onImBindGroupWithChannelRes = 43049;

		/**
		 * 获取绑定群组信息
		 */
		public static final int onImGetGroupBindWithChannelInfoRes = 43050;

		/**
		 * 获取群成员分页信息
		 */
		public static final int onImGetGroupMemberPagesRes = 43051;

		/***
		 * 翻页获取群成员
		 */
		public static final int onImGetGroupPageMembersRes = 43052;

		/**
		 * 获取同步到频道的统计信息
		 */
		public static final int onImGetImportChannelTimesRes = 43053;

		/**
		 * 开始同步群到频道的成功返回
		 */
		public static final int onImImportChannelRes = 43054;

		/**
		 * 开始同步群到频道的广播通知
		 */
		public static final int onImImportChannelBroc = 43055;

		/**
		 * 邀请加入群或文件夹的返回
		 */
		public static final int onImInviteJoinGrpOrFldRes = 43056;

		/**
		 * 拒绝用户的加入某个群的请求
		 */
		public static final int onImRejectUserJoinGrpOrFldRes = 43057;

		/**
		 * 有新的应用群加入
		 */
		public static final int onImNewAppGroupNotify = 43058;

		/**
		 * 收到加入到一个组的请求
		 */
		public static final int onImJoinAppGroupRequest = 43059;

		/**
		 * 加入应用群或文件夹的返回
		 */
		public static final int onImJoinAppGroupOrFolderRes = 43060;

		/**
		 * 管理员同意加入分组服务返回成功
		 */
		public static final int onImAddNewUserToAppGroupOrFolder = 43061;

		/**
		 * 管理员拒绝某人加入应用群组或群组文件夹的返回
		 */
		public static final int onImRejectUserJoinAppGrpOrFldRes = 43062;

		/**
		 * 管理员拒绝某人加入应用群组或文件夹
		 */
		public static final int onImRejectUserJoinAppGrpOrFld = 43063;

		/**
		 * 管理员同意加入应用群组或群文件夹
		 */
		public static final int onImAcceptedInvitationToAppGroupOrFolderNotify = 43064;

		/**
		 * 接受从频道邀请加入应用群的通知
		 */
		public static final int onImAcceptedInvitationToAppGroupFromChannelNotify = 43065;

		/**
		 * 踢某人出应用群组返回
		 */
		public static final int onImKickUserOutOfAppGrpOrFldRes = 43066;

		/**
		 * 踢某人出应用群组或文件夹时的广播
		 */
		public static final int onImKickAppGrpOrFldMemberNotify = 43067;

		/**
		 * 邀请加入应用群或文件夹的返回
		 */
		public static final int onImInviteJoinAppGrpOrFldRes = 43068;

		/**
		 * 邀请用户加入应用群或文件夹
		 */
		public static final int onImInviteUserToAppGroupOrFolder = 43069;

		/**
		 * 从频道邀请加入应用群
		 */
		public static final int onImInviteToAppGroupFromChannel = 43070;

		/**
		 * 广播内容应用群已退出
		 */
		public static final int onImQuitAppGroupOrFolderNotify = 43071;

		/**
		 * 拒绝用户加群的广播
		 */
		public static final int onImRejectUserJoinGrpOrFldBroc = 43072;

		/**
		 * 拒绝加入分组的广播
		 */
		public static final int onImRejectUserJoinAppGrpOrFldBroc = 43073;

		/**
		 * 同步应用群列表的返回
		 */
		public static final int onImSyncAppGroupListRes = 43074;

		/**
		 * 拉取应用群列表超时
		 */
		public static final int onImGetAppGroupListTimeout = 43075;

		/**
		 * 管理员变更群logo的信息的回调
		 */
		public static final int onImGroupLogoUrlUpdated = 43076;

		/**
		 * 添加应用群管理员
		 */
		public static final int onImAddAppGrpOrFldAdminRes = 43078;

		/**
		 * 新增管理员通知
		 */
		public static final int onImAddAppGrpOrFldAdminNotify = 43079;

		/**
		 * 撤销群管理员
		 */
		public static final int onImRevokeAppGrpOrFldAdminRes = 43080;

		/**
		 * 撤销管理员通知
		 */
		public static final int onImRevokeAppGrpOrFldAdminNotify = 43081;

		/**
		 * 有新的应用私有群加入
		 */
		public static final int onImNewAppPrivateGroupNotify = 43082;

		/**
		 * 退出应用私有群的通知
		 */
		public static final int onImQuitAppPrivateGroupNotify = 43083;

		/**
		 * 邀请加入应用私有群的通知
		 */
		public static final int onImInviteToAppPrivateGroupNotify = 43084;

		/**
		 * 推送应用的群信息列表
		 */
		public static final int onImSyncAppPrivateGroupListRes = 43085;

		/**
		 * 被踢出应用私有群的通知
		 */
		public static final int onImKickUserOutOfAppPrivateGroupNotify = 43086;

		/**
		 * 获取到某个高级群里面的分组的信息
		 */
		public static final int onImGetGroupFoldersRes = 43087;

		/**
		 * 复制群文件夹成员的通知
		 */
		public static final int onImCopyGroupFolderMembersNotify = 43088;

		/**
		 * 设置应用群群管理员返回
		 */
		public static final int onImAddAppGrpOrFldAdminBatchRes = 43089;

		/**
		 * 取消应用群管理员返回
		 */
		public static final int onImRevokeAppGrpOrFldAdminBatchRes = 43090;

		/**
		 * 拉人入群的返回
		 */
		public static final int onImPullJoinAppGrpOrFldRes = 43091;

		/***
		 * 邀请拉人的广播
		 */
		public static final int onImPullJoinAppGrpOrFldBroc = 43092;

		/**
		 * 邀请拉人入群的广播给群管理员
		 */
		public static final int onImPullJoinAppGrpOrFldRequestToAdmin = 43093;

		/**
		 * 批准拉人入群的返回
		 */
		public static final int onImApprovePullJoinAppGrpOrFldRes = 43094;

		/***
		 * 拒绝拉人入群的返回
		 */
		public static final int onImRejectPullJoinAppGrpOrFldRes = 43095;

		/**
		 * 拒绝拉人入群的广播
		 */
		public static final int onImRejectPullJoinAppGrpOrFldBroc = 43096;

		/**
		 * 收到加入应用文件夹的请求
		 */
		public static final int onImJoinAppFolderRequest = 43097;

		/**
		 * 应用文件夹被解散
		 */
		public static final int onImDismissAppFld = 43098;

		/**
		 * 应用群被解散
		 */
		public static final int onImDismissAppGrp = 43077;

		// 文本消息
		public static final int onImChatText = 41001;

		// 发送聊天消息返回
		public static final int onImSendChatMsgRes = 41007;

		// 单聊消息
		public static final int onImChatMsg = 41009;

		// 收到群消息
		public static final int onImRecvGChatMsg = 41006;

		// 离线消息，逐条告知，可能多条
		public static final int onOfflineMsg = 41002;

		// 多端登录同步的群消息
		public static final int onImGetGChatMutalLoginSyncMsg = 41003;

		// 发送群消息的返回
		public static final int onImSendGChatMsgRes = 41004;

		// 发送群消息超时
		public static final int onImSendGChatMsgTimeout = 41005;

		// 获取所有群消息的已读数
		public static final int onImGetAllGroupMsgReadCntRes = 41015;

		// 群聊消息鉴权的返回
		public static final int onImGChatMsgAuthRes = 41016;

		// 被禁止聊天
		public static final int onImGChatMsgBanRes = 41017;

		// 聊天超时
		public static final int onImImChatTimeout = 41018;

		// 同步群聊已读信息
		public static final int onImSyncGChatReadInfo = 41019;

		// 告知未读消息和最后一条消息
		public static final int onImNewMsgAndReadInfoNotify = 41020;

		// 应用消息
		public static final int onImChatAppMsg = 41021;

		/**
		 * 41010 and 41022 have their own ids apart from their V2 forms 41023 and 41024. A listener
		 * that switches on these values needs a case for each form it wants to receive.
		 */
		public static final int onImLoginImChatMsg = 41010;

		public static final int onImLoginImChatAppMsg = 41022;

		/**
		 * V2 form of 41010. Handling 41010 does not catch this id.
		 */
		public static final int onImLoginImChatMsgV2 = 41023;

		/**
		 * V2 form of 41022. Handling 41022 does not catch this id.
		 */
		public static final int onImLoginImChatAppMsgV2 = 41024;

		/**
		 * Declared out of value order: 41008 falls between 41007 and 41009, not near the 41024
		 * declared just above.
		 */
		public static final int onImNewMsgNotify = 41008;

		/**
		 * Sits at 41014, between the popup-info id 41013 and the read-count id 41015.
		 */
		public static final int onImGetTokenRes = 41014;

		/**
		 * 41011 and 41012 form a pair, one for an unread count and one for the unread messages
		 * themselves, both selected by timestamp.
		 */
		public static final int onImGetGrpChatUnreadMsgCntByTimestampRes = 41011;

		public static final int onImGetGrpChatUnreadMsgByTimestampRes = 41012;

		/**
		 * Completes the 41011 to 41013 block, which is declared here, after the 41022 to 41024
		 * ids.
		 */
		public static final int onImGrpChatMsgPopInfoRes = 41013;

		/**
		 * 41025 and 41026 are adjacent ids for history and recent messages. The next chat value
		 * after them is the stranger text type, 41027.
		 */
		public static final int onImChatMsgHistory = 41025;

		public static final int onImChatRecentMsg = 41026;

		// 陌生人文本类型
		public static final int onImChatStrangerTextType = 41027;

		// 重置陌生人文本类型
		public static final int onImResetStrangerTextType = 41028;

		// 陌生人聊天消息的返回
		public static final int onImStrangerChatMsgRes = 41030;

		// 消息分析告警
		public static final int onImAnalyzerMsgAlert = 41029;

		// 消息验证的返回
		public static final int onImMsgVerifyCaRes = 41031;

		// 系统消息
		public static final int onImRecvSysMsgV2 = 44001;

		// 获取手机头像的返回
		public static final int onImGetMphonePhotoRes = 45001;
	}

	/**
	 * Reporting ids start at 50001, outside the login and channel ranges, and only one is defined.
	 */
	public static class ImReportMessage {

		// 写上报日志
		public static final int onImWriteLog = 50001;
	}

}
