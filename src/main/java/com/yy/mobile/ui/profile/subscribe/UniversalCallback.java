/*
 * A generic callback that passes a typed code and an untyped payload.
 */
package com.yy.mobile.ui.profile.subscribe;

public interface UniversalCallback<T> {
	void onCallback(T what, Object object);
}
