/*
 * Shows a list of messages, each built around the Comment it carries. A row shows the author, the
 * avatar, the comment text with smileys, the time, and either an image or text for the message's
 * own content. The first unReadCount rows get a highlighted background until clearBg marks them
 * read. One click listener from the caller serves the avatar, the name and the whole row; the
 * avatar and name are tagged with the Message and the row with its holder.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.Comment;
import MDW.Message;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.ImRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class BoxCommonMessageAdapter extends BaseAdapter{
	
	private List<Message> mMsgs;
	private Activity mActivity;
	private View.OnClickListener mListener;
	/**
	 * Positions already marked read. Duplicates may be added, which is harmless because only
	 * contains is checked.
	 */
	private List<Integer> list=new ArrayList<Integer>();
	/**
	 * Rows at positions below this count start highlighted as unread; for example, with 3 and
	 * position 1 marked read, rows 0 and 2 stay highlighted.
	 */
	private int unReadCount;

	public BoxCommonMessageAdapter(Activity activity,List<Message> msgs,View.OnClickListener listener) {
		this.mMsgs = msgs;
		this.mActivity = activity;
		this.mListener=listener;
	}
	
	public void setUnreaderCount(int count) {
		unReadCount = count;
	}
	
	public void addReadNum(int pos) {
		list.add(pos);
	}
	
	/**
	 * Does nothing while there are no unread rows; otherwise marks the position read and redraws.
	 */
	public void clearBg(int pos) {
		if (unReadCount>0) {
			addReadNum(pos);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return mMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return mMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		Message msg = mMsgs.get(position);
		Comment com = msg.tComment;
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.box_comm_msg_item, null);
			holder.msgIv = (ImageView) convertView.findViewById(R.id.msg_iv);
			holder.msgTv = (TextView) convertView.findViewById(R.id.msg_tv);
			holder.msgContentTv = (TextView)convertView.findViewById(R.id.msg_content_iv);
			holder.userAv = (AvatarView)convertView.findViewById(R.id.user_av);
			holder.msgTimeTv = (TextView)convertView.findViewById(R.id.msg_time_tv);
			holder.userNameTv = (TextView)convertView.findViewById(R.id.user_name_tv);
			holder.commentRtw = new RichTextWrapper(holder.msgTv, SmilyFilter.IconSize.Small);
			holder.commentRtw.setRichTextFilterFactory(ImRichTextViewFactory.getInstance());
			holder.commentRtw.setFeature(1);
			convertView.setTag(holder);
			holder.userAv.setOnClickListener(mListener);
			holder.userNameTv.setOnClickListener(mListener);
			convertView.setOnClickListener(mListener);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.position = position;
		
		// Resetting to the default icon first means a recycled row starts fresh before setIcon
		// applies this comment's avatar, frame and auth icon.
		holder.userAv.setUserIcon(R.drawable.box_chat_conversation_icon_default);
		holder.commentRtw.setText(com.sContent);
		// The viewer's own comments show "我", plus " 回复 " and the target nickname when there is
		// one; other comments show the author's nickname.
		if (com.lYyuid == ImClient.getYYuid()) {
			if (!TextUtils.isEmpty(com.sReplyToNickName)) {
				holder.userNameTv.setText(Html.fromHtml("<font color='#999999'>我</font><font color='#000000'> 回复 </font><font color='#999999'>"+com.sReplyToNickName+"</font>"));
			}else {
				holder.userNameTv.setText(Html.fromHtml("<font color='#999999'>我</font>"));
			}
		}else {
			holder.userNameTv.setText(com.sNickName);
		}
		holder.userAv.setIcon(com.sIconUrl, com.iAuthType, com.sAuthIconUrl, com.iLevel, com.sFrameIconUrl);
		// iComTime is in seconds; widening to long before multiplying by 1000 keeps the
		// millisecond value from overflowing int.
		holder.msgTimeTv.setText(TimeUtil.momentTimeFormat((long)com.iComTime*1000));
		
		// Content type 1 puts sContent into the image view, moment type 8 shows a fixed drawable,
		// and anything else shows sContent as text.
		if (msg.iContentType==1) {
			holder.msgIv.setVisibility(View.VISIBLE);
			holder.msgContentTv.setVisibility(View.GONE);
			DWImageloader.getInstance().displayTempImage(msg.sContent, holder.msgIv);
		}else {
			if (msg.iMomentType == 8) {
				holder.msgIv.setVisibility(View.VISIBLE);
				holder.msgContentTv.setVisibility(View.GONE);
				holder.msgIv.setImageResource(R.drawable.box_red_envlp_password_bg);
			}else {
				holder.msgIv.setVisibility(View.GONE);
				holder.msgContentTv.setVisibility(View.VISIBLE);
				holder.msgContentTv.setText(msg.sContent);
			}
		}
		
		// Highlighted only when the row is within the unread count and has not been marked read.
		if (position<unReadCount && !list.contains(position)) {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.color_fff9e6));
		} else {
			convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.color_fcfcfc));
		}
		holder.userAv.setTag(msg);
		holder.userNameTv.setTag(msg);
		return convertView;
	}

	public class ViewHolder{
		/**
		 * Rebound on every getView, so a listener reading the row's holder gets the current
		 * position, not the one from before recycling.
		 */
		public int position;
		public ImageView msgIv;
		public AvatarView userAv;
		public TextView msgTv;
		public RichTextWrapper commentRtw;
		public TextView msgContentTv;
		public TextView msgTimeTv;
		public TextView userNameTv;
	}
}
