/*
 * Shows album entries, taken from a linked list of string maps, as cards. Each card has a title,
 * an optional picture count, a comment count and a cover image. getView keeps the card width fixed
 * and sets the cover height from the cover's own width and height, via getHeight, so the image
 * keeps its aspect ratio. It shows a loading drawable first and then asks DWImageloader to load
 * the cover over it.
 */
package com.duowan.lolbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.HashMap;
import java.util.LinkedList;

public class AlbumListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater; 
	private LinkedList<HashMap<String, String>> entitys;
	private Context context;
	
	public AlbumListAdapter(Context context, LinkedList<HashMap<String, String>> entitys) {
		this.context = context;
		this.entitys = entitys;
		layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return entitys.size();
	}

	@Override
	public Object getItem(int position) {
		return entitys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.lolbox_album_list_entity, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.album_list_image);
			holder.titleView = (TextView)convertView.findViewById(R.id.album_list_title);
			holder.countView = (TextView)convertView.findViewById(R.id.album_list_count);
			holder.commentCountView = (TextView)convertView.findViewById(R.id.album_list_comemt_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		HashMap<String, String> entity = entitys.get(position);
		holder.titleView.setText(entity.get("title"));
		// The count is hidden when "picsum" is "0" or "未知". Otherwise "12" becomes "共12张".
		if (!"0".equals(entity.get("picsum")) && !"未知".equals(entity.get("picsum"))) {
			holder.countView.setText("共" + entity.get("picsum") + "张");
			holder.countView.setVisibility(View.VISIBLE);
		} else {
			holder.countView.setVisibility(View.GONE);
		}
		holder.commentCountView.setText(entity.get("commentCount") + "评论");
		// A view that has not been laid out yet reports width 0, so half the display width minus
		// 20 is used instead. For example, a 720-pixel display gives (720 - 20) / 2 = 350.
		int width = holder.imageView.getWidth();
		if (width == 0) {
			width = (((Activity)context).getWindowManager().getDefaultDisplay().getWidth()-20)/2;
		}
		// If either cover dimension is missing, not a number or zero, the height comes back as 0.
		int height = getHeight(width, entity.get("coverWidth"), entity.get("coverHeight"));
		holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		try {
			// Resetting to the placeholder stops a recycled card from showing the previous album's
			// cover while the new one loads.
			holder.imageView.setImageResource(R.drawable.album_loading);
		} catch(Throwable t) {
		  t.printStackTrace();		
		}
		
		String url = entity.get("coverUrl");
		if (!"".equals(url)) {
			DWImageloader.getInstance().displayTempImage(entity.get("coverUrl"), holder.imageView);
		}
		return convertView;
	}
	
	/**
	 * Scales the source height by the ratio of display width to source width. For example, dWidth
	 * 350 with a 400x600 cover gives 350 * 600 / 400 = 525. Parse failures are swallowed and leave
	 * the value at 0, which returns 0.
	 */
	private int getHeight(int dWidth, String width, String hight) {
		int sWidth = 0;
		int sHeight = 0;
		try {
			sWidth = Integer.valueOf(width);
			sHeight = Integer.valueOf(hight);
		} catch(Exception e) {	
		}
		if (sWidth == 0 || sHeight == 0) {
			return 0;
		} else {
			return dWidth * sHeight / sWidth;
		}
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView titleView;
		public TextView countView;
		public TextView commentCountView;
	}
}
