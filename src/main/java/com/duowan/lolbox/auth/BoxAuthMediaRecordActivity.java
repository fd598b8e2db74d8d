/*
 * Records a verification video while the shoot button is held and passes the finished file to
 * BoxAuthVideoPreviewActivity. Pressing the button starts RecordVideo. The recording ends either
 * through its finish listener or on release once getTimeCount() exceeds 6, and both routes post
 * message 1 to handler. handler stops the recorder and, guarded by success, acts only once;
 * recordComplete then forwards the extras this screen received according to the auth type. A
 * too-short release deletes the file and stops recording, and onPause also stops the recorder.
 */
package com.duowan.lolbox.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;

public class BoxAuthMediaRecordActivity extends BoxBaseActivity implements View.OnClickListener{
    private RecordVideo mRecorderView;

    private View mShootBtn;
    private boolean isFinish = true;
    private View close;
    /**
     * Set by the first message 1; later ones, e.g. the finish listener firing after a release
     * already posted, are ignored so the file is not forwarded twice.
     */
    private boolean success = false; // 是否成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_auth_media_record_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        mRecorderView = (RecordVideo) findViewById(R.id.movieRecorderView);
        mShootBtn = findViewById(R.id.quickcam_btn_record);
        close = findViewById(R.id.quickcam_btn_record_close_iv);
    }

    @Override
    protected void initListener() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Returns true whenever the recorder exists, so the button keeps receiving the gesture
        // through ACTION_UP; moves and other actions do nothing.
        mShootBtn.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mRecorderView == null)
                    return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The listener only posts to handler, so stopping the recorder and opening the
                    // next screen both happen in handleMessage.
                    mRecorderView.record(new RecordVideo.OnRecordFinishListener() {

                        @Override
                        public void onRecordFinish() {
                            handler.sendEmptyMessage(1);
                        }
                    });
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (mRecorderView.getTimeCount() > 6) // 录制时间不超过6s则录制失败
                            handler.sendEmptyMessage(1);
                        else {
                            // A short take is discarded, its file deleted before stop, and success
                            // stays false, so another press can record again.
                            if (mRecorderView.getmRecordFile() != null)
                                mRecorderView.getmRecordFile().delete(); // 删除视频
                            mRecorderView.stop();
                            Toast.makeText(getApplicationContext(), "视频录制时间太短",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Created during activity construction without a looper argument, so messages are handled on
     * the main thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (success)
                    return;
                success = true;
                if (mRecorderView != null) {
                    mRecorderView.stop();
                    String file = mRecorderView.getmRecordFile().getAbsolutePath();
                    Log.d("TAG", file);
                    recordComplete(file);
                }
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any take in progress whenever the screen leaves the foreground.
        if (mRecorderView != null)
            mRecorderView.stop();
    }

    private void recordComplete(String videoPath) {
        // Keys are string literals and must match those the calling screen set, e.g.
        // BoxAuthPublishActivity for type 5.
        Intent it = new Intent(this, BoxAuthVideoPreviewActivity.class);
        // 5: 妹子认证, 8: 原创作者认证
        int authType = getIntent().getIntExtra("extra_auth_type", 5);
        if (authType == 5) {
            it.putExtra("extra_identification_info", getIntent().getStringExtra("extra_identification_info"));
            it.putExtra("extra_pic_uri", getIntent().getStringExtra("extra_pic_uri"));
        }else if (authType == 8) {
            it.putExtra("extra_nick_name", getIntent().getStringExtra("extra_nick_name"));
            it.putExtra("extra_author_name", getIntent().getStringExtra("extra_author_name"));
            it.putExtra("extra_identity_id", getIntent().getStringExtra("extra_identity_id"));
            it.putExtra("extra_mobile", getIntent().getStringExtra("extra_mobile"));
            it.putExtra("extra_qq", getIntent().getStringExtra("extra_qq"));
            it.putExtra("extra_weixin", getIntent().getStringExtra("extra_weixin"));
            it.putExtra("extra_other_account", getIntent().getStringExtra("extra_other_account"));
            it.putExtra("extra_local_video_uri", getIntent().getStringExtra("extra_local_video_uri"));
        }
        // Type and path are always sent; finish() removes the recorder from the back stack, so
        // going back from the preview skips it.
        it.putExtra("extra_auth_type", authType);
        it.putExtra(EXTRA_VIDEO_PATH, videoPath);
        startActivity(it);
        finish();
    }

    public interface OnShootCompletionListener
    {
        public void OnShootSuccess(String path, int cameraMode);

        public void OnShootFailure();
    }
    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
}
