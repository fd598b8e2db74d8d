/*
 * Stores recent-message rows straight into the IM database for user 2001. It then reads them back
 * through RecentMsgDao: the box-news unread count, the messages of one public account, and the
 * combined public-account item.
 */
package com.duowan.lolbox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.RecentMessage;
import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.db.entity.BoxRecentMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The tool tab's unread marks come from the message centre's recent messages: the box news and
 * each public account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentMsgDaoTest {

	@Before
	public void setUp() {
		ImClient.init(RuntimeEnvironment.getApplication());
		// Opens the IM database for user 2001; the same id is passed to the DAO queries below.
		ImDBManager.getInstance().init(2001L);
	}

	@Test
	public void unreadCountsOfNewsAndPublicAccounts() {
		// One box-news row with 3 unread and one row for public account 77 with 2 unread.
		store(ConversationType.BOX_NEWS, 1L, 3);
		store(ConversationType.PUBLIC_ACCOUNT, 77L, 2);
		RecentMsgDao dao = new RecentMsgDao();

		assertEquals(3, (int) dao.getBoxNewsItem().getUnreadCount());
		// Filtering by account 77 finds its single row, and toRecentItem carries its unread count
		// of 2.
		List<BoxRecentMsg> msgs = dao.getPublicAccountMsgs(2001L, 77);
		assertEquals(1, msgs.size());
		assertEquals(2, (int) RecentMsgDao.toRecentItem(msgs.get(0)).getUnreadCount());
		// An account with no stored row, 78, yields an empty list rather than null.
		assertEquals(0, dao.getPublicAccountMsgs(2001L, 78).size());
		// With only these two rows stored, the combined public-account item reads as null.
		assertNull(dao.getPublicAccountMessagesItem(2001L));
	}

	/**
	 * Builds a row with fixed title, content and time; only type, target and unread count vary.
	 * The type is stored by its numeric value.
	 */
	private static void store(ConversationType type, long targetId, int unread) {
		RecentMessage message = new RecentMessage();
		message.setTargetId(targetId);
		message.setType(type.value);
		message.setTitle("t");
		message.setContent("c");
		message.setTime(1000L);
		message.setUnreadCount(unread);
		ImDBManager.getInstance().recentMessageDao().setMessage(message);
	}
}
