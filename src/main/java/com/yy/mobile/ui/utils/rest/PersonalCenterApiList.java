/*
 * Maps PersonalCenter navigation URIs to profile screens. getList builds three NavRestApi routes.
 * Each pairs the PersonalCenter authority and a path pattern with its own match code, so a handler
 * such as RestHandler can register them all and later pick one by matching a URI. Each route's run
 * reads the URI and Activity from getParam, parses the segments on the calling thread, then posts
 * the navigation to the UI thread. A uid of 0 means the current user: a logged-in user goes to the
 * profile tab of the main screen, and anyone else gets a login dialog.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.login.LoginPopupDialogListenerImpl;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.im.IImFriendCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterApiList implements IRestApiList {
    private static final String AUTHORITY = "PersonalCenter";
    @Override
    public List<IRestApi> getList() {
        // A new list of new route objects is built on every call. RestHandler.addMatchList
        // registers them in this order.
        List<IRestApi> list = new ArrayList<IRestApi>();
        list.add(gotoPersonalCenter());
        list.add(gotoPersonalCenterAndOpenTab());
        list.add(tiebaGotoPersonalCenter());
        return list;
    }


    /**
     * Takes one segment, the uid. For example, PersonalCenter/12345 opens user 12345's person
     * page, while PersonalCenter/0 takes the own-profile or login branch.
     */
    public  IRestApi gotoPersonalCenter(){
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.Personal_Center;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity context = param.context;
                final Uri uri = param.uri;
                //该处获取的只有uid
                String uidStr = uri.getPathSegments().get(0);
                final long uid = Long.valueOf(uidStr);
                // Navigation and dialogs touch views, so they are posted to the UI thread. The
                // final locals carry the parsed values into the runnable.
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(uid == 0){
                            // Login state is read when the runnable runs, not when the URI was
                            // parsed.
                            if(CoreFactory.getCore(IAuthCore.class).isLogined()){
                                NavigationUtils.toMainTab(context, R.id.rb_profile);
                            }else {
                                showLoginDialog(context);
                            }
                        }else{
                            NavigationUtils.toPersonPage(context,uid);
                        }
                    }
                });
            }
        };
    }

    /**
     * Takes two segments, uid then tab id. For example, PersonalCenter/12345/2 opens user 12345's
     * person page on tab 2. The tab id is ignored when uid is 0.
     */
    public IRestApi gotoPersonalCenterAndOpenTab(){
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.Personal_Center_Tab;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity context = param.context;
                final Uri uri = param.uri;
                //该处获取的只有uid
                String uidStr = uri.getPathSegments().get(0);
                // Both segments go through StringUtils parsers here, rather than Long.valueOf as
                // in the one-segment route.
                final long uid = StringUtils.safeParseLong(uidStr);
                //该处获取的只有tabId
                String tabIdStr = uri.getPathSegments().get(1);
                final int tabId = StringUtils.safeParseInt(tabIdStr);
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(uid == 0){
                            if(CoreFactory.getCore(IAuthCore.class).isLogined()){
                                NavigationUtils.toMainTab(context, R.id.rb_profile);
                            }else {
                                showLoginDialog(context);
                            }
                        }else{
                            NavigationUtils.toPersonPage(context,uid,tabId);
                        }
                    }
                });
            }
        };
    }

    /**
     * Takes five segments. Index 0 is not read, index 1 is the uid and index 2 is the isAnchor
     * flag. Indexes 3 and 4 are read into locals that the navigation below does not pass on.
     */
    public IRestApi tiebaGotoPersonalCenter(){
        return new NavRestApi() {
            @Override
            public String getAuthority() {
                return AUTHORITY;
            }

            @Override
            public String getPath() {
                return "*/*/*/*/*";
            }

            @Override
            public ApiMathCode getMatchCode() {
                return ApiMathCode.Personal_Center_Tieba;
            }

            @Override
            public void run() {
                INavParam param = getParam();
                final Activity context = param.context;
                final Uri uri = param.uri;
                //该处获取的只有uid
                String uidStr = uri.getPathSegments().get(1);
                final String isAnchor = uri.getPathSegments().get(2);
                final String extra = uri.getPathSegments().get(3);
                final String extraSecond = uri.getPathSegments().get(4);
                final long uid = Long.valueOf(uidStr);
                MLog.verbose("jdoe", "tiebaGotoPersonalCenter uid=" + uid);
                param.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(uid == 0){
                            if(CoreFactory.getCore(IAuthCore.class).isLogined()){
                                NavigationUtils.toMainTab(context, R.id.rb_profile);
                            }else {
                                showLoginDialog(context);
                            }
                        }else{
                            // An isAnchor of "0" picks between two screens by friendship. Any
                            // other value opens the person page, the same screen the other routes
                            // use. For example, x/12345/0/a/b with 12345 a friend opens the
                            // profile, and x/12345/1/a/b opens the person page.
                            if(isAnchor == null || isAnchor.equals("0")){
                                IImFriendCore imFriendCore = CoreManager.getCore(IImFriendCore.class);
                                // The friend check goes through CoreManager, while the login check
                                // above uses CoreFactory.
                                if(imFriendCore.isMyFriend(uid)){
                                    NavigationUtils.toProfile(context, uid);
                                }else{
                                    NavigationUtils.toUserInfo(context, uid);
                                }
                            } else{
                                NavigationUtils.toPersonPage(context,uid);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Builds a login popup whose listener is bound to the same Activity, then shows it. The routes
     * here call it only from their UI-thread runnables.
     */
    public void showLoginDialog(Activity context) {
        LoginPopupDialog loginDialog = new LoginPopupDialog(context,new LoginPopupDialogListenerImpl(context));
        loginDialog.show();
    }

}
