/*
 * Shows a list of selectable tags as a grid of text items and records the selection directly in
 * each VideoTag's checked field. The constructor adds an empty RecyclerView, and setTags builds
 * the grid manager and adapter over the caller's list. setGap must come before setTags, because
 * spanCount is read once when the grid manager is built; gap and itemLayout are read later, when
 * spans are measured and rows are created. A tap runs through the OnClick hooks, the single-choice
 * rule and the maxCount limit, then flips checked and redraws every item.
 */
package com.duowan.fanhe.upvideo.support.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.fanhe.upvideo.db.remote.VideoTag;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.lolbox.R;
import com.eyeem.recyclerviewtools.ItemOffsetDecoration;

import java.util.ArrayList;

public class VideoTagGroup extends LinearLayout {

    RecyclerView recyclerView;
    int spanCount = 4;
    int orientation = StaggeredGridLayoutManager.VERTICAL;
    /**
     * Zero keeps every tag one column wide; any other value makes span size follow the tag name
     * length.
     */
    int gap;
    private int itemLayout = R.layout.common_item_tag;
    private OnClick onClick;

    public VideoTagGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public void setGap(int gap) {
        this.gap = gap;
        // Column count scales with gap: gap 1 gives 4 columns, gap 2 gives 8.
        this.spanCount = gap * 4;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    /**
     * Does nothing for a null or empty list, so any earlier adapter stays in place. The adapter
     * keeps a reference to tags and writes checked back into those same objects, so the caller
     * reads the selection from its own list.
     */
    public void setTags(final ArrayList<VideoTag> tags, final boolean single, final int maxCount) {
        if (null != recyclerView && null != tags && !tags.isEmpty()) {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(), spanCount, orientation, false);
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (gap == 0 || tags == null || tags.isEmpty()) {
                        return 1;
                    } else {
                        try {
                            VideoTag tag = tags.get(position);
                            // Integer halving: a 5-character name takes 5 / 2 + 1 = 3 columns, and
                            // a 1-character name takes 1. A failed lookup, such as a null name,
                            // falls back to 1 column.
                            return tag.name.length() / 2 + 1;
                        } catch (Exception e) {
                            e.printStackTrace();

                            return 1;
                        }
                    }
                }
            });
            recyclerView.setLayoutManager(mGridLayoutManager);
            recyclerView.setAdapter(new RecyclerView.Adapter<TagViewHolder>() {
                @Override
                public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    TagViewHolder viewHolder = new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
                    return viewHolder;
                }

                @Override
                public void onBindViewHolder(final TagViewHolder holder, int position) {
                    VideoTag tag = tags.get(position);
                    holder.textView.setText(tag.name);
                    // Activated state mirrors checked == 1; any other value shows as unselected.
                    final boolean checked = tag.checked == 1;
                    holder.textView.setActivated(checked);
                    holder.textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read at tap time rather than captured at bind,
                            // because rows are reused; -1 means the holder no longer maps to an
                            // item, so the tap is dropped.
                            int p = holder.getAdapterPosition();
                            if (p == -1) return;
                            final VideoTag tag = tags.get(p);
                            if (onClick != null) {
                                // A true return from clear stops all further handling and leaves
                                // every checked value unchanged.
                                if (onClick.clear(tag.id))
                                    return;
                            }
                            // Because every tag is cleared first, the tapped tag always reads as
                            // unchecked below, so in single mode a tap always checks it and never
                            // unchecks it.
                            if (single) {
                                for (VideoTag t : tags) {
                                    t.checked = 0;
                                }
                            }
                            boolean checked = tag.checked == 1;
                            if (!checked) {
                                // The limit counts tags that are already checked. With maxCount 3
                                // and three tags checked, the third one counted triggers the
                                // toast, which reads "at most 3 tags can be selected", and the tap
                                // is refused. When a limit is set, the onClick callback is not
                                // consulted on checking.
                                if (maxCount > 0) {
                                    int checkedCount = 0;
                                    for (VideoTag t : tags) {
                                        if (t.checked == 1) {
                                            checkedCount++;
                                            if (checkedCount >= maxCount) {
                                                ToastUtils.showToast(String.format("最多可选择%d个标签", maxCount));

                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    // With no limit, a true return from onClick vetoes checking
                                    // the tag.
                                    if (onClick != null) {
                                        if (onClick.onClick(tag, checked))
                                            return;
                                    }
                                }
                            } else {
                                // unchecking always goes ahead, whatever the callback returns
                                if (onClick != null) {
                                    onClick.onClick(tag, checked);
                                }
                            }

                            // Flip the state, then rebind every row, because single mode may have
                            // unchecked tags other than the tapped one.
                            tag.checked = checked ? 0 : 1;
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return null == tags ? 0 : tags.size();
                }
            });
        }
    }

    private void init(Context context) {
        recyclerView = new RecyclerView(context);
        // The grid does not run its own nested scrolling, so a scrolling parent handles the
        // gestures.
        recyclerView.setNestedScrollingEnabled(false);
        // 8 dp converted to pixels and used for the offsets passed to the decoration.
        int unit = UIUtils.dip2px(8);
        recyclerView.addItemDecoration(new ItemOffsetDecoration(0, unit, 0, unit, unit, unit, unit, unit, false));
        LinearLayout.LayoutParams selectTagLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(recyclerView, selectTagLayoutLp);
    }

    /**
     * Hooks that a tap runs through: clear is asked first with the tag id, and onClick receives
     * the checked state from before the flip.
     */
    public interface OnClick {
        boolean onClick(VideoTag tag, boolean checked);

        boolean clear(long id);
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TagViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a TextView, or this cast fails when a row is
            // created.
            this.textView = (TextView) itemView;
        }
    }
}
