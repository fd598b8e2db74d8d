/*
 * Robolectric tests that reach the micro video tab the way the main screen does and check what it
 * shows against a stub backend. Before each test a fresh backend serves files from
 * stubs/backend/data, and the app's WUP address is pointed at its port; after each test it is
 * stopped. Each test asks ActivityNavigationUtil.toMain for a tab and builds the
 * LolBoxMainActivity that this starts. It then reads the intent of the tab host's current tab and
 * builds that tab's screen from it. The screen is driven by idling the main looper or by polling
 * with MomentPagesTest.waitFor.
 */
package com.duowan.lolbox.microvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.dialog.MessageDialog;
import com.duowan.lolbox.moment.MicroVideoRecordActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.TitleView;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * The micro video tab of a signed-in user, opened from the main screen: its post button shows the
 * landscape tip once, whose 确定 goes on to the recorder, its 按住拍摄 button over the preview; its
 * 推荐 grid shows the videos two to a row, and a tap on a video's cover opens it. Its rows, and the video
 * tab's, read the day each video was posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxMicroVideoMainFragmentActivityTest {

    /**
     * One server per test, set in startBackend and read by stopBackend.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        // The address list is built from server.getPort(), the port the server reports, and is
        // keyed by the network type HttpCore reports at this moment.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // JUnit runs this even when a test fails, so a failed test still releases the server
        // before the next one starts.
        server.stop();
    }

    @Test
    public void postButtonShowsTheTipWhoseConfirmOpensTheRecorder() throws Exception {
        // The test depends on this flag being set, because the tip dialog asserted below is what
        // the post button is expected to show.
        PreferenceService.getInstance().setIsFirstTimeRecordVideo(true);
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_micro_video");
        // toMain only starts an intent, so the main activity is built by hand from the next intent
        // the application recorded.
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The tab's content intent carries the screen's component and extras, so the screen is
        // built as the tab host would build it.
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        BoxMicroVideoMainFragmentActivity screen = Robolectric.buildActivity(BoxMicroVideoMainFragmentActivity.class, tab).setup().get();
        // Runs work that setup posted to the main looper, so the title view is ready before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        ((TitleView) screen.findViewById(R.id.title_tv)).getRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog tip = (MessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        View confirm = tip.findViewById(R.id.box_alert_dialog_ok_btn);
        // The button must be visible and have a nonzero width and height, so that it is laid out
        // and not merely inflated.
        assertTrue(confirm.isShown() && confirm.getWidth() > 0 && confirm.getHeight() > 0);
        confirm.performClick();
        // getNextStartedActivity takes the intent off the recorded queue, and it is then reused to
        // build the recorder.
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(MicroVideoRecordActivity.class.getName(), record.getComponent().getClassName());

        // on a phone with a camera: the hold-to-record button lies over the preview, at its bottom
        shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Registers camera 0 alongside the camera feature, so the recorder's setup finds a camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MicroVideoRecordActivity recorder = Robolectric.buildActivity(MicroVideoRecordActivity.class, record).setup().get();
        TextView button = (TextView) recorder.findViewById(R.id.record_button);
        View preview = recorder.findViewById(R.id.surfaceview);
        assertEquals("按住拍摄", button.getText().toString());
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        // The button's bottom may not pass the preview's bottom, and its top must lie below half
        // the preview's height. For example, with an 800 px preview the button's top must be above
        // 400.
        assertTrue(button.getBottom() <= preview.getBottom() && button.getTop() > preview.getHeight() / 2);
    }

    /** The 视频 tab's rows and the 小视频 tab's row read the day each video was posted, not 1970's first day. */
    @Test
    public void theVideoTabsRowsReadTheirPostDay() throws Exception {
        String[] tabs = { "tab_video", "tab_micro_video" };
        // Parallel to tabs: days[i] is the id of the view that holds the posting day on the screen
        // of tabs[i].
        int[] days = { R.id.box_moment_oui_info_else_tv, R.id.time_tv };
        for (int i = 0; i < tabs.length; i++) {
            ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), tabs[i]);
            LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
            // The two tabs host different activity classes, so the class is loaded from the tab
            // intent's component name.
            View screen = Robolectric.buildActivity(Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class),
                    tab).setup().get().getWindow().getDecorView();
            // Copied into a local that is never reassigned so the lambda below can capture it.
            int id = days[i];
            // Waits until the row exists and its text has been filled in, since the rows appear
            // only after the backend answers.
            MomentPagesTest.waitFor(() -> screen.findViewById(id) != null && ((TextView) screen.findViewById(id)).length() > 0);
            String day = ((TextView) screen.findViewById(id)).getText().toString();
            // The day itself is the failure message, so a wrong date is shown when the assertion
            // fails.
            assertTrue(day, day.contains("月") && !day.contains("70年1月1日"));
        }
    }

    @Test
    public void theRecommendGridShowsTwoVideosToARowAndATapOpensOne() throws Exception {
        ActivityNavigationUtil.toMain(RuntimeEnvironment.getApplication(), "tab_micro_video");
        LolBoxMainActivity main = Robolectric.buildActivity(LolBoxMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        final BoxMicroVideoMainFragmentActivity screen = Robolectric.buildActivity(BoxMicroVideoMainFragmentActivity.class, tab).setup().get();
        // the grid's page is added once the menu's reply is in
        MomentPagesTest.waitFor(() -> screen.findViewById(R.id.gridview) != null);
        final GridView grid = (GridView) screen.findViewById(R.id.gridview);
        // the header row, then the two videos of stubs/backend/data's getMicroVideoList
        MomentPagesTest.waitFor(() -> grid.getChildCount() >= 4 && grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.video_photo_iv) != null);
        View first = grid.getChildAt(grid.getChildCount() - 2).findViewById(R.id.video_photo_iv);
        View second = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.video_photo_iv);
        int[] a = new int[2];
        int[] b = new int[2];
        first.getLocationInWindow(a);
        second.getLocationInWindow(b);
        // Both covers share one y coordinate, so they sit on the same row.
        assertEquals(a[1], b[1]);
        // The second cover starts at or after the first one's right edge. For example, with a at x
        // = 0 and a width of 300, b must be at x ≥ 300.
        assertTrue(b[0] >= a[0] + first.getWidth());
        WindowTap.tap(second);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // returns it.
        MomentPagesTest.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoxMicroVideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The extra "boxmoment" must be the second stub video, momId 502.
        assertEquals(502L, ((BoxMoment) opened.getExtras().get("boxmoment")).momId);
    }
}
