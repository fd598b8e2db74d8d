/*
 * Centred dialog asking for a gender before guest authentication. The submit click checks that a
 * radio button is chosen. It then sends that button's tag as the gender parameter to authGuest,
 * logs the user in with the response, and closes the dialog.
 */
package com.duowan.fanhe.user.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.user.UserApi;
import com.duowan.fanhe.user.response.AuthGuestResponse;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.util.UIUtils;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GenderDialog extends AppCompatDialog {
    RadioGroup gender;

    public GenderDialog(Context context) {
        super(context);
        setContentView(R.layout.user_layout_gender);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is the screen width minus the pixel value of 40dp, which leaves a margin on each
        // side.
        lp.width = context.getResources().getDisplayMetrics().widthPixels - UIUtils.dip2px(40.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        gender = (RadioGroup) findViewById(R.id.gender);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RadioGroup returns -1 when no button is checked; in that case the user gets a
                // toast and no request is sent.
                if (gender.getCheckedRadioButtonId() == -1) {
                    ToastUtils.showToast("你是男生  or 女生 ？");
                } else {
                    submit();
                }
            }
        });
    }

    void submit() {
        ApiService apiService = ApiService_.getInstance_(getContext());
        Map<String, String> params = UserApi.createMap();
        // Each radio button's tag must hold the String sent to the server; the click check
        // guarantees that a button is checked here.
        params.put("gender", (String) gender.findViewById(gender.getCheckedRadioButtonId()).getTag());
        // The request runs on an IO thread and delivers its result on the main thread, so the
        // callback may touch the dialog.
        apiService.getApi().authGuest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseDataSubscriber<AuthGuestResponse>() {
                    @Override
                    public void onDataResponse(AuthGuestResponse authGuestResponse) {
                        // Login comes before dismiss, and the dialog closes only after a
                        // successful response.
                        UserApi.login(authGuestResponse);
                        dismiss();
                    }
                });

    }
}
