package com.duowan.lolbox.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.duowan.lolbox.R;

/**
 * A popup under a view: either a layout of the caller's, or a menu of rows built by a
 * PopupMenuBuilder whose listener hears the row tapped. A tap outside closes it.
 */
public class PopupMenu extends PopupWindow {

	/** Hears the row chosen in a built menu. */
	public interface PopupMenuListener extends OnPopupMenuClickListener {
	}

	private TextView mLastItem;
	private OnPopupMenuClickListener mListener;

	public static PopupMenuBuilder create() {
		return new PopupMenuBuilder();
	}

	public static PopupMenuBuilder builder() {
		return new PopupMenuBuilder();
	}

	/** A popup showing the layout. */
	public PopupMenu(Context context, int layoutId) {
		super(LayoutInflater.from(context).inflate(layoutId, null), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		init();
	}

	PopupMenu(Activity activity, PopupMenuBuilder builder, OnPopupMenuClickListener listener) {
		super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		init();
		mListener = listener;
		LinearLayout rows = (LinearLayout) getContentView();
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setBackgroundColor(activity.getResources().getColor(R.color.lolbox_titleview_bg));
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < builder.icons.size(); i++) {
			TextView row = new TextView(activity);
			Object text = builder.texts.get(i);
			if (text instanceof Integer) {
				row.setText((Integer) text);
			} else {
				row.setText((String) text);
			}
			row.setCompoundDrawablesWithIntrinsicBounds(builder.icons.get(i), 0, 0, 0);
			row.setCompoundDrawablePadding(padding);
			row.setPadding(padding, padding, padding * 2, padding);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setTextColor(0xffffffff);
			final int position = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (mListener != null) {
						mListener.onClick(PopupMenu.this, position);
					}
				}
			});
			rows.addView(row);
			mLastItem = row;
		}
	}

	/** The listener of the rows, for the menus built under other names. */
	protected void setMenuListener(OnPopupMenuClickListener listener) {
		mListener = listener;
	}

	private void init() {
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/** The text of the menu's last row. */
	public TextView getItemTextView() {
		return mLastItem;
	}

	/** Hears the popup closing. */
	public void setItemClickListener(PopupWindow.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	/** Shows it under the anchor, or closes it when it shows. */
	public void toggle(View anchor) {
		if (isShowing()) {
			dismiss();
		} else {
			show(anchor);
		}
	}
}
