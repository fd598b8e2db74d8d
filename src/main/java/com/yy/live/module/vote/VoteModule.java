/*
 * Shows live vote panels over the room view in response to vote events. init registers the vote
 * core if needed and calls initView, which captures the display metrics and the host container;
 * both must be set before updateVoteInfo runs. On each vote event, updateVoteInfo lazily builds a
 * full-size tap-catching layer and two bottom panels, VoteView for type 0 and VoteVSView for type
 * 1. It shows the matching panel while the vote is live, unless the user dismissed it through the
 * static isFirstHide flags, and hides both panels when status is 1. Rotation resizes the panels,
 * and onDispose releases them.
 */
package com.yy.live.module.vote;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.yy.live.module.vote.core.IVoteClient;
import com.yy.live.module.vote.core.IVoteCore;
import com.yy.live.module.vote.core.Vote;
import com.yy.live.module.vote.core.VoteCoreImpl;
import com.yy.live.module.vote.ui.ClickInterfaceListener;
import com.yy.live.module.vote.ui.VoteBaseView;
import com.yy.live.module.vote.ui.VoteVSView;
import com.yy.live.module.vote.ui.VoteView;
import com.yy.live.publicapi.IVoteApi;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;

public class VoteModule extends ELBasicModule implements IVoteApi,ClickInterfaceListener {
    private PopupWindow mPopupWindow;
    /**
     * Full-size layer added to topView before the panels, so it sits beneath them and catches taps
     * outside them.
     */
    private LinearLayout mLinearLayout = null;
    /**
     * Host container taken from the module context's view slot 0 in initView. The panels are added
     * with RelativeLayout parameters, whose alignment rules only take effect if this container is
     * a RelativeLayout.
     */
    ViewGroup topView;
    private VoteView mVoteView;
    private VoteVSView mVoteVSView;
    private Display display;
    private DisplayMetrics displayMetrics;
    /**
     * Created on the first live vote and cleared when a vote goes offline; whether it is null is
     * how the code decides whether the vote action still has to be set up.
     */
    IBasicFunctionCore.VoteActionCallBack actionCallBack;
    /**
     * Static and public, so every instance shares one value; this class only reads it and never
     * assigns it.
     */
    public static boolean isLandscapeState = false;
	@Override
	public void init(ELModudleContext modudleContext, String name) {
		super.init(modudleContext, name);
        // Registering only when no class is registered yet lets several module instances init
        // without registering the core twice.
        if(!CoreFactory.hasRegisteredCoreClass(IVoteCore.class)){
            CoreFactory.registerCoreClass(IVoteCore.class, VoteCoreImpl.class);
        }
        // This must run before the first vote event, because updateVoteInfo uses the
        // displayMetrics and topView set here.
        initView();
        CoreFactory.getCore(IVoteCore.class).setFirstVoteBroadCast();
	}

    private void initView(){
        display = mContext.getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Resets the base view's static dismissed flag each time the module initialises.
        if (VoteBaseView.isFirstHide) {
            VoteBaseView.isFirstHide = false;
        }
        topView = modudleContext.getView(0);
    }

	@CoreEvent(coreClientClass = IVoteClient.class)
	public void updateVoteInfo(final Vote.VoteInfo vif){
		// Events are dropped when the user is not logged in, when the info is null, or when
		// vote_type is anything other than 0 or 1.
		if(!ICoreManager.getCore(IAuthCore.class).isLogined()){
			return;
		}
		if(vif == null){
			return;
		}
		if(vif.vote_type != 0 && vif.vote_type != 1)
			return;
        MLog.info(this, "hsj vif.first_broadcast=" + vif.first_broadcast + ",isLandscapeState=" + isLandscapeState);
		if(topView != null){
            // The layer and both panels are built on the first accepted event and reused
            // afterwards. Each panel starts GONE, so only the status branch below decides what is
            // visible.
            if(mLinearLayout == null){
                mLinearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                topView.addView(mLinearLayout, mlp);
            }
            if(mVoteView == null){
                mVoteView = new VoteView(mContext);
                mVoteView.init(mContext);
                mVoteView.setClickInterfaceListener(this);
                View v = mVoteView.getView();
                if(v != null){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The height is 220 dp converted to pixels and overrides the WRAP_CONTENT
                    // given above; at density 2.0 that is 440 px, while the width fills the
                    // parent.
                    lp.height = (int)(220 * displayMetrics.density);
                    topView.addView(v, lp);
                }
                mVoteView.setVisibility(View.GONE);
            }
            if(mVoteVSView == null) {
                mVoteVSView = new VoteVSView(mContext);
                mVoteVSView.init(mContext);
                mVoteVSView.setClickInterfaceListener(this);
                View v = mVoteVSView.getView();
                if(v != null){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    lp.height = (int)(220 * displayMetrics.density);
                    topView.addView(v, lp);
                }
                mVoteVSView.setVisibility(View.GONE);
            }
            if (vif.first_broadcast == 1 && isLandscapeState) {
            }

            // Any status other than 1 counts as a live vote; status 1 takes the else branch, which
            // hides both panels.
            if (vif.status != 1) {//未下线
                if (vif.vote_type == 0) {
                    // The panel is shown and fed data only while its isFirstHide flag is false;
                    // once the user has dismissed it, later updates leave it hidden until that
                    // flag is reset.
                    if (!VoteView.isFirstHide) {
                        mLinearLayout.setClickable(true);
                        // Each update replaces the layer's listener. A tap outside the panel then
                        // hides it, records the dismissal and stops the layer from catching
                        // further taps.
                        mLinearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mVoteView != null && mVoteView.getVisibility() == View.VISIBLE) {
                                    VoteView.isFirstHide = true;
                                    mVoteView.setVisibility(View.GONE);
                                    mLinearLayout.setClickable(false);
                                }
                            }
                        });
                        mVoteView.setVisibility(View.VISIBLE);
                        mVoteView.setData(vif);
                        mVoteView.updateVoteInfo(vif);
                    }
                } else if (vif.vote_type == 1) {
                    if (!VoteVSView.isFirstHide) {
                        mLinearLayout.setClickable(true);
                        mLinearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mVoteVSView != null && mVoteVSView.getVisibility() == View.VISIBLE) {
                                    VoteVSView.isFirstHide = true;
                                    mVoteVSView.setVisibility(View.GONE);
                                    mLinearLayout.setClickable(false);
                                }
                            }
                        });
                        mVoteVSView.setVisibility(View.VISIBLE);
                        mVoteVSView.setData(vif);
                        mVoteVSView.updateVoteInfo(vif);
                    }
                }
                // The vote action is set up once per live period. Its callback clears
                // VoteBaseView.isFirstHide, and the action is unhidden at the same time.
                if (actionCallBack == null) {
                    actionCallBack = new IBasicFunctionCore.VoteActionCallBack() {
                        @Override
                        public void onClick() {
                            if(VoteBaseView.isFirstHide) {
                                VoteBaseView.isFirstHide = false;
                            }
                        }
                    };
                    ICoreManager.getCore(IBasicFunctionCore.class).setVoteActionHidden(false);
                    ICoreManager.getCore(IBasicFunctionCore.class).setVoteActionCallBack(actionCallBack);
                }
            } else {
                // Dropping the reference means the next live vote creates a new callback and
                // unhides the action again.
                if (actionCallBack != null) {
                    actionCallBack = null;
                }
                mVoteView.setVisibility(View.GONE);
                mVoteVSView.setVisibility(View.GONE);
                mLinearLayout.setClickable(false);
                ICoreManager.getCore(IBasicFunctionCore.class).setVoteActionHidden(true);
            }
        }
	}


    @Override
    public void onOrientationChanges(boolean isLandscape) {
        MLog.debug("hsj", "votemodule isLandscape =" + isLandscape);
        if (isLandscape) {
            setScreenLandscape();
        } else {
            setScreenPortrait();
        }
    }
    private void setScreenPortrait() {
        if (mVoteView != null && mVoteView.getView() != null) {
            // Portrait restores the size used at creation: full width and 220 dp high.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(220 * displayMetrics.density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mVoteView.getView().setLayoutParams(lp);
        }
        if (mVoteVSView != null && mVoteVSView.getView() != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(220 * displayMetrics.density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mVoteVSView.getView().setLayoutParams(lp);
        }
    }

    private void setScreenLandscape() {
        if (mVoteView != null && mVoteView.getView() != null) {
            // Landscape uses a fixed 400 by 260 dp box centred at the bottom; at density 3.0 that
            // is 1200 by 780 px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(400 * displayMetrics.density), (int)(260 * displayMetrics.density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mVoteView.getView().setLayoutParams(lp);
        }
        if (mVoteVSView != null && mVoteVSView.getView() != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(400 * displayMetrics.density), (int)(260 * displayMetrics.density));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mVoteVSView.getView().setLayoutParams(lp);
        }
    }


    @Override
    public void onDispose() {
        super.onDispose();
        if (mVoteView != null) {
            mVoteView.deInit();
        }
        if (mVoteVSView != null) {
            mVoteVSView.deInit();
        }
        if(mLinearLayout != null){
            topView.removeView(mLinearLayout);
        }
    }

    @Override
    public void removeTopViewClicked() {
        if(mLinearLayout!= null){
            mLinearLayout.setClickable(false);
        }
    }
}
