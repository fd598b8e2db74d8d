/*
 * Records a short clip as per-segment audio files plus one JPEG still per 100 ms time slot,
 * numbered across all segments, from the live camera preview. The UI thread handles the buttons
 * and moves recordState between BEGIN, RUN, PAUSE, SELECT and END, starting a fresh MediaRecorder
 * for each segment. Camera switching is posted to PreviewCallbackThread's own looper, and
 * CameraPreviewView's surface callbacks then configure and start the preview with that thread as
 * the preview callback. While recordState is RUN, onPreviewFrame numbers each frame from
 * recordStartTime and queues a FrameSaveTask on frameExecutor, whose threads call saveFrame to
 * rotate the NV21 data by displayOrientation and write a JPEG. recordState, frameCount,
 * recordStartTime and camera are shared between these threads.
 */
package com.duowan.lolbox.videoeditor;

import MDW.BarInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.R;
import com.duowan.lolbox.StorageManager;
import com.duowan.lolbox.videoeditor.bean.VideoSegment;
import com.duowan.lolbox.videoeditor.view.CameraFocusView;
import com.duowan.lolbox.videoeditor.view.RecordVideoProgressView;
import com.duowan.lolbox.videoeditor.view.RecordVideoProgressView.RecordVideoState;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.event.AndroidEventManager;
import com.duowan.mobile.event.EventDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Work runs on three kinds of thread: the UI thread for clicks and lifecycle, the
 * PreviewCallbackThread looper for camera switching, and the frameExecutor pool for encoding and
 * writing frames.
 */
public class BoxQuickcamRecorderActivity extends Activity implements OnClickListener, OnTouchListener {
    /**
     * Target preview dimensions used by chooseBestPreviewSize. maxPixelCount is computed once when
     * the class loads (640 * 480 = 307200), so reassigning shortSide or longSide later does not
     * change it.
     */
    public static int shortSide = 480;
    public static int longSide = 640;
    public static int maxPixelCount = longSide * shortSide;

    private RecordVideoProgressView progressView;

    private ImageView closeButton;
    ImageView flashButton;
    ImageView switchCameraButton;
    CameraFocusView focusView;

    RelativeLayout previewWrapper;
    CameraPreviewView previewView;
    /**
     * Volatile because it is set and released from both the UI thread and the camera-switch
     * looper. releaseCamera nulls it after release.
     */
    volatile Camera camera = null;
    Parameters cameraParameters = null;
    /**
     * Read by surfaceChanged to set the preview size and by saveFrame for the frame geometry;
     * while it is null, saveFrame drops every frame.
     */
    Size previewSize;
    private volatile boolean previewReady = false;
    /**
     * Either 0 or 1: the switch button flips between them, and tap-to-focus in onTouch only runs
     * while it is 0.
     */
    int cameraId = 0;
    private int cameraCount = 0;
    
    /**
     * 存储系统中所有的拍摄片段
     */
    List<VideoSegment> segments;
    /**
     * 当前正在拍摄的片段
     */
    private VideoSegment currentSegment;
    /**
     * 当前本地总共拍摄帧数
     */
    private volatile int frameCount;
    /**
     * 当前拍摄片段的帧数
     */
    private int frameIndex;
    /**
     * 录制开始时间
     */
    private volatile long recordStartTime;
    /**
     *  相机显示旋转角度
     */
    int displayOrientation = 0;
    /**
     * ui控件句柄
     */
    private ImageView localVideoButton;
    ImageView segmentButton;
    ImageView deleteButton;
    TextView recordOptionText;
    private ImageView localPicButton;
    ImageView completeButton;
    
    /** 录音 */
    private MediaRecorder mediaRecorder;

    /** 录制状态 */
    volatile RecordVideoState recordState = RecordVideoState.BEGIN;

    /**
     * 等待拍摄线程
     */
    private Thread waitingThread;
    /**
     * 预览回调线程
     */
    PreviewCallbackThread previewCallbackThread;
    
    /** 保存帧的线程池 */
    ThreadPoolExecutor frameExecutor;
    /**
     * Bounded to 150 pending frame saves. Under the default ThreadPoolExecutor policy, execute
     * throws RejectedExecutionException once the queue is full and all four threads are busy.
     */
    private BlockingQueue<Runnable> frameQueue = new LinkedBlockingQueue<Runnable>(150);

    LoadingView loadingView;
    Toast cameraErrorToast;
    Camera.AutoFocusCallback autoFocusCallback;
    Handler uiHandler;
    DisplayMetrics displayMetrics;
    File outputDir;
    ArrayList<String> fileNames;

    /**
     * Registered in onCreate under three activity classes and removed in onDestroy; the handler
     * for event id 9 finishes this activity.
     */
    EventDelegate eventDelegate = new EventDelegate() {
        @AndroidEventManager.EventHandler(eventId = 9)
        public void onFinishActivity() {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The delegates are registered before super.onCreate, so the event can finish this screen
        // as soon as it exists.
        AndroidEventManager.addEventDelegate(BoxPhotoMultiSelectActivity.class, eventDelegate);
        AndroidEventManager.addEventDelegate(BoxVideoSelectActivity.class, eventDelegate);
        AndroidEventManager.addEventDelegate(BoxVideoInterceptActivity.class, eventDelegate);
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is showing, so the screen does not sleep
        // during recording.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.box_quickcam_av_src_activity);
        
        segments = new ArrayList<VideoSegment>();

        autoFocusCallback = new RecorderAutoFocusCallback(this);
        displayMetrics = getResources().getDisplayMetrics();
        
        //处理中视图
        if (loadingView == null) {
            // Created hidden; the complete button shows it once recording ends.
            loadingView = new LoadingView(this, null);
            loadingView.attachToRoot(this);
            loadingView.setMessage("处理中...");
            loadingView.setVisibility(View.GONE);
        }


        closeButton = (ImageView) findViewById(R.id.box_quickcam_media_src_select_close_iv);
        flashButton = (ImageView) findViewById(R.id.box_quickcam_flash_iv);
        switchCameraButton = (ImageView) findViewById(R.id.box_quickcam_camera_swap_iv);
        focusView = (CameraFocusView) findViewById(R.id.camera_focus_view);
        previewWrapper = (RelativeLayout) findViewById(R.id.box_quickcam_preview_wrapper_rl);
        progressView = (RecordVideoProgressView) findViewById(R.id.box_quickcam_video_recording_pv);
        localVideoButton = (ImageView) findViewById(R.id.box_quickcam_select_local_video_iv);
        segmentButton = (ImageView) findViewById(R.id.box_quickcam_select_video_segment_iv);
        deleteButton = (ImageView) findViewById(R.id.box_quickcam_delete_video_recording_iv);
        recordOptionText = (TextView) findViewById(R.id.box_quickcam_media_src_record_option_tv);
        localPicButton = (ImageView) findViewById(R.id.box_quickcam_media_src_pic_local_iv);
        completeButton = (ImageView) findViewById(R.id.box_quickcam_video_recording_complete_iv);
        completeButton = (ImageView) findViewById(R.id.box_quickcam_video_recording_complete_iv);
        
        focusView.setOnTouchListener(this);
        closeButton.setOnClickListener(this);
        flashButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        localVideoButton.setOnClickListener(this);
        segmentButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        recordOptionText.setOnClickListener(this);
        localPicButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        
        uiHandler = new RecorderUiHandler(this, getMainLooper());
        // Two core threads save frames. Because the queue is bounded, threads three and four are
        // only created after the queue already holds 150 tasks, and idle extra threads die after
        // 10 seconds.
        frameExecutor = new ThreadPoolExecutor(2, 4, 10L, TimeUnit.SECONDS, frameQueue);
        cameraErrorToast = ToastHelper.makeText("摄像头故障", Toast.LENGTH_SHORT);

        /* 清除残留的缓存文件 */
        clearCacheFiles();

        waitingThread = new Thread(new WaitingTask(this), "threadWaiting");

        waitingThread.start();

        // With no camera the activity finishes and previewCallbackThread stays null. With exactly
        // one camera the switch button is hidden; surfaceChanged only shows it again when there is
        // more than one camera.
        cameraCount = Camera.getNumberOfCameras();
        if (cameraCount <= 0) {
            ToastHelper.makeText("设备不支持摄像头", Toast.LENGTH_SHORT).show();
            finish();
        } else {
        	if (cameraCount == 1){
        		switchCameraButton.setVisibility(View.GONE);
        	}
            // The constructor starts the thread and builds its handler, so restartPreview can post
            // to it as soon as onResume runs.
            previewCallbackThread = new PreviewCallbackThread("ThreadOnPreviewCallback");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reopens the current camera through the background looper, because onPause
        // released it.
        switchCamera(cameraId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        // A recording cut short by pausing the activity is shown as paused, and its audio recorder
        // is stopped.
        if (recordState == RecordVideoState.RUN) {
            // MediaRecorder.stop throws RuntimeException when no valid audio was captured, for
            // example right after start; the exception is printed and pausing goes on.
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        	recordState = RecordVideoState.PAUSE;
            progressView.setNextState(recordState);
            recordOptionText.setText("点击录制");
            recordOptionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_quickcam_media_src_record_start_icon, 0, 0);
            segmentButton.setAlpha(255);
        }
        // Runs on every pause whatever the state, so the camera is free while another screen is in
        // front.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order: the event delegate, then the audio recorder, the camera and the toast,
        // then the frame pool and the callback looper. The state ends as QUIT.
        AndroidEventManager.removeEventDelegate(eventDelegate);
        
        if (mediaRecorder != null) {
        	mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        releaseCamera();
        cameraErrorToast.cancel();

        // shutdown accepts no new tasks but still runs the frame saves already queued.
        frameExecutor.shutdown();
        BoxLog.info(this, "handle frame pool executor shut down");

        if (previewCallbackThread != null) {
        	previewCallbackThread.quit();
        }
        BoxLog.info(this, "frame callback thread quit");
        
        recordState = RecordVideoState.QUIT;
        BoxLog.info(this, "onDestroy 状态置为QUIT");
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
        	recordState = RecordVideoState.QUIT;
            finish();
        } else if (view == flashButton) {
            // Toggles between torch and off. Torch is only requested when the device lists it; the
            // parameters are written back either way.
            String flashMode = cameraParameters.getFlashMode();
            if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                List<String> supportedModes = cameraParameters.getSupportedFlashModes();
                if (supportedModes != null && supportedModes.contains(Parameters.FLASH_MODE_TORCH)) {
                    cameraParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                }
            } else {
                cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(cameraParameters);

        } else if (view == switchCameraButton) {
        	// States whose value is at or above END's ignore the switch button. Switching is also
        	// refused while recording (RUN), so one segment's frames all come from one camera.
        	if (recordState.getValue() >= RecordVideoState.END.getValue()){
        		
        	} else if (recordState != RecordVideoState.RUN){
        		// The button stays unclickable until surfaceChanged for the new camera turns it
        		// back on.
        		switchCameraButton.setClickable(false);
        		if (cameraId == 0){
        			switchCamera(1);
        		} else {
        			switchCamera(0);
        		}
        	} else {
        		ToastHelper.makeText("正在录制不允许切换", Toast.LENGTH_SHORT).show();
        	}

        } else if (view == localVideoButton) {
            Intent intent = new Intent(this, BoxVideoSelectActivity.class);
            if (getIntent().hasExtra("bar_info")) {
            	intent.putExtra("bar_info", (BarInfo) getIntent().getSerializableExtra("bar_info"));
            }
            if (getIntent().hasExtra("topic")) {
            	intent.putExtra("topic", getIntent().getStringExtra("topic"));
            }
            startActivity(intent);

        } else if (view == segmentButton) {
        	// Selecting is only possible while paused, and it marks the last segment for deletion.
        	// The delete button replaces the segment button until the next delete or recording.
        	if (recordState == RecordVideoState.PAUSE){
        		recordState = RecordVideoState.SELECT;
        		progressView.setNextState(recordState);
        		segmentButton.setVisibility(View.GONE);
        		deleteButton.setVisibility(deleteButton.VISIBLE);
        	}
            
        } else if (view == deleteButton) {
        	if (recordState == RecordVideoState.SELECT){
        		// Drops the last segment and lowers the running frame total by that segment's
        		// frameCount minus one; a segment with frameCount 10 lowers frameCount by 9.
        		int size = segments.size();
        		VideoSegment delSeg = segments.get(size - 1);
        		frameCount -= (delSeg.frameCount - 1);
        		
        		segments.remove(size - 1);
        		// If other segments remain, the state returns to PAUSE. Deleting the only segment
        		// goes back to BEGIN, restores the local-media buttons and allows camera switching
        		// again.
        		if (size > 1){
        			recordState = RecordVideoState.PAUSE;
            		segmentButton.setVisibility(View.VISIBLE);
        			deleteButton.setVisibility(View.GONE);
                } else{
                	recordState = RecordVideoState.BEGIN;
                	segmentButton.setVisibility(View.GONE);
                	deleteButton.setVisibility(View.GONE);
                	localVideoButton.setVisibility(View.VISIBLE);
                    localPicButton.setVisibility(View.VISIBLE);
                    completeButton.setVisibility(View.GONE);
                	switchCameraButton.setClickable(true);
                }
        		progressView.setNextState(recordState);
        	}
            
        } else if (view == recordOptionText) {

        	// The record button is inert once recording has ended or the activity is quitting.
        	if (recordState.getValue() >= RecordVideoState.END.getValue()) {
				return;
                
			} else {
                //第一次点录制按钮
				if (recordState == RecordVideoState.BEGIN) {
	        		// On the first press the local-media entry points give way to the segment and
	        		// complete buttons, and camera switching is locked.
	        		localVideoButton.setVisibility(View.GONE);
	        		segmentButton.setVisibility(View.VISIBLE);
	        		deleteButton.setVisibility(View.GONE);
	        		localPicButton.setVisibility(View.GONE);
	        		completeButton.setVisibility(View.VISIBLE);
	        		switchCameraButton.setClickable(false);
				}
				
            	//当前正在录制，要点击暂停
				if (recordState == RecordVideoState.RUN){
					
					// Pressing while RUN pauses. Audio stops, and onPreviewFrame stops saving
					// frames as soon as recordState leaves RUN.
					recordOptionText.setClickable(false);
					
					try {
						mediaRecorder.stop();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}

		        	recordOptionText.setText("点击录制");
		            recordOptionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_quickcam_media_src_record_start_icon, 0, 0);
		            recordState = RecordVideoState.PAUSE;
		            progressView.setNextState(recordState);
		            
		            recordOptionText.setClickable(true);
		            segmentButton.setAlpha(255);
		            
				} else {
					// Recording needs a media cache directory with at least 10 MB (10 * 1024 *
					// 1024 bytes) of usable space.
					if (StorageManager.getInstance().getMediaCacheDir() == null || StorageManager.getInstance().getMediaCacheDir().getUsableSpace() < 10 * 1024 * 1024) {
		                ToastHelper.makeText("存储空间不够", 100).show();
		                return;
		            }
					recordOptionText.setClickable(false);

					recordOptionText.setText("点击暂停");
		            recordOptionText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_quickcam_media_src_stop_record_icon, 0, 0);
	                // Each segment gets its own audio file, named by the current time in
	                // milliseconds.
	                File outputFile = MediaFileHelper.getOutputMediaFile(1, System.currentTimeMillis());
	                String filepath = "";
	                if (outputFile == null){
	                	ToastHelper.makeText("检测不到存储卡", 100).show();
	                } else {
	                	filepath = outputFile.getAbsolutePath();
	                	//不是第一次录音，要new出来
	                	if ((recordState == RecordVideoState.PAUSE || recordState == RecordVideoState.SELECT) && mediaRecorder != null) {
	                		mediaRecorder.reset();
	                		mediaRecorder.release();
	                		mediaRecorder = null;
	                	}
	                	mediaRecorder = new MediaRecorder();
	                	
	                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
	                    mediaRecorder.setAudioChannels(1);
	                    // On SDK levels below 10 the activity finishes before any output format is
	                    // set.
	                    if (Build.VERSION.SDK_INT < 10) {
	                        Toast.makeText(this, "系统版本不支持", Toast.LENGTH_SHORT).show();
	                        finish();
	                        recordOptionText.setClickable(true);
	                        segmentButton.setVisibility(View.VISIBLE);
	                        segmentButton.setAlpha(125);
	                        deleteButton.setVisibility(View.GONE);
	                        return;
	                    }
	                    // Mono, AMR narrowband audio.
	                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
	                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	                    mediaRecorder.setOutputFile(filepath);
	                    // If prepare fails, the recorder is torn down, the buttons are restored
	                    // and recordState keeps its earlier value, so no segment is added.
	                    try {
	                    	mediaRecorder.prepare();
	                    } catch (IllegalStateException e) {
	                        e.printStackTrace();
	                        mediaRecorder.reset();
	                        mediaRecorder.release();
	                        mediaRecorder = null;
	                        recordOptionText.setClickable(true);
	                        segmentButton.setVisibility(View.VISIBLE);
	                        segmentButton.setAlpha(125);
		        			deleteButton.setVisibility(View.GONE);
	                        return;
	                    } catch (IOException e) {
	                        e.printStackTrace();
	                        mediaRecorder.reset();
	                        mediaRecorder.release();
	                        mediaRecorder = null;
	                        recordOptionText.setClickable(true);
	                        segmentButton.setVisibility(View.VISIBLE);
	                        segmentButton.setAlpha(125);
		        			deleteButton.setVisibility(View.GONE);
	                        return;
	                    }

	                    // The segment is listed before start; if start then fails, the activity
	                    // finishes with that segment still listed.
	                    currentSegment = new VideoSegment(filepath);
						segments.add(currentSegment);
						
						try {
							mediaRecorder.start();
						} catch(Exception e) {
							e.printStackTrace();
							Toast.makeText(this, "录音设备启动失败", Toast.LENGTH_SHORT).show();
		                    finish();
		                    recordOptionText.setClickable(true);
		                    segmentButton.setVisibility(View.VISIBLE);
		                    segmentButton.setAlpha(125);
		                    deleteButton.setVisibility(View.GONE);
		                    return;
						}

	                    // recordStartTime only moves forward. onPreviewFrame may already have
	                    // pushed it past the current time, so it is not reset to an earlier value;
	                    // the else branch only logs.
	                    long currentTime = System.currentTimeMillis();
	                    if (currentTime > recordStartTime) {
	                        recordStartTime = currentTime;
	                    } else {
	                    	BoxLog.d(camera, "确实存在");
	                    }
	                    // Frame numbers inside a segment restart at 0, while frameCount keeps
	                    // counting across segments.
	                    frameIndex = 0;
	                    recordState = RecordVideoState.RUN;
	                    progressView.setNextState(recordState);
	                }
	                // Runs after both a missing output file and a successful start. The segment
	                // button is shown dimmed (alpha 125 of 255) while recording and at full alpha
	                // after a pause.
	                recordOptionText.setClickable(true);
	                segmentButton.setVisibility(View.VISIBLE);
	                segmentButton.setAlpha(125);
	                deleteButton.setVisibility(View.GONE);
				}
			}
		} else if (view == localPicButton) {
			Intent intent = new Intent(this, BoxPhotoMultiSelectActivity.class);
            if (getIntent().hasExtra("bar_info")) {
            	intent.putExtra("bar_info", (BarInfo) getIntent().getSerializableExtra("bar_info"));
            }
            if (getIntent().hasExtra("topic")) {
            	intent.putExtra("topic", getIntent().getStringExtra("topic"));
            }
            startActivity(intent);
        } else if (view == completeButton) {
            // Finishing needs at least 49 frames, which is 49 time slots of 100 ms, about 4.9
            // seconds.
            if (frameCount < 49) {
                ToastHelper.makeHintText("视频太短,请继续拍摄", Toast.LENGTH_SHORT).show();

            } else {

            	recordState = RecordVideoState.END;
                progressView.setNextState(recordState);

                // Any error from stopping the recorder is ignored here, because recording is
                // ending anyway.
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (Exception e) {

                    }
                }

                // Every control is disabled and the loading view covers the screen once the state
                // is END.
                loadingView.setVisibility(View.VISIBLE);
                flashButton.setClickable(false);
                switchCameraButton.setClickable(false);
                recordOptionText.setClickable(false);
                segmentButton.setClickable(false);
        		deleteButton.setClickable(false);
        		completeButton.setClickable(false);

            }
        }
    }

    /**
     * 切换相机
     * @param cameraId 目标相机
     */
    private void switchCamera(int cameraId) {
    	// All camera reopening goes through the callback thread's handler, so it runs on that
    	// looper rather than the UI thread.
    	previewCallbackThread.restartPreview(cameraId);
    }


    /* 清除所有临时文件 */
    private static void clearCacheFiles() {
        // Empties the media cache directory of every entry except .nomedia. Failed deletes are
        // ignored, and nothing is done if the directory is missing or empty.
        File mediaCacheDirectory = StorageManager.getInstance().getMediaCacheDir();
        if (mediaCacheDirectory == null || !mediaCacheDirectory.exists()) {
            return;
        }
        File dirs[] = mediaCacheDirectory.listFiles();
        if (dirs == null || dirs.length <= 0) {
            return;
        }
        for (File dir : dirs) {
        	if (!".nomedia".equals(dir.getName()))
        		dir.delete();
        }
    }

    private void releaseCamera() {
        // The preview views are removed while camera is still non-null, because surfaceDestroyed
        // synchronizes on camera and calls into it.
        if (previewWrapper.getChildCount() > 0) {
            previewWrapper.removeAllViews();
        }
        if (camera != null){
        	camera.stopPreview();
        	camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
    
    /** 顺时针旋转180 */
    private static byte[] rotateYuv180(byte[] src, int srcWidth, int srcHeight) {
        // NV21 layout: a Y plane of width*height bytes followed by interleaved chroma pairs of
        // width*height/2 bytes. The Y plane is copied in reverse byte order.
        byte[] dstData = new byte[srcWidth * srcHeight * 3 / 2];
        // y
        for (int i = srcWidth * srcHeight - 1, dst = 0; i >= 0; i--) {
            dstData[dst++] = src[i];
        }
        // uv
        for (int i = srcWidth * srcHeight * 3 / 2 - 1, dst = srcWidth * srcHeight; i >= srcWidth * srcHeight; i -= 2) {
            // Chroma is reversed pair by pair, keeping the byte order within each pair. For a 4x2
            // frame, bytes 8..11 become 10, 11, 8, 9.
            dstData[dst++] = src[i-1];
            dstData[dst++] = src[i];
        }
        return dstData;
    }

    /**
     * Writes one preview frame as a JPEG named by num. Orientation 0 keeps the frame as it is; for
     * any orientation other than 0, 90, 180 or 270, dstData stays null.
     */
    final void saveFrame(byte[] data, int num) {
        // Runs on frameExecutor threads. data is written at the dimensions of the current
        // previewSize.
        if (previewSize == null) {
            BoxLog.info(this, "size为空");
            return;
        }
        byte[] dstData = null;
        // For 90 and 270 the output is transposed: a 640x480 preview becomes a 480x640 JPEG.
        boolean quarterTurn = displayOrientation == 90 || displayOrientation == 270;
        int outWidth = quarterTurn ? previewSize.height : previewSize.width;
        int outHeight = quarterTurn ? previewSize.width : previewSize.height;

        switch (displayOrientation) {
            case 0: {
                // With no rotation the callback's buffer is encoded directly, without a copy.
                dstData = data;
                break;
            }
            case 90: {
				// Clockwise quarter turn of the Y plane: output row x is source column x read from
				// bottom to top, so source (x, y) lands at (height-1-y, x).
				int width = previewSize.width;
			    int height = previewSize.height;
			    dstData = new byte[width * height * 3 / 2];
			    int i = 0;
			    for (int x = 0; x < width; x++) {
			    	for (int y = height - 1; y >= 0; y--)
			    		dstData[i++] = data[width * y + x];
			    }
			    // Chroma is filled from the end of the buffer backwards, one pair column at a time
			    // from the rightmost column. Each pair is written high byte first, so its order is
			    // kept.
			    i = width * height * 3 / 2 - 1;
			    for (int x = width - 1; x > 0; x -= 2) {
			    	for (int y = 0; y < height / 2; y++) {
			    		dstData[i--] = data[width * height + width * y + x];
			    		dstData[i--] = data[width * height + width * y + (x - 1)];
			    	}
			    }
                break;
            }
            case 180: {
                dstData = rotateYuv180(data, previewSize.width, previewSize.height);
                break;
            }
            case 270: {
				// Source pixel (x, y) first moves to (y, x) by the transpose, then the full
				// reversal in rotateYuv180 moves it to (height-1-y, width-1-x) in the transposed
				// frame.
				int width = previewSize.width;
				int height = previewSize.height;
			    byte[] flippedData = new byte[width * height * 3 / 2];

			    int uOffset = 0, uvRows = 0;
			    // A 0x0 frame leaves the chroma offset and row count at 0.
			    if ((width != 0) || (height != 0)) {
			        uOffset = width * height;
			        uvRows = height >> 1;
			    }

			    /* Transpose the Y plane first */
			    int dataPos = 0, idx = 0;
			    // Transpose: output row x holds source column x, read from top to bottom.
			    for (int x = 0; x < width; x++) {
			        idx = 0;
			        for (int y = 0; y < height; y++) {
			            flippedData[dataPos++] = data[idx + x];
			            idx += width;
			        }
			    }

			    /* Then copy the UV pairs column by column */
			    for (int x = 0; x < width; x += 2) {
			        idx = uOffset;
			        for (int y = 0; y < uvRows; y++) {
			            flippedData[dataPos] = data[idx + x];
			            flippedData[dataPos + 1] = data[idx + x + 1];
			            dataPos += 2;
			            idx += width;
			        }
			    }
			    /* Finally, rotate 180 */
			    dstData = rotateYuv180(flippedData, width, height);
                break;
            }
        }
        // The JPEG is named by the frame's overall number across segments, not its number within
        // the segment.
        File file = MediaFileHelper.getOutputMediaFile(0, num);
        try {

            // Output width and height are swapped relative to the preview size when the frame
            // has been rotated by a quarter turn.
            YuvImage yuvImage = new YuvImage(dstData, ImageFormat.NV21, outWidth, outHeight, null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // JPEG quality 80. Any exception, including one from building the YuvImage or opening
            // the file, is printed and the frame is dropped.
            yuvImage.compressToJpeg(new Rect(0, 0, outWidth, outHeight), 80, os);
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(file);
                fout.write(os.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fout != null) {
                    try {
                        fout.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 选取最佳的preview尺寸 */
    public static Camera.Size chooseBestPreviewSize(List<Size> supported, int orientation) {
        // Returns null for a null or empty list.
        if (supported == null || supported.size() == 0) {
        	return null;
        }
        final int size = supported.size();
        Size bestSize = null;
        for (int i = 0; i < size; i++) {
            Size temp = supported.get(i);
            // Orientation 0 or 180 accepts only portrait-shaped sizes (width < height); any other
            // value accepts only landscape-shaped ones. Square sizes are never chosen. An exact
            // 480x640 or 640x480 match returns at once.
            if (orientation == 0 || orientation == 180) {
                if (temp.width == shortSide && temp.height == longSide) {
                    return temp;
                } else if (temp.width * temp.height <= maxPixelCount && temp.width < temp.height) {
                    if (bestSize == null || (bestSize.width * bestSize.height < temp.width * temp.height)) {
                        bestSize = temp;
                    }
                }
            } else {
                if (temp.width == longSide && temp.height == shortSide) {
                    return temp;
                } else if (temp.width * temp.height <= maxPixelCount && temp.width > temp.height) {
                    if (bestSize == null || (bestSize.width * bestSize.height < temp.width * temp.height)) {
                        bestSize = temp;
                    }
                }
            }
        }
        // Otherwise returns the largest qualifying size within maxPixelCount. For orientation 90
        // and sizes 800x600, 640x360 and 352x288, 800x600 is over 307200 pixels, so 640x360
        // (230400) wins over 352x288. Returns null if nothing fits.
        return bestSize;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tap-to-focus acts only on ACTION_DOWN while cameraId is 0. The marker is drawn even if
        // no camera is open, and autofocus errors are swallowed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (cameraId == 0) {
                    focusView.showFocusAt(event.getX(), event.getY());
                    if (camera != null) {
                        try {
                            camera.autoFocus(autoFocusCallback);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            } break;
        }
        // Returning false leaves the down event unconsumed, so this listener gets no later events
        // of the same gesture.
        return false;
    }

    /** 录像时的预览类 */
    @SuppressWarnings("deprecation")
	public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {
        private SurfaceHolder holder;
        /**
         * The inner class is bound to this activity and uses its camera, previewCallbackThread and
         * error toast.
         */
        public CameraPreviewView() {
            super(BoxQuickcamRecorderActivity.this);
            holder = getHolder();
            holder.addCallback(this);
            // Push-buffers type is the legacy surface type for camera preview before API 11.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        }
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            try {
                // Attaches the new surface and frame callback before the first startPreview. Any
                // failure shows the camera error toast and closes the screen.
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback(previewCallbackThread);
                camera.startPreview();

            } catch (Exception e) {
                e.printStackTrace();
                cameraErrorToast.show();
                finish();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // The preview is stopped so parameters can be changed and then restarted with the same
            // callback.
            camera.stopPreview();
            camera.setPreviewCallback(previewCallbackThread);

            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // displayOrientation stores the sensor's mounting angle; saveFrame later rotates
            // frames by it.
            displayOrientation = info.orientation;

            int rotation = 0;

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // A front camera at 270 degrees gives (360 - 270) % 360 = 90. A back camera at 90
                // gives (90 + 360) % 360 = 90.
                rotation = (360 - info.orientation % 360) % 360;
            } else {
                rotation = (info.orientation + 360) % 360;
            }

            //旋转相机显示
            camera.setDisplayOrientation(rotation);

            // Autofocus is enabled only where FOCUS_MODE_AUTO is listed, and the parameters are
            // applied before the preview restarts.
            if (previewSize != null && cameraParameters != null) {
                cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            if (cameraParameters.getSupportedFocusModes() != null && cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(cameraParameters);
            try {
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                cameraErrorToast.show();
                finish();
                return;
            }

            // 准备好预览
            uiHandler.postDelayed(new PreviewReadyTask(BoxQuickcamRecorderActivity.this), 500);
            // Set right after scheduling the delayed task, once the preview has started without
            // error.
            previewReady = true;
            if (cameraCount > 1){
            	switchCameraButton.setVisibility(View.VISIBLE);
            }
            // Undoes the setClickable(false) from onClick, so the switch button works again once
            // the new camera is showing.
            switchCameraButton.setClickable(true);
            if (cameraParameters.getSupportedFlashModes() != null && cameraParameters.getSupportedFlashModes().contains(Parameters.FLASH_MODE_TORCH)) {
                flashButton.setVisibility(View.VISIBLE);
                flashButton.setClickable(true);
            } else {
                flashButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            BoxLog.info(BoxQuickcamRecorderActivity.this, "surface destroyed");
            // Locks on the camera object itself; camera must be non-null when the surface goes
            // away. The flash is turned off and the display is detached.
            synchronized(camera){
            	BoxLog.info(BoxQuickcamRecorderActivity.this, "surface destroyed synchronized");
            	camera.stopPreview();
                previewReady = false;
                try {
                    cameraParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParameters);
                    camera.setPreviewDisplay(null);
                } catch (Exception e) {
                    //这里报错的时候，应该需要关闭页面
                    e.printStackTrace();
                    cameraErrorToast.show();
                    finish();
                }
            }
        }
    }

    /** 视频预览数据回调 */
    final class PreviewCallbackThread extends HandlerThread implements Camera.PreviewCallback {

        private Handler handler;

        long lastFrameTime;
        long elapsedMs;
        int frameStep;
        
        /**
         * start must come before getLooper, because getLooper returns null for a thread that was
         * never started.
         */
        public PreviewCallbackThread(String name) {
        	super(name);
        	start();
        	handler = new Handler(getLooper());
        }

    	@Override
        public final void onPreviewFrame(byte[] data, Camera camera) {
        	// lastFrameTime and elapsedMs are overwritten on each frame. elapsedMs stays 0 unless
        	// the state is RUN, because of the short-circuit in the next condition.
        	lastFrameTime = System.currentTimeMillis();
    
        	elapsedMs = 0;
            // Frames arriving before recordStartTime (negative elapsed time) are skipped, so each
            // 100 ms slot saves at most one frame.
            if (recordState == RecordVideoState.RUN && (elapsedMs = lastFrameTime - recordStartTime) >= 0) {
            	// Past 150 frames recording stops: both counters step back by one, the state
            	// becomes END and message 3 is sent to uiHandler.
            	if (frameCount > 149) {
                    BoxLog.info(BoxQuickcamRecorderActivity.this, "frame number is bigger than 150");
                    frameCount--;
                    frameIndex--;
                    recordState = RecordVideoState.END;
                    uiHandler.sendEmptyMessage(3);
            	} else {
            		// Slots skipped since the last saved frame advance the numbers. With
            		// recordStartTime T and a frame at T+250, frameStep is 2, so frameIndex 0
            		// becomes 2 and frameCount 0 becomes 2; the frame is saved as 2, the segment's
            		// frameCount becomes 3, and recordStartTime moves to T+300.
            		frameStep = (int) (elapsedMs / 100);
            		frameIndex += frameStep;
            		frameCount += frameStep;
            		// Chooses the file extension recorded for the frame: .jpg on one device maker
            		// matched by Build.MANUFACTURER, .qpic on all others.
            		if ("Meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            			currentSegment.frameFiles.put(frameIndex, frameCount + ".jpg");
            		} else {
            			currentSegment.frameFiles.put(frameIndex, frameCount + ".qpic");
            		}
                    currentSegment.frameCount = frameIndex + 1;
	                FrameSaveTask runnable = new FrameSaveTask(data, frameCount, frameIndex);
	                frameIndex++;
	        		frameCount++;
	        		// The slot clock moves past the slot just used, so a frame at T+280 is skipped
	        		// and the next accepted one has frameStep 0.
	        		recordStartTime += (frameStep + 1) * 100;
	        		// Encoding is handed to the pool so this callback returns quickly; the task
	        		// keeps a reference to the frame's byte array.
	        		frameExecutor.execute(runnable);
            	}
            	
            }
            
        }

        /* 切换相机，重启预览 */
        public final void restartPreview(final int cid) {
            // Clears pending what=0 messages on uiHandler and removes the old preview view before
            // the camera is dropped.
            uiHandler.removeMessages(0);
            if (previewWrapper.getChildCount() > 0) {
                previewWrapper.removeAllViews();
            }
            // Releases the old camera on the calling thread; the field is left set until the
            // posted task replaces it.
            if (camera != null) camera.release();
            
            // Opening the new camera and building its preview run on this thread's looper.
            handler.post(new SwitchCameraTask(BoxQuickcamRecorderActivity.this, cid));
            
        }
    }

    /** 异步保存帧 */
    final class FrameSaveTask implements Runnable {
        /**
         * Holds one preview buffer and its numbers until a pool thread runs the task.
         */
        private byte[] frameData;
        private int frameCount;
        /**
         * 当前片段以内的帧数
         */
        private int frameNumber;

        public FrameSaveTask(byte[] data, int count, int number) {
            this.frameData = data;
            this.frameCount = count;
            this.frameNumber = number;
        }

        @Override
        public final void run() {
            // Only the overall frame number is passed on; it names the JPEG written by saveFrame.
            saveFrame(frameData, frameCount);
        }
    }
}
