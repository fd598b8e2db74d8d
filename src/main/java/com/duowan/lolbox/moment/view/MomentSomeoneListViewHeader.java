/*
 * Hosts an inflated header layout in a list and sizes it by setting the inner layout's height,
 * which scrolling also drives.
 */
package com.duowan.lolbox.moment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.duowan.lolbox.R;

public class MomentSomeoneListViewHeader extends RelativeLayout {
	RelativeLayout layout;

	public MomentSomeoneListViewHeader(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.moment_someone_listview_header_layout, this);

		layout = (RelativeLayout) findViewById(R.id.moment_someone_listview_header_layout);
	}

	/**
	 * 设置头部顶楼的高度
	 */
	public void setHeaderHeight(int height) {
		// The cast needs the inner layout's parameters to be RelativeLayout ones; setting them
		// again makes the new height take effect.
		LayoutParams lp = (LayoutParams) layout.getLayoutParams();
		lp.height = height;
		layout.setLayoutParams(lp);
	}

	/** The header's height follows the room the list leaves for the screen's header. */
	public void setScrollPosition(int position) {
		setHeaderHeight(position);
	}
}
