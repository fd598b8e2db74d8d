/*
 * Builds and reuses the GridView pages of the face picker. createRichInputPager inflates a fresh
 * grid with its own adapter, and reuseFacePager swaps new data into a grid made that way.
 */
package com.duowan.lolbox.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.duowan.lolbox.R;

public class BoxImFaceManager {

    public static GridView createRichInputPager(Context context, String[] data, int colum) {
        GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.box_im_rich_input_gv, null);
        gridView.setNumColumns(colum);
        BoxImFaceGridAdapter adp = new BoxImFaceGridAdapter(context, data);
        gridView.setAdapter(adp);
        return gridView;
    }

    public static void reuseFacePager(GridView pager, String[] data, boolean displayDesc) {
        // The cast assumes the grid came from createRichInputPager; any other adapter throws
        // ClassCastException. Both settings are applied before notifyDataSetChanged, so the redraw
        // sees them together.
        BoxImFaceGridAdapter adp = (BoxImFaceGridAdapter) pager.getAdapter();
        adp.setDisplayDesc(displayDesc);
        adp.setData(data);
        adp.notifyDataSetChanged();
    }
}
