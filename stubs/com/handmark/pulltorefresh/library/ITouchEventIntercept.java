/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, the app's modified fork):
 * lets a child list turn the pull gesture's touch interception off and on again.
 */
package com.handmark.pulltorefresh.library;

public interface ITouchEventIntercept {

	void setInterceptTouchEvent(boolean intercept);
}
