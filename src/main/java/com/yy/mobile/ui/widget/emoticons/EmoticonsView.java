/*
 * Builds the emoticon panel in code: a seven-column grid of every code from EmoticonFilter, plus a
 * row with the delete and send buttons, added to the given layout when that layout is a ViewGroup.
 * Grid taps and the delete button edit the same EditText, so the picture spans inserted by a tap
 * are what delete later removes as one unit. Visibility calls go to the given layout, not to the
 * panel itself.
 */
package com.yy.mobile.ui.widget.emoticons;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.mobile.richtext.EmoticonFilter;

/**
 * The emoticon panel under a chat input, filled into the given layout: a tap on an emoticon puts
 * its code into the input at the cursor (shown as the picture), the delete key removes the last
 * character or the whole emoticon that ends there, send hands the input to the listener.
 */
public class EmoticonsView {

    public interface IEmoticonsMessageListener {
        void sendMessageFromEmoticon(String msg);
    }

    /**
     * The layout hosting the panel; it may be null, in which case visibility reads as GONE and
     * setVisibility does nothing.
     */
    private final View mLayout;

    public EmoticonsView(final Context context, View layout, final IEmoticonsMessageListener listener, final EditText input) {
        mLayout = layout;
        final String[] codes = EmoticonFilter.getAllSmileCodes();
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return codes.length;
            }

            @Override
            public Object getItem(int position) {
                return codes[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell only when it is an ImageView; every cell this adapter
                // makes is one, so recycling normally hits.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                view.setImageDrawable(EmoticonFilter.getSmileDrawable(context, codes[position]));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without an input the tap does nothing.
                if (input == null) {
                    return;
                }
                // The code is wrapped in a spannable and parsed from index 0 so it carries its
                // picture span before it is inserted.
                SpannableString code = new SpannableString(codes[position]);
                new EmoticonFilter().parseSpannable(context, code, 0);
                Editable text = input.getText();
                // getSelectionStart is -1 when the input has no selection, so the insert falls
                // back to the start of the text.
                int start = Math.max(0, input.getSelectionStart());
                text.insert(start, code);
            }
        });
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout keys = new LinearLayout(context);
        Button delete = new Button(context);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input != null) {
                    // A cursor at 0, or no selection (-1), makes the end of the text the place to
                    // delete from.
                    int end = input.getSelectionEnd() > 0 ? input.getSelectionEnd() : input.length();
                    if (end > 0) {
                        Editable text = input.getText();
                        int start = end - 1;
                        // Any replacement span ending exactly at end pulls start back to the
                        // span's own start, so an emoticon is removed whole: with a span over 2..7
                        // and end 7, start becomes 2 and five characters go, while plain text
                        // loses one character.
                        for (ReplacementSpan span : text.getSpans(end - 1, end, ReplacementSpan.class)) {
                            if (text.getSpanEnd(span) == end) {
                                start = Math.min(start, text.getSpanStart(span));
                            }
                        }
                        text.delete(start, end);
                    }
                }
            }
        });
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no input the listener is still called, with an empty string.
                    listener.sendMessageFromEmoticon(input == null ? "" : input.getText().toString());
                }
            }
        });
        keys.addView(delete);
        keys.addView(send);
        panel.addView(keys);
        // Any other kind of view gets no panel, but its visibility is still controlled.
        if (layout instanceof ViewGroup) {
            ((ViewGroup) layout).addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public int getVisibility() {
        return mLayout == null ? View.GONE : mLayout.getVisibility();
    }

    public void setVisibility(int visibility) {
        if (mLayout != null) {
            mLayout.setVisibility(visibility);
        }
    }
}
