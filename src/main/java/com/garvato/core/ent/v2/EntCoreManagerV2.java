/*
 * Keeps one IEntCoreV2 per appid in a static singleton and creates cores through a factory that
 * init must install first. register moves a service to a new environment: it unsubscribes and
 * releases the core under the old appid, then subscribes and builds a core under the new one.
 * Lookups create a core lazily the first time an appid is asked for.
 */
package com.garvato.core.ent.v2;

import android.util.SparseArray;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.utils.SvcUtils;

/**
 * @Description: 负责管理所有的IEntCore
 */
public class EntCoreManagerV2 {
    private static EntCoreManagerV2 sInstance;
    /**
     * Keyed by appid, not by ServiceApp, so a service's key changes whenever its environment
     * changes.
     */
    protected SparseArray<IEntCoreV2> sEntCoreV2Mapper = new SparseArray<>();
    protected IEntCoreFactory mEntCoreFactory;

    public static synchronized EntCoreManagerV2 instance() {
        if (sInstance == null) {
            synchronized (EntCoreManagerV2.class) {
                if (sInstance == null) {
                    sInstance = new EntCoreManagerV2();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the factory through its no-arg constructor. On failure the error is only logged and
     * the field is left as it was, so lookups return null if no factory was ever set.
     */
    public synchronized void init(Class<? extends IEntCoreFactory> factory) {
        try {
            this.mEntCoreFactory = factory.newInstance();
        } catch (Exception e) {
            MLog.error("EntCoreManagerV2", "Init error.", e);
        }
    }

    /**
     * 注册Service，环境变化时释放旧的IEntCore并切换到新环境。
     *
     * @param serviceApp 要注册的Service
     * @param env        环境
     */
    public synchronized void register(ServiceApp serviceApp, int env) {
        if (serviceApp.getCurrentEnvironment() != env) {
            MLog.debug("EntCoreManagerV2", "Register service:" + serviceApp + ",env:" + env);
            // Cancelling and releasing happen before setCurrentEnvironment because getAppId
            // depends on the environment; once it changes, the old appid can no longer be reached.
            SvcUtils.cancelSubscribe(serviceApp.getAppId());
            getEntCoreV2ByApp(serviceApp).release();
            sEntCoreV2Mapper.remove(serviceApp.getAppId());
            serviceApp.setCurrentEnvironment(env);
            SvcUtils.subscribe(serviceApp.getAppId());
        }

        // 首次注册就创建出IEntCore
        getEntCoreV2ByApp(serviceApp);
    }

    /**
     * 获得对应 {@link com.garvato.core.ent.v2.ServiceApp} 的 {@link com.garvato.core.ent.v2.IEntCoreV2}
     *
     * @param serviceApp 要获得的  {@link com.garvato.core.ent.v2.ServiceApp}
     * @return 对应 {@link com.garvato.core.ent.v2.ServiceApp} 的 {@link com.garvato.core.ent.v2.IEntCoreV2}
     */
    public synchronized IEntCoreV2 getEntCoreV2ByApp(ServiceApp serviceApp) {
        // Returns null when no core exists for this appid and no factory is installed.
        IEntCoreV2 entCore = sEntCoreV2Mapper.get(serviceApp.getAppId());
        if (entCore == null) {
            MLog.debug("EntCoreManagerV2", "Create new service core :" + serviceApp);
            if (mEntCoreFactory != null) {
                entCore = mEntCoreFactory.createInstance(serviceApp);
                SvcUtils.subscribe(serviceApp.getAppId());
                sEntCoreV2Mapper.put(serviceApp.getAppId(), entCore);
            } else {
                MLog.error("EntCoreManagerV2", "mEntCoreFactory is null");
            }
        }
        return entCore;
    }

    public SparseArray<IEntCoreV2> getEntCoreV2Mapper() {
        return sEntCoreV2Mapper;
    }
}
