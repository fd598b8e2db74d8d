/*
 * Shows a tappable list of MenuItem rows in a themed Dialog. The dialog is sized like the other
 * box dialogs, and its title area stays hidden until setTitle is called. The adapter reads the
 * same mItems list the dialog fills, so setItems only replaces its contents and notifies. Tapping
 * a row dismisses the dialog and hands the tapped item, together with the tag stored by the last
 * setItems, to the listener.
 */
package com.duowan.boxbase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.R;

import java.util.ArrayList;
import java.util.List;

public class BoxMenuDialog implements BoxDialogInterface{
	
	private Activity mContext;
	private Dialog mDialog;
	private TextView mTitleTv;
	private View mTitleLayout;
	private ListView mContentLv;
	private MenuAdapter mAdapter;
	/**
	 * Shared by reference with the adapter; it is cleared and refilled in place, never reassigned,
	 * so the adapter keeps seeing it.
	 */
	private List<MenuItem> mItems = new ArrayList<MenuItem>();
	private OnMenuSelectListener mRadioSelectlistener;
	/**
	 * Set on every setItems call; the overloads without a tag reset it to null.
	 */
	private Object mTag;
	
	@SuppressWarnings("deprecation")
	public BoxMenuDialog(Activity context){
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
        // Height follows the content, so a short menu yields a short dialog.
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(p);
        
        // Unlike the alert dialog, a tap outside closes the menu; the select listener is not
        // called then.
        mDialog.setCanceledOnTouchOutside(true);
        
        mTitleTv = (TextView)mDialog.findViewById(R.id.box_radio_dialog_title_tv);
        mTitleLayout = mDialog.findViewById(R.id.box_radio_dialgo_title_layout);
        mTitleLayout.setVisibility(View.GONE);
        
        mContentLv = (ListView)mDialog.findViewById(R.id.box_radio_dialog_content_lv);
        
        mAdapter = new MenuAdapter(context, mItems);
        mContentLv.setAdapter(mAdapter);
        
        mContentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dismiss();
				if (mRadioSelectlistener != null){
					// Row positions map directly to list indices, because the adapter returns
					// mItems.get(position).
					mRadioSelectlistener.onSelect(BoxMenuDialog.this, mItems.get(position), mTag);
				}
			}
		});
	}
	
	public BoxMenuDialog setItems(String[] items, Object tag){
		mTag = tag;
		mItems.clear();
		if (items != null){
			int len = items.length;
			for (int i=0; i<len; ++i){
				// Each string becomes a MenuItem with its array index as the first constructor
				// argument and 0 as the second.
				mItems.add(new MenuItem(i, 0, items[i]));
			}
		}
		// Without this call the ListView keeps drawing the old rows.
		mAdapter.notifyDataSetChanged();
		return this;
	}
	
	public BoxMenuDialog setItems(String[] items){
		return setItems(items, null);
	}
	
	public BoxMenuDialog setItems(List<MenuItem> items, Object tag){
		mTag = tag;
		mItems.clear();
		if (items != null){
			// addAll copies the element references into the dialog's own list, so later changes to
			// the caller's list do not reach the dialog.
			mItems.addAll(items);
		}
		mAdapter.notifyDataSetChanged();
		
		return this;
	}
	public BoxMenuDialog setItems(List<MenuItem> items){
		return setItems(items, null);
	}
	
	
	public BoxMenuDialog setTitle(String title){
		mTitleLayout.setVisibility(View.VISIBLE);
		mTitleTv.setText(title);
		return this;
	}
	
	public BoxMenuDialog setTitle(int titleId){
		mTitleLayout.setVisibility(View.VISIBLE);
		mTitleTv.setText(titleId);
		return this;
	}
	
	public BoxMenuDialog setOnMenuSelectListener(OnMenuSelectListener listener){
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

	private static class MenuAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		private List<MenuItem> mItems;
		
		public MenuAdapter(Context context, List<MenuItem> items){
			mInflater = LayoutInflater.from(context);
			mItems = items;
		}
		
		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public MenuItem getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the position, matching what the item click listener receives.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null){
				// Inflated without a parent and tagged with a holder, so recycled rows skip the
				// findViewById lookups.
				convertView = mInflater.inflate(R.layout.box_raido_dialog_list_item, null);
				holder = new ViewHolder();
				holder.textTv = (TextView)convertView.findViewById(R.id.box_raido_dialog_item_text_tv);
				holder.iconIV = (ImageView)convertView.findViewById(R.id.box_raido_dialog_item_icon_iv);
				// The row layout comes from the radio dialog; menu rows hide its check icon.
				holder.iconIV.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Only the item's text field is shown.
			holder.textTv.setText(mItems.get(position).text);
			return convertView;
		}
	}
	
	public interface OnMenuSelectListener{
		public void onSelect(BoxMenuDialog dialog, MenuItem menuItem, Object tag);
	}
	
}
