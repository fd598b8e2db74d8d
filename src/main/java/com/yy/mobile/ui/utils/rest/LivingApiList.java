/*
 * Registers four routes under the YY5LiveIndex authority that open live-index pages: the preview
 * list, the topic list, a label list and a sub-live page. Each handler takes its Activity and Uri
 * from getParam and navigates inside runOnUiThread. The label and sub-live handlers read their
 * arguments from the Uri path segments, where segment 0 is the route's own literal name. The
 * preview and topic handlers ignore the Uri. getList adds the handlers in the order preview,
 * topic, label, sub-live.
 */
package com.yy.mobile.ui.utils.rest;

import android.net.Uri;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

import java.util.ArrayList;
import java.util.List;

/**
 *  garvato://LiveIndex
 */
public class LivingApiList implements IRestApiList {

    private static final String AUTHORITY = "YY5LiveIndex";

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoPreviewPage());
        list.add(gotoTopicListPage());
        list.add(gotoLabelListPage());
        list.add(gotoNewSubPage());
        return list;
    }

    /**
     * 直播预览
     * @return
     */
    public IRestApi gotoPreviewPage() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "previewList";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.PreviewList;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The preview page is opened with -1 as its second argument for every Uri
                        // on this route.
                        NavigationUtils.toLivingPerviewPage(param.context, -1);
                    }
                });
            }
        };
    }

    /**
     * garvato://liveIndex/PopSubLivePage/*(biz)/*(sub biz)/*(serv)/*(title)
     * 子直播页
     * @return
     */
    public IRestApi gotoNewSubPage() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "PopSubLivePage/*/*/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.PreviewList;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // garvato://liveIndex/PopSubLivePage/PL_MobileHomePageNew/HPN_NewRecommend/212/14344855887424291/
                        List<String> segments =  param.uri.getPathSegments();
                        // A Uri with fewer than five segments is logged as an error and opens
                        // nothing, which keeps every get call below, up to index 4, in range.
                        if (!FP.empty(segments) && segments.size() >= 5) {
                            // For the sample Uri above the segments are [PopSubLivePage,
                            // PL_MobileHomePageNew, HPN_NewRecommend, 212, 14344855887424291],
                            // giving navInfo.biz PL_MobileHomePageNew, subNavInfo.biz
                            // HPN_NewRecommend, serv 212 on both objects and the title
                            // 14344855887424291.
                            LiveNavInfo navInfo = new LiveNavInfo();
                            navInfo.biz = segments.get(1);
                            SubLiveNavItem subNavInfo = new SubLiveNavItem();
                            subNavInfo.biz = segments.get(2);
                            // If segment 3 is not an integer the exception is only logged, both
                            // serv fields keep the value the new objects start with, and
                            // navigation still goes ahead.
                            try {
                                navInfo.serv = Integer.valueOf(segments.get(3));
                                subNavInfo.serv = Integer.valueOf(segments.get(3));
                            } catch (NumberFormatException e) {
                                MLog.info("gotoNewSubPage", e == null ? "" : e.getMessage());
                            }
                            // The title comes straight from the path as getPathSegments decoded
                            // it, with no further checks.
                            final String title = segments.get(4);

                            NavigationUtils.toLivingMorePageFrom(param.context, title, navInfo, subNavInfo, 1);
                        } else {
                            MLog.error("gotoNewSubPage", "param error! uri=" + param.uri);
                        }
                    }
                });
            }
        };
    }

    /**
     * garvato://liveIndex/topicList
     * 话题列表页
     * @return
     */
    public IRestApi gotoTopicListPage() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "topicList";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.TopicList;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The topic list opens the same way for every matching Uri, since no
                        // segment or query is read.
                        NavigationUtils.toLivingTopicListPage(param.context);
                    }
                });
            }
        };
    }

    /**
     * garvato://liveIndex/labelList/*(label id)/*(from)
     * 标签列表页
     * @return
     */
    public IRestApi gotoLabelListPage() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "labelList/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.LabelList;
            }

            @Override
            public void run() {
                final INavParam param = getParam();

                final Uri uri = param.uri;
                // Here the label and from values are read on the calling thread before posting; a
                // path labelList/12/home gives segments [labelList, 12, home], so label is 12 and
                // from is home.
                final List<String> segments = uri.getPathSegments();
                final String label = segments.get(1);
                final String from = segments.get(2);
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (param != null) {
                            // Both values are passed on as strings with no numeric parsing, so any
                            // text in those segments reaches toLivingLabelPage.
                            NavigationUtils.toLivingLabelPage(param.context, label, from);
                        }
                    }
                });
            }
        };
    }


}
