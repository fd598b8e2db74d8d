/*
 * Adapts a list of hot-word strings to list rows and appends two image rows after the words.
 * setListData rebuilds the backing list and notifies observers. getView recycles rows through a
 * view holder and shows either the word text or one of two drawables, depending on item type.
 * getItemText maps a row to its word, or to the type code string for image rows.
 */
package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.util.FP;
import com.yy.pushsvc.util.StringUtil;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class HotWordsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HotWordsInfo> mHotWordsList = new ArrayList<HotWordsInfo>();
    private int TYPE_COUNT = 3;
    //热词item标签,item内容有3种情况
    public static final int HOT_WORDS_TYPE_TEXT = 0;
    private static final int HOT_WORDS_TYPE_1 = 1;
    private static final int HOT_WORDS_TYPE_2 = 2;

    /**
     * String codes that getItemText returns for the image rows, with "0" as the fallback for any
     * other type.
     */
    private static final String HOT_WORDS_NULL = "0";
    private static final String HOT_WORDS_1 = "1";
    private static final String HOT_WORDS_2 = "2";


    public HotWordsListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mHotWordsList.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for an out-of-range position, so the position must be below
        // getCount.
        return getItem(position).itemType;
    }

    @Override
    public HotWordsInfo getItem(int position) {
        if (position < 0 || position >= mHotWordsList.size()) {
            return null;
        }
        return mHotWordsList.get(position);
    }

    /**
     * Always ends with a type-2 row followed by a type-1 row, so the count is the word count plus
     * two, and a null or empty list still yields those two rows. For example, ["a","b"] gives
     * text, text, type 2, type 1, and getItemText(2) returns "2".
     */
    public void setListData(List<String> list) {
        mHotWordsList.clear();
        if (!FP.empty(list)) {
            for (int i = 0; i < list.size(); i++) {
                HotWordsInfo hotWordsInfo = new HotWordsInfo();
                hotWordsInfo.itemText = list.get(i);
                hotWordsInfo.itemType = HOT_WORDS_TYPE_TEXT;
                mHotWordsList.add(hotWordsInfo);
            }
        }

        HotWordsInfo hotWordsInfo2 = new HotWordsInfo();
        hotWordsInfo2.itemType = HOT_WORDS_TYPE_2;
        mHotWordsList.add(hotWordsInfo2);

        HotWordsInfo hotWordsInfo1 = new HotWordsInfo();
        hotWordsInfo1.itemType = HOT_WORDS_TYPE_1;
        mHotWordsList.add(hotWordsInfo1);

        this.notifyDataSetChanged();
    }

    public String getItemText(int position) {
        HotWordsInfo itemInfo = getItem(position);
        if (itemInfo.itemType == HOT_WORDS_TYPE_TEXT) {
            return itemInfo.itemText;
        } else if (itemInfo.itemType == HOT_WORDS_TYPE_1) {
            return HOT_WORDS_1;
        } else if (itemInfo.itemType == HOT_WORDS_TYPE_2) {
            return HOT_WORDS_2;
        }
        return HOT_WORDS_NULL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotWordsItemViewHolder hotWordsItemViewHolder;
        // Fresh rows get a new holder stored in their tag; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hot_words_list_item, parent, false);
            hotWordsItemViewHolder = new HotWordsItemViewHolder();
            hotWordsItemViewHolder.itemTextView = (TextView) convertView.findViewById(R.id.tv_hotwords_description);
            hotWordsItemViewHolder.itemImageView = (ImageView) convertView.findViewById(R.id.iv_hotwords_description);
            convertView.setTag(hotWordsItemViewHolder);
        } else {
            hotWordsItemViewHolder = (HotWordsItemViewHolder) convertView.getTag();
        }

        if (getItemViewType(position) == HOT_WORDS_TYPE_TEXT) {
            HotWordsInfo itemInfo = getItem(position);
            if (!StringUtil.isNullOrEmpty(itemInfo.itemText)) {
                hotWordsItemViewHolder.itemTextView.setText(itemInfo.itemText);
                hotWordsItemViewHolder.itemTextView.setVisibility(View.VISIBLE);
                hotWordsItemViewHolder.itemImageView.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == HOT_WORDS_TYPE_1) {
            hotWordsItemViewHolder.itemImageView.setBackgroundResource(R.drawable.item_kou1_normal);
            hotWordsItemViewHolder.itemImageView.setVisibility(View.VISIBLE);
            hotWordsItemViewHolder.itemTextView.setVisibility(View.GONE);
        } else if (getItemViewType(position) == HOT_WORDS_TYPE_2) {
            hotWordsItemViewHolder.itemImageView.setBackgroundResource(R.drawable.item_kou2_normal);
            hotWordsItemViewHolder.itemImageView.setVisibility(View.VISIBLE);
            hotWordsItemViewHolder.itemTextView.setVisibility(View.GONE);

        }

        return convertView;
    }


    private static class HotWordsItemViewHolder {
        TextView itemTextView;
        ImageView itemImageView;
    }


    /**
     * Row model. itemType defaults to the text type, and itemText stays null for the two image
     * rows.
     */
    private static class HotWordsInfo {
        String itemText;
        int itemType = HOT_WORDS_TYPE_TEXT;

    }
}
