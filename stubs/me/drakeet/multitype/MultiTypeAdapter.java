/*
 * Stand-in for the MultiType library (me.drakeet.multitype): a RecyclerView adapter that picks each
 * item's ItemViewProvider by the item's class.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TypePool {

    @NonNull
    protected List<?> items;
    @NonNull
    protected TypePool delegate;
    protected LayoutInflater inflater;

    public MultiTypeAdapter(@NonNull List<?> items) {
        this(items, new MultiTypePool());
    }

    public MultiTypeAdapter(@NonNull List<?> items, @NonNull TypePool delegate) {
        this.items = items;
        this.delegate = delegate;
    }

    @Override
    public void register(@NonNull Class<?> clazz, @NonNull ItemViewProvider provider) {
        delegate.register(clazz, provider);
    }

    /** Registers every provider of the global pool whose class this adapter does not have yet. */
    public void applyGlobalMultiTypePool() {
        MultiTypePool global = GlobalMultiTypePool.getPool();
        for (int i = 0; i < global.getContents().size(); i++) {
            Class<?> clazz = global.getContents().get(i);
            if (!delegate.getContents().contains(clazz)) {
                delegate.register(clazz, global.getProviders().get(i));
            }
        }
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @NonNull
    protected Class onFlattenClass(@NonNull Object item) {
        return item.getClass();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = indexOf(onFlattenClass(item));
        if (index < 0) {
            throw new ProviderNotFoundException(item.getClass());
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int indexViewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ItemViewProvider provider = getProviderByIndex(indexViewType);
        provider.adapter = this;
        return provider.onCreateViewHolder(inflater, parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        ItemViewProvider provider = getProviderByClass(onFlattenClass(item));
        provider.adapter = this;
        provider.onBindViewHolder(holder, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int indexOf(@NonNull Class<?> clazz) {
        return delegate.indexOf(clazz);
    }

    @NonNull
    @Override
    public ArrayList<Class<?>> getContents() {
        return delegate.getContents();
    }

    @NonNull
    @Override
    public ArrayList<ItemViewProvider> getProviders() {
        return delegate.getProviders();
    }

    @NonNull
    @Override
    public ItemViewProvider getProviderByIndex(int index) {
        return delegate.getProviderByIndex(index);
    }

    @NonNull
    @Override
    public <T extends ItemViewProvider> T getProviderByClass(@NonNull Class<?> clazz) {
        return delegate.getProviderByClass(clazz);
    }
}
