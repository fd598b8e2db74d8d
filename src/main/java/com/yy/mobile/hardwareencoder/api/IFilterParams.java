package com.yy.mobile.hardwareencoder.api;

public interface IFilterParams {
}
