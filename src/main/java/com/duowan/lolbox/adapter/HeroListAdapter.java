package com.duowan.lolbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.Hero;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.io.File;
import java.util.List;

/**
 * Grid of heroes: picture, Chinese name and title. A picture given as a file name is read from the
 * data cache folder, else it is loaded from its address.
 */
public class HeroListAdapter extends BaseAdapter {
    /**
     * This is a raw List; each element is cast to Hero in getView, so an element of another type
     * throws ClassCastException there.
     */
    private final List heroes;
    private final LayoutInflater inflater;
    private final File cacheDir;

    public HeroListAdapter(List heroes, Context context, File cacheDir) {
        this.heroes = heroes;
        this.inflater = LayoutInflater.from(context);
        this.cacheDir = cacheDir;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return heroes == null ? 0 : heroes.size();
    }

    @Override
    public Object getItem(int position) {
        return heroes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hero_list_grid_item, parent, false);
        }
        Hero hero = (Hero) heroes.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.hero_list_item_iv);
        ((TextView) convertView.findViewById(R.id.hero_list_item_name_tv)).setText(hero.chName);
        ((TextView) convertView.findViewById(R.id.hero_list_item_title_tv)).setText(hero.title);
        // A null image is passed to displayImage unchanged.
        String uri = hero.image;
        if (uri != null && !uri.contains("://") && cacheDir != null) {
            uri = "file://" + new File(cacheDir, uri).getAbsolutePath();
        }
        DWImageloader.getInstance().displayImage(uri, image);
        return convertView;
    }
}
