/*
 * Base for statistic models, holding the report context and reporting flag that
 * StatisticDataContainer sets and checks. sendToContainer hands the container a clone, so the live
 * model can be reset and reused.
 */
package com.yy.mobile.statistic;

import com.yy.mobile.util.log.MLog;

public abstract class StatisticDataModelBase implements Cloneable {

    /**
     * 用于区分一组数据是哪一次上报的
     */
    protected Object reportContext = null;
    protected boolean isReporting = false;

    protected void reset() {
        isReporting = false;
        reportContext = null;
    }

    /**
     * The clone comes from Object.clone, so it is a shallow copy; because the class is Cloneable,
     * the catch only logs.
     */
    protected void sendToContainer() {
        try {
            StatisticDataContainer.instance().addData(this.clone());
        } catch (CloneNotSupportedException e) {
            MLog.error(StatisticDataModelBase.this, e);
        }
    }

    protected abstract String getActionName();

    @Override
    protected StatisticDataModelBase clone() throws CloneNotSupportedException {
        return (StatisticDataModelBase) super.clone();
    }
}
