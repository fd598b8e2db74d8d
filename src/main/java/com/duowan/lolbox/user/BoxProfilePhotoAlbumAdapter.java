/*
 * Supplies square tiles for a profile photo grid holding at most four photos. In edit mode, an add
 * tile follows the photos while fewer than four are present. Tile size is worked out once from the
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
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.ArrayList;

/**
 * 个人资料-相册
 */
public class BoxProfilePhotoAlbumAdapter extends BaseAdapter {
	/**
	 * Screen width minus 38dp, split into four; e.g. 1080px at density 3 gives 38dp = 114px and
	 * (1080 - 114) / 4 = 241px.
	 */
	final int ITEM_WIDTH;
	public static final int PHOTO_ABLUM_MAX = 4;
	private ArrayList<String> mPicPaths;
	
	private boolean isEdit = true;

	public BoxProfilePhotoAlbumAdapter(ArrayList<String> pics, boolean isEdit) {
		mPicPaths = pics;
		this.isEdit = isEdit;
		DisplayMetrics dm = LolBoxApplication.getInstance().getResources().getDisplayMetrics();
		int SCREEN_WIDTH = dm.widthPixels;
		int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, dm);
		ITEM_WIDTH = (SCREEN_WIDTH - paddingPx) / 4;
	}

	@Override
	public int getCount() {
		// Edit mode adds one tile for the add button while under the limit, and the result is
		// capped at four. For example, 2 photos give 3 tiles in edit mode and 2 otherwise, and 6
		// photos give 4 either way.
		final int size;
		if (mPicPaths == null) {
			size =  0;
		}else{
			int PIC_SIZE = mPicPaths.size();
			if(isEdit){
    			if(PIC_SIZE < PHOTO_ABLUM_MAX){ //编辑状态并且图片个数不满，多一个加号
    				size = PIC_SIZE+1;
    			}else{
    				size = PIC_SIZE;
    			}
			}else{
				size =  PIC_SIZE;
			}
		}
		return Math.min(PHOTO_ABLUM_MAX, size);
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
		// convertView is ignored; a fresh ImageView is built on every call, so no state carries
		// over between tiles.
		convertView = new ImageView(parent.getContext());
		convertView.setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_WIDTH));
		
		// The add tile sits at the position just after the last photo, and only in edit mode with
		// fewer than four photos; every other position loads the photo path at that index.
		if(mPicPaths.size() < PHOTO_ABLUM_MAX && position == mPicPaths.size() && isEdit){
			((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_XY);
			((ImageView) convertView).setImageResource(R.drawable.box_profile_add_photo_bg_selector);
			convertView.setTag(null);
		}else{
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			String path = mPicPaths.get(position);
			((ImageView) convertView).setImageBitmap(null);
			DWImageloader.getInstance().displayTempImage(path, (ImageView)convertView);

		}
		return convertView;
	}
}
