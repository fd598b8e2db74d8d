/*
 * Stand-in for EyeEm's RecyclerViewTools (com.eyeem.recyclerviewtools): header/footer wrapping,
 * item clicks, load-more and item offsets for RecyclerView.
 */
package com.eyeem.recyclerviewtools.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.eyeem.recyclerviewtools.OnItemClickListener;

import java.util.ArrayList;
import java.util.WeakHashMap;

/** Wraps an adapter, showing header views before its items and footer views after them. */
public class WrapAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;
    private final ArrayList<View> headers = new ArrayList<>();
    private final ArrayList<View> footers = new ArrayList<>();
    private final WeakHashMap<View, Boolean> clickViews = new WeakHashMap<>();
    private RecyclerView clickRecyclerView;
    private OnItemClickListener onItemClickListener;

    public WrapAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void removeHeader(View view, boolean animate) {
        int index = headers.indexOf(view);
        if (index < 0) {
            return;
        }
        headers.remove(index);
        if (animate) {
            notifyItemRemoved(index);
        } else {
            notifyDataSetChanged();
        }
    }

    public void addFooter(View view) {
        footers.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /** Headers and footers take the whole row; items take one span. */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(int spanCount) {
        return createSpanSizeLookup(null, spanCount);
    }

    /** Headers and footers take the whole row; items take what the given lookup says. */
    public GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final GridLayoutManager.SpanSizeLookup lookup,
                                                                 final int spanCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int wrappedPosition = position - headers.size();
                if (wrappedPosition < 0 || wrappedPosition >= wrapped.getItemCount()) {
                    return spanCount;
                }
                return lookup == null ? 1 : lookup.getSpanSize(wrappedPosition);
            }
        };
    }

    /** Clicks on the wrapped adapter's items (not headers or footers) go to the listener. */
    public void setOnItemClickListener(RecyclerView recyclerView, OnItemClickListener listener) {
        this.clickRecyclerView = recyclerView;
        this.onItemClickListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headers.size() + wrapped.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        int wrappedPosition = position - headers.size();
        if (wrappedPosition < wrapped.getItemCount()) {
            return wrapped.getItemViewType(wrappedPosition);
        }
        return FOOTER_TYPE + (wrappedPosition - wrapped.getItemCount());
    }

    @Override
    public long getItemId(int position) {
        int wrappedPosition = position - headers.size();
        if (wrappedPosition >= 0 && wrappedPosition < wrapped.getItemCount()) {
            return wrapped.getItemId(wrappedPosition);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new ExtraViewHolder(parent, headers.get(viewType - HEADER_TYPE));
        }
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
            return new ExtraViewHolder(parent, footers.get(viewType - FOOTER_TYPE));
        }
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ExtraViewHolder) {
            // each header and footer is one view: this frame takes it back from a frame of its type made since
            View view = position < headers.size() ? headers.get(position)
                    : footers.get(position - headers.size() - wrapped.getItemCount());
            if (view.getParent() != holder.itemView) {
                ((ViewGroup) view.getParent()).removeView(view);
                ((ViewGroup) holder.itemView).addView(view);
            }
            return;
        }
        wrapped.onBindViewHolder((T) holder, position - headers.size());
        final View itemView = holder.itemView;
        if (onItemClickListener != null
                && (clickViews.containsKey(itemView) || !itemView.hasOnClickListeners())) {
            clickViews.put(itemView, Boolean.TRUE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION || onItemClickListener == null) {
                        return;
                    }
                    int wrappedPosition = adapterPosition - headers.size();
                    onItemClickListener.onItemClick(clickRecyclerView, v, wrappedPosition,
                            holder.getItemId(), holder);
                }
            });
        }
    }

    static class ExtraViewHolder extends RecyclerView.ViewHolder {

        ExtraViewHolder(ViewGroup parent, View view) {
            super(wrap(parent, view));
        }

        private static View wrap(ViewGroup parent, View view) {
            ViewParent oldParent = view.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(view);
            }
            FrameLayout frame = new FrameLayout(parent.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // a whole row in a staggered grid too (other layout managers read these as their own)
            StaggeredGridLayoutManager.LayoutParams frameParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            frameParams.setFullSpan(true);
            frame.setLayoutParams(frameParams);
            frame.addView(view);
            return frame;
        }
    }
}
