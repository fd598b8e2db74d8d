/*
 * Lists sound entries, marking each row as playable when a file with the sound's name already
 * exists in the cache directory and as downloadable otherwise. getView inflates the given row
 * layout once per recycled view and keeps its two text views in a DataWrapper tag, so later rows
 * reuse them. The constructor reads the display size into public fields.
 */
package com.duowan.lolbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.Sound;

import java.io.File;
import java.util.List;

public class SoundAdapter extends BaseAdapter {

	public int screenWidth;
	public int screenHeight;

	private List<Sound> data;
	private int viewItem;
	private File cache;
	private LayoutInflater layoutInflater;

	/**
	 * @param viewItem
	 *            子项的布局
	 */
	public SoundAdapter(List<Sound> data, int viewItem, Context context, File cache) {
		this.data = data;
		this.viewItem = viewItem;
		this.cache = cache;
		context.getResources().getString(R.string.host_image);
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		Activity activty = (Activity) context;
		activty.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataWrapper dataWrapper;
		TextView textView;
		TextView exist;
		if (convertView == null) {
			convertView = layoutInflater.inflate(viewItem, null);
			textView = (TextView) convertView.findViewById(R.id.soundName);
			exist = (TextView) convertView.findViewById(R.id.exists);
			dataWrapper = new DataWrapper(textView, exist);
			convertView.setTag(dataWrapper);
		} else {
			dataWrapper = (DataWrapper) convertView.getTag();
			exist = dataWrapper.exist;
			textView = dataWrapper.textView;
		}

		Sound sound = data.get(position);

		String name = sound.name;
		// A null name has no file in the cache, so the row shows the download label while the
		// name text is left unchanged.
		if (name != null && new File(cache, name).exists()) {
			exist.setText("播放");
		} else {
			exist.setText("下载");
		}

		if (name != null){
			// The label drops underscores and the extension, so "hero_attack_1.mp3" shows as "hero
			// attack 1".
			name = name.replace("_", " ");
			name = name.replace(".mp3", "");
			textView.setText(name);
		}

		return convertView;
	}

	/**
	 * Held as the row view's tag so a recycled row finds its name and status views without another
	 * lookup.
	 */
	private final class DataWrapper {
		public TextView textView;
		public TextView exist;

		public DataWrapper(TextView textView, TextView exist) {
			this.textView = textView;
			this.exist = exist;
		}

	}
}
