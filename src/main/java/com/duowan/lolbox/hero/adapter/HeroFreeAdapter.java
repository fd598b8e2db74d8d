/*
 * Binds Champion objects to grid cells that show a Fresco image, the title, the display name and
 * one line of positions and roles joined by slashes. Each text field falls back to a fixed
 * placeholder string when it is empty. The adapter owns its list: setData replaces its contents.
 * setData does not notify observers, so the grid needs notifyDataSetChanged after the data
 * changes.
 */
package com.duowan.lolbox.hero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.fanhe.discover.provider.Champion;
import com.duowan.lolbox.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时免费列表的Adapter
 * 
 */
public class HeroFreeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Owned by the adapter and filled only through setData, so the caller's list is never kept.
	 */
	private List<Champion> data = new ArrayList<Champion>();

	public HeroFreeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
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
		Champion item = data.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Views are looked up only on first inflation and then reached through the tag on
			// later binds.
			convertView = inflater.inflate(R.layout.hero_free_ptrgv_item, null);

			viewHolder = new ViewHolder();
			viewHolder.heroIv = (SimpleDraweeView) convertView.findViewById(R.id.hero_icon_iv);
			viewHolder.heroTitleTv = (TextView) convertView.findViewById(R.id.hero_title_tv);
			viewHolder.heroChNameTv = (TextView) convertView.findViewById(R.id.hero_ch_name_tv);
			viewHolder.heroTypePositionTv = (TextView) convertView.findViewById(R.id.hero_type_position_tv);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置英雄图标
		viewHolder.heroIv.setImageURI(item.getImageByName(120));

		// 设置英雄称号
		if (!TextUtils.isEmpty(item.title)) {
			viewHolder.heroTitleTv.setText(item.title);
		} else {
			// Also used when the title is null, since TextUtils.isEmpty treats null as empty.
			viewHolder.heroTitleTv.setText("未设置");
		}

		// 设置英雄中文名称
		if (!TextUtils.isEmpty(item.display_name)) {
			viewHolder.heroChNameTv.setText(item.display_name);
		} else {
			viewHolder.heroChNameTv.setText("未设置");
		}

		// 设置英雄定位
		StringBuilder heroTypePositionStringBuilder = new StringBuilder();
		if (item.positions != null) {
			for (int i = 0; i < item.positions.size(); i++) {
				if (i != 0) {
					heroTypePositionStringBuilder.append('/');
				}
				heroTypePositionStringBuilder.append(item.positions.get(i).position_in_cn);
			}
		}
		if (item.roles != null) {
			for (int i = 0; i < item.roles.size(); i++) {
				String roleStr = item.roles.get(i).role_in_cn;
				if (!TextUtils.isEmpty(roleStr)) {
					heroTypePositionStringBuilder.append('/').append(roleStr);
				}
			}
		}
		// The builder stays empty only when both lists are null or contribute nothing, and the
		// placeholder is shown then.
		if (!TextUtils.isEmpty(heroTypePositionStringBuilder.toString())) {
			viewHolder.heroTypePositionTv.setText(heroTypePositionStringBuilder.toString());
		} else {
			viewHolder.heroTypePositionTv.setText("未设置");
		}

		return convertView;
	}

	/**
	 * Clearing first means null or empty input leaves the adapter with no items.
	 */
	public void setData(List<Champion> data) {
		this.data.clear();
		if (data != null && data.size() != 0) {
			this.data.addAll(data);
		}
	}

	private class ViewHolder {
		public SimpleDraweeView heroIv;
		public TextView heroTitleTv;
		public TextView heroChNameTv;
		public TextView heroTypePositionTv;
	}
}
