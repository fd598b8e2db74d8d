/*
 * Lists voice effects as icon cells and marks at most one, the one at selectedIndex; callers move
 * the mark through setSelectedIndex, which redraws the list.
 */
package com.duowan.lolbox.videoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.lolbox.R;

import java.util.ArrayList;

/**
 * The voice effects of the preview screen (higher voice, lower voice, hall reverb); the chosen one
 * is marked.
 */
public class EffectAdapter extends BaseAdapter {

    /**
     * A name plus a drawable resource id for its icon.
     */
    public static class EffectItem {
        public final String name;
        public final int icon;

        public EffectItem(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    private final ArrayList<EffectItem> effects;
    /**
     * -1 means no effect is marked; any index outside the list also marks nothing, since no
     * position equals it.
     */
    private int selectedIndex = -1;

    public EffectAdapter(Context context, ArrayList<EffectItem> effects) {
        this.effects = effects;
    }

    /**
     * Builds a new list with three entries on each call, so changes to one caller's list do not
     * reach another's.
     */
    public static ArrayList<EffectItem> getDefaultEffects() {
        ArrayList<EffectItem> effects = new ArrayList<EffectItem>();
        effects.add(new EffectItem("小黄人", R.drawable.box_quickcam_peiyin_high_icon));
        effects.add(new EffectItem("变形金刚", R.drawable.box_quickcam_peiyin_jiezou_icon));
        effects.add(new EffectItem("混响", R.drawable.box_quickcam_peiyin_shuqing_icon));
        return effects;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Redraws the visible cells so the old mark goes and the new one shows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return effects == null ? 0 : effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconItemHolder holder = IconItemHolder.of(convertView, parent);
        EffectItem effect = effects.get(position);
        holder.icon.setImageResource(effect.icon);
        // E.g. with selectedIndex 2, only the third cell is framed and has an orange name.
        holder.bind(effect.name, position == selectedIndex);
        return holder.view;
    }
}
