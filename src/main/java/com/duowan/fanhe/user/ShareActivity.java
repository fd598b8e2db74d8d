/*
 * Screen of social buttons that hands authorization to ShareController. A tapped button disables
 * itself, and onSocialClick asks the controller whether that type is supported. If it is,
 * authorization starts; otherwise every child of sns is re-enabled and a toast names the app to
 * install. onResume re-enables all buttons, activity results are forwarded to the controller, and
 * onDestroy releases it. The listener callbacks are empty, so completion, error and cancel
 * outcomes cause no action on this screen.
 */
package com.duowan.fanhe.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.util.ToastUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 分享
 */
@EActivity(R.layout.user_activity_share)
public class ShareActivity extends BaseActivity {

    /**
     * Container whose children are all re-enabled by resetState and by the unsupported branch of
     * onSocialClick.
     */
    @ViewById protected ViewGroup sns;
    @ViewById protected View sns_wechat;
    @ViewById protected View sns_qq;
    @ViewById protected View sns_weico;
    @ViewById ProgressBar progressBar;

    /**
     * Created in onAfterInject; every use checks it for null.
     */
    ShareController controller;

    @AfterInject protected void onAfterInject() {
        // Each callback body is empty, so the controller's outcome reaches nothing on this screen.
        controller = new ShareController(this, new ShareController.SocialShareListener() {

            @Override public void onComplete(Bundle values) {
            }

            @Override public void onError(Exception e) {
            }

            @Override public void onCancel() {
            }
        }, true);
    }

    public void onClickWechat(View v) {
        // Disabling blocks repeated taps until onResume or the unsupported path re-enables the
        // buttons. Type 1 matches the WeChat toast below.
        v.setEnabled(false);
        onSocialClick(1);
    }

    public void onClickQq(View v) {
        v.setEnabled(false);
        onSocialClick(2);
    }

    public void onClickWeico(View v) {
        v.setEnabled(false);
        onSocialClick(3);
    }

    @Override protected void onResume() {
        super.onResume();

        // Re-enables every button whenever the screen returns to the foreground, for example after
        // another screen has closed.
        resetState();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        if (controller != null) {
            controller.onDestory();
        }
    }

    @Override public void finish() {
        super.finish();

        // 取消Activity 启动动画
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (controller != null) {
            // Each result is forwarded after the base class has handled it.
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Types 1, 2 and 3 match the three click handlers. With a null controller nothing happens, and
     * the tapped button stays disabled until onResume.
     */
    protected void onSocialClick(int type) {
        if (controller != null) {
            if (controller.isSupport(this, type)) {
                controller.authorize(this, type);
            } else {
                if (sns != null) {
                    // Re-enables all children of sns, not only the tapped button.
                    for (int i = 0; i < sns.getChildCount(); i++) {
                        sns.getChildAt(i).setEnabled(true);
                    }
                }
                // A type other than 1, 2 or 3 re-enables the buttons but shows no toast.
                switch (type) {
                    case 1:
                        ToastUtils.showToast("您没有安装微信客户端");
                        break;
                    case 2:
                        ToastUtils.showToast("您没有安装腾讯QQ客户端");
                        break;
                    case 3:
                        ToastUtils.showToast("您没有安装新浪微博客户端");
                        break;
                }
            }
        }
    }

    private void resetState() {
        if (sns != null) {
            for (int i = 0; i < sns.getChildCount(); i++) {
                sns.getChildAt(i).setEnabled(true);
            }
        }
    }

    /**
     * Both progress methods have empty bodies, so calls to them change nothing on screen.
     */
    public void showProgressDialog(String msg) {}

    public void dismissProgressDialog() {}
}
