/*
 * Decodes group and folder event payloads into plain objects. Every nested class writes its
 * numeric event code into mEvtType in its constructor, and its unmarshall lets the base decode
 * data first, then pops its own fields into public members in a fixed sequence. That sequence is
 * the byte layout: popping one value out of turn shifts every later value, and in several classes
 * the read order differs from the declaration order. Many user ids are passed through
 * NumberUtils.uint32ToLong into long fields, ArrayLists, HashSets or Long-keyed TreeMaps, while
 * other classes keep the raw ints. Until unmarshall runs, the fields hold their Java defaults.
 */
package com.im.protocol.channel.group;

import com.im.base.NumberUtils;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.base.ImUserInfo;
import com.im.protocol.channel.ImChannelEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

/**
 * Declares no members of its own, only the nested event types. Those types extend
 * ImEvtChannelBase, not this class, so an instance of this outer class never carries a payload.
 */
public class ImGroupEvent extends ImChannelEvent{
	
	/**
	 * Event 195. Its layout is four ints (mResCode, mGid, mFid, mReqUid) followed by one string,
	 * which is the same layout as ImEvtDismissAppGrp (146) and ImEvtDismissFld (83).
	 */
	public static class ImEvtDismissAppFld extends ImEvtChannelBase {
		public ImEvtDismissAppFld(){
			// The code is set at construction, so an event already reports its type before any
			// bytes are decoded.
			mEvtType = 195;
		}
		
		public int mResCode;
		public int mGid;
		public int mFid;
		public int mReqUid;
		public String mFldName;
		
		@Override
		public void unmarshall(byte[] data) {
			// The base decode runs before any pop. Each value below is read from wherever the base
			// leaves the read position, so this call must stay first in every override.
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			// The string is the last value read. Any bytes after it in data are left unread.
			mFldName = popString16UTF8();
		}
		
	}
	
	/**
	 * Event 194. The wire order is mGid, mFid, mUid and then the message. It matches the
	 * declaration order here, but not in ImEvtJoinFolderRequest (96), which declares mUid before
	 * mFid.
	 */
	public static class ImEvtJoinAppFolderRequest extends ImEvtChannelBase {
		public ImEvtJoinAppFolderRequest(){
			mEvtType = 194;
		}
		
		public int mGid;
		public int mFid;
		public int mUid;
		public String mAuthMsg;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mUid = popInt();
			// This uses popString16 with an explicit "utf-8" charset name. Other classes call
			// popString16UTF8 or the no-argument popString16, so copy the same call when a field
			// moves between classes.
			mAuthMsg = popString16("utf-8");
		}
		
	}

	/**
	 * Event 193. It carries three raw ints, two widened ids, a reason string and a list of invitee
	 * ids, in that order.
	 */
	public static class ImEvtRejectPullJoinAppGrpOrFldBroc extends ImEvtChannelBase {
		public ImEvtRejectPullJoinAppGrpOrFldBroc(){
			mEvtType = 193;
		}
		
		public int mGid;
		public int mFid;
		public int mType;
		public long mInviterId;
		public long mResponserAdminId;
		public String mReason;
		public Collection<Long> mInviteeUID;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mType = popInt();
			// The inviter and responder ids are widened to long, while mGid, mFid and mType stay
			// plain ints as popped.
			mInviterId = NumberUtils.uint32ToLong(popInt());
			mResponserAdminId = NumberUtils.uint32ToLong(popInt());
			mReason = popString16("utf-8");

			// The unchecked cast expects popCollection to build an ArrayList of Integer. The loop
			// then copies each element, widened, into a new ArrayList<Long>, keeping its position
			// and any duplicates. An empty popped list gives an empty mInviteeUID, not null.
			ArrayList<Integer> setInviteeUID = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mInviteeUID = new ArrayList<Long>();
			for(Integer uid : setInviteeUID){
				mInviteeUID.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	}
	
	/**
	 * Event 192. All five fields stay raw ints, and the wire order differs from the declaration
	 * order.
	 */
	public static class ImEvtRejectPullJoinAppGrpOrFldRes extends ImEvtChannelBase {
		public ImEvtRejectPullJoinAppGrpOrFldRes(){
			mEvtType = 192;
		}
		
		public int mGid;
		public int mFid;
		public int mInviterId;
		public int mReqUid;
		public int mResCode;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			// The wire order is mGid, mFid, mReqUid, mResCode, then mInviterId. mInviterId is
			// declared third but popped last, so keep it last when editing.
			mReqUid = popInt();
			mResCode = popInt();
			mInviterId = popInt();
		}
		
	}

	/**
	 * Event 191. mReqUid and mInviterId are widened to long, and the result code and type stay
	 * ints.
	 */
	public static class ImEvtApprovePullJoinAppGrpOrFldRes extends ImEvtChannelBase {
		public ImEvtApprovePullJoinAppGrpOrFldRes(){
			mEvtType = 191;
		}
		
		public int mGid;
		public int mFid;
		public long mReqUid;
		public int mResCode;
		public long mInviterId;
		public Collection<Long> mInviteeUID;
		public int mInvType;
		public boolean mFromDefaultFolder;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mResCode = popInt();
			mInviterId = NumberUtils.uint32ToLong(popInt());
			// mInvType and the one-byte flag come before the invitee list, so the list is the
			// trailing element of the payload.
			mInvType = popInt();
			mFromDefaultFolder = popBool();

			// This is the same ArrayList-to-ArrayList<Long> copy used in event 193. With two
			// invitees [a, b], mInviteeUID becomes [uint32ToLong(a), uint32ToLong(b)] in that
			// order.
			ArrayList<Integer> setInviteeUID = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mInviteeUID = new ArrayList<Long>();
			for(Integer uid : setInviteeUID){
				mInviteeUID.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	}
	
	
	/**
	 * Event 190. Two widened-free ints, one widened inviter id, two strings, an int type, and
	 * finally a map from invitee id to checksum.
	 */
	public static class ImEvtPullJoinAppGrpOrFldRequestToAdmin extends ImEvtChannelBase {
		public ImEvtPullJoinAppGrpOrFldRequestToAdmin(){
			mEvtType = 190;
		}
		
		public int mGid;
		public int mFid;
		public long mInviterId;
		public Map<Long, Integer> mMapInviteeUidAndCheckSum;
		public String mWelMsg;
		public String mExtMsg;
		public int mInvType;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mInviterId = NumberUtils.uint32ToLong(popInt());
			// Both strings are popped back to back before mInvType, so the map is the last
			// structure in the payload.
			mWelMsg = popString16("utf-8");
			mExtMsg = popString16("utf-8");
			mInvType = popInt();
			// The popped map has int keys and int values. It is rebuilt into a TreeMap keyed by
			// the widened long id, with values copied unchanged. mMapInviteeUidAndCheckSum
			// therefore iterates in ascending key order whatever order the popped map had.
			Map<Integer, Integer> mapInviteeUidAndCheckSum = popMap(Integer.class, Integer.class);
			mMapInviteeUidAndCheckSum = new TreeMap<Long, Integer>();
			// The entries are only read through the iterator, never removed, so the popped map is
			// left as it was. An empty popped map yields an empty TreeMap.
			Iterator<Entry<Integer, Integer>> iter = mapInviteeUidAndCheckSum.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				mMapInviteeUidAndCheckSum.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}

	/**
	 * Event 189. It has the same prefix as event 190 (mGid, mFid, then ids, two strings and
	 * mInvType), but it carries an extra widened mReqUid and ends with a plain id list instead of
	 * a map.
	 */
	public static class ImEvtPullJoinAppGrpOrFldBroc extends ImEvtChannelBase {
		public ImEvtPullJoinAppGrpOrFldBroc(){
			mEvtType = 189;
		}
		
		public int mGid;
		public int mFid;
		public long mReqUid;
		public long mInviterId;
		public String mWelMsg;
		public String mExtMsg;
		public Collection<Long> mInviteeUids;
		public int mInvType;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			// mReqUid is read before mInviterId; both are widened separately, so swapping these
			// two pops would silently exchange the ids.
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mInviterId = NumberUtils.uint32ToLong(popInt());
			mWelMsg = popString16("utf-8");
			mExtMsg = popString16("utf-8");
			mInvType = popInt();
			// The raw list is kept only as a local. Callers see mInviteeUids, an ArrayList<Long>
			// in the popped order.
			ArrayList<Integer> setInviteeUid = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mInviteeUids = new ArrayList<Long>();
			for(Integer uid : setInviteeUid){
				mInviteeUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	}

	/**
	 * Event 188. It ends with a map from user id to a per-user result code rather than a single
	 * mResCode.
	 */
	public static class ImEvtPullJoinAppGrpOrFldRes extends ImEvtChannelBase {
		public ImEvtPullJoinAppGrpOrFldRes(){
			mEvtType = 188;
		}
		
		public int mGid;
		public int mFid;
		public Map<Long, Integer> mMapUidRCode;
		public long mReqUid;
		public int mInvType;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mInvType = popInt();
			// Each int key is widened on copy into a TreeMap, so mMapUidRCode lists users in
			// ascending id order. Each value is the code exactly as popped.
			Map<Integer, Integer> mapUidRCode = popMap(Integer.class, Integer.class);
			mMapUidRCode = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = mapUidRCode.entrySet().iterator();
			while(iter.hasNext()){
				Entry<Integer, Integer> entry = iter.next();
				mMapUidRCode.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
		
	}
	
	
	/**
	 * Event 187. The layout is mGid, mFid, widened mReqUid, mResCode, then a list of admin ids. It
	 * is identical to event 186 apart from the field that receives the list.
	 */
	public static class ImEvtRevokeAppGrpOrFldAdminBatchRes extends ImEvtChannelBase {
		public ImEvtRevokeAppGrpOrFldAdminBatchRes(){
			mEvtType = 187;
		}
		
		public int mGid;
		public int mFid;
		public long mReqUid;
		public int mResCode;
		public Collection<Long> mAdminUids;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mResCode = popInt();
			// The admin ids are copied in order into mAdminUids as longs. An empty popped list
			// leaves an empty, non-null collection.
			ArrayList<Integer> adminUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mAdminUids = new ArrayList<Long>();
			for(Integer uid : adminUids){
				mAdminUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	}
	
	/**
	 * Event 186. It has the same byte layout as event 187, with the trailing list stored in
	 * mNewAdminUids.
	 */
	public static class ImEvtAddAppGrpOrFldAdminBatchRes extends ImEvtChannelBase {
		public ImEvtAddAppGrpOrFldAdminBatchRes(){
			mEvtType = 186;
		}
		
		public int mGid;
		public int mFid;
		public long mReqUid;
		public int mResCode;
		public Collection<Long> mNewAdminUids;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mResCode = popInt();
			// The ids are widened one by one. The list type is ArrayList, so repeated ids are kept
			// rather than merged.
			ArrayList<Integer> newAdminUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mNewAdminUids = new ArrayList<Long>();
			for(Integer uid : newAdminUids){
				mNewAdminUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	}
	
	
	/**
	 * Event 185. mResCode is read first here, then the widened mReqUid, three ints (mGid,
	 * mFromFid, mToFid) and the list of moved ids.
	 */
	public static class ImEvtCopyGroupFolderMembersNotify extends ImEvtChannelBase {
		public ImEvtCopyGroupFolderMembersNotify(){
			mEvtType = 185;
		}
		public int mResCode;
		public long mReqUid;
		public int mGid;
		public int mFromFid;
		public int mToFid;
		public Collection<Long> mUIDs;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mGid = popInt();
			mFromFid = popInt();
			mToFid = popInt();
			// The two folder ints are popped before the list, so the list is last. Each element is
			// widened into mUIDs in order.
			ArrayList<Integer> uids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mUIDs = new ArrayList<Long>();
			for(Integer uid : uids){
				mUIDs.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	}
	
	/**
	 * Event 184. It carries mResCode and then two maps whose values are decoded by popMap into
	 * GFidSet objects, stored as returned without key conversion.
	 */
	public static class ImEvtGetGroupFolderListRes extends ImEvtChannelBase {
		public ImEvtGetGroupFolderListRes(){
			mEvtType = 184;
		}
		public int mResCode;
		public Map<Integer, ImGroupProtocol.GFidSet> mJoinedFlds;
		public Map<Integer, ImGroupProtocol.GFidSet> mAdminFlds;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			// mJoinedFlds must be popped before mAdminFlds. Both fields have the same type, so
			// swapping the two lines would still compile and run, but each map would land in the
			// other field.
			mJoinedFlds = popMap(Integer.class, ImGroupProtocol.GFidSet.class);
			mAdminFlds = popMap(Integer.class, ImGroupProtocol.GFidSet.class);
		}
		
	}
	
	/**
	 * Event 163. It has a widened mReqUid, a list of removed ids and a map of ids that were not
	 * removed, keyed by long id.
	 */
	public static class ImEvtKickOutofAppPrivateGroupNotify extends ImEvtChannelBase {
		public ImEvtKickOutofAppPrivateGroupNotify(){
			mEvtType = 163;
		}
		
		public int mGid;
		public long mReqUid;
		public int mResCode;
		public ArrayList<Long> mKickedUids;
		public Map<Long, Integer> mNotKick;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mResCode = popInt();
			// The list is popped before the map. Both are converted from int ids to long ids, the
			// list in its popped order and the map into a sorted TreeMap.
			ArrayList<Integer> kickedUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mKickedUids = new ArrayList<Long>();
			for(Integer uid : kickedUids){
				mKickedUids.add(NumberUtils.uint32ToLong(uid));
			}
			// The map values are copied unchanged, while each key is widened. Iterating mNotKick
			// walks the ids in ascending order.
			Map<Integer, Integer> notkick = popMap(Integer.class, Integer.class);
			mNotKick = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = notkick.entrySet().iterator();
			while(iter.hasNext()){
				Entry<Integer, Integer> entry = iter.next();
				mNotKick.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
		
	}	
	
	/**
	 * Event 183. The whole payload is a single map from int key to FolderToRecvMode, the same
	 * shape as events 180 and 60.
	 */
	public static class ImEvtGetAppPrivateGroupListRes extends ImEvtChannelBase {
		public ImEvtGetAppPrivateGroupListRes(){
			mEvtType = 183;
		}
		
		public Map<Integer, ImGroupProtocol.FolderToRecvMode> mGrpListToRecvMode;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGrpListToRecvMode = popMap(Integer.class, ImGroupProtocol.FolderToRecvMode.class);
		}
		
	}
	
	/**
	 * Event 162. It reads mGid, mResCode, a widened inviter id, the invitee list, and then the
	 * id-to-int map, in that order.
	 */
	public static class ImEvtInviteToAppPrivateGroupNotify extends ImEvtChannelBase {
		public ImEvtInviteToAppPrivateGroupNotify(){
			mEvtType = 162;
		}
		public int mGid;
		public int mResCode;
		public long mInviterUID;
		public Map<Long, Integer> mMapRelationship;
		public Collection<Long> mSetInviteeUID;
		public int mChecksum;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mResCode = popInt();
			mInviterUID = NumberUtils.uint32ToLong(popInt());
			// The list comes before the map on the wire. Reversing the two blocks would make
			// popCollection consume the map's bytes.
			ArrayList<Integer> setInviteeUID = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mSetInviteeUID = new ArrayList<Long>();
			for(Integer uid : setInviteeUID){
				mSetInviteeUID.add(NumberUtils.uint32ToLong(uid));
			}
			// The map is rebuilt with widened long keys in a TreeMap, giving ascending id order.
			// The int values are copied as popped.
			Map<Integer, Integer> mapRelationship = popMap(Integer.class, Integer.class);
			mMapRelationship = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = mapRelationship.entrySet().iterator();
			while(iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				mMapRelationship.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}
	
	/**
	 * Event 161. It holds three raw ints, and mResCode is read before mGid.
	 */
	public static class ImEvtQuitAppPrivateGroupNotify extends ImEvtChannelBase {
		public ImEvtQuitAppPrivateGroupNotify(){
			mEvtType = 161;
		}
		public int mResCode;
		public int mGid;
		public int mOpUid;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mOpUid = popInt();
		}
		
	}
	
	/**
	 * Event 160. The int mLimit sits between the widened mOpUid and the list, so it must be popped
	 * in that position.
	 */
	public static class ImEvtNewAppPrivateGroupNotify extends ImEvtChannelBase {
		public ImEvtNewAppPrivateGroupNotify(){
			mEvtType = 160;
		}
		
		public int mGid;
		public int mResCode;
		public long mOpUid;
		public int mLimit;
		public Collection<Long> mSetInviteUids;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mResCode = popInt();
			mOpUid = NumberUtils.uint32ToLong(popInt());
			mLimit = popInt();
			// The local variable is declared as a Collection, but the cast still requires
			// popCollection to have built an ArrayList instance.
			Collection<Integer> setInviteUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mSetInviteUids = new ArrayList<Long>();
			for(Integer uid : setInviteUids){
				mSetInviteUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	}
	
	/**
	 * Event 150. The wire order is mGid, mFid, mReqUid, mResCode, then mAdminUid, although
	 * mResCode is declared before mReqUid. Events 149, 112 and 111 use this same byte layout.
	 */
	public static class ImEvtRevokeAppGrpOrFldAdminNotify extends ImEvtChannelBase {
		public ImEvtRevokeAppGrpOrFldAdminNotify(){
			mEvtType = 150;
		}

		public int mGid;
		public int mFid;
		public int mResCode;
		public int mReqUid;
		public int mAdminUid;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			// mReqUid precedes mResCode on the wire. The declaration order here does not reflect
			// the byte layout.
			mReqUid = popInt();
			mResCode = popInt();
			mAdminUid = popInt();
		}
		
	}
	
	/**
	 * Event 149. It has the same five-int layout and the same field order as event 150.
	 */
	public static class ImEvtRevokeAppGrpOrFldAdminRes extends ImEvtChannelBase {
		public ImEvtRevokeAppGrpOrFldAdminRes(){
			mEvtType = 149;
		}
		
		public int mGid;
		public int mFid;
		public int mResCode;
		public int mReqUid;
		public int mAdminUid;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mResCode = popInt();
			mAdminUid = popInt();
		}
		
	}
	
	/**
	 * Event 148. It has the same five-int layout as events 150 and 147, with the last int stored
	 * in mNewAdminUid.
	 */
	public static class ImEvtAddAppGrpOrFldAdminNotify extends ImEvtChannelBase {
		public ImEvtAddAppGrpOrFldAdminNotify(){
			mEvtType = 148;
		}
		
		public int mGid;
		public int mFid;
		public int mResCode;
		public int mReqUid;
		public int mNewAdminUid;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mResCode = popInt();
			mNewAdminUid = popInt();
		}
		
	}
	
	/**
	 * Event 147. Its byte layout and field names match event 148, and all values stay raw ints.
	 */
	public static class ImEvtAddAppGrpOrFldAdminRes extends ImEvtChannelBase {
		public ImEvtAddAppGrpOrFldAdminRes(){
			mEvtType = 147;
		}
		
		public int mGid;
		public int mFid;
		public int mResCode;
		public int mReqUid;
		public int mNewAdminUid;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mResCode = popInt();
			mNewAdminUid = popInt();
		}
		
	}
	
	/**
	 * Event 146. It holds four ints and then a string from popString16UTF8, sharing its layout
	 * with event 195.
	 */
	public static class ImEvtDismissAppGrp extends ImEvtChannelBase {
		public ImEvtDismissAppGrp(){
			mEvtType = 146;
		}
		
		public int mResCode;
		public int mGid;
		public int mFid;
		public int mReqUid;
		public String mGrpName;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mGrpName = popString16UTF8();
		}
		
	}
	
	/**
	 * Event 182. The URL string uses the no-argument popString16, and mResCode is read after it as
	 * the last value, not first.
	 */
	public static class ImEvtGroupLogoUrlUpdateBroc extends ImEvtChannelBase {
		public ImEvtGroupLogoUrlUpdateBroc(){
			mEvtType = 182;
		}
		
		public int mGid;
		public int mFid;
		public int mUID;
		public String mUrl;
		public int mResCode;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mUID = popInt();
			// The string sits between two ints, so mResCode can only be reached after the whole
			// string has been consumed.
			mUrl = popString16();
			mResCode = popInt();
		}
		
	}
	
	/**
	 * Event 181. Its only payload is a single int, mTryCount. It has the same shape as event 59.
	 */
	public static class ImEvtGetAppGroupListTimeout extends ImEvtChannelBase {
		public ImEvtGetAppGroupListTimeout(){
			mEvtType = 181;
		}
		
		public int mTryCount;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mTryCount = popInt();
		}
		
	}
	
	/**
	 * Event 180. It is a single map from int key to FolderToRecvMode, decoded by popMap.
	 */
	public static class ImEvtGetAppGroupListRes extends ImEvtChannelBase {
		public ImEvtGetAppGroupListRes(){
			mEvtType = 180;
		}
		
		public Map<Integer, ImGroupProtocol.FolderToRecvMode> mGrpListToRecvMode;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGrpListToRecvMode = popMap(Integer.class, ImGroupProtocol.FolderToRecvMode.class);
		}
		
	}
	
	/**
	 * Event 145. It has four ints and then a reason string read with the no-argument popString16.
	 * Event 144 has the same layout.
	 */
	public static class ImEvtRejectUserJoinAppGrpOrFldBroc extends ImEvtChannelBase {
		public ImEvtRejectUserJoinAppGrpOrFldBroc(){
			mEvtType = 145;
		}
		
		public int mGid;
		public int mFid;
		public int mRequesterUID;
		public int mResponserUID;
		public String mReason;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mRequesterUID = popInt();
			mResponserUID = popInt();
			mReason = popString16();
		}
		
	}
	
	/**
	 * Event 144. Its byte layout is identical to event 145. Unlike events 135 and 82, there is no
	 * trailing reject-type byte.
	 */
	public static class ImEvtRejectUserJoinGrpOrFldBroc extends ImEvtChannelBase {
		public ImEvtRejectUserJoinGrpOrFldBroc(){
			mEvtType = 144;
		}
		
		public int mGid;
		public int mFid;
		public int mRequesterUID;
		public int mResponserUID;
		public String mReason;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mRequesterUID = popInt();
			mResponserUID = popInt();
			mReason = popString16();
		}
		
	}
	
	
	/**
	 * Event 143. It pops four ints in the order mResCode, mGid, mFid, mReqUid.
	 */
	public static class ImEvtQuitAppGroupOrFolderNotify extends ImEvtChannelBase {
		public ImEvtQuitAppGroupOrFolderNotify(){
			mEvtType = 143;
		}
		
		public int mResCode;
		public int mGid;
		public int mFid;
		public int mReqUid;
		public boolean mBecomeIndepent;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
		}
		
	}
	
	/**
	 * Event 142. It reads four ints (mGid, mChannelId, mInviteeId, mCheckSum) and then two "utf-8"
	 * strings. This matches event 97.
	 */
	public static class ImEvtInviteToAppGroupFromChannel extends ImEvtChannelBase {
		public ImEvtInviteToAppGroupFromChannel(){
			mEvtType = 142;
		}
		public int mGid;
		public int mChannelId;
		public int mInviteeId;
		public int mCheckSum;
		public String mInvitationMsg;
		public String mExtMsg;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mChannelId = popInt();
			mInviteeId = popInt();
			mCheckSum = popInt();
			// The invitation message is popped before the extra message. Both strings use the same
			// charset name.
			mInvitationMsg = popString16("utf-8");
			mExtMsg = popString16("utf-8");
		}
	}

	/**
	 * Event 141. It has five ints, two strings and a trailing int mType, read after the strings.
	 * This matches event 90.
	 */
	public static class ImEvtInviteUserToAppGroupOrFolder extends ImEvtChannelBase {
		public ImEvtInviteUserToAppGroupOrFolder(){
			mEvtType = 141;
		}
		public int mGid;
		public int mFid;
		public int mInviteeId;
		public int mInviterId;
		public int mCheckSum;
		public String mInvitationMsg;
		public String mExtMsg;
		public int mType;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mInviteeId = popInt();
			mInviterId = popInt();
			mCheckSum = popInt();
			mInvitationMsg = popString16("utf-8");
			mExtMsg = popString16("utf-8");
			// mType follows both strings, so any change to the string decoding shifts this value.
			mType = popInt();
		}
	}
	
	/**
	 * Event 140. It holds boxed fields and a map of per-user result codes keyed by long id. Event
	 * 122 has the same layout.
	 */
	public static class ImEvtInviteJoinAppGrpOrFldRes extends ImEvtChannelBase {
		public ImEvtInviteJoinAppGrpOrFldRes(){
			mEvtType = 140;
		}
		/**
		 * The fields are boxed types, so they are null until unmarshall runs. The popped ints are
		 * autoboxed on assignment.
		 */
		public Integer mGid;
		public Integer mFid;
		public Long mReqUid;
		public Integer mType;
		public Map<Long, Integer> mMapUidToResCode;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mType = popInt();
			// Each int key is widened into a TreeMap, which sorts mMapUidToResCode by id. For
			// example, keys popped as 7 then 3 end up iterated as 3, 7, assuming the widening
			// keeps their order.
			Map<Integer, Integer> mapUidToResCode = popMap(Integer.class, Integer.class);
			mMapUidToResCode = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = mapUidToResCode.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				mMapUidToResCode.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}

	/**
	 * Event 139. It reads mResCode first, then mGid, mFid, a widened mReqUid, the folder name, the
	 * private flag, two id lists and a map. The trailing fields come in a different order from
	 * event 138.
	 */
	public static class ImEvtKickAppGrpOrFldMemberNotify extends ImEvtChannelBase {
		public ImEvtKickAppGrpOrFldMemberNotify(){
			mEvtType = 139;
		}
		public int mGid;
		public int mFid;
		public long mReqUid;
		public int mResCode;
		public ArrayList<Long> mKickedUids;
		public ArrayList<Long> mIndepentUids;
		public Map<Long, Integer> mNotKick;
		public String mFldName;
		public boolean mIsPrivate;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			// In this variant the folder name and the flag come before the lists, whereas events
			// 138 and 114 read them after the map.
			mFldName = popString16UTF8();
			mIsPrivate = popBool();
			ArrayList<Integer> kickedUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mKickedUids = new ArrayList<Long>();
			for(Integer uid : kickedUids){
				mKickedUids.add(NumberUtils.uint32ToLong(uid));
			}
			// The second list is popped only after the first has been fully consumed. Each list
			// becomes its own ArrayList<Long>.
			ArrayList<Integer> indepentUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mIndepentUids = new ArrayList<Long>();
			for(Integer uid : indepentUids){
				mIndepentUids.add(NumberUtils.uint32ToLong(uid));
			}
			// The ids that were not removed are rebuilt as a TreeMap with long keys, so mNotKick
			// is sorted by id.
			Map<Integer, Integer> notkick = popMap(Integer.class, Integer.class);
			mNotKick = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = notkick.entrySet().iterator();
			while(iter.hasNext()){
				Entry<Integer, Integer> entry = iter.next();
				mNotKick.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
		
	}
	
	/**
	 * Event 138. The layout is mGid, mFid, widened mReqUid, mResCode, a single byte mExt, two id
	 * lists, a map, the folder name and the flag.
	 */
	public static class ImEvtKickAppGrpOrFldMemberRes extends ImEvtChannelBase {
		public ImEvtKickAppGrpOrFldMemberRes(){
			mEvtType = 138;
		}
		
		public int mGid;
		public int mFid;
		public Byte mExt;
		public Long mReqUid;
		public int mResCode;
		public ArrayList<Long> mKickedUids;
		public ArrayList<Long> mIndepentUids;
		public Map<Long, Integer> mNotKick;
		public String mFldName;
		public boolean mIsPrivate;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mResCode = popInt();
			// popByte consumes one value between mResCode and the first list. It is autoboxed into
			// the Byte field, which is null until this runs.
			mExt = popByte();
			ArrayList<Integer> kickedUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mKickedUids = new ArrayList<Long>();
			for(Integer uid : kickedUids){
				mKickedUids.add(NumberUtils.uint32ToLong(uid));
			}
			ArrayList<Integer> indepentUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mIndepentUids = new ArrayList<Long>();
			for(Integer uid : indepentUids){
				mIndepentUids.add(NumberUtils.uint32ToLong(uid));
			}
			Map<Integer, Integer> notkick = popMap(Integer.class, Integer.class);
			mNotKick = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = notkick.entrySet().iterator();
			while(iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				mNotKick.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
			// The folder name and the private flag trail the map here. Moving them ahead of the
			// lists would misread every structure that follows.
			mFldName = popString16UTF8();
			mIsPrivate = popBool();
		}
		
	}
	
	/**
	 * Event 137. It is four raw ints with mResCode first, the same as event 98.
	 */
	public static class ImEvtAcceptedInvitationToAppGroupFromChannelNotify extends ImEvtChannelBase {
		public ImEvtAcceptedInvitationToAppGroupFromChannelNotify(){
			mEvtType = 137;
		}
		public int mResCode;
		public int mGroupId;
		public int mChannelId;
		public int mInviteeId;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGroupId = popInt();
			mChannelId = popInt();
			mInviteeId = popInt();
		}
	}
	
	/**
	 * Event 136. It has six ints followed by a flag, the same layout as event 91. The ids stay raw
	 * ints rather than widened longs.
	 */
	public static class ImEvtAcceptedInvitationToAppGroupOrFolderNotify extends ImEvtChannelBase {
		public ImEvtAcceptedInvitationToAppGroupOrFolderNotify(){
			mEvtType = 136;
		}
		public int mResCode;
		public int mGid;
		public int mFid;
		public int mInviteeId;
		public int mInviterId;
		public int mType;
		public boolean mFromDefaultFolder;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mInviteeId = popInt();
			mInviterId = popInt();
			mType = popInt();
			// The boolean is the last value, read after mType.
			mFromDefaultFolder = popBool();
		}
	}
	
	
	/**
	 * Event 135. It has four ints, a UTF-8 reason and a trailing byte mRejectType. Event 82 uses
	 * this same layout.
	 */
	public static class ImEvtRejectUserJoinAppGrpOrFld extends ImEvtChannelBase {
		public ImEvtRejectUserJoinAppGrpOrFld() {
			mEvtType = 135;
		}
		public int mGid;
		public int mFid;
		public int mRequesterUID;
		public int mResponserUID;
		public String mReason;
		public byte mRejectType;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mRequesterUID = popInt();
			mResponserUID = popInt();
			mReason = popString16UTF8();
			// The byte is read only after the whole reason string, so it depends on that string
			// being decoded with the matching call.
			mRejectType = popByte();
		}
	}
	
	/**
	 * Event 134. It is four raw ints in declaration order, the same as event 123.
	 */
	public static class ImEvtRejectUserJoinAppGrpOrFldRes extends ImEvtChannelBase {
		public ImEvtRejectUserJoinAppGrpOrFldRes() {
			mEvtType = 134;
		}
		public int mGid;
		public int mFid;
		public int mRequesterUID;
		public int mResponserUID;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mRequesterUID = popInt();
			mResponserUID = popInt();
		}
	}
	/**
	 * Event 133. The flag is read second, right after mResCode and before any id. It ends with a
	 * one-byte mAddType. Event 93 matches this layout.
	 */
	public static class ImEvtAddNewUserToAppGroupOrFolder extends ImEvtChannelBase {

		public ImEvtAddNewUserToAppGroupOrFolder() {
			mEvtType = 133;
		}

		public int mResCode;
		public boolean mFromDefaultFolder;
		public int mGroupId;
		public int mFolderId;
		public int mNewUid;
		public int mReqUid;
		public byte mAddType;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			// The boolean sits between two ints, unlike most classes here, where flags come last.
			mFromDefaultFolder = popBool();
			mGroupId = popInt();
			mFolderId = popInt();
			mNewUid = popInt();
			mReqUid = popInt();
			mAddType = popByte();
		}

	}
	
	/**
	 * Event 132. The layout is mResCode, mUserId, mGroupId, mFolderId, mReqUid, then one byte
	 * mAddType, the same as event 71.
	 */
	public static class ImEvtJoinAppGroupOrFolderRes extends ImEvtChannelBase {

		public ImEvtJoinAppGroupOrFolderRes(){
			mEvtType = 132;
		}
		public int mResCode;
		public int mUserId;
		public int mGroupId;
		public int mFolderId;
		public int mReqUid;
		public byte mAddType;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mUserId = popInt();
			mGroupId = popInt();
			mFolderId = popInt();
			mReqUid = popInt();
			mAddType = popByte();
		}
	}
	
	/**
	 * Event 131. It reads mGid, mUid and then a "utf-8" auth message. Event 95 has the same
	 * layout.
	 */
	public static class ImEvtJoinAppGroupRequest extends ImEvtChannelBase {
		
		public ImEvtJoinAppGroupRequest() {
			mEvtType = 131;
		}
		public int mGid;
		public int mUid;
		public String mAuthMsg;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mUid = popInt();
			mAuthMsg = popString16("utf-8");
		}

	}
	
	/**
	 * Event 130. It is four raw ints with mResCode first. This matches event 87.
	 */
	public static class ImEvtNewAppGroupNotify extends ImEvtChannelBase {
		public ImEvtNewAppGroupNotify(){
			mEvtType = 130;
		}
		public int mResCode;
		public int mGid;
		public int mGrpAliasId;
		public int mOwnerId;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mGrpAliasId = popInt();
			mOwnerId = popInt();
		}
	}

	/**
	 * Event 98. Its byte layout is identical to event 137.
	 */
	public static class ImEvtAcceptedInvitationToGroupFromChannelNotify extends ImEvtChannelBase {
		public ImEvtAcceptedInvitationToGroupFromChannelNotify(){
			mEvtType = 98;
		}
		public int mResCode;
		public int mGroupId;
		public int mChannelId;
		public int mInviteeId;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGroupId = popInt();
			mChannelId = popInt();
			mInviteeId = popInt();
		}
	}

	/**
	 * Event 97. Its byte layout is identical to event 142, with two "utf-8" strings after four
	 * ints.
	 */
	public static class ImEvtInviteToGroupFromChannel extends ImEvtChannelBase {
		public ImEvtInviteToGroupFromChannel(){
			mEvtType = 97;
		}
		public int mGid;
		public int mChannelId;
		public int mInviteeId;
		public int mCheckSum;
		public String mInvitationMsg;
		public String mExtMsg;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mChannelId = popInt();
			mInviteeId = popInt();
			mCheckSum = popInt();
			mInvitationMsg = popString16("utf-8");
			mExtMsg = popString16("utf-8");
		}
	}

	/**
	 * Event 95. It has the same three-value layout as event 131.
	 */
	public static class ImEvtJoinGroupRequest extends ImEvtChannelBase {
		public ImEvtJoinGroupRequest(){
			mEvtType = 95;
		}
		public int mGid;
		public int mUid;
		public String mAuthMsg;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mUid = popInt();
			mAuthMsg = popString16("utf-8");
		}
	}

	/**
	 * Event 96. It is declared with mUid before mFid, but the bytes are read as mGid, mFid, mUid,
	 * matching event 194.
	 */
	public static class ImEvtJoinFolderRequest extends ImEvtChannelBase {
		public ImEvtJoinFolderRequest(){
			mEvtType = 96;
		}
		public int mGid;
		public int mUid;
		public int mFid;
		public String mAuthMsg;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			// mFid is popped before mUid. The declaration order gives no hint of this, so edit by
			// the pop sequence, not the field list.
			mFid = popInt();
			mUid = popInt();
			mAuthMsg = popString16("utf-8");
		}
	}
	
	/**
	 * Event 94. It reads mGid and then a map from int key to UserIds, decoded by popMap with that
	 * value class.
	 */
	public static class ImEvtGetGrpFldChatBanListNotify extends ImEvtChannelBase {
		public ImEvtGetGrpFldChatBanListNotify(){
			mEvtType = 94;
		}
		public int mGid;
		public Map<Integer, ImUserInfo.UserIds> mGrpFldIdToUid;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mGrpFldIdToUid = popMap(Integer.class, ImUserInfo.UserIds.class);
		}
	}
	
	/**
	 * Event 93. Its layout is identical to event 133, with the flag in second position.
	 */
	public static class ImEvtAddNewUserToGroupOrFolder extends ImEvtChannelBase {

		public ImEvtAddNewUserToGroupOrFolder() {
			mEvtType = 93;
		}

		public int mResCode;
		public boolean mFromDefaultFolder;
		public int mGroupId;
		public int mFolderId;
		public int mNewUid;
		public int mReqUid;
		public byte mAddType;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mFromDefaultFolder = popBool();
			mGroupId = popInt();
			mFolderId = popInt();
			mNewUid = popInt();
			mReqUid = popInt();
			mAddType = popByte();
		}

	}
	/**
	 * Event 91. It has the same six ints and trailing flag as event 136.
	 */
	public static class ImEvtAcceptedInvitationToGroupOrFolderNotify extends ImEvtChannelBase {
		public ImEvtAcceptedInvitationToGroupOrFolderNotify(){
			mEvtType = 91;
		}
		public int mResCode;
		public int mGid;
		public int mFid;
		public int mInviteeId;
		public int mInviterId;
		public int mType;
		public boolean mFromDefaultFolder;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mInviteeId = popInt();
			mInviterId = popInt();
			mType = popInt();
			mFromDefaultFolder = popBool();
		}
	}
	
	/**
	 * Event 90. Its layout is identical to event 141, with mType after both strings.
	 */
	public static class ImEvtInviteUserToGroupOrFolder extends ImEvtChannelBase {
		public ImEvtInviteUserToGroupOrFolder(){
			mEvtType = 90;
		}
		public int mGid;
		public int mFid;
		public int mInviteeId;
		public int mInviterId;
		public int mCheckSum;
		public String mInvitationMsg;
		public String mExtMsg;
		public int mType;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mInviteeId = popInt();
			mInviterId = popInt();
			mCheckSum = popInt();
			mInvitationMsg = popString16("utf-8");
			mExtMsg = popString16("utf-8");
			mType = popInt();
		}
	}
	
	/**
	 * Event 89. After mGid, a whole ServerFolderProps object is decoded in place by
	 * popMarshallable, which consumes its bytes as one nested structure.
	 */
	public static class ImEvtNotifyNewFolder extends ImEvtChannelBase {
		public ImEvtNotifyNewFolder(){
			mEvtType = 89;
		}
		public int mGid;
		public ImGroupProtocol.ServerFolderProps mFolderProps;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFolderProps = popMarshallable(ImGroupProtocol.ServerFolderProps.class);
		}
	}
	
	/**
	 * Event 88. It is four raw ints with mResCode first.
	 */
	public static class ImEvtNewGroupFolderBroc extends ImEvtChannelBase {
		public ImEvtNewGroupFolderBroc(){
			mEvtType = 88;
		}
		public int mResCode;
		public int mGid;
		public int mFid;
		public int mReqUid;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
		}
	}
	
	/**
	 * Event 87. Its byte layout is identical to event 130.
	 */
	public static class ImEvtNewGroupNotify extends ImEvtChannelBase {
		public ImEvtNewGroupNotify(){
			mEvtType = 87;
		}
		public int mResCode;
		public int mGid;
		public int mGrpAliasId;
		public int mOwnerId;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mGrpAliasId = popInt();
			mOwnerId = popInt();
		}
	}
	
	/**
	 * Event 70. It reads mGid and then one nested FolderSimpleProp into mGroupSimpleProp.
	 */
	public static class ImEvtNewFolderSimplePropsRes extends ImEvtChannelBase {
		public ImEvtNewFolderSimplePropsRes(){
			mEvtType = 70;
		}
		public int mGid;
		public ImGroupProtocol.FolderSimpleProp mGroupSimpleProp;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mGroupSimpleProp = popMarshallable(ImGroupProtocol.FolderSimpleProp.class);
		}
	}
	
	/**
	 * Event 69. Its only value is one nested GroupDetailProp, decoded by popMarshallable.
	 */
	public static class ImEvtNewGroupDetialPropsRes extends ImEvtChannelBase {
		public ImEvtNewGroupDetialPropsRes(){
			mEvtType = 69;
		}
		
		public ImGroupProtocol.GroupDetailProp mGroupDetailProp;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGroupDetailProp = popMarshallable(ImGroupProtocol.GroupDetailProp.class);
		}
	}
	
	/**
	 * Event 61. It carries a single int, mGid.
	 */
	public static class ImEvtAddGrpListRes extends ImEvtChannelBase {
		public ImEvtAddGrpListRes(){
			mEvtType = 61;
		}
		
		public int mGid;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
		}
		
	}
	
	/**
	 * Event 66. It is a single map from int key to String, decoded by popMap.
	 */
	public static class ImEvtGetGroupLogoUrlRes extends ImEvtChannelBase {
		public ImEvtGetGroupLogoUrlRes(){
			mEvtType = 66;
		}
		
		public Map<Integer, String> mGroupLogoUrlMap;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGroupLogoUrlMap = popMap(Integer.class, String.class);
		}
		
	}
	
	/**
	 * Event 62. It has the same map-of-strings shape as event 66, stored in mGroupAliasMap.
	 */
	public static class ImEvtGetGroupAliasRes extends ImEvtChannelBase {
		public ImEvtGetGroupAliasRes(){
			mEvtType = 62;
		}
		
		public Map<Integer, String> mGroupAliasMap;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGroupAliasMap = popMap(Integer.class, String.class);
		}
		
	}
	
	/**
	 * Event 68. It reads mGid and then a map whose values are FolderDetailProp objects.
	 */
	public static class ImEvtGetFolderDetailPropertyRes extends ImEvtChannelBase {
		public ImEvtGetFolderDetailPropertyRes(){
			mEvtType = 68;
		}
		
		public int mGid;
		public Map<Integer, ImGroupProtocol.FolderDetailProp> mFolderProps;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFolderProps = popMap(Integer.class, ImGroupProtocol.FolderDetailProp.class);
		}
		
	}
	
	/**
	 * Event 67. It reads mGid and then a map whose values are FolderSimpleProp objects.
	 */
	public static class ImEvtGetFolderSimplePropertyRes extends ImEvtChannelBase {
		public ImEvtGetFolderSimplePropertyRes(){
			mEvtType = 67;
		}
		public int mGid;
		public Map<Integer, ImGroupProtocol.FolderSimpleProp> mFolderProps;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFolderProps = popMap(Integer.class, ImGroupProtocol.FolderSimpleProp.class);
		}
		
	}
	
	/**
	 * Event 65. It is a single map whose values are GroupDetailProp objects. Unlike event 68,
	 * there is no leading mGid.
	 */
	public static class ImEvtGetGroupDetailPropertyRes extends ImEvtChannelBase {
		public ImEvtGetGroupDetailPropertyRes(){
			mEvtType = 65;
		}
		
		public Map<Integer, ImGroupProtocol.GroupDetailProp> mGroupProps;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGroupProps = popMap(Integer.class, ImGroupProtocol.GroupDetailProp.class);
		}
	}
	
	/**
	 * Event 64. It is a single map whose values are GroupSimpleProp objects.
	 */
	public static class ImEvtGetGroupSimplePropertyRes extends ImEvtChannelBase {
		public ImEvtGetGroupSimplePropertyRes(){
			mEvtType = 64;
		}
		
		public Map<Integer, ImGroupProtocol.GroupSimpleProp> mGroupProps;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGroupProps = popMap(Integer.class, ImGroupProtocol.GroupSimpleProp.class);
		}
	}
	
	/**
	 * Event 63. It is four raw ints in declaration order, ending with mRecvMode.
	 */
	public static class ImEvtSetGrpMsgRcvModeRes extends ImEvtChannelBase {
		public ImEvtSetGrpMsgRcvModeRes(){
			mEvtType = 63;
		}
		public int mResCode;
		public int mGroupId;
		public int mFolderId;
		public int mRecvMode;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGroupId = popInt();
			mFolderId = popInt();
			mRecvMode = popInt();
		}
	}
	
	/**
	 * Event 71. Its byte layout is identical to event 132.
	 */
	public static class ImEvtJoinGroupOrFolderRes extends ImEvtChannelBase {

		public ImEvtJoinGroupOrFolderRes(){
			mEvtType = 71;
		}
		public int mResCode;
		public int mUserId;
		public int mGroupId;
		public int mFolderId;
		public int mReqUid;
		public byte mAddType;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mUserId = popInt();
			mGroupId = popInt();
			mFolderId = popInt();
			mReqUid = popInt();
			mAddType = popByte();
		}
	}
	
	/**
	 * Event 60. It is the same single FolderToRecvMode map as events 180 and 183.
	 */
	public static class ImEvtGetGroupListRes extends ImEvtChannelBase {
		public ImEvtGetGroupListRes(){
			mEvtType = 60;
		}
		
		public Map<Integer, ImGroupProtocol.FolderToRecvMode> mGrpListToRecvMode;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGrpListToRecvMode = popMap(Integer.class, ImGroupProtocol.FolderToRecvMode.class);
		}
		
	}

	/**
	 * Event 59. It carries only mTryCount, like event 181.
	 */
	public static class ImEvtGetGroupListTimeout extends ImEvtChannelBase {
		public ImEvtGetGroupListTimeout(){
			mEvtType = 59;
		}
		
		public int mTryCount;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mTryCount = popInt();
		}
		
	}
	
	/**
	 * Event 46. It has five ints and then a "utf-8" name string as the last value.
	 */
	public static class ImEvtGetGroupByAlaisIdRes extends ImEvtChannelBase {
		public ImEvtGetGroupByAlaisIdRes(){
			mEvtType = 46;
		}
		
		public int mResCode;
		public int mGid;
		public int mGrpAlaisId;
		public int mOwner;
		public int mAuthMode;
		public String mGroupName;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mGrpAlaisId = popInt();
			mOwner = popInt();
			mAuthMode = popInt();
			mGroupName = popString16("utf-8");
		}
	}

	/**
	 * Event 84. It has four ints and then a trailing flag. The flag is declared second but read
	 * last.
	 */
	public static class ImEvtQuitGroupOrFolderNotify extends ImEvtChannelBase {
		public ImEvtQuitGroupOrFolderNotify() {
			mEvtType = 84;
		}

		public int mResCode;
		public boolean mBecomeIndepent;
		public int mGid;
		public int mFid;
		public int mReqUid;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mBecomeIndepent = popBool();
		}
	}

	/**
	 * Event 83. It has the same four ints and trailing UTF-8 string as event 195. mFldName is
	 * declared before mReqUid, but it is read after it.
	 */
	public static class ImEvtDismissFld extends ImEvtChannelBase {
		public ImEvtDismissFld() {
			mEvtType = 83;
		}

		public int mResCode;
		public int mGid;
		public int mFid;
		public String mFldName;
		public int mReqUid;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mFldName = popString16UTF8();
		}

	}

	/**
	 * Event 82. Its layout is identical to event 135: four ints, a UTF-8 reason and one
	 * reject-type byte.
	 */
	public static class ImEvtRejectUserJoinGrpOrFld extends ImEvtChannelBase {
		public ImEvtRejectUserJoinGrpOrFld() {
			mEvtType = 82;
		}
		public int mGid;
		public int mFid;
		public int mRequesterUID;
		public int mResponserUID;
		public String mReason;
		public byte mRejectType;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mRequesterUID = popInt();
			mResponserUID = popInt();
			mReason = popString16UTF8();
			mRejectType = popByte();

		}

	}
	
	/**
	 * Event 123. It is four raw ints, the same as event 134.
	 */
	public static class ImEvtRejectUserJoinGrpOrFldRes extends ImEvtChannelBase {
		public ImEvtRejectUserJoinGrpOrFldRes() {
			mEvtType = 123;
		}
		public int mGid;
		public int mFid;
		public int mRequesterUID;
		public int mResponserUID;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mRequesterUID = popInt();
			mResponserUID = popInt();
		}
	}
	
	/**
	 * Event 81. It has three ints followed by two UTF-8 strings. The name is popped before the
	 * reason, and no mFid is read.
	 */
	public static class ImEvtDismissGrp extends ImEvtChannelBase {
		public ImEvtDismissGrp() {
			mEvtType = 81;
		}

		public int mResCode;
		public int mGid;
		public int mReqUid;
		public String mGrpName;
		public String mReason;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mReqUid = popInt();
			mGrpName = popString16UTF8();
			mReason = popString16UTF8();
		}
	}

	/**
	 * Event 80. The lists and the map hold widened long ids, while mReqUid stays a raw int. The
	 * name and the flag come before the lists, as in event 139.
	 */
	public static class ImEvtKickGrpOrFldMemberNotify extends ImEvtChannelBase {
		public ImEvtKickGrpOrFldMemberNotify() {
			mEvtType = 80;
		}

		public int mResCode;
		public ArrayList<Long> mKickedUids;
		public ArrayList<Long> mIndepentUids;
		public Map<Long, Integer> mNotKick;
		public int mGid;
		public int mFid;
		public int mReqUid;
		public String mFldName;
		public boolean mIsPrivate;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mFldName = popString16UTF8();
			mIsPrivate = popBool();

			ArrayList<Integer> kickedUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mKickedUids = new ArrayList<Long>();
			for(Integer uid : kickedUids){
				mKickedUids.add(NumberUtils.uint32ToLong(uid));
			}
			ArrayList<Integer> indepentUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mIndepentUids = new ArrayList<Long>();
			for(Integer uid : indepentUids){
				mIndepentUids.add(NumberUtils.uint32ToLong(uid));
			}
			// The TreeMap is created before popMap here, unlike in the sibling classes.
			// Constructing it reads no data, so the byte order is unaffected.
			mNotKick = new TreeMap<Long, Integer>();
			Map<Integer, Integer> notKick = popMap(Integer.class, Integer.class);
			Iterator<Entry<Integer, Integer>> iter = notKick.entrySet().iterator();
			while(iter.hasNext()){
				Entry<Integer, Integer> entry = iter.next();
				mNotKick.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}

	}
	
	/**
	 * Event 72. After three ints, two 64-bit values are read with popInt64 directly into long
	 * fields, with no uint32ToLong step. A UTF-8 string comes last.
	 */
	public static class ImEvtJoinGroupWithVerifyNotifyRes extends ImEvtChannelBase {
		public ImEvtJoinGroupWithVerifyNotifyRes() {
			mEvtType = 72;
		}

		public int mResCode;
		public int mGroupId;
		public int mTimestamp;
		public long mOldKey;
		public long mKey;
		public String mPngBin;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGroupId = popInt();
			mTimestamp = popInt();
			mOldKey = popInt64();
			mKey = popInt64();

			mPngBin = popString16UTF8();
		}
	}

	/**
	 * Event 85. The bytes are read as mReqUid, mGid, mFid, then the int mBanReason and a "utf-8"
	 * string, regardless of the declaration order.
	 */
	public static class ImEvtGrpFldBanMe extends ImEvtChannelBase {
		public ImEvtGrpFldBanMe() {
			mEvtType = 85;
		}
		public int mReqUid;
		public int mGid;
		public int mFid;
		public int mBanReason;
		public String mCustReason;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mReqUid = popInt();
			mGid = popInt();
			mFid = popInt();
			mBanReason = popInt();
			mCustReason = popString16("utf-8");
		}
	}
	
	/**
	 * Event 86. Fields are declared mFid, mGid, mReqUid, but they are popped in the reverse order
	 * mReqUid, mGid, mFid.
	 */
	public static class ImEvtGrpFldUnbanMe extends ImEvtChannelBase {
		public ImEvtGrpFldUnbanMe() {
			mEvtType = 86;
		}
		public int mFid;
		public int mGid;
		public int mReqUid;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mReqUid = popInt();
			mGid = popInt();
			mFid = popInt();
		}
	}

	/**
	 * Event 106. It reads mResCode, mGid, a widened mOpUid, then a list of member ids widened into
	 * mUids in order.
	 */
	public static class ImEvtNewDiscussionGroupNotify extends ImEvtChannelBase {
		public ImEvtNewDiscussionGroupNotify() {
			mEvtType = 106;
		}

		public int mResCode;
		public int mGid;
		public long mOpUid;
		public ArrayList<Long> mUids;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mOpUid = NumberUtils.uint32ToLong(popInt());
			ArrayList<Integer> uids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mUids = new ArrayList<Long>();
			for(Integer uid : uids){
				mUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}

	/**
	 * Event 107. It has the same layout as event 106, with the list stored in mInvitedUids.
	 */
	public static class ImEvtInviteJoinDiscussionGroupNotify extends ImEvtChannelBase {
		public ImEvtInviteJoinDiscussionGroupNotify() {
			mEvtType = 107;
		}

		public int mResCode;
		public int mGid;
		public long mInviteUid;
		public ArrayList<Long> mInvitedUids;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mInviteUid = NumberUtils.uint32ToLong(popInt());
			ArrayList<Integer> uids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mInvitedUids = new ArrayList<Long>();
			for(Integer uid : uids){
				mInvitedUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}

	/**
	 * Event 108. It is three raw ints with mResCode first.
	 */
	public static class ImEvtQuitDiscussionGroupNotify extends ImEvtChannelBase {
		public ImEvtQuitDiscussionGroupNotify() {
			mEvtType = 108;
		}

		public int mResCode;
		public int mGid;
		public int mReqUid;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mReqUid = popInt();
		}
	}

	/**
	 * Event 110. mResCode is declared first but popped fourth, after mGid, mFid and mReqUid. This
	 * is the same five-int layout as event 150.
	 */
	public static class ImEvtAddGrpOrFldAdminNotify extends ImEvtChannelBase {
		public ImEvtAddGrpOrFldAdminNotify() {
			mEvtType = 110;
		}

		public int mResCode;
		public int mGid;
		public int mFid;
		public int mNewAdminUid;
		public int mReqUid;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mResCode = popInt();
			mNewAdminUid = popInt();
		}
	}

	/**
	 * Event 109. It has the same five-int byte layout as event 110.
	 */
	public static class ImEvtAddGrpOrFldAdminRes extends ImEvtChannelBase {
		public ImEvtAddGrpOrFldAdminRes() {
			mEvtType = 109;
		}

		public int mResCode;
		public int mGid;
		public int mFid;
		public int mNewAdminUid;
		public int mReqUid;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mResCode = popInt();
			mNewAdminUid = popInt();
		}
	}

	/**
	 * Event 112. It has the same five-int layout, with the last int stored in mAdminUid.
	 */
	public static class ImEvtRevokeGrpOrFldAdminNotify extends ImEvtChannelBase {
		public ImEvtRevokeGrpOrFldAdminNotify() {
			mEvtType = 112;
		}

		public int mResCode;
		public int mGid;
		public int mFid;
		public int mAdminUid;
		public int mReqUid;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mResCode = popInt();
			mAdminUid = popInt();
		}
	}

	/**
	 * Event 111. Its byte layout is identical to event 112.
	 */
	public static class ImEvtRevokeGrpOrFldAdminRes extends ImEvtChannelBase {
		public ImEvtRevokeGrpOrFldAdminRes() {
			mEvtType = 111;
		}

		public int mResCode;
		public int mGid;
		public int mFid;
		public int mAdminUid;
		public int mReqUid;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = popInt();
			mResCode = popInt();
			mAdminUid = popInt();
		}
	}

	/**
	 * Event 113. After mGid come two maps with GMemberRole and GMemberList values. The roles map
	 * is read first, so the two pops must keep that order.
	 */
	public static class ImEvtGetGrpOrFldRolelist extends ImEvtChannelBase {
		public ImEvtGetGrpOrFldRolelist() {
			mEvtType = 113;
		}

		public int mGid;
		public Map<Integer, ImGroupProtocol.GMemberRole> mFldToUidRoles;
		public Map<Integer, ImGroupProtocol.GMemberList> mFldToMembers;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFldToUidRoles = popMap(Integer.class, ImGroupProtocol.GMemberRole.class);
			mFldToMembers = popMap(Integer.class, ImGroupProtocol.GMemberList.class);
		}
	}

	/**
	 * Event 99. It has two ints and then a "utf-8" string.
	 */
	public static class ImEvtSetGroupAliasRes extends ImEvtChannelBase {
		public ImEvtSetGroupAliasRes() {
			mEvtType = 99;
		}

		public int mResCode;
		public int mGroupId;
		public String mGroupAlias;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGroupId = popInt();
			mGroupAlias = popString16("utf-8");
		}
	}

	/**
	 * Event 103. It reads mResCode, mGid, mUid, then strings and ints in a fixed mix, and ends
	 * with a flag. Event 104 has the same layout without the leading mResCode.
	 */
	public static class ImEvtSetGMemberInfoRes extends ImEvtChannelBase {
		public ImEvtSetGMemberInfoRes() {
			mEvtType = 103;
		}

		public int mResCode;
		public int mGid;
		public int mUid;
		public String mNickNameInGroup;
		public int mSex;
		public String mTel;
		public String mEmail;
		public String mAddress;
		public String mRemark;
		public boolean mIsAssist;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGid = popInt();
			mUid = popInt();
			// These strings use the no-argument popString16. The int mSex sits between the first
			// string and the next four, so it must keep its place.
			mNickNameInGroup = popString16();
			mSex = popInt();
			mTel = popString16();
			mEmail = popString16();
			mAddress = popString16();
			mRemark = popString16();
			mIsAssist = popBool();
		}
	}
	
	/**
	 * Event 104. Its layout is the same as event 103 from mGid onward.
	 */
	public static class ImEvtGMemberInfoChange extends ImEvtChannelBase {
		public ImEvtGMemberInfoChange() {
			mEvtType = 104;
		}

		public int mGid;
		public int mUid;
		public String mNickNameInGroup;
		public int mSex;
		public String mTel;
		public String mEmail;
		public String mAddress;
		public String mRemark;
		public boolean mIsAssist;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mUid = popInt();
			mNickNameInGroup = popString16();
			mSex = popInt();
			mTel = popString16();
			mEmail = popString16();
			mAddress = popString16();
			mRemark = popString16();
			mIsAssist = popBool();
		}
	}
	
	/**
	 * Event 105. After mGid comes a list of GMemberDetailInfo objects, kept as the ArrayList that
	 * popCollection returns, with no copy.
	 */
	public static class ImEvtGetGMemberDetailInfoRes extends ImEvtChannelBase {
		public ImEvtGetGMemberDetailInfoRes() {
			mEvtType = 105;
		}

		public int mGid;
		public ArrayList<ImGroupProtocol.GMemberDetailInfo> mGmemInfo;

		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mGmemInfo = (ArrayList<ImGroupProtocol.GMemberDetailInfo>)popCollection(ArrayList.class, ImGroupProtocol.GMemberDetailInfo.class);
		}
	}
	
	/**
	 * Event 100. It has two ints and then a map from String to String, stored as popped.
	 */
	public static class ImEvtUpdateGroupPropsRes extends ImEvtChannelBase {
		public ImEvtUpdateGroupPropsRes() {
			mEvtType = 100;
		}
		public int mResCode;
		public int mGroupId;
		public Map<String, String> mUpdatedProps;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mResCode = popInt();
			mGroupId = popInt();
			mUpdatedProps = popMap(String.class, String.class);
		}
	}
	
	/**
	 * Event 101. It has the same shape as event 100, with the second int stored in mSenderUid
	 * instead of a result code.
	 */
	public static class ImEvtNotifyGroupPropsChange extends ImEvtChannelBase {
		public ImEvtNotifyGroupPropsChange() {
			mEvtType = 101;
		}
		public int mGroupId;
		public int mSenderUid;
		public Map<String, String> mUpdatedProps;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGroupId = popInt();
			mSenderUid = popInt();
			mUpdatedProps = popMap(String.class, String.class);
		}
	}
	
	/**
	 * Event 116. Its only value is a list of GChannelBindInfo objects, cast to ArrayList and kept
	 * without copying.
	 */
	public static class ImEvtGetBindGroupWithChannelInfoRes extends ImEvtChannelBase {
		public ImEvtGetBindGroupWithChannelInfoRes() {
			mEvtType = 116;
		}
		
		public ArrayList<ImGroupProtocol.GChannelBindInfo> mBindInfo;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mBindInfo = (ArrayList<ImGroupProtocol.GChannelBindInfo>)popCollection(ArrayList.class, ImGroupProtocol.GChannelBindInfo.class);
		}
	}
	
	/**
	 * Event 115. It is four raw ints in declaration order.
	 */
	public static class ImEvtBindGroupWithChannelRes extends ImEvtChannelBase {
		public ImEvtBindGroupWithChannelRes() {
			mEvtType = 115;
		}
		public int mGid;
		public int mAliasId;
		public int mType;
		public int mAppId;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mAliasId = popInt();
			mType = popInt();
			mAppId = popInt();
			
		}
	}
	
	/**
	 * Event 117. It is four ints, and mResCode is last here rather than first.
	 */
	public static class ImEvtGetGroupMemberPagesRes extends ImEvtChannelBase {
		public ImEvtGetGroupMemberPagesRes() {
			mEvtType = 117;
		}
		public int mGid;
		public int mFid;
		public int mPages;
		public int mResCode;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mPages = popInt();
			mResCode = popInt();
		}
		
	}
	
	/**
	 * Event 118. It reads mGid, mFid, the member list and then mResCode.
	 */
	public static class ImEvtGetGroupPageMembersRes extends ImEvtChannelBase {
		public ImEvtGetGroupPageMembersRes() {
			mEvtType = 118;
		}
		public int mGid;
		public int mFid;
		public Collection<Long> mMembers;
		public int mResCode;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			// mResCode follows the list in the payload, so it can only be read after the whole
			// collection has been consumed. The ids are widened into mMembers in their popped
			// order.
			Collection<Integer> members = popCollection(ArrayList.class, Integer.class);
			mMembers = new ArrayList<Long>();
			for(Integer uid : members){
				mMembers.add(NumberUtils.uint32ToLong(uid));
			}
			mResCode = popInt();
		}
		
	}
	
	/**
	 * Event 119. It reads mGid, a single byte stored in a primitive byte field, and then an
	 * int-to-int map.
	 */
	public static class ImEvtGetImportChannelTimesRes extends ImEvtChannelBase {
		public ImEvtGetImportChannelTimesRes() {
			mEvtType = 119;
		}
		public int mGid;
		public byte mExt;
		public Map<Long, Integer> mMapTimes;
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mExt = popByte();
			// Each int key is widened into a TreeMap, so mMapTimes iterates by ascending id, while
			// the values are copied unchanged.
			Map<Integer, Integer> mapTimes = popMap(Integer.class, Integer.class);
			mMapTimes = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = mapTimes.entrySet().iterator();
			while(iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				mMapTimes.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
		
	}
	
	/**
	 * Event 120. It reads four boxed ints, a map of GUidSet values, and then two id sets, each
	 * rebuilt as a HashSet of long ids.
	 */
	public static class ImEvtImportChannelRes extends ImEvtChannelBase {
		public ImEvtImportChannelRes() {
			mEvtType = 120;
		}
		public Integer mGid;
		public Integer mFid;
		public Integer mResCode;
		public Integer mChannelShortId;
		public Map<Integer, ImGroupProtocol.GUidSet> mMapFld2Uids;
		public Set<Long> mSetFromDefault;
		public Set<Long> mSetNewToGroup;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mResCode = popInt();
			mChannelShortId = popInt();
			mMapFld2Uids = popMap(Integer.class, ImGroupProtocol.GUidSet.class);
			// A Set container is requested here rather than an ArrayList. The widened ids go into
			// a HashSet, so mSetFromDefault has no defined iteration order and repeated values
			// collapse to one entry.
			Set<Integer> fromDefault = (Set<Integer>)popCollection(Set.class, Integer.class);
			mSetFromDefault = new HashSet<Long>();
			for(Integer uid : fromDefault){
				mSetFromDefault.add(NumberUtils.uint32ToLong(uid));
			}
			// The second set is popped only after the first has been fully consumed, and its ids
			// are copied the same way into mSetNewToGroup.
			Set<Integer> newToGroup = (Set<Integer>)popCollection(Set.class, Integer.class);
			mSetNewToGroup = new HashSet<Long>();
			for(Integer uid : newToGroup){
				mSetNewToGroup.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	}
	
	/**
	 * Event 121. It has the same layout as event 120, except that the third int is a requester id
	 * widened into the boxed Long mReqUid instead of a result code.
	 */
	public static class ImEvtImportChannelBroc extends ImEvtChannelBase {
		public ImEvtImportChannelBroc() {
			mEvtType = 121;
		}
		public Integer mGid;
		public Integer mFid;
		public Long mReqUid;
		public Integer mChannelShortId;
		public Map<Integer,ImGroupProtocol.GUidSet> mMapFld2Uids;
		public Set<Long> mSetFromDefault;
		public Set<Long> mSetNewToGroup;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mChannelShortId = popInt();
			mMapFld2Uids = popMap(Integer.class, ImGroupProtocol.GUidSet.class);
			// These set copies work the same way as in event 120: the order is unspecified and
			// duplicates are merged.
			Set<Integer> fromDefault = (Set<Integer>)popCollection(Set.class, Integer.class);
			mSetFromDefault = new HashSet<Long>();
			for(Integer uid : fromDefault){
				mSetFromDefault.add(NumberUtils.uint32ToLong(uid));
			}
			Set<Integer> newToGroup = (Set<Integer>)popCollection(Set.class, Integer.class);
			mSetNewToGroup = new HashSet<Long>();
			for(Integer uid : newToGroup){
				mSetNewToGroup.add(NumberUtils.uint32ToLong(uid));
			}
		}
		
	} 
	/**
	 * Event 122. Its byte layout is identical to event 140, including the Long-keyed TreeMap of
	 * per-user result codes.
	 */
	public static class ImEvtInviteJoinGrpOrFldRes extends ImEvtChannelBase {
		public ImEvtInviteJoinGrpOrFldRes(){
			mEvtType = 122;
		}
		public Integer mGid;
		public Integer mFid;
		public Long mReqUid;
		public Integer mType;
		public Map<Long, Integer> mMapUidToResCode;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mType = popInt();
			Map<Integer, Integer> mapUidToResCode = popMap(Integer.class, Integer.class);
			mMapUidToResCode = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = mapUidToResCode.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				mMapUidToResCode.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}
	}
	
	/**
	 * Event 114. It has the same byte layout as event 138, but mReqUid is a primitive long here,
	 * so it is 0 rather than null before decoding.
	 */
	public static class ImEvtKickGrpOrFldMemberRes extends ImEvtChannelBase {
		public ImEvtKickGrpOrFldMemberRes(){
			mEvtType = 114;
		}
		
		public int mGid;
		public int mFid;
		public Byte mExt;
		public long mReqUid;
		public int mResCode;
		public ArrayList<Long> mKickedUids;
		public ArrayList<Long> mIndepentUids;
		public Map<Long, Integer> mNotKick;
		public String mFldName;
		public boolean mIsPrivate;
		
		@Override
		public void unmarshall(byte[] data) {
			super.unmarshall(data);
			mGid = popInt();
			mFid = popInt();
			mReqUid = NumberUtils.uint32ToLong(popInt());
			mResCode = popInt();
			// A single byte sits between mResCode and the first list, and it is boxed into mExt.
			mExt = popByte();
			ArrayList<Integer> kickedUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mKickedUids = new ArrayList<Long>();
			for(Integer uid : kickedUids){
				mKickedUids.add(NumberUtils.uint32ToLong(uid));
			}
			
			ArrayList<Integer> indepentUids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mIndepentUids = new ArrayList<Long>();
			for(Integer uid : indepentUids){
				mIndepentUids.add(NumberUtils.uint32ToLong(uid));
			}
			
			// The int keys are widened into a sorted TreeMap, so mNotKick lists the ids that were
			// not removed in ascending order.
			Map<Integer, Integer> notkick = popMap(Integer.class, Integer.class);
			mNotKick = new TreeMap<Long, Integer>();
			Iterator<Entry<Integer, Integer>> iter = notkick.entrySet().iterator();
			while(iter.hasNext()) {
				Entry<Integer, Integer> entry = iter.next();
				mNotKick.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
			// The folder name and the flag are the last values here, after the map, so their pops
			// must stay at the end.
			mFldName = popString16UTF8();
			mIsPrivate = popBool();
		}
		
	}

}
