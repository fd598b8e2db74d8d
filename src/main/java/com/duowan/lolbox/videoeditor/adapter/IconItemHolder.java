package com.duowan.lolbox.videoeditor.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;

/**
 * One entry of the editor's horizontal lists (stickers, sounds, voice effects): an icon over a name;
 * the chosen entry is framed and its name shows in orange.
 */
class IconItemHolder {
    ImageView icon;
    TextView name;
    View frame;
    View view;

    static IconItemHolder of(View convertView, ViewGroup parent) {
        if (convertView != null) {
            return (IconItemHolder) convertView.getTag(R.id.video_editor_icon_iv);
        }
        IconItemHolder holder = new IconItemHolder();
        holder.view = LayoutInflater.from(parent.getContext()).inflate(R.layout.box_video_editor_icon_item, parent, false);
        holder.icon = (ImageView) holder.view.findViewById(R.id.video_editor_icon_iv);
        holder.name = (TextView) holder.view.findViewById(R.id.video_editor_icon_tv);
        holder.frame = holder.view.findViewById(R.id.box_quickcam_rect_v);
        holder.view.setTag(R.id.video_editor_icon_iv, holder);
        return holder;
    }

    void bind(String text, boolean selected) {
        name.setText(text == null ? "" : text);
        name.setTextColor(selected ? 0xffffb20d : Color.WHITE);
        frame.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /** icon: a drawable id written as text, or a picture URL. */
    void showIcon(String icon) {
        if (icon != null && icon.matches("\\d+")) {
            this.icon.setImageResource(Integer.parseInt(icon));
        } else {
            DWImageloader.getInstance().displayImage(icon, this.icon);
        }
    }
}
