/*
 * Builds a bottom-anchored action sheet entirely in code. A vertical root holds an optional grey
 * title with a line under it, a content column of entries separated by lines, and a cancel entry
 * set apart by a gap. Every entry view comes from the same factory, and each click dismisses the
 * sheet before calling that entry's listener. Subclasses can add further entries through addItem
 * and addDivider, which both write into mContentView.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Action sheet at the bottom of the screen: an optional title, the entries, and a cancel entry.
 * A click on an entry closes the sheet and runs the entry's listener.
 */
public class CommonPopupDialog extends Dialog {
    /** Holds the entries; hidden while there are none. */
    protected LinearLayout mContentView;
    /**
     * The outer column; its grey background shows through the gap above the cancel entry.
     */
    private final LinearLayout mRoot;

    public CommonPopupDialog(Context context, String title, List<ButtonItem> items, String cancelText) {
        // The cancel entry gets no listener, so a click on it only closes the sheet.
        this(0, context, title, items, new ButtonItem(cancelText, null));
    }

    /**
     * @param theme dialog theme, 0 for the default
     */
    public CommonPopupDialog(int theme, Context context, String title, List<ButtonItem> items, ButtonItem cancelItem) {
        super(context, theme);
        // Must come before setContentView, because the platform rejects window features once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(0xfff2f2f2);
        if (!TextUtils.isEmpty(title)) {
            // The title reuses the entry style but gets no click listener.
            TextView titleView = entryView(title, 0xff999999);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mRoot.addView(titleView);
            addLine(mRoot);
        }
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(mContentView);
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // Lines go only between entries: three entries get two lines, and none comes
                // before the first.
                if (i != 0) {
                    addDivider();
                }
                addItem(items.get(i));
            }
        } else {
            // With no entries the column is hidden, and entries added later through addItem stay
            // hidden unless it is shown again.
            mContentView.setVisibility(View.GONE);
        }
        // A null cancel item leaves the sheet without a cancel entry.
        if (cancelItem != null) {
            View gap = new View(context);
            mRoot.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(6)));
            mRoot.addView(itemView(cancelItem));
        }
        setContentView(mRoot);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background and full width let the sheet span the bottom edge of
            // the screen without the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: at density 1.5, 6 dp is 9.0 + 0.5, giving 9 px, and 48 dp
        // gives 72 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView entryView(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setMinHeight(dp(48));
        return view;
    }

    private TextView itemView(final ButtonItem item) {
        // Warning entries are red; all others are dark grey.
        TextView view = entryView(item.text, item.type == ButtonItem.TYPE_WARNING ? 0xffff4444 : 0xff333333);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens another dialog does so only after
                // this sheet has closed.
                dismiss();
                if (item.listener != null) {
                    item.listener.onClick();
                }
            }
        });
        return view;
    }

    private void addLine(LinearLayout parent) {
        View line = new View(getContext());
        line.setBackgroundColor(0xffe5e5e5);
        // Exactly one pixel high at any density.
        parent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    protected void addDivider() {
        addLine(mContentView);
    }

    protected void addItem(ButtonItem item) {
        mContentView.addView(itemView(item));
    }
}
