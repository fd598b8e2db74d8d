/*
 * Backs a grid of post types with plain TextViews built in code: a cell is styled once when it is
 * first created, and its text and top icon are set on every bind, so recycled cells show the right
 * type.
 */
package com.duowan.lolbox.moment.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.moment.BoxMomentPostType;

import java.util.List;

/**
 * The post types of one page of the type dialog: each cell is the type's icon above its name.
 */
public class BoxMomentTypeSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<BoxMomentPostType> types;

    public BoxMomentTypeSelectAdapter(Context context, List<BoxMomentPostType> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        // A null list reads as an empty page.
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Six dp are converted to pixels for the gap between icon and name; at density 2, for
            // example, that is 12px.
            cell.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                    context.getResources().getDisplayMetrics()));
        }
        BoxMomentPostType type = types.get(position);
        cell.setText(type.name);
        // The drawable goes in the top slot at its intrinsic size, so the icon sits above the
        // name.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, type.drawId, 0, 0);
        return cell;
    }
}
