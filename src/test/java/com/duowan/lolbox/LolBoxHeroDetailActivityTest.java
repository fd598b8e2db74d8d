package com.duowan.lolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import backend.BackendServer;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    private LolBoxHeroDetailActivity openAnnie() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toHeroDetail(host, "Annie");
        LolBoxHeroDetailActivity hero = Robolectric.buildActivity(LolBoxHeroDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView name = (TextView) hero.findViewById(R.id.heroName);
        MomentPagesTest.waitFor(() -> name.getText().length() > 0);
        return hero;
    }

    /** 皮肤视频, at the page's foot, opens the hero's skin videos over the whole screen, listing its video. */
    @Test
    public void skinVideosFillTheScreenAndListTheHerosVideo() throws Exception {
        LolBoxHeroDetailActivity hero = openAnnie();
        View skins = MainTabsTest.findText(hero.getWindow().getDecorView(), "皮肤视频");
        // the user scrolls down to it
        skins.requestRectangleOnScreen(new Rect(0, 0, skins.getWidth(), skins.getHeight()), true);
        WindowTap.tap(skins);
        BoxSkinVideoListActivity videos = Robolectric.buildActivity(BoxSkinVideoListActivity.class,
                shadowOf(hero).getNextStartedActivity()).setup().get();
        View root = videos.getWindow().getDecorView();
        MainTabsTest.assertShown(MainTabsTest.await(root, "安妮 皮肤展示"));
        View list = videos.findViewById(R.id.box_large_video_ptrlv);
        assertEquals(root.getWidth(), list.getWidth());
        assertEquals(root.getHeight(), list.getHeight());
    }

    /** 评论, at the page's foot, opens the hero's comments under a bar that says 评论. */
    @Test
    public void commentsShowTheirTitleInTheBar() throws Exception {
        LolBoxHeroDetailActivity hero = openAnnie();
        View review = MainTabsTest.findText(hero.getWindow().getDecorView(), "评论");
        // the user scrolls down to it
        review.requestRectangleOnScreen(new Rect(0, 0, review.getWidth(), review.getHeight()), true);
        WindowTap.tap(review);
        LolBoxCommentActivity comments = Robolectric.buildActivity(LolBoxCommentActivity.class,
                shadowOf(hero).getNextStartedActivity()).setup().get();
        MainTabsTest.assertShown(MainTabsTest.await(comments.findViewById(R.id.title_ac), "评论"));
    }

    /** The menu's 铃声 lists the hero's voice lines, each row as wide as the list. */
    @Test
    public void voiceLinesRowsSpanTheList() throws Exception {
        LolBoxHeroDetailActivity hero = openAnnie();
        WindowTap.tap(((BoxActionBar) hero.findViewById(R.id.title_ac)).getRightView());
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WindowTap.tap(MainTabsTest.findText(menu, "铃声"));
        LolBoxSoundFragmentActivity sounds = Robolectric.buildActivity(LolBoxSoundFragmentActivity.class,
                shadowOf(hero).getNextStartedActivity()).setup().get();
        View line = MainTabsTest.await(sounds.getWindow().getDecorView(), "Annie");
        ListView list = (ListView) sounds.findViewById(R.id.soundListView);
        assertEquals(list.getWidth(), ((View) line.getParent()).getWidth());
    }

    /** The menu's 一周数据 shows the hero's week chart and 英雄改动 its changes. */
    @Test
    public void weekDataAndChangesShowTheHerosData() throws Exception {
        LolBoxHeroDetailActivity hero = openAnnie();
        Activity week = openFromMenu(hero, "一周数据");
        MainTabsTest.assertShown(MainTabsTest.await(week.getWindow().getDecorView(), "胜率"));
        Activity changes = openFromMenu(hero, "英雄改动");
        MainTabsTest.assertShown(MainTabsTest.await(changes.getWindow().getDecorView(), "提伯斯的伤害提高"));
    }

    /** 一周数据's win rate chart has room to draw in: a chart's height under its title, not none. */
    @Test
    public void weekDataChartHasRoomToDraw() throws Exception {
        LolBoxHeroDetailActivity hero = openAnnie();
        Activity week = openFromMenu(hero, "一周数据");
        MainTabsTest.await(week.getWindow().getDecorView(), "胜率");
        ViewGroup chart = (ViewGroup) week.findViewById(R.id.hero_week_data_chart_ll);
        MainTabsTest.assertShown(chart.getChildAt(0));
    }

    /** 英雄对比's 技能 turns the compare to the heroes' abilities, and 属性 back to their attributes. */
    @Test
    public void compareTabsTurnBetweenAttributesAndAbilities() throws Exception {
        LolBoxHeroDetailActivity hero = openAnnie();
        Activity compare = openFromMenu(hero, "英雄对比");
        ViewFlipper pages = (ViewFlipper) compare.findViewById(R.id.hero_compareFlipper);
        WindowTap.tap(compare.findViewById(R.id.btn_ability));
        assertEquals(R.id.hero_ability_compare_lv, pages.getCurrentView().getId());
        WindowTap.tap(compare.findViewById(R.id.btn_attr));
        assertEquals(R.id.hero_attr_compare_lv, pages.getCurrentView().getId());
    }

    /** The menu's 皮肤壁纸, past its notice on pictures off Wi-Fi, shows the hero's skin with its name and price. */
    @Test
    public void skinWallpapersShowTheHerosSkin() throws Exception {
        LolBoxHeroDetailActivity hero = openAnnie();
        WindowTap.tap(((BoxActionBar) hero.findViewById(R.id.title_ac)).getRightView());
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WindowTap.tap(MainTabsTest.findText(menu, "皮肤壁纸"));
        WindowTap.tap(ShadowDialog.getLatestDialog().findViewById(R.id.box_alert_dialog_ok_btn));
        LolBoxHeroSkinActivity skins = Robolectric.buildActivity(LolBoxHeroSkinActivity.class,
                shadowOf(hero).getNextStartedActivity()).setup().get();
        MainTabsTest.assertShown(MainTabsTest.await(skins.getWindow().getDecorView(), "安妮 哥特萝莉 价格 520"));
    }

    /** A hero of 配合英雄 and one of 克制英雄 open their own pages, which show them (墨菲特, 卡萨丁). */
    @Test
    public void partnerAndCounterOpenTheirHerosPages() throws Exception {
        LolBoxHeroDetailActivity hero = openAnnie();
        int[] lists = { R.id.heroParter, R.id.heroEnemyParter };
        String[] names = { "墨菲特", "卡萨丁" };
        for (int i = 0; i < lists.length; i++) {
            View picture = hero.findViewById(lists[i]).findViewById(R.id.hero_parter_image);
            // the user scrolls down to it
            picture.requestRectangleOnScreen(new Rect(0, 0, picture.getWidth(), picture.getHeight()), true);
            WindowTap.tap(picture);
            LolBoxHeroDetailActivity page = Robolectric.buildActivity(LolBoxHeroDetailActivity.class,
                    shadowOf(hero).getNextStartedActivity()).setup().get();
            TextView name = (TextView) page.findViewById(R.id.heroName);
            MomentPagesTest.waitFor(() -> name.getText().length() > 0);
            assertEquals(names[i], name.getText().toString());
        }
    }

    /** The menu's 出装 for a hero with no item routes (an empty lolcz.php reply) hands over to the hero's page. */
    @Test
    public void itemsOfAHeroWithNoRoutesHandOverToTheHerosPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toHeroDetail(host, "Malphite");
        LolBoxHeroDetailActivity hero = Robolectric.buildActivity(LolBoxHeroDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        MomentPagesTest.waitFor(() -> ((TextView) hero.findViewById(R.id.heroName)).getText().length() > 0);
        Activity items = openFromMenu(hero, "出装");
        MomentPagesTest.waitFor(() -> shadowOf(items).peekNextStartedActivity() != null);
        Intent page = shadowOf(items).getNextStartedActivity();
        assertEquals(LolBoxHeroDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Malphite", page.getStringExtra("heroEnName"));
        assertTrue(items.isFinishing());
    }

    private static Activity openFromMenu(LolBoxHeroDetailActivity hero, String entry) throws Exception {
        WindowTap.tap(((BoxActionBar) hero.findViewById(R.id.title_ac)).getRightView());
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        WindowTap.tap(MainTabsTest.findText(menu, entry));
        Intent intent = shadowOf(hero).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertShown(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
    }
}
