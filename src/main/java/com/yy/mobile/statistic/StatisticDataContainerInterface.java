package com.yy.mobile.statistic;

/**
 * Collects statistic records and reports them: StatisticService asks for the pending records as
 * JSON, sends them and tells the container how the report went.
 */
public interface StatisticDataContainerInterface {

    /** The pending records as the report body, or null when there is nothing to report. */
    String getAsJson(Object reportContext, AbstractReportProperty property);

    void submitRequest(Object reportContext, String url, String jsonData);

    void addData(StatisticDataModelBase data);

    void onReportSuc(Object reportContext);

    void onReportFail(Object reportContext);

    void clear();
}
