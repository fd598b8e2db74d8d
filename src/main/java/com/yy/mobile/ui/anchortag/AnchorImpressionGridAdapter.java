/*
 * Backs a grid of text tags, each drawn with a selected or unselected look. setDataList turns a
 * list of strings into GridItem entries and selects those whose text also appears in a second
 * list. notifyGridViewChanged deselects every entry with a given text and redraws the grid.
 * getView binds each entry to a recycled item view through a view holder and swaps the background
 * and text colour by selection state.
 */
package com.yy.mobile.ui.anchortag;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorImpressionGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<GridItem> mDataList = new ArrayList<>();

    /**
     * Pairs a tag's text with its selection flag; getView reads the flag to pick the background
     * and text colour.
     */
    public class GridItem {
        private String strText = "";
        private boolean selected = false;
        public GridItem(String text,boolean selected){
            this.strText = text;
            this.selected = selected;
        }
        public String getText() {
            return strText;
        }

        public void setText(String strText) {
            this.strText = strText;
        }

        public boolean isSelected(){
            return this.selected;
        }
        public void setSelected(boolean selected){this.selected = selected;}
    }

    AnchorImpressionGridAdapter(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds the items only when dataList has at least one entry; a null or empty dataList
     * leaves the current items as they were. Null and empty strings are skipped, and each
     * remaining string becomes an unselected item. Each non-empty string in alreadyList then
     * selects every item with equal text, so with data [a, b, a] and already [a], both a items end
     * up selected and b stays unselected.
     */
    public void setDataList(List<String> dataList, List<String> alreadyList){
        if(dataList != null && dataList.size() > 0){
            mDataList.clear();
            for(String str : dataList){
                if( str != null && ! str.isEmpty()){
                    GridItem item =  new GridItem(str,false);
                    mDataList.add(item);
                }
            }
            if(alreadyList != null && alreadyList.size() > 0){
                if(mDataList != null && mDataList.size() > 0){
                    for(String str : alreadyList){
                        if(str != null && ! str.isEmpty()){
                            for(GridItem gridItem : mDataList){
                                String tmp = gridItem.getText();
                                if(tmp != null && ! tmp.isEmpty()){
                                    if(str.equals(tmp)){
                                        gridItem.setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the selection of every item whose text equals strText and then redraws; this method
     * never selects anything, and a null or empty strText or an empty list skips the redraw.
     */
    public void notifyGridViewChanged(String strText){
        if(strText != null && !strText.isEmpty()){
            if(mDataList != null && mDataList.size() > 0){
                for(GridItem gridItem : mDataList){
                    String strText2 = gridItem.getText();
                    if(strText2 != null && !strText2.isEmpty() && strText.equals(gridItem.getText())){
                        gridItem.setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty; otherwise the position goes straight to List.get.
        return (mDataList != null && ! mDataList.isEmpty()) ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemViewHolder viewHolder = null;
        // A new item view stores its holder as the tag, so recycled views skip the findViewById
        // lookup.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_anchor_impression_view, null);
            viewHolder = new GridItemViewHolder();
            viewHolder.itemTextView = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridItemViewHolder) convertView.getTag();
        }

        GridItem item = (GridItem) getItem(position);

        if (item != null) {
            String text = item.getText();
            if (text != null && !text.isEmpty()) {
                viewHolder.itemTextView.setText(text);
            }
            // Selected items get the selected background and the first colour, and the others get
            // the normal background and the third colour; the view's own selected state is also
            // set for its selector drawables.
            if(item.isSelected()){
                viewHolder.itemTextView.setBackgroundResource(R.drawable.btn_selected_anchor_impression_selector);
                viewHolder.itemTextView.setTextColor(mContext.getResources().getColor(R.color.live_common_color_1));
            }else{
                viewHolder.itemTextView.setBackgroundResource(R.drawable.btn_anchor_impression_selector);
                viewHolder.itemTextView.setTextColor(mContext.getResources().getColor(R.color.live_common_color_3));
            }
            viewHolder.itemTextView.setSelected(item.isSelected());
        }
        return convertView;
    }

    public static class GridItemViewHolder {
        TextView itemTextView;
    }
}
