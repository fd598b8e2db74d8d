/*
 * Adapter that shows a list of VQBean quality options, one text row each with the option's name.
 * Layout and view ids are looked up by name at run time through the context's Resources and
 * package name, not through a generated R class. setVQList must supply the list before the adapter
 * is attached, since getCount and getItem read it directly.
 */
package com.duowan.lolbox.video.dwvideo;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**视频清晰度的列表适配器*/
public class VQSpinnerAdapter extends BaseAdapter {

	/**
	 * Null until setVQList is called; the list is used as given, so changes the caller makes to it
	 * show up here.
	 */
	private List<VQBean> items;
	private LayoutInflater mInflater;
	//用于获取正确的ID
	private Resources mResource;
	private String mPkgName;

	public VQSpinnerAdapter(Context c){
		mInflater = LayoutInflater.from(c);
		mResource = c.getResources();
		mPkgName = c.getPackageName();
	}

	/**
	 * Only stores the reference and does not call notifyDataSetChanged, so a list set after
	 * attaching shows up only when the view next asks the adapter again.
	 */
	public void setVQList(List<VQBean> items){
		this.items = items;
	}

	@Override
	public VQBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		VQBean item = this.getItem(position);
		// A new row is inflated only when there is no view to recycle, and its TextView is kept in
		// the tag so recycled rows skip the id lookup.
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					mResource.getIdentifier("nv_video_quality_item", "layout", mPkgName), null);
			holder.text = (TextView)convertView.findViewById(
					mResource.getIdentifier("video_quality_text", "id", mPkgName));
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder)convertView.getTag();
		}
		/*
		 * 填充列表数据
		 */
		if(item != null ){
			// A null entry in the list leaves whatever text the recycled row already had.
			holder.text.setText(item.vqName);
		}
		return convertView;
	}

	/*
	 * 包含需要初始化的列表项
	 */
	class  ViewHolder{
		TextView text;
	}
}
