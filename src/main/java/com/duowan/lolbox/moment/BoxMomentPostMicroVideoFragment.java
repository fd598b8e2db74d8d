/*
 * Screen for posting a recorded micro video with a caption of up to 40 characters. onCreateView
 * finds the views, then loadIntentExtras sizes a small preview DuowanVideoView from videoWidth and
 * videoHeight and starts it on filePath, then bindListeners wires the preview layout and
 * MicroVideoManager. showFullscreenVideo lays a black overlay holding a system VideoView over the
 * activity window; onResume hides that overlay and restarts the preview, and onDestroy removes it
 * and releases the manager. The post button uploads filePath with the caption through uploadMedia.
 */
package com.duowan.lolbox.moment;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.microvideo.MicroVideoManager;
import com.duowan.lolbox.view.DuowanVideoView;

/**
 * 微视频
 */
public class BoxMomentPostMicroVideoFragment extends BoxMomentPostBaseFragment {

	DuowanVideoView videoView;
	VideoView systemVideoView;
	RelativeLayout fullscreenLayer;
	private LinearLayout videoLayout;
	private MicroVideoManager microVideoManager;

	public BoxMomentPostMicroVideoFragment() {
		super((byte) 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.box_moment_post_video_fragment, container, false);
		initViews(rootView);
		loadIntentExtras();
		bindListeners();
		return rootView;
	}

	@Override
	public final void loadIntentExtras() {
		super.loadIntentExtras();
		int videoContWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120.f, 
				getResources().getDisplayMetrics());
		
		float responseWidth = videoContWidth;
		// The default box is 120dp wide at 5:3; at density 2.0 videoContWidth is 240 px and the
		// height is 240 * 3 / 5 = 144, computed in int before widening.
		float responseHeight = videoContWidth * 3 / 5; // 5:3
		// Only a portrait video with neither size at -1 gets a box 120dp tall with the width
		// scaled by the ratio, e.g. 480x640 gives 240 * 480 / 640 = 180 px wide.
		if (videoWidth != -1 && videoHeight != -1 && videoHeight > videoWidth) {
			responseWidth = videoContWidth * videoWidth / videoHeight;
			responseHeight = videoContWidth;
		}
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
		params.width = (int) responseWidth;
		params.height = (int) responseHeight;
		videoView.setLayoutParams(params);
		
		videoView.setVideoFilePath(filePath);
		videoView.setSoundEffectsEnabled(false); //关闭音效
		videoLayout.requestFocus();
		videoLayout.setClickable(true);
		// bindListeners runs right after this in onCreateView and replaces this listener with a
		// VideoLayoutClickListener.
		videoLayout.setOnClickListener(this);
		videoView.setPlayListener(new PreviewVideoListener(this));
		videoView.startPlay();
		
		contentEdit.setHint("告诉玩家你的动态吧,限40个字之内");
		contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
	}
	
	@Override
	public final void bindListeners() {
		super.bindListeners();
		videoLayout.setOnClickListener(new VideoLayoutClickListener(this));
		microVideoManager.setListener(new MicroVideoManagerListener(this));
	}
	@Override
	public void onResume() {
		super.onResume();
		// A non-null overlay means fullscreen playback was opened earlier; it is hidden and
		// stopped so only the preview plays on return.
		if (fullscreenLayer != null) {
			fullscreenLayer.setVisibility(View.GONE);
			systemVideoView.stopPlayback();
		}
		videoView.setVideoFilePath(filePath);
		videoView.setSoundEffectsEnabled(false); //关闭音效
		videoView.startPlay();
	}

	@Override
	public final void initViews(View rootView) {
		super.initViews(rootView);
		videoView = (DuowanVideoView) rootView.findViewById(R.id.moment_post_videoview);
		videoLayout = (LinearLayout) rootView.findViewById(R.id.moment_post_videoview_layout);
		microVideoManager = new MicroVideoManager(getActivity());
	}

	public final void showFullscreenVideo(String uri) {
		// Built on first use and kept in fullscreenLayer, so later calls only reshow it and change
		// the video path.
		if (fullscreenLayer == null) {
			fullscreenLayer = new RelativeLayout(getActivity()) {
				@Override
				public boolean dispatchKeyEvent(KeyEvent keyEvent) {
					// Back hides the overlay and stops playback, and the event still goes on to
					// super.dispatchKeyEvent.
					if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
						fullscreenLayer.setVisibility(View.GONE);
						systemVideoView.stopPlayback();
					}
					return super.dispatchKeyEvent(keyEvent);
				}
			};
			WindowManager windowManager = getActivity().getWindowManager();
			WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
			windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			fullscreenLayer.setBackgroundColor(getResources().getColor(R.color.black));
			// Added straight to the activity's window rather than the fragment's layout, so it
			// covers the whole screen and has to be removed by hand in onDestroy.
			windowManager.addView(fullscreenLayer, windowParams);

			systemVideoView = new VideoView(getActivity());
			systemVideoView.setBackgroundColor(getResources().getColor(R.color.lolbox_videoview_background));			
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			fullscreenLayer.addView(systemVideoView, relativeParams);
			systemVideoView.setOnCompletionListener(new FullscreenCompletionListener(this));
			fullscreenLayer.setOnClickListener(new FullscreenLayerClickListener(this, uri));
			systemVideoView.setOnErrorListener(new FullscreenErrorListener(this));
		}
		fullscreenLayer.setVisibility(View.VISIBLE);
		videoView.setSoundEffectsEnabled(false); //关闭音效
		systemVideoView.setVideoPath(uri);
		systemVideoView.requestFocus();
		systemVideoView.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fullscreenLayer != null) {
			WindowManager windowManager = getActivity().getWindowManager();
			windowManager.removeView(fullscreenLayer);
			fullscreenLayer = null;
		}
		if (microVideoManager != null) {
			microVideoManager.release();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == actionBar.getRightView()) {
			if (!checkCanPost(4)) {
				return;
			}

			String content = contentEdit.getText().toString();
			// filterCondition comes from the base fragment; the caption is passed untrimmed.
			uploadMedia(content, filePath, filterCondition);
		} 
	}

}
