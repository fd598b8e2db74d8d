/*
 * Checks the feedback screen against a stub backend serving stubs/backend/data: it lists the
 * server's feedback categories and shows its input box and submit button. Each test starts its own
 * server and stops it in finally. The screen is built from the intent the navigation helper asked
 * the host to start. Only once the first category's text is found does the test inspect the views.
 */
package com.yy.mobile.ui.setting.suggest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.garvato.yylive.R;

import com.yy.mobile.ui.utils.NavigationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live part's feedback screen as its menus open it (NavigationUtils.toFeedBack): it lists the
 * feedback categories the server's list names (stubs/backend/data, res.3g.yy.com feedback.json),
 * its Chinese read as the UTF-8 the reply says it is.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    @Test
    public void feedbackScreenListsTheServersCategories() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        try {
            server.proxyHttp();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NavigationUtils.toFeedBack(host, "yym");
            // The screen is built from this exact intent, so it gets the same extras a menu would
            // give it.
            Intent intent = shadowOf(host).getNextStartedActivity();
            SuggestActivity screen = Robolectric.buildActivity(SuggestActivity.class, intent).setup().get();
            // The categories come from the server's reply, not from setup, so the checks run only
            // after the first one is found.
            MainTabsTest.await(screen.getWindow().getDecorView(), "1. 观看直播");
            List<String> shown = new ArrayList<String>();
            shownTexts(screen.getWindow().getDecorView(), shown);
            // The message lists every collected text, so a failure shows what the screen did show.
            assertTrue(shown.toString(), shown.contains("1. 观看直播") && shown.contains("Describe the problem"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails, before the next
            // test starts another.
            server.stop();
        }
    }

    @Test
    public void feedbackScreenShowsItsInputBoxAndSubmit() throws Exception {
        BackendServer server = BackendServer.start(0, new File("stubs/backend/data"));
        try {
            server.proxyHttp();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NavigationUtils.toFeedBack(host, "yym");
            Intent intent = shadowOf(host).getNextStartedActivity();
            SuggestActivity screen = Robolectric.buildActivity(SuggestActivity.class, intent).setup().get();
            MainTabsTest.await(screen.getWindow().getDecorView(), "1. 观看直播");
            View input = screen.findViewById(R.id.edt_suggest);
            View submit = screen.findViewById(R.id.txt_commit);
            // The null check comes first, so a missing view fails this assertion with its message
            // instead of throwing.
            assertTrue("the feedback box is shown", input != null && input.isShown() && input.getHeight() > 0);
            assertTrue("its submit is shown", submit != null && submit.isShown() && submit.getHeight() > 0);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first in child order. A TextView is kept only if shown with a nonzero
     * height. Every group's children are visited even when the group is hidden, but each such
     * child then fails isShown.
     */
    private static void shownTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
