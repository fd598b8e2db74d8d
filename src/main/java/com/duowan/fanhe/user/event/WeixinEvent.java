/*
 * Holds an int code and a Bundle with no constructor, so callers assign both after creating it.
 */
package com.duowan.fanhe.user.event;

import android.os.Bundle;

public class WeixinEvent {

    public int code;
    public Bundle values;
}
