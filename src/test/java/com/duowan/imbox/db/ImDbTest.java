/*
 * Runs under Robolectric against the IM database of user 2001, opened in setUp after ImClient.init
 * so each test works through the same ImDBManager instance. One test stores two profiles with
 * different relation values and checks friend lookup and naming. The other stores a group text
 * message and reads it back by request id.
 */
package com.duowan.imbox.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserProfile;

import android.app.Application;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.TextMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The IM database of one user, through ImDBManager and its DAOs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImDbTest {

	@Before
	public void setUp() {
		ImClient.init(RuntimeEnvironment.getApplication());
		ImDBManager.getInstance().init(2001L);
	}

	/** Profiles stored with their relation: only both relation bits make a friend, shown by remark. */
	@Test
	public void friendsStoredAndReadBack() {
		BoxUserInfoDao dao = ImDBManager.getInstance().boxUserInfoDao();
		// Relation 3 is binary 11, so both relation bits are set and user 11 counts as a friend.
		dao.insert(profile(11L, "甲", "老友"), 3);
		// Relation 1 is binary 01, so only one bit is set: user 12 is stored but is not a friend.
		dao.insert(profile(12L, "乙", ""), 1);

		List<BoxUserInfo> friends = dao.getFriends();

		assertEquals(1, friends.size());
		// The friend's name is the remark "老友", not the nickname "甲", which stays readable through
		// the stored profile.
		assertEquals("老友", friends.get(0).getName());
		assertEquals("甲", friends.get(0).getUserProfile().tUserBase.sNickName);
		assertTrue(dao.isFriend(11L));
		assertFalse(dao.isFriend(12L));
	}

	/** A group text message stored, then loaded by its request id, decodes to its text. */
	@Test
	public void groupMessageStoredAndDecoded() {
		GroupMessageDao dao = ImDBManager.getInstance().groupMessageDao();
		GroupMessage message = new GroupMessage();
		message.setRequestId(7L);
		message.setGroupId(5L);
		message.setSenderId(11L);
		message.setType(MessageContent.MSG_TYPE_TEXT);
		message.setContent("你好");
		message.setState(ChatMessage.STATE_SENDED);
		message.setTime(1000L);
		dao.insert(message);

		GroupMessage back = dao.loadByRequestId(7L);

		assertEquals(Long.valueOf(5L), back.getGroupId());
		// The content is decoded by its type, so MSG_TYPE_TEXT gives back a TextMessage and the
		// cast holds.
		assertEquals("你好", ((TextMessage) back.getMessage()).getText());
	}

	/**
	 * Only yyuid, nickname and remark are filled in. The profile also gets an empty PlayerInfo, so
	 * neither of its two parts is null.
	 */
	private static UserProfile profile(long yyuid, String nickname, String remark) {
		UserProfile profile = new UserProfile();
		profile.tUserBase = new UserBase();
		profile.tUserBase.yyuid = yyuid;
		profile.tUserBase.sNickName = nickname;
		profile.tUserBase.sNameRemark = remark;
		profile.tPlayerInfo = new PlayerInfo();
		return profile;
	}
}
