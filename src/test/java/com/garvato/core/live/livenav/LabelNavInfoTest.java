/*
 * Builds a LabelNavInfo around a LiveNavInfo with one SubLiveNavItem and writes it to a Parcel. It
 * then rewinds the parcel and rebuilds the object through CREATOR to check which fields come back.
 * The nav, its entry list, the selected entry and tabName survive the trip, while from is expected
 * to read back as null.
 */
package com.garvato.core.live.livenav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A living tab's navigation travels between screens parcelled inside a LabelNavInfo; the nav and
 * its selected second-level entry come back whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LabelNavInfoTest {

    @Test
    public void navSurvivesTheParcel() {
        LiveNavInfo nav = new LiveNavInfo();
        nav.id = 1;
        nav.serv = 1;
        nav.name = "square";
        nav.biz = "index";
        nav.selected = 1;
        // The single entry is also what subLiveNavItem points to, so the selected entry and the
        // list entry travel together.
        nav.navs.add(new SubLiveNavItem(1, "hot", "idx", 1, 0));

        LabelNavInfo label = new LabelNavInfo();
        label.liveNavInfo = nav;
        label.subLiveNavItem = nav.navs.get(0);
        label.from = "home";
        label.tabName = "living";

        Parcel parcel = Parcel.obtain();
        label.writeToParcel(parcel, 0);
        // Reading starts wherever the position stands; without rewinding to 0, CREATOR would read
        // from past the written data.
        parcel.setDataPosition(0);
        LabelNavInfo read = LabelNavInfo.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool only after the object has been rebuilt from it.
        parcel.recycle();

        assertEquals("index", read.liveNavInfo.getBiz());
        assertEquals(1, read.liveNavInfo.getSelected());
        assertEquals(1, read.liveNavInfo.getNavs().size());
        assertEquals("hot", read.liveNavInfo.getNavs().get(0).name);
        assertEquals("idx", read.subLiveNavItem.biz);
        assertEquals("living", read.tabName);
        // from was set to "home" before writing, yet it reads back as null, so it is not among the
        // fields the parcel carries.
        assertNull(read.from);
    }
}
