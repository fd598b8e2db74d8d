/*
 * Renders a moment of a type the app cannot show. It hides three views inherited from the base
 * holder and puts either the moment's momContent or a fixed upgrade notice into its own text view.
 */
package com.duowan.evterex.vh;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.moment.MomentUNKNOW;

public class MomentUNKNOWViewProvider extends BoxMomentViewProvider<MomentUNKNOW, MomentUNKNOWViewProvider.ViewHolder> {
    public MomentUNKNOWViewProvider(OnClickListener onClickListener) {
        super(onClickListener);
    }

    public MomentUNKNOWViewProvider(OnClickListener onClickListener, boolean isDetail) {
        super(onClickListener, isDetail);
    }

    public MomentUNKNOWViewProvider(OnClickListener onClickListener, boolean isDetail, boolean isMainList) {
        super(onClickListener, isDetail, isMainList);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.evterex_item_moment_u_n_k_n_o_w, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindChildViewHolder(ViewHolder holder, MomentUNKNOW inf) {
        // Hidden on every bind, so a recycled holder never shows its content, more-content or
        // bar-name views for this type.
        holder.contentTv.setVisibility(View.GONE);
        holder.moreContentTv.setVisibility(View.GONE);
        holder.barNameView.setVisibility(View.GONE);
        // Null or empty momContent falls back to the fixed notice; any other text is shown as-is.
        if (TextUtils.isEmpty(inf.momContent)){
            holder.unknowTv.setText("不支持显示此动态内容，请升级");
        }
        else {
            holder.unknowTv.setText(inf.momContent);
        }
    }

    class ViewHolder extends BoxMomentViewProvider.ViewHolder {
        TextView unknowTv;
        ViewHolder(View itemView) {
            super(itemView);
            // The only view this holder adds, looked up once by id.
            unknowTv = (TextView)itemView.findViewById(R.id.box_moment_unknow_tv);
        }
    }
}
