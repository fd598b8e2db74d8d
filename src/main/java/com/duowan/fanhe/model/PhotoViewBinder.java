/*
 * Builds a RecyclerView row in code: a vertical LinearLayout holding a Fresco SimpleDraweeView
 * cover above a TextView name. The holder creates and adds both child views. Binding sizes the
 * cover from the photo's width and height, then loads its image and sets the name.
 */
package com.duowan.fanhe.model;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;

/**
 * A photo row: its cover at the photo's aspect ratio, its name below.
 */
public class PhotoViewBinder extends ItemViewProvider<Photo, PhotoViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        // The row is a direct child of the RecyclerView, so it takes RecyclerView.LayoutParams:
        // full width, and height following its children.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Photo photo) {
        // The ratio is set only when both sides are positive, which also avoids dividing by zero.
        // Otherwise the cover keeps whatever ratio this holder already had.
        if (photo.w > 0 && photo.h > 0) {
            // The float cast keeps the fraction: 1280 and 720 give 1.778, where integer division
            // would give 1. With a WRAP_CONTENT height, the drawee takes its height from its width
            // and this ratio.
            holder.cover.setAspectRatio((float) photo.w / photo.h);
        }
        holder.cover.setImageURI(photo.cover);
        holder.name.setText(photo.name);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView name;

        ViewHolder(LinearLayout row) {
            super(row);
            cover = new SimpleDraweeView(row.getContext());
            name = new TextView(row.getContext());
            row.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(name);
        }
    }
}
