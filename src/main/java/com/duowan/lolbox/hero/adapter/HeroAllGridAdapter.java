/*
 * Fills a list or grid row with three text fields taken from one HashMap per item. getView
 * inflates player_focus_list_item the first time and keeps its text views in a ViewHolder set as
 * the view's tag. On reuse it reads them back from the tag before setting the texts.
 */
package com.duowan.lolbox.hero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class HeroAllGridAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> listData;

	private LayoutInflater inflater;
	private Context context;

	private File cache;

	public HeroAllGridAdapter(ArrayList<HashMap<String, String>> listData, Context context, File cache) {
		this.listData = listData;
		this.context = context;
		this.cache = cache;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			// Passing parent with false lets the row take layout params from the parent without
			// being added to it, since the adapter view adds it itself.
			convertView = inflater.inflate(R.layout.player_focus_list_item, parent, false);
			// 设置显示内容
			TextView snTextView = (TextView) convertView.findViewById(R.id.player_sn_tv);
			TextView pnTextView = (TextView) convertView.findViewById(R.id.player_pn_tv);
			TextView zdlTextView = (TextView) convertView.findViewById(R.id.player_zdl_tv);

			holder = new ViewHolder();
			holder.snTextView = snTextView;
			holder.pnTextView = pnTextView;
			holder.zdlTextView = zdlTextView;
			convertView.setTag(holder);


		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置内容数据
		HashMap<String, String> hash = listData.get(position);
		// The keys sn, pn and snfull feed the three views, and a missing key gives null, which
		// TextView shows as empty text. The third view, named for zdl, shows snfull.
		holder.snTextView.setText(hash.get("sn"));
		holder.pnTextView.setText(hash.get("pn"));
		holder.zdlTextView.setText(hash.get("snfull"));
		return convertView;
	}


	class ViewHolder {
		TextView snTextView;
		TextView pnTextView;
		TextView zdlTextView;
		ImageView imageView;
		TextView readCountView;
	}
}
