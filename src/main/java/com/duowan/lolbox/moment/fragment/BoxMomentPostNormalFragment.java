/*
 * Builds the post screen for audio moments and for text or picture moments, choosing views by
 * audioOrTextType. The type comes from the constructor or from the saved-state bundle, and
 * initView, initData and initListener each branch on it, so only one branch's fields are ever set.
 * Audio plays through the shared AudioManager, and mCallback is registered with EventNotifyCenter
 * in onCreate to drive the play icon, then removed in onDestroy. Pictures chosen in other
 * activities come back through onActivityResult into picList, and postMoment uploads the audio, or
 * compresses or uploads the pictures, before posting.
 */
package com.duowan.lolbox.moment.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.model.UserModel;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.moment.BoxAudioRecordActivity;
import com.duowan.lolbox.moment.BoxMomentPostPhotoMultSelectActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.PictureAddGridView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.duowan.mobile.utils.StringUtils;
import com.ixtebex.audioengine.AudioManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发布 语音或者纯文本动态fragment<br/>
 * 注：图文动态也使用此fragment
 * @see {@link BoxMomentPostMicroVideoFragment}<br/>
 *
 */
public class BoxMomentPostNormalFragment extends BoxMomentPostBaseFragment{

	/**
	 * The audio views, from here to audioPlayRelayout, are set only for TYPE_AUDIO and stay null
	 * in text mode.
	 */
	private TextView audioDurationTv;
	private Button audioRestartBtn;
	private ImageView playIv;
	/** 是语音动态还是纯文本 */
	public static final String AUDIO_OR_TEXT_TYPE = "audio_or_text_type";
	/** 类型是 音频 */
	public static final int TYPE_AUDIO = 0;
	/** 类型是 纯文本 */
	public static final int TYPE_TEXT = 1;
	private RelativeLayout audioRelayout;
	private RelativeLayout audioPlayRelayout;
	/** 是 语音正常动态， 还是 纯文本动态 */
	private int audioOrTextType;
	/**
	 * The picture views are set only when the type is not TYPE_AUDIO.
	 */
	private LinearLayout postPicLayayout;
	private PictureAddGridView pictureAddGridView;
	
	public BoxMomentPostNormalFragment() {
		super();
	}
	
	/**
	 * Only this constructor sets audioOrTextType. The no-arg constructor leaves it at 0, which is
	 * TYPE_AUDIO, until onCreate restores the saved type.
	 */
	public BoxMomentPostNormalFragment(int type) {
		super(type);
		this.audioOrTextType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the type after the fragment is recreated; if the key is absent, the current
			// value stays.
			audioOrTextType = savedInstanceState.getInt(AUDIO_OR_TEXT_TYPE, audioOrTextType);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", "NormalMoment");
		MobclickAgent.onEvent(getActivity(), "main_tab_shortcut_source_click", map);
		
		// mCallback gets play events for any file; each handler compares paths with localPath
		// before changing the UI.
		EventNotifyCenter.add(AudioManager.class, mCallback);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the type lets a fragment rebuilt through the no-arg constructor come back in the
		// same mode.
		outState.putInt(AUDIO_OR_TEXT_TYPE, audioOrTextType);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.box_moment_post_normal_fragment, container, false);
		
		initView(view);
		initData();
		initListener();
		
		return view;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		// Any type other than TYPE_AUDIO takes the picture branch.
		if (audioOrTextType == BoxMomentPostNormalFragment.TYPE_AUDIO) {
			audioRelayout = (RelativeLayout)view.findViewById(R.id.moment_post_audio_layout);
			audioPlayRelayout = (RelativeLayout)view.findViewById(R.id.moment_post_play_audio_layout);
			playIv = (ImageView)view.findViewById(R.id.moment_post_playing_iv);
			audioDurationTv = (TextView)view.findViewById(R.id.moment_post_audio_time);
			audioRestartBtn = (Button)view.findViewById(R.id.moment_post_restart_audio_btn);
			
			audioRelayout.setVisibility(View.VISIBLE);
		} else {
			postPicLayayout = (LinearLayout)view.findViewById(R.id.moment_post_pic_layout);
			pictureAddGridView = (PictureAddGridView)view.findViewById(R.id.moment_post_pic_add_grid);
			postPicLayayout.setVisibility(View.VISIBLE);
			initHandler();
		}
		
		TextView rightBtn = (TextView) actionBar.getRightView();
		rightBtn.setTextSize(16);
		// Clearing the background leaves the right button as colored text that follows the
		// selector's states.
		rightBtn.setBackgroundDrawable(null);
		rightBtn.setTextColor(getResources().getColorStateList(R.color.new_box_actionbar_btn_text_color_selector));
	}
	
	@Override
	public void initData() {
		super.initData();
		actionBar.setTitle("发布动态");
		
		if (audioOrTextType == BoxMomentPostNormalFragment.TYPE_AUDIO) {
			long durationTime = getActivity().getIntent().getLongExtra("audio_time", 0);
			// Shows the duration followed by two apostrophes; for example, 15 shows as 15''.
			audioDurationTv.setText(audioDuration + "''");
		}
	}
	
	/**
	 * Appends one path; the grid refresh is skipped when there is no picture grid, as in audio
	 * mode.
	 */
	public void setImage(String Picpath) {
		picList.add(Picpath);
		if (pictureAddGridView != null) {
			pictureAddGridView.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops any clip that is playing when the fragment leaves the foreground.
		AudioManager.getInstance().stop();
	}
	
	@Override
	public void initListener() {
		super.initListener();
		if (audioOrTextType == BoxMomentPostNormalFragment.TYPE_AUDIO) {
			audioPlayRelayout.setOnClickListener(this);
			playIv.setOnClickListener(this);
			audioRestartBtn.setOnClickListener(this);
		} else {
			// Hands the grid picList and the screen width before its click listener is set.
			pictureAddGridView.init(picList, getResources().getDisplayMetrics().widthPixels, 9);
			pictureAddGridView.setOnPictureClickListener(new PictureAddGridView.OnPictureClickListener() {
				@Override
				public void imgClick(int position) {
					MobclickAgent.onEvent(getActivity(), "moment_big_image_click");
					// When more pictures can be added, the gallery opens in edit mode and its
					// callback replaces both picList and the grid's list with the returned list;
					// otherwise it opens read-only with no callback.
					if (canAddPic) {
						ActivityNavigationUtil.gotoGalleryActivity(getActivity(), picList, position, true, 
								new Method.Action1<ArrayList<String>>() {
									@Override
									public void invoke(ArrayList<String> pictureList) {
										picList = pictureList;
										pictureAddGridView.setPicList(pictureList);
									}
								});
					} else {
						ActivityNavigationUtil.gotoGalleryActivity(getActivity(), 
								picList, position, false, null);
					}
				}

				@Override
				public void addClick() {
					Intent intent = new Intent(getActivity(), BoxMomentPostPhotoMultSelectActivity.class);
					// Passes the number of pictures already chosen; the result comes back to
					// onActivityResult under request code 3.
					intent.putExtra("has_selected_num", picList.size());
					startActivityForResult(intent, 3);
				}
			});
		} 
	}
		

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == actionBar.getRightView()) {
			postMoment();
		} else if (v == audioRestartBtn) {
			BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
			dialog.setMessage("确定要放弃这段录音吗？");
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Button 0 opens the recorder again and finishes this activity, so recording
					// starts over.
					if (which == 0) {
						Intent intent = new Intent(getActivity(), BoxAudioRecordActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				}
			});
			dialog.show();
		} else if (v == playIv) {
			// Both views play the same file; the icon changes only when AudioManager reports
			// start, stop or error through mCallback.
			AudioManager.getInstance().play(localPath);
		} else if (v == audioPlayRelayout) {
			AudioManager.getInstance().play(localPath);
		}
	}
	
	private CallbackHandler mCallback = new CallbackHandler() {
		/** 开始播放 */
		@EventNotifyCenter.MessageHandler(message = 1)
		public void onPlayStart(int sessionId, String localPath) {
			// Ignores events for other files by comparing the event path with the fragment's
			// localPath.
			if (StringUtils.equal(BoxMomentPostNormalFragment.this.localPath, localPath)) {
				audioPlayRelayout.setSelected(true);
				playIv.setImageResource(R.drawable.audio_playing_anim);
				// The new drawable is an AnimationDrawable, which does not run until start is
				// called.
				AnimationDrawable animationDrawable = (AnimationDrawable) playIv.getDrawable();
				animationDrawable.start();
			}
		}
		
		/** 停止播放 */
		@EventNotifyCenter.MessageHandler(message = 2)
		public void onPlayStop(int sessionId, String localPath) {
			if (StringUtils.equal(BoxMomentPostNormalFragment.this.localPath, localPath)) {
				audioPlayRelayout.setSelected(false);
				// Resets the icon to a still frame; error is handled the same way as stop.
				playIv.clearAnimation();
				playIv.setImageResource(R.drawable.audio_playing3 );
			}
		};
		
		/** 播放出错 */
		@EventNotifyCenter.MessageHandler(message = 3)
		public void onPlayError(int sessionId, String localPath) {
			if (StringUtils.equal(BoxMomentPostNormalFragment.this.localPath, localPath)) {
				audioPlayRelayout.setSelected(false);
				playIv.clearAnimation();
				playIv.setImageResource(R.drawable.audio_playing3 );
			}
		};
		
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventNotifyCenter.remove(mCallback);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without RESULT_OK are ignored here, but super still receives every result.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 添加图片
			case 3:
				// Request code 3 adds every returned path as given, with no GIF check.
				ArrayList<String> picPath = data.getStringArrayListExtra("get_photo");
				if (picPath != null && picPath.size() > 0) {
					for (String path : picPath) {
						picList.add(path);
					}
					if (pictureAddGridView != null) {
						pictureAddGridView.notifyDataSetChanged();
					}
				}
				break;
			
			case 4:
				ArrayList<String> list = data.getStringArrayListExtra("list");
				if (list != null && list.size() > 0) {
					for (String path : list) {
						// 排除gif动态图片
						if (!BitmapUtil.isImgGif(path)){ 
							picList.add(path);
						}
					}
					if (pictureAddGridView != null) {
						pictureAddGridView.notifyDataSetChanged();
					}
				}
				break;
			
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// In text mode with the loading view shown, back cancels the picture upload task and stays
		// on the screen; in any other case the base handling runs.
		if (loadingView.getVisibility() == View.VISIBLE && audioOrTextType == BoxMomentPostNormalFragment.TYPE_TEXT) {
			// 取消后台上传任务
			VideoAudioUploader.getInstance().cancelUploadTask(picUploadTaskId);
			loadingView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void postMoment() {
		// canPostMoment(1) is the base-class check; if it fails, nothing is posted.
		if (canPostMoment(1)) {
			String sContent = contentEditText.getText().toString();
			if (isTextOrAudio == 0) {
				// When isTextOrAudio is 0, playback stops before the audio upload starts.
				AudioManager.getInstance().stop();
			}
			
			// 语音动态：上传音频后发布
			if (isTextOrAudio == 0) {
				uploadVideoAudioAndPostMoment(sContent, localPath, eFilterCond);
			} else if (isTextOrAudio == 1) {
				// 检查是否支持本地压缩
				UserModel userModel = ModelManager.getInstance().get(UserModel.class);
				// Compression is used only when picList has pictures and the user model's init
				// data sets bPicUploadCompress, with each link in the chain checked for null. An
				// empty or null picList always goes to uploadPictureAndPostMoment.
				if (picList != null && picList.size() > 0 && userModel != null && userModel.getInitData() != null 
						&& userModel.getInitData().tFlag != null && userModel.getInitData().tFlag.bPicUploadCompress) {
					compressPictureAndPostMoment(picList, sContent, null, eFilterCond);
				} else {
					uploadPictureAndPostMoment(picList, sContent, null, eFilterCond);
				}
			}
		}
	}

}
