/*
 * Saves eight volume ratios through LorlaTorDataVolInfo with the maximum volume level set to 4,
 * then loads them into a fresh array through a second instance. The loaded array differs from the
 * saved one in two places, 40 becoming 30 and -1 becoming 10, so load does not simply hand back
 * what was saved.
 */
package com.lorlator.mobile.audio;

import static org.junit.Assert.assertArrayEquals;

import com.lorlator.mobile.config.audio.AudioConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LorlaTorDataVolInfoTest {

    @Test
    public void savedVolumeRatiosComeBackPerLevel() {
        LorlaTorData.init(RuntimeEnvironment.getApplication());
        AudioConfigManager.init();
        // Set before save and load, since both run with this maximum level in place.
        AudioConfigManager.getInstance().setMaxVolumeLevel(4);
        try {
            new LorlaTorDataVolInfo().save(new int[] {20, 40, 30, 50, -1, 10, -1, -1});
            int[] back = new int[8];
            new LorlaTorDataVolInfo().load(back);

            assertArrayEquals(new int[] {20, 30, 30, 50, 10, 10, -1, -1}, back);
        } finally {
            // Released in finally so the manager's state does not reach other tests, even when an
            // assertion fails.
            AudioConfigManager.release();
        }
    }
}
