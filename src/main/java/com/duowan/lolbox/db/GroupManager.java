/*
 * Reads and writes groups, their members and member user details in local storage by combining
 * three DAO singletons: group rows, membership rows and user rows. Reads attach member lists and
 * user records onto group and member entities, while most writes split an entity into its group,
 * membership and user records and report -1 or the lowest DAO result. Network GroupInfo,
 * GroupProfile and MemberInfo objects are converted into entities first, with second-based
 * timestamps scaled to milliseconds. Full-replace writes delete stored members missing from the
 * new list before upserting the rest.
 */
package com.duowan.lolbox.db;

import MDW.GroupInfo;
import MDW.GroupProfile;
import MDW.LocationInf;
import MDW.MemberInfo;
import MDW.UserBrief;

import com.duowan.lolbox.db.dao.BoxGroupDao;
import com.duowan.lolbox.db.dao.BoxGroupMemberDao;
import com.duowan.lolbox.db.dao.BoxUserDao;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.db.entity.BoxUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群服务管理
 */
public class GroupManager {
	private BoxGroupMemberDao memberDao;
	private BoxGroupDao groupDao;
	private BoxUserDao userDao;
	/**
	 * Created lazily on the first getInstance call and shared afterwards.
	 */
	private static GroupManager instance;

	private GroupManager() {
		memberDao = BoxGroupMemberDao.getInstance();
		groupDao = BoxGroupDao.getInstance();
		userDao = BoxUserDao.getInstance();
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot build two managers.
	 */
	public static synchronized GroupManager getInstance() {
		if(instance == null) {
			instance = new GroupManager();
		}
		return instance;
	}
	
	//------------------------member-------------
	//get 
	public BoxGroupMember getMember(long groupId, long yyuid) {
		// The membership row decides existence; a missing user row still returns the member, just
		// without icon, nickname or user details filled in.
		BoxGroupMember member = memberDao.getMember(groupId, yyuid);
		if(member == null) {
			return null;
		} else {
			BoxUser userInfo = userDao.getUser(yyuid);
			if(userInfo != null) {
				member.setIcon(userInfo.getIconUrl());
				member.setNickName(userInfo.getNickName());
				member.setUserInfo(userInfo);
			}
		}
		return member;
	}
	
	public List<BoxGroupMember> getMember(long groupId) {
		return getMember(groupId, true);
	}
	
	/**
	 * Always returns a non-null list, empty when the DAO gives null or nothing. With isAddUserInfo
	 * each member's user info is replaced by a fresh lookup, which may be null, and unlike the
	 * single-member getMember the icon and nickname are not copied.
	 */
	public List<BoxGroupMember> getMember(long groupId, boolean isAddUserInfo) {
		List<BoxGroupMember> memberList = memberDao.getMember(groupId);
		if(memberList == null || memberList.size() == 0) {
			memberList = new ArrayList<BoxGroupMember>();
		} else {
			if(isAddUserInfo) {
				for(BoxGroupMember member : memberList) {
					if(member != null) {
						member.setUserInfo(userDao.getUser(member.getYyuid()));
					}
				}
			}
		}
		return memberList;
	}
	
	//set 
	public int setMember(BoxGroupMember member) {
		if(member == null) {
			return -1;
		}
		// The membership row is written first; a negative result stops before the user row is
		// touched.
		int result = memberDao.setMember(member);
		if(result < 0) {
			return -1;
		}
		BoxUser userInfo = member.getUserInfo();
		// Defaults to 1 so the min below reduces to the membership result when there is no user
		// info; e.g. member 1 and user 0 give 0.
		int userResult = 1;
		if(userInfo != null) {
			userResult = userDao.setUser(userInfo);
		}
		return Math.min(result, userResult);
	}
	
	public int setMember(long groupId, MemberInfo memberInfo) {
		BoxGroupMember member = toGroupMember(groupId, memberInfo);
		return setMember(member);
	}
	
	/**
	 * Counts members whose write returned a non-negative value; null entries return -1 and are not
	 * counted.
	 */
	public int setMember(List<BoxGroupMember> memberList) {
		int result = 0;
		if(memberList != null && memberList.size() != 0) {
			for(BoxGroupMember member : memberList) {
				if(setMember(member) > -1) {
					++result;
				}
			}
		}
		return result;
	}
	
	public int setMember(long groupId, List<MemberInfo> memberList) {
		int result = 0;
		if(memberList != null && memberList.size() != 0) {
			for(MemberInfo member : memberList) {
				if(setMember(groupId, member) > -1) {
					++result;
				}
			}
		}
		return result;
	}
	
	/**
	 * Replaces a group's whole membership, but only when every member shares the first member's
	 * group id and that id is at least 1; otherwise storage is untouched and 0 is returned.
	 * Example: stored {1,2,3}, new {2,4}: uids 1 and 3 are deleted, then 2 and 4 are upserted and
	 * the count of successful writes is returned.
	 */
	public int setAllMember(List<BoxGroupMember> memberList) {
		int result = 0;
		if(memberList != null && memberList.size() != 0) {
			List<Long> yyuidList = new ArrayList<Long>();
			long groupId = memberList.get(0).getGroupId();
			boolean canEdit = true;
			for(BoxGroupMember member : memberList) {
				if(groupId != member.getGroupId()) {
					canEdit = false; 
					break;
				} else {
					yyuidList.add(member.getYyuid());
				}
			}
			if(canEdit && groupId >= 1) {
				List<Long> gotYyuidList = memberDao.getMemberId(groupId);
				List<Long> willDelYyuidList = diffUids(yyuidList, gotYyuidList);
				memberDao.delete(groupId, willDelYyuidList);
				return setMember(memberList);
			}
		}
		return result;
	}

	/**
	 * A null list does nothing; an empty list deletes every member of the group and returns 0.
	 * Unlike the entity overload, the group id is not checked.
	 */
	public int setAllMember(long groupId, List<MemberInfo> memberList) {
		int result = 0;
		if(memberList != null) {
			if(memberList.size() == 0) {
				memberDao.delete(groupId);
			} else {
				List<Long> yyuidList = new ArrayList<Long>();
				for(MemberInfo member : memberList) {
					yyuidList.add(member.yyuid);
				}
				List<Long> gotYyuidList = memberDao.getMemberId(groupId);
				List<Long> willDelYyuidList = diffUids(yyuidList, gotYyuidList);
				memberDao.delete(groupId, willDelYyuidList);
				result = setMember(groupId, memberList);
			}
		}
		return result;
	}
	
	//yyuidList_2中不在yyuidList_1中的yyuid的list
	public List<Long> diffUids(List<Long> yyuidList_1, List<Long> yyuidList_2) {
        List<Long> yyuidList = new ArrayList<Long>();
        // A null or empty second list yields a new empty list.
        if(yyuidList_2 == null || yyuidList_2.size() == 0) {
            yyuidList = new ArrayList<Long>();
        } else {
            if(yyuidList_1 == null || yyuidList_1.size() == 0) {
                // With nothing to exclude, the second list itself is returned, so callers get that
                // same instance.
                yyuidList = yyuidList_2;
            } else {
                for(long yyuid : yyuidList_2) {
                    if(yyuidList_1.indexOf(yyuid) == -1) {
                        yyuidList.add(yyuid);
                    }
                }
            }
        }
        return yyuidList;
    }
	
	//------------------------group-------------
	//get
	public BoxGroup getGroup(long groupId) {
		// Returns null when the group row is missing; members come with user info but are left
		// unsorted, unlike the list overloads.
		BoxGroup group = groupDao.getGroup(groupId);
		if(group == null) {
			return null;
		}
		List<BoxGroupMember> memberList = getMember(groupId);
		group.setMembers(memberList);
		return group;
	}
	
	public List<BoxGroup> getGroup(List<Long> groupIdList) {
		List<BoxGroup> groupList = groupDao.getGroup(groupIdList);
		if(groupList == null) {
			groupList = new ArrayList<BoxGroup>(); 
		}
		for(BoxGroup group : groupList) {
			long groupId = group.getGroupId();
			List<BoxGroupMember> memberList = getMember(groupId);
			if(memberList != null && memberList.size() > 0) {
				// Relies on BoxGroupMember's natural ordering, since no comparator is given.
				Collections.sort(memberList);
			}
			group.setMembers(memberList);
		}
		return groupList;
	}

    public List<BoxGroup> getGroup(List<Long> groupIdList, int groupType) {
        // Same loading as the overload above, but the DAO also filters by groupType.
        List<BoxGroup> groupList = groupDao.getGroup(groupIdList, groupType);
        if(groupList == null) {
            groupList = new ArrayList<BoxGroup>(); 
        }
        for(BoxGroup group : groupList) {
            long groupId = group.getGroupId();
            List<BoxGroupMember> memberList = getMember(groupId);
            if(memberList != null && memberList.size() > 0) {
                Collections.sort(memberList);
            }
            group.setMembers(memberList);
        }
        return groupList;
    }
	
	/**
	 * Group row only; members are not loaded.
	 */
	public BoxGroup getGroupInfo(long groupId) {
		BoxGroup group = groupDao.getGroup(groupId);
		return group;
	}
	
	public List<BoxGroup> getGroupInfo(List<Long> groupIdList) {
		List<BoxGroup> groupList = groupDao.getGroup(groupIdList);
		return groupList;
	}

    public List<BoxGroup> getGroupInfo(List<Long> groupIdList, int groupType) {
        List<BoxGroup> groupList = groupDao.getGroup(groupIdList, groupType);
        return groupList;
    }

	//我所在的群信息
	public List<BoxGroup> getMyGroup(long yyuid) {
		List<Long> groupIdList = memberDao.getGroupId(yyuid);
		return getGroup(groupIdList);
	}
	
	public List<BoxGroup> getMyGroup(long yyuid, int groupType) {
        List<Long> groupIdList = memberDao.getGroupId(yyuid);
        return getGroup(groupIdList, groupType);
    }
	
    public int setMyGroupId(long yyuid, List<Long> groupIdList) {
		// A null list changes nothing and reports 0 groups.
		if(groupIdList == null) return 0;
		List<Long> groupIdList_again = getMyGroupId(yyuid);
		return setMyGroupId(yyuid, groupIdList, groupIdList_again);
	}
	
	/**
	 * Deletes this user's memberships in groupIdList_again that are absent from groupIdList, then
	 * inserts a row for each listed group. Example: stored [10,20], new [20,30]: group 10 is
	 * removed and inserts run for 20 and 30; the result counts inserts returning non-negative.
	 */
	public int setMyGroupId(long yyuid, List<Long> groupIdList, List<Long> groupIdList_again) {
		int result = 0;
        if(groupIdList != null) {
        	List<Long> intersectGroupIdList = diffUids(groupIdList, groupIdList_again);
			memberDao.delete(intersectGroupIdList, yyuid);
			for(long groupId : groupIdList) {
				BoxGroupMember member = new BoxGroupMember();
				member.setGroupId(groupId);
				member.setYyuid(yyuid);
				if(memberDao.insert(member) >= 0) {
					++result;
				}
			}
		}
        return result;
    }
	
	public List<Long> getMyGroupId(long yyuid) {
		return memberDao.getGroupId(yyuid);
	}
	
	public boolean isMember(long groupId, long yyuid) {
		return memberDao.isExist(groupId, yyuid);
	}
	
	//我所在的群信息
	public List<BoxGroup> getMyGroupInfo(long yyuid) {
		List<Long> groupIdList = memberDao.getGroupId(yyuid);
		return getGroupInfo(groupIdList);
	}
	
	public List<BoxGroup> getMyGroupInfo(long yyuid, int groupType) {
        List<Long> groupIdList = memberDao.getGroupId(yyuid);
        return getGroupInfo(groupIdList, groupType);
    }
	
	//set
	public int setGroup(BoxGroup group) {
		// Writes the group row, then replaces its members through setAllMember, which returns 0
		// when nothing was written or the group ids disagree; that 0 is turned into -1.
		if(group == null) {
			return -1;
		}
		int result = groupDao.setGroup(group);
		if(result < 0) {
			return -1;
		}
		List<BoxGroupMember> memberList = group.getMembers();
		// Defaults to 1 so a group with no member list reports the group write result alone.
		int memberResult = 1;
		if(memberList != null && memberList.size() > 0) {
			memberResult = setAllMember(memberList);
			if(memberResult == 0) {
				memberResult = -1;
			}
		}
		// When member writing failed and the group write returned 0, the group row is deleted
		// again and the call fails.
		if(memberResult == -1 && result == 0) {//新群
			groupDao.delete(group.getGroupId());
			return -1;
		}
		// Example: group write 1 and three members written gives min(1,3) = 1.
		return Math.min(result, memberResult);
	}
	
	public int setGroupInfo(BoxGroup group) {
		if(group == null) {
			return -1;
		}
		return groupDao.setGroup(group);
	}
	
	/**
	 * Counts groups whose write returned non-negative; null groups give -1 and are skipped.
	 */
	public int setGroupInfo(List<BoxGroup> groupList) {
		int result = 0;
		if(groupList != null && groupList.size() != 0) {
			for(BoxGroup group : groupList) {
				if(setGroupInfo(group) >= 0) {
					++result;
				}
			}
		}
		return result;
	}
	
	public int setGroupInfo(GroupInfo groupInfo) {
		// toGroup returns null for a null input or a group id below 1, which setGroupInfo turns
		// into -1.
		BoxGroup group = toGroup(groupInfo);
		return setGroupInfo(group);
	}
	
	public int setGroupName(long groupId, String name) {
		return groupDao.setName(groupId, name);
	}
	
	public int setGroupIcon(long groupId, String iconUrl) {
		return groupDao.setIcon(groupId, iconUrl);
	}
	
	//聊天时间
	public int setGroupChatTime(long groupId, long yyuid, long time) {
		return memberDao.setLatestChatTime(groupId, yyuid, time);
	}
	
	public List<Long> getRecentChatGroupId(long yyuid, long timeMill) {
		return memberDao.getRecentChatGroupId(yyuid, timeMill);
	}
	
	//del all
	public int delAllMember(long groupId) {
		int result = memberDao.delete(groupId);
		return result;
	}
	
	//退出群 
	public boolean quitGroup(long groupId, long yyuid) {
		int result = memberDao.delete(groupId, yyuid);
		return result >= 0;
	}
	
	public int quitGroup(List<Long> groupIdList, long yyuid) {
		return memberDao.delete(groupIdList, yyuid);
	}
	
	public int quitGroup(long groupId, List<Long> yyuidList) {
		return memberDao.delete(groupId, yyuidList);
	}
	
	//通知设置
	public int setNotification(long groupId, boolean isNotifiction) {
		return groupDao.setNotification(groupId, isNotifiction);
	}
	
	public boolean isNotification(long groupId) {
		BoxGroup group = groupDao.getGroup(groupId);
		// True only when a stored row exists and its flag equals 0; a missing group gives false.
		return (group != null) && (group.getIsNotification() == 0);
	}
	
	//-------------------transformation----------------
	public BoxGroupMember toGroupMember(long groupId, MemberInfo memberInfo) {
		// A null input or a uid below 1 yields null, which setMember then reports as -1.
		if(memberInfo == null || memberInfo.yyuid < 1) {
			return null;
		}
		BoxGroupMember groupMember = new BoxGroupMember();
		groupMember.setGroupId(groupId);
		// Seconds to milliseconds; the long literal makes the product long, so e.g. 1500 becomes
		// 1500000 without int overflow.
		groupMember.setJoinTime(memberInfo.iJoinTimespan * 1000l);
		groupMember.setType(memberInfo.type);
		groupMember.setNickName(memberInfo.sName);
		groupMember.setYyuid(memberInfo.yyuid);
		groupMember.setIcon(memberInfo.sImgUrl);
		UserBrief userBrief = memberInfo.tUserBrief;
		if(userBrief != null) {
			// A user record is built only when a brief is present; player and location fields are
			// copied only when their sub-objects are non-null.
			BoxUser userInfo = new BoxUser();
			userInfo.setYyuid(memberInfo.yyuid);
			userInfo.setIconUrl(memberInfo.sImgUrl);
			userInfo.setNickName(memberInfo.sName);
			if(userBrief.tPlayer != null) {
				userInfo.setPlayerName(userBrief.tPlayer.sPlayerName);
				userInfo.setServerDisplayName(userBrief.tPlayer.sServerDisplayName);
				userInfo.setServerName(userBrief.tPlayer.sServerName);
				userInfo.setZdl(userBrief.tPlayer.uZDL);
			}
			userInfo.setDistance(userBrief.sDistance);
			userInfo.setAge(userBrief.sAge);
			userInfo.setGender(userBrief.eGender);
			userInfo.setRemark(userBrief.sRemark);
			if(userBrief.tLocationInf != null) {
				userInfo.setLat(userBrief.tLocationInf.dLat);
				userInfo.setLng(userBrief.tLocationInf.dLng);
			}
			groupMember.setUserInfo(userInfo);
		}
		return groupMember;
	}
	
	public BoxGroup toGroup(GroupInfo groupInfo) {
		return toGroup(groupInfo, -1);
	}
	
	/**
	 * A negative version leaves the entity's version as it is; updateTime is always stamped with
	 * the current time.
	 */
	public BoxGroup toGroup(GroupInfo groupInfo, int version) {
		if(groupInfo == null || groupInfo.groupId < 1) {
			return null;
		}
		BoxGroup group = new BoxGroup();
		group.setGroupId(groupInfo.groupId);
		group.setYyuidMaster(groupInfo.yyuidMaster);
		group.setName(groupInfo.sName);
		group.setRemark(groupInfo.sRemark);
		group.setTypeTag(groupInfo.sTypeTag);
		group.setIconUrl(groupInfo.sPicUrl);
		group.setCreateTime(groupInfo.iCreateTimespan * 1000l);
		group.setUpdateTime(System.currentTimeMillis());
		group.setGroupType(groupInfo.iGroupType);
		group.setLocation(groupInfo.sLocation);
		group.setMemberCount(groupInfo.iMemberCount);
		group.setDistance(groupInfo.sDistance);
		if(version >= 0) {
			group.setVersion(version);
		}
		LocationInf loc = groupInfo.tLocationInf;
		if(loc != null) {
			group.setLat(loc.dLat);
			group.setLng(loc.dLng);
		}
		return group;
	}
	
	public BoxGroup toGroup(GroupProfile groupProfile) {
		if(groupProfile == null) {
			return null;
		}
		GroupInfo groupInfo = groupProfile.tGroupInfo.tGroupInfo;
		// The member list version is stored on the group entity through toGroup.
		int version = groupProfile.tMemberList.iMemberListVersion;
		BoxGroup group = toGroup(groupInfo, version);
		if(group == null) {
			return null;
		}
		List<MemberInfo> memberInfoList = groupProfile.tMemberList.tMemberList.tList;
		long groupId = group.getGroupId();
		// With a null member list the group's members stay unset, so setGroup later skips member
		// replacement.
		if(memberInfoList != null) {
			List<BoxGroupMember> memberList = new ArrayList<BoxGroupMember>();
			for(MemberInfo memberInfo : memberInfoList) {
				// Members that fail conversion are left out of the list.
				BoxGroupMember member = toGroupMember(groupId, memberInfo);
				if(member != null) {
					memberList.add(member);
				}
			}
			group.setMembers(memberList);
		}
		return group;
	}
	
	//----------------------------------all
	public List<BoxGroup> getAllGroup() {
		return groupDao.getAll();
	}
	
	public List<BoxGroupMember> getAllGroupMember() {
		return memberDao.getAll();
	}
	
	//del all
	public void clearGroup() {
		groupDao.delete(null, null);
	}
	
	public void clearGroupMember() {
		memberDao.delete(null, null);
	}
}
