/*
 * Shows the stored player's detail page in a web view, or an empty panel when no server name and
 * player name are stored in preferences. onCreate builds the title bar, loading view, web view and
 * popup menu, then picks one of these two states. The focus-change handler repeats that choice and
 * reloads the page when it receives message 1 for this class or the add-focus screen. Clicks from
 * the title bar, popup, empty panel and refresh icon all go to onClick, which sends them to
 * reload, share, navigation or shake actions. Sharing saves a PNG of the window to the cache
 * folder and passes it, with a share-page URL, to ShareUtils.
 */
package com.duowan.lolbox;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PopMenu;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

public class LolBoxFocusPlayerDetailActivity extends BaseTabSubActivity implements OnClickListener {

	private DuoWanWebView duoWanWebView = null;

	private LoadingView loadingView;

	private TitleView titleTv;
	/**
	 * Request code used with startActivityForResult for both the add-focus screen and the history
	 * screen.
	 */
	private static final int FOCUS_TAG = 1;
	private long mExitTime;
	private LolBoxApplication lolBoxApplication;
	private PreferenceService preferenceService;
	private String webHost;
	private View actionRefresh;
	private View actionShare;
	private View actionAddFocus;
	private View actionFocusHistory;
	private View actionScreenShot;
	private PopMenu menu;
	private View moreIv;
	private View emptyView;
	private View shakeView;
	private View refreshView;
	private String title;
	private String shareTitle;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws, so this call
		// comes first.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.lolbox_focus_player_details);
		preferenceService = new PreferenceService(this);
		lolBoxApplication = (LolBoxApplication) getApplication();
		webHost = lolBoxApplication.getWebHost();
		// Registered under two keys so that focus-change messages for either this activity or the
		// add-focus screen reach the same handler.
		EventNotifyCenter.add(LolBoxAddFocusActivity.class, focusChangeCallBack);
		EventNotifyCenter.add(LolBoxFocusPlayerDetailActivity.class, focusChangeCallBack);
		titleTv = (TitleView)findViewById(R.id.title_tv);
		titleTv.setTitle(getString(R.string.lolbox_main_faverate));
		titleTv.addLeftView(R.drawable.lolbox_search_btn_unpressed, this);
		titleTv.addRightView(R.drawable.box_icon_more, this);
		moreIv = titleTv.getRightView();
		
		// loadingView is null when the activity is first created, so a hidden loading view is
		// attached to the root before it is handed to the web view client below.
		if (null == loadingView) {
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		emptyView = findViewById(R.id.player_focus_empty);
		emptyView.setOnClickListener(this);
		refreshView = findViewById(R.id.refresh_icon);
		refreshView.setOnClickListener(this);
		duoWanWebView = (DuoWanWebView) findViewById(R.id.duowan_webview_activity_wv);
		duoWanWebView.init();
		duoWanWebView.setWebViewClientByDefault(loadingView, this);
		// Page scripts reach DuoWanJavaScriptObject through the global name lolbox.
		duoWanWebView.addJavascriptInterface(new DuoWanJavaScriptObject(duoWanWebView, this), "lolbox");
		// Only one state is visible at a time: either the empty panel, or the web view with its
		// refresh icon. The page loads only when both names are stored.
		if (!isHasServerNameAndPlayerName()) {
			emptyView.setVisibility(View.VISIBLE);
			duoWanWebView.setVisibility(View.GONE);
			refreshView.setVisibility(View.GONE);
			initEmptyView(emptyView);
		} else {
			emptyView.setVisibility(View.GONE);
			duoWanWebView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
			duoWanWebView.loadUrl(getUrl());
		}
		createMenu();
	}

	/**
	 * True only when CommonUtil.empty rejects neither the stored server name nor the stored player
	 * name.
	 */
	private boolean isHasServerNameAndPlayerName() {
		String servername = preferenceService.getServerName();
		String playername = preferenceService.getPlayerName();
		if (CommonUtil.empty(servername) || CommonUtil.empty(playername)) {
			return false;
		}
		return true;
		
	}

	private void initEmptyView(View convertView) {
		TextView actionTitleTextView = (TextView) convertView.findViewById(R.id.action_title_tv);
		TextView actionDescriptionTextView = (TextView) convertView.findViewById(R.id.action_desc_tv);
		ImageView actionIconImageView = (ImageView) convertView.findViewById(R.id.action_icon_iv);
		actionTitleTextView.setText("您还未添加收藏");
		actionDescriptionTextView.setText("点击添加您想收藏的角色");
		actionIconImageView.setImageResource(R.drawable.player_no_focus_icon);
	}

	/**
	 * Builds the address from the web host, the session key sk and the app version. It gives the
	 * search page when either name is missing, and otherwise the detail page for the stored
	 * player.
	 */
	private String getUrl() {
		String sk = preferenceService.getSk();
		int version = lolBoxApplication.getVersion();
		String servername = preferenceService.getServerName();
		String playername = preferenceService.getPlayerName();
		String url;
		if (CommonUtil.empty(servername) || CommonUtil.empty(playername)) {
			url = webHost + "/phone/playerSearch20.php?from=mainTab&sk=" + sk + "&v=" + version;
		} else {
			// URLEncoder.encode with one argument uses the platform default charset and turns a
			// space into +. The millisecond timestamp makes every detail URL different, even for
			// two reloads in a row.
			url = webHost + "/phone/playerDetailNew.php?sn=" + URLEncoder.encode(servername) + "&target=" + URLEncoder.encode(playername) + "&sk=" + sk + "&v=" + version+"&from=mainTab"+"&timestamp="+System.currentTimeMillis();
		}
		return url;
	}
	/**
	 * Uses the same parameters as the detail URL, but for the share page and with from=share.
	 * Returns null when either stored name is empty.
	 */
	private String getShareUrl() {
		String sk = preferenceService.getSk();
		int version = lolBoxApplication.getVersion();
		String servername = preferenceService.getServerName();
		String playername = preferenceService.getPlayerName();
		String url = null;
		if (!CommonUtil.empty(servername) && !CommonUtil.empty(playername)) {
			url = webHost + "/phone/playerDetailNew_share.php?sn=" + URLEncoder.encode(servername) + "&target=" + URLEncoder.encode(playername) + "&sk=" + sk + "&v=" + version+"&from=share"+"&timestamp="+System.currentTimeMillis();
		}
		return url;
	}
	

	/**
	 * Does nothing until createMenu has run and the title bar has a right view. Otherwise it shows
	 * or hides the popup anchored on that view.
	 */
	private void toggleMenu() {
		if (menu == null || moreIv == null) {
			return;
		}
		menu.toggle(moreIv);
	}

	/**
	 * Inflates the popup layout and sends each action view to onClick, which tells the views apart
	 * by reference.
	 */
	private void createMenu() {
		menu = new PopMenu(this,R.layout.box_focus_popmemu);
		View layout = menu.getLayout();
		actionShare = layout.findViewById(R.id.action_share);
		actionShare.setOnClickListener(this);
		actionRefresh = layout.findViewById(R.id.action_refresh);
		actionRefresh.setOnClickListener(this);
		actionAddFocus = layout.findViewById(R.id.action_add_focus);
		actionAddFocus.setOnClickListener(this);
		actionFocusHistory = layout.findViewById(R.id.action_focus_history);
		actionFocusHistory.setOnClickListener(this);
		shakeView = layout.findViewById(R.id.action_shake);
		shakeView.setOnClickListener(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity, so each branch depends on the fields set in onCreate and
		// createMenu. Popup actions call toggleMenu first so the popup closes before the action
		// runs.
		if(v == titleTv.getLeftView()){
			MobclickAgent.onEvent(this, "playerSearch");
			toSearchFocusPlayer();
		}else if(v == titleTv.getRightView()){
			toggleMenu();
		} else if (v == actionScreenShot) {
			// screenshot action does nothing
		} else if (v == actionRefresh) {
			toggleMenu();
			duoWanWebView.loadUrl(getUrl());
		} else if (v == actionShare) {
			toggleMenu();
			MobclickAgent.onEvent(this, "share_player_detail_btn_click");
			toShare("分享");
		}else if (v == actionAddFocus) {
			toggleMenu();
			toAddFocusPlayer();
		} else if (v == actionFocusHistory) {
			toggleMenu();
			toFocusPlayerHistory();
		} else if (v == emptyView) {
			toAddFocusPlayer();
		} else if (v == refreshView) {
			duoWanWebView.loadUrl(getUrl());
		} else if (v == shakeView) {
			MobclickAgent.onEvent(this, "shake_"+"inPlayerMainFocus");
			toggleMenu();
			Intent intent = new Intent(this, LolBoxShakeActivity.class);
			intent.putExtra("from", "mainFocusShake");
			startActivity(intent);
		}
	}

	public void toAddFocusPlayer() {
		Intent i = new Intent(getApplication(), LolBoxAddFocusActivity.class);
		i.putExtra("from", "Focus");
		this.startActivityForResult(i, FOCUS_TAG);
	}

	public void toSearchFocusPlayer() {
		ActivityNavigationUtil.toSearchPlayerForFocus(this);
	}

	public void toFocusPlayerHistory() {
		Intent i = new Intent(getApplication(), LolBoxPlayerFocusHistoryActivity.class);
		i.putExtra("from", "Focus");
		this.startActivityForResult(i, FOCUS_TAG);
	}
	/**
	 * Captures the whole decor view, then shares the web view's current title and URL together
	 * with the saved image. A failed capture, or a web view with no URL, ends with an error toast
	 * instead. Any exception is printed and not passed on.
	 */
	public void toShare(String from){
		try {
			MobclickAgent.onEvent(LolBoxFocusPlayerDetailActivity.this,
					"share");
			DuoWanToast.makeText(LolBoxFocusPlayerDetailActivity.this,
					"截图中，请稍等...", Toast.LENGTH_SHORT).show();
			File file = getScreenHot(getWindow().getDecorView());
			if (file == null) {
				DuoWanToast.makeDuoWanErrorToast(this, "截图失败，请重试",
						Toast.LENGTH_LONG).show();
			} else {
				if (duoWanWebView.getUrl() != null) {
					String url = duoWanWebView.getUrl();
					// Falls back to a string resource when the page has supplied no title.
					if(TextUtils.isEmpty(duoWanWebView.title)){
						shareTitle = getResources().getString(R.string.lolbox_shard_player_detail);
					}else{
						shareTitle = duoWanWebView.title;
					}
					// Swaps in the share page, so .../phone/playerDetailNew.php?sn=... becomes
					// .../phone/playerDetailNew_share.php?sn=.... A search-page URL has no match
					// and is shared unchanged.
					shareUrl = url.replace("playerDetailNew.php", "playerDetailNew_share.php");
					ShareUtils.startShare(this, "", shareTitle, "", shareUrl,file.getAbsolutePath());
				} else {
					DuoWanToast.makeDuoWanErrorToast(this, "请先关注，再分享。",
							Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	};
	
	/**
	 * Draws the view into an ARGB_8888 bitmap of the view's size and writes it as a PNG under the
	 * cache folder's screenShot directory. Returns that file, or shows a toast and returns null if
	 * any step throws.
	 */
	private File getScreenHot(View v) {
		File file = null;
		try {
			File parentFile = CommonUtil.getCacheFile(this);
			File cacheFile = new File(parentFile, "screenShot");
			if (!cacheFile.exists()) {
				cacheFile.mkdir();
			}
			// The name uses whole seconds: 5250 ms gives screenShot5.png. Two captures in the same
			// second therefore write the same file.
			file = new File(cacheFile, "screenShot" + System.currentTimeMillis() / 1000 + ".png");

			// A view that has not been laid out has width or height 0, which makes createBitmap
			// throw, so the method returns null.
			Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bm);

			v.draw(canvas);
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				} finally {
					// Closing in finally releases the stream even when compress throws.
					fos.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Turns a file that cannot be opened into an exception that the outer catch
				// handles, so the caller gets null.
				throw new InvalidParameterException();
			}
		} catch (Throwable throwable) {
			DuoWanToast.makeDuoWanSuccessToast(this, R.string.label_screen_shot_faild, Toast.LENGTH_LONG).show();
			throwable.printStackTrace();
			file = null;
		}
		return file;
	}
	

	/**
	 * Runs for message 1 from EventNotifyCenter. It repeats the empty-or-page choice from
	 * onCreate, then reloads getUrl(), which gives the search page while a name is missing.
	 */
	private CallbackHandler focusChangeCallBack = new CallbackHandler() {
		@EventNotifyCenter.MessageHandler(message = 1)
		public void focusChange() {
			if (!isHasServerNameAndPlayerName()) {
				// Each view is checked for null before its visibility is changed.
				if (emptyView == null || duoWanWebView == null || refreshView == null) {
				} else {
					emptyView.setVisibility(View.VISIBLE);
					duoWanWebView.setVisibility(View.GONE);
					refreshView.setVisibility(View.GONE);
					initEmptyView(emptyView);
				}
			} else {
				if (emptyView == null || duoWanWebView == null || refreshView == null) {
				} else {
					emptyView.setVisibility(View.GONE);
					duoWanWebView.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.VISIBLE);
				}
			}
			if (duoWanWebView != null) {
				duoWanWebView.loadUrl(getUrl());
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Hides the popup so it does not stay on screen while the activity is paused.
		if(menu != null) {
			menu.hide();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onDestroy() {
		// Removes focusChangeCallBack from EventNotifyCenter before the activity is destroyed.
		EventNotifyCenter.remove(focusChangeCallBack);
		super.onDestroy();
	}
	
}
