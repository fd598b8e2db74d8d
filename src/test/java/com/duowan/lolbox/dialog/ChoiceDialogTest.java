/*
 * Shows a ChoiceDialog with two photo-source rows and clicks each in turn. The test checks which
 * listener method fires and that a click closes the dialog.
 */
package com.duowan.lolbox.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The picture source chosen for a moment: the first row takes a photo, the second picks one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChoiceDialogTest {

	/**
	 * Records calls by appending, so a repeated or extra callback would show up as a longer
	 * string.
	 */
	static class Source implements PhotoSourceListener {
		String chosen = "";

		@Override
		public void onCameraRequested() {
			chosen += "camera";
		}

		@Override
		public void onGalleryRequested() {
			chosen += "gallery";
		}
	}

	@Test
	public void rowsChooseCameraThenGallery() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Source source = new Source();
		ChoiceDialog dialog = new ChoiceDialog(activity, 1);
		dialog.setItems(Arrays.asList("拍照", "从相册选择"), 0);
		dialog.setListener(source);

		dialog.show();
		// Clicking position 0 asks for the camera and closes the dialog.
		dialog.onItemClick(null, null, 0, 0);
		assertEquals("camera", source.chosen);
		assertFalse(dialog.isShowing());

		// Reset is needed because the listener appends; the dialog is shown again since the first
		// click closed it.
		source.chosen = "";
		dialog.show();
		dialog.onItemClick(null, null, 1, 1);
		assertEquals("gallery", source.chosen);
	}
}
