/*
 * Previews a video before it is posted. It sizes the video view from the clip's dimensions and the
 * screen, and loops playback. Next forwards the file path and related extras to
 * MomentPostActivityNew as moment type 4. Playback is started from initVideo, paused in onPause
 * and stopped in onDestroy.
 */
package com.duowan.lolbox.moment;

import MDW.BarInfo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.BoxComePostActivityEvent;
import com.duowan.lolbox.view.DuowanVideoView;
import com.duowan.lolbox.view.TitleView;

import de.greenrobot.event.EventBus;

public class MicroVideoPlayActivity extends BoxBaseActivity implements View.OnClickListener
{
    /**
     * Intent key for the video file path; on Next the value is passed on unchanged as file_path.
     */
    public static final String EXTRA_LOCAL_PATH = "file_path";
    private DuowanVideoView videoView;
    private TitleView titleView;
    private String localPath = null;
    private int picHeight;
    private int picWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_video_play);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (videoView != null)
        {
            videoView.stopPlayback();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (videoView != null)
        {
            videoView.pause();
        }
    }

    @Override
    protected void initView()
    {
        videoView = (DuowanVideoView) findViewById(R.id.video_view);
        titleView = (TitleView) findViewById(R.id.title_tv);
        titleView.setTitle("视频预览");
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        titleView.addRightView("下一步", this);
    }

    @Override
    protected void initData()
    {
        localPath = getIntent().getStringExtra(EXTRA_LOCAL_PATH);

        // -1 marks an unknown dimension; both must be known for aspect fitting and for forwarding
        // on Next.
        picHeight = getIntent().getIntExtra("video_height", -1);
        picWidth = getIntent().getIntExtra("video_width", -1);

        float scaledWidth = getResources().getDisplayMetrics().widthPixels;
        float scaledHeight = getResources().getDisplayMetrics().heightPixels;
        // Fits the clip inside the screen at its own aspect ratio using the smaller ratio, then
        // shrinks only the looser side. For example, a 1080x1920 screen and a 640x480 clip give
        // 1.6875 and 4.0; height is the looser side, so it becomes 480 x 1.6875 = 810 while the
        // width stays 1080.
        if (picHeight != -1 && picWidth != -1)
        {
            float widthRatio = scaledWidth / picWidth;
            float heightRatio = scaledHeight / picHeight;
            float ratio = heightRatio < widthRatio ? heightRatio : widthRatio;
            if (heightRatio >= widthRatio)
            {
                scaledHeight = picHeight * ratio;
            }
            else
            {
                scaledWidth = picWidth * ratio;
            }
        }
        else
        {
            // Without dimensions, a 4:3 box as wide as the screen is used: 1080 wide gives 810
            // high.
            scaledHeight = scaledWidth * 3 / 4f;
        }

        // The cast needs the video view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        lp.width = (int) scaledWidth;
        lp.height = (int) scaledHeight;

        // initVideo runs on the main thread here and again from onResume; the view keeps the
        // path until its surface is ready, so the video opens once.
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                initVideo();
            }
        });
    }

    private void initVideo()
    {
        videoView.setVideoPath(localPath);
        videoView.setSoundEnable(true);
        videoView.requestFocus();
        // Restarting on completion loops the clip until the activity pauses or finishes.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {

            @Override
            public void onCompletion(MediaPlayer mp)
            {
                videoView.start();
            }
        });
        videoView.start();
    }

    @Override
    protected void initListener()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Re-runs the whole setup, path included, each time the screen comes back, since onPause
        // paused the view.
        initVideo();
    }

    @Override
    public void onClick(View v)
    {
        if (v == titleView.getRightView())
        {
            Intent intent = new Intent(getApplicationContext(), MomentPostActivityNew.class);
            intent.putExtra("file_path", localPath);
            // video_source is always put, even as null, while bar_info and topic are copied only
            // when the incoming intent carries them.
            intent.putExtra("video_source", getIntent().getStringExtra("video_source"));
            if (getIntent().hasExtra("bar_info"))
            {
                intent.putExtra("bar_info", (BarInfo) getIntent().getSerializableExtra("bar_info"));
            }
            if (getIntent().hasExtra("topic"))
            {
                intent.putExtra("topic", getIntent().getStringExtra("topic"));
            }

            // Type 4 makes MomentPostActivityNew build the micro video post fragment.
            intent.putExtra(MomentPostActivityNew.EXTRA_MOMENT_TYPE, 4);
            if (picHeight != -1 && picWidth != -1)
            {
                intent.putExtra("video_height", picHeight);
                intent.putExtra("video_width", picWidth);
            }
            startActivity(intent);
            // Subscribers learn that the post screen is opening, then this preview closes, so Back
            // from the post screen does not return here.
            EventBus.getDefault().post(new BoxComePostActivityEvent());
            finish();
        }
        else if (v == titleView.getLeftView())
        {
            finish();
        }
    }
}
