/*
 * Adapter that shows line entries as single text rows. setListData copies the given entries into a
 * list the adapter owns and refreshes the view. getView reuses recycled rows through a ViewHolder
 * stored in the view's tag.
 */
package com.yy.mobile.ui.basicfunction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.util.FP;
import com.yy.pushsvc.util.StringUtil;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class CodeRateLineListAdapter extends BaseAdapter {
    private List<CodeRateLineInfo> mCodeRateLineList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public CodeRateLineListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is cleared first, so null or empty input leaves zero rows. Entries are copied into
     * the adapter's own list, so later changes to the caller's list are not seen.
     */
    public void setListData(List<CodeRateLineInfo> listData) {
        mCodeRateLineList.clear();
        if (!FP.empty(listData)) {
            mCodeRateLineList.addAll(listData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCodeRateLineList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public CodeRateLineInfo getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position >= 0 && position < mCodeRateLineList.size()) {
            return mCodeRateLineList.get(position);
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CodeRateLineItemViewHolder viewHolder = null;

        // Only a newly inflated row gets a holder; a recycled row already carries one in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.coderateline_list_item, parent, false);
            viewHolder = new CodeRateLineItemViewHolder();
            viewHolder.itemTextView = (TextView) convertView.findViewById(R.id.coderateline_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CodeRateLineItemViewHolder) convertView.getTag();
        }

        CodeRateLineInfo itemInfo = getItem(position);
        // Text is set only when the entry exists and its itemText is non-empty; otherwise the row
        // keeps whatever text it already shows.
        if (itemInfo != null && !StringUtil.isNullOrEmpty(itemInfo.itemText)) {
            viewHolder.itemTextView.setText(itemInfo.itemText);
        }
        return convertView;
    }

    private class CodeRateLineItemViewHolder {
        TextView itemTextView;
    }
}
