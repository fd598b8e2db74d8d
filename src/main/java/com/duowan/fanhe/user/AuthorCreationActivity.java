/*
 * Shows a media author's profile page with header details, counts, a follow toggle and two tabs of
 * the author's content. After the views are injected, loadData fetches the account detail by maid,
 * or by targetUid when maid is not positive. The response fills the header and stores the account
 * uid in mTargetUid, and only then builds the pager, so the tabs and the follow button both work
 * with that uid. The follow button's activated state doubles as the current relation: when it is
 * activated, the author is not followed yet and a tap follows; otherwise a tap asks to unfollow.
 */
package com.duowan.fanhe.user;

import MDW.ModFollowRsp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.HttpResponse;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.bean.ApiService;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.user.fragment.CreationVideoListFragment_;
import com.duowan.fanhe.user.provider.MediaAccountDetail;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.facebook.drawee.view.SimpleDraweeView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;

@EActivity(resName = "user_activity_author_creation")
public class AuthorCreationActivity extends ToolbarBaseActivity {

    @ViewById
    SimpleDraweeView head;
    @ViewById
    SimpleDraweeView background;
    @ViewById
    TextView desc;
    @ViewById
    TextView name;
    @ViewById
    TabLayout tabLayout;
    @ViewById
    ViewPager viewpager;
    @ViewById
    TextView creationCnt;
    @ViewById
    TextView follow;
    @ViewById
    TextView isFollow;

    /**
     * Account uid taken from the loaded detail and kept across activity recreation. It stays 0
     * until the first response arrives, and follow() does nothing while it is 0.
     */
    @InstanceState
    long mTargetUid;
    /**
     * Media account id; a positive value selects lookup by this id instead of targetUid.
     */
    @Extra
    long maid;
    @Extra
    long targetUid;
    @Bean
    ApiService apiService;

    @AfterViews
    void doAfterViews() {
        setTitleName("");
        loadData();
    }

    void loadData() {
        Observable<HttpResponse<MediaAccountDetail>> observable;

        if (maid > 0) {
            observable = apiService.getApi().maDetail(maid);
        } else {
            observable = apiService.getApi().maDetailByYYUid(targetUid);
        }
        // Registered with addSubscription before subscribing; onDataResponse receives the
        // MediaAccountDetail carried in the response.
        Subscriber<HttpResponse<MediaAccountDetail>> subscriber = new ResponseDataSubscriber<MediaAccountDetail>() {
            @Override
            public void onDataResponse(MediaAccountDetail mediaAccountDetail) {
                mTargetUid = mediaAccountDetail.uid;
                // An empty background URL falls back to a bundled image.
                if (!TextUtils.isEmpty(mediaAccountDetail.bg)) {
                    background.setImageURI(mediaAccountDetail.bg);
                } else {
                    background.setBackgroundResource(R.mipmap.bg_focus_ma);
                }
                head.setImageURI(mediaAccountDetail.img);
                desc.setText(mediaAccountDetail.text);
                name.setText(mediaAccountDetail.name);
                creationCnt.setText(String.format("%d个作品", mediaAccountDetail.articleCount));
                follow.setText(String.format("%d人关注", mediaAccountDetail.fansCount));

                // A followType of 1 or 3 counts as already followed, so the button is deactivated
                // and labelled 已关注 (following); any other value leaves it activated as 关注
                // (follow).
                if (mediaAccountDetail.followType == 1 || mediaAccountDetail.followType == 3) {
                    isFollow.setText("已关注");
                    isFollow.setActivated(false);
                } else {
                    isFollow.setText("关注");
                    isFollow.setActivated(true);
                }
                isFollow.setVisibility(View.VISIBLE);
                // The pager is built only here, after mTargetUid is set, so the tab fragments are
                // created with the real uid.
                viewpager.setAdapter(new TagFragmentAdapter(getSupportFragmentManager()));
                tabLayout.setupWithViewPager(viewpager);
                // Opens on the second tab, 视频 (videos), without a scroll animation.
                viewpager.setCurrentItem(1, false);
            }
        };
        addSubscription(subscriber);
        observable.subscribe(subscriber);
    }

    @Click(resName = "isFollow")
    void follow() {
        // A tap before the detail has loaded is ignored.
        if (mTargetUid != 0) {
            if (!ImClient.isLogin()) {
                HostApi.toLogin(this);
                return;
            }
            // Activated means not yet followed, so this tap follows. The button changes state only
            // when the server call reports success; on failure, the server's sFailHint is appended
            // to the toast when it is present.
            if (isFollow.isActivated()) {
                UserClient.addFollow(mTargetUid, 0, 5, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                    @Override
                    public void onCallback(Boolean value1, ModFollowRsp value2) {
                        if (value1) {
                            isFollow.setText("已关注");
                            isFollow.setActivated(false);
                        } else {
                            if (TextUtils.isEmpty(value2.sFailHint)) {
                                ToastUtils.showToast("关注失败");
                            } else {
                                ToastUtils.showToast("关注失败," + value2.sFailHint);
                            }
                        }
                    }
                });
            } else {
                // Unfollowing needs confirmation, and cancelFollow is sent only when the dialog
                // reports which == 0.
                new BoxAlertDialog(this).setTitle("确定取消关注")
                        .setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    UserClient.cancelFollow(mTargetUid, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
                                        @Override
                                        public void onCallback(Boolean value1, ModFollowRsp value2) {
                                            if (value1) {
                                                isFollow.setText("关注");
                                                isFollow.setActivated(true);
                                            } else {
                                                if (TextUtils.isEmpty(value2.sFailHint)) {
                                                    ToastUtils.showToast("取消关注失败");
                                                } else {
                                                    ToastUtils.showToast("取消关注失败," + value2.sFailHint);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }).show();
            }
        }
    }

    @Click(resName = "back")
    void onBack() {
        super.onBackPressed();
    }

    /**
     * Two fixed tabs titled 全部动态 (all updates) and 视频 (videos).
     */
    class TagFragmentAdapter extends FragmentPagerAdapter {
        String[] tags = {"全部动态", "视频"};

        public TagFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // The first tab's fragment is created by class name through reflection and receives
            // the uid as yyuid, plus isMA = true. If that class cannot be loaded, instantiated or
            // cast, this position falls through to the video list fragment instead.
            if (position == 0) {
                try {
                    Class clazz = Class.forName("com.duowan.fanhe.MADongtaiFragment");
                    fragment = (Fragment) clazz.newInstance();
                    Bundle args = new Bundle();
                    args.putLong("yyuid", mTargetUid);
                    args.putBoolean("isMA", true);
                    fragment.setArguments(args);
                    return fragment;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            fragment = CreationVideoListFragment_.builder().targetUid(mTargetUid).build();
            return fragment;
        }

        @Override
        public int getCount() {
            return tags.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags[position];
        }

        /**
         * POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
         * so it removes and re-instantiates each page rather than keeping it in place.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
