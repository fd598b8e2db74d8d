/*
 * Shows talent and rune setups, each row a map of string keys (title, des, tianDes, fuDes,
 * tianPic, fuPic) bound into hero_tianfu_list_item. The two picture keys go to
 * DWImageloader.displayImage; the four others become texts.
 */
package com.duowan.lolbox.hero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.HashMap;
import java.util.List;

/**
 * A hero's talent and rune setups: title, description, the talent and rune pictures and their notes.
 */
public class HeroTianfuAdapter extends BaseAdapter {
    /**
     * The caller's list is held, not copied, so its changes show after notifyDataSetChanged. A
     * null list counts as zero rows, so getItem and getView are not reached for it.
     */
    private final List<HashMap<String, String>> entitys;
    private final LayoutInflater inflater;

    public HeroTianfuAdapter(Context context, List<HashMap<String, String>> entitys) {
        this.entitys = entitys;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entitys == null ? 0 : entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hero_tianfu_list_item, parent, false);
        }
        // A key missing from the map gives null to setText or displayImage. Every view is set on
        // each call, so a reused row keeps nothing from its previous item.
        HashMap<String, String> item = entitys.get(position);
        ((TextView) convertView.findViewById(R.id.hero_tianfu_title_tv)).setText(item.get("title"));
        ((TextView) convertView.findViewById(R.id.hero_tianfu_des_tv)).setText(item.get("des"));
        ((TextView) convertView.findViewById(R.id.hero_tianfu_tian_des_tv)).setText(item.get("tianDes"));
        ((TextView) convertView.findViewById(R.id.hero_tianfu_fu_des_tv)).setText(item.get("fuDes"));
        DWImageloader.getInstance().displayImage(item.get("tianPic"), (ImageView) convertView.findViewById(R.id.hero_tianfu_tian_iv));
        DWImageloader.getInstance().displayImage(item.get("fuPic"), (ImageView) convertView.findViewById(R.id.hero_tianfu_fu_iv));
        return convertView;
    }
}
