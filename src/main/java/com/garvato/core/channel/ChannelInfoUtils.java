/*
 * Turns arrays of channel key-value records into ChannelInfo objects and a two-level channel tree.
 * editTopChInfo appends entries whose parent is "0" or the current top channel to a list the
 * caller owns. editSubChInfo must run after it, because it hangs each remaining entry under the
 * top-level entry whose subSid equals its parentSid. eachSortChInfo then orders both levels by
 * order, highest first, editThisChInfo looks the current channel up in that tree, and
 * parseChannelInfo fills the current ChannelInfo in place. The tree methods all lock the class, so
 * building, sorting and lookup do not interleave.
 */
package com.garvato.core.channel;

import android.text.TextUtils;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.bratevik.outlet.SessEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static helpers only, with no state of their own; all shared state lives in the ChannelInfo and
 * list arguments the caller passes in.
 */
public class ChannelInfoUtils {
    /**
     * Template ids are kept as decimal strings and compared with String.equals against the
     * templateid field of each record; the literals "16777217" and "67108867" used in the methods
     * below equal TEMPLATE_ENTERTAINMENT and TEMPLATE_GAME_LIVE.
     */
    public static final String TEMPLATE_CONCERT = "33554490";
    public static final String TEMPLATE_EDUCATION = "33554434";
    public static final String TEMPLATE_ENTERTAINMENT = "16777217";
    public static final String TEMPLATE_ENT_1931 = "33554452";
    public static final String TEMPLATE_FINANCE = "268435457";
    public static final String TEMPLATE_FRIEND = "268435460";
    public static final String TEMPLATE_GAME_LIVE = "67108867";
    public static final String TEMPLATE_JU_BA = "33554494";
    public static final String TEMPLATE_NEW_1931 = "33554493";
    public static final String TEMPLATE_RUI_XUE = "33554487";
    public static final String TEMPLATE_WO_DI = "268435465";

    /**
     * Builds one ChannelInfo for each top-level record and appends it to cjChannelInfoList, so the
     * list must be cleared by the caller if it should not keep entries from an earlier call. The
     * root record also updates the top name and logo of currentChannelInfo.
     */
    public static synchronized void editTopChInfo(SessEvent.ChInfoKeyVal[] channelInfoKeyVal, ChannelInfo currentChannelInfo, List<ChannelInfo> cjChannelInfoList) {
        // Takes the same class monitor that the static synchronized modifier already holds, so it
        // re-enters without blocking.
        synchronized (ChannelInfoUtils.class) {
            int length = channelInfoKeyVal.length;
            int index = 0;
            while (index < length) {
                SessEvent.ChInfoKeyVal chInfoKeyVal = channelInfoKeyVal[index];
                // Each field is fetched by numeric key and turned into a String; the checks below
                // treat an empty string as "not sent" and keep the default of the new object
                // instead.
                String sid = new String(chInfoKeyVal.getStrVal(257));
                String strName = new String(chInfoKeyVal.getStrVal(256));
                String logo = new String(chInfoKeyVal.getStrVal(292));
                String style = new String(chInfoKeyVal.getStrVal(275));
                String haspasswd = new String(chInfoKeyVal.getStrVal(274));
                String pid = new String(chInfoKeyVal.getStrVal(262));
                String templateid = new String(chInfoKeyVal.getStrVal(8196));
                String order = new String(chInfoKeyVal.getStrVal(290));
                // The blank ChannelInfo that replaces a null argument lives only in this call, so
                // root name and logo updates never reach the caller, and topSid is compared
                // against that object's default value.
                if (currentChannelInfo == null) {
                    MLog.error("ChannelInfoUtils", "editTopChInfo currentChannelInfo  is null");
                    currentChannelInfo = new ChannelInfo();
                }
                // Keeps only records with a sid whose parent is "0" or the current topSid; with
                // topSid 1000, pid "0" and pid "1000" are taken here, while pid "2000" is left for
                // editSubChInfo.
                if (!sid.equals("") && (pid.equals("0") || pid.equals(String.valueOf(currentChannelInfo.topSid)))) {
                    ChannelInfo channelInfo = new ChannelInfo();
                    channelInfo.topASid = currentChannelInfo.topASid;
                    channelInfo.topSid = currentChannelInfo.topSid;
                    channelInfo.channelName = TextUtils.isEmpty(strName) ? channelInfo.channelTopName : strName;
                    // Long.parseLong and Integer.parseInt throw NumberFormatException on
                    // non-numeric text; the exception leaves the method, and entries appended
                    // before it stay in the list.
                    channelInfo.subSid = TextUtils.isEmpty(sid) ? channelInfo.subSid : Long.parseLong(sid);
                    // A record without a pid is treated as a direct child of the top channel.
                    channelInfo.parentSid = TextUtils.isEmpty(pid) ? channelInfo.topSid : Long.parseLong(pid);
                    channelInfo.order = TextUtils.isEmpty(order) ? channelInfo.order : Integer.parseInt(order);
                    channelInfo.templateid = TextUtils.isEmpty(templateid) ? channelInfo.templateid : templateid;
                    // Classifies by template: the four listed ids give Ent_Type, with
                    // TEMPLATE_NEW_1931 also setting is1931Type; TEMPLATE_ENT_1931 gives
                    // Ent_1931_Type, "67108867" gives Game_Type, and any other id gives Base_Type.
                    // An empty id leaves channelType at its default.
                    if (!TextUtils.isEmpty(templateid)) {
                        if (!templateid.equals("16777217") && !templateid.equals(TEMPLATE_CONCERT) && !templateid.equals(TEMPLATE_NEW_1931) && !templateid.equals(TEMPLATE_JU_BA)) {
                            if (templateid.equals(TEMPLATE_ENT_1931)) {
                                channelInfo.channelType = ChannelInfo.ChannelType.Ent_1931_Type;
                            } else if (templateid.equals("67108867")) {
                                channelInfo.channelType = ChannelInfo.ChannelType.Game_Type;
                            } else {
                                channelInfo.channelType = ChannelInfo.ChannelType.Base_Type;
                            }
                        } else {
                            channelInfo.channelType = ChannelInfo.ChannelType.Ent_Type;
                            if (templateid.equals(TEMPLATE_NEW_1931)) {
                                channelInfo.is1931Type = true;
                            }
                        }
                    }
                    // Every value except "0", the empty string included, marks the channel as
                    // password protected.
                    channelInfo.hasPassWord = !haspasswd.equals("0");
                    // "0" maps to Free_Mode and "1" maps to ADMIN_Mode; any other text, the empty
                    // string included, falls through to MicQueue_Mode.
                    if (style.equals("0")) {
                        channelInfo.channelMode = ChannelInfo.ChannelMode.Free_Mode;
                    } else if (style.equals("1")) {
                        channelInfo.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
                    } else {
                        channelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
                    }
                    // The record for the top channel itself becomes the root entry, and its name
                    // and logo are also written back onto currentChannelInfo.
                    if (channelInfo.subSid == currentChannelInfo.topSid) {
                        currentChannelInfo.channelTopName = TextUtils.isEmpty(strName) ? currentChannelInfo.channelTopName : strName;
                        currentChannelInfo.channelLogo = TextUtils.isEmpty(logo) ? currentChannelInfo.channelLogo : logo;
                        if (TextUtils.isEmpty(strName)) {
                            strName = channelInfo.channelTopName;
                        }
                        channelInfo.channelTopName = strName;
                        if (TextUtils.isEmpty(logo)) {
                            logo = channelInfo.channelLogo;
                        }
                        channelInfo.channelLogo = logo;
                        channelInfo.isRootChannel = true;
                        // The root gets a very large order, so the descending sort in
                        // eachSortChInfo puts it ahead of ordinary entries; for example, 99999999
                        // comes before 5.
                        channelInfo.order = 99999999;
                    }
                    // With a null list, the entry is built and then dropped, and only the error is
                    // logged.
                    if (cjChannelInfoList != null) {
                        cjChannelInfoList.add(channelInfo);
                    } else {
                        MLog.error("ChannelInfoUtils", "editTopChInfo channelInfoList  is null");
                    }
                    index++;
                } else {
                    index++;
                }
            }
        }
    }

    /**
     * Attaches each record that is not top-level as a child of a matching entry that editTopChInfo
     * has already placed in cjChannelInfoList. Call it after editTopChInfo, or children find no
     * parent.
     */
    public static synchronized void editSubChInfo(SessEvent.ChInfoKeyVal[] channelInfoKeyVal, ChannelInfo currentChannelInfo, List<ChannelInfo> cjChannelInfoList) {
        synchronized (ChannelInfoUtils.class) {
            for (SessEvent.ChInfoKeyVal chInfoKeyVal : channelInfoKeyVal) {
                String sid = new String(chInfoKeyVal.getStrVal(257));
                String strName = new String(chInfoKeyVal.getStrVal(256));
                String logo = new String(chInfoKeyVal.getStrVal(292));
                String style = new String(chInfoKeyVal.getStrVal(275));
                String haspasswd = new String(chInfoKeyVal.getStrVal(274));
                String pid = new String(chInfoKeyVal.getStrVal(262));
                String templateid = new String(chInfoKeyVal.getStrVal(8196));
                String order = new String(chInfoKeyVal.getStrVal(290));
                if (currentChannelInfo == null) {
                    MLog.error("ChannelInfoUtils", "editSubChInfo currentChannelInfo  is null");
                    currentChannelInfo = new ChannelInfo();
                }
                // This is the opposite of the filter in editTopChInfo. A record with a sid and an
                // empty pid also passes, because the empty string equals neither "0" nor the
                // topSid text.
                if (!sid.equals("") && !pid.equals("0") && !pid.equals(String.valueOf(currentChannelInfo.topSid))) {
                    ChannelInfo channelInfo = new ChannelInfo();
                    channelInfo.topASid = currentChannelInfo.topASid;
                    channelInfo.topSid = currentChannelInfo.topSid;
                    channelInfo.channelName = TextUtils.isEmpty(strName) ? channelInfo.channelTopName : strName;
                    channelInfo.subSid = TextUtils.isEmpty(sid) ? channelInfo.subSid : Long.parseLong(sid);
                    // When pid is empty, parentSid falls back to the entry's own subSid, so it can
                    // only attach to a top-level entry that has that same id.
                    channelInfo.parentSid = TextUtils.isEmpty(pid) ? channelInfo.subSid : Long.parseLong(pid);
                    channelInfo.order = TextUtils.isEmpty(order) ? channelInfo.order : Integer.parseInt(order);
                    channelInfo.templateid = TextUtils.isEmpty(templateid) ? channelInfo.templateid : templateid;
                    if (!TextUtils.isEmpty(templateid)) {
                        if (!templateid.equals("16777217") && !templateid.equals(TEMPLATE_CONCERT) && !templateid.equals(TEMPLATE_NEW_1931) && !templateid.equals(TEMPLATE_JU_BA)) {
                            if (templateid.equals(TEMPLATE_ENT_1931)) {
                                channelInfo.channelType = ChannelInfo.ChannelType.Ent_1931_Type;
                            } else if (templateid.equals("67108867")) {
                                channelInfo.channelType = ChannelInfo.ChannelType.Game_Type;
                            } else {
                                channelInfo.channelType = ChannelInfo.ChannelType.Base_Type;
                            }
                        } else {
                            channelInfo.channelType = ChannelInfo.ChannelType.Ent_Type;
                            if (templateid.equals(TEMPLATE_NEW_1931)) {
                                channelInfo.is1931Type = true;
                            }
                        }
                    }
                    channelInfo.hasPassWord = !haspasswd.equals("0");
                    if (style.equals("0")) {
                        channelInfo.channelMode = ChannelInfo.ChannelMode.Free_Mode;
                    } else if (style.equals("1")) {
                        channelInfo.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
                    } else {
                        channelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
                    }
                    // Uses the same root handling as editTopChInfo, except that order is left as
                    // parsed.
                    if (channelInfo.subSid == currentChannelInfo.topSid) {
                        currentChannelInfo.channelTopName = TextUtils.isEmpty(strName) ? currentChannelInfo.channelTopName : strName;
                        currentChannelInfo.channelLogo = TextUtils.isEmpty(logo) ? currentChannelInfo.channelLogo : logo;
                        if (TextUtils.isEmpty(strName)) {
                            strName = channelInfo.channelTopName;
                        }
                        channelInfo.channelTopName = strName;
                        if (TextUtils.isEmpty(logo)) {
                            logo = channelInfo.channelLogo;
                        }
                        channelInfo.channelLogo = logo;
                        channelInfo.isRootChannel = true;
                    }
                    if (cjChannelInfoList == null) {
                        MLog.error("ChannelInfoUtils", "editSubChInfo channelInfoList  is null");
                    }
                    // Searches only the top-level entries, so a record whose parent is itself a
                    // child is not attached anywhere. The break keeps each record to the first
                    // matching parent, and a record with no match is dropped without any log.
                    if (cjChannelInfoList != null && cjChannelInfoList.size() > 0) {
                        Iterator<ChannelInfo> iterator = cjChannelInfoList.iterator();
                        while (iterator.hasNext()) {
                            ChannelInfo topChannelInfo = iterator.next();
                            if (topChannelInfo.subSid == channelInfo.parentSid) {
                                // Child lists are created on first use; entries without children
                                // keep a null list, which sortChInfo and editThisChInfo both check
                                // for.
                                if (topChannelInfo.subChannelList == null) {
                                    topChannelInfo.subChannelList = new CopyOnWriteArrayList<>();
                                }
                                topChannelInfo.subChannelList.add(channelInfo);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sorts the top level in place, then each child list, by the same descending comparator. It is
     * called only through eachSortChInfo, which holds the class lock.
     */
    private static void sortChInfo(List<ChannelInfo> cjChannelInfoList) {
        Comparator<ChannelInfo> comparator = new Comparator<ChannelInfo>() {
            @Override
            public int compare(ChannelInfo cj1, ChannelInfo cj2) {
                if (cj1.order != cj2.order) {
                    // Returns a positive value when cj2 ranks higher, so larger orders come first;
                    // entries with orders 3, 99999999 and 7 end up as 99999999, 7, 3.
                    return cj2.order - cj1.order;
                }
                // Collections.sort is stable, so entries with equal order keep the order in which
                // they were added.
                return 0;
            }
        };
        Collections.sort(cjChannelInfoList, comparator);
        for (ChannelInfo info : cjChannelInfoList) {
            if (!(info == null || info.subChannelList == null || info.subChannelList.size() <= 0)) {
                // Sorts a copy and writes it back, so the parent keeps the same child-list object
                // it already references.
                List<ChannelInfo> subSort = new ArrayList<>(info.subChannelList);
                Collections.sort(subSort, comparator);
                info.subChannelList.clear();
                info.subChannelList.addAll(subSort);
            }
        }
    }

    /**
     * Entry point for sorting a tree built by editTopChInfo and editSubChInfo; a null list is only
     * logged.
     */
    public static synchronized void eachSortChInfo(List<ChannelInfo> cjChannelInfoList) {
        synchronized (ChannelInfoUtils.class) {
            if (cjChannelInfoList != null) {
                sortChInfo(cjChannelInfoList);
            } else {
                MLog.error("ChannelInfoUtils", "eachSortChInfo channelInfoList  is null");
            }
        }
    }

    /**
     * Finds the entry whose subSid matches currentChannelInfoProperty.subSid and copies its
     * display fields onto that object, returning it; it returns null when nothing matches. For
     * each top-level entry it checks the entry first, then that entry's children, before moving on
     * to the next one.
     */
    public static synchronized ChannelInfo editThisChInfo(ChannelInfo currentChannelInfoProperty, List<ChannelInfo> cjChannelInfoList) {
        synchronized (ChannelInfoUtils.class) {
            if (cjChannelInfoList == null || cjChannelInfoList.size() <= 0) {
                MLog.error("ChannelInfoUtils", "editThisChInfo channelInfoList  is null");
            } else {
                Iterator<ChannelInfo> iter = cjChannelInfoList.iterator();
                while (iter.hasNext()) {
                    ChannelInfo info = iter.next();
                    if (info.subSid == currentChannelInfoProperty.subSid) {
                        currentChannelInfoProperty.channelName = info.channelName;
                        currentChannelInfoProperty.channelType = info.channelType;
                        currentChannelInfoProperty.hasPassWord = info.hasPassWord;
                        currentChannelInfoProperty.channelMode = info.channelMode;
                        currentChannelInfoProperty.templateid = info.templateid;
                        currentChannelInfoProperty.channelType = info.channelType;
                        return currentChannelInfoProperty;
                    } else if (info.subChannelList != null) {
                        Iterator<ChannelInfo> iterator = info.subChannelList.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            ChannelInfo subInfo = iterator.next();
                            if (subInfo.subSid == currentChannelInfoProperty.subSid) {
                                currentChannelInfoProperty.channelName = subInfo.channelName;
                                currentChannelInfoProperty.channelType = subInfo.channelType;
                                currentChannelInfoProperty.hasPassWord = subInfo.hasPassWord;
                                currentChannelInfoProperty.channelMode = subInfo.channelMode;
                                currentChannelInfoProperty.templateid = info.templateid;
                                currentChannelInfoProperty.channelType = info.channelType;
                                return currentChannelInfoProperty;
                            }
                        }
                    }
                }
            }
            // Reached when the list is null or empty or no entry matched; the argument has then
            // not been changed.
            return null;
        }
    }

    /**
     * Updates currentChannelInfo in place from the records and logs each record's raw fields.
     * Records whose pid is "0" supply the top name and logo, and the record whose sid equals the
     * current subSid supplies all channel settings.
     */
    public static synchronized void parseChannelInfo(SessEvent.ChInfoKeyVal[] channelInfoKeyVal, ChannelInfo currentChannelInfo) {
        synchronized (ChannelInfoUtils.class) {
            // A null target is only logged; no record is read.
            if (currentChannelInfo == null) {
                MLog.error("ChannelInfoUtils", "parseChannelInfo currentChannelInfo is null");
            } else {
                for (SessEvent.ChInfoKeyVal chInfoKeyVal : channelInfoKeyVal) {
                    String sid = new String(chInfoKeyVal.getStrVal(257));
                    String strName = new String(chInfoKeyVal.getStrVal(256));
                    String logo = new String(chInfoKeyVal.getStrVal(292));
                    String style = new String(chInfoKeyVal.getStrVal(275));
                    String haspasswd = new String(chInfoKeyVal.getStrVal(274));
                    String pid = new String(chInfoKeyVal.getStrVal(262));
                    String templateid = new String(chInfoKeyVal.getStrVal(8196));
                    String order = new String(chInfoKeyVal.getStrVal(290));
                    String waitingTime = new String(chInfoKeyVal.getStrVal(294));
                    String maxLength = new String(chInfoKeyVal.getStrVal(295));
                    String bindMobile = new String(chInfoKeyVal.getStrVal(323));
                    String forbidGuestUrl = new String(chInfoKeyVal.getStrVal(308));
                    String forbidMemberUrl = new String(chInfoKeyVal.getStrVal(318));
                    String forbidGuestVoice = new String(chInfoKeyVal.getStrVal(306));
                    String guestLimit = new String(chInfoKeyVal.getStrVal(297));
                    String guestJoinMaixu = new String(chInfoKeyVal.getStrVal(296));
                    String isTxtLimit = new String(chInfoKeyVal.getStrVal(288));
                    String txtLimitTime = new String(chInfoKeyVal.getStrVal(289));
                    String guestTxtLimit = new String(chInfoKeyVal.getStrVal(304));
                    // Logs every field of each record before any filtering, so records that change
                    // nothing still appear in the log.
                    StringBuilder holder = new StringBuilder();
                    holder.append(" parseChannelInfo ");
                    holder.append("sid = ").append(sid).append(" ");
                    holder.append("name = ").append(strName).append(" ");
                    holder.append("pid = ").append(pid).append(" ");
                    holder.append("logo = ").append(logo).append(" ");
                    holder.append("style = ").append(style).append(" ");
                    holder.append("haspasswd = ").append(haspasswd).append(" ");
                    holder.append("templateid = ").append(templateid).append(" ");
                    holder.append("order = ").append(order).append(" ");
                    holder.append("waitingTime = ").append(waitingTime).append(" ");
                    holder.append("maxLength = ").append(maxLength).append(" ");
                    holder.append("bindMobile = ").append(bindMobile).append(" ");
                    holder.append("forbidGuestUrl = ").append(forbidGuestUrl).append(" ");
                    holder.append("forbidMemberUrl = ").append(forbidMemberUrl).append(" ");
                    holder.append("forbidGuestVoice = ").append(forbidGuestVoice).append(" ");
                    holder.append("guestLimit = ").append(guestLimit).append(" ");
                    holder.append("guestJoinMaixu = ").append(guestJoinMaixu).append(" ");
                    holder.append("isTxtLimit = ").append(isTxtLimit).append(" ");
                    holder.append("txtLimitTime = ").append(txtLimitTime).append(" ");
                    holder.append("guestTxtLimit = ").append(guestTxtLimit);
                    MLog.info("ChannelInfoUtils", holder.toString());
                    StringBuilder holder2 = new StringBuilder();
                    holder2.append(" parseChannelInfo");
                    holder2.append(" currentChannelInfo topASid = ").append(currentChannelInfo.topASid);
                    holder2.append(" currentChannelInfo topsid = ").append(currentChannelInfo.topSid);
                    holder2.append(" currentChannelInfo subsid = ").append(currentChannelInfo.subSid);
                    MLog.info("ChannelInfoUtils", holder2.toString());
                    // Any top-level record updates the top name and logo, even when it is not the
                    // current channel.
                    if (!TextUtils.isEmpty(sid) && pid.equals("0")) {
                        currentChannelInfo.channelTopName = TextUtils.isEmpty(strName) ? currentChannelInfo.channelTopName : strName;
                        currentChannelInfo.channelLogo = TextUtils.isEmpty(logo) ? currentChannelInfo.channelLogo : logo;
                    }
                    // Matches by comparing sid with the decimal text of subSid, so a sid such as
                    // "0123" would not match a subSid of 123.
                    if (!TextUtils.isEmpty(sid) && sid.equals(String.valueOf(currentChannelInfo.subSid))) {
                        currentChannelInfo.channelName = TextUtils.isEmpty(strName) ? currentChannelInfo.channelName : strName;
                        currentChannelInfo.parentSid = TextUtils.isEmpty(pid) ? currentChannelInfo.parentSid : Long.parseLong(pid);
                        currentChannelInfo.order = TextUtils.isEmpty(order) ? currentChannelInfo.order : Integer.parseInt(order);
                        currentChannelInfo.templateid = TextUtils.isEmpty(templateid) ? currentChannelInfo.templateid : templateid;
                        // Uses the same template mapping as the tree builders, written with the
                        // Ent_Type group tested first.
                        if (!TextUtils.isEmpty(templateid)) {
                            if (templateid.equals("16777217") || templateid.equals(TEMPLATE_CONCERT) || templateid.equals(TEMPLATE_NEW_1931) || templateid.equals(TEMPLATE_JU_BA)) {
                                currentChannelInfo.channelType = ChannelInfo.ChannelType.Ent_Type;
                                if (templateid.equals(TEMPLATE_NEW_1931)) {
                                    currentChannelInfo.is1931Type = true;
                                }
                            } else if (templateid.equals(TEMPLATE_ENT_1931)) {
                                currentChannelInfo.channelType = ChannelInfo.ChannelType.Ent_1931_Type;
                            } else if (templateid.equals("67108867")) {
                                currentChannelInfo.channelType = ChannelInfo.ChannelType.Game_Type;
                            } else {
                                currentChannelInfo.channelType = ChannelInfo.ChannelType.Base_Type;
                            }
                        }
                        // Unlike the tree builders, an empty password or style field keeps the
                        // current value instead of forcing true or MicQueue_Mode.
                        if (!TextUtils.isEmpty(haspasswd)) {
                            currentChannelInfo.hasPassWord = !haspasswd.equals("0");
                        }
                        if (!TextUtils.isEmpty(style)) {
                            // The style text is trimmed before comparison, so " 1" still selects
                            // ADMIN_Mode.
                            if (style.trim().equals("0")) {
                                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.Free_Mode;
                            } else if (style.trim().equals("1")) {
                                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.ADMIN_Mode;
                            } else {
                                currentChannelInfo.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
                            }
                        }
                        if (!TextUtils.isEmpty(guestLimit)) {
                            // Each flag becomes true only for exactly "1"; "0" or "2" give false,
                            // and an empty field keeps the old value.
                            currentChannelInfo.isGuestLimited = "1".equals(guestLimit);
                        }
                        // Integer.parseInt throws NumberFormatException on non-numeric waiting
                        // time or length text, which ends the loop partway through.
                        currentChannelInfo.guestWaitingTime = TextUtils.isEmpty(waitingTime) ? currentChannelInfo.guestWaitingTime : Integer.parseInt(waitingTime);
                        currentChannelInfo.guestMaxLength = TextUtils.isEmpty(maxLength) ? currentChannelInfo.guestMaxLength : Integer.parseInt(maxLength);
                        if (!TextUtils.isEmpty(bindMobile)) {
                            currentChannelInfo.needBindMobile = "1".equals(bindMobile);
                        }
                        if (!TextUtils.isEmpty(forbidGuestUrl)) {
                            currentChannelInfo.forbidGuestSendUrl = "1".equals(forbidGuestUrl);
                        }
                        if (!TextUtils.isEmpty(forbidMemberUrl)) {
                            currentChannelInfo.forbidMemberSendUrl = "1".equals(forbidMemberUrl);
                        }
                        if (!TextUtils.isEmpty(forbidGuestVoice)) {
                            currentChannelInfo.forbidGuestVoice = "1".equals(forbidGuestVoice);
                        }
                        if (!TextUtils.isEmpty(guestJoinMaixu)) {
                            currentChannelInfo.guestJoinMaixu = "1".equals(guestJoinMaixu);
                        }
                        if (!TextUtils.isEmpty(isTxtLimit)) {
                            currentChannelInfo.isTxtLimit = "1".equals(isTxtLimit);
                        }
                        if (!TextUtils.isEmpty(txtLimitTime)) {
                            // Parsed with StringUtils.safeParseInt, unlike the two
                            // Integer.parseInt fields above.
                            currentChannelInfo.txtLimitTime = StringUtils.safeParseInt(txtLimitTime);
                        }
                        if (!TextUtils.isEmpty(guestTxtLimit)) {
                            currentChannelInfo.guestTxtLimit = "1".equals(guestTxtLimit);
                        }
                        // The current channel counts as root when it is the top channel; the flag
                        // is never set back to false here.
                        if (currentChannelInfo.subSid == currentChannelInfo.topSid) {
                            currentChannelInfo.isRootChannel = true;
                        }
                        StringBuilder holder3 = new StringBuilder();
                        holder3.append(" parseChannelInfo ");
                        holder3.append(currentChannelInfo);
                        MLog.info("ChannelInfoUtils", holder3.toString());
                    }
                }
            }
        }
    }

    /**
     * Copies every entry of array2 into array1 and returns array1, so the first map is changed in
     * place.
     */
    public static TreeMap<Long, Integer> mergeSubOnlineCountMap(TreeMap<Long, Integer> array1, TreeMap<Long, Integer> array2) {
        if (array2 != null && array2.size() != 0) {
            // With no first map, array2 itself is returned, not a copy, so later changes to the
            // result also change array2.
            if (array1 == null) {
                array1 = array2;
            } else {
                for (int i = 0; i < array2.size(); i++) {
                    Iterator<Long> iter = array2.keySet().iterator();
                    while (iter.hasNext()) {
                        Long key = iter.next();
                        // Keys present in both maps take array2's value; {1:5, 2:3} merged with
                        // {2:7, 4:1} gives {1:5, 2:7, 4:1}.
                        array1.put(key, array2.get(key));
                    }
                }
            }
        }
        // When array2 is null or empty, array1 is returned unchanged, and it may be null.
        return array1;
    }
}
