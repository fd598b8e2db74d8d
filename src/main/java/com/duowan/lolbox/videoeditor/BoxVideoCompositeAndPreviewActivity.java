/*
 * Plays back a sequence of frame image files as a preview, drawing the lyric line and stickers due
 * at each frame, while the original and dubbing audio tracks play, and can start compositing the
 * result. onCreate reads the frame list, audio paths, volumes and scales from the intent, creates
 * a MediaPlayer only for each non-empty audio path, and hands setup to a background task chosen by
 * come_from. onResume restarts both tracks and queues handler message 0; onPause removes that
 * message and stops the players. The static helpers take the activity as an argument and read and
 * write its fields.
 */
package com.duowan.lolbox.videoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.ConfirmDialog;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.BoxLog;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.videoeditor.bean.AnimatedOverlay;
import com.duowan.lolbox.videoeditor.bean.VideoOverlay;
import com.duowan.lolbox.videoeditor.lyric.LyricSentence;
import com.duowan.lolbox.videoeditor.view.VideoPreviewSurfaceView;
import com.duowan.lolbox.view.VideoCompositeProgressView;

import java.util.ArrayList;

/**
 * 视频合成预览播放的activity
 */
public class BoxVideoCompositeAndPreviewActivity extends BoxBaseActivity implements View.OnClickListener {
	private BoxActionBar actionBar;
	RelativeLayout previewLayout;
	private int previewHeight;
	int gifWidth, gifHeight;
	ArrayList<String> frameList;
	VideoPreviewSurfaceView previewSurface;
	VideoCompositeProgressView compositeProgressView;
	View continueEditButton;
	/**
	 * videoSource is overwritten in onCreate by getStringExtra, which gives null when the extra is
	 * absent, so this default does not survive onCreate.
	 */
	String lyricPath, originalAudioPath, dubbingAudioPath, videoSource = "EvteRex_Source=External";
	MediaPlayer originalPlayer, dubbingPlayer;

	Bitmap currentFrame;
	/**
	 * timeScale is the frame interval in milliseconds: 100 when videoFrom is 1, otherwise 200, the
	 * same rule showFrame applies.
	 */
	int videoHeight = 0, videoWidth = 0, timeScale = 100, videoType = 1, videoFrom = 1, jokeId = 0, comeFrom = 0,
            totalFrames = 2;
	long resumeTime = 0;
	/**
	 * Overlay positions and sizes are converted by dividing by editScale and multiplying by
	 * previewScale in loadOverlays.
	 */
	float previewScale = 1, editScale = 1, dubbingVolume = 1, originalVolume = 1;
	/**
	 * Blocks a second startComposite call while one is running and selects the exit dialog text;
	 * clearCompositing resets it.
	 */
	boolean isCompositing = false;
	/**
	 * While true, onDestroy deletes the frame files; it is cleared for the preview-only path and
	 * when handing the frames on to the editor.
	 */
	private boolean discardOnExit = true;
	TaskId compositeTask = null;
	ArrayList<LyricSentence> lyrics = null;
	ArrayList<VideoOverlay> overlayItems = new ArrayList<VideoOverlay>();
	Handler handler = new PreviewHandler(this);

	/**
	 * Runs the base back handling directly, bypassing the confirmation dialog that onBackPressed
	 * shows.
	 */
	static void performBackPressed(BoxVideoCompositeAndPreviewActivity activity) {
		activity.superOnBackPressed();
	}

	/**
	 * 正在播放时回到开头，否则开始播放
	 */
	static void restartPlayer(MediaPlayer player) {
		// A null player is ignored, and an exception from start, such as IllegalStateException on
		// an unprepared player, is only printed.
		if (player != null) {
			if (player.isPlaying()) {
				player.seekTo(0);
			} else {
				try {
					player.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 绘制指定帧，同时叠加该时刻的歌词和贴图
	 */
	static void showFrame(BoxVideoCompositeAndPreviewActivity activity, int index) {
		if (index < 0 || index >= activity.frameList.size())
			return;
		// Frame index is converted to milliseconds, e.g. index 12 gives 1200 ms when videoFrom is
		// 1 and 2400 ms otherwise.
		int frameInterval = activity.videoFrom == 1 ? 100 : 200;
		int time = index * frameInterval;
		String lyricText = null;
		if (activity.lyrics != null) {
			for (int n = 0; n < activity.lyrics.size(); n++) {
				LyricSentence sentence = activity.lyrics.get(n);
				// Both bounds are strict, so a frame exactly at fromTime or toTime shows no lyric;
				// the first matching sentence wins if ranges overlap.
				if (sentence.fromTime < time && time < sentence.toTime) {
					lyricText = sentence.content;
					break;
				}
			}
		}
		String framePath = activity.frameList.get(index);
		ArrayList<VideoOverlay> visibleOverlays = new ArrayList<VideoOverlay>();
		for (VideoOverlay overlay : activity.overlayItems) {
			// Overlay ranges are inclusive frame indices, so an overlay with startIndex equal to
			// endIndex still shows for one frame.
			if (overlay.startIndex <= index && index <= overlay.endIndex) {
				if (overlay.isDynamic) {
					// Elapsed time since the overlay appeared, divided by its per-frame duration
					// and wrapped by dynamicSize, so the animation loops; e.g. 7 frames in at 100
					// ms with chartletDuration 150 and 4 frames gives 700/150=4, 4%4=0. A zero
					// chartletDuration or dynamicSize would throw here.
					int frame = (index - overlay.startIndex) * frameInterval / overlay.chartletDuration % overlay.dynamicSize;
					((AnimatedOverlay) overlay).setFrameIndex(frame);
				}
				visibleOverlays.add(overlay);
			}
		}
		try {
			// The previous bitmap is recycled before the next is decoded, so only one frame bitmap
			// is held at a time.
			if (activity.currentFrame != null) {
				activity.currentFrame.recycle();
				activity.currentFrame = null;
			}
			activity.currentFrame = BitmapFactory.decodeFile(framePath);
			activity.previewSurface.drawFrame(activity.currentFrame, visibleOverlays, lyricText);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	static void onCompositeProgress(BoxVideoCompositeAndPreviewActivity activity, int progress) {
		BoxLog.debug("Composite prog: " + progress);
		// Progress may arrive on any thread, so the view update is posted to the UI thread.
		activity.runOnUiThread(new ProgressUpdateTask(activity, progress));
	}

	/**
	 * 复制编辑页的贴图，并按预览比例换算位置和大小
	 */
	static void loadOverlays(BoxVideoCompositeAndPreviewActivity activity) {
		// Copies are built into a separate list and swapped in at the end. Example: x 300 with
		// editScale 1.5 and previewScale 0.8 gives 300 / 1.5 * 0.8 = 160. An overlay whose copy
		// fails is dropped.
		ArrayList<VideoOverlay> copies = new ArrayList<VideoOverlay>();
		int size = VideoEditManager.savedOverlays.size();
		for (int i = 0; i < size; i++) {
			try {
				VideoOverlay overlay = VideoEditManager.savedOverlays.get(i).copy();
				overlay.x = overlay.x / activity.editScale * activity.previewScale;
				overlay.y = overlay.y / activity.editScale * activity.previewScale;
				overlay.size = overlay.size / activity.editScale * activity.previewScale;
				copies.add(overlay);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		activity.overlayItems.clear();
		activity.overlayItems.addAll(copies);
	}

	/**
	 * Always returns false after resetting the flag.
	 */
	static boolean clearCompositing(BoxVideoCompositeAndPreviewActivity activity) {
		activity.isCompositing = false;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.box_video_composite_and_preview_activity);
		actionBar = (BoxActionBar) findViewById(R.id.top_actionbar);
		previewSurface = (VideoPreviewSurfaceView) findViewById(R.id.video_preview_sfv);
		previewLayout = (RelativeLayout) findViewById(R.id.video_preview_layout);
		continueEditButton = findViewById(R.id.btn_continue_edit);
		compositeProgressView = (VideoCompositeProgressView) findViewById(R.id.video_composite_prog_view);
		actionBar.setBackgroundColor(0xFF303842);
		Intent intent = getIntent();
		videoWidth = intent.getIntExtra("video_width", 0);
		videoHeight = intent.getIntExtra("video_height", 0);
		videoType = intent.getIntExtra("video_type", 1);
		videoFrom = intent.getIntExtra("video_from", 1);
		videoSource = intent.getStringExtra("video_source");
		jokeId = intent.getIntExtra("video_joke_id", 0);
		editScale = intent.getFloatExtra("edit_scale", 1F);
		frameList = intent.getStringArrayListExtra("video_frame_list");
		lyricPath =  intent.getStringExtra("lyric_path");
		dubbingAudioPath = intent.getStringExtra("peiyin_path");
		originalAudioPath = intent.getStringExtra("yuanyin_path");
		originalVolume = intent.getFloatExtra("yuanyin_volume", 1F);
		dubbingVolume = intent.getFloatExtra("peiyin_volume", 1F);
		timeScale = (videoFrom == 1 ? 100 : 200);
		comeFrom =  intent.getIntExtra("come_from", 0);
		// 如果有原音频，创建播放器实例
		if (!TextUtils.isEmpty(originalAudioPath))
			originalPlayer = new MediaPlayer();
        // 如果有配音，也创建播放器实例
		if (!TextUtils.isEmpty(dubbingAudioPath))
			dubbingPlayer = new MediaPlayer();
		// come_from 0 shows the progress view at 100 as a clickable start-compositing control; any
		// other value is preview only and keeps the frame files on exit.
		if(comeFrom ==0){
		    continueEditButton.setVisibility(View.VISIBLE);
		    compositeProgressView.setProgress(100);
		    compositeProgressView.setOnClickListener(this);
		    TaskExecutor.execute(new ComposeInitTask(this));
		}else{
            discardOnExit = false;
            continueEditButton.setVisibility(View.GONE);
            TaskExecutor.execute(new PreviewInitTask(this));
		}
		continueEditButton.setOnClickListener(this);
		actionBar.getLeftView().setOnClickListener(this);
		previewLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets and re-prepares both players, so audio always restarts from the
		// beginning.
		playAudio(originalPlayer, originalAudioPath);
		playAudio(dubbingPlayer, dubbingAudioPath);
		// Removing before sending leaves at most one pending message 0.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
		resumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeMessages(0);
		stopPlayer(originalPlayer);
		stopPlayer(dubbingPlayer);
	}

	@Override
	protected void onDestroy() {
		// The frame files are deleted on a background task, not on the UI thread.
		if (discardOnExit && frameList != null)
			TaskExecutor.execute(new DeleteFramesTask(this, frameList));
		if (currentFrame != null) {
			currentFrame.recycle();
			currentFrame = null;
		}
		if (lyrics != null) {
			lyrics.clear();
			lyrics = null;
		}
		if (overlayItems != null) {
			overlayItems.clear();
			overlayItems = null;
		}
		releasePlayer(originalPlayer);
		releasePlayer(dubbingPlayer);
		// Passing null removes every pending callback and message, so no frame step runs after
		// destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 按下返回键时，显示确认消息框
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle("提示！");
		if (isCompositing)
			dialog.setMessage("是否取消合成视频？");
		else
			dialog.setMessage("是否放弃此视频？");
		dialog.setButtonListener(new ExitDialogListener(this));
		dialog.show();
	}

	/**
	 * 播放录音和原音
	 * 
	 * @param player
	 *            - {@link #originalPlayer},{@link #dubbingPlayer}
	 * @param audioPath
	 *            - {@link #originalAudioPath},{@link #dubbingAudioPath}
	 */
	private void playAudio(MediaPlayer player, String audioPath) {
		try {
			if (!TextUtils.isEmpty(audioPath) && player != null) {
				// reset returns the player to the idle state so it can be set up again on every
				// resume; prepare is synchronous.
				player.reset();
				player.setDataSource(audioPath);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepare();
				// 原音播放完毕时要回调
				if (audioPath.equals(originalAudioPath)) {
					// 设置原音音量
					player.setVolume(originalVolume, originalVolume);
					player.setOnCompletionListener(new PlaybackCompletionListener(this));
				} else
					player.setVolume(dubbingVolume, dubbingVolume);
				player.start();
			}
		} catch (Exception e) {
			// Any failure leaves that track silent; playback of the frames is unaffected.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView())
			showExitDialog();
		else if (v == compositeProgressView)
			startComposite();
		else if (v == continueEditButton) {
			// Cleared so onDestroy keeps the frame files that the editor is opened with.
			discardOnExit = false;
			IntentRouter.openVideoEditor(this, frameList, lyricPath, originalAudioPath, videoSource, videoWidth,
					videoHeight, videoFrom, videoType, jokeId, true, null, null);
			finish();
		}
	}

	final void startComposite() {
		// Hides the continue button and resets progress to 0 before the background compositing
		// task starts.
		if (isCompositing)
			return;
		isCompositing = true;
		continueEditButton.setVisibility(View.GONE);
		compositeProgressView.setProgress(0);
		TaskExecutor.execute(new CompositeTask(this));
	}

	/**
	 * 停止播放器
	 * 
	 * @param player
	 * @return 是否停止了正在播放的播放器
	 */
	private static boolean stopPlayer(MediaPlayer player) {
		// Only a playing player is stopped; a prepared but idle one is left as is.
		if (player != null && player.isPlaying()) {
			player.stop();
			return true;
		}
		return false;
	}

	/**
	 * 释放播放器
	 * 
	 * @param player
	 */
	private static void releasePlayer(MediaPlayer player) {
		if (player != null) {
			player.release();
		}
	}

	/**
	 * Exposes the base back handling to performBackPressed.
	 */
	void superOnBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}
}
