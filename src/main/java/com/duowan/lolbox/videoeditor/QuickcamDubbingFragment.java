/*
 * Drives the audio tab of the video editor: a gallery of dubbing items, a seek bar that mixes
 * original and dubbing volume, and a microphone recorder. An item click acts by type: type 1 opens
 * the recording panel, types 3 and 4 find or fetch a file, and type 5 opens BoxDubSelectActivity
 * and selects the path it returns. Selection ends in selectDubbing or deselectDubbing. These set
 * dubbingPath, update item marks through updateSelection and push path and volumes to the host
 * QuickcamVideoEditActivity. A self-repeating handler message tracks recording time and stops at
 * the video duration.
 */
package com.duowan.lolbox.videoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.boxbase.widget.AlertDialogBuilder;
import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.downloader.DownloadListener;
import com.duowan.lolbox.downloader.Downloader;
import com.duowan.lolbox.heziui.callback.Callbacks;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.videoeditor.adapter.DubbingAdapter;
import com.duowan.lolbox.videoeditor.bean.DubbingItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频剪辑-配音
 * @ClassName: QuickcamDubbingFragment
 */
public class QuickcamDubbingFragment extends BoxBaseFragment implements View.OnClickListener, DuowanAdapterView.OnItemClickListener {
    
    
    /**配音选择列表*/
    private DuowanGallery audioGallery;
    /**
     * Filled asynchronously by initData. The list given to the adapter is cleared and refilled in
     * place, never replaced.
     */
    private List<DubbingItem> dubbingItems = new ArrayList<DubbingItem>();
    private DubbingAdapter adapter;
    /**配音处理比例控制器*/
    private SeekBar volumeSeekBar;
    /**计时器-录音时间*/
    private TextView countdownText;
    /**原音--配音提示文*/
    private TextView originalTab, dubbingTab;
    
    /**所有操作界面*/
    private RelativeLayout editLayout;
    /**录音操作界面*/
    private RelativeLayout recordLayout;
    /**录音按钮*/
    private ImageView recordButton;
    /**录音进度条*/
    private ProgressBar recordProgress;
    /**录音状态提示*/
    private TextView recordHintText;
    /**录音-关闭按钮*/
    private ImageView recordCloseButton;
    
    /**声音合成回调Activity*/
    private QuickcamVideoEditActivity editActivity;
    /**预览关闭按钮*/
    private ImageView shutDownButton;
    /**原音音量*/
    private float originalVolume = 1.0f;
    /**配音音量*/
    private float dubbingVolume = 1.0f;
    /**录音起始时间*/
    private long recordStartTime;
    /**配音路径*/
    private String dubbingPath;
    /**录音路径*/
    private String recordPath;
    /**
     * Created lazily in startRecording, then released and set to null after each recording or
     * failed setup.
     */
    private MediaRecorder mediaRecorder;
    /**
     * The record button sets it to true before startRecording runs; stop and failure clear it. The
     * RECORD_LETTER loop only continues while it is true.
     */
    private volatile boolean recording = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quickcam_audio_select_fragment, null);
        // bindViews must run first, because initData needs audioGallery and editActivity and
        // bindListeners needs every view.
        bindViews(view);
        initData();
        bindListeners();
        return view;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the microphone recorder if the fragment is destroyed during a recording.
        releaseRecorder();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            // Only the type 5 launch in handleItemType uses REQUEST_CODE. An empty path, or one
            // whose file does not exist, is ignored.
            if (REQUEST_CODE == requestCode && null != data)
            {
                /**
                 * 点击自定义配音后返回结果
                 */
                String dubPath = data.getStringExtra("select_dub_path");
                if (!TextUtils.isEmpty(dubPath) && new File(dubPath).exists())
                {
                    // The returned path goes to the first type 5 item; if no such item is loaded,
                    // the result is dropped.
                    for (int i = 0; i < dubbingItems.size(); i++) {
                        if (dubbingItems.get(i).type == 5) {
                            selectDubbing(dubPath, dubbingItems.get(i));
                            return;
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Whether the fragment is hidden or shown, it returns to the edit layout with the
        // recording panel hidden.
        recordLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        super.onHiddenChanged(hidden);
    }
    
    public void bindViews(View view)
    {
        // The host must be a QuickcamVideoEditActivity, or this cast throws.
        editActivity = (QuickcamVideoEditActivity) getActivity();
        volumeSeekBar = (SeekBar) view.findViewById(R.id.box_quickcam_audio_volume_ratio_sb);
        recordLayout = (RelativeLayout) view.findViewById(R.id.box_quickcam_audio_record_rl);
        recordProgress = (ProgressBar) view.findViewById(R.id.box_quickcam_audio_record_pb);
        recordButton = (ImageView) view.findViewById(R.id.box_quickcam_audio_record_iv);
        originalTab = (TextView) view.findViewById(R.id.box_quickcam_yuanyin_tab_tv);
        dubbingTab = (TextView) view.findViewById(R.id.box_quickcam_dubbing_tab_tv);
        recordHintText = (TextView) view.findViewById(R.id.box_quickcam_audio_record_tv);
        editLayout = (RelativeLayout) view.findViewById(R.id.box_quickcam_audio_edit_rl);
        recordCloseButton = (ImageView) view.findViewById(R.id.box_quickcam_audio_record_close_iv);
        countdownText = (TextView) view.findViewById(R.id.box_quickcam_audio_record_time_tv);
        shutDownButton = (ImageView) view.findViewById(R.id.box_photo_edit_shut_down_iv);
        audioGallery = (DuowanGallery) view.findViewById(R.id.box_quickcam_audio_selection_gallery);
    }

    @Override
    public void initData() {
        // The adapter is attached to the empty list first. The loader callback later swaps in the
        // loaded items and refreshes the gallery.
        audioGallery.setAdapter(adapter = new DubbingAdapter(dubbingItems, editActivity));
        VideoEditorHelper.loadDubbingItems(new Callbacks.Function() {

            @Override
            public Object invoke(Object obj) {
                return loadItems((ArrayList<DubbingItem>)obj);
            }
            
            public Void loadItems(ArrayList<DubbingItem> items) {
                dubbingItems.clear();
                dubbingItems.addAll(items);
                adapter.notifyDataSetChanged();
                return null;
            }
        });
    }
    
    public void bindListeners() {
        recordButton.setOnClickListener(this);
        recordCloseButton.setOnClickListener(this);
        shutDownButton.setOnClickListener(this);
        originalTab.setOnClickListener(this);
        dubbingTab.setOnClickListener(this);
        audioGallery.setOnItemClickListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Volumes change only while a dubbing is selected. With none selected, the bar
                // only updates the tab labels and the last volumes remain. Each volume ranges from
                // 0 to 2: progress 50 gives 1.0 and 1.0, and progress 80 gives dubbing 1.6 and
                // original 0.4.
                if (!TextUtils.isEmpty(dubbingPath)) {
                    dubbingVolume = ((float) progress) / 50;
                    originalVolume = ((float) (100 - progress)) / 50;
                    applyVolume();
                }
                // Progress 0 strikes through the 原音 label and progress 100 strikes through the 配音
                // label. Any other value restores the plain text.
                if (progress == 0)
                    strikeOriginalTab();
                else
                    originalTab.setText("原音");
                
                if (progress == 100)
                    strikeDubbingTab();
                else
                    dubbingTab.setText("配音");
            }
        });
    }
    
    /**
     * 取消选择配音
     * @param item
     */
    private void deselectDubbing(DubbingItem item) {
        // dubbingPath is cleared before applyVolume, so the host receives a null path.
        // updateSelection then clears every mark, because the matching item is now unselected.
        item.selected = false;
        dubbingPath = null;
        applyVolume();
        updateSelection(item);
    }

    private void applyVolume() {
        // Every selection change and every seek-bar move with a dubbing selected reaches the host
        // through this call.
        editActivity.setBackgroundMusic(dubbingPath, originalVolume, dubbingVolume, true);
    }

    /**
     * 选择配音资源包
     * @param dubbingPath
     * @param item
     */
    private void selectDubbing(String dubbingPath, DubbingItem item) {
        // An empty path is ignored and leaves both dubbingPath and the item marks unchanged.
        if (!TextUtils.isEmpty(dubbingPath))
        {
            this.dubbingPath = dubbingPath;
            onDubbingReady(this.dubbingPath);
            
            item.selected = true;
            updateSelection(item);
        }
    }

    /**
     * 确认下载
     * @param item
     * @param savePath
     */
    private void confirmDownload(final DubbingItem item, final String savePath) {
        AlertDialogBuilder builder = new AlertDialogBuilder(editActivity);
        builder.setTitle("提示");
        builder.setMessage("配音还没下载，是否下载？");
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The download goes to the dubbing-directory path given by handleItemType. On
                // success, the path the downloader reports is selected for this item; a failure
                // only shows a toast.
                Downloader.getInstance().download(item.url, savePath, new DownloadListener() {
                    
                    @Override
                    public void onSuccess(String url, String path) {
                        ToastUtil.showSuccess("配音下载成功");
                        selectDubbing(path, item);
                    }
                    
                    @Override
                    public void onStart(String url) {
                    }
                    
                    @Override
                    public void onProgress(String url, int percent) {
                    }
                    
                    @Override
                    public void onFailure(String url, String error) {
                        ToastUtil.showError("配音下载失败");
                    }
                });
            }
        });
        builder.show();
    }
    
    /**
     * 更新配音列表的选中状态
     * @param item
     */
    private void updateSelection(DubbingItem item) {
        // Matches by id: entries with the clicked item's id take its selected value, and all
        // others are cleared. Selecting B leaves only B marked, while passing an unselected B
        // leaves nothing marked.
        for (DubbingItem mItem : dubbingItems) {
            if (item.id.equals(mItem.id))
            {
                mItem.selected = item.selected;
            }
            else{
                mItem.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 配音就绪，移除待处理的消息并预览
     * @param dubbingPath
     */
    public void onDubbingReady(String dubbingPath) {
        if (!TextUtils.isEmpty(dubbingPath))
        {
            editActivity.handler.removeMessages(5);
            applyVolume();
        }
    }
    
    /**
     * 开始录音
     */
    @SuppressLint("InlinedApi")
    private void startRecording() {
        try {
            // A null record directory is treated as a missing SD card: the flag is reset and no
            // recorder is created.
            File file = PathManager.getInstance().getRecordDir();
            if (file == null) {
                recording = false;
                ToastUtil.showError("请检测SD卡！");
            }
            else{
                // The file name is the current time in milliseconds, so each recording gets a new
                // file.
                recordPath = new File(file, System.currentTimeMillis() + "").getAbsolutePath();
                if (mediaRecorder == null)
                    mediaRecorder = new MediaRecorder();
                
                // The audio source must be set before the output format, and the encoder and
                // output file after it, all before prepare and start.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setAudioChannels(1);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(recordPath);
                mediaRecorder.prepare();
                mediaRecorder.start();
                
                // Host video playback starts with the recorder, and the countdown is measured from
                // recordStartTime, taken just after. dubbingPath points at the recording file
                // before recording has stopped.
                editActivity.startPlayback();
                recordStartTime = System.currentTimeMillis();
                dubbingPath = recordPath;
                
                recordButton.setImageResource(R.drawable.box_quickcam_audio_record_pause_icon);
                recordHintText.setText("点击结束");
                handler.sendEmptyMessage(RECORD_LETTER);
            }
        } catch (Exception e) {
            // Any setup failure releases the partly configured recorder and clears the flag, so
            // the next tap starts over.
            e.printStackTrace();
            releaseRecorder();
            recording = false;
            ToastUtil.showError("录音初始化失败");
        }
    }

    /**
     * 释放录音资源
     */
    void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
    
    private static final int RECORD_LETTER = 6;
    private static final int RECORD_REFRESH = 7;
    /**
     * RECORD_LETTER re-posts itself while recording. RECORD_REFRESH resets the bar and countdown
     * to the full duration.
     */
    Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what)
            {
                case RECORD_LETTER:
                    // Elapsed milliseconds since recording began. While recording and within
                    // editActivity.duration, the countdown shows whole seconds left and the bar
                    // shows elapsed milliseconds, then the message is sent again after 50 ms. For
                    // example, duration 15000 and elapsed 3200 show 12s and progress 3200. Past
                    // the duration, stopRecording ends the recording; once recording is false, the
                    // loop simply ends.
                    long currentTime = System.currentTimeMillis() - recordStartTime;
                    if (recording && currentTime <= editActivity.duration)
                    {
                        int current = (int) (currentTime / 1000);
                        countdownText.setText(editActivity.duration / 1000 - current + "s");
                        recordProgress.setProgress((int) currentTime);
                        handler.sendEmptyMessageDelayed(RECORD_LETTER, 50);
                    }
                    else if (recording)
                        stopRecording();
                    break;
                case RECORD_REFRESH:
                    recordProgress.setProgress(0);
                    countdownText.setText(editActivity.duration / 1000 + "s");
                    break;
            }
        };
    };
    
    /**
     * 结束录音
     */
    private void stopRecording() {
        // The recorder is released before the recorded path is applied, and the panel switches
        // back to the edit layout.
        releaseRecorder();
        recording = false;
        editLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
        
        // The first type 1 item becomes the selection, and the recording, already held in
        // dubbingPath, is applied. If no type 1 item exists, nothing is selected.
        for (DubbingItem item : dubbingItems) {
            if (item.type == 1) {
                item.selected = true;
                updateSelection(item);
                
                onDubbingReady(dubbingPath);
                break;
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == shutDownButton) {
            // Restores the edit layout, then asks the host to hide this fragment.
            editLayout.setVisibility(View.VISIBLE);
            if (editActivity != null)
                editActivity.hideFragment();
        }
        else if (v == recordCloseButton) {
            if (recording)
                stopRecording();
            else{
                editLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
            }
        }
        else if (v == dubbingTab) {
            // The tabs only move the seek bar to one end; its listener handles the volumes and
            // labels.
            volumeSeekBar.setProgress(100);
        }
        else if (v == originalTab) {
            volumeSeekBar.setProgress(0);
        }
        else if (v == recordButton)
        {
            if (!recording)
            {
                // The flag is set before startRecording so the loop it starts sees recording as
                // true; startRecording clears the flag on failure.
                recordButton.setEnabled(false);
                recording = true;
                // Host playback is paused first; startRecording calls the host's startPlayback
                // once the recorder is running.
                editActivity.pausePlayback();
                startRecording();
                recordButton.setEnabled(true);
            }
            else {
                stopRecording();
            }
        }
    }
    
    private void strikeOriginalTab() {
        SpannableString original = new SpannableString("原音");
        StrikethroughSpan span0 = new StrikethroughSpan();
        // The span from 0 to 2 covers both characters of the label.
        original.setSpan(span0, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        originalTab.setText(original);
    }
    
    private void strikeDubbingTab() {
        SpannableString original = new SpannableString("配音");
        StrikethroughSpan span0 = new StrikethroughSpan();
        original.setSpan(span0, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dubbingTab.setText(original);
    }
    
    private void confirmDeleteRecording(final DubbingItem item) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        builder.setTitle("确定删除已有录音？");
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only which == 0 removes the recording's selection; any other button keeps it.
                if (which == 0)
                {
                    deselectDubbing(item);
                }
            }
        });
        builder.show();
    }
    
    @Override
    public void onItemClick(DuowanAdapterView<?> dwAdapterView, View view, int i, long l) {
        // The item comes from the clicked view's tag rather than the position, and a view without
        // a tag is ignored.
        final DubbingItem item = (DubbingItem) view.getTag();
        if (item != null)
        {
            /**
             * 此项未选中则可被选中
             * 被选中则可被取消选中
             */
            if (!item.selected)
            {
                /**
                 * 此项未选中时，若录音项已被选中则先确认删除已有录音
                 */
                boolean selected = false;
                // Choosing another item while the recording item (type 1) is selected first asks
                // for confirmation. Confirming goes on to handleItemType.
                for (DubbingItem mItem : dubbingItems)
                {
                    DWLogPrint.debug(mItem);
                    if (mItem.type == 1 && mItem.selected)
                    {
                        selected = true;
                        break;
                    }
                }
                if (selected)
                {
                    AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                    builder.setTitle("确定删除已有录音？");
                    builder.setOnClickListener(new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0)
                            {
                                handleItemType(item);
                            }
                        }
                    });
                    builder.show();
                }
                else
                    handleItemType(item);
            }
            else {
                // Clicking the selected recording asks before deselecting it; any other selected
                // item is deselected at once.
                if (item.type == 1)
                {
                    confirmDeleteRecording(item);
                }
                else
                    deselectDubbing(item);
            }
        }
    }

    /**
     * 按配音类型处理点击
     * 
     * @param item
     */
    private void handleItemType(final DubbingItem item) {
        switch (item.type) {
            case 1:
                // Devices below API level 10 get an error toast instead of the recording panel.
                if (Build.VERSION.SDK_INT < 10)
                    ToastUtil.showError("系统版本不支持！");
                else {
                    editLayout.setVisibility(View.GONE);
                    recordLayout.setVisibility(View.VISIBLE);
                    recordButton.setImageResource(R.drawable.box_quickcam_audio_record_start_icon);
                    recordHintText.setText("点击录音");
                    
                    countdownText.setText(editActivity.duration / 1000 + "s");
                    recordProgress.setProgress(0);
                    // The bar's maximum is the video duration in milliseconds, the same unit the
                    // handler uses for elapsed time.
                    recordProgress.setMax(editActivity.duration);
                }
                break;
            case 3:
            case 4:
                // Types 3 and 4 use item.fileName inside the dubbing directory. An existing file
                // is selected. A missing file is copied in by VideoEditorHelper if it has that
                // dub; otherwise the user is asked to download it to the same path.
                File dataDirectory = PathManager.getInstance().getDubbingDir();
                if (dataDirectory != null) {
                    String fileName = item.fileName;
                    final File dubbingFile = new File(dataDirectory, fileName);
                    if (!dubbingFile.exists()) {
                        /**
                         * 本地没有此文件时，VideoEditorHelper能提供则直接使用，否则提示下载
                         */
                        if (VideoEditorHelper.containsDub(item.fileName)) {
                            VideoEditorHelper.copyDub(item.fileName);
                            selectDubbing(dataDirectory.getAbsoluteFile() + File.separator + item.fileName, item);
                        } else {
                            confirmDownload(item, dubbingFile.getAbsolutePath());
                        }
                    } else
                        selectDubbing(dataDirectory.getAbsoluteFile() + File.separator + item.fileName, item);
                } else
                    ToastUtil.showError("请检查SD卡！");
                break;
            case 5:
                /**
                 * 自定义配音
                 */
                Intent intent=new Intent(editActivity, BoxDubSelectActivity.class);
                // The video duration is passed to the picker; the chosen path comes back through
                // onActivityResult.
                intent.putExtra("video_duration", editActivity.duration);
                startActivityForResult(intent, REQUEST_CODE);
                
                break;
        }
    }

    /**
     * Used both by startActivityForResult and by the check in onActivityResult.
     */
    private static final int REQUEST_CODE = 0x01;
}
