/*
 * Runs a GPU filter over RGBA frames held in a direct byte buffer. init parses a filter spec,
 * builds the filter through GPUImageFilterTools, and wires it to a renderer that draws into an
 * off-screen PixelBuffer sized to the frame. filter_frame uploads the buffer's pixels as a bitmap,
 * renders them and reads the result back into the same buffer, rebuilding the size-dependent
 * objects when the frame size changes. init must run before adjust or filter_frame, and uninit
 * releases the GL objects, while the native context is set up by the Context constructor and freed
 * by Release.
 */
package com.zalsaza.gpufilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.gpuimage.GPUImageFilter;
import com.zalsaza.gpuimage.GPUImageRenderer;
import com.zalsaza.gpuimage.PixelBuffer;
import com.zalsaza.utils.CPUMemUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class LibGpuFilter {

	static {
		// Both branches load the same two libraries after yuv, so the CPU feature test only
		// decides whether a warning is logged. A load failure is logged rather than thrown, so the
		// class still loads and the failure shows up as an UnsatisfiedLinkError at the first
		// native call.
		try {
			System.loadLibrary("yuv");

			if ((CPUMemUtils.getCPUInfo().mCPUFeature & 0x100) > 0) {
				System.loadLibrary("ffmpeg-neon");
				System.loadLibrary("ycmedia");
			} else {
				Log.w("MediaNative", "non neon cpu!");
				System.loadLibrary("ffmpeg-neon");
				System.loadLibrary("ycmedia");
			}
		} catch (UnsatisfiedLinkError e) {
			Log.e("MediaNative", "load so fail");
			e.printStackTrace();
		}
	}

	private static final String TAG = "LibGpuFilter";
	private GPUImageRenderer renderer = null;
	private GPUImageFilter mFilter;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private GPUImageFilterTools m_filterTools = null;
	private PixelBuffer m_buffer = null;
	/**
	 * Counts renderers created by init minus calls to uninit, and is changed only under the
	 * instance lock.
	 */
	private int ref = 0;
	private Context m_context; // App的context
	/**
	 * Size of the current PixelBuffer, bitmap and output buffer, which filter_frame compares each
	 * incoming size against.
	 */
	private int mWidht = 0;
	private int mHeight = 0;
	private Bitmap mBitmap = null;
	private ByteBuffer m_outBuffer = null;

	private long mGpuInstance = 0;

	/**
	 * This constructor calls the native context setup and keeps the given context. m_filterTools
	 * stays null until init() creates it.
	 */
	public LibGpuFilter(Context aContext) {
		m_context = aContext;
		gpufilterctx();
	}

	public LibGpuFilter() {
		if (m_filterTools == null) {
			m_filterTools = new GPUImageFilterTools();
		}
		m_context = null;
		mBitmap = null;
		m_outBuffer = null;
	}

	public void adjust(int percentage) {
		mFilterAdjuster.adjust(percentage);
	}

	/**
	 * A spec such as "name@param" splits into both parts, but "abc@" or "a@b@c" split into one or
	 * three pieces and leave name and param null. A spec without @ is used whole as the name. A
	 * second call destroys the previous filter and buffer and reuses the existing renderer with
	 * the new filter; the result is always 1.
	 */
	public int init(String filtername, int width, int height) {
		Log.d("filter_frame", "width:" + width + "height:" + height);
		if (m_filterTools == null) {
			m_filterTools = new GPUImageFilterTools();
		}

		String name = null;
		String param = null;
		if (!TextUtils.isEmpty(filtername) && filtername.contains("@")) {
			String[] p = filtername.split("@");
			if (p != null && p.length == 2) {
				name = p[0];
				param = p[1];
			}
		} else {
			name = filtername;
		}

		if (m_buffer != null) {
			if (mFilter != null) {
				mFilter.destroy();
			}
			m_buffer.destroy();
		}
		mFilter = m_filterTools.createFilterForName(m_context, name, param);
		if (renderer == null) {
			synchronized (this) {
				renderer = new GPUImageRenderer(mFilter, m_context);
				ref++;
			}
		} else {
			renderer.setFilter(mFilter);
		}

		m_buffer = new PixelBuffer(width, height);
		m_buffer.setRenderer(renderer);
		mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);

		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Four bytes per ARGB_8888 pixel, so 640x480 needs 1,228,800 bytes.
		m_outBuffer = ByteBuffer.allocateDirect(width * height * 4);

		mWidht = width;
		mHeight = height;

		return 1;
	}

	public void uninit() {
		synchronized (this) {
			ref--;
			try {
				mFilter.destroy();
				if (renderer != null) {
					renderer.deleteImage();
				}
				if (m_buffer != null) {
					m_buffer.destroy();
				}
				
				renderer = null;
				m_buffer = null;
				mBitmap = null;
				m_outBuffer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 80 to a fixed path, then asks the media scanner to
	 * index that file.
	 */
	private void saveImage(String folderName, String fileName, Bitmap image) {
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File expFile = new File("/sdcard/1.jpg");

		try {
			expFile.getParentFile().mkdirs();

			image.compress(Bitmap.CompressFormat.JPEG, 80, new FileOutputStream(
					expFile));
			MediaScannerConnection.scanFile(m_context,
					new String[] { expFile.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pixels already in m_outBuffer are the input, and the filtered result overwrites them, so
	 * a caller fills the buffer, calls this and then reads it back. When the size changes, the old
	 * contents are replaced by a new, zero-filled buffer.
	 */
	public void filter_frame(int s_widht, int s_height) {
		if (s_widht != mWidht || mHeight != s_height) {

			if (renderer != null) {
				renderer.deleteImage();
			}
			if (m_buffer != null) {
				m_buffer.destroy();
			}

			m_buffer = new PixelBuffer(s_widht, s_height);
			m_buffer.setRenderer(renderer);
			mBitmap = Bitmap.createBitmap(s_widht, s_height, Bitmap.Config.ARGB_8888);
			mWidht = s_widht;
			mHeight = s_height;

			m_outBuffer = ByteBuffer.allocateDirect(s_widht * s_height * 4);

		}

		if (mBitmap != null && m_buffer != null && renderer != null) {
			mBitmap.copyPixelsFromBuffer(m_outBuffer);
			renderer.setImageBitmapRotate180AndFlip(mBitmap, false);
			// copyPixelsFromBuffer advanced the buffer position, so clear() rewinds it to zero and
			// the GL read-back writes from the start.
			m_outBuffer.clear();
			m_buffer.copyBufferFromGl(m_outBuffer);
		}
	}

	/**
	 * Pairs with the native setup that only the Context constructor performs.
	 */
	public void Release() {
		gpufilterrelease();
	}

	protected native void gpufilterctx();

	protected native void gpufilterrelease();

}
