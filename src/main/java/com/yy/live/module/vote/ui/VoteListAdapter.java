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

/**
 * Builds rows for a single-list vote, each row holding a vote button, a progress bar and two texts
 * cached in `DataWrapper` on the row's tag. The button's tag carries the current row index and is
 * rewritten when a row is recycled, so the one click listener attached at inflation reads the
 * right option map. A click sends one vote for `option_id` through `IVoteCore`, plays the +1
 * animation through `val` and refreshes the list. Each map must hold `option_info`,
 * `option_voted_tickets` and `option_user_tickets`, the last two as integer text.
 */
public class VoteListAdapter extends VoteBaseAdapter {

    public VoteListAdapter(Context cxt, List<HashMap<String, Object>> dataList, int item,
            VoteAnimListen val, int vTickets, int vStatus) {
        super(cxt, dataList, item, val, vTickets, vStatus);
    }

    @Override
    public View getView(final int i, View v, ViewGroup viewGroup) {
        View view = null;

        if (dataList == null) {
            return null;
        }

        HashMap<String, Object> tmpData = dataList.get(i);
        ProgressBar pb = null;
        Button voteBtn = null;
        TextView btnView = null;
        TextView showView = null;
        // 控件还没有创建
        if (v == null) {
            v = lif.inflate(item, null);
            pb = (ProgressBar) v.findViewById(R.id.vote_progress);
            // Initial maximum of 100; the single-option branch below grows this value as votes
            // exceed it.
            pb.setMax(100);
            voteBtn = (Button) v.findViewById(R.id.vote_btn);
            btnView = (TextView) v.findViewById(R.id.vote_left_text);
            showView = (TextView) v.findViewById(R.id.vote_right_text);
            voteBtn.setTag(i);

            voteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 投票的回调事件
                    try {
                        HashMap<String, Object> tmp = dataList.get(Integer
                                .parseInt(view.getTag().toString()));
                        if (tmp != null && tmp.containsKey("option_id")) {
                            ICoreManager
                                    .getCore(IVoteCore.class)
                                    .sendVote(
                                            Integer.parseInt(tmp.get("option_id").toString()),
                                            1);
                            val.startAddOneAnim(400, view);
                            VoteListAdapter.this.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        MLog.info(this, "vote adapter e=" + e.getMessage());
                    }
                }
            });

            v.setTag(new DataWrapper(voteBtn, pb, btnView, showView));
        } else {
            DataWrapper dwp = (DataWrapper) v.getTag();
            pb = dwp.vpb;
            voteBtn = dwp.btnVote;
            // Rebinding the tag on reuse keeps the click listener pointed at this position rather
            // than the one the row was first inflated for.
            voteBtn.setTag(i);
            btnView = dwp.leftText;
            showView = dwp.rightText;
        }

        btnView.setText(tmpData.get("option_info").toString());
        showView.setText(tmpData.get("option_voted_tickets").toString());
        int voteNum = Integer.parseInt(tmpData.get("option_voted_tickets").toString());
        int limitTickets = Integer.parseInt(tmpData.get("option_user_tickets").toString());
        // The button is enabled only when this option still allows votes, the viewer has tickets
        // left and the status is not 1 (stopped).
        if (limitTickets > 0 && totalTickets > 0 && voteStatus != 1) {
            // 控制按钮的可用
            voteBtn.setEnabled(true);
        } else {
            voteBtn.setEnabled(false);
        }

        // With several options, the bar maximum is the sum of all votes. For example, options with
        // 3, 5 and 2 votes give max 10, so the row with 5 fills half.
        if (dataList != null && dataList.size() > 1) {
            int count = 0;
            for (int idx = 0; idx < dataList.size(); idx++) {
                HashMap<String, Object> tmp = dataList.get(idx);
                int c = Integer.parseInt(tmp.get("option_voted_tickets").toString());

                count += c;
            }

            pb.setMax(count);

        }
        else if(voteNum>=pb.getMax()){
            int max = pb.getMax();
            max =max* 10;
            pb.setMax(max);
        }

        pb.setProgress(voteNum);

        view = v;
        return view;
    }

    private static class DataWrapper {
        public Button btnVote;
        public ProgressBar vpb;
        public TextView leftText;
        public TextView rightText;

        public DataWrapper(Button b, ProgressBar vpb, TextView leftText, TextView rightText) {
            btnVote = b;
            this.vpb = vpb;
            this.leftText = leftText;
            this.rightText = rightText;
        }
    }
}
