/*
 * Base list adapter for vote options, where each row is a HashMap of string keys to values and
 * `item` is the layout resource inflated per row. It also keeps the remaining tickets and vote
 * status that subclass rows read to enable or disable their vote button, plus `val`, which plays
 * the +1 animation after a click. `getView` returns null here, so rows come from the subclass
 * overrides. `totalTicketCount` is written by the owning view and used as a progress-bar maximum.
 */
package com.yy.live.module.vote.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public class VoteBaseAdapter extends BaseAdapter {
    Context context;
    List<HashMap<String, Object>> dataList;
    int item;
    LayoutInflater lif;
    VoteAnimListen val;
    /**
     * Remaining tickets for the viewer; subclass rows enable voting only while this is above 0.
     */
    int totalTickets;
    /**
     * Vote status; subclass rows treat 1 as "voting stopped", matching `VoteBaseView.updateData`,
     * which calls `stopVote` for status 1.
     */
    int voteStatus;

    /**
     * Assigned from outside by `VoteVSView.setStatus` as the sum of voted tickets across both
     * teams.
     */
    public int totalTicketCount=0;

    public VoteBaseAdapter(Context cxt, List<HashMap<String, Object>> dataList, int item) {
        this.dataList = dataList;
        this.item = item;
        context = cxt;
        lif = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public VoteBaseAdapter(Context cxt, List<HashMap<String, Object>> dataList, int item, VoteAnimListen val,
            int vTickets, int vStatus) {
        this.dataList = dataList;
        this.item = item;
        context = cxt;
        this.val = val;
        totalTickets = vTickets;
        voteStatus = vStatus;
        lif = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setVoteStatus(int voteStatus) {
        this.voteStatus = voteStatus;
    }

    public void setTotalTickets(int totalTickets) {
        this.totalTickets = totalTickets;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range or null-list lookups return null instead of throwing; for example, i equal
        // to `size()` yields null.
        return dataList != null && dataList.size() > i && i >= 0 ? dataList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        return null;
    }
}
