/*
 * The constructor fills the caller's own list in place when it is empty, so the defaults also
 * appear in that list. getView turns each map into a CheckedTextView. It reads the tick from
 * KEY_SELECT each time a row is drawn, so changing a map's value changes the row the next time it
 * is drawn.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The anchor styles to pick one from: each row a map with the style's name ("itemTextName") and
 * whether it is picked ("itemSelect" "1"), shown as a name with a tick. Given an empty list it
 * fills it with the standard styles, "其他" last.
 */
public class AnchorCharacteristicAdapter extends BaseAdapter {

    public static final String KEY_NAME = "itemTextName";
    public static final String KEY_SELECT = "itemSelect";
    static final String[] DEFAULT_STYLES = {"唱歌", "跳舞", "喊麦", "脱口秀", "乐器", "游戏", "户外", "其他"};

    private final Context mContext;
    private final List<Map<String, String>> mData;

    public AnchorCharacteristicAdapter(Context context, List<Map<String, String>> data) {
        mContext = context;
        mData = data;
        // A null list stays null, and getCount then returns 0. A non-empty list is kept exactly as
        // given.
        if (mData != null && mData.isEmpty()) {
            for (String style : DEFAULT_STYLES) {
                Map<String, String> item = new HashMap<>();
                item.put(KEY_NAME, style);
                // Every value except "1" counts as not picked.
                item.put(KEY_SELECT, "0");
                mData.add(item);
            }
        }
    }

    /** The rows themselves (changing them changes the list). */
    public List<Map<String, String>> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row;
        // Only a recycled CheckedTextView is reused. Anything else gets a new, freshly styled row.
        if (convertView instanceof CheckedTextView) {
            row = (CheckedTextView) convertView;
        } else {
            row = new CheckedTextView(mContext);
            float density = mContext.getResources().getDisplayMetrics().density;
            // Padding and height are in dp. For example, at density 2 the padding is 32px and the
            // minimum height is 96px.
            int pad = (int) (16 * density);
            row.setPadding(pad, 0, pad, 0);
            row.setMinHeight((int) (48 * density));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setTextColor(0xff333333);
            row.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
        }
        Map<String, String> item = getItem(position);
        row.setText(item == null ? "" : item.get(KEY_NAME));
        boolean selected = item != null && "1".equals(item.get(KEY_SELECT));
        row.setChecked(selected);
        // The checkbox image is always set, and an unpicked row hides it with alpha 0. mutate()
        // keeps this alpha change from reaching other drawables loaded from the same resource.
        row.getCheckMarkDrawable().mutate().setAlpha(selected ? 255 : 0);
        return row;
    }
}
