/*
 * getView reuses a convert view only when its tag is a ViewHolder of the same view type. Otherwise
 * it asks onCreateView for a new view and tags it with a fresh holder, then hands the holder to
 * onBindView. The holder caches child lookups by id, so binding need not search the row each time.
 */
package com.yy.mobile.ui.widget;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list the caller keeps (change it, then notifyDataSetChanged); a row's views
 * are found once and kept in its holder.
 */
public abstract class ViewHolderAdapterCompatV2<T> extends BaseAdapter {
    private final List<T> mList;

    public static class ViewHolder {
        private final View mView;
        private final int mViewType;
        private final SparseArray<View> mViews = new SparseArray<>();

        ViewHolder(View view, int viewType) {
            mView = view;
            mViewType = viewType;
        }

        /** The row's view with this id, found once. */
        public View get(int id) {
            // A null result is stored too, but a null is read as uncached, so an id missing from
            // the row is searched again on every call.
            View view = mViews.get(id);
            if (view == null) {
                view = mView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        public int getViewType() {
            return mViewType;
        }
    }

    public ViewHolderAdapterCompatV2(List<T> list) {
        mList = list;
    }

    public abstract View onCreateView(ViewGroup parent, int position);

    public abstract void onBindView(ViewHolder holder, int position);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not follow items as the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        // A convert view of another view type, or one with a foreign tag, is dropped and a new
        // view is made instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).mViewType == viewType) {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder == null) {
            View view = onCreateView(parent, position);
            holder = new ViewHolder(view, viewType);
            view.setTag(holder);
        }
        onBindView(holder, position);
        return holder.mView;
    }
}
