/*
 * Shows a pull-to-refresh feed of moments, with a header holding an ad banner and up to four topic
 * buttons, a drop-down title menu, a notice bar and a full-screen popup for starting a new post.
 * loadMoments sends one batch of requests through NetRequestExecutor, and a MomentRequestCallback
 * receives the results. The static show, refresh and reset helpers take the activity as an
 * argument and write into its fields. The moments and celebrityGroups lists are combined by
 * mergeMoments into the adapter's items. An EventBus listener, registered in onCreate and
 * unregistered in onDestroy, keeps the feed in step with deletes, reports and detail changes.
 */
package com.duowan.lolbox.moment;

import MDW.AdInfo;
import MDW.CelebrityGroup;
import MDW.EAdLocation;
import MDW.ETopicListType;
import MDW.MomentListRsp;
import MDW.MomentMenu;
import MDW.TopicInfo;
import MDW.UserId;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.duowan.lolbox.BaseTabSubActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.MomentHelper;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.ProGetAdInfo;
import com.duowan.lolbox.protocolwrapper.ProGetCelebrityDynamic;
import com.duowan.lolbox.protocolwrapper.ProGetMomentList;
import com.duowan.lolbox.protocolwrapper.ProGetMomentMenu;
import com.duowan.lolbox.protocolwrapper.ProGetMsgNum;
import com.duowan.lolbox.protocolwrapper.RecommendTopicRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.LocationHelper;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.moment.adapter.MomentListAdapter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventHandler;
import com.duowan.mobile.service.EventListener;
import com.duowan.mobile.service.ServiceRegistry;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Beyond the click listener, the library interface adds the callbacks a and b at the end of the
 * class: a reloads from the newest moment and b continues from nextEndId.
 */
public class MomentMainListActivity extends BaseTabSubActivity implements View.OnClickListener,
        com.handmark.pulltorefresh.library.j {
	
	DropDownTitleView titleView;
	DropDownMenuAdapter menuAdapter;
	
	LinearLayout notifyBar;
	TextView notifyText;
	PullToRefreshListView listView;
	
	private View headerView;
	
	RelativeLayout advertiseLayout;
	ImageView advertiseImage;
	private ImageView advertiseCloseButton;
	LinearLayout topicLayout;
	private TextView topicMoreView;
	/**
	 * Exactly four slots; showTopics and onClick both assume this count.
	 */
	Button[] topicButtons = new Button[4];
	MomentListAdapter momentAdapter;
	
	AdInfo adInfo;
	
	LoadingView loadingView;
	
	/**
	 * The same list object is given to menuAdapter in onCreate, so showMenus clears and refills it
	 * in place and then notifies the adapter instead of assigning a new list.
	 */
	List<MomentMenu> menuList = new ArrayList<MomentMenu>();
	
	View popupView;
	private View audioRecordButton;
	private View postButton;
	private View microVideoButton;
	
	/** 最新发帖的数据 */
	List<BoxMoment> moments = new ArrayList<BoxMoment>();
	/** 名人分组数据 */
	List<CelebrityGroupItem> celebrityGroups = new ArrayList<CelebrityGroupItem>();
	
	/**
	 * When this is not 1, celebrity groups are cleared before every redraw, so recommendations
	 * only show on page 1. Together with nextEndId it also decides which extra requests
	 * loadMoments sends.
	 */
	int pageIndex = 1;
	/** 请求的起始帖子id */
	long nextEndId = -1;
	
	/** 加载状态：0为空闲，2为CACHE_NET加载，1为其他加载 */
	int loadState = 0;
	
	/** 菜单是否已从网络获取 */
	boolean fromNet = false;

	/**
	 * Registered for three sender classes in onCreate; the handlers below are matched by the id in
	 * their EventHandler annotation.
	 */
	EventListener eventListener = new MomentListEventListener();
	
	/**
	 * Each handler finds the moment by momId and updates or removes the first match only.
	 */
	class MomentListEventListener extends EventListener {
		@EventHandler(id = 6)
		public void onReport(BoxMoment moment) {
			if (null != moment) {
				// The adapter items mix moments and celebrity groups, hence the instanceof check.
				// Removing through the iterator avoids a ConcurrentModificationException, and the
				// moment is also dropped from moments so a later merge does not show it again.
				Iterator<Object> it = momentAdapter.getItems().iterator();
				while (it.hasNext()) {
					Object obj = it.next();
					if (obj instanceof BoxMoment && ((BoxMoment) obj).getMomId() == moment.getMomId()) {
						it.remove();
						moments.remove(obj);
						// Same rule as showMomentList: groups are kept only on page 1.
						if (pageIndex != 1) {
							celebrityGroups.clear();
						}
						momentAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		
		@EventHandler(id = 5)
		public void onDelete(BoxMoment moment) {
			if (null != moment) {
				Iterator<Object> it = momentAdapter.getItems().iterator();
				while (it.hasNext()) {
					Object obj = it.next();
					if (obj instanceof BoxMoment && ((BoxMoment) obj).getMomId() == moment.getMomId()) {
						it.remove();
						moments.remove(obj);
						if (pageIndex != 1) {
							celebrityGroups.clear();
						}
						momentAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		
		/**
		 * Only the comment count, favor count and favored flag are copied onto the entry in
		 * moments; the list keeps its order and size.
		 */
		@EventHandler(id = 0)
		public void onBackFromMomentDetail(BoxMoment moment) {
			if (null != moment) {
				for (int index = 0; index < moments.size(); index++) {
					BoxMoment data = moments.get(index);
					if (moment.getMomId() == data.getMomId()) {
						data.setComCount(moment.getComCount());
						data.setFavorCount(moment.getFavorCount());
						data.setFavored(moment.isFavored());
						if (pageIndex != 1) {
							celebrityGroups.clear();
						}
						momentAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		
		/**
		 * Same removal as onDelete.
		 */
		@EventHandler(id = 1)
		public void onBackFromMomentDetailDelete(BoxMoment moment) {
			Iterator<Object> it = momentAdapter.getItems().iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof BoxMoment && ((BoxMoment) obj).getMomId() == moment.getMomId()) {
					it.remove();
					moments.remove(obj);
					if (pageIndex != 1) {
						celebrityGroups.clear();
					}
					momentAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
		
		@EventHandler(id = 4)
    	public void onFromSomeToMain(ArrayList list){
    	    // The received list is handed to a MomentSyncTask posted through ServiceRegistry.
    	    MomentSyncTask momentSyncTask = new MomentSyncTask(MomentMainListActivity.this, list);
    	    ServiceRegistry.post(momentSyncTask);
    	}

	}
	
	/**
	 * A null groups argument keeps the current groups, while a non-null one, even an empty one,
	 * replaces them. Each non-null CelebrityGroup becomes an item with up to its first two
	 * profiles. Moments are replaced when endId is -1 and appended otherwise. For example, if
	 * endId is 40 and the response carries moments 39 and 38, and 39 is already in the list, only
	 * 38 is added. nextEndId only moves when the response has moments.
	 */
	static void showMomentList(MomentMainListActivity activity, long endId, MomentListRsp rsp, List groups) {
		if (groups != null) {
			activity.celebrityGroups.clear();
			List<CelebrityGroupItem> items = null;
			if (groups.size() != 0) {
				items = new ArrayList<CelebrityGroupItem>();
				for (int index = 0; index < groups.size(); index++) {
					CelebrityGroup group = (CelebrityGroup) groups.get(index);
					CelebrityGroupItem item = new CelebrityGroupItem();
					if (group != null) {
						if (group.vCelebrity != null && group.vCelebrity.size() > 0) {
							item.firstProfile = group.vCelebrity.get(0).tProfile;
							if (group.vCelebrity.size() > 1) {
								item.secondProfile = group.vCelebrity.get(1).tProfile;
							}
						}
						item.index = group.iIndexDynamic;
						item.groupName = group.sGroupName;
						items.add(item);
					}
				}
			}
			if (items != null) {
				activity.celebrityGroups.addAll(items);
			}
		}
		// Runs after the groups were filled, so on later pages any groups just received are
		// dropped again.
		if (activity.pageIndex != 1) {
			activity.celebrityGroups.clear();
		}
		if (rsp != null && rsp.vMoments != null && rsp.vMoments.size() > 0) {
			// A request from the top replaces the list, so a refresh does not stack old and new
			// moments.
			if (endId == -1) {
				activity.moments.clear();
			}
			AccountManager.getInstance().refreshAccount();
			ArrayList newMoments = MomentHelper.toBoxMoments(rsp.vMoments, null);
			activity.nextEndId = rsp.lNextEndId;
			// Skipping duplicates by momId keeps the list free of repeats when pages overlap; the
			// check is a linear scan per new moment.
			for (BoxMoment moment : (ArrayList<BoxMoment>) newMoments) {
				// 跳过已在列表中的帖子
				boolean exists = false;
				for (BoxMoment old : activity.moments) {
					if (old.getMomId() == moment.getMomId()) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					activity.moments.add(moment);
				}
			}
		}
		// The adapter always gets a freshly merged list, which may be null when both sources are
		// empty.
		activity.momentAdapter.setItems((ArrayList) mergeMoments(activity.moments, activity.celebrityGroups));
		activity.momentAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Nothing happens without an icon URL. advertiseLayout stays GONE here; AdImageLoadListener
	 * receives the outcome of the image load.
	 */
	static void showAd(MomentMainListActivity activity, AdInfo info) {
		if (info != null && !TextUtils.isEmpty(info.sIconUrl)) {
			activity.adInfo = info;
			ImageLoader.getInstance().loadImage(info.sIconUrl, activity.advertiseImage, new AdImageLoadListener(activity));
		}
	}
	
	/**
	 * fromNet is set only by a network result with code 0 or 1. The three built-in menus are used
	 * only when both the new list and the current menuList are empty. For example, an empty cached
	 * result while menus are already shown leaves menuItems null, and nothing changes.
	 */
	static void showMenus(MomentMainListActivity activity, DataFrom from, Integer code, List menus) {
		if (from == DataFrom.NET && code != null && (code.intValue() == 0 || code.intValue() == 1)) {
			activity.fromNet = true;
		}
		List menuItems = null;
		if (menus != null && menus.size() > 0) {
			menuItems = menus;
		}
		if ((menuItems == null || menuItems.size() == 0) && (activity.menuList == null || activity.menuList.size() == 0)) {
			menuItems = new ArrayList<MomentMenu>();
			menuItems.add(new MomentMenu(1, activity.getString(R.string.moment_all_player)));
			menuItems.add(new MomentMenu(2, activity.getString(R.string.moment_nearby_player)));
			menuItems.add(new MomentMenu(3, activity.getString(R.string.moment_famous_player)));
		}
		if (menuItems != null && menuItems.size() > 0) {
			activity.menuList.clear();
			activity.menuList.addAll(menuItems);
			activity.menuAdapter.notifyMenuChanged();
		}
	}
	
	static void showNoticeCount(MomentMainListActivity activity, Integer count) {
		// A null count changes nothing, and a positive count while logged out also leaves the bar
		// as it was.
		if (count != null && count.intValue() > 0 && isLoggedIn()) {
			activity.notifyBar.setVisibility(View.VISIBLE);
			activity.notifyText.setText("你有" + count + "条新提醒，去看看");
		} else if (count != null && count.intValue() == 0) {
			activity.notifyBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A null or empty list leaves the topic row as it is, which is hidden after onCreate. With two
	 * topics, buttons 0 and 1 show "#name#", and buttons 2 and 3 turn invisible with empty text.
	 */
	static void showTopics(MomentMainListActivity activity, List topics) {
		if (topics != null && topics.size() > 0) {
			activity.topicLayout.setVisibility(View.VISIBLE);
			int size = topics.size();
			for (int index = 0; index < 4; index++) {
				activity.topicButtons[index].setVisibility(index < size ? View.VISIBLE : View.INVISIBLE);
				String title = "";
				// A bad element, such as a wrong type or null, only leaves that button's title
				// empty instead of stopping the loop.
				try {
					title = index < size ? "#" + ((TopicInfo) topics.get(index)).sTopicStr + "#" : "";
				} catch (Exception e) {
				}
				activity.topicButtons[index].setText(title);
			}
		}
	}
	
	/**
	 * Redraws without merging again, after dropping groups on pages other than 1.
	 */
	static void refreshList(MomentMainListActivity activity) {
		if (activity.pageIndex != 1) {
			activity.celebrityGroups.clear();
		}
		activity.momentAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Also returns -1 so the caller can pass it straight on as the next endId.
	 */
	static long resetNextEndId(MomentMainListActivity activity) {
		activity.nextEndId = -1;
		return -1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One listener serves events from three sender classes; it must be unregistered in
		// onDestroy.
		EventBus.register(MomentDetailActivity.class, eventListener);
		EventBus.register(MomentPostActivity.class, eventListener);
		EventBus.register(MomentSomeoneListActivity.class, eventListener);
		setContentView(R.layout.moment_main_activity);
		titleView = (DropDownTitleView) findViewById(R.id.title_layout);
		titleView.setTitle("全部动态");
		titleView.setRightButtonListener(this);
		titleView.setTitleListener(this);
		notifyBar = (LinearLayout)findViewById(R.id.notify_layout);
		notifyBar.setVisibility(View.GONE);
		notifyBar.setOnClickListener(this);
		notifyText = (TextView)findViewById(R.id.notify_text);
		listView = (PullToRefreshListView) findViewById(R.id.moment_list);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.moment_topic_top_layout, null);
		advertiseLayout = (RelativeLayout) view.findViewById(R.id.advertise_layout);
		advertiseLayout.setVisibility(View.GONE);
		advertiseLayout.setOnClickListener(this);
		advertiseImage = (ImageView) view.findViewById(R.id.advertise_image);
		advertiseCloseButton = (ImageView) view.findViewById(R.id.close_button);
		advertiseCloseButton.setOnClickListener(this);
		topicLayout = (LinearLayout) view.findViewById(R.id.topic_display_layout);
		topicLayout.setVisibility(View.GONE);
		topicMoreView = (TextView) view.findViewById(R.id.more);
		topicMoreView.setOnClickListener(this);
		topicButtons[0] = (Button) view.findViewById(R.id.topic_a);
		topicButtons[0].setOnClickListener(this);
		topicButtons[1] = (Button) view.findViewById(R.id.topic_b);
		topicButtons[1].setOnClickListener(this);
		topicButtons[2] = (Button) view.findViewById(R.id.topic_c);
		topicButtons[2].setOnClickListener(this);
		topicButtons[3] = (Button) view.findViewById(R.id.topic_d);
		topicButtons[3].setOnClickListener(this);
		headerView = view;
		// headerView is attached before momentAdapter is created and handed to the list.
		listView.i().addHeaderView(headerView);
		momentAdapter = new MomentListAdapter(this);
		listView.a(this);
		listView.a(momentAdapter);
		menuAdapter = new DropDownMenuAdapter(this, menuList);
		menuAdapter.setItemListener(new MenuItemListener(this));
		menuAdapter.setDismissListener(new MenuDismissListener(this));
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setMessage("正在加载数据");
		loadingView.setVisibility(View.GONE);
		// The first load uses CACHE_NET from the top, so loadState becomes 2 and the loading view
		// is shown.
		loadMoments(CachePolicy.CACHE_NET, -1, 1);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Rows are redrawn on return, since event handlers may have changed moments while another
		// screen was showing.
		if (momentAdapter != null) {
			momentAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		ImService imService = (ImService) ServiceRegistry.getInstance().getService(ImService.class);
		// Pauses the IM service through the registry; the adapter is then paused too.
		imService.pause();
		
		if (momentAdapter != null) {
			momentAdapter.pause();
		}
	}
	@Override
	protected void onDestroy() {
		// The listener is removed from EventBus before the activity is torn down, so no more
		// events reach it.
		EventBus.unregister(eventListener);
		super.onDestroy();
	}
	
	/**
	 * 加载最新发帖
	 */
	final void loadMoments(CachePolicy cachePolicy, long nextEndId, int pageNo) {
		if (loadState > 0) {
			listView.o();
		} else {
			if (cachePolicy == CachePolicy.CACHE_NET) {
				// The loading view only appears for a CACHE_NET load from the top.
				loadState = 2;
				if (nextEndId == -1) {
					loadingView.setVisibility(View.VISIBLE);
				}
			} else {
				loadState = 1;
			}
			BDLocation location = LocationHelper.getInstance().getLocation();
			ProGetMomentList momentListRequest = new ProGetMomentList(nextEndId, 20, pageNo, location);
			ProGetMomentMenu adRequest = null;
			ProGetMsgNum msgNum = null;
			ProGetAdInfo adQuest = null;
			RecommendTopicRequest recommendTopicRequest = null;
			ProGetCelebrityDynamic msgNumRequest = null;
			if (nextEndId == -1) {
				if (!fromNet) {
					adRequest = new ProGetMomentMenu();
				}
				msgNum = new ProGetMsgNum(ProGetMsgNum.MsgNumSrc.TAB);
				if (pageNo == 1) {
					adQuest = new ProGetAdInfo(EAdLocation.E_AD_MOMENT);
					recommendTopicRequest = new RecommendTopicRequest(MDW.ETopicListType.E_TOPIC_RECOM);
					msgNumRequest = new ProGetCelebrityDynamic();
				}
			}
			MomentRequestCallback momentRequestCallback = new MomentRequestCallback(this, 
					adRequest, msgNum, adQuest, recommendTopicRequest, 
					momentListRequest, msgNumRequest, nextEndId);
			NetRequestExecutor.execute(momentRequestCallback, cachePolicy, adRequest, 
					msgNum, adQuest, recommendTopicRequest, momentListRequest, msgNumRequest);
		}
	}
	
	/**
	 * Refreshes the account first so the user id is current; a yyuid of 1 or more counts as logged
	 * in.
	 */
	static boolean isLoggedIn() {
        AccountManager.getInstance().refreshAccount();
        UserId userId = MomentHelper.getCurrentUserId();
        return userId != null && userId.yyuid >= 1;
    }
	
	/**
	 * 将最新发帖和推荐列表融合成一个列表
	 * @param mmlMoments 最新发帖的数据源
	 * @param celebrityGroupItems 推荐列表
	 */
	static List mergeMoments(List mmlMoments, List celebrityGroupItems) {
		List resultList = null;
		if (mmlMoments != null && mmlMoments.size() != 0) {
			if (celebrityGroupItems != null && celebrityGroupItems.size() != 0) {
				List items = new ArrayList();
				int layoutIndex = 0;
				Iterator iterator = mmlMoments.iterator();
				for (CelebrityGroupItem item : (List<CelebrityGroupItem>) celebrityGroupItems) {
					int index = item.index;
					while (iterator.hasNext() && layoutIndex <= index) {
						if (layoutIndex == index) {
							items.add(item);
						} else {
							items.add(iterator.next());
						}
						layoutIndex++;
					}
				}
				while (iterator.hasNext()) {
					items.add(iterator.next());
				}
				resultList = items;
			} else {
				resultList = mmlMoments;
			}
		} else if (celebrityGroupItems != null && celebrityGroupItems.size() != 0) {
			if (celebrityGroupItems.size() > 4) {
				resultList = new ArrayList(celebrityGroupItems.subList(0, 3));
			} else {
				resultList = celebrityGroupItems;
			}
		}
		return resultList;
	}

	
	@Override
	public void onClick(View v) {
		// Each clicked view is matched by identity against the stored views.
		if (v == titleView.getTitleView()) {
			menuAdapter.showAsDropDown(titleView.getTitleView());
			titleView.setArrowResource(R.drawable.moment_list_arrow_up);
		} else if (v == titleView.getRightButton()) {
			if (isLoggedIn()) {
				// The popup is inflated once and added to the window as a full-screen overlay with
				// 0.9 alpha; later opens only make it visible again.
				if (popupView == null) {
	                LayoutInflater inflater = LayoutInflater.from(this);
	                popupView = inflater.inflate(R.layout.menu_content, null);
	                audioRecordButton = popupView.findViewById(R.id.audio_record_button);
	                postButton = popupView.findViewById(R.id.post_button);
	                microVideoButton = popupView.findViewById(R.id.micro_video_button);
	                popupView.setOnClickListener(this);
	                audioRecordButton.setOnClickListener(this);
	                microVideoButton.setOnClickListener(this);
	                postButton.setOnClickListener(this);
	                WindowManager windowManager = this.getWindowManager();
	    			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	    			params.width = WindowManager.LayoutParams.FILL_PARENT;
	    			params.height = WindowManager.LayoutParams.FILL_PARENT;
	    			params.alpha = 0.9f;
	    			windowManager.addView(popupView, params);
	            } else {
	                popupView.setVisibility(View.VISIBLE);
	            }
				// Checked on every open, so a change in the switch config takes effect the next
				// time the popup is shown.
				if (AccountManager.getInstance().getSwitchConfig().microVideoEnabled) {
					microVideoButton.setVisibility(View.VISIBLE);
				} else {
					microVideoButton.setVisibility(View.GONE);
				}
			} else {
				LoginRouter.toLogin(MomentMainListActivity.this);
			}
		} else if (v == topicButtons[0] || v == topicButtons[1] ||
				v == topicButtons[2] || v == topicButtons[3]) {
			// The text includes the # marks that showTopics added; an empty title means an unused
			// slot, so nothing starts.
			String title = ((Button) v).getText().toString();
			Intent intent = new Intent(this, MomentTopicListActivity.class);
			if (!TextUtils.isEmpty(title)) {
				intent.putExtra("topic_title", title);
				startActivity(intent);
			}
		} else if (v == topicMoreView) {
			Intent intent = new Intent(this, MomentSelectTopicActivity.class);
			intent.putExtra("source", "热门话题");
			intent.putExtra("topic_type", MDW.ETopicListType.E_TOPIC_HOT.value());
			startActivity(intent);
		} else if (v == advertiseCloseButton) {
			// The close action goes to ProGetAdInfo.delete with AdClickCallback, which receives
			// the result.
			ProGetAdInfo.delete(adInfo, new AdClickCallback(this));
		} else if (v == advertiseLayout) {
			// An analytics event with the ad id and position is sent before the link is opened.
			if (adInfo != null && !TextUtils.isEmpty(adInfo.sRefUrl)) {
				Map<String, String> clickEventParams = new HashMap<String, String>();
				clickEventParams.put("id", "" + adInfo.lAdId);
				clickEventParams.put("where", "" + adInfo.iWhere);
				b_2.a(this, "moment_banner_click", clickEventParams);
				LoginRouter.openUrl(this, adInfo.sRefUrl);
			}
		}else if(v == notifyBar){
			AccountManager.getInstance().refreshAccount();
			UserId userId = MomentHelper.getCurrentUserId();
			// Only a null id leads to login here, unlike isLoggedIn, which also requires a yyuid
			// of at least 1.
			if(userId == null){
				LoginRouter.toLogin(MomentMainListActivity.this);
			}else{
				Intent intent = new Intent(MomentMainListActivity.this, MomentMyNoticeActivity.class);  
				intent.putExtra("yyuid", userId.yyuid);  
				startActivity(intent);  
			    notifyBar.setVisibility(View.GONE);
			}
		} else if (v == popupView) {
		    popupView.setVisibility(View.GONE);
		} else if (v == audioRecordButton) {
		    startActivity(new Intent(this, AudioRecordActivity.class));
		    popupView.setVisibility(View.GONE);
		} else if (v == postButton) {
		    startActivity(new Intent(this, MomentPostActivity.class));
		    popupView.setVisibility(View.GONE);
		} else if (v == microVideoButton) {
		    // On the first use the flag is cleared before the dialog, so the hint is shown only
		    // once; on that tap recording does not start and the popup stays open.
		    if (PreferenceService.getInstance().getIsFirstTimeRecordVideo()) {
		        PreferenceService.getInstance().setIsFirstTimeRecordVideo(false);
		        AlertDialogBuilder builder = new AlertDialogBuilder(MomentMainListActivity.this, 0);
		        builder.setTitle("提示");
		        builder.setMessage("当前仅支持横屏录制");
		        builder.setPositiveButton("确定", new ConfirmClickListener(this));
		        builder.build();
		        builder.show();
            } else {
                startActivity(new Intent(this, MicroVideoRecordActivity.class));
                popupView.setVisibility(View.GONE);
            } 
		}
	}
	
	@Override
	public final void a() {
		nextEndId = -1;
		loadMoments(CachePolicy.ONLY_NET, nextEndId, pageIndex);
	}
	@Override
	public final void b() {
		loadMoments(CachePolicy.ONLY_NET, nextEndId, pageIndex);
	}

}
