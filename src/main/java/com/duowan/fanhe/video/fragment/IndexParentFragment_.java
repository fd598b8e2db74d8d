/*
 * Subclass of IndexParentFragment that injects the notification service, binds the views and click
 * handlers, and saves and restores gameStatus. onCreate registers this object as a view-changed
 * listener. When onViewCreated fires, onViewChanged looks up each view by id, attaches the
 * playgame and notification click handlers, then calls doAfterViews. onDestroyView clears every
 * bound view, which is why the parent checks them for null. Instances come from builder().
 */
package com.duowan.fanhe.video.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.bean.YYLiveNotificationService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IndexParentFragment_
    extends IndexParentFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration made in init_ lands on it, then
        // puts the previous notifier back after super.onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root view, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view when it returns one; otherwise inflates the fragment layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.video_fragment_parent_index, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tab = null;
        viewpager = null;
        subscibe = null;
        notification = null;
        playgame = null;
        badge = null;
        playgamename = null;
        playgamebadge = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The service is obtained in onCreate, before any view exists.
        apiService = YYLiveNotificationService_.getInstance_(getActivity());
        // gameStatus is read back only when a saved bundle exists; on a first start it keeps its
        // default of 0.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so field binding and doAfterViews happen only once the view
        // hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IndexParentFragment_.FragmentBuilder_ builder() {
        return new IndexParentFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tab = ((TabLayout) hasViews.internalFindViewById(R.id.tab));
        viewpager = ((ViewPager) hasViews.internalFindViewById(R.id.viewpager));
        subscibe = hasViews.internalFindViewById(R.id.subscibe);
        notification = hasViews.internalFindViewById(R.id.notification);
        playgame = hasViews.internalFindViewById(R.id.playgame);
        badge = hasViews.internalFindViewById(R.id.badge);
        playgamename = ((TextView) hasViews.internalFindViewById(R.id.playgamename));
        playgamebadge = hasViews.internalFindViewById(R.id.playgamebadge);
        // Click handlers are attached only when the layout actually contains these views.
        if (playgame!= null) {
            playgame.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndexParentFragment_.this.playgame();
                }

            }
            );
        }
        if (notification!= null) {
            notification.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    IndexParentFragment_.this.notification(view);
                }

            }
            );
        }
        // Called last, after tab and viewpager are bound, because it uses both.
        doAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The key must match the one read in restoreSavedInstanceState_.
        bundle.putInt("gameStatus", gameStatus);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            gameStatus = (savedInstanceState.getInt("gameStatus"));
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IndexParentFragment_.FragmentBuilder_, IndexParentFragment>
    {


        @Override
        public IndexParentFragment build() {
            IndexParentFragment_ fragment_ = new IndexParentFragment_();
            // Arguments collected by the builder become the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
