package com.duowan.lolbox.video.dwvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.duowan.lolbox.DuoWanJavaScriptObject;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The in-app video player as a web page's playVideo opens it: once the video plays, its play
 * button pauses it and a second tap plays it on, the button showing pause again.
 */
@RunWith(RobolectricTestRunner.class)
public class DwBoxMediaPlayerActivityTest {

    @Test
    public void playButtonPausesAndPlaysTheVideo() throws Exception {
        // the host's player takes the page's video as a minute long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(host);
        page.loadUrl("http://lolbox.duowan.com/video/1.html");
        new DuoWanJavaScriptObject(page, host).playVideo("Faker solo kill", "http://video.example/faker.mp4");
        DwBoxMediaPlayerActivity player = Robolectric.buildActivity(DwBoxMediaPlayerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MomentPagesTest.waitFor(player::isPlaying);
        assertTrue("plays", player.isPlaying());

        WindowTap.tap(player.findViewById(R.id.play));
        assertFalse("paused", player.isPlaying());
        WindowTap.tap(player.findViewById(R.id.play));
        assertTrue("plays on", player.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(player.findViewById(R.id.play).getBackground()).getCreatedFromResId());
    }
}
