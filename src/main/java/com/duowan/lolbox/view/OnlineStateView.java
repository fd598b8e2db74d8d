/*
 * Builds a connection-state banner in code: a content row holding a spinner, a broken-link icon
 * and a label, with a thin divider below. updateOnlineState decides the state. The banner is
 * hidden when the user is not logged in (uid not positive) or when the connection is available.
 * Otherwise it is shown in the broken style. At construction the spinner and the icon are both
 * visible and the label reads logining, until a setState method picks one of them.
 */
package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.event.ConnectStateEvent;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.lolbox.R;

/**
 * 显示app与服务器的连接状态。
 *
 */
public class OnlineStateView extends LinearLayout {
	private ProgressBar pb;
	private ImageView iv;
	private TextView tv;

	public OnlineStateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Vertical, so the content row sits above the divider line.
		setOrientation(VERTICAL);
		LinearLayout lyContent = new LinearLayout(context);
		lyContent.setOrientation(HORIZONTAL);
		lyContent.setBackgroundColor(0xffe3f4ff);
		lyContent.setGravity(Gravity.CENTER_VERTICAL);
		int horizontal_padding = getResources().getDimensionPixelSize(R.dimen.lolbox_onlinestate_horizontal_padding);
		lyContent.setPadding(horizontal_padding, 0, horizontal_padding, 0);
		addView(lyContent, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.lolbox_onlinestate_hight));
		
		
		View v = new View(context);
		v.setBackgroundColor(0xffc2d8e8);
		addView(v,LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.lolbox_onlinestate_divider_height));

		pb = new ProgressBar(context);
		pb.setIndeterminateDrawable(getResources().getDrawable(R.drawable.box_online_state_indeterminate_rotate));
		int pbWith = getResources().getDimensionPixelSize(R.dimen.lolbox_onlinestate_progress_width);
		LinearLayout.LayoutParams pblp = new LinearLayout.LayoutParams(pbWith, pbWith);
		iv = new ImageView(context);
		iv.setImageResource(R.drawable.box_online_state_broken);

		tv = new TextView(context);
		tv.setTextSize(14);
		tv.setTextColor(0xff3762a1);
		tv.setText(R.string.lolbox_onlinestate_logining);
		
		int text_margin = getResources().getDimensionPixelSize(R.dimen.lolbox_onlinestate_text_margin);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = text_margin;

		lyContent.addView(pb, pblp);
		lyContent.addView(iv);
		lyContent.addView(tv, lp);
	}
	
	public void updateOnlineState(int state){
		// The login check comes first; a logged-out user hides the banner whatever the connection
		// state.
		if(ImClient.getYYuid() > 0){
			if(state == ConnectStateEvent.STATE_AVAILABLE){
				setStateOnline();
			}else{
				setStateBrokin();
			}
		}else{
			setStateLogOut();
		}
	}
	
	public void updateOnlineState(){
		// Network type 0 is treated as disconnected, which shows the broken banner for a logged-in
		// user.
		updateOnlineState((HttpCore.getInstance().getNetworkType()==0) ? ConnectStateEvent.STATE_DISABLED : ConnectStateEvent.STATE_AVAILABLE);
	}

	public void setStateOnline() {
		setVisibility(GONE);
	}

	/**
	 * Only the broken and logining states show the banner; they swap which of spinner and icon is
	 * visible and change the label.
	 */
	public void setStateBrokin() {
		setVisibility(VISIBLE);
		pb.setVisibility(GONE);
		iv.setVisibility(VISIBLE);
		tv.setText(R.string.lolbox_onlinestate_broken);
	}
	
	public void setStateLogOut() {
		setVisibility(GONE);
	}

	public void setStateLogining() {
		setVisibility(VISIBLE);
		pb.setVisibility(VISIBLE);
		iv.setVisibility(GONE);
		tv.setText(R.string.lolbox_onlinestate_logining);
	}
}
