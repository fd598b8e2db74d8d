/*
 * Pairs an exception class with the report count at which AddressSwitcher.report leaves the
 * current address. A threshold of 1 or less switches on the first matching report.
 */
package com.duowan.imbox.address;

/**
 * 维护了异常类和每种异常对应的临界值，即当app上报该异常多次时，将切换地址
 */
class ExceptionThreshold {
    //异常类
    private Class<? extends Exception> exception;
    //异常对应的临界值
    private int threshold;

    public ExceptionThreshold(Class<? extends Exception> exception, int threshold) {
        this.exception = exception;
        this.threshold = threshold;
    }

    public Class<? extends Exception> getException() {
        return exception;
    }

    public int getThreshold() {
        return threshold;
    }
}
