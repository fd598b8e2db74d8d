package com.duowan.lolbox.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.AppStorage;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.quickcamrecord.QuickcamMediaRecordActivity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.view.HorizontalListView;
import com.duowan.lolbox.view.VideoEditTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The photo video editor as the photo picker opens it with the picked photos
 * (IntentRouter.startEditActivity): its sticker list shows the built-in stickers' pictures (the
 * assets under chartlet_icon/), and picking one adds it to the video; so does picking a text sticker.
 * 完成 opens the composite screen with both, its 继续编辑 and 马上发布 under the preview.
 * The post recorder (IntentRouter.openPost) shows its buttons and 视频, 直播 and 字幕 over the preview.
 * The recorder shows its close, flash, camera swap, local video and picture buttons and 点击录制; its
 * local photo entry opens the photo picker, whose 取消 and 下一步 show; 下一步 with no photo picked
 * opens no editor. Its cast show type (直播) lists the cast show materials above the lyrics and rings the one picked;
 * a material picked in the library comes first in the list, a take plays its song with the lyrics stepping along, a take
 * stops when its song ends, and a take cancelled, by
 * the button or by leaving the screen, leaves no 处理中. Its joke type lists its materials below the top bar. The post
 * recorder's pause keeps the take, which goes on at the next tap, and 完成 opens the editor with it, from the main thread.
 * The stand-in's default material (德玛西亚) readies a cast show take. The editor over a take leaves 音乐 its taps; its
 * music picked from the default list is heard when the video plays, its balance goes into the made video, and leaving
 * it keeps the picked photo. 继续编辑 brings its stickers back, and a new video starts with none, a take of the
 * older recorder (the Record link) too. The photo picker
 * shows several pictures a row.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxVideoEditActivityTest {

    @Rule
    public TemporaryFolder photos = new TemporaryFolder();

    @Test
    public void pickedStickerAndTextAreAddedToTheVideo() throws Exception {
        ArrayList<String> picked = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            File photo = photos.newFile("photo" + i + ".png");
            FileOutputStream out = new FileOutputStream(photo);
            Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLUE);
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            picked.add(photo.getAbsolutePath());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startEditActivity(host, picked, "EvteRex_Source=Original", null, null);
        BoxVideoEditActivity editor = Robolectric.buildActivity(BoxVideoEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 250 && editor.frames.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(20, editor.frames.size());

        editor.findViewById(R.id.btn_chartlet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.chartletPopup.isShowing());
        HorizontalListView stickers = (HorizontalListView) editor.chartletPopup.getContentView()
                .findViewById(R.id.box_photo_edit_chartlet_hlv);
        // the pick-a-photo entry, the two animated stickers, then the still ones
        assertEquals(8, stickers.getAdapter().getCount());
        View still = stickers.getChildAt(3);
        ImageView picture = (ImageView) still.findViewById(R.id.video_editor_icon_iv);
        assertNotNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);
        stickers.performItemClick(still, 3, 3);
        assertEquals(1, editor.stickers.size());

        editor.findViewById(R.id.btn_text_chartlet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalListView texts = (HorizontalListView) editor.textPopup.getContentView()
                .findViewById(R.id.box_photo_edit_text_hlv);
        texts.performItemClick(texts.getChildAt(0), 0, 0);
        assertEquals(2, editor.stickers.size());
        assertEquals("双击编辑", editor.stickers.get(1).text);

        // 完成 (with room on the storage) opens the composite screen, which carries the sticker
        // and the text over and offers 继续编辑 and 马上发布
        ShadowStatFs.registerStats(AppStorage.getInstance().getStorageDir(), 100000, 90000, 90000);
        // a tap on it reaches it past the track, which marks the text's frames
        WindowTap.tap(((VideoEditTitleView) editor.findViewById(R.id.title_view)).getRightView());
        BoxVideoCompositeAndPreviewActivity composite = Robolectric.buildActivity(BoxVideoCompositeAndPreviewActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, composite.overlayItems.size());
        TextView continueEdit = (TextView) composite.findViewById(R.id.btn_continue_edit);
        assertEquals("继续编辑", continueEdit.getText().toString());
        View publish = composite.findViewById(R.id.video_composite_prog_view);
        for (View button : new View[] { continueEdit, publish, composite.previewSurface }) {
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }
    }

    @Test
    public void postRecorderShowsItsButtonsOverThePreview() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openPost(host);
        QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                shadowOf(host).getNextStartedActivity()).create().visible().get();
        assertEquals("点击拍摄", ((TextView) recorder.findViewById(R.id.quickcam_record_tips)).getText().toString());
        for (int id : new int[] { R.id.quickcam_btn_record_close_iv, R.id.quickcam_btn_record, R.id.quickcam_btn_src_local_video,
                R.id.quickcam_btn_src_local_photo, R.id.btn_media_type_normal, R.id.btn_media_type_castshow, R.id.btn_media_type_joke }) {
            View control = recorder.findViewById(id);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        }
    }

    @Test
    public void recordersPhotoEntryOpensThePickerWithItsButtons() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toBoxQuickcamRecorderActivity(host, null, null, 1);
        // a phone with a back and a front camera; the camera can't run here: the recorder is
        // shown, not resumed
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        BoxQuickcamRecorderActivity recorder = Robolectric.buildActivity(BoxQuickcamRecorderActivity.class,
                shadowOf(host).getNextStartedActivity()).create().visible().get();
        TextView record = (TextView) recorder.findViewById(R.id.box_quickcam_media_src_record_option_tv);
        assertEquals("点击录制", record.getText().toString());
        for (int id : new int[] { R.id.box_quickcam_media_src_select_close_iv, R.id.box_quickcam_flash_iv,
                R.id.box_quickcam_camera_swap_iv, R.id.box_quickcam_select_local_video_iv,
                R.id.box_quickcam_media_src_record_option_tv, R.id.box_quickcam_media_src_pic_local_iv }) {
            View control = recorder.findViewById(id);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        }
        recorder.findViewById(R.id.box_quickcam_media_src_pic_local_iv).performClick();
        BoxPhotoMultiSelectActivity picker = Robolectric.buildActivity(BoxPhotoMultiSelectActivity.class,
                shadowOf(recorder).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView cancel = (TextView) picker.findViewById(R.id.popup_menu_left_view);
        TextView next = (TextView) picker.findViewById(R.id.popup_menu_right_view);
        for (TextView button : new TextView[] { cancel, next }) {
            assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }
        assertEquals("下一步", next.getText().toString());
        next.performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
        cancel.performClick();
        assertTrue(picker.isFinishing());
    }

    /** The phone's pictures as its media store lists them, all in one folder. */
    public static class Pictures extends ContentProvider {
        final ArrayList<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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

    @Test
    public void photoPickerShowsSeveralPicturesARow() throws Exception {
        Pictures pictures = Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        for (int i = 0; i < 4; i++) {
            File photo = photos.newFile("picture" + i + ".png");
            FileOutputStream out = new FileOutputStream(photo);
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            pictures.paths.add(photo.getAbsolutePath());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openPost(host);
        QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                shadowOf(host).getNextStartedActivity()).create().visible().get();
        tapAwayTheGuide(recorder);
        WindowTap.tap(recorder.findViewById(R.id.quickcam_btn_src_local_photo));
        BoxPhotoMultiSelectActivity picker = Robolectric.buildActivity(BoxPhotoMultiSelectActivity.class,
                shadowOf(recorder).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.box_video_eidt_gw);
        MomentPagesTest.waitFor(() -> grid.getChildCount() == 4);
        // the first two pictures side by side, each narrower than half the grid
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= first.getRight());
        assertTrue(first.getHeight() > 0 && first.getWidth() > 0 && first.getWidth() < grid.getWidth() / 2);
    }

    /** The stand-in answers the recorder's material lists with these materials, in one library type (Hot); their lyrics and songs download. */
    private BackendServer serveMaterials(String materials) throws Exception {
        File data = photos.newFolder("data");
        String[][] replies = { { "wup/hezi2/getCastShowResSet.json", "{\"tRsp\": {\"class\": \"MDW.GetCastShowRsp\", "
                + "\"vDescSet\": [{\"iTypeId\": 1, \"sDesc\": \"Hot\"}], \"vResSet\": [" + materials + "]}}" },
                { "http/res.example/a.lrc", "[00:01.00]la" }, { "http/res.example/a.mp3", "mp3" },
                { "http/res.example/b.lrc", "[00:01.00]lo" }, { "http/res.example/b.mp3", "mp3" } };
        for (String[] reply : replies) {
            new File(data, reply[0]).getParentFile().mkdirs();
            Files.write(new File(data, reply[0]).toPath(), reply[1].getBytes(StandardCharsets.UTF_8));
        }
        BackendServer server = BackendServer.start(0, data);
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        return server;
    }

    /** The first run's guide lies over the recorder until tapped (once a run: the setting outlives the test). */
    private static void tapAwayTheGuide(QuickcamMediaRecordActivity recorder) {
        View guide = recorder.findViewById(R.id.quicam_guide_rl);
        if (guide.isShown()) {
            WindowTap.tap(guide);
        }
    }

    private static final String SONG = "{\"iCastShowId\": 5, \"sName\": \"Song\", \"sContent\": \"la la\", "
            + "\"sLyricUrl\": \"http://res.example/a.lrc\", \"sVideoUrl\": \"http://res.example/a.mp3\"}";
    private static final String DUET = "{\"iCastShowId\": 6, \"sName\": \"Duet\", \"sContent\": \"lo lo\", "
            + "\"sLyricUrl\": \"http://res.example/b.lrc\", \"sVideoUrl\": \"http://res.example/b.mp3\"}";

    @Test
    public void castShowRecorderMarksThePickedMaterialAboveTheLyrics() throws Exception {
        BackendServer server = serveMaterials(SONG);
        // the host's player plays any downloaded song as 5 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            IntentRouter.openPost(host);
            QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                    shadowOf(host).getNextStartedActivity()).create().start().visible().get();
            tapAwayTheGuide(recorder);
            WindowTap.tap(recorder.findViewById(R.id.btn_media_type_castshow));
            HorizontalListView materials = (HorizontalListView) recorder.findViewById(R.id.quickcam_castshow_res_lv);
            MomentPagesTest.waitFor(() -> materials.getChildCount() == 2);
            View library = MainTabsTest.findText(materials, "模仿库");
            assertTrue(library.isShown() && library.getHeight() > 0 && MainTabsTest.findText(materials, "Song").getHeight() > 0);
            // the lyrics keep their room under the materials
            assertTrue(recorder.findViewById(R.id.quickcam_castshow_lyric_lv).getHeight() > 0);

            WindowTap.tap(materials.getChildAt(1));
            MomentPagesTest.waitFor(() -> materials.getChildAt(1).findViewById(R.id.box_quickcam_cast_show_outline_view).isShown());
            View ring = materials.getChildAt(1).findViewById(R.id.box_quickcam_cast_show_outline_view);
            assertTrue(ring.isShown() && ring.getWidth() > 0 && ring.getHeight() > 0);
            // the downloaded material readies the record button, and 模仿库 opens the library on the recorder
            assertTrue(recorder.findViewById(R.id.quickcam_btn_record).isEnabled());
            WindowTap.tap(MainTabsTest.findText(materials, "模仿库"));
            ViewGroup libraryLayout = (ViewGroup) recorder.findViewById(R.id.quickcam_lib_layout);
            MomentPagesTest.waitFor(() -> libraryLayout.findViewById(R.id.title_tv) != null);
            assertEquals("模仿库", ((TextView) libraryLayout.findViewById(R.id.title_tv)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void jokeRecorderListsItsTilesBelowTheTopBar() throws Exception {
        BackendServer server = serveMaterials(SONG);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            IntentRouter.openPost(host);
            QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                    shadowOf(host).getNextStartedActivity()).create().start().visible().get();
            tapAwayTheGuide(recorder);
            WindowTap.tap(recorder.findViewById(R.id.btn_media_type_joke));
            HorizontalListView tiles = (HorizontalListView) recorder.findViewById(R.id.quickcam_joke_res_lv);
            MomentPagesTest.waitFor(() -> tiles.getChildCount() == 2);
            // a tap on the first tile's picture reaches it, past the close button, and opens the joke library
            WindowTap.tap(tiles.getChildAt(0).findViewById(R.id.box_quickcam_cast_show_round_view));
            ViewGroup libraryLayout = (ViewGroup) recorder.findViewById(R.id.quickcam_lib_layout);
            MomentPagesTest.waitFor(() -> libraryLayout.findViewById(R.id.title_tv) != null);
            assertFalse(recorder.isFinishing());
            assertEquals("段子库", ((TextView) libraryLayout.findViewById(R.id.title_tv)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** The phone's camera, kept at hand to hand the recorder its preview frames. */
    @Implements(Camera.class)
    public static class FrameCamera extends ShadowCamera {
        static Camera opened;

        @Implementation
        protected static Camera open() {
            return opened = ShadowCamera.open();
        }

        @Implementation
        protected static Camera open(int cameraId) {
            return opened = ShadowCamera.open(cameraId);
        }
    }

    @Test
    @Config(shadows = FrameCamera.class)
    public void castShowTakeStopsWhenTheSongEnds() throws Exception {
        BackendServer server = serveMaterials(SONG);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            IntentRouter.openPost(host);
            QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // the window gives the preview its surface
            SurfaceView preview = (SurfaceView) recorder.findViewById(R.id.quickcam_record_sfv);
            ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(preview).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
                callback.surfaceCreated(surface);
            }
            tapAwayTheGuide(recorder);
            WindowTap.tap(recorder.findViewById(R.id.btn_media_type_castshow));
            HorizontalListView materials = (HorizontalListView) recorder.findViewById(R.id.quickcam_castshow_res_lv);
            MomentPagesTest.waitFor(() -> materials.getChildCount() == 2);
            WindowTap.tap(materials.getChildAt(1));
            MomentPagesTest.waitFor(() -> recorder.findViewById(R.id.quickcam_btn_record).isEnabled());
            // the take starts after the 3 s countdown; a frame past the 1 s song's end ends it
            WindowTap.tap(recorder.findViewById(R.id.quickcam_btn_record));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(1100);
            ShadowCamera camera = Shadow.extract(FrameCamera.opened);
            camera.invokePreviewCallback(camera.getAddedCallbackBuffers().get(0));
            // 处理中 shows at once, until the encoded take opens the editor
            TextView processing = MainTabsTest.findText(recorder.getWindow().getDecorView(), "处理中");
            assertTrue(processing != null && processing.isShown());
        } finally {
            server.stop();
        }
    }

    /** The host's player, kept at hand once the recorder prepares it. */
    @Implements(MediaPlayer.class)
    public static class HeardPlayer extends ShadowMediaPlayer {
        static HeardPlayer prepared;

        @Implementation
        protected void prepare() {
            super.prepare();
            prepared = this;
        }
    }

    @Test
    @Config(shadows = HeardPlayer.class)
    public void castShowTakePlaysTheSongAndStepsItsLyrics() throws Exception {
        BackendServer server = serveMaterials("{\"iCastShowId\": 7, \"sName\": \"Chorus\", \"sContent\": \"la li\", "
                + "\"sLyricUrl\": \"http://res.example/c.lrc\", \"sVideoUrl\": \"http://res.example/a.mp3\"}");
        Files.write(new File(photos.getRoot(), "data/http/res.example/c.lrc").toPath(),
                "[00:00.00]la\n[00:01.00]li\n[00:02.00]lo".getBytes(StandardCharsets.UTF_8));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            IntentRouter.openPost(host);
            QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            tapAwayTheGuide(recorder);
            WindowTap.tap(recorder.findViewById(R.id.btn_media_type_castshow));
            HorizontalListView materials = (HorizontalListView) recorder.findViewById(R.id.quickcam_castshow_res_lv);
            MomentPagesTest.waitFor(() -> materials.getChildCount() == 2);
            WindowTap.tap(materials.getChildAt(1));
            MomentPagesTest.waitFor(() -> recorder.findViewById(R.id.quickcam_btn_record).isEnabled());
            // after the 3 s count the song plays, and a second on the lyrics have moved to its second line
            WindowTap.tap(recorder.findViewById(R.id.quickcam_btn_record));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(ShadowMediaPlayer.State.STARTED, HeardPlayer.prepared.getState());
            View lyrics = recorder.findViewById(R.id.quickcam_castshow_lyric_lv);
            MomentPagesTest.waitFor(() -> MainTabsTest.findText(lyrics, "li") != null
                    && MainTabsTest.findText(lyrics, "li").getCurrentTextColor() == 0xffffb20d);
            assertEquals(0xffffb20d, MainTabsTest.findText(lyrics, "li").getCurrentTextColor());
            assertEquals(ShadowMediaPlayer.State.STARTED, HeardPlayer.prepared.getState());
        } finally {
            server.stop();
        }
    }

    @Test
    public void castShowCancelLeavesNoProcessing() throws Exception {
        BackendServer server = serveMaterials(SONG);
        // the host's player plays any downloaded song as 5 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            IntentRouter.openPost(host);
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
            ActivityController<QuickcamMediaRecordActivity> screen = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup();
            QuickcamMediaRecordActivity recorder = screen.get();
            tapAwayTheGuide(recorder);
            WindowTap.tap(recorder.findViewById(R.id.btn_media_type_castshow));
            HorizontalListView materials = (HorizontalListView) recorder.findViewById(R.id.quickcam_castshow_res_lv);
            MomentPagesTest.waitFor(() -> materials.getChildCount() == 2);
            WindowTap.tap(materials.getChildAt(1));
            View record = recorder.findViewById(R.id.quickcam_btn_record);
            MomentPagesTest.waitFor(record::isEnabled);
            TextView tips = (TextView) recorder.findViewById(R.id.quickcam_record_tips);
            // the take starts after the 3 s count; the button cancels it, and so does leaving the screen
            for (int leave = 0; leave < 2; leave++) {
                WindowTap.tap(record);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                assertTrue(!recorder.findViewById(R.id.quickcam_btn_camera_swap_iv).isShown());
                if (leave == 0) {
                    WindowTap.tap(record);
                } else {
                    screen.pause().resume();
                }
                assertEquals("点击拍摄", tips.getText().toString());
                TextView processing = MainTabsTest.findText(recorder.getWindow().getDecorView(), "处理中");
                assertTrue(processing == null || !processing.isShown());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void castShowTilesShowTheLibrarysPickFirst() throws Exception {
        BackendServer server = serveMaterials(SONG + ", " + DUET);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            IntentRouter.openPost(host);
            QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                    shadowOf(host).getNextStartedActivity()).create().start().visible().get();
            tapAwayTheGuide(recorder);
            WindowTap.tap(recorder.findViewById(R.id.btn_media_type_castshow));
            HorizontalListView materials = (HorizontalListView) recorder.findViewById(R.id.quickcam_castshow_res_lv);
            MomentPagesTest.waitFor(() -> materials.getChildCount() == 3);
            WindowTap.tap(materials.getChildAt(1));
            MomentPagesTest.waitFor(() -> recorder.findViewById(R.id.quickcam_btn_record).isEnabled());
            // Duet picked in the library comes first, ringed, with Song behind it
            WindowTap.tap(MainTabsTest.findText(materials, "模仿库"));
            ViewGroup libraryLayout = (ViewGroup) recorder.findViewById(R.id.quickcam_lib_layout);
            MomentPagesTest.waitFor(() -> MainTabsTest.findText(libraryLayout, "Duet") != null);
            WindowTap.tap(MainTabsTest.findText(libraryLayout, "Duet"));
            MomentPagesTest.waitFor(() -> libraryLayout.getChildCount() == 0);
            assertNotNull(MainTabsTest.findText(materials.getChildAt(1), "Duet"));
            assertTrue(materials.getChildAt(1).findViewById(R.id.box_quickcam_cast_show_outline_view).isShown());
            assertNotNull(MainTabsTest.findText(materials.getChildAt(2), "Song"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void recorderPausesTheTakeAndDoneOpensTheEditorWithIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openPost(host);
        // a phone with a back camera; its preview's surface appears once the screen is shown
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        SurfaceHolder surface = ((SurfaceView) recorder.findViewById(R.id.quickcam_record_sfv)).getHolder();
        Camera.PreviewCallback camera = null;
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) surface).getCallbacks()) {
            callback.surfaceCreated(surface);
            camera = (Camera.PreviewCallback) callback;
        }
        tapAwayTheGuide(recorder);
        View record = recorder.findViewById(R.id.quickcam_btn_record);
        TextView tips = (TextView) recorder.findViewById(R.id.quickcam_record_tips);
        byte[] frame = new byte[640 * 480 * 3 / 2];

        WindowTap.tap(record);
        camera.onPreviewFrame(frame, null);
        // the pause keeps the take: no 处理中, and the next tap goes on recording it
        WindowTap.tap(record);
        assertEquals("继续拍摄", tips.getText().toString());
        TextView processing = MainTabsTest.findText(recorder.getWindow().getDecorView(), "处理中");
        assertTrue(processing == null || !processing.isShown());
        WindowTap.tap(record);
        assertEquals("暂停拍摄", tips.getText().toString());
        // past 5 s the take is long enough for 完成
        Thread.sleep(5100);
        camera.onPreviewFrame(frame, null);

        // 完成 opens the editor with the encoded take, from the main thread
        Thread[] openedOn = new Thread[1];
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                openedOn[0] = Thread.currentThread();
                return null;
            }
        });
        WindowTap.tap(recorder.findViewById(R.id.quickcam_btn_record_complete));
        MomentPagesTest.waitFor(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        Intent editor = shadowOf(recorder).getNextStartedActivity();
        assertEquals(BoxVideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(Looper.getMainLooper().getThread(), openedOn[0]);
        // both stretches' frames, upright
        assertEquals(2, editor.getStringArrayListExtra("video_frame_list").size());
        assertEquals(480, editor.getIntExtra("video_width", 0));
        assertEquals(640, editor.getIntExtra("video_height", 0));
    }

    /** The stand-in with its default replies (stubs/backend/data). */
    private static BackendServer serveDefaults() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
        return server;
    }

    /** The editor over a picked photo (photo.png), once its frames are loaded. */
    private ActivityController<BoxVideoEditActivity> openPhotoEditor() throws Exception {
        File photo = photos.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startEditActivity(host, new ArrayList<String>(Collections.singletonList(photo.getAbsolutePath())),
                "EvteRex_Source=Original", null, null);
        ActivityController<BoxVideoEditActivity> screen = Robolectric.buildActivity(BoxVideoEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        MomentPagesTest.waitFor(() -> !screen.get().frames.isEmpty());
        return screen;
    }

    @Test
    public void leavingTheEditorKeepsThePickedPhoto() throws Exception {
        ActivityController<BoxVideoEditActivity> screen = openPhotoEditor();
        BoxVideoEditActivity editor = screen.get();
        String frame = editor.frames.get(0);
        // 取消, and 确定 in the dialog that asks
        WindowTap.tap(((VideoEditTitleView) editor.findViewById(R.id.title_view)).getLeftView());
        WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn));
        assertTrue(editor.isFinishing());
        screen.pause().stop().destroy();
        // the editor's frames go, the photo stays
        MomentPagesTest.waitFor(() -> !new File(frame).exists());
        assertFalse(new File(frame).exists());
        assertTrue(new File(photos.getRoot(), "photo.png").exists());
    }

    @Test
    public void newVideoStartsWithNoStickerAndContinueEditingKeepsIt() throws Exception {
        BoxVideoEditActivity editor = openPhotoEditor().get();
        WindowTap.tap(editor.findViewById(R.id.btn_chartlet));
        HorizontalListView stickers = (HorizontalListView) editor.chartletPopup.getContentView()
                .findViewById(R.id.box_photo_edit_chartlet_hlv);
        WindowTap.tap(stickers.getChildAt(3));
        MomentPagesTest.waitFor(() -> editor.stickers.size() == 1);
        assertEquals(1, editor.stickers.size());
        // 完成, then 继续编辑: the sticker is still on the video
        ShadowStatFs.registerStats(AppStorage.getInstance().getStorageDir(), 100000, 90000, 90000);
        WindowTap.tap(((VideoEditTitleView) editor.findViewById(R.id.title_view)).getRightView());
        BoxVideoCompositeAndPreviewActivity composite = Robolectric.buildActivity(BoxVideoCompositeAndPreviewActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        WindowTap.tap(composite.findViewById(R.id.btn_continue_edit));
        BoxVideoEditActivity again = Robolectric.buildActivity(BoxVideoEditActivity.class,
                shadowOf(composite).getNextStartedActivity()).setup().get();
        assertEquals(1, again.stickers.size());
        // a new video of the same photo, picked again, starts with none
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startEditActivity(host, new ArrayList<String>(Collections.singletonList(
                new File(photos.getRoot(), "photo.png").getAbsolutePath())), "EvteRex_Source=Original", null, null);
        BoxVideoEditActivity fresh = Robolectric.buildActivity(BoxVideoEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MomentPagesTest.waitFor(() -> !fresh.frames.isEmpty());
        assertEquals(0, fresh.stickers.size());
    }

    @Test
    public void backClosesTheTextInputAndKeepsTheTypedText() throws Exception {
        BoxVideoEditActivity editor = openPhotoEditor().get();
        WindowTap.tap(editor.findViewById(R.id.btn_text_chartlet));
        HorizontalListView texts = (HorizontalListView) editor.textPopup.getContentView()
                .findViewById(R.id.box_photo_edit_text_hlv);
        WindowTap.tap(texts.getChildAt(0));
        MomentPagesTest.waitFor(() -> editor.stickers.size() == 1);
        // a double tap on the text (placed in the preview's middle) opens the input; the user types
        WindowTap.tap(editor.previewView);
        WindowTap.tap(editor.previewView);
        assertTrue(editor.stickerInput.isShown());
        editor.stickerInput.setText("五杀");
        // Back, as the input's window gets it
        editor.inputLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.inputLayout.isShown());
        assertEquals("五杀", editor.stickers.get(0).text);
    }

    @Test
    public void olderRecordersNewTakeStartsWithNoSticker() throws Exception {
        // the last video's 完成 keeps its sticker
        BoxVideoEditActivity editor = openPhotoEditor().get();
        WindowTap.tap(editor.findViewById(R.id.btn_chartlet));
        WindowTap.tap(((HorizontalListView) editor.chartletPopup.getContentView()
                .findViewById(R.id.box_photo_edit_chartlet_hlv)).getChildAt(3));
        MomentPagesTest.waitFor(() -> editor.stickers.size() == 1);
        ShadowStatFs.registerStats(AppStorage.getInstance().getStorageDir(), 100000, 90000, 90000);
        WindowTap.tap(((VideoEditTitleView) editor.findViewById(R.id.title_view)).getRightView());
        assertEquals(BoxVideoCompositeAndPreviewActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // the Record link opens the older recorder on a phone with an upright back camera
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toVideoRecord");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        BoxQuickcamRecorderActivity recorder = Robolectric.buildActivity(BoxQuickcamRecorderActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MomentPagesTest.waitFor(() -> recorder.previewView != null);
        SurfaceHolder surface = recorder.previewView.getHolder();
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) surface).getCallbacks()) {
            callback.surfaceCreated(surface);
            callback.surfaceChanged(surface, 0, 480, 640);
        }
        // a take of 5 s (the recorder counts its frames by the wall clock), then 完成
        byte[] frame = new byte[640 * 480 * 3 / 2];
        WindowTap.tap(recorder.recordOptionText);
        shadowOf(recorder.camera).invokePreviewCallback(frame);
        Thread.sleep(5000);
        shadowOf(recorder.camera).invokePreviewCallback(frame);
        WindowTap.tap(recorder.completeButton);
        MomentPagesTest.waitFor(() -> shadowOf(recorder).peekNextStartedActivity() != null);
        BoxVideoEditActivity fresh = Robolectric.buildActivity(BoxVideoEditActivity.class,
                shadowOf(recorder).getNextStartedActivity()).setup().get();
        assertEquals(0, fresh.stickers.size());
    }

    @Test
    public void recordedTakesEditorKeepsItsButtonsClearOfThePreview() throws Exception {
        // a take as the recorder hands it on: upright 480x640 frames
        ArrayList<String> frames = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            File frame = photos.newFile("frame" + i);
            FileOutputStream out = new FileOutputStream(frame);
            Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            frames.add(frame.getAbsolutePath());
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.startVideoPreview(host, frames, null, null, "EvteRex_Source=Original", 480, 640, 1, 1, 0, true, null, null);
        BoxVideoEditActivity editor = Robolectric.buildActivity(BoxVideoEditActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MomentPagesTest.waitFor(() -> !editor.frames.isEmpty());
        // the fitted preview leaves 音乐 its taps
        WindowTap.tap(editor.findViewById(R.id.box_music_edit_tv));
        assertTrue(editor.audioPopup.isShowing());
    }

    @Test
    public void castShowRecorderOffersTheDefaultMaterial() throws Exception {
        BackendServer server = serveDefaults();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            IntentRouter.openPost(host);
            QuickcamMediaRecordActivity recorder = Robolectric.buildActivity(QuickcamMediaRecordActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            tapAwayTheGuide(recorder);
            WindowTap.tap(recorder.findViewById(R.id.btn_media_type_castshow));
            HorizontalListView materials = (HorizontalListView) recorder.findViewById(R.id.quickcam_castshow_res_lv);
            MomentPagesTest.waitFor(() -> materials.getChildCount() == 2);
            // 德玛西亚 downloads its lyrics and song and readies the take
            WindowTap.tap(MainTabsTest.findText(materials, "德玛西亚"));
            MomentPagesTest.waitFor(() -> recorder.findViewById(R.id.quickcam_btn_record).isEnabled());
            assertNotNull(MainTabsTest.findText(recorder.findViewById(R.id.quickcam_castshow_lyric_lv), "人在塔在"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pickedMusicPlaysWithTheVideo() throws Exception {
        BackendServer server = serveDefaults();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // the stand-in answers the editor's sticker lists with its music list too, so the editor would fetch 团战's
        // music as a sticker beside the pick; the downloader fetches a url once and calls back only its last asker
        // (that fetch asks with none). Here the "sticker" is on the phone already, and the pick is the only asker.
        new File(PathManager.getInstance().getResourceDir(), "团战").createNewFile();
        try {
            BoxVideoEditActivity editor = openPhotoEditor().get();
            WindowTap.tap(editor.findViewById(R.id.box_music_edit_tv));
            MomentPagesTest.waitFor(() -> MainTabsTest.findText(editor.audioGallery, "团战") != null);
            // the music downloads and is picked
            WindowTap.tap(MainTabsTest.findText(editor.audioGallery, "团战"));
            // the player thread has loaded it before play is tapped, so the first frame starts it
            MomentPagesTest.waitFor(() -> editor.recordPath != null && editor.audioPlayer != null && editor.shouldPlayAudio);
            assertTrue("the player thread loads the picked music (its path " + editor.recordPath + ", its player "
                    + editor.audioPlayer + ", shouldPlayAudio " + editor.shouldPlayAudio + ")",
                    editor.recordPath != null && editor.audioPlayer != null && editor.shouldPlayAudio);
            WindowTap.tap(editor.audioPopup.getContentView().findViewById(R.id.box_photo_edit_shut_down_iv));
            WindowTap.tap(editor.findViewById(R.id.btn_video_play_pause));
            // the player thread may let its player go after the clip: the started one is kept; it plays, or has played on
            MediaPlayer[] started = new MediaPlayer[1];
            MomentPagesTest.waitFor(() -> (started[0] = editor.audioPlayer) != null && hasPlayed(started[0]));
            assertTrue("the picked music plays (its player " + shadowOf(started[0]).getState() + " at "
                    + shadowOf(started[0]).getCurrentPositionRaw() + " ms)", hasPlayed(started[0]));
        } finally {
            server.stop();
        }
    }

    private static boolean hasPlayed(MediaPlayer player) {
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED || shadowOf(player).getCurrentPositionRaw() > 0;
    }

    @Test
    public void musicBalanceGoesIntoTheMadeVideo() throws Exception {
        BoxVideoEditActivity editor = openPhotoEditor().get();
        WindowTap.tap(editor.findViewById(R.id.box_music_edit_tv));
        // the balance starts in the middle, both sounds at full volume; moved to its left end only the video's own sound is kept
        assertEquals(50, editor.volumeSeekBar.getProgress());
        editor.volumeSeekBar.setProgress(0);
        WindowTap.tap(editor.audioPopup.getContentView().findViewById(R.id.box_photo_edit_shut_down_iv));
        ShadowStatFs.registerStats(AppStorage.getInstance().getStorageDir(), 100000, 90000, 90000);
        WindowTap.tap(((VideoEditTitleView) editor.findViewById(R.id.title_view)).getRightView());
        Intent composite = shadowOf(editor).getNextStartedActivity();
        assertEquals(1f, composite.getFloatExtra("yuanyin_volume", -1), 0);
        assertEquals(0f, composite.getFloatExtra("peiyin_volume", -1), 0);
    }
}
