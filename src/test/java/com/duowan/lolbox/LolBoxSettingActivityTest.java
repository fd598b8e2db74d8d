package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen as the profile page opens it: its rows say what they open, and the message
 * settings it opens say what each switch does.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxSettingActivityTest {

    @Test
    public void rowsAndSwitchesShowTheirLabels() {
        LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
        TextView messageRow = (TextView) settings.findViewById(R.id.message_setting_tv);
        assertEquals("消息设置", messageRow.getText().toString());
        assertEquals("隐私设置", ((TextView) settings.findViewById(R.id.privacy_setting_tv)).getText().toString());

        messageRow.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        BoxSettingMessageActivity messages = Robolectric.buildActivity(BoxSettingMessageActivity.class, intent).setup().get();
        // each switch sits in a row whose first child names it
        assertEquals("声音", labelOf(messages.findViewById(R.id.voice_switchview)));
        assertEquals("新消息提醒", labelOf(messages.findViewById(R.id.message_remind_switchview)));
    }

    @Test
    public void aboutRowBelowTheOthersOpensTheAboutPage() {
        LolBoxSettingActivity settings = Robolectric.buildActivity(LolBoxSettingActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LolBoxSettingActivity.class)).setup().get();
        View about = settings.findViewById(R.id.about_rl);
        assertTrue(about.isShown() && about.getWidth() > 0 && about.getHeight() > 0);
        about.performClick();
        assertEquals(LolboxAboutUsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    private static String labelOf(View switchView) {
        return ((TextView) ((ViewGroup) switchView.getParent()).getChildAt(0)).getText().toString();
    }
}
