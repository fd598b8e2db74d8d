/*
 * Builds rows for one team's column in a head-to-head vote, with the same view-holder and
 * button-tag scheme as `VoteListAdapter`. A click sends one vote for the row's `option_id`,
 * triggers the +1 animation and refreshes. Unlike the single list, every bar is scaled against
 * `totalTicketCount`, the combined votes of both teams set by `VoteVSView.setStatus`, so bars in
 * the two columns are comparable.
 */
package com.yy.live.module.vote.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.live.module.vote.core.IVoteCore;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

import java.util.HashMap;
import java.util.List;

public class VoteVSListAdapter extends VoteBaseAdapter {

    public VoteVSListAdapter(Context cxt, List<HashMap<String, Object>> dataList, int item,
            VoteAnimListen val, int vTickets, int vStatus) {
        super(cxt, dataList, item, val, vTickets, vStatus);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Bounds are checked through `getCount`, so out-of-range positions return null.
        return dataList != null && i < getCount() && i >= 0 ? dataList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {


        // Reads the option map before any view work; a position outside `dataList` throws here.
        final HashMap<String, Object> tmp = dataList.get(i);
        TextView btnView = null;
        TextView showView = null;
        Button voteBtn=null;
        ProgressBar pb=null;
        // 控件还没有创建
        if (v == null) {
            v = lif.inflate(item, null);
            btnView = (TextView) v.findViewById(R.id.vote_left_team);
            showView = (TextView) v.findViewById(R.id.vote_right_team);
            pb = (ProgressBar) v.findViewById(R.id.vote_progress);
            voteBtn = (Button) v.findViewById(R.id.vote_btn);
            // The tag holds the row index the click listener uses to find its option map; it is
            // refreshed in the reuse branch below.
            voteBtn.setTag(i);

            voteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 投票的回调事件
                    try {
                        HashMap<String, Object> tmp = dataList.get(Integer
                                .parseInt(view.getTag().toString()));
                        if (tmp != null && tmp.containsKey("option_id")) {
                            ICoreManager.getCore(IVoteCore.class).sendVote(Integer.parseInt(tmp.get("option_id").toString()),
                                    1);
                            val.startAddOneAnim(400, view);
                            VoteVSListAdapter.this.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        MLog.info(this, "vote vs adapter e=" + e.getMessage());
                    }
                }
            });

            // Constructor argument order is left text, bar, right text, button, which differs from
            // the field order.
            v.setTag(new DataWrapper(btnView, pb, showView, voteBtn));
        }
        else {
            DataWrapper dw = (DataWrapper)v.getTag();

            btnView = dw.leftTextView;
            showView = dw.rightTextView;
            voteBtn = dw.voteBtn;
            pb = dw.vpb;
            voteBtn.setTag(i);

        }

        btnView.setText(tmp.get("option_info").toString());
        int voteNum = Integer.parseInt(tmp.get("option_voted_tickets").toString());
        showView.setText(voteNum + "");
        int limitTickets = Integer.parseInt(tmp.get("option_user_tickets").toString());
        // Same enabling rule as the single list: the option limit must be above 0, tickets must
        // remain, and the status must not be 1.
        if (limitTickets > 0 && totalTickets > 0 && voteStatus != 1) {
            // 控制按钮的可用
            voteBtn.setEnabled(true);
        } else {
            voteBtn.setEnabled(false);
        }

        // Shared scale across both columns. For example, 30 votes out of a combined 120 fills a
        // quarter of the bar; the maximum is 0 until `setStatus` has run.
        pb.setMax(totalTicketCount);
        pb.setProgress(voteNum);

        return v;
    }

    /**
     * Caches row child views on the row tag so recycled rows skip `findViewById`.
     */
    private static class DataWrapper {
        public Button voteBtn;
        public ProgressBar vpb;
        public TextView leftTextView, rightTextView;

        public DataWrapper(TextView leftTextView, ProgressBar vpb, TextView rightTextView, Button voteBtn) {
            this.leftTextView = leftTextView;
            this.rightTextView = rightTextView;
            this.voteBtn = voteBtn;
            this.vpb = vpb;
        }
    }
}
