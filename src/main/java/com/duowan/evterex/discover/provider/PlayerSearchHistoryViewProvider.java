/*
 * Shows a saved player search as a row with the player's name and server. Tapping the row opens
 * the player detail screen with the saved values. Each bind replaces the click listener and
 * captures the item being bound, so a recycled row opens the player it currently shows.
 */
package com.duowan.evterex.discover.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.evterex.R;
import com.duowan.fanhe.discover.GamePlayerDetailActivity_;

import me.drakeet.multitype.ItemViewProvider;

public class PlayerSearchHistoryViewProvider extends ItemViewProvider<PlayerSearchHistory, PlayerSearchHistoryViewProvider.ViewHolder>{

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.discover_item_player_search_history, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final PlayerSearchHistory player) {
        holder.nameTextView.setText(player.playerName);
        // Shows the full server name, a space, then the short name: serverFullName "A" and
        // serverName "B" give "A B". A null field appears as "null" through string concatenation.
        holder.serverTextView.setText(player.serverFullName + " " + player.serverName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent builder carries all five saved fields, including the pinyin server
                // key that is not shown on screen. It starts the activity from the row's context.
                GamePlayerDetailActivity_.intent(holder.itemView.getContext())
                        .playerName(player.playerName)
                        .serverPinYin(player.serverPinYin)
                        .serverName(player.serverName)
                        .serverFullName(player.serverFullName)
                        .playerId(player.playerId)
                        .start();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private TextView serverTextView;
        ViewHolder(View itemView) {
            super(itemView);
            // This id comes from the com.duowan.lolbox R class while the layout and serverTextView
            // use com.duowan.evterex.R.
            nameTextView = (TextView) itemView.findViewById(com.duowan.lolbox.R.id.nameTextView);
            serverTextView = (TextView) itemView.findViewById(R.id.serverTextView);
        }
    }
}
