/*
 * Clears the active network so the device looks offline, then opens SignDetailsActivity from the
 * intent that NavigationUtils.toSignInfoActivity started. After the main looper has run, the
 * screen must still be open and show no dialog.
 */
package com.yy.mobile.ui.channel;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The sign-in details screen (NavigationUtils.toSignInfoActivity) opened without a network: no
 * request goes out, so no progress dialog is left over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignDetailsActivityTest {

    @Test
    public void openedOfflineLeavesNoProgressDialogOverTheScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity service reports no network to the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toSignInfoActivity(host);
        // The screen is built from the intent the helper started, so it gets whatever extras
        // toSignInfoActivity put in it.
        SignDetailsActivity screen = Robolectric.buildActivity(SignDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs posted tasks so that a dialog shown after setup would also be caught.
        shadowOf(Looper.getMainLooper()).idle();

        // The screen does not close itself for lack of a network.
        assertFalse(screen.isFinishing());
        assertFalse(screen.getDialogManager().isDialogShowing());
    }
}
