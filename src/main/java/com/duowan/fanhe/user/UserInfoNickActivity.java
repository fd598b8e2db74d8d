/*
 * Nickname editor opened by UserInfoActivity for a result. It prefills the stored nick and sends
 * the trimmed text on save. On success it shows a toast, returns RESULT_OK and finishes, so the
 * caller refetches the account and the new nick reaches the preferences that way, not from this
 * screen.
 */
package com.duowan.fanhe.user;

import android.text.TextUtils;
import android.view.MenuItem;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.duowan.fanhe.user.view.EditText;
import com.duowan.fanhe.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(resName = "user_activity_info_nick")
public class UserInfoNickActivity extends ToolbarBaseActivity {

    @Pref
    UserPrefs_ userPrefs_;

    @Bean
    ApiService apiService;

    @ViewById
    EditText editText;

    @AfterViews
    void onAfterViews() {
        editText.getEditText().setHint("你的名字...");
        editText.setText(userPrefs_.nick().get());
    }

    @Override
    protected int getToolbarInflateMenu() {
        return R.menu.menu_save;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean flag = true;
        String text = editText.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty: nothing is sent and true
        // is returned without calling super.
        if (!TextUtils.isEmpty(text)) {
            Api api = apiService.getApi();
            api.userUpdateNick(text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResponseDataSubscriber<StateResponse>() {
                        @Override
                        public void onDataResponse(StateResponse data) {
                            ToastUtils.showToast("保存成功！");
                            setResult(RESULT_OK);
                            finish();
                        }
                    });

            // Called immediately after subscribing, without waiting for the save result.
            flag = super.onMenuItemClick(menuItem);
        }
        return flag;
    }
}
