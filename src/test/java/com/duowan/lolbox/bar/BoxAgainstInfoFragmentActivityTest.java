/*
 * Each test opens the match screen through openMatch. That method binds a player in preferences,
 * opens the shake screen from the toAgainstShake URL, and feeds it one accelerometer reading. It
 * then polls the main looper until the shake screen starts the match screen, whose first-open
 * guide is clicked away. The tests then read the two team lists, or move the pager to its second
 * page. They follow clicks from a compare button, a strategy or an item icon, and check each
 * started intent's class and extras against the answers stored under stubs/backend/data.
 */
package com.duowan.lolbox.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.lolbox.LolBoxHeroItemsActivity;
import com.duowan.lolbox.LolBoxItemDetailActivity;
import com.duowan.lolbox.LolBoxShakeActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The match a shake finds for the bound player (api apiCurrentMatch), as the shake screen opens it
 * (toAgainstShake): its first page lists both teams' players, the other team's rows with 对比 to compare
 * heroes; its second page heads the hero's strategies with the hero's card (api apiHeroDetail) and
 * lists them (the strategies of db.herobox.example), each opening the hero's item routes, whose item
 * icons open their items' pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxAgainstInfoFragmentActivityTest {

    /**
     * Started before and stopped after each test, so every test asks a fresh server.
     */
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

    /**
     * The steps must run in this order: the saved player must exist before the shake looks up its
     * match, and the guide must be dismissed before the page's views are tapped or measured.
     */
    private BoxAgainstInfoFragmentActivity openMatch() throws Exception {
        // the player bound on the tool tab, whose match a shake looks up (api apiCurrentMatch)
        new PreferenceService(RuntimeEnvironment.getApplication()).save("Ionia", "艾欧尼亚", "aiouniya", "Me", 1L);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Routing through the URL makes the navigation utility start the shake screen from host;
        // reading it back yields the same intent the app itself would send.
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toAgainstShake");
        LolBoxShakeActivity shake = Robolectric.buildActivity(LolBoxShakeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Robolectric has no real sensor, so a shadow accelerometer is built to stamp onto the
        // event passed straight to onSensorChanged.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shake.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {15f, 0f, 9.8f}).build());
        Intent intent = null;
        // The poll runs at most 200 rounds of 20 ms, about four seconds, idling the main looper
        // each round so posted results run. If nothing starts in that time, intent stays null and
        // building the screen below fails.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(shake).getNextStartedActivity();
        }
        BoxAgainstInfoFragmentActivity screen = Robolectric.buildActivity(BoxAgainstInfoFragmentActivity.class, intent).setup().get();
        // the guide over the page on a first open
        screen.findViewById(R.id.against_director_iv).performClick();
        // Idling lets the click's effects finish before callers read any view.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void listsBothTeamsAndComparesWithTheOtherTeamsHero() throws Exception {
        BoxAgainstInfoFragmentActivity screen = openMatch();
        // team100 holds the bound player's side and team200 the other side, as the row checks
        // below show.
        ListView mine = (ListView) screen.findViewById(R.id.team100_list_view);
        ListView theirs = (ListView) screen.findViewById(R.id.team200_list_view);
        // Row 0 of the own team must carry the name "Me" that openMatch saved for the bound
        // player.
        assertEquals("Me", ((TextView) mine.getChildAt(0).findViewById(R.id.against_pn)).getText().toString());
        assertShown(mine.getChildAt(0));
        View compare = theirs.getChildAt(0).findViewById(R.id.against_compare);
        assertEquals("对比", ((TextView) compare).getText().toString());
        assertShown(compare);
        // Clicked directly, so this checks the click's target, while the assertShown above checks
        // that the button is visible.
        compare.performClick();
        Intent strategies = shadowOf(screen).getNextStartedActivity();
        assertEquals(BoxAgainstStrategyListActivity.class.getName(), strategies.getComponent().getClassName());
        // The two extras name the heroes being compared, taken from the tapped row and the bound
        // player's row of the match answer.
        assertEquals("Annie", strategies.getStringExtra("heroEnName1"));
        assertEquals("Garen", strategies.getStringExtra("heroEnName2"));
    }

    @Test
    public void strategyPageListsTheHerosStrategies() throws Exception {
        BoxAgainstInfoFragmentActivity screen = openMatch();
        ((ViewPager) screen.findViewById(R.id.against_viewPager)).setCurrentItem(1);
        LinearLayout strategies = (LinearLayout) screen.findViewById(R.id.hero_strategy_layout);
        // The strategies and the hero's card come from separate requests (the strategies list and
        // apiHeroDetail), so each one is polled on its own until it has content, for up to about
        // four seconds each.
        for (int i = 0; i < 200 && strategies.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView name = (TextView) screen.findViewById(R.id.heroName);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("安妮", name.getText().toString());
        assertShown(name);
        // The first strategy row; its title and click are checked against the first stored
        // strategy.
        View strategy = strategies.getChildAt(0);
        assertEquals("中单爆发", ((TextView) strategy.findViewById(R.id.title_tv)).getText().toString());
        assertShown(strategy);
        strategy.performClick();
        Intent items = shadowOf(screen).getNextStartedActivity();
        assertEquals(LolBoxHeroItemsActivity.class.getName(), items.getComponent().getClassName());
        // The items screen receives the hero's English name, not the displayed name 安妮.
        assertEquals("Annie", items.getStringExtra("hero"));
    }

    @Test
    public void anItemIconOfTheHerosRouteOpensItsItemPage() throws Exception {
        BoxAgainstInfoFragmentActivity screen = openMatch();
        ((ViewPager) screen.findViewById(R.id.against_viewPager)).setCurrentItem(1);
        final LinearLayout strategies = (LinearLayout) screen.findViewById(R.id.hero_strategy_layout);
        // waitFor polls the same way as the explicit loops in the other tests.
        MomentPagesTest.waitFor(() -> strategies.getChildCount() > 0);
        strategies.getChildAt(0).performClick();
        // The items screen is built from the intent the strategy click started, so it receives
        // exactly the extras the app passes.
        Activity items = Robolectric.buildActivity(LolBoxHeroItemsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // the route's first items (pre_cz 1056,2003 of db.gamebox.example's lolcz.php)
        final LinearLayout first = (LinearLayout) items.findViewById(R.id.pre_item);
        // The route's first stage lists two item ids, 1056 and 2003, so the row is complete once
        // it holds two icons.
        MomentPagesTest.waitFor(() -> first.getChildCount() == 2);
        // Tapped through the window, so the icon must be laid out inside it and not covered.
        WindowTap.tap(first.getChildAt(0));
        Intent item = shadowOf(items).getNextStartedActivity();
        assertEquals(LolBoxItemDetailActivity.class.getName(), item.getComponent().getClassName());
        // Icon 0 is the first id of the stage, 1056.
        assertEquals("1056", item.getStringExtra("itemId"));
    }

    /**
     * Visibility alone is not enough here: a view laid out with zero width or height would pass
     * isShown but could not be seen, so its size is checked as well.
     */
    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }
}
