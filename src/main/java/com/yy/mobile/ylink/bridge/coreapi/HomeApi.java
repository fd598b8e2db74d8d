/*
 * Abstract bridge returning a string map, a host looked up by int id, and a setter.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import java.util.HashMap;

public abstract class HomeApi extends BaseApi {
    public abstract void setSlipParam();

    public abstract HashMap<String, String> getBizMap();

    public abstract String getHostById(int id);
}
