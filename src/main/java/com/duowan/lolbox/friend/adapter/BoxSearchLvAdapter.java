/*
 * List adapter for user search results that shows only the nickname, with the first
 * case-insensitive match of the current search string styled through a TextAppearanceSpan.
 * setSearchStr only stores the string, so highlighting changes when rows are next bound, for
 * example after the caller calls notifyDataSetChanged.
 */
package com.duowan.lolbox.friend.adapter;

import MDW.UserProfile;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;

import java.util.List;
import java.util.Locale;

public class BoxSearchLvAdapter extends BaseAdapter {
    private List<UserProfile> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null or empty means the name is shown with no highlight.
     */
    private String searchStr;

    public BoxSearchLvAdapter(Context context, List<UserProfile> list) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.box_search_lv_item, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind, so the holder always has the view before setValue uses it.
        viewHolder.nameTv = (TextView) convertView.findViewById(R.id.box_search_result_tv);

        if (position < list.size()) {
            setValue(viewHolder, list.get(position));
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
    }

    private void setValue(ViewHolder viewHolder, UserProfile userProfile) {
        if (userProfile == null || userProfile.tUserBase == null)
            return;
        // An empty nickname, or a null profile above, leaves a recycled row's text unchanged.
        if (!TextUtils.isEmpty(userProfile.tUserBase.sNickName)) {
            viewHolder.nameTv.setText(getText(userProfile.tUserBase.sNickName));
        }
    }

    private SpannableStringBuilder getText(String sNickName) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(sNickName);
        if (!TextUtils.isEmpty(searchStr)) {
            // Both strings are lowercased with the default locale so the match ignores case;
            // indexOf finds only the first occurrence.
            String lowerName = sNickName.toLowerCase(Locale.getDefault());
            String lowerSearchText = searchStr.toLowerCase(Locale.getDefault());
            int pos = lowerName.indexOf(lowerSearchText);
            if (pos != -1) {
                // The span end is clamped to the name length. Example: with name "AbcAbc" and
                // search "BC", the lowered match is at 1 and the end is 1 + 2 = 3, so "bc" in the
                // first "Abc" is styled; with name "Abc", pos 1 plus 2 equals the length 3, so the
                // end is 3.
                ssb.setSpan(new TextAppearanceSpan(context, R.style.style_tv_color_333), pos, pos + searchStr.length() >= sNickName.length() ? sNickName.length() : pos + searchStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }
}
