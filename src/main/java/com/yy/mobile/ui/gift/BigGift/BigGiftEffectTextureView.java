/*
 * Plays a gift animation frame by frame from numbered PNG files under the app's files directory,
 * drawing each scaled frame onto a transparent TextureView. Callers set the gift type, the last
 * frame number and the duration, then call Play(), which creates a BigGiftDrawThread around this
 * view or wakes the existing one with notifyAll on the thread object. logic() decodes, scales and
 * positions the next frame and advances FrameIndex, and doDraw() paints the current bitmap. The
 * static STATE_CURRENT carries the running, paused, ended and error states between these methods
 * and the thread, and stopDrawThread() joins the thread before reset() restores the counters.
 */
package com.yy.mobile.ui.gift.BigGift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.yy.mobile.ui.gift.BigGiftEffectController;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;

import java.io.File;

public class BigGiftEffectTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	// 最大缩放比例
	private final static float MAXSCALEVALUE = 1.8f;
	/**
	 * Set from the first decoded frame only, while still 0, and not cleared by reset(), so they
	 * keep the first animation's scaled size.
	 */
	private int ImageWidth, ImageHeight;
	private int drawImagePosX, drawImagePosY;
	private float scaleValue = 1.0f;
	private String ResHeadPath = ICoreManager.getContext().getFilesDir()
			+ File.separator;
	// 动画播放开始和结束
	private boolean AnimationEnd = false;
	/**
	 * Works with AnimationEnd so the end of a run is flagged once; logic() clears both when frames
	 * remain again.
	 */
	private boolean isEnd = false;
	// 图片总长度
	private int Frame;
	// 播放当前位置
	private int FrameIndex;
	// 大礼物效果类型
	private String GiftType;
	// 播放时长
	private long Duration;
	// 播放的图片,方便做资源释放
	public Bitmap bigEffectBitmap;
	// 回调
	private BigGiftEffectController.AnimationListener animationListener;
	private BigGiftDrawThread mBigGiftDrawThread;
	/**
	 * Static, so every instance of this view reads and writes the same state.
	 */
	public static int STATE_CURRENT;
	public static final int STATE_DRAWEND = 0; // draw end done
	public static final int STATE_RUNNING = 1;
	public static final int STATE_PAUSE = 2; // 挂起
	public static final int STATE_ERROR = 3; // error, cannot draw

	public static final int STATE_INITIALIZE = -1; // draw not initialized

	// 帧率
	public static final int framesPerSec = 30;
	// 圖片切換時間
	public static long mspf = 1000L / framesPerSec;
	private Context mContext;
	private BitmapFactory.Options options;
	// 是否离开当前频道
	private boolean leaveCurrentChannel = false;
	private boolean isDebugLog = true;
	private boolean isInfoLog = true;
	private int ScreenWidht, ScreenHeight, Bottom;

	public BigGiftEffectTextureView(Context context) {
		super(context);
		mContext = context;
		// Scale is screen width over 640, clamped to 1.0..1.8: a 1080 px wide screen gives 1.6875,
		// 1440 px gives 2.25 and is capped at 1.8, and 480 px gives 0.75 and is raised to 1.0.
		float tempScaleValue = ResolutionUtils.getScreenWidth(mContext) / 640F;
		if (tempScaleValue > MAXSCALEVALUE) {
			tempScaleValue = MAXSCALEVALUE;
		}
		this.scaleValue = tempScaleValue;
		if (scaleValue < 1.0f) {
			scaleValue = 1.0f;
		}
		options = new BitmapFactory.Options();
		this.setOpaque(false);
		this.setSurfaceTextureListener(this);
		ScreenWidht = ResolutionUtils.getScreenWidth(context);
		ScreenHeight = ResolutionUtils.getScreenHeight(context);
		// Frames are placed with their bottom edge this many pixels, 50dp, above the screen
		// bottom.
		Bottom = (int) ResolutionUtils.convertDpToPixel(50, context);
		STATE_CURRENT = STATE_PAUSE;
	}

	/**
	 * @param animationListener
	 *            the animationListener to set
	 */
	public void setAnimationListener(
			BigGiftEffectController.AnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	public void Play() {
		starDrawThread();
	}

	/**
	 * @return the duration
	 */
	public long getDuration() {
		return Duration;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(int duration) {
		this.Duration = duration;
	}

	/**
	 * @return the frameIndex
	 */
	public int getFrameIndex() {
		return FrameIndex;
	}

	/**
	 * @param frameIndex 当前播放位置
	 */
	public void setFrameIndex(int frameIndex) {
		FrameIndex = frameIndex;
	}

	/**
	 * @return the frame
	 */
	public int getFrame() {
		return Frame;
	}

	/**
	 * @param frame 图片总长
	 */
	public void setFrame(int frame) {
		Frame = frame;
	}

	/**
	 * @param giftType 具体礼物类型
	 */
	public void setGiftType(String giftType) {
		GiftType = giftType;
	}

	public void setLandscape(boolean landscape) {
		ScreenWidht = ResolutionUtils.getScreenWidth(mContext);
		ScreenHeight = ResolutionUtils.getScreenHeight(mContext);
	}

	private String getResPath() {
		String frameName = null;
		// Single-digit indices get a leading zero: index 3 gives "03.png" and index 12 gives
		// "12.png", each appended to ResHeadPath and GiftType.
		if (FrameIndex < 10) {
			frameName = String.format("0%d.png", FrameIndex);
		} else {
			frameName = String.format("%d.png", FrameIndex);
		}
		String path = String.format("%s%s%s", ResHeadPath, GiftType, frameName);
		return path;
	}

	public void doDraw(Canvas canvas) {
		if (bigEffectBitmap != null) {
			canvas.drawBitmap(bigEffectBitmap, drawImagePosX, drawImagePosY,
					null);
		}
	}

	public void logic() {
		// Frames run from FrameIndex up to Frame inclusive; after reset() that is 1..Frame, so
		// Frame 12 loads 01.png through 12.png and the thirteenth call takes the else branch.
		if (getFrameIndex() <= getFrame()) {
			if (isEnd) {
				isEnd = false;
				this.AnimationEnd = false;
			}
			try {
				if (bigEffectBitmap != null && !bigEffectBitmap.isRecycled()) {
					// The previous frame is recycled before the next is decoded, so at most one
					// frame bitmap is held between calls.
					bigEffectBitmap.recycle();
					bigEffectBitmap = null;
				}
				options.inBitmap = bigEffectBitmap;
				// This first pass reads only the PNG's width and height into options; the
				// decodeFile call inside createScaledBitmap below decodes the pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(getResPath(), options);
				options.inJustDecodeBounds = false;
				int picWidth = (int) (scaleValue * options.outWidth);
				int picHeight = (int) (scaleValue * options.outHeight);
				if (ImageWidth == 0) {
					ImageWidth = picWidth;
				}
				if (ImageHeight == 0) {
					ImageHeight = picHeight;
				}
				// Centred horizontally and lifted by Bottom: on a 1080x1920 screen with scale
				// 1.6875, a 400x300 frame becomes 675x506, X = (1080-675)/2 = 202 and Y =
				// 1920-506-Bottom.
				drawImagePosX = (ScreenWidht - picWidth) / 2;
				drawImagePosY = (ScreenHeight - picHeight - Bottom); // 礼物动画底边距离屏幕底部50dp
				bigEffectBitmap = Bitmap.createScaledBitmap(BitmapFactory
						.decodeFile(getResPath(), options), picWidth,
						picHeight, true);
				// Advanced only after a successful decode, so a frame that fails is not skipped;
				// the catch blocks end the run instead.
				setFrameIndex(getFrameIndex() + 1);
			} catch (OutOfMemoryError e) {
				// Out of memory here, or any other exception below such as a frame that cannot be
				// decoded, flags the end once and sets the shared state to ERROR.
				printILog(this, "wwd BigGfitEffect is oom!");
				if (!AnimationEnd && !isEnd) {
					isEnd = true;
					setAnimationEnd(true);
				}
				STATE_CURRENT = STATE_ERROR;
			} catch (Exception e) {
				printILog(this, "wwd 资源获取失败!");
				if (!AnimationEnd && !isEnd) {
					isEnd = true;
					setAnimationEnd(true);
				}
				STATE_CURRENT = STATE_ERROR;
			}
		} else {
			// 动画暂停的了，不要影响下个动画执行
			if (STATE_CURRENT != STATE_PAUSE) {
				// Once frames are exhausted a paused state is kept; any other state becomes
				// DRAWEND and the end flag is raised once.
				STATE_CURRENT = STATE_DRAWEND;
				if (!AnimationEnd && !isEnd) {
					isEnd = true;
					setAnimationEnd(true);
				}
			}
		}
	}

	public void EndDraw() {
		if (animationListener != null) {
			animationListener.AnimationEnd();
		}
	}

	public void CallBackMessage(int MessageId) {
		if (animationListener != null) {
			animationListener.CallBackMessage(MessageId);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		// A size change while paused wakes whatever waits on the draw thread's monitor so it can
		// read the current state.
		if (STATE_CURRENT == STATE_PAUSE && mBigGiftDrawThread != null) {
			synchronized (mBigGiftDrawThread) {
				mBigGiftDrawThread.notifyAll();
			}
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		printDLog(this, "wwd onSurfaceTextureDestroyed(SurfaceTexture surface)");
		stopDrawThread();
		// The draw thread is stopped and joined first; returning true lets the TextureView release
		// the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		// Consumes the flag set by setLeaveCurrentChannel on the next frame update and pauses
		// drawing.
		if (leaveCurrentChannel) {
			printDLog(this, "wwd 离开频道! onSurfaceTextureUpdated()");
			this.leaveCurrentChannel = false;
			if (STATE_CURRENT != STATE_PAUSE) {
				STATE_CURRENT = STATE_PAUSE;
			}
		}
	}

	/*************** Draw Thread *********************/
	public boolean initDrawThread() {
		boolean create = false;
		// Returns true only when it created and started a new thread; an existing reference is
		// reused as is.
		if (mBigGiftDrawThread == null) {
			create = true;
			STATE_CURRENT = STATE_RUNNING;
			mBigGiftDrawThread = new BigGiftDrawThread(this);
			mBigGiftDrawThread.setRun(true);
			mBigGiftDrawThread.start();
		}
		return create;
	}

	public void starDrawThread() {
		// The duration replaces the default of 1000/30 = 33 in the static mspf before the thread
		// starts or wakes.
		mspf = getDuration();
		boolean bInintDrawThread = initDrawThread();
		// 如果礼物特效线程已创建则notify走线程
		if (!bInintDrawThread) {
			// An existing thread is woken only from PAUSE or DRAWEND; in RUNNING or ERROR nothing
			// is notified.
			if (STATE_CURRENT == STATE_PAUSE
					|| STATE_CURRENT == STATE_DRAWEND) {
				STATE_CURRENT = STATE_RUNNING;
				MLog
						.debug(
								this,
								"wwd synchronized (mBigGiftDrawThread.mWaitLock) thread state="
										+ mBigGiftDrawThread.isRun());
				synchronized (mBigGiftDrawThread) {
					mBigGiftDrawThread.notifyAll();
				}
			}
		}
	}

	public void PauseDraw() {
		printILog(this, "wwd textureView PauseDraw()");
		STATE_CURRENT = STATE_PAUSE;
	}

	public void ResumeDraw() {
		printILog(this, "wwd textureView ResumeDraw()");
		// Acts only when a thread exists and the state is PAUSE.
		if (mBigGiftDrawThread == null || STATE_CURRENT != STATE_PAUSE) {
			return;
		}
		// A thread whose run flag is off is replaced by a new one without joining the old;
		// CallBackMessage(1) tells the listener playback starts.
		if (!mBigGiftDrawThread.isRun()) {
			printDLog(this, "wwd textureView create a new drawThread!");
			STATE_CURRENT = STATE_RUNNING;
			CallBackMessage(1); // 开始播放动画!
			mBigGiftDrawThread = new BigGiftDrawThread(this);
			mBigGiftDrawThread.setRun(true);
			mBigGiftDrawThread.start();
		} else {
			// A live thread is woken only while the listener still has queued effects; with an
			// empty queue the state stays PAUSE.
			if (this.getEffectSize() > 0) {
				printDLog(this, "wwd textureView effectSize > 0 ！notify waitLock is Run");
				STATE_CURRENT = STATE_RUNNING;
				CallBackMessage(1); // 开始播放动画!
				synchronized (mBigGiftDrawThread) {
					mBigGiftDrawThread.notifyAll();
				}
				return;
			}
		}
	}

	public void stopDrawThread() {
		if (mBigGiftDrawThread != null) {
			// Clearing the run flag before notifyAll lets a waiting thread wake and see it must
			// exit; join() then blocks the caller until it does.
			mBigGiftDrawThread.setRun(false);
			synchronized (mBigGiftDrawThread) {
				mBigGiftDrawThread.notifyAll();
			}
			// wait until the thread properly stops.
			STATE_CURRENT = STATE_PAUSE;
			try {
				mBigGiftDrawThread.join();
			} catch (InterruptedException e) {
				MLog.info(this, e.getMessage());
			}
			reset();
		}
	}

	public void clearScreen() {
		Canvas canvas = null;
		try {
			// lockCanvas can return null when no surface is available; CLEAR mode with a
			// transparent colour erases every pixel, and the canvas is posted back only if it was
			// locked.
			canvas = lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			}
		} catch (Exception ex) {
			MLog.info(this, ex.getMessage());
		} finally {
			if (canvas != null) {
				try {
					unlockCanvasAndPost(canvas);
				} catch (Exception ex) {
					MLog.info(this, ex.getMessage());
				}
			}
		}
	}

	public void setLeaveCurrentChannel(boolean leaveCurrentChannel) {
		this.leaveCurrentChannel = leaveCurrentChannel;
		// The flag is always stored for onSurfaceTextureUpdated, but drawing is paused here only
		// when a draw thread exists.
		if (mBigGiftDrawThread == null) {
			return;
		}
		if (STATE_CURRENT != STATE_PAUSE) {
			STATE_CURRENT = STATE_PAUSE;
		}
	}

	/**
	 * @param animationEnd 设置动画播完标记
	 */
	public void setAnimationEnd(boolean animationEnd) {
		this.AnimationEnd = animationEnd;
	}

	/**
	 * @return 是否动画播清
	 */
	public boolean isAnimationEnd() {
		return AnimationEnd;
	}

	public void onDisponse() {
		if (mBigGiftDrawThread != null) {
			// Only drops the thread reference; the thread is not signalled or joined here.
			mBigGiftDrawThread = null;
		}
		if (bigEffectBitmap != null && !bigEffectBitmap.isRecycled()) {
			bigEffectBitmap.recycle();
			bigEffectBitmap = null;
		}
	}

	public boolean isDrawAnimation() {
		// Reports true when no thread exists; otherwise it reflects the thread's run flag.
		return mBigGiftDrawThread != null ? mBigGiftDrawThread.isRun() : true;
	}

	// reset var
	public void reset() {
		// With Frame at 0 and FrameIndex at 1, logic() goes straight to its exhausted branch until
		// setFrame is called.
		setFrameIndex(1);
		setFrame(0);
		setGiftType("");
		setDuration(0);
		STATE_CURRENT = STATE_PAUSE;
	}
	
	public int getEffectSize() {
		// Number of effects waiting in the listener's queue; 0 when no listener is set.
		return animationListener != null ? animationListener
				.getAnimationLinkedListSize() : 0;
	}

	/**
	 * 輸出日誌
	 * 
	 * @param obj
	 * @param format
	 * @param args
	 */
	private void printDLog(Object obj, String format, Object... args) {
		if (isDebugLog) {
			MLog.debug(obj, format, args);
		}
	}

	/**
	 * 輸出日誌
	 * 
	 * @param obj
	 * @param message
	 */
	private void printILog(Object obj, String message, Object... args) {
		if (isInfoLog) {
			MLog.info(obj, message, args);
		}
	}
}
