/*
 * Process-wide singleton that runs the lifecycle of the business models kept by its
 * BizModelManager. It also offers static helpers for running tasks on a cached thread pool or on
 * one handler thread created on demand. start runs each listed model's start in list order, bases
 * first, on either the caller's thread or the service thread; stop posts a task there that stops
 * the models in reverse order. mStart records the requested state, mStartModels whether the models
 * were actually started, and mLogin makes login and logout alternate. Every pooled or posted task
 * is wrapped so that a throwable is logged instead of escaping.
 */
package com.duowan.mobile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.duowan.mobile.LoadLibraryHelper;
import com.duowan.mobile.YYApp;
import com.duowan.mobile.utils.FP;
import com.duowan.mobile.utils.StringUtils;
import com.duowan.mobile.utils.ThreadPoolFactory;
import com.duowan.mobile.utils.YLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <p/>
 * 服务总控入口,主要可完成的功能如下:
 * <ol>
 * <li>多个BizModel的组合,可完成复杂的逻辑</li>
 * <li>逻辑在YService控制的线程中执行,可完成在指定的线程中执行</li>
 * </ol>
 * 
 */
public class YService {
    private static HandlerThread sServiceThread;
    private final static YService sInstance = new YService();
    private static final ExecutorService EXECUTOR = ThreadPoolFactory.getCachedThreadPool();
    /**
     * A null handler means no service thread exists; createServiceThread sets it and
     * stopServiceThread clears it.
     */
    private static AtomicReference<Handler> sServiceHandler = new AtomicReference<Handler>();

    public static void asyncRun(Runnable r) {
        if (r != null) {
        	EXECUTOR.execute(wrapTask(r));
        }
    }
    
    public static void asyncDelayRun(Runnable r, final long delay, final TimeUnit unit) {
    }

    /**
     * Catches Throwable, Errors included, so one failing task cannot end the thread that runs it.
     */
    private static Runnable wrapTask(final Runnable r) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                }
                catch (Throwable e) {
                    YLog.error("YService", "error in wrapTask e: %s", e);
                }
            }
        };
    }

    public static void runInServiceThread(Runnable r) {
        createServiceThread();
        // The unwrapped runnable is passed as the token, so removeServiceTask(r) can find the
        // wrapped post; the current time queues it behind tasks that are already due.
        sServiceHandler.get().postAtTime(wrapTask(r), r, SystemClock.uptimeMillis());
    }

    public static void runInServiceThread(Runnable r, long timeout, TimeUnit unit) {
        createServiceThread();
        // The delay is converted to milliseconds from now, so 2 with SECONDS runs the task no
        // earlier than 2000 ms later.
        sServiceHandler.get().postAtTime(wrapTask(r), r, SystemClock.uptimeMillis() + unit.toMillis(timeout));
    }

    public static void removeServiceTask(Runnable r) {
        Handler handler = sServiceHandler.get();
        // A null token is refused because Handler.removeCallbacksAndMessages(null) would remove
        // every pending task; a task already running is not interrupted.
        if (handler != null && r != null) {
            handler.removeCallbacksAndMessages(r);
        }
    }

    static void stopServiceThread() {
        synchronized (YService.class) {
        	// The handler is cleared first so the next runInServiceThread creates a fresh thread;
        	// quit discards tasks that are still queued.
        	sServiceHandler.set(null);
            sServiceThread.quit();
        }
    }

    private static void createServiceThread() {
        if (sServiceHandler.get() == null) {
            synchronized (YService.class) {
                if (sServiceHandler.get() == null) {
                    // Double-checked under the same lock as stopServiceThread, so concurrent first
                    // callers share one thread.
                    sServiceThread = new HandlerThread("ServiceThread");
                    sServiceThread.start();
                    Handler handler = new Handler(sServiceThread.getLooper());
                    sServiceHandler.set(handler);
                }
            }
        }
    }

    /**
     * Empty names are ignored, and load failures, link errors included, are logged instead of
     * thrown.
     */
    public static void loadLibrary(String libName) {
        try {
            if (!StringUtils.isNullOrEmpty(libName))
                LoadLibraryHelper.loadLibrary(libName);
        }
        catch (Throwable e) {
            YLog.error("YService", "fail to load library %s, %s", libName, e);
        }
    }

    // 只能构造本类,不能从外部创建任何对象
    private YService() {
    }

    public static YService getInstance() {
        return sInstance;
    }

    /**
     * Unchecked cast, and a class that cannot be instantiated gives null; start only starts models
     * that are in the list.
     */
    public <T> T getBizModel(Class<T> clz) {
        return (T) mBizMgr.getBizModel(clz);
    }

    public boolean addBizModel(Class<?> modelClass) {
        return mBizMgr.addBizModel(modelClass);
    }

    public void clearBizModel() {
        mBizMgr.clear();
    }

    public List<IBizModel> getBizModels() {
        return mBizMgr.getModelList();
    }

    public boolean isStarted() {
        return mStart.get();
    }

    private void reset() {
        
    }

    private final BizModelManager mBizMgr = new BizModelManager();
    private AtomicBoolean mStartModels = new AtomicBoolean(false);
    private AtomicBoolean mStart = new AtomicBoolean(false);
    private AtomicBoolean mLogin = new AtomicBoolean(false);

    private Runnable mStartTask = new Runnable() {
        @Override
        public void run() {
            YLog.info("alexq", "YService.start");
            String threadName = Thread.currentThread().getName();
            YLog.info(this, "YService.start begin in thread %s", threadName);
            // The flag stops a second run from starting the models twice, for example a start that
            // follows a stop whose task was skipped by the re-check in stop.
            if (mStartModels.compareAndSet(false, true)) {
                reset();
                List<IBizModel> models = getBizModels();
                if (!FP.empty(models)) {
                	YLog.debug("alexq", "YService.start, models.size = " + models.size());
                    for (IBizModel model : models) {
                        startBizModel(model);
                    }
                }
            }
            YLog.info("alexq", "after YService.start");
        }
    };

    public void tryAutoStart(boolean async) {
        start(async);
    }

    public void start(boolean async) {
        YLog.info(this, "YService.start, mStart = %b", mStart.get());
        // Only the first call after construction or after stop goes on; later calls return at
        // once.
        if (mStart.compareAndSet(false, true)) {
            // YYApp.gContext must already be set, because it is used without a check to start
            // ProxyService when no instance is alive.
            Context c = YYApp.gContext;
            if (ProxyService.getService() == null) {
                c.startService(new Intent(c, ProxyService.class));
            }

            if (async) {
                // An async start queues the task on the service thread; otherwise the models start
                // on the caller's thread before start returns.
                runInServiceThread(mStartTask);
            }
            else {
                mStartTask.run();
            }
        }
    }

    private void setProtoHandlerForModel(IBizModel model) {
        
    }

    private void doStart(IBizModel model) {
        // Each model is started in its own try, so one failure does not keep the rest from
        // starting.
        try {
        	YLog.debug("alexq", "YService.doStart, model = " + model);
            model.start();
            YLog.debug(this, "succ to start " + model);
        }
        catch (Throwable e) {
            YLog.error(this, "start model %s failed, %s", model, e);
        }
    }

    private void startBizModel(IBizModel model) {
        setProtoHandlerForModel(model);
        doStart(model);
    }


    public void syncLoginForModels() {
    	YLog.warn("alexq", "YSerivce.syncLoginForModels, mLogin = " + mLogin.get());
        // Runs on the caller's thread; a second login without a logout in between does nothing.
        if (mLogin.compareAndSet(false, true)) {
            YLog.info(this, "YSerivce.syncLoginForModels");
            YLog.warn("alexq", "YSerivce.syncLoginForModels begin");
            List<IBizModel> models = getBizModels();
            for (IBizModel model : models) {
                onLoginForModel(model);
            }
            YLog.warn("alexq", "YSerivce.syncLoginForModels end");
        }
    }

    private void onLoginForModel(IBizModel model) {
        try {
            model.onLogin();
        }
        catch (Throwable e) {
            YLog.error(this, "onLogin of %s fail, %s", model, e);
        }
    }

    public void syncLogoutForModels() {
    	YLog.warn("alexq", "YSerivce.syncLogoutForModels, mLogin = " + mLogin.get());
        // Only a logged-in state is logged out, so repeated calls do nothing.
        if (mLogin.compareAndSet(true, false)) {
            YLog.info(this, "YSerivce.syncLogoutForModels");
            YLog.warn("alexq", "YSerivce.syncLogoutForModels begin");

            List<IBizModel> models = getBizModels();
            for (IBizModel model : models) {
                onLogoutForModel(model);
            }

            YLog.warn("alexq", "YSerivce.syncLogoutForModels end");
        }
    }

    private void onLogoutForModel(IBizModel model) {
        try {
            model.onLogout();
        }
        catch (Throwable e) {
            YLog.error(this, "onLogout of %s fail, %s", model, e);
        }
    }

    public void stop() {
        YLog.info(this, "YService.stop, mStart = %b", mStart.get());
        if (mStart.compareAndSet(true, false)) {
            // 放入消息队列，保证stop在上一次start之后执行
            runInServiceThread(new Runnable() {
                @Override
                public void run() {
                    // Re-checked when the task runs. After start(true), stop(), start(true) in
                    // quick succession, mStart is true again, so the models stay started and the
                    // second start task skips them through mStartModels.
                    if (!mStart.get()) {
                        YService.this.doStop();
                    }
                }
            });
        }
    }

    private void doStop() {
        // Stops the models in reverse list order, so a model stops before the base models it
        // depends on; nothing happens if the models were never started.
        if (mStartModels.compareAndSet(true, false)) {
            reset();
            List<IBizModel> models = getBizModels();
            if (!FP.empty(models)) {
                int lastIndex = FP.lastIndex(models);
                for (int i = lastIndex; i >= 0; i--) {
                    stopBizModel(models.get(i));
                }
            }
        }
    }

    /**
     * Public, so a single model can be stopped directly; a failure is logged with the model's
     * class name.
     */
    public void stopBizModel(IBizModel model) {
        YLog.info(this, "YService.stopBizModel");
        try {
            model.stop();
        }
        catch (Throwable e) {
            YLog.error(this, "YService.stop, stop %s fail, %s", model.getClass().getName(), e);
        }
    }

}
