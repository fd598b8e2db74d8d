/*
 * Holds shared noble and membership state plus helpers that turn it into display text, web page
 * addresses and status checks. Protocol responses are copied into NobleGrowthInfo, NobelCardHonour
 * and SaleNobelCommissionWarn objects, and callers keep them in the public static lists and in
 * currentNobleGrowthInfo. The status checks and the overdue text helpers all read
 * currentNobleGrowthInfo, so it must be filled before they give a meaningful answer.
 * appendUrlParams and its siblings map a WebEntry to one of the static base strings and append the
 * user and channel ids as query parameters. mergeComboHonour and addAllMySelf change the shared
 * lists in place.
 */
package com.garvato.core.noble;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.audience.SuperSeatInfo;
import com.garvato.core.user.IUserCore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * 贵族
 */

public class EntIdentity {
  /**
   * Value of actNobleType for an activity noble state that has ended; ACTIVITYNOBLE_ING is the
   * value while it is running.
   */
  public static final int ACTIVITYNOBLE_EXPRIED = 0;

  public static final int ACTIVITYNOBLE_ING = 1;

  /**
   * KING and COMMON share their values with NOBLE and with ACTIVITYNOBLE_ING/EXPRIED, so a bare
   * int means nothing without knowing which scale it came from.
   */
  public static final int KING = 1;

  public static final int COMMON = 0;

  /**
   * 一星真爱会员等级
   */
  public static final int GUARD = 2;
  /**
   * 2星真爱会员等级
   */
  public static final int SUPER_IDOL = 3;

  /**
   * ====================================================
   * 以下为贵族等级
   * ====================================================
   */
  /**
   * 贵族等级公爵
   */
  public static final int DUKE = 2;

  /**
   * 贵族等级侯爵
   */
  public static final int MARQUIS = 3;
  /**
   * 贵族等级伯爵
   */
  public static final int EARL = 4;
  /**
   * 贵族等级子爵
   */
  public static final int VICOMTE = 5;
  /**
   * 贵族等级男爵
   */
  public static final int BARON = 6;
  /**
   * 贵族等级勋爵
   */
  public static final int LORD = 7;

  /**
   * Same value as KING; the noble level scale runs from KING (1) through LORD (7), and
   * GUARD/SUPER_IDOL reuse 2 and 3 on a separate membership scale.
   */
  public static final int NOBLE = 1;

  /**
   * Shared, mutable static state with no owner in this class; whoever sets it is responsible for
   * clearing it.
   */
  public static String flashLightImageUri;

  public static NobleProtocol.PMobNobelActFlastLightRsp pMobNobelActFlastLightRsp;


  /**
   * These base addresses are public and not final, so they can be replaced at runtime; the append
   * helpers read them at call time and pick up any replacement.
   */
  public static String NOBLE_PROFILE = "http://m.portal.example/earn/mNoble/v4/myTabIndex.html";
  public static String NOBLE_OPEN = "http://m.portal.example/earn/mNoble/v4/noble_center_open.html";
  public static String NOBLE_RECHARGE = "http://m.portal.example/earn/mNoble/v4/renew_noble.html";
  public static String NOBLE_MORE_GROW = "http://m.portal.example/earn/mNoble/v4/info.html";
  public static String NOBLE_MORE_SET = "http://m.portal.example/earn/mNoble/v4/nobleSet.html";
  public static String NOBLE_CENTER = "http://m.portal.example/earn/mNoble/v4/noble_center_renew.html";
  public static String TRUELOVE_OPEN = "http://m.portal.example/earn/cherish/v1/mobile/cherish.html";
  public static String TRUELOVE_RECHARGE = "http://m.portal.example/earn/cherish/v1/mobile/cherish.html";
  public static String NOBLE_GROW_ACOUNT = "http://m.portal.example/earn/mNoble/v3/noble_account.html";
  public static String TRUELOVE_INTRODUCE = "http://m.portal.example/earn/cherish/v1/mobile/info.html";
  public static String NOBLE_MORE_GROW_HISTORY = "http://m.portal.example/earn/mNoble/v3/noble_grow.html";
  public static String LAMP_WEB = "http://co.portal.example/html/openAtmosphere/v2/index.html";
  public static String TURE_LOVE_NEW_ENTRY = "https://m.portal.example/earn/cherish/v4/mobile/zhenai.html";

  public static String STAR_TASK_WEB_URL = "http://m.portal.example/knight/knight_v2.html";
  public static String RECHARGE_TASK_WEB_RUL = "http://m.portal.example/knight/recharge/recharge.html";
  public static String OLBUSINESS_WEB_URL_PORTAIT = "http://eb.portal.example/ecommerce/onlineMall/mobile/onlineMall.html";
  public static String OLBUSINESS_WEB_URL_LANDSPACE = "http://eb.portal.example/ecommerce/onlineMall/mobile/onlineMall2.html";
  public static String TASK_FIRSTLOGIN_REWARD_URL = "http://web.portal.example/tasksystem/taskPopupFirstLogin.html";
  public static String TASK_LIST_WEB_URL = "http://web.portal.example/tasksystem/taskTab.html";
  public static String WEEK_TASK_WEB_URL = "http://web.portal.example/tasksystem/taskPopupLive.html";
  public static String TASK_SHOP_URL = "http://m.portal.example/knight/weektask/index.html";

  public static String TRUELOVE_PERSON_CENTER_URL = "http://m.portal.example/earn/cherish/v3/mobile/tequan.html";
  public static String TRUELOVE_PERSON_FANS_URL = "http://m.portal.example/earn/cherish/v4/mobile/memberList.html";

  public static String FIRST_RECHARGE_URL = "http://m.portal.example/act/firstRecharge/mobile/index.html";
  public static String WEEK_STAR_URL = "http://web.portal.example/weekStar/index.html";

  /**
   * Growth lists shared across the app; addAllMySelf moves entries from one such list into another
   * and empties the source.
   */
  public static LinkedList<NobleGrowthInfo> userNobleGrowth = new LinkedList<NobleGrowthInfo>();
  public static LinkedList<NobleGrowthInfo> userNoblefloatGrowth = new LinkedList<NobleGrowthInfo>();
  public static LinkedList<NobleGrowthInfo> myNobleGrowth = new LinkedList<NobleGrowthInfo>();
  public static LinkedList<NobleGrowthInfo> myNoblefloatGrowth = new LinkedList<NobleGrowthInfo>();
  /**
   * The logged-in user's own noble record; every no-argument status helper below reads it, and
   * reset() zeroes it in place rather than replacing the object.
   */
  public static NobleGrowthInfo currentNobleGrowthInfo = new NobleGrowthInfo();
  /**
   * honour for acount record
   */
  public static LinkedList<NobelCardHonour> myNobleHonour = new LinkedList<NobelCardHonour>();
  /**
   * for rich man avatar top show
   */
  public static Map<Long, Boolean> richTopRedList = new HashMap<Long, Boolean>();
  /**
   * for avatar top show
   */
  public static ArrayList<SuperSeatInfo> superSeatInfos = new ArrayList<SuperSeatInfo>();

  /**
   * noble enter channel notify
   */
  public static LinkedList<NobleVipEnterChannelInfo> nobleVipEnterChannelList = new LinkedList<NobleVipEnterChannelInfo>();

  /**
   * Keys for appendUrlParams and the three narrower append helpers; each helper only recognises
   * some of these values.
   */
  public enum WebEntry {
      profile,
      channelNobleOpen,
      channelNobleRecharge,
      channelTrueLoveOpen,
      channelTrueLoveRecharge,
      moreItemNobleSet,
      moreItemNobleGrowup,
      noble_grow_acount,
      open_noble,
      truelove_introduce,
      moreItemNolbeGrowupHistory,
      noble_center,
      lamp_web,
      ture_love_new_web,
      star_task_web,
      recharge_task_web,
      task_list_web,
      true_love_person_center_web,
      true_love_person_fans_web,
      week_task_reward_web,
      task_shop_web,
      first_recharge,
      online_business_portait,
      online_business_landspace}


  /**
   * 贵族的职位名称
   */
  public static String getNobleName(int level) {
      // Level 0 (COMMON) and any value outside 1..7 both fall through to the default name.
      String levelName = "";
      switch (level) {
          case KING:
              levelName = "国王";
              break;
          case DUKE:
              levelName = "公爵";
              break;
          case MARQUIS:
              levelName = "侯爵";
              break;
          case EARL:
              levelName = "伯爵";
              break;
          case VICOMTE:
              levelName = "子爵";
              break;
          case BARON:
              levelName = "男爵";
              break;
          case LORD:
              levelName = "勋爵";
              break;
          default:
              levelName = "普通用户";
              break;
      }
      return levelName;
  }
  /**
   * One-character abbreviation of the current user's level; with no default branch, level 0 or an
   * unknown value returns the empty string.
   */
  public static String getCurrentUserNobleSimpleLevelName() {
      String nobleName ="";
      final EntIdentity.NobleGrowthInfo nobleGrowthInfo = EntIdentity.currentNobleGrowthInfo;
      switch (nobleGrowthInfo.nobelLevel){
          case EntIdentity.LORD:
              nobleName = "勋";
              break;
          case EntIdentity.BARON:
              nobleName = "男";
              break;
          case EntIdentity.VICOMTE:
              nobleName = "子";
              break;
          case EntIdentity.EARL:
              nobleName = "伯";
              break;
          case EntIdentity.MARQUIS:
              nobleName = "侯";
              break;
          case EntIdentity.DUKE:
              nobleName = "公";
              break;
          case EntIdentity.KING:
              nobleName = "王";
              break;
      }
      return nobleName;
  }
  /**
   * 贵族开通的钻石数量根据等级
   */
  public static String getNobleDiamondByLevel(int level) {
      // Display strings of the diamond cost per level; an unknown or zero level returns the empty
      // string.
      String diamonNum = "";
      switch (level) {
          case KING:
              diamonNum = "3500万";
              break;
          case DUKE:
              diamonNum = "350万";
              break;
          case MARQUIS:
              diamonNum = "175万";
              break;
          case EARL:
              diamonNum = "70万";
              break;
          case VICOMTE:
              diamonNum = "14万";
              break;
          case BARON:
              diamonNum = "11万";
              break;
          case LORD:
              diamonNum = "2.2万";
              break;
      }
      return diamonNum;
  }

  /**
   * Looks up the base for the entry, then appends piUid, topSid, subSid and userUid in that order,
   * followed by fromPage. Example: entry profile with ids 1, 2, 3, 4 while in a channel gives the
   * profile base followed by ?piUid=1&topSid=2&subSid=3&userUid=4&fromPage=1. Entries with no
   * branch keep the empty base, so the result starts at the question mark.
   */
  public static String appendUrlParams(WebEntry entry, long piUid, long topSid, long subSid,
      long uid) {
      String url = "";
      switch (entry) {
          case profile:
              url = NOBLE_PROFILE;
              break;
          case channelNobleOpen:
              url = NOBLE_OPEN;
              break;
          case channelNobleRecharge:
              url = NOBLE_RECHARGE;
              break;
          case channelTrueLoveOpen:
              url = TRUELOVE_OPEN;
              break;
          case channelTrueLoveRecharge:
              url = TRUELOVE_RECHARGE;
              break;
          case moreItemNobleSet:
              url = NOBLE_MORE_SET;
              break;
          case moreItemNobleGrowup:
              url = NOBLE_MORE_GROW;
              break;
          case noble_grow_acount:
              url = NOBLE_GROW_ACOUNT;
              break;
          case open_noble:
              url = NOBLE_OPEN;
              break;
          case truelove_introduce:
              url = TRUELOVE_INTRODUCE;
              break;
          case moreItemNolbeGrowupHistory:
              url = NOBLE_MORE_GROW_HISTORY;
              break;
          case noble_center:
              url = NOBLE_CENTER;
              break;
          case lamp_web:
              url = LAMP_WEB;
              break;
          // ture_love_new_web is built by appendTreasureUrlParams, which adds inChannel=true in
          // place of fromPage.
          case ture_love_new_web:

              break;
          case star_task_web:
              url = STAR_TASK_WEB_URL;
              break;
          case recharge_task_web:
              url = RECHARGE_TASK_WEB_RUL;
              break;
          case task_list_web:
              url = TASK_LIST_WEB_URL;
              break;
          case true_love_person_center_web:
              url = TRUELOVE_PERSON_CENTER_URL;
              break;
          case week_task_reward_web:
              url = WEEK_TASK_WEB_URL;
              break;
          case task_shop_web:
              url = TASK_SHOP_URL;
              break;
          case online_business_portait:
              url = OLBUSINESS_WEB_URL_PORTAIT;
              break;
          case online_business_landspace:
              url = OLBUSINESS_WEB_URL_LANDSPACE;
              break;
      }
      StringBuffer sb = new StringBuffer(url);
      sb.append("?");
      sb.append("piUid=" + piUid);
      sb.append("&topSid=" + topSid);
      sb.append("&subSid=" + subSid);
      sb.append("&userUid=" + uid);
      // fromPage is 1 when the channel link reports In_Channel and 2 in every other state, so the
      // page can tell where it was opened from.
      if(ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
          sb.append("&fromPage=1");
      }else{
          sb.append("&fromPage=2");
      }

      // Only the true love introduction page gets these extra tab-selection parameters, appended
      // after fromPage.
      if (entry == WebEntry.truelove_introduce) {
          sb.append("&idx=2&allShow=0&subIdx=1");
      }
      MLog.debug("EntIdentity", "noble web url=" + sb.toString());
      return sb.toString();
  }
  /**
   * Recognises only ture_love_new_web; any other entry leaves the base empty. Unlike
   * appendUrlParams it never checks channel state and always sends inChannel=true, with userUid
   * placed after it.
   */
  public static String appendTreasureUrlParams(WebEntry entry, long piUid, long topSid, long subSid,long uid){
      String url = "";
      switch (entry) {
          case ture_love_new_web:
            url = TURE_LOVE_NEW_ENTRY;
              break;
      }
      StringBuffer sb = new StringBuffer(url);
      sb.append("?");
      sb.append("piUid=" + piUid);
      sb.append("&topSid=" + topSid);
      sb.append("&subSid=" + subSid);
      sb.append("&inChannel=true");
      sb.append("&userUid=" + uid);
      MLog.debug("EntIdentity", "truelove new web url="+sb.toString());
      return sb.toString();
  }

  /**
   * Recognises only true_love_person_fans_web. Sends isAnchor, piUid, userUid and medal, and no
   * channel ids or fromPage; isAnchor and medalName are appended exactly as given.
   */
  public static String appendTureLoveFansUrlParams(WebEntry entry, long piUid, long topSid, long subSid,long uid,String isAnchor,String medalName){
      String url = "";
      switch (entry) {
          case true_love_person_fans_web:
              url = TRUELOVE_PERSON_FANS_URL;
              break;
      }
      StringBuffer sb = new StringBuffer(url);
      sb.append("?");
      sb.append("isAnchor="+isAnchor);
      sb.append("&piUid="+piUid);
      sb.append("&userUid="+uid);
      sb.append("&medal="+medalName);
      MLog.debug("EntIdentity", "[appendTureLoveFansUrlParams],url="+sb.toString());
      return sb.toString();
  }

  /**
   * Recognises only first_recharge and appends a single resignDay parameter as given.
   */
  public static String appendFirstReChargeUrlParams(WebEntry entry,String resignDay){
      String url = "";
      switch (entry) {
          case first_recharge:
              url = FIRST_RECHARGE_URL;
              break;
      }
      StringBuffer stringBuffer = new StringBuffer(url);
      stringBuffer.append("?");
      stringBuffer.append("resignDay="+resignDay);
      return stringBuffer.toString();
  }
  /**
   * Returns the week star base unchanged, with no query parameters.
   */
  public static String appendWeekStarParams(){
      StringBuffer stringBuffer = new StringBuffer(WEEK_STAR_URL);
      return stringBuffer.toString();
  }


  /**
   * Sorts growth records by honourLevel ascending: for honour levels 3 and 5 compare returns -2,
   * so the level-3 record comes first.
   */
  public static class NobleGrowthInfoCamparater implements Comparator<NobleGrowthInfo> {

      @Override
      public int compare(NobleGrowthInfo lhs, NobleGrowthInfo rhs) {
          return (int) (lhs.honourLevel - rhs.honourLevel);
      }

  }

  /**
   * Inserts all of sub into all directly after the entry whose uid matches the logged-in user,
   * then empties sub. Example: all holds uids 7, 9, 11 and the user is 9, so sub is inserted at
   * index 2, between 9 and 11. If no entry matches, index stays 0 and sub goes to the front. A
   * null list on either side leaves both untouched.
   */
  public static void addAllMySelf(LinkedList<NobleGrowthInfo> all, LinkedList<NobleGrowthInfo> sub) {

      if (all == null || sub == null) {
          return;
      }

      int index = 0;

      for (int i = 0; i < all.size(); i++) {
          // The loop stops at the first match, so with duplicate uids the insert follows the
          // earliest one.
          if (all.get(i).uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
              index = i + 1;
              break;
          }
      }
      all.addAll(index, sub);

      // Clearing sub after the copy means the same entries cannot be merged twice by a later call.
      sub.clear();
      return;
  }

  /**
   * 用于贵族是否过期的判断标准
   */
  public static class NobleGrowthInfo {
      public long uid;
      public int nobelLevel;
      public long honourLevel;
      public long curHonour;
      public long goalHonour;
      public long nobleEndTime;
      public long imageId;

      public long vipType;
      public long nobleUnvalidTime;
      public long hasHonourCap;
      public long levelUpgradeType;
      public String nick;
      public String sex;
      public String upgradeTime;
      public String cardImgUri;
      public String upgradeGifUri;
      public String upgradePngUri;
      public String upgradeHalUri;
      public String headUrl;
      public long voucherNum;
      public int showGif;
      public long topcid;
      public long subcid;
      public long shortCid;
      public long showGifCD;
      public long showFengdingTime;
      public boolean isFengDingUp;
      public String chatFaceUrl;
      public String jifen;
      public boolean hasSeat;
      public String portriat_url;

      public int actNobleType;
      public int actNobleWarnExp;
      public boolean isRedDiamondDue = false;//renewTipType为4
      public int renewTipType;
      public int ticketPercent;
      public int toUnvalidTime;
      public long curLevelHonour;//当前等级的爵位
      public boolean isNobleFirst = false;//是否首次开通贵族

      public NobleGrowthInfo() {
      }

      /**
       * Numeric response fields are unboxed directly; every extend key is read only when the map
       * and the key are both present.
       */
      public NobleGrowthInfo(NobleProtocol.PMobNobelGrowupCardRsp rsp) {
          uid = rsp.uid.longValue();
          nobelLevel = rsp.nobelLevel.intValue();
          honourLevel = rsp.honourLevel.longValue();
          curHonour = rsp.curHonour.longValue();
          goalHonour = rsp.goalHonour.longValue();
          nobleEndTime = rsp.nobleEndTime.longValue();
          imageId = rsp.imageId.longValue();
          vipType = rsp.vipType.longValue();
          nobleUnvalidTime = rsp.nobleUnvalidTime.longValue();
          hasHonourCap = rsp.hasHonourCap.longValue();
          levelUpgradeType = rsp.levelUpgradeType.longValue();
          if (rsp.extend != null && rsp.extend.get("nick") != null) {
              nick = rsp.extend.get("nick");
          }

          // For the logged-in user, the cached login nickname overrides the nick from the extend
          // map, but only when that cache is available; otherwise the map value, or null, stays.
          if (uid == ICoreManager.getCore(IAuthCore.class).getUserId()) {
              if (ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null) {
                  nick = ICoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().nickName;

              }
          }

          if (rsp.extend != null && rsp.extend.get("sex") != null) {
              sex = rsp.extend.get("sex");
          }

          if (rsp.extend != null && rsp.extend.get("upgradeTime") != null) {
              upgradeTime = rsp.extend.get("upgradeTime");
          }
         
          if (rsp.extend != null && rsp.extend.get("cardImgUri") != null) {
              cardImgUri = rsp.extend.get("cardImgUri");
          }

          if (rsp.extend != null && rsp.extend.get("upgradeGifUri") != null) {
              upgradeGifUri = rsp.extend.get("upgradeGifUri");
          }

          if (rsp.extend != null && rsp.extend.get("upgradePngUri") != null) {
              upgradePngUri = rsp.extend.get("upgradePngUri");
          }

          if (rsp.extend != null && rsp.extend.get("upgradeHalfUri") != null) {
              upgradeHalUri = rsp.extend.get("upgradeHalfUri");
          }

          if (rsp.extend != null && rsp.extend.get("headUrl") != null) {
              headUrl = rsp.extend.get("headUrl");
          }

          if (rsp.extend != null && rsp.extend.get("voucherNum") != null) {
              voucherNum = StringUtils.safeParseLong(rsp.extend.get("voucherNum"));
          }
          if (rsp.extend != null && rsp.extend.get("showGif") != null) {
              showGif = StringUtils.safeParseInt(rsp.extend.get("showGif"));
          }
          if (rsp.extend != null && rsp.extend.get("topcid") != null) {
              topcid = StringUtils.safeParseLong(rsp.extend.get("topcid"));
          }
          if (rsp.extend != null && rsp.extend.get("subcid") != null) {
              subcid = StringUtils.safeParseLong(rsp.extend.get("subcid"));
          }
          if (rsp.extend != null && rsp.extend.get("shortCid") != null) {
              shortCid = StringUtils.safeParseLong(rsp.extend.get("shortCid"));
          }
          if (rsp.extend != null && rsp.extend.get("showGifCD") != null) {
              showGifCD = StringUtils.safeParseLong(rsp.extend.get("showGifCD"));
          }

          if (rsp.extend != null && rsp.extend.get("showFengdingTime") != null) {
              showFengdingTime = StringUtils.safeParseLong(rsp.extend.get("showFengdingTime"));
          }

          if (rsp.extend != null && rsp.extend.get("isFengDingUp") != null) {
              // Boolean flags in the extend map are true only for the exact string "1"; "0",
              // "true" or any other value reads as false.
              isFengDingUp = "1".equals(rsp.extend.get("isFengDingUp"));
          }

          if (rsp.extend != null && rsp.extend.get("chatFaceUrl") != null) {
              chatFaceUrl = rsp.extend.get("chatFaceUrl");
          }

          if (rsp.extend != null && rsp.extend.get("jifen") != null) {
              jifen = rsp.extend.get("jifen");
          }

          if (rsp.extend != null && rsp.extend.get("hasSeat") != null) {
              hasSeat = "1".equals(rsp.extend.get("hasSeat")) ;
          }

          if (rsp.extend != null && rsp.extend.get("portriat_url") != null) {
              portriat_url = rsp.extend.get("portriat_url");
          }

          if (rsp.extend != null && rsp.extend.get("actNobleType") != null) {
              actNobleType = StringUtils.safeParseInt(rsp.extend.get("actNobleType"));
          }

          if (rsp.extend != null && rsp.extend.get("actNobleWarnExp") != null) {
              actNobleWarnExp = StringUtils.safeParseInt(rsp.extend.get("actNobleWarnExp"));
          }
          if (rsp.extend != null && rsp.extend.get("renewTipType") != null) {
              // renewTipType is read twice: once to set isRedDiamondDue when it equals 4, and once
              // for the raw value. Both must change together if the key is renamed.
              isRedDiamondDue = StringUtils.safeParseInt(rsp.extend.get("renewTipType")) == 4 ;
          }
          if (rsp.extend != null && rsp.extend.get("renewTipType") != null) {
              renewTipType = StringUtils.safeParseInt(rsp.extend.get("renewTipType")) ;
          }
          if (rsp.extend != null && rsp.extend.get("ticketPercent") != null) {
              ticketPercent = StringUtils.safeParseInt(rsp.extend.get("ticketPercent")) ;
          }
          if (rsp.extend != null && rsp.extend.get("toUnvalidTime") != null) {
              toUnvalidTime = StringUtils.safeParseInt(rsp.extend.get("toUnvalidTime"));
          }
          if (rsp.extend != null && rsp.extend.get("curLevelHonour") != null) {
              curLevelHonour = StringUtils.safeParseLong(rsp.extend.get("curLevelHonour"));
          }
          if (rsp.extend != null && rsp.extend.get("isNobleFirst") != null) {
              isNobleFirst = "1".equals(rsp.extend.get("isNobleFirst"));
          }
      }

      /**
       * Clears the record in place so objects that hold the same instance, such as
       * currentNobleGrowthInfo, see the cleared values; strings become empty rather than null.
       */
      public void reset() {
          uid = 0;
          nobelLevel = 0;
          honourLevel = 0;
          curHonour = 0;
          goalHonour = 0;
          nobleEndTime = 0;
          imageId = 0;
          vipType = 0;
          nobleUnvalidTime = 0;
          hasHonourCap = 0;
          levelUpgradeType = 0;
          nick = "";
          sex = "";
          upgradeTime = "";
          cardImgUri = "";
          upgradeGifUri = "";
          upgradePngUri = "";
          upgradeHalUri = "";
          headUrl = "";
          topcid = 0;
          subcid = 0;
          voucherNum = 0;
          showGif = 0;
          isFengDingUp = false;
          showGifCD = 0;
          chatFaceUrl = "";
          jifen = "";
          hasSeat = false;
          portriat_url = "";
          isRedDiamondDue = false;
          renewTipType = 0;
          ticketPercent =0;
          curLevelHonour = 0;
          isNobleFirst = false;

      }

      @Override
      public String toString() {
          return "NobleGrowthInfo{" +
                  "uid=" + uid +
                  ", nobelLevel=" + nobelLevel +
                  ", honourLevel=" + honourLevel +
                  ", curHonour=" + curHonour +
                  ", goalHonour=" + goalHonour +
                  ", nobleEndTime=" + nobleEndTime +
                  ", imageId=" + imageId +
                  ", vipType=" + vipType +
                  ", nobleUnvalidTime=" + nobleUnvalidTime +
                  ", hasHonourCap=" + hasHonourCap +
                  ", levelUpgradeType=" + levelUpgradeType +
                  ", nick='" + nick + '\'' +
                  ", sex='" + sex + '\'' +
                  ", upgradeTime='" + upgradeTime + '\'' +
                  ", cardImgUri='" + cardImgUri + '\'' +
                  ", upgradeGifUri='" + upgradeGifUri + '\'' +
                  ", upgradePngUri='" + upgradePngUri + '\'' +
                  ", upgradeHalUri='" + upgradeHalUri + '\'' +
                  ", headUrl='" + headUrl + '\'' +
                  ", voucherNum=" + voucherNum +
                  ", showGif=" + showGif +
                  ", topcid=" + topcid +
                  ", subcid=" + subcid +
                  ", showGifCD=" + showGifCD +
                  ", isFengDingUp=" + isFengDingUp +
                  ", chatFaceUrl=" + chatFaceUrl +
                  ", jifen=" + jifen +
                  ", hasSeat=" + hasSeat +
                  ", portriat_url=" + portriat_url +
                  ", isRedDiamondDue=" + isRedDiamondDue +
                  '}';
      }
  }

  public static class BuyNobleBcInfo{
      public int type;
      public long uid;
      public int level;
      public String nick;

      @Override
      public String toString() {
          return "BuyNobleBcInfo{" +
                  "uid=" + uid +
                  ", level=" + level +
                  ", nick='" + nick + '\'' +
                  '}';
      }
  }

  /**
   * Overdue means a noble level is still recorded, the unvalid time is positive and the end time
   * has reached zero or below. Example: level 4, unvalid 90000, end 0 is overdue; end 10 is not. A
   * null current record returns false.
   */
  public static boolean isNobleOverDue() {

      if ((currentNobleGrowthInfo != null) && currentNobleGrowthInfo.nobelLevel > 0
          && currentNobleGrowthInfo.nobleUnvalidTime > 0
          && currentNobleGrowthInfo.nobleEndTime <= 0) {
          return true;
      }
      return false;
  }

  /**
   * Same rule as the no-argument version, applied to explicit values instead of
   * currentNobleGrowthInfo.
   */
  public static boolean isNobleOverDue(int nobleLevel, long nobleUnvalidTime, long nobleEndTime) {
      if ((nobleLevel > 0)
          && nobleUnvalidTime > 0
          && nobleEndTime <= 0) {
          return true;
      }
      return false;
  }


  /**
   * Reads nobleUnvalidTime as seconds, since dividing by 86400 turns it into days. Above 30 days
   * (2592000) or at one day or less it returns the plain overdue text; between them it adds a day
   * count rounded up. Example: 90000 / 86400 = 1.04, which rounds up to 2 days.
   */
  public static String getOverDueDateString() {

      // No null check here, unlike isNobleOverDue, so currentNobleGrowthInfo must be set before
      // this is called.
      long nobleUnvalidTime = currentNobleGrowthInfo.nobleUnvalidTime;
      String overDueStr = "已过期";

      if (nobleUnvalidTime > 30 * 24 * 60 * 60) {
          overDueStr = "已过期";
      } else if (nobleUnvalidTime > (24 * 3600)) { // 获取天数
          double dateOverDue = (nobleUnvalidTime * 1.0) / (24 * 3600);
          int dateOverDueInt = (int) Math.ceil(dateOverDue);
          overDueStr = "已过期" + dateOverDueInt + "天";
      }

      return overDueStr;
  }
  /**
   * Same rounding as getOverDueDateString but with no 30-day cap; returns 0 for one day or less.
   * Example: 200000 seconds gives 2.31, so 3.
   */
  public static int getOverDueDay(){
      long nobleUnvalidTime = currentNobleGrowthInfo.nobleUnvalidTime;
      int dateOverDueInt = 0;
      if (nobleUnvalidTime > (24 * 3600)) { // 获取天数
          double dateOverDue = (nobleUnvalidTime * 1.0) / (24 * 3600);
           dateOverDueInt = (int) Math.ceil(dateOverDue);
      }
      return dateOverDueInt;
  }

  /**
   * be used for check noble is open
   */
  public static boolean isNobleOpen() {

      // Returns true only when the record is overdue, no vouchers remain and the unvalid time
      // exceeds 30 days (2592000 seconds); a record that is not overdue always returns false.
      boolean isNobleOpen = false;

      boolean isNobleOverDue = isNobleOverDue();

      if (isNobleOverDue) {
          long nobleUnvalidTime = currentNobleGrowthInfo.nobleUnvalidTime;
          long voucherNum = currentNobleGrowthInfo.voucherNum;

          if (voucherNum <= 0 && nobleUnvalidTime > 30 * 24 * 60 * 60) {
              isNobleOpen = true;
          }

      }

      return isNobleOpen;
  }

  /**
   * A user is an effective noble when a level above zero is recorded and isNobleOpen does not
   * hold. So an overdue noble still counts while it is within 30 days or still has vouchers.
   */
  public static boolean isEffectiveNoble(){

      if (currentNobleGrowthInfo == null || currentNobleGrowthInfo.nobelLevel <= 0){
          return false;
      }

      return!isNobleOpen();

  }

  /**
   * Defaults (type -1, honour 0) mark a record that holds no data; mergeComboHonour relies on type
   * starting at -1 to tell whether any type-0 entry was found.
   */
  public static class NobelCardHonour {
      public int type = -1;
      public long myuid = 0;
      public long honour = 0;
      public boolean hasHonourCap = false;
      public long showTime;
      public String source;
      public String presentid;

      public NobelCardHonour() {
      }

      /**
       * A null response leaves every field at its default; hasHonourCap is true only for the
       * string "1".
       */
      public NobelCardHonour(NobleProtocol.PMobNobelCardHonour pMobNobelCardHonour) {
          if (pMobNobelCardHonour != null) {
              type = pMobNobelCardHonour.type.intValue();
              myuid = pMobNobelCardHonour.myuid.longValue();
              honour = pMobNobelCardHonour.honour.longValue();
              if (pMobNobelCardHonour.extend.get("hasHonourCap") != null) {
                  hasHonourCap = "1".equals(pMobNobelCardHonour.extend.get("hasHonourCap"));
              }
              if (pMobNobelCardHonour.extend.get("showTime") != null) {
                  showTime = StringUtils.safeParseLong(pMobNobelCardHonour.extend.get("showTime"));
              }
              if (pMobNobelCardHonour.extend.get("source") != null) {
                  source = pMobNobelCardHonour.extend.get("source");
              }
              if (pMobNobelCardHonour.extend.get("presentid") != null) {
                  presentid = pMobNobelCardHonour.extend.get("presentid");
              }
          }


      }

      @Override public String toString() {
          return "NobelCardHonour{"
              + "type="
              + type
              + ", myuid="
              + myuid
              + ", honour="
              + honour
              + ", hasHonourCap="
              + hasHonourCap
              + ", showTime="
              + showTime
              + ", source='"
              + source
              + '\''
              + ", presentid='"
              + presentid
              + '\''
              + '}';
      }
  }

  /**
   * Plain holder for a noble entering a channel, queued in nobleVipEnterChannelList.
   */
  public static class NobleVipEnterChannelInfo {
      public long uid;
      public int grade;
      public String nick;
      public String jifen;
      public int showInChn;
      public long showTime;

      @Override
      public String toString() {
          return "NobleVipEnterChannelInfo{" +
                  "uid=" + uid +
                  ", grade=" + grade +
                  ", nick='" + nick + '\'' +
                  ", jifen='" + jifen + '\'' +
                  ", showInChn=" + showInChn +
                  ", showTime=" + showTime +
                  '}';
      }
  }
  /**
   * Scales the value by 0.1, then picks a format by size: above 1e7 it shows two decimals and a
   * ten-million suffix, above 1e4 three decimals and a ten-thousand suffix, below 1 three
   * decimals, otherwise a truncated integer. Example: 250000 becomes 25000.0, which prints as
   * 2.500 with the ten-thousand suffix; 5 becomes 0.5 and prints 0.500. String.format uses the
   * default locale here, so the decimal separator follows the device setting.
   */
  public static String getMathValue(long value){
      String result = "";
      double d = 0.1*value;
      MLog.debug("EntIdentity","[getMathValue] value="+d);
      if (d > 1e7){
          d = d / 1e7;
          result = String.format("%.2f" , d) + "千万";
      } else if (d > 1e4) {
          d = d / 1e4;
          result = String.format("%.3f" , d) + "万";
      } else if (d < 1) {
          result = String.format("%.3f" , d);
      } else {
          result = String.format("%d" , (int)d);
      }
      return result;
  }
  /**
   * Folds every type-0 honour in myNobleHonour into one entry and pushes it to the head of the
   * list; other types keep their order. Example: type-0 honours of 10, 20 and 5 become a single
   * entry with honour 35. Every field except honour is taken from the last type-0 entry the
   * iterator visits.
   */
  public static void mergeComboHonour(){

      if(myNobleHonour.size() != 0){
          MLog.debug("merge","merge front size="+myNobleHonour.size());
          NobelCardHonour comboHonour = new NobelCardHonour();
          // Removing through the iterator rather than the list avoids a
          // ConcurrentModificationException while walking the same list.
          for(Iterator<NobelCardHonour> it = myNobleHonour.iterator();it.hasNext();){

              NobelCardHonour objOld = it.next();
              if(objOld.type == 0){
                  comboHonour.type = objOld.type;
                  comboHonour.myuid = objOld.myuid;
                  comboHonour.honour += objOld.honour;
                  comboHonour.source = objOld.source;
                  comboHonour.hasHonourCap = objOld.hasHonourCap;
                  comboHonour.showTime = objOld.showTime;
                  comboHonour.presentid = objOld.presentid;
                  it.remove();
              }
          }
          // comboHonour.type is still -1 when no type-0 entry was found, so nothing is pushed in
          // that case.
          if(comboHonour.type == 0){
              myNobleHonour.push(comboHonour);
          }
          MLog.debug("merge","merge last size="+myNobleHonour.size());
      }

  }
  /**
   * Declares no members of its own, so it carries exactly what EntUserNobleInfo defines.
   */
  public static class UserNobleInfo extends EntUserNobleInfo {
      }

  /**
   * Commission notice from a noble purchase, holding buyer, anchor, noble type and amount.
   */
  public static class SaleNobelCommissionWarn {
      public long buyUid;
      public long anchorUid;
      public int uNobleType;
      public long uCommissions;
      public String nick;
      public String time;

      public SaleNobelCommissionWarn() {
      }

      /**
       * A null pack leaves every field at its default, including a null time. The buyer's nickname
       * comes from the buyNick key of sExpand when present.
       */
      public SaleNobelCommissionWarn(NobleProtocol.PMobileSaleNobelCommissionWarn pack) {
          if (pack != null) {
              this.buyUid = pack.buyUid.longValue();
              this.anchorUid = pack.anchorUid.longValue();
              this.uNobleType = pack.uNobleType.intValue();
              this.uCommissions = pack.uCommissions.longValue();
              if (pack.sExpand != null) {
                  if (pack.sExpand.get("buyNick") != null) {
                      this.nick = pack.sExpand.get("buyNick");
                  }
              }
              // The time is taken from the local clock when this object is built, not from the
              // pack, so it records when the notice arrived.
              this.time = TimeUtils.getTimeStringFromMillis(System.currentTimeMillis());
          }
      }

      @Override
      public String toString() {
          return "{"
                  + "buyUid="
                  + buyUid
                  + ", anchorUid="
                  + anchorUid
                  + ", uNobleType="
                  + uNobleType
                  + ", uCommissions="
                  + uCommissions
                  + ", nick='"
                  + nick
                  + '\''
                  + ", time='"
                  + time
                  + '\''
                  + '}';
      }


  }

}
