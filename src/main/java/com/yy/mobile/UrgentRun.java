/*
 * Runs the startup setup that must come first, and lets callers either start it or wait for it.
 * runSync sets up the HTTP and image managers on the calling thread. run then holds the static
 * spin lock while it moves sRunningState from 0 to 1 to 2 and sets up the ANR detector,
 * CoreManager, statistics, YLink, the templates and the plugin framework. ensureUrgentRun and
 * ensureUrgentRunAsync either start this work themselves or wait on the lock while a pass is
 * running. After the lock is released, LazyRun starts, either inline or as a scheduled task.
 */
package com.yy.mobile;

import android.app.Application;
import android.content.Context;

import com.duowan.mobile.utils.IMLog;
import com.im.outlet.ImModule;
import com.yy.android.small.Small;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.statistic.AbstractReportProperty;
import com.yy.mobile.statistic.StatisticDataContainer;
import com.yy.mobile.statistic.StatisticNewDataContainer;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicchanneltemplate.BasicTemplateInitializer;
import com.yy.mobile.ui.channeltemplate.TemplateInitializer;
import com.yy.mobile.ui.mobilelive.replay.uicore.ReplayTemplateInitializer;
import com.yy.mobile.ui.ylink.YLink;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.lock.SpinLock;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.crash.NewANRDetector;
import com.garvato.core.sdkadapt.SdkAdapter;
import com.garvato.core.statistic.AudioLoadCostSampling;
import com.garvato.core.statistic.ChannelGetInfoSampling;
import com.garvato.core.statistic.ChannelVideoSampling;
import com.garvato.core.statistic.ChannelVoiceSamping;
import com.garvato.core.statistic.CommunityPageLoadCostSampling;
import com.garvato.core.statistic.HomeFragmentLoadSampling;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.statistic.JoinChannelSampling;
import com.garvato.core.statistic.LiveRoomMicSeqListLoadSampling;
import com.garvato.core.statistic.LiveRoomOnlineViewerLoadSampling;
import com.garvato.core.statistic.MainLoadCostSampling;
import com.garvato.core.statistic.MomentDetailLoadCostSampling;
import com.garvato.core.statistic.MomentListLoadCostSampling;
import com.garvato.core.statistic.MomentNextPageLoadCostSampling;
import com.garvato.core.statistic.NearbyPageLoadCostSampling;
import com.garvato.core.statistic.PersonalProfilePageLoadSampling;
import com.garvato.core.statistic.ProfileCenterPageLoadCostSampling;
import com.garvato.core.statistic.StatisticUtil;
import com.garvato.core.statistic.TagPageLoadSampling;
import com.garvato.core.statistic.TemplateComponentLoadTimeCostSampling;
import com.garvato.core.statistic.VideoBroadcastPlayCostSampling;
import com.garvato.core.statistic.VideoClickJoinchannelCostSampling;
import com.garvato.core.statistic.VideoJoinchannelBroadcastCostSampling;
import com.garvato.core.statistic.VideoLoadCostSampling;
import com.garvato.core.statistic.VideoOptionSampling;
import com.garvato.core.statistic.VideoSwipeJoinchannelCostSampling;
import com.garvato.core.statistic.VideoSwipeSwitchCostSampling;
import com.garvato.core.statistic.mobilelive.MobileLiveAnchorMicSeqListCostSampling;
import com.garvato.core.statistic.mobilelive.MobileLiveAuthReqCostSampling;
import com.garvato.core.statistic.mobilelive.MobileLiveCodecConfigReqCostSampling;
import com.garvato.core.statistic.mobilelive.MobileLiveEncodeFirstFrameCostSampling;
import com.garvato.core.statistic.mobilelive.MobileLiveJoinChannelCostSampling;
import com.garvato.core.statistic.mobilelive.MobileLiveOnlineListCostSampling;
import com.garvato.yylive.BuildConfig;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * app启动时需要优先执行的初始化
 */
public class UrgentRun implements Runnable {
    //记录跑动的状态
    public static volatile int sRunningState = 0;
    /**
     * States only move forward. run() sets 1 when it takes the work and 2 once every initializer
     * has returned, and nothing here resets them. An exception from an initializer leaves the
     * state at 1 for good.
     */
    public static final int RUNNING_STATE_NOT_RUN = 0;
    public static final int RUNNING_STATE_RUNNING = 1;
    public static final int RUNNING_STATE_DONE = 2;

    /**
     * 确保urgentRun方法执行完成之后才继续往下执行
     */
    public static void ensureUrgentRun() {
        MLog.info("UrgentRun", "ensureUrgentRun. state : " + sRunningState);
        // The state is read without the lock, so two threads that both see 0 each build an
        // instance and call runSync. run() checks the state again under sLock, so only the first
        // of them does the work. The other returns early and, since that early return skips
        // onRunFinish, it does not start LazyRun. When the state is already 2, neither branch
        // applies and the method returns at once.
        if (sRunningState == RUNNING_STATE_NOT_RUN) {
            //未运行
            UrgentRun urgentRun = new UrgentRun(GarvaToApp.gContext);
            //标记为同步，run方法结束后会直接同步执行LazyRun
            urgentRun.mSyncRun = true;
            // mSyncRun is true here, so run() also executes LazyRun on this thread before this
            // method returns.
            urgentRun.runSync();
            urgentRun.run();
        } else if (sRunningState == RUNNING_STATE_RUNNING) {
            //运行中
            sLock.lock();
            // Taking and then releasing the lock holds this thread until the running pass releases
            // sLock. That happens only after the state is 2, or after an exception escapes. It
            // does not wait for LazyRun.
            sLock.unlock();
            //其实什么也不做，等待运行完成即可
        }
    }

    /**
     * 确保urgentRun方法执行完成之后才继续往下执行
     * 应该只能在辅助线程里面调用
     */
    public static final void ensureUrgentRunAsync(final Callback callback) {
        MLog.info("UrgentRun", "ensureUrgentRunAsync. state : " + sRunningState);
        // Unlike ensureUrgentRun, the callback is called on every path: with 0 when this instance
        // did the work, 1 when it only waited for another pass, and 2 when the work had already
        // finished.
        if (sRunningState == RUNNING_STATE_NOT_RUN) {
            //未运行
            UrgentRun urgentRun = new UrgentRun(GarvaToApp.gContext);
            // mSyncRun stays false, so once run() finishes, LazyRun is queued instead of run
            // inline.
            urgentRun.callback = callback;
            urgentRun.runSync();
            // If another thread starts run() first, this instance's run() returns early at the
            // state check and invokes its callback with RUNNING_STATE_RUNNING.
            ScheduledTask.getInstance().scheduledDelayed(urgentRun, 0L);
        } else if (sRunningState == RUNNING_STATE_RUNNING) {
            //运行中
            sLock.lock();
            sLock.unlock();
            //运行完成之后，进行回调
            callback.onRunFinished(RUNNING_STATE_RUNNING);
        } else {
            //运行结束，继续下面的逻辑
            callback.onRunFinished(RUNNING_STATE_DONE);
        }
    }

    /**
     * One lock is shared by every instance and by both ensure methods. run() holds it for the
     * whole initialization, so a lock-then-unlock in a waiter works as a wait for that pass to
     * finish.
     */
    public static SpinLock sLock = new SpinLock();

    /**
     * run() sets this to null after a pass that did the work. So runSync, initLeakCanary and
     * initImModule need it while it is still set. setupSmall and onRunFinish use
     * GarvaToApp.gContext instead.
     */
    private Context mContext;

    public UrgentRun(Context context) {
        this.mContext = context;
    }

    /**
     * 执行完成之后回调的接口
     */
    public interface Callback {
        /**
         * 执行完成回调
         * @param fromState
         */
        public void onRunFinished(int fromState);
    }

    /**
     * run() calls this at most once and then clears it. The argument tells which path was taken.
     */
    public Callback callback;
    /**
     * 是否使用同步方式执行这个异步任务
     */
    private boolean mSyncRun;

    @Override
    public void run() {
        // The state change and every initializer run under sLock, and the finally block releases
        // it on both normal and exceptional exits.
        sLock.lock();
        try {
            // A second run() returns here with no LazyRun, after invoking its callback as a caller
            // that only waited; only the first instance to get the lock runs LazyRun.
            if (sRunningState != RUNNING_STATE_NOT_RUN) {
                //运行已开始
                if(callback != null) callback.onRunFinished(RUNNING_STATE_RUNNING);
                callback = null;
                return;
            }
            // The state is set before the first initializer, so ensure callers that arrive during
            // the pass wait on sLock instead of starting a second one.
            sRunningState = RUNNING_STATE_RUNNING;

            NewANRDetector.getInstance().init();
            CoreManager.init(mContext);

            initStatisticService();
            YLink.init();
            TemplateInitializer.initialize();
            BasicTemplateInitializer.initializeTemplate();
            ReplayTemplateInitializer.initializeTemplate();
            // This needs GarvaToApp.gContext, because mContext is cleared a few lines later.
            setupSmall();

            sRunningState = RUNNING_STATE_DONE;

            // Passing 0 tells an async caller that this call did the initialization itself, rather
            // than waiting for it.
            if(callback != null) callback.onRunFinished(RUNNING_STATE_NOT_RUN);
            //置空，GC加速
            mContext = null;
            callback = null;
        } finally {
            sLock.unlock();
        }

        // LazyRun is started outside the lock, so waiters are released before it runs. If an
        // initializer throws, the exception leaves run() before this point and LazyRun is never
        // started.
        onRunFinish();
    }

    /**
     * Neither the lock nor the state guards this method. Both ensure methods call it before run(),
     * while mContext is still set.
     */
    public void runSync() {
        // Both managers get their own subdirectory under "garvato" using the platform separator.
        RequestManager.instance().init(mContext, "garvato" + File.separator + "http");
        ImageManager.instance().init(mContext, "garvato" + File.separator + "image");
    }

    private void setupSmall() {
        // The cast means GarvaToApp.gContext must be the Application instance. setUp then takes
        // its application context and logs once the plugins have finished loading.
        Small.preSetUp((Application)GarvaToApp.gContext,"yymand", BuildConfig.DEBUG);
        Small.setUp(GarvaToApp.gContext.getApplicationContext(), new Small.OnCompleteListener() {
            @Override
            public void onComplete() {
                MLog.info("GarvaToApp", "plugins load complete");
            }
        }, true);
    }

    private void onRunFinish() {
        // Only ensureUrgentRun sets mSyncRun, so a synchronous caller gets the deferred startup
        // work done before it returns. Otherwise LazyRun is queued on ScheduledTask with zero
        // delay.
        if(mSyncRun) {
            //延迟启动的东西也改成同步方式启动
            new LazyRun(GarvaToApp.gContext).run();
        } else {
            ScheduledTask.getInstance().scheduledDelayed(new LazyRun(GarvaToApp.gContext), 0);
        }
    }

    private void initStatisticService() {
        // The sampling classes are registered with the service in several batches. The report
        // containers and the uid property are added only after every batch.
        StatisticService.instance().register(
                JoinChannelSampling.class,
                ChannelVideoSampling.class,
                ChannelVoiceSamping.class,
                ChannelGetInfoSampling.class
        );

        StatisticService.instance().register(
                JoinChannelEventSampling.class,
                HomeFragmentLoadSampling.class
        );

        StatisticService.instance().register(
                MainLoadCostSampling.class,
                VideoLoadCostSampling.class,
                AudioLoadCostSampling.class,
                VideoSwipeSwitchCostSampling.class
        );

        StatisticService.instance().register(
                MomentDetailLoadCostSampling.class,
                MomentListLoadCostSampling.class,
                MomentNextPageLoadCostSampling.class
        );

        StatisticService.instance().register(
                 VideoBroadcastPlayCostSampling.class,
                 VideoClickJoinchannelCostSampling.class,
                 VideoJoinchannelBroadcastCostSampling.class,
                 VideoSwipeJoinchannelCostSampling.class
        );

        StatisticService.instance().register(
                VideoOptionSampling.class
        );
        StatisticService.instance().register(
                NearbyPageLoadCostSampling.class,
                ProfileCenterPageLoadCostSampling.class
        );
        StatisticService.instance().register(
                CommunityPageLoadCostSampling.class
        );

        StatisticService.instance().register(
                PersonalProfilePageLoadSampling.class,
                TemplateComponentLoadTimeCostSampling.class,
                LiveRoomMicSeqListLoadSampling.class
        );

        StatisticService.instance().register(
                LiveRoomOnlineViewerLoadSampling.class,
                TagPageLoadSampling.class
                );

        StatisticService.instance().register(
                MobileLiveAuthReqCostSampling.class,
                MobileLiveCodecConfigReqCostSampling.class,
                MobileLiveJoinChannelCostSampling.class,
                MobileLiveEncodeFirstFrameCostSampling.class,
                MobileLiveAnchorMicSeqListCostSampling.class,
                MobileLiveOnlineListCostSampling.class
        );

        //将统计上报的容器添加到打点服务中
        StatisticService.instance().addReportContainer(TimeUtils.MINUTES.toMillis(5), UriProvider.ENT_REPORT_URL, StatisticDataContainer.instance());
        // Each container gets five minutes in milliseconds, 5 × 60 × 1000 = 300000, along with its
        // own report URL. The second container is looked up by class through StatisticUtil rather
        // than taken from a singleton.
        StatisticService.instance().addReportContainer(TimeUtils.MINUTES.toMillis(5), UriProvider.ENT_REPORT_NEW_URL, StatisticUtil.instance().get(StatisticNewDataContainer.class));
        StatisticService.instance().setReportProperty(new AbstractReportProperty() {
            @Override
            public long getUid() {
                // The uid is read from the auth core each time getUid is called rather than stored
                // here, so it follows the current login.
                return CoreManager.getAuthCore().getUserId();
            }
        });
    }

    public void initLeakCanary() {
        MLog.info(this,"zy initLeakCanary start");
        try {
            // The class is loaded by name through reflection, so this file needs no compile-time
            // reference to it. Each of the five checked reflection exceptions is logged and
            // startup goes on. Unchecked exceptions are not caught.
            Class<?> leakcanaryClass = Class.forName("com.yy.mobile.leakcanary.YYLeakcanary");
            Object leakcanary = leakcanaryClass.getConstructor().newInstance();
            Method m = leakcanaryClass.getMethod("init",Application.class);
            // mContext is passed to a method that takes an Application, so it must be set and must
            // be an Application at call time.
            m.invoke(leakcanary,mContext);

        } catch (ClassNotFoundException e) {
            MLog.error(this,"zy leakcanary init error =" + e);
        } catch (NoSuchMethodException e) {
            MLog.error(this,"zy leakcanary init error =" + e);
        } catch (InstantiationException e) {
            MLog.error(this,"zy leakcanary init error =" + e);
        } catch (IllegalAccessException e) {
            MLog.error(this,"zy leakcanary init error =" + e);
        } catch (InvocationTargetException e) {
            MLog.error(this,"zy leakcanary init error =" + e);
        }
    }

    private void initImModule() {
        String version = VersionUtil.getLocalVer(mContext).getVersionNameWithoutSnapshot();

        // The tag is the returned version name with a fixed prefix. For example, a name of 7.1.0
        // gives yymand7.1.0.
        version = "yymand" + version;

        byte[] savepath = getLogPath();
        // The IM log file path and logger are set only when getLogPath found a log directory.
        if (savepath != null) {
            // new String and getBytes both use the platform default charset, so the path decodes
            // back to the text getLogPath encoded.
            String path = new String(savepath);
            MLog.info("SdkAdapter", "im sdk log path = " + path);
            ImModule.setLogFilePath(path);
            IMLog.registerLogger(SdkAdapter.sdkLogger);
        }
        // Any Throwable from init is logged and swallowed. So setRequestAndEventLogFlag and the
        // getImLoginCore call still run even when init fails.
        try {
            ImModule.init(
                    mContext,
                    "yymand".getBytes(),
                    version.getBytes(),
                    0,
                    1,
                    "6.0.0-SNAPSHOT.5"
            );
        } catch (Throwable e) {
            MLog.error("SdkAdapter", e);
        }
        ImModule.setRequestAndEventLogFlag();


        CoreManager.getImLoginCore();
    }

    /**
     * 获取日志路径
     *
     * @return
     */
    private static byte[] getLogPath() {
        // Builds an sdklog folder under the configured log directory and creates it when missing.
        // It returns the folder's absolute path as bytes, or null when BasicConfig gives no log
        // directory.
        File file = BasicConfig.getInstance().getLogDir();
        if (file != null) {
            File subFile = new File(file, "sdklog");
            if (!subFile.exists()) {
                subFile.mkdirs();
            }
            String path = subFile.getAbsolutePath();
            if (path != null) {
                return path.getBytes();
            }
        }
        return null;
    }
}
