/*
 * Inflates the category menu layout into a Robolectric activity, wires its RecyclerView to a
 * MultiTypeAdapter with one provider per item class, lets the main looper run the layout pass, and
 * then reads back each row. Rows appear in the order of the items list, so the expected texts
 * array must follow that same order.
 */
package com.duowan.fanhe.discover.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duowan.lolbox.BoxVideoTabFragmentActivity;
import com.duowan.lolbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A MultiTypeAdapter holding the category section and selection providers, registered as
 * CategoryMenu.setSectionData registers them, binds both item kinds into the menu's RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CategoryProvidersTest {

    @Test
    public void bindsSectionsAndSelectionsWithTheirOwnLayouts() {
        Activity activity = Robolectric.setupActivity(BoxVideoTabFragmentActivity.class);
        // Inflated with no parent and then set as the content view, so the RecyclerView is
        // attached to the activity's window and has a real size to lay out in.
        View menu = LayoutInflater.from(activity).inflate(R.layout.discover_menu_category, null);
        activity.setContentView(menu);
        RecyclerView recyclerView = (RecyclerView) menu.findViewById(R.id.recyclerView);

        ArrayList<Category> items = new ArrayList<>(Arrays.asList(
                new CategorySection("Heroes"), new CategorySelection("Mage"), new CategorySelection("Tank")));
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.applyGlobalMultiTypePool();
        // Providers are registered by item class, so a CategorySection is bound by the section
        // provider and a CategorySelection by the selection provider. That split is what gives the
        // two kinds different view types.
        adapter.register(CategorySection.class, new CategorySectionViewProvider());
        adapter.register(CategorySelection.class, new CategorySelectionViewProvider());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Runs the pending main-thread work, including the layout pass. Without it the
        // RecyclerView would have no children yet, and the count below would be zero.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, recyclerView.getChildCount());
        // Positions 0 and 1 hold a section and a selection, so equal view types would mean both
        // were bound the same way.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        String[] texts = {"Heroes", "Mage", "Tank"};
        for (int i = 0; i < 3; i++) {
            TextView text = (TextView) recyclerView.getChildAt(i).findViewById(R.id.textView);
            assertEquals(texts[i], text.getText().toString());
        }
    }
}
