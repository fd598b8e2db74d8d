/*
 * Drives one forum board end to end under Robolectric. board() registers the forum index and page
 * 1 of board fid 7, opens the index tab and taps the board; threadOf then taps the first thread
 * and loads THREAD. The JSON bodies are built from the thread and floor helpers, so tests derive
 * variants by calling String.replace on those exact fragments. Touches go through WindowTap and
 * swipe so the lists, dialogs and sliding menu respond as to real gestures. Each step waits on the
 * screen's loaded state before asserting on adapters, toasts, started intents and posted bodies.
 */
package com.duowan.bbs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.ForumRun;
import com.duowan.bbs.R;
import com.duowan.bbs.bean.Post;
import com.duowan.bbs.bean.Reply;
import com.duowan.lolbox.WindowTap;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A board of the forum from the forum's start: its thread list (ThreadList, opened from the
 * index), a thread with its floors, replying to it, editing the user's own and posting a new thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class ThreadListTest extends ForumRun {

	/**
	 * The index holds group fid 1 and, under it, board fid 7. board() taps index position 1 to
	 * reach fid 7.
	 */
	private static final String INDEX = "{\"Variables\":{\"attention_forums\":[],\"forums\":["
			+ "{\"fid\":\"1\",\"fup\":\"0\",\"name\":\"英雄联盟\",\"type\":\"group\"},"
			+ "{\"fid\":\"7\",\"fup\":\"1\",\"name\":\"综合讨论\",\"type\":\"forum\"}]}}";

	/**
	 * Page 1 of fid 7 has threads 101 and 102 and an empty sublist. Other tests swap the two
	 * threads for thread 103 (page 2) and the empty sublist for one subforum.
	 */
	private static final String PAGE = "{\"Variables\":{\"newpm\":\"0\",\"newnotice\":\"0\",\"formhash\":\"f1\","
			+ "\"forum\":{\"threads\":\"2\",\"fid\":\"7\",\"name\":\"综合讨论\",\"subforumonly\":\"false\",\"todayposts\":\"3\","
			+ "\"password\":\"0\",\"gameicon\":\"lol\",\"gamename\":\"英雄联盟\"},\"sublist\":[],"
			+ "\"forum_threadlist\":[" + thread(101, "新版本攻略") + "," + thread(102, "开黑找队友") + "]}}";

	/**
	 * Thread 101 has two floors. Floor 1, by author 101, is the opening post (first 1), and floor
	 * 2, by 55, is the one reply.
	 */
	private static final String THREAD = "{\"Variables\":{\"formhash\":\"f1\",\"ppp\":\"15\","
			+ "\"thread\":{\"tid\":\"101\",\"subject\":\"新版本攻略\",\"author\":\"a101\",\"authorid\":\"101\","
			+ "\"replies\":\"1\",\"favour_status\":\"0\",\"typeid\":\"0\"},"
			+ "\"postlist\":[" + floor(1, 101, "先说出装") + "," + floor(2, 55, "学到了") + "]}}";

	/**
	 * The author is "a" plus the tid, so thread 101 is by a101. The replace calls in the tests
	 * depend on this exact string.
	 */
	private static String thread(int tid, String subject) {
		return "{\"tid\":\"" + tid + "\",\"subject\":\"" + subject + "\",\"author\":\"a" + tid + "\",\"authorid\":\"" + tid
				+ "\",\"dateline\":\"今天\",\"imagelist\":[],\"replies\":\"5\",\"attachment\":\"0\",\"displayorder\":\"0\","
				+ "\"digest\":\"0\",\"heatlevel\":\"0\",\"commend\":\"0\"}";
	}

	private static String floor(int number, int authorId, String message) {
		// pid is 1000 plus the floor number, so floor 1 is pid 1001, the pid named by the comment
		// and edit queries. first is 1 only for floor 1.
		return "{\"pid\":\"" + (1000 + number) + "\",\"tid\":\"101\",\"first\":\"" + (number == 1 ? 1 : 0) + "\","
				+ "\"author\":\"a" + authorId + "\",\"authorid\":\"" + authorId + "\",\"message\":\"" + message + "\","
				+ "\"dateline\":\"今天\",\"dateline_nor\":\"1\",\"number\":\"" + number + "\"}";
	}

	/** From the start, the index's board 综合讨论 opened and loaded. */
	private ThreadList board() throws Exception {
		// The index answer is registered before start because opening the tab requests it.
		forumAnswers("forumindex", INDEX);
		MainBbs home = openTab(start());
		ListView index = (ListView) home.findViewById(R.id.home_list);
		waitFor(() -> index.getAdapter() != null);
		// The board's page is registered after the index loads and before the tap that requests
		// it.
		forumAnswers("forumdisplay&fid=7&page=1", PAGE);
		tap(index, 1);
		ThreadList list = next(home);
		// firstLoad turns false once the first load ends. The failure test waits on it too, so
		// this also holds after an HTTP error.
		waitFor(() -> !list.firstLoad);
		return list;
	}

	private ThreadView threadOf(ThreadList list) throws Exception {
		forumAnswers("viewthread&parsesmile=yes&page=1&tid=101", THREAD);
		ListView threads = list.pullListView.getRefreshableView();
		// Position 2 is the first thread, because positions 0 and 1 are the refresh header and the
		// board header.
		tap(threads, 2);
		ThreadView view = next(list);
		waitFor(() -> !view.posts.isEmpty());
		return view;
	}

	@Test
	public void listsTheThreadsTheForumAnswersWith() throws Exception {
		ThreadList list = board();

		ListAdapter adapter = ((PullToRefreshListView) list.findViewById(R.id.pull_list_view)).getRefreshableView().getAdapter();
		// the list's refresh header and the board's, then its threads
		assertEquals(1 + 1 + 2, adapter.getCount());
		assertEquals("新版本攻略", ((Post) adapter.getItem(2)).getSubject());
		assertEquals("开黑找队友", ((Post) adapter.getItem(3)).getSubject());
		assertEquals("综合讨论", ((TextView) list.findViewById(R.id.title_text)).getText().toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.content_layout).getVisibility());
	}

	@Test
	public void aPullUpAtTheEndOfTheBoardListsItsNextPageBelow() throws Exception {
		ThreadList list = board();
		// The page 2 answer keeps page 1's board fields but holds only thread 103.
		forumAnswers("forumdisplay&fid=7&page=2", PAGE.replace(thread(101, "新版本攻略") + "," + thread(102, "开黑找队友"),
				thread(103, "上分心得")));
		// the board's rows run past the list's bottom: the user draws the list up to its end, then up again
		ListView threads = list.pullListView.getRefreshableView();
		int[] at = new int[2];
		threads.getLocationInWindow(at);
		// x is the list's horizontal centre in window coordinates, and each drag moves 200 pixels
		// up from its vertical middle.
		float x = at[0] + threads.getWidth() / 2f, middle = at[1] + threads.getHeight() / 2f;
		WindowTap.drag(threads.getRootView(), x, middle, middle - 200);
		// The first drag only scrolls. The list is at its end once the last child's bottom is
		// within the list's height.
		waitFor(() -> threads.getChildAt(threads.getChildCount() - 1).getBottom() <= threads.getHeight());
		// A second drag at the end loads page 2. posts grows from 2 to 3 by appending, so position
		// 3 still holds thread 102 and the count is 1 + 1 + 3 = 5.
		WindowTap.drag(threads.getRootView(), x, middle, middle - 200);
		waitFor(() -> list.posts.size() == 3);
		assertEquals(1 + 1 + 3, threads.getAdapter().getCount());
		assertEquals("开黑找队友", ((Post) threads.getAdapter().getItem(3)).getSubject());

		// drawn up once more, the list scrolls on to the second page's one thread below the first's
		WindowTap.drag(threads.getRootView(), x, middle, middle - 200);
		// The new row exists only after a further drag scrolls it into view.
		waitFor(() -> findText(threads, "上分心得") != null);
		assertTrue(findText(threads, "上分心得").isShown());
	}

	@Test
	public void aFailedReplyIsShownAsItsError() throws Exception {
		// Unlike board(), this registers no answer for forumdisplay&fid=7&page=1, so the board's
		// request fails with status 404.
		forumAnswers("forumindex", INDEX);
		MainBbs home = openTab(start());
		ListView index = (ListView) home.findViewById(R.id.home_list);
		waitFor(() -> index.getAdapter() != null);
		// no reply to the board's page in the data folder: the stand-in answers 404
		tap(index, 1);
		ThreadList list = next(home);
		waitFor(() -> !list.firstLoad);

		// The toast is bbs_httpCodeError formatted with 404. The board keeps no posts and shows
		// its empty container.
		assertEquals(list.getString(R.string.bbs_httpCodeError, 404), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.posts.size());
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty_container).getVisibility());
	}

	@Test
	public void aThreadShowsItsFloors() throws Exception {
		ThreadView thread = threadOf(board());

		ListView floors = thread.listView;
		// Two floors sit behind the same two headers as on the board, giving 2 + 2 = 4 rows with
		// floor 2 at position 3.
		assertEquals(1 + 1 + 2, floors.getAdapter().getCount());
		assertEquals("学到了", ((Reply) floors.getAdapter().getItem(3)).getMessage());
		// With ppp 15 and two floors there is one page, so the indicator reads 1/1.
		assertEquals("1/1", thread.pageIndicator.getText().toString());
		// the header counts the thread's posts (its one reply and the opening post)
		assertEquals("新版本攻略  回复 2", ((TextView) thread.findViewById(R.id.header_count_info)).getText().toString());
		// the floors take the screen's room below the thread's bars: their rows are laid out
		waitFor(() -> floors.getLastVisiblePosition() > 1);
		// Once both floors are laid out, the last visible position is 3, the second floor.
		assertEquals(3, floors.getLastVisiblePosition());
		// getView with a null convertView builds a fresh row for position 3, from which its author
		// and content are read.
		View second = floors.getAdapter().getView(3, null, floors);
		assertEquals("a55", ((TextView) second.findViewById(R.id.post_author)).getText().toString());
		assertEquals("学到了", ((TextView) second.findViewById(R.id.post_content)).getText().toString());

		// the menu in the thread's bar offers the jump to a page
		press(thread.findViewById(R.id.menu_button));
		// The menu opens a popup. Its page_input row shows the page jump dialog, which is
		// identified by its title.
		press(thread.popupWindow.getContentView().findViewById(R.id.page_input));
		assertEquals("快速跳转", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void aTapOnAFloorOpensItsComments() throws Exception {
		ThreadView thread = threadOf(board());
		// the tap lands on the floor's text, at the row's centre
		WindowTap.tap(thread.listView.getChildAt(2 - thread.listView.getFirstVisiblePosition()));
		// Idling the main looper for a second lets delayed tap handling run before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent comments = shadowOf(thread).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// The comment screen receives floor 1's text as the replyContent extra.
		assertEquals("先说出装", comments.getStringExtra("replyContent"));
	}

	@Test
	public void theCommentScreenShowsItsFloorsTextAsTheThreadDoes() throws Exception {
		ThreadList list = board();
		// Floor 1's message is given bold tags, a line break and a link. The backslash-escaped
		// quotes keep the JSON string valid.
		forumAnswers("viewthread&parsesmile=yes&page=1&tid=101",
				THREAD.replace("先说出装", "先说<b>出装</b><br />看<a href=\\\"http://bbs.example/t\\\">攻略</a>"));
		// Comments are requested for pid 1001, which is floor 1's pid from floor().
		forumAnswers("viewcomment&pid=1001&page=1&tid=101", "{\"Variables\":{\"count\":1,\"perpage\":10,"
				+ "\"list\":[{\"id\":1,\"tid\":101,\"pid\":1001,\"authorid\":55,\"author\":\"a55\",\"dateline\":\"今天\",\"comment\":\"说得对\"}]}}");
		tap(list.pullListView.getRefreshableView(), 2);
		ThreadView thread = next(list);
		waitFor(() -> !thread.posts.isEmpty());
		WindowTap.tap(thread.listView.getChildAt(2 - thread.listView.getFirstVisiblePosition()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		CommentActivity comments = next(thread);
		waitFor(() -> !comments.comments.isEmpty());
		// the floor's text shows as its row in the thread shows it: its tags are not shown
		assertEquals("先说出装\n看攻略", ((TextView) comments.headerView.findViewById(R.id.content)).getText().toString());
	}

	@Test
	public void aReplyIsSentFromTheReplyScreen() throws Exception {
		signedIn();
		ThreadView thread = threadOf(board());
		// The reply screen's first request is answered with a formhash only. postReply being set
		// marks that screen as loaded.
		forumAnswers("sendreply&tid=101", "{\"Variables\":{\"formhash\":\"f1\"}}");
		press(thread.findViewById(R.id.submit_button));
		PostReplyActivity reply = next(thread);
		waitFor(() -> reply.postReply != null);

		// The submit is a separate query carrying replysubmit=yes. Its success ends the screen
		// with RESULT_OK and the fixed 回复成功 toast, not the answer's messagestr.
		forumAnswers("sendreply&replysubmit=yes&tid=101", message("post_reply_succeed", "回复发布成功"));
		((EditText) reply.findViewById(R.id.reply_content)).setText("顶一个");
		press(reply.findViewById(R.id.reply_submit));
		waitFor(reply::isFinishing);
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
	}

	@Test
	public void aNewThreadIsPostedAndAnEmptyOneRefused() throws Exception {
		signedIn();
		ThreadList list = board();
		// The newthread answer lists one type, so the type spinner is visible.
		forumAnswers("newthread&fid=7", "{\"Variables\":{\"formhash\":\"f1\",\"typeids\":[{\"typeid\":\"3\",\"name\":\"攻略\"}]}}");
		press(list.findViewById(R.id.post_button));
		PostActivity post = next(list);
		waitFor(() -> post.postThread != null);
		assertEquals(View.VISIBLE, post.typeSpinner.getVisibility());

		// With an empty title and content, submit is refused with a toast and starts no activity.
		press(post.findViewById(R.id.post_submit));
		assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(post).peekNextStartedActivity());

		forumAnswers("newthread&fid=7&topicsubmit=yes", message("post_newthread_succeed", "主题发布成功"));
		post.titleEdit.setText("求组队");
		post.contentEdit.setText("晚上八点");
		// The topicsubmit answer finishes the screen, which shows its own 发表成功 toast.
		post.findViewById(R.id.post_submit).performClick();
		waitFor(post::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(post.isFinishing());
	}

	@Test
	public void anEditedThreadKeepsTheTypeChosenForIt() throws Exception {
		signedIn();
		ThreadList list = board();
		// the user's own thread of the board, of its type 攻略 (3)
		forumAnswers("viewthread&parsesmile=yes&page=1&tid=101", THREAD.replace("\"typeid\":\"0\"", "\"typeid\":\"3\",\"fid\":\"7\"")
				.replace(floor(1, 101, "先说出装"), floor(1, 1000001, "先说出装").replace("{", "{\"subject\":\"新版本攻略\",")));
		tap(list.pullListView.getRefreshableView(), 2);
		ThreadView thread = next(list);
		waitFor(() -> !thread.posts.isEmpty());
		// A child count above 2 means the two headers and at least one floor are laid out, so
		// there is a row to long-press.
		waitFor(() -> thread.listView.getChildCount() > 2);
		// Floor 1 is the user's own post (authorid 1000001), so its long-press options include 编辑
		// at row 2.
		WindowTap.longPress(thread.listView.getChildAt(2 - thread.listView.getFirstVisiblePosition()));
		ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		waitFor(() -> options.getChildCount() > 2);
		assertEquals("编辑", ((TextView) options.getChildAt(2)).getText().toString());
		// The edit screen loads its types from newthread&fid=7. This answer has two types, 3 then
		// 4.
		forumAnswers("newthread&fid=7", "{\"Variables\":{\"formhash\":\"f1\",\"typeids\":[{\"typeid\":\"3\",\"name\":\"攻略\"},"
				+ "{\"typeid\":\"4\",\"name\":\"心得\"}]}}");
		WindowTap.tap(options.getChildAt(2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		EditPostActivity edit = next(thread);
		waitFor(() -> edit.postThread != null);
		// The thread's typeid 3 is the first listed type, so position 0 is preselected.
		assertEquals(0, edit.typeSpinner.getSelectedItemPosition());

		// the user picks 心得 (4) and sends the edit
		edit.typeSpinner.setSelection(1);
		forumAnswers("editpost&fid=7&pid=1001&editsubmit=yes&tid=101", message("post_edit_succeed", "帖子编辑成功"));
		press(edit.findViewById(R.id.edit_post_submit));
		waitFor(edit::isFinishing);
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		// server.posts() holds the sent bodies, and the first one containing module=editpost& is
		// the edit.
		String sent = server.posts().stream().filter(p -> p.contains("module=editpost&")).findFirst().get();
		// The body is multipart. The typeid part's header lines end with a blank line followed by
		// 4, the type at spinner position 1.
		assertTrue(sent, sent.matches("(?s).*name=\"typeid\"(\r\n[^\r\n]+)*\r\n\r\n4\r\n.*"));
	}

	@Test
	public void searchFindsThreadsAndOpensThem() throws Exception {
		ThreadList list = board();
		// An empty keyword is refused with a toast before any request is made.
		list.findViewById(R.id.search_button).performClick();
		SearchActivity search = next(list);
		search.findViewById(R.id.search_button).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		// Registered before the keyword is typed, because the search request must match this query
		// for page 1.
		forumAnswers("search&srchtxt=%E5%BC%80%E9%BB%91&page=1&searchsubmit=yes", "{\"Variables\":{\"searchresult\":[{\"tid\":\"102\",\"subject\":\"开黑找队友\","
				+ "\"author\":\"a102\",\"authorid\":\"102\",\"dateline\":\"今天\",\"message\":\"\",\"forumname\":\"综合讨论\","
				+ "\"replies\":\"5\"}]}}");
		search.keywordInput.setText("开黑");
		press(search.findViewById(R.id.search_button));
		waitFor(() -> !search.results.isEmpty());
		ListView results = (ListView) search.findViewById(R.id.search_list);
		// getView(0) builds the first result's row, and tap(results, 0) below uses the same
		// position.
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("开黑找队友", ((TextView) row.findViewById(R.id.title)).getText().toString());

		// a result shorter than a page is the last: the end of the list asks for no next page
		for (int i = 0; i < 15; i++) {
			// Fifteen 20 ms sleeps, each followed by waitFor, give the list time to reach its end
			// and settle its loading text.
			Thread.sleep(20);
			waitFor(() -> true);
		}
		assertEquals("已经全部加载", search.loadingText.getText().toString());
		// Exactly one request with module=search shows that no page 2 was asked for.
		assertEquals(1, server.requests().stream().filter(r -> r.contains("module=search")).count());

		tap(results, 0);
		assertEquals(102, shadowOf(search).getNextStartedActivity().getIntExtra("tid", 0));
	}

	@Test
	public void theSideMenuOffersSubforumsWhereTheBoardHasThem() throws Exception {
		ThreadList list = board();
		// toggle opens the sliding menu, and waitFor(() -> true) lets pending UI work run before
		// visibility is read.
		list.slidingMenu.toggle();
		waitFor(() -> true);
		// 综合讨论 has no subforums: its menu has no 子版块 row
		assertTrue(!list.findViewById(R.id.bookmark_layout).isShown());

		// loaded again (最新回复) with a subforum, the row is there and lists it
		forumAnswers("forumdisplay&fid=7&page=1", PAGE.replace("\"sublist\":[]", "\"sublist\":[{\"fid\":\"17\",\"name\":\"英雄攻略\",\"todayposts\":\"0\"}]"));
		// Tapping 最新回复 reloads page 1 with the new answer. bookmark_layout turns visible once the
		// sublist is non-empty.
		WindowTap.tap(list.findViewById(R.id.last_post_text));
		waitFor(() -> list.findViewById(R.id.bookmark_layout).getVisibility() == View.VISIBLE);
		list.slidingMenu.toggle();
		waitFor(() -> true);
		WindowTap.tap(list.findViewById(R.id.bookmark_layout));
		AlertDialog subforums = (AlertDialog) ShadowDialog.getLatestDialog();
		// The subforum dialog's first item is the subforum's name.
		assertEquals("英雄攻略", subforums.getListView().getAdapter().getItem(0));
	}

	/** A finger drawn sideways across the screen from x to x + dx, at half its height. */
	private static void swipe(Activity screen, float x, float dx) throws InterruptedException {
		// Events go to the decor view so that the whole window, including the sliding menu,
		// receives them.
		View window = screen.getWindow().getDecorView();
		float y = window.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// There are four moves, 10 ms apart, each adding a quarter of dx. For x 280 and dx -200
		// they reach 230, 180, 130 and 80, and the up event comes at 50 ms at x + dx.
		for (int i = 1; i <= 4; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
		waitFor(() -> true);
	}

	@Test
	public void aSwipeOpensTheBoardsSideMenu() throws Exception {
		ThreadList list = board();
		// the menu is at the right: a swipe to the left over the threads opens it
		swipe(list, 280, -200);
		assertTrue(list.slidingMenu.isMenuShowing());
		// With the menu showing, its moderator row opens MyFavorite.
		press(list.findViewById(R.id.moderator_layout));
		assertEquals(MyFavorite.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// and one to the right, on the threads left in sight, closes it
		swipe(list, 20, 200);
		// After the rightward swipe the menu is no longer showing.
		assertTrue(!list.slidingMenu.isMenuShowing());
	}
}
