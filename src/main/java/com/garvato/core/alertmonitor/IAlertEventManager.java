package com.garvato.core.alertmonitor;

/**
 * desc : 上报事件接口
 */
public interface IAlertEventManager {
    /**
     * 添加一个监控事件
     * @param alertEvent
     */
    public void addAlertEvent(AlertEvent alertEvent);

    /**
     * 移除一个监控事件
     * @param alertEvent
     */
    public void removeAlertEvent(AlertEvent alertEvent);

    /**
     * 清除所有监控事件
     */
    public void cleanAllAlertEvent();

    /**
     * 判断是否应该上报监控事件
     * @return
     */
    public boolean shouldReportAlert();

    /**
     * 更新上报开关
     */
    void queryReportEnable();

    /**
     * Sets the report switch to the given value directly, whereas queryReportEnable refreshes it.
     */
    void enableReport(boolean enalbe);
}
