/*
 * Runs a video editing screen that plays a recorded clip with a VideoFilter and draws stickers
 * ("chartlets") and lyric lines over it on a ChartletSurfaceView, kept in step with the playback
 * position. A background task started in initData reads the clip duration, parses lyrics, captures
 * thumbnail frames for the track, restores chartlets from VideoEditorHelper and then sends handler
 * message 2, which sets prepared. The panel, play/pause and confirm buttons do nothing until
 * prepared is set. While playing, handler message 1 polls the position every 100 ms and redraws.
 * Confirm copies the chartlets back into VideoEditorHelper.chartlets and returns volumes, dubbing
 * path and scale as the activity result.
 */
package com.duowan.lolbox.videoeditor;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.AlertDialogBuilder;
import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.imbox.task.BackgroundTaskExecutor;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.videoeditor.bean.AnimatedChartlet;
import com.duowan.lolbox.videoeditor.bean.Chartlet;
import com.duowan.lolbox.videoeditor.bean.ChartletConfig;
import com.duowan.lolbox.videoeditor.bean.ChartletItem;
import com.duowan.lolbox.videoeditor.lyric.LyricParser;
import com.duowan.lolbox.videoeditor.lyric.LyricSentence;
import com.duowan.lolbox.videoeditor.view.ChartletSurfaceView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.VideoTrackLayout1;
import com.ixtebex.audioengine.AudioManager;
import com.zalsaza.mediarecord2.MediaSnapshot;
import com.zalsaza.mediarecord2.VideoFilter;
import com.zalsaza.player.widget.MediaPlayerListener;
import com.zalsaza.player.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class QuickcamVideoEditActivity extends BoxBaseFragmentActivity
		implements View.OnClickListener {

	/**
	 * Read from the "had_whited" extra; when true, initData calls setVideoFilter(0) on the filter.
	 */
	private boolean hadWhited = false;
	/**
	 * Set by chartlet inserts, deletes, text changes and track edits; exitEditor asks for
	 * confirmation only when it is true.
	 */
	private boolean edited = false;
	/**
	 * Set only by handler message 2, after the background load in initData finishes.
	 */
	private boolean prepared = false;
	/**
	 * Keeps the message-1 refresh loop running and decides what the play/pause button does;
	 * double-click text editing is allowed only while false.
	 */
	private boolean playing = false;
	/**
	 * True while the input overlay edits a chartlet; only then does the text watcher push typed
	 * text into chartletView.
	 */
	private boolean editingChartlet = false;
	/**
	 * Clip length in milliseconds, written on the background thread; it clamps chartlet end times
	 * and bounds frame capture and lyric parsing.
	 */
	public int duration = 0;
	private int videoWidth = 0;
	private int videoHeight = 0;
	/**
	 * -1 means no voice effect; otherwise, with a non-empty soundTouchPath, playback plays that
	 * file through AudioManager and mutes the video.
	 */
	private int soundTouchId = -1;
	/**
	 * Passed to VideoFilter together with dubbingVolume and returned as result extras.
	 */
	private float yuanyinVolume = 1;
	private float dubbingVolume = 1;
	private String videoPath;
	private String soundTouchPath;
	private String dubbingPath;
	private String lyricPath;
	private BoxActionBar actionBar;
	private View dubbingButton;
	private ImageView playPauseButton;
	private View textChartletButton;
	private View imgChartletButton;
	private View confirmButton;
	private EditText inputText;
	private FrameLayout editLayout;
	private RelativeLayout inputOverlay;
	private VideoView videoView;
	private BoxBaseFragment currentFragment;
	private QuickcamTextChartletFragment textChartletFragment;
	private QuickcamImageChartletFragment imageChartletFragment;
	private QuickcamDubbingFragment dubbingFragment;
	private InputMethodManager inputMethodManager;
	private LoadingView loadingView;
	private ChartletSurfaceView chartletView;
	private VideoFilter videoFilter;
	private VideoTrackLayout1 trackLayout;
	/**
	 * Every chartlet in the edit; updateChartlets picks the ones whose time range covers the
	 * current position.
	 */
	private ArrayList<Chartlet> chartlets = new ArrayList<Chartlet>();
	/**
	 * Stays null until the background task parses lyrics; updateChartlets draws no lyric while it
	 * is null.
	 */
	private ArrayList<LyricSentence> lyricSentences = null;
	/**
	 * Smaller of the view-to-video width and height ratios, set once in onGlobalLayout and
	 * returned as "edit_scale".
	 */
	private float editScale = 1f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_quickcam_media_edit_activity);

		// initView must run first, because initInputOverlay creates inputText and confirmButton,
		// which initListener uses.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the video, the AudioManager track and the refresh loop.
		pausePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		if (inputOverlay != null) {
			// The overlay was added straight to the WindowManager, so it is not removed with the
			// activity's view tree.
			getWindowManager().removeView(inputOverlay);
		}
		// Drops pending refresh and ready messages so the handler does not touch views after
		// destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			// Request 0 returns an image path in the "path" extra; the bitmap becomes a plain
			// chartlet placed at the current track position.
			case 0:		
				if (data != null) {									
					String imgPath = data.getStringExtra("path");
					Bitmap bitmap = BitmapLoader.loadBitmap(imgPath);
					Drawable drawable = new BitmapDrawable(getResources(),bitmap);
					insertChartlet(chartletView.createChartlet(drawable));
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// An open panel is hidden first; only with none open does back lead to exitEditor.
		if (null != currentFragment) {
			hideFragment();
		} else {
			exitEditor();
		}
	}

	public void initView() {
		actionBar = (BoxActionBar) findView(R.id.action_bar);
		videoView = (VideoView) findView(R.id.quickcam_edit_videoview);
		dubbingButton = findView(R.id.btn_dubbing);
		editLayout = (FrameLayout) findView(R.id.quickcam_edit_layout);
		playPauseButton = (ImageView) findView(R.id.btn_play_pause);
		imgChartletButton = findView(R.id.btn_img_chartlet);
		textChartletButton = findView(R.id.btn_text_chartlet);
		trackLayout = (VideoTrackLayout1) findView(R.id.quickcam_edit_track);
		chartletView = (ChartletSurfaceView) findView(R.id.quickcam_edit_chartlet_sfv);
		// Built in code and hidden; initData shows it until message 2 arrives.
		loadingView = new LoadingView(this);
		loadingView.setVisibility(View.GONE);
		loadingView.setOnClickListener(this);
		actionBar.setRightText("确定");
		actionBar.setOnTitleClickListener(this);
		initInputOverlay();
	}

	public void initData() {
		videoFilter = new VideoFilter(this);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		videoPath = intent.getStringExtra("video_path");
		videoWidth = intent.getIntExtra("video_width", 0);
		videoHeight = intent.getIntExtra("video_height", 0);
		soundTouchId = intent.getIntExtra("sound_touch_id", -1);
		hadWhited = intent.getBooleanExtra("had_whited",false);
		lyricPath = intent.getStringExtra("lyric_path");
		soundTouchPath = intent.getStringExtra("sound_touch_path");		
		dubbingPath = intent.getStringExtra("dubbing_path");
		// A dubbing track passed in is applied at the default volumes of 1 and set to loop.
		if (!TextUtils.isEmpty(dubbingPath)) {
			videoFilter.setBackgroundMusic(dubbingPath, yuanyinVolume, dubbingVolume, true);
		}
		if (hadWhited) {
			videoFilter.setVideoFilter(0);
		}
		videoView.setVFilters(videoFilter);
		videoView.setVideoPath(videoPath);

		loadingView.setMessage("加载中...");
		loadingView.setVisibility(View.VISIBLE);

		// Media probing, frame capture and chartlet restoring run off the UI thread.
		BackgroundTaskExecutor.execute(new Runnable() {

			@Override
			public void run() {
				MediaPlayer mp = MediaPlayer.create(QuickcamVideoEditActivity.this,Uri.parse(videoPath));
				duration = mp.getDuration();
				mp.release();
				lyricSentences = LyricParser.parse(lyricPath, duration);
				File cacheDir = PathManager.getInstance().getTempDir();
				if (cacheDir != null) {
					// A subfolder named by the current time keeps this session's frames apart from
					// others in the temp dir.
					cacheDir = new File(cacheDir, "" + System.currentTimeMillis());
					cacheDir.mkdirs();
					MediaSnapshot thumbnail = new MediaSnapshot(null);
					// The duration is converted from milliseconds to seconds, e.g. 12500 ms gives
					// 12.5.
					boolean succeed = thumbnail.captureMultipleSnapshot2(videoPath, cacheDir.getAbsolutePath() + "/", "jpg", 0.0, 1.0, duration/1000.0);
					thumbnail.release(); 
					if (succeed) { 
						File[] frames = cacheDir.listFiles();
						// Sorting by path puts the captured files in name order, and only ".jpg"
						// files are kept for the track.
						Arrays.sort(frames);
						final ArrayList<String> frameList = new ArrayList<String>();
						for (int i = 0; i < frames.length; i ++) {
							String path = frames[i].getAbsolutePath();
							if (path.endsWith(".jpg")) {
								frameList.add(path);								
							}
						}
						// The track is a view, so the frame list is handed to it on the UI thread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								 trackLayout.setFrameList(frameList, duration);
							}							
						});
					}
				}
				// Each chartlet saved in VideoEditorHelper is converted and marked not pending;
				// one whose conversion throws is skipped and the rest still load.
				for (int i = 0; i < VideoEditorHelper.chartlets.size(); i ++) {
					try {
						Chartlet chartlet = VideoEditorHelper.chartlets.get(i).toChartlet();
						chartlet.pending = false;
						chartlets.add(chartlet);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				VideoEditorHelper.saveState();
				VideoEditorHelper.clearState();
				// Message 2 hides the loading view and sets prepared; the chartlets visible at
				// time 0 are then drawn.
				handler.sendEmptyMessage(2);
				updateChartlets(0);	
			}
		});	
	}

	public void initListener() {
		dubbingButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		imgChartletButton.setOnClickListener(this);
		textChartletButton.setOnClickListener(this);
		inputOverlay.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		videoView.setMediaPlayerListener(new MediaPlayerListener() {

			@Override
			public void notify(Message msg) {
				switch (msg.what) {
				// When the player reports message 7 (logged as playing), the view pauses 200 ms
				// later.
				case 7:{
					DWLogPrint.debug("MSG_PLAY_PLAYING");
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pausePlayback();
				}
					break;
				// For message 4, the external voice-effect audio is restarted with the selected
				// mode before the video is started again.
				case 4: {					
					if(soundTouchId != -1 && !TextUtils.isEmpty(soundTouchPath)){
						AudioManager.getInstance().stop();
						AudioManager.getInstance().play(soundTouchPath);
						setSoundTouchMode(soundTouchId);
					}
					videoView.start();
				}
					break;
				default:
					break;
				}
			}
			
			private void setSoundTouchMode(int id) {
				if (id == 0) {
					AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
					AudioManager.getInstance().setAudioSemitone(7);
				} else if (id == 1) {
					AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
					AudioManager.getInstance().setAudioSemitone(-8);		
				} else if (id == 2) {
					AudioManager.getInstance().setAudioSemitone(0);
					AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.KROK_MEDIUMHALL);
				}else if (id == -1) {
					AudioManager.getInstance().setAudioSemitone(0);
					AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
				}
							
			}

		});

		// Dragging the track pauses, seeks and redraws chartlets for that time; the second
		// callback marks the edit as changed.
		trackLayout.setOnTrackDragAndEditListener(new Method.Func1<Integer, Void>() {

			@Override
			public Void invoke(Integer time) {
				pausePlayback();
				videoView.seekTo(time.intValue());
				updateChartlets(time.intValue());
				return null;
			}
		}, new Method.Func<Void>() {

			@Override
			public Void invoke() {
				edited = true; 
				return null;
			}
		});	
		
		// Fits the video's aspect ratio inside the view. For a 1080x1440 view and a 720x1280
		// video, scaleW is 1.5 and scaleH 1.125, so editScale is 1.125 and the width becomes 810
		// while the height stays 1440.
		videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				int height = videoView.getHeight();
				int width = videoView.getWidth();
				if (width == 0 || height ==0) {
					return;
				} 
				float scaleW = width / (float) videoWidth;
				float scaleH = height / (float) videoHeight;
				editScale = scaleW > scaleH ? scaleH : scaleW;
				if (scaleW > scaleH) {
					width = (int) (videoWidth * editScale);
				} else {
					height = (int) (videoHeight * editScale);
				}				
				// The chartlet surface gets the same size as the video so chartlet positions line
				// up with video pixels.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chartletView.getLayoutParams();
				lp.height = height;
				lp.width = width;
				chartletView.setLayoutParams(lp);
				lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
				lp.height = height;
				lp.width = width;
				videoView.setLayoutParams(lp);
				// Removing the listener after the first non-zero layout makes the fit run once;
				// API 16 renamed the removal method.
				if (android.os.Build.VERSION.SDK_INT > 15){
					videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		chartletView
				.setOnChartletClickListener(new ChartletSurfaceView.ChartletClickListener() {

					public void moreClick(Chartlet chartlet) {						
					}

					@Override
					public void editChange(Chartlet chartlet) { 
						trackLayout.setEditChartlet(chartlet);
						if (chartlet != null) {
							pausePlayback();
						}
					}

					@Override
					public void deleteClick(Chartlet chartlet) {
						edited = true;
						chartlets.remove(chartlet);
						chartletView.removeChartlet(chartlet);
					}

					// The placeholder text used by openChartletEditor is not copied into the
					// input, so the field starts empty; otherwise the cursor is placed after the
					// existing text.
					@Override
					public void doubleClick(Chartlet chartlet) {
						if (!playing) {
							inputOverlay.setVisibility(View.VISIBLE);
							String text = chartlet.getText();
							if (!"双击编辑".equals(text)) {
								inputText.setText(text);
								inputText.setSelection(text.length());
							}
							// Set after setText so loading the existing text does not get pushed
							// back into the chartlet.
							editingChartlet = true;
							inputText.requestFocus();
							showSoftInput();
						}
					}

					@Override
					public void hasEdited() {
						edited = true;
					}

				});

		inputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				edited = true;
				if (editingChartlet) {
					chartletView.setChartletText(s.toString().trim());
				}
			}
		});
	}
	
	/**
	 * An empty path removes the background music. Playback then restarts from the beginning so the
	 * new mix is heard.
	 */
	public void setBackgroundMusic(String path, float yue, float dubbing, boolean loop) {
		yuanyinVolume = yue;
		dubbingVolume = dubbing;
		dubbingPath = path;
		if (TextUtils.isEmpty(path)) {
			videoFilter.removeBackgroundMusic();
		} else {
			videoFilter.setBackgroundMusic(path, yue, dubbing, loop);
		}
		startPlayback();
	}
	
	/**
	 * Re-applies the filter to the view without restarting playback.
	 */
	public void removeDubbing() {
		dubbingPath = null;
		videoFilter.removeBackgroundMusic();
		videoView.setVFilters(videoFilter);
	}

	/**
	 * Always restarts from position 0. With a voice effect, the effect file plays through
	 * AudioManager while the video itself is muted. Message 1 starts the 100 ms refresh loop.
	 */
	public void startPlayback() {
		playing = true;
		videoView.seekTo(0L);
		videoView.setVFilters(videoFilter);
		videoView.start();
		if(soundTouchId != -1 && !TextUtils.isEmpty(soundTouchPath)){
			AudioManager.getInstance().stop();
			AudioManager.getInstance().play(soundTouchPath);
			applySoundTouchMode(soundTouchId);					
			videoView.setVideoVolume(0.0f);
		}
		playPauseButton.setImageResource(R.drawable.icon_video_pause);
		handler.sendEmptyMessage(1); 
	}

	public void pausePlayback() {
		videoView.pause();
		AudioManager.getInstance().stop();
		playing = false;
		playPauseButton.setImageResource(R.drawable.icon_video_star);
		// Removing message 1 ends the refresh loop.
		handler.removeMessages(1);
	}

	/**
	 * Id 0 uses no reverb and +7 semitones, id 1 uses no reverb and -8, id 2 uses no shift with
	 * KROK_MEDIUMHALL reverb, and -1 resets both; any other id leaves the settings unchanged.
	 */
	private void applySoundTouchMode(int id) {
		if (id == 0) {
			AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
			AudioManager.getInstance().setAudioSemitone(7);
		} else if (id == 1) {
			AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
			AudioManager.getInstance().setAudioSemitone(-8);		
		} else if (id == 2) {
			AudioManager.getInstance().setAudioSemitone(0);
			AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.KROK_MEDIUMHALL);
		} else if (id == -1) {
			AudioManager.getInstance().setAudioSemitone(0);
			AudioManager.getInstance().setReverbPreset(AudioManager.ReverbPreset.NONE);
		}		
	}
	/**
	 * Each panel button adds its fragment into quickcam_edit_layout the first time and only shows
	 * it afterwards; currentFragment records it so back can hide it.
	 */
	@Override
	public void onClick(View v) {
		if (v == dubbingButton && prepared) {
			FragmentTransaction t = getSupportFragmentManager()
					.beginTransaction();
			t.setCustomAnimations(R.anim.below_in_anim, R.anim.below_out_anim);
			if (null == dubbingFragment) {
				dubbingFragment = new QuickcamDubbingFragment();
				t.add(R.id.quickcam_edit_layout, dubbingFragment).commit();
			} else {
				t.show(dubbingFragment).commit();
			}
			currentFragment = dubbingFragment;
		} else if (v == textChartletButton && prepared) {
			FragmentTransaction t = getSupportFragmentManager()
					.beginTransaction();
			t.setCustomAnimations(R.anim.below_in_anim, R.anim.below_out_anim);
			if (null == textChartletFragment) {
				textChartletFragment = new QuickcamTextChartletFragment();
				t.add(R.id.quickcam_edit_layout, textChartletFragment).commit();
			} else {
				t.show(textChartletFragment).commit();
			}
			currentFragment = textChartletFragment;
		} else if (v == imgChartletButton && prepared) {
			FragmentTransaction t = getSupportFragmentManager()
					.beginTransaction();
			t.setCustomAnimations(R.anim.below_in_anim, R.anim.below_out_anim);
			if (null == imageChartletFragment) {
				imageChartletFragment = new QuickcamImageChartletFragment();
				t.add(R.id.quickcam_edit_layout, imageChartletFragment).commit();
			} else {
				t.show(imageChartletFragment).commit();
			}
			currentFragment = imageChartletFragment;
		} else if (v == playPauseButton && prepared) {
			if (playing) {
				pausePlayback();				
			} else {
				startPlayback();
			}
		} else if (v == inputOverlay || v == confirmButton) {
			editingChartlet = false;
			inputOverlay.setVisibility(View.GONE);
			inputText.setText("");
			hideSoftInput();
		} else if (v == actionBar.getRightView() && prepared) {
			// The saved list is replaced, not appended to, with this screen's chartlets before the
			// result is set.
			BackgroundTaskExecutor.execute(new Runnable() {
				
				@Override
				public void run() {
					VideoEditorHelper.chartlets.clear();
					VideoEditorHelper.chartlets.addAll(chartlets); 
					Intent intent = new Intent();
					intent.putExtra("edit_scale", editScale);
					
					intent.putExtra("yuanyin_volume", yuanyinVolume);
					intent.putExtra("dubbing_volume", dubbingVolume);
					intent.putExtra("dubbing_path", dubbingPath);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		} else if (v == actionBar.getLeftView()) {
			exitEditor();
		} 
	}

	/**
	 * With no edits the screen closes at once; otherwise the dialog closes it only when the
	 * callback gets which == 0.
	 */
	private void exitEditor() {
		if (edited) {
			AlertDialogBuilder dialog = new AlertDialogBuilder(this);
			dialog.setMessage("退出后所有操作将不保存");
			dialog.setTitle("是否退出制作?");
			dialog.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						finish();
					}
				}
			});
			dialog.show();
		} else {
			finish();
		}
	}

	/**
	 * Message 1 syncs the track and chartlets to the player position and reschedules itself every
	 * 100 ms while playing, about ten updates a second; message 2 marks loading done.
	 */
	public Handler handler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int currentTime = videoView.getCurrentPosition();
				trackLayout.setCurrPreviewPosition(currentTime);
				updateChartlets(currentTime);
				if (playing) {					
					handler.sendEmptyMessageDelayed(1, 100);
				}
			} else if (msg.what == 2) {
				loadingView.setVisibility(View.GONE);
				prepared = true;
			}
		}
	};
	
	/**
	 * Chartlets are shown when start <= time <= end, both ends included. A lyric needs fromTime <
	 * time < toTime, and the first match wins, so a 1000 to 3000 sentence shows at 1500 but not at
	 * exactly 1000.
	 */
	private void updateChartlets(int time) {
		ArrayList<Chartlet> showList = new ArrayList<Chartlet>();
		for (Chartlet chartlet : chartlets) {
			if (chartlet.getStartTime() <= time && time <= chartlet.getEndTime() ) {
				if (chartlet.isDynamic) {
					// Animated frames cycle by elapsed time with integer division. For example,
					// start 2000, time 2750, chartletDuration 100 and dynamicSize 5 give (750 / 100) %
					// 5 = 2.
					int i = ((time-chartlet.getStartTime())/chartlet.chartletDuration)%chartlet.dynamicSize;
					((AnimatedChartlet)chartlet).setFrameIndex(i);
				}
				showList.add(chartlet);
			}
		}
		String lyric = null;
		if (lyricSentences != null) {
			for (int i = 0; i < lyricSentences.size(); i ++) {
				LyricSentence sentence = lyricSentences.get(i);
				if (sentence.fromTime < time && time < sentence.toTime) {
					lyric = sentence.content;
					break;
				}
			}
		}
		// Drawing errors are caught so one failed frame does not stop the refresh loop.
		try { 
			chartletView.drawChartlets(showList, lyric);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no panel is open; clears currentFragment so back then goes to exitEditor.
	 */
	public void hideFragment() {
		if (null != currentFragment) {
			FragmentTransaction t = getSupportFragmentManager()
					.beginTransaction();
			t.setCustomAnimations(R.anim.below_in_anim, R.anim.below_out_anim);
			t.hide(currentFragment).commit();
			currentFragment = null;
		}
	}

	/**
	 * Creates a text chartlet with the placeholder text; the final flag is true only for config
	 * type 3.
	 */
	public void openChartletEditor(ChartletItem item) {
		ChartletConfig config = item.config;
		Drawable drawable = loadChartletDrawable(item);
		if (drawable != null) {
			insertChartlet(config.type == 3 ?
					chartletView.createTextChartlet(drawable, "双击编辑", config, true) :
			            chartletView.createTextChartlet(drawable, "双击编辑", config, false));
		}
	}
	
	/**
	 * Items marked dynamic become animated chartlets and the rest become plain ones.
	 */
	public void addChartlet(ChartletItem item) {
		Drawable drawable = loadChartletDrawable(item);
		if (drawable != null) {
			insertChartlet(item.isDynamic ?
					chartletView.createAnimatedChartlet(drawable, item) :
					chartletView.createChartlet(drawable));
		}
	}
	
	/**
	 * Bitmaps are cached by cacheKey and built at index 0 on a miss; a null bitmap yields null,
	 * and the callers then add nothing.
	 */
	private Drawable loadChartletDrawable(ChartletItem item) {
		Bitmap bitmap = VideoEditorHelper.bitmapCache.get(item.cacheKey);
		if (bitmap == null) {
			bitmap = VideoEditorHelper.createChartletBitmap(this, item, 0);
			VideoEditorHelper.bitmapCache.put(item.cacheKey, bitmap);
		}
		return bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null;
	}
	
	/**
	 * Pauses playback, marks the edit and selects the new chartlet on the track.
	 */
	private void insertChartlet(Chartlet chartlet) {
		if (chartlet != null) {
			pausePlayback();
			edited = true;
			// The chartlet ends one second after the current position and lasts one second
			chartlet.setEndTime(Math.min(trackLayout.getCurrPreviewPosition() + 1000, duration));
			// Near the end, at position 7600 in an 8000 ms clip, the end becomes 8000 and the
			// start 7000, so the chartlet begins before the current position.
			chartlet.setStartTime(Math.max(chartlet.getEndTime() - 1000, 0));
			trackLayout.setEditChartlet(chartlet);
			chartlets.add(chartlet);
		}
	}

	/**
	 * Builds the text-input overlay as its own window, full screen with bottom gravity and a
	 * translucent format, and creates it only once.
	 */
	private void initInputOverlay() {
		if (inputOverlay == null) {
			inputOverlay = new RelativeLayout(this) {
				@Override
				public boolean dispatchKeyEvent(KeyEvent event) {
					boolean ret = true;
					// A back key release closes the overlay and ends editing; all other key events
					// go to the normal dispatch.
					if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
							&& KeyEvent.ACTION_UP == event.getAction()) {
						inputOverlay.setVisibility(View.GONE);
						editingChartlet = false;
						inputText.setText("");
					} else {
						ret = super.dispatchKeyEvent(event);
					}
					return ret;
				}
			};
			View view = LayoutInflater.from(this).inflate(
					R.layout.box_photo_edit_input_item, null);
			inputText = (EditText) view.findViewById(R.id.sticker_txt_input_et);
			confirmButton = view.findViewById(R.id.btn_confirm);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
					5,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
			lp.gravity = Gravity.BOTTOM;
			// initListener later sets the activity as this view's click listener, replacing this
			// one; the activity's handler also hides the keyboard.
			inputOverlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					inputOverlay.setVisibility(View.GONE);
					editingChartlet = false;
					inputText.setText("");
				}
			});
			// A failure to attach is caught and printed, so creating the screen goes on without
			// the overlay.
			try {
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				inputOverlay.addView(view, lp2);
				getWindowManager().addView(inputOverlay, lp);
				// Stays hidden until a chartlet is double-clicked.
				inputOverlay.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showSoftInput() {
		inputMethodManager.showSoftInput(inputText,
				InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Uses the focused view's window token and falls back to the input field's token when nothing
	 * has focus.
	 */
	private void hideSoftInput() {
		try {
			if (null != getCurrentFocus()) {
				inputMethodManager.hideSoftInputFromWindow
				(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				inputMethodManager.hideSoftInputFromWindow
				(inputText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
