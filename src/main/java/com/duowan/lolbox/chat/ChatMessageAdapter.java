package com.duowan.lolbox.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.ImRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextFilterFactory;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

/**
 * The message list of a chat screen: the user's own messages on one kind of row, the others' on
 * another; each row shows the time label, the sender (others' messages, unless the screen hides
 * names and is no group chat), the sender's icon and the message text with the IM rich text
 * filters (smileys, links, voices). A long press opens the message's menu on the screen.
 */
public class ChatMessageAdapter extends BaseAdapter {

	private final BaseChatActivity activity;
	private final List<ChatMessageItem> items;
	private final RichTextFilterFactory.IRichTextFilterListener spanListener;
	private boolean showName = true;
	private boolean groupChat = false;

	public ChatMessageAdapter(BaseChatActivity activity, List<ChatMessageItem> items,
			RichTextFilterFactory.IRichTextFilterListener spanListener) {
		this.activity = activity;
		this.items = items;
		this.spanListener = spanListener;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public void setGroupChat(boolean groupChat) {
		this.groupChat = groupChat;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).isSelf() ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMessageItem item = items.get(position);
		RowHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(item.isSelf() ? R.layout.box_im_message_item_text_from_local
					: R.layout.box_im_message_item_text_from_remote, parent, false);
			holder = new RowHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		holder.timeView.setVisibility(item.showTime ? View.VISIBLE : View.GONE);
		holder.timeView.setText(item.timeLabel);
		boolean nameShown = !item.isSelf() && (showName || groupChat);
		holder.senderView.setVisibility(nameShown ? View.VISIBLE : View.GONE);
		holder.senderView.setText(item.sender.getName());
		if (item.sender.hasPortraitUrl()) {
			holder.iconView.setUserIcon(item.sender.getIconUrl());
		} else {
			holder.iconView.setUserIcon(R.drawable.box_chat_conversation_icon_default);
		}

		// The row's filters are made anew for each message, so the spans of the message shown
		// before are released first.
		holder.content.reset();
		holder.content.setRichTextFilterListener(spanListener);
		holder.content.setFeature(ImRichTextViewFactory.ALL_FEATURES);
		holder.content.setText(item.getText());

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				activity.onItemLongClick(position + activity.listView.getHeaderViewsCount());
				return true;
			}
		});
		return convertView;
	}

	private static class RowHolder {
		final TextView timeView;
		final TextView senderView;
		final AvatarView iconView;
		final RichTextHelper content;

		RowHolder(View row) {
			timeView = (TextView) row.findViewById(R.id.time_tv);
			senderView = (TextView) row.findViewById(R.id.sender_tv);
			iconView = (AvatarView) row.findViewById(R.id.user_icon_iv);
			content = new RichTextHelper((TextView) row.findViewById(R.id.text_content_tv));
			content.setRichTextFilterFactory(ImRichTextViewFactory.getInstance());
		}
	}
}
