/*
 * Adapter that shows the live nav entries as rows, each with its name and an icon drawn above the
 * text. setData copies the entries into the adapter's own list. getView reuses row views through a
 * ViewHolder kept in the view tag, and it maps each entry's icon code to a drawable through
 * LivingClientConstant.getNavIcon.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.core.CoreManager;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class LivingNavAdapter extends BaseAdapter {

	private Context context;
	private List<LiveNavInfo> mNavNameList;

	public LivingNavAdapter(Context context) {
		this.context = context;
		mNavNameList = new ArrayList<LiveNavInfo>();
	}

	/**
	 * The entries are copied, so later changes to the caller's list are not seen; a null argument
	 * throws in addAll.
	 */
	public void setData(List<LiveNavInfo> nameList) {
		mNavNameList.clear();
		mNavNameList.addAll(nameList);
	}

	@Override
	public int getCount() {
		return mNavNameList == null ? 0 : mNavNameList.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so entries cannot be read
	 * back through the adapter.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is given; its holder is stored in the tag
		// so that reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.living_nav_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.mTextName = (TextView) convertView.findViewById(R.id.nav_text);
			viewHolder.mImgIcon = (ImageView) convertView.findViewById(R.id.nav_img_dot);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The icon drawable is loaded through the context held by CoreManager and set as the top
		// compound drawable of the name text.
		Drawable drawableTop = CoreManager.getContext().getResources()
				.getDrawable(LivingClientConstant.getNavIcon(mNavNameList.get(position).getIcon()));
		viewHolder.mTextName.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
		viewHolder.mTextName.setText(mNavNameList.get(position).name);

		return convertView;

	}

	static class ViewHolder {
		private ImageView mImgIcon;
		private TextView mTextName;
	}

}
