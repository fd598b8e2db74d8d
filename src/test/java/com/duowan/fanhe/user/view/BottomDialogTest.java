package com.duowan.fanhe.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.lolbox.BoxVideoTabFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * BottomDialog's RecyclerView (MultiTypeAdapter inside the eyeem WrapAdapter) shows its rows and hands
 * item clicks to the listener; its submit button follows setSubmitButton.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomDialogTest {

    private final Activity activity = Robolectric.setupActivity(BoxVideoTabFragmentActivity.class);

    // Waits on the layouts: user_layout_dialog's RecyclerView needs app:layoutManager (an attr
    // "layoutManager" declared in res/values; BottomDialog sets no layout manager), and
    // user_item_dialog_item's root must be the TextView that DialogItemViewProvider casts it to.
    // Passes with both in place.
    @Test
    public void rowsShowTheItemsAndAClickReachesTheListenerWithItsPosition() {
        BottomDialog dialog = new BottomDialog(activity);
        final int[] clicked = {-1};
        dialog.setItems(new String[]{"Save picture", "Report"},
                (parent, view, position, id, holder) -> clicked[0] = position);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        assertEquals(2, list.getChildCount());
        assertEquals("Save picture", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Report", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void submitButtonClosesTheDialogAndEmptyTextHidesIt() {
        BottomDialog dialog = new BottomDialog(activity);
        dialog.show();
        TextView submit = (TextView) dialog.findViewById(R.id.submit);

        dialog.setSubmitButton("Cancel");
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals("Cancel", submit.getText().toString());
        submit.performClick();
        assertFalse(dialog.isShowing());

        dialog.setSubmitButton("");
        assertEquals(View.GONE, submit.getVisibility());
    }
}
