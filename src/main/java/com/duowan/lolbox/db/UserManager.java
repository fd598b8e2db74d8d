/*
 * Sits between the app and three DAO singletons (users, my-friend relations, new-friend entries)
 * and converts stored BoxUser rows to and from UserProfile objects. The single instance comes from
 * getInstance, whose constructor looks up each DAO once. Reads fetch relation rows first and then
 * attach the BoxUser for each yyuid2. Friend writes store the relation row before the user row and
 * combine the two results into one status code. Profile conversion joins the picture list into a
 * '|'-separated string and splits it back.
 */
package com.duowan.lolbox.db;

import MDW.LocationInf;
import MDW.PlayerInfo;
import MDW.RecomFriend;
import MDW.UserBase;
import MDW.UserProfile;
import MDW.UserSeting;

import com.duowan.lolbox.db.dao.BoxMyFriendDao;
import com.duowan.lolbox.db.dao.BoxNewFriendDao;
import com.duowan.lolbox.db.dao.BoxUserDao;
import com.duowan.lolbox.db.entity.BoxMyFriend;
import com.duowan.lolbox.db.entity.BoxNewFriend;
import com.duowan.lolbox.db.entity.BoxUser;

import java.util.ArrayList;
import java.util.List;

public class UserManager
{
	/**
	 * Created lazily by getInstance; because that method is synchronized, concurrent first calls
	 * still build only one instance.
	 */
	private static UserManager instance = null;
	private BoxUserDao userDao;
	private BoxMyFriendDao myFriendDao;
	private BoxNewFriendDao newFriendDao;
	
	/**
	 * Private so that instances come only from getInstance; the DAO references are fixed here and
	 * shared by every call.
	 */
	private UserManager()
	{
		userDao = BoxUserDao.getInstance();
		myFriendDao = BoxMyFriendDao.getInstance();
		newFriendDao = BoxNewFriendDao.getInstance();
	}
	
	public static synchronized UserManager getInstance()
	{
		if (instance == null)
		{
			instance = new UserManager();
		}
		return instance;
	}
	
	public BoxUser getUser(long yyuid)
	{
		return userDao.getUser(yyuid);
	}
	
	/**
	 * followType is passed unchanged to the DAO, and the returned ids are resolved in one batch
	 * through getUser(List).
	 */
	public List<BoxUser> getFollowOrFansUser(long yyuid, int followType){
		List<Long> myFollowList = myFriendDao.getFollowOrFansList(yyuid,followType);
		return getUser(myFollowList);
	}
	
	public void setUser()
	{
	}
	
	public List<BoxUser> getUser(List<Long> yyuids)
	{
		return userDao.getUser(yyuids);
	}
	
	public int setUser(BoxUser user)
	{
		return userDao.setUser(user);
	}
	
	/**
	 * Returns null when no user row exists for yyuid, because toUserProfile maps null to null.
	 */
	public UserProfile getUserProfile(long yyuid)
	{
		BoxUser user = getUser(yyuid);
		
		return toUserProfile(user);
	}
	
	/**
	 * Never returns null: it gives an empty list when the DAO returns null. Null users are
	 * skipped, so the result can be shorter than yyuids.
	 */
	public List<UserProfile> getUserProfile(List<Long> yyuids)
	{
		List<UserProfile> userProfiles = new ArrayList<UserProfile>();
		
		List<BoxUser> userList = getUser(yyuids);
		if (userList != null)
		{
			for (BoxUser user : userList)
			{
				UserProfile up = toUserProfile(user);
				if (up != null)
				{
					userProfiles.add(up);
				}
			}
		}
		return userProfiles;
	}
	
	/**
	 * The int status from setUser is widened to long. A null profile becomes a null user that is
	 * still handed to the DAO.
	 */
	public long setUserProfile(UserProfile userProfile)
	{
		BoxUser user = toUser(userProfile);
		
		return setUser(user);
	}
	
	public int deleteUser(long yyuid)
	{
		return userDao.delete(yyuid);
	}
	
	/**
	 * Returns null for a null profile. Each nested part (location, settings, player info, base) is
	 * copied only when present, and absent parts leave the BoxUser fields at their defaults,
	 * including yyuid when tUserBase is missing.
	 */
	public BoxUser toUser(UserProfile userProfile)
	{
		BoxUser user = null;
		if (userProfile == null)
		{
			return user;
		}
		user = new BoxUser();
		LocationInf loction = userProfile.tLocationInf;
		if(loction != null){
			user.setLat(loction.dLat);
			user.setLng(loction.dLng);
		}
		UserSeting userSeting = userProfile.tUserSeting;
		if(userSeting != null){
			user.setGoodAt(userSeting.lBeSkilledIn);
		}
		PlayerInfo playerInfo = userProfile.tPlayerInfo;
		if(playerInfo != null){
			user.setPlayerDetailUrl(playerInfo.sPlayerDetailUrl);
			user.setPlayerName(playerInfo.sPlayerName);
			user.setServerName(playerInfo.sServerName);
			user.setServerDisplayName(playerInfo.sServerDisplayName);
			user.setZdl(playerInfo.uZDL);
		}
		UserBase userBase = userProfile.tUserBase;
		if (userBase != null)
		{
			user.setYyuid(userBase.yyuid);
			user.setYyNumber(userBase.yyNumber);
			user.setDwUserName(userBase.sDWUserName);
			user.setPhoneNumber(userBase.sPhoneNumber);
			user.setNickName(userBase.sNickName);
			user.setNameRemark(userBase.sNameRemark);
			user.setIconUrl(userBase.sIconUrl);
			ArrayList<String> picList = userBase.vPictureList;
			
			// pictures are stored as a single '|'-separated string
			if (picList != null && picList.size() > 0)
			{
				// Joins with the counter marking the last element, so there is no trailing
				// separator: ["a","b","c"] becomes "a|b|c". An empty or null list leaves the
				// stored picture list unset. An entry only survives the round trip through
				// toUserProfile if it holds no '|'.
				StringBuilder sb = new StringBuilder();
				int i = 0;
				int size = picList.size();
				for (String s : picList)
				{
					if ((i + 1) == size)
					{
						sb.append(s);
					}
					else
					{
						sb.append(s + "|");
					}
					i = i + 1;
				}
				user.setPictureList(sb.toString());
			}
			user.setConstellation(userBase.sConstellation);
			user.setRemark(userBase.sRemark);
			user.setBirthday(userBase.iBirthday);
			// eGender is narrowed to short with a cast.
			user.setGender((short) userBase.eGender);
			user.setAge(userBase.sAge);
			user.setAccessTime(userBase.sAccessTime);
			user.setDistance(userBase.sDistance);
			user.setVipType(userBase.iVipType);
			user.setAuthInfo(userBase.sAuthInfo);
			user.setFansNum(userBase.iFansNum);
			user.setFollowNum(userBase.iFollowNum);
			user.setAuthType(userBase.iAuthType);
			user.setAuthIconUri(userBase.sAuthIconUrl);
			user.setLevel(userBase.iLevel);
		}
		return user;
	}
	
	/**
	 * Reverse of toUser and null for null. Unlike toUser, it always builds all four nested parts,
	 * even when the stored fields are empty.
	 */
	public UserProfile toUserProfile(BoxUser user)
	{
		UserProfile up = null;
		if (user == null)
		{
			return up;
		}
		
		up = new UserProfile();
		
		//位置
		LocationInf loction = new LocationInf();
		loction.dLat = user.getLat();
		loction.dLng = user.getLng();
		up.tLocationInf = loction;
		
		//用户设置
		UserSeting userSeting = new UserSeting();
		long goodat = user.getGoodAt();
		// Negative stored values are clamped, so -1 becomes 0.
		goodat = Math.max(0, goodat);
		userSeting.lBeSkilledIn = goodat;
		up.tUserSeting = userSeting;
		
		//用户战绩
		PlayerInfo playerInfo = new PlayerInfo();
		playerInfo.sPlayerDetailUrl = user.getPlayerDetailUrl();
		playerInfo.sPlayerName = user.getPlayerName();
		playerInfo.sServerDisplayName = user.getServerDisplayName();
		playerInfo.sServerName = user.getServerName();
		playerInfo.uZDL = user.getZdl();
		up.tPlayerInfo = playerInfo;
		
		//基本信息
		UserBase userBase = new UserBase();
		userBase.eGender = user.getGender();
		userBase.iBirthday = user.getBirthday();
		userBase.sAccessTime = user.getAccessTime();
		userBase.sAge = user.getAge();
		userBase.sConstellation = user.getConstellation();
		userBase.sDistance = user.getDistance();
		userBase.sDWUserName = user.getDwUserName();
		userBase.sIconUrl = user.getIconUrl();
		userBase.sNickName = user.getNickName();
		userBase.sPhoneNumber = user.getPhoneNumber();
		userBase.sRemark = user.getRemark();
		userBase.yyNumber = user.getYyNumber();
		userBase.yyuid = user.getYyuid();
		userBase.iAuthType = user.getAuthType();
		// The auth icon url and level are copied from the stored user.
		userBase.sAuthIconUrl = user.getAuthIconUri();
		userBase.iLevel = user.getLevel();
		
		ArrayList<String> list = new ArrayList<String>();
		String strPics = user.getPictureList();
		if (strPics != null && !strPics.equals(""))
		{
			// split takes a regex, so the pipe is escaped. "a|b" gives ["a","b"], and trailing
			// empty pieces are dropped, so "a|" gives ["a"]. A null or empty string yields an
			// empty list rather than null.
			String[] pics = strPics.split("\\|");
			for (String pic : pics)
			{
				list.add(pic);
			}
		}
		userBase.vPictureList = list;
		userBase.iVipType = user.getVipType();
		userBase.sAuthInfo = user.getAuthInfo();
		userBase.iFansNum = user.getFansNum();
		userBase.iFollowNum = user.getFollowNum();
		
		up.tUserBase = userBase;
		
		return up;
	}
	
	/**
	 * Returns null when no relation row exists. Otherwise it attaches the yyuid2 user row, which
	 * may itself be null.
	 */
	public BoxMyFriend getFriend(long yyuid1, long yyuid2)
	{
		BoxMyFriend friend = myFriendDao.getMyFriend(yyuid1, yyuid2);
		
		if (friend == null) return null;
		
		BoxUser user = getUser(yyuid2);
		friend.setUserInfo(user);
		return friend;
	}
	
	/**
	 * Returns an empty list instead of null. It does one user lookup per friend, whereas
	 * getFriendProfile(long) fetches all users in one batch.
	 */
	public List<BoxMyFriend> getFriend(long yyuid1)
	{
		List<BoxMyFriend> friendList = myFriendDao.getMyFriend(yyuid1);
		if (friendList == null || friendList.size() == 0) return new ArrayList<BoxMyFriend>();
		
		for (BoxMyFriend friend : friendList)
		{
			BoxUser user = getUser(friend.getYyuid2());
			friend.setUserInfo(user);
		}
		return friendList;
	}
	
	/**
	 * Checks the relation first, so a non-friend gets null without a user lookup. Null is also
	 * returned when the relation exists but the user row does not.
	 */
	public UserProfile getFriendProfile(long yyuid1, long yyuid2)
	{
		boolean isFriend = myFriendDao.isMyFriend(yyuid1, yyuid2);
		if (!isFriend)
		{
			return null;
		}
		UserProfile up = getUserProfile(yyuid2);
		return up;
	}
	
	public List<UserProfile> getFriendProfile(long yyuid1)
	{
		List<UserProfile> friendProfileList = null;
		
		List<BoxMyFriend> friendList = myFriendDao.getMyFriend(yyuid1);
		if (friendList == null || friendList.size() == 0)
		{
			friendProfileList = new ArrayList<UserProfile>();
			return friendProfileList;
		}
		
		// Collects the yyuid2 values for a single batched lookup; the result length and skipping
		// follow getUserProfile(List).
		List<Long> yyuid2List = new ArrayList<Long>();
		for (BoxMyFriend friend : friendList)
		{
			yyuid2List.add(friend.getYyuid2());
		}
		friendProfileList = getUserProfile(yyuid2List);
		return friendProfileList;
	}
	
	/**
	 * Returns -1 for a null user, an id below 1, a self-relation, or a failed relation write.
	 * Otherwise it returns the user-write status.
	 */
	public int setFriend(long yyuid1, BoxUser user)
	{
		if (user == null) return -1;
		long yyuid2 = user.getYyuid();
		if (yyuid1 < 1 || yyuid2 < 1) return -1;
		if (yyuid1 == yyuid2) return -1;
		
		BoxMyFriend friend = new BoxMyFriend();
		friend.setYyuid1(yyuid1);
		friend.setYyuid2(yyuid2);
		int ret1 = myFriendDao.setMyFriend(friend);
		if (ret1 < 0) return -1;
		
		int ret2 = userDao.setUser(user);
		// Only a relation write that returned 0 is undone when the user write fails, e.g. ret1=0
		// and ret2=-1 deletes the row and returns -1. With ret1>0 the relation row is kept.
		if (ret1 == 0 && ret2 < 0)
		{
			myFriendDao.delete(yyuid1, yyuid2);
		}
		return ret2;
	}
	
	public int setFriend(long yyuid1, UserProfile friendProfile)
	{
		BoxUser user = toUser(friendProfile);
		return setFriend(yyuid1, user);
	}
	
	/**
	 * Every entry is attempted and a failure does not stop the loop. Any result of 0 or above
	 * counts, so the count can exceed the rows that actually changed.
	 */
	public int setFriend(long yyuid1, List<UserProfile> friendProfileList)
	{
		int successfullInsertCount = 0;
		if (friendProfileList == null) return successfullInsertCount;
		
		for (UserProfile friendProfile : friendProfileList)
		{
			int tmp = setFriend(yyuid1, friendProfile);
			if (tmp <= -1) continue;
			successfullInsertCount++;
		}
		return successfullInsertCount;
	}
	
	/**
	 * No id checks are made here. ret2 starts at 1, so with no attached user the result is just
	 * ret1. The minimum makes any user-write failure win, e.g. ret1=1 and ret2=-1 gives -1, while
	 * the relation row stays written.
	 */
	public int setFriend(BoxMyFriend friend)
	{
		if (friend == null) return -1;
		int ret1 = myFriendDao.setMyFriend(friend);
		if (ret1 < 0) return -1;
		
		int ret2 = 1;
		BoxUser user = friend.getUserInfo();
		if (user != null)
		{
			ret2 = userDao.setUser(user);
		}
		
		int min = Math.min(ret1, ret2);
		return min;
	}
	
	public int getFriendCount(long yyuid1)
	{
		return myFriendDao.getCount(yyuid1);
	}
	
	public boolean isFriend(long yyuid1, long yyuid2)
	{
		return myFriendDao.isMyFriend(yyuid1, yyuid2);
	}
	
	public long getFriendChatTime(long yyuid1, long yyuid2)
	{
		return myFriendDao.getLatestChatTime(yyuid1, yyuid2);
	}
	
	public int setFriendChatTime(long yyuid1, long yyuid2, long chatTime)
	{
		return myFriendDao.setLatestChatTime(yyuid1, yyuid2, chatTime);
	}
	
	public List<Long> getRecentChatYyuid(long yyuid1, long diffTime)
	{
		return myFriendDao.getRecentChatYyuid(yyuid1, diffTime);
	}
	
	/**
	 * Same flow as setFriend(BoxMyFriend): -1 for null input or a failed entry write, otherwise
	 * the smaller of the entry status and the user-write status (1 when no user is attached).
	 */
	public int setNewFriend(BoxNewFriend newFriend)
	{
		if (newFriend == null) return -1;
		int ret1 = newFriendDao.setNewFriend(newFriend);
		if (ret1 < 0) return -1;
		
		int ret2 = 1;
		BoxUser user = newFriend.getUserInfo();
		if (user != null)
		{
			ret2 = userDao.setUser(user);
		}
		
		int min = Math.min(ret1, ret2);
		return min;
	}
	
	/**
	 * A null recomFriend or a failed conversion makes toNewFriend return null, and
	 * setNewFriend(null) turns that into -1.
	 */
	public long setNewFriend(long yyuid1, long accessTime, RecomFriend recomFriend)
	{
		BoxNewFriend newFriend = toNewFriend(yyuid1, accessTime, recomFriend);
		return setNewFriend(newFriend);
	}
	
	/**
	 * Counts entries whose write returned 0 or above and keeps going past failures.
	 */
	public int setNewFriend(long yyuid1, long accessTime, List<RecomFriend> newFriendList)
	{
		int successfullInsertCount = 0;
		if (newFriendList == null) return successfullInsertCount;
		
		for (RecomFriend recomFriend : newFriendList)
		{
			long tmp = setNewFriend(yyuid1, accessTime, recomFriend);
			if (tmp <= -1) continue;
			successfullInsertCount++;
		}
		return successfullInsertCount;
	}
	
	/**
	 * Inserts the entry through the DAO directly, without the user-row write that setNewFriend
	 * performs. The attached user info is therefore not stored by this path.
	 */
	public long addNewFriend(long yyuid1, long accessTime, RecomFriend recomFriend)
	{
		BoxNewFriend newFriend = toNewFriend(yyuid1, accessTime, recomFriend);
		return newFriendDao.insert(newFriend);
	}
	
	/**
	 * Counts entries whose insert returned 0 or above; a null list counts as 0.
	 */
	public int addNewFriend(long yyuid1, long accessTime, List<RecomFriend> newFriendList)
	{
		int successfullInsertCount = 0;
		if (newFriendList == null) return successfullInsertCount;
		
		for (RecomFriend recomFriend : newFriendList)
		{
			long tmp = addNewFriend(yyuid1, accessTime, recomFriend);
			if (tmp <= -1) continue;
			successfullInsertCount++;
		}
		return successfullInsertCount;
	}
	
	/**
	 * Reaching yyuid through tProfile.tUserBase throws when either part is null; the catch turns
	 * that into a null result. Both type and state start at 0, and accessTime fills both time
	 * fields.
	 */
	public BoxNewFriend toNewFriend(long yyuid1, long accessTime, RecomFriend recomFriend)
	{
		BoxNewFriend newFriend = null;
		if (recomFriend == null) return newFriend;
		try
		{
			newFriend = new BoxNewFriend();
			newFriend.setYyuid1(yyuid1);
			newFriend.setYyuid2(recomFriend.tProfile.tUserBase.yyuid);
			newFriend.setType(0);
			newFriend.setSource(recomFriend.iRecomSource);
			newFriend.setState(0);
			newFriend.setTime(accessTime);
			newFriend.setAccessTime(accessTime);
			newFriend.setUserInfo(toUser(recomFriend.tProfile));
		}
		catch (Exception e)
		{
			newFriend = null;
		}
		return newFriend;
	}
	
	public BoxNewFriend getNewFriend(long yyuid1, long yyuid2, int type)
	{
		// The entry is looked up by all three keys, and the user row is attached only when an
		// entry is found.
		BoxNewFriend newFriend = newFriendDao.getNewFriend(yyuid1, yyuid2, type);
		if (newFriend != null)
		{
			BoxUser user = getUser(newFriend.getYyuid2());
			newFriend.setUserInfo(user);
		}
		return newFriend;
	}
	
	/**
	 * Returns an empty list instead of null and does one user lookup per entry.
	 */
	public List<BoxNewFriend> getNewFriend(long yyuid1)
	{
		List<BoxNewFriend> friendList = newFriendDao.getNewFriend(yyuid1);
		if (friendList == null || friendList.size() == 0) return new ArrayList<BoxNewFriend>();
		
		for (BoxNewFriend friend : friendList)
		{
			BoxUser user = getUser(friend.getYyuid2());
			friend.setUserInfo(user);
		}
		return friendList;
	}
	
	public int setNewFriendState(long yyuid1, long yyuid2, int type, int state)
	{
		return newFriendDao.setState(yyuid1, yyuid2, type, state);
	}
	
	public int setNewFriendAccessTime(long yyuid1, long yyuid2, int type, long accessTime)
	{
		return newFriendDao.setAccessTime(yyuid1, yyuid2, type, accessTime);
	}
	
	public int setNewFriendAccessTime(long yyuid1, int accessTime)
	{
		return newFriendDao.setAccessTime(yyuid1, accessTime);
	}
	
	/**
	 * Passes the fixed values 0 and 1 to the DAO's three-argument setState for this yyuid1.
	 */
	public int setReadAllNewFriend(long yyuid1)
	{
		return newFriendDao.setState(yyuid1, 0, 1);
	}
	
	public int getUnreadNewFriendCount(long yyuid1)
	{
		return newFriendDao.getUnreadCount(yyuid1);
	}
	
	public int deleteNewFriend(long yyuid1)
	{
		return newFriendDao.delete(yyuid1);
	}
	
	/**
	 * Goes through getNewFriend, so a user row is also fetched even though only the presence of
	 * the entry matters.
	 */
	public boolean isNewFriend(long yyuid1, long yyuid2, int type)
	{
		BoxNewFriend newFriend = getNewFriend(yyuid1, yyuid2, type);
		return newFriend != null;
	}
}
