package com.duowan.gmplugin.utils.net;

/**
 * 用于网络请求时主动显示loading
 * 
 */
public interface ILoadingListener {
    // 显示loading
    public void showLoading(AbstRequest request);

    // 隐藏loading
    public void hideLoading();
}
