package com.yy.mobile.statistic;

import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A container that keeps its records in a list and serializes them with Gson.
 */
public abstract class BaseStatisticDataContainer implements StatisticDataContainerInterface {

    protected final List<StatisticDataModelBase> dataList = new CopyOnWriteArrayList<StatisticDataModelBase>();
    protected final GsonBuilder mGsonBuilder = new GsonBuilder();

    public BaseStatisticDataContainer() {
    }
}
