package com.yy.mobile.ui.ylink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.yy.small.pluginmanager.PluginConfig;
import com.yy.small.pluginmanager.PluginService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A page's live link (lolboxAction=toLive) as the app follows it: it enters the live part through
 * its entry (GarvaToSdkManager.enterChannel), which opens the channel screen on the channel and,
 * starting the live part, its plug-in manager. The template's parts sit in their places: the
 * bottom bar's slide menu button opens the functions panel, whose grid lists its functions; the live
 * component's modules add their fragments into its layers (the gift stream light's "stream").
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTemplateActivityTest {

    private static boolean holds(android.app.FragmentManager fm, String tag) {
        if (fm.findFragmentByTag(tag) != null) {
            return true;
        }
        for (android.app.Fragment fragment : fm.getFragments()) {
            if (holds(fragment.getChildFragmentManager(), tag)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void liveLinkOpensTheChannelScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toLive&channelId=4321");
        // while a channel screen of an earlier start is alive, the selector starts the new one 650 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveTemplateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4321L, intent.getLongExtra("channel_sid", -1));

        LiveTemplateActivity screen = Robolectric.buildActivity(LiveTemplateActivity.class, intent).setup().get();
        // the template is applied 800 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(screen.findViewById(com.garvato.yylive.R.id.view_loading));
        View slideMenu = screen.findViewById(com.garvato.yylive.R.id.btn_slide_menu_portrait);
        assertTrue(slideMenu.isShown() && slideMenu.getWidth() > 0 && slideMenu.getHeight() > 0);
        slideMenu.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView functions = (GridView) screen.findViewById(com.garvato.yylive.R.id.grid_function_option);
        assertTrue(functions.isShown() && functions.getHeight() > 0);
        assertTrue(functions.getChildCount() > 0 && functions.getChildAt(0).getHeight() > 0);
        assertTrue(holds(screen.getFragmentManager(), "stream"));
        // the live part's start has set its plug-ins up from the built-in list (none) before asking the server's
        PluginConfig plugins = PluginService.getPluginConfig();
        assertEquals("plugins", plugins.pluginDir());
        assertTrue(plugins.pluginList().isEmpty());
    }
}
