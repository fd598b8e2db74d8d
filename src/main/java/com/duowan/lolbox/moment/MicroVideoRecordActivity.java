/*
 * Records a short clip with sound from the device camera into an MP4 file and hands that file to a
 * playback screen. onCreate opens the camera, reads its supported preview sizes and sizes the
 * preview surface to match, then the surface callbacks start the camera preview. startRecording
 * stops the preview, unlocks the camera, passes it to a MediaRecorder and starts the countdown
 * view. stopRecording either throws away a clip shorter than one second and restarts the preview,
 * or opens MicroVideoPlayActivity with the file path and finishes. The recording flag, recordState
 * and the mediaRecorder field are shared by these steps and by onDestroy.
 */
package com.duowan.lolbox.moment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.BoxStorage;
import com.duowan.lolbox.R;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.VideoRecordCountDownView;

import java.io.File;
import java.util.List;

/**
 * 视频录制功能
 */
public class MicroVideoRecordActivity extends BoxBaseActivity implements SurfaceHolder.Callback{
	// 视频录制帮助类
	private MediaRecorder mediaRecorder;
	// 预览View
	private SurfaceView surfaceView;
	// 预览SurfaceHolder
	private SurfaceHolder surfaceHolder;
	// 摄像头
	private Camera camera;
	// 预览视频大小
	private List<android.hardware.Camera.Size> previewSizes;
	// 闪光灯开启状态
	boolean flashOn = false;
	// 长按录制功能界面
	private View overlayView;
	// 是否正在录制
	boolean recording;
	// 录制状态（0：未录制；1：正在录制；2：录制完毕）
	int recordState = 0;
	// 按住录制按钮
	private TextView recordButton;
	// 录制倒计时View
	VideoRecordCountDownView countDownView;
	// 视频本地存储地址
	private String videoPath = "/mnt/sdcard/video.mp4";
	// 等待加载数据Loading
	LoadingView loadingView;
	// 开始录制系统时间，用于设置最小录制时间
	private long recordStartTime = 0;
	// 标准的视频预览宽高
	private final int PREVIEW_WIDTH = 320;
	private final int PREVIEW_HEIGHT = 240;
	// 最大采样面积
	private final int MAX_VIDEO_PIXELS = PREVIEW_WIDTH * PREVIEW_HEIGHT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vd_record_layout);
		// 简单判断摄像头失败的处理
		boolean systemCameraSupport = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
		// A device without the camera feature finishes here, before any view is looked up or any
		// listener is set.
		if(!systemCameraSupport) {
			finish();
			Toast.makeText(getApplicationContext(), "连接摄像头失败，请重启摄像头！", Toast.LENGTH_LONG).show();
			return;
		}
		
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		overlayView = findViewById(R.id.recorder_overlay_view);
		countDownView = (VideoRecordCountDownView) findViewById(R.id.countdown_view);
		recordButton = (TextView) findViewById(R.id.record_button);
		// The loading view is created once, attached to the activity root and kept hidden until a
		// finished clip is being handed off.
		if(loadingView == null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
			loadingView.setMessage("正在保存视频...");
		}
		
		boolean cameraOpened = true;
		try {
			surfaceHolder = surfaceView.getHolder();
			// The push-buffer surface type is needed for camera preview on old platform versions
			// and is ignored on newer ones.
			surfaceHolder.setType (SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Camera.open() opens the first back-facing camera. If there is none it returns null,
			// and the getParameters call below then throws into the catch.
			camera = Camera.open();
			Camera.Parameters camParam = camera.getParameters();
			previewSizes = camParam.getSupportedPreviewSizes();
			for(Camera.Size size : previewSizes) {
				Log.d("DEBUG", "w: "+size.width+"; h: "+size.height);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "摄像头打开失败！", Toast.LENGTH_LONG).show();
			finish();
			cameraOpened = false;
		}
		// 摄像头打开成功后才设置存储路径和预览尺寸
		if(cameraOpened) {
			// Every recording writes to the same temp.mp4, so each new clip replaces the last one.
			videoPath = BoxStorage.getInstance().getStorageDir().getAbsolutePath()+"/temp.mp4";
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int screenHeight = dm.heightPixels;
			Size size = getVideoSize();
			int width = 0;
			if(size != null) {
				// The preview keeps the full screen height, and its width follows the chosen
				// size's aspect ratio. For example, a 1080-pixel height and a 320x240 size give
				// 1080*320/240 = 1440. Multiplying before dividing keeps integer precision.
				width = screenHeight * size.width / size.height;
			} else {
				// If no supported size fits, a 4:3 ratio is assumed.
				width = screenHeight * 4 / 3;
			}
			LayoutParams layoutParams = (LayoutParams) surfaceView.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = screenHeight;
			surfaceView.setLayoutParams(layoutParams);
			
			countDownView.initData(10000, 100);
			// 如果设备不支持闪光灯，则隐藏闪光灯开关按钮
			if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
		    	findViewById(R.id.recorder_flash_btn).setVisibility(View.GONE);
		    }
		}
		
		surfaceHolder.addCallback(this);
		recordButton.setOnTouchListener(new RecordTouchListener(this));
		// 返回按钮
		findViewById(R.id.recorder_back_button).setOnClickListener(new BackClickListener(this));
		// 闪光灯开关按钮
	    findViewById(R.id.recorder_flash_btn).setOnClickListener(new FlashClickListener(this));
	    countDownView.setOnCountDownCompleteListener(new CountDownListener(this));
		overlayView.setOnClickListener(new OverlayClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The recorder is stopped here only while the flag is set. stopRecording clears the flag
		// before it releases the recorder, so the recorder is not stopped twice.
		if (recording) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}

		if (camera != null)
			camera.release();
	}
	
	/**
	 * Torch mode keeps the light on during the preview and the recording. If reading or applying
	 * the parameters fails, the error is printed and the flash mode stays as it was.
	 */
	public final void setFlashEnabled(boolean enabled) {
		if(camera != null) {
			try {
	            Camera.Parameters params = camera.getParameters();
	            params.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
	            if(camera != null) {
		            try {
		                camera.setParameters(params);
		            } catch (RuntimeException e) {
		                e.printStackTrace();
		            }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d("DEBUG", "SurfaceHolder width: "+width+"; height: "+height);
		// A surface change that arrives with no surface yet has nothing to attach the preview to.
		if(surfaceHolder.getSurface() == null) {
			return;
		}
		try {
			// The preview may not be running yet, so a failure to stop it is only printed.
			camera.stopPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	protected final void startRecording() {
		try {
			// The preview is stopped before the recorder takes over the camera.
			camera.stopPreview();

			File file = new File(videoPath);
			Log.d("DEBUG", "File path: "+file.getAbsolutePath());
			// Deleting the old file keeps a failed recording from leaving the previous clip
			// behind.
			if(file.exists())
				file.delete();

			mediaRecorder = new MediaRecorder();
			mediaRecorder.reset();
			
			// The camera must be unlocked before setCamera so that MediaRecorder can use it. The
			// short-clip branch of stopRecording calls lock() to take it back.
			camera.unlock();
			mediaRecorder.setCamera(camera);

			// MediaRecorder requires the sources first, then the output format, then the size and
			// encoders, then the output file, then prepare() and start().
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			Size size = getVideoSize();
			if(size != null) {
				// When no preview size fits the area limit, the recorder's default video size is
				// used.
				mediaRecorder.setVideoSize(size.width, size.height);
			}
			Log.d("DEBUG", "SDK_INT: "+Build.VERSION.SDK_INT);
			// The AAC encoder exists only from API 10 on. If it or the stereo setting throws, the
			// default audio encoder is used.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				try {
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					mediaRecorder.setAudioChannels(2);
				} catch (Exception e) {
					e.printStackTrace();
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				}
			} else
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setOutputFile(file.getAbsolutePath());
			mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			mediaRecorder.setOnErrorListener(new RecorderErrorListener(this));

			mediaRecorder.prepare();
			mediaRecorder.start();
			recording = true;
			countDownView.startCountDown();
			recordState = 1;
			recordStartTime = System.currentTimeMillis();
			recordButton.setText("松手结束");
		} catch (Exception e) {
			e.printStackTrace();
			// recording and recordState are set only after start() succeeds, so on failure they
			// keep their earlier values.
			releaseRecorder();
		}
	}

	protected final void stopRecording() {
		if (recording) {

			// The flag is cleared first, which keeps onDestroy from stopping the recorder again
			// after this activity finishes.
			recording = false;
			recordButton.setText("按住拍摄");
			// 如果时间太短则提示
			if((System.currentTimeMillis() - recordStartTime) < 1000) {
				releaseRecorder();
				getApplicationContext();
				BoxToast.makeText("录制时间太短，请重新录制！", Toast.LENGTH_SHORT).show();
				countDownView.reset();
				if (camera != null) {
					// lock() takes the camera back from the released recorder before the preview
					// is restarted on it.
					camera.lock();
					camera.startPreview();
				}
				recordState = 0;
				return;
			} else {
				// Releasing the recorder finalizes the file before its path is passed as the
				// "file_path" extra.
				loadingView.setVisibility(View.VISIBLE);
				releaseRecorder();
				Intent playIntent = new Intent(getApplicationContext(), MicroVideoPlayActivity.class);
				playIntent.putExtra("file_path", videoPath);
				startActivity(playIntent);
				finish();
				countDownView.stopCountDown();
			}
		}
	}
	
	/**
	 * Stops, resets and releases the recorder, then clears the field. A stop() that throws, such
	 * as when almost no data was recorded, is caught, and the later steps in the block still
	 * run.
	 */
	final void releaseRecorder() {

		try {
			if (mediaRecorder != null) {
				try {
					// stop() has its own try block so that reset and release still run when it
					// throws.
					mediaRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mediaRecorder.reset();
				mediaRecorder.release();
				mediaRecorder = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the largest supported preview size whose area is at most 320*240 = 76800, or null
	 * when the list is missing or no size fits. For example, from 176x144, 320x240 and 640x480 it
	 * picks 320x240. With equal areas, the size that comes first is kept, because the comparison
	 * is strict.
	 */
	private Size getVideoSize() {
		Size result = null;
		if(previewSizes != null && previewSizes.size() > 0) {
			for(int i = 0; i < previewSizes.size(); i++) {
				Size size = previewSizes.get(i);
				
				// 只选择面积不超过320x240的尺寸，取其中最大者
				if((size.width * size.height) <= MAX_VIDEO_PIXELS) {
					if(result == null) {
						result = size;
					} else if((result.width * result.height) < (size.width * size.height)){
						result = size;
					}
					Log.d("DEBUG", "getVideoSize w: "+size.width+"; h: "+size.height);
				}
			}
		}
		return result;
	}

	/**
	 * These base-class hooks are left empty, and all setup happens in onCreate.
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
