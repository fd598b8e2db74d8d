/*
 * Hosts the live room's component layout and rearranges it on orientation changes. In landscape,
 * the chat message area is pinned to the bottom with an 8 dp margin and the window goes fullscreen
 * to hide the status bar. In portrait, the chat area sits 12 dp above the chat input and the
 * status bar returns. onResume reapplies fullscreen when resumed in landscape. Three seconds after
 * the view is created, free resizing of the fullscreen layout is turned off.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.ComponentContainer;
import com.yy.mobile.ui.gamelive.Utils;
import com.garvato.yylive.R;

/**
 * 横竖屏切换
 */
public class MobileLiveComponentContainer extends ComponentContainer implements View.OnClickListener {

	private ViewGroup mRootView;
	private Boolean mIsKeyboardShow = false;
	private RelativeLayout mLiveChatMessages;
	public FrameLayout mLiveVideo;
	public FrameLayout mLiveWatchVideo;
	private FrameLayout watchMobileLiveLoading;
	private int keyboardHeight;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = (ViewGroup) inflater.inflate(R.layout.live_component_structure, container, false);
		mRootView.setOnClickListener(this);
		mLiveChatMessages = (RelativeLayout) mRootView.findViewById(R.id.live_chat_messages);
		mLiveVideo = (FrameLayout) mRootView.findViewById(R.id.live_video);
		mLiveWatchVideo = (FrameLayout) mRootView.findViewById(R.id.live_watch_video);
		// Runs on the component's handler 3000 ms after the view is inflated.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				((FullScreenLayout) mRootView.findViewById(R.id.fullscreen)).setCanFreedomResize(false);
			}
		},3000);
		return mRootView;
	}


	@Override
	public void onClick(View component) {
		if (component.getId() == R.id.channel_layout && !this.mIsKeyboardShow) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fullscreen flag is reapplied on every resume in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		 hideStatusBar();
	 }
}
	private void hideStatusBar() {
	 // FLAG_FULLSCREEN hides the status bar for this activity's window.
	 getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	 WindowManager.LayoutParams.FLAG_FULLSCREEN);
}

	private void showStatusBar() {
	 getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
}
	@Override
	public void onOrientationChanged(boolean isLandscape) {
		super.onOrientationChanged(isLandscape);
		if (isLandscape) {
			if(mLiveChatMessages!=null){
				// Fresh params each time drop any rule from the other orientation, so the portrait
				// ABOVE rule does not linger in landscape.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = Utils.dip2px(getContext(), 8);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mLiveChatMessages.setLayoutParams(params);
				mLiveChatMessages.setGravity(Gravity.BOTTOM);
			}
			hideStatusBar();
		} else {
			if(mLiveChatMessages!=null){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.bottomMargin = Utils.dip2px(getContext(),12);
				// ABOVE only takes effect if live_chat_input is a sibling in the same
				// RelativeLayout.
				params.addRule(RelativeLayout.ABOVE, R.id.live_chat_input);
				mLiveChatMessages.setLayoutParams(params);
				mLiveChatMessages.setGravity(Gravity.BOTTOM);
			}
			showStatusBar();
		}
	}

}
