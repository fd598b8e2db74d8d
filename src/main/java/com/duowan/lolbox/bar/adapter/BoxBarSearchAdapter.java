/*
 * Binds a list of BarInfo search results into rows that show each bar's avatar, name, member count
 * and remark, reusing inflated rows through a ViewHolder kept in each row's tag.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.BarInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.ArrayList;

public class BoxBarSearchAdapter extends BaseAdapter {

	/**
	 * Held by reference, so after changing this list the caller has to call notifyDataSetChanged
	 * for the view to update.
	 */
	private ArrayList<BarInfo> infos;
	private LayoutInflater inflater;

	public BoxBarSearchAdapter(ArrayList<BarInfo> infos, Context context) {
		this.infos = infos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		BarInfo barInfo = infos.get(position);

		ViewHolder viewHolder ;
		if(convertView == null){

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.box_bar_select_item, null);
			viewHolder.avatarIv = (ImageView) convertView.findViewById(R.id.item_avatar_iv);
			viewHolder.barNameTv = (TextView) convertView.findViewById(R.id.item_bar_name_tv);
			viewHolder.barNumbersTv = (TextView) convertView.findViewById(R.id.item_bar_number_tv);
			viewHolder.barContentTv = (TextView) convertView.findViewById(R.id.item_bar_content_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps a previous bar's data;
		// empty names and remarks become blank text.
		DWImageloader.getInstance().displayAvatar(barInfo.sIconUrl, viewHolder.avatarIv);
		viewHolder.barNameTv.setText(TextUtils.isEmpty(barInfo.sName) ? "" : barInfo.sName);
		// The member count is an int; concatenating it with "" turns, for example, 25 into the
		// text "25".
		viewHolder.barNumbersTv.setText(""+barInfo.iMemberNum);
		viewHolder.barContentTv.setText(TextUtils.isEmpty(barInfo.sRemark) ? "" : barInfo.sRemark );
		return convertView;
	}

	class ViewHolder{
		ImageView avatarIv ;
		TextView barNameTv ;
		TextView barNumbersTv ;
		TextView barContentTv ;

	}
}
