/*
 * Bottom popup from which the viewer asks the current top-mic user to link. Apply sends the
 * request and disables the button until onLianMaiAppRsp arrives. A successful reply switches to
 * the cancel button and a fresh countdown. A failed reply or a timeout returns to the apply
 * layout. Ticks from the core are forwarded to LainMainLoadingView. The dialog closes on cancel,
 * on a tap outside the panel, on an invite from the top-mic user, or when the feature switch turns
 * off.
 */
package com.yy.mobile.ui.lianmai;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.lianmai.LianMaiApplyRsInfo;
import com.garvato.core.lianmai.LianMaiAuthExInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class LianMainComponent extends BasePopupComponent implements View.OnClickListener {

    private Button mApplyButton;

    private Button mCancelBtton;

    private LainMainLoadingView mLoadingView;

    private View rootView;

    public static LianMainComponent newInstance() {
        LianMainComponent fragment = new LianMainComponent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_lianmai_layout, container, false);
        // A tap on the root outside the inner panel closes the dialog; the panel itself is
        // shielded by the touch listener set in initView.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        initView();
        return rootView;
    }

    private void initView() {
        mApplyButton = (Button) rootView.findViewById(R.id.apply);
        mCancelBtton = (Button) rootView.findViewById(R.id.cancel);
        mLoadingView = (LainMainLoadingView) rootView.findViewById(R.id.content);

        mApplyButton.setOnClickListener(this);
        mCancelBtton.setOnClickListener(this);
        rootView.findViewById(R.id.lianmai_container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch here keeps taps inside the panel from reaching the root's
                // click listener, which would dismiss the dialog.
                return true;
            }
        });

        // Reopening while a request is pending restores the waiting state, passing false so the
        // running countdown is not restarted.
        if(ICoreManager.getCore(ILianMaiCore.class).isLainMaing()){
            mApplyButton.setVisibility(View.GONE);
            mCancelBtton.setVisibility(View.VISIBLE);
            mLoadingView.setLoadingShow(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.apply) {
            ICoreManager.getCore(ILianMaiCore.class).applyLianMai(ICoreManager.getChannelLinkCore().getCurrentTopMicId());
            // The button stays disabled and relabelled until onLianMaiAppRsp restores it, so a
            // second request cannot be sent while one is in flight.
            mApplyButton.setClickable(false);
            mApplyButton.setText(R.string.lianmai_applying);
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51029", "0002", "");
        } else if (v.getId() == R.id.cancel) {
            cancelLianMai();
            // Other listeners are told about the cancel only after the local state, timer and
            // request have been cleared and the dialog dismissed.
            ICoreManager.notifyClients(ILianMaiClient.class, "onCancelLianMai");
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel_5_12(CoreFactory.getCore(IAuthCore.class).getUserId(), "51029", "0003", "");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        // The popup goes fullscreen only in landscape.
        if (Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        //去掉遮罩
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Anchored to the bottom edge; the dim flag was cleared above, so the content behind stays
        // fully visible.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onLianMaiAppRsp(boolean isSuccess, LianMaiApplyRsInfo lianMaiApplyRsInfo){
        if (isSuccess ){
            mApplyButton.setVisibility(View.GONE);
            mCancelBtton.setVisibility(View.VISIBLE);
            // true restarts the countdown, so each accepted request gets its full waiting time.
            mLoadingView.setLoadingShow(true);
        }else {
            mApplyButton.setVisibility(View.VISIBLE);
            mCancelBtton.setVisibility(View.GONE);
            mLoadingView.setNormalShow();
        }

        // Runs for both outcomes, undoing the disabled state and label set when apply was clicked.
        mApplyButton.setClickable(true);
        mApplyButton.setText(R.string.lianmai_apply);
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onLianMaiTick(long millisUntilFinished) {
        mLoadingView.onLianMaiTick(millisUntilFinished);
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onLianMaiTimeout() {
        // Expiry of the countdown returns to the apply layout but leaves the dialog open.
        mApplyButton.setVisibility(View.VISIBLE);
        mCancelBtton.setVisibility(View.GONE);
        mLoadingView.setNormalShow();
    }

    /**
     * 取消联麦请求
     */
    private void cancelLianMai() {
        // The order matters: clearing the flag makes a reopened dialog start in apply mode, and
        // stopping the timer first means no tick or timeout event arrives after the request is
        // cancelled.
        ICoreManager.getCore(ILianMaiCore.class).setLainMaing(false);
        ICoreManager.getCore(ILianMaiCore.class).cancelLianMaiTimer();
        ICoreManager.getCore(ILianMaiCore.class).cancelLianMai();
        dismissAllowingStateLoss();
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onInviteLianMai(long inviter, long invitee, long sid, long ssid) {
        // Only an invite from the current top-mic user closes the popup; invites from other users
        // leave it open.
        if (ICoreManager.getChannelLinkCore().getCurrentTopMicId() == inviter) {
            dismissAllowingStateLoss();
        }
    }

    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onLianMaiSwitchChanged(boolean isOpen, LianMaiAuthExInfo lianMaiAuthExInfo) {
        if (!isOpen) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the frame animation before the fragment is torn down.
        mLoadingView.dismiss();//关闭动画
        super.onDestroy();
    }
}
