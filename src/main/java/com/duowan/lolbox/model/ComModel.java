/*
 * Handles assorted server features: score rankings, ads, score reporting, game-online notification
 * settings, user video lists and a daily activity ping. Requests go through ComUI or
 * RequestManager. Several methods answer twice, first from a local DBCache category and then from
 * the network, with each reply tagged by DataFrom. Callers see 0 for success, -1 for a failed
 * network reply or a missing ad, -101 when there is no logged-in user with a token, and -1002 when
 * no location is available for a ranking. The ad cache is opened in the constructor; the profile
 * and model caches are opened on first use.
 */
package com.duowan.lolbox.model;

import MDW.AdInfo;
import MDW.EAdLocation;
import MDW.ERankTimeFrame;
import MDW.ERankType;
import MDW.ERegionType;
import MDW.EVideoFrom;
import MDW.GameOnlineItem;
import MDW.LocationInf;
import MDW.RankTopNRsp;
import MDW.RankTopNRspV2;
import MDW.UserId;
import MDW.VideoInfo;

import com.baidu.location.BDLocation;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.heziui.ComUI;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DBSetCallback;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.MUICallback;
import com.duowan.lolbox.heziui.callback.MUICallback2;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAdvertisement;
import com.duowan.lolbox.protocolwrapper.ProNotifyUIActive;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.mobile.service.YService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ComModel extends BaseModel {

	/**
	 * Read under info_<location value> keys. It also holds the delete_ markers written by
	 * deleteAd.
	 */
	private DBCache adCache = null;
	
	private DBCache userProfileCache = null;
	
	private DBCache modelCache = null;
	
	// <uid, 上报时间>
	private HashMap<Long, Long> lastReportTime = new HashMap<Long, Long>();

	public ComModel() {
		adCache = DBCache.getInstance(DBCacheCategory.AD);
	}

	private DBCache getUserProfileCache() {
    	if (userProfileCache == null) {
    		userProfileCache = DBCache.getInstance(DBCacheCategory.USER_PROFILE);
    	}
    	
    	return userProfileCache;
    }
	
	private DBCache getModelCache() {
    	if (modelCache == null) {
    		modelCache = DBCache.getInstance(DBCacheCategory.COMMON_MODEL);
    	}
    	
    	return modelCache;
    }
	
	@Override
	public void init() {
		
	}

	@Override
	public void uninit() {
		
	}
	/**
	 * Uses only the already cached location rather than waiting for a fix, so a missing fix fails
	 * at once with -1002 and no request is sent. It requests page 1 with 50 entries, and a null
	 * callback returns before any work.
	 */
	public void getScoreTop50(ERankType rankType, ERegionType regionType, boolean isAutoRegion,
			final UICallback<RankTopNRsp> callback) {
		if (null == callback) {
			return;
		}
		
        final UserId userId = getLoginUserIdPriority();
        BDLocation loc = LocationUtil.getInstance().getLocCachePriority();
        if(loc != null){
        	LocationInf loc_inf = new LocationInf();
        	loc_inf.dLat = loc.getLatitude();
        	loc_inf.dLng = loc.getLongitude();
        	
        	ComUI.getScoreTopN(userId, loc_inf, 1, 50, rankType, regionType, isAutoRegion, null, callback);
        }
        else{
        	callback.onResponse(-1002, null);
        }
	}
	
	public void getZDLTop200(final ERankType rankType, final ERegionType regionType, final String serverName,
			final UICallback<RankTopNRsp> callback) {
		if (null == callback) {
			return;
		}
		
        final UserId userId = getLoginUserIdPriority();
        // Unlike the Top50 variants, this waits for a fresh location fix, so the reply comes only
        // after the listener fires. A failed fix gives -1002; otherwise isAutoRegion is forced
        // false and serverName is passed on.
        LocationUtil.getInstance().getLocation(new LocationUtil.LocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation loc) {

				if(!LocationUtil.isGetLocSuccess(loc)){
					callback.onResponse(-1002, null);
					return;
				}
				
				LocationInf loc_inf = new LocationInf();
	        	loc_inf.dLat = loc.getLatitude();
	        	loc_inf.dLng = loc.getLongitude();
	        	
	        	ComUI.getScoreTopN(userId, loc_inf, 1, 200, rankType, regionType, false, serverName, callback);
				
			}
		});
        
	}
	
	/**
	 * Same flow as getScoreTop50, with a time frame added and the V2 response type.
	 */
	public void getScoreTop50V2(ERankType rankType, ERankTimeFrame timeframe, ERegionType regionType, boolean isAutoRegion,
			final UICallback<RankTopNRspV2> callback) {
		if (null == callback) {
			return;
		}
		
        final UserId userId = getLoginUserIdPriority();
        BDLocation loc = LocationUtil.getInstance().getLocCachePriority();
        if(loc != null){
        	LocationInf loc_inf = new LocationInf();
        	loc_inf.dLat = loc.getLatitude();
        	loc_inf.dLng = loc.getLongitude();
        	
        	ComUI.getScoreTopNV2(userId, loc_inf, 1, 50, rankType, regionType, isAutoRegion, timeframe, callback);
        }
        else{
        	callback.onResponse(-1002, null);
        }
	}
	
	/**
	 * 获取排行榜(Top50)
	 */
	public void getScoreTop50(ERankType rankType, UICallback<RankTopNRsp> callback) {
		// Defaults to the district region with automatic region selection. The overload below
		// keeps the given region and turns automatic selection off.
		getScoreTop50(rankType, ERegionType.REGION_TYPE_DISTRICT, true, callback);
	}
	
    /**
     * 获取排行榜(区域Top50)
     * 
     * @param rankType 排行榜类型
     * @param regionType 区域类型
     */
    public void getScoreTop50(final ERankType rankType, ERegionType regionType, final UICallback<RankTopNRsp> callback) {
    	getScoreTop50(rankType, regionType, false, callback);
    }
    
    public void getScoreTop50V2(final ERankType rankType, ERankTimeFrame timeFrame, ERegionType regionType, final UICallback<RankTopNRspV2> callback) {
    	getScoreTop50V2(rankType, timeFrame, regionType, false, callback);
    }
    
    public void getAd(final EAdLocation location, final UICallback<AdInfo> callback) {
    	// The cache lookup runs through YService.asyncRun, and the result reaches the caller
    	// through CallbackInUI.
    	YService.asyncRun(new Runnable() {
			
			@Override
			public void run() {
				Object cached = adCache.getObject("info_" + location.value());
				AdInfo tmp;
				if (cached != null && cached instanceof AdInfo) {
					tmp = (AdInfo)cached;
				} else {
					tmp = null;
				}
				
				// 请求网络
				RequestManager.postUniPacket(null, new ProGetAdvertisement(location));
				
				// The network request above is sent without a callback and does not change this
				// reply, which depends only on the cache read above. The key must match deleteAd's
				// format: iWhere 2, lAdId 100 and iTimestamp 5 give delete_2_100_5. A deleted ad
				// is therefore withheld until an ad with a different where, id or timestamp is
				// cached.
				if (tmp != null) {
					String key = "delete_" + tmp.iWhere + "_" + tmp.lAdId + "_" + tmp.iTimestamp;
					boolean isDelete = adCache.getBoolean(key, false);
					
					if (!isDelete) {
						CallbackInUI.post(callback, 0, tmp);
						return;
		    		}
				}
				 
				
				// Reached when nothing usable was cached or when the cached ad was marked deleted.
				CallbackInUI.post(callback, -1, null);
			}
		});
    }
    
    public void deleteAd(AdInfo adInfo, final UISimpleCallback callback) {
    	// Marks this exact ad as hidden instead of removing it from the cache; getAd checks the
    	// same key. Any non-negative store code is reported as 0, and anything else as -1.
    	String key = "delete_" + adInfo.iWhere + "_" + adInfo.lAdId + "_" + adInfo.iTimestamp;
    	
    	adCache.asyncSet(key, true, new DBSetCallback() {
			
			@Override
			public void onResponse(int code) {
				if (callback != null) {
					callback.onResponse(code >= 0 ? 0 : -1);
				}
			}
		});
    }
    
    /**
     * 更新积分排行榜(Lite版)
     * 
     * @param strSign
     * @param deltaPts
     * @param rankType
     */
    public void reportScore(final String strSign, final int deltaPts, final ERankType rankType, final UISimpleCallback callback) {
        final UserId userId = getLoginUserIdPriority();
        // The inner callback only forwards the error code through CallbackInUI.
        ComUI.updateScoreRankLite(userId, strSign, deltaPts, rankType, new UISimpleCallback() {

            @Override
            public void onResponse(int errorCode) {
                CallbackInUI.post(callback, errorCode);
            }
        });
    }
    
    /**
     * 更新积分排行榜(Lite版扩展)
     * 
     * @param strSign
     * @param deltaPts
     * @param rankType
     */
    public void reportScore(final String strSign, final int deltaPts, final ERankType rankType, EVideoFrom videoFrom, final UISimpleCallback callback) {
        final UserId userId = getLoginUserIdPriority();
        // Same as the overload above, with the video source also sent to the server.
        ComUI.updateScoreRankLite(userId, strSign, deltaPts, rankType, videoFrom, new UISimpleCallback() {

            @Override
            public void onResponse(int errorCode) {
            	CallbackInUI.post(callback, errorCode);
            }
        });
    }
    
	/**
	 * 获取游戏上线通知列表
	 * @param callback
	 */
	public void getGameOnlineNotifyList(final UICallback<List<GameOnlineItem>> callback) {
		// Requires a logged-in user with a token. Otherwise -101 is returned at once and nothing
		// is sent.
		final UserId userId = getLoginUserId();
		if (!cheackUserId(userId)) {
			if (callback != null) {
				callback.onResponse(-101, null);
			}
			return;
		}
		 
        ComUI.getGameOnlineNotifyList(userId, new UICallback<List<GameOnlineItem>>() {
            @Override
            public void onResponse(int retCode, List<GameOnlineItem> list) {
                // Any non-zero code becomes -1 with a null list, so the server's own code is not
                // passed on.
                if ((retCode == 0) && callback != null) {
                    callback.onResponse(retCode, list);
                } else if (callback != null) {
                    callback.onResponse(-1, null);
                }
            }
        });
	}
	
	/**
     * 设置游戏上线通知消息提醒设置
     * @param setting
     * @param callback
     */
	public void setGameOnlineNotifySetting(final int setting, final UICallback<Integer> callback) {
		final UserId userId = getLoginUserId();
		if (!cheackUserId(userId)) {
			if (callback != null) {
				callback.onResponse(-101, setting);
			}
			return;
		}
		
		ComUI.setGameOnlineNotifySetting(userId, setting, new UICallback<Integer>() {
            @Override
            public void onResponse(int retCode, Integer rspSetting) {
                if (retCode == 0) {
                	// Stores the requested setting, not rspSetting, under a per-user key; for
                	// yyuid 123 that is game_online_notify_setting123, which the getters below
                	// read. The callback always echoes the requested value, on success, on failure
                	// and on the -101 path.
                	getUserProfileCache().set("game_online_notify_setting" + userId.yyuid, setting);
                    if (callback != null) {
                    	callback.onResponse(retCode, setting);
                    }
                } else {
                    if (callback != null) {
                    	callback.onResponse(-1, setting);
                    }
                }
            }
        });
	}

	/**
	 * 获取游戏上线通知消息提醒设置
	 * @param callback
	 */
	public void getGameOnlineNotifySetting(final MUICallback<Integer> callback) {
		final UserId userId = getLoginUserId();
		if (!cheackUserId(userId)) {
			if (callback != null) {
				callback.onResponse(DataFrom.DB, -101, -1);
			}
			return;
		}
		
		// The callback fires twice. The first call carries the cached value, or 1 when nothing is
		// stored. The second carries the network result, which also refreshes the cache. A failed
		// or null network reply reports -1 for both the code and the value.
		int send_notify = getUserProfileCache().getInt("game_online_notify_setting" + userId.yyuid, 1);
		if(callback != null){//先返回db数据
			callback.onResponse(DataFrom.DB, 0, send_notify);
		}
		
		ComUI.getGameOnlineNotifySetting(userId, new UICallback<Integer>() {
            @Override
            public void onResponse(int retCode, Integer rspSetting) {
                if ((retCode == 0) && rspSetting != null) {
                	getUserProfileCache().set("game_online_notify_setting" + userId.yyuid, rspSetting);
                	if (callback != null) {
                		callback.onResponse(DataFrom.NET, retCode, rspSetting);
                	}
                } else {
                    if (callback != null) {
                    	callback.onResponse(DataFrom.NET, -1, -1);
                    }
                }
            }
        });
	}
	
	/**
	 * 获取游戏上线通知消息提醒设置(只从本地数据库取)
	 */
	public void getGameOnlineNotifySettingFromDb(final MUICallback<Integer> callback) {
		final UserId userId = getLoginUserId();
		if (!cheackUserId(userId)) {
			if (callback != null) {
				callback.onResponse(DataFrom.DB, -101, -1);
			}
			return;
		}
		
		// Same cached read as the first half of getGameOnlineNotifySetting, but with no network
		// request, so the callback fires only once.
		int send_notify = getUserProfileCache().getInt("game_online_notify_setting" + userId.yyuid, 1);
		if(callback != null){
			callback.onResponse(DataFrom.DB, 0, send_notify);
		}
	}
	
	/**
     * 获取视频列表
     * 
     * @param starYyuid 开始YY号
     * @param currNextId
     * @param callback
     */
	public void getVideoList(final long starYyuid, final long currNextId, CachePolicy policy, final MUICallback2<ArrayList<VideoInfo>, Long> callback) {
		final UserId userId = getLoginUserIdPriority();
		
		// With CACHE_NET, the callback first gets the cached first page, which is null if nothing
		// was stored, before the network reply arrives. Other policies get only the network reply.
		if (policy == CachePolicy.CACHE_NET) {
			@SuppressWarnings("unchecked")
			ArrayList<VideoInfo> cache = (ArrayList<VideoInfo>)getModelCache().getObject("key_getVideoList_" + starYyuid);
			
			// 暂时把nextId值设置为2
			Long cacheNextId = 2l;
			if (callback != null) {
				callback.onResponse(DataFrom.DB, 0, cache, cacheNextId);
			}
		}
		
		ComUI.getVideoList(userId, starYyuid, currNextId, new UICallback2<ArrayList<VideoInfo>, Long>() {

			@Override
			public void onResponse(int retCode, ArrayList<VideoInfo> rsp,
					Long netNextId) {
				if ((retCode == 0) && rsp != null) {
					// Only the first page (currNextId of -1) is written, so the key for each
					// starYyuid always holds page one and later pages never overwrite it.
					if (currNextId == -1) {
						getModelCache().set("key_getVideoList_" + starYyuid, rsp);
					}
                	if (callback != null) {
                		callback.onResponse(DataFrom.NET, retCode, rsp, netNextId);
                	}
                } else {
                    if (callback != null) {
                    	// netNextId is passed through on failure as well, alongside a null list.
                    	callback.onResponse(DataFrom.NET, -1, null, netNextId);
                    }
                }
			}
		});
	}

	/**
	 * A user's videos under the name the someone screens use (getVideoList).
	 */
	public void loadUserVideos(long yyuid, long nextId, CachePolicy policy, MUICallback2<ArrayList<VideoInfo>, Long> callback) {
		getVideoList(yyuid, nextId, policy, callback);
	}

    /**
     * 上报UI活跃人数
     */
    public void reportUserActive() {
    	// Sends at most one activity report per user per day. A yyuid of 0 or less sends nothing.
    	// The last reported day is read from preferences the first time a uid is seen by this
    	// instance, then kept in lastReportTime.
    	long uid = ImClient.getYYuid();
    	// 未登录则不上报
    	if(uid > 0){
    		Long lastTime = lastReportTime.get(uid);
    		if (lastTime == null) {
    			lastTime = PreferenceService.getInstance().getLastUIActiveReportTime(uid);
    			lastReportTime.put(uid, lastTime);
    		}
    		
    		// Day number in UTC+8: adding 8 hours before dividing by 86,400,000 ms makes the count
    		// roll over at midnight in that zone. For example, 16:00 UTC on day 0 is 57,600,000
    		// ms; adding 28,800,000 gives 86,400,000, which is day 1.
    		long currTime = (System.currentTimeMillis() + 8 * 3600 * 1000) / (24 * 3600 * 1000);
    		if (currTime > lastTime) {
    		    final ProNotifyUIActive proNotifyUIActive = new ProNotifyUIActive();
    		    RequestManager.postUniPacket(new ProtocolWrapperCallback() {

    		        @Override
    		        public void onResponse(ResponseCode code, DataFrom from, Set<ProtocolWrapper<?>> protocolWrappers) {
    		            Integer res = proNotifyUIActive.getHandleResult(from);
    		            // The stored day only advances on a non-negative result, so a failed
    		            // report is retried on the next call the same day.
    		            if (res != null && res.intValue() >= 0) {
    		                PreferenceService.getInstance().setLastUIActiveReportTime(uid, currTime);
    		                lastReportTime.put(uid, currTime);
    		            }
    		        }
    		    }, proNotifyUIActive);
    		}
    	}
    }
}
