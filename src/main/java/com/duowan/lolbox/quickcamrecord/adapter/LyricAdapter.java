/*
 * Feeds a list with one centered text row per lyric line; setHighlightIndex picks the line drawn
 * larger (18 sp against 15) and in another color, and redraws the list at once. A null list shows
 * no rows; an index outside the list highlights nothing.
 */
package com.duowan.lolbox.quickcamrecord.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.videoeditor.lyric.LyricSentence;

import java.util.List;

/**
 * The lyric of the cast show being recorded, one line a row; the line being sung stands out.
 */
public class LyricAdapter extends BaseAdapter {
    private final Context context;
    private final List<LyricSentence> lyrics;
    /**
     * -1 matches no position, so no line stands out until the first call.
     */
    private int highlightIndex = -1;

    public LyricAdapter(Context context, List<LyricSentence> lyrics) {
        this.context = context;
        this.lyrics = lyrics;
    }

    public void setHighlightIndex(int index) {
        highlightIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lyrics == null ? 0 : lyrics.size();
    }

    @Override
    public Object getItem(int position) {
        return lyrics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its gravity and padding, so only text, color and size are set each
        // time.
        TextView line = (TextView) convertView;
        if (line == null) {
            line = new TextView(context);
            line.setGravity(Gravity.CENTER);
            // setPadding takes pixels, not dp.
            line.setPadding(0, 6, 0, 6);
        }
        line.setText(lyrics.get(position).content);
        boolean current = position == highlightIndex;
        line.setTextColor(current ? 0xffffb20d : 0xffffffff);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? 18 : 15);
        return line;
    }
}
