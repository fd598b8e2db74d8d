/*
 * Gender editor opened by UserInfoActivity for a result. It preselects gender1 when the stored
 * gender is 1 or unset, and gender2 for any other value. Save sends 1 or 2 to the server and, on
 * success, shows a toast, returns RESULT_OK and finishes, which makes the caller refetch the
 * account. The preference itself is not written here; it changes only through that refetch.
 */
package com.duowan.fanhe.user;

import android.view.MenuItem;
import android.widget.RadioGroup;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.StateResponse;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.duowan.fanhe.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(resName = "user_activity_info_gender")
public class UserInfoGenderActivity extends ToolbarBaseActivity {

    @Pref
    UserPrefs_ userPrefs_;

    @Bean
    ApiService apiService;

    @ViewById
    RadioGroup gender;

    @AfterViews
    void onAfterViews() {
        int checkedId = R.id.gender1;
        if (userPrefs_.gender().getOr(1) != 1) {
            checkedId = R.id.gender2;
        }

        gender.check(checkedId);
    }

    @Override
    protected int getToolbarInflateMenu() {
        return R.menu.menu_save;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean flag = true;
        int checkedRadioButtonId = gender.getCheckedRadioButtonId();
        // -1 means no button is checked; then no request is sent and true is returned without
        // calling super.
        if (checkedRadioButtonId != -1) {
            Api api = apiService.getApi();
            api.userUpdateGender(checkedRadioButtonId == R.id.gender1 ? 1 : 2)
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

            // super is called straight after subscribing, not after the server replies.
            flag = super.onMenuItemClick(menuItem);
        }
        return flag;
    }
}
