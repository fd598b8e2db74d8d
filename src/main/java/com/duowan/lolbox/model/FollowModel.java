/*
 * Gives the UI follow data for the logged-in account: the followed-user list, the relation with
 * one user, followed and recommended public accounts, public-account search, and lookups of stored
 * users. The list, relation and public-account readers first check the account and answer -101 on
 * the caller's thread when it fails. After that check they work on a background thread: a cached
 * copy from the FOLLOW DBCache or the IM user table goes out as DataFrom.DB, then FollowUI asks
 * the server and that reply goes out as DataFrom.NET, so one call can reach its callback twice.
 * Good server replies are written back to the cache under keys that start with the yyuid. Between
 * init and uninit the model takes relation changes from the EventBus and sends them on through
 * EventNotifyCenter.
 */
package com.duowan.lolbox.model;

import MDW.ERelationOp;
import MDW.UserId;
import MDW.UserProfile;

import com.baidu.location.BDLocation;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.UserDao;
import com.duowan.lolbox.heziui.FollowUI;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.MUICallback3;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.service.YService;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 关注业务相关接口
 */
public class FollowModel extends BaseModel {

	/**
	 * Values for getFollowList's pull_type. PULL_UP continues from the stored begin id and the
	 * other two restart at 1; FIRST_COME_IN also posts the cached page first.
	 */
	public static final int PULL_DOWN = 0;
	public static final int PULL_UP = 1;
	public static final int FIRST_COME_IN = 2;

	/**
	 * Key suffixes in the FOLLOW cache; the helpers below put the yyuid in front, so each account
	 * keeps its own entries.
	 */
	public static final String KEY_GET_RECOMMEND_PUBLIC_ACCOUNT = "getRecommendpublicaccount";
	public static final String KEY_GET_FOLLOW_PUBLIC_ACCOUNT = "getfollowpublicaccount";
	public static final String KEY_USER_RELATION = "user_relation";

	public String getFollowPublicAccountKey(long yyuid) {
		return yyuid + "_" + KEY_GET_FOLLOW_PUBLIC_ACCOUNT;
	}

	public String getRecommendPublicAccountKey(long yyuid) {
		return yyuid + "_" + KEY_GET_RECOMMEND_PUBLIC_ACCOUNT;
	}

	/**
	 * Key for follow-list data of one type. For example, yyuid 42, KEY_USER_SHOW_INFO and type 1
	 * give "42_usershowinfo_1", so every list type keeps its own page and its own begin id.
	 */
	public String getKey(long yyuid, String content, int type) {
		return yyuid + "_" + content + "_" + type;
	}

	public static final String KEY_USER_USERPROFILE_BEGINID = "userprofile_begin_id";
	public static final String KEY_USER_SHOW_INFO = "usershowinfo";

	/**
	 * Shared FOLLOW cache, read by getFollowPublicAccount and queryByKey; getFollowList and
	 * getRecommPublicAccount fetch an instance of the same category inside their runnables.
	 */
	public DBCache dbCache = DBCache.getInstance(DBCacheCategory.FOLLOW);
	private UserDao userDao = DBManager.getInstance().getUserDao();

	/**
	 * Loads a page of the account's follow list of the given type. On FIRST_COME_IN the cached
	 * page goes out first, with -1 as the second range value and the stored begin id as the third.
	 * The server page follows, and a successful reply replaces the cached page and its begin id,
	 * so the next PULL_UP continues after it.
	 */
	public void getFollowList(final long beginId, final int num, final int type, final int sortType,
			final int pull_type, final MUICallback3<ArrayList<UserProfile>, Long, Long> callback) {
		final UserId userId = getUserId();
		
		if (!IsUserIdValidWithoutToken(userId) ) {
			if(callback != null){
				// -101 with no data marks an invalid account; this answer runs directly on the
				// caller's thread, while the later answers go through CallbackInUI.
				callback.onResponse(DataFrom.DB, -101, null, null, null);
			}
			return;
		}
		
		YService.runInServiceThread(new Runnable() {
			@Override
			public void run() {
				final DBCache dbCache = DBCache.getInstance(DBCacheCategory.FOLLOW);
				Object objResult = dbCache.getObject(getKey(userId.yyuid, KEY_USER_SHOW_INFO, type));
				// Begin id of the next page as last stored for this type, or 1 when nothing is
				// stored.
				long begid = dbCache.getLong(getKey(userId.yyuid, KEY_USER_USERPROFILE_BEGINID, type), 1);
				//首次进入时先返回本地缓存的数据
				if (pull_type == FIRST_COME_IN) {
					if (objResult != null && objResult instanceof ArrayList) {
					  ArrayList<UserProfile> list = (ArrayList<UserProfile>)objResult;
					 userProfileAddDistance(list);
					 CallbackInUI.post(callback, DataFrom.DB, 0, list, -1L, begid);
					}
				}
				// Only PULL_UP reuses the stored begin id. For example, with 31 stored, PULL_UP
				// asks the server from 31, while PULL_DOWN and FIRST_COME_IN ask from 1.
				long my_begin_id = pull_type == PULL_UP ? begid : 1;
				System.out.println("pulltype=" + pull_type);
				FollowUI.getFollowList(userId, my_begin_id, num, type, sortType,
						new UICallback3<ArrayList<UserProfile>, Long, Long>() {
							@Override
							public void onResponse(int code, ArrayList<UserProfile> rsp1, Long rsp2, Long rsp3) {
								if (code == 0) {
									// Only code 0 overwrites the cache, so a failed fetch keeps
									// the last good page for the next first entry; rsp2 is stored
									// as the begin id of the next page.
									dbCache.set(getKey(userId.yyuid, KEY_USER_SHOW_INFO, type), rsp1);
									dbCache.set(getKey(userId.yyuid, KEY_USER_USERPROFILE_BEGINID, type), rsp2);
								}
								// Distances are filled in for failed replies too; the helper does
								// nothing with a null or empty list.
								userProfileAddDistance(rsp1);
								CallbackInUI.post(callback, DataFrom.NET, code, rsp1, rsp2, rsp3);
							}
						});
			}
		});

	}

	public enum MsgPushFlag {

		DEFAULT(0),
		ALLOW(1),
		DISALLOW(2);

		private int value = 0;

		private MsgPushFlag(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}
	}
	

	/**
	 * Message ids that onEvent sends through EventNotifyCenter under FollowModel.class.
	 */
	public static class CallbackMessage {

		public static final int MSG_ADD_FOCUS = 1;

		public static final int MSG_CANCEL_FOCUS = 2;

		public static final int MSG_BLACK = 3;

		public static final int MSG_CANCEL_BLACK = 4;

		public static final int MSG_GAME_ONLINE_CHANGE = 5;

	}

	/**
	 * Posts the relation with yyuid. It posts -1 for the account itself. For another user it posts
	 * the stored relation first (code -1 when none is stored), then the server's relation, which
	 * is also written to the IM user table, so the callback hears twice.
	 */
	public void getRelation(final long yyuid, final MUICallback<Integer> callback) {
		final UserId userId = getUserId();
		
		if (!IsUserIdValidWithoutToken(userId)) {
			if(callback != null){
				callback.onResponse(DataFrom.NONE, -101, null);
			}
			return;
		}
		
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
               //自己
				if (userId.yyuid == yyuid) {
					// The own uid returns before any lookup, so no table read or server call is
					// made for it.
					CallbackInUI.post(callback, DataFrom.DB, 0, -1);
					return;
				}
				Integer relation = ImDBManager.getInstance().boxUserInfoDao().getRelation(yyuid);
				if(relation == null) {
					CallbackInUI.post(callback, DataFrom.DB, -1, null);
				}else {
					CallbackInUI.post(callback, DataFrom.DB, 0, relation);
				}
				FollowUI.getRelation(userId, yyuid, new UICallback<Integer>() {
					@Override
					public void onResponse(int code, Integer relation) {
						// Any negative code becomes -1 with no relation, and the stored relation
						// is left unchanged.
						if (code < 0) {
							CallbackInUI.post(callback, DataFrom.NET, -1, null);
						}else {
							//更新数据库中关系
							ImDBManager.getInstance().boxUserInfoDao().setRelation(yyuid, relation);
							CallbackInUI.post(callback, DataFrom.NET, 0, relation);
						}
					}
				});
			}
		});

	}


	/**
	 * 获取个人关注的公众帐号
	 */
	public void getFollowPublicAccount(final MUICallback<List<UserProfile>> callback) {
		final UserId userId = getUserId();
		
		if (!IsUserIdValidWithoutToken(userId)) {
			if(callback != null){
				callback.onResponse(DataFrom.DB, -101, null);
			}
			return;
		}
		
		YService.runInServiceThread(new Runnable() {
			@Override
			public void run() {

				Object objectResult = dbCache.getObject(getFollowPublicAccountKey(userId.yyuid));
				// A missing entry is null and fails instanceof, so no DB answer is posted when
				// nothing is cached.
				if (objectResult instanceof ArrayList) {
					try {
						ArrayList<UserProfile> result = (ArrayList<UserProfile>) objectResult;
						CallbackInUI.post(callback, DataFrom.DB, 0, result);
					} catch (Exception e) {
					}
				}
				// The server reply is posted before it is cached, and only a code 0, non-null list
				// replaces the cached one; a failure leaves the old list for the next call.
				FollowUI.getFollowPublicAccount(userId, new UICallback<ArrayList<UserProfile>>() {
					@Override
					public void onResponse(int code, ArrayList<UserProfile> rsp) {
						CallbackInUI.post(callback, DataFrom.NET, code, rsp);
						if(code==0 && rsp!=null)
						dbCache.set(getFollowPublicAccountKey(userId.yyuid), rsp);
					}
				});
			}
		});
	}
	
	/**
	 * 获取推荐公共帐号数据
	 */
	public void getRecommPublicAccount(final MUICallback<List<UserProfile>> callback) {
		final UserId userId = getUserId();
		
		if (!IsUserIdValidWithoutToken(userId)) {
			if(callback != null){
				callback.onResponse(DataFrom.DB, -101, null);
			}
			return;
		}
		
		YService.runInServiceThread(new Runnable() {
			@Override
			public void run() {
				final DBCache dbCache = DBCache.getInstance(DBCacheCategory.FOLLOW);
				if (userId != null) {
					Object objectResult = dbCache.getObject(getRecommendPublicAccountKey(userId.yyuid));
					if (objectResult instanceof ArrayList) {
						ArrayList<UserProfile> result = (ArrayList<UserProfile>) objectResult;
                        CallbackInUI.post(callback, DataFrom.DB, 0, result);
					}
				}
				// Same order as getFollowPublicAccount: the reply goes out first, and only a code
				// 0, non-null list is cached under the recommend key.
				FollowUI.getRecommPublicAccount(userId, new UICallback<ArrayList<UserProfile>>() {
					@Override
					public void onResponse(int code, ArrayList<UserProfile> rsp) {
						CallbackInUI.post(callback, DataFrom.NET, code, rsp);
						if(code==0 && rsp!=null)
						dbCache.set(getRecommendPublicAccountKey(userId.yyuid), rsp);
					}
				});
			}
		});
	}
		
	/**
	 * 通过文本查找公众帐号
	 */
	public void searchPublicAccount(String sCond, long publicAcoountType, final UICallback<List<UserProfile>> callback) {
		final UserId userId = getUserId();
		// No account check and no CallbackInUI here: the id is passed as it is, and the callback
		// is called directly on the thread FollowUI answers on, so it must not be null.
		FollowUI.searchPublicAccount(userId, sCond, publicAcoountType, new UICallback<List<UserProfile>>() {
			@Override
			public void onResponse(int code, List<UserProfile> rsp) {
				callback.onResponse(code, rsp);
			}
		});
	}

	/**
	 * Whether the stored relation with yyuid (as getRelation keeps it) holds the EFollowType flag
	 * type; -1 and false when none is stored.
	 */
	public void queryByUid(final long yyuid, final int type, final UICallback<Boolean> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				Integer relation = ImDBManager.getInstance().boxUserInfoDao().getRelation(yyuid);
				// A bit test on the stored relation. For example, relation 3 with type 1 gives
				// true, and relation 2 with type 1 gives false.
				CallbackInUI.post(callback, relation == null ? -1 : 0, relation != null && (relation & type) != 0);
			}
		});
	}

	/**
	 * A page of the account's users of the EFollowType type from the server, from beginId; the
	 * callback also gets the range the server answered.
	 */
	public void queryFollowList(long beginId, int type, int sortType,
			UICallback3<ArrayList<UserProfile>, Long, Long> callback) {
		// The page size is fixed at 10, and the reply goes straight to the caller's callback.
		FollowUI.getFollowList(getUserId(), beginId, 10, type, sortType, callback);
	}

	/**
	 * Every user stored with its relation.
	 */
	public void query(final UICallback<List<BoxUserInfo>> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				CallbackInUI.post(callback, 0, ImDBManager.getInstance().boxUserInfoDao().loadAll());
			}
		});
	}

	/**
	 * The number kept under key in the follow cache, defaultValue when none is.
	 */
	public void queryByKey(final String key, final long defaultValue, final UICallback<Long> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				CallbackInUI.post(callback, 0, dbCache.getLong(key, defaultValue));
			}
		});
	}

	/**
	 * The stored users among yyuids; those not stored are left out.
	 */
	public void queryByUids(final List<Long> yyuids, final UICallback<List<BoxUserInfo>> callback) {
		YService.asyncRun(new Runnable() {
			@Override
			public void run() {
				List<BoxUserInfo> users = new ArrayList<BoxUserInfo>();
				// One table lookup per id, so a repeated id in yyuids gives a repeated entry.
				for (Long yyuid : yyuids) {
					BoxUserInfo user = ImDBManager.getInstance().boxUserInfoDao().loadUnique(yyuid);
					if (user != null) {
						users.add(user);
					}
				}
				CallbackInUI.post(callback, 0, users);
			}
		});
	}

	/**
	 * The logged-in account's id; null without a login.
	 */
	public static UserId getLocalUserId() {
		return AppModel.getInstance().getFollowModel().getUserId();
	}

	public UserId getUserId() {
		UserId userId = ImClient.getUserId();
		// A negative yyuid counts as no login, so callers get null and their account check fails.
		if (userId == null || userId.yyuid < 0) {
			userId = null;
		}
		return userId;
	}

	@Override
	public void init() {
		// onEvent is only called while the model is registered; uninit unregisters it, and after
		// that relation changes are no longer sent on.
		EventBus.getDefault().register(this);
	}

	@Override
	public void uninit() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Blocking, unblocking, following and unfollowing go through the IM client's UserModel: its
	 * relation change reaches this model's receivers as MSG_BLACK or MSG_CANCEL_BLACK, or as
	 * MSG_ADD_FOCUS with the user as stored (null when he is not) or MSG_CANCEL_FOCUS.
	 */
	public void onEvent(RelationChangeEvent event) {
		ERelationOp op = event.getRelationOp();
		if (op == ERelationOp.E_SET_BLACK || op == ERelationOp.E_CANCEL_BLACK) {
			EventNotifyCenter.notifyEvent(FollowModel.class, op == ERelationOp.E_SET_BLACK
					? CallbackMessage.MSG_BLACK : CallbackMessage.MSG_CANCEL_BLACK, event.getYyuid(), event.getNewRelation());
		} else if (op == ERelationOp.E_ADD_FOLLOW) {
			// For a new follow the user is read from the IM table so receivers get the profile;
			// the slot where the other messages carry the yyuid holds 0.
			BoxUserInfo user = ImDBManager.getInstance().boxUserInfoDao().loadUnique(event.getYyuid());
			EventNotifyCenter.notifyEvent(FollowModel.class, CallbackMessage.MSG_ADD_FOCUS,
					user == null ? null : user.getUserProfile(), 0, event.getNewRelation());
		} else if (op == ERelationOp.E_CANCEL_FOLLOW) {
			EventNotifyCenter.notifyEvent(FollowModel.class, CallbackMessage.MSG_CANCEL_FOCUS, event.getYyuid(), event.getNewRelation());
		}
	}
	
	
	/**
	 * Writes a formatted distance from the cached location into each profile that has a location.
	 * -1000 marks that no location is cached, and in that case no profile is changed.
	 */
	private void userProfileAddDistance(ArrayList<UserProfile> list) {
		if(list != null && list.size() > 0) {
			double currentLat = -1000;
			double currentLng = -1000;
			BDLocation locaInfo = LocationUtil.getInstance().getLocFromCache();
			if (locaInfo != null) {
				currentLat = locaInfo.getLatitude();
				currentLng = locaInfo.getLongitude();
			}
			for(UserProfile userProfile : list) {
				if(currentLat != -1000 && currentLng != -1000) {
					// An exception for one profile skips only that profile; the loop goes on with
					// the rest.
					try {
						if(userProfile.tLocationInf != null) {
							double targetLat = userProfile.tLocationInf.dLat;
							double targetLng = userProfile.tLocationInf.dLng;
							double distance = LocationUtil.getDistance(currentLat, currentLng, targetLat, targetLng);
							String distanceStr = LocationUtil.getDistanceFormat(distance);
							userProfile.tUserBase.sDistance  = distanceStr;
						}
					}catch (Exception e) {
					}
				}
			}
		}
	}

}
