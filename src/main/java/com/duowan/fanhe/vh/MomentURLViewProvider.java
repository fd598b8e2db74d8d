/*
 * Shows a link moment in a list by inflating the link item layout and filling its icon and title
 * from a MomentURL. The icon is the first picture loaded through Glide when pictures exist,
 * otherwise an interview icon for iType 3, otherwise a generic link icon. Taps on the link area go
 * to the holder itself, so they run through the base provider's holder click handling.
 */
package com.duowan.fanhe.vh;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.duowan.evterex.vh.BoxMomentViewProvider;
import com.duowan.lolbox.GlideUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.moment.MomentURL;

public class MomentURLViewProvider extends BoxMomentViewProvider<MomentURL, MomentURLViewProvider.ViewHolder> {

    public MomentURLViewProvider(BoxMomentViewProvider.OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentURLViewProvider(BoxMomentViewProvider.OnClickListener onClickListener, boolean author) {
        super(onClickListener, author);
    }

    public MomentURLViewProvider(BoxMomentViewProvider.OnClickListener onClickListener, boolean author,
            boolean isMA) {
        super(onClickListener, author, isMA);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_u_r_l, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentURL inf) {
        // The prefix stays empty unless the moment has no pictures and iType is 3, so a pictured
        // interview moment gets no tag.
        String preStr = "";
        if (inf.pics != null && inf.pics.size() > 0) {
            String pic = inf.pics.get(0);
            GlideUtil.displayTempImage(Glide.with(holder.itemView.getContext()).load(pic), holder.urlIconIv);
        } else if (inf.iType == 3) {
            // interview moment
            holder.urlIconIv.setImageResource(R.drawable.box_moment_oui_interview_url_icon);
            preStr = "[名人访谈]";
        } else {
            holder.urlIconIv.setImageResource(R.drawable.box_moment_oui_url_icon);
        }
        // A null or empty urlTitle falls back to momContent; for example an iType 3 moment without
        // pictures or urlTitle shows "[名人访谈]" followed by its content.
        if (!TextUtils.isEmpty(inf.urlTitle)) {
            holder.urlTitleTv.setText(preStr + inf.urlTitle);
        } else {
            holder.urlTitleTv.setText(preStr + inf.momContent);
        }

        // The holder is passed as the listener, so it relies on the base ViewHolder implementing
        // View.OnClickListener.
        holder.urlContentLl.setOnClickListener(holder);
    }

    class ViewHolder extends BoxMomentViewProvider.ViewHolder {
        ViewGroup urlContentLl;
        ImageView urlIconIv;
        TextView urlTitleTv;

        ViewHolder(View itemView) {
            super(itemView);
            urlContentLl = (ViewGroup) itemView.findViewById(R.id.box_moment_oui_url_content_ll);
            urlIconIv = (ImageView) itemView.findViewById(R.id.box_moment_oui_url_icon_iv);
            urlTitleTv = (TextView) itemView.findViewById(R.id.box_moment_oui_url_tag_tv);
        }
    }
}
