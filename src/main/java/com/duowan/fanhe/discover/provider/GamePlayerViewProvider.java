/*
 * Binds a GamePlayer into the profile header row of a multitype RecyclerView. onBindViewHolder
 * fills the avatar, level, name, server, score, rank and stats, and wires two clicks. The share
 * icon calls the OnShareListener set on this provider. The detail area opens a match-info web page
 * for the player. formatText builds the two-line stat labels and is public static, so other code
 * can reuse it.
 */
package com.duowan.fanhe.discover.provider;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;

public class GamePlayerViewProvider extends ItemViewProvider<GamePlayer, GamePlayerViewProvider.ViewHolder> {
    /**
     * A single listener shared by every row this provider binds. It is read when a click happens,
     * so setting it after binding still takes effect.
     */
    private OnShareListener onShareListener;

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.discover_head_game_result, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final GamePlayer gamePlayer) {
        holder.avatarDraweeView.setImageURI(gamePlayer.getAvatar());
        holder.levelTextView.setText(String.valueOf(gamePlayer.level));
        holder.nickTextView.setText(gamePlayer.pn);
        // game_zone is dereferenced without a check here and again in the click handler, so it has
        // to be non-null.
        holder.serverTextView.setText(gamePlayer.game_zone.server_name);
        holder.scoreTextView.setText(String.valueOf(gamePlayer.box_score));
        // The fallback label stays unless the tier and the rank are both present.
        String tierRank = "无段位";
        if (gamePlayer.tier_rank != null) {
            if (gamePlayer.tier_rank.tier != null && gamePlayer.tier_rank.rank != null) {
                tierRank = gamePlayer.tier_rank.tier.name_cn + " " + gamePlayer.tier_rank.rank.name;
            }
            // The tier image needs only a tier, so a player with a tier but no rank keeps the
            // fallback text but still gets the image.
            if (gamePlayer.tier_rank.tier != null) {
                holder.titleDraweeView.setImageURI(gamePlayer.tier_rank.getTierImage());
            }
        }
        holder.titleTextView.setText(tierRank);
        // win_rate is a float, so 52.5 shows as "52.5%" and 0 shows as "0.0%".
        holder.percentTextView.setText(formatText("胜率",
                gamePlayer.win_rate + "%"));
        holder.totalTextView.setText(formatText("总局数",
                String.valueOf(gamePlayer.total_game)));

        holder.shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onShareListener != null) {
                    onShareListener.onShare();
                }
            }
        });
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page URL combines the host constant, the player's user_id and the zone
                // pinyin, and is passed as the "page" extra along with a fixed title and the
                // shareScreen flag.
                String url = LolBoxApplication.HOST_WEBPD +
                        "/m/?page=match-info&user_id=" + gamePlayer.user_id + "&game_zone=" + gamePlayer.game_zone.pinyin;
                Intent intent = new Intent(holder.detailLayout.getContext(),
                        LolBoxDuoWanWebViewActivity.class);
                intent.putExtra("page", url);
                intent.putExtra("title", "比赛详情");
                intent.putExtra("shareScreen", true);
                holder.detailLayout.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Puts the key on the first line and the value on the second. The spans run from key.length()
     * to the end, so they cover the newline and the value and leave the key unstyled. For key "胜率"
     * and value "52.5%" the text has 8 chars and indices 2 to 8 become gray at 12dp converted to
     * pixels.
     */
    public static SpannableStringBuilder formatText(String key, String value) {
        String text = key + "\n" + value;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(0xff666666), key.length(), text.length(),
                256);
        builder.setSpan(new AbsoluteSizeSpan(UIUtils.dip2px(12.0F)), key.length(), text.length(),
                256);
        return builder;
    }

    /**
     * Its ids come from two R classes, but every lookup searches the same inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarDraweeView;
        TextView levelTextView;
        TextView nickTextView;
        TextView serverTextView;
        TextView scoreTextView;
        ImageView shareImageView;
        LinearLayout detailLayout;
        TextView titleTextView;
        SimpleDraweeView titleDraweeView;
        TextView percentTextView;
        TextView totalTextView;
        TextView streakTextView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarDraweeView = (SimpleDraweeView) itemView.findViewById(com.duowan.lolbox.R.id.avatarDraweeView);
            levelTextView = (TextView) itemView.findViewById(R.id.levelTextView);
            nickTextView = (TextView) itemView.findViewById(R.id.nickTextView);
            serverTextView = (TextView) itemView.findViewById(R.id.serverTextView);
            scoreTextView = (TextView) itemView.findViewById(R.id.scoreTextView);
            shareImageView = (ImageView) itemView.findViewById(R.id.shareImageView);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.detailLayout);
            titleTextView = (TextView) itemView.findViewById(com.duowan.lolbox.R.id.titleTextView);
            titleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.titleDraweeView);
            percentTextView = (TextView) itemView.findViewById(R.id.percentTextView);
            totalTextView = (TextView) itemView.findViewById(R.id.totalTextView);
            streakTextView = (TextView) itemView.findViewById(R.id.streakTextView);
        }
    }

    public interface OnShareListener{
        void onShare();
    }
}
