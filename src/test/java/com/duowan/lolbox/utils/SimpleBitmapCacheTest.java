/*
 * Checks that once SimpleBitmapCache.instance() has run under the signed-in application, the
 * static OPS_SCREENWIDTH options carry the width ResolutionUtils reports as their preferred width.
 */
package com.duowan.lolbox.utils;

import static org.junit.Assert.assertEquals;

import com.duowan.lolbox.SignedInLolBoxApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class SimpleBitmapCacheTest {

    /** The screen-width options prefer the screen's width once the cache is loaded. */
    @Test
    public void theScreenWidthOptionsPreferTheScreensWidth() {
        // Only the side effect of building the cache matters here: its return value is dropped
        // before the field is read.
        SimpleBitmapCache.instance();
        assertEquals(ResolutionUtils.getScreenWidth(), SimpleBitmapCache.OPS_SCREENWIDTH.inPreferedWidth);
    }
}
