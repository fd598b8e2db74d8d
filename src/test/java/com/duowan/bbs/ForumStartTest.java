package com.duowan.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.bbs.activity.Index;
import com.duowan.bbs.activity.MainActivity;
import com.duowan.bbs.activity.MainBbs;
import com.duowan.bbs.activity.MoreAccountManage;
import com.duowan.bbs.activity.MoreActivity;
import com.duowan.bbs.activity.ThreadList;
import com.duowan.bbs.bean.Post;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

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
		waitFor(() -> threadList.getAdapter().getCount() > 1);
		ListAdapter threads = threadList.getAdapter();
		assertEquals("新版本攻略", ((Post) threads.getItem(1)).getSubject());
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
}
