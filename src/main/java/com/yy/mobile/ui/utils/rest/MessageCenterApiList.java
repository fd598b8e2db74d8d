/*
 * Registers three navigation entries under the MessageCenter authority: the main message page, a
 * single message detail, and a history list for one classify id. Each entry reads its INavParam,
 * runs the screen change on the UI thread of the param's Activity, and logs after the navigation
 * call returns. The detail entry forwards the caller's custom object as a Bundle. The history
 * entry instead builds its own Bundle from the id in the link plus a name looked up in the message
 * notify core.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterApiList implements IRestApiList{

    private final static String AUTHORITY = "MessageCenter";

    @Override
    public List<IRestApi> getList() {
        // A new list with new entry objects is built on every call.
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoMessageCenter());
        list.add(gotoMessageDetail());
        list.add(gotoHistoryMessageList());
        return list;
    }


    /**
     * 前往消息中心
     * garvato://MessageCenter/MessageMainPage
     */
    public IRestApi gotoMessageCenter() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "MessageMainPage";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MessageCenter;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                Activity root = param.context;
                root.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationUtils.toMessageCenterActivity(param.context);
                        MLog.info(this,"msgdev gotoMessageCenter");
                    }
                });
            }
        };
    }

    /**
     * 消息中心的单条消息详情
     * garvato://MessageCenter/MessageDetailPage
     */
    public IRestApi gotoMessageDetail() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "MessageDetailPage";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MessageDetail;
            }

            @Override
            public void run() {
                final INavParam param = this.getParam();
                Activity root = param.context;
                root.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // param.custom is cast to Bundle, so callers must pass a Bundle or null;
                        // any other type raises ClassCastException on the UI thread.
                        NavigationUtils.toMessageDetailActivity(param.context , (Bundle)param.custom);
                        MLog.info(this,"msgdev gotoMessageDetail");
                    }
                });
            }
        };
    }


    /**
     * 某个模版的历史消息列表
     * garvato://MessageCenter/HistoryMessageList/*
     */
    public IRestApi gotoHistoryMessageList() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                // The wildcard segment carries the numeric classify id that run reads back below.
                return "HistoryMessageList/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MessageHistory;
            }

            @Override
            public void run() {
                // The try covers the parsing done before the post. It covers the posted task only
                // when runOnUiThread executes it immediately, which happens when run is already on
                // the UI thread.
                try {
                    final INavParam param = this.getParam();
                    final Uri uri = param.uri;
                    final int classifyId = Integer.valueOf(uri.getPathSegments().get(1));
                    Activity root = param.context;
                    root.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle bundle = new Bundle();
                            // The lookup runs on the UI thread. If the core has no entry for the
                            // id, the page still opens, with an empty title.
                            ClassifyTemplateMessage classify = CoreManager.getCore(IMessageNotifyCenterCore.class).queryClassifyInfoByClassifyId(classifyId);
                            if(null == classify) {
                                // Both branches put the same two keys, so the history screen
                                // always receives both title and classifyId.
                                bundle.putString("title", "");
                                bundle.putInt("classifyId", classifyId);
                            } else {
                                bundle.putString("title", classify.classifyName);
                                bundle.putInt("classifyId", classifyId);
                            }

                            NavigationUtils.toMessageHistoryActivity(param.context, bundle);
                            MLog.info(this,"msgdev HistoryMessageList");
                        }
                    });
                } catch (Throwable e) {
                    MLog.error("HistoryMessageList", "error=" + e);
                }
            }
        };
    }
}
