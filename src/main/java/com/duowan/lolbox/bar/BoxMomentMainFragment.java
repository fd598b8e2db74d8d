/*
 * Shows a pull-to-refresh list of moments with a tab strip of menus, a header of topic links, an
 * ad banner and an unread-notice bar. loadMoments is the single entry for fetching: it blocks
 * re-entry with loadingState, and for a first page (endId -1) it bundles extra requests for menus,
 * notice count, ad and recommended topics into one NetworkTaskRunner call handled by
 * MomentLoadHandler. The static helpers take the fragment as a parameter and write its fields
 * directly. Event-bus handlers registered in onCreate and dropped in onDestroy patch the shared
 * moments list and the visible rows in place for likes, posts, deletions and audio stops.
 */
package com.duowan.lolbox.bar;

import MDW.AdInfo;
import MDW.EAdLocation;
import MDW.ETopicListType;
import MDW.MomentMenu;
import MDW.TopicInfo;
import MDW.UserId;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.RefreshState;
import com.duowan.boxbase.widget.RefreshStateView;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextCleaner;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxMomentOuiFavorEvent;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.image.ImageLoaderHelper;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.moment.MomentMyNoticeActivity;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.moment.MomentSelectTopicActivity;
import com.duowan.lolbox.moment.MomentTopicListActivity;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetworkTaskRunner;
import com.duowan.lolbox.protocolwrapper.ProGetAdInfo;
import com.duowan.lolbox.protocolwrapper.ProGetMomentList;
import com.duowan.lolbox.protocolwrapper.ProGetMomentMenu;
import com.duowan.lolbox.protocolwrapper.ProGetMsgNum;
import com.duowan.lolbox.protocolwrapper.ProGetTopicList;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.LocationHelper;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.mobile.bus.AudioPlayManager;
import com.duowan.mobile.bus.EventBus2;
import com.duowan.mobile.bus.EventReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the topic views, the ad images, the notice bar and the
 * unlogin button.
 */
public class BoxMomentMainFragment extends BoxBaseFragment implements View.OnClickListener,
        RefreshStateView.OnStateChangedListener, PullToRefreshBase.d<ListView> {
	/**
	 * Set once menus arrive from the network with code 0 or 1; after that, first-page loads stop
	 * requesting the menu list.
	 */
	boolean netDataLoaded;
    private android.app.Activity mainActivity;
    BoxMomentOuiAdapter momentAdapter;
    LoadingView loadingView;
    private RelativeLayout unreadMomentNumLayout;
    TextView unreadMomentNumText;
    RelativeLayout advertisementLayout;
    ImageView advertisementImage;
    private ImageView deleteAdImage;
    PullToRefreshListView listView;
    MomentSlidingTabStrip tabStrip;
    View topicSpaceView;
    LinearLayout topicLayout;
    TextView emptyView;
    View unloginView;
    private View retryView;
    private Button unloginButton;

    /**
     * loadMoments sets this above 0 when it starts a request, and returns early without a new
     * request while it is above 0.
     */
    int loadingState = 0; // 0: idle; 1: network only; 2: cache then network
    /**
     * Sent with each moment request; onMomentListLoaded drops responses whose condition differs,
     * and value 13 makes loadMoments request a fresh location.
     */
    int pageType = 1;
    /**
     * Paging cursor taken from the last response's lNextEndId; -1 asks for the first page, which
     * clears the list when it arrives.
     */
    long nextEndId =-1;
    /**
     * Tabs shown in tabStrip; updateMenus replaces the contents only with a non-empty list, so an
     * empty reply keeps the previous tabs.
     */
    List<MomentMenu> menus=new ArrayList<MomentMenu>();
    
    AdInfo adInfo;
    /**
     * Backing list handed to momentAdapter by reference; handlers change it directly and then call
     * notifyDataSetChanged.
     */
    ArrayList<BoxMoment> moments = new ArrayList<BoxMoment>();
    /**
     * Slots 0 to 2 show topic names from updateTopics; slot 3 is the fixed "more" link.
     */
    TextView[] topicViews = new TextView[4];

    /**
     * Reloads the first page, cache then network, when the login state becomes ONLINE or NONE, but
     * only while pageType is 3, the type updateEmptyView ties to the login prompt.
     */
    public void onEventMainThread(LoginStateEvent event) {
    	if(event.getState() == LoginModel.LoginState.ONLINE){
    	    if(pageType == 3){
                loadMoments(CachePolicy.CACHE_NET,  -1,pageType);
            }
    	}else if(event.getState() == LoginModel.LoginState.NONE){
    	    if(pageType == 3){
                loadMoments(CachePolicy.CACHE_NET,  -1,pageType);
            }
        }
    }

    /**
     * Updates the like state of the matching visible row without rebuilding the list. Screen
     * positions map to child indexes by subtracting the first visible position: first visible 5
     * and last 8 give children 0 to 3.
     */
    public void onEventMainThread(BoxMomentOuiFavorEvent event) {
        int startPosition = listView.getRefreshableView().getFirstVisiblePosition();
        int endPosition = listView.getRefreshableView().getLastVisiblePosition();
        for (int i = startPosition; i <= endPosition; i++) {
            View view = listView.getRefreshableView().getChildAt(i - startPosition);
            Object tag = view.getTag();
            // Header and footer rows carry no holder tag, so this check skips them.
            if (tag instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
                BoxMomentOuiAdapter.BoxMomentBaseHolder viewHolder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) tag;
                BoxMoment moment = moments.get(viewHolder.position );
                if (event.momId == moment.momId) {
                	//1：取消赞；其他：点赞
                    if (event.op == 1) {
                        viewHolder.dePraiseTv.setVisibility(View.GONE);
                        viewHolder.praiseTv.setVisibility(View.VISIBLE);
                        moment.isFavored = false;
                        // At a count of 0 the label falls back to the plain word rather than a
                        // formatted number.
                        moment.favorCount--;
                        if (moment.favorCount == 0) {
                            viewHolder.praiseTv.setText((String.valueOf("赞")));
                        } else {
                            moment.favorCountStr = ScreenshotUtil.formatCount(moment.favorCount);
                            viewHolder.praiseTv.setText(moment.favorCountStr);
                        }
                    } else {
                        viewHolder.dePraiseTv.setVisibility(View.VISIBLE);
                        viewHolder.praiseTv.setVisibility(View.GONE);
                        moment.isFavored = true;
                        moment.favorCount++;
                        moment.favorCountStr = ScreenshotUtil.formatCount(moment.favorCount);
                        viewHolder.dePraiseTv.setText(moment.favorCountStr);
                    }
                }
            }
        }
    }
	/**
	 * Gets EventBus2 message 606 with a URL from the three senders registered in onCreate, and
	 * calls stop on the visible audio row whose tag holds that URL.
	 */
	EventReceiver busListener = new EventReceiver() {

		@EventBus2.Subscribe(id = 606)
		public void onPlayStop(final String url) {
			// This is the visible child count, so only on-screen rows are scanned.
			int startPosition = listView.getRefreshableView().getChildCount();
			for(int i = 0; i < startPosition; i++) {
				View view = listView.getRefreshableView().getChildAt(i);
				if(view.getId() == R.id.box_moment_oui_audio_item) {
					// The cast relies on rows with this id carrying an audio content holder; the
					// audio view's own tag holds the URL.
					Object tag = ((BoxMomentOuiAdapter.BoxMomentAudioContentHolder)view.getTag()).audioContentV.getTag();
					if(tag instanceof BoxMomentOuiAdapter.PlayAudioRlTag) {
						BoxMomentOuiAdapter.PlayAudioRlTag audioTag = ((BoxMomentOuiAdapter.PlayAudioRlTag)tag);
						if(!TextUtils.isEmpty(url) && url.equals(audioTag.audioUrl)) {
							audioTag.audioContentV.stop();
							break;
						}
					}
				}
			}
		}
	};
	
	/**
	 * POST puts the new moment at the top of the list; DELETE and INFORM remove the visible row
	 * with the same momId.
	 */
	public void onEventMainThread(BoxMomentEvent event) {
        if (event == null) {
            return;
        }
        switch (event.opType) {
            case POST:
                if (event.boxMoment != null) {
                    moments.add(0, event.boxMoment);
                    momentAdapter.notifyDataSetChanged();
                    // A moment with share info and a positive yyuid returns here, so
                    // DeleteMomentCacheTask is posted only for other posts.
                    if ( event.boxMoment.boxShareUserInfo != null && event.boxMoment.boxShareUserInfo.yyuid > 0) {
                        return;
                    }

                    LolBoxApplication.getHandler().post(new DeleteMomentCacheTask(this));
                }
                break;
            case DELETE:
            case INFORM:
                // Only visible rows are searched, so a matching moment that is scrolled off-screen
                // stays in the list.
                int startPosition = listView.getRefreshableView().getFirstVisiblePosition();
                int endPosition = listView.getRefreshableView().getLastVisiblePosition();
                for (int i = startPosition; i <= endPosition; i++) {
                    View view = listView.getRefreshableView().getChildAt(i - startPosition);
                    Object tag = view.getTag();
                    if (tag instanceof BoxMomentOuiAdapter.BoxMomentBaseHolder) {
                        BoxMomentOuiAdapter.BoxMomentBaseHolder viewHolder = (BoxMomentOuiAdapter.BoxMomentBaseHolder) tag;
                        BoxMoment moment = moments.get(viewHolder.position);
                        if (event.boxMoment.momId == moment.momId) {
                            // The loop breaks right after the removal because the positions of
                            // later rows shift.
                            moments.remove( viewHolder.position);
                            momentAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

	/**
	 * Tapping the already-selected main tab scrolls the list to the top; either tab name is
	 * accepted.
	 */
	public void onEventMainThread(MainTabClickOnCheackedEvent event) {
	    if (event == null || (!"BoxMomentMainFragment".equals(event.getMainTab())
				&& !"tab_moment".equals(event.getMainTab()))) {
			return;
		}
		if(isVisible() && listView!=null){
			listView.getRefreshableView().setSelection(0);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = getActivity();
		// The same busListener is registered under three sender classes so that stop messages from
		// each of them reach it; onDestroy undoes this registration and stops the AudioPlayManager
		// started here.
		EventBus2.register(AudioPlayManager.class, busListener);
		EventBus2.register(BoxBarProfileActivity.class, busListener);
		EventBus2.register(MomentPostActivityNew.class, busListener);
		EventBus.getDefault().register(this);
		AudioPlayManager.getInstance().start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.box_moment_main_fragment, container, false);
		tabStrip = (MomentSlidingTabStrip) root.findViewById(R.id.moment_main_tab_strip);
		listView = (PullToRefreshListView)root.findViewById(R.id.moment_listview);

		// The loading overlay is attached to the activity's root rather than this layout and
		// starts hidden; loadMoments shows it for first-page cache-then-network loads.
		loadingView = new LoadingView(getActivity(), null);
		loadingView.attachToRoot(getActivity());
		loadingView.setMessage("努力加载中...");
		loadingView.setVisibility(View.GONE);
		unreadMomentNumLayout = (RelativeLayout)root.findViewById(R.id.box_moment_oui_unread_moment_num_rl);
		unreadMomentNumText = (TextView)root.findViewById(R.id.box_moment_oui_unread_moment_num);
		advertisementLayout =  (RelativeLayout)root.findViewById(R.id.box_moment_oui_advertisement_rl);
		advertisementImage =  (ImageView) root.findViewById(R.id.box_moment_oui_advertisement_iv);
		deleteAdImage =  (ImageView) root.findViewById(R.id.box_moment_oui_del_advertisement_iv);

		ListView activityListView = listView.getRefreshableView();
		
		View listHeader = getActivity().getLayoutInflater().inflate(R.layout.box_moment_oui_moment_topic_ll, null);
		topicSpaceView = listHeader.findViewById(R.id.box_moment_oui_moment_topic_space_v);
		topicLayout = (LinearLayout)listHeader.findViewById(R.id.box_moment_oui_moment_topic_ll);
		topicViews[0] = (TextView)listHeader.findViewById(R.id.box_moment_oui_moment_topic0_tv);
    	topicViews[1] = (TextView)listHeader.findViewById(R.id.box_moment_oui_moment_topic1_tv);
    	topicViews[2] = (TextView)listHeader.findViewById(R.id.box_moment_oui_moment_topic2_tv);
    	topicViews[3] = (TextView)listHeader.findViewById(R.id.box_moment_oui_more_moment_topic_tv);
    	topicViews[3].setText("更多");
    	for(TextView topicTV : topicViews){
    		topicTV.setOnClickListener(this);
    	}
		// The header takes list position 0, so list positions run one ahead of indexes in moments;
		// the row handlers use the holder's position to index moments.
		activityListView.addHeaderView(listHeader);
		
		// Blank 10dp spacer at the end of the list; at a display density of 3.0 it is 30 px tall.
		View footerView = new View(getActivity());
		footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())));
		 listView.getRefreshableView().addFooterView(footerView);
		
		emptyView = (TextView)root.findViewById(R.id.moment_main_list_empty_view);
		listView.setEmptyView(emptyView);
		// Inflated without a parent; updateEmptyView swaps it in as the empty view for pageType 3
		// when no user is logged in.
		unloginView = LayoutInflater.from(mainActivity).inflate(R.layout.box_unlogin_layout, null);
		unloginButton = (Button) unloginView.findViewById(R.id.box_unlogin_btn);
		unloginButton.setOnClickListener(this);

		// The adapter reads the same moments list that the handlers change.
		momentAdapter = new BoxMomentOuiAdapter(getActivity(), moments, listView.getRefreshableView(), BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 1);
		listView.a(momentAdapter);
		// First load uses the cache, then the network, and starts from the first page.
		loadMoments(CachePolicy.CACHE_NET,  -1,pageType);
		
		unreadMomentNumLayout.setOnClickListener(this);
		advertisementImage.setOnClickListener(this);
		deleteAdImage.setOnClickListener(this);
		
		listView.a(this);
		tabStrip.setOnTabSelectListener(new MomentTabSelectListener(this));
		return root;
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        momentAdapter.onPause();
    }

    @Override
	public void onDestroy() {
		// Both buses are released before super.onDestroy so that no event reaches this fragment's
		// views after it is destroyed.
		EventBus2.unregister(busListener);
		EventBus.getDefault().unregister(this);
		AudioPlayManager.getInstance().stop();
		RichTextCleaner.clear(getActivity());
		super.onDestroy();

	}

	/**
	 * Applies one moment-list result from the cache or the network. A network code of -109 with no
	 * result and no location shows a location hint. Otherwise the result is used only if its
	 * condition still equals fragment.pageType, so a late reply for a tab the user has left is
	 * ignored. For endId -1 the list is cleared and the view scrolls to the top if anything came
	 * back; later pages merge onto the list, and nextEndId advances in both cases.
	 */
	static void onMomentListLoaded(BoxMomentMainFragment fragment, long endId, ProGetMomentList request,
			DataFrom from, BDLocation location) {
		MomentMainListRsp result = request.getHandleResult(from);
		Integer code = request.getResponsePacketCode(from);
		if (result == null && code != null && code.intValue() == -109 && from == DataFrom.NET && location == null) {
			fragment.emptyView.setText("无法获取位置信息，请检查系统安全与隐私设置");
		} else if (result != null && result.momentListRsp != null && result.condition == fragment.pageType
				&& result.momentListRsp.vMoments != null) {
			if (endId == -1) {
				fragment.moments.clear();
			}
			ArrayList<BoxMoment> loadedMoments = VideoLayoutUtils.toBoxMoments(result.momentListRsp.vMoments, (String) null);
			fragment.nextEndId = result.momentListRsp.lNextEndId;
			ModelManager.getInstance().syncAccount();
			VideoLayoutUtils.mergeMoments(fragment.moments, loadedMoments);
			if (loadedMoments.size() > 0 && endId == -1) {
				fragment.listView.getRefreshableView().setSelection(0);
			}
			fragment.momentAdapter.notifyDataSetChanged();
		}
	}

	static void showAdvertisement(BoxMomentMainFragment fragment, AdInfo adInfo) {
		// The ad is kept only when it has an icon URL; showing the banner is left to
		// AdImageLoadListener.
		if (adInfo != null && !TextUtils.isEmpty(adInfo.sIconUrl)) {
			fragment.adInfo = adInfo;
			ImageLoaderHelper.getInstance().displayImage(adInfo.sIconUrl, fragment.advertisementImage,
					new AdImageLoadListener(fragment));
		}
	}

	/**
	 * A network reply with code 0 or 1 sets netDataLoaded. Non-empty menus replace the current
	 * ones. If none came back and none are held, three defaults numbered 1, 2 and 5 are used; if
	 * none came back but some are held, those stay. The titles then go to the tab strip in menu
	 * order.
	 */
	static void updateMenus(BoxMomentMainFragment fragment, DataFrom from, Integer code, List<MomentMenu> loadedMenus) {
		if (from == DataFrom.NET && code != null && (code.intValue() == 0 || code.intValue() == 1)) {
			fragment.netDataLoaded = true;
		}
		List<MomentMenu> menuList = null;
		if (loadedMenus != null && loadedMenus.size() > 0) {
			menuList = loadedMenus;
		}
		// 没有任何菜单时使用默认菜单
		if ((menuList == null || menuList.size() == 0) && (fragment.menus == null || fragment.menus.size() == 0)) {
			menuList = new ArrayList<MomentMenu>();
			menuList.add(new MomentMenu(1, fragment.getString(R.string.moment_all_player)));
			menuList.add(new MomentMenu(2, fragment.getString(R.string.moment_nearby_player)));
			menuList.add(new MomentMenu(5, fragment.getString(R.string.moment_famous_player)));
		}
		if (menuList != null && menuList.size() > 0) {
			fragment.menus.clear();
			fragment.menus.addAll(menuList);
		}
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < fragment.menus.size(); i++) {
			titles.add(fragment.menus.get(i).sMenuName);
		}
		fragment.tabStrip.setTabTitles(titles);
	}

	/**
	 * The pageType argument is passed through to the request and is not stored in the fragment.
	 */
	static void reload(BoxMomentMainFragment fragment, CachePolicy cachePolicy, int pageType) {
		fragment.loadMoments(cachePolicy, -1, pageType);
	}

	static void updateNoticeCount(BoxMomentMainFragment fragment, Integer count) {
		// A positive count shows the notice only for a logged-in user, and 0 hides it; null, or a
		// positive count while logged out, leaves it unchanged.
		if (count != null && count.intValue() > 0 && ImClient.isLogin()) {
			fragment.unreadMomentNumText.setVisibility(View.VISIBLE);
			fragment.unreadMomentNumText.setText("你有" + count + "条新提醒，去看看");
		} else if (count != null && count.intValue() == 0) {
			fragment.unreadMomentNumText.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills three slots, wrapping each name in '#'. With 2 topics, slots 0 and 1 show text and
	 * slot 2 goes invisible but keeps its space. A null or empty list leaves the header as it was.
	 */
	static void updateTopics(BoxMomentMainFragment fragment, List<TopicInfo> topics) {
		if (topics != null && topics.size() > 0) {
			fragment.topicSpaceView.setVisibility(View.VISIBLE);
			fragment.topicLayout.setVisibility(View.VISIBLE);
			int size = topics.size();
			for (int i = 0; i < 3; i++) {
				fragment.topicViews[i].setVisibility(i < size ? View.VISIBLE : View.INVISIBLE);
				String topicText = "";
				// An exception while reading a topic leaves that slot's text empty.
				try {
					topicText = i < size ? "#" + topics.get(i).sTopicStr + "#" : "";
				} catch (Exception e) {
				}
				fragment.topicViews[i].setText(topicText);
			}
		}
	}

	static void updateEmptyView(BoxMomentMainFragment fragment) {
		ModelManager.getInstance();
		// 页面类型3未登录时显示登录提示
		if (ModelManager.getCurrentUser() == null && fragment.pageType == 3 && fragment.moments.size() == 0) {
			fragment.emptyView.setVisibility(View.GONE);
			fragment.listView.setEmptyView(fragment.unloginView);
		} else {
			// In every other case the plain empty text is restored, so the login prompt disappears
			// once there is a user or there are moments.
			fragment.unloginView.setVisibility(View.GONE);
			fragment.listView.setEmptyView(fragment.emptyView);
		}
	}

	final void loadMoments(CachePolicy cachePolicy, final long endId,final int pageType) {
	    // While a load is in progress, no new request is started.
	    if( loadingState>0){
	        listView.p();
	        return; 
	    }else{
	        if(cachePolicy == CachePolicy.CACHE_NET){
	            loadingState = 2;
	            if(endId == -1) {
	                loadingView.setVisibility(View.VISIBLE);
	            }
	        }else{
	            loadingState = 1;
	        }
	    }
		final BDLocation location;
		// Only page type 13 asks for a fresh location; the others reuse the last one, and
		// onMomentListLoaded checks it for null when handling code -109.
		if(pageType == 13){
			location = LocationHelper.getInstance().requestLocation();
		}else{
			location = LocationHelper.getInstance().getLastLocation();
		}
		ProGetMomentMenu pReqTopicList = null;
		ProGetMsgNum pReqNotifyCount = null;
		ProGetAdInfo pReqAdList = null;
		ProGetTopicList pTopicHotList = null;
		// Extra requests go only with a first page: the notice count always, the menus until
		// netDataLoaded, and the ad and recommended topics only for pageType 1. Null requests are
		// passed as they are.
		if(endId==-1) {
			pReqTopicList = netDataLoaded ? null : new ProGetMomentMenu();
			pReqNotifyCount = new ProGetMsgNum(ProGetMsgNum.MsgNumSrc.TAB);
			if(pageType == 1){
				pReqAdList = new ProGetAdInfo(EAdLocation.E_AD_MOMENT);
				pTopicHotList = new ProGetTopicList(ETopicListType.E_TOPIC_RECOM);//推荐话题
			}
		}
		// Fixed page size of 20, counted from endId.
		final ProGetMomentList request = new ProGetMomentList(endId, 20, pageType, location);
        // The same request objects go to the handler, which reads their results, and to the
        // runner, which executes them under cachePolicy.
        NetworkTaskRunner.execute(new MomentLoadHandler(this, pReqTopicList, pReqNotifyCount, pReqAdList, pTopicHotList,
                endId, request, location), cachePolicy, pReqTopicList, pReqNotifyCount,pReqAdList, pTopicHotList, request);
    }

	
	
	@Override
	public void onClick(View view) {
			// Topic slots send their displayed text, including the '#' marks, as topic_title; an
			// empty slot does nothing.
			if(view == topicViews[0] || view == topicViews[1] || view == topicViews[2]){
				String topicTitle = ((TextView) view).getText().toString();
				Intent intent = new Intent(mainActivity, MomentTopicListActivity.class);
				if(!TextUtils.isEmpty(topicTitle)){
					intent.putExtra("topic_title", topicTitle);
					startActivity(intent);
				}
			}else if(view == topicViews[3]){
				Intent intent = new Intent(mainActivity, MomentSelectTopicActivity.class);
				intent.putExtra("source", "热门话题");
				intent.putExtra("topic_type", ETopicListType.E_TOPIC_HOT.value());
				startActivity(intent);
			}else if(view == deleteAdImage){
			        // Passes the current adInfo, which stays null until showAdvertisement has
			        // stored an ad.
			        ProGetAdInfo.delete(adInfo, new AdDeleteCallback(this));
			}else if(view == advertisementImage){
				if(adInfo != null && !TextUtils.isEmpty(adInfo.sRefUrl)){
					Map map = new HashMap();
					map.put("id", adInfo.lAdId+"");
					map.put("where", adInfo.iWhere+"");
					com.umeng.analytics.b_2.a(mainActivity, "moment_banner_click", map);
					IntentRouter.openUrl(mainActivity, adInfo.sRefUrl);
				}
			}else if(view == unreadMomentNumLayout ){
				// The account is synced before the user id is read; with no id the user is sent to
				// login instead of the notice page.
				ModelManager.getInstance().syncAccount();
				UserId id = VideoLayoutUtils.getCurrentUserId();
				if(id == null) {
					IntentRouter.toLogin(mainActivity);
					return;
				}
				Intent intent = new Intent(mainActivity, MomentMyNoticeActivity.class);
				intent.putExtra("yyuid", id.yyuid);
				startActivity(intent);
				// The notice is hidden as soon as the notice page is opened.
				unreadMomentNumText.setVisibility(View.GONE);
			}
			else if (view == unloginButton) {
				IntentRouter.toLogin(mainActivity);
				return;
			}else if(view == retryView){
				 	// Retry stops audio, clears the list, switches to pageType 12 and loads the
				 	// first page from the network only.
				 	AudioPlayManager.getInstance().stop();
					moments.clear();
					momentAdapter.notifyDataSetChanged();
					pageType = 12;
					loadMoments(CachePolicy.ONLY_NET, -1,pageType);
			}
	}
	
	/**
	 * Resets the paging cursor to -1 and reloads the first page from the network only, skipping
	 * the cache.
	 */
	@Override
	public final void a_() {
	    nextEndId = -1;
		loadMoments(CachePolicy.ONLY_NET, nextEndId,pageType);//刷新
		
	}

	/**
	 * Requests the page after nextEndId from the network; onMomentListLoaded merges it onto the
	 * list instead of replacing it.
	 */
	@Override
	public final void b() {
		loadMoments(CachePolicy.ONLY_NET, nextEndId, pageType);
	}

	@Override
	public final void onStateChanged(final RefreshState pState, Object pObj) {
	}
	
}
