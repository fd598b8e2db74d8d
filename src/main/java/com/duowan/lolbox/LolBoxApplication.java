/*
 * Sets up the application process. onCreate runs in every process of the app, but full setup
 * happens only when the process name matches client_process_name. That setup covers the IM client,
 * the request and model managers, init() (background setup once, plus image loader, media and
 * audio), version info, the push endpoint and a download receiver. The static instance and
 * uiHandler give other code access, and uiHandler stays null in other processes. The host getters
 * read string resources lazily. Login-state and server-event handlers drive reLoginEvterex, which
 * picks a stored uid, the IM uid or a guest login.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.push.MessagePushService;
import com.duowan.fanhe.push.Push;
import com.duowan.fanhe.user.UserApi;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.core.ImService;
import com.duowan.imbox.event.KickoutEvent;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.event.OpenFillUserInfoEvent;
import com.duowan.imbox.gen.Comm.LocationInfo;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.notification.NotificationCenter;
import com.duowan.lolbox.plugin.BoxHostApi;
import com.duowan.lolbox.user.BoxAutoFillUserInfoActivity;
import com.duowan.lolbox.user.lorlator.LorlaTorClient;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.utils.YYFileUtils;
import com.duowan.mobile.service.YService;
import com.duowan.plugin.api.IHostApi;
import com.duowan.plugin.base.IHostApiFactory;
import com.calbero.universalimageloader.cache.disc.DiscCacheClear;
import com.calbero.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.calbero.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;
import com.calbero.universalimageloader.core.ImageLoaderConfiguration;
import com.calbero.universalimageloader.core.assist.QueueProcessingType;
import com.calbero.universalimageloader.core.decode.BaseImageDecoder;
import com.calbero.universalimageloader.core.download.BaseImageDownloader;
import com.ixtebex.audioengine.AudioManager;
import com.im.outlet.ImModule;
import com.zalsaza.live.YCMedia;
import com.yy.sdk.crashreport.CrashReport;
import com.garvato.core.CoreManager;

import java.io.File;

/**
 * getHostApi gives plugins a new host API object on each call.
 */
public class LolBoxApplication extends DuoboApplication implements IHostApiFactory {

    /**
     * This value is passed as a string to CrashReport.init as the app id.
     */
    public final static int LIVE_APP_ID = 973639724;

    /**
     * localVersion and localVersionName are set from package info in onCreate. They keep 0 and
     * null in non-client processes or if the package lookup fails.
     */
    public static int localVersion = 0;

    public static String localVersionName;

    private String imageHost, apiHost, staticHost, webHost;

    /**
     * sk is not reassigned in this class, so getSK returns "".
     */
    private String sk = "";

    private File cache;

    public static LolBoxApplication getInstance() {
        return instance;
    }
    /**
     * uiHandler posts to the main looper. It is created only in the client process.
     */
    private static Handler uiHandler = null;

    public static Handler getHandler() {
        return uiHandler;
    }
    private static LolBoxApplication instance = null;

    public static boolean mInited = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext so that classes in secondary dex files can be
        // loaded by the time onCreate runs.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance =this;
        BaseApplication.APP_DEBUG = false;
        // Android creates a separate Application instance in each process. This name check keeps
        // IM, models, push and the receiver in the client process only.
        if (CommonUtils.getCurProcessName(this).equals(getString(R.string.client_process_name))) {
            ImClient.DEBUG = APP_DEBUG;
            ImClient.init(this);
            // APP_PRODUCTION is the negation of ImClient.isDebug(). It picks the production or the
            // test endpoint for the web host and push below.
            BaseApplication.APP_PRODUCTION = ImClient.isDebug() ? false : true;
            uiHandler = new Handler(Looper.getMainLooper());
            RequestManager.getInstance().init(this);
            AppModel.getInstance().init();
            ModelManager.getInstance().init();
            LorlaTorClient.init(this);
            init();
            try {
                PackageInfo pakinfo = getApplicationContext().getPackageManager().getPackageInfo(
                        getPackageName(), 0);
                // versionCode backs getVersion and versionName backs getVersionName.
                localVersion = pakinfo.versionCode;
                localVersionName = pakinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            BaseApplication.HOST_WEBPD = BaseApplication.APP_PRODUCTION ? 
				"http://webpd.mbox.duowan.com" : "http://test.webpd.mbox.duowan.com";
            com.duowan.fanhe.push.Push.DEBUG = BaseApplication.APP_DEBUG;
            Push.init(this, "evterex", BaseApplication.APP_PRODUCTION ? 
				"ws://push-svideo.duowan.com" : "ws://test.push-svideo.duowan.com");

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
            intentFilter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
            // The receiver is registered on the application context for the download-complete and
            // download-clicked broadcasts.
            registerReceiver(new ApkInstallReceiver(), intentFilter);
        }
    }

    public int getVersion() {
        return localVersion;
    }

    public String getVersionName() {
        return localVersionName;
    }

    /**
     * These getters read the resource on the first call and reuse the field after that. They are
     * not synchronized, so two first calls at once just read the same resource twice.
     */
    public String getImageHost() {
        if (imageHost == null) {
            imageHost = getResources().getString(R.string.host_image);
        }
        return imageHost;
    }

    public String getApiHost() {
        if (apiHost == null) {
            apiHost = getResources().getString(R.string.host_api);
        }
        return apiHost;
    }

    public String getStaticHost() {
        if (staticHost == null) {
            staticHost = getResources().getString(R.string.host_static);
        }
        return staticHost;
    }

    public String getSK() {
        return sk;
    }

    public String getWebHost() {
        if (webHost == null) {
            webHost = getResources().getString(R.string.host_web);
        }
        return webHost;
    }

    /**
     * The root is on external storage when it is mounted, otherwise in the app cache dir. It is
     * created together with its images, data and userPersonal subfolders. The root is stored after
     * the first call, so later calls skip the storage check even if the mount state changes.
     * Results of mkdirs are not checked, and the method returns the root, not the data subfolder.
     */
    public File getDataCache() {
        if (cache != null) {
            return cache;
        }

        File rootDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            rootDir = new File(Environment.getExternalStorageDirectory(), getResources().getString(
                    R.string.cache_dir));
        } else {
            rootDir = new File(getCacheDir(), getResources().getString(R.string.cache_dir));
        }
        if (rootDir != null && !rootDir.exists()) {
            rootDir.mkdirs();
        }
        final File imagesCache = new File(rootDir, "images");
        if (!imagesCache.exists()) {
            imagesCache.mkdirs();
        }
        final File dataCache = new File(rootDir, "data");
        if (!dataCache.exists()) {
            dataCache.mkdirs();
        }
        final File userCache = new File(rootDir, "userPersonal");
        if (!userCache.exists()) {
            userCache.mkdirs();
        }
        cache = rootDir;
        return cache;
    }

    private void init() {
        // mInited is set before the task is scheduled, so a second init() call in the same process
        // skips the background setup. The image loader, media and audio setup below still run on
        // every call.
        if (!mInited) {
            mInited = true;
            YService.runInServiceThread(new Runnable() {

				@Override
				public void run() {
					asynInit();
				}
            });
        }

        // 自定义加载图片的三方库
        initImageLoader();

        // YCMedia is initialised only on API level 15 (ICE_CREAM_SANDWICH_MR1) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            YCMedia.getInstance().init(this, null);
        }
        // The directory is chosen again for each recording: the per-user voice cache when logged
        // in, a common temp cache otherwise. Files are named by the current milliseconds plus
        // ".aud", so two recordings in the same millisecond would get the same name.
        AudioManager.init(this, new AudioManager.RecordFileFactory() {
            @Override
            public File createFile() {
                File voiceDir;
                if (ImClient.isLogin()) {
                    voiceDir = LolboxFileCacheUtil.getInstance().getVoiceCacheByYyuid();
                } else {
                    voiceDir = LolboxFileCacheUtil.getInstance().getCommonTempAudioCache();
                }
                return new File(voiceDir, System.currentTimeMillis() + ".aud");
            }
        });
    }

    /**
     * asynInit runs on the YService service thread, not the main thread, so the work here does not
     * block application start.
     */
    private void asynInit() {
        YYFileUtils.setupFolders(); // 创建应用缓存目录

        //自动崩溃统计
        CrashReport.init(this, String.valueOf(LIVE_APP_ID), "duowan");
        DWLogPrint.init();

        // 提示框初始化
        BoxToast.init(this);

        // sdk初始化
        SDKInitializer.initialize(this);
        // This call creates the location singleton early, before the provider below asks it for
        // cached fixes.
        LocationUtil.getInstance();
        ImClient.setLocationProvider(new ImClient.LocationProvider() {
			@Override
			public LocationInfo getLocation() {
				BDLocation location = LocationUtil.getInstance().getLocCachePriority2();
				// When no cached location exists, the provider returns null instead of a
				// LocationInfo.
				if (location == null) {
					return null;
				}
				// The LocationInfo constructor takes longitude first, then latitude.
				return new LocationInfo(location.getLongitude(), location.getLatitude());
			}
        });
    }

    public static void quitApp(Activity curAct) {
        quitApp(curAct, true);
    }

    /**
     * Both branches first release AppModel, clear notifications and stop ImService. With main
     * true, exiting goes through ActivityNavigationUtil. Otherwise the process kills itself, and
     * System.exit follows killProcess.
     */
    public static void quitApp(Activity curAct, boolean main) {
        // 清除所有状态栏已知通知
        AppModel.getInstance().uninit();
        NotificationCenter.getInstance().clearAllNotifications();
        Intent imService = new Intent(curAct, ImService.class);
        curAct.stopService(imService);
        if (main) {
            ActivityNavigationUtil.toExit(curAct);
        } else {
            // 杀进程
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * The image disc cache is cleared on every start before the loader is configured. The cache
     * dir falls back to root/yy when getYYCache returns null. The loader uses 5 threads at two
     * below normal priority, FIFO order, 13% of memory, an unlimited disc cache with MD5 file
     * names, and a decoder built with true.
     */
    private void initImageLoader() {
        File cacheDir = LolboxFileCacheUtil.getInstance().getYYCache();
        if (cacheDir == null) {
            cacheDir = new File(LolboxFileCacheUtil.getInstance().getRootCache(), "yy");
        }
        DiscCacheClear cacheClear = new DiscCacheClear(cacheDir);
        cacheClear.clearCache();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCacheSizePercentage(13)
                .discCache(new UnlimitedDiscCache(cacheDir, new Md5FileNameGenerator()))
                .imageDownloader(new BaseImageDownloader(this))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        ImageLoader.getInstance().init(config);
    }

    // 插件的宿主方法接口
    @Override
    public IHostApi getHostApi() {
        return BoxHostApi.newInstance();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void onEvent(LoginStateEvent event) {
        LoginModel.LoginState state = event.getState();
        boolean toLogin = false;
        // ONLINE saves the IM uid to the prefs. NONE clears the prefs, token and uid and sends a
        // stop action to the push service. Both states then call reLoginEvterex, and any other
        // state does nothing.
        if (state == LoginModel.LoginState.ONLINE) {
            toLogin = true;
            UserPrefs_ pre = new UserPrefs_(getApplicationContext());
            pre.id().put(ImClient.getYYuid());
        } else if (state == LoginModel.LoginState.NONE) { // 不判断当前用户是否是游客，直接注销帆盒用户
            UserPrefs_ pre = new UserPrefs_(getApplicationContext());
            pre.clear();
            BaseApplication.APP_TOKEN = "";
            BaseApplication.APP_UID = "";
            toLogin = true;
            Intent pushserviceintent = new Intent(this, MessagePushService.class);
            pushserviceintent.setAction("com.duowan.fanhe.push.PushService.stop");
            startService(pushserviceintent);
        }
        if (toLogin) {
            reLoginEvterex();
        }
    }

    /**
     * An account with no box profile yet: its details are asked on the fill screen, which
     * completes the sign-in.
     */
    public void onEventMainThread(OpenFillUserInfoEvent event) {
        Intent intent = new Intent(this, BoxAutoFillUserInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Signed out by the server: the user is told why, and the account is signed out too, as the
     * sign-in screen does, so that its next 登录 signs in.
     */
    public void onEventMainThread(KickoutEvent event) {
        BoxToast.error(TextUtils.isEmpty(event.msg) ? getString(R.string.str_kickoff_tip) : event.msg);
        if (CoreManager.getAuthCore().isLogined()) {
            CoreManager.getAuthCore().logout();
        }
    }

    /**
     * The uid comes first from the prefs, then from the IM client, and otherwise a guest login is
     * used. For example, with prefs at 0 and an IM uid of 12345, APP_UID becomes "12345" and an
     * access token is requested. After any of these branches, the IM module and the IM login core
     * are logged out.
     */
    public void reLoginEvterex() {
        UserPrefs_ pre = new UserPrefs_(this);
        long uid = pre.id().getOr(0l);
        if (uid > 0) {
            BaseApplication.APP_UID = String.valueOf(uid);
            UserApi.accessToken(this);
        } else {
            uid = ImClient.getYYuid();
            if (uid > 0) {
                BaseApplication.APP_UID = String.valueOf(uid);
                UserApi.accessToken(this);
            } else {
                UserApi.guestLogin(this);
            }
        }
        ImModule.setLogout();

        CoreManager.getImLoginCore().logout();
    }
}
