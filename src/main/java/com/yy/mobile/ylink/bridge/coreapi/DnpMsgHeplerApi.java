/*
 * Abstract bridge for a message click notification and for setting whether messages are allowed.
 */
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

public abstract class DnpMsgHeplerApi extends BaseApi {

    public abstract void notifyWhenMsgClick();

    public abstract void setMsgAllowListener(boolean isAllow, Context contex);

}
