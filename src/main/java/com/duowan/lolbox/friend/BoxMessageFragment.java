/*
 * Shows the user's recent conversations in a list, under a header of shortcuts (friends, group
 * chat, collected videos, watch history, downloads, nearby users) and a banner for last month's
 * charm ranking. Message-change, message-read and login events, and the first load in
 * onViewCreated, all end in getData, which only notifies delayCallback; its callback, refreshView,
 * has ConversationModel fill a private copy and then swaps that copy into the list the adapter
 * reads. While the fragment is paused, events only bump refreshCount, and onResume turns any count
 * into one refresh. Whether the banner shows is kept in PreferenceService as a last-shown
 * timestamp and a deleted flag. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy, so its onEventMainThread methods receive events between those calls.
 */
package com.duowan.lolbox.friend;

import MDW.LocationInf;
import MDW.RankTopNRspV2;
import MDW.RankUserProfile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.fanhe.event.MainTabClickOnCheackedEvent;
import com.duowan.fanhe.user.VideoCollectionActivity_;
import com.duowan.fanhe.user.WatchHistoryActivity_;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarNotifyMessageActivity;
import com.duowan.lolbox.event.MessagesChangeEvent;
import com.duowan.lolbox.event.RecentMessageReadEvent;
import com.duowan.lolbox.friend.adapter.BoxMessageListAdapter;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.model.DelayCallback;
import com.duowan.lolbox.moment.BoxCommonMessageListActivity;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetScoreTopNV2;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.video.download.LolBoxVideoDownMainTabActivity;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.ybstore.giftsys.GiftNewActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * The fragment itself is handed to the adapter as click and long-click listener, so taps on list
 * rows arrive in onClick and onLongClick next to the header taps.
 */
public class BoxMessageFragment extends BoxBaseFragment implements View.OnClickListener, View.OnLongClickListener{
	private View nearbyRl;
	private TextView friendTv;
	private ListView messageLv;
	private TextView emptyView;
	private TextView watchHistoryTv;
	private TextView groupChatTv;
	private TextView collectionVideoTv;
	private TextView downloadTv;
	
	private BoxMessageListAdapter adapter;
	private RelativeLayout charmRl;//魅力排行入口rl
	private AvatarView charmIv;
	private TextView charmChampionTv;//上月魅力榜冠军文字
	
	private BoxMenuDialog mBoxMenuDialog;//弹出菜单
	/**
	 * Counts events skipped while paused; it is only tested for being above zero, and it goes back
	 * to zero once a refresh reaches the UI.
	 */
	private int refreshCount = 0;
	/**
	 * True from onPause until the next onResume, and it decides whether events refresh now or are
	 * deferred.
	 */
	private boolean onPause = false;
	
	/**
	 * refreshView is set as its callback in onViewCreated, and getData only ever calls eventNotify
	 * on it.
	 */
	private final DelayCallback delayCallback = new DelayCallback(1000);
	/**
	 * The adapter holds this same list, so every change to it here is followed by
	 * notifyDataSetChanged.
	 */
	private final LinkedList<RecentMessage> messages = new LinkedList<RecentMessage>();
	private final Runnable refreshView = new Runnable() {
		// The model fills this separate list, so the adapter's list stays untouched while loading
		// and is replaced only in the callback.
		private final LinkedList<RecentMessage> cache = new LinkedList<RecentMessage>();
		@Override
		public void run() {
			cache.clear();
			cache.addAll(messages);
			ConversationModel messageModel = AppModel.getInstance().getConversationModel();
			// The response code is ignored, and whatever the model leaves in cache is shown.
			messageModel.cloneRecentMessages(cache, new UISimpleCallback() {
				@Override
				public void onResponse(int code) {
					// Skipping the update once the activity is gone keeps the callback from
					// touching dead views.
					if (!isActivityDestroyed()) {
						messages.clear();
						messages.addAll(cache);
						adapter.notifyDataSetChanged();
						if(messages.size() > 0){
							emptyView.setVisibility(View.GONE);
						}else{
							emptyView.setVisibility(View.VISIBLE);
							// An empty list reads as "not logged in" or "list empty", based on the
							// login state at callback time.
							if(ImClient.isLogin()){
								emptyView.setText("消息列表为空");
							}else{
								emptyView.setText("未登录");
							}
						}
						// Cleared here so that onResume does not load again after events that this
						// refresh already covered.
						refreshCount = 0;
					}
				}
			});
		}
	};
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.conversation_fragment, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initListener();
		// Must be set before the refresh below, whose callback calls getData, which notifies this
		// callback.
		delayCallback.setCallback(refreshView);
		ConversationModel messageModel = AppModel.getInstance().getConversationModel();
		messageModel.refreshRecentMessage(new UISimpleCallback() {
			@Override
			public void onResponse(int code) {
				getData();
			}
		});
		
		// The banner text loads on its own and does not wait for the message refresh.
		getCharmRankData();
	}
	
	/**
	 * 是否展示上月魅力排行榜冠军,
	 * 首次进入，或上次记录的月份与当前月份不同，则要展示
	 */
	public boolean shouldShowCharm() {
		long lastTimestamp = PreferenceService.getInstance().getCharmShowLastTime();
		long currTimestamp = System.currentTimeMillis();
		// Zero or less means no time was ever stored, so the banner counts as new.
		if(lastTimestamp <= 0) {
			if(!PreferenceService.getInstance().isCharmDeleted()) {
				PreferenceService.getInstance().setCharmShowLastTime(currTimestamp);
			}
			return true;
		} else {
			// The "yyyy-MM" pattern replaces the locale's default pattern, and both times are
			// formatted in the default time zone.
			SimpleDateFormat sdf = (SimpleDateFormat)SimpleDateFormat.getDateTimeInstance();
			sdf.applyPattern("yyyy-MM");
			Date date1 = new Date(currTimestamp);
			String curr = sdf.format(date1);
			Date date2 = new Date(lastTimestamp);
			String last = sdf.format(date2);
			if(TextUtils.isEmpty(curr) || !curr.equals(last)) {
				if(!PreferenceService.getInstance().isCharmDeleted()) {
					PreferenceService.getInstance().setCharmShowLastTime(currTimestamp);
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取上月魅力榜第一名
	 */
	public void getCharmRankData() {
		// Uses the cached location if there is one and otherwise sends 0, 0.
		BDLocation loc = LocationUtil.getInstance().getLocCachePriority();
		LocationInf locationInf;
		if(loc != null) {
			locationInf = new LocationInf(loc.getLongitude(), loc.getLatitude());
		} else {
			locationInf = new LocationInf(0, 0);
		}
		// Declared final so the callback can read the parsed result from this same wrapper.
		final ProGetScoreTopNV2 proGetScoreTopNV2 = new ProGetScoreTopNV2(locationInf, 1, 5, 2, 0, false, 3);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				// The banner text changes only on success with a first user whose nickname is not
				// empty; in every other case the layout's text stays.
				if(code == ResponseCode.SUCCESS) {
					RankTopNRspV2 rsp = proGetScoreTopNV2.getHandleResult(dataFrom);
					if(rsp != null && rsp.vUsers != null && rsp.vUsers.size() > 0) {
						RankUserProfile rankUserProfile = rsp.vUsers.get(0);
						if(rankUserProfile != null && rankUserProfile.tUserProfile != null && rankUserProfile.tUserProfile.tUserBase != null && !TextUtils.isEmpty(rankUserProfile.tUserProfile.tUserBase.sNickName)) {
							charmChampionTv.setText("上月魅力榜冠军    " +rankUserProfile.tUserProfile.tUserBase.sNickName);
						}
					}
				}
			}
		}, CachePolicy.ONLY_NET, proGetScoreTopNV2);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		onPause = false;
		// Any count above zero, say three skipped events, leads to one getData call here.
		if(refreshCount > 0){
			getData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		onPause = true;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void initView(View view) {
		messageLv = (ListView) view.findViewById(R.id.message_list);
		// Inflated with no parent and added as a list header, so the shortcuts and the empty text
		// scroll with the messages.
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.conversation_list_header_ll, null);
		friendTv = (TextView) headerView.findViewById(R.id.i_friend_tv);
		emptyView = (TextView) headerView.findViewById(R.id.header_empty_tv);
		watchHistoryTv = (TextView) headerView.findViewById(R.id.i_watch_history_tv);
		groupChatTv = (TextView) headerView.findViewById(R.id.i_group_chat_tv);
		collectionVideoTv = (TextView) headerView.findViewById(R.id.i_collection_video_tv);
		downloadTv = (TextView) headerView.findViewById(R.id.i_download_tv);
		
		charmRl = (RelativeLayout)headerView.findViewById(R.id.i_charm_rl);
		charmIv = (AvatarView)headerView.findViewById(R.id.i_icon_iv);
		charmChampionTv = (TextView)headerView.findViewById(R.id.i_charm_tv);
		
		charmIv.setImageResource(R.drawable.box_month_charm_rank);
		messageLv.addHeaderView(headerView);
		// Gets the shared messages list and this fragment as both click listeners.
		adapter = new BoxMessageListAdapter(getActivity(), messages, this, this);
		messageLv.setAdapter(adapter);

		 //附近好友
		nearbyRl = headerView.findViewById(R.id.i_nearby_rl);
		//初始化弹出菜单
		mBoxMenuDialog = new BoxMenuDialog(getActivity());
		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		// Its id 0 is the one onSelect checks to delete the banner.
		menuItems.add(new MenuItem(0, 0, "删除"));
		mBoxMenuDialog.setItems(menuItems);
		
		//初始化是否展示上月魅力排行榜冠军
		if(shouldShowCharm()) {
			charmRl.setVisibility(View.VISIBLE);
			PreferenceService.getInstance().setCharmDeleted(false);
		} else {
			if(PreferenceService.getInstance().isCharmDeleted()) {
				charmRl.setVisibility(View.GONE);
			} else {
				charmRl.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void initData() {	
	}

	@Override
	public void initListener() {
		friendTv.setOnClickListener(this);
		groupChatTv.setOnClickListener(this);
		collectionVideoTv.setOnClickListener(this);
		watchHistoryTv.setOnClickListener(this);
		downloadTv.setOnClickListener(this);
		charmRl.setOnClickListener(this);
		
		nearbyRl.setOnClickListener(this);
		// Returning true consumes the long press, so the banner's click does not also fire.
		charmRl.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				mBoxMenuDialog.show();
				return true;
			}
		});
		
		mBoxMenuDialog.setOnMenuSelectListener(new BoxMenuDialog.OnMenuSelectListener() {

			@Override
			public void onSelect(BoxMenuDialog dialog, MenuItem item, Object tag) {
				// Hides the banner and stores the deleted flag, so initView keeps it hidden until
				// shouldShowCharm returns true in a later month.
				if(item.id == 0) {
					charmRl.setVisibility(View.GONE);
					PreferenceService.getInstance().setCharmDeleted(true);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// A fragment without an activity cannot start activities, so clicks are ignored then.
		if(getActivity() == null) {
			return;
		}
		if (v == friendTv) {
			Intent intent = new Intent(getActivity(), BoxMyFriendActivity.class);
			startActivity(intent);
		} else if (v == groupChatTv) {
			if (ImClient.isLogin()) {
				ActivityNavigationUtil.gotoGroupChatContactSelect(getActivity(), 0);
			} else {
				ActivityNavigationUtil.toLogin(getActivity());
			}
		} else if (v == collectionVideoTv) {
			VideoCollectionActivity_.intent(getActivity()).start();
		} else if (v == watchHistoryTv) {
			WatchHistoryActivity_.intent(getActivity()).start();
		} else if (v == downloadTv) {
			Intent intent = new Intent(getActivity(), LolBoxVideoDownMainTabActivity.class);
			this.startActivity(intent);
			MobclickAgent.onEvent(v.getContext(), "8000_sidemenu_click_download_manage");
		} else if (v.getId() == R.id.conversation_item_rl) {
			final Object tag = v.getTag();
			if (tag instanceof BoxMessageListAdapter.ViewHolder) {
				BoxMessageListAdapter.ViewHolder holder = (BoxMessageListAdapter.ViewHolder) tag;
				RecentMessage recentItem = messages.get(holder.position);
				if (recentItem != null) {
					long targetId = recentItem.getTargetId();
					int type = recentItem.getType();
					// Picks the screen by conversation type; a type not listed here does nothing.
					if (type == ConversationType.SINGLE_CHAT.value) {
						ActivityNavigationUtil.toChat(getActivity(), targetId);
					} else if (type == ConversationType.NEW_FRIEND.value) {
						ActivityNavigationUtil.toNewFriend(getActivity());
					} else if (type == ConversationType.BOX_NEWS.value) {
						ActivityNavigationUtil.toNewsSuggest(getActivity());
					} else if (type == ConversationType.GROUP_CHAT.value) {
						ActivityNavigationUtil.toGroupChat(getActivity(), targetId);
					} else if (type == ConversationType.PUBLIC_ACCOUNT_LIST.value) {
						ActivityNavigationUtil.toPublicMessage(getActivity());
					} else if (type == ConversationType.GIFT.value) {
						startActivity(new Intent(getActivity(), GiftNewActivity.class));
					} else if (type == ConversationType.GREET_LIST.value) {
						startActivity(new Intent(getActivity(), BoxGreetMeesageActivity.class));
					} else if (type == ConversationType.BAR_NOTIFY.value) {
						startActivity(new Intent(getActivity(), BoxBarNotifyMessageActivity.class));
					} else if (type == ConversationType.COMMENT_NOTIFY.value || type == ConversationType.FAVOR_NOTIFY.value) {
						//评论+赞消息合并为我的通知
						BoxCommonMessageListActivity.toThis(getActivity(), BoxCommonMessageListActivity.MessageType.My_Notif_Msg, recentItem.getUnreadCount().intValue());
					}
				}
			}
		} else if(v == charmRl) {
			Intent intent2 = new Intent(getActivity(), LolBoxDuoWanWebViewActivity.class);
			// The page address is built from the application's web host plus the ranking path and
			// tab.
			intent2.putExtra("page", LolBoxApplication.HOST_WEBPD + "/worldr?tab=2");
			intent2.putExtra("title", "魅力排行榜");
			startActivity(intent2);
		} else if(v == nearbyRl) {
			MobclickAgent.onEvent(getActivity(), "friend_nearby_btn_click");
			ActivityNavigationUtil.toNearbyUser(BoxMessageFragment.this.getActivity(), 0);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.conversation_item_rl) {
			final Object tag = v.getTag();
			if (tag instanceof BoxMessageListAdapter.ViewHolder) {
				BoxMessageListAdapter.ViewHolder holder = (BoxMessageListAdapter.ViewHolder) tag;
				final RecentMessage item = messages.get(holder.position);
				// The confirm dialog names the conversation by its title.
				BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
				dialog.setTitle("删除消息");
				dialog.setMessage("确定删除 " + item.getTitle() + " 的消息");
				dialog.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only button 0 deletes; other buttons just close the dialog.
						if (which == 0) {
							AppModel.getInstance().getConversationModel().delRecentMessage(item, new ImClient.ImCallback<Boolean>() {
								@Override
								public void onCallback(Boolean value) {
									if (!isActivityDestroyed()) {
										// The row leaves the list only when the model reports
										// true; false or null shows a failure toast.
										if (value != null && value) {
											messages.remove(item);
											adapter.notifyDataSetChanged();
										} else {
											Toast.makeText(BoxMessageFragment.this.getActivity(), "删除消息失败", Toast.LENGTH_SHORT).show();
										}
									}
								}
							});
						}
					}
				}).show();
			}
		}
		// Returns true for every view, so long presses never fall through to click handling.
		return true;
	}

	/**
	 * Refreshes at once when visible; otherwise the count makes onResume refresh.
	 */
	public void onEventMainThread(MessagesChangeEvent event) {
		if (!onPause) {
			getData();
		} else {
			refreshCount += 1;
		}
	}

	public void onEventMainThread(RecentMessageReadEvent event) {
		if (!onPause) {
			getData();
		} else {
			refreshCount += 1;
		}
	}
	
	public void onEventMainThread(MainTabClickOnCheackedEvent event){
		// Tapping the already selected "tab_me" tab scrolls the list to the top, but only while
		// the fragment is not paused.
		if("tab_me".equals(event.getMainTab())){
			if(!onPause && messageLv != null){
				messageLv.setSelection(0);
			}
		}
	}
	
	public void onEventMainThread(LoginStateEvent args) {
		// On logout the list is cleared at once; getData would not help here because it does
		// nothing when logged out.
		if (args.getState() == LoginModel.LoginState.NONE) {
			messages.clear();
			adapter.notifyDataSetChanged();
			emptyView.setText("未登录");
			charmRl.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		} else if(args.getState() == LoginModel.LoginState.ONLINE){
			// On login the model refreshes first, and the list reloads through getData.
			charmRl.setVisibility(View.VISIBLE);
			emptyView.setText("消息列表为空");
			ConversationModel messageModel = AppModel.getInstance().getConversationModel();
			messageModel.refreshRecentMessage(new UISimpleCallback() {
				@Override
				public void onResponse(int code) {
					getData();
				}
			});
		}
	}

	public void getData() {
		// Logged out, nothing loads, and the list and empty text stay as they are.
		if (ImClient.isLogin()) {
			delayCallback.eventNotify();
		}
	}
}
