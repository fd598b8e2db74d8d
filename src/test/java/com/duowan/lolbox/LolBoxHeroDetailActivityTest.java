package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A hero's page as a hero link opens it (ActivityNavigationUtil.toHeroDetail): it shows what the API
 * says of the hero (phone/apiHeroDetail.php in the stand-in's folder), a tap on an ability icon
 * describes that ability, and the star adds the hero to the user's collection.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxHeroDetailActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void abilityIconsDescribeTheirAbilityAndTheStarCollectsTheHero() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toHeroDetail(host, "Annie");
        LolBoxHeroDetailActivity hero = Robolectric.buildActivity(LolBoxHeroDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = (TextView) hero.findViewById(R.id.heroName);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("安妮", name.getText().toString());

        View q = hero.findViewById(R.id.ability_Q);
        assertShown(q);
        q.performClick();
        assertTrue(((TextView) hero.findViewById(R.id.ability_desc)).getText().toString().startsWith("Disintegrate(Q)"));

        View star = hero.findViewById(R.id.heroAddFaverate);
        assertShown(star);
        star.performClick();
        assertTrue(hero.isInFavorate());
    }

    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }
}
