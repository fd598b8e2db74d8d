package com.duowan.lolbox.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The user's own works as his page's 添加本地视频 opens them: the videos of the phone's media store
 * in the folder named by his id, three to a row as the other video pickers show theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxLocalProductionSelectActivityTest {

    @Rule
    public TemporaryFolder files = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The phone's videos as its media store lists them, 5 s each, in the local user's folder. */
    public static class Videos extends ContentProvider {
        /**
         * Filled by the test before the picker queries; each path becomes one row, in insertion
         * order.
         */
        final ArrayList<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection, so each row below must hold exactly as
            // many values as the projection has columns, or MatrixCursor rejects it.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                // Positional values: the first video gets 7001, the second 7002, each with 5000 ms
                // and the folder value "1000001", which matches the user id opened below.
                cursor.addRow(new Object[] { 7001 + i, paths.get(i), 5000L, "1000001" });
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

    @Test
    public void ownWorksStandSideBySide() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the picker's media store queries to this
        // provider.
        Videos videos = Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 2; i++) {
            File work = files.newFile("work" + i + ".mp4");
            // One byte is written so each file exists and is not empty.
            Files.write(work.toPath(), new byte[] { 1 });
            // Gives the metadata retriever a 64x64 frame for this path, so the picker can make a
            // thumbnail.
            ShadowMediaMetadataRetriever.addFrame(work.getAbsolutePath(), 1, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
            videos.paths.add(work.getAbsolutePath());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id 1000001 matches the folder value in the provider's rows.
        ActivityNavigationUtil.toSomeoneMomentList(host, 1000001L, "Local user", "");
        NewBoxUserMomentPageActivity_ page = Robolectric.buildActivity(NewBoxUserMomentPageActivity_.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WindowTap.tap(page.findViewById(R.id.localVideoTv));
        BoxLocalProductionSelectActivity works = Robolectric.buildActivity(BoxLocalProductionSelectActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ViewGroup grid = (ViewGroup) works.findViewById(R.id.grid_view);
        // Polls until both rows have been laid out as grid cells.
        MomentPagesTest.waitFor(() -> grid.getChildCount() == 2);
        MainTabsTest.assertSideBySide(grid.getChildAt(0), grid.getChildAt(1));
    }
}
