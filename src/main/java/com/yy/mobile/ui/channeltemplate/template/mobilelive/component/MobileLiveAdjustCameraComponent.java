/*
 * Lets the user change the camera zoom by pinching on the root view or by dragging a seek bar, and
 * shows a zoom percentage that fades out one second after the last input. Each pinch step in
 * onTouch moves mCurrentScale by one, then updateScale maps it to seek bar progress and sets
 * mDragScreen so that onProgressChanged keeps that scale instead of deriving it from progress.
 * onProgressChanged is the one place that applies the zoom through CameraInterface and updates the
 * tip. showUi and hideUiRunnable share the component's handler to schedule hiding. resetScaleUi
 * and onResume detach the touch listener and hide the UI when the hardware encoder live flag is
 * off or zoom is unsupported.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.os.Bundle;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yy.mobile.hardwareencoder.CameraInterface;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveAdjustCameraComponentBehavior;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.media.ILiveClient;
import com.garvato.yylive.R;

/**
 * 本类实现以下功能：<br>
 * 1.双指调整焦距<br>
 * 2.SeekBar条显示当前正在使用的焦距、调整焦距<br>
 * 3.手动操作UI后 UI隐藏动画展示 <br>
 * 4.切换摄像头后按照新的摄像头（前置或后置）的最大焦距重置SeekBar Max
 *
 */
public class MobileLiveAdjustCameraComponent extends Component implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener, Animation.AnimationListener, MobileLiveAdjustCameraComponentBehavior {
	public final static String TAG = "MobileLiveAdjustCameracomponent";
	/**
	 * 多点触摸的缩放比例，1表示一次放大或缩小1
	 */
	private static final int ZOOM_SCALE = 1;
	/**
	 * 允许的最小间距，无法检测两指拉伸或捏合
	 */
	private static final int ZOOM_MIN_POINT_DIST = 25;
	/**无任何事件*/
	public static final int NONE = 0;
	/**zoom 对焦*/
	public static final int ZOOM = 1;

	/**
	 * Becomes ZOOM only when a second finger lands more than ZOOM_MIN_POINT_DIST pixels from the
	 * first, and goes back to NONE on ACTION_DOWN or ACTION_UP; only ZOOM lets ACTION_MOVE change
	 * the zoom.
	 */
	public int mTouchMode = NONE;//状态
	/**是否拖动SeekBar调整焦距*/
	private boolean mDragSeekBar = false;
	/**是否两指拉伸或捏合调整焦距*/
	private boolean mDragScreen = false;
	/**拖动SeekBar调整焦距*/
	private SeekBar mSeekBar;
	/**显示百分比提示的TextView*/
	private TextView mFangdaTip;
	/**整个布局*/
	private ViewGroup rootView;
	/**拖动调整焦距控制条的布局*/
	private RelativeLayout mFangdaBarLayout;
	/**手动操作UI后 UI隐藏动画展示*/
	private RelativeLayout mDisplayLayout;
	/**当前焦距*/
	private int mCurrentScale;
	/**最大焦距*/
	private int  mMaxScale;
	/**
	 * Finger distance at the last zoom step, moved forward only when a step is taken. For example,
	 * from 100 a move to 130 differs by 30 (over 25), so the zoom steps up and this becomes 130; a
	 * further move to 150 differs by only 20 and does nothing.
	 */
	private float mOldTwoPointDist = 1;
	private float mCurrentTwoPointDist = 1;

	private Animation mAlphaAnimation;

	public static MobileLiveAdjustCameraComponent newInstance() {
		final MobileLiveAdjustCameraComponent mbileLiveAjustCameracomponent = new MobileLiveAdjustCameraComponent();
		return mbileLiveAjustCameracomponent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mobile_live_ajust_camera, container, false);
		mDisplayLayout = (RelativeLayout) rootView.findViewById(R.id.display_layout);
		mFangdaBarLayout = (RelativeLayout) rootView.findViewById(R.id.fangda_bar);
		mFangdaTip = (TextView) rootView.findViewById(R.id.fangda_txt);
		mSeekBar = (SeekBar) rootView.findViewById(R.id.camera_progress);
		// Starts at zero to match mCurrentScale, which defaults to 0.
		mSeekBar.setProgress(0);
		rootView.setOnTouchListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		//获得手机所支持的最大焦距
		mMaxScale = CameraInterface.getInstance().getMaxZoom();
		MLog.info(this, " mMaxScale = " + mMaxScale);

		// Fades from fully opaque to transparent over 500 ms; onAnimationEnd then sets the layout
		// to GONE.
		mAlphaAnimation = new AlphaAnimation(1, 0);
		mAlphaAnimation.setDuration(500);
		mAlphaAnimation.setAnimationListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// With zoom unavailable, any pending hide is cancelled, the UI fades out at once and
		// pinches are no longer received.
		if (	!CoreManager.getMediaCore().getHardwareEncoderLive() ||
				!CameraInterface.getInstance().isZoomSupport()) {
			getHandler().removeCallbacks(hideUiRunnable);
			hideUi();
			rootView.setOnTouchListener(null);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops a pending hide so it does not run after the view is gone.
		getHandler().removeCallbacks(hideUiRunnable);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index bits, so ACTION_POINTER_DOWN matches whichever finger
		// index goes down.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			//单点触摸离开
			case MotionEvent.ACTION_UP:
				mTouchMode = NONE;
				break;
			//单点触摸按下
			case MotionEvent.ACTION_DOWN:
				mTouchMode = NONE;
				break;
			//多点触摸按下
			case MotionEvent.ACTION_POINTER_DOWN:
				//获取两指的距离
				mOldTwoPointDist = spacing(event);
				//在允许指定的范变范围内mOldTwoPointDist > ZOOM_MIN_POINT_DIST，我们才认为他 两指拉伸或捏合
				if (mOldTwoPointDist > ZOOM_MIN_POINT_DIST) {
					mTouchMode = ZOOM;//两指拉伸或捏合
				}
			break;
			//多点触摸移动
			case MotionEvent.ACTION_MOVE:
				if (mTouchMode == ZOOM) {
					//获取两指的距离
					mCurrentTwoPointDist = spacing(event);
					// Stretching or pinching by more than the threshold since the last step
					// changes the zoom by ZOOM_SCALE, clamped to the range 0 to mMaxScale.
					if (mCurrentTwoPointDist  - mOldTwoPointDist > ZOOM_MIN_POINT_DIST) {
						//拉伸
						mCurrentScale += ZOOM_SCALE;
						mOldTwoPointDist = mCurrentTwoPointDist;
						if (mCurrentScale > mMaxScale) {
							mCurrentScale = mMaxScale;
						}
					} else if (mCurrentTwoPointDist - mOldTwoPointDist < -ZOOM_MIN_POINT_DIST) {
						mOldTwoPointDist = mCurrentTwoPointDist;
						//捏合
						mCurrentScale -= ZOOM_SCALE;
						if (mCurrentScale < 0) {
							mCurrentScale = 0;
						}
					}
					// Runs on every move in ZOOM mode, even without a step, which keeps the UI
					// visible while both fingers stay down.
					showUi();
					updateScale(mCurrentScale);

				}
			break;
			default:
		}
		// Consuming every event keeps this view receiving the later moves of the gesture.
		return true;
	}


	@CoreEvent(coreClientClass = ILiveClient.class)
	public void onSwitchCamera(boolean isFront) {

		MLog.info(this, "onSwitchCamera isFront = " + isFront);
		resetScaleUi();
	}

	@Override
	public void resetScaleUi() {
		try {
			//硬件编码支持才显示焦距控制按钮
			if (	CoreManager.getMediaCore().getHardwareEncoderLive() &&
					CameraInterface.getInstance().isZoomSupport()) {

				// Re-attaches the listener that onResume or the branch below may have removed.
				rootView.setOnTouchListener(this);

				// Makes the next onProgressChanged keep mCurrentScale at 0 instead of deriving it
				// from progress.
				mDragScreen = true;

				mCurrentScale = 0;

				mMaxScale = CameraInterface.getInstance().getMaxZoom();
				if (mSeekBar != null) {
					mSeekBar.setProgress(0);
				}
				MLog.info(this, "onSwitchCamera mMaxScale = " + mMaxScale);

			} else {
				getHandler().removeCallbacks(hideUiRunnable);
				hideUi();
				rootView.setOnTouchListener(null);
			}

		} catch (Throwable e) {
			MLog.error(this, e);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		if (!mDragScreen) {
			// Integer mapping from progress to zoom level: with a max zoom of 60 and a seek bar
			// max of 100, progress 50 gives 30.
			mCurrentScale = CameraInterface.getInstance().getMaxZoom() * progress / seekBar.getMax();
		}
		// The float returned by setZoom is multiplied by 100 and truncated for the tip, so 1.5
		// shows as "150%".
		float scale = CameraInterface.getInstance().setZoom(mCurrentScale);
		if (mFangdaTip != null) {
			mFangdaTip.setText(String.valueOf((int)(scale * 100)) + "%");
		}
		showUi();
		MLog.info(TAG, "onProgressChanged mCurrentScale = " + mCurrentScale + " scale=" + scale+ " progress=" + progress + " mDragScreen=" + mDragScreen);
		// Clearing the flag means only the single change triggered by updateScale or resetScaleUi
		// skips the progress mapping.
		mDragScreen = false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The alpha change is not kept after the animation ends, so the layout must be hidden here
		// to stay invisible.
		mDisplayLayout.setVisibility(View.GONE);
	}

	/**
	 * 两指拉伸或捏合后改变SeekBar ProgressBar
	 */
	private void updateScale(int scale) {
		int progress = 0;
		try {
			mDragScreen = true;
			// Inverse of the mapping in onProgressChanged: scale 30, seek bar max 100 and max zoom
			// 60 give 50. Any failure, such as a zero max zoom, is logged and leaves progress at
			// 0.
			progress = mCurrentScale * mSeekBar.getMax() / CameraInterface.getInstance().getMaxZoom();
			mSeekBar.setProgress(progress);
		} catch (Throwable e) {
			MLog.error(this, e);
		}
		MLog.info(this, " scale=" + scale +" progress=" + progress + " mMaxScale=" + mMaxScale);
	}

	/**显示UI及调整焦距UI*/
	private void showUi() {
		mDisplayLayout.setVisibility(View.VISIBLE);
		// Removing before posting restarts the one-second timer on each call instead of queueing
		// several hides.
		getHandler().removeCallbacks(hideUiRunnable);
		//1秒后隐藏UI
		getHandler().postDelayed(hideUiRunnable, 1000);
	}

	/**隐藏SeekBar调整焦距控制条UI*/
	private void hideUi() {
		// Falls back to hiding at once if the animation was never created.
		if (mAlphaAnimation != null) {
			mDisplayLayout.startAnimation(mAlphaAnimation);
		} else {
			mDisplayLayout.setVisibility(View.GONE);
		}
	}

	private Runnable hideUiRunnable = new Runnable() {
		@Override
		public void run() {
		hideUi();
	}};

/////////////////////////////////////// 辅助方法 ///////////////////////////////////////

	/**
	 * 获取两指的距离
	 */
	public float spacing(MotionEvent event) {

		// Returns -1 when two pointers cannot be read. That value is never above
		// ZOOM_MIN_POINT_DIST, so it cannot start ZOOM mode.
		float result = -1;

		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			// Euclidean distance between pointers 0 and 1.
			result = FloatMath.sqrt(x * x + y * y);
		} catch (Throwable e) {
			MLog.error(this, e);
		}

		return result;
	}

}
