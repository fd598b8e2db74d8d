/*
 * Maps Shenqu URIs to short-video and song screens. getList returns nine NavRestApi routes, each
 * with the same authority, its own path pattern and a distinct match code, so a handler can
 * register them all and pick one by URI. The tab routes set a label on IShenquCore. The detail
 * routes read a uuid and a URL-encoded video URL from path segments, decode the URL and navigate
 * through NavigationUtils. Each run takes its URI and Activity from getParam and posts the UI work
 * with runOnUiThread. isShenquParameter is a separate membership test for label names.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.shenqu.IShenquCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 神曲跳转Api
 */
public class ShenquApiList implements IRestApiList {
    /**
     * Every route shares this authority. Path segment 0 then selects the family: Tab, Detail,
     * DetailNoMain, TinyVideo or TV.
     */
    private static final String AUTHORITY = "Shenqu";
    private static final String ACTTAGID = "10006";

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoShenquTab());
        list.add(gotoShenquDetail());
        list.add(gotoShenquDetailNoMain());
        list.add(gotoShenquDetailNoUrl());
        list.add(gotoUGCVideoDetail());
        list.add(gotoUGCVideoDetailWithDpi());
        list.add(gotoVideoCommunityTab());
        list.add(gotoTinyVideoTab());
        list.add(gotoTinyVideoDetail());
        return list;
    }

    /**
     * Handles TinyVideo/<tab>. This route only sets a label on IShenquCore; it does not navigate.
     * For example, TinyVideo/Follow sets "2", and TinyVideo/Hot sets "1".
     */
    public IRestApi gotoVideoCommunityTab() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "TinyVideo/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.UGC_TAB;
            }

            @Override
            public void run() {

                INavParam param = getParam();
                Uri uri = param.uri;
                // Segment 0 is "TinyVideo", so index 1 is the tab name.
                final String tab = uri.getPathSegments().get(1);
                int type = 1;
                // A blank tab counts the same as "Follow". Any other tab, including a different
                // case such as "follow", keeps type 1.
                if (BlankUtil.isBlank(tab) || "Follow".equals(tab)) {
                    type = 2;
                }
                // type is reassigned above, so the anonymous runnable cannot capture it. This
                // final copy carries the value in.
                final int labelValue = type;
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info("ShenquApiList", "gotoVideoCommunityTab->toVideoCommunityTab");
                        // type 等于2 关注 type 等于１　发现
                        IShenquCore shenquCore = ICoreManagerBase.getCore(IShenquCore.class);
                        // With no IShenquCore available, the label is left unchanged and no error
                        // is logged.
                        if (shenquCore != null) {
                            shenquCore.setLabelName(labelValue + "");
                        }
                    }
                });
            }

        };
    }
    
    /**
     * TV/T has no tab segment, so it always sets label "1", the same value TinyVideo/<tab> gives
     * for any tab other than Follow or blank.
     */
    public IRestApi gotoTinyVideoTab() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "TV/T";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.TinyVideoTab;
            }

            @Override
            public void run() {

                final INavParam param = getParam();
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info("ShenquApiList", "gotoTinyVideoTab->toVideoCommunityTab");
                        // type 等于2 关注 type 等于１　发现
                        IShenquCore shenquCore = ICoreManagerBase.getCore(IShenquCore.class);
                        if (shenquCore != null) {
                            shenquCore.setLabelName(1 + "");
                        }
                    }
                });
            }

        };
    }

    /**
     * Takes no parameters. It posts opening the Shenqu screen through the main screen, using the
     * Activity from getParam.
     */
    public IRestApi gotoShenquTab() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Tab";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.SHENQU_TAB;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toNewShenquViaMain(param.context);
                    }
                });
            }

        };
    }

    /**
     * Handles Detail/<uuid>/<encodedVideoUrl>. The decoded URL and the parsed uuid go to
     * toShenquDetailViaMain, together with the constant "12010".
     */
    public IRestApi gotoShenquDetail() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }
            @Override
            public String getPath() {
                return "Detail/*/*";
            }
            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.SHENQU_DETAIL;
            }
            @Override
            public void run() {
                INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                // custom is cast to Boolean. A non-Boolean custom throws ClassCastException here,
                // before the post and inside RestHandler's try. In this route the value is only
                // logged.
                Boolean junmpMain = (Boolean) param.custom;
                MLog.info(
                        "ShenquApiList",
                        "run()-->uri=" + param.uri
                                + ", junmpMain=" + junmpMain);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The segments are parsed inside the posted runnable. When handleUri is
                        // called off the UI thread, a Long.parseLong failure here happens after
                        // handleUri has returned, outside its try.
                        List<String> segments = uri.getPathSegments();
                        String uuid = segments.get(1);
                        String videoUrl = segments.get(2);
                        if (!FP.empty(videoUrl)) {
                            // Uri.decode reverses percent-encoding; for example, a%2Fb becomes
                            // a/b. This lets a whole URL travel as a single path segment.
                            videoUrl = Uri.decode(videoUrl);
                            NavigationUtils.toShenquDetailViaMain(act, Long.parseLong(uuid), videoUrl,
                                    "12010");
                        } else {
                            MLog.error(this, "devtester, videoUrl is NULL");
                        }
                    }
                });
            }
        };
    }

    /**
     * 跳转到UGC视频详情
     */
    public IRestApi gotoUGCVideoDetail() {
        // Handles TinyVideo/<...>/<uuid>/<encodedVideoUrl>. The extra leading segment shifts uuid
        // and URL to indexes 2 and 3. custom is logged but never cast, so any type is accepted.
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "TinyVideo/Detail/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.UGC_VIDEO_DETAIL;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                Object junmpMain = param.custom;
                MLog.info(
                        "ShenquApiList",
                        "gotoUGCVideoDetail() run()-->uri=" + param.uri
                                + ", junmpMain=" + junmpMain);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> segments = uri.getPathSegments();
                        String uuid = segments.get(2);
                        String videoUrl = segments.get(3);
                        MLog.info("ShenquApiList", "run() videoUrl=" + videoUrl);
                        if (!FP.empty(videoUrl)) {
                            videoUrl = Uri.decode(videoUrl);
                            NavigationUtils.toUGCVideoViaMain(act, Long.parseLong(uuid), videoUrl);
                        } else {
                            MLog.error(this, "devtester, videoUrl is NULL");
                        }
                    }
                });
            }

        };
        
    }
    
    /**
     * 跳转到UGC视频详情，带dpi参数
     */
    public IRestApi gotoUGCVideoDetailWithDpi() {
        // Five-segment form of the UGC detail route. Index 4 is a dpi value passed to
        // toUGCVideoViaMain as a raw string, without decoding.
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "TinyVideo/Detail/*/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.UGC_VIDEO_WITH_DPI;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                Object junmpMain = param.custom;
                MLog.info(
                        "ShenquApiList",
                        "gotoUGCVideoDetail() run()-->uri=" + param.uri
                                + ", junmpMain=" + junmpMain);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> segments = uri.getPathSegments();
                        String uuid = segments.get(2);
                        String videoUrl = segments.get(3);
                        // Only the video URL is decoded below; dpi is forwarded as it appears in
                        // the path.
                        String dpi = segments.get(4);
                        MLog.info("ShenquApiList", "run() videoUrl=" + videoUrl);
                        if (!FP.empty(videoUrl)) {
                            videoUrl = Uri.decode(videoUrl);
                            NavigationUtils.toUGCVideoViaMain(act, Long.parseLong(uuid), videoUrl, dpi);
                        } else {
                            MLog.error(this, "devtester, videoUrl is NULL");
                        }
                    }
                });
            }

        };
    }
    
    
    /**
     * 跳转到小视频详情
     */
    public IRestApi gotoTinyVideoDetail() {
        // Handles TV/D/<uuid>/<encodedVideoUrl>. It has the same indexes and the same
        // toUGCVideoViaMain call as gotoUGCVideoDetail, but its own match code.
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "TV/D/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.TinyVideoDetail;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                Object junmpMain = param.custom;
                MLog.info(
                        "ShenquApiList",
                        "gotoTinyVideoDetail run()-->uri=" + param.uri
                                + ", junmpMain=" + junmpMain);
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> segments = uri.getPathSegments();
                        String uuid = segments.get(2);
                        String videoUrl = segments.get(3);
                        MLog.info("ShenquApiList", "run() videoUrl=" + videoUrl);
                        if (!FP.empty(videoUrl)) {
                            videoUrl = Uri.decode(videoUrl);
                            NavigationUtils.toUGCVideoViaMain(act, Long.parseLong(uuid), videoUrl);
                        } else {
                            MLog.error(this, "devtester, videoUrl is NULL");
                        }
                    }
                });
            }

        };
        
    }
    
    
    /**
     * Handles DetailNoMain/<uuid>/<encodedVideoUrl>: the video plays without going through the main
     * screen. It has its own match code, so it does not replace the Detail route's runnable.
     */
    public IRestApi gotoShenquDetailNoMain() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "DetailNoMain/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.SHENQU_DETAIL_NO_MAIN;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                Boolean junmpMain = (Boolean) param.custom;
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> segments = uri.getPathSegments();
                        // As in the Detail route, index 1 is the uuid and index 2 the encoded URL,
                        // because DetailNoMain is segment 0.
                        String uuid = segments.get(1);
                        String videoUrl = segments.get(2);
                        if (!FP.empty(videoUrl)) {
                            videoUrl = Uri.decode(videoUrl);
                            // The uuid is parsed with Long.parseLong on the UI thread, so a
                            // non-numeric uuid fails there rather than in handleUri.
                            NavigationUtils.toShortVideoDisplayActivity(act, Long.parseLong(uuid), videoUrl,
                                    null);
                        } else {
                            MLog.error(this, "devtester, videoUrl is NULL");
                        }
                    }
                });
            }

        };
    }

    /**
     * Handles Detail/<uuid> with no video URL. The custom Boolean picks between navigating via the
     * main screen (true, or no custom, as the Detail route does) and switching the song in place.
     */
    public IRestApi gotoShenquDetailNoUrl() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Detail/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.SHENQU_DETAIL_NO_URL;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                // The Boolean is captured as final because the runnable reads it later to choose
                // the branch.
                final Boolean junmpMain = (Boolean) param.custom;
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the uuid segment exists on this path; the video URL is passed on as
                        // null in both branches.
                        String uuid = uri.getPathSegments().get(1);
                        if (!FP.empty(uuid)) {
                            // Null and true both navigate through the main screen. Only an
                            // explicit false switches the song in place, and that step is skipped
                            // when no IShenquCore is available.
                            if (junmpMain == null || junmpMain) {
                                NavigationUtils.toShenquDetailViaMain(act, Long.parseLong(uuid), null, "12010");
                            } else {
                                IShenquCore shenquCore =
                                        CoreFactory.getCore(IShenquCore.class);
                                if (shenquCore != null) {
                                    shenquCore.changeSongAndInfo(Long.parseLong(uuid), null);
                                }
                            }
                        } else {
                            MLog.error(this, "devtester, videoUrl is NULL");
                        }
                    }
                });
            }
        };
    }

    /**
     * Returns whether paramStr equals one of seven fixed label keys. The comparison is exact and
     * case-sensitive, so null or "Label_hot" gives false.
     */
    public boolean isShenquParameter(String paramStr) {
        String[] strings = {
                "label_discover",
                "label_new",
                "label_hot",
                "label_follows",
                "label_monthly_leaderboards",
                "label_weekly_leaderboards",
                "label_daily_leaderboards"
        };
        // The list wraps a new array on each call. contains is evaluated twice, once for the log
        // line and once for the result.
        List<String> list = Arrays.asList(strings);
        MLog.info("ShenquApiList", "isShenquParameter-->" + list.contains(paramStr));
        return list.contains(paramStr);
    }

}
