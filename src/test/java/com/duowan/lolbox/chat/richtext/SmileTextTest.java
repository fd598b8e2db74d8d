/*
 * Drives a RichTextHelper on an EditText with only the smile feature and checks where image spans
 * land in a mixed text.
 */
package com.duowan.lolbox.chat.richtext;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.duowan.imbox.ImClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A chat input with the smile feature shows each known smile code as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmileTextTest {

	@Test
	public void knownSmileCodesBecomePictures() {
		// Initialises the IM client before the helper is built and text is set.
		ImClient.init(RuntimeEnvironment.getApplication());
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		RichTextHelper helper = new RichTextHelper(edit, SmilyFilter.IconSize.Small);
		helper.setRichTextFilterFactory(ImRichTextEditFactory.getInstance());
		helper.setFlags(ImRichTextEditFactory.Feature.SMILE);

		// Offsets: 好 is 0, /{wx spans 1 to 5, 啊 is 5, /{zz spans 6 to 10, and /{kun spans 10 to
		// 15.
		helper.setText("好/{wx啊/{zz/{kun");

		Spannable text = helper.getText();
		// "/{zz" is no smile code and stays text
		assertEquals(1, text.getSpans(0, 5, ImageSpan.class).length);
		assertEquals(0, text.getSpans(6, 10, ImageSpan.class).length);
		// The five-character code gets one span covering exactly 10 to 15, so codes of different
		// lengths are matched whole.
		ImageSpan[] last = text.getSpans(10, 15, ImageSpan.class);
		assertEquals(1, last.length);
		assertEquals(10, text.getSpanStart(last[0]));
		assertEquals(15, text.getSpanEnd(last[0]));
	}
}
