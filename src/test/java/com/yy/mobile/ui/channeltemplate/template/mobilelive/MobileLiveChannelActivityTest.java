package com.yy.mobile.ui.channeltemplate.template.mobilelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.yylive.R;
import com.yy.mobile.GarvaToSdkManager;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicfunction.SlideFunctionsComponent;
import com.yy.mobile.ui.mic.MicFreedomComponent;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live screen as the app opens it for the anchor's camera preview
 * (NavigationUtils.toCameraPerviewActivity): template 0 (the mobile-live host's) is applied and its
 * preview components, the video and the preview panel, are attached in their places, the panel's
 * start button saying 开始直播. A channel as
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
}
