/*
 * Exercises the hero screens under Robolectric with a local back-end server. By default it serves
 * reply files from a per-test temporary folder; the defaultReplies tests restart it on the default
 * reply folder. Most tests reach a screen the way the app does, through ActivityNavigationUtil
 * from a bare host activity, and build the activity from the captured intent. Tests assemble small
 * JSON replies, write them by request path, and wait for grids to fill by sleeping and idling the
 * main looper in bounded rounds.
 */
package com.duowan.lolbox.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ListAdapter;

import backend.BackendServer;

import com.duowan.fanhe.discover.provider.Champion;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.duowan.lolbox.LolBoxHeroDetailActivity;
import com.duowan.lolbox.LolBoxRunesActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.hero.compare.HeroDetailsCompareActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The hero screen as a page's link opens it (lolboxAction=toHeroMainCategory through
 * ActivityNavigationUtil.toDestinationByUrl): its first tab asks the hero service (service.example,
 * which the hosts file sends to the back-end stand-in) for this week's free heroes and shows them.
 * A hero's page (ActivityNavigationUtil.toHeroDetail) shows the hero the API answers with, and the
 * runes page (the game wiki's runes entry) lists the API's runes of the first colour. The older
 * two-page hero screen shows the free heroes too, and the compare screen's hero chooser lists the
 * whole list and hands the chosen hero back.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroMainActivityNewTest {

    /**
     * Starts empty for each test. Replies are written under it by request path: http/ followed by
     * the host and the path.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port. Tests using the default replies stop this
        // server and start another one.
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Builds the JSON for one hero. Id n gives name cn and title tn, with the given display name
     * and a fixed gold 4800 and coupon 3500. For example, champion(2, "狂战士") has name c2, which
     * the chooser test expects back as heroEnName.
     */
    private static String champion(int id, String name) {
        return "{\"id\":" + id + ",\"name\":\"c" + id + "\",\"title\":\"t" + id + "\",\"display_name\":\"" + name + "\",\"gold\":4800,\"coupon\":3500}";
    }

    /**
     * Unwraps the PullToRefreshGridView to its inner GridView. It then waits up to 200 rounds of a
     * 20 ms sleep plus a main-looper idle until the adapter holds at least count heroes. Finally
     * it asserts the count is exactly count, so extra heroes fail too.
     */
    private static GridView awaitHeroes(Activity screen, int gridId, int count) throws InterruptedException {
        GridView grid = ((PullToRefreshGridView) screen.findViewById(gridId)).getRefreshableView();
        for (int i = 0; i < 200 && grid.getAdapter().getCount() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void showsTheFreeHeroesTheServiceAnswersWith() throws Exception {
        // the list's address ends with a slash: the file is the last path element
        File reply = new File(data.getRoot(), "http/service.example/api/v2/champion/free");
        reply.getParentFile().mkdirs();
        // Two free heroes. The whole list below adds a third, so the two grids can be told apart
        // by their counts.
        Files.write(reply.toPath(), ("{\"champion_list\":[" + champion(1, "黑暗之女") + "," + champion(2, "狂战士") + "]}")
                .getBytes(StandardCharsets.UTF_8));
        // the whole list (the last tab): champions.json on the image host, img.lolbox.example by the settings
        File all = new File(data.getRoot(), "http/img.lolbox.example/champions.json");
        all.getParentFile().mkdirs();
        Files.write(all.toPath(), ("{\"champion_list\":[" + champion(1, "黑暗之女") + "," + champion(2, "狂战士") + ","
                + champion(3, "正义巨像") + "]}").getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toHeroMainCategory");
        Intent intent = shadowOf(host).getNextStartedActivity();
        HeroMainActivityNew screen = Robolectric.buildActivity(HeroMainActivityNew.class, intent).setup().get();

        ListAdapter adapter = awaitHeroes(screen, R.id.hero_free_gv, 2).getAdapter();
        // The adapter keeps the reply's order: items 0 and 1 are heroes 1 and 2.
        assertEquals("黑暗之女", ((Champion) adapter.getItem(0)).display_name);
        assertEquals("狂战士", ((Champion) adapter.getItem(1)).display_name);
        // The whole-list grid fills on its own and must reach three heroes, with hero 3 last.
        assertEquals("正义巨像", ((Champion) awaitHeroes(screen, R.id.hero_all_gv, 3).getAdapter().getItem(2)).display_name);
    }

    /** With the stand-in's own folder the free tab lists a hero, and a tap on it opens that hero's page. */
    @Test
    public void defaultRepliesListAFreeHeroThatOpensItsPage() throws Exception {
        // Replaces the server on the empty temporary folder with one on the default reply folder.
        // stopBackend later stops this new server.
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toHeroMainCategory");
        HeroMainActivityNew screen = Robolectric.buildActivity(HeroMainActivityNew.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView free = awaitHeroes(screen, R.id.hero_free_gv, 1);
        // The whole list is awaited too, so both loads have settled before the tap.
        awaitHeroes(screen, R.id.hero_all_gv, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Taps the first laid-out child of the free grid, which holds the first free hero.
        WindowTap.tap(free.getChildAt(0));
        // the grid hands the tap on once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent page = shadowOf(screen).getNextStartedActivity();
        // A free hero opens the web page screen titled with its display name.
        assertEquals(LolBoxDuoWanWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("黑暗之女", page.getStringExtra("title"));
    }

    /** With the stand-in's own folder a free hero's cell reads its position and role, as its cell in the whole list does. */
    @Test
    public void defaultRepliesGiveAFreeHeroItsPositionAndRole() throws Exception {
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toHeroMainCategory");
        HeroMainActivityNew screen = Robolectric.buildActivity(HeroMainActivityNew.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView free = awaitHeroes(screen, R.id.hero_free_gv, 1);
        GridView all = awaitHeroes(screen, R.id.hero_all_gv, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The default free hero's cell reads 中单/法师. The whole list's first cell must read the
        // same, so both grids format position and role alike.
        String role = ((TextView) free.getChildAt(0).findViewById(R.id.hero_type_position_tv)).getText().toString();
        assertEquals("中单/法师", role);
        assertEquals(((TextView) all.getChildAt(0).findViewById(R.id.hero_type_position_tv)).getText().toString(), role);
    }

    /** With the stand-in's own folder a free hero's cell shows its portrait at a size a user sees. */
    @Test
    public void defaultRepliesShowAFreeHerosPortrait() throws Exception {
        server.stop();
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toHeroMainCategory");
        HeroMainActivityNew screen = Robolectric.buildActivity(HeroMainActivityNew.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView free = awaitHeroes(screen, R.id.hero_free_gv, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View portrait = free.getChildAt(0).findViewById(R.id.hero_icon_iv);
        // The portrait must be at least 24 pixels each way, so an icon collapsed to zero or a few
        // pixels fails.
        assertTrue(portrait.isShown() && portrait.getWidth() >= 24 && portrait.getHeight() >= 24);
    }

    @Test
    public void typeFilterNarrowsTheWholeList() throws Exception {
        // Only hero 1 gets a roles array holding mage, added by replacing its closing brace. Hero
        // 2 has no roles, so the mage filter must drop it.
        reply("http/img.lolbox.example/champions.json", "{\"champion_list\":[" + champion(1, "黑暗之女").replace("}",
                ",\"roles\":[{\"role\":\"mage\"}]}") + "," + champion(2, "狂战士") + "]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toHeroMainCategory");
        HeroMainActivityNew screen = Robolectric.buildActivity(HeroMainActivityNew.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView grid = awaitHeroes(screen, R.id.hero_all_gv, 2);

        // 类型 (its handler is the screen's doClick), then 法师 in the drop-down it opens
        View type = screen.findViewById(R.id.hero_type_rl);
        assertTrue(type.getWidth() > 0 && type.getHeight() > 0);
        type.performClick();
        // The type drop-down is a popup window, read from the application's shadow as the latest
        // one shown.
        View mages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.hero_type_mages_tv);
        assertEquals("法师", ((TextView) mages).getText().toString());
        mages.performClick();
        // The filter acts on the same adapter with no wait: two heroes narrow to one, the mage.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("黑暗之女", ((Champion) grid.getAdapter().getItem(0)).display_name);
        // The type label takes the chosen type's name.
        assertEquals("法师", ((TextView) screen.findViewById(R.id.hero_type_tv)).getText().toString());
    }

    /** A whole list the service can't give (a 404 here) takes its loading overlay away with the error toast. */
    @Test
    public void aFailedWholeListTakesItsLoadingAway() throws Exception {
        // Only the free reply is written, so the free grid fills while the request for
        // champions.json finds no file.
        reply("http/service.example/api/v2/champion/free", "{\"champion_list\":[" + champion(1, "黑暗之女") + "]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toHeroMainCategory");
        HeroMainActivityNew screen = Robolectric.buildActivity(HeroMainActivityNew.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        awaitHeroes(screen, R.id.hero_free_gv, 1);
        // The toast is awaited first, so the failure has been handled before the overlays are
        // counted.
        MomentPagesTest.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.shownToastCount() > 0);
        // Counts the visible LoadingView instances across the whole window. Zero means no overlay
        // stayed up.
        assertEquals(0, shownLoadingViews(screen.getWindow().getDecorView()));
    }

    /**
     * A LoadingView counts 1 if shown and 0 if not, and its own children are not searched. A view
     * that is neither a LoadingView nor a group counts 0.
     */
    private static int shownLoadingViews(View view) {
        if (view instanceof LoadingView) {
            return view.isShown() ? 1 : 0;
        }
        int shown = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown += shownLoadingViews(((ViewGroup) view).getChildAt(i));
            }
        }
        return shown;
    }

    /**
     * Writes body as UTF-8 at path under the temporary folder. Parent folders are created first
     * because the folder starts empty.
     */
    private void reply(String path, String body) throws Exception {
        File file = new File(data.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The free and whole lists stand several heroes a row, as their cells (a 60dp portrait over three short lines) are made to. */
    @Test
    public void theHeroGridsStandSeveralHeroesARow() throws Exception {
        // The same three heroes go into both replies, so each grid has a first and a third cell to
        // compare.
        String heroes = "{\"champion_list\":[" + champion(1, "黑暗之女") + "," + champion(2, "狂战士") + ","
                + champion(3, "正义巨像") + "]}";
        reply("http/service.example/api/v2/champion/free", heroes);
        reply("http/img.lolbox.example/champions.json", heroes);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toDestinationByUrl(host, "http://box.example/page?lolboxAction=toHeroMainCategory");
        HeroMainActivityNew screen = Robolectric.buildActivity(HeroMainActivityNew.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        for (int grid : new int[] { R.id.hero_free_gv, R.id.hero_all_gv }) {
            GridView heroesGrid = awaitHeroes(screen, grid, 3);
            shadowOf(Looper.getMainLooper()).idle();
            View first = heroesGrid.getChildAt(0), third = heroesGrid.getChildAt(2);
            // The same top means the first and third heroes share a row. The third lying right of
            // the first and within the grid's width means the row holds at least three columns
            // without overflowing.
            assertEquals(first.getTop(), third.getTop());
            assertTrue(third.getLeft() >= first.getRight() && third.getRight() <= heroesGrid.getWidth());
        }
    }

    @Test
    public void olderHeroScreenShowsTheFreeHeroes() throws Exception {
        reply("http/service.example/api/v2/champion/free", "{\"champion_list\":[" + champion(1, "黑暗之女") + "]}");

        // registered in the manifest, opened by no screen of the app
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HeroMainActivity screen = Robolectric.buildActivity(HeroMainActivity.class,
                new Intent(host, HeroMainActivity.class)).setup().get();

        // The older screen uses the same free-grid id, so the same wait applies.
        ListAdapter adapter = awaitHeroes(screen, R.id.hero_free_gv, 1).getAdapter();
        assertEquals("黑暗之女", ((Champion) adapter.getItem(0)).display_name);
    }

    @Test
    public void compareScreensChooserListsTheHeroesAndHandsBackTheChosenOne() throws Exception {
        reply("http/img.lolbox.example/champions.json", "{\"champion_list\":[" + champion(1, "黑暗之女") + ","
                + champion(2, "狂战士") + "]}");

        // the hero page's compare entry, then the compare screen's right hero icon
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The compare screen is given hero c1 as heroEnName1. A click on its second hero icon
        // starts the chooser, which is built from that intent.
        HeroDetailsCompareActivity compare = Robolectric.buildActivity(HeroDetailsCompareActivity.class,
                new Intent(host, HeroDetailsCompareActivity.class).putExtra("heroEnName1", "c1")).setup().get();
        compare.findViewById(R.id.hero_compare_icon2).performClick();
        HeroChooseActivity chooser = Robolectric.buildActivity(HeroChooseActivity.class,
                shadowOf(compare).getNextStartedActivity()).setup().get();

        GridView grid = awaitHeroes(chooser, R.id.hero_all_gv, 2);
        assertEquals("狂战士", ((Champion) grid.getAdapter().getItem(1)).display_name);
        // Choosing position 1, hero c2, must set result code 1 and return flag Right, for the
        // second icon, together with heroEnName c2.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, shadowOf(chooser).getResultCode());
        assertEquals("Right", shadowOf(chooser).getResultIntent().getStringExtra("flag"));
        assertEquals("c2", shadowOf(chooser).getResultIntent().getStringExtra("heroEnName"));
    }

    @Test
    public void heroPageShowsTheHeroTheApiAnswersWith() throws Exception {
        File reply = new File(data.getRoot(), "http/api/phone/apiHeroDetail.php");
        reply.getParentFile().mkdirs();
        // The hero reply is assembled field by field as one JSON object.
        StringBuilder hero = new StringBuilder("{\"name\":\"Annie\",\"displayName\":\"黑暗之女\",\"title\":\"安妮\","
                + "\"tags\":\"mage\",\"ratingAttack\":\"2\",\"ratingDefense\":\"3\",\"ratingMagic\":\"10\","
                + "\"ratingDifficulty\":\"6\",\"opponentTips\":\"*stun\",\"tips\":\"*burst\",\"description\":\"story\","
                + "\"price\":\"450,1000\",\"range\":\"625\",\"moveSpeed\":\"335\"");
        // Each stat gets a Base and a Level field, both "1": for example, manaBase and manaLevel.
        for (String stat : new String[] { "mana", "armor", "criticalChance", "manaRegen", "healthRegen", "magicResist",
                "health", "attack", "attackSpeed" }) {
            hero.append(",\"" + stat + "Base\":\"1\",\"" + stat + "Level\":\"1\"");
        }
        // Adds one skill object for each of the keys B, Q, W, E and R, stored as Annie_B through
        // Annie_R with skill names sB through sR.
        for (String key : new String[] { "B", "Q", "W", "E", "R" }) {
            hero.append(",\"Annie_" + key + "\":{\"name\":\"s" + key + "\",\"description\":\"d\",\"cost\":\"1\","
                    + "\"cooldown\":\"1\",\"range\":\"1\",\"effect\":\"e\"}");
        }
        // The closing brace appended here ends the object opened when the builder was created.
        Files.write(reply.toPath(), hero.append("}").toString().getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toHeroDetail(host, "Annie");
        Intent intent = shadowOf(host).getNextStartedActivity();
        LolBoxHeroDetailActivity screen = Robolectric.buildActivity(LolBoxHeroDetailActivity.class, intent).setup().get();

        TextView name = (TextView) screen.findViewById(R.id.heroName);
        // The name starts empty and is filled once the load returns. The loop stops at the first
        // non-empty text or after 200 rounds.
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("黑暗之女", name.getText().toString());
        assertEquals("mage", ((TextView) screen.findViewById(R.id.heroTag)).getText().toString());
        // The ratings 2, 3, 10 and 6 are shown after the labels 攻, 防, 法 and 难度, with two spaces
        // between each pair.
        assertEquals("攻2  防3  法10  难度6", ((TextView) screen.findViewById(R.id.heroRating)).getText().toString());
    }

    @Test
    public void runesPageListsTheApisRunes() throws Exception {
        File reply = new File(data.getRoot(), "http/api/phone/apiRunes.php");
        reply.getParentFile().mkdirs();
        // One rune in the Red list, with three levels. The row asserted below shows the third
        // level.
        Files.write(reply.toPath(), ("{\"Red\":[{\"Name\":\"印记\",\"Prop\":\"攻击力\",\"Units\":\"\",\"Img\":\"r1\","
                + "\"lev1\":\"+0.4\",\"iplev1\":\"1\",\"lev2\":\"+0.7\",\"iplev2\":\"2\",\"lev3\":\"+0.95\",\"iplev3\":\"410\"}]}")
                .getBytes(StandardCharsets.UTF_8));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the wiki's runes entry (LolBoxDatabaseActivity.subModules "runnes")
        LolBoxRunesActivity screen = Robolectric.buildActivity(LolBoxRunesActivity.class,
                new Intent(host, LolBoxRunesActivity.class)).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.runes_gridView);
        // The adapter may still be null before the load, so the loop waits for a non-null adapter
        // with at least one row.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("印记", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        // Level 3 and its iplev3 price of 410 give "3级 游戏币410".
        assertEquals("3级 游戏币410", ((TextView) row.findViewById(R.id.other)).getText().toString());
        // lev3's +0.95 is joined with the Prop 攻击力 to give "+0.95攻击力".
        assertEquals("+0.95攻击力", ((TextView) row.findViewById(R.id.desc)).getText().toString());
    }
}
