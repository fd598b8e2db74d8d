/*
 * Shows a mobile live room's public chat in a list, with a revenue marquee layout beside it.
 * onCreate builds a PublicChatController over a PublicChatLiveModel, and the controller pushes
 * message queues through publicChatViewListener into flushChatData. flushChatData hands them to
 * the list adapter and scrolls to the bottom, but only while the fragment is valid, visible and
 * resumed and the user is not scrolling. The scroll listener raises mScroll when the user leaves
 * the last row, and a delayed task lowers it again after SCROLL_REFRESH_DELAY. onDestroy releases
 * the adapter and both controllers.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.anchorInfoCard.uicore.IAnchorInfoCardClient;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicvideomodel.ChatFragmentAdapter;
import com.yy.mobile.ui.profile.uicore.IProfileBasicCore;
import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.yy.mobile.ui.publicchat.PublicChatController;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.publicchat.core.IPublicChatBroadcastClient;
import com.yy.mobile.ui.publicchat.model.IPublicChatViewListener;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.publicchat.model.PublicChatLiveModel;
import com.yy.mobile.ui.widget.tagview.Utils;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MobileLiveChatMessageComponent extends Component {

	private ListView mChatList;
	private RelativeLayout mChatListLayout;
	protected PublicChatController mController;
	private RelativeLayout mRootView;
	private ChatFragmentAdapter fragmentAdapter;
	/**
	 * While true, flushChatData ignores incoming chat data so the list does not jump under the
	 * user's finger.
	 */
	private boolean mScroll = false;
	/**
	 * Milliseconds (5 s) a user may stay scrolled away from the last row before updates resume.
	 */
	public static final int SCROLL_REFRESH_DELAY = 5 * 1000;
	protected LinearLayout revenueLayout;
	protected PublicChatBaseModel publicChatModel;
	protected PublicChatRevenueController mPublicChatRevenueController;

	public static MobileLiveChatMessageComponent newInstance() {
		final MobileLiveChatMessageComponent chatFragment = new MobileLiveChatMessageComponent();
		return chatFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An already assigned model is kept; otherwise a live model is created here.
		if (publicChatModel == null) {
			publicChatModel = new PublicChatLiveModel();
		}
		// Created before any view exists, so the listener callbacks check fragmentAdapter for
		// null.
		mController = new PublicChatController(publicChatModel);
		mController.init(getContext());
		mController.setPublicChatViewListener(publicChatViewListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (RelativeLayout) inflater.inflate(R.layout.mobile_live_chat_message, container, false);
		mChatList = (ListView) mRootView.findViewById(R.id.basic_live_plugin_chat_screen);
		mChatListLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_chatlist_layout);
		// Portrait width is the screen width minus 140 dp, for example 1080 px minus 420 px at
		// density 3 gives 660 px. Landscape uses a fixed 300 by 140 dp box.
		if (!isLandScape()) {
			mChatListLayout.getLayoutParams().width = ResolutionUtils.getScreenWidth(getContext())
					- Utils.dipToPx(getContext(), 140);
		} else {
			mChatListLayout.getLayoutParams().width = Utils.dipToPx(getContext(), 300);
			mChatListLayout.getLayoutParams().height = Utils.dipToPx(getContext(), 140);
		}
		initView();

		revenueLayout = (LinearLayout) mRootView.findViewById(R.id.public_chat_revenue);
		if (revenueLayout != null) {
			// The marquee starts visible; onShowRevenueMarque can toggle it later.
			showRevenueMarque(true);
			if (publicChatModel == null) {
				publicChatModel = new PublicChatLiveModel();
			}
			mPublicChatRevenueController = new PublicChatRevenueController(publicChatModel);

			mPublicChatRevenueController.attach(getActivity());
			mPublicChatRevenueController.create(savedInstanceState, revenueLayout);
			// The marquee width follows the chat list width computed above.
			mPublicChatRevenueController.setMarqueWidth(mChatListLayout.getLayoutParams().width);
			if (mChatListLayout != null) {
				int width = mChatListLayout.getWidth();
				mPublicChatRevenueController.setMarqueWidth(width);
			}
		}

		return mRootView;
	}

	protected void setLayoutHeight(int height) {
		ViewGroup.LayoutParams params = mRootView.getLayoutParams();
		params.height = height;
		// Reassigning the params makes the new height take effect on the next layout.
		mRootView.setLayoutParams(params);

		if (mPublicChatRevenueController != null) {
			mPublicChatRevenueController.setMarqueWidth(height);
		}
	}

////////////////////////
	private void initView() {
		fragmentAdapter = new ChatFragmentAdapter(getActivity());
		fragmentAdapter.setListView(mChatList);
		mChatList.setAdapter(fragmentAdapter);
		mChatList.setOnScrollListener(mChatListScrollListenerImp);
		// The fading edge is left off for device models whose name contains the checked string;
		// mFadingEdgeLength is updated only when it is enabled and otherwise stays 36.
		if (!Build.MODEL.contains("Meitu")) {
			mChatList.setVerticalFadingEdgeEnabled(true);
			mFadingEdgeLength = mChatList.getVerticalFadingEdgeLength();
		}
		scrollToBottom();
		// setOverScrollMode exists from API level 9; OVER_SCROLL_NEVER turns off over-scroll
		// effects on the list.
		if (Build.VERSION.SDK_INT >= 9) {
			mChatList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	/**
	 * 是否显示收入
	 */
	@CoreEvent(coreClientClass = IPublicChatBroadcastClient.class)
	public void onShowRevenueMarque(boolean isShow) {
		showRevenueMarque(isShow);
	}

	private void showRevenueMarque(boolean isShow) {
		if (revenueLayout != null) {
			if (isShow) {
				revenueLayout.setVisibility(View.VISIBLE);
			} else {
				revenueLayout.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Only the width query and the chat, gift and merge callbacks act; the layout callbacks do
	 * nothing in this component.
	 */
	private IPublicChatViewListener publicChatViewListener = new IPublicChatViewListener() {

		@Override
		public void onMeasureUILocation(boolean isScreenChanged) {
		}

		@Override
		public void onSetChatListLayoutParams(boolean show) {
		}

		@Override
		public void onSetSmallChatListLayoutParams(boolean shrink, int marginLeft) {
		}

		@Override
		public int onGetLayoutWidth(boolean isSmall) {
			// Reports 0 until onCreateView has found the layout.
			return mChatListLayout != null ? mChatListLayout.getLayoutParams().width : 0;
		}

		@Override
		public void onSetChatData(ConcurrentLinkedQueue<ChannelMessage> chatData) {
			flushChatData(chatData);
		}

		@Override
		public void onUpdateGiftDrawable(GiftChannelMessage giftChannelMessage) {
			if (fragmentAdapter != null) {
				fragmentAdapter.onUpdateGiftDrawable(giftChannelMessage);
			}
		}

		@Override
		public void onUpdateMergeMessage(MergeChannelMessage mergeChannelMessage) {
			if (fragmentAdapter != null) {
				fragmentAdapter.onUpdateMergeMessage(mergeChannelMessage);
			}
		}
	};

	public void scrollToBottom() {
		// Does nothing on an empty list; otherwise selects the last index, such as 19 for 20 rows.
		if (mChatList != null && fragmentAdapter != null && fragmentAdapter.getCount() > 0) {
			mChatList.setSelection(fragmentAdapter.getCount() - 1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fragmentAdapter != null) {
			fragmentAdapter.destory();
			// Nulling the adapter makes later listener callbacks and flushChatData skip it.
			fragmentAdapter = null;
		}
		if (mController != null) {
			mController.onDispose();
		}
		if (mPublicChatRevenueController != null) {
			mPublicChatRevenueController.onDispose();
		}
	}

	AbsListView.OnScrollListener mChatListScrollListenerImp = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Reaching idle at the last row resumes following at once. Stopping anywhere else
			// starts the 5-second timer, and touch scrolls and flings pause updates.
			switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// For example, with 20 rows the list is at the bottom when row 19 is the last
					// visible one.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						mScroll = false;
						getHandler().removeCallbacks(mChatListScrollTask);
					} else {
						mScroll = true;
						// Removing before posting keeps at most one pending task.
						getHandler().removeCallbacks(mChatListScrollTask);
						getHandler().postDelayed(mChatListScrollTask, SCROLL_REFRESH_DELAY);
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					mScroll = true;
					break;
				case SCROLL_STATE_FLING:
					mScroll = true;
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};
	private int mFadingEdgeLength = 36;
	/**
	 * After the delay, this clears mScroll so the next pushed data refreshes the list, and it
	 * sends a statistic event with the current user id.
	 */
	private Runnable mChatListScrollTask = new Runnable() {
		@Override
		public void run() {
			mScroll = false;
			ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_2(
					ICoreManager.getAuthCore().getUserId(),"51001","0049");
		}
	};


	@CoreEvent(coreClientClass = IAnchorInfoCardClient.class)
	public void onShowPersonCard(long uid) {
		// Opens the profile page for the given uid through the activity's support fragment
		// manager.
		ICoreManager.getCore(IProfileBasicCore.class).showPersonalPageComponent(true, uid,
				getActivity().getSupportFragmentManager());
	}


	private boolean isLandScape() {
		// Reports portrait when the activity is not valid, so the portrait width is used.
		return checkActivityValid() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

//////////////////////////////

	public void flushChatData(ConcurrentLinkedQueue<ChannelMessage> chatData) {
		// If any check fails, or the user is scrolling, the data is not applied and the list waits
		// for the next push.
		if (checkActivityValid() && getUserVisibleHint() && isResumed() && fragmentAdapter != null) {
			if (!mScroll) {
				fragmentAdapter.setChatData(chatData);
				scrollToBottom();
			}
		}
	}

}
