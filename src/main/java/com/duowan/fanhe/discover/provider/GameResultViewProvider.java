/*
 * Binds each GameResult as a RecyclerView row showing the champion image, game type, win or loss
 * label and local time. Clicking a row opens a match-detail web page built from the result and the
 * server pinyin. That pinyin is one value set on the provider and shared by every row. formatTime
 * converts the stored UTC timestamp into a short local date and time.
 */
package com.duowan.fanhe.discover.provider;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolBoxDuoWanWebViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import me.drakeet.multitype.ItemViewProvider;

public class GameResultViewProvider extends ItemViewProvider<GameResult,
        GameResultViewProvider.ViewHolder> {
    /**
     * Read when a row is clicked, not when it is bound, so it has to be set before the user taps a
     * row.
     */
    private String serverPinYin;

    public void setServerPinYin(String serverPinYin) {
        this.serverPinYin = serverPinYin;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.discover_item_game_result, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final GameResult gameResult) {
        // champion and game_type are dereferenced without checks, so both must be non-null.
        holder.avatarDraweeView.setImageURI(gameResult.champion.getImageByName(40));
        holder.gameTypeTextView.setText(gameResult.game_type.name_cn);
        holder.resultTextView.setText(gameResult.battle_result ? "胜利" : "失败");
        // The selected state follows the win flag, so a selector background or text color can
        // style wins differently from losses.
        holder.resultTextView.setSelected(gameResult.battle_result);
        holder.timeTextView.setText(formatTime(gameResult.created));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = LolBoxApplication.HOST_WEBPD +
                        "/m/?page=match-detail&user_id=" + gameResult.user_id +
                        "&game_zone=" + serverPinYin +
                        "&game_id=" + gameResult.game_id;
                Intent intent = new Intent(holder.itemView.getContext(),
                        LolBoxDuoWanWebViewActivity.class);
                intent.putExtra("page", url);
                intent.putExtra("title", "战绩详情");
                intent.putExtra("shareScreen", true);
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    public static String formatTime(String UTC) {
        // Parses at offset zero and formats in the device zone: "16-03-05T08:30:00" shows as
        // "03月05日 16:30" on a UTC+8 device. If parsing fails, resultTime stays 0, so a UTC+8
        // device shows "01月01日 08:00".
        long resultTime = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd'T'HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
            Date resultDate = simpleDateFormat.parse(UTC);
            resultTime = resultDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Show the parsed UTC time in the device's local time zone
        SimpleDateFormat dspFmt = new SimpleDateFormat("MM月dd日 HH:mm");
        dspFmt.setTimeZone(TimeZone.getDefault());
        return dspFmt.format(resultTime);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarDraweeView;
        TextView gameTypeTextView;
        TextView resultTextView;
        TextView timeTextView;

        ViewHolder(View itemView) {
            super(itemView);
            // Its ids come from two R classes, but every lookup searches the same inflated row.
            avatarDraweeView = (SimpleDraweeView) itemView.findViewById(com.duowan.lolbox.R.id.avatarDraweeView);
            gameTypeTextView = (TextView) itemView.findViewById(R.id.gameTypeTextView);
            resultTextView = (TextView) itemView.findViewById(R.id.resultTextView);
            timeTextView = (TextView) itemView.findViewById(R.id.timeTextView);
        }
    }
}
