/*
 * Shows a one-time overlay of guide images on top of an activity's parent window, advancing one
 * image per tap. show checks its arguments, then looks up a SharedPreferences flag built from the
 * app version name and the key. If the flag is unset, show builds the overlay through createView
 * and records the flag with setShowed. getInstance hands out one shared instance that keeps no
 * per-call state, because the current image index and count are stored as tags on the ImageView.
 */
package com.duowan.lolbox.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.lolbox.R;

/**
 * 显示首次使用提示
 */
public class GuideView {
	private static GuideView instance;

	private static final String PREFRENCE_NAME = "guide";
	/**
	 * These view-tag keys are id resources, which setTag(int, Object) requires so that keys stay
	 * unique across the app.
	 */
	private static final int IMAGE_INDEX = R.id.guide_image_index;
	private static final int IMAGE_COUNT = R.id.guide_image_count;

	private GuideView() {
	};

	public static synchronized GuideView getInstance() {
		if (instance == null) {
			instance = new GuideView();
		}
		return instance;
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup fails, so the
	 * flag key can still be built.
	 */
	private String getVersion(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	private void setShowed(Activity context, String key) {
		String version = getVersion(context);
		// For key "home" the flag is "guide_", then the version name, then "_home", so each new
		// app version shows every guide again. setShowed always uses the installed version name,
		// whatever version show was given.
		String flag = "guide_" + version + "_" + key;
		SharedPreferences sp = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(flag, true).commit();
	}

	private void createView(final Activity context, final int[] images, final int[] tops) {
		// The overlay is added to the decor view of the parent activity's window, so this activity
		// must be hosted inside another activity.
		View view = context.getParent().getWindow().getDecorView();
		final View guide = LayoutInflater.from(context).inflate(R.layout.lolbox_guide_layout, null);
		ImageView iv = (ImageView) guide.findViewById(R.id.lolbox_guide_image);
		setImage(context, iv, images[0], tops[0]);
		// Index and count are kept as tags so the click listener can read them back from the view
		// it receives.
		iv.setTag(IMAGE_INDEX, 0);
		iv.setTag(IMAGE_COUNT, images.length);
		guide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView iv = (ImageView) v.findViewById(R.id.lolbox_guide_image);
				int index = (Integer) iv.getTag(IMAGE_INDEX);
				int count = (Integer) iv.getTag(IMAGE_COUNT);
				// With three images, taps move the index from 0 to 1 to 2, and the third tap hides
				// the overlay (GONE; it stays in the decor view).
				if (index + 1 < count) {
					index++;
					iv.setTag(IMAGE_INDEX, index);
					setImage(context, iv, images[index], tops[index]);
				} else {
					guide.setVisibility(View.GONE);
				}
			}
		});
		// Only a FrameLayout or RelativeLayout decor view receives the overlay; for any other type
		// nothing is added.
		if (view instanceof FrameLayout) {
			FrameLayout parent = (FrameLayout) view;
			parent.addView(guide);
		} else if (view instanceof RelativeLayout) {
			RelativeLayout parent = (RelativeLayout) view;
			parent.addView(guide);
		}
	}

	private void setImage(Activity context, ImageView iv, int res, int top) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating the bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), res, options);
		int actualWidth = options.outWidth;
		int actualHeight = options.outHeight;

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// top is in dp: at density 2.0, a top of 50 gives a 100 px top margin.
		int i = (int) (dm.density * top);

		int windowWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		// Keeps the image's aspect ratio at full window width: a 640x960 image on a 720 px window
		// gets 960*720/640 = 1080 px. Multiplying before dividing avoids truncating the ratio to
		// an integer.
		int tmp = actualHeight * windowWidth / actualWidth;
		// The cast requires the image's parent in the guide layout to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
		lp.height = tmp;
		lp.setMargins(0, i, 0, 0);
		iv.getLayoutParams().height = tmp;

		iv.setImageResource(res);
	}

	private boolean isShowed(Activity context, String version, String key) {
		// A null version falls back to the installed version name.
		if (version == null) {
			version = getVersion(context);
		}
		String flag = "guide_" + version + "_" + key;
		SharedPreferences sp = context.getSharedPreferences(PREFRENCE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(flag, false);
	}

	/**
	 * 显示提示， 如果已经显示过了，就不显示了
	 * 
	 * @param context
	 * @param key
	 * @param images
	 */
	public void show(Activity context, String key, int[] images, int[] tops) {
		show(context, null, key, images, tops);
	}

	/**
	 * 根据版本显示提示， 如果已经当前版本显示过了，就不显示了，如果版本不一致，就显示
	 * 
	 * @param context
	 * @param version
	 * @param key
	 * @param images
	 */
	public void show(Activity context, String version, String key, int[] images, int[] tops) {
		// Invalid arguments return silently: an empty key, empty image or top arrays, or arrays of
		// different lengths, because createView reads both arrays by the same index.
		if (key == null || "".equals(key)) {
			return;
		}
		if (images == null || images.length == 0) {
			return;
		}
		if (tops == null || tops.length == 0) {
			return;
		}
		if (images.length != tops.length) {
			return;
		}
		if (!isShowed(context, version, key)) {
			createView(context, images, tops);
			// The flag is written as soon as the overlay is added, so the guide counts as shown
			// even if the user never taps through it.
			setShowed(context, key);
		}
	}
}
