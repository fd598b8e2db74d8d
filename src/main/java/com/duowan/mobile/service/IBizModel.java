package com.duowan.mobile.service;

import java.util.List;

/**
 * <p/>
 * BizModel 实现业务逻辑封装,一个BizModel只做一件事,所有业务都由多个BizModel组合,完成
 * 
 */
public abstract class IBizModel {
    // 由要求实现的子类,确保start里的代码是不可以重入的。
    /**
     * 必须确保此函数中的逻辑不可以重入,如果有重入的可能,需要加锁来进行互斥该,以确保不可重入
     */
    public abstract void start();

    // 由要求实现的子类,确保stop里的代码是不可以重入的。
    /**
     * 必须确保此函数中的逻辑不可以重入,如果有重入的可能,需要加锁来进行互斥该,以确保不可重入
     */
    public abstract void stop();

    /**
     * Called for each model, in list order, once per login switch from YService.
     */
    public void onLogin() {

    }

    public void onLogout() {
        // over write this function,if need the video or other
    }

    public void notifyEvent(int message, Object... params) {
        EventNotifyCenter.notifyEvent(this, message, params);
    }

    /**
     * 返回此model依赖的其它model列表。依赖的model将会跟此model优先启动，并且会跟此model同时存在于其它model列表
     */
    public List<Class<?>> basedModels() {
        return null;
    }
}
