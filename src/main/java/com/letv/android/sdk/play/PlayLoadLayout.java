/*
 * Inflates a loading and error overlay into this FrameLayout and switches which of its seven state
 * panels is visible, passing button taps on to a PlayLoadListener. Both constructors call
 * initViews, which must run before any show or hide method, because those methods use the view
 * fields it fills. showLoading, showRequestError and hideAll each set every panel explicitly, so
 * after any of them at most one panel is visible. Taps on the four buttons go through onClick, and
 * no listener call is made while no listener is set.
 */
package com.letv.android.sdk.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.letv.android.sdk.data.R;

public class PlayLoadLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Stays null until setListener is called, and onClick checks it before each callback.
     */
    private PlayLoadListener listener;

    /** 缓冲中布局 */
    private View loadingView;

    /** 无法播放错误布局 */
    private View noPlayErrorView;

    /** 请求错误布局 */
    private View requestErrorView;
    /** 请求错误重试按钮 */
    private View requestErrorButton;

    /** vip未登录错误布局 */
    private View vipNotLoginErrorView;
    /** vip登陆布局 */
    private View vipLoginErrorView;
    
    /** 跳转错误布局 */
    private View jumpErrorView;

    /** ip错误布局 */
    private View ipErrorView;

    /** vip未登录错误按钮布局 */
    private View vipNotLoginErrorButton;
    /** vip登陆错误按钮布局*/
    private View vipLoginErrorButton;

    /** 跳转错误按钮布局 */
    private View jumpErrorButton;

    public PlayLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PlayLoadLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the inflated children directly to this FrameLayout, so the findViewById lookups
        // below search that tree.
        inflate(context, R.layout.letv_pl_play_loading_layout, this);

        loadingView = this.findViewById(R.id.loading);
        noPlayErrorView = this.findViewById(R.id.no_play_error);
        requestErrorView = this.findViewById(R.id.request_error);
        requestErrorButton = this.findViewById(R.id.request_error_btn);
        vipNotLoginErrorView = this.findViewById(R.id.vip_not_login_error);
        vipLoginErrorView = this.findViewById(R.id.vip_login_error);
        jumpErrorView = this.findViewById(R.id.jump_error);
        ipErrorView = this.findViewById(R.id.ip_error);

        vipNotLoginErrorButton = this.findViewById(R.id.vip_not_login_error_button);
        vipLoginErrorButton = this.findViewById(R.id.vip_login_error_button);
        jumpErrorButton = this.findViewById(R.id.jump_error_button);
        // All four buttons route to this class's onClick. The lookups above must find each button,
        // or these calls throw NullPointerException.
        requestErrorButton.setOnClickListener(this);
        vipNotLoginErrorButton.setOnClickListener(this);
        vipLoginErrorButton.setOnClickListener(this);
        jumpErrorButton.setOnClickListener(this);
    }

    /**
     * Shows only the buffering panel and hides all six error panels.
     */
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        noPlayErrorView.setVisibility(View.GONE);
        requestErrorView.setVisibility(View.GONE);
        vipNotLoginErrorView.setVisibility(View.GONE);
        vipLoginErrorView.setVisibility(View.GONE);
        jumpErrorView.setVisibility(View.GONE);
        ipErrorView.setVisibility(View.GONE);
    }

    /**
     * Sets every panel to GONE, unlike INVISIBLE, so none of them takes layout space.
     */
    public final void hideAll() {
        loadingView.setVisibility(View.GONE);
        noPlayErrorView.setVisibility(View.GONE);
        requestErrorView.setVisibility(View.GONE);
        vipNotLoginErrorView.setVisibility(View.GONE);
        vipLoginErrorView.setVisibility(View.GONE);
        jumpErrorView.setVisibility(View.GONE);
        ipErrorView.setVisibility(View.GONE);
    }

    /**
     * Shows only the request-error panel. Its retry button leads to onRequestErrorRetry through
     * onClick.
     */
    public final void showRequestError() {
        loadingView.setVisibility(View.GONE);
        noPlayErrorView.setVisibility(View.GONE);
        requestErrorView.setVisibility(View.VISIBLE);
        vipNotLoginErrorView.setVisibility(View.GONE);
        vipLoginErrorView.setVisibility(View.GONE);
        jumpErrorView.setVisibility(View.GONE);
        ipErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    	// Compares by reference, so v must be the same View instance found in initViews.
    	if (requestErrorButton == v) {
    		if (listener != null) {
    			listener.onRequestErrorRetry();
    		}
    	} else if (vipNotLoginErrorButton == v) {
    		if (listener != null) {
    			
    		}
    	} else if (vipLoginErrorButton == v) {
    		if (listener != null) {
    			
    		}
    	} else if (jumpErrorButton == v) {
    		if (listener != null) {
    			listener.onJumpErrorClick();
    		}
    	}
    }

    /**
     * Passing null stops all callbacks, because every branch in onClick checks for null.
     */
    public final void setListener(PlayLoadListener listener) {
    	this.listener = listener;
    }
}
