/*
 * Shows a moment's pictures as a grid inside a list row. The ViewHolder sets up the inner
 * RecyclerView once, adding spacing and a touch listener that turns taps on empty grid space into
 * clicks on the row. Each bind then takes one of two paths. When mMomPicPtn is not 2, it rebuilds
 * the grid through setPics and shows or hides a picture-count label by iType. When mMomPicPtn is
 * 2, it only detaches the grid's adapter.
 */
package com.duowan.evterex.vh;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.adapter.MultiImageChildAdapter;
import com.duowan.evterex.util.UIUtils;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.moment.MomentMultiImage;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;

import java.util.ArrayList;

public class MomentMultiImageViewProvider extends BoxMomentViewProvider<MomentMultiImage, MomentMultiImageViewProvider.ViewHolder> {
    public MomentMultiImageViewProvider(OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentMultiImageViewProvider(OnClickListener onClickListener, boolean isDetail) {
        super(onClickListener, isDetail);
    }

    public MomentMultiImageViewProvider(OnClickListener onClickListener, boolean isDetail, boolean isMainList) {
        super(onClickListener, isDetail,isMainList);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_multi_image, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentMultiImage inf) {
        // When mMomPicPtn equals 2, no pictures are shown: the else branch detaches the grid's
        // adapter.
        if(inf.mMomPicPtn!=2){
            holder.setPics(inf);
            // Only iType 11 shows the count label, filled from iPicNum, and makes the picture area
            // clickable with the holder as its listener.
            if (inf.iType==11){
                holder.picsize.setVisibility(View.VISIBLE);
                holder.picsize.setText(String.format("共%d张", inf.iPicNum));
                holder.piclayout.setOnClickListener(holder);
            }
            else {
                // Other types hide the label and drop the listener, so a recycled row that last
                // showed an iType 11 moment stops reacting to taps on the picture area.
                holder.picsize.setVisibility(View.GONE);
                holder.piclayout.setOnClickListener(null);
            }
        }else{
            holder.recyclerView.setAdapter(null);
        }

    }

    /**
     * Holds the grid, the picture area, the count label and the adapter built by the last setPics
     * call; the grid's fixed setup is done once here in the constructor.
     */
    class ViewHolder extends BoxMomentViewProvider.ViewHolder {
        RecyclerView recyclerView;
        ViewGroup piclayout;
        TextView picsize;
        WrapAdapter wrapAdapter;
        ViewHolder(View itemView) {
            super(itemView);
            piclayout = (ViewGroup) itemView.findViewById(R.id.piclayout);
            picsize = (TextView) itemView.findViewById(R.id.picsize);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // Nested scrolling, item animations and focus are turned off, so the inner grid stays
            // out of nested scrolling, swaps content without animation on rebind and does not take
            // focus.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(null);
            recyclerView.setFocusable(false);

            // The 5dp gap is converted to pixels once per holder and shared by every cell.
            final int padding = UIUtils.dip2px(5.0F);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Cells at positions divisible by 3 get only a top gap, and all others get a
                    // left and top gap. For example, positions 0, 3 and 6 get a top gap only,
                    // while position 4 gets padding on both its left and top.
                    int pos = parent.getChildLayoutPosition(view);
                    if(pos % 3 == 0)
                        outRect.set(0, padding, 0, 0);
                    else
                        outRect.set(padding, padding, 0, 0);
                }
            });

            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Only ACTION_UP is checked. If no child lies under the finger, the tap hit
                    // space between or after the pictures and is reported to the provider's
                    // listener with the row's adapter position.
                    if(e.getAction() == MotionEvent.ACTION_UP) {
                        // A tap on empty grid space counts as a click on the whole item
                        View targetView = rv.findChildViewUnder(e.getX(), e.getY());
                        if (targetView == null) {
                            if (MomentMultiImageViewProvider.this.onClickListener != null) {
                                MomentMultiImageViewProvider.this.onClickListener.onClick(rv, getAdapterPosition());
                            }
                            // Returning true intercepts the gesture so no child sees it; returning
                            // false leaves taps on pictures to the child views.
                            return true;
                        }
                    }
                    return false;
                }
                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
            });
        }

        /**
         * Rebuilds the grid for the moment's pics. A null or empty list detaches the adapter;
         * otherwise a new layout manager and a new wrapped MultiImageChildAdapter are set on every
         * call.
         */
        void setPics(BoxMoment boxMomentNew) {
            ArrayList<String> pics = boxMomentNew.pics;
            if (pics != null && !pics.isEmpty()) {
                // Two columns for one or two pictures, three for more; for example, 4 pictures
                // give three columns with the fourth on a second row.
                int spanCount = 2;
                if (pics.size() > 2) {
                    spanCount = 3;
                }
                GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
                recyclerView.setLayoutManager(layoutManager);
                wrapAdapter = new WrapAdapter(new MultiImageChildAdapter(pics, boxMomentNew.iType));
                recyclerView.setAdapter(wrapAdapter);
            } else {
                recyclerView.setAdapter(null);
            }
            // The moment is tagged on the grid even when it has no pictures.
            recyclerView.setTag(boxMomentNew);
        }
    }
}
