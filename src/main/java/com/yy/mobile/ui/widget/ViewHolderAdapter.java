package com.yy.mobile.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter built on view holders: a row's holder is made once per view (for the row's view
 * type) and bound again as the view is reused.
 */
public abstract class ViewHolderAdapter<VH extends ViewHolderAdapter.ViewHolder> extends BaseAdapter {

    public static class ViewHolder {
        public final View itemView;
        int viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** Makes the holder for the row at the position (its view type decides which). */
    public abstract VH onCreateViewHolder(ViewGroup parent, int position);

    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        VH holder = null;
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).viewType == viewType) {
            holder = (VH) convertView.getTag();
        }
        if (holder == null) {
            holder = onCreateViewHolder(parent, position);
            holder.viewType = viewType;
            holder.itemView.setTag(holder);
        }
        onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
