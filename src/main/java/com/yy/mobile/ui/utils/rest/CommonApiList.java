/*
 * Registers three handlers under the Common authority: a recharge page, a feedback page and a
 * main-tab switch. getList returns them in that order in a new list each call. Each handler is a
 * NavRestApi whose run fetches the matched Activity and Uri through getParam and navigates inside
 * runOnUiThread. Only the main-tab route reads the Uri; the other two navigate the same way
 * whatever query or path follows.
 */
package com.yy.mobile.ui.utils.rest;

import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Common 通用中心相关Size
 */
public class CommonApiList implements IRestApiList {

    private static final String AUTHORITY = "Common";

    @Override
    public List<IRestApi> getList() {
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoRechargeCenter());
        list.add(gotoFeedBack());
        list.add(gotoMainTab());
        return list;
    }

    public IRestApi gotoRechargeCenter() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "RechargeCenter";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.CommonCenter;
            }

            @Override
            public void run() {
                final INavParam param = getParam();

                // Navigation is posted to the UI thread because run itself may be called from
                // another thread.
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the request comes from inside the JS-capable web activity, the
                        // longer overload is used with extra flags and the code 7100; every other
                        // activity gets the two-argument call.
                        if (param.context instanceof JsSupportWebAcitivity) {
                            NavigationUtils.toRechargeActivity(param.context, false, 7100, true);
                        } else{
                            NavigationUtils.toRechargeActivity(param.context, false);
                        }
                        MLog.info(this, "mira toRechargeActivity");
                    }
                });
            }
        };
    }

    public IRestApi gotoFeedBack() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "FeedBack";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.FeedBack;
            }

            @Override
            public void run() {
                final INavParam param = getParam();

                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Feedback always opens with null extras, so query values such as
                        // feedbackType or title in the Uri are not passed on by this handler.
                        NavigationUtils.toFeedBack(param.context, null);
                        MLog.info(this, "kdw toFeedBack");
                    }
                });
            }
        };
    }

    public IRestApi gotoMainTab() {
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                // Segment 0 of a matching path is MainTab and segment 1 is the tab number read
                // below.
                return "MainTab/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.MainTab;
            }

            @Override
            public void run() {
                final INavParam param = getParam();

                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // rb_main is the default, and it is kept for index 0, for any number
                        // outside 1 to 4 and for a non-numeric segment.
                        int tabId = R.id.rb_main;
                        int index = 0;
                        try {
                            // A non-numeric segment throws NumberFormatException, which is caught
                            // and logged and leaves index at 0.
                            index = Integer.parseInt(param.uri.getPathSegments().get(1));
                        } catch (NumberFormatException e) {
                            MLog.info(this, "unknown main tab segment, using default tab");
                        }
                        switch (index) {
                            case 1:
                                tabId = R.id.rb_main;
                                break;
                            case 2:
                                tabId = R.id.rb_moment;
                                break;
                            case 3:
                                tabId = R.id.rb_discovery;
                                break;
                            case 4:
                                tabId = R.id.rb_profile;
                                break;
                        }
                        NavigationUtils.toMainTab(param.context, tabId);
                    }
                });
            }
        };
    }
}
