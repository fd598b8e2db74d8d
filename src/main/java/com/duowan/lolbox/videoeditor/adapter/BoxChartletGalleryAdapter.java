/*
 * Feeds sticker thumbnails to a gallery, one per ChartletData, and turns the entry keyed add_local
 * into an add-sticker button. Bitmaps are loaded the first time a key is shown and kept in a
 * key-to-bitmap map. A caller can supply that map through the second constructor, so loaded
 * bitmaps outlive this adapter.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.videoeditor.QuickcamVideoEditHelper;
import com.duowan.lolbox.videoeditor.bean.ChartletData;

import java.util.HashMap;
import java.util.List;

public class BoxChartletGalleryAdapter extends BaseAdapter {

	private Activity activity;
	public HashMap<String, Drawable> strDrawableMap = new HashMap<String, Drawable>();
	
	/**
	 * Maps a sticker key to its loaded bitmap; getView fills it lazily.
	 */
	private HashMap<String, Bitmap> strBitmapMap;
	
	private List<ChartletData> chartletDataList;
	

	public BoxChartletGalleryAdapter(Activity activity, List<ChartletData> chartletdataList) {
		this.activity = activity;
		this.chartletDataList = chartletdataList;
		strBitmapMap = new HashMap<String, Bitmap>();
	}

	public BoxChartletGalleryAdapter(Activity activity, List<ChartletData> chartletDataList, HashMap<String, Bitmap> strBitmapMap) {
		this.activity = activity;
		this.chartletDataList = chartletDataList;
		this.strBitmapMap = strBitmapMap;
	}
	@Override
	public int getCount() {
		int count = chartletDataList==null ? 0 : chartletDataList.size();
		DWLogPrint.debug("Count: "+count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		return chartletDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Recycled rows are reused as they are; only the image is reset below.
			convertView = LayoutInflater.from(activity).inflate(R.layout.box_edit_pop_item, null);
		}
		
		ImageView photoIv = (ImageView) convertView.findViewById(R.id.box_photo_edit_item_iv);
		ChartletData cd = chartletDataList.get(position);
		if("add_local".equals(cd.sKey)) {
			photoIv.setImageResource(R.drawable.btn_add_sticker_selector);
		} else {
			Bitmap bitmap = strBitmapMap.get(cd.sKey);
			if(bitmap == null) {
				// A null result is stored as well, and since get then returns null again, the next
				// bind of this key loads it once more.
				bitmap = QuickcamVideoEditHelper.getChartletBitmap(activity, cd, 0);
				strBitmapMap.put(cd.sKey, bitmap);
			}
			photoIv.setImageBitmap(bitmap);
		}
		return convertView;
	}
	
}
