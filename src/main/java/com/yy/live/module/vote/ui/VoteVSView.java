/*
 * Head-to-head vote panel with one `ListView` per team, each backed by a `VoteVSListAdapter` over
 * `vif.vote_options` or `vif.vote_options2`. Buttons are toggled by writing each option map's
 * `option_user_tickets`, which the adapters read when redrawing rows. `setStatus` pushes tickets
 * and status into both adapters, redraws the team totals and stores the combined vote count as the
 * shared bar scale. Tapping the shade layer asks the core to `switchVoteState(1)`, and a channel
 * change closes the panel.
 */
package com.yy.live.module.vote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.live.module.vote.core.IVoteCore;
import com.yy.live.module.vote.core.Vote;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.yylive.R;

public class VoteVSView extends VoteBaseView {
    public static final String TAG = "VoteVSView_Tag";
    TextView leftTitleText;
    TextView rightTitleText;
    TextView leftTicketsText;
    TextView rightTicketsText;
    ListView listViewLeft;
    ListView listViewRight;
    VoteBaseAdapter vbaLeft;
    VoteBaseAdapter vbaRight;
    View mView;

    public VoteVSView(Context cxt, AttributeSet attr) {
        super(cxt, attr);
    }

    public VoteVSView(final Context context) {
        super(context);

    }

    @Override
    View initView(LayoutInflater inflater, ViewGroup container) {
        // The inflated root must be a `RelativeLayout`, because the base class adds its animation
        // image to it.
        mView = inflater.inflate(R.layout.votemodule_vs_view, container, false);
        listViewLeft = (ListView) mView.findViewById(R.id.vote_left_list);
        listViewRight = (ListView) mView.findViewById(R.id.vote_right_list);
        leftTitleText = (TextView) mView.findViewById(R.id.vote_left_title);
        rightTitleText = (TextView) mView.findViewById(R.id.vote_right_title);
        leftTicketsText = (TextView) mView.findViewById(R.id.vote_left_tickets);
        rightTicketsText = (TextView) mView.findViewById(R.id.vote_right_tickets);
        mLayoutShade = mView.findViewById(R.id.layout_shade);
        mLayoutShade.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ICoreManager.getCore(IVoteCore.class).switchVoteState(1);
            }
        });
        return mView;
    }

    @Override
    void initAdapter() {
        // Needs at least two group names; this runs right after `initData`, so it shows the
        // placeholder `vif` until `setData`.
        leftTitleText.setText(vif.group_names[0]);
        rightTitleText.setText(vif.group_names[1]);
        leftTicketsText.setText(leftTeamTotalTickets + "票");
        rightTicketsText.setText(rightTeamTotalTickets + "票");
        vbaLeft = new VoteVSListAdapter(mActivity, vif.vote_options, R.layout.votemodule_vs_list_left_item, this, vif.vote_tickets,
                vif.status);
        vbaRight = new VoteVSListAdapter(mActivity, vif.vote_options2, R.layout.votemodule_vs_list_right_item, this, vif.vote_tickets,
                vif.status);
        listViewLeft.setAdapter(vbaLeft);
        listViewRight.setAdapter(vbaRight);
    }

    @Override
    public void disableAllBtn() {
        // Zeroing `option_user_tickets` makes every row's `getView` disable its button. The size
        // checks skip indexes where the adapter's list is shorter than `vif`'s list.
        int len = vif.vote_options.size();
        for (int i = 0; i < len; i++) {
            if (vbaLeft.dataList != null && vbaLeft.dataList.size() > i && i >= 0) {
                vbaLeft.dataList.get(i).put("option_user_tickets", 0);
            }
        }

        len = vif.vote_options2.size();
        for (int i = 0; i < len; i++) {
            if (vbaRight.dataList != null && vbaRight.dataList.size() > i && i >= 0) {
                vbaRight.dataList.get(i).put("option_user_tickets", 0);
            }

        }

        vbaLeft.notifyDataSetChanged();
        vbaRight.notifyDataSetChanged();
    }

    @Override
    public void enableAllBtn() {
        // Restores each option's per-user limit to `vif.option_tickets`; this assumes each
        // adapter's list is at least as long as the corresponding `vif` list.
        int len = vif.vote_options.size();
        for (int i = 0; i < len; i++) {
            vbaLeft.dataList.get(i).put("option_user_tickets", vif.option_tickets);
        }

        len = vif.vote_options2.size();
        for (int i = 0; i < len; i++) {
            vbaRight.dataList.get(i).put("option_user_tickets", vif.option_tickets);
        }
        vbaLeft.notifyDataSetChanged();
        vbaRight.notifyDataSetChanged();
    }

    @Override
    void endVoteHandle() {
    }

    @Override
    void setStatus(int totalTickets, int voteStatus) {
        // The arguments act only as flags: -1 skips that update, and any other value copies the
        // field from `vif` instead of using the argument.
        if (totalTickets != -1) {
            vbaLeft.setTotalTickets(vif.vote_tickets);
            vbaRight.setTotalTickets(vif.vote_tickets);
        }

        if (voteStatus != -1) {
            vbaLeft.setVoteStatus(vif.status);
            vbaRight.setVoteStatus(vif.status);
        }

        leftTicketsText.setText(String.format("%d票", leftTeamTotalTickets));
        rightTicketsText.setText(String.format("%d票", rightTeamTotalTickets));


        // Sums votes over both teams. For example, left options with 10 and 20 votes and right
        // options with 5 and 15 give 50, the maximum for every bar.
        int totalCount = 0;
        for (int i = 0; i < vif.vote_options.size(); i++) {
            totalCount += Integer.parseInt(vif.vote_options.get(i).get("option_voted_tickets").toString());
        }

        for (int i = 0; i < vif.vote_options2.size(); i++) {
            totalCount += Integer.parseInt(vif.vote_options2.get(i).get("option_voted_tickets").toString());
        }

        vbaLeft.totalTicketCount=totalCount;
        vbaRight.totalTicketCount=totalCount;


        vbaLeft.notifyDataSetChanged();
        vbaRight.notifyDataSetChanged();
    }

    @Override
    public void BroadcastVote(int vote) {

    }

    @Override
    public void switchVote(int state) {
        setVisibility(View.GONE);
        VoteBaseView.isFirstHide = true;
        if(clickInterfaceListener!=null){
            clickInterfaceListener.removeTopViewClicked();
        }
    }


    /**
     * Channel change events close the vote panel.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelChanged(ChannelInfo info) {
        closeVote();
    }

    @Override
    public void setData(Vote.VoteInfo vif) {
        super.setData(vif);
        // Points the adapters at the new option lists so that `disableAllBtn`, `enableAllBtn` and
        // row rendering use the same maps; `init` must have run, since the adapters are needed
        // here.
        this.vbaLeft.dataList = vif.vote_options;
        this.vbaRight.dataList = vif.vote_options2;
        leftTitleText.setText(this.vif.group_names[0]);
        rightTitleText.setText(this.vif.group_names[1]);
    }
}
