/*
 * Shows a sign-in sheet at the bottom of the screen, with one icon per login provider, and passes
 * each tap to an OnLoginPopupDialogListener. The constructor inflates the layout, sends every
 * icon's clicks to this dialog's onClick and styles the window. onClick records a statistic event
 * tagged with the current user id, calls the listener method for that icon, then dismisses the
 * sheet.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yy.mobile.ui.login.xiaomi.XiaoMiAuthModule;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class LoginPopupDialog extends Dialog implements View.OnClickListener{
    private ViewGroup mContentView;
    private ImageView mIvYY;
    private ImageView mIvWeibo;
    private ImageView mIvQQ;
    private ImageView mIvWechat;
    private ImageView mIvXiaomi;
    private View mIvXiaomiLayout;
    private OnLoginPopupDialogListener listener;


    /**
     * The listener must not be null, because onClick calls it without a check.
     */
    public LoginPopupDialog(Context context, OnLoginPopupDialogListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.listener = listener;
        mContentView =  (ViewGroup) View.inflate(getContext(), R.layout.layout_login_popup_dialog, null);

        mIvYY = (ImageView) mContentView.findViewById(R.id.iv_yy);
        mIvYY.setOnClickListener(this);

        mIvWeibo = (ImageView) mContentView.findViewById(R.id.iv_weibo);
        mIvWeibo.setOnClickListener(this);

        mIvQQ = (ImageView) mContentView.findViewById(R.id.iv_qq);
        mIvQQ.setOnClickListener(this);

        mIvWechat = (ImageView) mContentView.findViewById(R.id.wechat_login);
        mIvWechat.setOnClickListener(this);

        mIvXiaomi = (ImageView) mContentView.findViewById(R.id.iv_xiaomi);
        mIvXiaomi.setOnClickListener(this);

        // The wrapper layout is hidden rather than the icon, so with GONE the whole slot collapses
        // when XiaoMiAuthModule.isMIUI() is false; the icon keeps its click listener but cannot be
        // tapped while its parent is hidden.
        mIvXiaomiLayout = mContentView.findViewById(R.id.iv_xiaomi_layout);
        if(XiaoMiAuthModule.isMIUI()){
            mIvXiaomiLayout.setVisibility(View.VISIBLE);
        }else{
            mIvXiaomiLayout.setVisibility(View.GONE);
        }

        setContentView(mContentView);
        // A tap outside cancels the dialog without calling any listener method.
        setCanceledOnTouchOutside(true);

        // Window settings are applied after setContentView: WRAP_CONTENT height with BOTTOM
        // gravity makes the sheet sit on the bottom edge at the height of its content, and
        // DialogAnimation supplies its enter and exit animation.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.DialogAnimation);
    }

    @Override
    public void onClick(View v) {
        // Each branch sends the same first event code with a second code for that icon, then calls
        // the listener; the second codes do not follow the icon order (wechat_login sends 0003,
        // iv_qq sends 0004).
        if (v.getId() == R.id.iv_yy) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51026", "0001");
            listener.onClickLogin();
        } else if (v.getId() == R.id.iv_weibo) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51026", "0002");
            listener.onClickWeibo();
        } else if (v.getId() == R.id.iv_qq) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51026", "0004");
            listener.onClickQQ();
        } else if (v.getId() == R.id.wechat_login) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51026", "0003");
            listener.onClickWechat();
        }else if(v.getId() == R.id.iv_xiaomi){
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51026", "0005");
            listener.onClickXiaomi();
        }

        // Runs after every click, including an id that matches no branch, so the sheet always
        // closes after one tap on any of its wired views.
        dismiss();
    }

    public interface OnLoginPopupDialogListener {
        void onClickLogin();
        void onClickWeibo();
        void onClickQQ();
        void onClickWechat();
        void onClickXiaomi();
        void dismissDialog();
    }

}
