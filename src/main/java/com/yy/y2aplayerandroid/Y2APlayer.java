/*
 * Plays an animation file through a native library onto a transparent OpenGL ES 2.0 texture view
 * that acts as its own renderer. The public load, play, pause, stop, setAnchor and setBottomMargin
 * calls do no native work themselves: each posts a Message through pushMessage, and
 * handleThreadMessage maps each what code to a do* method. Those methods call the native side with
 * the current handle mNativeID. The render callbacks size the viewport, draw each frame and report
 * a natural end to the listener, and every loaded handle is kept so all can be destroyed together
 * when the surface goes away.
 */
package com.yy.y2aplayerandroid;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Y2APlayer extends GLTextureView implements GLTextureView.Renderer{
	/**
	 * Message what codes posted by the public methods and dispatched in handleThreadMessage.
	 */
	private static final int LOAD_ANIMATION 		= 1000;
	private static final int PLAY_ANIMATION 		= 1001;
	private static final int PAUSE_ANIMATION 		= 1002;
	private static final int STOP_ANIMATION 		= 1003;
	private static final int SET_ANCHOR 			= 1004;
	private static final int SET_BOTTOM_MARGIN 		= 1005;

	/**
	 * Anchor types passed unchanged to nativeSetAnchor; resetAnchor uses ANCHOR_CENTER with a zero
	 * offset.
	 */
	public static final int ANCHOR_CENTER 			= 0;
	public static final int ANCHOR_LEFT_TOP 		= 1;
	public static final int ANCHOR_RIGHT_TOP 		= 2;
	public static final int ANCHOR_LEFT_BOTTOM 		= 3;
	public static final int ANCHOR_RIGHT_BOTTOM 	= 4;
	public static final int ANCHOR_CENTER_TOP 		= 5;
	public static final int ANCHOR_CENTER_BOTTOM 	= 6;
	
	
	/**
	 * Minimum gap in milliseconds between two nativeResourceRecycle calls in resourceRecycle.
	 */
	static final int recyclePeriod 					= 1000; //1s
	
		
	/**
	 * Handle returned by nativeLoad for the current animation; 0 means none, and both doLoad and
	 * doStop reset it to 0.
	 */
	private long mNativeID 	   = 0;
	/**
	 * Set by a successful doPlay and cleared by stop() or by onDrawFrame when the native side
	 * reports an end, so the draw loop sends onStopped once per play.
	 */
	private boolean mIsPlaying = false;			
	private Rect mVisiableRect	 = new Rect();
	private Point mAnchorOffset	 = new Point(0, 0);
	private int mAnchorType	     = 0;
	private int mBottomMargin 	 = 0;
	/**
	 * View size from onSurfaceChanged, kept so doLoad can size an animation that is loaded
	 * afterwards.
	 */
	private int mWidth;
	private int mHeight;
	protected long mLastRecycleTime= 0;
	private Point mAnimSizer = new Point(0, 0);
	/**
	 * Each distinct nonzero handle doLoad has produced; clearNativeResources destroys them all and
	 * empties the list.
	 */
	private List<Long> mResourcesHistory = new LinkedList<Long>();
	
	/**
	 * Callbacks are made under mListenerLock; errcode 0 means success, and onLoaded gets -1 when
	 * nativeLoad returns 0.
	 */
	public static interface Y2APlayerListener {
		void onLoaded(int errcode);
		void onPlayed(int errcode);
		void onStopped();
		void onDestroyed();
	}
	public static class PlayParams {
		public float offset;
		public float speed;
		public int loopCount;
		public PlayParams(float offset_, float speed_, int loopCount_) {
			offset = offset_;
			speed  = speed_;
			loopCount = loopCount_;
		}
	}

	private Y2APlayerListener mListener = null;
	private Context mContext;

	public Y2APlayer(Context context) {
		super(context);
		initAttributes();

		mContext = context;
		
		setVersion(GLESVersion.OpenGLES20);
	}

	public Y2APlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes();

		mContext = context;

		setVersion(GLESVersion.OpenGLES20);
	}

	public Y2APlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes();

		mContext = context;

		setVersion(GLESVersion.OpenGLES20);
	}

	public Rect getVisableRect()
	{
		return mVisiableRect;
	}
	public void setListener(Y2APlayerListener listener)
	{	
		synchronized(mListenerLock)
		{
			mListener = listener;
		}
	}
	/**
	 * Drops the listener and context without taking mListenerLock; messages already posted still
	 * run, and the null checks then skip their callbacks.
	 */
	public void close()
	{
		mListener = null;
		mContext = null;
	}
	
	public void load (String filename) {
		
		Message msg = Message.obtain();
		msg.obj = filename;
		msg.what = LOAD_ANIMATION;
		pushMessage(msg);
	}
	
	public void play (float offset, float speed, int loopCount) {
		Message msg = Message.obtain();
		msg.obj = new PlayParams(offset, speed, loopCount);
		msg.what = PLAY_ANIMATION;
		pushMessage(msg);
	}
	
	public void pause (boolean isPaused) {
		Message msg = Message.obtain();
		msg.arg1 = isPaused?1:0;
		msg.what = PAUSE_ANIMATION;
		pushMessage(msg);
	}
	
	/**
	 * Posts a stop only while playing and clears mIsPlaying at once, so a later onDrawFrame sees
	 * false and does not send onStopped again; doStop(false) sends that callback.
	 */
	public void stop () {
		if(mIsPlaying)
		{	
			Message msg = Message.obtain();
			msg.what = STOP_ANIMATION;
			pushMessage(msg);
			mIsPlaying = false;
		}
	}
	/**
	 * Synchronized with doSetAnchor so the native call reads a type and offset from one call; the
	 * values are stored now and applied when the message is handled.
	 */
	public synchronized void setAnchor(int anchorType, int offsetX, int offsetY){
		mAnchorType = anchorType;
		mAnchorOffset.set(offsetX, offsetY);
		
		Message msg = Message.obtain();
		msg.what = SET_ANCHOR;
		pushMessage(msg);
	}
	
	/**
	 * The margin is stored now and applied when the message is handled; doLoad also applies it
	 * again to each newly loaded handle.
	 */
	public void setBottomMargin(int margin) {
		mBottomMargin = margin;
		Message msg = Message.obtain();
		msg.what = SET_BOTTOM_MARGIN;
		pushMessage(msg);
	}
	
	public int getAnchorType(){
		return mAnchorType;
	}
	
	public Point getAnchorOffset(){
		return mAnchorOffset;
	}
	
	protected void resetAnchor(){
		setAnchor(ANCHOR_CENTER, 0, 0);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {		
		clearSurface();
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl10, int width, int height) {	
		// The size is stored for later loads, then applied to the viewport, the native handle and
		// the visible rectangle.
		mWidth = width;
		mHeight = height;

		GLES20.glViewport(0, 0, width, height);
		nativeResize(width, height, mNativeID);
		
		updateViewRect();
	}

	@Override
	public void onDrawFrame(GL10 gl10) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		GLES20.glClear( GLES20.GL_COLOR_BUFFER_BIT);
		
		nativeRender(mNativeID);
		// A native stopped flag of 1 while mIsPlaying is true means the animation ended by itself;
		// the listener hears it and the flag is cleared.
		if(nativeIsStopped(mNativeID) == 1 && mIsPlaying)
		{
			synchronized(mListenerLock)
			{
				if(mListener != null)
					mListener.onStopped();
				mIsPlaying = false;
			}
		}
	}

	@Override
	public void onSurfaceDestroyed(GL10 gl) {
        // A destroyed surface frees every recorded handle, not only the current one.
        doStop(true);
	}
	
	protected void clearSurface()
	{
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		eglManager.swapBuffers();
	}
	
	/**
	 * Makes the view see-through with a transparent background and registers this object as its
	 * own renderer; every constructor calls it.
	 */
	protected void initAttributes()
	{
		setOpaque(false);
		setBackgroundColor(0);
		setVersion(GLESVersion.OpenGLES20);
		setRenderer(this);
	}
	
	@Override
	public void handleThreadMessage(Message msg) {
		switch (msg.what) {
			case LOAD_ANIMATION:
				doLoad((String)msg.obj);
				
				break;
				
			case PLAY_ANIMATION:
				doPlay((PlayParams)msg.obj);
				break;
			
			case PAUSE_ANIMATION:
				doPause(msg.arg1);
				break;
			
			case STOP_ANIMATION:
				doStop(false);
				break;
			case SET_ANCHOR:
				doSetAnchor();
				break;
			case SET_BOTTOM_MARGIN:
				nativeSetBottomMargin(mBottomMargin, mNativeID);
				break;
			// Code 2000 has no named constant; it destroys every recorded handle and leaves no
			// current one.
			case 2000:
				clearNativeResources();
				mNativeID = 0;
				break;
			default:
				break;
		}
	}
	protected void doLoad(String filename)
	{
		// Reset first so that a failed load leaves 0; any earlier handle stops being current but
		// stays in mResourcesHistory.
		mNativeID = 0;
		long t = System.currentTimeMillis();
		mNativeID = nativeLoad(filename, mNativeID);
		if(mNativeID != 0)
			mDurationTime = 1000/nativeGetFPS(mNativeID); //ms
		synchronized(mListenerLock)
		{
			int errcode = mNativeID == 0 ? -1 : 0;
			if(errcode == 0)
			{	
				doSetAnchor();
				nativeSetBottomMargin(mBottomMargin, mNativeID);
				updateViewRect();
				nativeResize(mWidth, mHeight, mNativeID);
				GLES20.glViewport(0, 0, mWidth, mHeight);
				
				
				// Only distinct handles are recorded, so clearNativeResources destroys each one
				// once.
				if(!mResourcesHistory.contains(mNativeID)){
					mResourcesHistory.add(mNativeID);
				}
			}
			if(mListener != null)
			{
				mListener.onLoaded(errcode);
			}	
		}
		Log.i("+++++++++", String.format("load time %d ms", System.currentTimeMillis()-t));
	}
	protected void doPlay(PlayParams param)
	{
		// The listener gets the native result either way; only a result of 0 marks playing and
		// turns rendering on.
		int errcode = nativePlay(param.offset, param.speed, param.loopCount, mNativeID);
		
		synchronized(mListenerLock)
		{						
			if(mListener != null)
				mListener.onPlayed(errcode);
			if(errcode == 0)
			{
				mIsPlaying = true;
				mNeedRendering = true;
			}
		}
	}
	protected void doPause(int isPause)
	{
		nativePause(isPause, mNativeID);
	}
	
	protected void clearNativeResources() {
		for(long resID : mResourcesHistory){
			nativeDestroy(resID);
		}
		mResourcesHistory.clear();
	}
	
	/**
	 * With true it frees every recorded handle and reports onDestroyed; with false it stops only
	 * the current handle and reports onStopped. Both paths then clear the surface, turn rendering
	 * off and forget the current handle.
	 */
	protected void doStop(boolean isDestroyed)
	{
		synchronized(mListenerLock)
		{
			if(isDestroyed)
			{
				clearNativeResources();
				if(mListener != null)
					mListener.onDestroyed();
			} else {
				nativeStop(mNativeID);
				if(mListener != null)
					mListener.onStopped();
			}
		}
		clearSurface();
		mNeedRendering = false;
		mNativeID = 0;
	}
	
	protected synchronized void doSetAnchor()
	{
		nativeSetAnchor(mAnchorOffset.x, mAnchorOffset.y, mAnchorType, mNativeID);
	}

	protected void updateViewRect() {
		// The native size packs width into the upper 32 bits and height into the lower. The
		// animation is scaled by the smaller ratio and centered: a 1000x1000 view with a 500x250
		// animation gives scale min(2, 4) = 2, a 1000x500 image and the rectangle (0, 250, 1000,
		// 750).
		long sizer = nativeGetSize(mNativeID);
		int width = (int)(sizer>>32 & 0xFFFFFFFF);
		int height = (int)(sizer & 0xFFFFFFFF);
		mAnimSizer.set(width, height);
		
		float scale = Math.min((float)mWidth/width, (float)mHeight/height);
		int scaleWidth = (int)(width*scale);
		int scaleHeight = (int)(height*scale);
		int startX = (mWidth - scaleWidth)>>1;
		int startY = (mHeight - scaleHeight)>>1;
		mVisiableRect.set(startX, startY, startX+scaleWidth, startY+scaleHeight);
	}
	
	public Point getY2ASizer(){
		return mAnimSizer;
	}

	@Override
	protected void resourceRecycle(long currentMS) {
		// The first call only records the time; later calls recycle at most once per
		// recyclePeriod. For example, a first call at 5000 ms stores 5000, a call at 5600 does
		// nothing, and a call at 6000 recycles and stores 6000.
		if(mLastRecycleTime != 0) {
			if((currentMS - mLastRecycleTime) >= recyclePeriod) {
				nativeResourceRecycle();
				mLastRecycleTime = currentMS;
			}
		} else {
			mLastRecycleTime = currentMS;
		}
	}
	
	/**
	 * The int result is widened into the long handle; doLoad treats 0 as a failed load.
	 */
	private static native int nativeLoad (String filename, long nativeID);
	private static native int nativePlay (float offset, float speed, int loopCount, long nativeID);
	private static native void nativePause (int isPaused, long nativeID);
	private static native void nativeStop (long nativeID);
	private static native void nativeDestroy (long resID);
	private static native void nativeResize (int width, int height, long nativeID);
	private static native void nativeRender (long nativeID);
	private static native int nativeIsStopped (long nativeID);
	private static native void nativeSetAnchor(int pivotX, int pivotY, int anchorType, long nativeID);
	private static native void nativeSetBottomMargin(int margin, long nativeID);
	private static native void nativeResourceRecycle();
	private static native int nativeGetFPS(long nativeID);
	private static native long nativeGetSize (long nativeID);

	
	static {
	    // Loads the native library when the class is initialized, before any native method here
	    // can run.
	    System.loadLibrary("y2aplayer");
	}	

}
