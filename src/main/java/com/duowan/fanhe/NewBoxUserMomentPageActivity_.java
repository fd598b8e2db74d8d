/*
 * Extends NewBoxUserMomentPageActivity with the wiring its fields need. It reads launch extras and
 * saved state into those fields, looks up every view once the layout is set, hooks the back
 * button, and then calls setupToolbar and doAfterViews. onCreate swaps in this instance's
 * OnViewChangedNotifier around init_ and super.onCreate so that registration lands on it. Each
 * setContentView override notifies that notifier, which calls onViewChanged. IntentBuilder_ builds
 * the launching Intent, with one setter per extra and a startForResult that picks the caller.
 */
package com.duowan.fanhe;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.fanhe.bean.ApiService_;
import com.duowan.lolbox.user.view.BoxUserProfileAlbum;
import com.duowan.lolbox.view.AvatarView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewBoxUserMomentPageActivity_ extends NewBoxUserMomentPageActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra key names; they match the literal keys used in injectExtras_, onSaveInstanceState,
     * restoreSavedInstanceState_ and IntentBuilder_.
     */
    public static final String M_AVATAR_EXTRA = "mAvatar";
    public static final String M_RECOM_SOURCE_EXTRA = "mRecomSource";
    public static final String M_USERNAME_EXTRA = "mUsername";
    public static final String M_Y_YUID_EXTRA = "mYYuid";
    public static final String TO_VIDEO_EXTRA = "toVideo";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back after super.onCreate, so only listeners registered in
        // between, this activity among them, are tied to onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that the parent's onCreate already sees apiService and the
        // extra fields filled in.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate; the override below then triggers onViewChanged, so view
        // fields are bound only once this line runs.
        setContentView(com.duowan.lolbox.R.layout.new_moment_somebody_activity);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to T; a wrong expected type fails with ClassCastException when the caller
        // assigns the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        apiService = ApiService_.getInstance_(this);
        // Saved state is applied after the intent extras, so on recreation the four saved values
        // win over the extras. mRecomSource is not saved and keeps its extra value.
        injectExtras_();
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change binds all view fields again through onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(
        android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null if the current layout lacks that id; only the back button is
        // null-checked before use.
        toolbar = ((Toolbar) hasViews.internalFindViewById(com.duowan.lolbox.R.id.toolbar));
        customTitleName = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.custom_title_name));
        albumLayout = hasViews.internalFindViewById(com.duowan.lolbox.R.id.albumLayout);
        desc = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.desc));
        follow = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.follow));
        name = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.name));
        creationCnt = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.creationCnt));
        charm = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.charm));
        auth = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.auth));
        sexAge = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.sexAge));
        sendGiftTv = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.sendGiftTv));
        sayHelloTv = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.sayHelloTv));
        relationTv = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.relationTv));
        localVideoTv = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.localVideoTv));
        notificationTv = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.notificationTv));
        editTv = ((TextView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.editTv));
        head = ((AvatarView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.head));
        background = ((ImageView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.background));
        viewpager = ((ViewPager) hasViews.internalFindViewById(com.duowan.lolbox.R.id.viewpager));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(com.duowan.lolbox.R.id.tabLayout));
        bozhuIv = ((ImageView) hasViews.internalFindViewById(com.duowan.lolbox.R.id.bozhuIv));
        userInfoLy = ((RelativeLayout) hasViews.internalFindViewById(com.duowan.lolbox.R.id.userInfoLy));
        othersBtnsLl = ((LinearLayout) hasViews.internalFindViewById(com.duowan.lolbox.R.id.othersBtnsLl));
        myselfBtnsLl = ((LinearLayout) hasViews.internalFindViewById(com.duowan.lolbox.R.id.myselfBtnsLl));
        album = ((BoxUserProfileAlbum) hasViews.internalFindViewById(com.duowan.lolbox.R.id.album));
        collapsing_toolbar = ((CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.collapsing_toolbar));
        appBarLayout = ((AppBarLayout) hasViews.internalFindViewById(R.id.appBarLayout));
        View view_back = hasViews.internalFindViewById(com.duowan.lolbox.R.id.back);
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewBoxUserMomentPageActivity_.this.onBack();
                }
            });
        }
        // Copies the title view into a second parent field, so both names refer to the same
        // TextView.
        custom_title_name = customTitleName;
        // Runs only after all fields are bound: toolbar setup first, then doAfterViews.
        setupToolbar();
        doAfterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Keys are checked one at a time, so a missing extra leaves that field's existing
            // value in place instead of resetting it.
            if (extras_.containsKey("mYYuid")) {
                mYYuid = extras_.getLong("mYYuid");
            }
            if (extras_.containsKey("mUsername")) {
                mUsername = extras_.getString("mUsername");
            }
            if (extras_.containsKey("mAvatar")) {
                mAvatar = extras_.getString("mAvatar");
            }
            if (extras_.containsKey("toVideo")) {
                toVideo = extras_.getInt("toVideo");
            }
            if (extras_.containsKey("mRecomSource")) {
                mRecomSource = extras_.getInt("mRecomSource");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reading extras again here means a replacement intent updates the fields at once; keys it
        // lacks keep their earlier values.
        injectExtras_();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putLong("mYYuid", mYYuid);
        bundle.putString("mUsername", mUsername);
        bundle.putString("mAvatar", mAvatar);
        bundle.putInt("toVideo", toVideo);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle getters return 0 or null for absent keys, so a saved bundle lacking one of
            // these keys resets that field.
            mYYuid = savedInstanceState.getLong("mYYuid");
            mUsername = savedInstanceState.getString("mUsername");
            mAvatar = savedInstanceState.getString("mAvatar");
            toVideo = savedInstanceState.getInt("toVideo");
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewBoxUserMomentPageActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that the
            // result is delivered to the fragment.
            super(fragment.getActivity(), NewBoxUserMomentPageActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), NewBoxUserMomentPageActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Caller order is support fragment, then framework fragment, then an Activity context.
            // Otherwise a plain startActivity is used, which cannot return a result. The
            // support-fragment call passes no lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context the builder was created with.
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key injectExtras_ reads and returns this builder
         * for chaining.
         */
        public IntentBuilder_ mYYuid(long mYYuid) {
            return ((IntentBuilder_) super.extra("mYYuid", mYYuid));
        }

        public IntentBuilder_ mUsername(String mUsername) {
            return ((IntentBuilder_) super.extra("mUsername", mUsername));
        }

        public IntentBuilder_ mAvatar(String mAvatar) {
            return ((IntentBuilder_) super.extra("mAvatar", mAvatar));
        }

        public IntentBuilder_ toVideo(int toVideo) {
            return ((IntentBuilder_) super.extra("toVideo", toVideo));
        }

        public IntentBuilder_ mRecomSource(int mRecomSource) {
            return ((IntentBuilder_) super.extra("mRecomSource", mRecomSource));
        }

    }

}
