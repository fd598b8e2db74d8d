/*
 * Lets a video author applicant pick a local video and upload it. On success it forwards the
 * profile fields from the launching Intent, plus the server's video address, to
 * BoxAuthVideoAuthorApplyActivity. Tapping the image opens QuickcamVideoSelectActivity, and
 * onActivityResult keeps the chosen path and thumbnail when the reported length passes the size
 * check. The next button calls uploadVideo; its listener callbacks toggle isUploading and the
 * loading overlay, which block new picks or uploads while a transfer runs. The right action bar
 * view asks for confirmation, then posts BoxAuthVideoAuthorFinishEvent, which closes this and the
 * other registered flow screens.
 */
package com.duowan.lolbox.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxAuthVideoAuthorFinishEvent;
import com.duowan.lolbox.quickcamrecord.QuickcamVideoSelectActivity;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.utils.VideoAudioUploader.EFileType;
import com.duowan.lolbox.utils.VideoAudioUploader.OnVideoLoaderListener;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传本地视频的界面
 */
public class BoxAuthUploadLocalVideoActivity extends BoxBaseActivity implements OnClickListener {

	/**
	 * Extra key for the uploaded video's server address. BoxAuthVideoAuthorApplyActivity passes it
	 * on under the same key.
	 */
	public static final String EXTRA_LOCAL_VIDEO_URI = "extra_local_video_uri";
	private BoxActionBar actionBar;
	private TextView nextTv;
	/**
	 * Matched in onActivityResult so that only results from the video picker are accepted.
	 */
	public static final int REQUEST_CODE_VIDEO_SELECT = 100;
	private ImageView videoIv;
	/**
	 * Set only from a picker result. It stays null until then, so the next button shows the
	 * pick-first toast.
	 */
	private String videoPath;
	/**
	 * True from loadStarted until a success, failure or parse error. It guards both the image and
	 * next clicks.
	 */
	private boolean isUploading = false;
	/**
	 * Thumbnail file path returned with the chosen video, which is decoded into videoIv.
	 */
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.box_auth_video_author_local_video_upload_activity);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(BoxAuthVideoAuthorFinishEvent event) {
		finish();
	}
	@Override
	protected void initView() {
		actionBar = (BoxActionBar) findView(R.id.action_bar);
		videoIv = (ImageView) findView(R.id.upload_video_iv);
		nextTv = (TextView) findView(R.id.box_next_tv);
		// The overlay is created hidden and is shown only by loadStarted.
		loadingView = new LoadingView(this);
		loadingView.setMessage("努力上传中...");
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		actionBar.setOnTitleClickListener(this);
		videoIv.setOnClickListener(this);
		nextTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView()) {
			finish();
		} else if (v == actionBar.getRightView()) {
			BoxAlertDialog dialog = new BoxAlertDialog(this);
			dialog.setTitle("确定要退出申请吗?");
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only which 0 acts; any other choice does nothing in this handler.
					if (which == 0) {
						// The event is posted before finishing so that every registered step of
						// the video author flow closes together.
						EventBus.getDefault().post(new BoxAuthVideoAuthorFinishEvent());
						dialog.dismiss();
						finish();
					}
				}
			});
			dialog.show();
		} else if (v == videoIv) {
			// Picking a video opens the local video list, whose choice comes back in
			// onActivityResult; while an upload runs, only a toast is shown.
			if(isUploading){
				BoxToast.error("视频上传中，请稍后...");
			}else{
				startActivityForResult(new Intent(this, QuickcamVideoSelectActivity.class), REQUEST_CODE_VIDEO_SELECT);
			}
		}else if (v==nextTv) {
			if(isUploading){
				BoxToast.error("视频上传中，请稍后...");
			}else{
				// 上传视频，成功后跳转到申请界面
				uploadVideo(videoPath);
			}
		}

	}

	private void uploadVideo(String localPath) {
		// A null or empty path, meaning nothing has been picked yet, skips the upload and shows a
		// toast instead.
		if(!TextUtils.isEmpty(localPath)){
			VideoAudioUploader.getInstance().uploadFile(localPath, EFileType.ETypeMicroVideo, new OnVideoLoaderListener() {
				
				@Override
				public void loadSuccess(String localPath, String netPath) {
					// Callbacks can arrive after the screen is destroyed. Returning early keeps
					// them from touching its views and state.
					if(isActivityDestroyed()){
						return;
					}
					BoxToast.success("上传成功");
					isUploading = false;
					loadingView.setVisibility(View.GONE);
					try {
						// netPath carries the server's JSON reply. Only ret 0 moves on, with
						// "video" holding the stored address; other ret values stop after the
						// toast.
						JSONObject obj = new JSONObject(netPath);
						int ret = obj.getInt("ret");
						if(ret==0){
							String videoUri = obj.getString("video");//拿到上传的视频地址
							Intent intent = new Intent(BoxAuthUploadLocalVideoActivity.this, BoxAuthVideoAuthorApplyActivity.class);
							// Profile fields are copied from this activity's own Intent, so they
							// are only present when BoxAuthVideoAuthorProfileActivity launched it.
							intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_NICK_NAME, getIntent().getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_NICK_NAME));
							intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_AUTHOR_NAME, getIntent().getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_AUTHOR_NAME));
							intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_IDENTITY_ID, getIntent().getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_IDENTITY_ID));
							intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_MOBILE, getIntent().getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_MOBILE));
							intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_QQ, getIntent().getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_QQ));
							intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_WEIXIN, getIntent().getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_WEIXIN));
							intent.putExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_OTHER_ACCOUNT, getIntent().getStringExtra(BoxAuthVideoAuthorProfileActivity.EXTRA_OTHER_ACCOUNT));
							intent.putExtra(EXTRA_LOCAL_VIDEO_URI, videoUri);
							startActivity(intent);
						}
					} catch (JSONException e) {
						// Reached when the reply is not JSON or lacks "ret" or (with ret 0)
						// "video", since the getters throw on missing keys.
						e.printStackTrace();
						loadingView.setVisibility(View.GONE);
						BoxToast.error("上传有误！");
						isUploading = false;
					}
				}
				
				@Override
				public void loadStarted(String localPath) {
					loadingView.setVisibility(View.VISIBLE);
					// The guard only turns on once the uploader reports a start, not when
					// uploadVideo is called.
					isUploading = true;
				}
				
				@Override
				public void loadProgress(String localPath, int progress) {
				}
				
				@Override
				public void loadFailed(String localPath, String error) {
					if(isActivityDestroyed()){
						return;
					}
					BoxToast.error("上传失败");
					isUploading = false;
					loadingView.setVisibility(View.GONE);
				}
			});
		}else{
			BoxToast.error("请先选择视频");
		}
	}



	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(resultCode==RESULT_OK && requestCode==REQUEST_CODE_VIDEO_SELECT){

	    	if (data != null) {
	    		// A missing length reads as 0 and passes the check below.
	    		long length = data.getLongExtra("video_length", 0);
	    		// Compares against 30*1024 = 30720 in the unit the picker reports. A larger value
	    		// shows the toast and keeps the previous selection.
	    		if ( length< 30*1024){

	    			videoPath = data.getStringExtra("video_path");
	    			photoPath = data.getStringExtra("video_photo");
	    			videoIv.setImageBitmap(BitmapFactory.decodeFile(photoPath));
	    		}else{
	    			BoxToast.error("上传视频不能大于30M");
	    		}

	    	}

	    }
	  }

}
