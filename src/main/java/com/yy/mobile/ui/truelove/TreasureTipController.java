/*
 * A tip view that stays hidden until showTip fills its texts and shows it, then hides itself 5
 * seconds later or when it is tapped. When the view is created, the controller finds both text
 * views and places the root at the top centre, 40dp down and 48dp tall, but only when the parent
 * is a RelativeLayout. destroy also disposes the TreasureMedal singleton.
 */
package com.yy.mobile.ui.truelove;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.yylive.R;

public class TreasureTipController extends AbstractViewController implements View.OnClickListener{
	private TextView tv1;
	private TextView tv2;

	@Override
	protected void onCreatePrepare(Bundle savedInstanceState) {
		super.onCreatePrepare(savedInstanceState);
		// Starts hidden; showTip clears the flag before showing, and a click sets it again.
		isInitHidden = true;
	}

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so onOrientationChanged supplies the placement once the view
		// is attached.
		return inflater.inflate(R.layout.treasure_tip_controller, null);
	}

	@Override
	protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tv1 = (TextView) findViewById(R.id.treasure_new_tv1);
		tv2 = (TextView) findViewById(R.id.treasure_new_name);
		onOrientationChanged(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		mRootView.setOnClickListener(this);
	}

	public void showTip(String tv1Name, String  demalName, boolean isOpenPart, boolean isTreasureOpen, boolean isTreasuretask) {
		tv1.setText(tv1Name);
		// tv2 is hidden for either open flag and shown in gold only for the task case; when no
		// flag is true, tv2 keeps its earlier visibility and text. An empty demalName also keeps
		// the old text.
		if (isOpenPart) {
			tv2.setVisibility(View.GONE);
		} else if (isTreasureOpen) {
			tv2.setVisibility(View.GONE);
		} else if (isTreasuretask) {
			tv2.setVisibility(View.VISIBLE);
			tv2.setTextColor(Color.parseColor("#fac200"));
			if(!TextUtils.isEmpty(demalName)){
				tv2.setText(demalName);
			}
		}
		isInitHidden = false;
		show();
	}

	@Override
	public void show() {
		super.show();
		// Removing the pending hide first restarts the timer: shows at 0s and 3s hide at 8s, not
		// 5s.
		getHandler().removeCallbacks(hideRunnable);
		getHandler().postDelayed(hideRunnable, 5000);
	}
	@Override
	protected void onOrientationChanged(boolean isLandscape) {
		super.onOrientationChanged(isLandscape);
		// Skipped while the root has no parent, since there are no RelativeLayout params to adjust
		// yet.
		if (mRootView != null && mRootView.getParent() != null) {
			if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.topMargin = (int) ResolutionUtils.convertDpToPixel(40, getActivity());
				params.height = (int) ResolutionUtils.convertDpToPixel(48, getActivity());
				mRootView.setLayoutParams(params);
			}
		}
	}

	Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	@Override
	public void onClick(View v) {
		isInitHidden = true;
		hide();
	}

	@Override
	public void destroy() {
		super.destroy();
		TreasureMedal.instance().dispose();
	}
}
