package com.yy.mobile.ui.utils.rest.base;

/**
 * A navigation api: run with the activity and uri (an {@link INavParam}) it is handled for.
 */
public abstract class NavRestApi extends AbsRestApi<INavParam> {
}
