package com.yy.mobile.ui.profile.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.fanhe.MainTabsTest;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.WindowTap;
import com.duowan.lolbox.moment.MomentPagesTest;
import com.duowan.lolbox.user.BoxProfileEditActivity;
import com.garvato.core.db.DbManager;
import com.garvato.core.user.IUserDbCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;
import com.yy.mobile.ui.login.LoginActivityTest;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The user's own person page (NavigationUtils.toPersonPage) after a sign-in on the login screen: it
 * opens, its document tab shows the user's baike from the stand-in's folder, its header the city of
 * the user's kept details, and its title bar's edit button opens the app's profile editor. An
 * anchor's page takes a touch on its scrolled tabs: 个人档 opens its document tab.
 */
@RunWith(RobolectricTestRunner.class)
// decodes pictures as the platform does, so a picture that is no image decodes to none
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewPersonPageActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, new File("stubs/backend/data"));
        server.proxyHttp();
        AddressManager.getInstance().setAddress(AddressType.WUP, HttpCore.getInstance().getNetworkType(),
                Collections.singletonList("127.0.0.1:" + server.getPort()));
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void ownPageOpensAndItsEditButtonOpensTheProfileEditor() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // signs in on the login screen, unless a sign-in of an earlier test in this sandbox still stands
        LoginActivityTest.signIn(host);

        // the user's details as an earlier session kept them: from Guangzhou
        UserInfo details = new UserInfo();
        details.userId = 1000001L;
        details.nickName = "Local user";
        details.area = 156;
        details.province = 44;
        details.city = 4401;
        DbManager.getDb(IUserDbCore.class).saveDetailUserInfo(details);
        NavigationUtils.toPersonPage(host, 1000001L);
        NewPersonPageActivity page = Robolectric.buildActivity(NewPersonPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        TextView baike = (TextView) page.findViewById(R.id.baike_txt);
        for (int i = 0; i < 200 && baike.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Plays mid lane.", baike.getText().toString().trim());
        // the header's picture (the app's own where the user has none) lies under the title bar's white icons
        Drawable header = ((ImageView) page.findViewById(R.id.iv_header_bg)).getDrawable();
        assertTrue(header instanceof BitmapDrawable && ((BitmapDrawable) header).getBitmap() != null);
        TextView address = (TextView) page.findViewById(R.id.address);
        // the kept details come from the database, on a thread of its own
        MomentPagesTest.waitFor(() -> address.getText().length() > 0);
        // the city of its province, by the app's province and city list
        assertEquals("广州", address.getText().toString());
        assertTrue(address.isShown() && address.getWidth() > 0 && address.getHeight() > 0);

        page.findViewById(R.id.iv_more).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(BoxProfileEditActivity.class.getName(), edit.getComponent().getClassName());
        BoxProfileEditActivity editor = Robolectric.buildActivity(BoxProfileEditActivity.class, edit).setup().get();
        assertFalse(editor.isFinishing());
    }

    @Test
    public void anchorsPageTakesATouchOnItsScrolledTabs() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toPersonPage(host, 601L);
        NewPersonPageActivity page = Robolectric.buildActivity(NewPersonPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // scrolled up, its tabs lie above the bottom bar; a touch on the page reaches 个人档
        View document = MainTabsTest.findText(page.findViewById(R.id.tabs_anchor_info), "个人档");
        page.findViewById(R.id.document_scrollview).scrollTo(0, 200);
        WindowTap.tap(document);
        assertEquals(3, ((ViewPager) page.findViewById(R.id.pager_anchor_info_tab)).getCurrentItem());
    }
}
