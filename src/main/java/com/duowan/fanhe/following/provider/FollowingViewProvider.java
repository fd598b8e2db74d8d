/*
 * Binds a Following entry as a row with avatar, name and a horizontal nested list of its videos.
 * Each bind gives the nested RecyclerView a fresh horizontal LinearLayoutManager and a new
 * MultiTypeAdapter over the entry's videoList, registered with VideoItemViewProvider. One item
 * decoration instance is shared by every nested list this provider binds.
 */
package com.duowan.fanhe.following.provider;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.util.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

public class FollowingViewProvider extends ItemViewProvider<Following, FollowingViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.following_item_following, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Adds 3dp of right spacing after every video card, plus 5dp of left spacing before the view
     * that is the first attached child of the nested list.
     */
    private RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Compares against the first attached child view, not against adapter position 0.
            if (view.equals(parent.getChildAt(0))) {
                outRect.left = UIUtils.dip2px(5);
            }
            outRect.right = UIUtils.dip2px(3);
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Following following) {
        holder.avatarImageView.setImageURI(following.avatar);
        holder.nameTextView.setText(following.name);

        holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        // RecyclerView keeps decorations in a list without checking for duplicates, so removing
        // first stops a recycled holder from stacking the same offsets again on each rebind.
        holder.recyclerView.removeItemDecoration(decoration);
        holder.recyclerView.addItemDecoration(decoration);

        // A new adapter is built on every bind so nothing carries over from the entry the holder
        // showed before; applyGlobalMultiTypePool copies in globally registered providers, then
        // VideoItem is registered on this adapter.
        MultiTypeAdapter adapter = new MultiTypeAdapter(following.videoList);
        adapter.applyGlobalMultiTypePool();
        adapter.register(VideoItem.class, new VideoItemViewProvider());
        holder.recyclerView.setAdapter(adapter);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatarImageView;
        private TextView nameTextView;
        private RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            avatarImageView = (SimpleDraweeView) itemView.findViewById(R.id.avatarImageView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

}
