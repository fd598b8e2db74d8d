/*
 * Shows a web page inside an activity, appends the app version to the requested address, and
 * exposes two script bridges ("lolbox" and "Hiyd") plus an action bar menu for sharing and
 * favourites. Page script reaches the app through AppJavascriptInterface, whose methods mostly
 * pass the isAppPage host check and then post their work to the main thread; replies go back
 * through callback, which loads a javascript: URL naming the page's function. Sharing runs
 * shareUrlJs in the page, and the page answers through getShareInfo, or a full-page screenshot is
 * saved and shared when shareScreen is set. Login redirects from onActivityResult record history
 * indexes in beforeLoginSuccessIndexes so that onKeyUp can step back past the login page.
 * needOnResume, set by bridge calls that leave the page, makes onResume fire one event into the
 * page.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.duowan.evterex.util.DeviceUtils;
import com.duowan.evterex.util.NetworkUtils;
import com.duowan.evterex.util.PackageUtils;
import com.duowan.evterex.util.ToastUtils;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 多玩内内容显示的WebView
 */
public class LolBoxDuoWanWebViewActivity extends LolBoxVideoBaseActivity
		implements View.OnClickListener, BoxActionBar.OnMenuItemClickListener, BoxActionBar.MenuFactory {
	public static final String IS_DEFAULT_COLLECT = "is_detault_collect";
	/**
	 * Intent extra key; when true, buildMenu adds the favourites list and add-favourite items.
	 */
	public static final String IS_NEED_COLLECT_MENU = "is_need_collect_menu";
	public static final String FROM = "from";
	public static final String FROM_TYPE_PLAYER_DETAIL = "from_type_player_detail";
	private LoadingView loadingView;
	private BoxActionBar actionBar;
	private DuoWanWebView webView;
	private String from;
	private String page;
	private View playerDetailMoreIv;
	/**
	 * Creation time in milliseconds, set at the end of onCreate; onActivityResult follows a
	 * redirect only when its redirect_activity_id equals this value.
	 */
	private long mActivityId;
	/**
	 * Set by toUri and openUrl just before another screen opens; onResume reads it once and then
	 * clears it.
	 */
	private boolean needOnResume;
	/**
	 * From the shareScreen extra; when true, both share entry points save and share a full-page
	 * screenshot instead of asking the page for share info.
	 */
	private boolean shareScreen;
	/**
	 * Empty by default, which makes getShareInfo use the web view's own title; setShareInfo from
	 * page script overwrites these four fields.
	 */
	private String shareTitle = "";
	private String shareUrl = "";
	private String shareDesc;
	private String shareImgUrl;
	/**
	 * History indexes that were current just before a login redirect was loaded. Example: the
	 * redirect is posted while index 3 is current, so 3 is stored and the redirect becomes index
	 * 4; back at 4 matches 3 + 1 and goes back two entries to index 2.
	 */
	private Set<Integer> beforeLoginSuccessIndexes = new HashSet<Integer>();
	private boolean isNeedCollect = false;

	/**
	 * Returns the activity for use inside anonymous classes, where this would mean the inner
	 * object.
	 */
	public LolBoxDuoWanWebViewActivity self() {
		return this;
	}
	
	public long getActivityId(){
		return mActivityId;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		preferenceService = new PreferenceService(this);

        Intent intent = getIntent();
		page = intent.getStringExtra("page");
		String title = intent.getStringExtra("title");
		boolean needTop = intent.getBooleanExtra("needTop", true);
		shareScreen = intent.getBooleanExtra("shareScreen", false);
		// Whole-document drawing must be switched on before any web view exists; the layout set
		// below creates one. Without it, draw() in getWebViewShot only paints the visible part on
		// API 21+.
		if (shareScreen && android.os.Build.VERSION.SDK_INT >= 21) {
			DuoWanWebView.enableSlowWholeDocumentDraw();
		}
		from = intent.getStringExtra("from");
		isNeedCollect = intent.getBooleanExtra(IS_NEED_COLLECT_MENU, false);
		// -1 is WebSettings.LOAD_DEFAULT, so without the extra the web view keeps its normal cache
		// policy.
		int webViewCacheMode = getIntent().getIntExtra("webViewCacheMode", -1);

		setContentView(R.layout.lolbox_duowan_webview);

		actionBar = (BoxActionBar) findViewById(R.id.title_tv);
		actionBar.setVisibility(needTop ? View.VISIBLE : View.GONE);

		// The loading view is attached to the activity root and shown, then handed to the default
		// web view client set below.
		if (loadingView == null) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		loadingView.setVisibility(View.VISIBLE);
		webView = (DuoWanWebView) findViewById(R.id.duowan_webview_activity_wv);
        webView.init();
        webView.getSettings().setCacheMode(webViewCacheMode);
		// "lolbox" gets a DuoWanJavaScriptObject bound to this web view and activity; "Hiyd" gets
		// AppJavascriptInterface, which is also the target of shareUrlJs.
		webView.addJavascriptInterface(new DuoWanJavaScriptObject(
				webView, this), "lolbox");
		webView.addJavascriptInterface(new AppJavascriptInterface(),"Hiyd");
		
		webView.setWebViewClientByDefault(loadingView, this);
		// Each received title replaces the action bar title and turns the right view into a share
		// button, which onClick handles.
		webView.setTitleReceivedListener(new DuoWanWebView.TitleReceivedListener() {
			
			@Override
			public void onReceivedTitle(String title) {
				actionBar.setTitle(title);
				actionBar.setRightIcon(R.drawable.box_icon_share);
				actionBar.getRightView().setOnClickListener(self());
			}
		});
		
		// Downloads are handed to an ACTION_VIEW intent instead of being fetched in the page; any
		// failure to start one, including no matching app, shows an error toast.
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(intent);
				} catch (Exception e) {
					DuoWanToast.makeDuoWanErrorToast(LolBoxDuoWanWebViewActivity.this, "打开下载失败");
				}
			}
		});
		
		String url = page;
		// Adds the version with & or ? depending on whether the address already has a query.
		// Example: a.php?id=1 becomes a.php?id=1&version=V, and a.php becomes a.php?version=V. An
		// empty page is loaded unchanged.
		if (!TextUtils.isEmpty(url)) {
			if (url.indexOf("?") > 0) {
				url = url + "&version=" + PackageUtils.getVersion(this);
			} else {
				url = url + "?version=" + PackageUtils.getVersion(this);
			}
		}
		webView.loadUrl(url);
		mActivityId = System.currentTimeMillis();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the "lolbox" bridge is removed before destruction; the field is then nulled so that
        // the null checks elsewhere see no web view.
        if (null != webView) {
			webView.removeJavascriptInterface("lolbox");
			webView.destroy();
		}
        webView = null;
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back gets special handling only while the page has history; otherwise the superclass
		// handles the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            String currentUrl = webView.getUrl();
			if (currentUrl != null) {
				// An error page closes the activity instead of returning to the page that failed.
				if (currentUrl.indexOf("error.html") > -1) {
					finish();
					return true;
				}
			}
			WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
			int currentIndex = webView.copyBackForwardList().getCurrentIndex();

			// When the current page is the one loaded right after a recorded redirect, that index
			// is dropped and the view goes back two entries; if it cannot, the superclass handles
			// back.
			for (int beforeLoginSuccessIndex : beforeLoginSuccessIndexes) {
				if (beforeLoginSuccessIndex + 1 == currentIndex) {
					beforeLoginSuccessIndexes.remove(beforeLoginSuccessIndex);
					if (webView.canGoBackOrForward(-2)) {
						webView.goBackOrForward(-2);
						return true;
					} else {
						return super.onKeyUp(keyCode, event);
					}
				}
			}
			// An exception, such as no previous history item, is only logged, and the key then
			// falls through to the superclass just as a login previous entry does.
			try {
				//如果上一个链接是登陆链接，直接返回到上一层。
				if (!mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).
						getUrl().contains("lgn.yy.com")) {
					webView.goBack();
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.onKeyUp(keyCode, event);
		}
        return super.onKeyUp(keyCode, event);
	}

	@Override
	@SuppressLint("NewApi")
    protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    try {
            // WebView.onPause is looked up by reflection; if it is missing or throws, the error is
            // only logged and the pause goes on.
            Method m = webView.getClass().getMethod("onPause");
            m.invoke(webView, (Object[])null);
        } catch (Exception e) {
            e.printStackTrace();
        }
	    
	}

	@Override
	@SuppressLint("NewApi")
    protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	    try {
            // Same reflective call for WebView.onResume, with each reflection failure logged
            // separately.
            Method m = webView.getClass().getMethod("onResume");
            m.invoke(webView, (Object[])null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
	    
	    // Fires the page's onResume event only if the page defines window.onResume, and only after
	    // a bridge call left the page; clearing the flag keeps later resumes from firing it again.
	    if (webView != null && needOnResume) {
	        webView.loadUrl("javascript:window.onResume && document.dispatchEvent(onResume);");
	    }
	    needOnResume = false;
	}

	/**
	 * 截图并分享
	 */
	public void shareScreenshot() {
		// Any throwable from capture or sharing, for example running out of memory on a very tall
		// page, is only logged after the progress toast.
		try {
			Toast.makeText(this, "生成图片...", Toast.LENGTH_SHORT).show();
			File screen = getWebViewShot();
			if (screen == null) {
				BoxToast.error("截图失败，请重试");
			} else {
				ShareUtils.shareJustImage(self(), screen.getAbsolutePath());
			}
		} catch (Throwable tr) {
			tr.printStackTrace();
		}
	}

	/**
	 * 将webview整个网页截图生成bitmap 前面最多位置为所有webview内容，最后面位置为分享的提示。
	 */
	public File getWebViewShot() {
		Bitmap downBar = BitmapFactory.decodeResource(getResources(),
				R.drawable.discover_share_bar);
		int downbarWidth = downBar.getWidth();
		int downbarHeight = downBar.getHeight();
		// Scales the share bar to the web view's width while keeping its aspect ratio. Example: a
		// 720x100 bar on a 1080-wide view gives 100 * 1080 / 720 = 150 px.
		int destHeight = (int) (downbarHeight * (float) webView.getWidth() / downbarWidth);
		Bitmap bitmap;
		Canvas canvas;
		int webViewHeight;
		//5.0以上方案
		if (android.os.Build.VERSION.SDK_INT >= 21) {

			// On API 21+ the view draws itself; content height times the zoom scale gives the full
			// page height in pixels. Example: content height 2000 at scale 2.0 gives 4000 px, plus
			// the bar strip below.
			float scale = webView.getScale();
			webViewHeight = (int) (webView.getContentHeight() * scale);
			bitmap = Bitmap.createBitmap(webView.getWidth(), webViewHeight + destHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			webView.draw(canvas);
		} else {
			// Older versions record the whole page as a Picture, whose height already covers the
			// full document.
			Picture snapShot = webView.capturePicture();
			int width = snapShot.getWidth();
			webViewHeight = snapShot.getHeight();
			bitmap = Bitmap.createBitmap(width, webViewHeight + destHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			snapShot.draw(canvas);
		}

		// The bar is stretched into the strip from webViewHeight to webViewHeight + destHeight,
		// below the page content.
		Rect bounds_src = new Rect(0, 0, downBar.getWidth(), downBar.getHeight());
		Rect bounds_dest = new Rect(0, webViewHeight, webView.getWidth(),
				webViewHeight + destHeight);
		canvas.drawBitmap(downBar, bounds_src, bounds_dest, null);
		canvas.save();
		canvas.restore();
		downBar.recycle();
		// 保存文件
		File cacheBase = LolBoxApplication.getInstance().getDataCache();
		// Files go into a screenshot folder in the application data cache, named by the current
		// time in whole seconds.
		File screenshotPath = new File(cacheBase, "screenshot");
		if (!screenshotPath.exists()) {
			screenshotPath.mkdir();
		}
		File screenshot = new File(screenshotPath, "screenshot"
				+ System.currentTimeMillis() / 1000 + ".png");
		try {
			FileOutputStream fos = new FileOutputStream(screenshot);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A file that cannot be opened becomes an InvalidParameterException, which
			// shareScreenshot catches and logs; the finally block still recycles the bitmap.
			throw new InvalidParameterException();
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return screenshot;
	}

	/**
	 * 初始化分享的参数
	 */
	private void initShare() {
		// The three match and player pages are rewritten to their share versions and log an
		// analytics event; any other page is shared at its own address. The page title wins over
		// the string resource when present. Example: .../matchList20.php?id=5 becomes
		// .../matchList20_share.php?id=5.
		String currUrl = webView.getUrl();
		if (currUrl.indexOf("matchList20.php") > 0) {
			if (TextUtils.isEmpty(webView.title)) {
				shareTitle = getResources().getString(
						R.string.lolbox_shard_match_list);
			} else {
				shareTitle = webView.title;
			}
			shareUrl = currUrl.replace("matchList20.php",
					"matchList20_share.php");
			MobclickAgent.onEvent(self(), "share_match_list_btn_click");
		} else if (currUrl.indexOf("matchDetail20.php") > 0) {
			if (TextUtils.isEmpty(webView.title)) {
				shareTitle = getResources().getString(
						R.string.lolbox_shard_match_detail);
			} else {
				shareTitle =webView.title;
			}
			shareUrl = currUrl.replace("matchDetail20.php",
					"matchDetail20_share.php");
			MobclickAgent.onEvent(self(), "share_match_detail_btn_click");
		} else if (currUrl.indexOf("playerDetailNew.php") > 0) {
			if (TextUtils.isEmpty(webView.title)) {
				shareTitle = getResources().getString(
						R.string.lolbox_shard_player_detail);
			} else {
				shareTitle = webView.title;
			}
			shareUrl = currUrl.replace("playerDetailNew.php",
					"playerDetail20_share.php");
			MobclickAgent.onEvent(self(), "share_player_detail_btn_click");
		} else {
			shareUrl = currUrl;
			if (TextUtils.isEmpty(webView.title)) {
				shareTitle = getResources().getString(
						R.string.lolbox_shard_default);
			} else {
				shareTitle = webView.title;
			}
		}
	}

	// 截屏
	private File getScreenHot(View v) {
		// Draws the given view at its current size and writes it as PNG under screenShot in the
		// CommonUtil cache directory; any failure shows a toast and returns null.
		File file = null;
		try {
			File cacheBase = CommonUtil.getCacheFile(this);
			File screenShotPath = new File(cacheBase, "screenShot");
			if (!screenShotPath.exists()) {
				screenShotPath.mkdir();
			}
			file = new File(screenShotPath, "screenShot"
					+ System.currentTimeMillis() / 1000 + ".png");
			Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			v.draw(canvas);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				throw new InvalidParameterException();
			}
		} catch (Throwable th) {
			DuoWanToast.makeDuoWanSuccessToast(this,
					R.string.label_screen_shot_faild, Toast.LENGTH_LONG).show();
			th.printStackTrace();
			file = null;
		}
		return file;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result carrying a non-empty redirect for this very instance, matched
		// through mActivityId, is followed; other instances of this activity ignore it.
		if (resultCode == Activity.RESULT_OK) {
			final String rawRedirectUrl = data.getStringExtra("redirect_url");
			long activityId = data.getLongExtra("redirect_activity_id", 0);

			if (mActivityId == activityId && webView != null && !TextUtils.isEmpty(rawRedirectUrl)) {

				final String redirectUrl = Uri.decode(rawRedirectUrl);

				// After 500 ms the current history index is recorded, and then the redirect loads,
				// so onKeyUp can later step back over the page this load produces.
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						beforeLoginSuccessIndexes.add(webView.copyBackForwardList().getCurrentIndex());
						webView.loadUrl(redirectUrl);
					}
				}, 500);
			}
		}
	}
	
	/**
	 * Item ids link each entry to onMenuItemClick: 0 opens the favourites list, 2 adds a
	 * favourite, and 1 shares. The first two appear only with isNeedCollect, while share is always
	 * added.
	 */
	@Override
	public void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder builder) {
		//add menu item
		//webView 中添加收藏
		if (isNeedCollect){
			builder.add(0,R.drawable.box_icon_menu_collect_list,"收藏列表");
			builder.add(2, R.drawable.box_icon_menu_collect,"添加收藏");
		}

		builder.add(1, R.drawable.box_icon_menu_share,"分享");

	}

	/**
	 * Share uses the same branch as the right view in onClick: a screenshot when shareScreen is
	 * set, otherwise shareUrlJs runs in the page and answers through getShareInfo.
	 */
	@Override
	public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
		//menu item click listener
		if (item.id == 0){
			Intent intent = new Intent(this, LolBoxPlayerFocusHistoryActivity.class);
			intent.putExtra("from", "Focus");
			startActivity(intent);
		}else if (item.id == 1){
			if (shareScreen) {
				shareScreenshot();
			} else {
				if (webView != null) {
					webView.loadUrl(shareUrlJs);
				}
			}
		}else if (item.id == 2){
			Intent intent = new Intent(this, LolBoxAddFocusActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * The right-view check after the switch is separate from it, so a click on the action bar's
	 * right view starts sharing whatever its id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关注历史
		case R.id.focus_list_tv:
			ActivityNavigationUtil.toSearchPlayerForFocus(this);
			break;
		case R.id.more_icon_iv:
			if (playerDetailMoreIv != null) {
				actionBar.showMemu(playerDetailMoreIv);
			}
			break;
		default:
			break;
		}
		if (v == actionBar.getRightView()) {
			if (shareScreen) {
				shareScreenshot();
			} else {
				if (webView != null) {
					webView.loadUrl(shareUrlJs);
				}
			}
		}
	}
	
	/**
	 * Script run in the page: it calls Hiyd.getShareInfo with the src of the first img element, or
	 * an empty string, and the text of the first element named description, or the page address
	 * when there is none. The ''+ forces both to strings.
	 */
	private String shareUrlJs = "javascript:window.Hiyd.getShareInfo(''+"
				+ "(document.getElementsByTagName('img')[0] && document.getElementsByTagName('img')[0]['src'] || \"\")"
				+ ", '' + (document.getElementsByName('description')[0] && document.getElementsByName('description')[0].textContent || location.href));";

	/**
	 * Returns an empty string once onDestroy has nulled the web view.
	 */
	public String getWebViewURL(){
		if (webView != null) {
			return webView.getUrl();
		}
		return "";
	}
	
	/**
	 * Methods exposed to page script as window.Hiyd. They are called off the main thread, so all
	 * but getShareInfo first run checkDomain, and UI or web view work is posted with
	 * runOnUiThread.
	 */
	final class AppJavascriptInterface {
		@JavascriptInterface
		public void toUri(final String uri) {
			if (!checkDomain()) return;
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					needOnResume = true;
					try {
						// The URI is parsed as an intent and given the browsable category; its
						// explicit component and selector are cleared so it resolves by action and
						// data alone. A malformed URI is only logged, after needOnResume has
						// already been set.
						Intent intent = Intent.parseUri(uri, 0);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void openUrl(final String url, final String title, final boolean needTopBar) {
			// Form for pages that leave out hideMenuButton; it forwards false.
			openUrl(url, title, needTopBar, false);
		}
		
		@JavascriptInterface
		public void openUrl(final String url, final String title, final boolean needTopBar, final boolean hideMenuButton) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// TODO 处理登陆跳转的参数
					needOnResume = true;
					// Opens the address in a new instance of this activity through launchActivity.
					launchActivity(url, title, needTopBar);
				}
			});
		}

		@JavascriptInterface
		public void copy(final String text) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					// The clipboard service object is cast to the older android.text
					// ClipboardManager, which the newer class extends.
					ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(text);
					ToastUtils.showToast("复制成功");
				}
			});
		}

		@JavascriptInterface
		public void historyBack() {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Goes back in page history when there is any; otherwise it acts like the back
					// button.
					if (webView.canGoBack()) {
						webView.goBack();
					} else {
						onBackPressed();
					}
				}
			});
		}

		@JavascriptInterface
		public void closeWebview() {
			if (!checkDomain()) return;

			// Reports RESULT_OK to the caller and closes the activity, called directly on the
			// bridge thread.
			setResult(Activity.RESULT_OK);
			finish();
		}

		@JavascriptInterface
		public void setTitle(final String title) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					actionBar.setTitle(title);
				}
			});
		}

		@JavascriptInterface
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		public void showLoading(final String txt) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@JavascriptInterface
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
		public void showLoading(final String txt, final String timeout, final boolean cancelable) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@JavascriptInterface
		public void hideLoading() {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

				}
			});
		}

		@JavascriptInterface
		public void showTip(final String txt, final String timeout) {
			if (!checkDomain()) return;

			if (TextUtils.isEmpty(txt)) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The timeout string becomes the Toast duration directly; a non-numeric value
					// leaves 0, which is Toast.LENGTH_SHORT. Empty text was already rejected
					// above.
					int duration = 0;
					try {
						duration = Integer.parseInt(timeout);
					} catch (NumberFormatException e) {
					}
					Toast.makeText(getApplicationContext(), txt, duration).show();
				}
			});
		}

		@SuppressLint("NewApi")
		@JavascriptInterface
		public void showDialog(final String txt) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Skips the dialog when the activity is finishing or, from API 17 where
					// isDestroyed exists, destroyed, because a dialog needs a live window.
					if (isFinishing()
							|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
							&& isDestroyed())) {
						return;
					}
					new AlertDialog.Builder(getActivity())
							.setMessage(txt)
							.setPositiveButton("确定", null)
							.show();
				}
			});
		}

		@SuppressLint("NewApi")
		@JavascriptInterface
		public void confirm(final String title, final String text, final String function, final String buttonLables) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()
							|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
							&& isDestroyed())) {
						return;
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(text);
					
					// Labels are split on commas: the first becomes the positive button, which
					// calls function(true), and exactly two labels add a negative button, which
					// calls function(false). Example: "OK,Cancel" gives both buttons, while three
					// labels give only the first.
					String[] lables = buttonLables.split(",");

					if (lables.length > 0) {
						builder.setPositiveButton(lables[0], new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback(function, true);
								dialog.dismiss();
							}
						});
					}

					if (lables.length == 2) {
						builder.setNegativeButton(lables[1], new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback(function, false);
								dialog.dismiss();
							}
						});
					}
					builder.show();
				}
			});
		}

		@JavascriptInterface
		public void getNetworkType(final String function) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Sends the network type from NetworkUtils to the named page function.
					callback(function, NetworkUtils.getType());
				}
			});
		}

		@JavascriptInterface
		public void getDeviceInfo(final String function) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Replies with one JSON object holding os, device token, and app version name
					// and code; a JSON error is logged and the fields already added are still
					// sent.
					JSONObject object = new JSONObject();
					try {
						object.put("os", "android");
						object.put("device_token", DeviceUtils.deviceToken(getApplicationContext()));
						object.put("app_version_name", PackageUtils.getVersion(getApplicationContext()));
						object.put("app_version_code", PackageUtils.getVersionCode(getApplicationContext()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callback(function, object);
				}
			});
		}

		@JavascriptInterface
		public void getUserInfo(final String function) {
			if (!checkDomain()) return;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Every entry of the UserPrefs_ shared preferences is copied into a JSON
						// object for the page function; any failure is logged and no reply is
						// sent.
						UserPrefs_ prefs = new UserPrefs_(getApplicationContext());
						Map<String, ?> map = prefs.getSharedPreferences().getAll();
						JSONObject object = new JSONObject();
						for (Map.Entry<String, ?> e: map.entrySet()) {
							object.put(e.getKey(), e.getValue());
						}
						callback(function, object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		@JavascriptInterface
		public void setShareInfo(String title, String link, String desc, String imgUrl) {
			if (!checkDomain()) return;
			
			// Stored directly on the bridge thread; getShareInfo later reads shareTitle and
			// shareImgUrl from these fields.
			shareTitle = title;
			shareUrl = link;
			shareDesc = desc;
			shareImgUrl = imgUrl;
		}
		
		@JavascriptInterface
		public void getShareInfo(final String imgUrl, final String desc) {
			// A non-empty shareTitle uses the stored title and shareImgUrl, with "heroPage" as the
			// first share argument when the opened page contains page=hero-index. Otherwise the
			// web view's title and the image found by shareUrlJs are used. The current web view
			// address is always the shared link.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						if (!TextUtils.isEmpty(shareTitle)) {
							if (page.contains("page=hero-index")) {
								ShareUtils.startShare(self(), "heroPage", shareTitle, desc, webView.getUrl(), shareImgUrl);
							} else {
								ShareUtils.startShare(self(), shareTitle, shareTitle, desc, webView.getUrl(), shareImgUrl);
							}
						} else {
							ShareUtils.startShare(self(), webView.getTitle(), webView.getTitle(), desc, webView.getUrl(), imgUrl);
						}
					}
				}
			});
		}
		
	}

	/**
	 * Returns the activity as a Context for the nested bridge and dialog code.
	 */
	private Activity getActivity() {
		return this;
	}

	/**
	 * Host check that the bridge methods run against the web view's current address.
	 */
	private boolean checkDomain() {
		return isAppPage(this, webView);
	}

	/**
	 * Whether the web view shows one of the app's own pages: its host is one that the app opens its
	 * pages from, or lies under one. A page's script calls in on a thread of its own, so the page's
	 * address is read on the main thread.
	 */
	static boolean isAppPage(Context context, final WebView webView) {
		FutureTask<String> url = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				return webView.getUrl();
			}
		});
		// On the main thread the task runs inline, because posting it and then waiting in get()
		// would block the thread that has to run it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			url.run();
		} else {
			new Handler(Looper.getMainLooper()).post(url);
		}
		try {
			// Blocks the calling thread until the main thread has read the address; a null address
			// or one with no host is never an app page.
			String address = url.get();
			String host = address == null ? null : Uri.parse(address).getHost();
			if (host != null) {
				host = host.toLowerCase(Locale.US);
				for (String domain : new String[] {"duowan.com", "duowan.cn", "help.example", "docs.example",
						"static.example", "comment.example", "remarks.example", "comment.gamebox.example",
						Uri.parse(context.getString(R.string.host_web)).getHost()}) {
					if (host.equals(domain) || host.endsWith("." + domain)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			// Any failure while reading or parsing the address is logged and counts as not an app
			// page.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Turns the value into argument text and loads javascript:function(args): a JSON object as its
	 * JSON text, an array as comma-separated items with strings in single quotes, a string in
	 * single quotes, and anything else through toString. Example: cb with "wifi" loads
	 * javascript:cb('wifi'). A null value sends nothing, and callers run this on the main thread.
	 */
	private void callback(String function, Object object) {
		if (object == null) return;

		String result = "";
		if (object instanceof JSONObject) {
			result = ((JSONObject)object).toString();
		} else if (object instanceof Object[]) {
			Object[] arr = (Object[])object;
			for(int i = 0; i < arr.length; i++) {
				Object o = arr[i];

				if (i != 0) {
					result += ", ";
				}

				if (o instanceof String) {
					result += "'" + o.toString() + "'";
				} else {
					result += o.toString();
				}
			}
		} else if (object instanceof String) {
			result = "'" + object.toString() + "'";
		} else {
			result = object.toString();
		}

		String js = String.format("javascript:%s(%s)", function, result);
		webView.loadUrl(js);
	}

	/**
	 * Sets only the page, title and needTop extras that onCreate reads; the shareScreen, from and
	 * cache mode extras are absent, so the new instance uses onCreate's defaults.
	 */
	private void launchActivity(String url, String title, boolean needTop) {
		Intent intent = new Intent(getActivity(), LolBoxDuoWanWebViewActivity.class);
		intent.putExtra("page", url);
		intent.putExtra("title", title);
		intent.putExtra("needTop", needTop);
		startActivity(intent);
	}
}
