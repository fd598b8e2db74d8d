/*
 * Shared singleton that pins one SmallComboView to the bottom-right of a caller-supplied root view
 * and slides it in from the right. It registers with ICoreManager on construction, so an
 * IGiftUIListener hide event can hide the view and stop the slide-in. showSmallCombo replaces any
 * earlier view, while hide and show only toggle visibility. dispose unregisters, removes the view
 * and clears the singleton, so the next getInstance builds a fresh, re-registered controller.
 */
package com.yy.mobile.ui.streamlight;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.gift.IGiftUIListener;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;

public class GiftComboController {

    private static GiftComboController instance;

    private SmallComboView smallComboView = null;

    private RelativeLayout.LayoutParams smallComboLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    private ObjectAnimator smallComboShowAnim;

    private AnimatorSet smallComboShowAnimSet = new AnimatorSet();

    private AccelerateInterpolator lin = new AccelerateInterpolator();

    private ViewGroup rootView;

    private Context mContext;

    private GiftComboController() {
        ICoreManager.addClient(this);
    }

    public static GiftComboController getInstance(Context context) {
        if (instance == null) {
            instance = new GiftComboController();
        }
        // The context is replaced on every call, even for an existing instance, so the next view
        // is built from the latest caller's context.
        instance.mContext = context;
        return instance;
    }

    public void showSmallCombo(int rightMargin, int bottomMargin, ViewGroup rootView) {
        // Each call detaches the previous view from its old root and builds a new one, so at most
        // one view is attached.
        if (this.rootView != null && smallComboView != null) {
            this.rootView.removeView(smallComboView);
            smallComboView = null;
        }
        this.rootView = rootView;
        // A null root or context returns with no view attached, while rootView still records the
        // null.
        if (this.rootView == null || mContext == null)
            return;
        if (smallComboView == null) {
            smallComboView = new SmallComboView(mContext);
        }
        smallComboView.setVisibility(View.VISIBLE);
        // The shared params are reused, so rules and margins are reapplied on each call.
        smallComboLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        smallComboLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        smallComboLp.rightMargin = (int) ResolutionUtils.convertDpToPixel(rightMargin, mContext);
        smallComboLp.bottomMargin = (int) ResolutionUtils.convertDpToPixel(bottomMargin, mContext);
        this.rootView.addView(smallComboView, smallComboLp);
        // The view starts 71dp right of its place and accelerates to 0 over 300 ms.
        smallComboShowAnim = ObjectAnimator.ofFloat(smallComboView, "translationX", ResolutionUtils.convertDpToPixel(71, mContext), 0);
        smallComboShowAnim.setInterpolator(lin);
        smallComboShowAnim.setStartDelay(0);
        smallComboShowAnim.setDuration(300);

        smallComboShowAnimSet.play(smallComboShowAnim);
        smallComboShowAnimSet.start();
    }

    public void removeSmallCombo() {
        // The fields stay set, so the timeout check and the visibility toggles still act on the
        // removed view.
        if (rootView != null && smallComboView != null) {
            smallComboView.onDestroy();
            rootView.removeView(smallComboView);
        }
    }

    public boolean checkSmallComboTimeOut() {
        // No view counts as timed out.
        return smallComboView != null ? smallComboView.isTimeOut : true;
    }

    public void setSmallComboClickListener(View.OnClickListener clickListener) {
        if (smallComboView != null) {
            smallComboView.setClickListener(clickListener);
        }
    }

    public void dispose() {
        ICoreManager.removeClient(this);
        // end() snaps any running slide-in to its final position before the view is removed.
        smallComboShowAnimSet.end();
        removeSmallCombo();
        instance = null;
    }

    public void hide() {
        if (smallComboView != null) {
            smallComboView.setVisibility(View.GONE);
        }
    }

    public void show() {
        if (smallComboView != null) {
            smallComboView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancelling stops the slide-in where it is rather than finishing it.
     */
    @CoreEvent(coreClientClass = IGiftUIListener.class)
    public void onHideImmediately() {
        hide();
        if (smallComboShowAnimSet != null && smallComboShowAnimSet.isRunning()) {
            smallComboShowAnimSet.cancel();
        }
    }

    public void clickSmallCombo() {
        if (smallComboView != null) {
            smallComboView.clickSmallCombo();
        }
    }

}
