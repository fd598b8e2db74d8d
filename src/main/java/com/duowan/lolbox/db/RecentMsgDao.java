package com.duowan.lolbox.db;

import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.db.RecentMessageDao;
import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.db.entity.BoxRecentMsg;
import com.duowan.lolbox.entity.RecentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent messages of the box news and the public accounts, as the tool tab counts them; read
 * from the IM database's recent messages (ConversationModel keeps them).
 */
public class RecentMsgDao {

	/** The conversation ids the message centre gives the box news and the public account list. */
	private static final long BOX_NEWS_ID = 1L;
	private static final long PUBLIC_ACCOUNT_LIST_ID = 2L;

	public RecentItem getBoxNewsItem() {
		return toRecentItem(ImDBManager.getInstance().recentMessageDao().loadUnique(ConversationType.BOX_NEWS, BOX_NEWS_ID));
	}

	/**
	 * The public account list of the account yyuid (the IM database is the logged-in account's).
	 */
	public RecentItem getPublicAccountMessagesItem(long yyuid) {
		return toRecentItem(ImDBManager.getInstance().recentMessageDao().loadUnique(ConversationType.PUBLIC_ACCOUNT_LIST,
				PUBLIC_ACCOUNT_LIST_ID));
	}

	/**
	 * The recent message of one public account, as a list of at most one.
	 */
	public List<BoxRecentMsg> getPublicAccountMsgs(long yyuid, Integer publicId) {
		List<BoxRecentMsg> list = new ArrayList<BoxRecentMsg>();
		RecentMessage message = ImDBManager.getInstance().recentMessageDao().loadUnique(ConversationType.PUBLIC_ACCOUNT,
				publicId);
		if (message != null) {
			BoxRecentMsg msg = new BoxRecentMsg();
			msg.setSenderUid(publicId);
			msg.setReceiverUid(yyuid);
			msg.setMsgType(ConversationType.PUBLIC_ACCOUNT.value);
			msg.setSenderName(message.getTitle());
			msg.setAvatarUrl(message.getIcon());
			msg.setContent(message.getContent());
			msg.setReadStatus(message.getUnreadCount() == null ? 0 : message.getUnreadCount());
			list.add(msg);
		}
		return list;
	}

	/**
	 * Every recent conversation of the account yyuid (the IM database is the logged-in account's),
	 * newest first.
	 */
	public List<RecentItem> getRecentItems(long yyuid) {
		List<RecentItem> items = new ArrayList<RecentItem>();
		for (RecentMessage message : ImDBManager.getInstance().recentMessageDao().load(null, null,
				RecentMessageDao.COLUMN_TIME + " DESC")) {
			items.add(toRecentItem(message));
		}
		return items;
	}

	/**
	 * A stored recent message read as a tool tab item; its read status holds the unread count.
	 */
	public static RecentItem toRecentItem(BoxRecentMsg msg) {
		RecentItem item = new RecentItem();
		item.setTargetId(msg.getSenderUid());
		item.setType(msg.getMsgType());
		item.setTitle(msg.getSenderName());
		item.setIcon(msg.getAvatarUrl());
		item.setContent(msg.getContent());
		item.setUnreadCount(msg.getReadStatus());
		return item;
	}

	private static RecentItem toRecentItem(RecentMessage message) {
		if (message == null) {
			return null;
		}
		RecentItem item = new RecentItem();
		item.setTargetId(message.getTargetId());
		item.setType(message.getType());
		item.setTitle(message.getTitle());
		item.setIcon(message.getIcon());
		item.setContent(message.getContent());
		item.setTime(message.getTime());
		item.setUnreadCount(message.getUnreadCount());
		return item;
	}
}
