package com.yy.mobile.statistic;

public class AbstractReportProperty {
}
