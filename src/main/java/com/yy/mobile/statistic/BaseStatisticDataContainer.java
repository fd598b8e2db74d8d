package com.yy.mobile.statistic;

public class BaseStatisticDataContainer {
}
