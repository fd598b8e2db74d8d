/*
 * One MediaPlayer is opened only once both a path and the view's surface exist, whichever arrives
 * second triggering open(). Preparation is asynchronous, so start() records a wish to play and the
 * prepared listener acts on it. Losing the surface releases the player but keeps that wish, so a
 * new surface reopens the same path and resumes.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/** Plays a video file into a TextureView (so it can scroll with a list). */
public class DuowanTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	private MediaPlayer mPlayer;
	private Surface mSurface;
	private String mPath;
	/**
	 * Whether playback was asked for; it survives surface loss so the next surface can resume.
	 */
	private boolean mWantPlay;
	/**
	 * Set in onPrepared and cleared by reset(); start, pause and isPlaying touch the player only
	 * while it is set.
	 */
	private boolean mPrepared;

	public DuowanTextureView(Context context) {
		this(context, null);
	}

	public DuowanTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view hears its own surface, so open() also runs when the surface appears after the
		// path.
		setSurfaceTextureListener(this);
	}

	public void setVideoPath(String path) {
		// Drops any earlier player first, since open() does nothing while one exists.
		reset();
		mPath = path;
		open();
	}

	public void setDataSource(String path) {
		setVideoPath(path);
	}

	private void open() {
		// Needs both a path and a surface, and never builds a second player over a live one.
		if (mPath == null || mSurface == null || mPlayer != null) {
			return;
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mPath);
			mPlayer.setSurface(mSurface);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mPrepared = true;
					if (mWantPlay) {
						mp.start();
					}
				}
			});
			// Returns at once; playback waits for onPrepared.
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// A failure in setting the source or surface leaves no player until a new path or
			// surface calls open() again.
			mPlayer.release();
			mPlayer = null;
		}
	}

	/** Plays now, or as soon as the video and the view are ready. */
	public void start() {
		mWantPlay = true;
		if (mPlayer != null && mPrepared) {
			mPlayer.start();
		}
	}

	public void pause() {
		mWantPlay = false;
		if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mPlayer != null && mPrepared && mPlayer.isPlaying();
	}

	public void stop() {
		reset();
	}

	/** Stops and releases the player. */
	public void reset() {
		mWantPlay = false;
		mPrepared = false;
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
		mSurface = new Surface(texture);
		open();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
		// reset() clears mWantPlay, so it is saved and restored; onPrepared after the next surface
		// then starts playback again.
		boolean play = mWantPlay;
		reset();
		mWantPlay = play;
		mSurface.release();
		mSurface = null;
		// Returning true lets the framework release the SurfaceTexture.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture texture) {
	}
}
