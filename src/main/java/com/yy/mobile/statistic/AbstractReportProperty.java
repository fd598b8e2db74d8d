package com.yy.mobile.statistic;

/**
 * What every report carries about the user, read at report time.
 */
public abstract class AbstractReportProperty {

    public abstract long getUid();
}
