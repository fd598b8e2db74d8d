/*
 * Binds a list of string maps to inflated menu rows, reusing recycled row views and filling title,
 * description and icon for each row.
 */
package com.duowan.lolbox.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;

import java.util.HashMap;
import java.util.List;

/**
 * Prompt rows of the player lists (e.g. "add a player"): each map gives "title", "description" and
 * "iconId" (a drawable id as text); its "tag" tells the caller what a tap means.
 */
public class MenuAdapter extends BaseAdapter {
    /**
     * The caller's list is held as given, so its later changes show after notifyDataSetChanged.
     */
    private final List<HashMap<String, String>> items;
    private final LayoutInflater inflater;

    public MenuAdapter(Context context, List<HashMap<String, String>> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its old contents until the setters below overwrite them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.player_menu_list_item, parent, false);
        }
        HashMap<String, String> item = items.get(position);
        ((TextView) convertView.findViewById(R.id.player_menu_title_tv)).setText(item.get("title"));
        ((TextView) convertView.findViewById(R.id.player_menu_description_tv)).setText(item.get("description"));
        ImageView icon = (ImageView) convertView.findViewById(R.id.player_menu_icon_iv);
        String iconId = item.get("iconId");
        // The icon is set only when the value is all digits, e.g. a missing "iconId" or a value
        // like "ic" leaves the row's current image, which on a recycled view is the previous row's
        // icon.
        if (!TextUtils.isEmpty(iconId) && TextUtils.isDigitsOnly(iconId)) {
            icon.setImageResource(Integer.parseInt(iconId));
        }
        return convertView;
    }
}
