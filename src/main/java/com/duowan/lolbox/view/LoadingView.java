/*
 * A FrameLayout that inflates a loading layout holding a message text and a running-dot view, and
 * can center itself inside a parent. attachToViewGroup builds layout params to suit the parent's
 * layout type, attachToRoot uses the activity's content frame, and detachFromParent removes the
 * view again. Every attach path ends in one addView call.
 */
package com.duowan.lolbox.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRunDotView;
import com.duowan.lolbox.R;

public class LoadingView extends FrameLayout {
	private TextView tv = null;
	private BoxRunDotView runDotView;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation errors are caught and printed, and tv and runDotView then stay null.
		try {
			inflate(getContext(), R.layout.lolbox_loading, this);
			tv = (TextView) findViewById(R.id.tv);
			runDotView = (BoxRunDotView) findViewById(R.id.run_dot);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Keeps the dot view's visibility in step with this view's.
		runDotView.setVisibility(visibility);
		super.setVisibility(visibility);
	}

	public void setMessage(String text) {
		if (tv != null) {
			tv.setText(text);
		}
	}

	public void setMessage(int resid) {
		if (tv != null) {
			tv.setText(resid);
		}
	}

	public void attachToViewGroup(ViewGroup viewGroup) {

		// Dispatches on the runtime type to build matching params; a ViewGroup of any other type
		// is left without the view.
		if (viewGroup instanceof FrameLayout) {
			attachToViewGroup((FrameLayout) viewGroup);
		} else if (viewGroup instanceof RelativeLayout) {
			attachToViewGroup((RelativeLayout) viewGroup);
		} else if (viewGroup instanceof LinearLayout) {
			attachToViewGroup((LinearLayout) viewGroup);
		}
	}

	public void attachToViewGroup(FrameLayout viewGroup) {
		android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		lp.gravity = Gravity.CENTER;
		attachToViewGroup(viewGroup, lp);
	}

	public void detachFromParent() {
        ViewParent vp = getParent();
        // Call this before attaching elsewhere, because addView throws if the view already has a
        // parent.
        if(vp!=null && vp instanceof ViewGroup){
            ((ViewGroup)vp).removeView(this);
        }
	}

	public void attachToViewGroup(RelativeLayout viewGroup) {
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A RelativeLayout centers the view through a rule instead of gravity.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		attachToViewGroup(viewGroup, lp);
	}

	public void attachToViewGroup(LinearLayout viewGroup) {
		android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// In a LinearLayout this gravity only centers across the orientation axis; along it the
		// view follows the existing children.
		lp.gravity = Gravity.CENTER;
		attachToViewGroup(viewGroup, lp);
	}

	public void attachToRoot(Activity activity) {
		// android.R.id.content is the frame that holds the activity's content view.
		FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		attachToViewGroup(rootView, lp);
	}

	private void attachToViewGroup(ViewGroup viewGroup, ViewGroup.LayoutParams lp) {
		// addView throws IllegalStateException if this view is still inside another parent, so
		// call detachFromParent first to move it.
		viewGroup.addView(this, lp);
	}

}
