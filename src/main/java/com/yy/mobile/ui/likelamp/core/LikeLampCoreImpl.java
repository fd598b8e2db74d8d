/*
 * Core service for the lamp feature: it builds JSON request payloads, sends them with
 * sendEntRequest, and handles the matching responses that arrive through onReceive, dispatched by
 * min type. Most responses are parsed on a ScheduledTask runnable and reported to ILikeLampClient
 * listeners on the main thread through the handler core. The config and month-state responses are
 * instead parsed inline and reported with notifyClients. The config response fills shared state:
 * the full config list, the pay subset with its default and hot picks, an id-to-image map and the
 * robot match rules. updateQuickAndOtherData then splits the pay lamps into up to four quick slots
 * and a rest list using per-user preferences, and getMatchWordId plus addLikeLampRobotTotal use
 * the robot rules to trigger machine-added lamps once enough distinct users match.
 */
package com.yy.mobile.ui.likelamp.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageResponse;
import com.yy.mobile.ui.likelamp.ui.Atmosphere;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.YYImageUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * 集成工头灯
 *
 */
public class LikeLampCoreImpl extends AbstractBaseCore implements ILikeLampCore {

    /**
     * Full config list from the last config response that carried a "data" array. It is null until
     * then and is replaced, not merged, by each such response.
     */
    private List<LampConfigInfo> lampConfigInfos;
    /**
     * Subset of lampConfigInfos whose type equals the PAY type, kept in server order. That order
     * drives quick-slot filling. reset clears this list in place before each rebuild.
     */
    private List<LampConfigInfo> payConfigInfos = new ArrayList<>();
    /**
     * First pay lamp flagged isDefault "1", or null when no pay lamp is flagged.
     */
    private LampConfigInfo mDefaultConfigInfo;
    /**
     * First pay lamp flagged isHot "1". When set, it always takes quick slot 0, and hasHot records
     * whether one was found in the last rebuild.
     */
    private LampConfigInfo mHotConfigInfo;
    private boolean hasHot = false;
    /**
     * Quick slots keyed 0..3. Each put uses the current size as its key, so keys stay dense from 0
     * in insertion order.
     */
    private ArrayMap<Integer, LampConfigInfo> quickDataMap = new ArrayMap<>();
    /**
     * Pay lamps not placed in quickDataMap, in pay-list order except for the moves made in
     * updateQuickAndOtherData.
     */
    private List<LampConfigInfo> otherDataList = new ArrayList<>();
    //用于解决 选中固定4个工头灯中的非热爱 去选择非固定中的灯 并使其替换4个中排在第4位的的工头灯
    //重新回到灯列表后 4个固定的灯选择的灯为第4个上次选择的灯
    private LampConfigInfo previousFouthQuickInfo;

    /**
     * Becomes true once a robot array yields at least one rule. getMatchWordId returns null while
     * it is false, and nothing shown sets it back to false.
     */
    private boolean isMatchListReady = false;
    //机器礼物id:匹配词 达到次数:播放总次数:播放图片id
    private Map<String, MachineMatch> matchMap = new HashMap<>();
    /**
     * For each robot rule id, the set of uids that matched since the last trigger. The values are
     * empty strings, so only the number of distinct uid keys counts.
     */
    private Map<String, Map<Long, String>> lampCountMap = new HashMap<>();
    private Random random = new Random();
    /**
     * Set from isMonthPay in the month-state reply, where "1" means true. It is left unchanged
     * when that key is absent.
     */
    private boolean isUserLampMonth = false;
    /**
     * Set from the try status (2 means true). Any try-upload reply that parses to an object forces
     * it to true.
     */
    private boolean isUserLampTry = false;
    /**
     * Maps lamp id to image URL. It is rebuilt from lampConfigInfos whenever a config response
     * contains a "robot" array, and is used to turn a rule's imgId into its picUrl.
     */
    private  Map<String ,String> mLampMap;
    private boolean isShowArcMenu ;

    public LikeLampCoreImpl() {
        ICoreManager.addClient(this);
        LikeLampProtocol.registerProtocols();
    }

    /**
     * Handles only packets whose max type is the lamp type and ignores all others. Each branch
     * casts to the response class that pairs with its min type, so a min type and its class must
     * stay matched.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        if (protocol.getMaxType().equals(LikeLampProtocol.MsgMaxType.MSG_MAX_LAMP)) {

            //参数下发
            if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.MIN_LAMP_RSP)) {

                LikeLampProtocol.LampRsp rsp = (LikeLampProtocol.LampRsp)protocol;
                // The payload is captured in the scheduled task, so each response is parsed once.
                final String lampJson = rsp.result;
                //数据量太大，另起线程处理
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseLikeLampInfos(lampJson);
                    }
                }, 0);
                // Ends handling for the list response. The other branches reach the end of the if
                // chain instead.
                return;
            }  else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.USER_LAMP_STATE_RSP)) {

                // Parsed right away on the receiving thread, unlike the list branch, and reported
                // through notifyClients rather than the main-thread handler.
                LikeLampProtocol.LampMonthStateRsp rsp = (LikeLampProtocol.LampMonthStateRsp)protocol;
                MLog.debug(this,"[onReceive],LampMonthStateRsp rsp:"+rsp);
                parseLikeLampState(rsp.jsonStr);

            } else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.LAMP_PERPOTY_RSP)) {
                LikeLampProtocol.LampConfigRsp rsp = (LikeLampProtocol.LampConfigRsp)protocol;
                MLog.debug(this,"[onReceive],LampConfigRsp rsp:"+rsp.result);
                // Order matters here. The config must be parsed before updateQuickAndOtherData
                // reads payConfigInfos and the hot lamp. Clients are notified last with the full
                // list, which can still be null if no response so far carried "data".
                parseLikeLampConfigs(rsp.result);
                updateQuickAndOtherData();
                notifyClients(ILikeLampClient.class, "onLampConfig", lampConfigInfos);

            } else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.LAMP_RENEW_RSP)) {
                // Declared final so the runnable can capture it. The renew reply is parsed later
                // on the scheduled task, with zero delay.
                final LikeLampProtocol.LampRenewRsp lampRenewRsp = (LikeLampProtocol.LampRenewRsp) protocol;
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseLikeLampRenew(lampRenewRsp.result);
                    }
                }, 0);
            } else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.LAMP_RENEW_PRICE_RSP)) {
                // Renew-price reply, parsed off this thread into code, current price and current
                // renew price.
                final LikeLampProtocol.LampRenewPriceRsp lampRenewPriceRsp = (LikeLampProtocol.LampRenewPriceRsp) protocol;
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseLikeLampRenewPrice(lampRenewPriceRsp.result);
                    }
                }, 0);
            } else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.LAMP_ACTIVE_RSP)) {
                // Activation push. It is parsed with org.json to extract an image id and a
                // duration.
                final LikeLampProtocol.LampActiveRsp lampActiveRsp = (LikeLampProtocol.LampActiveRsp)protocol;
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                    @Override
                    public void run() {
                        parseLikeLampActive(lampActiveRsp.result);
                    }

                }, 0);
            } else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.LAMP_TRY_RSP)) {
                // Trial query reply. Its status also updates isUserLampTry.
                final LikeLampProtocol.LampTryRsp lampTryRsp = (LikeLampProtocol.LampTryRsp)protocol;
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                    @Override
                    public void run() {
                        parseLikeLampTry(lampTryRsp.result);
                    }

                }, 0);

            } else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.LAMP_TRY_UPLOAD_RSP)) {
                // Trial upload reply. Parsing it marks the user as having used the trial.
                final LikeLampProtocol.LampTryUploadRsp lampTryUploadRsp = (LikeLampProtocol.LampTryUploadRsp)protocol;
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                    @Override
                    public void run() {
                        parseLikeLampTryUpload(lampTryUploadRsp.result);
                    }

                }, 0);

            } else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.LAMP_NEW_UPDATE_RSP)) {
                // Update-notice reply. Clients are told only when a notice is flagged.
                final LikeLampProtocol.LampNewUpdateRsp lampNewUpdateRsp = (LikeLampProtocol.LampNewUpdateRsp)protocol;
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                    @Override
                    public void run() {
                        parseLampNewUpdate(lampNewUpdateRsp.result);
                    }

                }, 0);
            } else if (protocol.getMinType().equals(LikeLampProtocol.MsgMinType.LAMP_BUY_RSP)) {
                // Buy reply. It is reported through the same client callback as renewals.
                final LikeLampProtocol.LampBuyRsp lampBuyRsp = (LikeLampProtocol.LampBuyRsp)protocol;
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {

                    @Override
                    public void run() {
                        parseLampBuy(lampBuyRsp.result);
                    }

                }, 0);
            }
        }
    }

    /**
     * 请求集成工头灯
     * @param fansUid
     * @param fansNick
     * @param isFirst
     * @param times
     * @param lampConfVer
     * @param isMonthPayLamp
     * @param resIdStr
     * @param source
     * @param isHighChanceUser
     * @param extendInfo
     */
    @Override
    public void reqLamp(long fansUid, String fansNick, boolean isFirst, int times, String lampConfVer, boolean isMonthPayLamp, String resIdStr, String source, boolean isHighChanceUser, String extendInfo) {
        // Boolean flags are sent as 1 or 0, not as JSON booleans. resIdStr goes under the key
        // "sourceStr" while source goes under "source". A failure while filling the object is only
        // logged, and the request is still sent with whatever keys were set.
        LikeLampProtocol.LampReq req = new LikeLampProtocol.LampReq();
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("fansUid", fansUid);
            jsonObj.put("fansNick", fansNick);
            jsonObj.put("isFirst", isFirst ? 1 : 0);
            jsonObj.put("sourceStr", resIdStr);
            jsonObj.put("times", times);
            jsonObj.put("lampConfVer", lampConfVer);
            jsonObj.put("isMonthPayLamp", isMonthPayLamp ? 1 : 0);
            jsonObj.put("source", source);
            jsonObj.put("isHighChanceUser", isHighChanceUser ? 1 : 0);
            jsonObj.put("extInfo", extendInfo);
        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        sendEntRequest(req);
    }

    /**
     * 集成工头灯数据解析
     * @param jsonStr
     */
    private void parseLikeLampInfos(String jsonStr) {
        // Expects a root object with a "list" array. Each element is mapped to LikeLampInfo and
        // the whole list is posted to onLampRsp on the main thread. A missing "list" sends
        // nothing. A malformed body or a non-object root throws, and the failure is only logged.
        try {
            JsonParser parser = new JsonParser();
            JsonArray jsonArray;
            JsonElement jsonElement = parser.parse(jsonStr);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject != null) {

                jsonArray= jsonObject.getAsJsonArray("list");

                if (jsonArray != null) {

                    List<LikeLampInfo> likeLampInfos = com.yy.mobile.util.json.JsonParser.parseJsonList(jsonArray.toString(), LikeLampInfo.class);
                    ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "onLampRsp", likeLampInfos);
                }
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }

    }

    //====================== 粉丝信息 ======================

    private void parseLikeLampState(String jsonStr) {
        // Every field defaults to an empty string when absent, so clients always receive strings.
        // Numeric values come through getAsString, so {"isMonthPay":1} gives "1" and sets
        // isUserLampMonth true, "0" sets it false, and an absent key keeps the old value. Two
        // callbacks fire: onUserLampState with four fields, and onLampMonthState with expireTime
        // and remainDays.
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj;
            JsonElement jsonElement = parser.parse(jsonStr);

            jsonObj = jsonElement.getAsJsonObject();

            if (jsonObj != null) {
                //用户uid
                String uid = "";
                //是否为集成工头灯包月用户
                String isMonthPay = "";
                //集成工头灯剩余可点灯次数
                String remainDays = "";
                //是否使用过集成工头灯，0:没用过，1：用过了
                String hadMonthPay = "";
                String expireTime = "";

                //用户uid
                if (jsonObj.getAsJsonPrimitive("uid") != null) {
                    uid = jsonObj.getAsJsonPrimitive("uid").getAsString();
                }
                //是否为集成工头灯包月用户
                if (jsonObj.getAsJsonPrimitive("isMonthPay") != null) {
                    isMonthPay = jsonObj.getAsJsonPrimitive("isMonthPay").getAsString();
                    isUserLampMonth = "1".equals(isMonthPay);
                }
                //集成工头灯剩余可点灯次数
                if (jsonObj.getAsJsonPrimitive("remainDays") != null) {
                    remainDays = jsonObj.getAsJsonPrimitive("remainDays").getAsString();
                }
                //是否使用过集成工头灯，0:没用过，1：用过了
                if (jsonObj.getAsJsonPrimitive("hadMonthPay") != null) {
                    hadMonthPay = jsonObj.getAsJsonPrimitive("hadMonthPay").getAsString();
                }
                //过期时间
                if (jsonObj.getAsJsonPrimitive("expireTime") != null) {
                    expireTime = jsonObj.getAsJsonPrimitive("expireTime").getAsString();
                }
                notifyClients(ILikeLampClient.class, "onUserLampState", uid, isMonthPay, remainDays, hadMonthPay);
                notifyClients(ILikeLampClient.class, "onLampMonthState", expireTime, remainDays);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * Rebuilds all config-derived state from one response. "data" drives the pay lists and "robot"
     * drives the match rules. Each part is skipped when its array is absent, which leaves the
     * earlier state of that part in place.
     */
    private void parseLikeLampConfigs(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            if (parser.parse(jsonStr) == null) {
                return;
            }
            JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
            JsonElement jsonItem;
            JsonArray data = jsonObj.getAsJsonArray("data");
            //错误码,0为下发版本号.1为下发参数
            String code = "";
            if (jsonObj.getAsJsonPrimitive("code") != null) {
                code = jsonObj.getAsJsonPrimitive("code").getAsString();
            }
            //参数版本号
            String version = "";
            if (jsonObj.getAsJsonPrimitive("lampConfVer") != null) {
                version = jsonObj.getAsJsonPrimitive("lampConfVer").getAsString();
            }

            //机器匹配配置
            JsonArray array = jsonObj.getAsJsonArray("robot");
            if (data != null) {
                // The list is replaced only when "data" is present. Without it, the previous list
                // is kept and the pay picks below are rebuilt from it again.
                lampConfigInfos = com.yy.mobile.util.json.JsonParser.parseJsonList(data.toString(), LampConfigInfo.class);
            }
            if (lampConfigInfos != null) {
                // Runs before the pay scan so the subset and the picks are rebuilt from scratch.
                // It also clears previousFouthQuickInfo before updateQuickAndOtherData recomputes
                // it.
                reset();
                for (LampConfigInfo model : lampConfigInfos) {
                    //收费灯
                    if (model.type != null && model.type.equals(LampConfigInfo.LampType.PAY.getType())) {
                        payConfigInfos.add(model);
                    }
                }

                //默认
                for (LampConfigInfo model : payConfigInfos) {
                    // The first flagged lamp in server order wins, and any later "1" is ignored.
                    if ("1".equals(model.isDefault)) {
                        mDefaultConfigInfo = model;
                        break;
                    }
                }

                //最热 当服务器返回的ishot为1的时候是热爱的灯，以服务器为准
                for (LampConfigInfo model : payConfigInfos) {
                    // Same first-match rule as the default pick. hasHot stays false when no pay
                    // lamp is flagged, because reset cleared it.
                    if ("1".equals(model.isHot)) {
                        mHotConfigInfo = model;
                        hasHot = true;
                        break;
                    }
                }
            }

            if (array != null) {
                // A fresh map on every robot-bearing response. If lampConfigInfos is null or
                // empty, the map is empty and every rule's picUrl becomes null. A duplicate lamp
                // id keeps the later image.
                mLampMap = new HashMap<>();
                if (lampConfigInfos != null && lampConfigInfos.size() > 0) {
                    for (int i = 0; i < lampConfigInfos.size(); i ++) {
                        mLampMap.put(lampConfigInfos.get(i).id, lampConfigInfos.get(i).imgurl);
                    }
                }
                // The rule map is replaced as a whole, but lampCountMap is not cleared. Counts for
                // rule ids that appear in both the old and new rules keep accumulating.
                matchMap = new HashMap<>();
                for (int i = 0; i < array.size(); i++) {
                    jsonItem= array.get(i);
                    JsonObject jo = jsonItem.getAsJsonObject();
                    //id duration matchWord reachNum showNum imgId
                    MachineMatch mm = new MachineMatch();
                    // Each robot item needs id, duration, matchWord, reachNum, showNum and imgId.
                    // If a key is missing, get returns null and the next call throws. The outer
                    // catch logs it, rules already put stay in matchMap, and the isMatchListReady
                    // step below is skipped.
                    mm.id = jo.get("id").getAsString();
                    // duration and the two counts arrive as strings and are converted with
                    // safeParseInt.
                    mm.waitTime = StringUtils.safeParseInt(jo.get("duration").getAsString());
                    // Wraps the word so that String.matches, which needs the whole string to
                    // match, accepts any text containing it. For example, "666" becomes ".*666.*"
                    // and matches "wow 666!". The word is used as a regex, so its metacharacters
                    // keep their regex meaning, and '.' does not cross line breaks.
                    mm.matchWord = ".*" + jo.get("matchWord").getAsString() + ".*";
                    mm.max = StringUtils.safeParseInt(jo.get("reachNum").getAsString());
                    mm.showNum = StringUtils.safeParseInt(jo.get("showNum").getAsString());
                    // The image comes from mLampMap by imgId. It is null when no config lamp has
                    // that id.
                    mm.picUrl = mLampMap.get(jo.get("imgId").getAsString());
                    // Rules are keyed by id, so a repeated id keeps only the later rule.
                    matchMap.put(mm.id, mm);
                }
                // An empty robot array leaves the flag as it was. Lookups over the empty map still
                // return null.
                if (matchMap.size() > 0) {
                    isMatchListReady = true;
                }
            }
        }
        catch (Exception e) {
            MLog.error(this, e);
        }
    }


    /**
     * 重置匹配和收费灯列表信息
     */
    private void reset() {
        // Clears the pay subset in place and drops the derived picks. Because payConfigInfos keeps
        // its identity, a reference from getPayConfigInfos sees the rebuild. quickDataMap and
        // otherDataList are handled by updateQuickAndOtherData instead.
        payConfigInfos.clear();
        previousFouthQuickInfo = null;
        mDefaultConfigInfo = null;
        mHotConfigInfo = null;
        hasHot = false;
    }

    /**
     * 查找匹配的ID
     * @param word
     * @return
     */
    @Override
    public String getMatchWordId(String word) {
         // Returns the id of the first rule whose pattern matches the whole word. Iteration
         // follows HashMap key order, not server order, so when several rules match, which id
         // comes back depends on that order. Once rules are loaded, word must be non-null because
         // word.matches is called directly.
         if (isMatchListReady) {
             String id = null;
             Set<String> ids = matchMap.keySet();
             for (String i : ids) {
                 MachineMatch mm = matchMap.get(i);
                 if (word.matches(mm.matchWord)) {
                     id = mm.id;
                     break;
                 }
             }
            return id;
        } else {
            return null;
        }
    }

    @Override
    public void addLikeLampRobotTotal(final String id, Long uid) {
        // Records uid as a distinct matcher of rule id, so repeat calls with the same uid do not
        // raise the count. When the count reaches the rule's max, the set is cleared and showNum
        // runnables are scheduled, each sending addLampByMachine with the rule image. For example,
        // with max 3 and showNum 2, uids 1,2,1,3 give sizes 1,2,2,3, and the fourth call fires two
        // notifications.
        if (lampCountMap.get(id) == null) {
            lampCountMap.put(id, new HashMap<Long, String>());
        }
        lampCountMap.get(id).put(uid, "");
        // mm is null for an id with no current rule. Counting still happens for that id, but
        // nothing triggers.
        final MachineMatch mm = matchMap.get(id);
        if (mm != null && lampCountMap.get(id) != null && lampCountMap.get(id).size() >= mm.max) {
            lampCountMap.get(id).clear();
            MLog.debug("LikeLampMachineControl+auto", mm.showNum+ ":"+mm.picUrl );
            // Each notification is its own zero-delay task, so showNum 0 clears the set without
            // notifying anyone.
            for (int i = 0; i < mm.showNum; i++ ) {
                ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ICoreManager.notifyClients(ILikeLampClient.class, "addLampByMachine", mm.picUrl);
                    }
                }, 0);
            }
        }
    }

    /**
     * 送乐票
     * @param anchorUid 主播Uid
     * @param number 数量
     */
    @Override
    public void requestSendHeart(long anchorUid, long number) {
        // Both values go through Uint32.toUInt, so they travel as unsigned 32-bit fields. No
        // branch in onReceive handles a reply to this request.
        LikeLampProtocol.FansSendBallotReq req = new LikeLampProtocol.FansSendBallotReq();
        req.anchorUid = Uint32.toUInt(anchorUid);
        req.count = Uint32.toUInt(number);
        sendEntRequest(req);
    }

    /**
     * 获取用户包月灯状态
     * @param uid
     */
    @Override
    public void requestUserLampState(long uid) {
        // Sends uid as a string, with the app channel id as "source". The reply comes back as
        // USER_LAMP_STATE_RSP and is parsed by parseLikeLampState. onLoginSucceed calls this on
        // every login.
        LikeLampProtocol.LampMonthState req = new LikeLampProtocol.LampMonthState();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("uid", String.valueOf(uid));
            jsonObj.put("source", AppMetaDataUtil.getChannelID(getContext()));
        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        sendEntRequest(req);
    }

    @Override
    public void requestLmapConfig(long sid) {
        // Always asks with lampConfVer 0 together with the given sid. The reply, LAMP_PERPOTY_RSP,
        // is handled by parseLikeLampConfigs and then updateQuickAndOtherData.
        LikeLampProtocol.LampConfig req = new LikeLampProtocol.LampConfig();
        JSONObject jsonObj = new JSONObject();
        try {

            jsonObj.put("lampConfVer", 0);
            jsonObj.put("sid", sid);

        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        sendEntRequest(req);
    }

    @Override
    public ResponseListener getNewHttpResponse(final boolean isMonthUser, final Atmosphere atmosphere, final String url) {
        // Returns a listener for one image load. Responses that are not ImageResponse, or that
        // have no drawable, are ignored. On success the bitmap is resized, set on the atmosphere
        // and cached under url.
        return new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof ImageResponse) {
                    ImageResponse resp = (ImageResponse) response;
                    if (resp.bitmapDrawable != null) {
                        Bitmap thumbBitmap = resp.bitmapDrawable.getBitmap();
                        if (!isMonthUser) {
                            // Each side is halved with integer division before conversion, so a
                            // width of 201 becomes 100. The halved value then goes through
                            // convertDpToPixel with the app context to give the target size.
                            thumbBitmap = YYImageUtils.resize(thumbBitmap, (int) ResolutionUtils.convertDpToPixel(thumbBitmap.getWidth() / 2, BasicConfig.getInstance().getAppContext()),
                                    (int) ResolutionUtils.convertDpToPixel(thumbBitmap.getHeight() / 2, BasicConfig.getInstance().getAppContext()));
                        } else {
                            thumbBitmap = YYImageUtils.resize(thumbBitmap, (int) ResolutionUtils.convertDpToPixel(thumbBitmap.getWidth() / 2, BasicConfig.getInstance().getAppContext()),
                                    (int) ResolutionUtils.convertDpToPixel(thumbBitmap.getHeight() / 2, BasicConfig.getInstance().getAppContext()));
                        }
                        // The resized bitmap is set on the atmosphere first, then wrapped in a new
                        // BitmapDrawable for the cache, so later loads of the same url can reuse
                        // it.
                        atmosphere.setBitmap(thumbBitmap);
                        ImageManager.instance().addBitmapToCache(url, new BitmapDrawable(thumbBitmap));
                    }
                }
            }
        };
    }

    /**
     * 集成工头灯配置信息
     * @return
     */
    @Override
    public List<LampConfigInfo> getLampConfigInfos() {
        // Returns the stored list itself, which is null before any config with data. A later
        // config replaces the field, so callers must call again to see the new list.
        return lampConfigInfos;
    }

    /**
     * 获得图片匹配列表
     * @return
     */
    @Override
    public Map<String, String> getLampConfigMap() {
        // Null until a config response with a "robot" array arrives.
        return mLampMap;
    }

    /**
     * 获取收费灯列表
     * @return 收费灯列表
     */
    @Override
    public List<LampConfigInfo> getPayConfigInfos() {
        // Returns the internal list itself, which reset clears and refills on each config rebuild.
        return payConfigInfos;
    }

    /**
     * 获取默认灯
     * @return 默认的第一个灯
     */
    @Override
    public LampConfigInfo getDefaultPayConfigInfo() {
        // Null when no pay lamp in the last rebuild was flagged as default.
        return mDefaultConfigInfo;
    }

    /**
     * 获取热爱灯
     * @return 热爱的灯
     */
    @Override
    public LampConfigInfo getHotConfigInfo() {
        // Null when hasHot is false.
        return mHotConfigInfo;
    }

    @Override
    public boolean getHasHot() {
        // True only when the last config rebuild found a hot pay lamp.
        return hasHot;
    }

    @Override
    public ArrayMap<Integer, LampConfigInfo> getQuickDataMap() {
        // Returns the internal map, which updateQuickAndOtherData clears and refills in place.
        return quickDataMap;
    }

    @Override
    public List<LampConfigInfo> getOtherDataList() {
        // A returned reference can go stale. The saved-order path assigns a new list, while the
        // default path refills the existing one.
        return otherDataList;
    }

    /**
     * 更新 快速留灯和列表数据
     */
    private void updateQuickAndOtherData() {
        // Rebuilds the quick slots and the rest list from payConfigInfos. The hot lamp, if any,
        // always takes slot 0. The other slots, up to four in total, are filled either in pay-list
        // order or from comma-separated ids saved under QUICK_ID_PREF_KEY plus the user id.
        // Finally the saved selected id is checked against the pay list and replaced if it is
        // gone.
        quickDataMap.clear();
        otherDataList.clear();
        List<LampConfigInfo> payConfigInfoList = getPayConfigInfos();
        LampConfigInfo hotInfo = getHotConfigInfo();
        if (hotInfo != null) {
            // The key is the current size, which is 0 here, so the hot lamp is slot 0.
            quickDataMap.put(quickDataMap.size(), hotInfo);
        }
        //无本地缓存
        if (CommonPref.instance().get("QUICK_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId()) == null) {
            for (LampConfigInfo payInfo : payConfigInfoList) {

                // Fills slots in pay order and skips the already placed hot lamp. For example, pay
                // list [A,B(hot),C,D,E,F] gives slots {0:B,1:A,2:C,3:D} and rest [E,F], with the
                // loop stopping at E.
                if (quickDataMap.size() < 4 && (hotInfo == null || !payInfo.equals(hotInfo))) {
                    quickDataMap.put(quickDataMap.size(), payInfo);
                } else if (quickDataMap.size() >= 4) {
                    break;
                }
            }
            otherDataList.addAll(getNotOfQuickDataConfigs(payConfigInfoList));
        } else {
            // Saved-order path. Each saved id is looked up in the current pay list, and ids that
            // are no longer offered add to delCnt so their slots can be refilled from the rest
            // list.
            int delCnt = 0;
            String quickIdPref = CommonPref.instance().get("QUICK_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId());
            String[] quickIdList = parseQuickPref(quickIdPref);
            LampConfigInfo payInfo;
            for (String id : quickIdList) {
                payInfo = getQuickIdInPayConfigs(id, payConfigInfoList);
                if (payInfo != null) {
                    // A saved id equal to the hot lamp is skipped without counting toward delCnt.
                    // No duplicate check is made, so an id repeated in the pref would take two
                    // slots. A found id past the fourth slot becomes previousFouthQuickInfo, and
                    // the last such id wins.
                    if (quickDataMap.size() < 4 && (hotInfo == null || !payInfo.equals(hotInfo))) {
                        quickDataMap.put(quickDataMap.size(), payInfo);
                    } else if (quickDataMap.size() >= 4) {
                        previousFouthQuickInfo = payInfo;
                    }
                } else {
                    delCnt++;
                }
            }
            // Assigns a new list, so references handed out earlier by getOtherDataList no longer
            // follow it.
            otherDataList = getNotOfQuickDataConfigs(payConfigInfoList);

            // Refills one slot per missing id from the head of the rest list. For example, with
            // hot H, saved "A,X,B", X no longer offered and pay list [H,A,B,C,D], the slots are
            // {0:H,1:A,2:B} with rest [C,D]; C is then promoted to slot 3, leaving rest [D].
            if (delCnt > 0) {
                LampConfigInfo info;
                for (int i = 0; i < delCnt; i++) {
                    if (quickDataMap.size() < 4 && otherDataList.size() > 0) {
                        info = otherDataList.remove(0);

                        // A promoted lamp is marked unselected when it moves into a quick slot.
                        info.selected = false;

                        quickDataMap.put(quickDataMap.size(), info);
                    }
                }

            }

            // Moves the lamp saved past the fourth slot to the head of the rest list so it is
            // shown first. If a refill already promoted it, indexOf returns -1 and nothing moves.
            if (previousFouthQuickInfo != null) {
                int pos = otherDataList.indexOf(previousFouthQuickInfo);
                if (pos != -1) {
                    LampConfigInfo info =  otherDataList.remove(pos);
                    otherDataList.add(0, info);
                }
            }
        }

        // If the saved selection no longer matches any pay lamp id, it is replaced by slot 0's id,
        // or otherwise by the first rest item, which is also flagged selected. The result is
        // written back. If both lists are empty, the old id is written back unchanged.
        if (CommonPref.instance().get("SELECTED_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId()) != null ) {
            String selectedId = CommonPref.instance().get("SELECTED_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId());
            boolean hasSelectedIdAfterDel = true;
            for (LampConfigInfo info : getPayConfigInfos()) {
                if (info.id.equals(selectedId)) {
                    hasSelectedIdAfterDel = false;
                    break;
                }
            }
            if (hasSelectedIdAfterDel) {
                if (quickDataMap.size() > 0) {
                    // ArrayMap keeps entries sorted by key hash, and an Integer's hash is its
                    // value, so index 0 is key 0. Only the rest-list branch below also sets the
                    // selected flag.
                    selectedId = quickDataMap.valueAt(0).id;
                } else if (otherDataList.size() > 0) {
                    selectedId = otherDataList.get(0).id;
                    otherDataList.get(0).selected = true;
                }
                CommonPref.instance().putString("SELECTED_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId(), selectedId);
            }
        }
    }

    /**
     * Splits the saved ids on commas, and null or empty input gives an empty array. String.split
     * drops trailing empty parts, so "A,B," gives [A,B]. "A,,B" keeps an empty middle id, which
     * matches no lamp and counts as a deleted slot.
     */
    private String[] parseQuickPref(String quickIdPref) {
        if (quickIdPref != null && !"".equals(quickIdPref)) {
            return quickIdPref.split(",");
        }

        return new String[]{};

    }

    /**
     * Linear search by id in which the first match wins. Entries with a null id are skipped, and
     * null is returned when no entry matches.
     */
    private LampConfigInfo getQuickIdInPayConfigs(String quickId, List<LampConfigInfo> payConfigInfoList) {
        //从服务器反馈过来的配置列表中按id取得项目

        for (LampConfigInfo info : payConfigInfoList) {
            if (info.id != null && info.id.equals(quickId)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Keeps pay order. Membership is tested with containsValue, which uses equals against each
     * quick slot value.
     */
    private List<LampConfigInfo> getNotOfQuickDataConfigs(List<LampConfigInfo> payConfigs) {

        List<LampConfigInfo> list = new ArrayList<>();

        for (LampConfigInfo info : payConfigs) {
            if (!quickDataMap.containsValue(info)) {
                list.add(info);
            }
        }

        return list;
    }

    /**
     * 请求续费次数(获取转盘次数也用的这个请求)
     */
    @Override
    public void reqRenew(long uid, String renewPrice) {
        // renewPrice is turned into an int with safeParseInt. number, from and srcType are fixed
        // at 1, 0 and 2. MAC, IMEI, channel and version come from the app context. The reply is
        // LAMP_RENEW_RSP, handled by parseLikeLampRenew.
        LikeLampProtocol.LampRenewReq req = new LikeLampProtocol.LampRenewReq();
        JSONObject jsonObj = new JSONObject();
        try {
            //uid	int	是	用户id
            jsonObj.put("uid", uid);
            //renewPrice	int	是	续费次数，或者转盘次数，转盘的话是传1
            jsonObj.put("renewPrice", StringUtils.safeParseInt(renewPrice));
            //number	int	是	点灯N次
            jsonObj.put("number", 1);
            //from	int	是	续费,转盘标识 0不是，1是
            jsonObj.put("from", 0);
            //int	是	2人次
            jsonObj.put("srcType", 2);
            //mac	string	是	用户mac
            jsonObj.put("mac", NetworkUtils.getWifiMacAddr(BasicConfig.getInstance().getAppContext()));
            //imei	string	是	用户imei
            jsonObj.put("imei", TelephonyUtils.getImei(BasicConfig.getInstance().getAppContext()));
            //source string	是	渠道号
            jsonObj.put("source", AppMetaDataUtil.getChannelID(BasicConfig.getInstance().getAppContext()));
            //version	string	是	用户版本号
            jsonObj.put("version", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
            //isIos	boolen	否	是否为ios客户端(正常为false ios客户端为true)
            jsonObj.put("isIos", false);

        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        sendEntRequest(req);
    }

    /**
     * All four fields default to an empty string. They are passed as code, result, renewPrice,
     * expireTime to onLikeLampRenew on the main thread whatever the code value, so listeners must
     * check code themselves.
     */
    private void parseLikeLampRenew(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
            if (jsonObj != null) {
                //错误码
                String code = "";
                //续费价格
                String renewPrice = "";
                //到期时间
                String expireTime = "";
                String result = "";

                if (jsonObj.getAsJsonPrimitive("code") != null) {
                    code = jsonObj.getAsJsonPrimitive("code").getAsString();
                }
                if (jsonObj.getAsJsonPrimitive("renewPrice") != null) {
                    renewPrice = jsonObj.getAsJsonPrimitive("renewPrice").getAsString();
                }
                if (jsonObj.getAsJsonPrimitive("expireTime") != null) {
                    expireTime = jsonObj.getAsJsonPrimitive("expireTime").getAsString();
                }
                if (jsonObj.getAsJsonPrimitive("result") != null) {
                    result = jsonObj.getAsJsonPrimitive("result").getAsString();
                }

                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "onLikeLampRenew", code, result, renewPrice, expireTime);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * 根据推送去获取集成功能灯的光圈，点亮的图片和持续时间
     *
     * @param jsonStr
     */
    private void parseLikeLampActive(String jsonStr) {
        // Uses org.json, whose getString throws when a key is missing. A reply without imgId or
        // duration is therefore only logged and nobody is notified. Any Throwable is caught here,
        // not just Exception.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String imgId = jsonObj.getString("imgId");
            String duration = jsonObj.getString("duration");
            if (imgId != null && duration != null) {
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "onLampActive", imgId, duration);
            }
        } catch(Throwable t) {
            MLog.error(this, "parseLikeLampActive error: "+ t);
        }
    }

    /**
     * Same defaulting pattern as the renew reply. onLikeLampRenewPrice receives code, curPrice and
     * curRenewPrice whatever the code value.
     */
    private void parseLikeLampRenewPrice(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
            if (jsonObj != null) {
                //错误码
                String code = "";
                //当前续费星钻数
                String curPrice = "";
                //当前续费价格
                String curRenewPrice = "";
                if (jsonObj.getAsJsonPrimitive("code") != null) {
                    code = jsonObj.getAsJsonPrimitive("code").getAsString();
                }
                if (jsonObj.getAsJsonPrimitive("curPrice") != null) {
                    curPrice = jsonObj.getAsJsonPrimitive("curPrice").getAsString();
                }
                if (jsonObj.getAsJsonPrimitive("curRenewPrice") != null) {
                    curRenewPrice = jsonObj.getAsJsonPrimitive("curRenewPrice").getAsString();
                }

                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "onLikeLampRenewPrice", code, curPrice, curRenewPrice);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * 请求续费价格
     */
    @Override
    public void reqRenewPrice(long uid) {
        // Carries uid with the same device, channel and version fields as the renew request, and
        // builds extInfo as an empty map. The reply is LAMP_RENEW_PRICE_RSP.
        LikeLampProtocol.LampRenewPriceReq req = new LikeLampProtocol.LampRenewPriceReq();
        JSONObject jsonObj = new JSONObject();
        try {
            //uid	int	是	用户id
            jsonObj.put("uid", uid);
            //mac	string	是	用户mac
            jsonObj.put("mac", NetworkUtils.getWifiMacAddr(BasicConfig.getInstance().getAppContext()));
            //imei	string	是	用户imei
            jsonObj.put("imei", TelephonyUtils.getImei(BasicConfig.getInstance().getAppContext()));
            //source string	是	渠道号
            jsonObj.put("source", AppMetaDataUtil.getChannelID(BasicConfig.getInstance().getAppContext()));
            //version	string	是	用户版本号
            jsonObj.put("version", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
            // extInfo	object	否	業務签名方式获取 对象内部把 long sid;  long ssid;  long apid;
            Map<String, String> extendInfo = new HashMap<>();
            jsonObj.put("extInfo", extendInfo);

        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        sendEntRequest(req);
    }

    /**
     * 登录成功后，获取包月信息
     * @param uid
     */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        // Each successful login starts a month-state query for that uid. The reply refreshes
        // isUserLampMonth.
        requestUserLampState(uid);
    }

    @Override
    public boolean isUserLampMonth() {
        return isUserLampMonth;
    }

    @Override
    public boolean isUserLampTry() {
        return isUserLampTry;
    }

    /**
     * 试灯使用时间查询
     */
    @Override
    public void requestLampTry(long uid) {
        // Sends isIos as the number 0 with the usual device, channel and version fields. The
        // reply, LAMP_TRY_RSP, is handled by parseLikeLampTry.
        LikeLampProtocol.LampTryReq req = new LikeLampProtocol.LampTryReq();
        JSONObject jsonObj = new JSONObject();
        try {
            //uid	int	是	用户id
            jsonObj.put("uid", uid);
            //mac	string	是	用户mac
            jsonObj.put("mac", NetworkUtils.getWifiMacAddr(BasicConfig.getInstance().getAppContext()));
            //imei	string	是	用户imei
            jsonObj.put("imei", TelephonyUtils.getImei(BasicConfig.getInstance().getAppContext()));
            //source string	是	渠道号
            jsonObj.put("source", AppMetaDataUtil.getChannelID(BasicConfig.getInstance().getAppContext()));
            //version	string	是	用户版本号
            jsonObj.put("version", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
            //isIos	boolen	否	是否为ios客户端(正常为false ios客户端为true)
            jsonObj.put("isIos", 0);
            // extInfo	object	否	業務签名方式获取 对象内部把 long sid;  long ssid;  long apid;
            Map<String, String> extendInfo = new HashMap<>();
            jsonObj.put("extInfo", extendInfo);

        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        MLog.debug(this, " requestLampTry  req.jsonStr " + req.jsonStr);
        sendEntRequest(req);
    }

    /**
     * code defaults to -1, so a reply without code notifies no one. isUserLampTry is updated
     * whenever status is present, even if code is non-zero. For example,
     * {"code":0,"status":2,"remainTime":60} sets the flag true and sends onLikeLampTryRsp(2, 0,
     * 60), with latency at its default of 0.
     */
    private void parseLikeLampTry(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
            if (jsonObj != null) {
                //错误码
                int code = -1;
                int status = 0;
                long remainTime = 0;
                int latency = 0;
                if (jsonObj.getAsJsonPrimitive("code") != null) {
                    code = jsonObj.getAsJsonPrimitive("code").getAsInt();
                }
                if (jsonObj.getAsJsonPrimitive("status") != null) {
                    status = jsonObj.getAsJsonPrimitive("status").getAsInt();
                    isUserLampTry = (status == 2);
                }
                if (jsonObj.getAsJsonPrimitive("remainTime") != null) {
                    remainTime = jsonObj.getAsJsonPrimitive("remainTime").getAsLong();
                }
                if (jsonObj.getAsJsonPrimitive("latency") != null) {
                    latency = jsonObj.getAsJsonPrimitive("latency").getAsInt();
                }
                if (code == 0) {
                    ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "onLikeLampTryRsp",  status, latency, remainTime);
                }
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * 试灯使用完毕上报
     */
    @Override
    public void requestLampTryUpload(long uid) {
        // Reports that the trial was used, with the same fields as requestLampTry. The reply,
        // LAMP_TRY_UPLOAD_RSP, is handled by parseLikeLampTryUpload.
        LikeLampProtocol.LampTryUploadReq req = new LikeLampProtocol.LampTryUploadReq();
        JSONObject jsonObj = new JSONObject();
        try {
            //uid	int	是	用户id
            jsonObj.put("uid", uid);
            //mac	string	是	用户mac
            jsonObj.put("mac", NetworkUtils.getWifiMacAddr(BasicConfig.getInstance().getAppContext()));
            //imei	string	是	用户imei
            jsonObj.put("imei", TelephonyUtils.getImei(BasicConfig.getInstance().getAppContext()));
            //source string	是	渠道号
            jsonObj.put("source", AppMetaDataUtil.getChannelID(BasicConfig.getInstance().getAppContext()));
            //version	string	是	用户版本号
            jsonObj.put("version", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
            //isIos	boolen	否	是否为ios客户端(正常为false ios客户端为true)
            jsonObj.put("isIos", 0);
            // extInfo	object	否	業務签名方式获取 对象内部把 long sid;  long ssid;  long apid;
            Map<String, String> extendInfo = new HashMap<>();
            jsonObj.put("extInfo", extendInfo);

        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        MLog.debug(this, " requestLampTryUpload  req.jsonStr " + req.jsonStr);
        sendEntRequest(req);
    }

    /**
     * The flag is set to true for any reply that parses to an object, before the code check.
     * Clients hear of it only when code is 0, and receive remainTime, which defaults to 0.
     */
    private void parseLikeLampTryUpload(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
            if (jsonObj != null) {
                //错误码
                int code = -1;
                long remainTime = 0;
                if (jsonObj.getAsJsonPrimitive("code") != null) {
                    code = jsonObj.getAsJsonPrimitive("code").getAsInt();
                }
                if (jsonObj.getAsJsonPrimitive("remainTime") != null) {
                    remainTime = jsonObj.getAsJsonPrimitive("remainTime").getAsLong();
                }

                isUserLampTry = true;
                if (code == 0) {
                    ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "onLikeLampTryUploadRsp", remainTime);
                }
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * 查询是否有新的更新通知
     */
    @Override
    public void requestLampNewUpdate(long uid) {
        // Same payload shape as the trial requests. The reply, LAMP_NEW_UPDATE_RSP, is handled by
        // parseLampNewUpdate.
        LikeLampProtocol.LampNewUpdateReq req = new LikeLampProtocol.LampNewUpdateReq();
        JSONObject jsonObj = new JSONObject();
        try {
            //uid	int	是	用户id
            jsonObj.put("uid", uid);
            //mac	string	是	用户mac
            jsonObj.put("mac", NetworkUtils.getWifiMacAddr(BasicConfig.getInstance().getAppContext()));
            //imei	string	是	用户imei
            jsonObj.put("imei", TelephonyUtils.getImei(BasicConfig.getInstance().getAppContext()));
            //source string	是	渠道号
            jsonObj.put("source", AppMetaDataUtil.getChannelID(BasicConfig.getInstance().getAppContext()));
            //version	string	是	用户版本号
            jsonObj.put("version", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
            //isIos	boolen	否	是否为ios客户端(正常为false ios客户端为true)
            jsonObj.put("isIos", 0);
            // extInfo	object	否	業務签名方式获取 对象内部把 long sid;  long ssid;  long apid;
            Map<String, String> extendInfo = new HashMap<>();
            jsonObj.put("extInfo", extendInfo);

        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        MLog.debug(this, " requestLampNewUpdate  req.jsonStr " + req.jsonStr);
        sendEntRequest(req);
    }

    /**
     * Notifies only when code is 0 and informFlag is 1. For example, {"code":0,"informFlag":0}
     * stays silent, and so does a reply without code.
     */
    private void parseLampNewUpdate(String jsonStr) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
            if (jsonObj != null) {
                int code = -1;
                int informFlag = 0;
                String informId = "";
                if (jsonObj.getAsJsonPrimitive("code") != null) {
                    code = jsonObj.getAsJsonPrimitive("code").getAsInt();
                }
                if (jsonObj.getAsJsonPrimitive("informFlag") != null) {
                    informFlag = jsonObj.getAsJsonPrimitive("informFlag").getAsInt();
                }
                if (jsonObj.getAsJsonPrimitive("informId") != null) {
                    informId = jsonObj.getAsJsonPrimitive("informId").getAsString();
                }

                if (code == 0 && informFlag == 1) {
                    ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "onLikeLampNewUpdate", informId);
                }
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }


    /**
     * 购买工头灯
     */
    @Override
    public void requestLampBuy(long uid, String price) {
        // price is turned into an int with safeParseInt. number, from and srcType are fixed at 1,
        // 0 and 2, alongside the device, channel and version fields. The reply, LAMP_BUY_RSP, is
        // handled by parseLampBuy.
        LikeLampProtocol.LampBuyReq req = new LikeLampProtocol.LampBuyReq();
        JSONObject jsonObj = new JSONObject();
        try {
            //uid	int	是	用户id
            jsonObj.put("uid", uid);
            //price    int  是   道具价格
            jsonObj.put("price", StringUtils.safeParseInt(price));
            //number	int	是	购买数量
            jsonObj.put("number", 1);
            //from	int	是	是否是续费 0不是，1是
            jsonObj.put("from", 0);
            //int	是	2人次
            jsonObj.put("srcType", 2);
            //mac	string	是	用户mac
            jsonObj.put("mac", NetworkUtils.getWifiMacAddr(BasicConfig.getInstance().getAppContext()));
            //imei	string	是	用户imei
            jsonObj.put("imei", TelephonyUtils.getImei(BasicConfig.getInstance().getAppContext()));
            //source string	是	渠道号
            jsonObj.put("source", AppMetaDataUtil.getChannelID(BasicConfig.getInstance().getAppContext()));
            //version	string	是	用户版本号
            jsonObj.put("version", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
            //isIos	boolen	否	是否为ios客户端(正常为false ios客户端为true)
            jsonObj.put("isIos", false);
            // extInfo	object	否	業務签名方式获取 对象内部把 long sid;  long ssid;  long apid;
            Map<String, String> extendInfo = new HashMap<>();
            jsonObj.put("extInfo", extendInfo);

        } catch (Exception e) {
            MLog.error(this, e);
        }
        req.jsonStr = jsonObj.toString();
        MLog.debug(this, " requestLampBuy  req.jsonStr " + req.jsonStr);
        sendEntRequest(req);
    }

    /**
     * 获取arcmenu是否展开
     */
    @Override
    public boolean getArcMenuShowState() {
        return isShowArcMenu;
    }

    /**
     * 代表已展开
     * @param isShow
     */
    @Override
    public void setArcMenuShowState(boolean isShow) {
        // Only stores the flag. getArcMenuShowState returns it, and nothing else here acts on it.
        this.isShowArcMenu = isShow;
    }

    /**
     * 购买工头灯
     */
    private void parseLampBuy(String jsonStr) {
        // Mirrors parseLikeLampRenew, with all fields defaulting to an empty string. price fills
        // the argument slot that renewals use for renewPrice, and listeners are notified whatever
        // the code value.
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObj = parser.parse(jsonStr).getAsJsonObject();
            if (jsonObj != null) {

                //错误码
                String code = "";
                //价格
                String price = "";
                //到期时间
                String expireTime = "";
                String result = "";

                if (jsonObj.getAsJsonPrimitive("code") != null) {
                    code = jsonObj.getAsJsonPrimitive("code").getAsString();
                }
                //result int 是	操作类型 0建灯+点灯
                if (jsonObj.getAsJsonPrimitive("price") != null) {
                    price = jsonObj.getAsJsonPrimitive("price").getAsString();
                }
                if (jsonObj.getAsJsonPrimitive("expireTime") != null) {
                    expireTime = jsonObj.getAsJsonPrimitive("expireTime").getAsString();
                }
                if (jsonObj.getAsJsonPrimitive("result") != null) {
                    result = jsonObj.getAsJsonPrimitive("result").getAsString();
                }

                //注意 这个回调是购买和续费使用的同一个回调
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ILikeLampClient.class, "onLikeLampRenew", code, result, price, expireTime);
            }
        } catch (Exception e) {
            MLog.error(this, e);
        }
    }

    /**
     * One robot rule from the config. max is the distinct-user threshold, showNum is how many
     * addLampByMachine notifications one trigger schedules, and id is the key used in matchMap and
     * lampCountMap.
     */
    public static class MachineMatch {
        //间隔时间
        public int waitTime;
        /**
         * Holds the wrapped ".*word.*" pattern, not the raw word.
         */
        public String matchWord = "";
        //达到数量
        public int max;
        //总播放数量
        public int showNum;
        //机器匹配项id
        public String id = "";

        /**
         * Can end up null when imgId has no config entry, even though it starts as an empty
         * string.
         */
        public String picUrl = "";
    }

}
