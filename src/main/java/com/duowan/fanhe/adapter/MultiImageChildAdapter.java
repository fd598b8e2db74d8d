/*
 * Adapter that shows a list of picture addresses, one image per item, and resizes each address
 * first when type is 1.
 */
package com.duowan.fanhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.duowan.fanhe.vh.SingleViewHolder;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.PictureUploader;

import java.util.ArrayList;

public class MultiImageChildAdapter extends RecyclerView.Adapter<SingleViewHolder> {
    ArrayList<String> pics;
    int type;

    public MultiImageChildAdapter(ArrayList<String> pics, int type) {
        this.pics = pics;
        this.type = type;
    }

    @Override
    public SingleViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new SingleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.evterex_item_moment_multi_image_single, parent, false));
    }

    @Override
    public void onBindViewHolder(SingleViewHolder holder, int position) {
        // Positions past the end of the list are skipped, which leaves whatever image the holder
        // last showed.
        if (position < pics.size()) {
            String picUrl = pics.get(position);
            if (type == 1) {
                picUrl = PictureUploader.converImageUrl(picUrl, PictureUploader.EImgUrlSize.SIZE_120_120, PictureUploader.EImgUrlSize.SIZE_300_300);
            }
            holder.imageView.setImageURI(picUrl);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return pics == null ? 0 : pics.size();
    }
}
