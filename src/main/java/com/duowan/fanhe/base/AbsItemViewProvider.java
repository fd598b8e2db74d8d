package com.duowan.fanhe.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewProvider;

/**
 * Item provider whose rows are inflated from resId and wrapped by newInstance; the holder finds its
 * views in initView and shows each bound item (kept in itemValue) in toView.
 */
public abstract class AbsItemViewProvider<T, VH extends AbsItemViewProvider.AbsViewHolder<T>> extends ItemViewProvider<T, VH> {

    public abstract int resId();

    protected abstract VH newInstance(View root);

    @NonNull
    @Override
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        VH holder = newInstance(inflater.inflate(resId(), parent, false));
        holder.initView();
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T t) {
        holder.itemValue = t;
        holder.toView(t);
    }

    public abstract static class AbsViewHolder<T> extends RecyclerView.ViewHolder {
        protected T itemValue;

        public AbsViewHolder(View itemView) {
            super(itemView);
        }

        public T getValue() {
            return itemValue;
        }

        public abstract void initView();

        public abstract void toView(T data);
    }
}
