package com.yy.mobile.ui.channeltemplate.template.mobilelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveMusicCore;
import com.garvato.yylive.R;
import com.yy.mobile.GarvaToSdkManager;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.basicfunction.SlideFunctionsComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveSoundEffectComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveMusicComponent;
import com.yy.mobile.ui.mic.MicFreedomComponent;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The live screen as the app opens it for the anchor's camera preview
 * (NavigationUtils.toCameraPerviewActivity): template 0 (the mobile-live host's) is applied and its
 * preview components, the video and the preview panel, are attached in their places, the panel's
 * start button saying 开始直播 and the agreement line under it. When the start countdown ends, the
 * bottom bar's sound effect button opens its panel, whose music button opens the music panel with
 * its 本地音乐 row. A channel as
 * the app enters it (GarvaToSdkManager.enterChannel) takes the basic live template, whose mic
 * freedom part holds its speaker part and whose slide functions panel is up.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileLiveChannelActivityTest {

    @Test
    public void cameraPreviewAttachesItsTemplatesComponents() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toCameraPerviewActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        MobileLiveChannelActivity screen = Robolectric.buildActivity(MobileLiveChannelActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Template template = screen.mCurrentTemplate;
        assertTrue(template.getRoot() instanceof MobileLiveHostComponentRoot);
        assertTrue(template.getRoot().getContent().isAdded());
        Set<Integer> places = new HashSet<Integer>();
        for (IComponent component : template.getRoot().getComponents()) {
            assertTrue(component.getContent().isAdded());
            places.add(component.getContent().getId());
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(R.id.live_video, R.id.watch_mobile_live_loading)), places);
        TextView start = (TextView) screen.findViewById(R.id.start_live);
        assertEquals("开始直播", start.getText().toString());
        assertTrue(start.isShown() && start.getWidth() > 0 && start.getHeight() > 0);
        // the agreement line shows under it, on the screen
        View rules = screen.findViewById(R.id.tv_mobile_live_agree_observe_rules);
        assertTrue(rules.isShown() && rules.getWidth() > 0 && rules.getHeight() > 0);
        int[] at = new int[2];
        rules.getLocationInWindow(at);
        assertTrue(at[1] >= start.getBottom() && at[1] + rules.getHeight() <= screen.getWindow().getDecorView().getHeight());
    }

    @Test
    public void liveAnchorOpensSoundEffectsAndMusicFromTheBottomBar() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toCameraPerviewActivity(host);
        MobileLiveChannelActivity screen = Robolectric.buildActivity(MobileLiveChannelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the start countdown's end puts the live parts in place
        screen.onEndCountdown();
        shadowOf(Looper.getMainLooper()).idle();

        View effects = screen.findViewById(R.id.iv_sound_effect);
        assertTrue(effects.isShown() && effects.getWidth() > 0 && effects.getHeight() > 0);
        effects.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        IPopupComponent panel = screen.mCurrentTemplate.findPopupComponent(MobileLiveSoundEffectComponent.class);
        View music = ((Fragment) panel).getView().findViewById(R.id.img_music_play);
        assertTrue(music.isShown() && music.getWidth() > 0 && music.getHeight() > 0);
        music.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View local = ((Fragment) screen.mCurrentTemplate.findPopupComponent(MobileLiveMusicComponent.class)).getView()
                .findViewById(R.id.tv_scan_local_music);
        assertTrue(local.isShown() && local.getWidth() > 0 && local.getHeight() > 0);
    }

    @Test
    public void enteredChannelAttachesMicFreedomAndSlideFunctions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GarvaToSdkManager.enterChannel(host, 1001L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(host).getNextStartedActivity();
        LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, intent).setup().get();
        // the template is applied 800 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the template's components, by their places' ids
        android.support.v4.app.FragmentManager components = screen.getSupportFragmentManager()
                .findFragmentById(R.id.channel_template).getChildFragmentManager();
        MicFreedomComponent mic = (MicFreedomComponent) components.findFragmentByTag(String.valueOf(R.id.basic_live_free_mic_component));
        assertTrue(mic.isAdded());
        assertEquals(1, ((ViewGroup) mic.getView().findViewById(R.id.mic_freedom_speaker)).getChildCount());
        SlideFunctionsComponent slide = (SlideFunctionsComponent) components.findFragmentByTag(String.valueOf(R.id.basic_live_function_component));
        assertTrue(slide.isAdded());
        assertTrue(slide.getView().findViewById(R.id.rgrp_code_rates_layout) != null);
    }

    @Test
    public void liveStartedOnItsChannelPostsTheLivingNoticeInTheBackground() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toMobileLiveWithCidAndCtype(host, 1001L, 1001L, 1, "p1", "", true, 0L);
        ActivityController<MobileLiveChannelActivity> live = Robolectric.buildActivity(MobileLiveChannelActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notices = (NotificationManager) live.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // the anchor leaves the screen: half a second later the "living" notice is up
        live.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(notices).size());
        // back on the screen, it is taken away
        live.restart().resume();
        assertEquals(0, shadowOf(notices).size());
    }

    @Test
    public void hotSongWhoseDownloadComesDamagedSaysItFailed() throws Exception {
        // the hot list's one song, whose file comes with an MD5 other than the list's
        File data = Files.createTempDirectory("music").toFile();
        File yy = new File(data, "http/data.3g.yy.com");
        new File(yy, "bgMusic").mkdirs();
        new File(yy, "switch").mkdirs();
        Files.write(new File(yy, "bgMusic/recommend").toPath(), ("{\"code\": 0, \"data\": {\"isLastPage\": 1, \"data\": [{\"id\": 1,"
                + " \"title\": \"Song\", \"singer\": \"Singer\", \"accompaniment\": 0, \"fileUrl\": \"http://data.3g.yy.com/bgMusic/1.zip\","
                + " \"fileSize\": 3, \"fileMd5\": \"0123456789abcdef0123456789abcdef\"}]}}").getBytes("UTF-8"));
        Files.write(new File(yy, "bgMusic/1.zip").toPath(), new byte[] { 1, 2, 3 });
        // the live switches turn the hot list on
        Files.write(new File(yy, "switch/info").toPath(),
                "{\"code\": 0, \"data\": [{\"itemKey\": \"bgMusicRecommandList\", \"switchs\": 1}]}".getBytes("UTF-8"));
        BackendServer server = BackendServer.start(0, data);
        server.proxyHttp();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NavigationUtils.toCameraPerviewActivity(host);
            MobileLiveChannelActivity screen = Robolectric.buildActivity(MobileLiveChannelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // the live core asks for its switches once, when it is made
            CoreManager.getCore(IMobileLiveCore.class).requestMobileSwitch(UriProvider.MOBILELIVE_SWITCH_URL);
            MomentPagesTest.waitFor(() -> CoreManager.getCore(IMobileLiveMusicCore.class).getMobileLiveSwithch());
            screen.onEndCountdown();
            shadowOf(Looper.getMainLooper()).idle();
            WindowTap.tap(screen.findViewById(R.id.iv_sound_effect));
            WindowTap.tap(((Fragment) screen.mCurrentTemplate.findPopupComponent(MobileLiveSoundEffectComponent.class)).getView()
                    .findViewById(R.id.img_music_play));
            View panel = ((Fragment) screen.mCurrentTemplate.findPopupComponent(MobileLiveMusicComponent.class)).getView();
            // the panel's 热门推荐 shows the song; its download button fetches the file
            WindowTap.tap(panel.findViewById(R.id.llt_right));
            View song = MainTabsTest.await(panel, "Song");
            WindowTap.tap(((View) song.getParent()).findViewById(R.id.img_download));
            MomentPagesTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Song"));
            assertEquals("Song下载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            CoreManager.getCore(IMobileLiveMusicCore.class).setMobileLiveSwithch(false);
            server.stop();
        }
    }
}
