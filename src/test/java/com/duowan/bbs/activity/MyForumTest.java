/*
 * Drives the app's signed-in user screens through Robolectric, outward from the main screen's
 * tabs. Each test registers JSON bodies for forum query strings with forumAnswers before the press
 * that triggers that request. It then opens screens by clicking views, steps into each started
 * activity with next, and polls with waitFor until the screen's loaded field is set. Only then
 * does it assert on views, toasts, started intents and the requests the server recorded. The my()
 * helper chains signedIn, the PROFILE answer and the "my" tab, so each test that uses it starts as
 * uid 1000001 with that profile loaded.
 */
package com.duowan.bbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.ForumRun;
import com.duowan.bbs.R;
import com.duowan.bbs.bean.Pm;
import com.duowan.bbs.bean.Post;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's side of the forum from its start: signing in, the "my" tab's own threads, replies and
 * favourite threads, the messages tab, searching a board and the "more" tab's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class MyForumTest extends ForumRun {

	/**
	 * Profile answer for uid 1000001. Its posts value 12 is what the my tab shows as the reply
	 * count, and favour_thread_num 1 is its favourite count. The friend tests copy it for uid 101
	 * by replacing the uid and the quoted username.
	 */
	private static final String PROFILE = "{\"Variables\":{\"space\":{\"uid\":\"1000001\",\"username\":\"local\","
			+ "\"nickname\":\"本地玩家\",\"group\":{\"grouptitle\":\"新手上路\",\"color\":\"\"},\"regdate\":\"2014-1-1\","
			+ "\"newpm\":\"1\",\"newprompt\":\"0\",\"posts\":\"12\",\"threads\":\"3\",\"lastvisit\":\"0\",\"oltime\":\"0\","
			+ "\"extcredits1\":\"0\",\"extcredits2\":\"0\",\"extcredits4\":\"0\",\"credits\":\"88\",\"friends\":2,"
			+ "\"favour_thread_num\":1,\"attention_forums_num\":1,\"avatar\":\"\"}}}";

	/** The main screen's tab of the radio button id, its screen opened. */
	private <T extends android.app.Activity> T tab(int radio) throws Exception {
		MainActivity main = start();
		// Clicking the radio button switches the tab, and openTab returns the activity it shows.
		// The generic T is cast at the caller's assignment, so a wrong tab id fails there with a
		// ClassCastException.
		main.findViewById(radio).performClick();
		return openTab(main);
	}

	/** The "my" tab with the user's profile loaded, signed in from an earlier session. */
	private MyInfoActivity my() throws Exception {
		// signedIn must come before the tab opens, so that the tab requests the profile for uid
		// 1000001 and finds the answer registered on the next line.
		signedIn();
		forumAnswers("profile&uid=1000001", PROFILE);
		MyInfoActivity my = tab(R.id.main_tab_my);
		// The profile arrives asynchronously. Waiting for info keeps the assertions from reading
		// the count texts before they are filled.
		waitFor(() -> my.info != null);
		return my;
	}

	private static List<?> items(ListView list, int count) {
		// The adapter's count includes the list's header and footer rows, so they are subtracted.
		// For example, one refresh header, one footer and one item give an adapter count of 3 and
		// a checked count of 1.
		assertEquals(count, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Items are read from position getHeaderViewsCount() + i, so index 0 of the returned list
		// is the first data row rather than a header.
		return java.util.stream.IntStream.range(0, count).mapToObj(i -> list.getItemAtPosition(list.getHeaderViewsCount() + i))
				.collect(java.util.stream.Collectors.toList());
	}

	/**
	 * A login answer with member_uid 0 and messageval login_invalid is refused. The toast joins a
	 * fixed prefix with messagestr, and the app's login uid stays 0.
	 */
	@Test
	public void aRefusedSignInLeavesTheUserOut() throws Exception {
		MoreActivity more = tab(R.id.main_tab_more);
		more.findViewById(R.id.more_login_layout).performClick();
		// The click starts another screen. next is taken for it before the latest dialog is read
		// as the login form.
		next(more);
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		forumAnswers("login&loginsubmit=yes", "{\"Variables\":{\"member_uid\":\"0\",\"member_username\":\"\",\"formhash\":\"f1\","
				+ "\"auth\":\"\",\"saltkey\":\"s1\"},\"Message\":{\"messageval\":\"login_invalid\",\"messagestr\":\"密码错误\"}}");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The login reply is handled asynchronously, so the test waits for any toast before
		// comparing its text.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("登录失败 密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, app().getLoginUid());
	}

	@Test
	public void theMyTabShowsTheProfile() throws Exception {
		MyInfoActivity my = my();
		assertEquals("local", my.usernameText.getText().toString());
		assertEquals("12", my.replyCountText.getText().toString());
		assertEquals("1", my.favoriteCountText.getText().toString());
		// getGlobalVisibleRect returns true only when part of the view is on screen. This checks
		// that the username is laid out visibly, not just filled in.
		assertTrue(my.usernameText.getGlobalVisibleRect(new android.graphics.Rect()));
	}

	@Test
	public void aTapOnTheAvatarOpensTheProfileEditor() throws Exception {
		MyInfoActivity my = my();
		my.findViewById(R.id.AvatarImage).performClick();

		// The tab stays open beneath the editor. The next started intent's component must name the
		// profile editor class.
		assertTrue(!my.isFinishing());
		assertEquals(MoreAccountProfile.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signingOutHidesTheProfile() throws Exception {
		MyInfoActivity my = my();
		// the log out row is below the profile's rows, in the tab's scrolling content
		press(my.findViewById(R.id.LogoutRow));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout is confirmed with the dialog's positive button and completes asynchronously.
		// Polling until the app's login uid is 0 marks it done.
		waitFor(() -> app().getLoginUid() == 0);

		assertEquals(0, app().getLoginUid());
		// After sign-out the username is hidden and LoginView takes its place. Pressing LoginView
		// must show a new dialog rather than the old confirmation.
		assertTrue(!my.usernameText.isShown());
		press(my.findViewById(R.id.LoginView));
		assertTrue(ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aUsersSpaceSendsThemAMessageAndAFriendRequest() throws Exception {
		MyInfoActivity my = my();
		// The friend list answer holds one friend, uid 101. The profile answer for 101 reuses
		// PROFILE with its uid and username replaced.
		forumAnswers("friend&uid=1000001&page=1", "{\"Variables\":{\"list\":[{\"uid\":\"101\",\"username\":\"a101\"}]}}");
		forumAnswers("profile&uid=101", PROFILE.replace("1000001", "101").replace("\"local\"", "\"a101\""));
		press(my.friendCountText);
		MyFriends friends = next(my);
		ListView list = friends.listView.getRefreshableView();
		// The friend list is ready once the adapter holds more rows than its headers and footers.
		// Tapping position getHeaderViewsCount() then opens the first friend.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		tap(list, list.getHeaderViewsCount());
		UserInfoActivity space = next(friends);
		waitFor(() -> space.userName != null);

		press(space.findViewById(R.id.message_button));
		SendPmActivity send = next(space);
		// The message screen opens with the friend's username, taken from the space, already in
		// the recipient field.
		assertEquals("a101", send.recipientInput.getText().toString());
		forumAnswers("sendpm&pmsubmit=yes&touid=0", message("do_success", "操作成功"));
		send.messageInput.setText("周末开黑");
		press(send.findViewById(R.id.send_pm_send));
		// A do_success answer finishes the send screen, and only after that is the toast compared.
		waitFor(send::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		forumAnswers("addfriend&uid=101&addsubmit=yes", message("friend_request_succeed", "好友请求已发送"));
		press(space.findViewById(R.id.friend_button));
		waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The friend request must go out as a POST whose query holds module=addfriend&uid=101.
		// Each recorded request line is checked by prefix and substring.
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("module=addfriend&uid=101")));

		// the avatar, with room to tap, closes the space
		View avatar = space.findViewById(R.id.avatar_view);
		// A shown avatar with width and height above zero has been laid out with a tappable area
		// before it is clicked.
		assertTrue(avatar.isShown() && avatar.getWidth() > 0 && avatar.getHeight() > 0);
		avatar.performClick();
		assertTrue(space.isFinishing());
	}

	@Test
	public void aFriendsSpaceShowsTheirReplyCount() throws Exception {
		// Follows the same friend path as the test above to reach uid 101's space, whose counts
		// come from the copied PROFILE.
		MyInfoActivity my = my();
		forumAnswers("friend&uid=1000001&page=1", "{\"Variables\":{\"list\":[{\"uid\":\"101\",\"username\":\"a101\"}]}}");
		forumAnswers("profile&uid=101", PROFILE.replace("1000001", "101").replace("\"local\"", "\"a101\""));
		press(my.friendCountText);
		MyFriends friends = next(my);
		ListView list = friends.listView.getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		tap(list, list.getHeaderViewsCount());
		UserInfoActivity space = next(friends);
		waitFor(() -> space.userName != null);

		// 12 posts (the replies, as the my tab counts them) and 1 favourite thread
		assertEquals("12", space.replyCountView.getText().toString());
	}

	@Test
	public void theUsersOwnThreads() throws Exception {
		MyInfoActivity my = my();
		// One own thread, tid 101. Pressing the status text under the profile opens the list of
		// the user's threads.
		forumAnswers("mythread&uid=1000001&page=1", "{\"Variables\":{\"data\":[{\"tid\":\"101\",\"subject\":\"新版本攻略\",\"author\":\"local\","
				+ "\"authorid\":\"1000001\",\"dateline\":\"昨天\",\"replies\":\"5\",\"forumname\":\"综合讨论\"}]}}");
		press(my.statusText);
		MyThread threads = next(my);
		ListView list = threads.listView.getRefreshableView();
		waitFor(() -> !threads.posts.isEmpty());

		// items checks that there is exactly one data row and returns it. The row is a Post whose
		// subject comes from the answer.
		assertEquals("新版本攻略", ((Post) items(list, 1).get(0)).getSubject());
		tap(list, list.getHeaderViewsCount());
		// Tapping the row starts the thread screen with tid 101 as an int extra. The default 0
		// would show that the extra is missing.
		assertEquals(101, shadowOf(threads).getNextStartedActivity().getIntExtra("tid", 0));
	}

	@Test
	public void theUsersOwnReplies() throws Exception {
		MyInfoActivity my = my();
		// This reply carries pid 2002 as a JSON number, and tapping its row must pass that value
		// on as the pid extra.
		forumAnswers("mypost&uid=1000001&page=1", "{\"Variables\":{\"data\":[{\"tid\":\"102\",\"pid\":2002,\"subject\":\"开黑找队友\","
				+ "\"message\":\"算我一个\",\"author\":\"local\",\"authorid\":\"1000001\",\"dateline\":\"今天\",\"replies\":\"3\","
				+ "\"forumname\":\"综合讨论\"}]}}");
		press(my.replyCountText);
		MyReplies replies = next(my);
		ListView list = replies.listView.getRefreshableView();
		waitFor(() -> !replies.replies.isEmpty());

		Post reply = (Post) items(list, 1).get(0);
		assertEquals("算我一个", reply.getMessage());
		tap(list, list.getHeaderViewsCount());
		assertEquals(2002, shadowOf(replies).getNextStartedActivity().getIntExtra("pid", 0));
	}

	@Test
	public void theUsersFavouriteThreads() throws Exception {
		MyInfoActivity my = my();
		// Favourites arrive under list with an id and a title. The screen holds them as Post items
		// whose subject is that title.
		forumAnswers("myfavthread&uid=1000001&page=1", "{\"Variables\":{\"perpage\":\"20\",\"count\":\"1\",\"list\":[{\"id\":\"101\","
				+ "\"title\":\"新版本攻略\",\"dateline\":\"昨天\"}]}}");
		press(my.favoriteCountText);
		MyFavourThread favourites = next(my);
		ListView list = favourites.listView.getRefreshableView();
		waitFor(() -> !favourites.threads.isEmpty());

		assertEquals("新版本攻略", ((Post) items(list, 1).get(0)).getSubject());
	}

	@Test
	public void theMessagesTabListsAndOpensMessages() throws Exception {
		// The messages tab is reached through the main_tab_search radio button.
		signedIn();
		String pm = "{\"Variables\":{\"pmlist\":[{\"pmid\":\"9\",\"subject\":\"组队吗\",\"msgtoid\":\"1000001\","
				+ "\"msgfromid\":\"55\",\"msgfrom\":\"a55\",\"dateline\":\"今天\",\"message\":\"今晚八点\",\"new\":\"1\"}]}}";
		// The list query and the detail query for pmid 9 both get the same pmlist answer. The
		// detail screen shows sender a55 and the message text from it.
		forumAnswers("mypm&pnum=15&start=0", pm);
		forumAnswers("mypm&pmid=9", pm);
		PmActivity messages = tab(R.id.main_tab_search);
		ListView list = messages.listView.getRefreshableView();
		waitFor(() -> !messages.pmList.isEmpty());
		assertEquals("组队吗", ((Pm) items(list, 1).get(0)).getSubject());
		// the unread message's row shows its dot
		View dot = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition()).findViewById(R.id.floor);
		assertTrue(dot.isShown() && dot.getWidth() > 0 && dot.getHeight() > 0);
		// the notices are the other tab's
		forumAnswers("mynotelist", "{\"Variables\":{\"noticelist\":[{\"note\":\"a55 回复了您的帖子\",\"uid\":\"1000001\","
				+ "\"authorid\":\"55\",\"author\":\"a55\",\"friendly_time\":\"今天\",\"new\":\"1\"}]}}");
		press(messages.findViewById(R.id.notice_tab_button));
		waitFor(() -> !messages.noticeList.isEmpty());
		assertEquals(1, messages.noticeList.size());
		// Switching back to the message tab before the tap makes the list rows message rows again.
		press(messages.findViewById(R.id.pm_tab_button));

		tap(list, list.getHeaderViewsCount());
		PmDetail detail = next(messages);
		waitFor(() -> detail.pm != null);
		assertEquals("a55", ((TextView) detail.findViewById(R.id.pm_sender)).getText().toString());
		assertEquals("今晚八点", ((TextView) detail.findViewById(R.id.pm_content)).getText().toString());

		// The reply goes to touid 55, the sender's msgfromid, and its do_success answer produces
		// the fixed 发送成功 toast.
		forumAnswers("sendpm&pmsubmit=yes&touid=55", message("do_success", "操作成功"));
		((EditText) detail.findViewById(R.id.pm_reply_edit)).setText("好的");
		press(detail.findViewById(R.id.pm_send));
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMoreTabsSettingsKeepTheChoice() throws Exception {
		// The path runs through the more tab, its option row and then the font size screen.
		// Pressing the big row stores "big" in the app's settings at once and puts a drawable in
		// its check image.
		MoreActivity more = tab(R.id.main_tab_more);
		press(more.findViewById(R.id.more_option_layout));
		MoreThreadView settings = next(more);
		press(settings.findViewById(R.id.thread_font_size_layout));
		MoreFontSize fontSize = next(settings);
		press(fontSize.findViewById(R.id.font_big_layout));

		assertEquals("big", app().getFontSizeSetting());
		assertTrue(((android.widget.ImageView) fontSize.findViewById(R.id.font_big_check)).getDrawable() != null);
	}
}
