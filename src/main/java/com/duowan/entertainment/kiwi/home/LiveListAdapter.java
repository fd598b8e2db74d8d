/*
 * Keeps its own list of PageLiveInfo rows, which setData either replaces or appends to, and binds
 * each row's thumb, name and audience count into the kiwi_live_list_item layout. The from code
 * given to the latest setData is shared by all rows. So every tap opens the channel with the most
 * recent code, not the code that was current when the row was added.
 */
package com.duowan.entertainment.kiwi.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.douwan.entertainment.kiwi.R;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lives of a channel list: thumb, name and audience; a tap opens the live's channel, with
 * the list's code as where it was opened from.
 */
public class LiveListAdapter extends BaseAdapter {
    private final Context context;
    private final List<YYChannelSubPageLiveInfo.PageLiveInfo> lives = new ArrayList<YYChannelSubPageLiveInfo.PageLiveInfo>();
    private String from;

    public LiveListAdapter(Context context) {
        this.context = context;
    }

    /** replace: the list shows only these; else they are added after those shown, skipping repeats. */
    public void setData(List<YYChannelSubPageLiveInfo.PageLiveInfo> list, boolean replace, String from) {
        this.from = from;
        if (replace) {
            lives.clear();
        }
        for (YYChannelSubPageLiveInfo.PageLiveInfo live : list) {
            // contains uses PageLiveInfo.equals, so what counts as a repeat is up to that class.
            // Duplicates inside the incoming list are dropped too, because each added row is
            // checked against the later ones.
            if (!lives.contains(live)) {
                lives.add(live);
            }
        }
        // Makes the ListView query getCount and getView again; this is needed even when a replace
        // cleared the list and nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public YYChannelSubPageLiveInfo.PageLiveInfo getItem(int position) {
        return lives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with a live across a replace.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row has the same child views, so all three are overwritten below and its
        // click listener is replaced.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.kiwi_live_list_item, parent, false);
        final YYChannelSubPageLiveInfo.PageLiveInfo live = getItem(position);
        ImageManager.instance().loadImage(live.thumb, (RecycleImageView) view.findViewById(R.id.live_thumb),
                ImageConfig.defaultImageConfig(), R.drawable.default_mob_live_drawable);
        ((TextView) view.findViewById(R.id.live_name)).setText(live.liveName);
        ((TextView) view.findViewById(R.id.live_users)).setText(String.valueOf(live.users));
        // A new listener is made on each bind and captures this position's live, so a recycled
        // view never opens the live it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toChannel(context, live.sid, live.ssid, from);
            }
        });
        return view;
    }
}
