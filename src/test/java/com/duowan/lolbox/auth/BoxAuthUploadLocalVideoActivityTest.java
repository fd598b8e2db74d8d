/*
 * Drives the video author application's upload screen through Robolectric against a backend that
 * serves the files under stubs/backend/data, started and stopped around each test. The test writes
 * a three-byte file as the chosen video. It taps the video area and answers the started pick
 * request with that file's path. It then taps next and waits for the application form to start
 * before checking the URI the form receives.
 */
package com.duowan.lolbox.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.quickcamrecord.QuickcamVideoSelectActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The video author application's upload step: a tap on the video area opens the local video list, and the video
 * chosen there is uploaded by 下一步 (http/upload?type=1 in the stand-in's folder) before the application form opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxAuthUploadLocalVideoActivityTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the video file never
     * outlives its test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A new server per test, stopped in stopBackend, so no test sees another's server.
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aVideoChosenFromTheVideoAreaIsUploadedByNext() throws Exception {
        // Only this file's absolute path reaches the screen, through the result handed back below.
        File video = folder.newFile("mine.mp4");
        Files.write(video.toPath(), new byte[] { 1, 2, 3 });
        // A plain host activity only supplies the Context for the Intent; setup() then runs the
        // screen's create, start and resume before any view is looked up.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final BoxAuthUploadLocalVideoActivity screen = Robolectric.buildActivity(BoxAuthUploadLocalVideoActivity.class,
                new Intent(host, BoxAuthUploadLocalVideoActivity.class)).setup().get();

        // Tapped through the window rather than by performClick, so a view lying over the video
        // area would take the tap and fail the test.
        WindowTap.tap(screen.findViewById(R.id.upload_video_iv));
        // This returns null if nothing was started for a result, which the next assertion reports
        // as the list not opening.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the video list opens", pick);
        assertEquals(QuickcamVideoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // the list's answer for the video chosen
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("video_path", video.getAbsolutePath()).putExtra("video_length", 1L));
        // startActivityForResult also records the list's intent among the started activities, so
        // without this clear getNextStartedActivity below would return the video list again
        // instead of the form.
        shadowOf(screen).clearNextStartedActivities();

        WindowTap.tap(screen.findViewById(R.id.box_next_tv));
        // The form starts only once the upload is answered, so the test polls; peek leaves the
        // intent queued for the get that follows.
        MomentPagesTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoxAuthVideoAuthorApplyActivity.class.getName(), form.getComponent().getClassName());
        // The expected URI wraps the uploaded video's address, as the backend's upload answer
        // gives it, inside the box's microVideo page link.
        assertEquals("http://box.example/m?lolboxAction=microVideo&url=http://video.example/m/1.mp4",
                form.getStringExtra(BoxAuthUploadLocalVideoActivity.EXTRA_LOCAL_VIDEO_URI));
    }
}
