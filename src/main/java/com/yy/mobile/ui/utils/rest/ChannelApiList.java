/*
 * Registers the navigation routes under the Channel authority: getList builds one handler for a
 * bare channel id and one for Live/sid/ssid, each a NavRestApi that reports its authority, path
 * pattern and ApiMathCode. When a handler's run is invoked, it reads the matched Activity and Uri
 * from getParam. It then posts the parsing and the jump onto the UI thread with runOnUiThread.
 * Both routes end in a channel jump, but the sub-channel route goes through TemplateSelector
 * instead when the Uri carries a tpl query parameter.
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
import com.yy.mobile.util.log.MLog;

import java.util.ArrayList;
import java.util.List;

public class ChannelApiList implements IRestApiList {

    private static final String AUTHORITY = "Channel";

    @Override
    public List<IRestApi> getList() {
        // A new list with new handler instances is built on every call, bare channel first and
        // sub-channel second.
        List<IRestApi> list = new ArrayList<>();
        list.add(gotoChannel());
        list.add(gotoSubChannel());
        return list;
    }

    //#

    private IRestApi gotoChannel() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "#";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.JoinChannel;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                // Segment parsing and navigation both happen inside the posted Runnable, so they
                // run on the Activity's UI thread whatever thread called run.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String sidStr = uri.getPathSegments().get(0);
                        //  navigation to channel
                        long sid = Long.valueOf(sidStr);
                        // The sub-channel id is passed as 0 because this route carries only the
                        // top channel.
                        NavigationUtils.toChannel(act, sid, 0L, "90002");
                    }
                });
            }
        };
    }

    //Live/#/#
    private IRestApi gotoSubChannel() {
        return new NavRestApi() {

            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "Live/#/#";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.JoinSubChannel;
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity act = param.context;
                final Uri uri = param.uri;
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> segments =  uri.getPathSegments();
                        MLog.info("gotoSubChannel", "[gotoSubChannel] uri = " + uri + " getQuery = " + uri.getQuery());
                        String sidStr = segments.get(1);
                        String ssidStr = segments.get(2);
                        String tpl = "";
                        // Only the first tpl value is used; any exception while reading the query
                        // is logged and leaves tpl empty, which selects the plain channel jump
                        // below.
                        try {
                            List<String> tpls = uri.getQueryParameters("tpl");
                            if (!FP.empty(tpls)) {
                                tpl = tpls.get(0);
                            }
                        } catch (Exception e) {
                            MLog.error(this, "tpl error !");
                        }

                        //  navigation to subChannel

                        final long sid = Long.valueOf(sidStr);
                        final long ssid = Long.valueOf(ssidStr);
                        // Without a template the jump matches the bare route but passes the real
                        // ssid; with one, TemplateSelector receives the template key together with
                        // the same ids and source code.
                        if (FP.empty(tpl)) {
                            NavigationUtils.toChannel(act, sid, ssid, "12009");
                        } else {
                            TemplateSelector.getInstance().universalToChannel(act, sid, ssid, "12009", tpl, null);
                        }
                    }
                });
            }
        };
    }
}
