/*
 * Runs an Android camera preview and, while recording, samples preview frames on a 100 ms grid,
 * saving each one as a JPEG on a thread pool while MediaRecorder writes microphone audio to a
 * file. A recording is a list of segments. Each new segment continues the frame numbering of the
 * one before it, so frame numbers stay continuous across pauses. The camera opens only once both
 * startPreview has been called and the surface exists, whichever of the two comes last. After
 * that, onPreviewFrame on the camera thread turns frames into SegmentFrame entries. Worker threads
 * read previewSize, cameraOrientation and cameraFacing when they run, so these must not change
 * while saves are pending. Recording ends by itself through stopRecord once the total frame count
 * reaches stopFrames.
 */
package com.duowan.lolbox.quickcamrecord;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.quickcamrecord.util.DeviceModelHelper;
import com.duowan.lolbox.quickcamrecord.util.DeviceModelMatcher;
import com.duowan.lolbox.utils.Logger;
import com.talvizo.imageprocess.ImageProcessNative;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 录制时截取预览帧保存为图片，并录制音频
 */
@SuppressLint("NewApi")
public class BoxMediaRecorderBase implements AutoFocusCallback, PreviewCallback, SurfaceHolder.Callback {
	public enum RecordState{
		IDLE,
		RECORDING,
		ENCODING,
	}
	
	protected Camera camera; 	//相机对象
	protected SurfaceHolder surfaceHolder;
	protected MediaRecorder mediaRecorder;
	protected int cameraFacing = CameraInfo.CAMERA_FACING_BACK;
	protected Parameters cameraParams;
	protected List<Camera.Size> previewSizes;
	protected Camera.Size previewSize;
	protected int cameraOrientation;
	protected String outputDir;
	/**
	 * Volatile because the UI thread writes it and onPreviewFrame reads it on the camera callback
	 * thread; only RECORDING makes frames get captured.
	 */
	protected volatile RecordState recordState = RecordState.IDLE;
	/**
	 * startPreview sets this; surfaceCreated checks it so that a surface appearing later still
	 * opens the camera.
	 */
	protected boolean wantPreview;
	protected boolean cameraOpened;
	protected boolean surfaceValid;
	private BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
	private int limitFrames = 0;	//限制录制的帧数（0为不限制）
	/**
	 * The cap is on the total frame count across segments. At one frame step per 100 ms, the
	 * default 180 is about 18 seconds of recorded time.
	 */
	private int stopFrames = 180; //多少帧停止录制
	/**
	 * Holds the total frame count at the moment stopRecord ran.
	 */
	private int lastFrameCount = 180;
	RecordCallback callback;
	/**
	 * The queue is unbounded, so the pool never grows beyond its four core threads and any extra
	 * frame saves wait in the queue.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 8, 10, TimeUnit.SECONDS, queue);
	Handler handler = new RecorderHandler(this);

	/**
	 * 在后台任务中编码视频
	 */
	static void startEncodeTask(BoxMediaRecorderBase base) {
		TaskExecutor.execute(new EncodeVideoTask(base));
	}

	public final void setCameraFacing(int cameraFacing) {
		this.cameraFacing = cameraFacing;
	}
	
	public final void setCallback(RecordCallback callback) {
		this.callback = callback;
	}

	/**
	 * 设置最大录制帧数和最小录制帧数（0不做限制）
	 * @param stopFrames
	 * @param limitFrames
	 */
	public final void setLimitTime(int stopFrames, int limitFrames){
		this.stopFrames = stopFrames;
		this.limitFrames = limitFrames;
	}
	
	public final void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}
	
	/**
	 * 初始化需要显示的相机
	 * @param surfaceHolder
	 */
	public final void attachSurfaceHolder(SurfaceHolder surfaceHolder) {
        if(surfaceHolder != null){
        	surfaceHolder.addCallback(this);
			boolean isBelowHoneycomb = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
			if (isBelowHoneycomb) {
				// Needed for Android < 3.0
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
        }
	}
	
	/**
	 * 转换镜头
	 * @param orientation
	 */
	public final void switchCamera(int orientation){
		// Only the back and front facing constants are accepted; any other value leaves the
		// current camera untouched.
		switch (orientation) {
		case CameraInfo.CAMERA_FACING_BACK:
		case CameraInfo.CAMERA_FACING_FRONT:
			cameraFacing = orientation;
			// The camera is released before reopening because openCamera does nothing while
			// cameraOpened is true.
			releaseCamera();
			openCamera();
			break;
		}
	}
	
	public final void toggleCamera() {
		if (cameraFacing == CameraInfo.CAMERA_FACING_BACK) {
			switchCamera(CameraInfo.CAMERA_FACING_FRONT);
		} else {
			switchCamera(CameraInfo.CAMERA_FACING_BACK);
		}
	}
	
	
			
	public final void startPreview() {
		wantPreview = true;
		// When the surface does not exist yet, surfaceCreated opens the camera later instead.
		if (surfaceValid)
			openCamera();
	}


	private void openCamera(){
		if (!cameraOpened && surfaceHolder != null && wantPreview){
			// The flag is set before the attempt, so after a failure a retry needs releaseCamera
			// to clear it first.
			cameraOpened = true;
			try {    
				if (cameraFacing == CameraInfo.CAMERA_FACING_BACK) {
					//5、得到Camera对象
					camera = Camera.open();
				} else {
					camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
				}
				
				// determine proper camera orientation
		        int rotation;
		        CameraInfo info = new CameraInfo();
				Camera.getCameraInfo(cameraFacing, info);
				// The back camera uses the sensor angle as is. The front camera mirrors it: a
				// front sensor at 270 gives (360-270)%360 = 90.
				rotation = (info.orientation + 360) % 360;
				if (cameraFacing == CameraInfo.CAMERA_FACING_FRONT) {
					rotation = (360 - info.orientation) % 360;
				}
				
				// A device-model override forces 270 for the front camera on one specific model.
				if(DeviceModelHelper.normalizeModel(android.os.Build.MODEL).toLowerCase().indexOf("u9180") != -1 && cameraFacing == CameraInfo.CAMERA_FACING_FRONT){
					rotation = 270;
				}
		        
		        // The raw sensor angle is kept, not the display rotation, because FrameSaveTask
		        // rotates the saved frames by this angle.
		        cameraOrientation = info.orientation;
				camera.setDisplayOrientation(rotation);
				try {
					camera.setPreviewDisplay(surfaceHolder);
				} catch (IOException e) {
					e.printStackTrace();
				}

				cameraParams = camera.getParameters();
				previewSizes = cameraParams.getSupportedPreviewSizes();
				if (cameraParams != null) {
					//设置预览尺寸
					previewSize = choosePreviewSize(previewSizes, cameraOrientation);
					// When no supported size qualifies, the thrown exception reaches the catch
					// below, which shows the failure toast.
					if (previewSize == null) {
						previewSize = camera.new Size(640 / 4 * 3, 640);
						throw new Exception();
					}else {
						cameraParams.setPreviewSize(previewSize.width, previewSize.height);
					}
					//设置预览格式
					cameraParams.setPreviewFormat(ImageFormat.NV21);
					//聚焦模式
					if (cameraParams.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
						// Continuous video focus is set only when the device reports support for it.
						cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					}
					boolean isAutoWhiteBalanceSupport = false;
					List<String> list = cameraParams.getSupportedWhiteBalance();
					if (list != null && list.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
						isAutoWhiteBalanceSupport = true;
					}
					if (isAutoWhiteBalanceSupport) {
						//自动适应
						cameraParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
					}
					//防抖兼容
					if ("true".equals(cameraParams.get("video-stabilization-supported")))
						cameraParams.set("video-stabilization", "true");
					// The vendor camera-mode keys are set on every model except the three listed.
					if (!DeviceModelMatcher.matchesModel(new String[]{"GT-N7100", "GT-I9308", "GT-I9300"})) {
						cameraParams.set("cam_mode", 1);
						cameraParams.set("cam-mode", 1);
					}
				}
				camera.setParameters(cameraParams);
				Size size1 = cameraParams.getPreviewSize();
				if (size1 != null) {
		    		PixelFormat pixelformat = new PixelFormat();
		    		PixelFormat.getPixelFormatInfo(cameraParams.getPreviewFormat(), pixelformat);
		    		// Sizes one callback buffer from the format's bits per pixel. NV21 uses 12
		    		// bits, so 640x480 needs 640*480*12/8 = 460800 bytes.
		    		int preview_buffer_size = (size1.width * size1.height * pixelformat.bitsPerPixel) / 8;
		    		try {
			    		// Three buffers are queued, which lets the camera keep filling frames
			    		// while earlier ones are still being cloned in onPreviewFrame.
			    		camera.addCallbackBuffer(new byte[preview_buffer_size]);
			    		camera.addCallbackBuffer(new byte[preview_buffer_size]);
			    		camera.addCallbackBuffer(new byte[preview_buffer_size]);
			    		camera.setPreviewCallbackWithBuffer(this);
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
				}else {
					camera.setPreviewCallback(this);
				}
				//6.开始预览
				camera.startPreview();
			} catch (Exception e) {
				if (cameraFacing == CameraInfo.CAMERA_FACING_BACK) {
					ToastUtil.showMessage("打开后置摄像头失败！");
				}else {
					ToastUtil.showMessage("打开前置摄像头失败！");
				}
				e.printStackTrace();
			}
		} 
	}
	
	public final void releaseCamera() {
		// Setting IDLE first makes any preview callback that is still arriving skip frame capture.
		recordState = RecordState.IDLE;
        if (camera != null) {
        	//6.停止预览
			try {
				// The flash is switched off while camera and cameraParams are still valid, since
				// setFlashMode returns early once camera is null.
				setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.stopPreview();
				camera.setPreviewCallback(null);
				//6.释放资源
				camera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			camera = null;
		}
        cameraOpened = false;
	}
	
	public final void setSegmentStartTime(long time) {
		// The time is only set if a segment exists; the frame grid in onPreviewFrame is measured
		// from this startTime.
		if(currentSegment != null){
			currentSegment.startTime = time;
		}
	}
	
	Segment currentSegment;
	ArrayList<Segment> segments = new ArrayList<Segment>();

	public final void startRecord() {
		//直接开始录制
		createSegment(true);
	}
	
	/**
	 * 创建一个分段
	 */
	public final void createSegment(boolean recordMusic){
		String filePath = null;
		if(recordMusic){
			// The audio file name is the current time in milliseconds. The recorder is only
			// created when none is running, so recording an existing segment again does not start
			// a second recorder.
			String uuid = String.valueOf(System.currentTimeMillis());
			filePath = new File(outputDir, uuid + ".mp3").getAbsolutePath();
			if(mediaRecorder == null){
				mediaRecorder = new MediaRecorder();
				try {
					mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					//单声道录音
                    mediaRecorder.setAudioChannels(1);  
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mediaRecorder.setOutputFile(filePath);
					mediaRecorder.prepare();
					mediaRecorder.start();
				} catch (Exception e) {
					e.printStackTrace();
					// When setup fails the recorder is dropped, but the segment below is still
					// created with this file path.
					mediaRecorder = null;
				}
			}
		}
		Segment segment = new Segment(outputDir, filePath);
		if(currentSegment != null){
			//新分段从上一段的总帧数开始计数
			segment.startFrame = segment.totalFrames = currentSegment.totalFrames;
			segment.startTime = System.currentTimeMillis();
			segment.index = currentSegment.index + 1;
			// Recording again clears a pending delete mark, so the next deleteLastSegment marks
			// again instead of deleting.
			currentSegment.markedForDelete = false;
		}else{
			segment.totalFrames = 0;
			segment.startFrame = 0;
			segment.startTime = System.currentTimeMillis();
			segment.index = 1;
		}
		segments.add(segment);
		currentSegment = segment;
		recordState = RecordState.RECORDING;
	}
	
	/**
	 * 暂停录制
	*/
	public final void pauseRecord() {
		recordState = RecordState.IDLE;
		stopAudioRecorder();
	}
	
	/**
	 * 结束录制
	*/
	public final void stopRecord() {
		recordState = RecordState.IDLE;
		// currentSegment must not be null here; call this only after a segment has been created.
		lastFrameCount = currentSegment.totalFrames;
		Logger.log("end frame: " + lastFrameCount);
		stopAudioRecorder();
		releaseCamera();
		// Empty message 0 goes to RecorderHandler, which holds the follow-up handling after
		// recording stops.
		handler.sendEmptyMessage(0);
		if(callback != null){
			callback.onRecordFinished();
		}
	}
	
	/**
	 * 直接释放录制所有资源
	*/
	public final void release() {
		recordState = RecordState.IDLE;
		stopAudioRecorder();
		segments.clear();
		surfaceHolder = null;
		// The camera is not released here. With the holder cleared and both flags false, a later
		// surfaceCreated will not reopen the camera until startPreview is called again.
		wantPreview = surfaceValid = false;
	}
	
	private void stopAudioRecorder(){
		if(mediaRecorder != null){
			try {
				mediaRecorder.stop();
				mediaRecorder.release();
				// The reference is only cleared when stop and release succeed. If stop throws, the
				// old recorder stays set and createSegment will not create a new one.
				mediaRecorder = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void clearSegments() {
		segments.clear();
		currentSegment = null;
	}
	
	/**
	 * 打开闪光灯或者关闭闪光灯
	 */
	public final void toggleFlash(){
		if(cameraParams != null){
			String flashModeString = cameraParams.getFlashMode();
			// An empty or "off" mode turns the torch on; any other mode turns it off.
			if(TextUtils.isEmpty(flashModeString) || Camera.Parameters.FLASH_MODE_OFF.equals(flashModeString)){
				setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			}else{
				setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}
		}
	}
	
	/**
	 * 打开或者关闭闪光灯
	 * @param flashMode
	 */
	private void setFlashMode(String flashMode){
		if(cameraParams == null || camera == null ||TextUtils.isEmpty(flashMode) || !isFlashSupported()){
			return;
		}
		try {
			if(!flashMode.equals(cameraParams.getFlashMode())){
				// Only torch and off are applied. Other modes, or a mode equal to the current one,
				// leave the parameters unchanged.
				if(Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode) || Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)){
					cameraParams.setFlashMode(flashMode);
					camera.setParameters(cameraParams);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return 是否支持闪光灯
	 */
	public final boolean isFlashSupported(){
		// Flash counts as supported only when torch mode is listed, because torch is the only "on"
		// mode this class uses.
		return cameraParams != null && cameraParams.getSupportedFlashModes() != null && cameraParams.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH);
	}
	
	
	  
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceHolder = holder;
		surfaceValid = true;
		if (wantPreview && !cameraOpened)
			openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder,int format, int w, int h) {
		// surface's size changed
		this.surfaceHolder = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the references are dropped; the open camera stays open until releaseCamera is
		// called.
		this.surfaceHolder = null;
		surfaceValid = false;
	}
	
	/**
	 * Turns one cloned NV21 preview frame into an upright JPEG file at frame.path, then reports it
	 * to its segment through onFrameSaved. It reads the outer fields at run time, not at the time
	 * it was queued. Errors are only printed, so a failed frame never calls onFrameSaved.
	 */
	final class FrameSaveTask implements Runnable {
		public FrameSaveTask(byte[] data, Segment segment, Segment.SegmentFrame frame) {
			this.data = data;
			this.segment = segment;
			this.frame = frame;
		}
		private byte[] data;
		private Segment segment;
		private Segment.SegmentFrame frame;
		@Override
		public final void run() {
			long tempTime = System.currentTimeMillis();
			byte[] rotateData = data;
			int width = previewSize.width;
			int height = previewSize.height;
			if(cameraOrientation != 0){
				// Width*height*3/2 is the NV21 size: a full-resolution Y plane plus interleaved VU
				// at quarter resolution, 460800 bytes for 640x480.
				rotateData = new byte[width * height * 3 / 2];
				// The front camera at 270 needs a mirror as well as a rotation, so it uses the
				// combined native routine.
				if(cameraFacing == CameraInfo.CAMERA_FACING_FRONT && cameraOrientation == 270){
					ImageProcessNative.flipAndRotate270NV21(data, rotateData, width, height);
				}else{
					ImageProcessNative.rotateNV21(cameraOrientation, data, rotateData, width, height);
				}
			}
			// Width and height are swapped only when cameraOrientation is 90 or 270, because
			// only then is the rotated frame portrait.
			int imageWidth = (cameraOrientation == 90 || cameraOrientation == 270) ? height : width;
			int imageHeight = (cameraOrientation == 90 || cameraOrientation == 270) ? width : height;
			YuvImage image = new YuvImage(rotateData,
					ImageFormat.NV21, imageWidth, imageHeight, null);
			try {
				// 图像合成, 将帧生成jpg格式。
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				// convert to jpg
				image.compressToJpeg(new Rect(0, 0,
						imageWidth, imageHeight), 100, outStream);
				// 最后要记得存储该内容。
				FileOutputStream fileOutputStream = new FileOutputStream(frame.path);
				fileOutputStream.write(outStream.toByteArray());
				fileOutputStream.close();
				outStream.close();
				segment.onFrameSaved();
				Logger.log("dealed frame " + frame.totalIndex + "; duration: " + (System.currentTimeMillis() - tempTime));
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if(recordState == RecordState.RECORDING){
			long tempTime = System.currentTimeMillis();
			// On the first frame of the first segment the callback may move the timestamp, which
			// changes the offset used for this frame.
			if(currentSegment.index == 1 && currentSegment.frameCount == 0){
				//首段首帧时由回调校正开始时刻
				if(callback != null){
					tempTime = callback.adjustStartTime(tempTime);
				}
			}
			if(currentSegment != null && tempTime > currentSegment.nextFrameTime){
				currentSegment.capturedCount ++;
				// Frames land on a 100 ms grid. Example: startTime 1000 and a frame at 1350 give
				// offset 350, frameCount 4, and nextFrameTime 1400; frames before 1400 are
				// skipped. A long gap makes frameCount jump, while capturedCount counts only the
				// frames actually kept.
				int offset = (int) (tempTime - currentSegment.startTime);
				currentSegment.frameCount = 1 + offset/100;
				currentSegment.totalFrames = currentSegment.startFrame + currentSegment.frameCount;
				currentSegment.nextFrameTime = currentSegment.startTime + currentSegment.frameCount * 100;
				Segment.SegmentFrame frame = currentSegment.new SegmentFrame();
				// The file is named by the current milliseconds inside the segment directory.
				frame.path = new File(currentSegment.dir, String.valueOf(System.currentTimeMillis())).getAbsolutePath();
				frame.index = currentSegment.frameCount;
				frame.totalIndex = currentSegment.startFrame + currentSegment.frameCount;
				frame.offset = offset;
				Logger.log("index: " + frame.index + "; totalIndex: " + frame.totalIndex);
				currentSegment.frames.add(frame);
				//在线程池中保存帧图片
				executor.execute(new FrameSaveTask(data.clone(), currentSegment, frame));
				if(callback != null){
					callback.onSegmentsChanged(segments);
				}
			}
			// stopRecord releases the camera, so after it returns this.camera is null and the
			// buffer is not queued again.
			if(currentSegment.totalFrames >= stopFrames){
				//结束录制
				stopRecord();
			}
		}
		// The buffer is handed back on every call while the camera is open, recording or not.
		// Otherwise the three callback buffers run out and preview frames stop arriving.
		if(this.camera != null){
			this.camera.addCallbackBuffer(data);
		}
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if(success){
			// After a successful focus, focus returns to continuous video mode.
			cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			this.camera.setParameters(cameraParams);
		}
	}
	
	/**
	 * 计算得到大概的分辨率
	 * @param sizes
	 * @param degress
	 * @return
	 */
	private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int degress) {
		Camera.Size size = null;
		if (sizes != null) {
			Camera.Size sizeTemp = null;
			for (Iterator<Camera.Size> iterator = sizes.iterator(); iterator.hasNext();) {
				size = iterator.next();
				int temp = size.width * size.height;
				if(degress == 0 || degress == 180) {
					//先判断640 * 480
					if(size.width == 640 && size.height == 480){
						return size;
					}
					//这里判断面积
					if(temp <= 640 * 480 && size.width < size.height){
						if (sizeTemp != null && sizeTemp.width * sizeTemp.height < temp) {
							sizeTemp = size;
						}
						if(sizeTemp == null){
							sizeTemp = size;
						}
					}
				}else{
					if(size.width == 640 && size.height == 480){
						return size;
					}
					if(temp <= 640*480 && size.width > size.height) {
						if (sizeTemp != null && sizeTemp.width * sizeTemp.height < temp) {
							sizeTemp = size;
						}
						if(sizeTemp == null){
							sizeTemp = size;
						}
					}
				}
			}
			size = sizeTemp;
		}
		return size;
	}
	
	/**
	 * 是否超过限制的帧数（limitFrames为0时不做限制）
	 * @return
	 */
	public final boolean isOverLimit(){
		// With limitFrames at 0 this is true as soon as any segment exists. Otherwise the total
		// must be strictly greater, so with a limit of 30, frame 30 is not over the limit and 31
		// is.
		return currentSegment != null && (limitFrames == 0 || currentSegment.totalFrames > limitFrames);
	}
	
	/**
	 * 删除最后一段（第一次调用只做标记，第二次调用才删除）
	 * @return 是否删除了最后一段
	 */
	public final boolean deleteLastSegment(){
		boolean canDeleted = false;
		if(currentSegment != null){
			// Deletion takes two calls: the first marks the segment, and the second removes it and
			// makes the previous segment current. Both calls notify the callback so the UI can
			// show the mark.
			if(currentSegment.markedForDelete){
				segments.remove(currentSegment);
				if(segments.size() > 0){
					currentSegment = segments.get(segments.size() - 1);
				}else{
					currentSegment = null;
				}
				canDeleted = true;
			}else{
				currentSegment.markedForDelete = true;
			}
			if(callback != null){
				callback.onSegmentsChanged(segments);
			}
		}
		return canDeleted;
	}
	
	/**
	 * 是否没有任何分段
	 * @return
	 */
	public final boolean hasNoSegments(){
		return segments.size() == 0;
	}
	
	/**
	 * Receives recording events. adjustStartTime may replace the first frame's timestamp and must
	 * return the time to use.
	 */
	public interface RecordCallback{
		public void onRecordFinished();
		public long adjustStartTime(long newBeginTime);
		public void onSegmentsChanged(ArrayList<Segment> segments);
		public void onVideoEncoded(ArrayList<String> frames, String tempVideo, int duration, int FrameCount);
	}
}
