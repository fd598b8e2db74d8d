/*
 * Shows a DialogFragmentForWebView over a BoxVideoTabFragmentActivity and checks three things: the
 * fragment is found under its tag, it is resumed with its dialog showing, and its title and OK
 * button carry the texts given to getInstance. A click on OK then runs the callback handed to
 * getInstance and leaves the fragment no longer added.
 */
package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.garvato.yylive.R;
import com.yy.mobile.ui.widget.DialogFragmentForWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The project's FragmentActivity shows the project's DialogFragmentForWebView the way UiModule does
 * (getInstance, then show on the activity's fragment manager under "WebViewDialogTrueLove").
 * No support-library Fragment of the project compiles yet; this one is a platform DialogFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentActivityDialogFragmentTest {

    @Test
    public void activityShowsTheDialogFragmentAndOkReachesTheCallback() {
        BoxVideoTabFragmentActivity activity = Robolectric.setupActivity(BoxVideoTabFragmentActivity.class);
        // A one-element array lets the lambda set the flag, since a lambda can only capture locals
        // that are effectively final.
        final boolean[] ok = {false};
        DialogFragment fragment = DialogFragmentForWebView.getInstance(0, "True love", "Renew", "30 days",
                "Later", "OK", () -> ok[0] = true);
        fragment.show(activity.getFragmentManager(), "WebViewDialogTrueLove");
        // show() only commits a transaction that runs later on the main looper, so the fragment is
        // neither findable nor resumed until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(fragment, activity.getFragmentManager().findFragmentByTag("WebViewDialogTrueLove"));
        assertTrue(fragment.isResumed());
        assertTrue(fragment.getDialog().isShowing());
        assertEquals("True love", ((TextView) fragment.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("OK", ((TextView) fragment.getView().findViewById(R.id.btn_ok)).getText().toString());

        fragment.getView().findViewById(R.id.btn_ok).performClick();
        // The OK click's effects are also posted, so the looper is idled again before the callback
        // flag and isAdded are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ok[0]);
        assertFalse(fragment.isAdded());
    }
}
