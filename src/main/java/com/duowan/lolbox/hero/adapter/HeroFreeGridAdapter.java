/*
 * Binds string maps to rows of the player_focus_list_item layout, copying the "sn", "pn" and
 * "snfull" values into three text views. A row's views are looked up once, on inflation, and
 * reached through a ViewHolder tag afterwards. The list and cache file are kept as passed.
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

public class HeroFreeGridAdapter extends BaseAdapter
{	
	class ViewHolder {
		TextView snTextView;
		TextView pnTextView;
		TextView zdlTextView;	
		TextView readCountView;
		ImageView imageView;
	}
	
	private ArrayList<HashMap<String, String>> listData;
	private LayoutInflater inflater;
	private Context context;
	private File cache;
	
	/**
	 * The list is stored by reference, so items added or removed by the caller show after the view
	 * is refreshed.
	 */
	public HeroFreeGridAdapter(ArrayList<HashMap<String, String>> listData,Context context, File cache) {
		super();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating against the parent with false gives the row the list's layout params
			// without attaching it.
			convertView = inflater.inflate(R.layout.player_focus_list_item, parent, false);
			
			TextView snTextView = (TextView) convertView.findViewById(R.id.player_sn_tv);
			TextView pnTextView = (TextView) convertView.findViewById(R.id.player_pn_tv);
			TextView zdlTextView = (TextView) convertView.findViewById(R.id.player_zdl_tv);
			
			viewHolder = new ViewHolder();
			
			viewHolder.snTextView = snTextView;
			viewHolder.pnTextView = pnTextView;
			viewHolder.zdlTextView = zdlTextView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Map.get returns null for a missing key, and that null is what reaches setText.
		HashMap<String, String> hash = listData.get(position);
        viewHolder.snTextView.setText(hash.get("sn"));
        viewHolder.pnTextView.setText(hash.get("pn"));
        viewHolder.zdlTextView.setText(hash.get("snfull"));
        
		return convertView;
	}
}
