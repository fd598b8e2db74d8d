/*
 * Application class that starts Fresco, refreshes user prefs and registers itself on the default
 * EventBus, unregistering when terminated. On each foreground event with network available, it
 * fetches recently updated media account names into SEARCH_KEY and posts OnSearchKeyChangeEvent.
 * When user base info is set, it calls a notify endpoint and ignores the reply.
 */
package com.duowan.fanhe;

import android.text.TextUtils;

import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.event.OnForegroundEvent;
import com.duowan.fanhe.event.OnSearchKeyChangeEvent;
import com.duowan.fanhe.user.UserApi;
import com.duowan.fanhe.util.NetworkUtils;
import com.duowan.fanhe.video.db.remote.MediaAccountLastUpadate;
import com.duowan.imbox.event.UserBaseSetEvent;
import com.facebook.drawee.backends.pipeline.Fresco;

import de.greenrobot.event.EventBus;

public class DuoboApplication extends BaseApplication {
    public static final String H5_GAME_F = "http://sy.duowan.cn/gc/";

    /**
     * 默认的搜索关键字
     */
    public static final String[] SEARCH_KEY_DEFAULT = {"搜索精彩视频/知名播主"};
    /**
     * Empty until the first successful fetch. SEARCH_KEY_DEFAULT is kept apart and is never
     * written here.
     */
    public static String[] SEARCH_KEY = new String[0];
    public static String H5_GAME = H5_GAME_F;

    @Override
    public void onCreate() {
        super.onCreate();

        Fresco.initialize(this);

        UserApi.refreshPrefs();

        // Registration is what lets the onEvent methods below receive events; without it,
        // foreground and user events are never handled.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onTerminate() {
        // An ended application hears no more events: a later one's sign-out asks for one guest
        // account, not one for each application started before it in the same process.
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }


    public static boolean hasUid() {
        // True only with a non-empty uid other than "0" and a non-empty token; uid "0" with a
        // token gives false.
        return !TextUtils.isEmpty(APP_UID) && !"0".equals(APP_UID) && !TextUtils.isEmpty(APP_TOKEN);
    }


    public void onEvent(OnForegroundEvent event) {

        // Without network nothing is requested and SEARCH_KEY keeps its previous contents.
        if (NetworkUtils.isAvailable()) {
            Api api = ApiService_.getInstance_(this).getApi();
            api.maLastUpadate().subscribe(new ResponseDataSubscriber<MediaAccountLastUpadate>() {
                @Override
                public void onDataResponse(MediaAccountLastUpadate response) {
                    // A null or empty list leaves the old keys in place and posts no change event.
                    if (null == response.lastUpadateMediaAccountName || response.lastUpadateMediaAccountName.isEmpty()) {
                        return;
                    }
                    // A new array replaces the old one rather than being filled in place, so a
                    // reader still holding the old array sees it unchanged.
                    SEARCH_KEY = new String[response.lastUpadateMediaAccountName.size()];
                    response.lastUpadateMediaAccountName.toArray(SEARCH_KEY);
                    EventBus.getDefault().post(new OnSearchKeyChangeEvent());
                }
            });
        }
    }

    public void onEvent(UserBaseSetEvent event) {
        ApiService_ apiService = ApiService_.getInstance_(this);
        Api api = apiService.getApi();
        api.maNotifyMe().subscribe(new ResponseDataSubscriber<StateResponse>() {
            @Override
            public void onDataResponse(StateResponse response) {
            }
        });
    }
}
