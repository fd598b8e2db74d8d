/*
 * Shows a web page inside a dialog fragment. The window's size, gravity, dimming, background and
 * outside-touch cancelling are set through chained setters before the popup is shown.
 * onCreateDialog applies the window style, and onCreateView builds an empty frame that it fills
 * with a web fragment from the WebViewFragmentApi. onStart then sets the window size last. The
 * setters only store fields, so they take effect only when the dialog and its view are next built.
 */
package com.yy.mobile.ui.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.yylive.R;

/**
 * A web page in a popup of the given size and place; set up with the chained setters, then shown
 * like any dialog fragment.
 */
public class CommonWebPopupComponent extends DialogFragment {
    private String mUrl;
    /**
     * The defaults give a popup that fills the width, is as tall as its content and sits at the
     * bottom of the screen.
     */
    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mGravity = Gravity.BOTTOM;
    private boolean mDimBackground;
    private boolean mTransparent;
    /**
     * Outside touches close the popup unless this is turned off.
     */
    private boolean mCanceledOnTouchOutside = true;
    private IWebViewEventListener mListener;

    public CommonWebPopupComponent setUrl(String url) {
        mUrl = url;
        return this;
    }

    public CommonWebPopupComponent setWidth(int width) {
        mWidth = width;
        return this;
    }

    public CommonWebPopupComponent setHeight(int height) {
        mHeight = height;
        return this;
    }

    public CommonWebPopupComponent setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /** Whether the screen behind the popup is dimmed. */
    public CommonWebPopupComponent setBackground(boolean dim) {
        mDimBackground = dim;
        return this;
    }

    /** Whether the popup's own background is transparent, leaving only the page. */
    public CommonWebPopupComponent setBackgroundTransparent(boolean transparent) {
        mTransparent = transparent;
        return this;
    }

    public CommonWebPopupComponent setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    public CommonWebPopupComponent setWebViewEventListener(IWebViewEventListener listener) {
        mListener = listener;
        return this;
    }

    public void hide() {
        // Dismisses only while the fragment is attached. Dismissing with state loss lets this run
        // even after the host has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested here, before the dialog gets its content view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(mTransparent ? Color.TRANSPARENT : Color.WHITE));
            if (!mDimBackground) {
                // The platform dialog dims the screen behind it by default. Clearing the flag
                // leaves the screen behind at full brightness.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            window.setGravity(mGravity);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The frame's id is also the container of the child fragment transaction below, so the
        // page fragment is placed inside this frame.
        root.setId(R.id.webview_fragment);
        WebViewFragmentApi api = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class);
        // Without the api or a url, the popup stays an empty frame.
        if (api != null && mUrl != null) {
            BaseLinkFragment web = api.createWebViewFragment(mUrl, true, mListener, false);
            getChildFragmentManager().beginTransaction().replace(R.id.webview_fragment, web).commitAllowingStateLoss();
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The stored width and height are applied in onStart, after the dialog has its
            // content, so they replace the dialog's default size. For example, the defaults give
            // MATCH_PARENT wide and WRAP_CONTENT tall.
            getDialog().getWindow().setLayout(mWidth, mHeight);
        }
    }
}
