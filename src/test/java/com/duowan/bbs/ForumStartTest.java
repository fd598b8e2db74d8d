package com.duowan.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.bbs.activity.CommentActivity;
import com.duowan.bbs.activity.Index;
import com.duowan.bbs.activity.MainActivity;
import com.duowan.bbs.activity.MainBbs;
import com.duowan.bbs.activity.MoreAccountManage;
import com.duowan.bbs.activity.MoreActivity;
import com.duowan.bbs.activity.PostActivity;
import com.duowan.bbs.activity.PostReplyActivity;
import com.duowan.bbs.activity.SearchActivity;
import com.duowan.bbs.activity.ThreadList;
import com.duowan.bbs.activity.ThreadView;
import com.duowan.bbs.bean.Post;
import com.duowan.bbs.bean.Reply;
import com.duowan.lolbox.WindowTap;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The forum's start (the README's start command for the forum): the forum program's own
 * application, its first screen (the tabs of MainActivity) and the home tab's forum index, filled
 * by the back-end stand-in from its folder; it prints which screen is up ([forum] ...).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ForumStartTest extends ForumRun {

	@Override
	protected File folder() {
		return new File("stubs/backend/data");
	}

	/** The forum's name as its row shows it. */
	private static String name(AdapterView<?> forums, int position) {
		View row = ((ListAdapter) forums.getAdapter()).getView(position, null, forums);
		return ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void startShowsTheForumIndex() throws Exception {
		assertEquals(AppContext.class, RuntimeEnvironment.getApplication().getClass());
		MainActivity main = start();
		assertEquals("home_tab", main.getTabHost().getCurrentTabTag());
		MainBbs home = openTab(main);
		AdapterView<?> index = (AdapterView<?>) home.findViewById(R.id.home_list);
		waitFor(() -> index.getAdapter() != null);

		// the followed forums first, then each group with its forums
		assertEquals(7, index.getAdapter().getCount());
		assertEquals("我关注的板块", name(index, 0));
		assertEquals("英雄联盟", name(index, 2));
		assertEquals("综合讨论", name(index, 3));
		assertEquals("意见反馈", name(index, 6));
		// the list has the screen's room below its header (the board grid of the same layout takes
		// none here): all its rows are laid out
		waitFor(() -> index.getChildCount() == 7);
		assertEquals(7, index.getChildCount());
	}

	@Test
	public void theBoardListOpensABoardsThreads() throws Exception {
		MainBbs home = openTab(start());
		// the board list's entry is on the screen, with room to tap it
		View entry = home.findViewById(R.id.home_header);
		waitFor(() -> entry.getHeight() > 0);
		assertTrue(entry.isShown() && entry.getHeight() > 0);
		entry.performClick();
		Index boards = next(home);
		AdapterView<?> grid = (AdapterView<?>) boards.findViewById(R.id.home_grid);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("攻略心得", name(grid, 4));

		tap(grid, 4);
		ThreadList list = next(boards);
		assertEquals("8", list.getIntent().getStringExtra("fid"));
		ListView threadList = ((PullToRefreshListView) list.findViewById(R.id.pull_list_view)).getRefreshableView();
		waitFor(() -> threadList.getAdapter().getCount() > 2);
		ListAdapter threads = threadList.getAdapter();
		assertEquals("新版本攻略", ((Post) threads.getItem(2)).getSubject());
	}

	@Test
	public void signsInThroughTheAccountManagerAsTheLocalUser() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.main_tab_more).performClick();
		MoreActivity more = openTab(main);
		assertEquals("当前未登录", ((TextView) more.findViewById(R.id.more_user_name)).getText().toString());
		press(more.findViewById(R.id.more_login_layout));
		next(more);

		// not signed in: the account manager asks for the forum account, which the forum's server
		// (the stand-in's folder) signs in as the local user
		AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
		LinearLayout form = (LinearLayout) shadowOf(login).getView();
		((EditText) form.getChildAt(0)).setText("local");
		((EditText) form.getChildAt(1)).setText("secret");
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1000001, app().getLoginUid());

		// the account manager keeps the account: it lists it when opened again
		more.findViewById(R.id.more_login_layout).performClick();
		MoreAccountManage accounts = next(more);
		ListView list = (ListView) accounts.findViewById(R.id.account_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("local", ((TextView) row.findViewById(R.id.userName)).getText().toString());
	}

	/** Taps view through the window; a list's row takes the tap after its press time. */
	private static void touch(View view) {
		WindowTap.tap(view);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static ListView list(android.app.Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The list's row at position, laid out (position 0 is the pull-to-refresh list's refresh header). */
	private static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** From the start, the index's row at position tapped: its board, loaded. */
	private ThreadList board(int position) throws Exception {
		MainBbs home = openTab(start());
		ListView index = (ListView) home.findViewById(R.id.home_list);
		waitFor(() -> index.getChildCount() > position);
		touch(index.getChildAt(position));
		ThreadList board = next(home);
		TextView title = (TextView) board.findViewById(R.id.title_text);
		waitFor(() -> title.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
		return board;
	}

	/** 发帖 on the board: its form loaded, a thread filled in and sent, which the board takes. */
	private static void postANewThread(ThreadList board) throws Exception {
		touch(board.findViewById(R.id.post_button));
		PostActivity post = next(board);
		// the board's form comes on the screen's own thread, offering its thread types, before the user sends
		waitFor(() -> ((AdapterView<?>) post.findViewById(R.id.post_type)).getAdapter() != null);
		((EditText) post.findViewById(R.id.post_title)).setText("求组队");
		((EditText) post.findViewById(R.id.post_content)).setText("晚上八点");
		touch(post.findViewById(R.id.post_submit));
		waitFor(post::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
	}

	/** The board 攻略心得's first thread, its floors loaded. */
	private ThreadView thread() throws Exception {
		ThreadList board = board(4);
		touch(row(list(board, R.id.pull_list_view), 2));
		ThreadView thread = next(board);
		ListView floors = list(thread, R.id.threadPullListView);
		waitFor(() -> floors.getAdapter().getCount() > 2);
		return thread;
	}

	/** The screen's field that its load fills holds the loaded form. */
	private static boolean loaded(android.app.Activity screen, String field) {
		try {
			java.lang.reflect.Field form = screen.getClass().getDeclaredField(field);
			form.setAccessible(true);
			return form.get(screen) != null;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static String floor(ListView floors, int position) {
		return ((Reply) floors.getAdapter().getItem(position)).getMessage();
	}

	@Test
	public void theFollowedBoardAndTheLastBoardOpenFromTheIndexAndTakeANewThread() throws Exception {
		signedIn();
		ThreadList followed = board(1);
		assertEquals("综合讨论", ((TextView) followed.findViewById(R.id.title_text)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		// 意见反馈, the last row of the group 站务
		ThreadList last = board(6);
		assertEquals("意见反馈", ((TextView) last.findViewById(R.id.title_text)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
		postANewThread(followed);
		postANewThread(last);
	}

	@Test
	public void theUsersOwnThreadOpensFromTheMyTab() throws Exception {
		signedIn();
		MainActivity main = start();
		main.findViewById(R.id.main_tab_my).performClick();
		android.app.Activity my = openTab(main);
		TextView threads = (TextView) my.findViewById(R.id.StatusText);
		waitFor(() -> threads.isShown());
		touch(threads);
		android.app.Activity mine = next(my);
		ListView rows = list(mine, R.id.my_thread_list);
		waitFor(() -> rows.getLastVisiblePosition() > 0);
		touch(row(rows, 1));
		ThreadView thread = next(mine);
		ListView floors = list(thread, R.id.threadPullListView);
		waitFor(() -> floors.getAdapter().getCount() > 2);
		assertEquals("晚上八点开黑", floor(floors, 2));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aThreadIsKeptAndReadByItsMenu() throws Exception {
		signedIn();
		ThreadView thread = thread();
		touch(thread.findViewById(R.id.favorite_button));
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		ListView floors = list(thread, R.id.threadPullListView);
		// 只看楼主: the author's floor alone
		touch(thread.findViewById(R.id.menu_button));
		touch(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.favorite_layout));
		waitFor(() -> floors.getAdapter().getCount() == 3);
		assertEquals("先说出装", floor(floors, 2));
		// 倒序浏览: the newest floor first
		touch(thread.findViewById(R.id.menu_button));
		touch(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.support_layout));
		waitFor(() -> floors.getAdapter().getCount() == 4);
		assertEquals("学到了", floor(floors, 2));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aThreadTakesAReplyAndAComment() throws Exception {
		signedIn();
		ThreadView thread = thread();
		touch(thread.findViewById(R.id.submit_button));
		PostReplyActivity reply = next(thread);
		// the thread's form comes on the screen's own thread before the user sends
		waitFor(() -> loaded(reply, "postReply"));
		((EditText) reply.findViewById(R.id.reply_content)).setText("顶一个");
		touch(reply.findViewById(R.id.reply_submit));
		waitFor(reply::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		touch(row(list(thread, R.id.threadPullListView), 2));
		CommentActivity comments = next(thread);
		ListView rows = list(comments, R.id.commentList);
		waitFor(() -> rows.getAdapter().getCount() > 2);
		((EditText) comments.findViewById(R.id.replyInput)).setText("同意");
		touch(comments.findViewById(R.id.replySubmit));
		waitFor(() -> server.requests().stream().filter(r -> r.contains("module=viewcomment")).count() == 2);
		assertEquals(0, ((EditText) comments.findViewById(R.id.replyInput)).getText().length());
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
	}

	/** A floor with no comments (the first thread's 学到了, the second thread's floor) opens its comments screen, empty. */
	@Test
	public void floorsWithoutCommentsOpenTheirEmptyComments() throws Exception {
		ThreadList board = board(4);
		ListView threads = list(board, R.id.pull_list_view);
		for (int[] row : new int[][] { { 2, 3 }, { 3, 2 } }) {
			// the thread's row scrolled into the window, as a user scrolls the board
			threads.setSelection(row[0]);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			touch(row(threads, row[0]));
			ThreadView thread = next(board);
			ListView floors = list(thread, R.id.threadPullListView);
			waitFor(() -> floors.getLastVisiblePosition() >= row[1]);
			touch(row(floors, row[1]));
			next(thread);
			// the comments load on a thread of their own, which hands its answer or its error to the screen
			waitFor(() -> Thread.getAllStackTraces().keySet().stream()
					.noneMatch(t -> t.getClass().getSimpleName().equals("LoadCommentsThread")));
		}
		String requests = server.requests().toString();
		assertTrue(requests.contains("module=viewcomment&pid=1002") && requests.contains("module=viewcomment&pid=2001"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBoardTakesANewThreadAndASearch() throws Exception {
		signedIn();
		ThreadList board = board(4);
		postANewThread(board);

		touch(board.findViewById(R.id.search_button));
		SearchActivity search = next(board);
		((EditText) search.findViewById(R.id.search_keyword)).setText("攻略");
		touch(search.findViewById(R.id.search_button));
		ListView results = (ListView) search.findViewById(R.id.search_list);
		waitFor(() -> results.getChildCount() > 1);
		assertEquals("新版本攻略", ((TextView) results.getChildAt(0).findViewById(R.id.title)).getText().toString());
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBoardsSideMenuListsItsThreadsByKind() throws Exception {
		ThreadList board = board(4);
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0);
		ListView threads = list(board, R.id.pull_list_view);
		// 推荐, 最新发表 and 精华 (none of the board's threads is recommended or a digest)
		for (int[] kind : new int[][] { { R.id.rating_layout, 2 }, { R.id.view_count_text, 4 }, { R.id.vote_layout, 2 } }) {
			menu.toggle();
			touch(board.findViewById(kind[0]));
			waitFor(() -> threads.getAdapter().getCount() == kind[1]);
			assertEquals(kind[1], threads.getAdapter().getCount());
		}
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFollowedBoardOpensFromTheSideMenusList() throws Exception {
		signedIn();
		ThreadList board = board(4);
		((SlidingMenu) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0)).toggle();
		touch(board.findViewById(R.id.moderator_layout));
		android.app.Activity followed = next(board);
		ListView rows = list(followed, R.id.my_favorite_list);
		waitFor(() -> rows.getLastVisiblePosition() > 0);
		// the row's box (to stop following) leaves the row its tap
		touch(row(rows, 1));
		ThreadList followedBoard = next(followed);
		assertEquals("7", followedBoard.getIntent().getStringExtra("fid"));
	}

	@Test
	public void aFloorIsQuotedInAReply() throws Exception {
		signedIn();
		ThreadView thread = thread();
		WindowTap.longPress(row(list(thread, R.id.threadPullListView), 2));
		ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		waitFor(() -> options.getChildCount() > 0);
		assertEquals("引用回复", ((TextView) options.getChildAt(0)).getText().toString());
		touch(options.getChildAt(0));
		PostReplyActivity reply = next(thread);
		TextView quote = (TextView) reply.findViewById(R.id.reply_counter);
		waitFor(() -> quote.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
		assertEquals("a101 发表于 今天\n先说出装", quote.getText().toString());

		((EditText) reply.findViewById(R.id.reply_content)).setText("同意");
		touch(reply.findViewById(R.id.reply_submit));
		waitFor(reply::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theUsersOwnReplyOpensItsThreadAtIt() throws Exception {
		signedIn();
		MainActivity main = start();
		main.findViewById(R.id.main_tab_my).performClick();
		android.app.Activity my = openTab(main);
		TextView replies = (TextView) my.findViewById(R.id.ReplyCountText);
		waitFor(() -> replies.isShown());
		touch(replies);
		android.app.Activity mine = next(my);
		ListView rows = list(mine, R.id.my_reply_list);
		waitFor(() -> rows.getLastVisiblePosition() > 0);
		touch(row(rows, 1));
		ThreadView thread = next(mine);
		ListView floors = list(thread, R.id.threadPullListView);
		waitFor(() -> floors.getAdapter().getCount() > 2 || ShadowToast.getTextOfLatestToast() != null);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("收藏了", floor(floors, 4));
	}

	@Test
	public void theUsersOwnFloorIsEditedInItsThreadsBoard() throws Exception {
		signedIn();
		MainActivity main = start();
		main.findViewById(R.id.main_tab_my).performClick();
		android.app.Activity my = openTab(main);
		TextView replies = (TextView) my.findViewById(R.id.ReplyCountText);
		waitFor(() -> replies.isShown());
		touch(replies);
		android.app.Activity mine = next(my);
		ListView rows = list(mine, R.id.my_reply_list);
		waitFor(() -> rows.getLastVisiblePosition() > 0);
		touch(row(rows, 1));
		ThreadView thread = next(mine);
		ListView floors = list(thread, R.id.threadPullListView);
		waitFor(() -> findText(floors, "收藏了") != null);
		// scrolled to the user's floor, at the top of the list
		floors.setSelection(floors.getPositionForView(findText(floors, "收藏了")));
		shadowOf(Looper.getMainLooper()).idle();
		View own = findText(floors, "收藏了");
		while (own.getParent() != floors) {
			own = (View) own.getParent();
		}
		WindowTap.longPress(own);
		ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		waitFor(() -> options.getChildCount() > 2);
		assertEquals("编辑", ((TextView) options.getChildAt(2)).getText().toString());
		touch(options.getChildAt(2));
		android.app.Activity edit = next(thread);
		((EditText) edit.findViewById(R.id.edit_post_content)).setText("收藏了，已试过");
		touch(edit.findViewById(R.id.edit_post_submit));
		waitFor(edit::isFinishing);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		// sent to the thread's board, 攻略心得 (fid 8)
		assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("module=editpost&")
				&& r.contains("&fid=8&") && r.contains("&pid=1003")));
	}

	@Test
	public void aFriendsSpaceTakesAMessageAndAFriendRequest() throws Exception {
		signedIn();
		MainActivity main = start();
		main.findViewById(R.id.main_tab_my).performClick();
		android.app.Activity my = openTab(main);
		TextView friendCount = (TextView) my.findViewById(R.id.FriendCountText);
		waitFor(() -> friendCount.isShown());
		touch(friendCount);
		android.app.Activity friends = next(my);
		ListView rows = list(friends, R.id.my_friend_list);
		waitFor(() -> rows.getLastVisiblePosition() > 0);
		touch(row(rows, 1));
		android.app.Activity space = next(friends);
		TextView name = (TextView) space.findViewById(R.id.user_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("a55", name.getText().toString());

		touch(space.findViewById(R.id.message_button));
		android.app.Activity send = next(space);
		((EditText) send.findViewById(R.id.send_pm_content)).setText("周末开黑");
		touch(send.findViewById(R.id.send_pm_send));
		waitFor(send::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		touch(space.findViewById(R.id.friend_button));
		waitFor(() -> "好友请求已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
	}
}
