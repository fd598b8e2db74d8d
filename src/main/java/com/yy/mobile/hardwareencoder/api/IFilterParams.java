package com.yy.mobile.hardwareencoder.api;

import java.util.Map;

/**
 * A filter whose strength is set by named parameters.
 */
public interface IFilterParams {

    void setFilterParams(Map<String, String> params);
}
