/*
 * Checks, through an EditText whose only filter is a NameLengthFilter with a limit of 6, that a
 * Chinese character costs two units and a Latin letter one. Text that fits is kept with no toast,
 * and text that does not fit is cut with a toast.
 */
package com.duowan.lolbox.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Names are limited counting a Chinese character as two: what does not fit is cut, with a toast. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NameLengthFilterTest {

	@Test
	public void chineseCountsTwiceAndTheRestIsCut() {
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		edit.setFilters(new InputFilter[] { new NameLengthFilter(6, RuntimeEnvironment.getApplication()) });

		// 2 + 2 + 1 + 1 = 6 units, exactly the limit, so the whole text stays and no toast is
		// shown.
		edit.setText("盒子ab");
		assertEquals("盒子ab", edit.getText().toString());
		assertEquals(0, ShadowToast.shownToastCount());

		// The text already uses all 6 units, so the c would make 7. The filter drops it and leaves
		// the text as it was.
		edit.append("c");
		assertEquals("盒子ab", edit.getText().toString());
		// 8 units: 盒子盒 fills the 6 and the last 子 is cut. Together with the appended c, that makes
		// two cuts and two toasts.
		edit.setText("盒子盒子");
		assertEquals("盒子盒", edit.getText().toString());
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
