/*
 * Plays a recorded local video on a loop-free preview screen and lets the user either publish it
 * or keep editing it. The video comes from the launching intent. Publishing opens the moment post
 * screen straight away when logged in; otherwise it sends the user to log in and waits for a
 * LoginStateEvent on the EventBus to finish the same hand-off. Continuing to edit either trims the
 * whole clip through VideoTrimmer or hands the clip to the interception screen. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so its event methods only fire
 * between those two calls.
 */
package com.duowan.lolbox.quickcamrecord;

import MDW.BarInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.imbox.LoginChecker;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.model.LoginModel.LoginState;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxComePostActivityEvent;
import com.duowan.lolbox.event.BoxComeVideoEditEvent;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.utils.PostLoginRedirector;
import com.duowan.lolbox.videoeditor.BoxVideoInterceptActivity;
import com.duowan.lolbox.videoeditor.VideoEditSession;
import com.duowan.lolbox.videoeditor.VideoTrimmer;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;

import de.greenrobot.event.EventBus;

/**
 * 视频预览
 * 
 */
public class QuickcamVideoPreviewActivity extends BoxBaseActivity implements OnClickListener {

    private BoxActionBar actionBar;

    VideoView previewVideo;

    /**
     * Passed to VideoTrimmer.trim and cleared of pending messages in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new PreviewHandler(this);

    VideoEditSession editSession;

    private LocalVideo localVideo;

    private TextView productTv;

    private TextView continueEditTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.box_quickcam_video_preview_activity);
        actionBar = (BoxActionBar) findViewById(R.id.action_bar);
        previewVideo = (VideoView) findViewById(R.id.box_quickck_preview_video_view);
        productTv = (TextView) findViewById(R.id.box_quickcam_product_tv);
        continueEditTv = (TextView) findViewById(R.id.box_quickcam_preview_continue_edit_tv);
        editSession = new VideoEditSession();
        actionBar.setBackgroundColor(0xff303842);
        // The launching intent must carry this extra, since its path is used on the next lines
        // without a null check.
        localVideo = (LocalVideo) getIntent().getSerializableExtra("extra_local_video");
        previewVideo.setKeepScreenOn(true);
        previewVideo.setVideoPath(localVideo.path);
        // 播放
        previewVideo.start();
        // The listener holds this activity so it can react when playback ends.
        previewVideo.setOnCompletionListener(new PreviewCompletionListener(this));
        actionBar.setOnTitleClickListener(this);
        productTv.setOnClickListener(this);
        continueEditTv.setOnClickListener(this);

        // 超出大小限制时禁用发布
        boolean isMax = localVideo.size / 1024 >= 20;

        // Integer division decides this, for example a size of 20480 gives 20 and disables
        // publishing, while 20479 gives 19 and leaves it enabled.
        if (isMax) {
            productTv.setBackgroundColor(getResources().getColor(R.color.text_color_999999));
            productTv.setTextColor(getResources().getColor(R.color.color_8affffff));
            productTv.setClickable(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        previewVideo.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewVideo.start();
    }

    @Override
    public void onClick(View clickedView) {
        // The left action bar view acts as a back button and simply closes the preview.
        if (clickedView == actionBar.getLeftView()) {
            finish();
        } else if (clickedView == productTv) {
            if (previewVideo != null) {
                previewVideo.pause();
            }
            // 登录用户
            if (LoginChecker.isLoggedIn()) {
                // Moment type 4 and the local upload flag go with the file path, and the same
                // extras are rebuilt in the login event handler below.
                Intent intent = new Intent(this, MomentPostActivityNew.class);
                intent.putExtra("moment_type", 4);
                intent.putExtra("file_path", localVideo.path);
                intent.putExtra("extra_is_local_video_upload", true);
                startActivity(intent);
                EventBus.getDefault().post(new BoxComePostActivityEvent());
                finish();
            } else {
                // Publishing resumes in onEventMainThread(LoginStateEvent) once the login result
                // arrives.
                PostLoginRedirector.redirect(this);
            }
        } else if (clickedView == continueEditTv) { // 继续编辑
            // 不超过18秒时使用完整时长
            if (localVideo.duration / 1000 <= 18){
                // Integer division of the duration decides the branch, so a duration of 18999
                // gives 18 and trims the full range from 0, while 19000 gives 19 and opens the
                // interception screen instead.
                VideoTrimmer.trim(this, handler, localVideo, 0L, localVideo.duration);
            } else {
                // 大于18秒进行裁剪
                Intent intent = new Intent(this, BoxVideoInterceptActivity.class);
                // The bar and topic extras are only copied when the launching intent has them.
                intent.putExtra("video_info", localVideo);
                if (getIntent().hasExtra("bar_info")) {
                    intent.putExtra("bar_info", (BarInfo) getIntent().getSerializableExtra("bar_info"));
                }
                if (getIntent().hasExtra("topic")) {
                    intent.putExtra("topic", getIntent().getStringExtra("topic"));
                }
                startActivity(intent);
                finish();
            }
        }
    }
    
    // 登录结果事件
    public void onEventMainThread(LoginStateEvent event) {
        // Events without a state are ignored, as are any states other than ONLINE and NONE.
        if (event == null || event.getState() == null) {
            return;
        }
        LoginState loginState = event.getState();
        // A successful login opens the post screen with the same extras as the logged-in click
        // path.
        if (loginState == LoginState.ONLINE) {
            Intent intent = new Intent(this, MomentPostActivityNew.class);
            intent.putExtra("moment_type", 4);
            intent.putExtra("file_path", localVideo.path);
            intent.putExtra("extra_is_local_video_upload", true);
            startActivity(intent);
            EventBus.getDefault().post(new BoxComePostActivityEvent());
            finish();
        } else if (loginState == LoginState.NONE) {
            // 用户放弃登录
            EventBus.getDefault().post(new BoxComePostActivityEvent());
            finish();
        }
    }
    
    /**
     * Another screen in the edit flow posts this event, and the preview closes in response.
     */
    public void onEventMainThread(BoxComeVideoEditEvent event) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending callback and message, so none reach the handler after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * These base class hooks are left empty because all setup happens in onCreate.
     */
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
