/*
 * Registers eight URI-to-screen routes for short-video pages. Each route is an anonymous
 * NavRestApi that declares a host, a path pattern and a match code, then in run() pulls values
 * from the matched URI's path segments and opens a screen through NavigationUtils. getList builds
 * fresh route objects on every call and returns them in a fixed order. Each run() reads the URI
 * and the Activity from getParam(). It drops the request when a required segment is blank or, for
 * numeric ones, not all digits, and hands the navigation to the Activity's UI thread.
 */
package com.yy.mobile.ui.utils.rest;

import android.net.Uri;
import android.text.TextUtils;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;

import java.util.ArrayList;
import java.util.List;

public class ShenquVideoApiList implements IRestApiList {

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoShenquUserLikedList());
        list.add(gotoShenquUserVideoList());
        list.add(gotoTinyVideoTopicList());
        list.add(gotoTinyVideoTopicActivity());
        list.add(gotoTinyVideoTopicTab());
        list.add(gotoTinyVideoGroupList());
        list.add(gotoTopicVideoGroupTab());
        list.add(gotoShenquVideoTab());
        return list;
    }

    public IRestApi gotoShenquUserLikedList() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return "Shenqu";
            }

            @Override
            public String getPath() {
                return "UserPage/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.ShenquUserLike;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                final String uid = uri.getPathSegments().get(1);
                MLog.info("ShenquVideoApiList", "run()-->uri=" + uri + ", uid=" + uid);
                if (BlankUtil.isBlank(uid)) {
                    // ignore unknown item now.
                    return;
                }
                // Navigation is wrapped in runOnUiThread so the screen opens on the Activity's UI
                // thread whichever thread calls run(). The uid and param are captured as finals
                // for the inner Runnable.
                param.context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        NavigationUtils.toShenquUserLikedList(param.context, uid);
                    }
                });
            }
        };
    }

    public IRestApi gotoShenquUserVideoList() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return "TinyVideo";
            }

            @Override
            public String getPath() {
                return "UserPage/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.ShenquUserVideo;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                final String uid = uri.getPathSegments().get(1);
                MLog.info("ShenquVideoApiList", "run()-->uri=" + uri + ", uid=" + uid);
                // The uid is passed to Long.parseLong below, so it must be non-blank and made only
                // of digits. For path UserPage/1234 the screen opens for user 1234, while
                // UserPage/abc is logged and ignored.
                if (BlankUtil.isBlank(uid) || !TextUtils.isDigitsOnly(uid)) {
                    // ignore unknown item now.
                    return;
                }
                param.context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        NavigationUtils.toQuPaiProduction(param.context, Long.parseLong(uid));
                    }
                });
            }
        };
    }

    public IRestApi gotoTinyVideoGroupList() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return "Shenqu";
            }

            @Override
            public String getPath() {
                return "VG/D/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.VideoTopicGroup;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                // For VG/D/<name> the topic name is the third segment (index 2), after the fixed
                // VG and D segments.
                final String topicName = uri.getPathSegments().get(2);
                MLog.info("gotoTinyVideoGroupList", "run()-->uri=" + uri + ", topicName=" + topicName);
                if (BlankUtil.isBlank(topicName)) {
                    // ignore unknown item now.
                    return;
                }
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toVideoTopicGroupViaMain(param.context, topicName);
                    }
                });
            }
        };
    }

    public IRestApi gotoTinyVideoTopicList() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return "Shenqu";
            }

            @Override
            public String getPath() {
                return "VT/D/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.TinyVideoTopic;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                // Same layout as the VG route: VT and D are fixed, so the name sits at index 2.
                final String topicName = uri.getPathSegments().get(2);
                MLog.info("gotoTinyVideoTopicList", "run()-->uri=" + uri + ", topicName=" + topicName);
                if (BlankUtil.isBlank(topicName)) {
                    // ignore unknown item now.
                    return;
                }
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toVideoTopicGroupViaMain(param.context, topicName);
                    }
                });
            }
        };
    }

    public IRestApi gotoTinyVideoTopicActivity() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return "TopicVideo";
            }

            @Override
            public String getPath() {
                return "Detail/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.VideoTopic;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                final String topicName = uri.getPathSegments().get(1);
                MLog.info("gotoTinyVideoTopicActivity", "run()-->uri=" + uri + ", topicName=" + topicName);
                if (BlankUtil.isBlank(topicName)) {
                    // ignore unknown item now.
                    return;
                }
                param.context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        NavigationUtils.toTinyVideoTopicActivity(param.context, topicName, 0);
                    }
                });
            }
        };
    }

    public IRestApi gotoTinyVideoTopicTab() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return "TopicVideo";
            }

            @Override
            public String getPath() {
                return "Detail/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.VideoTopicTab;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                final List<String> pathSegements = uri.getPathSegments();
                final String topicName = pathSegements.get(1);
                // Detail/<name>/<tab> gives the topic name at index 1 and the tab id at index 2,
                // so Detail/dance/3 opens topic dance on tab 3.
                final String tabId = pathSegements.get(2);
                MLog.info("gotoTinyVideoTopicTab", "run()-->uri=" + uri + "topicName= " + topicName + ", tabId="
                        + tabId);
                // The tab id feeds Integer.parseInt, so it is checked for blank and digits-only
                // first. A request that fails any check is only logged and goes nowhere.
                if (BlankUtil.isBlank(topicName) || BlankUtil.isBlank(tabId) || !TextUtils.isDigitsOnly(tabId)) {
                    // ignore unknown item now.
                    return;
                }
                param.context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        NavigationUtils.toTinyVideoTopicActivity(param.context, topicName, Integer.parseInt(tabId));
                    }
                });
            }
        };
    }

    public IRestApi gotoTopicVideoGroupTab() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return "TopicVideoGroup";
            }

            @Override
            public String getPath() {
                return "Detail/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.VideoTopicGroupTab;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Uri uri = param.uri;
                final List<String> pathSegements = uri.getPathSegments();
                final String topicName = pathSegements.get(1);
                final String tabId = pathSegements.get(2);
                MLog.info("gotoTopicVideoGroupTab", "run()-->uri=" + uri + "topicName= " + topicName + ", tabId="
                        + tabId);
                // Same checks as the TopicVideo tab route; only the destination differs, a
                // topic-group activity rather than a topic activity.
                if (BlankUtil.isBlank(topicName) || BlankUtil.isBlank(tabId) || !TextUtils.isDigitsOnly(tabId)) {
                    // ignore unknown item now.
                    return;
                }
                param.context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        NavigationUtils.toVideoTopicGroupActivity(param.context, topicName, Integer.parseInt(tabId));
                    }
                });
            }
        };
    }

    public IRestApi gotoShenquVideoTab() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return "TinyVideo";
            }

            @Override
            public String getPath() {
                // A fixed path with no wildcard, so nothing is read from the URI and run() needs
                // no validation.
                return "Square";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.VideoSquareTab;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toShenquVideoMainActivity(param.context);
                    }
                });
            }
        };
    }

}
