/*
 * Runs a social authorization for the socialType passed as an intent extra, and closes itself when
 * it cannot go on. AndroidAnnotations injects the extra before onAfterInject creates the
 * SocialController. onAfterViews then calls authorize when isSupport passes; otherwise it shows a
 * toast for the type and finishes. Activity results and destruction are forwarded to the
 * controller.
 */
package com.duowan.fanhe.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import com.duowan.evterex.user.SocialController;
import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.util.ToastUtils;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "user_activity_sns")
public class SnsActivity extends BaseActivity {

    @ViewById
    ProgressBar progressBar;

    @Extra
    int socialType;

    SocialController mSocialController;

    /**
     * Error and cancel finish the activity; completion only logs the returned bundle in debug
     * builds and leaves the activity open.
     */
    private SocialController.SocialListener socialListener = new SocialController.SocialListener() {

        @Override
        public void onError(Exception e) {
            finish();
        }

        @Override
        public void onComplete(Bundle values) {
            if (BaseApplication.APP_DEBUG) {
                Log.d("SocialController", "onComplete");
                for (String key : values.keySet()) {
                    Log.d("SocialController", key + " " + values.getString(key));
                }
            }
        }

        @Override
        public void onCancel() {
            finish();
        }
    };

    @AfterInject
    protected void onAfterInject() {
        mSocialController = new SocialController(this, socialListener);
    }

    @AfterViews
    void onAfterViews() {
        if (mSocialController == null) {
            finish();
            return;
        }

        if (mSocialController.isSupport(this, socialType))
            mSocialController.authorize(this, socialType);
        else {
            // Only types 1, 2 and 3 have a toast; any other unsupported type finishes with no
            // message.
            switch (socialType) {
                case 1:
                    ToastUtils.showToast("您没有安装微信客户端");
                    break;
                case 2:
                    ToastUtils.showToast("您没有安装腾讯QQ客户端");
                    break;
                case 3:
                    ToastUtils.showToast("您没有安装新浪微博客户端");
                    break;
                default:
                    break;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSocialController != null)
            mSocialController.onDestory();
    }

    @Override
    public void finish() {
        super.finish();
        // Both transitions use the nothing animation resource, on every finish, including the
        // error and cancel paths.
        overridePendingTransition(R.anim.nothing, R.anim.nothing);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller needs this call to receive the SDK result that follows authorize.
        if (mSocialController != null)
            mSocialController.onActivityResult(requestCode, resultCode, data);
    }

}
