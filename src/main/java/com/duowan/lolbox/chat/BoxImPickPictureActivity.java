/*
 * Screen that previews one picked image and returns the path of the file to send. The source path
 * comes from the EXTRA_PIC_PATH intent extra. A GIF is shown as it is and returned unchanged. Any
 * other image is prepared on an AsyncTask: it is kept if it already sits in the per-user image
 * cache folder within 800×800, otherwise it is written to a new cache file. mPath holds the chosen
 * path between the background task and the Send click, which returns it as the result Uri.
 */
package com.duowan.lolbox.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.MD5;
import com.duowan.lolbox.utils.ResolutionUtils;
import com.duowan.lolbox.utils.StringUtils;
import com.duowan.lolbox.utils.YYFileUtils;
import com.duowan.lolbox.utils.YYImageUtils;
import com.duowan.lolbox.view.DuoWanToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class BoxImPickPictureActivity extends Activity implements OnClickListener {

	public static final String EXTRA_PIC_PATH = "extra_pic_path";

	/**
	 * Path taken from the intent; loadImg passes it to the background task.
	 */
	private String picPath = "";

	private TextView titleTv;
	private Button sendBtn;
	private Button cancelBtn;
	private ImageView previewIv;
	private ProgressBar loadPb;
	private LinearLayout sendLl;

	/**
	 * The screen width, used as the target size when decoding the preview bitmap.
	 */
	private int mPreviewSize;
	/**
	 * Written in doInBackground on a worker thread and read in onClick on the UI thread, hence the
	 * atomic reference. It stays null if the file is not an image.
	 */
	private AtomicReference<String> mPath = new AtomicReference<String>();
	private List<File> mDeleteList = new ArrayList<File>();

	/**
	 * An image is within bounds only when its width is at most 800 and its height is at most 800.
	 * For example 800×600 passes and 801×10 does not.
	 */
	public static final int IMAGE_SCALE_WIDTH = 800;
	public static final int IMAGE_SCALE_HEIGHT = 800;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picPath = getIntent().getStringExtra(EXTRA_PIC_PATH);
		// Returns before setContentView, so no view field is ever assigned for a missing path.
		if (TextUtils.isEmpty(picPath)) {
			finish();
			return;
		}
		File picFile = new File(picPath);
		if (!picFile.exists()) {
			DuoWanToast.makeDuoWanErrorToast(this, R.string.boxchat_load_image_fail, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setContentView(R.layout.box_chat_pick_picture_activity);
		sendBtn = (Button) findViewById(R.id.send_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		previewIv = (ImageView) findViewById(R.id.preview_iv);
		loadPb = (ProgressBar) findViewById(R.id.load_pb);
		titleTv = (TextView) findViewById(R.id.title_tv);
		sendLl = (LinearLayout) findViewById(R.id.send_ll);

		sendBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		previewIv.setOnClickListener(this);

		mPreviewSize = ResolutionUtils.getScreenWidth();
		// A GIF skips the size and folder checks and keeps its original path, so Send can return
		// it at once.
		if (StringUtils.hasGif(picPath)) {
			mPath.set(picPath);
			GlideUtil.displayTempImageAsGif(Glide.with(this).load(picPath).asGif(), previewIv);
		} else {
			loadImg();
		}
	}

	protected void loadImg() {
		final AsyncTask<String, Integer, Bitmap> loadTask = new AsyncTask<String, Integer, Bitmap>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				loadPb.setVisibility(View.VISIBLE);
				// Holds Send off until the background task has chosen mPath and produced a
				// preview.
				sendBtn.setClickable(false);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				loadPb.setVisibility(View.GONE);
				// The result is null when the path is not an image, leaving the preview empty;
				// Send is re-enabled anyway.
				previewIv.setImageBitmap(result);
				sendBtn.setClickable(true);
			}

			// Maps the EXIF orientation tag to clockwise degrees. Any other tag value, or any
			// error while reading the file, yields 0.
			private int getCameraPhotoOrientation(Context context, String imagePath) {
				int rotate = 0;
				try {
					File imageFile = new File(imagePath);
					ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
					int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotate = 270;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotate = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotate = 90;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return rotate;
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				Bitmap retBitmap = null;
				String path = params[0];
				// For a non-image, null is returned and mPath is left as it was.
				if (YYImageUtils.isImage(path)) {
					// 如果图片已经在图片缓存文件夹里并且规格符合要求
					// 则直接返回原文件资源
					if (isBmpInCorrectDir(path) && isBmpInCorrectSize(path)) {
						mPath.set(path);
						retBitmap = YYImageUtils.decodeBySize(path, mPreviewSize);
					} else {
						// 图片不在正确文件夹或者规格不符合要求，则在图片缓存文件夹生成新文件

						String afp = LolboxFileCacheUtil.getInstance().getImageCacheByYyuid() + File.separator
								+ MD5.getInstance().encode(YYFileUtils.getFileName(path) + System.currentTimeMillis())
								+ ".jpg";

						// 如果图片规格符合要求，直接copy
						if (isBmpInCorrectSize(path)) {
							// copyImage re-encodes the picture as JPEG, and this branch applies no
							// EXIF rotation.
							copyImage(path, afp);
							path = afp;
						} else {
							// 否则缩放并旋转生成新的文件
							int rotate = getCameraPhotoOrientation(BoxImPickPictureActivity.this, path);
							Matrix matrix = null;
							if (rotate > 0) {
								matrix = new Matrix();
								matrix.postRotate(rotate);
							}
							boolean successFlag = YYImageUtils.resizeAndRotateImage(path, afp, IMAGE_SCALE_WIDTH,
									IMAGE_SCALE_HEIGHT, matrix);
							// If resizing fails, path keeps the source file, so the original image
							// is previewed and returned.
							if (successFlag) {
								path = afp;
							}
						}

						mPath.set(path);

						retBitmap = YYImageUtils.decodeBySize(path, mPreviewSize);
					}
				}
				return retBitmap;
			}
		};
		loadTask.execute(picPath);
	}

	private void removeTempFiles() {
		for (File file : mDeleteList) {
			file.delete();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == cancelBtn) {
			removeTempFiles();
			// removeTempFiles runs before either result is set, whichever button is pressed.
			this.setResult(RESULT_CANCELED);
			finish();
		} else if (v == sendBtn) {
			removeTempFiles();
			// With a null mPath no result is set, so the caller receives the default
			// RESULT_CANCELED.
			if (mPath.get() != null) {
				Intent data = new Intent();
				data.setData(Uri.parse(mPath.get()));
				setResult(RESULT_OK, data);

			}
			finish();
		} else if (v == previewIv) {
			// Both bars follow the title's current state, so one tap hides both and the next tap
			// shows both.
			int visibility = titleTv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
			titleTv.setVisibility(visibility);
			sendLl.setVisibility(visibility);
		}
	}

	/**
	 * 判断文件路径是否在图片缓存文件夹
	 */
	public static boolean isBmpInCorrectDir(String afp) {
		String fileName = YYFileUtils.getFileName(afp);
		String bmpDirPath = LolboxFileCacheUtil.getInstance().getImageCacheByYyuid();
		// Compares exact strings: with a cache folder D, the path D/x.jpg matches, but D/sub/x.jpg
		// does not, because its file name x.jpg rebuilds to D/x.jpg.
		if (afp.equals(bmpDirPath + File.separator + fileName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断图片规格是否在要求的范围内
	 */
	public static boolean isBmpInCorrectSize(String afp) {
		Rect r = YYImageUtils.decodeBmpSize(afp);
		// The right and bottom of the decoded Rect are read as the image width and height.
		return r.right <= IMAGE_SCALE_WIDTH && r.bottom <= IMAGE_SCALE_HEIGHT;
	}

	/**
	 * 将源图片以JPEG格式写到目的路径
	 * 
	 * @param src
	 *            源图片路径
	 * @param des
	 *            复制到的目的路径
	 */
	public static void copyImage(String src, String des) {
		File desBmpFile = new File(des);
		// Makes sure the destination exists before the stream is opened on it.
		if (!desBmpFile.exists() || desBmpFile.isDirectory()) {
			try {
				desBmpFile.createNewFile();
			} catch (IOException e) {
				BoxLog.d(BoxImPickPictureActivity.class, e.toString());
			}
		}

		Bitmap srcBmp = BitmapFactory.decodeFile(src, null);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(desBmpFile);
			// Writes JPEG at quality 85. If decoding returned null, the exception is caught and
			// logged, and the destination file is left as it was before the write.
			srcBmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} catch (Exception e) {
			BoxLog.d(BoxImPickPictureActivity.class, e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					BoxLog.d(BoxImPickPictureActivity.class, e.toString());
				}
			}
		}
	}
}
