package com.duowan.lolbox.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.duowan.lolbox.quickcamrecord.RecordSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The recorder's progress bar lays the recorded segments out where they lie in the take (a frame is
 * 100 ms of the bar's maximum): the cursor stands after the last, and goes back when one is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaRecordProgressViewTest {

	private static RecordSegment segment(int startFrame, int totalFrames, boolean marked) {
		RecordSegment s = new RecordSegment("dir", "audio");
		s.startFrame = startFrame;
		s.totalFrames = totalFrames;
		s.markedForDelete = marked;
		return s;
	}

	@Test
	public void segmentsLieWhereTheyAreInTheTake() throws Exception {
		MediaRecordProgressView view = new MediaRecordProgressView(RuntimeEnvironment.getApplication(), null);
		view.layout(0, 0, 1800, 10);
		view.setMaxDuration(18000L);
		ArrayList<RecordSegment> take = new ArrayList<RecordSegment>();
		take.add(segment(0, 30, false));
		take.add(segment(30, 90, true));

		view.loadSegments(take);
		for (int i = 0; i < 100 && view.segments.size() < 2; i++) {
			Thread.sleep(50);
		}

		assertEquals(2, view.segments.size());
		assertEquals(900f, view.leftPosition, 0f);

		take.remove(1);
		view.loadSegments(take);
		for (int i = 0; i < 100 && view.segments.size() > 1; i++) {
			Thread.sleep(50);
		}
		assertEquals(300f, view.leftPosition, 0f);
	}
}
