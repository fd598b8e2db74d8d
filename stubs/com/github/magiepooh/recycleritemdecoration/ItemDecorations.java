/*
 * Stand-in for magiepooh's RecyclerItemDecoration (com.github.magiepooh.recycleritemdecoration):
 * draws a divider drawable under each item of the chosen view types in a vertical list.
 */
package com.github.magiepooh.recycleritemdecoration;

import android.content.Context;

public final class ItemDecorations {

    private ItemDecorations() {
    }

    public static VerticalItemDecoration.Builder vertical(Context context) {
        return new VerticalItemDecoration.Builder(context);
    }
}
