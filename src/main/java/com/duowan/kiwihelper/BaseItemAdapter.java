/*
 * Backs a list view with rows of one or more types: subclasses bind rows in bindView and pick a
 * layout index through getItemViewType. allItems holds everything that was added. shownItems is
 * what the list displays: it is the same list object until a non-empty filter replaces it with a
 * filtered copy. Every change calls notifyDataSetChanged.
 */
package com.duowan.kiwihelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several row types, one layout per type (getItemViewType picks its index).
 * Its filter keeps the items that matchesFilter accepts; an empty constraint shows them all.
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter implements Filterable {
    private final Context context;
    private final int[] layouts;
    private final List<T> allItems = new ArrayList<T>();
    /**
     * Until a non-empty filter runs, this aliases allItems, so added items appear at once. After
     * one, it is a separate list, and later additions stay hidden until the next filtering or
     * clearItems.
     */
    private List<T> shownItems = allItems;

    public BaseItemAdapter(Context context, int[] layouts) {
        this.context = context;
        this.layouts = layouts;
    }

    protected abstract void bindView(View view, T item);

    public void clearItems() {
        allItems.clear();
        shownItems = allItems;
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        allItems.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        allItems.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownItems.size();
    }

    @Override
    public T getItem(int position) {
        return shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return layouts.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses layouts[0] unless a subclass overrides this. An override must return a
        // value from 0 to layouts.length - 1, because getView indexes layouts with it.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is bound again without inflating; the list passes back views of the same
        // type, so the layout matches.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layouts[getItemViewType(position)], parent, false);
        bindView(view, getItem(position));
        return view;
    }

    /** By default an item matches when its text holds the constraint, case aside. */
    protected boolean matchesFilter(T item, CharSequence constraint) {
        return String.valueOf(item).toLowerCase().contains(constraint.toString().toLowerCase());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<T> matches = new ArrayList<T>();
                // performFiltering runs on a background thread, so it loops over a copy that
                // addItem on the UI thread cannot change mid-loop.
                for (T item : new ArrayList<T>(allItems)) {
                    if (constraint == null || constraint.length() == 0 || matchesFilter(item, constraint)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty constraint restores allItems itself rather than the copied result, so
                // later additions show again.
                shownItems = constraint == null || constraint.length() == 0 ? allItems : (List<T>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
