/*
 * Drives the game database screen under Robolectric against a BackendServer serving the files
 * under stubs/backend/data, with HTTP proxied to it. Each test reaches its screen through
 * openEntry, which follows the link, waits for the menu, clicks the named entry and builds
 * whatever activity that click started. Answers can land after setup returns, so checks that
 * depend on them go through await, which retries while idling the main looper. rowNamed and
 * contains find a laid-out row by exact text, and assertShown requires a visible view with a
 * non-zero size.
 */
package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.giftsimulator.LolBoxGiftFragmentActivity;
import com.duowan.lolbox.giftsimulator.widget.MasteryView;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The game's database as a page's link opens it (lolboxAction=toGameBaiKe): it lists the menu the
 * static host gives (apiToolMenu, category database); its item entry lists the item categories
 * (apiZBCategory) and a category's items (apiZBItemList) side by side, as its summoner spells entry
 * does the spells (apiSumAbility); its talents entry lays out the first tree
 * of the talents the API gives (apiGifts6), and a talent's dialog adds a point to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LolBoxDatabaseActivityTest {

    /**
     * Set in startBackend before each test and stopped in stopBackend after it, so every test gets
     * its own server.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        // Proxying is set up here, before any activity is built, so requests made during an
        // activity's setup already go to the served files.
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Retries the check up to 200 times, sleeping 20 ms and idling the main looper between tries
     * so posted callbacks such as adapter updates can run; that is at least about 4 s of waiting.
     * Only AssertionError is caught, so any other exception fails at once. The last run sits
     * outside the try, so a check that never passes fails with its own assertion message.
     */
    private static void await(Runnable check) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try {
                check.run();
                return;
            } catch (AssertionError notYet) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        check.run();
    }

    /** Opens the database and taps its entry named so; returns the screen it opens. */
    private Activity openEntry(String name) throws Exception {
        // A plain Activity stands as the caller so its shadow records the intent that
        // toDestinationByUrl starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toGameBaiKe");
        LolBoxDatabaseActivity database = Robolectric.buildActivity(LolBoxDatabaseActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // getCount on a ListView includes header and footer views, so the awaited total adds them
        // to the 7 menu rows.
        final ListView menu = ((PullToRefreshListView) database.findViewById(R.id.tool_main_ptr_lv)).getRefreshableView();
        // the server's menu: the built-in entries, 最佳阵容 and 摇一摇
        await(() -> assertEquals(7 + menu.getHeaderViewsCount() + menu.getFooterViewsCount(), menu.getCount()));
        // rowNamed looks only at the child views laid out, so the entry has to be within the
        // visible part of the menu.
        View row = rowNamed(menu, name);
        assertShown(row);
        // getPositionForView gives the row's adapter position, headers included, so the click
        // listener gets the same position and id a real tap would give.
        menu.performItemClick(row, menu.getPositionForView(row), menu.getItemIdAtPosition(menu.getPositionForView(row)));
        Intent intent = shadowOf(database).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void itemEntryListsTheCategoriesAndACategorysItems() throws Exception {
        final Activity categories = openEntry("装备");
        final ListView list = (ListView) categories.findViewById(R.id.zb_category_list);
        // The three category rows only appear once the category answer has been bound, so the
        // count is awaited.
        await(() -> assertEquals(3, list.getChildCount()));
        View magic = rowNamed(list, "法术");
        assertShown(magic);
        list.performItemClick(magic, 0, 0);
        LolBoxZBListActivity items = Robolectric.buildActivity(LolBoxZBListActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        // PullToRefreshGridView wraps the real grid, and getRefreshableView returns that inner
        // grid, whose children are the item cells.
        final AdapterView<?> grid = ((PullToRefreshGridView) items.findViewById(R.id.zbListGridView)).getRefreshableView();
        await(() -> assertEquals(3, grid.getChildCount()));
        assertShown(rowNamed(grid, "虚空之杖"));
        MainTabsTest.assertSideBySide(grid.getChildAt(0), grid.getChildAt(1));
    }

    @Test
    public void summonerSpellsEntryShowsTheSpellsSideBySide() throws Exception {
        final Activity spells = openEntry("召唤师技能");
        final AdapterView<?> grid = (AdapterView<?>) spells.findViewById(R.id.sumAbiltiyGridView);
        await(() -> assertEquals(3, grid.getChildCount()));
        MainTabsTest.assertSideBySide(rowNamed(grid, "闪现"), rowNamed(grid, "引燃"));
        MainTabsTest.assertSideBySide(rowNamed(grid, "引燃"), rowNamed(grid, "治疗术"));
    }

    /** Each item the magic list names has its page: 虚空之杖 shows its price. */
    @Test
    public void anItemOfTheListOpensItsPage() throws Exception {
        final Activity categories = openEntry("装备");
        final ListView list = (ListView) categories.findViewById(R.id.zb_category_list);
        await(() -> assertEquals(3, list.getChildCount()));
        // Unlike performItemClick, this tap goes through the window's touch dispatch, as a user's
        // would.
        WindowTap.tap(rowNamed(list, "法术"));
        // a list hands the tap on once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        LolBoxZBListActivity items = Robolectric.buildActivity(LolBoxZBListActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        final AdapterView<?> grid = ((PullToRefreshGridView) items.findViewById(R.id.zbListGridView)).getRefreshableView();
        await(() -> assertEquals(3, grid.getChildCount()));
        WindowTap.tap(rowNamed(grid, "虚空之杖"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final Activity item = Robolectric.buildActivity(LolBoxItemDetailActivity.class,
                shadowOf(items).getNextStartedActivity()).setup().get();
        // The price is awaited because the item page fills it in only after its own request
        // answers.
        await(() -> assertEquals("2650", ((TextView) item.findViewById(R.id.zb_price)).getText().toString()));
        assertShown(item.findViewById(R.id.zb_price));
    }

    /** 攻击 and 防御 list their items too: 无尽之刃, whose page shows its price, and 中亚沙漏. */
    @Test
    public void attackAndDefenseListTheirItems() throws Exception {
        final Activity categories = openEntry("装备");
        final ListView list = (ListView) categories.findViewById(R.id.zb_category_list);
        await(() -> assertEquals(3, list.getChildCount()));
        // Each pair names a category and the single item it is expected to list; only the 攻击
        // item's page is opened and priced.
        String[][] tabs = {{"攻击", "无尽之刃"}, {"防御", "中亚沙漏"}};
        for (String[] tab : tabs) {
            WindowTap.tap(rowNamed(list, tab[0]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            LolBoxZBListActivity items = Robolectric.buildActivity(LolBoxZBListActivity.class,
                    shadowOf(categories).getNextStartedActivity()).setup().get();
            final AdapterView<?> grid = ((PullToRefreshGridView) items.findViewById(R.id.zbListGridView)).getRefreshableView();
            // Each of these two categories lists exactly one item, so one cell is awaited instead
            // of three.
            await(() -> assertEquals(1, grid.getChildCount()));
            View item = rowNamed(grid, tab[1]);
            assertShown(item);
            if (tab[0].equals("攻击")) {
                WindowTap.tap(item);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                final Activity page = Robolectric.buildActivity(LolBoxItemDetailActivity.class,
                        shadowOf(items).getNextStartedActivity()).setup().get();
                await(() -> assertEquals("3400", ((TextView) page.findViewById(R.id.zb_price)).getText().toString()));
            }
        }
    }

    /** 最佳阵容, which the server's menu offers, lists the line-ups of apiHeroBestGroup. */
    @Test
    public void bestGroupEntryListsTheLineUps() throws Exception {
        final Activity groups = openEntry("最佳阵容");
        final ListView list = ((PullToRefreshListView) groups.findViewById(R.id.best_group_ptr)).getRefreshableView();
        MainTabsTest.assertShown(MainTabsTest.await(list, "法坦组合"));
        MainTabsTest.assertShown(MainTabsTest.await(list, "冲锋陷阵"));
    }

    @Test
    public void talentsEntryLaysOutTheTreeAndATalentTakesAPoint() throws Exception {
        // openEntry returns a plain Activity, and the cast gives access to getMasteryCards; index
        // 0 is the first card of the first tree.
        final LolBoxGiftFragmentActivity talents = (LolBoxGiftFragmentActivity) openEntry("天赋");
        final MasteryView first = talents.getMasteryCards()[0];
        // The card reads 0/5 once the talents have loaded and before any point is added.
        await(() -> assertEquals("0/5", first.getMasteryTv().getText().toString()));
        assertShown(first);
        assertShown(talents.findViewById(R.id.defense_btn));

        first.performClick();
        // Idling lets the card's click listener show its dialog, so that
        // ShadowDialog.getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("强攻", ((TextView) dialog.findViewById(R.id.gift_dg_name_tv)).getText().toString());
        View add = dialog.findViewById(R.id.gift_dg_add_tv);
        assertShown(add);
        // A single add updates three views with no idling in between: the dialog's level goes from
        // 0 to 等级:1/5, the card from 0/5 to 1/5, and the attack button to 凶猛1.
        add.performClick();
        assertEquals("等级:1/5", ((TextView) dialog.findViewById(R.id.gift_dg_level_tv)).getText().toString());
        assertEquals("1/5", first.getMasteryTv().getText().toString());
        assertEquals("凶猛1", ((TextView) talents.findViewById(R.id.attack_btn)).getText().toString());
    }

    /**
     * Scans only attached children, not the adapter's items, so a row scrolled out of view is not
     * found and the search ends in an AssertionError.
     */
    private static View rowNamed(AdapterView<?> list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Searches depth first and compares whole texts, so a TextView that merely contains the name
     * does not match.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void assertShown(View view) {
        // isShown also requires every ancestor to be visible and attached, and the size check
        // rules out a view that has not been laid out.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }
}
