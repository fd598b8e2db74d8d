/*
 * Dispatches URIs to registered routes. Each IRestApi added goes into two places: the RestMatcher,
 * which turns a URI into an int code, and the inherited mRunnables map, under the route's match
 * code. handleUri matches the URI, fetches the runnable for that code, hands it the params and
 * runs it. Routes must be registered first; otherwise the lookup finds nothing and
 * RestAPINotSupportException is thrown.
 */
package com.yy.mobile.ui.utils.rest;

import android.net.Uri;

import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;
import com.yy.mobile.ui.utils.rest.base.AbsRestHandler;
import com.yy.mobile.ui.utils.rest.base.IParamRunnable;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.IRestParam;
import com.yy.mobile.ui.utils.rest.base.RestMatcher;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

public class RestHandler extends AbsRestHandler {
	
	private RestMatcher mMatcher = new RestMatcher();
	
	@Override
	public void addMatchList(IRestApiList apis) {
		// A null list holder or an empty list adds nothing.
		if (apis == null || FP.empty(apis.getList())) {
			return;
		}
		
		for (IRestApi restApi : apis.getList()) {
			addMatched(restApi);
		}
	}

	@Override
	public void addMatched(IRestApi restApi) {
		mMatcher.addMatch(restApi);
		// Both registrations use the route's own match code. That shared code is what links a
		// matched URI back to this runnable.
		addRunnable(restApi.getMatchCode(), restApi);
	}

	@Override
	public void handleUri(Uri uri) throws RestAPINotSupportException {
		if (uri == null) {
			MLog.error(this, "handleUri uri is NULL");
			return;
		}
		// The one-argument form delegates with null params, so a route's getParam then works from
		// what setParams(null) provides.
		handleUri(uri, null);
	}
	
	@Override
	public void handleUri(Uri uri, IRestParam params)
			throws RestAPINotSupportException
	{
		if (uri == null) {
			MLog.error(this, "handleUri uri is NULL");
			return;
		}
		
		int code = mMatcher.matchCode(uri);
		IParamRunnable r = mRunnables.get(code);
		if (r == null) {
			throw new RestAPINotSupportException(uri);
		}
		
		// One runnable object serves every URI with this code. Params are set just before run and
		// cleared after a normal return.
		r.setParams(params);
		try {
			r.run();
			r.setParams(null);
		} catch (Exception e) {
			MLog.error(this, "exception occurs when handleUri, uri = "+ uri + ", params = "+ params + ", e = " + e);
		}
	}
	
	@Override
	public void handleUriString(String uriString)
			throws RestAPINotSupportException 
	{
		if (FP.empty(uriString)) {
			MLog.error(this, "handleUriString uriString is NULL");
			return;
		}
		handleUri(Uri.parse(uriString));
	}

	@Override
	public void handleUriString(String uriString, IRestParam params)
			throws RestAPINotSupportException 
	{
		if (FP.empty(uriString)) {
			MLog.error(this, "handleUriString uriString is NULL");
			return;
		}
		handleUri(Uri.parse(uriString), params);
	}

	@Override
	public int matchCode(String uriString) {
		if (FP.empty(uriString)) {
			// Empty input reports Invalid's ordinal without consulting the matcher.
			return ApiMathCode.Invalid.ordinal();
		}
		Uri uri = Uri.parse(uriString);
		return uri ==  null ? ApiMathCode.Invalid.ordinal() : mMatcher.matchCode(uri);
	}

	public IParamRunnable getRunnable(ApiMathCode mathCode) {
		// Runnables are looked up by the enum's ordinal, the same int form that matchCode returns.
		return mathCode == null ? null : super.mRunnables.get(Integer.valueOf(mathCode.ordinal()));
	}
}
