/*
 * Contract for one server-backed config item managed by IConfigCore. It covers identity through
 * the Max/Min bss code pair, the request and retry policy to send, a Data holder that receives the
 * parsed key-value maps, and an update listener. Cache access comes from CacheControllable.
 */
package com.garvato.core.config;

import com.garvato.core.config.cache.Cache;
import com.garvato.core.config.cache.CacheControllable;
import com.garvato.core.ent.EntRetryPolicy;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Map;

/**
 * 定义一种配置。
 * <p>
 * 如要实现{@link IConfigCore}管理的配置需实现此接口,使用前检查是否已注册
 */

public interface Config extends CacheControllable {

    /**
     * 关注的模块
     *
     */
    BssCode.Max getMaxBssCode();

    /**
     * 具体关注点
     */
    String getMinBssCode();

    /**
     * @see #getMaxBssCode()
     * @see #getMinBssCode()
     * @see com.garvato.core.config.BssCode
     */
    String getBssCode();

    /**
     * 调用{@link Config#update()}后发送的请求
     */
    IEntProtocol getRequest();

    EntRetryPolicy getRequestRetryPolicy();

    Map<String, String> getExtendInfo();

    Data getData();

    void parseConfig(Map<String, String> configs, Map<String, String> extend);

    /**
     * 将此Config加入到请求队列中，配置异步返回
     * <p>
     * 子类可覆写
     */
    void update();

    void setConfigListener(ConfigListener listener);

    ConfigListener getConfigListener();

    @Override
    Cache getCache();

    /**
     * parse receives both fresh response maps and maps restored from the disk cache, the latter on
     * ConfigProcessor's cache thread, so one config may be parsed more than once from either
     * source.
     */
    public interface Data {
        void parse(Map<String, String> configs, Map<String, String> extend);
    }
}
