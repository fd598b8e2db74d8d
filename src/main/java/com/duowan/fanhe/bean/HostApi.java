/*
 * Resolves the host app's implementation by reflection on first use and keeps it in a static
 * field; each static method fetches it through getHost and forwards the call. When the class can't
 * be loaded or created, the void wrappers do nothing, newSearchAllFragment returns null and
 * getMicroVideoPlayType returns 0, so callers must handle those results.
 */
package com.duowan.fanhe.bean;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * What the short-video screens need from the app that hosts them (login, profiles, web pages,
 * settings), handed on to the host's implementation, created on first use.
 */
public class HostApi {
    static IHostApi mHost;

    public static IHostApi getHost() {
        // Kept only once it could be created; a failure is printed and the next call tries again.
        if (mHost == null) {
            try {
                // The class needs a public no-argument constructor and must implement IHostApi;
                // otherwise newInstance or the cast throws and the catch below takes it.
                mHost = (IHostApi) Class.forName("com.duowan.fanhe.module_serv.NewEvterexServ").newInstance();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mHost;
    }

    /**
     * The contract the host's class must implement for getHost's cast to succeed.
     */
    public interface IHostApi {
        void toLogin(Context context);

        String format(long targetTime);

        void toFriendProfile(Context context, long yyuid);

        Fragment newSearchAllFragment();

        int getMicroVideoPlayType(Context context);

        void notificationMessage(Context context, JSONObject obj) throws Exception;

        void launchPostVideoActivity(Context context, int id);

        void toWebView(Context context, String url, String title);

        void toDestinationByUrl(Activity context, String url);
    }

    public static void toLogin(Context context) {
        IHostApi host = getHost();
        if (host != null) {
            host.toLogin(context);
        }
    }

    public static void toFriendProfile(Context context, long yyuid) {
        IHostApi host = getHost();
        if (host != null) {
            host.toFriendProfile(context, yyuid);
        }
    }

    public static Fragment newSearchAllFragment() {
        IHostApi host = getHost();
        // Callers get null when no host is available.
        return host == null ? null : host.newSearchAllFragment();
    }

    public static int getMicroVideoPlayType(Context context) {
        IHostApi host = getHost();
        // 0 is what callers see when no host is available.
        return host == null ? 0 : host.getMicroVideoPlayType(context);
    }

    /**
     * Unlike the other wrappers, an exception thrown by the host passes through to the caller.
     */
    public static void notificationMessage(Context context, JSONObject obj) throws Exception {
        IHostApi host = getHost();
        if (host != null) {
            host.notificationMessage(context, obj);
        }
    }

    public static void launchPostVideoActivity(Context context, int id) {
        IHostApi host = getHost();
        if (host != null) {
            host.launchPostVideoActivity(context, id);
        }
    }

    public static void toWebView(Context context, String url, String title) {
        IHostApi host = getHost();
        if (host != null) {
            host.toWebView(context, url, title);
        }
    }

    public static void toDestinationByUrl(Activity context, String url) {
        IHostApi host = getHost();
        if (host != null) {
            host.toDestinationByUrl(context, url);
        }
    }
}
