/*
 * Keeps user profiles in a synchronized in-memory map that is backed by a user database, and
 * refreshes them from the server through a session request and a message handler. A profile lookup
 * checks the cache first, then runs an asynchronous database query, then sends a server request,
 * and each stage reports back through listener callbacks. Server replies arrive in the handler,
 * which saves each profile to the cache and the database and then notifies user clients. Every
 * request carries a context string whose first character tells the reply handler whether it came
 * from a single-user lookup or a batch lookup. Follow actions and portrait uploads go over HTTP,
 * and their results are reported through client notifications.
 */
package com.garvato.core.user;

import android.annotation.SuppressLint;
import android.os.Looper;

import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.db.DbManager;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.yyhandler.BasicYYHandlerMgr;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：用户核心接口实现类
 */
public class UserCoreImpl extends AbstractBaseCore implements IUserCore {
    /**日志标记*/
    private static final String TAG = "UserCoreImpl";

    /**
     * Both prefixes are the first character of every request context, and the reply handler reads
     * that character to choose between reporting one detail result and reporting one batch result.
     */
    private static final String CONTEXT_SINGLE_REQUEST_PREFIX = "2";
    private static final String CONTEXT_BATCH_REQUEST_PREFIX = "1";
    /**请求会话 */
    private ISession sdkSession;

    /**
     * Set to true only after a successful upload by file path, and nothing in this class resets
     * it.
     */
    private boolean isUploadPortrait = false;

    /**
     * The map stores references to profile objects, not copies, so a change made later to a stored
     * UserInfo is also seen through the cache.
     */
    private Map<Long, UserInfo> mInfoCache = Collections.synchronizedMap(new HashMap<Long, UserInfo>());
    /**数据库核心 */
    private IUserDbCore userDb = DbManager.getDb(IUserDbCore.class);

    /**
     * The sdkHandler field initializer runs before this constructor body, so the handler is
     * already built when it is added to the handler manager below.
     */
    public UserCoreImpl() {
        CoreManager.addClient(this);
        sdkSession = IProtoMgr.instance().getSess();
        YYHandlerMgr sdkHandlerManager = BasicYYHandlerMgr.getInstance().getSdkHandlerManager();
        sdkHandlerManager.add(sdkHandler);
    }

    /**
     * 检测格式化int 生日
     * @param birthDay 生日yyyymmdd的int格式
     * @return 有效生日；无效时为当前年份减18年的0101
     */
    public int checkFormatIntBirthday(int birthDay) {
        // For example, 19900101 comes back unchanged, while 0 or a negative value is replaced by a
        // default birthday.
        int result = birthDay;
        if (result <= 0) {
            try {
                // The default is the current year minus 18 with "0101" appended, which gives eight
                // digits for any four-digit year; any other length falls back to the fixed
                // constant.
                int temp = Calendar.getInstance().get(Calendar.YEAR) - 18;
                String defaultBirth = String.valueOf(temp) + "0101";
                if (defaultBirth == null || defaultBirth.isEmpty() || defaultBirth.length() != 8) {
                    result = 20050411;
                } else {
                    result = Integer.parseInt(defaultBirth);
                }
            } catch (NumberFormatException e) {
                result = 20050411;
            }
        }
        return result;
    }

    /**
     *
     * 根据本地用户实体的性别 转为联网用户性别值
     *
     * @param info 用户资料信息实体
     * @return int 性别 : 0为女；1为男，2为未知
     */
    private int getGender(UserInfo info) {
        // Reads info.gender without a null check, so callers must make sure the gender is set;
        // requestEditUser checks it with isBlank first.
        if (info.gender.equals(UserInfo.Gender.Female)) {
            return 0;
        } else if (info.gender.equals(UserInfo.Gender.Male)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     *
     * 根据联网用户性别获取到本地用户实体性别
     *
     * @param info 本地用户实体
     * @param gender 联网用户性别: 0为女；1为男,其他为未知
     */
    private void setGender(UserInfo info, int gender) {
        // Does the reverse of getGender, so any code other than 0 or 1, for example 5, becomes
        // Unknown.
        switch (gender) {
            case 0:
                info.gender = UserInfo.Gender.Female;
                break;
            case 1:
                info.gender = UserInfo.Gender.Male;
                break;
            default:
                info.gender = UserInfo.Gender.Unknown;
                break;
        }
    }

    /**
     * 请求单个用户设置的详细信息
     *
     * @param userId      用户id
     * @param refreshOnly 如果为true,则不从缓存和数据库查询数据，直接从服务器查询数据
     */
    @Override
    public synchronized void requestDetailUserInfo(long userId, boolean refreshOnly) {
        // A non-positive id is ignored and produces no callback at all.
        if (userId > 0) {
            // The context is "2" followed by the current millisecond time, for example "2" plus
            // 1700000000000, which marks the eventual server reply as a single-user reply.
            String ctx = CONTEXT_SINGLE_REQUEST_PREFIX + System.currentTimeMillis();
            MLog.info(TAG, "requestDetailUserInfo " + userId + " refreshOnly " + refreshOnly + " ctx " + ctx);
            // The third notify argument is true here and in the database callbacks, and false when
            // the data comes from the server reply handler.
            if (!refreshOnly) {
                if (mInfoCache.containsKey(userId)) {
                    UserInfo userInfo = mInfoCache.get(userId);
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class,
                            "onRequestDetailUserInfo", userId, userInfo, true, null);
                } else {
                    // The result comes back later in onQueryDetailUserInfo, which falls back to
                    // the server if the row is missing.
                    userDb.queryDetailUserInfo(userId, ctx);
                }
            } else {
                // A forced refresh skips both the cache and the database and asks the server
                // directly.
                List<Long> mUid = new ArrayList<Long>();
                mUid.add(userId);
                reqGetIMUInfoReq(ctx, mUid);
            }
        }
    }

    /**
     * 请求获取基本属性
     *
     * @param ctx request context.
     * @param userId request user id.
     */
    private synchronized void reqGetIMUInfoReq(String ctx, List<Long> userId) {
        // Callers reach this method from both the single path and the batch path, and a null or
        // empty list sends nothing.
        if (userId == null || userId.size() == 0) {
            return;
        }

        LoginRequest.GetIMUInfoReq req = new LoginRequest.GetIMUInfoReq();
        req.setCtx(ctx);

        // These property names are the keys that onIMUInfo later matches in each returned profile,
        // so any name added here also needs a branch there.
        req.mProps.add("id".getBytes());
        req.mProps.add("nick".getBytes());
        req.mProps.add("sex".getBytes());
        req.mProps.add("birthday".getBytes());
        req.mProps.add("area".getBytes());
        req.mProps.add("province".getBytes());
        req.mProps.add("city".getBytes());
        req.mProps.add("sign".getBytes());
        req.mProps.add("intro".getBytes());
        req.mProps.add("jifen".getBytes());
        req.mProps.add("yyno".getBytes());
        req.mProps.add("logo_index".getBytes());
        req.mProps.add("custom_logo".getBytes());
        req.mProps.add("hd_logo_100".getBytes());
        req.mProps.add("hd_logo_144".getBytes());
        req.mProps.add("hd_logo_640".getBytes());
        req.mProps.add("stage_name".getBytes());

        // Lists longer than the chunk size are sent as several requests, each with at most
        // requestreqGetIMUInfoReqSubSize ids.
        if (userId.size() > requestreqGetIMUInfoReqSubSize) {
            // With 120 ids and a chunk size of 50: 120 / 50 = 2 with a remainder of 20, so
            // arrayCount becomes 3 and the chunks hold 50, 50 and 20 ids.
            int arrayCount = userId.size() / requestreqGetIMUInfoReqSubSize;
            int indexOfSize = userId.size() % requestreqGetIMUInfoReqSubSize;
            if (indexOfSize != 0) {
                arrayCount = arrayCount + 1;
            }

            int index = 0;

            for (int i = 0; i < arrayCount; i++) {
                index = i * requestreqGetIMUInfoReqSubSize;

                long[] indexOfUidList;
                // Only the last chunk is shortened to the remainder, so that no slot of the array
                // is left as zero.
                if (indexOfSize != 0 && i == arrayCount - 1) {
                    indexOfUidList = new long[indexOfSize];
                } else {
                    indexOfUidList = new long[requestreqGetIMUInfoReqSubSize];
                }

                // index carries on from i times the chunk size, so chunk 2 of the example above
                // copies list positions 100 to 119.
                for (int j = 0; j < requestreqGetIMUInfoReqSubSize && index < userId.size(); j ++, index ++) {
                    indexOfUidList[j] = userId.get(index);
                }

                MLog.info(TAG, "reqGetIMUInfoReq indexOfUidList: " + indexOfUidList.length);
                // The same request object is reused for each chunk, so only the id array changes
                // between sends, while the context and the property list stay the same.
                req.mUids = indexOfUidList;
                sdkSession.sendRequest(req);
            }
        } else {
            long[] mUids = new long[userId.size()];

            for (int i = 0; i < userId.size(); i ++) {
                long id = userId.get(i);
                mUids[i] = id;
            }

            req.mUids = mUids;
            sdkSession.sendRequest(req);
        }
    }

    /**
     * Chunk size for reqGetIMUInfoReq; it must stay positive because it is used as a divisor.
     */
    private int requestreqGetIMUInfoReqSubSize = 50;
    /**
     * 缓存uid对应的用户信息
     * @param userId
     * @param uInfo
     */
    private void saveCache(final long userId, UserInfo uInfo) {
        // Entries with a non-positive id or a null profile are dropped, so a server profile
        // without an "id" field never reaches the cache.
        if (userId <= 0 || uInfo == null) {
            return;
        }
        mInfoCache.put(userId, uInfo);
    }

    /**
     * 根据uid从缓存中获取用户信息
     * @param userId
     * @return 缓存中的用户信息，没有则为null
     */
    @Override
    public UserInfo getCacheUserInfoByUid(long userId) {
        // Reads only the cache and never touches the database or the server; it returns null for
        // an unknown id.
        UserInfo userInfo = mInfoCache.get(userId);
        return userInfo;
    }

    /**
     * 请求多个用户的基本信息（性别、生日、昵称、城市、头像）
     *
     * @param userIdList  用户id列表
     * @param refreshOnly 如果为true,则直接跳过缓存和数据库取数据，否则先从缓存取，缓存没有再从数据库取，数据库还没有，再从服务器端取
     * @return request context.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public synchronized String requestBasicUserInfo(List<Long> userIdList, boolean refreshOnly) {
        // The returned context lets the caller match the later onRequestBasicUserInfo callback,
        // which carries the same string; empty or null input returns null and starts no request.
        String ctx = null;
        if (userIdList == null || userIdList.size() == 0) {
            return ctx;
        }

        // default ctx.
        ctx = CONTEXT_BATCH_REQUEST_PREFIX + System.currentTimeMillis();
        // The context starts with "1", so the server reply is reported as one batch callback and
        // not as one callback per user.
        MLog.info(TAG, "requestBasicUserInfo ctx:" + ctx + ",refreshOnly:" + refreshOnly  + ", size " + userIdList.size());

        // The cache is used only when every requested id is cached; a duplicate id in the input is
        // counted once for each time it appears, so the sizes still match.
        if (!refreshOnly) {
            List<UserInfo> userUserInfoList = new ArrayList<UserInfo>();
            for (int i = 0; i < userIdList.size(); i++) {
                long uid = userIdList.get(i);
                if (mInfoCache.containsKey(uid)) {
                    userUserInfoList.add(mInfoCache.get(uid));
                }
            }

            // A cache hit is reported at once with the flag true and the same context.
            if (userUserInfoList.size() == userIdList.size()) {
                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class,
                        "onRequestBasicUserInfo", userIdList, userUserInfoList, true, null, ctx);
            } else {
                // If even one id is missing, the whole list goes to the database, and
                // onQueryBasicUserInfo decides whether the server is needed.
                userDb.queryBasicUserInfo(userIdList, ctx);
            }
        } else {
            // A forced refresh goes straight to the server and is answered later in onIMUInfo.
            reqGetIMUInfoReq(ctx, userIdList);
        }
        // The context is returned before any result arrives, because every path here finishes
        // asynchronously or through a posted notification.
        return ctx;
    }

    /**
     * 判断当前用户是否正在关注指定用户
     *
     * @param followingId
     */
    @Override
    public void requestIsFollowingUser(long followingId) {
        // When nobody is logged in, the answer is "not following" at once, with no network call.
        if (followingId > 0) {
            long myUid = CoreManager.getAuthCore().getUserId();
            // This reply uses notifyClients directly and not the main-thread variant used by the
            // database callbacks.
            if (myUid <= 0) {
                notifyClients(IUserClient.class, "onRequestIsFollowingUser", followingId, false, false, null);
            } else {
                requestIsFollowing(myUid, followingId);
            }
        }
    }

    /**
     * 从数据库请求用户的粉丝列表
     *
     * @param userId
     * @param forceRefresh 如果为true，则不查询数据库
     */
    @Override
    public void requestFollowers(long userId, boolean forceRefresh) {
        // With forceRefresh true, or with a non-positive id, no query is made and no callback
        // follows; results arrive in onQueryFollowers.
        if (userId > 0) {
            if (!forceRefresh) {
                userDb.queryFollowers(userId);
            }
        }
    }

    /**
     * 从数据库请求用户的关注列表
     *
     * @param userId
     * @param forceRefresh 如果为true，则不查询数据库
     */
    @Override
    public void requestFollowings(long userId, boolean forceRefresh) {
        // Works like requestFollowers, and results arrive in onQueryFollowings.
        if (userId > 0) {
            if (!forceRefresh) {
                userDb.queryFollowings(userId);
            }
        }
    }

    /**
     * 关注某个用户
     *
     * @param followingId following uid.
     */
    @Override
    public void requestFollow(long followingId) {
        // When no user is logged in, the call does nothing and no callback is sent.
        if (followingId > 0) {
            long myUid = CoreManager.getAuthCore().getUserId();
            if (myUid > 0) {
                // The value 0 becomes the cancel query parameter, which means follow.
                followOrUnFollow(myUid, followingId, 0);
            }
        }
    }

    /**
     * 取消某个用户
     *
     * @param followingId unfollow uid.
     */
    @Override
    public void requestUnFollow(long followingId) {
        // When no user is logged in, the call does nothing and no callback is sent.
        if (followingId > 0) {
            long myUid = CoreManager.getAuthCore().getUserId();
            if (myUid > 0) {
                // The value 1 becomes the cancel query parameter, which means unfollow.
                followOrUnFollow(myUid, followingId, 1);
            }
        }
    }

    /**
     * 从数据库查询用户基本信息的回调
     * @param ctx
     * @param userIdList
     * @param userInfoList
     * @param error
     */
    @CoreEvent(coreClientClass = IUserDbClient.class)
    public void onQueryBasicUserInfo(String ctx, List<Long> userIdList, List<UserInfo> userInfoList, CoreError error) {
        // An error, a missing list, an empty result or a count mismatch all send the full id list
        // to the server. A database hit on 9 of 10 ids therefore still requests all 10.
        if (error != null || userIdList == null || userInfoList == null || userInfoList.size() <= 0 || userIdList.size() != userInfoList.size()) {
            if (userIdList != null) {
                MLog.info(TAG, "IUserDbClient onQueryBasicUserInfo reqGetIMUInfoReq userIdList = " + userIdList.size() + " ctx " + ctx);
                // The original context is passed on, so the server reply keeps the batch prefix
                // and is reported as a batch.
                reqGetIMUInfoReq(ctx, userIdList);
            }
            return;
        }
        MLog.info(TAG, "IUserDbClient onQueryBasicUserInfo userIdList = " + userIdList.size() + " ctx " + ctx);
        // Cached rows are shown first, and a server refresh follows if the first row is older than
        // 21600000 ms (6 × 60 × 60 × 1000, six hours). Only the first entry's updateTime is
        // checked.
        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class,
                "onRequestBasicUserInfo", userIdList, userInfoList, true, null, ctx);
        // 数据超过6小时则从服务器刷新
        if (new Date().getTime() - userInfoList.get(0).updateTime > 21600000L) {
            MLog.info(TAG, "IUserDbClient update onQueryBasicUserInfo reqGetIMUInfoReq userIdList = " + userIdList.size() + " ctx " + ctx);
            reqGetIMUInfoReq(ctx, userIdList);
        }
    }


    /**
     * 从数据库查询用户详细信息的回调
     * @param ctx
     * @param userId
     * @param info
     * @param error
     */
    @CoreEvent(coreClientClass = IUserDbClient.class)
    public void onQueryDetailUserInfo(String ctx, long userId, UserInfo info, CoreError error) {
        // A missing row or a database error turns the call into a single-id server request that
        // reuses the same context.
        if (error != null || info == null) {
            MLog.info(TAG, "IUserDbClient onQueryDetailUserInfo reqGetIMUInfoReq userId = " + userId + " ctx " + ctx);
            List<Long> userIdList = new ArrayList<Long>();
            userIdList.add(userId);
            reqGetIMUInfoReq(ctx, userIdList);
        } else {
            MLog.info(TAG, "IUserDbClient onRequestDetailUserInfo userId = " + userId + " ctx " + ctx);
            // The stored profile is reported right away, and the refresh below may later send a
            // second callback with the flag false.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestDetailUserInfo", userId, info, true, null);
            // 数据超过6小时则从服务器刷新
            if (new Date().getTime() - info.updateTime > 21600000L) {
                // A row older than six hours is fetched again; the stored copy has already been
                // reported.
                MLog.info(TAG, "IUserDbClient update onQueryDetailUserInfo reqGetIMUInfoReq userId = " + userId + " ctx " + ctx);
                List<Long> userIdList = new ArrayList<Long>();
                userIdList.add(userId);
                reqGetIMUInfoReq(ctx, userIdList);
            }
        }
    }


    /** 加载是否关注 */
    @CoreEvent(coreClientClass = IUserDbClient.class)
    public void onQueryFollowInfo(long followerId, long followingId, FollowInfo info, CoreError error) {
        // On a database error no callback is sent at all.
        if (error == null) {
            // The presence of any follow row counts as following; the row's contents are not read.
            boolean follow = (info != null);
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class,
                    "onRequestIsFollowingUser", followingId, follow, true, null);
        }
    }

    @CoreEvent(coreClientClass = IUserDbClient.class)
    public void onQueryFollowers(long uid, List<UserInfo> followers, CoreError error) {
        // An empty or failed follower query sends no callback, so listeners get nothing in that
        // case.
        if (error == null && followers != null && followers.size() > 0) {
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestFollowers",
                    uid, followers, true, null);
        }
    }

    @CoreEvent(coreClientClass = IUserDbClient.class)
    public void onQueryFollowings(long uid, List<UserInfo> followings, CoreError error) {
        // Same rule as onQueryFollowers: only a non-empty, error-free result is reported.
        if (error == null && followings != null && followings.size() > 0) {
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestFollowings",
                    uid, followings, true, null);
        }
    }

    /**
     * 关注或者取消关注
     *
     * @param followOrUnFollow
     *         0(for follow);  1(for cancel follow)
     */
    private void followOrUnFollow(long myId, final long followingId, final int followOrUnFollow) {
        // The constants below fill the from, version, lang and retUserInfo query parameters;
        // RET_NO_USER_INFO is sent as 0.
        final String PHONE = "android";
        final String VERSION = "5";
        final String LANG = "zh-cn";
        final int RET_NO_USER_INFO = 0;

        // Argument order must match the format: base, from, version, lang, uid, liveId, cancel,
        // ticket, retUserInfo.
        final String url = String.format("%s/live/follow?from=%s&version=%s&lang=%s&uid=%d&liveId=%d&cancel=%d&ticket=%s&retUserInfo=%d",
                "https://api.example", PHONE, VERSION, LANG,
                myId, followingId, followOrUnFollow, AuthSDK.getWebToken(), RET_NO_USER_INFO);

        RequestManager.instance().submitStringQueryRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.debug(TAG, " followOrUnFollow onResponse " + response);
                boolean isSuccess = false;
                // Success is decided by a plain substring match on the raw body, not by parsing
                // JSON.
                if (response.contains("\"code\":1")) {
                    isSuccess = true;
                }
                // Listeners get the success flag, the operation code (0 follow, 1 unfollow) and
                // the target id, so one callback serves both operations.
                notifyClients(IUserClient.class, "onRequestFollowUser", isSuccess, followOrUnFollow, followingId);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.debug(TAG, "followOrUnFollow RequestError " + error);
                // A network error is reported in the same shape as a failed response, with
                // isSuccess false.
                notifyClients(IUserClient.class, "onRequestFollowUser", false, followOrUnFollow, followingId);
            }
        });
    }

    /**
     * 判断某个用户是否关注了某个用户
     *
     * @param myUid
     */
    private void requestIsFollowing(long myUid, final long followingId) {
        final String PHONE = "android";
        final String VERSION = "5";
        final String LANG = "zh-cn";
        // This request carries no ticket and no retUserInfo parameter, unlike the follow request.
        String url = String.format("%s/live/followStatus?from=%s&version=%s&lang=%s&uid=%d&liveId=%d",
                "http://api.example", PHONE, VERSION, LANG, myUid, followingId);
        RequestManager.instance().submitStringQueryRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.debug(TAG, "requestIsFollowing response + " + response);
                boolean isFollow = false;
                // The body is again checked by substring match, and any body without that exact
                // text counts as not following.
                if (response.contains("\"followed\":1")) {
                    isFollow = true;
                }
                // The flag is false here, marking a server answer, while the database callback in
                // onQueryFollowInfo passes true.
                notifyClients(IUserClient.class, "onRequestIsFollowingUser", followingId, isFollow, false, null);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // An error is reported as "not following", the same as a negative answer.
                notifyClients(IUserClient.class, "onRequestIsFollowingUser", followingId, false, false, null);
            }
        });
    }

    @Override
    public void requestEditUser(UserInfo userInfo) {
        // Nothing is sent, and no callback follows, unless a user is logged in and the profile is
        // non-null.
        if (CoreManager.getAuthCore().isLogined() && userInfo != null) {
            // Each property is added under a numeric key only when its field passes the check, so
            // a partial edit sends only the fields that are set; onUInfoModRes reads the same keys
            // from the reply.
            final LoginRequest.ModIMUInfoReq req = new LoginRequest.ModIMUInfoReq();

            //昵称
            if (!BlankUtil.isBlank(userInfo.nickName))
                req.setProps(2, userInfo.nickName.getBytes());
            //个性签名
            if (userInfo.signature != null)
                req.setProps(54, userInfo.signature.getBytes());
            //简介
            if (!BlankUtil.isBlank(userInfo.description))
                req.setProps(56, userInfo.description.getBytes());
            //地域
            if(!BlankUtil.isBlank(Integer.valueOf(userInfo.area)))
                req.setProps(8, String.valueOf(userInfo.area).getBytes());
           //生日
            if (!BlankUtil.isBlank(Integer.valueOf(userInfo.birthday)))
                req.setProps(3, String.valueOf(userInfo.birthday).getBytes());
           //城市
            if (!BlankUtil.isBlank(Integer.valueOf(userInfo.city)))
                req.setProps(10, String.valueOf(userInfo.city).getBytes());
            //性别
            if(!BlankUtil.isBlank(userInfo.gender))
                req.setProps(5, String.valueOf(getGender(userInfo)).getBytes());
            //省份
            if(!BlankUtil.isBlank(Integer.valueOf(userInfo.province)))
                req.setProps(9, String.valueOf(userInfo.province).getBytes());
            // The result arrives later as message 10016 in onUInfoModRes.
            sdkSession.sendRequest(req);
        }
    }


    /**
     * Big-endian packing: 0x01020304 becomes the bytes {1, 2, 3, 4}, and the unsigned shifts keep
     * the sign bit out of the high bytes.
     */
    public final static byte[] intToByteArray(final int integer) {
        return new byte[]{(byte) (integer >>> 24), (byte) (integer >>> 16), (byte) (integer >>> 8), (byte) integer};
    }
    /**
     * 上传头像图片
     *
     * @param clipData 裁剪后头像 图片流数据
     * @param userInfo 用户信息
     */
    @Override
    public void reqUploadPortrait(byte[] clipData, final UserInfo userInfo) {
        // This byte-array upload only logs the response or the error; it updates neither the cache
        // nor the flag and sends no client callback.
        RequestManager.instance().submitMultipartPostRequest(UriProvider.UPLOAD_HDLOGO_URL,
                createUploadParams(clipData), new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.debug(TAG, "on uploadPortrait response =" + response);
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.debug(TAG, "on uploadPortrait error =" + error);
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo pinfo) {
                    }
                });
    }

    /**
     * 上传头像
     *
     * @param clipPath 图片本地路径
     * @param userInfo 用户信息
     */
    @Override
    public void reqUploadPortrait(final String clipPath, final UserInfo userInfo) {
        // This path-based upload parses the returned URLs, stores them on the profile, sets
        // isUploadPortrait, and notifies listeners.
        RequestManager.instance().submitMultipartPostRequest(UriProvider.UPLOAD_HDLOGO_URL,
                createUploadParams(clipPath), new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //返回结果格式 : 60*60:url\n100*100:url\n144*144:url\n640*640:url
                        MLog.debug(TAG, "on uploadPortrait response =" + response);

                        Map<String, String> icons = new HashMap<String, String>();
                        String[] iconsArry = response.split("\n");
                        for (String item : iconsArry) {
                            // The split uses the first colon, so a URL that itself contains a
                            // colon after the scheme is kept whole as the value.
                            int spIndex = item.indexOf(":");
                            icons.put(item.substring(0, spIndex), item.substring(spIndex + 1)); // url
                        }

                        //保存到缓存
                        UserInfo cacheUserInfo = getCacheUserInfoByUid(userInfo.userId);
                        // The cached profile is updated when there is one; otherwise the caller's
                        // UserInfo becomes the new cache entry.
                        if (cacheUserInfo != null) {
                            cacheUserInfo.iconUrl = icons.get("60*60");
                            cacheUserInfo.iconUrl_100_100 = icons.get("100*100");
                            cacheUserInfo.iconUrl_144_144 = icons.get("144*144");
                            cacheUserInfo.iconUrl_640_640 = icons.get("640*640");
                            // The timestamp is refreshed so that the six-hour rule in the database
                            // callbacks treats this data as fresh.
                            cacheUserInfo.updateTime = (new Date().getTime());
                            saveCache(userInfo.userId, cacheUserInfo);
                            //保存到数据库
                            userDb.saveDetailUserInfo(cacheUserInfo);
                        } else {
                            userInfo.iconUrl = icons.get("60*60");
                            userInfo.iconUrl_100_100 = icons.get("100*100");
                            userInfo.iconUrl_144_144 = icons.get("144*144");
                            userInfo.iconUrl_640_640 = icons.get("640*640");
                            userInfo.updateTime = (new Date().getTime());
                            saveCache(userInfo.userId, userInfo);
                            //保存到数据库
                            userDb.saveDetailUserInfo(userInfo);
                        }
                        // Set before listeners are notified, so a listener calling
                        // isUploadPortrait already sees true.
                        isUploadPortrait = true;
                        // On success the error argument is null; on failure the icon map is null
                        // and the error is passed instead.
                        notifyClients(IUserClient.class, "onUploadPortrait", clipPath, icons, null);
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.debug(TAG, "on uploadPortrait error =" + error);
                        notifyClients(IUserClient.class, "onUploadPortrait", clipPath, null, error);
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo pinfo) {
                    }
                });
    }

    private RequestParam createUploadParams(byte[] clipData) {
        RequestParam params = new DefaultRequestParam();
        // Both upload variants send the uid and the cookie of the logged-in user alongside the
        // image under the "screenshot" part name.
        params.put("uid", String.valueOf(CoreManager.getAuthCore().getUserId()));
        params.put("cookie", CoreManager.getAuthCore().getCookie());
        RequestParam.FileData fw = new RequestParam.FileData(clipData, "hdLogo.jpg", "image/jpeg", null);
        params.put("screenshot", fw);
        return params;
    }

    private RequestParam createUploadParams(String clipPath) {
        RequestParam params = new DefaultRequestParam();
        params.put("uid", String.valueOf(CoreManager.getAuthCore().getUserId()));
        params.put("cookie", CoreManager.getAuthCore().getCookie());
        //使用md5作为上传文件的文件名
        String filename = "hdLogo.jpg";
        try {
            // The file's MD5 gives each distinct image its own upload name; if reading the file
            // fails, the fixed name "hdLogo.jpg" is kept.
            filename = MD5Utils.getFileMd5String(clipPath) + ".jpg";
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The file is wrapped by path and is not read here, apart from the hash above.
        RequestParam.FileWrapper fw = new RequestParam.FileWrapper(new File(clipPath), filename, "image/jpeg", null);
        params.put("screenshot", fw);
        return params;
    }

    /**
     * 获取当前登录用户的用户信息
     *
     * @return 当前用户的用户信息
     */
    @Override
    public UserInfo getCacheLoginUserInfo() {
        // Returns null when the logged-in user has not been cached yet, or when nobody is logged
        // in.
        UserInfo loginUser = getCacheUserInfoByUid(CoreManager.getAuthCore().getUserId());
        return loginUser;
    }

    private void resetUserIcon(UserInfo userInfo) {
        // The steps run in this order so that a non-zero iconIndex always wins: the 100×100 URL is
        // first filled from iconUrl and then cleared.
        if (BlankUtil.isBlank(userInfo.iconUrl_100_100))
            userInfo.iconUrl_100_100 = userInfo.iconUrl;
        //使用了默认图像
        if (userInfo.iconIndex != 0)
            userInfo.iconUrl_100_100 = "";
    }


    /**
     * 是否上传头像
     *
     * @return true：用户已经上传了自定义头像
     */
    @Override
    public boolean isUploadPortrait() {
        // Reports only uploads made in this instance's lifetime, since the flag lives only in
        // memory.
        return isUploadPortrait;
    }

    /**
     * 刷新用户缓存信息
     *
     * @param userId 用户id
     */
    @Override
    public void modifyUserInfoCache(long userId, UserInfo uInfo) {
        // Only ids already in the cache are replaced, so this never adds a new entry.
        if (mInfoCache != null && mInfoCache.containsKey(userId)) {
            MLog.info(TAG, "saveUserInfoCache uInfo = " + uInfo);
            saveCache(userId, uInfo);
        }
    }

    /**
     * 处理消息的Handler
     */
    private YYHandler sdkHandler = new YYHandler(Looper.getMainLooper()) {

        /**当前客户端请求编辑用户信息后服务器返回的结果 */
        @YYHandler.MessageHandler(message = 10016)
        public void onUInfoModRes(LoginEvent.ETUInfoModRes evt) {
            // Prints limit_end_time as text without a null check, so the event must carry that
            // array.
            MLog.info(TAG, "onUInfoModRes resCode=" + evt.resCode + " limit_end_time=" + new String(evt.limit_end_time));
            // A non-zero result code skips the local update but is still passed to listeners
            // below.
            if (evt.resCode == 0
                    && CoreManager.getAuthCore().isLogined()) {

                // The edited values are applied to the cached profile of the logged-in user.
                UserInfo userInfo = getCacheUserInfoByUid(CoreManager.getAuthCore().getUserId());
                try {
                    if (userInfo != null) {
                        // props is walked by index with keyAt, and each key uses the same number
                        // that requestEditUser used when setting that field.
                        for (int i = 0; i < evt.props.size(); i++) {
                            int key = evt.props.keyAt(i);
                            // Numeric fields go through Integer.valueOf, so a non-numeric value
                            // throws into the catch below, which then forces a full server
                            // refresh.
                            String val = new String(evt.props.get(key));

                            MLog.info(TAG, "onUInfoModRes key=" + key + " val=" + val);
                            if (key == 2)
                                userInfo.nickName = val;
                            else if (key == 54)
                                userInfo.signature = val;
                            else if (key == 56) {
                                userInfo.description = val;
                            }else if (key == 8) {
                                userInfo.area = Integer.valueOf(val);
                            } else if (key == 3)
                                userInfo.birthday = checkFormatIntBirthday(Integer.valueOf(val));
                            else if (key == 10)
                                userInfo.city = Integer.valueOf(val);
                            else if (key == 5)
                                setGender(userInfo, Integer.valueOf(val));
                            else if (key == 9)
                                userInfo.province = Integer.valueOf(val);
                        }
                        // The same object is saved to the cache and the database before the lookup
                        // below.
                        saveCache(CoreManager.getAuthCore().getUserId(), userInfo);
                        userDb.saveDetailUserInfo(userInfo);
                        // With refreshOnly false this lookup hits the cache just filled and sends
                        // an onRequestDetailUserInfo callback with the flag true.
                        requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
                    } else {
                        // With no cached profile there is nothing to patch, so a fresh copy is
                        // requested from the server.
                        requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), true);
                    }
                } catch (Throwable th) {
                    MLog.error(TAG, "onUInfoModRes" + th);
                    // Any failure while applying the changes falls back to a server refresh.
                    requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), true);
                }
            }
            // Always sent, whatever the result code, so the editor learns the outcome even when
            // the local update was skipped.
            notifyClients(IUserClient.class, "onRequestEditUser", evt.resCode);
        }

        /** 请求用户信息后服务器返回的结果*/
        @YYHandler.MessageHandler(message = 10015)
        public void onIMUInfo(final LoginEvent.ETIMUInfoKeyVal evt) {
            // A failed or missing reply is dropped silently, so the original requester gets no
            // callback for it.
            if (evt == null || evt.resCode != 0) {
                return;
            }

            MLog.info(TAG, "onIMUInfo ctx:" + evt.getCtx() + ", uinfos.size=" + evt.uinfos.length);

            // Parsing runs as a task posted to the scheduler with zero delay, not inside the
            // handler; notifications go back through the main-thread notifier.
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isBatch = true;
                    // A null context, or any context not starting with "1", is handled as a
                    // single-user reply.
                    if (evt.getCtx() == null || !evt.getCtx().startsWith(CONTEXT_BATCH_REQUEST_PREFIX))
                        isBatch = false;
                    List<Long> idList = new ArrayList<Long>();
                    List<UserInfo> userList = new ArrayList<UserInfo>();
                    // Each entry becomes a new UserInfo, and fields missing from the reply keep
                    // their default values.
                    for (LoginEvent.IMUInfo uinfo : evt.uinfos) {
                        UserInfo uInfo = new UserInfo();
                        Iterator iter = uinfo.val.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            String key = (String) entry.getKey();
                            byte[] val = (byte[]) entry.getValue();
                            String valStr = new String(val);
                            // Blank values are skipped, so an empty field leaves the default value
                            // untouched rather than failing to parse.
                            if (BlankUtil.isBlank(valStr)) {
                                continue;
                            }
                            //用户id
                            if (key.equals("id")) {
                                // idList skips repeated ids, but userList does not, so the two
                                // lists may differ in length.
                                uInfo.userId = Long.valueOf(valStr);
                                if (!idList.contains(uInfo.userId))
                                    idList.add(uInfo.userId);
                            } else if (key.equals("nick")) {//昵称
                                uInfo.nickName = valStr;
                            } else if (key.equals("sex")) {
                                setGender(uInfo, Integer.valueOf(valStr));
                            } else if (key.equals("birthday")) {
                                uInfo.birthday = checkFormatIntBirthday(Integer.valueOf(valStr));
                            } else if (key.equals("area")) {
                                uInfo.area = Integer.valueOf(valStr);
                            } else if (key.equals("province")) {
                                uInfo.province = Integer.valueOf(valStr);
                            } else if (key.equals("city")) {
                                uInfo.city = Integer.valueOf(valStr);
                            } else if (key.equals("sign")) {
                                uInfo.signature = valStr;
                            } else if (key.equals("intro")) {
                                uInfo.description = valStr;
                            } else if (key.equals("jifen")) {
                                // The integer division runs before Math.floor, so for example 125
                                // becomes 2 and 59 becomes 0.
                                uInfo.credits = (int) Math.floor(Integer.valueOf(valStr) / 60);
                            } else if (key.equals("yyno")) {
                                uInfo.yyId = Long.valueOf(valStr);
                            } else if (key.equals("logo_index")) {
                                // Only this field is guarded, so a bad logo_index is logged and
                                // skipped, while a bad value in another numeric field throws out
                                // of the task.
                                try {
                                    uInfo.iconIndex = Integer.valueOf(valStr);
                                } catch (Throwable throwable) {
                                    MLog.error(TAG, " userId : " + uInfo.userId +
                                            "valStr : " + valStr + "throwable : " + throwable);
                                }
                            } else if (key.equals("custom_logo")) {
                                uInfo.iconUrl = valStr;
                            } else if (key.equals("hd_logo_100")) {
                                uInfo.iconUrl_100_100 = valStr;
                            } else if (key.equals("hd_logo_144")) {
                                uInfo.iconUrl_144_144 = valStr;
                            } else if (key.equals("hd_logo_640")) {
                                uInfo.iconUrl_640_640 = valStr;
                            } else if (key.equals("stage_name")) {
                                uInfo.reserve1 = valStr;
                            }

                        }
                        // Adjusts the 100×100 icon URL only after all fields are read, because it
                        // depends on both iconUrl and iconIndex.
                        resetUserIcon(uInfo);
                        //保存信息
                        saveCache(uInfo.userId, uInfo);
                        // The timestamp is set after caching, which still affects the cached entry
                        // because the cache holds this same object.
                        uInfo.updateTime = (new Date().getTime());
                        userList.add(uInfo);

                        //保存到数据库
                        userDb.saveDetailUserInfo(uInfo);
                        // A single-user reply reports only its first profile and returns, so the
                        // batch callback below is skipped.
                        if (!isBatch) {
                            MLog.info(TAG, "onRequestDetailUserInfo uid:" + uInfo.userId + ", ctx:" + evt.getCtx());
                            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class,
                                    "onRequestDetailUserInfo", uInfo.userId, uInfo, false, null);
                            return;
                        }
                    }
                    // Reached only for batch replies; every profile in the reply is sent in one
                    // callback with the flag false and the original context.
                    MLog.info(TAG, "onRequestBasicUserInfo idList.size() = " + idList.size() + " userList.size():" + userList.size() + ", ctx:" + evt.getCtx());
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class,
                            "onRequestBasicUserInfo", idList, userList, false, null, evt.getCtx());
                }
            }, 0L);
        }
    };


}
