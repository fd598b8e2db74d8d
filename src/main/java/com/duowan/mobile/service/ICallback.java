package com.duowan.mobile.service;

/**
 * <p/>
 * ICallback callback 接口
 * 
 */
public interface ICallback {
    /**
     * 回调
     * 
     * @param message
     * @param params
     */
    void callback(int message, Object... params);
}
