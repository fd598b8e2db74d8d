/*
 * Shows up to two channel revenue activities as web-view fragments above the bottom of the live
 * room, driven by events from the revenue core. On init the module inflates its container into
 * view slot 1. Once the user is in a channel, it requests the competition act and schedules a
 * 3-second fallback request for channel acts if none are cached. Core events then create, reload,
 * feed JSON to, or close per-act fragments, each looked up by its actTag used as the fragment tag.
 * mActTagInfos is the shared record of open acts. Pausing defers creation until onResume replays
 * the cache, and changes in the open set are reported to gift clients.
 */
package com.yy.live.module.revenue;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.live.publicapi.PublicApiManager;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.util.FP;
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
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.revenue.ChannelRevenueCoreImpl;
import com.garvato.core.channel.revenue.IChannelRevenueClient;
import com.garvato.core.channel.revenue.IChannelRevenueCore;
import com.garvato.core.channel.revenue.MobileActData;
import com.garvato.core.channel.revenue.MobileActTagInfo;
import com.garvato.core.gift.IGiftClient;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RevenueModule extends ELBasicModule{
	private static final String TAG_WVFRAGMENT = "TAG_WVFRAGMENT_REVENUE";
	/**
	 * Acts that currently own a fragment, in insertion order. createRevenueAct caps the list at
	 * two, and the order of index 0 versus index 1 decides which fragment is hidden.
	 */
	private List<MobileActTagInfo> mActTagInfos = new ArrayList<MobileActTagInfo>();
	private RelativeLayout revenueView;
	private RelativeLayout webLayout;
	/**
	 * Pixel sizes shared by every instance, computed from screen density the first time they are
	 * needed and then kept. Zero means not yet computed.
	 */
	private static int lanHeight = 0;
	private static int valHeight = 0;
	private static int leftWidth = 0;
	private static int danmuHeight1 = 0;
	private static int danmuHeight2 = 0;

	/**
	 * Fallback timer. initRevenue posts reqDelayRunnable 3 seconds after requesting the
	 * competition act, and onDispose cancels it and drops the handler.
	 */
	private Handler reqDelayedHandler;
	private Runnable reqDelayRunnable;
	/**
	 * isPause blocks fragment creation while paused. isShouldReload records that a show was
	 * skipped, so onResume can replay the cached acts.
	 */
	private boolean isPause = false;
	private boolean isShouldReload = false;
	private boolean isLandScape = false;
	/**
	 * True until initRevenue has sent requests for the current channel. It is reset on each
	 * channel join so the requests are sent again.
	 */
	private boolean isisFirstInit = true;


	@Override
	public void init(ELModudleContext modudleContext, String extend) {
		super.init(modudleContext, extend);
		// Registers the default implementation only if none is registered yet, so an
		// implementation registered elsewhere is kept.
		if (!CoreFactory.hasRegisteredCoreClass(IChannelRevenueCore.class))
			CoreFactory.registerCoreClass(IChannelRevenueCore.class, ChannelRevenueCoreImpl.class);
		// container for the web view layer
		ViewGroup webViewGroup = modudleContext.getView(1);
		
		// Inflated without a parent; its layout params are supplied when it is added to slot 1
		// below.
		revenueView = (RelativeLayout) LayoutInflater.from(modudleContext.getComponent().getActivity()).inflate(R.layout.revenuemodule_layout, null);
		webLayout = (RelativeLayout) revenueView.findViewById(R.id.wv_fragment_revenue);
		
		if(valHeight == 0){
			// The cast applies to density before the multiply, so a density of 2.75 gives 2*48 =
			// 96 px here, while the two lines below round only the product.
			valHeight  =  (int) modudleContext.getComponent().getActivity().getResources().getDisplayMetrics().density*48;
		}
		if(danmuHeight1 == 0){
			danmuHeight1  =  (int) (modudleContext.getComponent().getActivity().getResources().getDisplayMetrics().density*45);
		}
		if(danmuHeight2 == 0){
			danmuHeight2  =  (int) (modudleContext.getComponent().getActivity().getResources().getDisplayMetrics().density*114);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchored to the bottom of slot 1 and lifted by valHeight. onOrientationChanges later
		// rewrites these margins in place on the same params object.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = valHeight;
		webViewGroup.addView(revenueView, lp);

		// Each init re-arms the first-request step, and the handler and runnable are recreated
		// only if onDispose nulled them or they were never built.
		isisFirstInit = true;
		if (reqDelayedHandler == null)
			reqDelayedHandler = new Handler();
		if (reqDelayRunnable == null) {
			reqDelayRunnable = new Runnable(){
				@Override
				public void run() {
					// Fallback: if the competition request has not led to any cached channel acts
					// after the delay, ask for the current channel's acts.
					if (CoreFactory.getCore(IChannelRevenueCore.class).getCacheActData() == null || CoreFactory.getCore(IChannelRevenueCore.class).getCacheActData().size() == 0) {
						reqChannelAct(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
					}
					// Drops any other pending post of this runnable, so one delay produces at most
					// one request.
					reqDelayedHandler.removeCallbacks(reqDelayRunnable);
				}
			};
		}
		// Requests go out only if the user is already in a channel; otherwise onJoinChannelSuccess
		// triggers them.
		initRevenue();
	}

	@Override
	public void onResume() {
		super.onResume();
		MLog.info("yChannelRevenue","[channel].[onResume]");
		isPause = false;
		// A show arrived while paused. Replaying from the core cache rebuilds the fragments that
		// createRevenueAct skipped.
		if (isShouldReload) {
			isShouldReload = false;
			getActCache();
		}
	}
	
	@Override
	public void onOrientationChanges(boolean isLandscape) {
		isLandScape = isLandscape;
		// Orientation is recorded even without an activity, but the margins are changed only when
		// the activity exists.
		if(checkActivityValid()){
			if (isLandscape) {
				if(lanHeight == 0){
					// Landscape lifts the view 96dp and indents it 50dp. For example, density 2
					// gives a bottom margin of 192 px and a left margin of 100 px.
					lanHeight  =  (int) (mComponent.getResources().getDisplayMetrics().density*96);
				}
				if(leftWidth == 0){
					leftWidth  =  (int) (mComponent.getResources().getDisplayMetrics().density*50);
				}
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) revenueView.getLayoutParams();
				lp.setMargins(leftWidth, lp.topMargin, lp.rightMargin, lanHeight);
			}else {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) revenueView.getLayoutParams();
				lp.setMargins(0, lp.topMargin, lp.rightMargin, valHeight);
			}
			// Re-reports the act state to gift clients so they reposition for the new orientation.
			updateGiftFloatLight();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	public void onDispose() {
		super.onDispose();
		// Clears both the competition act and the channel act cache in the core, so a later init
		// starts with no cached acts.
		ICoreManager.getCore(IChannelRevenueCore.class).cleadCompetitionAct(false);
		ICoreManager.getCore(IChannelRevenueCore.class).cleadActInfo();
		PublicApiManager.hasActivity = false;
		if (mActTagInfos != null) {
			mActTagInfos.clear();
		}
		// Cancels the pending fallback request; the handler is nulled so init builds a fresh one.
		if (reqDelayedHandler != null) {
			reqDelayedHandler.removeCallbacks(reqDelayRunnable);
			reqDelayedHandler = null;
		}
	}
	
	
	private boolean checkActivityValid() {
		return mComponent != null && mComponent.getActivity() != null;
	}
	private void initRevenue() {
		if (isisFirstInit) {
			// Needs a known channel state of In_Channel and current channel info, because the
			// topSid and subSid of that info are sent with the request.
			if (ICoreManager.getChannelLinkCore().getChannelState() != null && ICoreManager.getChannelLinkCore().getChannelState()== ChannelState.In_Channel && ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null) {
				isisFirstInit = false;
				reqCompetitionAct(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
				// isisFirstInit is cleared before requesting, so later calls do nothing until the
				// next channel join resets it.
				reqDelayedHandler.postDelayed(reqDelayRunnable, 3000);
			}
		}
	}
	private void getActCache() {
		MLog.info("yChannelRevenue", "[channel].[chatfragment].[getActCache]");
		// A cached competition act takes precedence; channel acts are replayed only when there is
		// none.
		MobileActData competAct = CoreFactory.getCore(IChannelRevenueCore.class).getCompetitionAct();
		if (competAct != null) {
			showRevenueAct(competAct.url, competAct.jsonData, competAct.actInfo);
		} else {
			Map<String, MobileActData> cacheAct = CoreFactory.getCore(IChannelRevenueCore.class).getCacheActData();
			if (cacheAct != null && cacheAct.size() != 0) {
				MLog.info("yChannelRevenue", "[channel].[chatfragment].[getActCache] 111111111111111111111111");
				// Iterates a copy, because showRevenueAct can trigger core work while the loop
				// runs. Each non-null entry goes through the normal show path, so the two-act cap
				// still applies.
				Map<String, MobileActData> openAct = new HashMap<>(cacheAct);
				Iterator<Map.Entry<String, MobileActData>> itAct = openAct.entrySet().iterator();
				while (itAct.hasNext()) {
					MobileActData mobileActData = itAct.next().getValue();
					if (mobileActData != null)
						showRevenueAct(mobileActData.url, mobileActData.jsonData, mobileActData.actInfo);
				}
			}
		}
	}

	private void reqCompetitionAct(long mChannelTopId, long mChannelSubId) {
		MLog.info("yChannelRevenue", "reqCompetitionAct");
		// Drops any stale competition act before asking the core whether one should show for this
		// channel.
		if (ICoreManager.getCore(IChannelRevenueCore.class).getCompetitionAct() != null)
			ICoreManager.getCore(IChannelRevenueCore.class).cleadCompetitionAct(false);
		ICoreManager.getCore(IChannelRevenueCore.class).reqIsCompetRevenueActShow(mChannelTopId, mChannelSubId);
	}

	private void reqChannelAct(long mChannelTopId, long mChannelSubId) {
		MLog.info("yChannelRevenue", "reqChannelAct");
		// Existing channel-act fragments are closed and the core cache cleared before the new
		// request, so replies build fragments from scratch.
		clearChannelAct();
		CoreFactory.getCore(IChannelRevenueCore.class).reqIsChannelRevenueActShow(mChannelTopId, mChannelSubId, 0);
	}

	private void clearChannelAct() {
		Map<String, MobileActData> cacheAct = CoreFactory.getCore(IChannelRevenueCore.class).getCacheActData();
		if (cacheAct != null && cacheAct.size() > 0) {
			MLog.info("yChannelRevenue", "[reqChannelAct].[clearCacheAct]");
			// Works on a copy because closing each act runs while the core's map may change. The
			// cache is cleared only after every fragment close was attempted.
			Map<String, MobileActData> openAct = new HashMap<String, MobileActData>(cacheAct);
			Iterator<Map.Entry<String, MobileActData>> itAct = openAct.entrySet().iterator();
			while (itAct.hasNext()) {
				MobileActData mobileActData = itAct.next().getValue();
				if (mobileActData != null)
					closeRevenueAct(mobileActData.actInfo);
			}
			ICoreManager.getCore(IChannelRevenueCore.class).cleadActInfo();
		}
	}
	
	@CoreEvent(coreClientClass = IChannelLinkClient.class)
	public void onJoinChannelSuccess(ChannelInfo info) {
		MLog.debug("yChannelRevenue", "onJoinChannelSuccess ");
		// A new channel re-enables initRevenue's requests.
		isisFirstInit = true;
		if (mActTagInfos != null && mActTagInfos.size() > 0) {
			// closeRevenueAct removes from mActTagInfos, so iterate over a copy
			for (MobileActTagInfo actTagInfo : new ArrayList<MobileActTagInfo>(mActTagInfos)) {
				closeRevenueAct(actTagInfo);
			}
		}
		if (mActTagInfos != null) {
			mActTagInfos.clear();
		}
		if (webLayout != null) {
			// Removes any views left in the container, including fragment views whose act was not
			// found by closeRevenueAct.
			webLayout.removeAllViews();
		}
		clearChannelAct();
		initRevenue();
	}

	@CoreEvent(coreClientClass = IChannelRevenueClient.class)
	public void showRevenueAct(String url, String jsonStr, MobileActTagInfo actInfo) {
		MLog.info("yChannelRevenue", "[channel].[actionUi].[showRevenueAct]  showRevenueAct url=" + url + ",actInfo=" + actInfo + ", jsonStr=" + jsonStr);
		// Acts without a URL or an actTag are ignored, because the tag is needed to find the
		// fragment again.
		if (FP.empty(url) || actInfo == null || FP.empty(actInfo.actTag))
			return;
		if (mActTagInfos != null && mActTagInfos.size() > 0) {
			// A known act whose fragment can still be found only has its URL reloaded. If the
			// fragment is gone, control falls through and a new one is created.
			if (mActTagInfos.contains(actInfo)) {
				// fragment already exists: only reload its url
				String tag = "TAG_WVFRAGMENT_REVENUE";
				if (actInfo != null) {
					tag = actInfo.actTag;
				}
				BaseLinkFragment wvFragment = findWebViewFragment(actInfo);
					if (wvFragment instanceof IWebViewFragmentInterface) {
						((IWebViewFragmentInterface) wvFragment).setUrl(url, true);
					return;
				}
			}
		}
		createRevenueAct(url, jsonStr, actInfo);
		updateGiftFloatLight();

	}

	private void createRevenueAct(String url, String jsonStr, MobileActTagInfo actInfo) {
		MLog.info("yChannelRevenue", "[channel].[webView].[createRevenueAct] jsonStr=" + jsonStr + " ,url=" + url);
		try {
			// While paused nothing is added to mActTagInfos, so the skipped act is rebuilt from
			// the cache on resume.
			if (isPause) {
				isShouldReload = true;
				return;
			}
			
			if(actInfo != null && !mActTagInfos.contains(actInfo)){
				// A third distinct act is rejected. An act already in the list passes through and
				// gets a fresh fragment.
				if(mActTagInfos.size()<2){
					mActTagInfos.add(actInfo);
				}else{
					MLog.warn("yChannelRevenue", "[channel].[actionUi].[createRevenueAct]  actions  more than 2!");
					return;
				}
			}
			
			// A new fragment is created on every call; its own state below decides whether it is
			// attached or added.
			BaseLinkFragment mWVFragment = getOrCreatWebViewFragment(url, actInfo);
			// Fragments are placed only if the activity exists and the container with id
			// wv_fragment_revenue is in its view tree.
			if (checkActivityValid() && mComponent.getActivity().findViewById(R.id.wv_fragment_revenue) != null) {
				FragmentTransaction ft = mComponent.getChildFragmentManager().beginTransaction();
				if (mWVFragment.isDetached()) {
					MLog.info("yChannelRevenue", "11111111111111111");
					ft.attach(mWVFragment);
					ft.commitAllowingStateLoss();
				} else if (!mWVFragment.isAdded()) {
					MLog.info("yChannelRevenue", "22222222222222222222");
					String tag = TAG_WVFRAGMENT;
					if (actInfo == null) {
						tag = TAG_WVFRAGMENT;
					} else {
						tag = actInfo.actTag;
					}
					// The fragment tag is the act's actTag, which findWebViewFragment, exeJs and
					// closeRevenueAct all rely on.
					ft.add(R.id.wv_fragment_revenue, mWVFragment, tag);
					// only 2 actions: hide one of them
					if (mActTagInfos != null && mActTagInfos.size() > 1) {
						MLog.info("yChannelRevenue", "3333333333333333333333333333333");
						try {
							BaseLinkFragment firstWeb = findWebViewFragment(mActTagInfos.get(0));
							// The first act's fragment is not yet known to the fragment manager,
							// so hiding and committing, including the add above, are retried once
							// after 3 seconds.
							if (firstWeb == null) {
								MLog.info("yChannelRevenue", "44444444444444444444444444444");
								getHandler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										MLog.debug(this,"postDelayed commit fragment");
										try {
											// The retry gives up if an act was closed in the
											// meantime, leaving fewer than two.
											if (mActTagInfos == null || mActTagInfos.size() < 2) {
												return;
											}
											BaseLinkFragment firstWeb = findWebViewFragment(mActTagInfos.get(0));
											if(firstWeb != null) {
												// The act with the higher numeric tagId stays
												// visible, and a tie keeps index 0. For example,
												// tagIds "5" then "3" hide the new fragment. A
												// non-numeric tagId throws and is only logged.
												if (Integer.parseInt(mActTagInfos.get(0).tagId) >= Integer.parseInt(mActTagInfos.get(1).tagId))
													ft.hide(mWVFragment);
												else
													ft.hide(firstWeb);
												ft.commitAllowingStateLoss();
											}
										} catch (Exception e) {
											MLog.error("yChannelRevenue", "[channel].[actionUi].[createRevenueAct] delayed error="
													+ e.getMessage());
										}
									}
								}, 3000);
								// Returning here also skips the refreshAct push below;
								// onPageFinished sends the cached JSON once the page loads.
								return;
							}
							MLog.info("yChannelRevenue", "555555555555555555555555555");
							// Same tagId rule as the delayed retry, applied at once because the
							// first fragment is already present.
							if (Integer.parseInt(mActTagInfos.get(0).tagId) >= Integer.parseInt(mActTagInfos.get(1).tagId)) {
								ft.hide(mWVFragment);
								MLog.info("yChannelRevenue", "666666666666666666666666666");
							} else {
								MLog.info("yChannelRevenue", "7777777777777777777777");
								ft.hide(firstWeb);
							}
						} catch (Exception e) {
							MLog.error("yChannelRevenue", "[channel].[actionUi].[createRevenueAct] error="
									+ e.getMessage());
						}
					}
					
					ft.commitAllowingStateLoss();
				}
			} else {
				MLog.warn("yChannelRevenue", "[channel].[actionUi].[createRevenueAct]  Can't not show mWVFragment");
			}
			// Sends the act's cached JSON, or an empty string, to the page's refreshAct function.
			String actJson = ICoreManager.getCore(IChannelRevenueCore.class).getCacheActJsonByTag(actInfo.actTag);
			if(actJson == null){
				actJson = "";
			}
			exeJs("refreshAct", actJson, actInfo);
		} catch (Exception e) {
			MLog.error("yChannelRevenue", "[channel].[actionUi].[createRevenueAct] error =" + e.getMessage(), e);
		}
	}

	private BaseLinkFragment getOrCreatWebViewFragment(String url, MobileActTagInfo actInfo) {
		MyWebViewEventListener listener = new MyWebViewEventListener();
		listener.actTagInfo = actInfo;
		// Each fragment gets its own listener carrying its act, so page callbacks know which act
		// they belong to.
		BaseLinkFragment wvFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).createWebViewFragment(url, true, listener, false);
		return wvFragment;
	}

	@CoreEvent(coreClientClass = IChannelRevenueClient.class)
	public void showCacheAct(int result) {
		if (checkActivityValid()) {
			getActCache();
		}
	}

	@CoreEvent(coreClientClass = IChannelRevenueClient.class)
	public void updateRevenueAct(String json, MobileActTagInfo actInfo) {
		// Pushes fresh act JSON to the page, then re-reports act state to gift clients.
		exeJs("refreshAct", json, actInfo);
		updateGiftFloatLight();
	}

	@CoreEvent(coreClientClass = IChannelRevenueClient.class)
	public void updateCompetRevenueAct(String json, MobileActTagInfo actInfo) {
		MLog.info("yChannelRevenue", "[channel].[actionUi].[updateCompetRevenueAct]  actInfo=" + actInfo + ", json=" + json);
		// Competition data goes to updateGiftCompetition, a different page function from
		// refreshAct.
		exeJs("updateGiftCompetition", json, actInfo);
		updateGiftFloatLight();
	}

	@CoreEvent(coreClientClass = IChannelRevenueClient.class)
	public void resWebToServer(String json, MobileActTagInfo actInfo) {
		// Returns the server's reply to a page request (see onActWebData) through resultToWeb.
		exeJs("resultToWeb", json, actInfo);
		updateGiftFloatLight();
	}

	@CoreEvent(coreClientClass = IChannelRevenueClient.class)
	public void closeRevenueAct(MobileActTagInfo actInfo) {
		if (actInfo != null && checkActivityValid()) {
			BaseLinkFragment mWVFragment = findWebViewFragment(actInfo);
			MLog.info("yChannelRevenue", "[channel].[actionUi].[closeRevenueAct] actInfo=" + actInfo + ",mWVFragment=" + mWVFragment);
			if (mWVFragment != null) {
				// The act leaves mActTagInfos only when its fragment is found; otherwise the list
				// is left unchanged.
				mActTagInfos.remove(actInfo);
				FragmentTransaction ft = mComponent.getChildFragmentManager().beginTransaction();
				ft.remove(mWVFragment);
				// Any remaining act that was hidden as the lower-priority one is shown again in
				// the same transaction as the removal.
				if (mActTagInfos != null && mActTagInfos.size() >= 1) {
					// show the remaining hidden actions
					for (int i = 0; i < mActTagInfos.size(); i++) {
						BaseLinkFragment mWVFragment1 = findWebViewFragment(mActTagInfos.get(i));
						if (mWVFragment1 != null && mWVFragment1.isHidden()) {
							ft.show(mWVFragment1);
						}
					}
				}
				ft.commitAllowingStateLoss();
			}
			if (webLayout != null) {
				// With no acts left the container collapses to zero height, undoing the height set
				// in onPageFinished or changeHeight.
				if(mActTagInfos!=null&&mActTagInfos.size()==0){
					ViewGroup.LayoutParams lp = webLayout.getLayoutParams();
					lp.height = 0;
					webLayout.requestLayout();	
				}
			}
			updateGiftFloatLight();
		}
	}

	/**
	 * Bridges web-view callbacks for one act's fragment back to the module and to the revenue
	 * core.
	 */
	class MyWebViewEventListener implements IWebViewEventListener {
		protected MobileActTagInfo actTagInfo;
		@Override
		public void shouldOverrideUrlLoading(WebView view, String url) {
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favIcon) {
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			MLog.info("yChannelRevenue", "[channel].[webView].[onPageFinished] url=" + url);
			if (checkActivityValid() && webLayout != null) {
				// A transparent page background lets the live room show through.
				view.setBackgroundColor(0x00000000);
				ViewGroup.LayoutParams lp = webLayout.getLayoutParams();
				// The container opens to 64dp, rounded. For example, density 3 gives 64 × 3 + 0.5
				// = 192.5, which becomes 192 px.
				int defaultH = (int) (64 * mComponent.getResources().getDisplayMetrics().density + 0.5);
				lp.height = defaultH;
				webLayout.requestLayout();
			}
			String funName = "refreshAct";
			String giftFunName = "updateGiftCompetition";
			String giftJson = "";
			String actJson="";
			// Both the act's cached JSON and the competition JSON are pushed on load, so a page
			// that finishes after the data arrived still receives it.
			if (ICoreManager.getCore(IChannelRevenueCore.class).getCompetitionAct() != null) {
				giftJson = ICoreManager.getCore(IChannelRevenueCore.class).getCompetitionAct().jsonData;
			}
			if (actTagInfo != null) {
				actJson = ICoreManager.getCore(IChannelRevenueCore.class).getCacheActJsonByTag(actTagInfo.actTag);
			}
			if (view != null) {
				// evaluateJavascript exists only from API 19, so older versions run the calls
				// through loadUrl. JSONObject.quote turns each payload into a JavaScript string
				// literal.
				if (Build.VERSION.SDK_INT <= 18) {
					view.loadUrl("javascript:" + funName + "(" + JSONObject.quote(actJson==null?"":actJson.trim()) + ")");
					view.loadUrl("javascript:" + giftFunName + "(" + JSONObject.quote(giftJson.trim()) + ")");
				} else {
					view.evaluateJavascript("javascript:" + funName + "(" + JSONObject.quote(actJson==null?"":actJson.trim()) + ")", null);
					view.evaluateJavascript("javascript:" + giftFunName + "(" + JSONObject.quote(giftJson.trim()) + ")", null);
				}
			}
		}
		@Override
		public void onReceivedTitle(WebView view, String title) {
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
		@Override
		public void onActWebData(String param) {
			if (actTagInfo != null) {
				// Data posted by the page is forwarded to the server together with the act's
				// actTag and tagId. The reply comes back through resWebToServer.
				CoreFactory.getCore(IChannelRevenueCore.class).reqRevenueActWebToServer(param, actTagInfo.actTag, actTagInfo.tagId);
			}
		}
		@Override
		public void handleBackAction() {
		}
		@Override
		public void onViewCreated(View view) {}
		@Override
		public Animation createAnim(int transit, boolean enter, int nextAnim) {
			// Returns null, meaning no custom animation, when there is no activity.
			Animation animation = null;
			if (checkActivityValid()) {
				if (enter) {
					animation = AnimationUtils.loadAnimation(mComponent.getActivity(), R.anim.scale_in_from_top);
				} else {
					animation = AnimationUtils.loadAnimation(mComponent.getActivity(), R.anim.scale_out_to_bottom);
				}
			}
			return animation;
		}

		@Override
		public void changeHeight(int height) {
			// The page can resize its own container. The height is applied as given, in pixels.
			MLog.info("yChannelRevenue", "[channel].[webView].[changeHeight] changeHeight=" + height);
			if (webLayout != null) {
				if (checkActivityValid()) {
					ViewGroup.LayoutParams lp = webLayout.getLayoutParams();
					lp.height = height;
					webLayout.requestLayout();
				}
			}
		}
	}
	private void updateGiftFloatLight() {
		// 礼物特效与活动 的关联 位置
		if (mActTagInfos != null && mActTagInfos.size() > 0) {
			ICoreManager.notifyClients(IGiftClient.class, "onChangePosition", true);
			PublicApiManager.hasActivity = true;
		}else{
			ICoreManager.notifyClients(IGiftClient.class, "onChangePosition", false);
			PublicApiManager.hasActivity = false;
		}
	}
	private void exeJs(String funName, String jsonArgs, MobileActTagInfo actInfo) {
		// A null act is only logged. The lookup below then falls back to the default tag.
		if(actInfo == null){
			MLog.error("yChannelRevenue", "exejs actinfo is NULL");
		}
		BaseLinkFragment mWVFragment = findWebViewFragment(actInfo);
		if (mWVFragment instanceof IWebViewFragmentInterface) {
			// Empty arguments are replaced with an empty string, so the page function is still
			// called, with "".
			if(FP.empty(jsonArgs)){
				MLog.warn("yChannelRevenue", "[exeJs].jsonArgs=null");
				jsonArgs = "";
			}
			((IWebViewFragmentInterface) mWVFragment).loadJavaScript("javascript:" + funName + "(" + JSONObject.quote(jsonArgs.trim()) + ")");
		}
	}
	
	/**
	 * Resolves the fragment tag from the act's actTag, or TAG_WVFRAGMENT for a null act. It
	 * returns null without an activity or when no fragment has that tag.
	 */
	private BaseLinkFragment findWebViewFragment(MobileActTagInfo actInfo) {
		String s;
		BaseLinkFragment wvFragment;
		if (null == actInfo) {
			 s = TAG_WVFRAGMENT;
		}else {
			 s = actInfo.actTag;
		}
		if(!checkActivityValid())  return null;
		wvFragment = (BaseLinkFragment)mComponent.getChildFragmentManager().findFragmentByTag(s);
		if(actInfo != null &&wvFragment == null){
			MLog.error("yChannelRevenue", "fragment找不到");
		}
		return wvFragment;
	}
}
