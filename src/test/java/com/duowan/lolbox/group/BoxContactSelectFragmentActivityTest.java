/*
 * BoxContactSelectFragmentActivity is started with op type 2 under a signed-in application, then
 * rebuilt with recreate, which destroys and recreates it through the same controller.
 */
package com.duowan.lolbox.group;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.BoxConstants;
import com.duowan.lolbox.SignedInLolBoxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A group's member screen (删除成员, op type 2) opened by its intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class BoxContactSelectFragmentActivityTest {

    @Test
    public void theScreenComesBackAfterItIsRecreated() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoxContactSelectFragmentActivity.class);
        intent.putExtra(BoxConstants.EXTRA_IM_GROUP_OP_TYPE, 2);
        ActivityController<BoxContactSelectFragmentActivity> screen =
                Robolectric.buildActivity(BoxContactSelectFragmentActivity.class, intent).setup();
        // Idling the main looper after recreation lets posted work finish. Only then is the decor
        // view searched for a shown 删除成员 text.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainTabsTest.assertShown(MainTabsTest.findText(screen.get().getWindow().getDecorView(), "删除成员"));
    }
}
