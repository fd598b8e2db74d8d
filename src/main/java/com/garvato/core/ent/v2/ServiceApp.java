/*
 * Describes a service whose appid depends on a selectable environment, plus its name.
 */
package com.garvato.core.ent.v2;

/**
 * @Description: 定义一些Service的多环境接口
 */
public interface ServiceApp {
    /**
     * 获得对应Service的appid
     */
    public int getAppId();

    /**
     * 获得当前环境
     */
    public int getCurrentEnvironment();

    /**
     * 设置要使用的环境
     */
    public void setCurrentEnvironment(int env);

    public String getAppName();

}
