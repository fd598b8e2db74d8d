/*
 * Plays a single video full-screen with MediaPlayer on a SurfaceView. onCreate picks the source
 * from intent extras (a segment URL list, a single URL, or quality entries matched against a saved
 * preference), registers the player listeners and calls play. play resets the player, sets the
 * data source, starts a worker thread and builds a new Timer and TimerTask; onPrepared then starts
 * playback and schedules that task once a second. The surface callbacks store the position when
 * the surface is destroyed during playback and seek back when it is recreated. The nested
 * listeners and the helper classes that get this activity read and change shared fields such as
 * mediaPlayer, playState, pendingSeek and progressTimer.
 */
package com.duowan.lolbox.video.dwvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.video.VideoQuality;
import com.duowan.lolbox.view.BoxToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BoxMediaPlayerActivity extends Activity {

	private static final String TAG = BoxMediaPlayerActivity.class.getSimpleName();
	private SurfaceView surfaceView;
	private TextView titleText;

	MediaPlayer mediaPlayer;
	private Timer progressTimer;
	private TimerTask progressTask;
	private View mediaLayout;
	private RelativeLayout controlLayout;
	private String videoUrl;
	private String videoTitle;
	String currentUrl;
	LinearLayout bufferingLayout;
	TextView currentTimeText;
	TextView totalTimeText;
	/**
	 * Last second passed to seekToSecond; getCurrentSecond returns it when the player is null or
	 * cannot report a position.
	 */
	private int lastPosition;
	private RelativeLayout headLayout;
	/**
	 * Set in surfaceDestroyed as a share of the seek bar maximum; surfaceCreated multiplies it by
	 * the duration over 100, then clears it.
	 */
	private int pendingSeek;
	private Button playButton;
	SeekBar seekBar;
	TextView segSelText;
	/**
	 * Segment URLs from the "videoList" extra; when non-empty, onCreate plays only the first and
	 * stores the size in urlCount.
	 */
	ArrayList<String> urlList;
	boolean isCompleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.mediaplayer_new);
		MobclickAgent.onEvent(this, "videoPlay");
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		qualityPrefs = getSharedPreferences("play_quality", MODE_PRIVATE);
		mediaPlayer = new MediaPlayer();
		/*********************** 初始化控件 ***************************/
		controlLayout = (RelativeLayout) findViewById(R.id.controllLayout);
		headLayout = (RelativeLayout) findViewById(R.id.videoHead);
		titleText = (TextView) headLayout.findViewById(R.id.videoTitle);
		bufferingLayout = (LinearLayout) findViewById(R.id.bufferingLayout);
		currentTimeText = (TextView) findViewById(R.id.currenSecond);
		totalTimeText = (TextView) findViewById(R.id.totalSecond);
		playButton = (Button) findViewById(R.id.play);
		seekBar = (SeekBar) findViewById(R.id.mediaPlaySeekBar);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		// MediaPlayer video output on older Android releases needs a push-buffers surface; newer
		// releases set this type automatically.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		Intent intent = this.getIntent();

		videoUrl = intent.getStringExtra("videoSrc");
		videoTitle = intent.getStringExtra("videoTitle");
		urlList = intent.getStringArrayListExtra("videoList");

		titleText.setText(videoTitle);
		// Unchecked cast of the "VQ_LIST" extra; the result may be null, and the branches below
		// check for that.
		this.qualityList = (ArrayList<VQBean>) this.getIntent().getSerializableExtra("VQ_LIST");
		mediaLayout = findViewById(R.id.mediaplayer_layout);
		segSelText = (TextView) mediaLayout.findViewById(R.id.video_seg_sel);
		segSelText.setOnClickListener(new SegmentClickListener(this));
		// Source priority: the segment list first, then "videoSrc", then the quality list; with
		// none of them the screen shows a failure toast and finishes.
		if (urlList != null && urlList.size() > 0) {
			urlCount = urlList.size();
			videoUrl = urlList.get(0);
		} else if (!TextUtils.isEmpty(videoUrl)) {
			currentUrl = videoUrl;
		} else if (qualityList == null || qualityList.size() <= 0) {
			BoxToast.makeText(this, R.string.label_parse_video_url_failed, Toast.LENGTH_LONG).show();
			finish();
		} else {
			// Pick the saved quality if available, otherwise fall back to the first entry
			String sp = qualityPrefs.getString("play_quality", null);
			VQBean qb;
			if (VideoQuality.hd4.name().equalsIgnoreCase(sp) && (qb = findQuality(qualityList, "video_4")) != null) {
				segSelText.setText(qb.vqName);
				videoUrl = qb.vqPlayUrl;
			} else if (VideoQuality.hd3.name().equalsIgnoreCase(sp) && (qb = findQuality(qualityList, "video_3")) != null) {
				segSelText.setText(qb.vqName);
				videoUrl = qb.vqPlayUrl;
			} else if (VideoQuality.hd2.name().equalsIgnoreCase(sp) && (qb = findQuality(qualityList, "video_2")) != null) {
				segSelText.setText(qb.vqName);
				videoUrl = qb.vqPlayUrl;
			} else if (VideoQuality.hd1.name().equalsIgnoreCase(sp) && (qb = findQuality(qualityList, "video_1")) != null) {
				segSelText.setText(qb.vqName);
				videoUrl = qb.vqPlayUrl;
			} else {
				videoUrl = qualityList.get(0).vqPlayUrl;
			}
		}

		// currentUrl is the URL that play and surfaceCreated work from.
		currentUrl = videoUrl;
		// Listeners are registered before play so the prepare and error callbacks for this source
		// reach them; the PreparedListener constructor also installs the seek bar listener.
		mediaPlayer.setOnPreparedListener(new PreparedListener());
		mediaPlayer.setOnBufferingUpdateListener(new BufferUpdateListener(this));
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));
		mediaPlayer.setOnErrorListener(new ErrorListener(this));
		mediaPlayer.setOnInfoListener(new InfoListener(this));
		play(currentUrl);
	}

	/**
	 * reset returns the player to the idle state that setDataSource requires. If setDataSource
	 * throws, the error is printed and no thread, timer or task is created for this call.
	 */
	void play(String filePath) {
		try {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();//把各项参数恢复到初始状态
			mediaPlayer.setDataSource(filePath);
			new Thread(new ProgressRunnable(this)).start();
			ProgressCallback callback = new ProgressCallback(this);
			// A TimerTask can be scheduled only once, so every play builds a fresh timer and task
			// for onPrepared to schedule.
			progressTimer = new Timer();
			progressTask = new ProgressTask(this, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets both time labels to 00:00 and clears primary and secondary seek bar progress; the null
	 * checks let it run before the views are bound.
	 */
	private void resetProgress() {
		try {
			if (currentTimeText != null) {
				setTimeText(currentTimeText, 0);
			}
			if (totalTimeText != null) {
				setTimeText(totalTimeText, 0);
			}
			if (seekBar != null) {
				seekBar.setProgress(0);
				seekBar.setSecondaryProgress(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {

		// The timer is cancelled before the player is released, so no later scheduled run starts;
		// mediaPlayer is set to null afterwards, which getCurrentSecond checks for.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		mediaPlayer.release();
		mediaPlayer = null;
		super.onDestroy();
	}

	public void surfaceViewOnclick(View view) {
		surfaceViewOnclick();
	}

	/**
	 * While the buffering overlay is shown, taps do nothing; otherwise header and controls are
	 * shown or hidden together.
	 */
	public void surfaceViewOnclick() {
		if (!bufferingLayout.isShown()) {
			if (controlLayout.isShown()) {
				controlLayout.setVisibility(View.GONE);
				headLayout.setVisibility(View.GONE);
			} else {
				controlLayout.setVisibility(View.VISIBLE);
				headLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Rewinds 10 seconds only while playing, whereas next skips 10 seconds in any state.
	 */
	public void back(View view) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 10000);
		}
	}

	public void next(View view) {
		mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 10000);
	}

	/**
	 * playState 1 marks a pause made by this button, so a tap resumes; any other value makes the
	 * tap pause and show the play icon.
	 */
	public void play(View view) {
		if (playState == 1) {
			playState = 0;
			mediaPlayer.start();
			playButton.setBackgroundResource(R.drawable.pause);
		} else {
			playState = 1;
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.play);
		}

	}

	private int playState = 0;

	/**
	 * Cancelling here and again in onDestroy does no harm, because further Timer.cancel calls have
	 * no effect.
	 */
	public void close(View view) {
		progressTimer.cancel();
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		}

		/**
		 * Attaches the new surface, then restores a stored position, e.g. pendingSeek 40 with a
		 * 200000 ms duration seeks to 80000 ms.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			try {
				mediaPlayer.setDisplay(surfaceView.getHolder());

				if (pendingSeek > 0 && currentUrl != null) {
					controlLayout.setVisibility(View.VISIBLE);
					headLayout.setVisibility(View.VISIBLE);
					mediaPlayer.seekTo(pendingSeek * mediaPlayer.getDuration() / 100);
					pendingSeek = 0;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Stores the position only when the player is playing, e.g. seek bar max 100, position
		 * 30000 ms and duration 120000 ms give 25. It then pauses and shows the play icon.
		 */
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {

			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				if (mediaPlayer.getDuration() > 0) {
					pendingSeek = (seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration());
				} else {
					pendingSeek = 0;
				}
				mediaPlayer.pause();
				playState = 0;
				playButton.setBackgroundResource(R.drawable.play);
			}
		}
	}

	final class PreparedListener implements MediaPlayer.OnPreparedListener {

		public PreparedListener() {
			seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, BoxMediaPlayerActivity.this));
		}

		/**
		 * Starts at 0; when positive, onPrepared seeks to that percentage of the duration.
		 */
		private int bufferPercent = 0;

		@Override
		public void onPrepared(MediaPlayer mp) {

			bufferingLayout.setVisibility(View.GONE);
			controlLayout.setVisibility(View.VISIBLE);
			headLayout.setVisibility(View.VISIBLE);
			// getDuration is in milliseconds, so dividing by 1000 gives the seconds shown in the
			// total label.
			int totalSeconds = mediaPlayer.getDuration() / 1000;
			setTimeText(totalTimeText, totalSeconds);
			mediaPlayer.start();
			// Starts the task built by play with no delay and a 1000 ms period; it needs the
			// progressTimer and progressTask from that play call.
			progressTimer.schedule(progressTask, 0, 1000);
			if (bufferPercent > 0) {
				mediaPlayer.seekTo(bufferPercent * mediaPlayer.getDuration() / 100);
			}
			// startPosition is in seconds and this seek is issued after the bufferPercent one.
			if (startPosition > 0) {
				seekToSecond(startPosition);
			}
		}

	}

	/***************************** 选择清晰度相关 *********************************************/

	protected SharedPreferences qualityPrefs;

	ArrayList<VQBean> qualityList;

	int selectedIndex = 0;

	/**
	 * Size of the segment list set in onCreate; stays 0 for single-URL and quality sources.
	 */
	int urlCount = 0;

	/**
	 * Matches vqKey without regard to case and skips null entries; returns null for a null or
	 * empty list or when no key matches.
	 */
	private static VQBean findQuality(ArrayList<VQBean> qualityList, String qualityName) {

		if (qualityList != null && qualityList.size() > 0) {
			for (VQBean bean : qualityList) {
				if (bean != null && bean.vqKey.equalsIgnoreCase(qualityName)) {
					return bean;
				}
			}
		}
		return null;
	}

	/**
	 * Opens the quality list next to the quality label: 1.5 times its width, half the screen
	 * height, 0.8 alpha. With BOTTOM|RIGHT gravity, x and y are offsets from the right and bottom
	 * edges, e.g. screen 1920x1080, label at (1700, 1000) and 120 px wide give width 180, x 40, y
	 * 80, so the dialog's bottom lines up with the label's top.
	 */
	public final void showQualityDialog() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// getMeasuredWidth returns 0 until the label has been measured, which would give a
		// zero-width dialog.
		int width = segSelText.getMeasuredWidth();

		VQSpinnerAdapter adapter = new VQSpinnerAdapter(this);
		adapter.setVQList(qualityList);

		Dialog qualityDialog = new Dialog(this);
		View dialogView = getLayoutInflater().inflate(R.layout.nv_video_quality, null, false);
		qualityDialog.setContentView(dialogView);
		qualityDialog.setCanceledOnTouchOutside(true);
		qualityDialog.setCancelable(true);
		Window window = qualityDialog.getWindow();
		window.setBackgroundDrawableResource(R.color.transparent);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		lp.width = width * 3 / 2;
		lp.height = dm.heightPixels / 2;
		lp.alpha = 0.8f;
		int[] location = new int[2];
		segSelText.getLocationOnScreen(location);
		lp.x = dm.widthPixels - location[0] - lp.width;
		lp.y = dm.heightPixels - location[1];
		ListView segListView = (ListView) dialogView.findViewById(R.id.videoSegLv);
		TextView selectedText = (TextView) mediaLayout.findViewById(R.id.video_seg_sel);
		// The label shows a different arrow while the dialog is open; DismissListener gets the
		// label so it can change it again on dismiss.
		selectedText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hero_odds_pull_down, 0, 0, 0);
		segListView.setAdapter(adapter);
		segListView.setOnItemClickListener(new QualityItemClickListener(this, qualityDialog));
		qualityDialog.setOnDismissListener(new DismissListener(this, selectedText));
		qualityDialog.show();
	}

	/********************** 更新进度条 *******************************************/

	static void setTimeText(TextView textView, int times) {
		int h = times / 3600;
		int m = times % 3600 / 60;
		int s = times % 60;
		String text;
		if (h != 0) {
			text = String.format("%02d:%02d:%02d", h, m, s);
		} else {
			text = String.format("%02d:%02d", m, s);
		}
		textView.setText(text);
	}

	/**
	 * Resume point in seconds; 0 means start from the beginning, and onPrepared seeks to any
	 * positive value.
	 */
	protected int startPosition = 0;

	/**
	 * Reads the live position in whole seconds and falls back to lastPosition when the player is
	 * null or throws, such as from a state where the position cannot be read.
	 */
	public final int getCurrentSecond() {

		int currentTimes = lastPosition;
		try {
			if (mediaPlayer != null) {
				currentTimes = mediaPlayer.getCurrentPosition() / 1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentTimes;
	}

	/**
	 * lastPosition is recorded before seeking, so getCurrentSecond reports the requested second
	 * even if seekTo throws.
	 */
	public final void seekToSecond(int d) {
		try {
			lastPosition = d;
			mediaPlayer.seekTo(d * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示播放错误提示
	 */
	public final void showError(int what, int status) {
		switch (status) {
		case -1004:
		case -1003:
		case -1002:
			Toast.makeText(this, "网络IO错误,错误码(" + what + "," + status + ")", Toast.LENGTH_SHORT).show();
			Log.d("Streaming Media", "MEDIA_ERROR_IO");
			break;
		default:
			Toast.makeText(this, "播放出错,错误码(" + what + "," + status + ")", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
