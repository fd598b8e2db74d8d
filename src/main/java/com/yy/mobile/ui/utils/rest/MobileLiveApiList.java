/*
 * Registers six navigation entries under the MobileLive authority that open live broadcasts,
 * replays, topic pages and camera preview screens from garvato links. Entries with wildcard paths
 * read their ids from the path segments after the first one. They skip navigation when the key
 * segment is blank and then post the actual screen change to the UI thread of the param's
 * Activity. The live entry also reads sid, ssid and tpl query parameters, plus an optional int
 * type from the caller's custom object. It uses these to choose between opening a user's live page
 * and entering a channel.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;

import java.util.ArrayList;
import java.util.List;

public class MobileLiveApiList implements IRestApiList {

    private final static String AUTHORITY = "MobileLive";

    @Override
    public List<IRestApi> getList() {
        // New entry objects are created on every call, in the order below.
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoMobileLive());
        list.add(gotoMoblieReplayList());
        list.add(gotoMoblieReplay());
        list.add(gotoMobileLiveFeature());
        list.add(gotoAnchorStartPredict());
        list.add(gotoMobileLivePreViewPage());
        return list;
    }

    /**
     * API: garvato://MobileLive/Uid/{uid}
     */
    public IRestApi gotoMobileLive() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Uid/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MobileLive;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                final Uri uri = param.uri;
                final String uid = uri.getPathSegments().get(1);
                if (!BlankUtil.isBlank(uid)) {
                    Activity root = param.context;
                    root.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // These defaults apply when query parameters are absent or unreadable:
                            // an empty template, and sid and ssid of 0, which later selects the
                            // uid-based route.
                            String tplStr = "", sidStr = "";
                            long sid = 0, ssid = 0;
                            try {
                                // Only the first value of a repeated query parameter is used; the
                                // same holds for sid and ssid below.
                                List<String> tpls = uri.getQueryParameters("tpl");
                                if (!FP.empty(tpls)) {
                                    tplStr = tpls.get(0);
                                }
                            } catch(Exception e) {
                                MLog.error(this, "tpl error !");
                            }

                            try {
                                List<String> sidList = uri.getQueryParameters("sid");
                                if (!FP.empty(sidList)) {
                                    sidStr = sidList.get(0);
                                    if (!FP.empty(sidStr)) {
                                        sid = StringUtils.safeParseLong(sidStr);
                                    }
                                }
                                List<String> ssidList = uri.getQueryParameters("ssid");
                                if (!FP.empty(ssidList)) {
                                    String ssidStr = ssidList.get(0);
                                    if (!FP.empty(ssidStr)) {
                                        ssid = StringUtils.safeParseLong(ssidStr);
                                    }
                                }
                            } catch(Exception e) {
                                MLog.error(this, "ssid error !");
                                // If reading either parameter throws, both are reset to 0, which
                                // sends the request down the uid-based route below.
                                sid = 0;
                                ssid = 0;
                            }

                            int type = 0;
                            try {
                                // Casting an Object to int unboxes through Integer. A null custom
                                // throws NullPointerException and a non-Integer throws
                                // ClassCastException; both are caught, and type stays 0.
                                type = (int) param.custom;
                            } catch (Exception e) {
                                MLog.error(this, "(int) param.custom error = " + e.toString());
                            }

                            // With no positive sid, the user's live page is opened by uid;
                            // otherwise the channel is entered. In both routes a type of 0 or less
                            // is replaced by 3. For example, ?sid=200&ssid=300&tpl=x with no
                            // custom object calls universalToChannel with sid 200, ssid 300, uid
                            // 100, template x and type 3.
                            if (sid <= 0) {
                                if (type > 0) {
                                    NavigationUtils.toMobileLiveWithUid(param.context, StringUtils.safeParseLong(uid), "", type);
                                } else {
                                    NavigationUtils.toMobileLiveWithUid(param.context, StringUtils.safeParseLong(uid), "", 3);
                                }
                            } else {
                                if (type > 0) {
                                    TemplateSelector.getInstance().universalToChannel(param.context, sid, ssid
                                            , StringUtils.safeParseLong(uid)
                                            , "12009", tplStr, "", type, null);
                                } else {
                                    TemplateSelector.getInstance().universalToChannel(param.context, sid, ssid
                                            , StringUtils.safeParseLong(uid)
                                            , "12009", tplStr, "", 3, null);
                                }
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * garvato://MobileLive/ReplayList/{uid}
     */
    public IRestApi gotoMoblieReplayList() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "ReplayList/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MobileLiveReplayList;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                final Uri uri = param.uri;
                // The uid is the segment after ReplayList. A non-numeric value passes the blank
                // check but is caught when Long.parseLong fails, and is only logged.
                final String uid = uri.getPathSegments().get(1);
                MLog.info("MobileLiveApiList", "run()-->uri=" + uri + ", uid=" + uid);
                if (!BlankUtil.isBlank(uid)) {
                    Activity root = param.context;
                    root.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                NavigationUtils.toMobileLivePersonalReplayActivity(param.context, Long.parseLong(uid));
                            } catch (NumberFormatException e) {
                                MLog.error("MobileLiveApiList", "invalid uid=" + uid);
                            }
                        }
                    });
                }
            }
        };

    }

    /**
     * garvato://MobileLive/Replay/{pid}/{url}/{uid}
     */
    public IRestApi gotoMoblieReplay() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                // There are three wildcards in order: program id, media URL and anchor uid. They
                // are read back as segments 1 to 3.
                return "Replay/*/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MobileLiveReplay;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                final Uri uri = param.uri;
                List<String> list = uri.getPathSegments();
                final String programId = list.get(1);
                // The media URL occupies a single path segment, so any slashes in it must be
                // percent-encoded in the link, or it would split into extra segments. The value is
                // passed through Uri.decode before use.
                final String mediaUrl = Uri.decode(list.get(2));
                final String anchorUid = list.get(3);
                MLog.info("MobileLiveApiList", "run()-->" + "programId=" + programId + ", " + mediaUrl + " mediaUrl,   uid=" + anchorUid);

                // Only the anchor uid is checked for blank; the program id and URL are forwarded
                // as they are.
                if (!BlankUtil.isBlank(anchorUid)) {
                    Activity root = param.context;
                    root.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NavigationUtils.toMobileLiveReplayWithTitle(param.context,
                                    programId, Long.valueOf(anchorUid), mediaUrl, null, "", 3);

                        }
                    });
                }
            }
        };
    }


    /**
     * garvato://MobileLive/FeatureBlock/{id}
     */
    public IRestApi gotoMobileLiveFeature() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "FeatureBlock/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MobileLiveFeature;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                final Uri uri = param.uri;
                final String id = uri.getPathSegments().get(1);
                MLog.info(this, "run()-->uri=" + uri + ", id=" + id);
                if (!BlankUtil.isBlank(id)) {
                    Activity root = param.context;
                    root.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The feature block id must parse as an int. A NumberFormatException
                            // is logged, and the early return skips the success log below.
                            try {
                                NavigationUtils.toLivingTopicDetailPage(param.context, Integer.parseInt(id));
                            } catch (NumberFormatException e) {
                                MLog.error(this, "invalid id=" + id);
                                return;
                            }
                            MLog.info(this, "topicdev gotoLiveTopicDetailPage");
                        }
                    });


                }
            }
        };
    }

    /**
     * garvato://MobileLive/PreViewId/{previewid}
     */
    public IRestApi gotoAnchorStartPredict() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "PreViewId/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.AnchorStartPredict;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                final Uri uri = param.uri;
                final String previewid = uri.getPathSegments().get(1);
                MLog.info("MobileLiveApiList", "run()-->uri=" + uri + ", previewid=" + previewid);
                // previewid only gates navigation: it must be non-blank, but its value is not
                // passed on. The camera preview is opened through the main screen.
                if (!BlankUtil.isBlank(previewid)) {
                    Activity root = param.context;
                    root.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MLog.info(this, " gotoAnchorStartPredict...");
                            NavigationUtils.toMobileLiveCameraPerviewViaMain(param.context);
                        }
                    });
                }
            }
        };
    }

    /**
     * garvato://MobileLive/PreViewPage
     */
    public IRestApi gotoMobileLivePreViewPage() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                // This is a fixed path with no wildcard, so no segments are read and no blank
                // check applies.
                return "PreViewPage";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.CameraActivity;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                Activity root = param.context;
                root.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info(this, " gotoMobileLivePreViewPage...");
                        NavigationUtils.toCameraPerviewActivity(param.context);
                    }
                });
            }
        };
    }
}
