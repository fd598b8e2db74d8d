/*
 * Shows the album photos from the starting intent as a full-screen, swipeable pager with a
 * current/total page indicator. onCreate reads the picture list, the edit and self flags and the
 * starting position once. The delete button shows only when both flags are true. Save, back,
 * delete and page-change handling live in separate listener classes that receive this activity and
 * call back into updatePageIndicator, saveImage and showControls.
 */
package com.duowan.lolbox.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.view.BoxToast;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册大图显示
 * 
 */
public class BoxProfileUserEditPhotoAlbumGalleryActivity extends Activity {

	/**
	 * Picture addresses from the pic_list extra. The same list is handed to the pager adapter and
	 * gives the indicator its total.
	 */
	ArrayList picUrls;
	private View topControls;
	private View bottomControls;
	private View saveButton;
	private View deleteButton;
	protected ViewPager photoPager;
	private TextView pageIndicator;

	protected RelativeLayout topBar;
	protected ProgressBar loadingBar;
	/**
	 * Zero-based index of the page shown first, taken from curr_pos.
	 */
	int currentPosition;
	BoxProfileUserEditPhotoAlbumGalleryAdapter pagerAdapter;
	private boolean editMode;
	private boolean selfOwned;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pro_activity_profile_user_edit_photo_album_gallery);
		this.topBar = (RelativeLayout) findViewById(R.id.photo_gallery_top_bar);
		this.topControls = this.findViewById(R.id.photo_gallery_top_controls);
		this.bottomControls = this.findViewById(R.id.photo_gallery_bottom_controls);
		this.saveButton = this.findViewById(R.id.photo_gallery_save);
		this.deleteButton = this.findViewById(R.id.photo_gallery_delete);
		this.loadingBar = (ProgressBar) findViewById(R.id.photo_gallery_loading);
		this.photoPager = (ViewPager) findViewById(R.id.photo_gallery_viewpager);
		this.pageIndicator = (TextView) findViewById(R.id.photo_gallery_page_indicator);
		this.picUrls = getIntent().getStringArrayListExtra("pic_list");
		editMode = getIntent().getBooleanExtra("is_edit", false);
		selfOwned = getIntent().getBooleanExtra("is_self", false);
		currentPosition = getIntent().getIntExtra("curr_pos", 0);
		pagerAdapter = new BoxProfileUserEditPhotoAlbumGalleryAdapter(this, picUrls);
		photoPager.setAdapter(pagerAdapter);
		photoPager.setCurrentItem(currentPosition);
		// The indicator is one-based: starting at position 0 of 5 pictures, it reads 1/5.
		updatePageIndicator(currentPosition + 1);
		if (selfOwned && editMode) { //如果是自己编辑模式 显示删除按钮
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.INVISIBLE);
		}
		saveButton.setOnClickListener(new GallerySaveClickListener(this));

		findViewById(R.id.box_top_title_bar_back).setOnClickListener(new GalleryBackClickListener(this));

		deleteButton.setOnClickListener(new GalleryDeleteClickListener(this));

		photoPager.setOnPageChangeListener(new GalleryPageChangeListener(this));
	}

	void updatePageIndicator(int currentPosition) {
		pageIndicator.setText(currentPosition + "/" + picUrls.size());
	}

	// Strips the thumbnail size prefix so the full-size image is addressed
	static String toOriginalImageUrl(String url) {
		// Null or blank input comes back unchanged. Otherwise both size prefixes are removed, so
		// .../120_120_a.jpg becomes .../a.jpg.
		return url != null && !url.trim().equals("") ? url.replace("/120_120_", "/").replace("/64_64_", "/") : url;
	}

	/**
	 * A Pictures folder under external storage is picked, and created if missing, only when
	 * storage is mounted and its root is writable; otherwise a warning is shown and nothing is
	 * saved. The download runs on ImageDownloadingThread with this activity, the folder and
	 * savePath, off the UI thread. Any exception here shows the download-error toast.
	 */
	public final void saveImage(String savePath) {
		File sdRoot = null;
		try {
			boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

			if (sdCardExist) {
				if (Environment.getExternalStorageDirectory().canWrite()) {
					sdRoot = Environment.getExternalStorageDirectory();
					File file = new File(sdRoot, "Pictures");
					if (!file.exists()) {
						file.mkdirs();
					}
					sdRoot = file;
				}
			}
			if (sdRoot == null) {
				// 提示没有SD卡
				BoxToast.makeText("亲，你的sd卡不可用，图片无法保存", Toast.LENGTH_LONG).show();
				return;
			} else {
				BoxToast.makeHintText("正在下载图片", Toast.LENGTH_SHORT).show();
				new ImageDownloadingThread(this, sdRoot, savePath).start();
			}
		} catch (Exception e) {
			BoxToast.makeText("图片下载异常", Toast.LENGTH_LONG).show();
			return;
		}
	}

	/**
	 * Shows the top and bottom control bars.
	 */
	public final void showControls() {
		topControls.setVisibility(View.VISIBLE);
		bottomControls.setVisibility(View.VISIBLE);
	}
}
