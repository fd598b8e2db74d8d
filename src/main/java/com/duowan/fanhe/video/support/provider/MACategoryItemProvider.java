/*
 * Shows a category of media accounts as a titled four-column grid that displays at most data.max
 * accounts and can be expanded or collapsed. Each bind builds a new count-capped MultiTypeAdapter
 * and wraps it in a WrapAdapter for item clicks. The expand toggle switches data.max between 8 and
 * 100, and tapping an account opens its profile through the tag MAItemViewProvider sets.
 */
package com.duowan.fanhe.video.support.provider;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.video.db.remote.MediaAccount;
import com.duowan.fanhe.video.db.remote.MediaAccountCategory;
import com.eyeem.recyclerviewtools.OnItemClickListener;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;

import me.drakeet.multitype.MultiTypeAdapter;

public class MACategoryItemProvider extends AbsItemViewProvider<MediaAccountCategory, MACategoryItemProvider.ViewHolder> {

    @Override
    public int resId() {
        return R.layout.search_item_ma_category;
    }

    @Override
    protected ViewHolder newInstance(View root) {
        return new ViewHolder(root);
    }

    class ViewHolder extends AbsViewHolder<MediaAccountCategory> {

        TextView title;
        View expanded_menu;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView() {
            title = (TextView) itemView.findViewById(R.id.title);
            expanded_menu = itemView.findViewById(R.id.expanded_menu);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            // Four accounts per row, so the collapsed limit of 8 fills two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            recyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        public void toView(final MediaAccountCategory data) {
            title.setText(data.name);
            // The toggle appears only with more than 8 accounts, e.g. 9 or more; with null or 8 or
            // fewer it is hidden.
            expanded_menu.setVisibility(data.mediaAccounts != null && data.mediaAccounts.size() > 8 ? View.VISIBLE : View.GONE);
            // Activated marks the expanded state: any max other than 8 counts as expanded.
            expanded_menu.setActivated(data.max != 8);

            // Caps the visible count at data.max: with 20 accounts and max 8 the grid shows 8, and
            // after expanding to 100 it shows all 20.
            MultiTypeAdapter adapter = new MultiTypeAdapter(data.mediaAccounts) {
                @Override
                public int getItemCount() {
                    int itemCount = super.getItemCount();
                    if (itemCount > data.max) {
                        itemCount = data.max;
                    }
                    return itemCount;
                }
            };
            adapter.register(MediaAccount.class, new MAItemViewProvider());
            final WrapAdapter wrapAdapter = new WrapAdapter(adapter);
            recyclerView.setAdapter(wrapAdapter);
            wrapAdapter.setOnItemClickListener(recyclerView, new OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position, long id, RecyclerView.ViewHolder viewHolder) {
                    // The tag holds the MediaAccount bound by MAItemViewProvider; cells without a
                    // tag are ignored.
                    if (view != null && view.getTag() != null) {
                        MediaAccount account = (MediaAccount) view.getTag();
                        HostApi.toFriendProfile(view.getContext(), account.uid);
                    }
                }
            });

            expanded_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle writes max back into the category object, so the expanded or
                    // collapsed state survives rebinding; notifyDataSetChanged makes the grid
                    // re-read the capped count.
                    boolean isActivated = view.isActivated();
                    if (isActivated) {
                        data.max = 8;
                    } else {
                        data.max = 100;
                    }
                    view.setActivated(!isActivated);
                    wrapAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
