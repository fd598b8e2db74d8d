package com.duowan.lolbox.model;

import MDW.EGroupType;
import MDW.GroupBrief;
import MDW.GroupInfo;
import MDW.GroupProfile;
import MDW.LocationInf;

import android.util.Pair;

import com.baidu.location.BDLocation;
import com.duowan.imbox.GroupClient;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxGroupInfo;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProCreateGroup;
import com.duowan.imbox.wup.proto.ProGetGroupProfile;
import com.duowan.imbox.wup.proto.ProGetNearbyGroupList;
import com.duowan.imbox.wup.proto.ProSearchGroup;
import com.duowan.lolbox.db.GroupManager;
import com.duowan.lolbox.db.LocalStore;
import com.duowan.lolbox.db.dao.BoxUserDao;
import com.duowan.lolbox.db.entity.BoxGroup;
import com.duowan.lolbox.db.entity.BoxGroupMember;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.mobile.service.EventBus;
import com.duowan.taf.jce.JceInputStream;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game circles (groups of type E_QUAN) as the circle screens use them, on the IM client's
 * group requests. Callbacks run on the main thread with 0 and the result, or a failure code and
 * null. Changes are posted on this class (com.duowan.mobile.service.EventBus): 5 a circle created
 * (BoxGroup), 6 a circle joined (BoxGroup), 8 a circle left (groupId, members), 11 a circle's
 * members read again (groupId, members).
 */
public class GroupModel {

	public static final int MSG_CREATE_GROUP = 5;
	public static final int MSG_JOIN_GROUP = 6;
	public static final int MSG_QUIT_GROUP = 8;
	public static final int MSG_MEMBERS_CHANGE = 11;

	/** Key of the next page's begin id of the nearby circles. */
	static final String NEARBY_BEGIN_ID_KEY = "getNearbyGroupList_beginid";

	private static final GroupModel instance = new GroupModel();

	public static GroupModel getInstance() {
		return instance;
	}

	/**
	 * A circle as stored on the phone, with its members; null when none is stored.
	 */
	public static BoxGroup getGroup(long groupId) {
		return GroupManager.getInstance().getGroup(groupId);
	}

	private static LocationInf location() {
		BDLocation loc = LocationUtil.getInstance().getLocCachePriority();
		return loc == null ? null : new LocationInf(loc.getLongitude(), loc.getLatitude());
	}

	private static BoxGroup toGroup(GroupBrief brief) {
		BoxGroup group = new BoxGroup();
		group.setGroupId(brief.groupId);
		group.setName(brief.sName);
		group.setIconUrl(brief.sPicUrl);
		group.setMaxCount(brief.iMemberCountLimit);
		group.setMemberCount(brief.iMemberCount);
		group.setDistance(brief.sDistance);
		group.setLocation(brief.sLocation);
		group.setGroupType(brief.iGroupType);
		if (brief.tLocationInf != null) {
			group.setLat(brief.tLocationInf.dLat);
			group.setLng(brief.tLocationInf.dLng);
		}
		return group;
	}

	private static List<BoxGroup> toGroups(List<GroupBrief> briefs) {
		List<BoxGroup> groups = new ArrayList<BoxGroup>();
		if (briefs != null) {
			for (GroupBrief brief : briefs) {
				groups.add(toGroup(brief));
			}
		}
		return groups;
	}

	/**
	 * A group the IM client keeps, with the details it stored.
	 */
	private static BoxGroup toGroup(BoxGroupInfo info) {
		BoxGroup group = null;
		if (info != null && info.getDetail() != null) {
			GroupInfo detail = new GroupInfo();
			detail.readFrom(new JceInputStream(info.getDetail()));
			group = GroupManager.getInstance().toGroup(detail);
		}
		if (group == null && info != null) {
			group = new BoxGroup();
			group.setGroupId(info.getGroupId());
			group.setName(info.getName());
			group.setIconUrl(info.getIcon());
		}
		return group;
	}

	/**
	 * Runs the call on a pool thread and hands its result to the callback on the main thread.
	 */
	private static <T> void run(final Callable<Pair<Integer, T>> call, final UICallback<T> callback) {
		TaskExecutor.runInPoolThread(new Callable<Void>() {
			@Override
			public Void call() {
				Pair<Integer, T> result;
				try {
					result = call.call();
				} catch (Exception e) {
					result = new Pair<Integer, T>(-1, null);
				}
				CallbackInUI.post(callback, result.first, result.second);
				return null;
			}
		});
	}

	/**
	 * The circles the account is in, as the IM client keeps them.
	 */
	public void loadMyGroups(UICallback<List<BoxGroup>> callback) {
		loadGroups(EGroupType.E_QUAN, callback);
	}

	/**
	 * The account's groups of every kind.
	 */
	public void loadAllGroups(UICallback<List<BoxGroup>> callback) {
		loadGroups(EGroupType.E_BOTH, callback);
	}

	private void loadGroups(final EGroupType type, final UICallback<List<BoxGroup>> callback) {
		GroupClient.getGroupInfos(type, new ImClient.ImCallback<List<BoxGroupInfo>>() {
			@Override
			public void onCallback(List<BoxGroupInfo> infos) {
				List<BoxGroup> groups = new ArrayList<BoxGroup>();
				if (infos != null) {
					for (BoxGroupInfo info : infos) {
						BoxGroup group = toGroup(info);
						if (group != null) {
							groups.add(group);
						}
					}
				}
				if (callback != null) {
					callback.onResponse(0, groups);
				}
			}
		});
	}

	/**
	 * A page of the circles around the phone from beginId (-1 the first); the callback also gets
	 * the next page's begin id, which is kept under NEARBY_BEGIN_ID_KEY.
	 */
	public void loadNearbyGroups(final long beginId, final UICallback2<List<BoxGroup>, Long> callback) {
		TaskExecutor.runInPoolThread(new Callable<Void>() {
			@Override
			public Void call() {
				ProGetNearbyGroupList request = new ProGetNearbyGroupList(location(), beginId);
				WupMaster.postPacket(request);
				List<GroupBrief> briefs = request.getHandleResult();
				long next = beginId;
				if (briefs != null && !briefs.isEmpty()) {
					next = briefs.get(briefs.size() - 1).groupId;
					LocalStore.getInstance().put(NEARBY_BEGIN_ID_KEY, (int) next);
				}
				CallbackInUI.post(callback, briefs != null ? 0 : -1, briefs != null ? toGroups(briefs) : null, next);
				return null;
			}
		});
	}

	/**
	 * The circles whose name or number matches the text, nearest first.
	 */
	public void searchGroups(final String text, UICallback<List<BoxGroup>> callback) {
		run(new Callable<Pair<Integer, List<BoxGroup>>>() {
			@Override
			public Pair<Integer, List<BoxGroup>> call() {
				ProSearchGroup request = new ProSearchGroup(text, location());
				WupMaster.postPacket(request);
				List<GroupBrief> briefs = request.getHandleResult();
				return new Pair<Integer, List<BoxGroup>>(briefs != null ? 0 : -1, briefs != null ? toGroups(briefs) : null);
			}
		}, callback);
	}

	/**
	 * A circle with its members from the server.
	 */
	public void loadGroupDetail(final long groupId, UICallback<BoxGroup> callback) {
		run(new Callable<Pair<Integer, BoxGroup>>() {
			@Override
			public Pair<Integer, BoxGroup> call() {
				BoxGroup group = fetchGroup(groupId);
				return new Pair<Integer, BoxGroup>(group != null ? 0 : -1, group);
			}
		}, callback);
	}

	public void loadGroupMembers(final long groupId, UICallback<List<BoxGroupMember>> callback) {
		run(new Callable<Pair<Integer, List<BoxGroupMember>>>() {
			@Override
			public Pair<Integer, List<BoxGroupMember>> call() {
				BoxGroup group = fetchGroup(groupId);
				return new Pair<Integer, List<BoxGroupMember>>(group != null ? 0 : -1, group != null ? group.getMembers() : null);
			}
		}, callback);
	}

	/**
	 * The members of the account's stored circles whose uid is among those given.
	 */
	public void loadMembersByIds(final List<Long> uids, UICallback<List<BoxGroupMember>> callback) {
		run(new Callable<Pair<Integer, List<BoxGroupMember>>>() {
			@Override
			public Pair<Integer, List<BoxGroupMember>> call() {
				List<BoxGroupMember> members = new ArrayList<BoxGroupMember>();
				for (BoxGroupMember member : GroupManager.getInstance().getAllGroupMember()) {
					if (uids.contains(member.getUid())) {
						members.add(member);
					}
				}
				return new Pair<Integer, List<BoxGroupMember>>(0, members);
			}
		}, callback);
	}

	private static BoxGroup fetchGroup(long groupId) {
		ProGetGroupProfile request = new ProGetGroupProfile(groupId);
		WupMaster.postPacket(request);
		GroupProfile profile = request.getHandleResult();
		return profile == null ? null : GroupManager.getInstance().toGroup(profile);
	}

	/**
	 * Reads a circle and its members from the server into the phone's store; the members are
	 * posted as MSG_MEMBERS_CHANGE.
	 */
	public void refreshGroup(final long groupId) {
		TaskExecutor.runInPoolThread(new Callable<Void>() {
			@Override
			public Void call() {
				BoxGroup group = fetchGroup(groupId);
				if (group != null) {
					GroupManager.getInstance().setGroup(group);
					EventBus.post(GroupModel.class, MSG_MEMBERS_CHANGE, groupId, group.getMembers());
				}
				return null;
			}
		});
	}

	public void loadNotifySetting(final long groupId, final UICallback<Boolean> callback) {
		GroupClient.isNotification(groupId, new ImClient.ImCallback<Boolean>() {
			@Override
			public void onCallback(Boolean on) {
				if (callback != null) {
					callback.onResponse(0, on);
				}
			}
		});
	}

	public void setNotifyEnabled(long groupId, boolean on) {
		GroupClient.setNotifictation(groupId, on, null);
	}

	/**
	 * Asks to join the circle with an introduction; a circle joined is stored with the account as
	 * its member and posted as MSG_JOIN_GROUP.
	 */
	public void joinGroup(final long groupId, String introduction, final UICallback<BoxGroup> callback) {
		GroupClient.joinGroup(groupId, introduction, new ImClient.ImCallback2<Integer, BoxGroupInfo>() {
			@Override
			public void onCallback(Integer code, BoxGroupInfo info) {
				BoxGroup group = toGroup(info);
				boolean joined = code != null && (code == 0 || code == 1) && group != null;
				if (joined) {
					BoxGroupMember me = new BoxGroupMember();
					me.setGroupId(groupId);
					me.setYyuid(AccountManager.getInstance().getCurrentUserId().yyuid);
					GroupManager.getInstance().setMember(me);
					EventBus.post(GroupModel.class, MSG_JOIN_GROUP, group);
				}
				if (callback != null) {
					callback.onResponse(code == null ? -1 : code, group);
				}
			}
		});
	}

	/**
	 * Leaves the circle; when the server agreed, the account's membership is removed and posted as
	 * MSG_QUIT_GROUP with no members.
	 */
	public void quitGroup(final long groupId, final UICallback<Boolean> callback) {
		GroupClient.quitGroup(groupId, new ImClient.ImCallback<Boolean>() {
			@Override
			public void onCallback(Boolean quit) {
				if (quit != null && quit) {
					GroupManager.getInstance().quitGroup(groupId, AccountManager.getInstance().getCurrentUserId().yyuid);
					EventBus.post(GroupModel.class, MSG_QUIT_GROUP, groupId, new ArrayList<BoxGroupMember>());
				}
				if (callback != null) {
					callback.onResponse(quit != null && quit ? 0 : -1, quit);
				}
			}
		});
	}

	public void inviteMembers(long groupId, List<Long> yyuids, final UICallback<Integer> callback) {
		GroupClient.inviteJoinGroup(groupId, yyuids, new ImClient.ImCallback<Integer>() {
			@Override
			public void onCallback(Integer code) {
				if (callback != null) {
					callback.onResponse(code == null ? -1 : code, code);
				}
			}
		});
	}

	/**
	 * Creates a circle at a place, with a picture and first members; posted as MSG_CREATE_GROUP.
	 */
	public void createGroup(final String name, final String pictureUrl, final String locationName, final double lng,
			final double lat, final List<Long> members, UICallback<BoxGroup> callback) {
		run(new Callable<Pair<Integer, BoxGroup>>() {
			@Override
			public Pair<Integer, BoxGroup> call() {
				GroupInfo info = new GroupInfo();
				info.sName = name;
				info.sPicUrl = pictureUrl;
				info.sLocation = locationName;
				info.tLocationInf = new LocationInf(lng, lat);
				info.iGroupType = EGroupType.E_QUAN.value();
				ProCreateGroup request = new ProCreateGroup(info, members);
				WupMaster.postPacket(request);
				GroupProfile profile = request.getHandleResult();
				BoxGroup group = profile == null ? null : GroupManager.getInstance().toGroup(profile);
				if (group != null) {
					ModelManager.getInstance().get(com.duowan.imbox.model.GroupModel.class).refreshGroups();
					EventBus.post(GroupModel.class, MSG_CREATE_GROUP, group);
				}
				Integer code = request.getResponsePacketCode();
				return new Pair<Integer, BoxGroup>(group != null ? 0 : code == null ? -1 : code, group);
			}
		}, callback);
	}

	/**
	 * Creates a chat group with a name and first members (the IM client's group creation).
	 */
	public void createGroup(String name, List<Long> members, ImClient.ImCallback2<Integer, BoxGroupInfo> callback) {
		GroupClient.createGroup(name, members, callback);
	}

	/**
	 * The groups as stored on the phone, without their members.
	 */
	public void queryGroupBasicInfo(final List<Long> groupIds, UICallback<List<BoxGroup>> callback) {
		run(new Callable<Pair<Integer, List<BoxGroup>>>() {
			@Override
			public Pair<Integer, List<BoxGroup>> call() {
				return new Pair<Integer, List<BoxGroup>>(0, GroupManager.getInstance().getGroupInfo(groupIds));
			}
		}, callback);
	}

	/**
	 * The groups with their members from the server; those the server does not give are left out.
	 */
	public void queryGroupDetailInfo(final List<Long> groupIds, UICallback<List<BoxGroup>> callback) {
		run(new Callable<Pair<Integer, List<BoxGroup>>>() {
			@Override
			public Pair<Integer, List<BoxGroup>> call() {
				List<BoxGroup> groups = new ArrayList<BoxGroup>();
				for (Long groupId : groupIds) {
					BoxGroup group = fetchGroup(groupId);
					if (group != null) {
						groups.add(group);
					}
				}
				return new Pair<Integer, List<BoxGroup>>(0, groups);
			}
		}, callback);
	}

	/**
	 * Renames a user as stored on the phone; the callback gets the rows written, -1 when the user
	 * is not stored.
	 */
	public void updateUserInfo(final long yyuid, final String nickName, UICallback<Integer> callback) {
		run(new Callable<Pair<Integer, Integer>>() {
			@Override
			public Pair<Integer, Integer> call() {
				BoxUser user = BoxUserDao.getInstance().getUser(yyuid);
				if (user == null) {
					return new Pair<Integer, Integer>(-1, -1);
				}
				user.setNickName(nickName);
				return new Pair<Integer, Integer>(0, BoxUserDao.getInstance().setUser(user));
			}
		}, callback);
	}

	/**
	 * A user as stored on the phone; null when none is.
	 */
	public void queryUserInfo(final long yyuid, UICallback<BoxUser> callback) {
		run(new Callable<Pair<Integer, BoxUser>>() {
			@Override
			public Pair<Integer, BoxUser> call() {
				BoxUser user = BoxUserDao.getInstance().getUser(yyuid);
				return new Pair<Integer, BoxUser>(user != null ? 0 : -1, user);
			}
		}, callback);
	}
}
