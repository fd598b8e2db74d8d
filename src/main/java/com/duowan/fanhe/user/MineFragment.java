/*
 * Shows the current user's profile (nickname, gender icon, city and avatar) from stored user
 * preferences and turns taps into launches of the social sign-in, profile edit, history,
 * collection and settings screens. refreshUserInfo is the single place that copies preference
 * values into the views. It runs once after the views are bound, again on any RefreshEvent, and on
 * a LoginEvent only when that event carries a response. The guest flag decides the layout: a value
 * of 1 shows the social sign-in row and hides the avatar, and any other value shows the avatar and
 * allows editing.
 */
package com.duowan.fanhe.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.user.event.LoginEvent;
import com.duowan.fanhe.user.event.RefreshEvent;
import com.duowan.fanhe.user.prefs.UserPrefs_;
import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.user_fragment_mine)
public class MineFragment extends BaseFragment {

    @ViewById SimpleDraweeView head;
    @ViewById TextView nick;
    @ViewById TextView city;
    @ViewById ImageView gender;
    @ViewById ViewGroup sns_layout;

    @Pref UserPrefs_ userPrefs_;

    public void onEventMainThread(LoginEvent event) {
        // A login event with a null response leaves the displayed profile unchanged.
        if (event.response != null) {
            refreshUserInfo();
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // With no nickname stored, the numeric id is shown as text; for example, id 42 displays
        // "42".
        nick.setText(userPrefs_.nick().getOr(String.valueOf(userPrefs_.id().get())));
        // A gender of 1, or no stored gender, picks the first icon; every other value picks the
        // second.
        gender.setImageResource(
                userPrefs_.gender().getOr(1) == 1 ? R.mipmap.user_gender_1_i : R.mipmap.user_gender_2_i);
        city.setText(userPrefs_.inCity().getOr("未知城市"));

        if (userPrefs_.guest().get() == 1) {
            sns_layout.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the avatar's space in the layout while guests see
            // the social row.
            head.setVisibility(View.INVISIBLE);
        } else {
            sns_layout.setVisibility(View.GONE);
            head.setVisibility(View.VISIBLE);
            head.setImageURI(userPrefs_.head().get());
        }
    }

    @AfterViews void onAfterViews() {
        refreshUserInfo();
    }

    @Click void snsWechat() {
        // Social types are 1 for snsWechat, 2 for snsQq and 3 for snsWeico; the no-animation flag
        // opens the screen without a transition.
        SnsActivity_.intent(getActivity())
                .socialType(1)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .start();
    }

    @Click void snsQq() {
        SnsActivity_.intent(getActivity())
                .socialType(2)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .start();
    }

    @Click void snsWeico() {
        SnsActivity_.intent(getActivity())
                .socialType(3)
                .flags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .start();
    }

    @Click(R.id.head) void userEdit() {
        // 判断是不是游客身份
        if (userPrefs_.guest().get() != 1) {
            UserInfoActivity_.intent(getActivity()).start();
        }
    }

    @Click void history() {
        WatchHistoryActivity_.intent(getContext()).start();
    }

    @Click void collect() {
        VideoCollectionActivity_.intent(getContext()).start();
    }

    @Click void setting() {
        SettingActivity_.intent(getActivity()).start();
    }
}
