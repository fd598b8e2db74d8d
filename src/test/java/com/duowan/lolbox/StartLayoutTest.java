package com.duowan.lolbox;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The launcher's layouts, inflated by their R ids, hold the views LolBoxStartActivity.onCreate looks up.
 * (The activity itself does not compile yet; the default Application stands in for LolBoxApplication.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartLayoutTest {

    private View inflate(int layout) {
        return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
    }

    @Test
    public void defaultStartLayoutHoldsTheSplashImage() {
        View root = inflate(R.layout.start);
        assertTrue(root.findViewById(R.id.box_adv_iv) instanceof ImageView);
    }

    @Test
    public void marketStartLayoutHoldsChannelLogoAndSplashImage() {
        View root = inflate(R.layout.start4market);
        assertTrue(root.findViewById(R.id.app_txmk_channel) instanceof ImageView);
        assertTrue(root.findViewById(R.id.box_adv_iv) instanceof ImageView);
    }
}
