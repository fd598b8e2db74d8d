/*
 * Presents a single-choice list in a themed Dialog, with a check icon on the currently selected
 * row. The adapter shares the dialog's mItems list and keeps the selected index, which setItems
 * and setSelection update. Tapping a row records it as selected, dismisses the dialog and reports
 * the position and the list to the listener. The window is sized from the screen width, and its
 * content is inset from the top and bottom by a fifth of the screen height.
 */
package com.duowan.boxbase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.R;

import java.util.ArrayList;
import java.util.List;

public class BoxRadioDialog implements BoxDialogInterface{
	
	private Activity mContext;
	private Dialog mDialog;
	private TextView mTitleTv;
	private ListView mContentLv;
	private RadioAdapter mAdapter;
	private List<String> mItems = new ArrayList<String>();
	/**
	 * Optional; while it is null, a tap only updates the selection and dismisses.
	 */
	private OnRadioSelectListener mRadioSelectlistener;
	
	@SuppressWarnings("deprecation")
	public BoxRadioDialog(Activity context){
		mContext = context;
		mDialog = new Dialog(context, R.style.box_dialog);
		mDialog.setContentView(R.layout.box_radio_dialog_layout);
		boolean isOrientationLandscape = false;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isOrientationLandscape = true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isOrientationLandscape = false;
        }
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = (int) (dm.widthPixels * (isOrientationLandscape ? 0.5 : 0.8));
        mDialog.getWindow().setAttributes(p);
        
        mDialog.setCanceledOnTouchOutside(false);
        
        // The content root is inset by heightPixels/5 at the top and bottom, e.g. a 1920 px tall
        // screen gives 384 px margins.
        FrameLayout root = (FrameLayout)mDialog.findViewById(android.R.id.content);
        ViewGroup.MarginLayoutParams rootLp = (ViewGroup.MarginLayoutParams)root.getLayoutParams();
        int margin = dm.heightPixels/5;
        rootLp.setMargins(0, margin, 0, margin);
        
        mTitleTv = (TextView)mDialog.findViewById(R.id.box_radio_dialog_title_tv);
        
        mContentLv = (ListView)mDialog.findViewById(R.id.box_radio_dialog_content_lv);
        
        mAdapter = new RadioAdapter(context, mItems);
        mContentLv.setAdapter(mAdapter);
        
        mContentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Recording the selection first means the tapped row is marked if the same dialog
				// is shown again.
				mAdapter.setSelection(position);
				dismiss();
				if (mRadioSelectlistener != null){
					// Passes the dialog's own list, so the listener can read the chosen text with
					// items.get(position).
					mRadioSelectlistener.onSelect(BoxRadioDialog.this, position, mItems);
				}
			}
		});
	}
	
	public BoxRadioDialog setItems(List<String> items, int selection){
		mItems.clear();
		if (items != null){
			mItems.addAll(items);
		}
		// The index is stored without a range check; one outside the list marks no row.
		// setSelection also notifies the adapter, which refreshes the new items.
		mAdapter.setSelection(selection);
		return this;
	}
	
	public BoxRadioDialog setItems(List<String> items){
		return setItems(items, 0);
	}
	
	public BoxRadioDialog setSelection(int selection){
		// Indices outside 0..size-1 are ignored and the old selection stays, e.g. with 3 items, 3
		// is ignored and 2 is accepted; with an empty list nothing is accepted.
		if (selection >= 0 && selection <= mItems.size() - 1){
			mAdapter.setSelection(selection);
		}
		return this;
	}
	
	public BoxRadioDialog setTitle(String title){
		mTitleTv.setText(title);
		return this;
	}
	
	public BoxRadioDialog setTitle(int titleId){
		mTitleTv.setText(titleId);
		return this;
	}
	
	public BoxRadioDialog setOnRadioSelectListener(OnRadioSelectListener listener){
		mRadioSelectlistener = listener;
		return this;
	}
	
	
	@Override
	public void show() {
		if (mContext != null && !mContext.isFinishing()){
			mDialog.show(); 
		}
		
	}
	
	@Override
	public void dismiss() {
		mDialog.dismiss();
	}

	/**
	 * Forwarded to the underlying Dialog, so it also fires when a row tap dismisses the dialog.
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener){
		mDialog.setOnDismissListener(listener);
	}

	public void setOnShowListener(DialogInterface.OnShowListener listener){
		mDialog.setOnShowListener(listener);
	}

	@Override
	public boolean isShowing() {
		return mDialog.isShowing();
	}
	

	@Override
	public Dialog getDialog() {
		return mDialog;
	}



	private static class ViewHolder{
		TextView textTv;
		ImageView iconIV;
	}

	private static class RadioAdapter extends BaseAdapter{
        /**
         * Defaults to the first row.
         */
        private int mSelection = 0;
		private LayoutInflater mInflater;
		private List<String> mItems;
		
		public RadioAdapter(Context context, List<String> items){
			mInflater = LayoutInflater.from(context);
			mItems = items;
		}

        public void setSelection(int selection){
            mSelection = selection;
            notifyDataSetChanged();
        }

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public String getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null){
				convertView = mInflater.inflate(R.layout.box_raido_dialog_list_item, null);
				holder = new ViewHolder();
				holder.textTv = (TextView)convertView.findViewById(R.id.box_raido_dialog_item_text_tv);
				holder.iconIV = (ImageView)convertView.findViewById(R.id.box_raido_dialog_item_icon_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.textTv.setText(mItems.get(position));
            // Recycled rows may still carry the icon from another position, so non-selected rows
            // must clear it explicitly.
            if (position == mSelection){
                holder.iconIV.setImageResource(R.drawable.box_raido_dialog_selected_icon);
            } else {
                holder.iconIV.setImageDrawable(null);
            }
			return convertView;
		}
	}
	
	/**
	 * Called after the dialog has been dismissed, with the tapped position and the dialog's item
	 * list.
	 */
	public interface OnRadioSelectListener{
        public void onSelect(BoxRadioDialog dialog, int position, List<String> items);
	}
	
}
