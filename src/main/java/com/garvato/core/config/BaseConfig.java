/*
 * Supplies the shared half of a config. Subclasses give the two bss code parts and a Data object,
 * and from them this class builds the bss code, the cache key and a request message created on
 * first use. update hands the config to IConfigCore, whose queue later sends getRequest() with
 * getRequestRetryPolicy(). A response comes back through parseConfig into getData(). Cache, cache
 * entry and listener are plain fields set from outside. The retry policy and cache controller are
 * created on first read, as DefaultEntRetryPolicy and DefaultCacheController.
 */
package com.garvato.core.config;

import android.os.Build;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.yyprotocol.core.Int64;
import com.garvato.core.CoreManager;
import com.garvato.core.config.cache.Cache;
import com.garvato.core.config.cache.CacheController;
import com.garvato.core.config.cache.DefaultCacheController;
import com.garvato.core.config.protocol.ConfigProtocol;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.EntRetryPolicy;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Map;

/**
 * 代表一个默认的配置请求（MobConfigRequestMsg）及响应（实现Data）
 * 具备{@link Cache},{@link CacheController}以提供缓存功能<br>
 * <p>
 * 子类需实现
 * {@link #getData()},
 * {@link #getMaxBssCode()},
 * {@link #getMinBssCode()}
 */

public abstract class BaseConfig implements Config {
    /**
     * Built once by the first getRequest call and reused after that, so the device and network
     * fields inside it keep the values read at that first call.
     */
    private ConfigProtocol.MobConfigRequestMsg mRequest;
    private EntRetryPolicy mRequestRetryPolicy;

    private Cache mCache;
    private Cache.Entry mCacheEntry;
    private CacheController mCacheController;

    /**
     * 关注什么配置
     *
     * @see com.garvato.core.config.BssCode.Max
     */
    @Override
    public abstract BssCode.Max getMaxBssCode();

    /**
     * @see com.garvato.core.config.BssCode.Min
     */
    @Override
    public abstract String getMinBssCode();

    @Override
    public final String getBssCode() {
        // Joins the two parts with a hyphen; for example Max.mobyy and "im" give "mobyy-im".
        // ConfigImpl uses this string to match responses and broadcasts back to the config.
        return getMaxBssCode().name() + "-" + getMinBssCode();
    }

    @Override
    public Map<String, String> getExtendInfo() {
        // Returning null means newRequest adds no extra pairs to the request; subclasses override
        // this to send some.
        return null;
    }

    @Override
    public abstract Data getData();

    @Override
    public void parseConfig(Map<String, String> configs, Map<String, String> extend) {
        // A subclass must return a non-null Data, because both network responses and restored
        // cache entries are parsed into it.
        if (getData() == null) {
            throw new IllegalStateException("Config.getData must not return null!");
        }
        getData().parse(configs, extend);
    }

    @Override
    public void update() {
        // Only enqueues the request; the new values arrive later through parseConfig and the
        // listener.
        CoreManager.getCore(IConfigCore.class).requestConfig(this);
    }

    private ConfigListener mConfigListener;

    @Override
    public void setConfigListener(ConfigListener listener) {
        mConfigListener = listener;
    }

    @Override
    public ConfigListener getConfigListener() {
        return mConfigListener;
    }

    @Override
    public IEntProtocol getRequest() {
        if (mRequest == null) {
            mRequest = newRequest();
        }
        return mRequest;
    }

    /**
     * 默认重试策略
     * <br>
     * {@link DefaultEntRetryPolicy}
     *
     */
    @Override
    public EntRetryPolicy getRequestRetryPolicy() {
        if (mRequestRetryPolicy == null) {
            mRequestRetryPolicy = new DefaultEntRetryPolicy();
        }
        return mRequestRetryPolicy;
    }

    /**
     * 设置缓存{@link Cache}
     */
    @Override
    public void setCache(Cache cache) {
        mCache = cache;
    }

    @Override
    public Cache getCache() {
        return mCache;
    }

    /**
     * 缓存数据{@link com.garvato.core.config.cache.Cache.Entry}
     */
    @Override
    public void setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
    }

    @Override
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    /**
     * 默认实现为{@link DefaultCacheController}
     */
    @Override
    public void setCacheController(CacheController cacheController) {
        mCacheController = cacheController;
    }

    @Override
    public CacheController getCacheController() {
        // This getter never returns null here, so ConfigProcessor's null checks on the controller
        // pass and the cache steps run unless a subclass overrides it.
        if (mCacheController == null) {
            mCacheController = new DefaultCacheController();
        }
        return mCacheController;
    }

    @Override
    public String getCacheKey() {
        // Same string as getBssCode, so the disk cache entry and the server bss code share one
        // key.
        return getMaxBssCode().name() + "-" + getMinBssCode();
    }

    private ConfigProtocol.MobConfigRequestMsg newRequest() {
        ConfigProtocol.MobConfigRequestMsg req = new ConfigProtocol.MobConfigRequestMsg();
        req.bssCode = getBssCode();
        req.bssVersion = new Int64(0);
        req.bssMode = "all";
        // The app version, channel, network name and operator are all read through the application
        // context held by BasicConfig.
        req.version = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
        req.client = "android";
        req.osVersion = Build.VERSION.RELEASE;
        req.market = AppMetaDataUtil.getChannelID(BasicConfig.getInstance().getAppContext());
        req.net = NetworkUtils.getNetworkName(BasicConfig.getInstance().getAppContext());
        req.isp = NetworkUtils.getOperator(BasicConfig.getInstance().getAppContext());
        req.model = Build.MODEL;
        // getExtendInfo is called up to three times here, so an override should return the same
        // map each time.
        if (getExtendInfo() != null && getExtendInfo().size() > 0) {
            req.extendInfo.putAll(getExtendInfo());
        }
        return req;
    }
}
