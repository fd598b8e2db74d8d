package com.duowan.lolbox.bar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;

import java.io.File;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A bar's page as the app opens it by the bar's id (ActivityNavigationUtil.toBoxBarProfileNewActivity):
 * it asks the moment servant for the bar (getBarInfo, answered by the back-end stand-in from
 * stubs/backend/data) and heads the page with its name and member count.
 */
@RunWith(RobolectricTestRunner.class)
public class BoxBarProfileActivityTest {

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
    public void headsThePageWithTheBarTheServerAnswers() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigationUtil.toBoxBarProfileNewActivity(host, 7L);
        Intent intent = shadowOf(host).getNextStartedActivity();
        BoxBarProfileActivity screen = Robolectric.buildActivity(BoxBarProfileActivity.class, intent).setup().get();

        // the bar's head is the list's header
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.content_ptr)).getRefreshableView();
        View head = list.getAdapter().getView(0, null, list);
        TextView name = (TextView) head.findViewById(R.id.bar_name_tv);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a bar the user may open shows its name as a link to its members
        assertEquals("Mid lane  >", name.getText().toString());
        assertEquals("128 人", ((TextView) head.findViewById(R.id.bar_person_count_tv)).getText().toString());
    }
}
