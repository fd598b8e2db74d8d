/*
 * Lets the user play local music, choose a start point and clip length, and cut that span into an
 * audio file that is returned to the caller. The list adapter's callbacks start playback and store
 * the span in startPosition and clipDuration. A Timer reads the same fields once a second to loop
 * playback inside the span. The right title button runs extraction on a worker thread, which
 * reports through three message codes to the main-thread handler. That handler toggles the loading
 * overlay and the clickable flag; on success it sets the select_dub_path result, posts an
 * EventBus2 event and finishes.
 */
package com.duowan.lolbox.videoeditor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.videoeditor.adapter.DubSelectAdapter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.event.EventBus2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalsaza.mediarecord2.VideoTranscode;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义配音选择
 */
public class BoxDubSelectActivity extends BoxBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private TitleView titleView;
    private PullToRefreshListView listView;
    private DubSelectAdapter adapter;

    //播放器相关
    private MediaPlayer mediaPlayer;
    /**
     * Start of the chosen span in milliseconds, the unit MediaPlayer.seekTo uses. The adapter
     * callbacks set it; the loop timer, the completion listener and extraction read it.
     */
    private long startPosition;
    /**
     * Length of the span in milliseconds. It starts equal to videoDuration. A value of 0 comes
     * from a paused selection and also stops the timer from looping.
     */
    private int clipDuration;
    /**
     * Taken from the video_duration extra, or -1 when the extra is absent, and handed to the
     * adapter.
     */
    private int videoDuration;
    private Handler handler;
    private Timer timer;
    private LoadingView loadingOverlay;
    
    // 截取状态消息
    private final int MSG_SHOW_LOADING = 1;
    private final int MSG_CLIP_FAILED = 2;
    private final int MSG_CLIP_SUCCESS = 3;
    
    private String sourcePath;
    /**
     * False while extraction runs, so onClick ignores both title buttons until the handler reports
     * success or failure.
     */
    private boolean clickable = true;
    /**
     * 为false时计时器不再重置播放位置
     */
    private boolean playing = true;
    /**
     * Latest values reported by onScroll, kept for the visibility test in onNearEnd.
     */
    int firstVisibleItem, visibleItemCount, totalItemCount;

    public BoxDubSelectActivity()
    {
        // Handler() binds to the looper of the thread that constructs the activity, which is the
        // main thread. This lets the worker thread in onClick change views only by sending
        // messages here.
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what)
                {
                    case MSG_SHOW_LOADING:
                        loadingOverlay.setVisibility(View.VISIBLE);
                        clickable = false;
                        break;
                    case MSG_CLIP_FAILED:
                        loadingOverlay.setVisibility(View.GONE);
                        clickable = true;
                        Toast.makeText(BoxDubSelectActivity.this, "音频截取失败", Toast.LENGTH_SHORT).show();
                        break;
                    case MSG_CLIP_SUCCESS:
                        loadingOverlay.setVisibility(View.GONE);
                        clickable = true;
                        String audioPath = (String) msg.obj;
                        Toast.makeText(BoxDubSelectActivity.this, "音频截取成功", Toast.LENGTH_SHORT).show();
                        // The path goes back two ways: as the activity result that
                        // QuickcamDubbingFragment reads in onActivityResult, and as an EventBus2
                        // event.
                        Intent intent = new Intent();
                        intent.putExtra("select_dub_path", audioPath);
                        setResult(RESULT_OK, intent);
                        EventBus2.post(BoxDubSelectActivity.class, 10, new Object[]{audioPath});
                        finish();
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_dub_activity);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        if (loadingOverlay == null)
        {
            loadingOverlay = new LoadingView(this, null);
            loadingOverlay.attachToRoot(this);
            loadingOverlay.setMessage("音频截取中...");
            loadingOverlay.setVisibility(View.GONE);
        }

        listView = (PullToRefreshListView) findViewById(R.id.box_dub_select_lv);
        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle("选择配音");
        titleView.addLeftView("返回", this);
        titleView.addRightView("完成", this);
        // The adapter gets the video duration and the local music list. Its callbacks start
        // playback and set the span fields.
        adapter=new DubSelectAdapter(this,videoDuration, QueryManager.queryLocalMusic(this), new DubSelectAdapter.OnDubItemListener() {
            
            @Override
            public void onPlay(String path, int startPos) {
                startPlayback(path,startPos);
                // startPosition is stored after playback has already seeked to startPos. The
                // completion listener reads it only later, when the track ends.
                startPosition = (long) startPos;
            }

            @Override
            public void onSelect(int startPos, int duration) {
                startPosition = (long) startPos;
                clipDuration=duration;
                /**
                 * duration为0时暂停当前音乐播放，否则从开始位置播放
                 */
                if(duration==0){
                    pausePlayback();
                }else{
                    seekAndPlay(startPos);
                }
            }
            
            @SuppressLint("NewApi")
            @Override
            public void onNearEnd(int position) {
                // smoothScrollByOffset exists from API 11 on, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // Scrolls one row when the item is among the last visible rows. For example,
                    // firstVisibleItem 10 and visibleItemCount 8 trigger for positions 15 to 18.
                    if (position >= firstVisibleItem + visibleItemCount - 3 && position <= firstVisibleItem + visibleItemCount)
                    {
                        listView.getRefreshableView().smoothScrollByOffset(1);
                    }
                }
            }

            @Override
            public void onPause() {
                pausePlayback();
            }
        });

        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        videoDuration = getIntent().getIntExtra("video_duration", -1);
        clipDuration = videoDuration;
    }

    @Override
    protected void initListener() {
        listView.getRefreshableView().setOnScrollListener(this);
        // 播放器监听，超过规定时间则重置音乐为最初播放点
        timer = new Timer();
        // After a 100 ms delay and then every second, the timer thread seeks back to startPosition
        // once playback passes startPosition+clipDuration. For example, start 30000 and length
        // 15000 loop back at 45000 or later. Because the check runs once a second, playback can
        // run up to about a second past the span.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (playing && clipDuration != 0)
                    if (mediaPlayer != null && mediaPlayer.getCurrentPosition() >= startPosition+clipDuration)
                    {
                        seekAndPlay((int)startPosition);
                    }
            }
        }, 100, 1000);
    }

    /**
     * 启动播放并拖动到播放位置
     * @param second
     */
    private void startPlayback(String path,int second){
        // An empty path leaves the current player and sourcePath untouched.
        if(TextUtils.isEmpty(path))
            return;

        if(mediaPlayer==null){
            mediaPlayer =new MediaPlayer();
        }
        try {
            // sourcePath is set before preparation, so it holds the new path even if a later call
            // throws. The exceptions are only printed.
            sourcePath = path;
            // reset returns a reused player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare is synchronous and blocks the calling thread until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.seekTo(second);
            // When the track ends, playback restarts from startPosition, so reaching the end of
            // the file also loops within the selection.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.seekTo((int)startPosition);
                    mediaPlayer.start();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 拖动播放位置并继续播放当前歌曲
     * @param second
     */
    private void seekAndPlay(int second){
        // Does nothing until startPlayback has created a player; pausePlayback behaves the same
        // way.
        if(mediaPlayer!=null){
            mediaPlayer.seekTo(second);
            mediaPlayer.start();
        }
    }
    private void pausePlayback(){
        if(mediaPlayer!=null){
            mediaPlayer.pause();
        }
    }
    private void releasePlayer(){
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // Setting the field to null makes the null checks in the other helpers skip the
            // released player.
            mediaPlayer=null;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops loading and result messages that are already queued, so they are not handled after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (timer != null)
            timer.cancel();
        releasePlayer();
        // Stops the timer's loop logic; the Timer itself is cancelled above.
        playing = false;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        pausePlayback();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes any existing player, whether onPause or a zero-length selection paused it.
        if (mediaPlayer != null)
            mediaPlayer.start();
    }

    @Override
    public void onClick(View v) {
        if (!clickable)
            return;
        
        if(v==titleView.getLeftView()){
            finish();
        }else if(v==titleView.getRightView()){
            
            /**
             * 未选择音乐时直接关闭
             */
            if (sourcePath == null)
            {
                finish();
                return;
            }
            // Extraction runs off the main thread, and every view change goes through handler
            // messages.
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    handler.sendEmptyMessage(MSG_SHOW_LOADING);
                    Message msg = new Message();
                    File file=PathManager.getInstance().getClipAudioDir();
                    // Every extraction uses the same peiyin.mp3 name in the clip audio directory.
                    // The file is created if absent, and a creation failure is only printed.
                    File localAudioFile=new File(file, "peiyin.mp3");
                    if (!localAudioFile.exists()) {
                        try {
                            localAudioFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    VideoTranscode transcode=new VideoTranscode(null);
                    transcode.SetLauchMediaCodecTranscode(false);
                    transcode.setPath(sourcePath,localAudioFile.getAbsolutePath());
                    // Milliseconds become seconds for setMediaTime: startPosition 30500 and
                    // clipDuration 15000 give 30.5 and 15.0.
                    double st=startPosition/1000.0;
                    transcode.setMediaTime(st, clipDuration/1000.0);
                    boolean flag=transcode.audioExtract();
                    // The transcoder is released whatever the outcome; the result only decides
                    // which message code is sent.
                    transcode.release();
                    if (flag)
                    {
                        msg.what = MSG_CLIP_SUCCESS;
                        msg.obj = localAudioFile.getAbsolutePath();
                    }
                    else
                        msg.what = MSG_CLIP_FAILED;
                    
                    handler.sendMessage(msg);
                    
                }
            }).start();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        BoxLog.debug(this, " firstVisibleItem =" + firstVisibleItem + "  visibleItemCount="+visibleItemCount + "totalItemCount=" + totalItemCount);
        // Stored for onNearEnd, which compares adapter positions with this visible range.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }
}
