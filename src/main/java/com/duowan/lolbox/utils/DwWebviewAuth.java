package com.duowan.lolbox.utils;

import MDW.UserId;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.duowan.gmplugin.plugin.DWApi;
import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.OnSuccessListener;
import com.duowan.gmplugin.utils.net.AbsResponseListener;
import com.duowan.gmplugin.utils.net.CacheType;
import com.duowan.gmplugin.utils.net.HttpRequestExt;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.LolBoxApplication;

import org.apache.http.Header;
import org.json.JSONObject;

public class DwWebviewAuth {

	public static final String TAG = DwWebviewAuth.class.getSimpleName();
	public static final String HOST = "example";
	private static DwWebviewAuth instance;
	private CookieManager cookieManager;
	private WebView mWebView;
	public static final String HTTP_AUTH_URL="http://web.box.example/_h/login";
	public static final String WEB_AUTH_URL="http://web.box.example/_h/login?act=%1$s&yyuid=%2$s&ticket=%3$s";
	
	public static int WEB_AUTH_SUCCESS=1;
	public static int WEB_AUTH_FAIL=2;
	private AuthWebViewClient webviewClient;
	
	/**
	 * Synchronized so that two threads making the first call at once still build a single
	 * instance, and with it a single WebView and cookie store.
	 */
	public synchronized static DwWebviewAuth getInstance(){
		
		if(instance==null){
			
			instance = new DwWebviewAuth();
		}
		
		return instance;
	}
	
	public DwWebviewAuth(){
		
		// The cookie manager is set up first because CookieSyncManager.createInstance must have
		// run before the sync calls made later through CookieSyncManager.getInstance.
		initCookieManager();
		
		initWebView();
	}
	
	/**
	 * The constructor does not call this; callers must invoke it on their own.
	 */
	public void initYBPlugin(){
		
		DWApi.setDebug(LolBoxApplication.getInstance(), true);
		GlobalData.setEvn("production");
	}
	
	
	public void initWebView(){
		
		// Built on the application context, since the singleton keeps this WebView for the life of
		// the process rather than for one screen.
		mWebView = new WebView(LolBoxApplication.getInstance());
		
		 WebSettings webSetting = mWebView.getSettings();
	       if (webSetting != null) {
	           // If any setter throws, the error is printed and the setters after it are skipped,
	           // while the earlier settings stay applied.
	           try {
	        	   webSetting.setDatabaseEnabled(true);
	        	   webSetting.setBuiltInZoomControls(false);
	               webSetting.setSupportZoom(false);
	               webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
	               webSetting.setUseWideViewPort(true);
	               webSetting.setLoadWithOverviewMode(true);
	               webSetting.setDomStorageEnabled(true);
	               webSetting.setPluginState(WebSettings.PluginState.ON);
	               webSetting.setJavaScriptEnabled(true);
	           } catch (Exception e) {
	               e.printStackTrace();
	           }
	       }
	       mWebView.setInitialScale(100);
		
	       // Kept in a field so authCookieInWebview can swap the listener that receives the result
	       // of each load.
	       webviewClient = new AuthWebViewClient();
	      
	       mWebView.setWebViewClient(webviewClient);
	    
	}
	
	public void initCookieManager(){
		
		CookieSyncManager.createInstance(LolBoxApplication.getInstance());
		cookieManager = CookieManager.getInstance();
		// Cookie acceptance must be on for the WebView path to store cookies set by the login
		// page.
		cookieManager.setAcceptCookie(true);
	}
	
	
	
	public void getAuthenticationRequest(Context ctx , final String domain, boolean needLoading){
		getAuthenticationRequest(ctx, domain, needLoading,null,null);
	}
	
	public void getAuthenticationRequest(Context ctx , final String domain, boolean needLoading,
			final String busiUrl,final OnSuccessListener listener){

		// Clears every stored cookie for all domains before the lookup below.
		cookieManager.removeAllCookie();
		
		final String domainUrl = String.format("http://www.%s.com/", domain);
		
		String result = cookieManager.getCookie(domainUrl);
		
		// A cookie already present for the domain reports success at once, with no request.
		if (result != null) {
			success(listener, busiUrl);
			
		}else{
			String url = getUdbUrl(domain)+"authentication.do";
			HttpRequestExt request = new HttpRequestExt(url);

			request.setContext(ctx);
			request.setNeedLoading(needLoading);
			request.setCacheType(CacheType.CACHE_ONLY);
			request.setNeedDefaultParam(false);
			
			
			request.setNotEncodeParam("appid", "5060");
			request.setNotEncodeParam("busiId", "5161");
			request.setNotEncodeParam("direct", 1);
			request.setNotEncodeParam("action", "authenticate");
			
		
			// busiUrl is the only encoded parameter, and the same value is handed back to the
			// listener.
			request.setParam("busiUrl",busiUrl);
			
			request.setContext(ctx);
			
			// The ticket is sent only when a user id is known; otherwise the request goes out
			// without it.
			UserId udbInfo = ImClient.getUserId();
			if (udbInfo != null) {
				request.setNotEncodeParam("ticket", udbInfo.sWebToken);
				
			}
			
			request.get(new AbsResponseListener() {
				
				@Override
				public void onSuccess(int requestId, JSONObject objResult, String response) {
					
					HttpRequestExt request = (HttpRequestExt) getRequest();
					// Reads the raw Set-Cookie headers from the HTTP response kept on the request
					// object.
					Header[] headers = request.mHttpResponse.getHeaders("Set-Cookie");
					
					
					for (int i = 0; i < headers.length; i++) {
						Header h = headers[i];
						if (h != null) {
							String value = h.getValue();
							cookieManager.setCookie(domainUrl, value);
						}
					}
					
					// Flushes the copied cookies to storage before success is reported. Only
					// onSuccess is overridden, so the listener hears nothing if the request fails.
					CookieSyncManager.getInstance().sync();
					success(listener, busiUrl);
				}
						
			});
			
		}
	}

	public void getAuthenticationRequestBoxServer(Context ctx, final String domain, boolean isLoginOrLogout,final OnAuthCallbackListener listener){
		// Sends needLoading as false and busiUrl as null.
		getAuthenticationRequestBoxServer(ctx, domain, false,isLoginOrLogout,null,listener);
	}
	
	public void getAuthenticationRequestBoxServer(Context ctx, final String domain,boolean needLoading,boolean isLoginOrLogout){
		getAuthenticationRequestBoxServer(ctx, domain, needLoading,isLoginOrLogout,null,null);
	}
	public void getAuthenticationRequestBoxServer(Context ctx, final String domain,boolean isLoginOrLogout){
		
		// Supplies a listener that only logs, so callers of this overload get no result.
		getAuthenticationRequestBoxServer(ctx, domain, false,isLoginOrLogout,null,new OnAuthCallbackListener() {
			
			@Override
			public void onSuccess(Object... params) {
				DWLogPrint.debug(TAG, "AuthBoxServer --onSuccess---");
			}
			
			@Override
			public void onFail(Object... params) {
				DWLogPrint.debug(TAG, "AuthBoxServer --onFail---");
			}
		});
	}

	/**
	 * 
	 * @param ctx
	 * @param domain
	 * @param needLoading
	 * @param isLoginOrLogout   是登陆还是注销
	 * @param busiUrl
	 * @param listener
	 */
	public void getAuthenticationRequestBoxServer(Context ctx, final String domain, boolean needLoading,boolean isLoginOrLogout,
			final String busiUrl,final OnAuthCallbackListener listener){
		
		final String domainUrl = String.format("http://www.%s.com/", domain);
		
		// A login with an existing cookie succeeds without a request. A logout always goes to the
		// server.
		if(isLoginOrLogout){
			
			String cookie = cookieManager.getCookie(domainUrl);
		
			if(cookie!=null){
				authCallback(listener, busiUrl, true);
				return ;
			}
		}
		
		// Passing true selects the login URL without placeholders, so act, ticket and yyuid are
		// added as parameters instead.
		String url = getBoxServerAuthUrl(true);
		
		HttpRequestExt request = new HttpRequestExt(url);

		request.setContext(ctx);
		request.setNeedLoading(needLoading);
		request.setCacheType(CacheType.CACHE_NETWORK_FIRST);
		
		UserId udbInfo = ImClient.getUserId();
		// A login with no known user fails at once. A logout with no user is still sent, just
		// without ticket and yyuid.
		if (udbInfo != null) {
			request.setNotEncodeParam("ticket", udbInfo.sWebToken);
			request.setNotEncodeParam("yyuid", udbInfo.yyuid);
		}else{
			if(isLoginOrLogout){
			authCallback(listener, busiUrl, false);
			return ;
			}
		}
		
		if(isLoginOrLogout){
			request.setNotEncodeParam("act", "in");
		}else{
			request.setNotEncodeParam("act", "out");
		}
		
		request.setNeedDefaultParam(false);
		request.setNotEncodeParam("appid", "5060");
		request.setNotEncodeParam("busiId", "5161");
		request.setNotEncodeParam("direct", 1);
		request.setNotEncodeParam("action", "authenticate");
		
		request.setParam("busiUrl",busiUrl);
		
		
		
		request.get(new AbsResponseListener() {
			
			@Override
			public void onSuccess(int requestId, JSONObject objResult, String response) {
				
				// On login the response cookies are copied in. On logout every cookie for all
				// domains is cleared and success is reported whatever the response holds.
				if(isLoginOrLogout){
				HttpRequestExt request = (HttpRequestExt) getRequest();
				Header[] headers = request.mHttpResponse.getHeaders("Set-Cookie");
				// An empty header array still counts as success with nothing stored; only a null
				// array reports failure.
				if(headers!=null){
						for (int i = 0; i < headers.length; i++) {
							Header h = headers[i];
							if (h != null) {
								String value = h.getValue();
								cookieManager.setCookie(domainUrl, value);
							}
						}
						CookieSyncManager.getInstance().sync();
						authCallback(listener, busiUrl, true);
				}else{
					authCallback(listener, busiUrl, false);
				}
				}else{
					cookieManager.removeAllCookie();
					authCallback(listener, busiUrl, true);
					
				}
				
			}
					
		});
		
			
		
		
	}

	public void success(OnSuccessListener listener, String BusiUrl) {
		// A null listener makes this a no-op.
		if (listener != null) {
			listener.onSuccess(BusiUrl);
		}
	}
	
	public void authCallback(OnAuthCallbackListener listener, String BusiUrl,boolean isSuccess) {
		if (listener != null) {
			// Both outcomes pass busiUrl, so listeners get the same argument either way.
			if(isSuccess)
				listener.onSuccess(BusiUrl);
			else
				listener.onFail(BusiUrl);
		}
	}
	
	public static String getUdbUrl(String domain){
		return String.format("http://udb.%s.com/", domain);
	}
	
	
	/**
	 * 获取盒子鉴权服务器的url
	 */
	public  String getBoxServerAuthUrl(boolean isHttpOrWebview){
		// True returns the plain login URL. False returns the template whose three positional
		// slots take act, yyuid and ticket, in that order.
		return isHttpOrWebview?HTTP_AUTH_URL:WEB_AUTH_URL;
	}
	
	public void removeAllCookie(){
		cookieManager.removeAllCookie();
	}
	
	public void UICallsGetCookie(Context context){
		String url = "http://gencode.test.box.example/login.html?token=%s";
		cookieManager.getCookie("http://gencode.test.box.example");
		cookieManager.getCookie("http://udb.box.example");
		
		Intent intent = new Intent();
		UserId userId = ImClient.getUserId();
		// With no known user, the extra holds the template with its %s left unformatted.
		if(userId!=null){
			intent.putExtra("url",String.format(url, userId.sWebToken));
		}else
		{
			intent.putExtra("url",url);
		}

		context.startActivity(intent);
	}
	
	public void UICallsDoLogin(Context context){
		Bundle params = new Bundle();
		params.putBoolean("noUIMode", true);
		params.putString("username", "");
		params.putString("userpwd", "");
	}
	
	
	/**
	 * 以Cookie形式通过webView进行鉴权
	 */
	
	public void getAuthenticationInWebview(final String domain, boolean isLoginOrLogout){
		// Passing a null listener leaves the client's earlier listener in place, so that listener
		// receives this load's result.
		getAuthenticationInWebview(domain, isLoginOrLogout, null);
	}
	
	/**
	 * 以Cookie形式通过webView进行鉴权
	 * @param domain
	 * @param isLoginOrLogout  true为登陆  false 为注销
	 * @param onAuthCallbackListener
	 */
	public void getAuthenticationInWebview(final String domain, boolean isLoginOrLogout,
			final OnAuthCallbackListener onAuthCallbackListener){
		final String domainUrl = String.format("http://www.%s.com/", domain);
		
		// A logout clears every stored cookie before the logout page loads.
		if(isLoginOrLogout){
		String cookie = cookieManager.getCookie(domainUrl);
		}else{
			cookieManager.removeAllCookie();
		}
		
		String url = getBoxServerAuthUrl(false);
		String yyuid = null;
		String ticket = null;
		
		UserId udbInfo = ImClient.getUserId();
		// A login with no user returns without loading anything or calling the listener. A logout
		// with no user formats both yyuid and ticket as the text "null".
		if (udbInfo != null) {
			ticket = udbInfo.sWebToken;
			yyuid = udbInfo.yyuid+"";
		}else{
			if(isLoginOrLogout)
			return ;
		}
		
		String act= "in";
		
		if(isLoginOrLogout){
			act = "in";
		}else{
			act = "out";
		}
		
		// For example, act "in", yyuid 123 and ticket "t" fill the query as
		// act=in&yyuid=123&ticket=t.
		url = String.format(url, act,yyuid,ticket);
		
		authCookieInWebview(url, onAuthCallbackListener);	
	}

	public void authCookieInWebview(String url,OnAuthCallbackListener onAuthCallbackListener){
		
		// The listener is replaced only when non-null. loadUrl returns at once, and the outcome
		// arrives later through AuthWebViewClient.
		if(webviewClient != null && onAuthCallbackListener!=null ){
			webviewClient.setOnAuthCallbackListener(onAuthCallbackListener);
		}
		
		mWebView.loadUrl(url);
		
	}
	
	/**
	 * For the HTTP paths, params holds busiUrl; for the WebView path it holds the page or failing
	 * URL.
	 */
	public static interface OnAuthCallbackListener {
		
		void onSuccess(Object... params);
		
		void onFail(Object... params);
	}
	
	/**
	 * An inner class bound to the singleton. loadFailed carries a load error from onReceivedError
	 * to the next onPageFinished, so a failed load yields onFail and no onSuccess.
	 */
	public class AuthWebViewClient extends WebViewClient{
		
		
		private OnAuthCallbackListener onAuthCallbackListener ;
		private boolean loadFailed;
		
		public OnAuthCallbackListener getOnAuthCallbackListener() {
			return onAuthCallbackListener;
		}

		public void setOnAuthCallbackListener(
				OnAuthCallbackListener onAuthCallbackListener) {
			this.onAuthCallbackListener = onAuthCallbackListener;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			DWLogPrint.debug(TAG, "---onPageFinished()---");
			// Flushes cookies the page set to storage once it has loaded.
			CookieSyncManager.getInstance().sync();
			
			if(onAuthCallbackListener!=null && !loadFailed){
				onAuthCallbackListener.onSuccess(url);
			}
			// Resetting the flag lets the next load report success again.
			loadFailed = false;
		}
		
		 @Override
		    public void onReceivedError(WebView view, int errorCode, String description,
		            String failingUrl) {
			DWLogPrint.debug(TAG, "----onReceivedError---");
			// Set before the listener runs, so the onPageFinished that follows skips success.
			loadFailed = true;
		        super.onReceivedError(view, errorCode, description, failingUrl);
		        
		        if(onAuthCallbackListener!=null){
		        	onAuthCallbackListener.onFail(failingUrl);
		        }
		        
		    }

		@Override
		public boolean shouldOverrideUrlLoading(WebView view,
				String url) {
			
			
			
			// Returns the default, so the WebView itself follows every redirect of the login page.
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		
	}
	
}
