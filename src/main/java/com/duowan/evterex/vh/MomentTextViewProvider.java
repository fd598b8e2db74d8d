/*
 * Shows a plain-text moment: it inflates its own layout and adds no views or binding of its own
 * beyond the base provider and holder.
 */
package com.duowan.evterex.vh;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.moment.MomentText;

public class MomentTextViewProvider extends BoxMomentViewProvider<MomentText, MomentTextViewProvider.ViewHolder> {
    public MomentTextViewProvider(OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentTextViewProvider(OnClickListener onClickListener, boolean isDetail) {
        super(onClickListener, isDetail);
    }

    public MomentTextViewProvider(OnClickListener onClickListener, boolean isDetail, boolean isMainList) {
        super(onClickListener, isDetail, isMainList);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_text, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Nothing to bind here, because the text layout adds no views that this holder tracks.
     */
    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentText inf) {

    }

    /**
     * Adds no fields to the base holder; it exists only to fit the provider's generic type.
     */
    class ViewHolder extends BoxMomentViewProvider.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
