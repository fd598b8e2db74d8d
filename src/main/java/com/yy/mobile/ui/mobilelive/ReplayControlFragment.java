/*
 * Drives the on-screen controls of a replay player: play/pause, seek bar, elapsed and remaining
 * time, rotation, share, leave and report. It does not own the player. Each action looks up the
 * ReplayVideoFragment by the tag "mobile_replay_video_component" in the activity's fragment
 * manager, then drives that fragment's YYTexTurePlayer and its mPlayStatus field. The methods
 * marked @CoreEvent push player progress, duration, and pause or end state back into the views.
 * The progress layout hides itself through one shared Runnable posted on the component's handler.
 * That Runnable is cancelled while the user drags the seek bar and when the view is destroyed.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalsaza.playersdk.YYTexTurePlayer;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.report.ReplayReportModule;
import com.yy.mobile.ui.mobilelive.replay.ReplayControlComponentBehavior;
import com.yy.mobile.ui.mobilelive.replay.ReplayProgramInfoPresenter;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.yy.mobile.ui.utils.DurationUtils;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.IAudienceSimulation;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReplayControlFragment extends Component implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener, ReplayControlComponentBehavior {

	public static final String TAG = "ReplayControlFragment";

	public static final String FRAGMENT_TAG = "com.yy.yyent.tag.ReplayControlFragment";

	/**
	 * Play-state codes that are written into and compared against ReplayVideoFragment.mPlayStatus.
	 */
	private final int PLAYING = 1;
	private final int PAUSED = 2;
	private final int STOPPED = 3;
	private final int BUFFERING = 4;

	private View mRootView;

	private long mUid;

	private ProgramInfoFragment mProgramInfoFragment;

	public String mProgamId;
	public String mLoadingBackgroundImgUrl;
	public String mReplayTitle;
	/**
	 * Replay length as reported by onReplayPlaying; it also becomes the seek bar maximum and is
	 * the base for the remaining-time label.
	 */
	private int mVideoDuration; 

	private int mCurrentReplayIndex = 0;
	//show hide progress
	private Runnable hideProgressTask;
	/**
	 * Delay before the progress layout hides itself, in the milliseconds taken by postDelayed.
	 */
	private int showProgressTime = 5000;
	
	private MediaPlayer shootMP;

	private ImageView mLandscapeChangeView;
	private ImageView mPlayPauseBtn;
	private ImageView mShareLayout;

	private ImageView mReportBtn;
	/**
	 * Makes sure the auto-hide timer is armed only on the first onReplayPlaying event, not each
	 * time playback resumes.
	 */
	private boolean isFirstPlaying = true;
	private UserInfo userInfo;
	private long tid, sid;

	private TextView mRestTime;
	private TextView mPlayTime;

	private SeekBar mSeekBar;

	private View mBtnLeave;
	private View mProgressLayout;

	private String mMobileLiveTitle;

	private ReplayReportModule mReportModel;
	/**
	 * Play state captured when a report starts, so that replayReportFinish resumes only if
	 * playback was running before the report.
	 */
	private int mReportingPlayStatus;

	private long startTime;
	/**
	 * Latest play position from onReplayTimeChanged, which is handed to the report module.
	 */
	private int mCurrentTime;

	private String onShareStyle = "00";


	public static ReplayControlFragment newInstance() {
		ReplayControlFragment fragment = new ReplayControlFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 创建 layout
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		MLog.info(this, "onCreateView");
		mRootView = inflater.inflate(R.layout.fragment_mobilelive_replay, container, false);
		// Intent bundle
		if(getActivity().getIntent().hasExtra("data_replay_uid")){
			mUid = getActivity().getIntent().getLongExtra("data_replay_uid", 0L);
			MLog.info(this, "mUid="+mUid);
		}
		
		if(getActivity().getIntent().hasExtra("data_replay_title")){
			mMobileLiveTitle = getActivity().getIntent().getStringExtra("data_replay_title");
			MLog.info(this, "mMobileLiveTitle="+mMobileLiveTitle);
		}
		
		// 主播头像部分
		if(mUid>0){
			mProgramInfoFragment = ProgramInfoFragment.newInstance(mUid);
			ReplayProgramInfoPresenter mReplayProgramInfoPresenter = new ReplayProgramInfoPresenter(mProgramInfoFragment);
			mProgramInfoFragment.setProgramInfoPresenter(mReplayProgramInfoPresenter);
			// The child transaction is posted to the handler rather than run inside onCreateView,
			// so it commits after view creation has returned.
			getHandler().post(new Runnable(){
				@Override
				public void run() {
					FragmentManager fm = getChildFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					ft.replace(R.id.fl_anchor_head_info, mProgramInfoFragment);
					ft.commitAllowingStateLoss();
				}
			});
		}
	
		mPlayPauseBtn = (ImageView) mRootView.findViewById(R.id.iv_play);
		mShareLayout = (ImageView) mRootView.findViewById(R.id.iv_share);
		mReportBtn = (ImageView) mRootView.findViewById(R.id.iv_report);
		mLandscapeChangeView = (ImageView) mRootView.findViewById(R.id.btn_change);
		mRestTime = (TextView) mRootView.findViewById(R.id.rest_time);
		mPlayTime = (TextView) mRootView.findViewById(R.id.play_time);
		mSeekBar = (SeekBar) mRootView.findViewById(R.id.mediacontroller_progress);
		mBtnLeave = mRootView.findViewById(R.id.btn_leave);
		mProgressLayout = mRootView.findViewById(R.id.replay_progress_layout);

		
		mBtnLeave.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(this);
		mPlayPauseBtn.setOnClickListener(this);
		mShareLayout.setOnClickListener(this);
		mLandscapeChangeView.setOnClickListener(this);
		mReportBtn.setOnClickListener(this);

		// Hides the report button when the replay belongs to the logged-in user.
		if (mUid == CoreManager.getAuthCore().getUserId()) {
			mReportBtn.setVisibility(View.GONE);
		}
		
		return mRootView;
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
		MLog.info(this, "onStop");
	}
	
	@Override
	public void onDestroyView() {
		MLog.info(this, "onDestroyView");
        super.onDestroyView();
        // Cancels any pending auto-hide once the view is torn down.
        removeHideProgressTask();
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		MLog.info(this, "onDestroy");
		// Releases the report module if a report was ever opened, then cleans the audience
		// simulation core.
		if(mReportModel != null){
			mReportModel.destroy();
			mReportModel = null;
		}
		CoreManager.getCore(IAudienceSimulation.class).clean();
		
	}
	
	//////////////////////////////////////////////////
	///                                      UI                                           ///
	/////////////////////////////////////////////////
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

		// Keeps the controls visible while the user is dragging.
		removeHideProgressTask();
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// The video fragment is looked up again on every call, because this component only reaches
		// it through the activity's fragment manager.
		mVideoFragment = (ReplayVideoFragment)getActivity().getSupportFragmentManager().findFragmentByTag("mobile_replay_video_component");
		if(mVideoFragment != null){
			if(mVideoFragment.getVideoPlayerInfo().videoPlayer != null){
				int progress = seekBar.getProgress();
				// A drop at the very end is pulled back by 2 units. For example, with a max of
				// 60000, releasing at 60000 seeks to 59998, so playback lands just before the end.
				if (progress == seekBar.getMax()){
					progress = progress - 2;
				}
				
				if(checkNetToast()){
					// When paused, the target is stored with setStopTime instead of being seeked
					// to directly. In both cases play() follows, the status becomes PLAYING, and
					// the replay clients get onReplaySeekbarChanged with the position; none of
					// this happens if checkNetToast returns false.
					if(mVideoFragment.mPlayStatus == PAUSED){
						mVideoFragment.setStopTime(progress);
					}else{
						mVideoFragment.getVideoPlayerInfo().videoPlayer.setTime(progress);
					}
					
					mVideoFragment.getVideoPlayerInfo().videoPlayer.play();
					mVideoFragment.mPlayStatus = PLAYING; 
					CoreManager.notifyClients(IMobileLiveReplayClient.class,
							"onReplaySeekbarChanged", progress);
				}
				
				MLog.info(this, "YYPlayer setTime  time=%d ", progress);
			}
			// Re-arms the auto-hide once the drag ends, even when the seek itself was skipped.
			setHideProgressTask();
		}
	}

	@Override
	public void onClick(View v) {
		mVideoFragment = (ReplayVideoFragment)getActivity().getSupportFragmentManager().findFragmentByTag("mobile_replay_video_component");
		
		if(mVideoFragment != null){
			
			// Toggles playback: a playing player is paused here and marked PAUSED, otherwise the
			// video fragment's onClickPlay starts it. Exceptions from the player are logged rather
			// than passed on.
			if (v == mPlayPauseBtn) {
	
				try {
					if(mVideoFragment.getVideoPlayerInfo().videoPlayer != null){
						if (mVideoFragment.getVideoPlayerInfo().videoPlayer.isPlaying()) {
							mVideoFragment.getVideoPlayerInfo().videoPlayer.pausePlay();
							mVideoFragment.mPlayStatus = PAUSED;
						} else{
							mVideoFragment.onClickPlay();
						}
					}
				} catch (Exception e) {
					MLog.error(TAG,e);
				}
				
			} else if (v == mLandscapeChangeView) {
				// Requests the orientation opposite to the current one and swaps the button icon
				// to match.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mLandscapeChangeView.setImageDrawable(getResources().getDrawable(R.drawable.btn_basic_rotate_selector_landscape));
				} else {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mLandscapeChangeView.setImageDrawable(getResources().getDrawable(R.drawable.btn_basic_rotate_selector));
				}
				
			} else if (v == mShareLayout) {
				// If the user is not cached yet, a detail request is issued; the cached userInfo
				// read here is what getNickName works from.
				userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(mUid);
				if (userInfo == null) {
	                CoreManager.getCore(IUserCore.class).requestDetailUserInfo(mUid, true);
	            }
				
				if(mVideoFragment==null){
					mVideoFragment = (ReplayVideoFragment)getActivity().getSupportFragmentManager().findFragmentByTag("mobile_replay_video_component");
				}else{
					// Copies the video fragment's player info into this component's fields.
					mProgamId = mVideoFragment.getVideoPlayerInfo().progamId;
			    	mVideoPlayer = mVideoFragment.getVideoPlayerInfo().videoPlayer;
			    	mLoadingBackgroundImgUrl = mVideoFragment.getVideoPlayerInfo().loadingBackgroundImgUrl;
			    	mReplayTitle = mVideoFragment.getVideoPlayerInfo().replayTitle;
			        tid=mVideoFragment.getVideoPlayerInfo().tid;
			        sid=mVideoFragment.getVideoPlayerInfo().sid;
			        startTime=mVideoFragment.getVideoPlayerInfo().startTime;
				}
			} else if (v == mBtnLeave) {
				getActivity().finish();
			} else if (v == mReportBtn) {
				// Shows a one-item popup. Its action asks for login first; once logged in, it
				// closes the dialog and calls reportReplay on the mobile live core.
				List<ButtonItem> dialogItems = new ArrayList<>();
				ButtonItem btnItem2 = new ButtonItem(getContent().getString(R.string.moment_report),
					new ButtonItem.OnClickListener() {  
						@Override
						public void onClick() {
							if (!((BaseActivity) getActivity()).isLogined()) {
								((BaseActivity) getActivity()).showLoginDialog();
							} else {
								DialogManager dialogManager = ((BaseActivity) getActivity()).getDialogManager();
								dialogManager.dismissDialog();
								ICoreManager.getCore(IMobileLiveCore.class).reportReplay();
							}
						}
					});
	
				dialogItems.add(btnItem2);
				((BaseActivity) getActivity()).getDialogManager().showCommonPopupDialog(dialogItems, getContent().getString(R.string.str_cancel));
			}
		}
	}

	// plays the camera shutter sound unless the notification volume is muted
	public void shootSound()
    {
        AudioManager meng = (AudioManager) getContext()
                .getSystemService(Context.AUDIO_SERVICE);
        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        // A muted notification stream suppresses the sound. The MediaPlayer is created once and
        // reused, and start() is skipped if creation returned null.
        if (volume != 0)
        {
            if (shootMP == null)
                shootMP = MediaPlayer.create(getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (shootMP != null)
                shootMP.start();
        }
    }

    private boolean hasNickName() {
        return (userInfo != null && !FP.empty(userInfo.nickName));
    }

    private String getNickName() {
        String nickName = "";
        // A non-empty reserve1 wins. Otherwise the nickname is cut to 12 characters, so a
        // 15-character name keeps its first 12. The result is an empty string when neither is set.
        if (userInfo != null && !FP.empty(userInfo.reserve1)) {
            nickName = userInfo.reserve1;
        } else if (hasNickName()) {
            nickName = userInfo.nickName.length() > 12 ? userInfo.nickName.substring(0, 12) : userInfo.nickName;
        }
        return nickName;
    }
	
      /**
       * Saves a snapshot of the current frame as a timestamped PNG in the root dir's "saved"
       * folder, opens the report UI with it, and pauses playback if it was playing. A failed
       * mkdirs, or a snapshot result of -1, shows a failure toast instead.
       */
      @CoreEvent(coreClientClass = IMobileLiveClient.class)
 	public void replayReport(){
    	mVideoFragment = (ReplayVideoFragment)getActivity().getSupportFragmentManager().findFragmentByTag("mobile_replay_video_component");
    	if(mVideoFragment !=null){
    		File dir = new File(BasicConfig.getInstance().getRootDir().getAbsolutePath() + "/saved");
    		if (!dir.exists()) {
    			if (!dir.mkdirs()) {
    				MLog.error(TAG, "replayReport mkdirs faild");
    				toast("举报失败");
    				return;
    			}
            }
    	    String path = dir.getAbsolutePath() + "/yy_live_" + System.currentTimeMillis() + ".png";
    	    if(mVideoFragment.getVideoPlayerInfo().videoPlayer !=null ){
    	    	int ret = mVideoFragment.getVideoPlayerInfo().videoPlayer.takeSnapshot(path);
    	    	if(ret!= -1){
    	    		if(mReportModel == null){
    	    			String replayTitle = "";
    	    			if(getActivity().getIntent().hasExtra("data_replay_title")){
    	    				replayTitle =getActivity().getIntent().getStringExtra("data_replay_title");
    	    			}
    	    			// The module is created once with the intent's title, uid and replay id;
    	    			// later reports only update its play time.
    	    			mReportModel = new ReplayReportModule(getActivity(), replayTitle, mCurrentTime, 
    	    					getActivity().getIntent().getLongExtra("data_replay_uid", 0L),
    	    					getActivity().getIntent().getStringExtra("data_replay_id"));
    	    		}else {
						mReportModel.setCurrentPlayTime(mCurrentTime);
					}
					
    	    		mReportModel.showReport(path);
    	    		// The status is recorded before pausing so that replayReportFinish knows
    	    		// whether to resume.
    	    		mReportingPlayStatus = mVideoFragment.mPlayStatus;
    	    		if(mReportingPlayStatus == PLAYING){
    	    			mVideoFragment.getVideoPlayerInfo().videoPlayer.pausePlay();
    	    		}
    	    	}else{
    	    		toast("举报失败");
    	    	}
    	    	
    	    }
    	}
    	
    }
      
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void replayReportFinish(){
    	// Resumes only when playback was PLAYING at report start, and sets the status back to
    	// match.
    	if(mReportingPlayStatus == PLAYING){
			mVideoFragment.getVideoPlayerInfo().videoPlayer.play();
			mVideoFragment.mPlayStatus = PLAYING;
		}
    }
    
    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
	public void onReplayTimeChanged(String programId, int currentPlayTime, int bufferTime) {
		// For example, with a duration of 125000 and a position of 65000, the remaining label gets
		// "-" plus the string for 60 seconds and the play label gets the string for 65. The buffer
		// value goes to the secondary progress.
		mSeekBar.setProgress(currentPlayTime);
		mSeekBar.setSecondaryProgress(bufferTime);
		mCurrentTime = currentPlayTime;
		mRestTime.setText("-" + DurationUtils.IntToDurationString((mVideoDuration - currentPlayTime) / 1000));
		mPlayTime.setText(DurationUtils.IntToDurationString(currentPlayTime / 1000));
	}

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplayPlaying(int duration) {
		// The duration doubles as the seek bar maximum, so seek progress and player time share one
		// scale.
		mVideoDuration = duration;
    	mSeekBar.setMax(duration);
    	mPlayPauseBtn.setImageResource(R.drawable.btn_replay_pause_selector);
    	if(isFirstPlaying){
    		isFirstPlaying = false;
    		setHideProgressTask();
    	}
    }
    
    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
	public void onReplayPause() {
    	mPlayPauseBtn.setImageResource(R.drawable.btn_replay_play_selector);
	}
    
    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
	public void onReplayNormalEnd() {
    	mPlayPauseBtn.setImageResource(R.drawable.btn_replay_play_selector);
	}

	@Override
	public void changProgressLayoutVisibility() {
		if(mProgressLayout != null){
			// Hiding the layout cancels the pending auto-hide; showing it arms a new one.
			if(mProgressLayout.getVisibility()== View.VISIBLE){
				mProgressLayout.setVisibility(View.INVISIBLE);
				removeHideProgressTask();
			}else{
				mProgressLayout.setVisibility(View.VISIBLE);
				setHideProgressTask();
			}
		}
	}
	
	private void setHideProgressTask() {
		// The Runnable is built once and reused so that removeHideProgressTask can cancel it by
		// identity.
		if (hideProgressTask == null) {
			hideProgressTask = new Runnable() {
				@Override
				public void run() {
					// Only a layout that is still visible gets hidden, so firing after a manual
					// hide does nothing.
					if (mProgressLayout != null && mProgressLayout.getVisibility() == View.VISIBLE) {
						mProgressLayout.setVisibility(View.INVISIBLE);
					}
				}
			};
		}
		getHandler().postDelayed(hideProgressTask, showProgressTime);
	}

	private void removeHideProgressTask() {
		if (hideProgressTask != null) {
			getHandler().removeCallbacks(hideProgressTask);
		}
	}
	
	/**
	 * Set from the tag lookup at the start of each handler, and read later by replayReportFinish.
	 */
	private ReplayVideoFragment mVideoFragment;
	
	/**
	 * Player reference copied in the share branch of onClick.
	 */
	public YYTexTurePlayer mVideoPlayer;

}
