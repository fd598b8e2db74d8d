/*
 * Backs a chooser of send quantities in which exactly one position is marked as selected through
 * currentClickPos. getView shows the highlighted number and the description for that position, and
 * the plain number for all others. setCurrentClickPos only stores the index. Rows change only when
 * getView runs again, for example after notifyDataSetChanged. Descriptions are cut down to the
 * text inside their first ASCII parentheses.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.QTYDesc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;

import java.util.List;

/**
 * 打赏数量选择适配器
 */
public class BoxGiftCountAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The default of 0 marks the first entry as selected. No bounds check is applied to this
	 * value.
	 */
	int currentClickPos = 0;
	List<QTYDesc> mQtyDescs;

	public BoxGiftCountAdapter(Context context, List<QTYDesc> qtyDescs) {
		super();
		this.mQtyDescs = qtyDescs;
		this.mContext = context;
	}

	
	 
	public int getCurrentClickPos() {
		return currentClickPos;
	}



	public void setCurrentClickPos(int currentClickPos) {
		this.currentClickPos = currentClickPos;
	}



	@Override
	public int getCount() {
		return mQtyDescs != null ? mQtyDescs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mQtyDescs != null ? mQtyDescs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.box_ybstore_gift_send_count_item, null);
			viewHolder.numTv = (TextView) convertView.findViewById(R.id.item_count_unclick_tv);
			viewHolder.numCilckTv = (TextView) convertView.findViewById(R.id.item_count_click_tv);
			viewHolder.descTv = (TextView) convertView.findViewById(R.id.item_count_desc_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Visibility is set on both branches because a recycled row may still carry the previous
		// selection state.
		if (position == currentClickPos) {
			viewHolder.numCilckTv.setVisibility(View.VISIBLE);
			viewHolder.numTv.setVisibility(View.INVISIBLE);
			viewHolder.descTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.numCilckTv.setVisibility(View.INVISIBLE);
			viewHolder.numTv.setVisibility(View.VISIBLE);
			viewHolder.descTv.setVisibility(View.INVISIBLE);
		}

		QTYDesc desc = mQtyDescs.get(position);
		// Prefixing "" turns the int into a string. TextView.setText(int) would instead treat the
		// number as a resource id.
		viewHolder.numTv.setText("" + desc.iQty);
		viewHolder.numCilckTv.setText("" + desc.iQty);
		viewHolder.descTv.setText(subString(desc.sShowWord));

		return convertView;
	}

	/* 截取括号里面的文字 */
	public String subString(String str ){
		try {
				if(!TextUtils.isEmpty(str)){
					// Only the first ASCII "(" and first ")" are found, so full-width parentheses
					// are not matched. Example: "x (abc) y" returns "abc". If ")" comes before "("
					// or either is missing, the whole string is returned. Null or empty input is
					// returned as it is.
					int start = str.indexOf("(");
					int end = str.indexOf(")");
					if(start >=0 && end >=0 && end > start ){
						return str.substring(start+1,end);
					}
				}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return str;
	}
	
	class ViewHolder {
		TextView numTv;
		TextView numCilckTv;
		TextView descTv;
	}
}
