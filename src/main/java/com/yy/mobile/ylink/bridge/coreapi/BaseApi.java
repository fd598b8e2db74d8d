package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Base of the core APIs that CoreApiManager hands out by class.
 */
public abstract class BaseApi {
}
