/*
 * Turns group and folder operations into request objects from ImGroupRequest and passes each one
 * to the channel returned by IImProtoMgr.instance().getChannel(). None of the methods return a
 * result or keep state between calls. User, channel and app ids arrive as long and are converted
 * with NumberUtils.longToUint32ForCpp before the request is built; group and folder ids pass
 * through as given. Several query and report methods first ask PacketHelper.subpackageCollection
 * to split an id collection, then send one request per chunk. Only updateGroupProperty builds a
 * field mask, so that only the properties the caller supplied are marked for change.
 */
package com.im.outlet.group;

import com.im.base.NumberUtils;
import com.im.base.PacketHelper;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.base.ImConst;
import com.im.protocol.channel.group.ImGroupRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ImGroup {
	/**
	 * 取主群的详细信息, gids 过多时分包发送
	 */
	public static void getGroupDetailProperty(Collection<Integer> gids) {
		// subpackageCollection decides the split. A null result means the whole collection goes
		// out in one request; otherwise each returned sublist becomes its own request of the same
		// type.
		ArrayList<ArrayList<Integer>> arrayLists = PacketHelper.subpackageCollection(gids);
		if(arrayLists == null){
			ImGroupRequest.ImReqGetGroupDetailProperty req = new ImGroupRequest.ImReqGetGroupDetailProperty(gids);
			IImProtoMgr.instance().getChannel().sendRequest(req);
		}else{
			// Chunks are sent in list order with one sendRequest call each, so a list of three
			// sublists gives the channel three separate detail requests.
			for(ArrayList<Integer> array : arrayLists){
				ImGroupRequest.ImReqGetGroupDetailProperty req = new ImGroupRequest.ImReqGetGroupDetailProperty(array);
				IImProtoMgr.instance().getChannel().sendRequest(req);
			}
		}
	}
	
	/**
	 * 取主群的基本信息, gids 过多时分包发送
	 */
	public static void getGroupSimpleProperty(Collection<Integer> gids) {
		// Same split-or-send-whole pattern as getGroupDetailProperty; only the request type built
		// differs.
		ArrayList<ArrayList<Integer>> arrayLists = PacketHelper.subpackageCollection(gids);
		if(arrayLists == null){
			ImGroupRequest.ImReqGetGroupSimpleProperty req = new ImGroupRequest.ImReqGetGroupSimpleProperty(gids);
			IImProtoMgr.instance().getChannel().sendRequest(req);
		}else{
			for(ArrayList<Integer> array : arrayLists){
				ImGroupRequest.ImReqGetGroupSimpleProperty req = new ImGroupRequest.ImReqGetGroupSimpleProperty(array);
				IImProtoMgr.instance().getChannel().sendRequest(req);
			}
		}
	}

	/**
	 * 取分群的详细信息, fids 过多时分包发送
	 */
	public static void getFolderDetailProperty(int gid, Collection<Integer> fids) {
		// Folder ids are split while gid is repeated unchanged in every chunked request, so all
		// chunks target the same group.
		ArrayList<ArrayList<Integer>> arrayLists = PacketHelper.subpackageCollection(fids);
		if(arrayLists == null){
			ImGroupRequest.ImReqGetFolderDetailProperty req = new ImGroupRequest.ImReqGetFolderDetailProperty(gid, fids);
			IImProtoMgr.instance().getChannel().sendRequest(req);
		}else{
			for(ArrayList<Integer> array : arrayLists){
				ImGroupRequest.ImReqGetFolderDetailProperty req = new ImGroupRequest.ImReqGetFolderDetailProperty(gid, array);
				IImProtoMgr.instance().getChannel().sendRequest(req);
			}
		}
	}

	/**
	 * 取分群的基本信息, fids 过多时分包发送
	 */
	public static void getFolderSimpleProperty(int gid, Collection<Integer> fids) {
		// Same as getFolderDetailProperty, but builds the simple-property request for each chunk.
		ArrayList<ArrayList<Integer>> arrayLists = PacketHelper.subpackageCollection(fids);
		if(arrayLists == null){
			ImGroupRequest.ImReqGetFolderSimpleProperty req = new ImGroupRequest.ImReqGetFolderSimpleProperty(gid, fids);
			IImProtoMgr.instance().getChannel().sendRequest(req);
		}else{
			for(ArrayList<Integer> array : arrayLists){
				ImGroupRequest.ImReqGetFolderSimpleProperty req = new ImGroupRequest.ImReqGetFolderSimpleProperty(gid, array);
				IImProtoMgr.instance().getChannel().sendRequest(req);
			}
		}
	}

	/**
	 * 取自己的群列表
	 */
	public static void getGroupList() {
		// Takes no arguments, so the request has nothing to fill in here.
		ImGroupRequest.ImReqGetGroupList req = new ImGroupRequest.ImReqGetGroupList();
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Sends the authentication message as given in a single join request, with no conversion or
	 * splitting.
	 */
	public static void joinGroup(int gid, String AuthMsg) {
		ImGroupRequest.ImReqJoinGroup req = new ImGroupRequest.ImReqJoinGroup(gid, AuthMsg);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * All five values, including timestamp, key and value, are forwarded unchanged into a single
	 * verified-join request.
	 */
	public static void joinGroupWithVerify(int grpID, String authMsg, int timestamp, long key, String value) {
		ImGroupRequest.ImReqJoinGroupWithVerify req = new ImGroupRequest.ImReqJoinGroupWithVerify(grpID, authMsg, timestamp, key, value);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}
	
	/**
	 * 用fid来区分是退出群还是退出分群
	 */
	public static void quitGroupOrFolder(int gid, int fid) {
		// A single request carries both ids; this method does not check fid before sending.
		ImGroupRequest.ImReqQuitGroupOrFolder req = new ImGroupRequest.ImReqQuitGroupOrFolder(gid, fid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void joinFolder(int gid, int fid, String AuthMsg) {
		ImGroupRequest.ImReqJoinFolder req = new ImGroupRequest.ImReqJoinFolder(gid, fid, AuthMsg);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * recvMode is passed through unchecked; no range is enforced on this side.
	 */
	public static void setGrpMsgRecvMode(int gid, int fid, int recvMode) {
		ImGroupRequest.ImReqSetGrpMsgRecvMode req = new ImGroupRequest.ImReqSetGrpMsgRecvMode(gid, fid, recvMode);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getGroupByGroupAlaisId(int GroupAlaisId) {
		ImGroupRequest.ImReqGetGroupByGroupAlaisId req = new ImGroupRequest.ImReqGetGroupByGroupAlaisId(GroupAlaisId);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void reportGFolderListUpdate(int gid, int oper, Collection<Integer> fids) {
		// oper is copied into every chunked request, so a large folder id list produces several
		// reports that each carry the same gid and oper.
		ArrayList<ArrayList<Integer>> arrayLists = PacketHelper.subpackageCollection(fids);
		if(arrayLists == null){
			ImGroupRequest.ImReqReportGFolderListUpdate req = new ImGroupRequest.ImReqReportGFolderListUpdate(gid, oper, fids);
			IImProtoMgr.instance().getChannel().sendRequest(req);
		}else{
			for(ArrayList<Integer> array : arrayLists){
				ImGroupRequest.ImReqReportGFolderListUpdate req = new ImGroupRequest.ImReqReportGFolderListUpdate(gid, oper, array);
				IImProtoMgr.instance().getChannel().sendRequest(req);
			}
		}
	}

	public static void inviteToJoinGrpOrFld(Integer gid, Integer fid, Set<Long> uidsL, String welcomeMsg, String extmsg, int type) {		
		// A HashSet is used, so duplicate ids, or distinct longs that convert to the same int,
		// collapse into one entry, and the input order is not kept.
		HashSet<Integer> uids = new HashSet<Integer>();
		for (Long uid : uidsL) {
			uids.add(NumberUtils.longToUint32ForCpp(uid));
		}
		
		// The group and folder ids are boxed Integers and are passed straight through.
		ImGroupRequest.ImReqInviteUserJoinGrpOrFld req = new ImGroupRequest.ImReqInviteUserJoinGrpOrFld(gid, fid, uids, welcomeMsg, extmsg, type);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void acceptInvitationToJoinGrpOrFld(int gid, int fid, long inviterUIDL, int checksum, int invCode, int type) {
		// Only the inviter id is converted; checksum and invCode are forwarded unchanged, so the
		// caller must pass them exactly as received.
		int inviterUID = NumberUtils.longToUint32ForCpp(inviterUIDL);
		ImGroupRequest.ImReqAcceptInvitationToJoinGrpOrFld req = new ImGroupRequest.ImReqAcceptInvitationToJoinGrpOrFld(gid, fid, inviterUID, checksum, invCode, type);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void rejectInvitationToJoinGrpOrFld(int gid, int fid, long inviterUIDL, String rejectReason, int type) {
		int inviterUID = NumberUtils.longToUint32ForCpp(inviterUIDL);
		ImGroupRequest.ImReqRejectInvitationToJoinGrpOrFld req = new ImGroupRequest.ImReqRejectInvitationToJoinGrpOrFld(gid, fid, inviterUID, rejectReason, type);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getGrpFldBanList(int gid, Collection<Integer> fids) {
		// Ban lists are fetched per folder chunk, using the same split-or-whole rule as the other
		// folder queries.
		ArrayList<ArrayList<Integer>> arrayLists = PacketHelper.subpackageCollection(fids);
		if(arrayLists == null){
			ImGroupRequest.ImReqGetGrpFldBanList req = new ImGroupRequest.ImReqGetGrpFldBanList(gid, fids);
			IImProtoMgr.instance().getChannel().sendRequest(req);
		}else{
			for(ArrayList<Integer> array : arrayLists){
				ImGroupRequest.ImReqGetGrpFldBanList req = new ImGroupRequest.ImReqGetGrpFldBanList(gid, array);
				IImProtoMgr.instance().getChannel().sendRequest(req);
			}
		}
	}

	public static void getGrpOfflineAction() {
		ImGroupRequest.ImReqGetGrpOfflineAction req = new ImGroupRequest.ImReqGetGrpOfflineAction();
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void approveJoinGroupRequest(int gid, long uidL) {
		// The user id is converted to int before the request is built; gid passes through.
		int uid = NumberUtils.longToUint32ForCpp(uidL);
		ImGroupRequest.ImReqApproveJoinGroupRequest req = new ImGroupRequest.ImReqApproveJoinGroupRequest(gid, uid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void rejectJoinGroupRequest(int gid, int fid, long uidL, String rejectReason) {
		int uid = NumberUtils.longToUint32ForCpp(uidL);
		ImGroupRequest.ImReqRejectJoinGroupRequest req = new ImGroupRequest.ImReqRejectJoinGroupRequest(gid, fid, uid, rejectReason);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * The user id is converted, while joinGrpOrFldType is forwarded as given.
	 */
	public static void addUserToFolder(int gid, int fid, long uidL, int joinGrpOrFldType) {
		int uid = NumberUtils.longToUint32ForCpp(uidL);
		ImGroupRequest.ImReqAddUserToFoler req = new ImGroupRequest.ImReqAddUserToFoler(gid, fid, uid, joinGrpOrFldType);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void acceptInvitationToJoinGrpFromChannel(int gid, long channelIdL, int checksum, int invCode) {
		// The channel id gets the same long-to-int conversion that user ids get elsewhere in this
		// class.
		int channelId = NumberUtils.longToUint32ForCpp(channelIdL);
		ImGroupRequest.ImReqAcceptInvitationToJoinGrpFromChannel req = new ImGroupRequest.ImReqAcceptInvitationToJoinGrpFromChannel(gid, channelId, checksum, invCode);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void rejectInvitationToJoinGrpFromChannel(int gid, long channelIdL, String rejectReason) {
		int channelId = NumberUtils.longToUint32ForCpp(channelIdL);
		ImGroupRequest.ImReqRejectInvitationToJoinGrpFromChannel req = new ImGroupRequest.ImReqRejectInvitationToJoinGrpFromChannel(gid, channelId, rejectReason);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void setGroupAlias(int gid, String alias) {
		ImGroupRequest.ImReqSetGroupAlias req = new ImGroupRequest.ImReqSetGroupAlias(gid, alias);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	/**
	 * Only uid is converted; the text fields and isAssist go into the request as passed, including
	 * any null strings.
	 */
	public static void setGroupMemberInfo(long uidL, int gid, String nickNameInGroup, int sex, String tel, String email, String address, String remark, boolean isAssist) {
		int uid = NumberUtils.longToUint32ForCpp(uidL);
		ImGroupRequest.ImReqSetGMemberInfo req = new ImGroupRequest.ImReqSetGMemberInfo(uid, gid, nickNameInGroup, sex, tel, email, address, remark, isAssist);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getDetailGMemberInfo(Map<Integer, ArrayList<Long>> mapUidsL) {
		// A TreeMap puts the group keys in ascending order in the request, whatever order the
		// caller's map iterates in.
		Map<Integer, ArrayList<Integer>> mapUids = new TreeMap<Integer, ArrayList<Integer>>();
		for (Map.Entry<Integer, ArrayList<Long>> entry : mapUidsL.entrySet()) {
			ArrayList<Integer> uids = new ArrayList<Integer>();
			// Each group's id list is converted element by element into a fresh ArrayList, which
			// keeps order and duplicates.
			for (Long uid : entry.getValue()) {
				uids.add(NumberUtils.longToUint32ForCpp(uid));
			}
			
			mapUids.put(entry.getKey(), uids);
		}

		// All groups go into one request; this method does not split large maps.
		ImGroupRequest.ImReqGetDetailGMemberInfo req = new ImGroupRequest.ImReqGetDetailGMemberInfo(mapUids);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void inviteJoinDiscussionGroup(int gid, Set<Long> inviteUidsL, Map<Long, Integer> relationShipL) {
		// Converted ids go into a HashSet, so a repeated id is sent once.
		HashSet<Integer> inviteUids = new HashSet<Integer>();
		for (Long uid : inviteUidsL) {
			inviteUids.add(NumberUtils.longToUint32ForCpp(uid));
		}
		
		Map<Integer, Integer> relationShip = new TreeMap<Integer, Integer>();
		for (Map.Entry<Long, Integer> entry : relationShipL.entrySet()) {
			// Keys are converted before insertion. If two long keys convert to the same int,
			// TreeMap.put keeps the value of the later entry.
			relationShip.put(NumberUtils.longToUint32ForCpp(entry.getKey()), entry.getValue());
		}
				
		ImGroupRequest.ImReqInviteJoinDiscussionGroup req = new ImGroupRequest.ImReqInviteJoinDiscussionGroup(gid, inviteUids, relationShip);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void quitDiscussionGroup(int gid) {
		ImGroupRequest.ImReqQuitDiscussionGroup req = new ImGroupRequest.ImReqQuitDiscussionGroup(gid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void createNewGroup(String name, String desc, String bulletin, Short authMode, Short topicMode, Short catgory, Short subcatgory, Integer logoindex, String logourl) {
		// All arguments, including null boxed values, go to the request unchanged. Unlike
		// updateGroupProperty, no mask or default handling is applied here.
		ImGroupRequest.ImReqNewGroup req = new ImGroupRequest.ImReqNewGroup(name, desc, bulletin, authMode, topicMode, catgory, subcatgory, logoindex, logourl);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void updateGroupProperty(Integer gid, String name, String desc, String bulletin, Short authMode, Short topicMode, Short catgory, Short subcatgory, Integer logoindex, String logourl) {
		// Each supplied argument adds its mask constant once, so the mask is the sum of the
		// constants of the fields being changed. For example, if only name and logourl are given,
		// maskcode equals NAME plus LOGOURL and every other field carries its placeholder value.
		int maskcode = 0;
		// Absent fields are replaced with placeholders ("" for strings), so the request never
		// receives null for them. The mask, not the placeholder, tells whether a field is set.
		if (name != null) {
			maskcode += ImConst.ImConstGroupPropsMask.NAME;
		}else {
			name = "";
		}
		if (desc != null) {
			maskcode += ImConst.ImConstGroupPropsMask.DESC;
		}else {
			desc = "";
		}
		if (bulletin != null) {
			maskcode += ImConst.ImConstGroupPropsMask.BULLETIN;
		}else {
			bulletin = "";
		}
		// authMode counts as supplied only when it is non-null and at most 0x04. A value of 5
		// fails the test, so it is overwritten with 0x4 and its mask constant is left out;
		// negative values pass the check.
		if (authMode != null && authMode <= 0x04) {
			maskcode += ImConst.ImConstGroupPropsMask.AUTHMODE;
		}else {
			authMode = 0x4;
		}
		// topicMode follows the same rule with an upper limit of 0x2. A null or larger value
		// becomes 0x2 and is not counted in the mask.
		if (topicMode != null && topicMode <= 0x2) {
			maskcode += ImConst.ImConstGroupPropsMask.TOPICMODE;
		}else {
			topicMode = 0x2;
		}
		// Category, subcategory and logo index use -1 as their placeholder when absent.
		if (catgory != null) {
			maskcode += ImConst.ImConstGroupPropsMask.CATGORY;
		}else {
			catgory = -1;
		}
		if (subcatgory != null) {
			maskcode += ImConst.ImConstGroupPropsMask.SUBCATGORY;
		}else {
			subcatgory = -1;
		}
		if (logoindex != null) {
			maskcode += ImConst.ImConstGroupPropsMask.LOGOINDEX;
		}else {
			logoindex = -1;
		}
		if (logourl != null) {
			maskcode += ImConst.ImConstGroupPropsMask.LOGOURL;
		}else {
			logourl = "";
		}
		// The sum is turned into a Short through its decimal string, so Short.parseShort throws
		// NumberFormatException if maskcode exceeds 32767.
		Short mask = Short.parseShort(String.valueOf(maskcode));
		ImGroupRequest.ImReqSetGroupProperty req = new ImGroupRequest.ImReqSetGroupProperty(gid, name, desc, bulletin, authMode, topicMode, catgory, subcatgory, logoindex, logourl, mask);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void setGroupOrFolderAdmin(Integer gid, Integer fid, Long uidL) {
		// The target user id is converted, while gid and fid pass through as boxed values.
		int uid = NumberUtils.longToUint32ForCpp(uidL);
		ImGroupRequest.ImReqAddGrpOrFldAdmin req = new ImGroupRequest.ImReqAddGrpOrFldAdmin(gid, fid, uid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void revokeGroupOrFolderAdmin(Integer gid, Integer fid, Long uidL) {
		// Uses the same conversion as setGroupOrFolderAdmin, but builds the revoke request.
		int uid = NumberUtils.longToUint32ForCpp(uidL);
		ImGroupRequest.ImReqRevokeGrpOrFldAdmin req = new ImGroupRequest.ImReqRevokeGrpOrFldAdmin(gid, fid, uid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getGroupFolderMembersRole(Integer gid, Integer fid) {
		ImGroupRequest.ImReqGetGrpOrFldRole req = new ImGroupRequest.ImReqGetGrpOrFldRole(gid, fid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void kickUserOutOfGroupFolder(Integer gid, Integer fid, Collection<Long> uidsL) {
		// An ArrayList is used here, so duplicates and the caller's iteration order survive into
		// the kick request, unlike the HashSet in inviteToJoinGrpOrFld.
		ArrayList<Integer> uids = new ArrayList<Integer>();
		for (Long uid : uidsL) {
			uids.add(NumberUtils.longToUint32ForCpp(uid));
		}
		ImGroupRequest.ImReqKickUserOutOfGrpOrFld req = new ImGroupRequest.ImReqKickUserOutOfGrpOrFld(gid, fid, uids);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void bindChannelIdWithGroup(Integer gid, Integer aid, Integer type, Long appidL) {
		// Only appidL is converted; aid and type are forwarded unchanged.
		int appid = NumberUtils.longToUint32ForCpp(appidL);
		ImGroupRequest.ImReqBindChannelIdWithGroup req = new ImGroupRequest.ImReqBindChannelIdWithGroup(gid, aid, type, appid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getGroupChannelBindInfo(Collection<Integer> gids) {
		// Unlike getGroupDetailProperty, the gid collection is sent in one request without
		// splitting.
		ImGroupRequest.ImReqGetBindChannelWithGroupInfo req = new ImGroupRequest.ImReqGetBindChannelWithGroupInfo(gids);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getGroupMemberPages(Integer gid, Integer fid) {
		// Returns nothing, and this class keeps no page count, so no page number is checked
		// against this request.
		ImGroupRequest.ImReqGetGroupMemberPages req = new ImGroupRequest.ImReqGetGroupMemberPages(gid, fid);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getGroupPageMembers(Integer gid, Integer fid, Integer page) {
		// page is forwarded unchecked, with no bounds applied on this side.
		ImGroupRequest.ImReqGetGroupPageMembers req = new ImGroupRequest.ImReqGetGroupPageMembers(gid, fid, page);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getImportChannelTimes(Set<Long> setChannelsL) {
		// Channel ids are converted into a HashSet, which drops duplicates.
		HashSet<Integer> setChannels = new HashSet<Integer>();
		for (Long c : setChannelsL) {
			setChannels.add(NumberUtils.longToUint32ForCpp(c));
		}
		ImGroupRequest.ImReqGetImportChannelTimes req = new ImGroupRequest.ImReqGetImportChannelTimes(setChannels);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void importChannelMemberToGroup(Integer gid, Long channelIdL, Long shortChannelIdL, Short roleMask, Integer appGrpType) {
		// Both channel ids are converted separately, while roleMask and appGrpType go through as
		// given.
		int channelId = NumberUtils.longToUint32ForCpp(channelIdL);
		int shortChannelId = NumberUtils.longToUint32ForCpp(shortChannelIdL);
		ImGroupRequest.ImReqImportChannelToGroup req = new ImGroupRequest.ImReqImportChannelToGroup(gid, channelId, shortChannelId, roleMask, appGrpType);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getGroupLogoUrl(Collection<Integer> gids) {
		// One request carries all gids, with no splitting.
		ImGroupRequest.ImReqGetGroupLogoUrl req = new ImGroupRequest.ImReqGetGroupLogoUrl(gids);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void createNewGroupFolder(int gid, String name, String desc, String bulletin, Short authMode, Short topicMode) {
		// Folder creation forwards the boxed Short modes as given; none of the default or mask
		// logic from updateGroupProperty applies.
		ImGroupRequest.ImReqNewGroupFolder req = new ImGroupRequest.ImReqNewGroupFolder(gid, name, desc, bulletin, authMode, topicMode);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void getGroupFolders(Collection<Integer> gids) {
		// All gids go into one request regardless of how many there are.
		ImGroupRequest.ImReqGetGroupFolders req = new ImGroupRequest.ImReqGetGroupFolders(gids);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void copyMembersToGroupFolder(int gid, int fromFid, int toFid, Collection<Long> uidsL) {
		// Member ids are converted in order into an ArrayList; fromFid and toFid are not compared
		// here.
		ArrayList<Integer> uids = new ArrayList<Integer>();
		for (Long uid : uidsL) {
			uids.add(NumberUtils.longToUint32ForCpp(uid));
		}
		ImGroupRequest.ImReqCopyGroupFolderMembers req = new ImGroupRequest.ImReqCopyGroupFolderMembers(gid, fromFid, toFid, uids);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}

	public static void dismissGroupFolder(int gid, int fid, String fldName) {
		// fldName is sent along with both ids in the delete request, unchecked on this side.
		ImGroupRequest.ImReqDeleteGroupFolder req = new ImGroupRequest.ImReqDeleteGroupFolder(gid, fid, fldName);
		IImProtoMgr.instance().getChannel().sendRequest(req);
	}
}
