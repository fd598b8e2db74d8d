/*
 * Shows a list of Category items in a four-column vertical grid, where CategorySection items fill
 * a whole row and CategorySelection items take one cell each. The constructor measures the view
 * and inflates the layout that holds the RecyclerView. setSectionData must then be called: the
 * first call builds the adapter and the grid, and later calls only swap the list and refresh it.
 */
package com.duowan.fanhe.discover.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.duowan.fanhe.discover.provider.Category;
import com.duowan.fanhe.discover.provider.CategorySection;
import com.duowan.fanhe.discover.provider.CategorySectionViewProvider;
import com.duowan.fanhe.discover.provider.CategorySelection;
import com.duowan.fanhe.discover.provider.CategorySelectionViewProvider;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.lolbox.R;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

public class CategoryMenu extends FrameLayout {

    RecyclerView recyclerView;

    /**
     * Number of grid columns, used both as the GridLayoutManager span count and as the span a
     * section header takes.
     */
    private int row = 4;

    private int width, height, divider;

    private int textViewWidth = UIUtils.dip2px(75);
    private int textViewHeight = UIUtils.dip2px(30);

    ArrayList<? extends Category> mSectionCategoryList;
    MultiTypeAdapter adapter;

    public CategoryMenu(Context context) {
        super(context);
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        this.measure(w, h);
        height = getMeasuredHeight();
        width = getMeasuredWidth();

        // Gap between the columns of a row: the measured width minus row cells of textViewWidth,
        // shared over row - 1 gaps, so row must stay above 1. For example, width 1080 and cell 225
        // give (1080 - 900) / 3 = 60.
        divider = (width - (row * textViewWidth)) / (row - 1);
        LayoutInflater.from(getContext()).inflate(R.layout.discover_menu_category, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }


    public void setSectionData(ArrayList<? extends Category> sectionCategoryList) {
        this.mSectionCategoryList = sectionCategoryList;
        if (adapter == null) {
            // The adapter keeps the list it is built with; later calls give it the new list so
            // that it and getSpanSize read the same list.
            adapter = new MultiTypeAdapter(mSectionCategoryList);
            adapter.applyGlobalMultiTypePool();
            adapter.register(CategorySection.class, new CategorySectionViewProvider());
            adapter.register(CategorySelection.class, new CategorySelectionViewProvider());
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), row, GridLayoutManager.VERTICAL, false);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With row 4, a section followed by six selections lays out as the header
                    // alone, then four cells, then two.
                    return mSectionCategoryList.get(position) instanceof CategorySection ? row : 1;
                }
            });

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

        } else {
            adapter.setItems(mSectionCategoryList);
            adapter.notifyDataSetChanged();
        }
    }

}
