/*
 * Turns group and folder operations into protocol requests. Each static method builds one
 * ImGroupRequest from its arguments and hands it to
 * IImProtoMgr.instance().getChannel().sendRequest, returning nothing and keeping no state. Every
 * user, inviter or channel id given as long or Long passes through NumberUtils.longToUint32ForCpp
 * first, because the request types take int ids, while group and folder ids go in unchanged. Id
 * collections are copied into new Integer containers, so the caller's collection is only read.
 */
package com.im.outlet.group;

import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.group.ImGroupRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ImAppGroup extends ImGroup {

	/**
	 * Asks for the group list of one appid, which is sent as given with no conversion.
	 */
	public static void getGroupList(int appid) {
		ImGroupRequest.ImReqGetAppGroupList req = new ImGroupRequest.ImReqGetAppGroupList(appid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * All creation fields, including the boxed Short and Integer options, go to the request
	 * exactly as given; no default is filled in here for a null.
	 */
	public static void createNewGroup(String name, String desc, String bulletin, Short authMode,
			Short topicMode, Short catgory, Short subcatgory, Integer logoindex, String logourl) {
		ImGroupRequest.ImReqNewAppGroup req = new ImGroupRequest.ImReqNewAppGroup(name, desc, bulletin, authMode,
				topicMode, catgory, subcatgory, logoindex, logourl);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Join request for a whole group, with AuthMsg forwarded unchanged; joinFolder is the form
	 * that also sends a folder id.
	 */
	public static void joinGroup(int gid, String AuthMsg) {
		ImGroupRequest.ImReqJoinAppGroup req = new ImGroupRequest.ImReqJoinAppGroup(gid, AuthMsg);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Both ids are sent as a pair, and the pair is not validated here.
	 */
	public static void quitGroupOrFolder(int gid, int fid) {
		ImGroupRequest.ImReqQuitAppGroupOrFolder req = new ImGroupRequest.ImReqQuitAppGroupOrFolder(gid, fid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Only the applicant uid is converted; gid is sent unchanged.
	 */
	public static void approveJoinGroupRequest(int gid, long uid) {
        int u = NumberUtils.longToUint32ForCpp(uid);
		ImGroupRequest.ImReqApproveJoinAppGroupRequest req = new ImGroupRequest.ImReqApproveJoinAppGroupRequest(gid, u);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * targetId is narrowed like every uid, while fid and rejectReason are passed through as given.
	 */
	public static void rejectJoinGroupRequest(int gid, int fid, long targetId, String rejectReason) {
        int uid = NumberUtils.longToUint32ForCpp(targetId);
		ImGroupRequest.ImReqRejectJoinAppGroupRequest req = new ImGroupRequest.ImReqRejectJoinAppGroupRequest(gid, fid,
				uid, rejectReason);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Builds a HashSet of converted ids. The for loop unboxes each Long, so a null element throws
	 * NullPointerException, and two longs that convert to the same int end up as one entry. An
	 * empty uids set yields an empty set in the request.
	 */
	public static void inviteToJoinGrpOrFld(Integer gid, Integer fid, Set<Long> uids, String welMsg, String extMsg,
			int type) {
		HashSet<Integer> mutil = new HashSet<Integer>();
        for(long id : uids){
            int uid = NumberUtils.longToUint32ForCpp(id);
            mutil.add(uid);
        }
		ImGroupRequest.ImReqInviteUserJoinAppGrpOrFld req = new ImGroupRequest.ImReqInviteUserJoinAppGrpOrFld(gid, fid,
				mutil, welMsg, extMsg, type);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * checksum and invCode are forwarded untouched; only the inviter uid is converted.
	 */
	public static void acceptInvitationToJoinGrpOrFld(int gid, int fid, long inviterUID, int checksum, int invCode,
			int type) {
        int uid = NumberUtils.longToUint32ForCpp(inviterUID);
		ImGroupRequest.ImReqAcceptAppInvitationToJoinGrpOrFld req = new ImGroupRequest.ImReqAcceptAppInvitationToJoinGrpOrFld(
				gid, fid, uid, checksum, invCode, type);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * The channel id is narrowed with the same helper as user ids, because the request takes it as
	 * an int.
	 */
	public static void acceptInvitationToJoinGrpFromChannel(int gid, long channelId, int checksum, int invCode) {
        int channel_id = NumberUtils.longToUint32ForCpp(channelId);
		ImGroupRequest.ImReqAcceptAppInvitationToJoinGrpFromChannel req = new ImGroupRequest.ImReqAcceptAppInvitationToJoinGrpFromChannel(gid,
                channel_id, checksum, invCode);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Same shape as acceptInvitationToJoinGrpOrFld without checksum or invCode; retReason and type
	 * are forwarded.
	 */
	public static void rejectInvitationToJoinGrpOrFld(int gid, int fid, long inviterUID, String retReason, int type) {
        int uid = NumberUtils.longToUint32ForCpp(inviterUID);
		ImGroupRequest.ImReqRejectInvitationToJoinAppGrpOrFld req = new ImGroupRequest.ImReqRejectInvitationToJoinAppGrpOrFld(
				gid, fid, uid, retReason, type);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Channel form, which sends no folder id or type and narrows channelId before sending.
	 */
	public static void rejectInvitationToJoinGrpFromChannel(int gid, long channelId, String retReason) {
        int  channel_id = NumberUtils.longToUint32ForCpp(channelId);
		ImGroupRequest.ImReqRejectInvitationToJoinAppGrpFromChannel req = new ImGroupRequest.ImReqRejectInvitationToJoinAppGrpFromChannel(gid, channel_id, retReason);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Copies into an ArrayList, so the caller's order and any duplicates are kept, unlike the
	 * HashSet in inviteToJoinGrpOrFld; a null element fails on unboxing.
	 */
	public static void kickUserOutOfGroupFolder(Integer gid, Integer fid, Collection<Long> uids) {
		ArrayList<Integer> arrUid = new ArrayList<Integer>();
        for(long uid : uids)
            arrUid.add(NumberUtils.longToUint32ForCpp(uid));
		ImGroupRequest.ImReqKickUserOutOfAppGrpOrFld req = new ImGroupRequest.ImReqKickUserOutOfAppGrpOrFld(gid, fid, arrUid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * grpName is sent alongside gid and is not checked against anything here.
	 */
	public static void dismissGroup(Integer gid, String grpName) {
		ImGroupRequest.ImReqDelAppGroupOrFolder req = new ImGroupRequest.ImReqDelAppGroupOrFolder(gid, grpName);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Sends one admin per request; setGroupOrFolderAdminBatch sends several ids in a single
	 * request.
	 */
	public static void setGroupOrFolderAdmin(Integer gid, Integer fid, Long teacherUid) {
        int u = NumberUtils.longToUint32ForCpp(teacherUid);
		ImGroupRequest.ImReqAddAppGrpOrFldAdmin req = new ImGroupRequest.ImReqAddAppGrpOrFldAdmin(gid, fid, u);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Same shape as setGroupOrFolderAdmin; revokeGroupOrFolderAdminBatch is the multi-id form.
	 */
	public static void revokeGroupOrFolderAdmin(Integer gid, Integer fid, Long teacherUid) {
        int u = NumberUtils.longToUint32ForCpp(teacherUid);
		ImGroupRequest.ImReqRevokeAppGrpOrFldAdmin req = new ImGroupRequest.ImReqRevokeAppGrpOrFldAdmin(gid, fid, u);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Like createNewGroup, plus count and the invitee set. Invitees get the same unbox-and-convert
	 * HashSet copy as in inviteToJoinGrpOrFld, so ids that convert to the same int collapse into
	 * one entry.
	 */
	public static void createNewPrivateGroup(String name, String desc, String bulletin, Short authMode,
			Short topicMode, Short catgory, Short subcatgory, Integer logoindex, String logourl, Integer count,
			Set<Long> setInviteUids) {
		HashSet<Integer> setInvited = new HashSet<Integer>();
        for(long uid : setInviteUids) {
            int u = NumberUtils.longToUint32ForCpp(uid);
            setInvited.add(u);
        }
		ImGroupRequest.ImReqNewAppPrivateGroup req = new ImGroupRequest.ImReqNewAppPrivateGroup(name, desc, bulletin,
				authMode, topicMode, catgory, subcatgory, logoindex, logourl, count, setInvited);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Sends only the group id, unlike quitGroupOrFolder, which also takes a folder id.
	 */
	public static void quitPrivateGroup(Integer gid) {
		ImGroupRequest.ImReqQuitAppPrivateGroup req = new ImGroupRequest.ImReqQuitAppPrivateGroup(gid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Invitees are deduplicated through a HashSet after conversion, and a null element throws on
	 * unboxing.
	 */
	public static void inviteUserToPrivateGroup(Integer gid, Set<Long> inviteUids) {
		HashSet<Integer> setInvited = new HashSet<Integer>();
        for(long uid : inviteUids){
            int u = NumberUtils.longToUint32ForCpp(uid);
            setInvited.add(u);
        }
		ImGroupRequest.ImReqInviteUserToAppPrivateGroup req = new ImGroupRequest.ImReqInviteUserToAppPrivateGroup(gid, setInvited);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Keeps the order and duplicates of the ArrayList in the converted list.
	 */
	public static void kickUserOutOfPrivateGroup(Integer gid, ArrayList<Long> inviteUids) {
		ArrayList<Integer> integers = new ArrayList<>();
		for(long i : inviteUids){
            integers.add(NumberUtils.longToUint32ForCpp(i));
		}
		ImGroupRequest.ImReqKickUserOutofAppPrivateGroup req = new ImGroupRequest.ImReqKickUserOutofAppPrivateGroup(gid, integers);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Walks the collection with an explicit iterator and converts each id into an ArrayList in
	 * iteration order; an empty collection sends an empty list.
	 */
	public static void setGroupOrFolderAdminBatch(Integer gid, Integer fid, Collection<Long> tmpAddAdminList) {
		ArrayList<Integer> tmpList = new ArrayList<>();
		Iterator<Long> iterator = tmpAddAdminList.iterator();
		while(iterator.hasNext()){
			tmpList.add(NumberUtils.longToUint32ForCpp(iterator.next()));
		}
		ImGroupRequest.ImReqAddAppGrpOrFldAdminBatch req = new ImGroupRequest.ImReqAddAppGrpOrFldAdminBatch(gid, fid, tmpList);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Same copy as setGroupOrFolderAdminBatch, placed into the revoke request.
	 */
	public static void revokeGroupOrFolderAdminBatch(Integer gid, Integer fid, Collection<Long> tmpRemoveAdminList) {
		ArrayList<Integer> tmpList = new ArrayList<>();
		Iterator<Long> iterator = tmpRemoveAdminList.iterator();
		while(iterator.hasNext()){
			tmpList.add(NumberUtils.longToUint32ForCpp(iterator.next()));
		}
		ImGroupRequest.ImReqRevokeAppGrpOrFldAdminBatch req = new ImGroupRequest.ImReqRevokeAppGrpOrFldAdminBatch(gid, fid, tmpList);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Copies invitee ids in iteration order; welMsg, extMsg and invType go through unchanged.
	 */
	public static void pullJoinAppGrpFldBatch(Integer gid, Integer fid, Collection<Long> inviteUidArray,
			String welMsg, String extMsg, Integer invType) {
		ArrayList<Integer> tmpList = new ArrayList<>();
		Iterator<Long> iterator = inviteUidArray.iterator();
		while(iterator.hasNext()){
			tmpList.add(NumberUtils.longToUint32ForCpp(iterator.next()));
		}
		ImGroupRequest.ImReqPullJoinAppGrpFldBatch req = new ImGroupRequest.ImReqPullJoinAppGrpFldBatch(gid, fid, tmpList,
				welMsg, extMsg, invType);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Rebuilds the invitee-to-checksum map with converted int keys in a TreeMap, so entries go out
	 * in ascending order of the converted key. If two Long uids convert to the same int, the one
	 * iterated later overwrites the earlier checksum.
	 */
	public static void approvePullJoinAppGrp(Integer gid, Integer fid, Long inviterUID,
			Map<Long, Integer> mapInviteeUIDAndCheckSum, Integer invCode, String welMsg, String extMsg,
			Integer invType) {
        int u = NumberUtils.longToUint32ForCpp(inviterUID);
        Map<Integer, Integer> mapInviteeUIDAndCheckSumTmp = new TreeMap<>();
        for(Long uid : mapInviteeUIDAndCheckSum.keySet()){
            int uidTmp = NumberUtils.longToUint32ForCpp(uid);
            mapInviteeUIDAndCheckSumTmp.put(uidTmp, mapInviteeUIDAndCheckSum.get(uid));
        }
		ImGroupRequest.ImReqApprovePullJoinAppGrp req = new ImGroupRequest.ImReqApprovePullJoinAppGrp(gid, fid, u,
				mapInviteeUIDAndCheckSumTmp, invCode, welMsg, extMsg, invType);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Sends only the rejected uids, as a list in iteration order, together with a free-text
	 * reason, whereas approvePullJoinAppGrp sends a checksum map.
	 */
	public static void rejectPullJoinAppGrp(Integer gid, Integer fid, Long inviterUID, Collection<Long> setUID, String reason){
        int u = NumberUtils.longToUint32ForCpp(inviterUID);
        ArrayList<Integer> setUIDTmp = new ArrayList<>();
        for(long id : setUID){
            setUIDTmp.add(NumberUtils.longToUint32ForCpp(id));
        }
		ImGroupRequest.ImReqRejectPullJoinAppGrp req = new ImGroupRequest.ImReqRejectPullJoinAppGrp(gid, fid, u, setUIDTmp, reason);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * 加入协会
	 * @param grpId
	 */
	public static void joinFolder(int grpId,int fldId,String authMsg){
		// Sends the group id, folder id and authMsg; as with joinGroup, no uid is converted.
		ImGroupRequest.ImReqJoinAppFolder req = new ImGroupRequest.ImReqJoinAppFolder(grpId,fldId,authMsg);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Adds one converted uid, with joinGrpOrFldType forwarded as given.
	 */
	public static void addUserToFoler(int grpId,int grpFldId,long uid,int joinGrpOrFldType){
        int u = NumberUtils.longToUint32ForCpp(uid);
		ImGroupRequest.ImReqAddUserToAppFoler req = new ImGroupRequest.ImReqAddUserToAppFoler(grpId,grpFldId,u,joinGrpOrFldType);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void dismissGroupFolder(int gid, int fid, String fldName) {
		// Folder form of dismissGroup: the request carries gid, fid and fldName.
		ImGroupRequest.ImReqDeleteAppGroupFolder req = new ImGroupRequest.ImReqDeleteAppGroupFolder(gid, fid, fldName);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}
}
