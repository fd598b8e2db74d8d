/*
 * onCreateView stacks five labelled sample buttons in a vertical list inside a ScrollView.
 * button() gives each one a StateListDrawable that switches between a pressed shape and a normal
 * shape made by shape(). Every size goes through dp(), so samples keep the same proportions on any
 * screen density.
 */
package com.yy.mobile.ui.setting.uishow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.BaseFragment;

/**
 * The button samples of the UI show page: the app's button styles (main, secondary, outlined,
 * small, disabled), each telling its name when tapped.
 */
public class YYUIButtonFragment extends BaseFragment {

    static final int MAIN_COLOR = 0xffffc700;
    static final int MAIN_PRESSED = 0xffe6b300;
    static final int SECONDARY_COLOR = 0xff4a90e2;
    static final int DISABLED_COLOR = 0xffdddddd;

    public static YYUIButtonFragment newInstance() {
        return new YYUIButtonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        list.setPadding(pad, pad, pad, pad);
        scroll.addView(list);

        // The secondary button passes its pressed colour inline, unlike the others.
        addSample(list, "主按钮", button(context, "主按钮", MAIN_COLOR, MAIN_PRESSED, false, 44));
        addSample(list, "次按钮", button(context, "次按钮", SECONDARY_COLOR, 0xff3a7bc8, false, 44));
        addSample(list, "描边按钮", button(context, "描边按钮", MAIN_COLOR, MAIN_PRESSED, true, 44));
        addSample(list, "小按钮", button(context, "小按钮", MAIN_COLOR, MAIN_PRESSED, false, 30));
        // The same colour in both states, and setEnabled(false) means Android delivers no clicks,
        // so no toast appears.
        Button disabled = button(context, "不可点按钮", DISABLED_COLOR, DISABLED_COLOR, false, 44);
        disabled.setEnabled(false);
        addSample(list, "不可点按钮", disabled);
        return scroll;
    }

    private void addSample(LinearLayout list, String name, Button button) {
        TextView label = new TextView(list.getContext());
        label.setText(name);
        label.setTextColor(0xff999999);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setPadding(0, dp(12), 0, dp(6));
        list.addView(label);
        // The height is the minimum height that button() set, so samples are a fixed 44dp or 30dp
        // tall.
        list.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, button.getMinimumHeight()));
    }

    private Button button(final Context context, final String text, int color, int pressed, boolean outlined, int heightDp) {
        Button b = new Button(context);
        b.setText(text);
        b.setMinimumHeight(dp(heightDp));
        // 16sp text for buttons at least 40dp tall, and 13sp for smaller ones.
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, heightDp >= 40 ? 16 : 13);
        // Outlined buttons use the style colour for their text. Filled buttons use dark text.
        b.setTextColor(outlined ? color : 0xff333333);
        StateListDrawable states = new StateListDrawable();
        // The pressed state goes first because StateListDrawable uses the first state that
        // matches. The empty state matches everything, so adding it first would hide the pressed
        // look.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressed, outlined));
        states.addState(new int[]{}, shape(color, outlined));
        b.setBackgroundDrawable(states);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
        return b;
    }

    private GradientDrawable shape(int color, boolean outlined) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(dp(4));
        if (outlined) {
            // A transparent fill with a 1dp stroke in the style colour.
            d.setColor(0x00000000);
            d.setStroke(dp(1), color);
        } else {
            d.setColor(color);
        }
        return d;
    }

    private int dp(float v) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 4dp at
        // density 2.625 gives 10.5 + 0.5 = 11.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
