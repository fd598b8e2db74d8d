/*
 * Abstract receiver for group and folder replies and notifications. Each abstract method is bound
 * by @MessageHandler to one message number, a subclass supplies the bodies, and the constructor's
 * Looper goes to the YYHandler base. Each number appears on only one method, so a new callback
 * needs an unused number. The numbers are not declared in ascending order, so look methods up by
 * number rather than by position. User ids arrive here as long, while ImAppGroup sends them out as
 * int.
 */
package com.im.outlet.group;

import android.os.Looper;

import com.im.protocol.base.ImGroupProtocol;
import com.yy.mobile.YYHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class ImAppGroupHandler extends YYHandler {

	public ImAppGroupHandler(Looper looper) {
		super(looper);
	}

	@MessageHandler(message = 43058)
	public abstract void onNewGroupNotify(int gid, int fid, int invitorHeadId, long invitorUid);

	@MessageHandler(message = 43059)
	public abstract void onRecvJoinGroupRequest(int gid, long targetId, String msgText);

	/**
	 * res is a byte rather than a boolean, unlike the boolean res of
	 * onAcceptedInvitationToGroupOrFolderNotify.
	 */
	@MessageHandler(message = 43060)
	public abstract void onJoinGroupOrFolderRes(int gid, long targetId, int fid, int userHeadId, long invitorUid, byte res);

	@MessageHandler(message = 43061)
	public abstract void onAddNewUserToGroupOrFolder(int gid, boolean isFolder, int fid, int headId, long targetId, long inviterUid, byte role);

	/**
	 * The result form declared next has no retReason or role parameter.
	 */
	@MessageHandler(message = 43063)
	public abstract void onRejectUserJoinGrpOrFld(int gid, int fid, long inviterUid, long uid, String retReason, byte role);

	@MessageHandler(message = 43062)
	public abstract void onRejectUserJoinGrpOrFldRes(int gid, int fid, long inviterUid, long targetId);

	@MessageHandler(message = 43064)
	public abstract void onAcceptedInvitationToGroupOrFolderNotify(int gid, int fid, int invitorHeadId,
			long invitorUid, long targetId, int checksum, boolean res);

	@MessageHandler(message = 43065)
	public abstract void onAcceptedInvitationToGroupFromChannelNotify(int gid, int checksum, long channelId,
			long targetId);

	@MessageHandler(message = 43069)
	public abstract void onInviteUserToGroupOrFolder(int gid, int fid, long inviterUid, long targetId, int checksum,
			String welMsg, String extMsg, int types);

	@MessageHandler(message = 43070)
	public abstract void onInviteToGroupFromChannel(int gid, long channelId, long invitorId, int checksum,
			String welMsg, String extMsg);

	/**
	 * Has the same parameter list as onKickUserOutOfGrpOrFldRes, so keep the two in step when
	 * changing either.
	 */
	@MessageHandler(message = 43067)
	public abstract void onKickGrpOrFldMemberNotify(int gid, int fid, int sex, long invitorId, String btimeStamp,
			boolean etimeSlot, ArrayList<Long> changeYoungExpLevel, ArrayList<Long> kickInviteFailed, Map<Long, Integer> invitesVipLevels);

	@MessageHandler(message = 43066)
	public abstract void onKickUserOutOfGrpOrFldRes(int gid, int fid, int sex, long invitorId, String btimeStamp,
			boolean etimeSlot, ArrayList<Long> changeYoungExpLevel, ArrayList<Long> kickInviteFailed, Map<Long, Integer> invitesVipLevels);

	@MessageHandler(message = 43071)
	public abstract void onQuitGroupOrFolderNotify(int gid, int fid, int invitorHeadId, long invitorUid,
			boolean isFolder);

	@MessageHandler(message = 43073)
	public abstract void onRejectUserJoinGrpOrFldBroc(int gid, int fid, long inviter, long targetUid, String retReason);

	@MessageHandler(message = 43077)
	public abstract void onDismissGrp(int gid, int fid, int sex, long invitorId, String btimeStamp);

	/**
	 * The only callback whose scalar parameters are boxed Integer and Long rather than primitives.
	 */
	@MessageHandler(message = 43068)
	public abstract void onInviteJoinGrpOrFldRes(Integer gid, Integer fid, Long inviterUid, Integer checksum, Map<Long, Integer> suggestedUid);

	/**
	 * Admin set and revoke each come as a notify and result pair with identical parameters; this
	 * is the set notify, and the next three cover the set result, the revoke notify and the revoke
	 * result.
	 */
	@MessageHandler(message = 43079)
	public abstract void onGroupOrFoldAdminSetNotify(int gid, int fid, int sex, long invitorId, long targetId);

	@MessageHandler(message = 43078)
	public abstract void onSetGroupOrFoldAdminRes(int gid, int fid, int sex, long invitorId, long targetId);

	@MessageHandler(message = 43081)
	public abstract void onGroupOrFoldAdminRevokeNotify(int gid, int fid, int sex, long invitorId, long targetId);

	@MessageHandler(message = 43080)
	public abstract void onRevokeGroupOrFoldAdminRes(int gid, int fid, int sex, long invitorId, long targetId);

	@MessageHandler(message = 43082)
	public abstract void onNewAppPrivateGroupNotify(int grpId, int defFldId, long inviterId, int checkSum,
			Collection<Long> inviteUids);

	@MessageHandler(message = 43083)
	public abstract void onQuitAppPrivateGroupNotify(int grpId, int fldId, long inviterId);

	/**
	 * bHasMoreAskFollowUIDs is an int, not a boolean.
	 */
	@MessageHandler(message = 43084)
	public abstract void onInviteToAppPrivateGroupNotify(int grpId, int fldId, long inviterId,
			Collection<Long> vecInviteUids, Map<Long, Integer> mapUidAndChecksum, int bHasMoreAskFollowUIDs);

	@MessageHandler(message = 43086)
	public abstract void onKickOutOfAppPrivateGroupNotify(int grpId, int fldId, long inviterId, ArrayList<Long> kickedUids, Map<Long, Integer> mapOpFailedInviteUid);

	/**
	 * Batch admin results carry a collection of target ids in place of the single targetId of the
	 * per-user callbacks.
	 */
	@MessageHandler(message = 43089)
	public abstract void onSetGroupOrFoldAdminBatchRes(int gid, int fid, int sex, long invitorId, Collection<Long> targetIds);

	@MessageHandler(message = 43090)
	public abstract void onImRevokeAppGrpOrFldAdminBatchRes(int gid, int fid, int sex, long invitorId, Collection<Long> targetIds);

	@MessageHandler(message = 43091)
	public abstract void onImPullJoinAppGrpOrFldRes(int grpId, int fldId, long inviterId, int inviteType,
			Map<Long, Integer> mapInviteeUIDAndCheckSum);

	/**
	 * bHasMoreGrpVipInfos is an int flag, like bHasMoreAskFollowUIDs.
	 */
	@MessageHandler(message = 43092)
	public abstract void onImPullJoinAppGrpOrFldBroc(int grpId, int fldId, long inviterId, long inviteUid,
			String welMsg,String extMsg,int bHasMoreGrpVipInfos,Collection<Long> grpVipIds);

	@MessageHandler(message = 43093)
	public abstract void onImPullJoinAppGrpOrFldRequestToAdmin(int grpId, int fldId,
			Map<Long, Integer> mapInviteeUIDAndCheckSum, long inviterId, String welMsg,String extMsg, int invType);

	@MessageHandler(message = 43095)
	public abstract void onImRejectPullJoinAppGrpOrFldRes(int grpId, int fldId, long inviterId, int rejectReason, long suggestInviterId);

	@MessageHandler(message = 43096)
	public abstract void onImRejectPullJoinAppGrpOrFldBroc(int grpId, int fldId, int rejectReason, long receiverId,
			long inviterId, String reason, Collection<Long> suggestInviters);

	/**
	 * immediate is an int while bAlright is a boolean.
	 */
	@MessageHandler(message = 43094)
	public abstract void onImApprovePullJoinAppGrpOrFldRes(int grpId, int fldId, long inviterId, int inviteType,
			long receiver, Collection<Long> inviteeUids, int immediate, boolean bAlright);

	@MessageHandler(message = 43098)
	public abstract void onImDismissAppFld(int grpId, int fldId, int reasonno, long receiverId,  String reason);

	/**
	 * The group list arrives as a map keyed by Integer; onGetPrivateGroupListRes uses the same map
	 * type.
	 */
	@MessageHandler(message = 43074)
	public abstract void onGetGroupListRes(Map<Integer, ImGroupProtocol.FolderToRecvMode> result);

	/**
	 * Carries only an int flag and no partial list.
	 */
	@MessageHandler(message = 43075)
	public abstract void onGetGroupListTimeout(int flag);

	@MessageHandler(message = 43097)
	public abstract void onImJoinAppFolderRequest(int groupId, int folderId, long uid, String msg);

	@MessageHandler(message = 43085)
	public abstract void onGetPrivateGroupListRes(Map<Integer, ImGroupProtocol.FolderToRecvMode> groupList);

}
