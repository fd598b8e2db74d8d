/*
 * Robolectric tests, run with a signed-in application, that drive the moment editors against a
 * local BackendServer serving stubs/backend/data. Each test gets its own server, started before
 * and stopped after it, and the WUP address points at that server so the screens' requests land
 * there. A plain host Activity supplies the launching Intent. The main looper is then pumped, by
 * sleep-and-idle loops or waitFor, until the editor finishes, and the test reads the latest
 * toast's text view. The Pictures provider answers the picture picker's media query with files the
 * test writes into the temporary folder.
 */
package com.duowan.lolbox.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.bar.BoxMomentAndBarMainActivity;
import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.TitleView;

import java.io.ByteArrayOutputStream;
import com.duowan.fanhe.MainTabsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The moment editor as the moment list's post button opens it, for a signed-in user: posting with
 * no text and no picture is refused with a toast, and nothing is sent. The text moment screen that
 * the post menu opens sends a typed moment from its action bar's 发布 button, with a picture picked
 * from the device's pictures too; a sent moment stands first on the moment tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class MomentPostActivityTest {

    /**
     * Holds the video and picture files the tests write; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick any free port, and getPort reports the one it picked to the
        // address below.
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        // The WUP address is set for whatever network type HttpCore reports now, as a single local
        // host. It must be set before any screen is built, or that screen's requests would not
        // reach this server.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // Each test gets a fresh server, and stopping it frees its port before the next test
        // starts.
        server.stop();
    }

    @Test
    public void emptyMomentIsRefused() throws Exception {
        // the box's profile of an earlier session, where the user model keeps it
        RuntimeEnvironment.getApplication().getSharedPreferences("user_mode_sp", Context.MODE_PRIVATE).edit()
                .putString("user_base", "{\"yyuid\":1000001,\"sNickName\":\"Local user\"}").commit();
        // The bare host only gives the Intent a context; setup takes the editor through create,
        // start and resume.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MomentPostActivity screen = Robolectric.buildActivity(MomentPostActivity.class,
                new Intent(host, MomentPostActivity.class)).setup().get();

        ((TitleView) screen.findViewById(R.id.title)).getRightView().performClick();
        // Idling runs the work the click posted to the main thread, so the toast exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The toast uses a custom view, so its text is read from R.id.toast_text and not from the
        // toast itself.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("不能发表空动态!", toast.getText().toString());
        // still editing: not sent on to the login screen, nothing posted
        assertFalse(screen.isFinishing());
        // A null next-started activity shows the click opened no other screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Leaving the editor pauses it: the application hears a pause, and no stop before the editor stops. */
    @Test
    public void leavingTheEditorPausesIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<MomentPostActivity> editor = Robolectric.buildActivity(MomentPostActivity.class,
                new Intent(host, MomentPostActivity.class)).setup();
        final List<String> heard = new ArrayList<String>();
        // The callbacks are registered after setup, so the editor's create, start and resume go
        // unheard; only pause and stop add to the list.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) { heard.add("paused"); }
            public void onActivityStopped(Activity a) { heard.add("stopped"); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        // Only pause is driven, so the list must hold exactly one entry, "paused"; any stop heard
        // here would make the assertion fail.
        editor.pause();
        assertEquals(Collections.singletonList("paused"), heard);
    }

    @Test
    public void textMomentIsPostedFromTheActionBar() throws Exception {
        // Writes the same stored user profile as the empty-moment test, before the screen is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_mode_sp", Context.MODE_PRIVATE).edit()
                .putString("user_base", "{\"yyuid\":1000001,\"sNickName\":\"Local user\"}").commit();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the post menu's text entry (MomentSelectDialog)
        MomentPostActivityNew screen = Robolectric.buildActivity(MomentPostActivityNew.class,
                new Intent(host, MomentPostActivityNew.class)).setup().get();
        // Lets the work posted during creation run before the text is typed.
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.box_moment_post_et)).setText("gg wp");
        TextView post = (TextView) ((BoxActionBar) screen.findViewById(R.id.action_bar)).getRightView();
        assertEquals("发布", post.getText().toString());
        post.performClick();
        // Waits up to 200 rounds of 20 ms, about 4 s, while the request runs off the main thread
        // and its reply is posted back. The loop ends early once the screen is finishing.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the moment servant took it (wup/moment/postMoment.json)
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("发布成功", toast.getText().toString());
        assertTrue(screen.isFinishing());
    }

    /**
     * The composite screen's 马上发布 opens the post screen over the made video; 发布 uploads it
     * (http/upload?type=1 in the stand-in's folder) and posts the moment with the video's link.
     */
    @Test
    public void videoMomentIsPostedAfterItsUpload() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_mode_sp", Context.MODE_PRIVATE).edit()
                .putString("user_base", "{\"yyuid\":1000001,\"sNickName\":\"Local user\"}").commit();
        // Three bytes give the file a nonzero size for the upload to send.
        File video = folder.newFile("made.mp4");
        Files.write(video.toPath(), new byte[] { 1, 2, 3 });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper starts the post screen from the host; 5000, the last argument, reappears as
        // the posted video's iDuration checked at the end.
        ActivityNavigationUtil.toMomentPostActivity(host, null, null, video.getAbsolutePath(), "EvteRex_Source=Original", 4, 1, 0,
                640, 360, 5000);
        MomentPostActivityNew screen = Robolectric.buildActivity(MomentPostActivityNew.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) screen.findViewById(R.id.box_moment_post_et)).setText("Pentakill");
        // System.out is captured with autoflush on, because the posted request's fields are
        // printed there and the final assertion searches that text.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        WindowTap.tap(((BoxActionBar) screen.findViewById(R.id.action_bar)).getRightView());
        // Allows up to 250 rounds, about 5 s, since the upload must finish before the moment
        // itself is posted.
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Restored before the assertions so later output reaches the console again.
        System.setOut(console);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("发布成功", toast.getText().toString());
        assertTrue(screen.isFinishing());
        // the posted moment carried the video's link: the made video is kept as that link's download
        assertTrue(new File(MomentFileDownloadManager.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo,
                "http://video.example/m/1.mp4")).isFile());
        // with the video's length in milliseconds (the posted video info, tag 11; its iDuration, tag 3)
        assertTrue(log.toString(), log.toString().contains("11={0=1, 1=0, 2=0, 3=5000,"));
    }

    /** The device's pictures, one bucket (Camera), as the picker's media query reads them. */
    public static class Pictures extends ContentProvider {
        /**
         * Filled by the test before the picker queries; query reads it on every call.
         */
        final ArrayList<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow the caller's projection, and each row supplies three values: "1",
            // "Camera" and the path. MatrixCursor.addRow throws IllegalArgumentException unless
            // the projection has exactly three columns. Selection, arguments and sort order are
            // ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[] { "1", "Camera", path });
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A picture picked from the device's pictures by the add cell is uploaded
     * (http/upload?type=7&app=mboxMomPic) and posted with the moment.
     */
    @Test
    public void aPictureMomentPickedFromTheDevicesPicturesIsPosted() throws Exception {
        // Registering under MediaStore.AUTHORITY makes the picker's media-store queries resolve to
        // this provider.
        Pictures pictures = Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        File photo = folder.newFile("picture.png");
        FileOutputStream out = new FileOutputStream(photo);
        // A 64×64 ARGB_8888 bitmap written as PNG, which is lossless, so the quality value of 100
        // has no effect.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        pictures.paths.add(photo.getAbsolutePath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MomentPostActivityNew screen = Robolectric.buildActivity(MomentPostActivityNew.class,
                new Intent(host, MomentPostActivityNew.class)).setup().get();
        ((EditText) screen.findViewById(R.id.box_moment_post_et)).setText("gg wp");

        // the add cell opens the picker; its first cell is the camera, the second the picture
        WindowTap.tap(((ViewGroup) ((ViewGroup) screen.findViewById(R.id.moment_post_pic_add_grid)).getChildAt(0)).getChildAt(0));
        // idleFor advances the looper clock 300 ms, so tasks delayed by up to that long also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The picker intent is kept, because the result must later be returned under that same
        // intent.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        BoxMomentPostPhotoMultSelectActivity picker = Robolectric.buildActivity(BoxMomentPostPhotoMultSelectActivity.class, pick).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.box_video_eidt_gw);
        // Two children means the camera cell plus the one picture the provider returned.
        MomentPagesTest.waitFor(() -> grid.getChildCount() == 2);
        WindowTap.tap(grid.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WindowTap.tap(MainTabsTest.findText(picker.getWindow().getDecorView(), "完成"));
        // The picker and the editor are built separately, so the picker's result code and intent
        // are handed to the editor by hand.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        WindowTap.tap(((BoxActionBar) screen.findViewById(R.id.action_bar)).getRightView());
        MomentPagesTest.waitFor(() -> screen.isFinishing());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("发布成功", toast.getText().toString());
        // The server's request log must include the picture upload, not only the moment post.
        assertTrue(server.requests().toString().contains("upload?type=7&app=mboxMomPic"));
    }

    /** A moment sent from the post screen stands first in the moment tab's list (the moment the post's reply gives). */
    @Test
    public void aPostedMomentStandsFirstOnTheMomentTab() throws Exception {
        // The moment tab is built first, and the test waits for its seeded first moment, so the
        // list is loaded before anything is posted.
        Activity moments = Robolectric.buildActivity(BoxMomentAndBarMainActivity.class).setup().get();
        MainTabsTest.await(moments.getWindow().getDecorView(), "First blood in the mid lane");
        MomentPostActivityNew screen = Robolectric.buildActivity(MomentPostActivityNew.class,
                new Intent(moments, MomentPostActivityNew.class)).setup().get();
        ((EditText) screen.findViewById(R.id.box_moment_post_et)).setText("gg wp");
        WindowTap.tap(((BoxActionBar) screen.findViewById(R.id.action_bar)).getRightView());
        MomentPagesTest.waitFor(() -> screen.isFinishing());

        // The posted text appears in the tab's list without the tab being rebuilt.
        TextView posted = MainTabsTest.await(moments.getWindow().getDecorView(), "gg wp");
        MainTabsTest.assertShown(posted);
        int[] at = new int[2], first = new int[2];
        posted.getLocationInWindow(at);
        MainTabsTest.findText(moments.getWindow().getDecorView(), "First blood in the mid lane").getLocationInWindow(first);
        // A smaller window y means the new moment sits above the moment that was first before.
        assertTrue(at[1] < first[1]);
    }
}
