/*
 * Runs the "cast show" recording mode: it loads a list of songs from the network, and when one is
 * tapped it downloads that song's lyric and audio files. It then plays the audio as a preview and
 * fills a lyric list. Position 0 of the song list is a placeholder that opens a library screen,
 * and selectCastShow brings a song picked there to the front. On startCountdown, a handler ticks
 * once per second for three seconds, then starts playback and steps the lyric highlight line by
 * line. The whole fragment assumes its activity is a QuickcamMediaRecordActivity. mediaPath,
 * lyricPath and castShowId are set and cleared together and decide isReadyToRecord.
 */
package com.duowan.lolbox.quickcamrecord;

import MDW.CastShowDesc;
import MDW.CastShowTypeDesc;
import MDW.GetCastShowRsp;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.R;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.downloader.DownloadListener;
import com.duowan.lolbox.downloader.Downloader;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.net.DataRequest;
import com.duowan.lolbox.net.ResponseListener;
import com.duowan.lolbox.net.NetClient;
import com.duowan.lolbox.protocolwrapper.CastShowProtocol;
import com.duowan.lolbox.quickcamrecord.adapter.CastShowResAdapter;
import com.duowan.lolbox.quickcamrecord.adapter.LyricAdapter;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.MD5;
import com.duowan.lolbox.videoeditor.lyric.LyricParser;
import com.duowan.lolbox.videoeditor.lyric.LyricSentence;
import com.duowan.lolbox.view.CastshowCountdownView;
import com.duowan.lolbox.view.HorizontalListView;
import com.duowan.lolbox.view.QuickcamLyricListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

public class QuickcamCastshowRecordFragment extends BoxBaseFragment implements AdapterView.OnItemClickListener {
    private HorizontalListView resListView;
    private CastshowCountdownView countdownView;
    private QuickcamLyricListView lyricListView;
    private MediaPlayer player;

    /**
     * Seconds left before recording starts; the value 3 marks the first tick, which is when the
     * player gets prepared.
     */
    private int countdownSeconds = 3;
    /**
     * Row of the highlighted lyric; -1 means none, and each lyric step increments it before use.
     */
    private int lyricIndex = 0;
    /**
     * True from startCountdown until the countdown reaches zero or stopCountdown runs; the host
     * reads it through isCounting.
     */
    private boolean counting = false;
    private CastShowResAdapter resAdapter;
    private LyricAdapter lyricAdapter;

    /**
     * Replaced as a whole by the server's type list and passed to the library screen when the
     * placeholder item is tapped.
     */
    private ArrayList<CastShowTypeDesc> typeDescs = new ArrayList<CastShowTypeDesc>();
    public String mediaPath;
    public String lyricPath;
    public int castShowId = 0;
    /**
     * After loading, index 0 holds an empty placeholder for the "more" entry and real songs start
     * at index 1.
     */
    private ArrayList<CastShowDesc> castShowDescs = new ArrayList<CastShowDesc>();
    private ArrayList<LyricSentence> lyrics = new ArrayList<LyricSentence>();

    private View lyricHeightChanger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.box_quickcam_castshow_record_fragment, null);
        bindViews(v);
        // Must follow bindViews, since initData hands adapters to the bound list views.
        initData();
        setListeners();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clears the selection, the lyrics and the three recording fields, so isReadyToRecord
        // returns false afterwards.
        resAdapter.setSelectedPosition(-1);
        lyrics.clear();
        lyricAdapter.notifyDataSetChanged();
        mediaPath = null;
        lyricPath = null;
        castShowId = 0;
    }

    public void bindViews(View v) {
        resListView = (HorizontalListView) v.findViewById(R.id.quickcam_castshow_res_lv);
        countdownView = (CastshowCountdownView) v.findViewById(R.id.quickcam_castshow_countdown_view);
        lyricListView = (QuickcamLyricListView) v.findViewById(R.id.quickcam_castshow_lyric_lv);
        lyricHeightChanger = v.findViewById(R.id.quickcam_castshow_lyric_height_changer);
    }

    @Override
    public void initData() {
        resAdapter = new CastShowResAdapter(getActivity(), castShowDescs);
        lyricAdapter = new LyricAdapter(getActivity(), lyrics);
        resListView.setAdapter(resAdapter);
        lyricListView.setAdapter(lyricAdapter);

        // Requests the list only when it is empty, so a view recreated on the same fragment keeps
        // the songs already loaded.
        if(castShowDescs.size() <= 0) {
            loadCastShows();
        }

        player = new MediaPlayer();
    }

    public void setListeners() {
        resListView.setOnItemClickListener(this);
        // Horizontal flings on the lyric list switch the host activity to the previous or next
        // recording mode.
        lyricListView.setOnHorizontalScroll(new QuickcamLyricListView.OnHorizontalScrollListener() {
            @Override
            public void onSlingRight() {
                DWLogPrint.debug("onSlingRight");
                QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) QuickcamCastshowRecordFragment.this.getActivity();
                if (activity != null) {
                    activity.switchToPrevMode();
                }
            }

            @Override
            public void onSlingLeft() {
                DWLogPrint.debug("onSlingLeft");
                QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) QuickcamCastshowRecordFragment.this.getActivity();
                if (activity != null) {
                    activity.switchToNextMode();
                }
            }
        });
    }

    /**
     * Stops the preview, then swaps the song list for the countdown view and posts the first tick
     * after one second; lyricIndex 0 highlights the first line once the layout listener fires.
     */
    public void startCountdown() {
        counting = true;
        stopPlayback();
        countdownSeconds = 3;
        lyricIndex = 0;
        countdownView.setCurrTime(countdownSeconds);
        countdownView.setVisibility(View.VISIBLE);
        resListView.setVisibility(View.GONE);
        lyricHeightChanger.setVisibility(View.VISIBLE);
        // Drops any pending ticks or lyric steps so only one timer chain runs.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, 1000);
        lyricListView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stopCountdown() {
        handler.removeCallbacksAndMessages(null);
        counting = false;
        // With -1, the layout listener registered below removes the highlight once the list is
        // laid out again.
        lyricIndex = -1;
        countdownView.setVisibility(View.GONE);
        lyricHeightChanger.setVisibility(View.GONE);
        resListView.setVisibility(View.VISIBLE);
        lyricListView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        stopPlayback();
    }

    private void stopPlayback() {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();   
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reset is needed because the player may still hold the preview; on failure stopCountdown
     * clears counting, which the first tick checks.
     */
    private void preparePlayer() {
        try {
            player.reset();
            player.setDataSource(mediaPath);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            stopCountdown();
        }
    }

    /**
     * Message 0 advances the lyric highlight and message 1 is a countdown tick; each schedules its
     * own next message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lyricIndex++;
                    // Steps stop once the index reaches the lyric count. Each step waits for that
                    // sentence's length; e.g. fromTime 2000 and toTime 5200 give a 3200 ms wait.
                    if (lyricIndex < lyrics.size()) {
                        lyricAdapter.setHighlightIndex(lyricIndex);
                        lyricListView.setSelection(lyricIndex);
                        LyricSentence lyricSentence = lyrics.get(lyricIndex);
                        handler.sendEmptyMessageDelayed(0, lyricSentence.toTime - lyricSentence.fromTime);
                    }
                    break;
                case 1:
                    // Ticks arrive at 1, 2 and 3 seconds: the first prepares the player and shows
                    // 2, the second shows 1, and the third reaches 0 and starts playback. If
                    // preparing failed, counting is already false and the countdown ends here.
                    if (countdownSeconds == 3) {
                        preparePlayer();
                        if (!counting) {
                            break;
                        }
                    }
                    countdownSeconds--;
                    if (countdownSeconds > 0) {
                        countdownView.setCurrTime(countdownSeconds);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        counting = false;
                        QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
                        if (activity != null && player != null) {
                            countdownView.setVisibility(View.GONE);
                            activity.setRecordProgress(player.getDuration() / 100);
                            // The take starts: the song plays and the lyrics step from the first line.
                            player.start();
                            // Set to -1 so that the immediate step message increments it to 0.
                            lyricIndex = -1;
                            handler.sendEmptyMessage(0);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Runs once per registration: it applies lyricIndex to the list after the next layout, then
     * unregisters itself. API 16 and later use the newer removal method, older ones the deprecated
     * name.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressLint("NewApi")
        public void onGlobalLayout() {
            lyricAdapter.setHighlightIndex(lyricIndex);
            lyricListView.setSelection(lyricIndex);
            if (Build.VERSION.SDK_INT > 15) {
                lyricListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                lyricListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    /**
     * Plays the song as a preview at full volume and loads its lyrics. Any failure in prepare,
     * parse or file access lands in the catch, which leaves the song unusable for recording.
     */
    private void applyCastShow(CastShowDesc castShowDesc, File audioFile, File lrcFile, int position) {
        if (castShowDesc != null) {
            try {
                resAdapter.setSelectedPosition(position);

                // The paths and id are stored before the player is prepared. If playback fails,
                // the catch clears these fields again, so isReadyToRecord returns false.
                mediaPath = audioFile.getAbsolutePath();
                lyricPath = lrcFile.getAbsolutePath();
                castShowId = castShowDesc.iCastShowId;
                
                player.reset();
                player.setDataSource(mediaPath);
                player.prepare();
                player.start();
                player.setVolume(1.0f, 1.0f);
                player.setOnCompletionListener(null);
                // Parsed only after prepare, because the parser takes the duration of the prepared
                // player.
                ArrayList<LyricSentence> sentences = LyricParser.parse(lrcFile.getAbsolutePath(), player.getDuration());
                // The list is refilled in place because the lyric adapter holds this same list
                // instance.
                lyrics.clear();
                lyrics.addAll(sentences);
                lyricAdapter.notifyDataSetChanged();

                QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
                if (activity != null) {
                    activity.setRecordIcon(R.drawable.box_quickcam_castshow_record_selector);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mediaPath = null;
                lyricPath = null;
                castShowId = 0;
            }
        }
    }

    public void loadCastShows() {
        // Always fetched from the network. A non-success code is ignored, and a success with no
        // songs shows a toast and leaves the current list unchanged.
        final CastShowProtocol protocol = new CastShowProtocol(0, 0);
        NetClient.request(new ResponseListener() {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<DataRequest<?>> arg2) {
                if (responseCode == ResponseCode.SUCCESS) {
                    GetCastShowRsp rsp = protocol.getResponse(dataFrom);
                    if (rsp != null) {
                        typeDescs = rsp.vDescSet;
                        ArrayList<CastShowDesc> resDescs = rsp.vResSet;
                        if (resDescs != null && resDescs.size() > 0) {
                            // Rebuilds the list with the placeholder first, so song k of the
                            // response sits at position k+1.
                            castShowDescs.clear();
                            castShowDescs.add(new CastShowDesc()); // 主页右边第一个设计为‘更多’
                            castShowDescs.addAll(resDescs);
                            resAdapter.notifyDataSetChanged();
                            // 处理真正类表中显示的内容
                            for (CastShowDesc res : resDescs) {
                                res.sName = CastShowProtocol.formatName(res);
                            }
                        } else {
                            ToastUtil.show("模仿模式获取数据失败!");
                        }
                    }
                }
            }
        }, true, CachePolicy.ONLY_NET, protocol);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // 点击了更多
            QuickcamMediaRecordActivity activity = (QuickcamMediaRecordActivity) getActivity();
            if (activity != null) {
                activity.showLibrary(typeDescs, 0);
            }
        } else {
            // 选择云库中的模式
            handler.removeCallbacksAndMessages(null);
            lyricAdapter.setHighlightIndex(-1);
            downloadCastShow(position, view);
        }
    }

    private void downloadCastShow(int position, View view) {
        final ImageView downloadAnim = (ImageView) view.findViewById(R.id.quickcam_castshow_download_anim);
        final CastShowDesc desc = castShowDescs.get(position);
        // Cache file names come from the MD5 of each URL, so the same URL always maps to the same
        // local file.
        final File lrcFile = new File(PathManager.getInstance().getLyricDir(), MD5.getInstance().encode(desc.sLyricUrl) + ".lrc");
        final File mp3File = new File(PathManager.getInstance().getAudioDir(), MD5.getInstance().encode(desc.sVideoUrl) + ".mp3");
        // If either file is missing, both are downloaded again, the lyric file first and then the
        // audio file; if both exist, the song is applied at once.
        if (lrcFile == null || mp3File == null || !lrcFile.exists() || !mp3File.exists()) {
          //下载lyric文件
            Downloader.getInstance().download(desc.sLyricUrl, lrcFile.getAbsolutePath(), new DownloadListener() {
                
                @Override
                public void onProgress(String arg0, int arg1) {
                }
                
                @Override
                public void onStart(String arg0) {
                    downloadAnim.setVisibility(View.VISIBLE);
                    downloadAnim.setImageResource(R.drawable.box_quickcam_download_anim_list);
                    // The download animation lives inside the tapped row, and the listeners below
                    // hide it again.
                    AnimationDrawable drawable = (AnimationDrawable) downloadAnim.getDrawable();
                    drawable.start();
                }

                public void onSuccess(String arg0, String arg1) {
                    // 下载音频文件
                    Downloader.getInstance().download(desc.sVideoUrl, mp3File.getAbsolutePath(),
                            new DownloadListener() {
                                @Override
                                public void onStart(String arg0) {

                                }

                                @Override
                                public void onProgress(String arg0, int arg1) {

                                }

                                @Override
                                public void onSuccess(String arg0, String arg1) {
                                    downloadAnim.setVisibility(View.INVISIBLE);
                                    applyCastShow(desc, mp3File, lrcFile,
                                            position);
                                }

                                @Override
                                public void onFailure(String arg0, String arg1) {
                                    downloadAnim.setVisibility(View.INVISIBLE);
                                    ToastUtil.show("音频下载失败!");
                                }
                            });
                }
                
                @Override
                public void onFailure(final String arg0, String arg1) {
                    downloadAnim.setVisibility(View.INVISIBLE);
                    ToastUtil.show("歌词下载失败!");
                }
            });
        } else {
            applyCastShow(desc, mp3File, lrcFile, position);
        }
        
    }
    
    public void selectCastShow(CastShowDesc castshowDesc, File mp3File, File lrcFile) {
        // 将选择的castshow加入到云库的列表头部
        if (castshowDesc != null) {
            // Searches from index 1 to skip the placeholder. A song already in the list moves to
            // index 1; e.g. [more, A, B, C] with C picked becomes [more, C, A, B].
            for (int i = 1;i < castShowDescs.size(); i++) {
                CastShowDesc desc = castShowDescs.get(i);
                if (desc.iCastShowId == castshowDesc.iCastShowId) {
                    castShowDescs.remove(i);
                    castShowDescs.add(1, castshowDesc);
                    applyCastShow(castshowDesc, mp3File, lrcFile, 1);
                    return;
                }
            }
            
            // A new song drops the last item so the list keeps its length; e.g. [more, A, B, C]
            // with D picked becomes [more, D, A, B].
            castShowDescs.remove(castShowDescs.size() - 1);
            castShowDescs.add(1, castshowDesc);
            applyCastShow(castshowDesc, mp3File, lrcFile, 1);
        }
    }

    public boolean isCounting() {
        return counting;
    }

    public boolean isReadyToRecord() {
        // All three fields are set only after a successful applyCastShow; a failed one, or
        // onDestroy, clears them again.
        return castShowId != 0 && !TextUtils.isEmpty(mediaPath) && !TextUtils.isEmpty(lyricPath);
    }
}
