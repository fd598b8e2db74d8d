/*
 * Lists groupings of up to five heroes, one row per string map, whose "title" and "des" values
 * fill two text views and whose optional "hero1" to "hero5" values name portraits fetched from the
 * application's image host. getView inflates a row only when no recycled view is given and keeps
 * the looked-up views in a ViewHolder set as the row's tag, so reused rows skip findViewById. For
 * each of the five slots it either starts an asynchronous image load into the application's data
 * cache or hides the slot. The caller's list is stored as given rather than copied.
 */
package com.duowan.lolbox.hero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HeroBestGroupAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> entitys;
	private LayoutInflater inflater;
	/**
	 * Read once when the adapter is built; each portrait URL is baseUrl + map value +
	 * "_120x120.jpg", so a value "X" becomes host + "/champions/X_120x120.jpg".
	 */
	private String baseUrl = LolBoxApplication.getInstance().getImageHost() + "/champions/";
	private File cache;

	public HeroBestGroupAdapter(Context context, ArrayList<HashMap<String, String>> entitys) {
		super();
		this.entitys = entitys;
		this.inflater = LayoutInflater.from(context);
		this.cache = LolBoxApplication.getInstance().getDataCache();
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
			// Passing the parent with false applies the list's layout params to the row without
			// attaching it; the list attaches the row itself.
			convertView = inflater.inflate(R.layout.hero_best_group_list_item, parent, false);
			holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.hero1Iv = (ImageView) convertView.findViewById(R.id.hero1_iv);
			holder.hero2Iv = (ImageView) convertView.findViewById(R.id.hero2_iv);
			holder.hero3Iv = (ImageView) convertView.findViewById(R.id.hero3_iv);
			holder.hero4Iv = (ImageView) convertView.findViewById(R.id.hero4_iv);
			holder.hero5Iv = (ImageView) convertView.findViewById(R.id.hero5_iv);
			holder.desTv = (TextView) convertView.findViewById(R.id.des_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception thrown while binding ends the binding, and the row is returned as far as
		// it was filled.
		try {
			HashMap<String, String> entity = entitys.get(position);
			holder.titleTv.setText(entity.get("title"));
			holder.desTv.setText(entity.get("des"));
			String imgUrl;
			for (int i = 1; i <= 5; i++) {
				// A missing key is treated like an empty string, which hides that slot below.
				imgUrl = entity.get("hero" + i) == null ? "" : entity.get("hero" + i);
				ImageView heroIv = getImageView(holder, i);
				// getImageView returns null only for an index outside 1 to 5; in that case the row
				// is returned at once.
				if (heroIv == null)
					return convertView;
				// Visibility is set in both branches because a recycled row may still carry the
				// state of the item it showed before.
				if (!"".equals(imgUrl)) {
					heroIv.setVisibility(View.VISIBLE);
					imgUrl = baseUrl + imgUrl + "_120x120.jpg";
					CommonUtil.asyncImageLoad(heroIv, imgUrl, cache);
				} else {
					heroIv.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {

		}
		return convertView;
	}

	/**
	 * Maps slot numbers 1 to 5 onto the matching holder fields.
	 */
	private ImageView getImageView(ViewHolder holder, int i) {
		return i == 1 ? holder.hero1Iv : i == 2 ? holder.hero2Iv : i == 3 ? holder.hero3Iv : i == 4 ? holder.hero4Iv : i == 5 ? holder.hero5Iv : null;
	}

	/**
	 * Caches one row's views so a recycled row is bound without new lookups.
	 */
	private class ViewHolder {
		public TextView titleTv;
		public ImageView hero1Iv;
		public ImageView hero2Iv;
		public ImageView hero3Iv;
		public ImageView hero4Iv;
		public ImageView hero5Iv;
		public TextView desTv;
	}
}
