/*
 * Adapts a list of HomePageItemInfo to rows showing a name, a content text and an icon that
 * DWImageloader loads from sIconUrl. Rows are reused through convertView, and a null list counts
 * as zero rows.
 */
package com.duowan.lolbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;

import MDW.HomePageItemInfo;

import java.util.List;

/**
 * The suggested pages of the home screen: icon, name and text.
 */
public class BoxSuggestAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<HomePageItemInfo> infos;

    public BoxSuggestAdapter(Context context, List<HomePageItemInfo> infos) {
        this.inflater = LayoutInflater.from(context);
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list shows empty instead of failing; getItem and
        // getView are only asked for positions below this count.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the row's layout params come from
            // the parent while the list itself attaches the row.
            convertView = inflater.inflate(R.layout.box_suggest_list_item, parent, false);
        }
        HomePageItemInfo info = infos.get(position);
        ((TextView) convertView.findViewById(R.id.suggest_item_name_tv)).setText(info.sName);
        ((TextView) convertView.findViewById(R.id.suggest_item_content_tv)).setText(info.sContent);
        // This also runs for reused rows, so the icon is reloaded for the current position instead
        // of keeping the previous row's picture.
        DWImageloader.getInstance().displayImage(info.sIconUrl, (ImageView) convertView.findViewById(R.id.suggest_item_icon_iv));
        return convertView;
    }
}
