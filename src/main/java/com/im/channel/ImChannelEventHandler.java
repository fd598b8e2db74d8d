/*
 * Turns raw channel events, each tagged with an integer type code, into typed event objects and
 * forwards them. The constructor fills one sparse table from code to event class, covering chat,
 * buddy, group, system-message and app-channel events. onEvent then looks up the incoming code,
 * builds a new instance of the mapped class by reflection, lets it unmarshall the byte payload and
 * hands it to sendEvnt inherited from EventHandler. A code with no entry is logged as an error and
 * dropped, and a class that cannot be instantiated is logged as a warning with nothing sent. The
 * table is written only in the constructor and read only in onEvent.
 */
package com.im.channel;

import android.util.SparseArray;

import com.duowan.mobile.utils.IMLog;
import com.im.base.EventHandler;
import com.im.protocol.channel.ImChannelEvent;
import com.im.protocol.channel.appchannel.ImAppChannelEvent;
import com.im.protocol.channel.chat.ImChatEvent;
import com.im.protocol.channel.group.ImGroupEvent;
import com.im.protocol.channel.sysmsg.ImSysMsgEvent;
import com.im.protocol.channel.uinfo.ImUserInfoEvent;

public class ImChannelEventHandler extends EventHandler
{
    /**
     * Lookup table from event type code to the class that decodes it. Keys are plain ints, so
     * SparseArray avoids boxing them. A put on an existing key overwrites it, so a code registered
     * twice would keep only the later class. Every class stored here is created with newInstance,
     * so it must be concrete and have an accessible no-argument constructor.
     */
    private SparseArray<Class<? extends ImChannelEvent.ImEvtChannelBase>> mMapProtocol;

    /**
     * The channel passed in goes to the EventHandler base; the rest of the constructor only
     * registers codes, and onEvent can decode only the codes registered here.
     */
    public ImChannelEventHandler(ImChannelImpl imChannel)
    {
        super(imChannel);
        // Insertion order below does not matter: SparseArray keeps its keys sorted and finds them
        // by binary search, so codes can be added in any order and gaps between codes cost
        // nothing.
        mMapProtocol = new SparseArray<Class<? extends ImChannelEvent.ImEvtChannelBase>>();

        // 文字chat
        mMapProtocol.put(0,       ImChannelEvent.ImEvtChatText.class);
        // Codes are not grouped by numeric range. For example, 23 and 24 are chat events while 22
        // is a buddy event, so the comment headers, not the numbers, show each entry's area.
        mMapProtocol.put(1,       ImChannelEvent.ImEvtOfflineMsg.class);
        // 群文字聊天
        mMapProtocol.put(51, ImChatEvent.ImEvtGChatMutalLoginSyncMsg.class);
        // The group chat codes 50 to 54 skip 52, which is registered further down with the
        // unread-message entries; each of these codes is still put only once.
        mMapProtocol.put(50, ImChatEvent.ImEvtSendGChatMsgRes.class);
        mMapProtocol.put(54, ImChatEvent.ImEvtSendGChatMsgTimeout.class);
        mMapProtocol.put(53, ImChatEvent.ImEvtRecvGChatMsg.class);


        // 新im chat
        mMapProtocol.put(73, ImChatEvent.ImEvtSendChatMsgRes.class);
        mMapProtocol.put(74, ImChatEvent.ImEvtNewMsgNotify.class);
        mMapProtocol.put(75, ImChatEvent.ImEvtPullChatMsgRes.class);
        mMapProtocol.put(76, ImChatEvent.ImEvtLoginPullImChatMsgRes.class);

        mMapProtocol.put(48, ImChatEvent.ImEvtGetGrpChatUnreadMsgCntByTimestampRes.class);
        mMapProtocol.put(52, ImChatEvent.ImEvtGetGrpChatUnreadMsgByTimestampRes.class);
        mMapProtocol.put(56, ImChatEvent.ImEvtGrpChatMsgPopInfoRes.class);

        mMapProtocol.put(47,               ImChatEvent.ImEvtCheckTokenRes.class);

        mMapProtocol.put(45, ImChatEvent.ImEvtGetAllGroupMsgReadCntRes.class);

        mMapProtocol.put(57, ImChatEvent.ImEvtGChatMsgAuthRes.class);
        mMapProtocol.put(58, ImChatEvent.ImEvtGChatMsgBanRes.class);

        mMapProtocol.put(23, ImChatEvent.ImEvtSendImChatTimeout.class);
        mMapProtocol.put(77, ImChatEvent.ImEvtMutualLoginSyncReadInfo.class);
        mMapProtocol.put(92, ImChatEvent.ImEvtSyncGChatReadInfo.class);
        mMapProtocol.put(24, ImChatEvent.ImEvtNewMsgAndReadInfoNotify.class);
        mMapProtocol.put(197, ImChatEvent.ImEvtPullChatAppMsgRes.class);
        mMapProtocol.put(196, ImChatEvent.ImEvtLoginPullImChatAppMsgRes.class);
        //两个翻页拉取登录未读消息新协议
        mMapProtocol.put(210, ImChatEvent.ImEvtLoginPullImChatMsgResV2.class);
        // 210 and 211 are separate keys from 76 and 196, so the older and the V2 login-pull
        // replies are both decodable side by side.
        mMapProtocol.put(211, ImChatEvent.ImEvtLoginPullImChatAppMsgResV2.class);
        //下拉刷新历史消息
        mMapProtocol.put(212, ImChatEvent.ImEvtPullImChatHistoryMsgRes.class);
        mMapProtocol.put(261, ImChatEvent.ImEvtGetImChatRecentMsgRes.class);
        mMapProtocol.put(262, ImChatEvent.ImEvtGetStrangerTextTypeRes.class);
        mMapProtocol.put(263, ImChatEvent.ImEvtResetStrangerTextTypeRes.class);
        mMapProtocol.put(264, ImChatEvent.ImEvtImAnalyzerMsgAlert.class);
        mMapProtocol.put(265, ImChatEvent.ImEvtStrangerChatMsgRes.class);
        mMapProtocol.put(267, ImChatEvent.ImEvtMsgVerifyCaRes.class);
        mMapProtocol.put(268, ImChatEvent.ImEvtGetLatestContactRes.class);

        // 好友
        mMapProtocol.put(3,    ImUserInfoEvent.ImEvtUserDetailInfo.class);
        mMapProtocol.put(4, ImUserInfoEvent.ImEvtBatchUserSimpleInfo.class);
        mMapProtocol.put(7,            ImUserInfoEvent.ImEvtSearchBuddyRes.class);
        mMapProtocol.put(5,              ImUserInfoEvent.ImEvtAddMeReq.class);
        mMapProtocol.put(6,           ImUserInfoEvent.ImEvtReqAddBuddyRes.class);
        mMapProtocol.put(8, ImUserInfoEvent.ImEvtAddBuddyPeerRes.class);
        mMapProtocol.put(11,       ImUserInfoEvent.ETImSearchBuddyResVer2.class);
        mMapProtocol.put(13,         ImUserInfoEvent.ImEvtGetBuddyCeLueRes.class);
        mMapProtocol.put(10,    ImUserInfoEvent.ImEvtReqAddBuddyVerifyRes.class);
        mMapProtocol.put(38,    ImUserInfoEvent.GetBuddiesAddMeResultlListRes.class);
        mMapProtocol.put(17,          ImUserInfoEvent.ImEvtGetBuddyListRes.class);
        mMapProtocol.put(34,  ImUserInfoEvent.ImEvtBuddyOnlineStatusChanged.class);
        mMapProtocol.put(9,    ImUserInfoEvent.ImEvtGetBuddyTacticsVerifyRes.class);
        mMapProtocol.put(15,    ImUserInfoEvent.ImEvtReqAddBuddyByOpRes.class);

        mMapProtocol.put(18,  ImUserInfoEvent.ImEvtCheckScoreBeforeAddBuddyRes.class);
        mMapProtocol.put(19,   ImUserInfoEvent.ImEvtReqAddBuddyByScoreVerifyRes.class);
        mMapProtocol.put(20,   ImUserInfoEvent.ImEvtReqAddBuddyByScoreRes.class);
        mMapProtocol.put(21,  ImUserInfoEvent.ImEvtAnswerByQuestionRes.class);

        mMapProtocol.put(35,        ImUserInfoEvent.ImEvtAddBuddyRes.class);
        mMapProtocol.put(29,      ImUserInfoEvent.ImEvtGetAddMeReqListRes.class);
        mMapProtocol.put(28,      ImUserInfoEvent.ImEvtGetPeerHandleMyAddFriendReqRes.class);

        mMapProtocol.put(30,              ImUserInfoEvent.ImEvtAddFolderRes.class);

        mMapProtocol.put(31,           ImUserInfoEvent.ImEvtRemoveFolderRes.class);

        mMapProtocol.put(33,         ImUserInfoEvent.ImEvtDeleteBuddyRes.class);
        mMapProtocol.put(36,    ImUserInfoEvent.ImEvtBuddyInfoChanged.class);
        mMapProtocol.put(43,     ImUserInfoEvent.ImEvtReqGetBuddyOnlineStatusRes.class);
        mMapProtocol.put(22,     ImUserInfoEvent.ImEvtCheckAnswreBeforeAddBuddyRes.class);

        mMapProtocol.put(16,ImUserInfoEvent.ImEvtReqAddBuddyByQuestionRes.class);
        mMapProtocol.put(14,ImUserInfoEvent.ImEvtReqAddBuddyByJiFenRes.class);

        mMapProtocol.put(202, ImUserInfoEvent.ImEvtBuddyImidList.class);
        // The spaces before .class are only formatting; the class literals are the same as they
        // would be without them.
        mMapProtocol.put(203, ImUserInfoEvent.ImEvtBuddySimpleInfoList       .class);
        mMapProtocol.put(204, ImUserInfoEvent.ImEvtBuddyPhotoInfoList        .class);
        mMapProtocol.put(205, ImUserInfoEvent.ImEvtBuddyOnlineStatusList      .class);
        mMapProtocol.put(44, ImUserInfoEvent.ImEvtMoveBuddyToBackListNotify.class);


        mMapProtocol.put(300, ImUserInfoEvent.ImEvtUpdateMyImPresenceForGameChannelRes.class);
        mMapProtocol.put(301, ImUserInfoEvent.ImEvtBuddyChannelList.class);
        mMapProtocol.put(302, ImUserInfoEvent.ImEvtBuddyChannelInfoUpdate.class);

        mMapProtocol.put(303, ImUserInfoEvent.ImEvtBuddyRemarkList.class);
        mMapProtocol.put(304, ImUserInfoEvent.ImEvtRemarkUpdate.class);
        mMapProtocol.put(305, ImUserInfoEvent.ImEvtBuddyRemarkListByUids.class);

        mMapProtocol.put(306, ImUserInfoEvent.ImEvtSetAddBuddyTacticsRes.class);
        mMapProtocol.put(307, ImUserInfoEvent.ImEvtGetAddBuddyTacticsRes.class);
        // 601 sits far outside the other buddy codes; nothing here limits the key range, so any
        // int code the event source sends can be registered.
        mMapProtocol.put(601, ImUserInfoEvent.ImEvtGetMyImIdRes.class);
        mMapProtocol.put(250, ImUserInfoEvent.ImEvtGetSmsVerifyCodeRes.class);
        mMapProtocol.put(79, ImUserInfoEvent.ImEvtRemoveBuddyFromBackListNotify.class);
        mMapProtocol.put(251, ImUserInfoEvent.ImEvtGetBlackListBatchRes.class);
        mMapProtocol.put(252, ImUserInfoEvent.ImEvtDelBlackListBatchRes.class);
        mMapProtocol.put(253, ImUserInfoEvent.ImEvtIsInBlackListRes.class);
        mMapProtocol.put(269, ImUserInfoEvent.ImEvtIsInBlackListBatchRes.class);
        mMapProtocol.put(254, ImUserInfoEvent.ImEvtDelMyLocationRes.class);
        mMapProtocol.put(255, ImUserInfoEvent.ImEvtGetNearbyUserRes.class);
        mMapProtocol.put(256, ImUserInfoEvent.ImEvtGetUserLocationRes.class);
        mMapProtocol.put(257, ImUserInfoEvent.ImEvtGetUserLinkStateRes.class);
        mMapProtocol.put(258, ImUserInfoEvent.ImEvtUserLinkStateNotify.class);
        mMapProtocol.put(259, ImUserInfoEvent.ImEvtGetUserMsgSettingsRes.class);
        mMapProtocol.put(260, ImUserInfoEvent.ImEvtSetMyMsgSettingsRes.class);

        // 群
        mMapProtocol.put(65,    ImGroupEvent.ImEvtGetGroupDetailPropertyRes.class);
        mMapProtocol.put(68,   ImGroupEvent.ImEvtGetFolderDetailPropertyRes.class);
        mMapProtocol.put(71,    ImGroupEvent.ImEvtJoinGroupOrFolderRes.class);
        mMapProtocol.put(63,           ImGroupEvent.ImEvtSetGrpMsgRcvModeRes.class);
        mMapProtocol.put(60,               ImGroupEvent.ImEvtGetGroupListRes.class);
        mMapProtocol.put(64,       ImGroupEvent.ImEvtGetGroupSimplePropertyRes.class);
        mMapProtocol.put(67,      ImGroupEvent.ImEvtGetFolderSimplePropertyRes.class);
        mMapProtocol.put(46,         ImGroupEvent.ImEvtGetGroupByAlaisIdRes.class);
        mMapProtocol.put(80,        ImGroupEvent.ImEvtKickGrpOrFldMemberNotify.class);
        mMapProtocol.put(81,                ImGroupEvent.ImEvtDismissGrp.class);
        // 123 is registered here among the 80s group codes; where a put sits in the source has no
        // effect on lookup.
        mMapProtocol.put(123,     ImGroupEvent.ImEvtRejectUserJoinGrpOrFldRes.class);
        mMapProtocol.put(82,    ImGroupEvent.ImEvtRejectUserJoinGrpOrFld.class);
        mMapProtocol.put(83,             ImGroupEvent.ImEvtDismissFld.class);
        mMapProtocol.put(84,                ImGroupEvent.ImEvtQuitGroupOrFolderNotify.class);
        mMapProtocol.put(72,        ImGroupEvent.ImEvtJoinGroupWithVerifyNotifyRes.class);
        mMapProtocol.put(85,             ImGroupEvent.ImEvtGrpFldBanMe.class);
        mMapProtocol.put(86,           ImGroupEvent.ImEvtGrpFldUnbanMe.class);
        mMapProtocol.put(59,           ImGroupEvent.ImEvtGetGroupListTimeout.class);
        mMapProtocol.put(61,             ImGroupEvent.ImEvtAddGrpListRes.class);
        mMapProtocol.put(62,                ImGroupEvent.ImEvtGetGroupAliasRes.class);
        mMapProtocol.put(66,             ImGroupEvent.ImEvtGetGroupLogoUrlRes.class);
        mMapProtocol.put(69,       ImGroupEvent.ImEvtNewGroupDetialPropsRes.class);
        mMapProtocol.put(70,      ImGroupEvent.ImEvtNewFolderSimplePropsRes.class);
        mMapProtocol.put(87,               ImGroupEvent.ImEvtNewGroupNotify.class);
        mMapProtocol.put(88,          ImGroupEvent.ImEvtNewGroupFolderBroc.class);
        mMapProtocol.put(89,          ImGroupEvent.ImEvtNotifyNewFolder.class);

        mMapProtocol.put(90,      ImGroupEvent.ImEvtInviteUserToGroupOrFolder.class);
        mMapProtocol.put(91,  ImGroupEvent.ImEvtAcceptedInvitationToGroupOrFolderNotify.class);
        mMapProtocol.put(93,  ImGroupEvent.ImEvtAddNewUserToGroupOrFolder.class);



        mMapProtocol.put(94,  ImGroupEvent.ImEvtGetGrpFldChatBanListNotify.class);
        mMapProtocol.put(95,  ImGroupEvent.ImEvtJoinGroupRequest.class);
        mMapProtocol.put(96, ImGroupEvent.ImEvtJoinFolderRequest.class);

        mMapProtocol.put(97, ImGroupEvent.ImEvtInviteToGroupFromChannel.class);
        mMapProtocol.put(98, ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify.class);
        mMapProtocol.put(99, ImGroupEvent.ImEvtSetGroupAliasRes.class);
        mMapProtocol.put(100, ImGroupEvent.ImEvtUpdateGroupPropsRes.class);
        mMapProtocol.put(101, ImGroupEvent.ImEvtNotifyGroupPropsChange.class);
        
        mMapProtocol.put(103,ImGroupEvent.ImEvtSetGMemberInfoRes.class);
        mMapProtocol.put(104,ImGroupEvent.ImEvtGMemberInfoChange.class);
        mMapProtocol.put(105,ImGroupEvent.ImEvtGetGMemberDetailInfoRes.class);
        
        mMapProtocol.put(106,ImGroupEvent.ImEvtNewDiscussionGroupNotify.class);
        mMapProtocol.put(107,ImGroupEvent.ImEvtInviteJoinDiscussionGroupNotify.class);
        mMapProtocol.put(108,ImGroupEvent.ImEvtQuitDiscussionGroupNotify.class);
        
        mMapProtocol.put(109,ImGroupEvent.ImEvtAddGrpOrFldAdminRes.class);
        mMapProtocol.put(110,ImGroupEvent.ImEvtAddGrpOrFldAdminNotify.class);
        mMapProtocol.put(111,ImGroupEvent.ImEvtRevokeGrpOrFldAdminRes.class);
        mMapProtocol.put(112,ImGroupEvent.ImEvtRevokeGrpOrFldAdminNotify.class);
        mMapProtocol.put(113,ImGroupEvent.ImEvtGetGrpOrFldRolelist.class);
        mMapProtocol.put(114,ImGroupEvent.ImEvtKickGrpOrFldMemberRes.class);
        
        //频道相关
        mMapProtocol.put(115,ImGroupEvent.ImEvtBindGroupWithChannelRes.class);
        mMapProtocol.put(116,ImGroupEvent.ImEvtGetBindGroupWithChannelInfoRes.class);
        mMapProtocol.put(117,ImGroupEvent.ImEvtGetGroupMemberPagesRes.class);
        mMapProtocol.put(118,ImGroupEvent.ImEvtGetGroupPageMembersRes.class);
        mMapProtocol.put(119, ImGroupEvent.ImEvtGetImportChannelTimesRes.class);
        mMapProtocol.put(120, ImGroupEvent.ImEvtImportChannelRes.class);
        mMapProtocol.put(121, ImGroupEvent.ImEvtImportChannelBroc.class);
        mMapProtocol.put(122, ImGroupEvent.ImEvtInviteJoinGrpOrFldRes.class);

        //群系统消息群通知
        mMapProtocol.put(401, ImSysMsgEvent.ImEvtRecvSysMsgV2.class);

        //group头像
        mMapProtocol.put(501,    ImAppChannelEvent.ImEvtGetMphonePhotoRes.class);
        //应用相关
        //增加、加入、解散
        mMapProtocol.put(130, ImGroupEvent.ImEvtNewAppGroupNotify.class);
        mMapProtocol.put(131, ImGroupEvent.ImEvtJoinAppGroupRequest.class);
        mMapProtocol.put(132, ImGroupEvent.ImEvtJoinAppGroupOrFolderRes.class);
        mMapProtocol.put(133, ImGroupEvent.ImEvtAddNewUserToAppGroupOrFolder.class);

        mMapProtocol.put(134, ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldRes.class);
        mMapProtocol.put(135, ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFld.class);
        mMapProtocol.put(136, ImGroupEvent.ImEvtAcceptedInvitationToAppGroupOrFolderNotify.class);
        // 137 maps to the same class as 98, so both codes produce an
        // ImEvtAcceptedInvitationToGroupFromChannelNotify, and a listener cannot tell them apart
        // by event class alone.
        mMapProtocol.put(137, ImGroupEvent.ImEvtAcceptedInvitationToGroupFromChannelNotify.class);
        mMapProtocol.put(138, ImGroupEvent.ImEvtKickAppGrpOrFldMemberRes.class);
        mMapProtocol.put(139, ImGroupEvent.ImEvtKickAppGrpOrFldMemberNotify.class);
        mMapProtocol.put(140, ImGroupEvent.ImEvtInviteJoinAppGrpOrFldRes.class);
        mMapProtocol.put(141, ImGroupEvent.ImEvtInviteUserToAppGroupOrFolder.class);
        mMapProtocol.put(142, ImGroupEvent.ImEvtInviteToAppGroupFromChannel.class);
        mMapProtocol.put(143, ImGroupEvent.ImEvtQuitAppGroupOrFolderNotify.class);
        mMapProtocol.put(144, ImGroupEvent.ImEvtRejectUserJoinGrpOrFldBroc.class);
        mMapProtocol.put(145, ImGroupEvent.ImEvtRejectUserJoinAppGrpOrFldBroc.class);
        mMapProtocol.put(146, ImGroupEvent.ImEvtDismissAppGrp.class);

        //应用相关
        //角色变更
        mMapProtocol.put(147, ImGroupEvent.ImEvtAddAppGrpOrFldAdminRes.class);
        mMapProtocol.put(148, ImGroupEvent.ImEvtAddAppGrpOrFldAdminNotify.class);
        mMapProtocol.put(149, ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminRes.class);
        mMapProtocol.put(150, ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminNotify.class);

        //应用私群相关
        mMapProtocol.put(160, ImGroupEvent.ImEvtNewAppPrivateGroupNotify.class);
        mMapProtocol.put(161, ImGroupEvent.ImEvtQuitAppPrivateGroupNotify.class);
        mMapProtocol.put(162, ImGroupEvent.ImEvtInviteToAppPrivateGroupNotify.class);

        //获取群
        mMapProtocol.put(180, ImGroupEvent.ImEvtGetAppGroupListRes.class);
        mMapProtocol.put(181, ImGroupEvent.ImEvtGetAppGroupListTimeout.class);
        mMapProtocol.put(182, ImGroupEvent.ImEvtGroupLogoUrlUpdateBroc.class);
        mMapProtocol.put(183, ImGroupEvent.ImEvtGetAppPrivateGroupListRes.class);
        mMapProtocol.put(163, ImGroupEvent.ImEvtKickOutofAppPrivateGroupNotify.class);
        mMapProtocol.put(184, ImGroupEvent.ImEvtGetGroupFolderListRes.class);
        mMapProtocol.put(185, ImGroupEvent.ImEvtCopyGroupFolderMembersNotify.class);

        //角色变更
        mMapProtocol.put(186, ImGroupEvent.ImEvtAddAppGrpOrFldAdminBatchRes.class);
        mMapProtocol.put(187, ImGroupEvent.ImEvtRevokeAppGrpOrFldAdminBatchRes.class);

        // 群分享，频道群公开群pull拉群
        mMapProtocol.put(188, ImGroupEvent.ImEvtPullJoinAppGrpOrFldRes.class);
        mMapProtocol.put(189, ImGroupEvent.ImEvtPullJoinAppGrpOrFldBroc.class);
        mMapProtocol.put(190, ImGroupEvent.ImEvtPullJoinAppGrpOrFldRequestToAdmin.class);
        mMapProtocol.put(191, ImGroupEvent.ImEvtApprovePullJoinAppGrpOrFldRes.class);
        mMapProtocol.put(192, ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldRes.class);
        mMapProtocol.put(193, ImGroupEvent.ImEvtRejectPullJoinAppGrpOrFldBroc.class);

        //推送
        mMapProtocol.put(194, ImGroupEvent.ImEvtJoinAppFolderRequest.class);
        // This is the last registration; any code not put above reaches the error branch of
        // onEvent.
        mMapProtocol.put(195, ImGroupEvent.ImEvtDismissAppFld.class);
    }

    /**
     * Called with a type code and its encoded payload. The code selects the decoding class, and
     * the payload is not inspected here, only passed to unmarshall.
     */
    @Override
    public void onEvent(int eType, byte[] data)
    {
        // Only the two reflection exceptions are caught. An unchecked exception from unmarshall or
        // sendEvnt is not handled here and propagates to the caller.
        try {
            Class<? extends ImChannelEvent.ImEvtChannelBase> evtClass;
            // get returns null for a key that was never put, which is how unknown codes are
            // detected. For example, eType 74 yields ImEvtNewMsgNotify, while eType 2, which has
            // no entry, yields null.
            evtClass = mMapProtocol.get(eType);
            if(evtClass == null)
            {
                // Unknown codes are logged and dropped without sending any event, so a new event
                // type needs a matching put in the constructor before it can be delivered.
                IMLog.error("ImModule", "invalid index = " + eType);
            }else{
                // A fresh object is built on every call, so one decoded event is never reused for
                // a later payload.
                ImChannelEvent.ImEvtChannelBase evt = evtClass.newInstance();
                // Decoding runs before dispatch so that the event already holds the payload's
                // fields when it is sent.
                evt.unmarshall(data);
                // sendEvnt comes from the EventHandler base; this handler keeps no reference to
                // the event afterwards.
                sendEvnt(evt);
            }
        } catch (InstantiationException e) {
            // Raised when the mapped class cannot be instantiated, for example an abstract class
            // or one without a no-argument constructor. The code is logged so the faulty mapping
            // can be found, and no event is sent.
            IMLog.warn("ImModule", "InstantiationException: eType=%d", eType);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            // Raised when the no-argument constructor is not accessible from here; it is handled
            // the same way as the instantiation case, with a warning and no event.
            IMLog.warn("ImModule", "IllegalAccessException: eType=%d", eType);
            e.printStackTrace();
        }
    }
}
