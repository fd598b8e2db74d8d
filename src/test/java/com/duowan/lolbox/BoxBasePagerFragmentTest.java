package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A pager's page loads its data once: when it is first shown with its view ready, or at once when
 * forced (pages opened with extra_is_force_init_data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxBasePagerFragmentTest {

	static class Page extends BoxBasePagerFragment {
		int loads;

		@Override
		public void initData() {
			loads++;
		}
	}

	@Test
	public void loadsOnceWhenShownWithItsView() {
		Page page = new Page();
		page.setUserVisibleHint(true);
		assertEquals(0, page.loads);

		page.onActivityCreated(null);
		assertEquals(1, page.loads);

		page.setUserVisibleHint(false);
		page.setUserVisibleHint(true);
		assertEquals(1, page.loads);
	}

	@Test
	public void aForcedLoadComesAtOnceAndIsNotRepeated() {
		Page page = new Page();
		page.prepareFetchData(true);
		assertEquals(1, page.loads);

		page.onActivityCreated(null);
		page.setUserVisibleHint(true);
		assertEquals(1, page.loads);
	}
}
