/*
 * Generic listener with two notifications, each carrying an int code and a payload.
 */
package com.duowan.lolbox.download.system;

/**
 * 传递外界消息
 */
public interface ExtNotifyCallback<T> {
    public void onExtNotify(int what, T object);
    
    public void onExtNotifyStateChange(int what, T object);
    
}
