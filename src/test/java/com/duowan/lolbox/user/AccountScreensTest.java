/*
 * Opens each of the signed-in user's account screens from an Intent or navigation helper and
 * checks what it shows against replies written into a temporary folder. Before each test,
 * BackendServer serves that folder, proxyHttp sends HTTP to it, and the WUP address list points at
 * its port, so servant calls read files such as wup/hezi2/getUserBindInfo.json. Tests first wait
 * on the main looper, by polling loops or helper awaits, until a reply's content appears, and then
 * check text, layout or the next started activity. texts() flattens a view tree into one string so
 * that grid contents can be matched with contains.
 */
package com.duowan.lolbox.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.fanhe.MainTabsTest;
import com.duowan.fanhe.NewBoxUserMomentPageActivity_;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.BoxSettingPrivacyActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.SignedInLolBoxApplication;
import com.duowan.lolbox.WindowTap;
import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.lolbox.bind.BoxProfileBindActivity;
import com.duowan.lolbox.bind.BoxProfileBindPhoneActivity;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.ybstore.giftsys.BoxYbstoreGiftPanelFragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in user's account screens, opened as the app opens them, shown from the back-end
 * stand-in's answers: the bindings screen (the profile's bindings row) shows the bound phone and QQ
 * under its description, the phone page (the bindings screen's unbind) sends the typed code from
 * its action bar's 确定 button, the gift panel (a profile's send-gift button) lays the
 * servant's gifts out in its grid, and each row of the visitors (the profile's 访客 row) opens that
 * visitor's page; 我的等级 (the profile's level row) shows the level icons under its tasks, six to a row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SignedInLolBoxApplication.class, instrumentedPackages = SignedInLolBoxApplication.OWN_SANDBOX)
public class AccountScreensTest {

    /**
     * The folder is empty and new for each test, so a screen whose reply file was not written gets
     * no data from it.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 leaves the port to the server, and getPort below reads the port it chose.
        server = BackendServer.start(0, data.getRoot());
        server.proxyHttp();
        // The address list decides where servant calls go. Setting it after each start matters
        // because every test's server may run on a different port.
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        // Stopping the server after each test frees its port and folder before the rule deletes
        // the folder.
        server.stop();
    }

    /**
     * The path is relative to the folder root, and parent folders are created so nested paths such
     * as wup/hezi2 work.
     */
    private void reply(String path, String json) throws Exception {
        File reply = new File(data.getRoot(), path);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * This walks the tree depth first and returns each TextView's text followed by "|". Other leaf
     * views add nothing. For example, a cell holding TextViews "玫瑰" and "10盒币" yields "玫瑰|10盒币|".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void bindingsScreenShowsTheBoundPhoneAndQq() throws Exception {
        // The reply sets the phone number and the QQ nickname that the two fields below must show.
        reply("wup/hezi2/getUserBindInfo.json", "{\"tRsp\": {\"class\": \"MDW.GetUserBindInfoRsp\", \"tBindInfo\": {\"lYyuid\": 1000001,"
                + " \"lPhoneNum\": 13800000000, \"tQQInfo\": {\"sNickName\": \"Teemo\", \"sThirdToken\": \"token\"}}}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the profile's bindings row
        Intent intent = new Intent(host, BoxProfileBindActivity.class);
        // The bindings screen gets the user's yyuid as a long extra, and it matches the lYyuid in
        // the reply.
        intent.putExtra("yyuid", 1000001L);
        BoxProfileBindActivity screen = Robolectric.buildActivity(BoxProfileBindActivity.class, intent).setup().get();

        TextView phone = (TextView) screen.findViewById(R.id.box_profile_bind_phone_tv);
        // This waits for the phone number from the reply before asserting, because the field stays
        // empty until the servant answers.
        MainTabsTest.await(phone, "13800000000");
        assertEquals("13800000000", phone.getText().toString());
        assertEquals("Teemo", ((TextView) screen.findViewById(R.id.box_profile_bind_qq_nickname_tv)).getText().toString());
        // the description's coloured words
        Spanned description = (Spanned) ((TextView) screen.findViewById(R.id.box_profile_bind_description_tv)).getText();
        // Only the first ForegroundColorSpan is checked; if the description had no span, the [0]
        // index would throw.
        ForegroundColorSpan span = description.getSpans(0, description.length(), ForegroundColorSpan.class)[0];
        assertEquals("帐号更安全", description.subSequence(description.getSpanStart(span), description.getSpanEnd(span)).toString());
    }

    @Test
    public void phonePageSendsTheCodeFromItsActionBar() throws Exception {
        reply("wup/hezi2/bindPhone.json", "{\"tRsp\": {\"class\": \"MDW.BindPhoneRsp\", \"sMsg\": \"解绑成功\"}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the bindings screen's unbind of the bound phone
        ActivityNavigationUtil.toBoxProfileBindPhoneActivity(host, BoxProfileBindPhoneActivity.PRE_PAGE_PROFILE_BIND,
                13800000000L, 2, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The screen is built from the intent the navigation helper recorded on the host, so it
        // gets the same extras the bindings screen would pass.
        BoxProfileBindPhoneActivity screen = Robolectric.buildActivity(BoxProfileBindPhoneActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.phone_input_et)).setText("13800000000");
        ((EditText) screen.findViewById(R.id.verify_code_input_et)).setText("1234");
        // The action bar's right view is the 确定 button that submits the typed code.
        TextView bind = (TextView) ((BoxActionBar) screen.findViewById(R.id.title_view)).getRightView();
        assertEquals("确定", bind.getText().toString());
        bind.performClick();
        // This polls for up to about four seconds; the sleep lets bindPhone finish off the main
        // thread, and idle() delivers its result.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        // The screen must finish with RESULT_OK, the result its caller receives.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** The bind page's 获取验证码 takes a number typed with the phone keyboard's dashes as a wrong number. */
    @Test
    public void phonePageCallsANumberWithDashesWrong() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the bindings screen's row of an unbound phone
        ActivityNavigationUtil.toBoxProfileBindPhoneActivity(host, BoxProfileBindPhoneActivity.PRE_PAGE_PROFILE_BIND, 0, 1, false);
        BoxProfileBindPhoneActivity screen = Robolectric.buildActivity(BoxProfileBindPhoneActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.phone_input_et)).setText("138-0000-00");
        WindowTap.tap(screen.findViewById(R.id.get_verify_code_btn));
        // The toast uses a custom view, so its message is read from the toast_text view and not
        // from the toast's own text.
        assertEquals("请输入正确的电话号码", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
    }

    @Test
    public void giftPanelLaysTheGiftsOutInItsGrid() throws Exception {
        reply("wup/hezi/getGiftList.json", "{\"tRsp\": {\"class\": \"MDW.GetGiftListRsp\", \"vGiftDesc\": ["
                + "{\"lGiftId\": 1, \"sName\": \"玫瑰\", \"sCost\": \"10盒币\", \"iCost\": 10, \"vChooseQTY\": [{\"iQty\": 1, \"sShowWord\": \"1\"}]},"
                + "{\"lGiftId\": 2, \"sName\": \"鸡腿\", \"sCost\": \"20盒币\", \"iCost\": 20, \"vChooseQTY\": [{\"iQty\": 1, \"sShowWord\": \"1\"}]}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toBoxYbStoreSendGiftDialog(host, 7L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BoxYbstoreGiftPanelFragmentActivity screen = Robolectric.buildActivity(BoxYbstoreGiftPanelFragmentActivity.class, intent)
                .setup().get();

        // The grid view does not exist until the gift reply has been handled, so a null view
        // counts as empty. The loop runs up to 250 rounds of 20 ms, about five seconds, and stops
        // once the second gift's name appears.
        String grid = "";
        for (int i = 0; i < 250 && !grid.contains("鸡腿"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            View top = screen.findViewById(R.id.box_gift_grid_top_ll);
            grid = top == null ? "" : texts(top);
        }
        // Passing grid as the failure message prints the collected texts when a gift is missing.
        assertTrue(grid, grid.contains("玫瑰|10盒币|"));
        assertTrue(grid, grid.contains("鸡腿|20盒币|"));
    }

    @Test
    public void everyMembershipRowShowsAndTakesItsTap() throws Exception {
        // The reply has two goods and eight privileges; the wait below and the index-based lookups
        // rely on these counts.
        reply("wup/hezi2/getVipInfoList.json", "{\"tRsp\": {\"class\": \"MDW.GetVipGoodsListRsp\", \"vVipDescList\": ["
                + "{\"lGiftId\": 1, \"sName\": \"1个月会员\", \"sCost\": \"30元宝\"}, {\"lGiftId\": 2, \"sName\": \"12个月会员\", \"sCost\": \"300元宝\"}],"
                + " \"vVipRightList\": [{\"sDesc\": \"专属标识\"}, {\"sDesc\": \"专属礼物\"}, {\"sDesc\": \"经验加速\"}, {\"sDesc\": \"会员表情\"},"
                + " {\"sDesc\": \"彩色昵称\"}, {\"sDesc\": \"专属客服\"}, {\"sDesc\": \"免广告\"}, {\"sDesc\": \"会员隐身访问\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the profile's VIP badge
        BoxUpdateAccountActivity screen = Robolectric.buildActivity(BoxUpdateAccountActivity.class,
                new Intent(host, BoxUpdateAccountActivity.class)).setup().get();
        ViewGroup privileges = (ViewGroup) screen.findViewById(R.id.account_authority_layout);
        // Eight children match the eight entries in vVipRightList.
        MomentPagesTest.waitFor(() -> privileges.getChildCount() == 8);

        // the second goods row's price asks to buy it
        TextView year = (TextView) ((ViewGroup) screen.findViewById(R.id.account_select_layout)).getChildAt(2).findViewById(R.id.buy_tv);
        assertEquals("300元宝", year.getText().toString());
        WindowTap.tap(year);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is dismissed so that it cannot take the tap made further down.
        ShadowDialog.getLatestDialog().dismiss();

        // the last privilege row, scrolled to, opens the privacy settings from its right half
        View right = privileges.getChildAt(6).findViewById(R.id.right_ll);
        assertEquals("会员隐身访问", ((TextView) right.findViewById(R.id.right_des_tv)).getText().toString());
        // This asks the scrolling parent to bring the whole view into sight so that the tap lands
        // on a visible area.
        right.requestRectangleOnScreen(new Rect(0, 0, right.getWidth(), right.getHeight()), true);
        WindowTap.tap(right);
        assertEquals(BoxSettingPrivacyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachVisitorsRowOpensThatVisitorsPage() throws Exception {
        reply("wup/hezi2/getVisitList.json", "{\"tRsp\": {\"class\": \"MDW.VisitListRsp\", \"lNextBeginId\": -2, \"vVisitor\": ["
                + "{\"tProfile\": {\"tUserBase\": {\"yyuid\": 2001, \"sNickName\": \"Teemo\"}, \"tPlayerInfo\": {}}, \"iVisitTime\": 1500000000},"
                + "{\"tProfile\": {\"tUserBase\": {\"yyuid\": 2002, \"sNickName\": \"Ashe\"}, \"tPlayerInfo\": {}}, \"iVisitTime\": 1500000000}]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the profile's 访客 row
        BoxPersonalVisitorActivity screen = Robolectric.buildActivity(BoxPersonalVisitorActivity.class,
                new Intent(host, BoxPersonalVisitorActivity.class)).setup().get();
        View page = screen.getWindow().getDecorView();
        // Each pair is a nickname and the yyuid from the reply; the yyuid is parsed to a long to
        // compare with the intent's extra.
        for (String[] visitor : new String[][] { { "Teemo", "2001" }, { "Ashe", "2002" } }) {
            WindowTap.tap(MainTabsTest.await(page, visitor[0]));
            // the list hands the tap on once its pressed state has shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent opened = shadowOf(screen).getNextStartedActivity();
            // A null intent here means the row took the tap without starting a page.
            assertNotNull(visitor[0] + "'s row opens a page", opened);
            assertEquals(NewBoxUserMomentPageActivity_.class.getName(), opened.getComponent().getClassName());
            // getLongExtra returns 0 when mYYuid is absent, and 0 matches neither visitor.
            assertEquals(Long.parseLong(visitor[1]), opened.getLongExtra("mYYuid", 0));
        }
    }

    @Test
    public void levelScreenShowsTheLevelIcons() throws Exception {
        // The reply has seven icons: the first is lit (iLighten 1), the second is unlit, and the
        // rest set neither field. The seventh is the one that must start a second row of six.
        reply("wup/hezi2/getUserLevel.json", "{\"tRsp\": {\"class\": \"MDW.GetUserLevelRsp\", \"iLevel\": 3, \"iExpPoints\": 120, \"iNextNeed\": 80,"
                + " \"vLightenIcon\": [{\"sIconUrl\": \"http://img.example/level/nick.png\", \"iLighten\": 1, \"sDesc\": \"彩色昵称\", \"sLevel\": \"Lv3\"},"
                + " {\"sIconUrl\": \"http://img.example/level/frame.png\", \"iLighten\": 0, \"sDesc\": \"头像框\", \"sLevel\": \"Lv5\"},"
                + " {\"sDesc\": \"勋章\", \"sLevel\": \"Lv8\"}, {\"sDesc\": \"表情\", \"sLevel\": \"Lv10\"}, {\"sDesc\": \"弹幕\", \"sLevel\": \"Lv12\"},"
                + " {\"sDesc\": \"特效\", \"sLevel\": \"Lv15\"}, {\"sDesc\": \"炫彩名片\", \"sLevel\": \"Lv20\"}]}}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the profile's level row
        BoxUserLevelActivity screen = Robolectric.buildActivity(BoxUserLevelActivity.class,
                new Intent(host, BoxUserLevelActivity.class)).setup().get();

        View page = screen.getWindow().getDecorView();
        // The text's parent is taken as the icon's whole cell; the layout checks below use this
        // cell.
        View lit = (View) MainTabsTest.await(page, "彩色昵称").getParent();
        // scrolled down to the icons under the tasks: each shows whole, its words under it
        ListView list = (ListView) screen.findViewById(R.id.content_lv);
        // Selecting the last item scrolls the list to its end, and idle() lays out the rows that
        // scroll into view.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View unlit = (View) MainTabsTest.findText(page, "头像框").getParent();
        MainTabsTest.assertSideBySide(lit, unlit);
        Rect visible = new Rect();
        for (View shown : new View[] {lit.findViewWithTag("permission_item_icon"), MainTabsTest.findText(lit, "Lv3"),
                unlit.findViewWithTag("permission_item_icon"), MainTabsTest.findText(unlit, "Lv5")}) {
            MainTabsTest.assertShown(shown);
            // getGlobalVisibleRect must return true and report the full height, so no part of the
            // icon or level text is cut off at the top or bottom.
            assertTrue(shown.getGlobalVisibleRect(visible) && visible.height() == shown.getHeight());
        }
        // six to a row: the seventh starts a second row, under the first
        View seventh = (View) MainTabsTest.findText(page, "炫彩名片").getParent();
        MainTabsTest.assertShown(seventh);
        int[] first = new int[2];
        int[] next = new int[2];
        // Same x and a y at least one cell height lower means the seventh cell begins a new row
        // directly under the first.
        lit.getLocationInWindow(first);
        seventh.getLocationInWindow(next);
        assertEquals("under the first", first[0], next[0]);
        assertTrue(next[1] >= first[1] + lit.getHeight());
        // a row of six, sized to the room inside 10dp margins, stands inside them (each cell's width rounded down)
        View sixth = (View) MainTabsTest.findText(page, "特效").getParent();
        sixth.getLocationInWindow(next);
        // 10dp converted to pixels and rounded; for example, density 1.5 gives 15 px. The first
        // cell's x must equal this margin.
        int margin = Math.round(10 * screen.getResources().getDisplayMetrics().density);
        assertEquals("the row's left margin", margin, first[0]);
        // Each of the six cell widths is rounded down by less than one pixel, so the row can fall
        // short by up to 6 px. Only the gap beyond the right margin is checked against that bound.
        assertTrue("the row's right margin", page.getWidth() - next[0] - sixth.getWidth() - margin <= 6);
    }
}
