/*
 * Holds a nested RecyclerView that lists a MobileGame's AdEntity items. The constructor adds
 * spacing once. Each toView call builds a fresh MultiTypeAdapter over data.list, registers
 * AdEntityViewBinder and installs the adapter.
 */
package com.duowan.fanhe.ad;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.AbsItemViewProvider;
import com.eyeem.recyclerviewtools.ItemOffsetDecoration;
import com.duowan.fanhe.util.UIUtils;

import me.drakeet.multitype.MultiTypeAdapter;

public class MobileGameViewHolder extends AbsItemViewProvider.AbsViewHolder<MobileGame> {
    RecyclerView recyclerView;
    MultiTypeAdapter multiTypeAdapter;

    public MobileGameViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        int space = UIUtils.dip2px(5.0F);
        int space2 = UIUtils.dip2px(10.0F);
        // Added here rather than in toView so that repeated binds don't stack decorations. The
        // offsets are 5dp and 10dp, converted to pixels.
        recyclerView.addItemDecoration(new ItemOffsetDecoration(space, 0, space, 0, space2, 0, 0, 0, false));
    }

    @Override
    public void initView() {

    }

    @Override
    public void toView(MobileGame data) {
        if (recyclerView != null) {
            multiTypeAdapter = new MultiTypeAdapter(data.list);
            multiTypeAdapter.register(AdEntity.class, new AdEntityViewBinder());
            recyclerView.setAdapter(multiTypeAdapter);
        }
    }
}
