/*
 * Opens a web page from a Web link whose path is Features/<number>/Url/<address>. On the UI thread
 * it reads and decodes the address and pulls the isRefresh and isReshPart query flags from it. If
 * the logged-in user is broadcasting live, it asks the web view clients to open a full-screen
 * activity window; otherwise it opens an in-app web view, with or without refresh options.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApi;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.webview.IWebViewClient;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class WebCtrlApiList implements IRestApiList {
	
	@Override
	public List<IRestApi> getList() {
		List<IRestApi> list = new ArrayList<IRestApi>();
		list.add(gotoWeb());
		return list;
	}
	
	private static final String AUTHORITY = "Web";

	private IRestApi gotoWeb(){
		return new NavRestApi() {
			@Override
			public String getAuthority() {
				return AUTHORITY;
			}
			@Override
			public String getPath() {
				return "Features/#/Url/*";
			}
			@Override
			public ApiMathCode getMatchCode() {
				return ApiMathCode.GoWebInNewWindow;
			}
			@Override
			public void run() {
				final INavParam param = getParam();
				final Activity act = param.context;
				final Uri uri = param.uri;
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						List<String> pathSegements = uri.getPathSegments();
						Integer.valueOf(pathSegements.get(1));
						String url = String.valueOf(pathSegements.get(3));
						if (!FP.empty(url)) {
							url = Uri.decode(url);
						}
						int isRefresh = parseUrlToGetRefresh(url, "isRefresh");			//0 不刷新  1 可刷新
						int isReshPart = parseUrlToGetRefresh(url, "isReshPart");		//0 全屏    1 非全屏
						try {
							// The portrait and landscape rectangles both cover the whole screen,
							// with the pixel size converted to dp. After notifying the clients the
							// method returns; any exception in this branch falls through to the
							// normal web view.
							if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
								int w = ResolutionUtils.getScreenWidth(act);
								int h = ResolutionUtils.getScreenHeight(act);
								JSONObject jo = new JSONObject();
								jo.put("actId", "0000");
								jo.put("actUrl", url);
								jo.put("isTitle", true);
								JSONObject jp = new JSONObject();
								jp.put("x", 0);
								jp.put("y", 0);
								jp.put("width", ResolutionUtils.convertPixelsToDp(w, act));
								jp.put("height",ResolutionUtils.convertPixelsToDp(h, act));
								jo.put("portrait", jp);
								JSONObject jl = new JSONObject();
								jl.put("x", 0);
								jl.put("y", 0);
								jl.put("width", ResolutionUtils.convertPixelsToDp(w, act));
								jl.put("height",ResolutionUtils.convertPixelsToDp(h, act));
								jo.put("landscape", jl);
								final String webParam = jo.toString();
								MLog.info(this, " openActWindow...webParam：" + webParam);
								CoreManager.getCore(IHandlerCore.class)
										.notifyClientsInMainThread(IWebViewClient.class, "openActWindow", webParam);
								return;
							}
						} catch (Throwable e) {
							MLog.error(this, e);
						}
						MLog.info(this, " toJSSupportedWebView...");
						// Refresh options are passed only when a flag is 1, with 7200 chosen when
						// isReshPart is 1 and 7100 otherwise. With both flags 0 the plain overload
						// is used.
						if(isRefresh == 1 || isReshPart == 1){
							NavigationUtils.toJSSupportedWebView(act, url, isReshPart == 1 ? 7200 : 7100, isRefresh,isReshPart);
						} else {
							NavigationUtils.toJSSupportedWebView(act, url);
						}
					}
				});
			}
		};
	}

	/**
	 * Parses the query string of the given address with java.net.URI and returns the integer value
	 * of the first pair whose name equals params. An address that URI cannot parse is logged and
	 * yields 0.
	 */
	private int parseUrlToGetRefresh(String url, String params) {
		int isRefresh = 0;
		try {
			URI u = new URI(url);
			List<NameValuePair> list = URLEncodedUtils.parse(u, "UTF-8");
			for (NameValuePair pair : list) {
				if (params.equals(pair.getName())) {
					isRefresh = StringUtils.safeParseInt(pair.getValue());
					break;
				}
			}
		} catch (Exception e) {
			MLog.info(this, e.getMessage());
		}
		return isRefresh;
	}
}
