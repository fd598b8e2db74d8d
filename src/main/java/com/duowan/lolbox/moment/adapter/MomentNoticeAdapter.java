/*
 * Shows the user's notice messages in box_comm_msg_item rows, reusing one NoticeViewHolder per
 * row. Each bind reads the message at the row's position and takes the name, text and time from
 * its tComment.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.Comment;
import MDW.Message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.TimeUtil;

import java.util.List;

/**
 * The user's notices: each row is the comment's author, its text and its time (the message row of
 * the comment list, box_comm_msg_item); the row's holder keeps its position.
 */
public class MomentNoticeAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Kept as passed in and read on every bind; getCount treats null as an empty list.
	 */
	private final List<Message> messages;

	public MomentNoticeAdapter(Context context, List<Message> messages) {
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.box_comm_msg_item, parent, false);
			holder = new NoticeViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.msg_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.msg_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (NoticeViewHolder) convertView.getTag();
		}
		// Written before the comment check, so the holder always names the row's current position.
		holder.position = position;
		Comment comment = messages.get(position).tComment;
		// Only a message that carries a comment fills the row's texts.
		if (comment != null) {
			holder.nameTv.setText(comment.sNickName);
			holder.contentTv.setText(comment.sContent);
			// iComTime is in seconds and is widened to long before the multiply, so the
			// milliseconds cannot overflow an int; for example, 1,500,000,000 s becomes
			// 1,500,000,000,000 ms.
			holder.timeTv.setText(TimeUtil.momentTimeFormat((long) comment.iComTime * 1000));
		}
		return convertView;
	}

	public static class NoticeViewHolder {
		/**
		 * Public so other classes can read which row a view shows.
		 */
		public int position;
		TextView nameTv;
		TextView contentTv;
		TextView timeTv;
	}
}
