/*
 * A SurfaceView that owns one Camera, shows its preview on its own surface and records that
 * preview to a file with MediaRecorder. The constructor restores the camera id, fills the quality
 * constants and opens the camera through init(). The surface callbacks then attach and restart the
 * preview, and surfaceDestroyed frees everything through uninit(). Changing the camera, the
 * resolution or resetting runs uninit() then init() and restarts the preview. Recording goes from
 * startRecord through prepareRecorder, which unlocks the camera for the recorder, and
 * releaseMediaRecorder locks it again; taps become focus or metering areas through a matrix into
 * the camera's -1000..1000 space, and a quick second tap toggles zoom.
 */
package com.zalsaza.mediarecord;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zalsaza.mrlog.MRLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoRecord extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = "VideoRecord";

	public static final int BACK_CAMERA = Camera.CameraInfo.CAMERA_FACING_BACK;

	public static final int FRONT_CAMERA = Camera.CameraInfo.CAMERA_FACING_FRONT;

	/**
	 * Recording ended because max duration was reached.
	 */
	public static final int MAX_DURATION_REACHED = 1;

	/**
	 * Recording ended because file size limit was reached.
	 */
	public static final int MAX_FILESIZE_REACHED = 2;

	/**
	 * Passed to the info/error listener when the MediaRecorder reports an error, with a null
	 * second argument.
	 */
	public static final int RECORD_ERROR = -1;

	// constants from CamcorderProfile (refer to
	// android.media.CamcorderProfile)

	private static final int QUALITY_INVALID = -1;

	public static final int QUALITY_LOW = 0;

	public static final int QUALITY_HIGH = 1;

	/**
	 * These start at -1 and are set to the CamcorderProfile values by checkSDKVersion on Ice Cream
	 * Sandwich and later; being static, every instance shares and rewrites them.
	 */
	public static int QUALITY_QVGA = -1;
	public static int QUALITY_QCIF = -1;
	public static int QUALITY_CIF = -1;

	public static int QUALITY_480P = -1;

	public static int QUALITY_720P = -1; // HD

	public static int QUALITY_1080P = -1; // HD

	public static final int FOCUS_EVENT = 1;

	public static final int ZOOM_EVENT = 2;

	public static final int ZOOM_IN = 3;

	public static final int ZOOM_OUT = 4;

	/**
	 * Static, so it is shared by all instances and holds only the result of the latest
	 * constructor's init(); it decides whether the touch listener below is attached.
	 */
	private static boolean mInitSuccess = false;

	@SuppressLint("ClickableViewAccessibility")
	public VideoRecord(Context context, Bundle savedInstanceState) {
		super(context);
		
		MRLog.debug(this, "new VideoRecord");

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Camera preview needs the push-buffer surface type on older Android versions; newer
		// versions set it automatically.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		if (savedInstanceState != null) {
			MRLog.debug(this, "have savedInstanceState");
			// Only back or front are accepted from the bundle key "cameraId"; any other value
			// falls back to the back camera.
			cameraId = savedInstanceState.getInt("cameraId",
					Camera.CameraInfo.CAMERA_FACING_BACK);
			MRLog.debug(this, "found cameraId: " + cameraId);
			if (cameraId != Camera.CameraInfo.CAMERA_FACING_FRONT
					&& cameraId != Camera.CameraInfo.CAMERA_FACING_BACK) {
				MRLog.warn(this, "cameraId not valid for "
						+ Camera.getNumberOfCameras() + " cameras!");
				MRLog.warn(this,
						"use CameraInfo.CAMERA_FACING_BACK instead");
				cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
			}
		}

		// Must run before init(), because it sets mResolution, which init() checks against the
		// available profiles.
		checkSDKVersion();
		mInitSuccess = init();

		if (mInitSuccess) {
			setOnTouchListener(new View.OnTouchListener() {

				@SuppressLint({ "ClickableViewAccessibility", "Recycle" })
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On a down event the double-tap test compares this event with the stored
					// earlier down and up before they are replaced, so the order of these steps
					// matters.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (mPreviousUpEvent != null
								&& mCurrentDownEvent != null
								&& isConsideredDoubleTap(mCurrentDownEvent,
										mPreviousUpEvent, event)) {
							touchZoom(event.getX(), event.getY());
						}
						if (mCurrentDownEvent != null)
							mCurrentDownEvent.recycle();
						// The copies come from obtain() because the framework reuses the event
						// after dispatch; the old copy is recycled first so only one is held at a
						// time.
						mCurrentDownEvent = MotionEvent.obtain(event);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (mPreviousUpEvent != null)
							mPreviousUpEvent.recycle();
						mPreviousUpEvent = MotionEvent.obtain(event);
						// Every up event focuses, so a double tap focuses on both ups as well as
						// toggling zoom on the second down.
						touchFocus(event.getX(), event.getY());
					}
					// Returning true for ACTION_DOWN is what makes the view receive the matching
					// ACTION_UP.
					return true;
				}
			});
		}
	}

	// Camera Parameters
	public Parameters getCameraParameters() {
		if (camera != null) {
			// Returns null when no camera is open, so callers must check before changing values.
			return camera.getParameters();
		}
		return null;
	}

	public void setCameraParameters(Parameters cameraparam) {

		// cameraparam must not be null, since it is logged before any check.
		MRLog.debug(this, "setCameraParameters: " + cameraparam.toString());
		if (camera == null) {
			MRLog.debug(this, "camera not opened!");
			return;
		}

		// A RuntimeException from a rejected value is logged and swallowed, so callers such as
		// init() and touchFocus carry on as if the set succeeded.
		try {
			camera.setParameters(cameraparam);
			MRLog.debug(this, "done");
		} catch (RuntimeException e) {
			MRLog.error(this, "failed to set parameters: "
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	// Support functions

	public static boolean isCameraSupported(int id) {

		return CameraHelper.isCameraSupported(id);

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static boolean isQualitySupported(int id) {

		boolean supported = false;

		// CamcorderProfile.hasProfile(int) checks the first back-facing camera; below Honeycomb
		// only QUALITY_LOW and QUALITY_HIGH count as supported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			supported = CamcorderProfile.hasProfile(id);
		}
		if (QUALITY_LOW == id || QUALITY_HIGH == id) {
			supported = true;
		}

		return supported;
	}

	// Operation: camera

	private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

	public int getCurCamera() {
		return cameraId;
	}

	private Camera camera = null;

	private Camera.CameraInfo camera_info = new Camera.CameraInfo();

	/**
	 * Returns true at once when id is already the current camera, and false for an unsupported id
	 * while keeping the current camera open.
	 */
	public boolean switchCamera(int id) {

		boolean bSuccess = true;

		if (cameraId != id) {

			if (!isCameraSupported(id)) {
				bSuccess = false;
				return bSuccess;
			}

			// stop preview
			uninit();
			// cameraId changes even if init() then fails, leaving camera null and later calls
			// returning early.
			cameraId = id;

			// open new camera
			if (init()) {

				// start preview
				try {
					// The preview is restarted here because surfaceCreated does not fire again for
					// an existing surface.
					camera.setPreviewDisplay(getHolder());
					camera.startPreview();
				} catch (IOException e) {
					MRLog.debug(this, "Error switchCamera preview: "
							+ e.getMessage());
					bSuccess = false;
				}
			} else {
				bSuccess = false;
			}
		}

		return bSuccess;
	}

	private boolean mTouchFocus = true;
	private boolean mEnableZoom = true;

	/**
	 * The torch setting goes through setCameraParameters, so a flash mode the camera rejects is
	 * only logged.
	 */
	public void enableTorch(boolean enable) {
		if (camera != null) {
			Parameters params = camera.getParameters();
			if (enable) {
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			} else {
				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			}

			setCameraParameters(params);
		}
	}

	public void enableTouchFocus(boolean enable) {
		mTouchFocus = enable;
	}

	public void enableZoom(boolean enable) {
		mEnableZoom = enable;
	}

	/**
	 * Degrees 0, 90, 180 or 270 set by setCameraDisplayOrientation; used for the recorder's
	 * orientation hint, the preview size swap and the touch matrix rotation.
	 */
	private int display_orientation;

	public int getPreviewWidth() {

		int width = 0;

		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			// Preview sizes are given in sensor orientation, so at 90 or 270 degrees width and
			// height swap: a 640x480 preview at 90 degrees gives width 480 and height 640; with no
			// camera both getters return 0.
			if (display_orientation == 0 || display_orientation == 180) {
				width = params.getPreviewSize().width;
			} else {
				width = params.getPreviewSize().height;
			}
		}

		return width;
	}

	public int getPreviewHeight() {

		int height = 0;

		if (camera != null) {
			Camera.Parameters params = camera.getParameters();
			if (display_orientation == 90
					|| display_orientation == 270) {
				height = params.getPreviewSize().width;
			} else {
				height = params.getPreviewSize().height;
			}
		}

		return height;
	}

	// Operation: record video

	private MediaRecorder mMediaRecorder = null;

	private boolean isRecording = false;

	private long record_start_time;

	/**
	 * stopRecord ignores a stop within this many milliseconds of startRecord.
	 */
	private long minimum_record_time = 500; // ms

	/**
	 * false means the last double tap left zoom at 0, true means at the maximum.
	 */
	private boolean mZoomStatus = false;

	/**
	 * Zero here and in mMaxFileSize means no limit, since only positive values reach the recorder.
	 */
	private int mMaxDuration = 0;

	private String mOutputFile = null;

	private int mMaxFileSize = 0;

	private boolean mEnableAudio = true;

	/**
	 * A CamcorderProfile quality; init() lowers it to QUALITY_LOW when the open camera has no
	 * profile for it.
	 */
	private int mResolution = QUALITY_INVALID;

	/**
	 * Zero keeps the profile's own video bitrate.
	 */
	private int mVideoBitrate = 0;

	private MediaRecordOnInfoError onInfoErrorListener = null;

	private VideoRecordOnTouch onVideoRecordTouchListener = null;

	private VideoRecordOnDraw onVideoRecordDrawListener = null;

	public void setRecordMaxDuration(int duration) {
		mMaxDuration = duration;
	}

	public void setRecordOutputFile(String strOutputFile) {
		mOutputFile = strOutputFile;
	}

	public String getRecordOutputFile() {
		return mOutputFile;
	}

	public void setRecordMaxFileSize(int maxfilesize) {
		mMaxFileSize = maxfilesize;
	}

	public void setOnInfoErrorListener(
			MediaRecordOnInfoError onInfoErrorListener) {
		this.onInfoErrorListener = onInfoErrorListener;
	}

	public void setOnVideoRecordTouchListener(
			VideoRecordOnTouch onVideoRecordListener) {
		this.onVideoRecordTouchListener = onVideoRecordListener;
	}

	public void setVideoRecordOnDrawListener(
			VideoRecordOnDraw onVideoRecordDrawListener) {
		this.onVideoRecordDrawListener = onVideoRecordDrawListener;
	}

	/**
	 * Changing the resolution reopens the camera. The preview is restarted if the surface is
	 * shown, as in switchCamera.
	 */
	public void setRecordVideo(int resolution, int videoBitrate) {

		// The camera is reopened only when the resolution changes, which also stops any recording;
		// the bitrate is always stored and used by the next prepareRecorder.
		if (mResolution != resolution) {
			mResolution = resolution;

			// restart record
			uninit();
			init();
			startPreviewIfShown();
		}
		mVideoBitrate = videoBitrate;
	}

	public void setRecordAudio(boolean enable) {
		mEnableAudio = enable;
	}

	public void resetRecord() {

		// checkSDKVersion puts mResolution back to 480P, or QUALITY_LOW on older versions;
		// listeners and the touch and zoom flags are kept.
		checkSDKVersion();

		mEnableAudio = true;
		mVideoBitrate = 0;
		mOutputFile = null;
		mMaxDuration = 0;
		mMaxFileSize = 0;

		// restart record
		uninit();
		init();
		startPreviewIfShown();
	}

	private void startPreviewIfShown() {
		Surface surface = getHolder().getSurface();
		// When the surface is not valid yet, surfaceCreated starts the preview later.
		if (camera != null && surface != null && surface.isValid()) {
			try {
				camera.setPreviewDisplay(getHolder());
				camera.startPreview();
			} catch (IOException e) {
				MRLog.debug(this, "Error restarting preview: " + e.getMessage());
			}
		}
	}

	public boolean startRecord() {

		boolean bSuccess = true;

		// A second call while recording returns true without doing anything.
		if (isRecording) {
			MRLog.debug(this, "record has been started!");
			return bSuccess;
		}

		if (camera != null) {
			try {
				// prepareRecorder has already released its recorder and relocked the camera when
				// it returns false.
				if (!prepareRecorder()) {
					Log.e(TAG, "prepareRecorder fail\n");
					return false;
				} else {
					try {
						mMediaRecorder.start();
					} catch (IllegalStateException e) {
						Log.e(TAG, e.getMessage());
						releaseMediaRecorder();
						return false;
					}
				}
			} catch (RuntimeException e) {
				MRLog.debug(this, e.getMessage());
				releaseMediaRecorder();
				return false;
			}

			isRecording = true;

			// Start time for the minimum-length check in stopRecord.
			record_start_time = System.currentTimeMillis();

		} else {
			bSuccess = false;
		}

		return bSuccess;
	}

	public boolean stopRecord() {

		boolean bSuccess = true;

		// Returns true when nothing is recording, so repeated stops are harmless.
		if (!isRecording) {
			MRLog.debug(this, "record has been stopped!");
			return bSuccess;
		}

		if (camera != null && mMediaRecorder != null && isRecording) {
			// A stop this early returns false and leaves recording running; this also applies to
			// stops from the recorder's info and error listeners.
			if (System.currentTimeMillis() - record_start_time < minimum_record_time) {
				MRLog.warn(this, "presses to stop too quickly, ignore!");
				bSuccess = false;
			} else {

				try {
					mMediaRecorder.stop();
					releaseMediaRecorder();
				} catch (RuntimeException e) {
					Log.e(TAG, e.getMessage());
					isRecording = false;
					MRLog.flush();
					return false;
				}

				isRecording = false;

				MRLog.flush();
			}
		} else {
			bSuccess = false;
		}

		return bSuccess;
	}

	public boolean getRecordState() {
		return isRecording;
	}

	private boolean prepareRecorder() {

		boolean bSuccess = false;

		if (camera != null) {

			// The calls below follow MediaRecorder's required order: camera, sources, then format
			// or profile, then encoders, output file and limits, and prepare() last.
			mMediaRecorder = new MediaRecorder();

			// Unlocking lets the recorder use the camera; releaseMediaRecorder locks it again for
			// this process.
			camera.unlock();

			mMediaRecorder.setCamera(camera);
			mMediaRecorder.setPreviewDisplay(getHolder().getSurface());
			// The same orientation as the preview is stored in the file so playback matches what
			// was shown.
			mMediaRecorder.setOrientationHint(display_orientation);

			if (mEnableAudio) {
				mMediaRecorder
						.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			}

			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			profile = CamcorderProfile.get(cameraId, mResolution);

			// setProfile also configures audio, which needs an audio source, so without audio the
			// video fields are copied one by one.
			if (mEnableAudio) {
				mMediaRecorder.setProfile(profile);
			} else {
				mMediaRecorder.setOutputFormat(profile.fileFormat);
				mMediaRecorder.setVideoFrameRate(profile.videoFrameRate);
				mMediaRecorder.setVideoSize(profile.videoFrameWidth,
						profile.videoFrameHeight);
				mMediaRecorder.setVideoEncodingBitRate(profile.videoBitRate);
				mMediaRecorder.setVideoEncoder(profile.videoCodec);
			}

			// This bitrate is set after the profile, so it replaces the profile's own bitrate.
			if (mVideoBitrate > 0) {
				mMediaRecorder.setVideoEncodingBitRate(mVideoBitrate);
			}

			// A generated path stays in mOutputFile, so later recordings use the same path until
			// setRecordOutputFile or resetRecord changes it.
			if (mOutputFile == null) {
				// 2: video media type
				mOutputFile = CameraHelper
						.getOutputMediaFile(2)
						.toString();
			}

			mMediaRecorder.setOutputFile(mOutputFile);

			if (mMaxDuration > 0) {
				mMediaRecorder.setMaxDuration(mMaxDuration);
			}

			if (mMaxFileSize > 0) {
				mMediaRecorder.setMaxFileSize(mMaxFileSize);
			}

			mMediaRecorder
					.setOnInfoListener(new MediaRecorder.OnInfoListener() {

						@Override
						public void onInfo(MediaRecorder mr, int what,
								int extra) {
							MRLog.debug(this, "onInfo: what:" + what
									+ ". extra:" + extra);

							int error;

							// Only the two limit events map to codes; any other info is ignored
							// and the listener is not called.
							switch (what) {
							case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
								error = MAX_FILESIZE_REACHED;
								break;
							case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
								error = MAX_DURATION_REACHED;
								break;
							default:
								// other infos, just ignore!
								return;
							}
							// The recording is stopped before the listener is told, so it sees
							// isRecording already false, unless the 500 ms guard ignored the stop.
							stopRecord();

							if (onInfoErrorListener != null) {
								onInfoErrorListener.onInfoError(error, null);
							}
						}
					});

			mMediaRecorder
					.setOnErrorListener(new MediaRecorder.OnErrorListener() {

						@Override
						public void onError(MediaRecorder mr, int what,
								int extra) {
							MRLog.error(this, "onError: what:" + what
									+ ". extra:" + extra);

							// Every recorder error stops recording and is reported as
							// RECORD_ERROR.
							stopRecord();

							if (onInfoErrorListener != null) {
								onInfoErrorListener.onInfoError(RECORD_ERROR,
										null);
							}
						}
					});

			try {
				mMediaRecorder.prepare();
				bSuccess = true;
			} catch (IllegalStateException e) {
				Log.e(TAG,
						"IllegalStateException preparing MediaRecorder: "
								+ e.getMessage());
				releaseMediaRecorder();
				bSuccess = false;
			} catch (IOException e) {
				Log.e(TAG, "IOException preparing MediaRecorder: "
						+ e.getMessage());
				releaseMediaRecorder();
				bSuccess = false;
			}
		}

		return bSuccess;
	}

	private void releaseMediaRecorder() {
		// Null-safe and repeatable: reset and release the recorder, then relock the camera so
		// preview and parameter changes work again.
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;

			if (camera != null) {
				camera.lock();
			}
		}
	}

	@SuppressWarnings("deprecation") 
	private void setCameraDisplayOrientation() {
		// getContext() must be an Activity, since it is cast to read the display rotation;
		// camera_info must already be filled, as init() does.
		if (camera != null) {
			int rotation = 0;

			switch (((Activity) getContext()).getWindowManager()
					.getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				rotation = 0;
				break;
			case Surface.ROTATION_90:
				rotation = 90;
				break;
			case Surface.ROTATION_180:
				rotation = 180;
				break;
			case Surface.ROTATION_270:
				rotation = 270;
				break;
			default:
				rotation = 0;
				break;
			}

			int result;
			if (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// Front example: sensor 270, rotation 90 gives (270 + 90) % 360 = 0, then (360 -
				// 0) % 360 = 0; back example: sensor 90, rotation 0 gives (90 - 0 + 360) % 360 =
				// 90.
				result = (camera_info.orientation + rotation) % 360;
				result = (360 - result) % 360; // compensate the mirror
			} else { // back-facing
				result = (camera_info.orientation - rotation + 360) % 360;
			}
			camera.setDisplayOrientation(result);

			display_orientation = result;
		}
	}

	/**
	 * Maps camera area coordinates, -1000..1000 on both axes, to view pixels; its inverse maps
	 * taps back.
	 */
	private Matrix camera_to_preview_matrix = new Matrix();

	private Matrix preview_to_camera_matrix = new Matrix();

	/**
	 * Mirror for the front camera, rotate by the display orientation, scale 2000 units to the view
	 * size and move the origin to the view centre; on a 1000x2000 view at 90 degrees, camera
	 * (1000, 0) becomes (0, 1000), stays (0, 1000) after scaling by (0.5, 1), then becomes (500,
	 * 2000).
	 */
	private void calculateCameraToPreviewMatrix() {

		camera_to_preview_matrix.reset();

		Camera.getCameraInfo(cameraId, camera_info);

		boolean mirror = (camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);

		camera_to_preview_matrix.setScale(mirror ? -1 : 1, 1);

		camera_to_preview_matrix.postRotate(display_orientation);

		camera_to_preview_matrix.postScale(getWidth() / 2000f, getHeight()
				/ 2000f);

		camera_to_preview_matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
	}

	private void calculatePreviewToCameraMatrix() {

		calculateCameraToPreviewMatrix();

		// The inverse does not exist when the view still has zero width or height, because the
		// scale then collapses to zero.
		if (!camera_to_preview_matrix.invert(preview_to_camera_matrix)) {
			// shouldn't happen...
			MRLog.debug(this,
					"calculatePreviewToCameraMatrix failed to invert matrix!?");
		}

	}

	/**
	 * Half the side of the focus square in camera units, giving a 100 by 100 area.
	 */
	private int focus_size = 50;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private ArrayList<Camera.Area> getAreas(float x, float y) {

		float[] coords = new float[] { x, y };

		calculatePreviewToCameraMatrix();

		preview_to_camera_matrix.mapPoints(coords);

		float focus_x = coords[0];
		float focus_y = coords[1];

		MRLog.debug(this, "screen x, y: " + x + ", " + y);
		MRLog.debug(this, "focus x, y: " + focus_x + ", " + focus_y);

		Rect rect = new Rect();

		rect.left = (int) focus_x - focus_size;
		rect.right = (int) focus_x + focus_size;
		rect.top = (int) focus_y - focus_size;
		rect.bottom = (int) focus_y + focus_size;

		// The square is shifted back inside -1000..1000 while keeping its size: a focus_x of -980
		// gives left -1030, which becomes left -1000 and right -900.
		if (rect.left < -1000) {
			rect.left = -1000;
			rect.right = rect.left + focus_size * 2;
		} else if (rect.right > 1000) {
			rect.right = 1000;
			rect.left = rect.right - focus_size * 2;
		}

		if (rect.top < -1000) {
			rect.top = -1000;
			rect.bottom = rect.top + focus_size * 2;
		} else if (rect.bottom > 1000) {
			rect.bottom = 1000;
			rect.top = rect.bottom - focus_size * 2;
		}

		ArrayList<Camera.Area> areas = new ArrayList<Camera.Area>();
		// One area with weight 1000, the highest allowed, is used for both focus and metering.
		areas.add(new Camera.Area(rect, 1000));
		return areas;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void touchFocus(float x, float y) {

		if (camera == null || !mTouchFocus) {
			MRLog.debug(this, "touch focus is not ready");
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			MRLog.debug(this, "touch focus is not support");
			return;
		}

		try {
			// autoFocus throws a RuntimeException on failure, which the catch below turns into a
			// silent return without the focus event.
			camera.autoFocus(null);

			Camera.Parameters parameters = camera.getParameters();
			String focusMode = parameters.getFocusMode();
			// Focus areas are set only when the camera supports them and is in continuous-video or
			// auto mode; otherwise only metering areas are tried.
			if (parameters.getMaxNumFocusAreas() != 0
					&& focusMode != null
					&& (focusMode
							.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) || focusMode
							.equals(Camera.Parameters.FOCUS_MODE_AUTO))) {
				MRLog.debug(this, "set focus area");

				ArrayList<Camera.Area> areas = getAreas(x, y);

				parameters.setFocusAreas(areas);

				// also set metering area
				if (parameters.getMaxNumMeteringAreas() == 0) {
					MRLog.debug(this, "metering areas not supported");
				} else {
					MRLog.debug(this, "set metering area");

					parameters.setMeteringAreas(areas);
				}

				setCameraParameters(parameters);

			} else if (parameters.getMaxNumMeteringAreas() != 0) {
				MRLog.debug(this, "set metering area");

				ArrayList<Camera.Area> areas = getAreas(x, y);

				parameters.setMeteringAreas(areas);
				setCameraParameters(parameters);
			}
		} catch (RuntimeException e) {
			// just in case something has gone wrong
			MRLog.debug(this, "failed to focus");
			return;
		}

		// The listener receives view pixel coordinates; because setCameraParameters swallows its
		// own errors, a rejected area still reports the event.
		if (onVideoRecordTouchListener != null) {
			onVideoRecordTouchListener.onMyTouch(FOCUS_EVENT, (int) x, (int) y,
					0);
		}
	}

	private void touchZoom(float x, float y) {

		if (camera == null || !mEnableZoom) {
			MRLog.debug(this, "zoom is not ready");
			return;
		}

		try {
			Camera.Parameters parameters = camera.getParameters();

			if (parameters.isZoomSupported()) {

				MRLog.debug(this, "set zoom");
				// Each double tap toggles between the maximum zoom and no zoom.
				if (mZoomStatus == false) {
					parameters.setZoom(parameters.getMaxZoom());
				} else {
					parameters.setZoom(0);
				}
				setCameraParameters(parameters);

			}
		} catch (RuntimeException e) {
			// just in case something has gone wrong
			MRLog.error(this, "failed to set zoom");
			return;
		}

		// The flag flips even when zoom is not supported, as long as nothing threw.
		mZoomStatus = !mZoomStatus;

		if (onVideoRecordTouchListener != null) {
			onVideoRecordTouchListener.onMyTouch(ZOOM_EVENT, (int) x, (int) y,
					mZoomStatus ? ZOOM_IN : ZOOM_OUT);
		}
	}

	// implements method of SurfaceHolder.Callback
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				// Enables onDraw for this view, which a SurfaceView skips by default, so the draw
				// listener gets called.
				setWillNotDraw(false);
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				MRLog.error(this, "Error setting camera preview: "
						+ e.getMessage());
			}
		}
	}

	// implements method of SurfaceHolder.Callback
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera stays closed after this; surfaceCreated does not reopen it, only init() via
		// switchCamera, setRecordVideo or resetRecord does.
		uninit();
	}

	// implements method of SurfaceHolder.Callback
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

		if (getHolder().getSurface() == null) {
			return;
		}

		if (camera != null) {
			// stop preview before making changes
			try {
				// Errors while stopping are ignored, since the preview may not be running.
				camera.setPreviewDisplay(null);
				camera.stopPreview();
			} catch (Exception e) {
			}

			// start preview with new settings
			try {
				camera.setPreviewDisplay(getHolder());
				camera.startPreview();

			} catch (Exception e) {
				MRLog.debug(this, "Error starting camera preview: "
						+ e.getMessage());
			}
		}
	}

	@SuppressLint("NewApi")
	private void checkSDKVersion() {

		// Below Ice Cream Sandwich the named qualities stay -1 and recording uses QUALITY_LOW;
		// every call also resets mResolution.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			QUALITY_QVGA = CamcorderProfile.QUALITY_QVGA;
			QUALITY_QCIF = CamcorderProfile.QUALITY_QCIF;
			QUALITY_CIF = CamcorderProfile.QUALITY_CIF;
			QUALITY_480P = CamcorderProfile.QUALITY_480P;
			QUALITY_720P = CamcorderProfile.QUALITY_720P;
			QUALITY_1080P = CamcorderProfile.QUALITY_1080P;

			mResolution = QUALITY_480P;
		} else {
			mResolution = QUALITY_LOW;
		}
	}

	@SuppressLint("NewApi")
	private boolean init() {

		boolean bSuccess = true;

		// open a camera instance
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			camera = CameraHelper.getDefaultBackFacingCameraInstance();
		} else {
			camera = CameraHelper.getDefaultFrontFacingCameraInstance();
		}

		if (camera == null) {
			MRLog.debug(this,
					((cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? "facing-back"
							: "facing-front")
							+ " camera open fail");
			bSuccess = false;
			return bSuccess;
		}

		Camera.getCameraInfo(cameraId, camera_info);
		setCameraDisplayOrientation();

		Camera.Parameters parameters = camera.getParameters();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// A resolution without a profile for this camera falls back to QUALITY_LOW, so
			// CamcorderProfile.get below has a profile to return.
			boolean supported = CamcorderProfile.hasProfile(cameraId, mResolution);
			if (!supported) {
				mResolution = QUALITY_LOW;
			}
		} else {
			mResolution = QUALITY_LOW;
		}
		
		profile = CamcorderProfile.get(cameraId, mResolution);
		
		// The preview uses the profile's frame size so preview and recording match.
		parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);

		try {
			camera.autoFocus(null);
		} catch (RuntimeException e) {
			MRLog.debug(this, "autofocus not started: " + e.getMessage());
		}

		List<String> supported_focus_modes = parameters
				.getSupportedFocusModes();
		// Continuous-video focus is preferred, with auto as the fallback; with neither, the
		// camera's default mode stays.
		if (supported_focus_modes
				.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			MRLog.debug(this, "continuous-video set");
		} else if (supported_focus_modes
				.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			MRLog.debug(this, "auto set");
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			parameters.setRecordingHint(true);
		}

		setCameraParameters(parameters);

		// Returns true once a camera is open, even if setCameraParameters rejected the values.
		return bSuccess;

	}

	private void uninit() {
		// Any recording is stopped and the recorder released, relocking the camera, before the
		// camera itself is stopped and released; calling this twice does no harm.
		if (isRecording && mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				Log.e(TAG, "stop failed: " + e.getMessage());
			}
		}
		isRecording = false;
		releaseMediaRecorder();
		if (camera != null) {
			// stop preview and release camera
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Longest gap in milliseconds from the first up to the second down.
	 */
	private final int DOUBLE_TAP_TIMEOUT = 200;

	private MotionEvent mCurrentDownEvent;

	private MotionEvent mPreviousUpEvent;

	/**
	 * Determines whether the just given tap is close enough in time and
	 * distance to the previous tap to be considered a double tap. The second
	 * tap must be within a fixed distance of the previous up event.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown,
			MotionEvent firstUp, MotionEvent secondDown) {

		boolean bDouble = false;

		// Example: up at 1000 ms at (50, 50), down at 1150 ms at (110, 120): 150 ms passes, dx -60
		// and dy -70 give 3600 + 4900 = 8500 < 10000, so it is a double tap within 100 pixels.
		final long deltaTime = secondDown.getEventTime() - firstUp
				.getEventTime();

		if (deltaTime <= DOUBLE_TAP_TIMEOUT) {
			final int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
			final int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
			if (deltaX * deltaX + deltaY * deltaY < 100 * 100) {
				bDouble = true;
			} else {
				bDouble = false;
			}
		} else {
			bDouble = false;
		}

		return bDouble;

	}

	/**
	 * The last profile chosen by init() or prepareRecorder.
	 */
	private CamcorderProfile profile;

	@Override
	protected void onDraw(Canvas canvas) {
		// Called only after surfaceCreated has enabled drawing.
		if (onVideoRecordDrawListener != null) {
			onVideoRecordDrawListener.onMyDraw(canvas);
		}
	}

}
