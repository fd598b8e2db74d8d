/*
 * Renders an advertisement row in a moment-style list and opens the ad's link in a web view when
 * the row is tapped. The optional user profile supplies a nickname, which is shown in dark grey
 * before the ad title. During binding, the AdEntity is stored as the row's tag, and the holder's
 * click handler reads it back.
 */
package com.duowan.fanhe.user.provider;

import MDW.UserProfile;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.ad.AdEntity;
import com.duowan.fanhe.bean.HostApi;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;

public class MomentAdViewBinder extends ItemViewProvider<AdEntity, MomentAdViewBinder.ViewHolder> {

    /**
     * May be null; then rows show only the ad title.
     */
    UserProfile userProfile;

    public MomentAdViewBinder(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    @NonNull
    protected MomentAdViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_ad, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MomentAdViewBinder.ViewHolder holder, @NonNull AdEntity momentAd) {
        holder.cover.setImageURI(momentAd.image);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // Both the profile and its base info must be present before the nickname is prefixed.
        if (userProfile != null && userProfile.tUserBase != null) {
            sb.append(userProfile.tUserBase.sNickName).append(" ");
            // The span covers the nickname and its trailing space with opaque 0xff333333;
            // EXCLUSIVE_EXCLUSIVE keeps the title appended next from taking the colour.
            sb.setSpan(new ForegroundColorSpan(0xff333333), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.append(momentAd.title);
        holder.content.setText(sb);
        // The click handler reads this tag, so the click always refers to the ad most recently
        // bound to the row.
        holder.itemView.setTag(momentAd);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView cover;

        TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.cover);
            content = (TextView) itemView.findViewById(R.id.content);
            // One listener per holder on the whole row avoids creating a listener on every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AdEntity item = (AdEntity) v.getTag();
            // A row without a tag does nothing when clicked.
            if (item != null) {
                HostApi.toWebView(v.getContext(), item.url, item.title);
            }
        }
    }
}
