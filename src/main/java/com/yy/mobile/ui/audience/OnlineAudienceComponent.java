/*
 * Hosts the online audience strip of a live room, with an exit button, a mic icon with a dot badge
 * and a container for the audience list view. The root view is inflated once and reused.
 * onActivityCreated applies the orientation, marks the component as created in IMicAudienceCore
 * and notifies clients, and addAudienceListView places whatever list view it is handed into the
 * container. Methods tagged @CoreEvent react to channel, mic and chat-input events to toggle the
 * badge, reposition the parent container, show or hide the component and show a mic tip popup.
 * Leaving goes through onPreLeaveChannel, which may ask for confirmation before finishing the
 * activity and leaving the channel.
 */
package com.yy.mobile.ui.audience;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.audience.uicore.IMicAudienceClient;
import com.yy.mobile.ui.audience.uicore.IMicAudienceCore;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.TipsPopupWindow;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.IChannelMicStateClient;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.core.channelofficialInfo.enity.OfficialInfo;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.mic.IMicClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.LiveRoomOnlineViewerLoadSampling;
import com.garvato.yylive.R;

public class OnlineAudienceComponent extends Component {

	/**
	 * Argument key read in onCreate; when the key or the whole arguments bundle is absent,
	 * isNeedClearData becomes true.
	 */
	public static final String IS_NEED_CLEAR_DATA = "IS_NEED_CLEAR_DATA";
	private boolean mIsLandscape = false;
	private ImageView mMicImg;
	private ImageView mMicDotImg;
	private ViewGroup mAudienceListView = null;
	private View mRootView = null;
	private RelativeLayout.LayoutParams mPortraitLayoutParams;
	private RelativeLayout.LayoutParams mLandscapeLayoutParams;
	private View mExitViewPortrait = null;
	private boolean isNeedClearData;


	/**
	 * Creates the component without arguments, so onCreate sets isNeedClearData to true.
	 */
	public static OnlineAudienceComponent newInstance() {
		OnlineAudienceComponent fragment = new OnlineAudienceComponent();
		return fragment;
	}
	public static OnlineAudienceComponent newInstance(boolean isNeedClearData){
        Bundle args = new Bundle();
        args.putBoolean(IS_NEED_CLEAR_DATA,isNeedClearData);
        OnlineAudienceComponent fragment = new OnlineAudienceComponent();
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            isNeedClearData = getArguments().getBoolean(IS_NEED_CLEAR_DATA, true);
        }else{
            isNeedClearData = true;
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Starts the online-viewer load sampling; addAudienceListView ends it when a list view
		// arrives.
		StatisticService.instance().get(LiveRoomOnlineViewerLoadSampling.class).begin();
		// The root view is inflated and wired only once, so later calls return the same view with
		// its listeners already set.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_live_online_audience, container, false);
			mAudienceListView = (ViewGroup) mRootView.findViewById(R.id.audience_list_layout);
			mMicImg = (ImageView) mRootView.findViewById(R.id.audience_icon_more);
			mMicDotImg = (ImageView) mRootView.findViewById(R.id.audience_mic_onlice_dot);
			mExitViewPortrait = mRootView.findViewById(R.id.btn_exit_portrait);
			mExitViewPortrait.setOnClickListener(mExitOnClickListener);
			mMicImg.setOnClickListener(mOnlineMicOnClickListener);
		}
		// The mic dot follows whether the channel mic is open, but only for a logged-in user;
		// otherwise its visibility is left unchanged.
		if (ICoreManager.getChannelLinkCore().isOpenMic()) {
			if (isLogined() && mMicDotImg != null) {
				mMicDotImg.setVisibility(View.VISIBLE);
			}
		} else {
			if (isLogined() && mMicDotImg != null) {
				mMicDotImg.setVisibility(View.GONE);
			}
		}
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

    @Override
    public void onStart() {
        super.onStart();
        showProgramInfoComponent();
    }

    /**
     * Repositions the parent of the root view, and does so only while in a channel with a positive
     * top sid. When official program info exists for that top sid, the parent sits to the right of
     * the official program component with a 12dp top margin. Without that info, it sits to the
     * right of the basic program component with no margins. The height is 38dp in both cases, and
     * the RIGHT_OF rule only takes effect when that parent lies in a RelativeLayout.
     */
    private void showProgramInfoComponent() {
        if (ICoreManager.getChannelLinkCore() != null
                && ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel
                && ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null
                && ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid > 0) {
            OfficialInfo chanelinfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
            if (chanelinfo != null) {
                if (mRootView != null) {
                    View view = (View) mRootView.getParent();
                    if (view != null) {
                        RelativeLayout.LayoutParams mProgramInfoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                DimenConverter.dip2px(getActivity(), 38));
                        mProgramInfoLayoutParams.setMargins(DimenConverter.dip2px(getActivity(), 0), DimenConverter.dip2px(getActivity(), 12), 0, 0);
                        mProgramInfoLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.basic_live_official_program_component);
                        view.setLayoutParams(mProgramInfoLayoutParams);
                    }
                }
            } else {
                if (mRootView != null) {
                    View view = (View) mRootView.getParent();
                    if (view != null) {
                        RelativeLayout.LayoutParams mProgramInfoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                DimenConverter.dip2px(getActivity(), 38));
                        mProgramInfoLayoutParams.setMargins(0, 0, 0, 0);
                        mProgramInfoLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.basic_live_program_component);
                        view.setLayoutParams(mProgramInfoLayoutParams);
                    }
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IMicAudienceClient.class)
	public void onPreLeaveChannel() {
		// Records the exit event for the current user before any decision about leaving.
		CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
				CoreFactory.getCore(IAuthCore.class).getUserId(), "51001",
				"0005");
		// Until the swipe tip preference is true, pressing exit only asks clients to show the
		// swipe-switch tip and does not leave.
		if (!CommonPref.instance().getBoolean("shared_pref_name_swipe_tip", false)) {
			ICoreManager.notifyClients(IBasicFunctionClient.class, "onSwipeSwitchTipNotify");
		} else {
			if (ICoreManager.getAuthCore().isLogined()) {
				// A logged-in user who is in the current mic queue must confirm in a dialog first;
				// cancelling keeps them in the channel.
				if (ICoreManager.getChannelLinkCore().getCurrentMicQueue() != null &&
						ICoreManager.getChannelLinkCore().getCurrentMicQueue().contains(ICoreManager.getAuthCore().getUserId())) {
					getLinkDialogManager().showOkCancelDialog("您当前在麦上,是否退出?", "退出", "取消", false, false, new DialogLinkManager.OkCancelDialogListener() {
						@Override
						public void onOk() {
							onLeaveChannel();
						}
						@Override
						public void onCancel() {}
					});
				} else {
					onLeaveChannel();
				}
			} else {
				onLeaveChannel();
			}
		}
	}

	/**
	 * Resets the push red dot, the cached brightness and the touch module flag, and finishes the
	 * activity if it is still valid. The channel leave at the end runs even when the activity was
	 * not valid.
	 */
	private void onLeaveChannel() {
		ICoreManager.getCore(ILivePushCore.class).closeRedDot(false);
		ICoreManager.getCore(IBasicFunctionCore.class).setLiveRoomBrightnessCache(-1);
		ICoreManager.getCore(ITouchCore.class).setBModuleIsDimiss(false);
		if (checkActivityValid()) {
			getActivity().finish();
		}
		ICoreManager.getChannelLinkCore().leaveChannel();
	}

    private View.OnClickListener mOnlineMicOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
			if (ICoreManager.getCore(IMicAudienceCore.class) != null) {
				ICoreManager.getCore(IMicAudienceCore.class).showMicAudienceListFragment(getTemplate(), getFragmentManager());
			}
        }
    };

	private View.OnClickListener mExitOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onPreLeaveChannel();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mRootView != null) {
			// Applies the current orientation once the activity exists, then flags successful
			// creation in IMicAudienceCore and notifies IMicAudienceClient listeners.
			boolean isL = (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
			this.onOrientationChanged(isL);
			if (ICoreManager.getCore(IMicAudienceCore.class) != null) {
				ICoreManager.getCore(IMicAudienceCore.class).setOnlineAudienceCreateSuccessed(true);
			}
			ICoreManager.notifyClients(IMicAudienceClient.class, "onOnlineAudienceSuccessedNotify");
		}
	}

	@Override
	public void onOrientationChanged(boolean isLandscape) {
		// The flag is only stored; the exit button stays visible in both orientations.
		mIsLandscape = isLandscape;
		mExitViewPortrait.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties and drops the audience container, detaches the exit listener, cancels a pending
		// auto-hide and dismisses any tip popup.
		if (mAudienceListView != null) {
			mAudienceListView.removeAllViews();
			mAudienceListView = null;
		}
		if (mExitViewPortrait != null) {
			mExitViewPortrait.setOnClickListener(null);
		}
		getHandler().removeCallbacks(hideTipsPopWindowRunnable);
		hideTipsPopWindow();
		tipsPopupWindow = null;
	}

	/**
	 * Replaces the exit click behaviour set in onCreateView; it has no effect before the view
	 * exists.
	 */
	public void setExitOnClickListener(View.OnClickListener listener) {
		if (mExitViewPortrait != null) {
			mExitViewPortrait.setOnClickListener(listener);
		}
	}

	@CoreEvent(coreClientClass = IMicAudienceClient.class)
	public void addAudienceListView(View view) {
		// Ends the sampling begun in onCreateView, even when the view passed in is null.
		StatisticService.instance().get(LiveRoomOnlineViewerLoadSampling.class).end();
		if (view != null && mAudienceListView != null) {
			// A view that already has a parent must be removed from it first, because
			// ViewGroup.addView rejects a child that still has one.
			if (view.getParent() != null) {
				((ViewGroup)view.getParent()).removeView(view);
			}
			mAudienceListView.addView(view);
			mAudienceListView.setVisibility(View.VISIBLE);
		}
	}

	@CoreEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisOpen(ChannelInfo channelInfo) {
		if (isLogined() && mMicDotImg != null) {
			// Open events in free and admin modes are ignored. In other modes, a logged-in user
			// gets the dot shown.
			if (channelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode ||
					channelInfo.channelMode == ChannelInfo.ChannelMode.ADMIN_Mode) {
				return;
			}
			mMicDotImg.setVisibility(View.VISIBLE);
		}
	}

	@CoreEvent(coreClientClass = IChannelMicStateClient.class)
	public void channelMicStateisColse(ChannelInfo channelInfo) {
		if (isLogined() && mMicDotImg != null) {
			// Uses the same mode filter as the open event; in free and admin modes,
			// updateCurrentChannelInfo hides the dot instead.
			if (channelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode ||
					channelInfo.channelMode == ChannelInfo.ChannelMode.ADMIN_Mode) {
				return;
			}
			mMicDotImg.setVisibility(View.GONE);
		}
	}

	@CoreEvent(coreClientClass = IChannelLinkClient.class)
	public void updateCurrentChannelInfo(ChannelInfo channelInfo) {
		// Free and admin modes hide the dot whether or not the user is logged in. Every update,
		// including a null one, then repositions the parent through showProgramInfoComponent.
		if (channelInfo != null && (channelInfo.channelMode == ChannelInfo.ChannelMode.Free_Mode
				|| channelInfo.channelMode == ChannelInfo.ChannelMode.ADMIN_Mode)) {
			if (mMicDotImg != null) {
				mMicDotImg.setVisibility(View.GONE);
			}
		}
		showProgramInfoComponent();
	}

	@CoreEvent(coreClientClass = IChatEmotionClient.class)
	public void onChatInputSwitch(boolean isOpen) {
		// The component hides while the chat input is open and shows again when it closes.
		if (isOpen) {
			hideSelf();
		} else {
			showSelf();
		}
	}

	private TipsPopupWindow tipsPopupWindow;
	@CoreEvent(coreClientClass = IMicClient.class)
	public void notifyAnchorImMediateOPlayer(String tips) {
		MLog.debug(this, "notifyAnchorImMediateOPlayer msg =" + tips);
		// The tip shows only for non-empty text while the activity is valid and this component is
		// resumed.
		if (!TextUtils.isEmpty(tips) && checkActivityValid() && isResumed()) {
			showTipsPopWindow(tips);
		}
	}

	private void showTipsPopWindow(String tips) {
		if (mMicImg == null || !checkActivityValid()) {
			return;
		}
		// An earlier popup is dismissed and its pending hide is cancelled, so an old timer cannot
		// close the new popup early.
		if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
			tipsPopupWindow.dismiss();
			tipsPopupWindow = null;
		}
		if(getActivity() == null){
			return;
		}
		getHandler().removeCallbacks(hideTipsPopWindowRunnable);
		tipsPopupWindow = new TipsPopupWindow(getActivity(), tips);
		tipsPopupWindow.setText(tips);
		// The popup drops below the mic icon and hides itself after 3000 ms through
		// hideTipsPopWindowRunnable.
		tipsPopupWindow.showAsDropDown(mMicImg);
		getHandler().postDelayed(hideTipsPopWindowRunnable, 3000);
	}

	private Runnable hideTipsPopWindowRunnable = new Runnable() {
		@Override
		public void run() {
			hideTipsPopWindow();
		}
	};

	/**
	 * Does nothing when no popup exists. Otherwise it dismisses the popup if it is showing and
	 * always clears the reference, so the next show creates a new popup.
	 */
	private void hideTipsPopWindow() {
		if (tipsPopupWindow == null) {
			return;
		}
		if (tipsPopupWindow.isShowing()) {
			tipsPopupWindow.dismiss();
		}
		tipsPopupWindow = null;
	}
}
