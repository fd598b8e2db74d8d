package com.yy.mobile.ui.profile.anchor;

import android.content.Context;

import com.yy.mobile.ui.mobilelive.AnchorReplayAdapter;
import com.garvato.core.mobilelive.AnchorReplayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The replay section of an anchor's page: the first MAX_ITEMS replays two a row (the "more" link
 * next to it leads to all of them).
 */
public class AnchorMobileLiveAdapter extends AnchorReplayAdapter {

    static final int MAX_ITEMS = 4;

    public AnchorMobileLiveAdapter(Context context, List<AnchorReplayInfo.AnchorReplayPageInfo> data) {
        super(context);
        updateData(data);
    }

    /** Shows the first MAX_ITEMS of data in place of what was shown. */
    public void updateData(List<AnchorReplayInfo.AnchorReplayPageInfo> data) {
        List<AnchorReplayInfo.AnchorReplayPageInfo> shown = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size() && shown.size() < MAX_ITEMS; i++) {
                if (data.get(i) != null) {
                    shown.add(data.get(i));
                }
            }
        }
        // An empty page leaves the rows as they were (the page hides the section then).
        setData(shown, true);
    }
}
