/*
 * Holds the message rows for MessageHistoryActivity and renders them through MessageBaseAdapter's
 * helpers. A row view is built on first use, and a recycled view is rebound through the holder
 * stored in its tag. The activity edits the list from getData directly and then calls
 * notifyDataSetChanged.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoryAdapter extends MessageBaseAdapter {

	private List<BaseTemplateMessage> mData = new ArrayList<BaseTemplateMessage>();

	public MessageHistoryAdapter(Activity context) {
		mContext = context;
	}

	public void setData(List<BaseTemplateMessage> data) {
		mData = data;
	}

	public List<BaseTemplateMessage> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		// The null check is needed because setData may store null.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public BaseTemplateMessage getItem(int position) {
		return mData.get(position);
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns templateId, which ListView requires to lie between 0 and this
		// count minus one, so template ids must stay below 20.
		return 20;
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position).templateId;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseTemplateMessage messageInfo = mData.get(position);
		
		if (convertView == null){
			// A fresh row is built with mode 2. A recycled row reuses its MessageViewHolder and
			// only has its data rebound.
			convertView = setBaseTempletMessage(messageInfo, 2);
		} else {
			MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
			setBaseTempletMessageData(holder, messageInfo, 2);
		}
		return convertView;
	}
	
	@Override
	public void deleteOneData(TemplateMessage templateMessage){
		if (mData == null){
			return;
		}
		// Matching uses equals. The list is changed and the view is notified only when the message
		// is actually present.
		boolean isContain = mData.contains(templateMessage);
		if (isContain){
			mData.remove(templateMessage);
			notifyDataSetChanged();
		}
	}
}
