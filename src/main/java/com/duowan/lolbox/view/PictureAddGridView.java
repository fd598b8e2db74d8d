/*
 * Shows a four-column grid of picture thumbnails loaded from path strings, followed by an add tile
 * while fewer pictures than the maximum are present. init must run first, because it sets the tile
 * width and the maximum; until then the adapter reports no tiles and the grid height works out to
 * zero. notifyDataSetChanged resizes the grid's height to fit its rows before refreshing the
 * adapter. Item clicks reach the listener either as an add request or as a picture index.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.R;

import java.util.ArrayList;

public class PictureAddGridView extends RelativeLayout implements AdapterView.OnItemClickListener {

	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	/** 图片集最多张数 */
	public int PHOTO_ABLUM_MAX;

	/**
	 * Side length in pixels of each square tile, set by init.
	 */
	int ITEM_WIDTH;

	private GridView gridView;
	private int layoutWidth = 0;
	private PictureAddAdapter picAdapter;
	private ArrayList<String> mPicPaths = new ArrayList<String>();
	private OnPictureClickListener picClickListener;
    private Context context;

	public void setPicList(ArrayList<String> picList){
		 mPicPaths = picList;
		 notifyDataSetChanged();
	}

	public PictureAddGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
		gridView = new GridView(getContext());
		gridView.setNumColumns(4);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(gridView, rlp);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MomentImageLayout);
		// Attribute index 0 gives the horizontal spacing, used for the tile width and the side
		// padding; index 1 gives the vertical spacing between rows.
		horizontalSpacing = a.getDimensionPixelSize(0, 0);
		verticalSpacing = a.getDimensionPixelSize(1, 0);
		a.recycle();

		gridView.setOnItemClickListener(this);
		gridView.setGravity(Gravity.CENTER);

		gridView.setSelector(R.drawable.transparent);
		picAdapter = new PictureAddAdapter();
		gridView.setAdapter(picAdapter);

		gridView.setVerticalSpacing(verticalSpacing);
		// Puts half the horizontal spacing on each side, so a spacing of 8 gives 4px of left and
		// right padding.
		this.setPadding(horizontalSpacing * 2 / 4, 0, horizontalSpacing * 2 / 4, 0);
	}

	public void init(ArrayList<String> picList, int width, int max) {
		layoutWidth = width;
		// Four tiles share the width minus five gaps: a width of 400 with spacing 8 gives
		// (400-40)/4 = 90.
		ITEM_WIDTH = (layoutWidth - horizontalSpacing * 5) / 4;
		PHOTO_ABLUM_MAX = max;
		mPicPaths = picList;
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		int i = mPicPaths == null ? 1 : mPicPaths.size() / 4 + 1;
		RelativeLayout.LayoutParams rlp = (LayoutParams) gridView.getLayoutParams();
		// Rows are counted as size/4+1, so 3 paths give 1 row and 5 give 2, and a null list counts
		// as one row. The height is rows times ITEM_WIDTH plus a gap between each pair of rows: 2
		// rows of 90 with spacing 8 give 188.
		rlp.height = ITEM_WIDTH * i + (i - 1) * verticalSpacing;
		gridView.setLayoutParams(rlp);
		picAdapter.notifyDataSetChanged();
	}

	public void setOnPictureClickListener(OnPictureClickListener listener) {
		this.picClickListener = listener;
	}

	/**
	 * 图片布局的点击监听接口
	 */
	public static interface OnPictureClickListener {
		public void addClick();

		public void imgClick(int position);
	}

	class PictureAddAdapter extends BaseAdapter {

		public PictureAddAdapter() {
		}

		@Override
		public int getCount() {
			int count = 0;
			if (mPicPaths == null) {
				count = 0;
			} else {
				int PIC_SIZE = mPicPaths.size();
				// Adds one slot for the add tile while below the maximum: with a maximum of 9, 3
				// paths give 4 tiles and 9 paths give 9.
				if (PIC_SIZE < PHOTO_ABLUM_MAX) {
					count = PIC_SIZE + 1;
				} else {
					count = PIC_SIZE;
				}
			}
			// The min keeps the count within PHOTO_ABLUM_MAX, so nothing shows while the maximum
			// is still 0.
			return Math.min(PHOTO_ABLUM_MAX, count);
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a fresh square ImageView for every position; convertView is not reused.
			ImageView iv = new ImageView(parent.getContext());
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_WIDTH);
			iv.setLayoutParams(lp);

			// The slot just after the last path is the add tile, which exists only while below the
			// maximum; its tag is cleared.
			if (mPicPaths.size() < PHOTO_ABLUM_MAX && position == mPicPaths.size()) {
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageResource(R.drawable.box_profile_add_photo_bg_selector);
				iv.setTag(null);
			} else {
				 iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				 String path = mPicPaths.get(position);
				 // Clears any old bitmap, then hands the Glide request for the path, together with
				 // the view, to GlideUtil.displayTempImage.
				 iv.setImageBitmap(null);
                GlideUtil.displayTempImage(
                        Glide.with(context)
                        .load(path),iv);
			}

			return iv;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same test as getView, so the tile drawn as the add tile reports addClick and
		// every other position reports its index into the path list. With no listener the click is
		// dropped.
		if (mPicPaths.size() < PHOTO_ABLUM_MAX && position == mPicPaths.size()) {
			if (picClickListener != null)
				picClickListener.addClick();
		} else {
			if (picClickListener != null)
				picClickListener.imgClick(position);
		}
	}

}
