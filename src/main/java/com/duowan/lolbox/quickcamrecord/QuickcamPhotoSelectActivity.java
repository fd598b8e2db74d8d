/*
 * Lets the user pick at least three local photos and turns them into an mp4 returned to the
 * caller. QueryManager supplies the photo folders. The first folder fills the shared selectedPaths
 * list behind the photo grid, and a drop-down folder list swaps that list's contents. The grid
 * adapter reports each pick through thumbnailListener, which appends a numbered thumbnail to a
 * horizontal strip; tapping a thumbnail removes it from both the strip and the adapter's selected
 * list. The confirm button saves the picks to a fresh temp directory on a background thread,
 * encodes them with VideoUtils and sets the video path as the activity result.
 */
package com.duowan.lolbox.quickcamrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.task.BackgroundTaskExecutor;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.videoeditor.BitmapLoader;
import com.duowan.lolbox.videoeditor.QueryManager;
import com.duowan.lolbox.videoeditor.adapter.BoxFolderSelectAdapter;
import com.duowan.lolbox.videoeditor.adapter.HeartSprite;
import com.duowan.lolbox.videoeditor.bean.FolderItem;
import com.duowan.lolbox.view.LoadingView;
import com.zalsaza.mediarecord2.VideoUtils;

import java.io.File;
import java.util.ArrayList;

public class QuickcamPhotoSelectActivity extends BoxBaseActivity implements View.OnClickListener {
	private GridView gridView;

	/**
	 * True while the folder drop-down is open; only showPopup and hidePopup change it, and
	 * togglePopup and onBackPressed read it.
	 */
	private boolean popupExpanded = false;
	private TextView titleView;
	private ImageView indicatorView;

	private TextView leftView;
	private TextView rightView;
	private LinearLayout topLayout;
	private BoxFolderSelectAdapter folderAdapter;
	private View editMask;

	private RelativeLayout topBarLayout;

	private LinearLayout thumbnailContainer;
	private LayoutInflater inflater;
	/**
	 * Grid adapter built over selectedPaths; its selected list holds the picked paths, and both
	 * the thumbnail strip and the confirm button read that list.
	 */
	private HeartSprite photoAdapter;
	private HorizontalScrollView thumbnailScrollView;
	/**
	 * Paths of the current folder, held by reference by photoAdapter, so the code changes it in
	 * place with clear and addAll and then notifies the adapter; assigning a new list would leave
	 * the grid showing the old one.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	/**
	 * Forwards each pick reported by the grid adapter to addThumbnail.
	 */
	HeartSprite.ThumbnailListener thumbnailListener = new HeartSprite.ThumbnailListener() {
		@Override
		public void onThumbnailAdded(String source) {
			addThumbnail(source);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_video_edit_photo_select_activity);
		// initView must run first, because initData fills the adapter and title created there and
		// initListener attaches to those views.
		initView();
		initData();
		initListener();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.right_in_slow, R.anim.below_out_anim);
	}

	@Override
	protected void initView() {
		gridView = (GridView) findView(R.id.box_video_eidt_gw);
		titleView = (TextView) findView(R.id.popup_menu_title);
		indicatorView = (ImageView) findView(R.id.popup_menu_title_indicates);
		leftView = (TextView) findView(R.id.popup_menu_left_view);
		rightView = (TextView) findView(R.id.popup_menu_right_view);
		thumbnailContainer = (LinearLayout) findView(R.id.box_video_edit_layout);
		topBarLayout = (RelativeLayout) findView(R.id.box_video_edit_top_layout);
		thumbnailScrollView = (HorizontalScrollView) findView(R.id.box_video_edit_horizontal_scroll_view);
		inflater = LayoutInflater.from(this);
		photoAdapter = new HeartSprite(this, selectedPaths, thumbnailListener, 15);
		gridView.setAdapter(photoAdapter);
		loadingView = new LoadingView(this);
		loadingView.setOnClickListener(this);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		QueryManager localMediaScanner = new QueryManager();
		localMediaScanner.InitData(this);
		// The folder list is set up before the empty check, so it has an adapter even when no
		// folders were found.
		setupFolderPopup(localMediaScanner);
		if (localMediaScanner.folderItems == null || localMediaScanner.folderItems.size() == 0) {
			ToastUtil.show("本地没有图片！");
		} else {
			// The first folder is shown by default, matching the index 0 given to the folder adapter.
			selectedPaths.addAll(localMediaScanner.folderItems.get(0).paths);
			titleView.setText(!TextUtils.isEmpty(localMediaScanner.folderItems.get(0).dirName) ? localMediaScanner.folderItems.get(0).dirName : "");
			photoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initListener() {
		titleView.setOnClickListener(this);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		indicatorView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == titleView || view == indicatorView) {
			togglePopup(topBarLayout);
		} else if (view == leftView) {
			finish();
		} else if (view == rightView) {
			// At least three picks are needed: zero picks and one or two picks each get their own
			// toast, and three or more start the encode.
			if (photoAdapter.selected.size() == 0) {
				ToastUtil.show("亲，您还未选择任何图片哦！");
			} else if (photoAdapter.selected.size() < 3) {
				ToastUtil.show("亲，至少上传3张图片哦！");
			} else {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setMessage("正在合成视频...");
				BackgroundTaskExecutor.execute(new Runnable() {
					@Override
					public void run() {
						final File tempFile = PathManager.getInstance().getTempDir();
						if (tempFile != null) {
							// Each run gets its own directory named by the current time in
							// milliseconds, so the encoder only reads this run's saved images.
							File tempDir = new File(tempFile, "" + System.currentTimeMillis());
							tempDir.mkdirs();
							// Passes a copy of the selection, so the set being saved stays fixed
							// even if the list changes meanwhile.
							BitmapLoader.saveImages(new ArrayList<String>(photoAdapter.selected), tempDir);
							File video = new File(tempFile, System.currentTimeMillis() + ".mp4");
							if (video != null) {
								VideoUtils videoUtils = new VideoUtils(null, QuickcamPhotoSelectActivity.this);
								int w = BitmapLoader.imageWidth;
								int h = BitmapLoader.imageHeight;
								// Odd sizes are rounded down to even, e.g. 721x1281 becomes
								// 720x1280, since encoders using 4:2:0 chroma subsampling commonly
								// reject odd dimensions.
								if (w % 2 != 0)
									w -= 1;
								if (h % 2 != 0)
									h -= 1;
								videoUtils.concatImages2(tempDir.getAbsolutePath() + "/", 2.0, w, h, 10.0, 600000.0, "jpg", video.getAbsolutePath());
								videoUtils.release();
								Intent intent = new Intent();
								intent.putExtra("video_path", video.getAbsolutePath());
								// The result is set only after an encode; when no temp directory
								// is available, the activity finishes without a result.
								setResult(Activity.RESULT_OK, intent);
							}
						}
						// This runnable runs on a background thread, so hiding the loading view is
						// posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingView.setVisibility(View.GONE);
							}
						});
						finish();
					}
				});
			}
		}
	}

	private void setupFolderPopup(final QueryManager localMediaScanner) {
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		ListView listView = (ListView) findViewById(R.id.box_photo_select_pop_lv);
		editMask = findViewById(R.id.box_video_edit_view);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;
		// The drop-down panel spans the full width and three fifths of the screen height, e.g. a
		// 1920 px tall screen gives 1152 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height * 3 / 5);
		topLayout.setLayoutParams(layoutParams);
		folderAdapter = new BoxFolderSelectAdapter(this, localMediaScanner.folderItems, 0);
		listView.setAdapter(folderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object object = parent.getItemAtPosition(position);
				if (object != null && object instanceof FolderItem) {
					FolderItem photoFolder = (FolderItem) object;
					// Marks the chosen row, replaces the grid's paths in place, updates the title
					// and closes the drop-down.
					folderAdapter.selectPosition = position;
					selectedPaths.clear();
					selectedPaths.addAll(photoFolder.paths);
					photoAdapter.notifyDataSetChanged();
					titleView.setText(!TextUtils.isEmpty(photoFolder.dirName) ? photoFolder.dirName : "");
					hidePopup();
					folderAdapter.notifyDataSetChanged();
				}
			}
		});
		// The mask view shown with the drop-down closes it when tapped.
		editMask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hidePopup();
			}
		});
	}

	private void showPopup() {
		topLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_in_anim));
		topLayout.setVisibility(View.VISIBLE);
		// Left and right buttons are hidden while the list is open, so cancel and confirm can't
		// fire behind it; hidePopup makes them visible again.
		leftView.setVisibility(View.INVISIBLE);
		rightView.setVisibility(View.INVISIBLE);
		popupExpanded = true;
		editMask.setVisibility(View.VISIBLE);
		indicatorView.setImageResource(R.drawable.pull_down_icon);
	}

	private void hidePopup() {
		topLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.top_out_anim));
		topLayout.setVisibility(View.GONE);
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
		popupExpanded = false;
		editMask.setVisibility(View.GONE);
		indicatorView.setImageResource(R.drawable.pull_up_icon);
	}

	private void togglePopup(View menuView) {
		if (popupExpanded) {
			hidePopup();
		} else {
			showPopup();
		}
	}

	/**
	 * Builds one strip entry for a new pick. Its label is the selected list's current size and its
	 * tag is that size minus one, e.g. with three selected the label reads 3 and the tag is 2. On
	 * a tap, the tag is the index removed from both the strip and the selected list.
	 */
	private void addThumbnail(String source) {
		View child = inflater.inflate(R.layout.box_video_edit_select_item, null);
		TextView numView = (TextView) child.findViewById(R.id.select_num_tv);
		ImageView imageView = (ImageView) child.findViewById(R.id.select_iv);
		ImageView arrowView = (ImageView) child.findViewById(R.id.select_arrow_iv);
		arrowView.setVisibility(View.INVISIBLE);

		ImageLoader.getInstance().displayImage("file://" + source, imageView, (com.calbero.universalimageloader.core.assist.b_2) null);

		int index = photoAdapter.selected.size();
		numView.setText("" + index);
		child.setTag(Integer.valueOf(index - 1));
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// Ignores tags outside the current selection range.
				if (index < 0 || index >= photoAdapter.selected.size())
					return;

				// Strip children and selected entries share positions, so removing the same index
				// from both keeps them aligned; updateThumbnailNumbers then rewrites the tags and
				// labels.
				thumbnailContainer.removeViewAt(index);
				photoAdapter.selected.remove(index);
				updateThumbnailNumbers();
			}
		});
		thumbnailContainer.addView(child);
		// 变更之前一个的箭头可见
		if (thumbnailContainer.getChildCount() > 1) {
			View beforeView = thumbnailContainer.getChildAt(thumbnailContainer.getChildCount() - 2);
			ImageView beforeArrowView = (ImageView) beforeView.findViewById(R.id.select_arrow_iv);
			beforeArrowView.setVisibility(View.VISIBLE);
		}
		// The scroll is posted so it runs after layout has measured the new child, when the
		// container width reaches the end of the strip.
		thumbnailContainer.post(new Runnable() {
			@Override
			public void run() {
				thumbnailScrollView.smoothScrollTo(thumbnailContainer.getWidth(), 0);
			}
		});
	}

	/**
	 * Sets each child's tag to its position and its label to position plus one, e.g. after
	 * removing the second of four, the rest read 1, 2, 3 with tags 0, 1, 2.
	 */
	private void updateThumbnailNumbers() {
		int count = thumbnailContainer.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				View v = thumbnailContainer.getChildAt(i);
				TextView textView = (TextView) v.findViewById(R.id.select_num_tv);
				v.setTag(i);
				textView.setText(String.valueOf(i + 1));
			}
			if (count >= 1) {
				// 隐藏最后一个的箭头
				View lastView = thumbnailContainer.getChildAt(thumbnailContainer.getChildCount() - 1);
				ImageView lastArrowView = (ImageView) lastView.findViewById(R.id.select_arrow_iv);
				lastArrowView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Back first closes an open drop-down; only a later press leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		if (popupExpanded) {
			hidePopup();
			return;
		}
		super.onBackPressed();
	}
}
