/*
 * Shows the current vote's options in a list, backed by a VoteListAdapter built from the inherited
 * vif data. initView inflates the layout and finds the list. It must run before initAdapter, which
 * puts the adapter on that list. The later refresh methods (setStatus, disableAllBtn,
 * enableAllBtn) all write through vba, so they need initAdapter to have run first. Tapping the
 * shade layer asks the vote core to switch state with 1, and a channel change closes the vote.
 */
package com.yy.live.module.vote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.live.module.vote.core.IVoteCore;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.yylive.R;

public class VoteView extends VoteBaseView {
	
	public static final String TAG = "VoteView_Tag";

	ListView listView;

	View mView;

	VoteBaseAdapter vba;

	public VoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public VoteView(Context context) {
		super(context);
		
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(R.layout.votemodule_general_view, container,
				false);
		listView = (ListView) mView.findViewById(R.id.vote_list);
		mLayoutShade = mView.findViewById(R.id.layout_shade);
		mLayoutShade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ICoreManager.getCore(IVoteCore.class).switchVoteState(1);
				
			}
		});
		return mView;
	}

	@Override
	void initAdapter() {
		vba = new VoteListAdapter(mActivity, vif.vote_options,
				R.layout.votemodule_list_item, this, vif.vote_tickets,
				vif.status);
		listView.setAdapter(vba);

	}

	@Override
	public void BroadcastVote(int voteSeq) {
		MLog.debug("hsj", "votemodule BroadcastVote");
	}

	@Override
	void endVoteHandle() {
		
	}

	@Override
	void setStatus(int voteTickets, int voteStatus) {
		// A value of -1 means leave this field alone. The argument only decides whether to update;
		// the value written comes from vif.
		if (voteTickets!=-1) {
			vba.setTotalTickets(vif.vote_tickets);
		}
		if (voteStatus!=-1) {
			vba.setVoteStatus(vif.status);
		}
		// The adapter's list is always pointed at vif.vote_options again, even when both arguments
		// are -1, so fresh options show on the next redraw.
		vba.dataList = vif.vote_options;
		vba.notifyDataSetChanged();
		
	}
	
	@Override
	public void disableAllBtn() {
		int len = vif.vote_options.size();
		for (int i = 0; i < len; i++) {
			// Zero tickets for the user on every option is what disables each option's button.
			vba.dataList.get(i).put("option_user_tickets", 0);
		}
		vba.notifyDataSetChanged();
	}

	@Override
	public void enableAllBtn() {
		int len = vif.vote_options.size();
		// The loop is bounded by vif.vote_options but indexes the adapter's list, so it runs only
		// when that list is long enough.
		if (len <= vba.dataList.size()) {
			for (int i = 0; i < len; i++) {
				vba.dataList.get(i).put("option_user_tickets",
						vif.option_tickets);
			}
		}
		vba.notifyDataSetChanged();

	}
	
	/**
	 * Fired by the channel link client on channel change; the old channel's vote is closed.
	 */
	@CoreEvent(coreClientClass = IChannelLinkClient.class)
	public void onChannelChanged(ChannelInfo channelInfo) {
		closeVote();
	}



}
