package com.duowan.bbs;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.duowan.bbs.activity.Index;
import com.duowan.bbs.activity.MainActivity;
import com.duowan.bbs.activity.MainBbs;
import com.duowan.bbs.activity.ThreadList;
import com.duowan.bbs.bean.Forum;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

	private static String name(ListAdapter forums, int position) {
		return ((Forum) forums.getItem(position)).getName();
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
		ListAdapter forums = (ListAdapter) index.getAdapter();
		assertEquals(7, forums.getCount());
		assertEquals("我关注的板块", name(forums, 0));
		assertEquals("英雄联盟", name(forums, 2));
		assertEquals("综合讨论", name(forums, 3));
		assertEquals("意见反馈", name(forums, 6));
	}

	@Test
	public void theBoardListOpensABoardsThreads() throws Exception {
		MainBbs home = openTab(start());
		home.findViewById(R.id.home_header).performClick();
		Index boards = next(home);
		AdapterView<?> grid = (AdapterView<?>) boards.findViewById(R.id.home_grid);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("攻略心得", name((ListAdapter) grid.getAdapter(), 4));

		tap(grid, 4);
		ThreadList list = next(boards);
		assertEquals("8", list.getIntent().getStringExtra("fid"));
	}
}
