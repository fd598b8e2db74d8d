/*
 * Builds nav and module request paths from a nav entry, its sub-entry and a server code, which
 * `getServ` maps to a base URL from `UrlSettings`. Also classifies item type codes and decides
 * whether a nav pair is the "near" tab.
 */
package com.garvato.core;

import com.yy.mobile.util.FP;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

public class LivingCoreConstant implements ILivingCoreConstant {

    /**
     * Returns "" when either argument is null. For example, serv 2 with biz "game"/"hot" gives
     * `LOLLIPOP_MOBILE_LIVE + "/mobyy/nav/game/hot"`.
     */
    public static String getServUrl(LiveNavInfo liveNav, SubLiveNavItem subLive) {
        String result = "";
        if (liveNav != null && subLive != null) {
            String server = getServ(subLive.serv);
            result = server + "/mobyy/nav/" + liveNav.biz + "/" + subLive.biz;
            return result;
        }
        return result;
    }

    /**
     * Same null rule. With moduleId 5 and page 2, the result is `base +
     * "/mobyy/module/game/hot/5?page=2"`.
     */
    public static String getServUrl(LiveNavInfo liveNav, SubLiveNavItem subLive, int moduleId, int page) {
        String result = "";
        if (liveNav != null && subLive != null) {
            String server = getServ(subLive.serv);
            result = server + "/mobyy/module/" + liveNav.biz + "/" + subLive.biz + "/" + String.valueOf(moduleId) + "?page=" + String.valueOf(page);
            return result;
        }
        return result;
    }

    /**
     * There is no null check, so string concatenation puts a null referer into the path as "null".
     */
    public static String getLabelServUrl(String referer, int page) {
        String result = UrlSettings.LOLLIPOP_MOBILE_LIVE + "/mobyy/tag/" + referer + "/" + page;
        return result;
    }

    /**
     * Codes 3 and 4 give the same base. Any code other than 1, 3 or 4, including 0, falls back to
     * mobile live, the same as 2.
     */
    public static String getServ(int servType) {
        String result;
        switch (servType) {
            case 1:
                result = UrlSettings.LOLLIPOP_HOME_PAGE;
                break;
            case 2:
                result = UrlSettings.LOLLIPOP_MOBILE_LIVE;
                break;
            case 3:
                result = UrlSettings.LOLLIPOP_LIVING;
                break;
            case 4:
                result = UrlSettings.LOLLIPOP_LIVING;
                break;
            default:
                result = UrlSettings.LOLLIPOP_MOBILE_LIVE;
                break;
        }
        return result;
    }

    public static boolean isLegalType(int itemType) {
        boolean result = true;
        switch (itemType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
            case 19:
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * The live codes 1, 4 and 8 are all inside the set that `isLegalType` accepts.
     */
    public static boolean isLiveType(int itemType) {
        boolean result = true;
        switch (itemType) {
            case 1:
            case 4:
            case 8:
                result = true;
                break;

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Null in either argument gives false, and a parent biz of "near" gives true. Otherwise
     * `FP.empty(info.navs)` decides the test: in one case the parent biz must be "discover" or
     * "discover2", and in the other the sub-entry's biz must be "near".
     */
    public static boolean isNearTab(LiveNavInfo info, SubLiveNavItem subNav) {
        if (!(info != null && subNav != null)) {
            return false;
        }
        if ("near".equals(info.biz)) {
            return true;
        } else {
            if (FP.empty(info.navs)) {
                return "discover".equals(info.biz) || "discover2".equals(info.biz);
            } else {
                return "near".equals(subNav.biz);
            }
        }
    }
}
