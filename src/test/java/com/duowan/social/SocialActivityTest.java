package com.duowan.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.wxapi.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The share panel as the app opens it (ShareUtils.startShare): its entries and the custom entry
 * the app names (share to the moments) show at the bottom; a tap outside closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialActivityTest {

    @Test
    public void sharePanelShowsItsEntriesAndATapOutsideClosesIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.startShare(host, "Share", "Title", "Content", "http://box.example/s", "http://img.example/a.jpg");
        Intent intent = shadowOf(host).getNextStartedActivity();
        SocialActivity panel = Robolectric.buildActivity(SocialActivity.class, intent).setup().get();

        View wechat = panel.findViewById(R.id.socialize_wechat_layout);
        assertTrue(wechat.isShown() && wechat.getHeight() > 0);
        TextView custom = (TextView) panel.findViewById(R.id.socialize_custom_tv);
        assertTrue(custom.isShown() && custom.getHeight() > 0);
        assertEquals("分享到动态", custom.getText().toString());

        panel.findViewById(R.id.social_root_layout).performClick();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void aMomentsShareToTheMomentsEntryPassesItOnAndCloses() {
        // a moment shared as a screenshot (ShareUtils.shareMoment) carries its id but no share object
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.startShare(host, "", "Moment", "", "http://box.example/s", "http://img.example/a.jpg", 43L);
        SocialActivity panel = Robolectric.buildActivity(SocialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        WindowTap.tap(panel.findViewById(R.id.socialize_custom_layout));
        assertTrue(panel.isFinishing());
    }
}
