/*
 * A subclass of HeroFragment that inflates its layout, binds its view fields, wires the hero
 * layout click, persists performanceList across recreation and supplies a builder. Setup runs in
 * order: onCreate calls init_, which registers this object for view callbacks, fetches apiService
 * and restores saved state before super.onCreate runs. onCreateView then keeps the root view, and
 * onViewCreated fires onViewChanged, which looks up every field through internalFindViewById and
 * finally calls onAfterViews. onDestroyView drops the root and every bound view, so the fields are
 * only usable between onViewCreated and onDestroyView.
 */
package com.duowan.fanhe.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.DwApiService1_;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HeroFragment_ extends HeroFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HeroFragment_()
    {
    }
    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Registration in init_ goes to whichever notifier is current, so this fragment's own
        // notifier is swapped in first and the previous one is put back afterwards, leaving other
        // components' registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Lookups go through the stored root, so this returns null before onCreateView and after
        // onDestroyView; the cast is unchecked and relies on the caller's T matching the view.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view from the superclass wins; the fragment's layout is inflated only when super
        // returns null, and attachToRoot stays false because the fragment manager attaches the
        // view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.discover_fragment_hero, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and every bound view keeps the destroyed hierarchy from being held
        // while the fragment lives on; onViewChanged binds them again on the next view creation.
        contentView_ = null;
        ownTextView = null;
        hero1DraweeView = null;
        hero2DraweeView = null;
        hero3DraweeView = null;
        hero4DraweeView = null;
        hero5DraweeView = null;
        hero1TextView = null;
        hero2TextView = null;
        hero3TextView = null;
        hero4TextView = null;
        hero5TextView = null;
        noInfoTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The API service is obtained here with the host activity, so it is set before
        // super.onCreate and before any view exists.
        apiService = DwApiService1_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This drives onViewChanged with this fragment as the HasViews, so every lookup searches
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id, and the field then stays null.
        ownTextView = ((TextView) hasViews.internalFindViewById(R.id.ownTextView));
        hero1DraweeView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.hero1DraweeView));
        hero2DraweeView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.hero2DraweeView));
        hero3DraweeView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.hero3DraweeView));
        hero4DraweeView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.hero4DraweeView));
        hero5DraweeView = ((SimpleDraweeView) hasViews.internalFindViewById(R.id.hero5DraweeView));
        hero1TextView = ((TextView) hasViews.internalFindViewById(R.id.hero1TextView));
        hero2TextView = ((TextView) hasViews.internalFindViewById(R.id.hero2TextView));
        hero3TextView = ((TextView) hasViews.internalFindViewById(R.id.hero3TextView));
        hero4TextView = ((TextView) hasViews.internalFindViewById(R.id.hero4TextView));
        hero5TextView = ((TextView) hasViews.internalFindViewById(R.id.hero5TextView));
        noInfoTextView = ((TextView) hasViews.internalFindViewById(R.id.noInfoTextView));
        View view_heroLayout = hasViews.internalFindViewById(R.id.heroLayout);
        // The click listener is attached only when the layout contains heroLayout; a tap calls
        // heroLayout() on this fragment.
        if (view_heroLayout != null) {
            view_heroLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    HeroFragment_.this.heroLayout();
                }

            }
            );
        }
        // onAfterViews runs only after every field above is assigned, so it can rely on them.
        onAfterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle_) {
        super.onSaveInstanceState(bundle_);
        // The list is stored under the key "performanceList", the same key
        // restoreSavedInstanceState_ reads during the next onCreate.
        bundle_.putSerializable("performanceList", performanceList);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState!= null) {
            performanceList = ((ArrayList) savedInstanceState.getSerializable("performanceList"));
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HeroFragment>
    {


        @Override
        public HeroFragment build() {
            // build returns this subclass rather than the plain HeroFragment, so the view binding
            // and state handling above apply, with the builder's accumulated args attached as the
            // fragment's arguments.
            HeroFragment_ fragment_ = new HeroFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
