/*
 * Acts as the central registry for configs. register creates one instance per class, indexes it by
 * bss code, attaches the shared disk cache, queues a network request and posts a cache read.
 * Queued requests are sent by ConfigProcessor only while the service connection is ready. Incoming
 * protocol messages are filtered to the config max type and take one of two paths. A response is
 * parsed into the matching config, its listener is told, and the data is then saved to cache. A
 * broadcast triggers a new request, possibly after a random delay.
 */
package com.garvato.core.config;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.config.cache.Cache;
import com.garvato.core.config.cache.DiskCache;
import com.garvato.core.config.protocol.ConfigProtocol;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置中心，负责注册配置、请求配置及处理配置响应与广播.
 * <br>
 */

public class ConfigImpl extends AbstractBaseCore implements IConfigCore {
    private static final String TAG = "ConfigCore";
    /**
     * Keyed by getBssCode(), so the bssCode field of a response or broadcast finds its config.
     */
    private Map<String, Config> mConfigBssMapper = new ConcurrentHashMap<String, Config>();
    /**
     * Holds one Config per class; register and getConfig read it.
     */
    private Map<Class<? extends Config>, Config> mConfigInstances = new ConcurrentHashMap<Class<? extends Config>, Config>();
    private ConfigProcessor mConfigProcessor;
    private Cache mCache;

    private Random mRandom = new Random();

    public ConfigImpl() {
        MLog.info(TAG, "ConfigImpl constructor");
        // Registers this object with CoreManager; the @CoreEvent methods below are declared for
        // IEntClient events.
        CoreManager.addClient(this);
        // register protocol.
        ConfigProtocol.registerProtocols();
        init();
    }

    public void init() {
        // 初始下Cache
        mCache = new DiskCache(BasicConfig.getInstance().getConfigDir());
        // The cache is set up before the processor starts, so register can attach it to each new
        // config.
        mCache.initialize();
        // 启动队列实现。
        mConfigProcessor = new ConfigProcessor("ConfigProcessor");
        mConfigProcessor.start();
        // If the service is not yet ready, requests pile up in the queue until onSvcConnectChange
        // resumes the processor.
        if (CoreManager.getCore(IEntCore.class).getSvcConnectState() != IEntClient.SvcConnectState.STATE_READY) {
            mConfigProcessor.pause();
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol == null)
            return;
        // Messages of any other max type belong to other modules and are ignored.
        if (!entProtocol.getMaxType().equals(ConfigProtocol.MsgMaxType.MOB_CONFIG))
            return;
        MLog.debug(TAG, "onReceive: " + entProtocol);
        if (entProtocol.getMinType().equals(ConfigProtocol.MsgMinType.MOB_CONFIG_RESPONSE)) {
            onReceiveConfigRsp((ConfigProtocol.MobConfigResponseMsg) entProtocol);
        } else if (entProtocol.getMinType().equals(ConfigProtocol.MsgMinType.MOB_CONFIG_BROADCAST)) {
            onReceiveConfigBc((ConfigProtocol.MobConfigBroadcastMsg) entProtocol);
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol entProtocol, EntError entError) {
        if (!entProtocol.getMaxType().equals(ConfigProtocol.MsgMaxType.MOB_CONFIG))
            return;
        MLog.debug(TAG, "onError: " + entProtocol);
        if (entProtocol.getMinType().equals(ConfigProtocol.MsgMinType.MOB_CONFIG_REQUEST)) {
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
        MLog.info(TAG, "onSvcConnectChange: " + state);
        if (state == IEntClient.SvcConnectState.STATE_READY) {
            mConfigProcessor.resume();
        } else {
            mConfigProcessor.pause();
        }
    }

    private void onReceiveConfigRsp(ConfigProtocol.MobConfigResponseMsg response) {
        // A non-zero result is dropped, so no parse, no listener call and no cache write happen.
        if (response.result.intValue() != 0) {
            return;
        }
        Config config = mConfigBssMapper.get(response.bssCode);
        if (config == null) {
            return; // 若找不到查询的bss，则直接跳过回调
        }
        // Parses first, then notifies the listener, then posts the cache save to the cache thread,
        // so the listener already sees the new data.
        config.parseConfig(response.configs, response.extendInfo);
        if (config.getConfigListener() != null) {
            config.getConfigListener().onUpdate(config);
        }
        mConfigProcessor.saveToCache(response, config);
    }

    private void onReceiveConfigBc(final ConfigProtocol.MobConfigBroadcastMsg broadcast) {
        final Config config = mConfigBssMapper.get(broadcast.bssCode);
        if (config == null) {
            return;
        }
        // Interval is in seconds.
        int interval = broadcast.interval.intValue();

        if (interval > 0) {
            // 在interval秒内随机延迟后请求
            int delay = mRandom.nextInt(interval);
            ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                @Override
                public void run() {
                    requestConfig(config);
                }
            }, delay * 1000);
            MLog.debug(TAG, "onReceiveConfigBc bssCode:" + broadcast.bssCode + ", request delay:" + delay);
        } else {
            requestConfig(config);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Config> T register(Class<T> clz) {
        if (clz == null) {
            return null;
        }
        // Lock-free lookup first; the repeat lookup inside the lock stops two threads from
        // creating two instances of the same class.
        T config = (T) mConfigInstances.get(clz);
        if (config == null) {
            try {
                synchronized (ConfigImpl.class) {
                    config = (T) mConfigInstances.get(clz);
                    if (config == null) {
                        // Needs an accessible no-arg constructor. If this throws, the catch below
                        // logs it and null is returned.
                        config = clz.newInstance();
                        mConfigInstances.put(clz, config);
                        // Mapped by bss code before the request is queued, so an early response
                        // can still be matched.
                        mConfigBssMapper.put(config.getBssCode(), config);
                        config.setCache(mCache);
                        // The request is queued before the cache read is posted, and the two run
                        // on different threads.
                        requestConfig(config);
                        // init from cache
                        mConfigProcessor.getFromCache(config);
                    }
                }
            } catch (Throwable e) {
                MLog.error(TAG, e);
            }
        }
        return config;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Config> T getConfig(Class<T> clz) {
        if (clz == null) {
            return null;
        }
        // Never creates an instance; returns null for a class not yet registered.
        return (T) mConfigInstances.get(clz);
    }

    @Override
    public void requestConfig(Config config) {
        if (config == null) {
            return;
        }
        // The queue keeps duplicates, so each call leads to a separate send.
        mConfigProcessor.addRequest(config);
        MLog.debug(TAG, "requestConfig: " + config);
    }
}
