/*
 * Feeds log lines to a list view, one row per entry of the string list set through setLogList.
 * Each row shows the styled builder at the same position in the list given to setSpannableList
 * when there is a non-null one there; otherwise it shows the plain string recolored black. The two
 * lists share positions but need not be the same length, since the row count follows the log list
 * alone. Both setters replace the list reference and notify the view so rows are rebuilt.
 */
package com.yy.mobile.ui.setting.adpater;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class LogAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mLogList = new ArrayList<>();
    private List<SpannableStringBuilder> mSpannableList = new ArrayList<>();

    public LogAdapter(Context context) {
        mContext = context;
    }

    public void setLogList(List<String> list) {
        mLogList = list;
        notifyDataSetChanged();
    }

    public void setSpannableList(List<SpannableStringBuilder> list) {
        mSpannableList = list;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        // Row count comes only from the log list, so builders past its end are never shown.
        return mLogList.size();
    }

    @Override public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing, which updateContent relies on to
        // skip setting text.
        return position >= 0 && position < mLogList.size() ? mLogList.get(position) : null;
    }

    @Override public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so a row keeps its old text unless updateContent
        // overwrites it.
        if (convertView == null) {
            convertView = ViewGroup.inflate(mContext, R.layout.layout_log_item, null);
        }
        TextView logTextView = (TextView) convertView.findViewById(R.id.log_textview);
        updateContent(position, logTextView);
        return convertView;
    }

    public void updateContent(int position, TextView logTextView) {
        // The text may be set twice: first the plain string, then either the styled builder or a
        // black-colored copy replaces it.
        final String log = (String) getItem(position);
        if (log != null) {
            logTextView.setText(log);
            MLog.info("logadapter", "linecount:" + logTextView.getLineCount());
        }
        if (position >= 0 && position < mSpannableList.size()) {
            SpannableStringBuilder spannableStringBuilder = mSpannableList.get(position);
            if (spannableStringBuilder != null) {
                logTextView.setText(spannableStringBuilder);
            } else {
                // A null entry in the builder list is treated the same as having no entry at that
                // position.
                resetTextView(log, logTextView);
            }
        } else {
            resetTextView(log, logTextView);
        }
    }

    public void resetTextView(String log, TextView logTextView) {
        // With a null or empty log the view keeps whatever text it already had, for example the
        // plain string set just before.
        if (!TextUtils.isEmpty(log) && logTextView != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder(log);
            CharacterStyle cs = new ForegroundColorSpan(Color.BLACK);
            // The span covers the whole string, from 0 to its length. With exclusive bounds, text
            // later inserted at either edge is not colored.
            builder.setSpan(cs, 0, log.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            logTextView.setText(builder);
        }
    }
}
