/*
 * Supplies square tiles showing another user's moment images in a three-column grid. Each tile
 * loads its URL through ImageLoader with a loading placeholder. Tile size is set once from the
 * screen width.
 */
package com.duowan.lolbox.user;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.calbero.universalimageloader.core.DisplayImageOptions;
import com.calbero.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 他人的动态图片
 *
 */
public class BoxProfileUserMomentImgAdapter extends BaseAdapter {
	/**
	 * Screen width minus 135dp, split into three; e.g. 1080px at density 3 gives 405px and (1080 -
	 * 405) / 3 = 225px.
	 */
	final int ITEM_WIDTH;
	private List<String> picList;
	public BoxProfileUserMomentImgAdapter(List<String> pics) {
		picList = pics;
		DisplayMetrics dm = LolBoxApplication.getInstance().getResources().getDisplayMetrics();
		int SCREEN_WIDTH = dm.widthPixels;
		int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135, dm);
		ITEM_WIDTH = (SCREEN_WIDTH - paddingPx) / 3;
	}

	@Override
	public int getCount() {
		return picList == null ? 0 : picList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are reused; layout params are set only when a tile is first created, and the
		// bitmap is cleared before each load so a recycled tile does not show its old image.
		if (convertView == null) {
			convertView = new ImageView(parent.getContext());
			convertView.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_WIDTH));
		}
		((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
		String url = picList.get(position);
		((ImageView) convertView).setImageBitmap(null);
		// Built on every bind: loading_img is shown while loading and on failure, memory caching
		// is off, and images are cached on disk in a "photo" directory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.loading_img)
		.showImageOnFail(R.drawable.loading_img)
		.cacheInMemory(false).cacheOnDisc(true)
		.setDiscCacheDir("photo")
		.build();
        ImageLoader.getInstance().displayImage(url, (ImageView) convertView,options);
		return convertView;
	}
}
