/*
 * Implements IActMedalCore: it builds and sends two kinds of medal requests and routes their
 * replies, which arrive as IEntProtocol messages. Plain medal replies go unchanged to
 * IActMedalClient listeners as onActMedalInfoRsp. Great-man replies are parsed, and only a
 * successful one for the logged-in user updates mMyMedalInfo and mAllMedalList and preloads the
 * image. Other users' medals sit in mMedalInfoArray, which only setActMedalInfoByUid fills.
 * getActMyMedalInfo encodes the user's medals into a flat map, and getActMedalInfoByGiftExtend
 * decodes such a map back into one ActMedalInfo; a channel join clears all state and queries the
 * user's own medal again, and logout clears it.
 */
package com.yy.mobile.ui.actmedal.core;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActMedalCoreImpl extends AbstractBaseCore implements IActMedalCore {
    private static final String TAG = "ActMedalCoreImpl";

    /**
     * Map keys used both in outgoing requests and when reading replies.
     */
    public static final String MEDAL_INFO_KEY_UID = "uid";
    public static final String MEDAL_INFO_KEY_ACTID = "actid";
    public static final String MEDAL_INFO_KEY_URL = "url";
    public static final String MEDAL_INFO_KEY_MARK_SHOW = "mark_show";
    public static final String MEDAL_INFO_KEY_LEVEL = "madel_info";
    public static final String MEDAL_INFO_KEY_ANCHORUID = "anchoruid";
    public static final String MEDAL_INFO_KEY_SHOW_TYPE = "showtype";
    public static final String MEDAL_INFO_KEY_PRIORITY = "priority";

    /**
     * Keys of the flat map built by getActMyMedalInfo: one id list, plus one url entry per id
     * under USER_MEDAL_URL_ followed by the id.
     */
    public static final String USER_MEAL_ID_LIST = "userMedalIDList";
    public static final String USER_MEDAL_URL_ = "userMedalUrl_";

    /**
     * Medal size in dp, converted to pixels by getMedalWidth and getMedalHeight.
     */
    public static final int ACT_MEDAL_WIDTH = 70;
    public static final int ACT_MEDAL_HEIGHT = 20;

    /**
     * A great-man reply is accepted only with result RESULT_SUCCESS, platform PLATFORM_ANDROID or
     * PLATFORM_UNKNOW, and secondaryId SECONDARY_ID; requests send PLATFORM_ANDROID and
     * SECONDARY_ID.
     */
    public static final int PLATFORM_ANDROID = 4;
    public static final int PLATFORM_UNKNOW = 5;
    public static final int SECONDARY_ID = 1;
    public static final int RESULT_SUCCESS = 0;

    /**
     * The logged-in user's medal, set by parseMedalInfo and returned by getActMedalInfoByUid; null
     * after clear.
     */
    public ActMedalInfo mMyMedalInfo = null;
    /**
     * Other users' medals keyed by uid, kept at a bounded size by clearMedalArray.
     */
    private LongSparseArray<ActMedalInfo> mMedalInfoArray = new LongSparseArray<ActMedalInfo>();
    /**
     * All maps of the user's last accepted great-man reply, not only the chosen one.
     */
    private List<Map<String, String>> mAllMedalList = new ArrayList<Map<String, String>>();

    /**
     * Registers for core events and the medal protocols on construction, so replies can be decoded
     * and routed from the moment the core exists.
     */
    public ActMedalCoreImpl() {
        ICoreManager.addClient(this);
        ActMedalProtocol.registerProtocols();
    }

    /**
     * Dispatches by max type, then by min type, and ignores other messages; each cast relies on
     * the min type matching the reply class.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol.getMaxType() == ActMedalProtocol.MsgMaxType.MAX_TYPE_ACT_MEDAL) {
            if (entProtocol.getMinType() == ActMedalProtocol.MsgMinType.MIN_TYPE_ACT_MEDAL_RSP) {
                ActMedalProtocol.PMobileActMedalRsp p = (ActMedalProtocol.PMobileActMedalRsp) entProtocol;
                ICoreManager.notifyClients(IActMedalClient.class, "onActMedalInfoRsp",
                        new Object[] { p.list });
            } else if (entProtocol.getMinType() == ActMedalProtocol.MsgMinType.MIN_TYPE_ACT_MEDAL_GREAT_MAN_RSP) {
                ActMedalProtocol.ActivityMedalRsp rsp = (ActMedalProtocol.ActivityMedalRsp) entProtocol;
                parseMedalInfo(rsp);
            }
        }
    }

    /**
     * The first map whose showtype is "0" or "2" becomes the medal; for example, showtypes "1",
     * "2", "0" pick the second map. A reply whose uid is not the logged-in user's changes no
     * state.
     */
    private void parseMedalInfo(ActMedalProtocol.ActivityMedalRsp rsp) {
        MLog.debug(this, rsp.toString());
        if (rsp != null && rsp.result.intValue() == RESULT_SUCCESS
                && (rsp.platform.intValue() == PLATFORM_ANDROID || rsp.platform.intValue() == PLATFORM_UNKNOW)
                && rsp.secondaryId.intValue() == SECONDARY_ID) {

            List<Map<String, String>> list = rsp.extendList;
            if (FP.empty(list)) {
                return;
            }
            Map<String, String> medalInfo = null;
            for (Map<String, String> map : list) {
                String showType = map.get(MEDAL_INFO_KEY_SHOW_TYPE);
                if ("0".equals(showType) || "2".equals(showType)) {
                    medalInfo = map;
                    break;
                }
            }

            if (medalInfo == null) {
                return;
            }

            long uid = StringUtils.safeParseLong(medalInfo.get(MEDAL_INFO_KEY_UID));
            String medalUrl = medalInfo.get(MEDAL_INFO_KEY_URL);
            String level = medalInfo.get(MEDAL_INFO_KEY_LEVEL);
            ActMedalInfo activityMedalInfo = new ActMedalInfo(level, medalUrl);
            activityMedalInfo.priority = StringUtils.safeParseInt(medalInfo.get(MEDAL_INFO_KEY_PRIORITY));
            if (uid == ICoreManager.getAuthCore().getUserId()) {
                mMyMedalInfo = activityMedalInfo;
                if (uid == ICoreManager.getAuthCore().getUserId()) {
                    // Loads into a throwaway view with the shared cache passed in, so a later
                    // cache lookup for this url can find the image.
                    ImageManager.instance().loadImage(medalUrl, new RecycleImageView(getContext()),
                            ImageConfig.smallImageConfig(), 0, 0, ImageManager.instance().getCache(), null, null);
                }
                // The whole list is kept, so getActMyMedalInfo also reports maps with other
                // showtypes.
                mAllMedalList = list;
            }
        }
    }

    /**
     * Called before each put. It creates the array if it is null, and once the array holds more
     * than 200 entries it drops all of them rather than evicting one.
     */
    private void clearMedalArray() {
        if (mMedalInfoArray == null) {
            mMedalInfoArray = new LongSparseArray<ActMedalInfo>();
        }
        if (mMedalInfoArray.size() > 200) {
            mMedalInfoArray.clear();
        }
    }

    @Override
    public void queryActMedalInfo(long uid) {
        // A uid of 0 or below sends nothing, so the controller's reset value of 0 never produces a
        // request.
        if (uid > 0) {
            ActMedalProtocol.PMobileActMedalReq req = new ActMedalProtocol.PMobileActMedalReq();
            Map<String, String> map = new HashMap<String, String>();
            map.put(MEDAL_INFO_KEY_UID, String.valueOf(uid));
            map.put(MEDAL_INFO_KEY_ACTID, "0");
            req.list.add(map);
            sendEntRequest(req);
        }
    }

    /**
     * A query for the current user clears all cached medal state before sending, including his
     * medal; a query for another user keeps it.
     */
    @Override
    public void queryActionMedal(long uid) {
        // Any non-zero uid, negatives included, is sent. The request carries onlyKey "1", the
        // Android platform, SECONDARY_ID and one map with the uid, actid "0" and anchoruid "0".
        if (uid != 0) {
            if (uid == ICoreManager.getAuthCore().getUserId()) {
                clear();
            }
            String onlyKey = String.valueOf(1);
            int platform = PLATFORM_ANDROID;
            int secondaryId = SECONDARY_ID;
            List<Map<String, String>> extendList = new ArrayList<Map<String, String>>();
            Map<String, String> medalInfo = new HashMap<String, String>();
            medalInfo.put(MEDAL_INFO_KEY_UID, String.valueOf(uid));
            medalInfo.put(MEDAL_INFO_KEY_ACTID, "0");
            medalInfo.put(ActMedalCoreImpl.MEDAL_INFO_KEY_ANCHORUID, "0");
            extendList.add(medalInfo);

            queryActionMedal(onlyKey, platform, secondaryId, extendList);
        }
    }

    public void queryActionMedal(String onlyKey, int platform, int secondaryId, List<Map<String, String>> extendList) {
        ActMedalProtocol.ActivityMedalReq req = new ActMedalProtocol.ActivityMedalReq();
        req.onlyKey = onlyKey;
        req.platform = new Uint32(platform);
        req.secondaryId = new Uint32(secondaryId);
        // A null extendList keeps the request's own default list.
        if (extendList != null) {
            req.extendList = extendList;
        }

        sendEntRequest(req);
    }

    /**
     * A uid of 0 gives null, and the current user is read from mMyMedalInfo with no query. For
     * another uid, a miss sends queryActionMedal and reads the array again; that array changes
     * only through setActMedalInfoByUid and clear.
     */
    @Override
    public ActMedalInfo getActMedalInfoByUid(long uid) {
        ActMedalInfo medalInfo = null;
        if (uid == 0) {
            return medalInfo;
        }
        if (uid == ICoreManager.getAuthCore().getUserId()) {
            medalInfo = mMyMedalInfo;
        } else {
            medalInfo = mMedalInfoArray.get(uid);
            if (medalInfo == null) {
                queryActionMedal(uid);
                medalInfo = mMedalInfoArray.get(uid);
            }
        }
        return medalInfo;
    }

    @Override
    public void setActMedalInfoByUid(long uid, ActMedalInfo actMedalInfo) {
        // The user's own medal is kept in mMyMedalInfo, so it never enters the array.
        if (actMedalInfo == null || uid == ICoreManager.getAuthCore().getUserId()) {
            return;
        }
        clearMedalArray();
        mMedalInfoArray.put(uid, actMedalInfo);

        if (uid == ICoreManager.getAuthCore().getUserId()) {
            ImageManager.instance().loadImage(actMedalInfo.url, new RecycleImageView(getContext()),
                    ImageConfig.smallImageConfig(), 0, 0, ImageManager.instance().getCache(), null, null);
        }
    }

    /**
     * Flattens mAllMedalList. Each map gives the id level:showtype, the ids are joined with
     * commas, and each url is stored under USER_MEDAL_URL_ plus its id. Example: maps (A, 0, u1)
     * and (B, 1, u2) give userMedalIDList "A:0,B:1", userMedalUrl_A:0 = u1 and userMedalUrl_B:1 =
     * u2. An empty list gives an empty map, and a missing key shows up as "null" in the id.
     */
    @Override
    public Map<String, String> getActMyMedalInfo() {
        Map<String, String> map = new HashMap<String, String>();
        if (mAllMedalList != null && mAllMedalList.size() > 0) {
            String ids = "";
            for (Map<String, String> medalInfo : mAllMedalList) {
                String id = medalInfo.get(MEDAL_INFO_KEY_LEVEL);
                id = id + ":" + medalInfo.get(MEDAL_INFO_KEY_SHOW_TYPE);
                String url = medalInfo.get(MEDAL_INFO_KEY_URL);
                ids += id + ",";
                map.put(USER_MEDAL_URL_ + id, url);
            }
            if (!StringUtils.isNullOrEmpty(ids)) {
                // Drops the trailing comma the loop appends after the last id.
                ids = ids.substring(0, ids.length() - 1);
                map.put(USER_MEAL_ID_LIST, ids);
            }
        }
        return map;
    }

    /**
     * Reverses getActMyMedalInfo: it takes the first id whose part after the colon is "0" or "2",
     * looks up that id's url, and uses the whole id as the level. Example: "A:1,B:2" with
     * userMedalUrl_B:2 = u gives level "B:2" and url u. If no id matches or the url is empty, the
     * result is null.
     */
    @Override
    public ActMedalInfo getActMedalInfoByGiftExtend(Map<String, String> map) {
        ActMedalInfo actMedalInfo = null;
        String ids = map.get(USER_MEAL_ID_LIST);
        if (!StringUtils.isNullOrEmpty(ids)) {
            String[] idList = ids.split(",");
            if (idList != null && idList.length > 0) {
                String id = "";
                for (String idTmp : idList) {
                    if (!StringUtils.isNullOrEmpty(idTmp)) {
                            String[] idType = idTmp.split(":");
                            // Ids that do not split into exactly two parts are skipped.
                            if (idType.length == 2 && ("0".equals(idType[1]) || "2".equals(idType[1]))) {
                                id = idTmp;
                                break;
                            }

                    }
                }

                if (!StringUtils.isNullOrEmpty(id)) {
                    String url = map.get(USER_MEDAL_URL_ + id);
                    if (!StringUtils.isNullOrEmpty(id) && !StringUtils.isNullOrEmpty(url)) {
                        actMedalInfo = new ActMedalInfo(id, url);
                    }
                }
            }
        }
        return actMedalInfo;
    }

    /**
     * The dp-to-pixel result is truncated to int.
     */
    @Override
    public int getMedalWidth(Context context) {
        return (int) ResolutionUtils.convertDpToPixel(ACT_MEDAL_WIDTH, context);
    }

    @Override
    public int getMedalHeight(Context context) {
        return (int) ResolutionUtils.convertDpToPixel(ACT_MEDAL_HEIGHT, context);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        MLog.debug(this, "onLoginSucceed -> " + uid);
    }

    /**
     * Every join drops all cached medals, then queries the user's own medal through whichever core
     * is registered for IActMedalCore.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        clear();
        ICoreManager.getCore(IActMedalCore.class).queryActionMedal(ICoreManager.getAuthCore().getUserId());
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        clear();
    }

    /**
     * Clears both collections in place. After parseMedalInfo, mAllMedalList is the reply's own
     * extendList, so that list is emptied too.
     */
    private void clear() {
        if (mMedalInfoArray != null) {
            mMedalInfoArray.clear();
        }
        if (mAllMedalList != null) {
            mAllMedalList.clear();
        }
        mMyMedalInfo = null;
    }
}
