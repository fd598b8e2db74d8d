/*
 * Navigation parameters: an activity, a URI and an arbitrary extra object.
 */
package com.yy.mobile.ui.utils.rest.base;

import android.app.Activity;
import android.net.Uri;

public class INavParam implements IRestParam{
    public Activity context;
    public Uri uri;
    public Object custom;
}
