/*
 * Binds the LoadMore item to a row that, when tapped, shows a progress bar and asks the listener
 * passed to the constructor to load more items. The layout is inflated from com.duowan.lolbox.R.
 */
package com.duowan.evterex.discover.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.lolbox.R;

import me.drakeet.multitype.ItemViewProvider;

public class LoadMoreViewProvider extends ItemViewProvider<LoadMore, LoadMoreViewProvider.ViewHolder>{

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.discover_item_load_more, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull LoadMore loadMore) {
        // The bar is hidden on every bind, so a recycled or rebound row never keeps a spinner from
        // an earlier tap.
        holder.progressBar.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.progressBar.setVisibility(View.VISIBLE);

                // The listener may be null. In that case the tap only shows the progress bar and
                // nothing is loaded.
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView loadMore;
        private ProgressBar progressBar;
        ViewHolder(View itemView) {
            super(itemView);
            loadMore = (TextView) itemView.findViewById(R.id.loadMoreTextView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    public OnLoadMoreListener onLoadMoreListener;

    public LoadMoreViewProvider(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
