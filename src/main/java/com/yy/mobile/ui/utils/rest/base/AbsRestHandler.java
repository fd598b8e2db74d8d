/*
 * Base handler that subclasses fill from API lists. Runnables are kept in a map keyed by the match
 * code's ordinal, which is the same number RestMatcher registers for a URI.
 */
package com.yy.mobile.ui.utils.rest.base;

import com.yy.mobile.ui.utils.rest.ApiMathCode;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsRestHandler implements IRestHandler {
    protected Map<Integer, IParamRunnable> mRunnables = new HashMap<>();
	public abstract void addMatchList(IRestApiList restApiList) ;
	
	public abstract void addMatched(IRestApi api);
	
	protected void addRunnable(ApiMathCode matchCode, IParamRunnable runnable) {
        if (matchCode == null || runnable == null) {
            return;
        }
        mRunnables.put(matchCode.ordinal(), runnable);
	}
}
