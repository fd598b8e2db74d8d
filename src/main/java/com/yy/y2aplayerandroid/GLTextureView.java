/*
 * Draws with OpenGL ES on a thread that is created in onSurfaceTextureAvailable and is stopped and
 * joined in onSurfaceTextureDestroyed. The list mMessages is both the lock and the wake-up signal
 * for everything shared with that thread: queued messages, the pending size and the running flag.
 * EglManager makes the display, context and window surface current on that thread before the
 * Renderer's onSurfaceCreated, and tears them down after onSurfaceDestroyed. The version is read
 * once when the thread starts, so setVersion affects only a surface that becomes available later.
 */
package com.yy.y2aplayerandroid;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Message;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.LinkedList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView drawn with OpenGL ES on its own render thread. Once the surface is available the
 * thread sets up EGL on it, runs the messages pushed by pushMessage through handleThreadMessage,
 * and while mNeedRendering is set draws a frame every mDurationTime ms through the Renderer.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);
		void onSurfaceChanged(GL10 gl, int width, int height);
		void onDrawFrame(GL10 gl);
		void onSurfaceDestroyed(GL10 gl);
	}

	public enum GLESVersion {
		OpenGLES11(1),
		OpenGLES20(2);

		final int clientVersion;

		GLESVersion(int clientVersion) {
			this.clientVersion = clientVersion;
		}
	}

	protected final Object mListenerLock = new Object();
	protected final EglManager eglManager = new EglManager();
	/**
	 * The loop reads this on each pass. While it is false the thread waits until a message, a
	 * resize or quit wakes it.
	 */
	protected volatile boolean mNeedRendering = false;
	/**
	 * Time of one frame in ms.
	 */
	protected volatile int mDurationTime = 40;

	private GLESVersion mVersion = GLESVersion.OpenGLES20;
	private Renderer mRenderer;
	private RenderThread mRenderThread;
	private final LinkedList<Message> mMessages = new LinkedList<Message>();

	public GLTextureView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public GLTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public GLTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSurfaceTextureListener(this);
	}

	public void setVersion(GLESVersion version) {
		mVersion = version;
	}

	public void setRenderer(Renderer renderer) {
		mRenderer = renderer;
	}

	/**
	 * Queues the message for handleThreadMessage on the render thread.
	 */
	public void pushMessage(Message msg) {
		// notifyAll wakes the render thread from either its idle wait or its frame-pacing wait, so
		// the message is handled on the next pass.
		synchronized (mMessages) {
			mMessages.add(msg);
			mMessages.notifyAll();
		}
	}

	/**
	 * Runs on the render thread for each pushed message.
	 */
	public void handleThreadMessage(Message msg) {
	}

	/**
	 * Called on the render thread after each pass of its loop with the current time in ms.
	 */
	protected void resourceRecycle(long currentMS) {
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Each available surface gets a new thread. Its size-changed flag starts true, so
		// onSurfaceChanged runs once before the first message or frame.
		mRenderThread = new RenderThread(surface, width, height);
		mRenderThread.start();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		if (mRenderThread != null) {
			mRenderThread.resize(width, height);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if (mRenderThread != null) {
			mRenderThread.quit();
			try {
				// Blocks until the loop has exited and EGL is released, so EGL is done with the
				// surface before true is returned and the view releases it.
				mRenderThread.join();
			} catch (InterruptedException e) {
				// Keeps the interrupt for the caller; the reference is still cleared below.
				Thread.currentThread().interrupt();
			}
			mRenderThread = null;
		}
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	private class RenderThread extends Thread {
		private final SurfaceTexture mSurface;
		private int mWidth;
		private int mHeight;
		/**
		 * Starts true so that the first pass reports the initial size.
		 */
		private boolean mSizeChanged = true;
		/**
		 * Guarded by mMessages, like the size fields.
		 */
		private boolean mRunning = true;

		RenderThread(SurfaceTexture surface, int width, int height) {
			super("GLTextureView");
			mSurface = surface;
			mWidth = width;
			mHeight = height;
		}

		void resize(int width, int height) {
			synchronized (mMessages) {
				mWidth = width;
				mHeight = height;
				mSizeChanged = true;
				mMessages.notifyAll();
			}
		}

		void quit() {
			synchronized (mMessages) {
				mRunning = false;
				mMessages.notifyAll();
			}
		}

		@Override
		public void run() {
			// If EGL setup fails, the thread ends without any Renderer callback.
			if (!eglManager.init(mSurface, mVersion.clientVersion)) {
				return;
			}
			GL10 gl = eglManager.getGL();
			if (mRenderer != null) {
				mRenderer.onSurfaceCreated(gl, eglManager.getConfig());
			}
			while (true) {
				Message msg = null;
				boolean sizeChanged;
				int width;
				int height;
				// Takes a snapshot of the shared state under the lock, then makes the Renderer
				// calls outside it, so pushMessage and resize are not blocked during a draw.
				synchronized (mMessages) {
					if (!mRunning) {
						break;
					}
					// Messages come before drawing: each pass handles one message and draws no
					// frame. With three messages queued, three passes run before the next frame.
					if (!mMessages.isEmpty()) {
						msg = mMessages.removeFirst();
					} else if (!mSizeChanged && !mNeedRendering) {
						try {
							mMessages.wait();
						} catch (InterruptedException e) {
							break;
						}
						// Goes back to re-check mRunning and the queue, so resourceRecycle is not
						// called on an idle wake-up.
						continue;
					}
					sizeChanged = mSizeChanged;
					mSizeChanged = false;
					width = mWidth;
					height = mHeight;
				}
				if (sizeChanged && mRenderer != null) {
					mRenderer.onSurfaceChanged(gl, width, height);
				}
				if (msg != null) {
					handleThreadMessage(msg);
				} else if (mNeedRendering) {
					long start = System.currentTimeMillis();
					if (mRenderer != null) {
						mRenderer.onDrawFrame(gl);
					}
					eglManager.swapBuffers();
					// Paces frames. With mDurationTime 40 and a draw that took 15 ms, the thread
					// waits 25 ms; a draw of 50 ms gives a negative value and no wait.
					long left = mDurationTime - (System.currentTimeMillis() - start);
					if (left > 0) {
						synchronized (mMessages) {
							// Skips the wait when a message arrived during the draw or quit was
							// requested; a later pushMessage, resize or quit cuts the wait short.
							if (mMessages.isEmpty() && mRunning) {
								try {
									mMessages.wait(left);
								} catch (InterruptedException e) {
									break;
								}
							}
						}
					}
				}
				// Runs after every pass that got past the wait, including message passes and
				// passes that only resized.
				resourceRecycle(System.currentTimeMillis());
			}
			// Runs on the render thread while the context is still current, before EGL is
			// released.
			if (mRenderer != null) {
				mRenderer.onSurfaceDestroyed(gl);
			}
			eglManager.release();
		}
	}

	/**
	 * The EGL display, context and window surface the render thread draws into.
	 */
	public static class EglManager {
		private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
		private static final int EGL_OPENGL_ES2_BIT = 4;

		private EGL10 mEgl;
		private EGLDisplay mDisplay = EGL10.EGL_NO_DISPLAY;
		private EGLContext mContext = EGL10.EGL_NO_CONTEXT;
		private EGLSurface mSurface = EGL10.EGL_NO_SURFACE;
		private EGLConfig mConfig;

		/**
		 * Picks the first configuration with 8-bit RGBA and no depth buffer, creates the context
		 * for the client version and a window surface on the SurfaceTexture, and makes them
		 * current on the calling thread. Any failure releases what was made and returns false.
		 */
		boolean init(SurfaceTexture surface, int clientVersion) {
			mEgl = (EGL10) EGLContext.getEGL();
			mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			// The array receives the major and minor EGL version; they are not read.
			if (mDisplay == EGL10.EGL_NO_DISPLAY || !mEgl.eglInitialize(mDisplay, new int[2])) {
				return false;
			}
			int[] attribs = {
					EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
					EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 0,
					EGL10.EGL_RENDERABLE_TYPE, clientVersion == 2 ? EGL_OPENGL_ES2_BIT : 1,
					EGL10.EGL_NONE
			};
			EGLConfig[] configs = new EGLConfig[1];
			int[] count = new int[1];
			if (!mEgl.eglChooseConfig(mDisplay, attribs, configs, 1, count) || count[0] == 0) {
				release();
				return false;
			}
			mConfig = configs[0];
			int[] contextAttribs = {EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE};
			mContext = mEgl.eglCreateContext(mDisplay, mConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);
			// The surface is created even when context creation failed, so one check below covers
			// both.
			mSurface = mEgl.eglCreateWindowSurface(mDisplay, mConfig, surface, null);
			if (mContext == EGL10.EGL_NO_CONTEXT || mSurface == EGL10.EGL_NO_SURFACE
					|| !mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
				release();
				return false;
			}
			return true;
		}

		GL10 getGL() {
			return (GL10) mContext.getGL();
		}

		EGLConfig getConfig() {
			return mConfig;
		}

		public boolean swapBuffers() {
			// Returns false when init has never run.
			return mEgl != null && mEgl.eglSwapBuffers(mDisplay, mSurface);
		}

		void release() {
			// Returns at once after a release or a failed display lookup, so calling it twice is
			// harmless.
			if (mDisplay == EGL10.EGL_NO_DISPLAY) {
				return;
			}
			// Unbinds the context and surface from this thread before destroying them.
			mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			if (mSurface != EGL10.EGL_NO_SURFACE) {
				mEgl.eglDestroySurface(mDisplay, mSurface);
			}
			if (mContext != EGL10.EGL_NO_CONTEXT) {
				mEgl.eglDestroyContext(mDisplay, mContext);
			}
			mEgl.eglTerminate(mDisplay);
			mSurface = EGL10.EGL_NO_SURFACE;
			mContext = EGL10.EGL_NO_CONTEXT;
			mDisplay = EGL10.EGL_NO_DISPLAY;
		}
	}
}
