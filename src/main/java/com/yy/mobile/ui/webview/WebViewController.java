/*
 * Hosts activity web pages as WebView fragments over a live-channel screen, keyed by activity id,
 * and keeps their position, size and visibility in step with page requests, orientation, video
 * streams and chat input. Annotated event handlers receive requests from pages or cores, update a
 * per-id layout record, and apply layout params to the fragment's root view; data goes back to
 * pages as javascript: calls. Four maps share state: layout record, root view (filled only once a
 * page finishes loading), fragment, and the set of draggable webviews sized from URL query values.
 * init must run before any handler because it creates the maps, containers and switch button and
 * registers for events; destory unregisters and clears everything. Joining a channel or a TuoRen
 * change tears down every webview and re-requests activity lists; when several draggable webviews
 * exist, a switch button toggles which are hidden.
 */
package com.yy.mobile.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.mobile.utils.StringUtils;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.util.Base64Utils;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.javascript.apiModule.IApiModule;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.core.channel.revenue.ChannelRevenueCoreImpl;
import com.garvato.core.channel.revenue.IChannelRevenueCore;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveType;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.core.webview.IWebViewClient;
import com.garvato.yylive.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * webview 容器控制类
 * 
 */
public class WebViewController implements IWebViewController {

	public static final int PUBLISH_SCREEN_FROM_KICK_MAN = 1;
	public static final int PUBLISH_SCREEN_FROM_RESPONSE = 0;

	/**
	 * Relative cache folder for gift icons used in team-competition notices; each icon is stored
	 * under the last path segment of its URL.
	 */
	private static final String CACHE_IMAGE_DIR = "garvato" + File.separator + "image";

	/**
	 * Pixel height kept clear at the top (38dp with a template config, 40dp without); the drag and
	 * resize clamps add it to statusBarHeight as the highest allowed top edge.
	 */
	private int quitChannelViewHeight;

	private Context context;

	/**
	 * Layout record per activity id. Entries come from parseUrlToGetPosition (sizes from the URL)
	 * or from the JSON layout handlers.
	 */
	private  Map<String, WebViewModule> webViewModuleMap;
	/**
	 * Root view of each activity's fragment, put here in onPageFinished. Until then the layout,
	 * show and size handlers answer "0" for that id.
	 */
	private  Map<String, View> webViewParentViewMap;
	/**
	 * Fragment per activity id, put here in startWebByActId before its add transaction is
	 * committed.
	 */
	private  Map<String, BaseLinkFragment> webViewFragmentMap;
	/**
	 * Ids whose layout came from URL query values (draggable webviews). Values are a placeholder
	 * 1; only keys and size matter, and a size above one enables the switch button.
	 */
	private  Map<String, Object> dragWebviewMap;

	/**
	 * Created in init; closeActWindow is called on it when leaving a channel and onDestroy in
	 * destory.
	 */
	private WebViewPopupController webViewPopupController;

	/**
	 * Front container passed to init; the switch button and drag mask live here.
	 */
	private RelativeLayout viewRoot;
	/**
	 * Child of viewRoot that fills it; fragments started by startWebByActId are added into it.
	 */
	private RelativeLayout behindRL;
	private FragmentManager fm;
	/**
	 * Switch button shown above the visible draggable webview when more than one draggable webview
	 * exists.
	 */
	private ImageView ivChange;
	/**
	 * Read in init and updated by onOrientationChange; selects portrait or landscape values in
	 * every layout calculation.
	 */
	private boolean isPortrait = true;

	private MediaVideoViewSite mediaVideoViewSite;

	/**
	 * Static screen size in pixels, normalized so screenWidth is the shorter side in either
	 * orientation (see initScreenSize).
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * 1 when a second video stream or auxiliary video view is present, else 0. Written by
	 * checkCurrentStreamState and queryCurrentMediaVideoMode, whichever runs last; sent to pages
	 * as dealSecondAnc and dealKeyboardEvent arguments and used for the portrait bottom margin.
	 */
	private int currentIsTwoStream = 0;

	/**
	 * Display density from DisplayMetrics; stays 0 when metrics could not be read.
	 */
	public static float screenScale = 0;

	/**
	 * Status bar height in pixels; subtracted from screen coordinates to get offsets inside the
	 * container.
	 */
	private int statusBarHeight;

	/**
	 * Touch y inside the drag handle at ACTION_DOWN; subtracted from the raw y so the webview top
	 * keeps its offset to the finger instead of jumping to it.
	 */
	private float touchStartY;


	@Override
	public Point getWebViewCenterLeftPosition(String actId) {
		Point point = null;
		if(!StringUtils.isNullOrEmpty(actId) && webViewParentViewMap != null&& webViewParentViewMap.get(actId) != null) {
			point = new Point();
			int[] location = new int[2];
			View view = webViewParentViewMap.get(actId);
			view.getLocationOnScreen(location);
			point.x = location[0];
			point.y = location[1]+ view.getHeight()/2 ;
			MLog.info(this, "get webview actname is:" + actId + ", position is x:" + point.x + ", y:" +point.y);
		}
		return point;
	}

	/**
	 * Layout record for one activity webview. Portrait and landscape fields hold JSON positions in
	 * dp, or pixels when isPX is set; w, h and initW are pixel sizes from URL query values.
	 */
	public static class WebViewModule {
		public String actName;
		public int portraitX;
		public int portraitY;
		public int portraitWidth;
		public int portraitHeight;
		public int landscapeX;
		public int landscapeY;
		public int landscapeWidth;
		public int landscapeHeight;
		public boolean isPX = false;
		/**
		 * Set when the size came from the URL; such webviews are laid out by
		 * getAndroidLayoutParams, can be dragged, and refuse JSON layout and show requests.
		 */
		public boolean isAndroidSetLayout = false;
		/**
		 * True when the switch logic hides this draggable webview; notifyResetVisible applies it
		 * to the view.
		 */
		public boolean isAndroidNotShow = false;
		public boolean isWebShow = false;
		public float w;
		public float h;
		/**
		 * Width as first parsed from the URL; reported to width listeners as "webviewwidth" and
		 * stored in actWidth. setWebViewWidth changes w but not this.
		 */
		public float initW;
		/**
		 * The first reveal through notifyResetVisible is delayed by 300 ms; later reveals are
		 * immediate.
		 */
		public boolean isFirstVisible = true;
	}

	/** 拖动webview时显示的遮罩布局 **/
	private RelativeLayout.LayoutParams linearRectViewLP = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Reused buffer for getLocationOnScreen in resetChangeButtonLayout.
	 */
	private int[] webviewPosition = new int[2];
	/**
	 * Default button size; init replaces both values with the real bitmap size.
	 */
	private int ivChangePicWidth = 48;
	private int ivChangePicHeight = 39;
	/**
	 * Colors the whole text of each notice line published by this class.
	 */
	private ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7bf0d6"));
	/**
	 * Set by initFileCache once the icon cache folder exists; gates the gift-icon branch of
	 * addTeamCompetNotice.
	 */
	private boolean isFileCacheReady = false;
	/**
	 * Side of the square bounds, in pixels (18dp), given to the gift icon inside a notice.
	 */
	private int giftBitmapSize = (int)ResolutionUtils.convertDpToPixel( 18, BasicConfig.getInstance().getAppContext() );
	/**
	 * Half-transparent black mask added behind the dragged webview during a drag; built in init.
	 */
	private View linearRectView;
	/**
	 * Gap in pixels (52dp) kept under portrait webviews, used by layout, resize and drag clamps.
	 */
	private final int DEFAULT_PADDING_BOTTOM = (int)ResolutionUtils.convertDpToPixel(52, BasicConfig.getInstance().getAppContext());
	/**
	 * 初始化容器、切换按钮及各类缓存
	 */
	public void init(final Context context, RelativeLayout viewGroup) {
		MLog.info(this, "webviewcontrol is init");
		// The maps are created here; handlers that run before init see null maps, which is why
		// most of them check for null.
		webViewModuleMap = new HashMap<String, WebViewModule>();
		webViewParentViewMap = new HashMap<String, View>();
		webViewFragmentMap = new HashMap<String, BaseLinkFragment>();
		dragWebviewMap = new HashMap<String, Object>();
		viewRoot = viewGroup;
		viewRoot.setId(R.id.webviewcontrol_front);
		this.context = context;
		// init requires a FragmentActivity context, otherwise this cast throws.
		fm = ((FragmentActivity) context).getSupportFragmentManager();
		behindRL = new RelativeLayout(this.context);
		behindRL.setId(R.id.webviewcontrol_behind);
		// Index MATCH_PARENT is -1, which appends behindRL at the end; views added afterwards,
		// such as ivChange, draw above it.
		viewRoot.addView(behindRL, ViewGroup.LayoutParams.MATCH_PARENT,new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		isPortrait = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		ivChange = new ImageView(this.context);
		Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(),
				R.drawable.webview_active_change_btn);
		// The real bitmap size is kept so the button can be placed flush with the webview's
		// top-right corner.
		ivChangePicWidth = bitmap.getWidth();
		ivChangePicHeight = bitmap.getHeight();

		ivChange.setImageBitmap(bitmap);
		RelativeLayout.LayoutParams ivChangeLayoutParameter = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		viewRoot.addView(ivChange, ivChangeLayoutParameter);
		// INVISIBLE until at least two draggable webviews exist.
		ivChange.setVisibility(View.INVISIBLE);
		ivChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeVisibleView();
			}
		});
		// Screen size and status bar height must be known before any layout or clamp math runs.
		initScreenSize();
		initFileCache();
		isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// When set up while already in a channel, runs the same teardown and requests as
		// onJoinChannelSuccess, and also evaluates the current stream count.
		if(ICoreManager.getChannelLinkCore().getChannelState()== ChannelState.In_Channel) {
			leaveChannel();
			initReq();
			checkCurrentStreamState();
		}
		// Fills mediaVideoViewSite so parseCurrentVideoSite has data for pages that finish loading
		// later.
		queryCurrentMediaVideoMode();
		webViewPopupController = new WebViewPopupController();
		webViewPopupController.init(context);
		if(BasicComponentInitializer.getInstance().getTemplateConfig() != null ) {
			quitChannelViewHeight = (int) Math.floor(ResolutionUtils.convertDpToPixel(38, context));
		} else {
			quitChannelViewHeight = (int) Math.floor(ResolutionUtils.convertDpToPixel(40, context));
		}
		// Static width shared with the revenue core; reset so no width from an earlier session
		// remains.
		ChannelRevenueCoreImpl.actWidth = 0 ;

		linearRectView =  new View(this.context);
		linearRectView.setBackgroundResource(R.color.yylive_black);
		linearRectView.setAlpha(0.5f);
		// The mask spans from below the quit bar and button height down to the bottom gap, aligned
		// right like the draggable webviews; its width is set at each drag start.
		linearRectViewLP.topMargin = quitChannelViewHeight + ivChangePicHeight ;
		linearRectViewLP.bottomMargin = DEFAULT_PADDING_BOTTOM;
		linearRectViewLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// Registration makes the annotated event methods receive events; destory removes it.
		com.garvato.core.ICoreManager.addClient(this);
		ICoreManager.getCore(IChannelRevenueCore.class).setWebviewController(this);
	}




	public void onPause() {

	}

	/**
	 * Reapplies landscape layouts on resume when the device is in landscape; portrait layouts are
	 * not reapplied here.
	 */
	public void onResume() {
		if(context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			onOrientationChange(true);
		}
	}

	/**
	 * Bound to the thread that creates the controller; runs the delayed first reveals, and
	 * leaveChannel drops all its pending callbacks.
	 */
	private Handler handler = new Handler();

	/**
	 * Posted to webview views so it runs after their layout pass; places the switch button over
	 * the first draggable webview, in map order, that is not hidden. It does nothing unless there
	 * are at least two draggable webviews. destory sets it to null, so every poster checks for
	 * null.
	 */
	private Runnable repaintChangeButtonRunnable = new Runnable(){

		@Override
		public void run() {
			MLog.debug(this, "rapaint start run");
			if(dragWebviewMap == null || webViewModuleMap == null || dragWebviewMap.size() <= 1) {
				return;
			}
			for (String key : dragWebviewMap.keySet()) {
				if(!webViewModuleMap.get(key).isAndroidNotShow) {
					resetChangeButtonLayout(key);
					MLog.debug(this, "repaint the key:"+ key);
					break ;
				}
			}
		}
	};

	/**
	 * Reports the width of the first shown draggable webview as "webviewwidth" and stores it in
	 * actWidth. With a second stream, auxiliary style 0 reports 0, style 1 reports initW, and
	 * other styles report nothing. Example: URL w=120 at density 2 gives initW 240, so 240 is
	 * reported.
	 */
	private Runnable notifyTheWebviewWidthIsOk = new Runnable() {
		@Override
		public void run() {
			if(dragWebviewMap == null || webViewParentViewMap == null) {
				return ;
			}
			for (String key : dragWebviewMap.keySet()) {
				if(!webViewModuleMap.get(key).isAndroidNotShow && webViewParentViewMap != null ) {
					if(currentIsTwoStream ==1  ) {
						MediaVideoViewSite site = ICoreManager.getCore(IMediaVideoBasicCore.class)
								.getAuxiliaryVideoViewFrame();
						if(site.getStyle() == 0) {
							ICoreManager.notifyClients(IWebViewClient.class,"webviewwidth",0);
							ChannelRevenueCoreImpl.actWidth = 0;
						} else if(site.getStyle() == 1) {
							ICoreManager.notifyClients(IWebViewClient.class,"webviewwidth"
									,webViewModuleMap.get(key) == null ? 0 : (int)webViewModuleMap.get(key).initW);
							ChannelRevenueCoreImpl.actWidth = (int)(webViewModuleMap.get(key) == null ? 0 : webViewModuleMap.get(key).initW);
						}
					} else {
						ICoreManager.notifyClients(IWebViewClient.class,"webviewwidth"
								,webViewModuleMap.get(key) == null ? 0 : (int)webViewModuleMap.get(key).initW);
						ChannelRevenueCoreImpl.actWidth = (int)(webViewModuleMap.get(key) == null ? 0 : webViewModuleMap.get(key).initW);
					}
					// Only one webview's width is reported per run.
					break;
				}
			}
		}
	};



	/**
	 * 横竖屏切换
	 */
	public void onOrientationChange(boolean isLandscape) {
		// Each registered view gets params from the path that made its record: URL sizes, pixel
		// JSON or dp JSON; the page is then told changeOrientation(0) for landscape or
		// changeOrientation(1) for portrait.
		isPortrait = !isLandscape;
		if (webViewParentViewMap != null && webViewModuleMap != null
				&& webViewFragmentMap != null) {
			Iterator<String> itms = webViewParentViewMap.keySet()
					.iterator();

			while (itms.hasNext()) {
				String key = itms.next();
				if (webViewModuleMap.get(key) != null) {
					if (webViewModuleMap.get(key).isAndroidSetLayout) {
						webViewParentViewMap.get(key)
								.setLayoutParams(
										getAndroidLayoutParams(key, true));
					} else if (webViewModuleMap.get(key).isPX) {
						webViewParentViewMap.get(key)
								.setLayoutParams(getViewNewParamsPX(key));
					} else {
						webViewParentViewMap.get(key)
								.setLayoutParams(getViewNewParams(key));
					}

					BaseLinkFragment mWVFragment = webViewFragmentMap.get(key);
					if (mWVFragment != null
							&& mWVFragment instanceof IWebViewFragmentInterface) {
						((IWebViewFragmentInterface) mWVFragment).loadJavaScript(
								"javascript:changeOrientation(" + (isLandscape ? 0 : 1)
										+ ")");
					}
					// Posting lets button placement and width reporting read positions after the
					// new params have been laid out.
					if(!webViewModuleMap.get(key).isAndroidNotShow && dragWebviewMap.containsKey(key)){
						if(dragWebviewMap.size() > 1 && repaintChangeButtonRunnable != null) {
							webViewParentViewMap.get(key).post(repaintChangeButtonRunnable);
						}
						if(notifyTheWebviewWidthIsOk != null) {
							webViewParentViewMap.get(key).post(notifyTheWebviewWidthIsOk);
						}

					}


				}
			}
		}
	}

	public void destory() {
		MLog.info(this, "webviewcontrol is destory");
		// Unlinks from the revenue core and event system before clearing state, so no handler runs
		// on cleared maps afterwards.
		ICoreManager.getCore(IChannelRevenueCore.class).removeWebviewController();
		CoreFactory.getCore(IChannelRevenueCore.class).clearCompet();
		ICoreManager.removeClient(this);
		if (webViewModuleMap != null) {
			webViewModuleMap.clear();
		}
		if (webViewParentViewMap != null) {
			webViewParentViewMap.clear();
		}
		if (webViewFragmentMap != null) {
			webViewFragmentMap.clear();
		}
		if(dragWebviewMap != null) {
			dragWebviewMap.clear() ;
		}
		// Nulled so later layout code that checks these before posting skips them.
		repaintChangeButtonRunnable = null ;
		notifyTheWebviewWidthIsOk = null ;
		context = null;
		viewRoot = null;
		fm = null;
		ChannelRevenueCoreImpl.actWidth=0 ;
		webViewPopupController.onDestroy();
	}

	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void addNewWebLayout(String jsonStr, IApiModule.IJSCallback callback) {
		try {

			MLog.info(this, "setlayout:" + jsonStr);
			JSONObject jo = new JSONObject(jsonStr);
			String actId = jo.optString("actId");
			WebViewModule webViewModule = null;
			// 是否是androidSetLayout
			if (webViewModuleMap != null
					&& webViewModuleMap.get(actId) != null
					&& webViewModuleMap.get(actId).isAndroidSetLayout) {
				setCallback(callback, "0");
				return;
			}

			// An existing record is reused so its other flags and sizes are kept.
			if (webViewFragmentMap != null
					&& webViewModuleMap.get(actId) != null) {
				webViewModule = webViewModuleMap.get(actId);
			} else {
				webViewModule = new WebViewModule();
			}

			webViewModule.actName = actId;

			if ((webViewModuleMap != null && webViewParentViewMap != null)
					&& webViewParentViewMap.get(webViewModule.actName) != null) {
				//竖屏
				JSONObject portraitJSON = jo.getJSONObject("portrait");
				webViewModule.portraitX = portraitJSON.getInt("x");
				webViewModule.portraitY = portraitJSON.getInt("y");
				webViewModule.portraitWidth = portraitJSON.getInt("width");
				webViewModule.portraitHeight = portraitJSON.getInt("height");
				//横屏
				JSONObject lanscapeJSON = jo.getJSONObject("landscape");
				webViewModule.landscapeX = lanscapeJSON.getInt("x");
				webViewModule.landscapeY = lanscapeJSON.getInt("y");
				webViewModule.landscapeWidth = lanscapeJSON.getInt("width");
				webViewModule.landscapeHeight = lanscapeJSON.getInt("height");

				webViewModuleMap.put(webViewModule.actName, webViewModule);
				webViewParentViewMap
						.get(webViewModule.actName)
						.setLayoutParams(
								getViewNewParams(webViewModule.actName));
				// The layout takes effect for the current orientation; the other orientation's
				// values are applied by onOrientationChange.
				setCallback(callback, "1");
			} else {
				setCallback(callback, "0");
			}
		} catch (JSONException e) {
			MLog.error(this, "setlayout json is parse error , json is %s",
					jsonStr);
			setCallback(callback, "0");
		}
	}

	/**
	 * Sends "1" or "0" to the page; a null callback means no answer is expected.
	 */
	private void setCallback(IApiModule.IJSCallback callback, String result) {
		if (callback != null) {
			callback.invokeCallback(result);
		}
	}

	/**
	 * 对应webview的showAct
	 */
	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void showOrHideWebByActId(String jsonStr, IApiModule.IJSCallback callback) {
		try {
			MLog.info(this, "showact:" + jsonStr);
			JSONObject jo = new JSONObject(jsonStr);
			String actId = jo.optString("actId");
			boolean isShow = jo.optBoolean("isShow");
			if (webViewModuleMap != null
					&& webViewModuleMap.get(actId) != null
					&& webViewModuleMap.get(actId).isAndroidSetLayout) {
				setCallback(callback, "0");
				return;
			}
			if ((webViewParentViewMap != null && webViewModuleMap != null)
					&& webViewParentViewMap.get(actId) != null
					&& webViewModuleMap.get(actId) != null) {

				if (isShow) {
					webViewModuleMap.get(actId).isWebShow = true;
					webViewParentViewMap.get(actId).setVisibility(
							View.VISIBLE);
				} else {
					webViewParentViewMap.get(actId).setVisibility(
							View.INVISIBLE);
					webViewModuleMap.get(actId).isWebShow = false;

				}
				setCallback(callback, "1");
			} else {
				setCallback(callback, "0");
			}
		} catch (JSONException e) {
			setCallback(callback, "0");
		}
	}

  	/**
	 * 设置webview的高度
	 * */
	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void setWebViewHeight(String jsonStr, IApiModule.IJSCallback callback) {
		MLog.info(this, "setwebviewheight:" + jsonStr);
		try {
			JSONObject jo = new JSONObject(jsonStr);
			String actId = jo.optString("actId");//活动id
			int h = jo.optInt("h");//高度
			if ((webViewParentViewMap != null && webViewModuleMap != null)
					&& webViewParentViewMap.get(actId) != null
					&& webViewModuleMap.get(actId) != null && context != null) {
				h = (int) ResolutionUtils.convertDpToPixel(h, context);
				((RelativeLayout.LayoutParams) webViewParentViewMap.get(actId).getLayoutParams())
						.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				if(isPortrait) {
					int location[] = new int[2];
					webViewParentViewMap.get(actId).getLocationOnScreen(location);
					RelativeLayout.LayoutParams tempLp = ((RelativeLayout.LayoutParams) webViewParentViewMap.get(actId).getLayoutParams());
					tempLp.topMargin = location[1] - statusBarHeight;

					tempLp.height=h;
					webViewModuleMap.get(actId).h = tempLp.height;
					tempLp.bottomMargin = DEFAULT_PADDING_BOTTOM;
					// Overflow check compares the bottom plus the gap with the full screen height.
					if(tempLp.height + location[1] + DEFAULT_PADDING_BOTTOM > screenHeight) {
						tempLp.topMargin = location[1] - (tempLp.height + location[1] - screenHeight) - statusBarHeight ;
						if((tempLp.topMargin - (statusBarHeight + quitChannelViewHeight) ) - DEFAULT_PADDING_BOTTOM > 0) {
							tempLp.topMargin -= DEFAULT_PADDING_BOTTOM;
						}else {
							tempLp.bottomMargin = 0 ;
						}
						if(tempLp.topMargin < statusBarHeight + quitChannelViewHeight) {
							tempLp.topMargin = statusBarHeight + quitChannelViewHeight;
						}
					}
					webViewParentViewMap.get(actId).setLayoutParams(tempLp);
					// Only draggable webviews need the switch button repositioned and their width
					// re-reported after resizing.
					if(dragWebviewMap != null && dragWebviewMap.containsKey(actId)){
						if(repaintChangeButtonRunnable!=null && dragWebviewMap.size() > 1) {
							webViewParentViewMap.get(actId).post(repaintChangeButtonRunnable);
						}
						if(notifyTheWebviewWidthIsOk != null) {
							webViewParentViewMap.get(actId).post(notifyTheWebviewWidthIsOk);
						}
					}
				} else {
					RelativeLayout.LayoutParams tempLp = ((RelativeLayout.LayoutParams)webViewParentViewMap.get(actId).getLayoutParams());
					tempLp.height=h;
					webViewModuleMap.get(actId).h = tempLp.height;
					webViewParentViewMap.get(actId).setLayoutParams(tempLp);
				}
				setCallback(callback, "1");
			} else {
				setCallback(callback, "0");
			}
		} catch (JSONException e) {
			setCallback(callback, "0");
		}
	}

	/*
	* 设置宽度, 横竖屏状态不变
	* */
	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void setWebViewWidth(String jsonStr, IApiModule.IJSCallback callback) {
		MLog.info(this, "setwebviewWidth:" + jsonStr);
		try {
			JSONObject jo = new JSONObject(jsonStr);
			String actId = jo.optString("actId");
			int w = jo.optInt("w");
			if ((webViewParentViewMap != null && webViewModuleMap != null)
					&& webViewParentViewMap.get(actId) != null
					&& webViewModuleMap.get(actId) != null && context != null) {
				w = (int) ResolutionUtils.convertDpToPixel(w, context);
				if(w > screenWidth) {
					setCallback(callback, "0");
				} else {
					RelativeLayout.LayoutParams tempLp = ((RelativeLayout.LayoutParams) webViewParentViewMap.get(actId).getLayoutParams());
					tempLp.width=w;
					webViewModuleMap.get(actId).w = tempLp.width;
					webViewParentViewMap.get(actId).setLayoutParams(tempLp);
					setCallback(callback, "1");
				}
			} else {
				setCallback(callback, "0");
			}
		} catch (JSONException e) {
			setCallback(callback, "0");
		}
	}

	@CoreEvent(coreClientClass = IWebViewClient.class)
	public void addTeamCompetNotice(final Map<String, String> extData,int type) {
		MLog.debug(this, "addPkNotice:");
		// Type 0 shows the Base64 "public" text as a colored notice; type 1 builds a kick notice
		// with a gift icon; other types do nothing.
		switch (type) {
			case 0:
			String str = null;
			NoticeMessage message;
			try {
				// Text is Base64-decoded and read as UTF-8; an encoding failure drops the notice.
				str = new String(Base64Utils.decode(extData.get("public"),0), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				break;
			}
			message = new NoticeMessage();
			message.channel_message_type = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
			message.uid = 0;
			message.nickname = "";
			SpannableStringBuilder spannable = new SpannableStringBuilder(str);
			spannable.setSpan(foregroundColorSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			message.spannable = spannable;
			MLog.debug(this, "publish to screen is " + message.spannable);
			ICoreManager.getChannelLinkCore().appendChannelMsg(message);
			break;
			case 1:
				// Without a cache folder the notice is dropped and folder creation is retried for
				// the next one.
				if(!isFileCacheReady) {
					initFileCache();
					return ;
				}
				String nickName = null;
				try {
					nickName = new String(Base64Utils.decode(extData.get("nickname"),0), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					break;
				}
				final String decodeNickname = nickName ;
				final String url = extData.get("giftIcon");
				// Without a giftIcon URL no notice is published.
				if(url != null) {
					File file = new File(getCacheFilePath(url));
					// A cached icon is used directly; otherwise it is downloaded to the same path
					// and the notice is published on success. A failed download only logs, so that
					// notice is lost.
					if(file.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(getCacheFilePath(url));
						publishToScreenByBitmap(bitmap, decodeNickname,extData.get("giftNum"),extData.get("kickNum")) ;
					} else {
						RequestManager.instance().submitDownloadRequest(url,
								getCacheFilePath(url), new ResponseListener<String>() {
							@Override
							public void onResponse(String response) {
								MLog.debug("webviewcontrol", "download success");
								Bitmap bitmap = BitmapFactory.decodeFile(getCacheFilePath(url));
								publishToScreenByBitmap(bitmap, decodeNickname,extData.get("giftNum"),extData.get("kickNum")) ;
							}
						}, new ResponseErrorListener() {
							@Override
							public void onErrorResponse(RequestError error) {
								MLog.debug("webviewcontrol", "download error");
							}
						}, new ProgressListener() {
							@Override
							public void onProgress(ProgressInfo progressInfo) {

							}
						});
					}
				}
				break;
		}
	}

	/**
	 * Formats the kick-notice string resource with nickname, gift count and kick count, colors it,
	 * and covers the first occurrence of the literal gifticon with the icon, sized giftBitmapSize
	 * square and bottom aligned.
	 */
	private void publishToScreenByBitmap(Bitmap bitmap,String nickName, String giftNum, String kickNum) {
		Drawable drawable = new BitmapDrawable(bitmap);
		drawable.setBounds(0, 0, giftBitmapSize, giftBitmapSize);

		NoticeMessage message = new NoticeMessage();
		message.channel_message_type = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
		String str = BasicConfig.getInstance().getAppContext().getResources().getString(R.string.str_text_team_compet_kick_notice,nickName,giftNum,kickNum);
		message.uid = 0;
		message.nickname = "";

		SpannableStringBuilder spannable = new SpannableStringBuilder(str);
		spannable.setSpan(foregroundColorSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM),str.indexOf("gifticon"),str.indexOf("gifticon")+"gifticon".length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		message.spannable = spannable;
		MLog.debug(this, "publish to screen is " + message.spannable);
		ICoreManager.getChannelLinkCore().appendChannelMsg(message);
	}

	/**
	 * Uses the text after the last separator as the file name, so every URL ending in the same
	 * name shares one cached file. Example: a URL ending in /img/gift_12.png maps to gift_12.png
	 * inside webviewFile.
	 */
	private String getCacheFilePath(String url){
		MLog.debug(this,"download image url="+url);
		String filename=url;
		int index=url.lastIndexOf(File.separatorChar);
		if (index!=-1){
			filename=url.substring(index+1);
		}
		String path=webviewFile+File.separator+filename;
		MLog.debug(this,"the local download image path = "+path);
		return path;
	}

	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void startWebByActId(String url, final String json, final String actId, final boolean isCompetion, final boolean isLiveCompetition) {
		MLog.info(this, "new web is:" + url + ",actname:" + actId+",isCompet:"+isCompetion+",islive:"+isLiveCompetition+",jsonstr:"+json);
		if(!isCompetion){
			if(webViewFragmentMap.get(actId)!=null
					&&((IWebViewFragmentInterface) (webViewFragmentMap.get(actId))).getWebView()!=null){

				if (url.equals(((IWebViewFragmentInterface) (webViewFragmentMap.get(actId))).getWebView().getUrl())){

					if (isCompetion){
						updateCompetRevenueAct(json,actId);
					} else {
						exeJs("refreshAct", json, actId);
					}
				} else {
					// Sizes must be re-read because the new URL may carry different w and h
					// values.
					parseUrlToGetPosition(url, actId);
					// 设置回调
					setWebviewListener(webViewFragmentMap.get(actId), json, actId, isCompetion, true);
					((IWebViewFragmentInterface) (webViewFragmentMap.get(actId))).setUrl(url, true);
				}
			} else {
				// Parsing must come first: checkAndSetVisible needs the record and the draggable
				// entry it creates.
				parseUrlToGetPosition(url, actId);
				BaseLinkFragment howlFragment = getOrCreatWebViewFragment(url);
				// 设置回调
				setWebviewListener(howlFragment, json, actId, isCompetion, false);

				webViewFragmentMap.put(actId, howlFragment);
				checkAndSetVisible(actId, isCompetion);
				// Inside this branch isCompetion is false, so the fragment goes into behindRL.
				// commitAllowingStateLoss commits even after the activity saved its state; the
				// root view only reaches the maps later, in onPageFinished.
				fm.beginTransaction()
						.add(isCompetion ?viewRoot.getId():behindRL.getId(),
								webViewFragmentMap.get(actId), actId)
						.commitAllowingStateLoss();
			}
		}
	}

	/**
	 * Puts the button's bottom on the webview's top edge, right edges aligned. Portrait subtracts
	 * the status bar because screen coordinates include it. Example: webview at screen (700, 900),
	 * 360 wide, status 60, button 48x39 gives top 801 and left 1012. The params are changed in
	 * place; requestLayout makes the parent apply them.
	 */
	private void resetChangeButtonLayout(String actId) {
		if(actId != null && webViewParentViewMap != null && webViewParentViewMap.get(actId) != null) {
			webViewParentViewMap.get(actId).getLocationOnScreen(webviewPosition);
			RelativeLayout.LayoutParams tempLP = (RelativeLayout.LayoutParams)ivChange.getLayoutParams();
			if(isPortrait) {
				tempLP.topMargin = webviewPosition[1] - statusBarHeight - ivChangePicHeight;
			} else {
				tempLP.topMargin = webviewPosition[1] - ivChangePicHeight;
			}
			tempLP.leftMargin = webviewPosition[0]+ webViewParentViewMap.get(actId).getWidth() - ivChangePicWidth;
			MLog.debug(this, "lvchange position is:"+ webviewPosition[1] +",height is:"+ ivChangePicHeight);
			webViewParentViewMap.get(actId).requestLayout();
		}
	}

	/**
	 * Acts only on draggable webviews. A competition hides every draggable webview in the records,
	 * then marks this one shown. Otherwise the new one starts hidden when another draggable
	 * webview already exists: the first act sees size 1 and is shown, the second sees 2 and is
	 * hidden.
	 */
	private void checkAndSetVisible(String actId,boolean isCompet) {
		if(webViewModuleMap!=null&&dragWebviewMap!=null&& webViewModuleMap.containsKey(actId) && dragWebviewMap.containsKey(actId)) {
			if (isCompet) {
				setParentViewInvisible(null);
				webViewModuleMap.get(actId).isAndroidNotShow = false;
			} else {
				webViewModuleMap.get(actId).isAndroidNotShow = dragWebviewMap.size() > 1;
			}
		}
	}

	/**
	 * Takes the last shown draggable webview in map order and hands it to setParentViewInvisible,
	 * which hides it and shows all others; with two webviews this swaps them.
	 */
	private void changeVisibleView() {
		if(webViewModuleMap != null|| dragWebviewMap !=null) {
			String tempKey = null;
			for (String key : dragWebviewMap.keySet()) {
				if(!webViewModuleMap.get(key).isAndroidNotShow) {
					tempKey = key;
				}
			}
			setParentViewInvisible(tempKey);
		}
	}
	/**
	 * With null, marks every draggable webview hidden in the records only, without touching views.
	 * With an id, hides that one, marks all others shown, and applies the result through
	 * notifyResetVisible.
	 */
	private void setParentViewInvisible(String exceptAct) {
		if(webViewModuleMap != null || dragWebviewMap != null) {
			for (String key : dragWebviewMap.keySet()) {
				if(exceptAct == null) {
					webViewModuleMap.get(key).isAndroidNotShow = true;
				}else {
					if(key.equals(exceptAct)) {
						webViewModuleMap.get(key).isAndroidNotShow = true;
					} else {
						webViewModuleMap.get(key).isAndroidNotShow = false;
					}
				}
			}
			if(exceptAct != null) {
				notifyResetVisible();
			}
		}
	}

	/**
	 * Applies the hidden flags to registered views. A first reveal waits 300 ms and re-checks the
	 * flag in case a switch happened meanwhile. With two or more draggable webviews the button is
	 * placed over the last shown one and its width is reported; otherwise the button is hidden.
	 */
	private void notifyResetVisible() {
		if(webViewModuleMap != null || webViewFragmentMap !=null|| dragWebviewMap != null) {
			String tempKey = null;
			for (String key : dragWebviewMap.keySet()) {
				if(webViewParentViewMap != null && webViewParentViewMap.get(key)!=null) {
					if(!webViewModuleMap.get(key).isAndroidNotShow) {
						if(webViewModuleMap.get(key).isFirstVisible) {
							webViewModuleMap.get(key).isFirstVisible = false ;
							final String tempKey2 = key ;
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(webViewParentViewMap != null&&webViewParentViewMap.get(tempKey2)!=null
											&& !webViewModuleMap.get(tempKey2).isAndroidNotShow) {
										webViewParentViewMap.get(tempKey2).setVisibility(View.VISIBLE);
									}
								}
							},300);
						} else {
							webViewParentViewMap.get(key).setVisibility(View.VISIBLE);
						}
						tempKey = key ;
					} else {
						webViewParentViewMap.get(key).setVisibility(View.INVISIBLE);
					}
				}
			}
			if(dragWebviewMap.size() > 1 && tempKey != null ) {
				resetChangeButtonLayout(tempKey);
				ivChange.setVisibility(View.VISIBLE);
				if(notifyTheWebviewWidthIsOk != null) {
					if(webViewParentViewMap.get(tempKey)!= null) {
						webViewParentViewMap.get(tempKey).post(notifyTheWebviewWidthIsOk);
					}
				}
			}else {
				ivChange.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Reads w and h query values in dp and stores them in pixels. Example: ?w=120&h=200 at density
	 * 2 gives w 240, h 400, initW 240. A missing record is created and marked as sized from the
	 * URL. Any failure, such as a bad URI or a non-numeric value, removes the record. A record
	 * existing from a JSON layout is updated but not made draggable.
	 */
	private void parseUrlToGetPosition(String url, String actId) {
		try {
			/**
			 * 解析webview 的宽高
			 */
			List<NameValuePair> params = URLEncodedUtils.parse(
					new URI(url), "UTF-8");
			for (NameValuePair nameValuePair : params) {
				if (nameValuePair.getName().equals("w")) {
					if(webViewModuleMap != null && webViewModuleMap.get(actId) != null) {
						webViewModuleMap.get(actId).w = DimenConverter.dip2px(context,
								Float.parseFloat((nameValuePair.getValue())));
						webViewModuleMap.get(actId).initW = webViewModuleMap.get(actId).w ;
					} else {
						WebViewModule webViewModule = new WebViewModule();
						webViewModule.isAndroidSetLayout = true;
						webViewModule.w = DimenConverter.dip2px(context,
								Float.parseFloat((nameValuePair.getValue())));
						webViewModule.initW = webViewModule.w ;
						if(webViewModuleMap != null) {
							webViewModuleMap.put(actId, webViewModule);
						}
					}
				}
				if(webViewModuleMap != null && nameValuePair.getName().equals("h") ) {
					if(webViewModuleMap.get(actId) != null) {
						webViewModuleMap.get(actId).h = DimenConverter.dip2px(context,
								Float.parseFloat((nameValuePair.getValue())));
					} else {
						WebViewModule webViewModule = new WebViewModule();
						webViewModule.isAndroidSetLayout = true;
						webViewModule.h = DimenConverter.dip2px(context,
								Float.parseFloat((nameValuePair.getValue())));
						if(webViewModuleMap != null) {
							webViewModuleMap.put(actId, webViewModule);
						}
					}
				}
			}
		} catch (Exception e) {
			MLog.error(this, "parse url is error, the url is:" + url);
			if(webViewModuleMap != null && webViewModuleMap.get(actId)!=null) {
				webViewModuleMap.remove(actId);
			}
		}
		// Only URL-sized records join the draggable set.
		if(webViewModuleMap != null && webViewModuleMap.get(actId)!=null &&
				webViewModuleMap.get(actId).isAndroidSetLayout) {
			dragWebviewMap.put(actId,1);
		}
	}

	/** 设置webview的监听器 **/
	private void setWebviewListener(BaseLinkFragment howlFragment,final String json,final String actId,final boolean isCompet,final boolean isUpdate) {
		((IWebViewFragmentInterface) howlFragment)
				.setWebViewEventLister(new IWebViewEventListener() {

					@Override
					public void shouldOverrideUrlLoading(WebView view, String url) {
					}

					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
					}

					@Override
					public Animation createAnim(int enter, boolean exit, int animationType) {
						return null;
					}

					@Override
					public void onViewCreated(View view) {
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						if (webViewFragmentMap != null
								&& webViewFragmentMap.get(actId) != null
								&& webViewParentViewMap != null
								&& webViewFragmentMap.get(actId).getView() != null) {
							webViewParentViewMap.put(actId, webViewFragmentMap
									.get(actId).getView());
							if (!isUpdate) {
								webViewParentViewMap.get(actId).setVisibility(
										View.INVISIBLE);
							}
							view.setBackgroundColor(0);
							String json2 = "";
							// Invalid JSON leaves json2 empty, so the page still gets a refresh,
							// with an empty string.
							if (json != null) {
								try {
									JSONObject jo = new JSONObject(json);
									jo.put("actId", actId);//上报当前act
									json2 = jo.toString();
								} catch (JSONException e) {

								}
							}
							if (isCompet) {
								updateCompetRevenueAct(json2,actId);
							} else {
								exeJs("refreshAct", json2, actId);
							}

							BaseLinkFragment mWVFragment = webViewFragmentMap.get(actId);
							if(mWVFragment != null && mWVFragment instanceof IWebViewFragmentInterface) {
								MLog.debug(this,"notify web current stream size");
								((IWebViewFragmentInterface) mWVFragment).loadJavaScript("javascript:dealSecondAnc("+currentIsTwoStream+")");
								((IWebViewFragmentInterface) mWVFragment).loadJavaScript("javascript:dealCurrentVideoMode("+parseCurrentVideoSite()+")");
							}

							// URL-sized webviews get their Android layout, button placement, width
							// report and drag handle here, once the root view exists.
							if(webViewModuleMap != null && webViewModuleMap.get(actId)!=null &&
									webViewModuleMap.get(actId).isAndroidSetLayout) {

								webViewParentViewMap.get(actId).setLayoutParams(getAndroidLayoutParams(actId, false));
								if(dragWebviewMap.size() > 1 && !webViewModuleMap.get(actId).isAndroidNotShow) {
									if(repaintChangeButtonRunnable!=null) {
										webViewParentViewMap.get(actId).post(repaintChangeButtonRunnable);
									}
								}
								if(notifyTheWebviewWidthIsOk !=null) {
									webViewParentViewMap.get(actId).post(notifyTheWebviewWidthIsOk);
								}
								// Drag handle view supplied by the fragment; it is made visible
								// and drives the drag.
								if(((IWebViewFragmentInterface) webViewFragmentMap.get(actId)).getDragView() != null) {
									((IWebViewFragmentInterface) webViewFragmentMap.get(actId)).getDragView().setVisibility(View.VISIBLE);
									((IWebViewFragmentInterface) webViewFragmentMap.get(actId)).getDragView().setOnTouchListener(new View.OnTouchListener() {
										@Override
										public boolean onTouch(View v, MotionEvent event) {
											// Dragging works only in portrait; returning false in
											// landscape leaves the events to other views.
											if(!isPortrait) {
												return false;
											}
											// Raw y minus the status bar gives the y inside the
											// container.
											float currentY =  (event.getRawY() - statusBarHeight);
											MLog.debug(this,"current y is:"+currentY);
											if(webViewParentViewMap != null && webViewParentViewMap.get(actId) != null) {
												switch (event.getAction()) {
													case MotionEvent.ACTION_DOWN:
														MLog.debug(this, "action down");
														// A view can have only one parent, so the mask is
														// detached from any earlier parent before being
														// added again.
														if(linearRectView.getParent() != null) {
															((ViewGroup)linearRectView.getParent()).removeView(linearRectView);
														}
														RelativeLayout.LayoutParams tempLP = (RelativeLayout.LayoutParams)webViewParentViewMap.get(actId).getLayoutParams();
														linearRectViewLP.width = tempLP.width ;
														touchStartY = event.getY();
														((RelativeLayout)webViewParentViewMap.get(actId).getParent()).addView(linearRectView,0,linearRectViewLP);
														// Bottom alignment is cleared so topMargin alone
														// positions the webview while dragging.
														tempLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
														tempLP.bottomMargin = DEFAULT_PADDING_BOTTOM;
														updateWebviewParentLocation(actId, (int)(currentY - touchStartY));
														if(ivChange != null) {
															ivChange.setVisibility(View.INVISIBLE);
														}
														break;
													case MotionEvent.ACTION_MOVE:
														updateWebviewParentLocation(actId, (int)(currentY - touchStartY));
														break;
													// Removes the mask, repositions the button after the
													// new layout, and shows the button only when two or
													// more draggable webviews exist.
													case MotionEvent.ACTION_UP:
														MLog.debug(this, "action up");
														((RelativeLayout)webViewParentViewMap.get(actId).getParent()).removeView(linearRectView);
														if(repaintChangeButtonRunnable != null) {
															webViewParentViewMap.get(actId).post(repaintChangeButtonRunnable);
														}
														if(dragWebviewMap != null) {
															if(dragWebviewMap.size() > 1) {
																if(ivChange != null) {
																	ivChange.setVisibility(View.VISIBLE);
																}

															} else {
																if(ivChange != null) {
																	ivChange.setVisibility(View.INVISIBLE);
																}
															}

														}else {
															if(ivChange != null) {
																ivChange.setVisibility(View.INVISIBLE);
															}
														}
														break;
												}
											}
											// Every portrait touch is consumed so the page under
											// the handle does not scroll during a drag.
											return true;
										}
									});
								}
							}
							notifyResetVisible();
						}


					}

					@Override
					public void changeHeight(int height) {
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
												String description, String failingUrl) {
						MLog.error(this,"error code:"+errorCode+",description:"+description+",url:"+failingUrl);
					}

					@Override
					public void handleBackAction() {

					}

					@Override
					public void onActWebData(String activityData) {

					}

					@Override
					public void onReceivedTitle(WebView view, String title) {

					}
				});
	}



	/**
	 * Clamps a proposed top margin. When the bottom would pass the bottom gap and the top is below
	 * the status and quit bars, the top snaps to the lowest allowed value, but never above those
	 * bars. Otherwise it keeps room for the button above. Example with screen 1920, status 60,
	 * quit 80, gap 156, height 400: 1400 gives 2016 > 1920, so top 1304; 50 gives 39 + 80 = 119.
	 */
	private void updateWebviewParentLocation(String actName, int currentTopMargin) {
		if(context != null) {
			RelativeLayout.LayoutParams tempLP2 = (RelativeLayout.LayoutParams)webViewParentViewMap.get(actName).getLayoutParams();
			if(tempLP2.height + currentTopMargin + statusBarHeight + DEFAULT_PADDING_BOTTOM > screenHeight
					&& currentTopMargin > statusBarHeight + quitChannelViewHeight) {
				tempLP2.topMargin = screenHeight - statusBarHeight - tempLP2.height - DEFAULT_PADDING_BOTTOM;
				if(tempLP2.topMargin < statusBarHeight + quitChannelViewHeight) {
					tempLP2.topMargin = statusBarHeight + quitChannelViewHeight;
				}
			} else {
				if(currentTopMargin < ivChangePicHeight + quitChannelViewHeight) {
					tempLP2.topMargin = ivChangePicHeight + quitChannelViewHeight;
				}else {
					tempLP2.topMargin = currentTopMargin;
				}
			}
			MLog.debug(this,"margintop is "+tempLP2.topMargin);
			webViewParentViewMap.get(actName).requestLayout();
		}
	}

	/**
	 * Builds params from the URL sizes. Portrait aligns bottom-right above the gap; with a second
	 * stream in auxiliary style 0 the bottom margin follows the auxiliary view's margin, limited
	 * so the top stays below the status and quit bars. Example: screen 1920, status 60, quit 80, h
	 * 400, margin 1500: 1920 - 1500 - 400 = 20 < 140, so bottom 1380. Landscape uses an 84dp top
	 * margin, right aligned.
	 */
	private android.widget.RelativeLayout.LayoutParams getAndroidLayoutParams(
			String actId, boolean isOrentionChange) {
		RelativeLayout.LayoutParams lp = null;
		if (context == null) {
			lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			lp = new RelativeLayout.LayoutParams((int) webViewModuleMap.get(actId).w,
					(int) webViewModuleMap.get(actId).h);
			if (isPortrait) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				lp.bottomMargin = DEFAULT_PADDING_BOTTOM;
				if(currentIsTwoStream ==1) {
					MediaVideoViewSite site = ICoreManager.getCore(IMediaVideoBasicCore.class).getAuxiliaryVideoViewFrame();
					if(site.getStyle() == 0 ) {
						if((screenHeight - site.getMarginBottom() - webViewModuleMap.get(actId).h )  < (statusBarHeight + quitChannelViewHeight)) {
							lp.bottomMargin = (int)(screenHeight -(statusBarHeight + quitChannelViewHeight) - webViewModuleMap.get(actId).h);
						}else{
							lp.bottomMargin = site.getMarginBottom();
						}
						MLog.debug(this,"current second stream view size is:" +site.getMarginBottom() +", current webview height is:" + webViewModuleMap.get(actId).h);
					}
				}
			} else {

				lp.topMargin = (int) ResolutionUtils.convertDpToPixel(84, context);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}

		}

		return lp;
	}

	/** 创建webview fragment **/
	private BaseLinkFragment getOrCreatWebViewFragment(String url) {
		BaseLinkFragment wvFragment = CoreApiManager.getInstance().getApi(
				WebViewFragmentApi.class).createWebViewFragment(url, false,
				true);
		((IWebViewFragmentInterface) wvFragment).setEnablePullRefresh(false);
		return wvFragment;
	}

	/**
	 * webview的关闭指令
	 */
	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void closeWebByactId(final String actId) {
		MLog.info(this, "web is close-----------------" + actId);
		if (webViewModuleMap != null && webViewFragmentMap != null
				&& webViewFragmentMap.get(actId) != null) {
			// Marks this act hidden and the others shown, and repaints them before the act is
			// removed.
			setParentViewInvisible(actId);
			// The fragment is removed from the fragment manager, and its view is removed below.
			fm.beginTransaction().remove(webViewFragmentMap.get(actId)).commitAllowingStateLoss();
			if (webViewParentViewMap.get(actId) != null) {
				// Removing from both containers covers whichever one holds the view.
				viewRoot.removeView(webViewParentViewMap.get(actId));
				behindRL.removeView(webViewParentViewMap.get(actId));
			}
			webViewParentViewMap.remove(actId);
			webViewModuleMap.remove(actId);
			webViewFragmentMap.remove(actId);
			if (dragWebviewMap.containsKey(actId)) {
				dragWebviewMap.remove(actId);
			}
			// With no draggable webview left, listeners are told the width is 0.
			if(dragWebviewMap.size() == 0) {
				ICoreManager.notifyClients(IWebViewClient.class,"webviewwidth"
						,0);
				ChannelRevenueCoreImpl.actWidth = 0;
			}
			if(dragWebviewMap.size() > 1) {
				ivChange.setVisibility(View.VISIBLE);
			}
			else {
				ivChange.setVisibility(View.INVISIBLE);
			}
			// Notifies closeActWindow on the main thread after the act has left every map.
			ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IWebViewClient.class,"closeActWindow","");
		}
	}

	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void updateCompetRevenueAct(String json,final String actId) {
		if(json!=null){
			try {
				MLog.debug(this, "updateCompetRevenueAct-----------------" + actId+",json:"+json);
				JSONObject jo = new JSONObject(json);
				jo.put("actId", actId);
				exeJs("updateGiftCompetition", jo.toString(),actId);
			} catch (JSONException e) {

			}

		}
	}

	/**
	 * 将服务端数据刷新到对应的活动页面
	 */
	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void resWebToServer(String json, String actId) {
		exeJs("refreshAct", json, actId);
	}

	/**
	 * Converts the dp record of the current orientation to pixels and positions by top and left
	 * margins. Example: portrait x 10, y 100, 300x200 at density 3 gives 900x600 at left 30, top
	 * 300.
	 */
	private RelativeLayout.LayoutParams getViewNewParams(String actId) {
		RelativeLayout.LayoutParams lp = null;
		if (webViewModuleMap == null) {
			lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			if (isPortrait) {
				lp = new RelativeLayout.LayoutParams(
						(int) ResolutionUtils.convertDpToPixel(
								webViewModuleMap.get(actId).portraitWidth,
								context),
						(int) ResolutionUtils.convertDpToPixel(
								webViewModuleMap.get(actId).portraitHeight,
								context));
				lp.topMargin = (int) ResolutionUtils.convertDpToPixel(
						webViewModuleMap.get(actId).portraitY, context);
				lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(
						webViewModuleMap.get(actId).portraitX, context);
			} else {
				lp = new RelativeLayout.LayoutParams(
						(int) ResolutionUtils.convertDpToPixel(
								webViewModuleMap.get(actId).landscapeWidth,
								context),
						(int) ResolutionUtils.convertDpToPixel(
								webViewModuleMap.get(actId).landscapeHeight,
								context));
				lp.topMargin = (int) ResolutionUtils.convertDpToPixel(
						webViewModuleMap.get(actId).landscapeY, context);
				lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(
						webViewModuleMap.get(actId).landscapeX, context);
			}
		}

		return lp;
	}

	/**
	 * java调用页面的js方法
	 */
	@com.garvato.core.CoreEvent(coreClientClass = IWebViewClient.class)
	public void exeJs(String funName, String parJson, String actId) {
		if (webViewFragmentMap != null) {
			BaseLinkFragment mWVFragment = webViewFragmentMap.get(actId);
			if(mWVFragment != null && mWVFragment instanceof IWebViewFragmentInterface) {
				parJson = FP.empty(parJson) ? "" : parJson;
				String quotedJson = JSONObject.quote(parJson.trim())
						.replace("\u2028", "\\u2028")
						.replace("\u2029", "\\u2029");
				((IWebViewFragmentInterface) mWVFragment).loadJavaScript("javascript:"+funName+"(" + quotedJson + ")");
			}
		}
	}

	@com.garvato.core.CoreEvent(coreClientClass = IChannelLinkClient.class)
	public void onJoinChannelSuccess(ChannelInfo info) {
		MLog.info(this, "join channel");
		doResetThings();
	}
	@com.garvato.core.CoreEvent(coreClientClass = IChannelLinkClient.class)
	public void onChannelTuoRenChanged(ChannelInfo channelInfo) {
		MLog.info(this, "tuoren event");
		doResetThings();
	}

	/**
	 * Order matters: every current webview is torn down before new activity lists are requested
	 * for the channel.
	 */
	private void doResetThings() {
		leaveChannel();
		initReq();
	}

	/** 退出频道后清理数据 **/
	private void leaveChannel() {
		MLog.info(this, "do leave channel things");
		// Drops pending delayed reveals so none fire on views that are about to be removed.
		handler.removeCallbacksAndMessages(null);
		CoreFactory.getCore(IChannelRevenueCore.class).clearCompet();
		CoreFactory.getCore(IChannelRevenueCore.class).clearTeamCompet();
		ChannelRevenueCoreImpl.actWidth = 0;
		ICoreManager.notifyClients(IWebViewClient.class,"webviewwidth"
				,0);
		ivChange.setVisibility(View.INVISIBLE);
		// Each fragment is removed from the fragment manager. The views are removed directly.
		Iterator itr = webViewFragmentMap.keySet().iterator();
		while (itr.hasNext()) {
			String key = (String) itr.next();
			fm.beginTransaction().remove(webViewFragmentMap.get(key)).commitAllowingStateLoss();
			if (webViewParentViewMap.get(key) != null) {
				viewRoot.removeView(webViewParentViewMap.get(key));
				behindRL.removeView(webViewParentViewMap.get(key));
			}
		}
		if (webViewModuleMap != null) {
			webViewModuleMap.clear();
		}

		if (webViewParentViewMap != null) {
			webViewParentViewMap.clear();
		}
		if (webViewFragmentMap != null) {
			webViewFragmentMap.clear();
		}
		if(dragWebviewMap != null) {
			dragWebviewMap.clear();
		}
		if(webViewPopupController != null) {
			webViewPopupController.closeActWindow("");
		}
	}

	/**
	 * Always requests team competitions for the current channel. Without a template config,
	 * competition and channel acts are requested only for the LIAN_MAI mobile live type; the
	 * entertainment business requests the same pair; the mobilelive business requests live acts;
	 * any other business requests nothing more.
	 */
	private void initReq() {
		if (webViewModuleMap != null) {
			webViewModuleMap.clear();
		}

		if (webViewParentViewMap != null) {
			webViewParentViewMap.clear();
		}
		if (webViewFragmentMap != null) {
			webViewFragmentMap.clear();
		}

		reqTeamCompetAct(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
				ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid,ICoreManager.getAuthCore().isLogined());

		if (BasicComponentInitializer.getInstance().getTemplateConfig() == null) {
			if (ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() != null
					&& ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() == MobileLiveType.MOBILE_LIVE_TYPE_LIAN_MAI) {
				reqCompetitionAct(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
						ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
				reqChannelAct(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
						ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
			}
		} else if (BasicComponentInitializer.getInstance().getTemplateConfig().businessId.equals("entertainment")) {
			reqCompetitionAct(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
					ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
			reqChannelAct(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
					ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
		} else if (BasicComponentInitializer.getInstance().getTemplateConfig().businessId.equals("mobilelive")) {
			reqChannelLiveAct(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,
					ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
		}
	}

	/**
	 * Asks the revenue core whether a competition act should be shown in this channel; its answer
	 * arrives through other events.
	 */
	private void reqCompetitionAct(long topId, long subId) {
		MLog.info(this, "reqCompetitionAct");
		ICoreManager.getCore(IChannelRevenueCore.class).reqIsCompetRevenueActShow(topId, subId);
	}

	private void reqChannelAct(long topId, long subId) {
		MLog.info(this, "reqChannelAct");
		CoreFactory.getCore(IChannelRevenueCore.class).reqIsChannelRevenueActShow(topId, subId,0);
	}

	private void reqChannelLiveAct(long topId, long subId) {
		MLog.info(this, "reqChannelLiveAct");
		CoreFactory.getCore(IChannelRevenueCore.class).reqIsChannelLiveRevenueActShow(topId, subId,0);
	}

	/**
	 * Asks the revenue core whether team competition is open, passing the login state.
	 */
	private void reqTeamCompetAct(long topId, long subId,boolean isLogin) {
		MLog.info(this, "reqTeamCompetAct");
		CoreFactory.getCore(IChannelRevenueCore.class).reqIsTeamCompetActOpen(topId, subId,isLogin);
	}


	@com.garvato.core.CoreEvent(coreClientClass = IMediaClient.class)
	public void onVideoChanged() {
		checkCurrentStreamState();
		notifyTheWebviewWidthIsOk.run();
	}

	/**
	 * With no template config and a mobile live type other than NOT_LIVING, one stream counts as
	 * two; otherwise two streams and a secondary uid above 0 are needed. Example: an ordinary
	 * channel with two streams and secondary uid 0 gives 0. Pages are told the result and
	 * URL-sized webviews are laid out again.
	 */
	private void checkCurrentStreamState() {
		if(ICoreManager.getMediaCore() != null) {
			int streamSize =  ICoreManager.getMediaCore().getStreamListSize();
			long secUid =  ICoreManager.getMediaCore().getVideoStreamSecUid();
			MLog.info(this, "onVideoChanged streamSize =" + streamSize + "  secUid = " + secUid);
			if( BasicComponentInitializer.getInstance().getTemplateConfig() == null && ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() != null
					&& ICoreManager.getCore(IMobileLiveCore.class).getMobileLiveType() != MobileLiveType.NOT_LIVING) {
				if(streamSize >= 1) {
					currentIsTwoStream = 1;
					notifyWebVideoStreamChanged(1);
				} else {
					currentIsTwoStream = 0;
					notifyWebVideoStreamChanged(0);
				}
			} else {
				if(streamSize >= 2 && secUid > 0 ) {
					currentIsTwoStream = 1;
					notifyWebVideoStreamChanged(1);
				}
				else {
					currentIsTwoStream = 0;
					notifyWebVideoStreamChanged(0);
				}
			}
		}
	}



	@CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
	public void onMediaVideoModeChange() {
		queryCurrentMediaVideoMode();

		if(webViewParentViewMap == null || webViewModuleMap == null || webViewFragmentMap == null) {
			return ;
		}
		String json = parseCurrentVideoSite();
		Iterator iterator=webViewParentViewMap.keySet().iterator();
		while(iterator.hasNext()){
			String actId=(String) iterator.next();
			if(webViewModuleMap.get(actId)!=null&&webViewFragmentMap!=null){
				BaseLinkFragment mWVFragment = webViewFragmentMap.get(actId);
				if(mWVFragment != null && mWVFragment instanceof IWebViewFragmentInterface) {
					((IWebViewFragmentInterface) mWVFragment).loadJavaScript("javascript:dealCurrentVideoMode("+json+")");
				}
			}
		}

	}

	/**
	 * An auxiliary view with zero width and height counts as no second stream; this overwrites the
	 * value set by checkCurrentStreamState.
	 */
	private void queryCurrentMediaVideoMode() {
		mediaVideoViewSite = ICoreManager.getCore(IMediaVideoBasicCore.class).getAuxiliaryVideoViewFrame();
		if(mediaVideoViewSite.getVideoWidth() == 0 && mediaVideoViewSite.getVideoHeight() == 0){
			currentIsTwoStream = 0;
		} else {
			currentIsTwoStream = 1;
		}
	}

	/**
	 * Builds {currentSec, videoMode, x, y, w, h} from the auxiliary view and quotes it, so the
	 * page gets a string argument, e.g. dealCurrentVideoMode("{\"currentSec\":1,...}"). With no
	 * view yet it returns an empty string, giving a call with no argument.
	 */
	private String parseCurrentVideoSite() {
		if(mediaVideoViewSite == null) {
			return "";
		}
		JSONObject jo = new JSONObject();
		try {
			if(mediaVideoViewSite.getVideoWidth() == 0 && mediaVideoViewSite.getVideoHeight() == 0) {
				jo.put("currentSec",0);
			} else {
				jo.put("currentSec",1);
			}
			jo.put("videoMode",mediaVideoViewSite.getStyle());
			jo.put("x",mediaVideoViewSite.getViewX());
			jo.put("y",mediaVideoViewSite.getViewY());
			jo.put("w",mediaVideoViewSite.getVideoWidth());
			jo.put("h",mediaVideoViewSite.getVideoHeight());
		} catch (JSONException e) {
			MLog.debug(this,"mediaVideoViewSite is wrong:" + e);
		}
		MLog.debug(this,"current video model json is:" + jo);
		return JSONObject.quote(jo.toString());
	}

	/**
	 * Sends dealSecondAnc(i) to each registered page and lays out URL-sized webviews again, since
	 * their portrait bottom margin depends on the stream state; the button is repositioned when
	 * shown.
	 */
	private void notifyWebVideoStreamChanged(int i) {
		if(webViewParentViewMap == null || webViewModuleMap == null || webViewFragmentMap == null
				|| dragWebviewMap ==null) {
			return ;
		}
		Iterator iterator = webViewParentViewMap.keySet().iterator();
		while (iterator.hasNext()) {
			String actId = (String) iterator.next();
			if (webViewModuleMap.get(actId) != null && webViewFragmentMap != null) {
				BaseLinkFragment mWVFragment = webViewFragmentMap.get(actId);
				if (mWVFragment != null && mWVFragment instanceof IWebViewFragmentInterface) {
					((IWebViewFragmentInterface) mWVFragment).loadJavaScript("javascript:dealSecondAnc(" + i + ")");
				}
				if (webViewModuleMap.get(actId).isAndroidSetLayout
						&& webViewParentViewMap.get(actId) != null) {

					webViewParentViewMap.get(actId).setLayoutParams(getAndroidLayoutParams(actId, false));

				}
				if (dragWebviewMap.size() > 1 && !webViewModuleMap.get(actId).isAndroidNotShow) {
					if(repaintChangeButtonRunnable!=null) {
						webViewParentViewMap.get(actId).post(repaintChangeButtonRunnable);
					}
				}
			}
		}

	}

	/**
	 * Sends dealKeyboardEvent(open, 0, stream state) to every registered page, then hides the
	 * whole front container while chat input is open and shows it again when closed.
	 */
	@CoreEvent(coreClientClass = IChatEmotionClient.class)
	public void onChatInputSwitch(boolean bool) {
		if(webViewParentViewMap == null || webViewModuleMap == null || webViewFragmentMap == null) {
			return ;
		}
		Iterator iterator=webViewParentViewMap.keySet().iterator();
		while(iterator.hasNext()){
			String actId=(String) iterator.next();
			if(webViewModuleMap.get(actId)!=null&&webViewFragmentMap!=null){
				BaseLinkFragment mWVFragment = webViewFragmentMap.get(actId);
				if(mWVFragment != null && mWVFragment instanceof IWebViewFragmentInterface) {
					((IWebViewFragmentInterface) mWVFragment).loadJavaScript("javascript:dealKeyboardEvent("+bool+",0,"+currentIsTwoStream+")");
				}
			}
		}
		if(bool && viewRoot != null) {
			viewRoot.setVisibility(View.INVISIBLE);
		}else if(!bool && viewRoot != null) {
			viewRoot.setVisibility(View.VISIBLE);
		}
	}

	@CoreEvent(coreClientClass = IChatEmotionClient.class)
	public void onChatEmotionComponentShow() {
		onChatInputSwitch(true);
	}

	@CoreEvent(coreClientClass = IChatEmotionClient.class)
	public void onChatEmotionComponentDismiss() {
		onChatInputSwitch(false);
	}



	@CoreEvent(coreClientClass = IWebViewClient.class)
	public void addNewWebLayoutPX(String jsonStr, IApiModule.IJSCallback callback) {
		try {
			MLog.info(this, "setPXlayout:" + jsonStr);
			JSONObject jo = new JSONObject(jsonStr);
			String actId = jo.optString("actId");
			WebViewModule webViewModule = null;
			// 是否是androidSetLayout
			if (webViewModuleMap != null
					&& webViewModuleMap.get(actId) != null
					&& webViewModuleMap.get(actId).isAndroidSetLayout) {
				setCallback(callback, "0");
				return;
			}

			if (webViewFragmentMap != null
					&& webViewModuleMap.get(actId) != null) {
				webViewModule = webViewModuleMap.get(actId);
			} else {
				webViewModule = new WebViewModule();
			}

			webViewModule.actName = actId;

			if ((webViewModuleMap != null && webViewParentViewMap != null)
					&& webViewParentViewMap.get(webViewModule.actName) != null) {
				//竖屏
				JSONObject portraitJSON = jo.getJSONObject("portrait");
				webViewModule.isPX = true;
				webViewModule.portraitX = portraitJSON.getInt("x");
				webViewModule.portraitY = portraitJSON.getInt("y");
				webViewModule.portraitWidth = portraitJSON.getInt("width");
				webViewModule.portraitHeight = portraitJSON.getInt("height");
				//横屏
				JSONObject lanscapeJSON = jo.getJSONObject("landscape");
				webViewModule.landscapeX = lanscapeJSON.getInt("x");
				webViewModule.landscapeY = lanscapeJSON.getInt("y");
				webViewModule.landscapeWidth = lanscapeJSON.getInt("width");
				webViewModule.landscapeHeight = lanscapeJSON.getInt("height");

				webViewModuleMap.put(webViewModule.actName, webViewModule);
				webViewParentViewMap.get(webViewModule.actName).setLayoutParams(
						getViewNewParamsPX(webViewModule.actName));
				setCallback(callback, "1");
			} else {
				setCallback(callback, "0");
			}
		} catch (JSONException e) {
			MLog.error(this, "setlayout json is parse error , json is %s",
					jsonStr);
			setCallback(callback, "0");
		}
	}
	/**
	 * Uses the stored pixel values of the current orientation as they are, placed by top and left
	 * margins.
	 */
	private RelativeLayout.LayoutParams getViewNewParamsPX(String actId) {
		RelativeLayout.LayoutParams lp = null;
		if (webViewModuleMap == null) {
			lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			if (isPortrait) {
				lp = new RelativeLayout.LayoutParams(
						webViewModuleMap.get(actId).portraitWidth,
						webViewModuleMap.get(actId).portraitHeight);
				lp.topMargin = webViewModuleMap.get(actId).portraitY;
				lp.leftMargin = webViewModuleMap.get(actId).portraitX;
			} else {
				lp = new RelativeLayout.LayoutParams(
						webViewModuleMap.get(actId).landscapeWidth,
						webViewModuleMap.get(actId).landscapeHeight);
				lp.topMargin = webViewModuleMap.get(actId).landscapeY;
				lp.leftMargin = webViewModuleMap.get(actId).landscapeX;
			}
		}

		return lp;
	}

	/**
	 * Takes the status bar height from the top of the visible display frame, which is 0 before the
	 * window is laid out, falling back to the resource value. Screen width and height are stored
	 * short side first: 1920x1080 in landscape gives width 1080, height 1920. A context that is
	 * not an Activity is logged and the sizes keep their earlier values.
	 */
	private void initScreenSize() {
		if (context != null) {
			try {
				Activity act = (Activity)context;
				DisplayMetrics metric = new DisplayMetrics();
				Window window = act.getWindow();
				Rect rectangle= new Rect();
				window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
				statusBarHeight = rectangle.top;
				if(statusBarHeight == 0) {
					statusBarHeight = getStatusBarHeight(context);
				}
				if(act.getWindowManager() != null  && act.getWindowManager().getDefaultDisplay() != null){
					act.getWindowManager().getDefaultDisplay().getMetrics(metric);
				}
				screenScale = metric.density ;
				int tempw =  ResolutionUtils.getScreenWidth(act);
				int temph = ResolutionUtils.getScreenHeight(act);
				if(tempw < temph) {
					screenWidth = tempw;
					screenHeight = temph;
				}else{
					screenWidth = temph;
					screenHeight = tempw;
				}
			}catch (Exception e) {
				MLog.error(this, "getScreensize error cannot change context to activity:" + e);
			}
		}
	}

	private File webviewFile;
	/**
	 * The cache counts as ready when the folder exists or could be created; otherwise the flag
	 * stays false and the gift branch retries later.
	 */
	private void initFileCache() {
		webviewFile = DiskCache.getCacheDir(BasicConfig.getInstance().getAppContext(),CACHE_IMAGE_DIR);
		if (!webviewFile.exists() && !webviewFile.mkdirs()) {
			MLog.error(this,"Can't create webviewcontrol cache dir " + webviewFile);
			return;
		}
		else{
			isFileCacheReady = true;
		}
	}

	/**
	 * Reads the status_bar_height resource id by reflection from the platform's internal dimen
	 * class and returns its pixel size; any failure returns 0.
	 */
	private int getStatusBarHeight(Context context){
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, statusBarHeight = 0;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}
}
