/*
 * Subclass of DiscoverFragment that fills the parent's fields from fragment arguments and saved
 * state, finds its views, wires their click handlers and supplies a builder that packs arguments.
 * In onCreate it installs its own notifier while init_ runs, so this fragment registers as that
 * notifier's listener. After onViewCreated the notifier calls onViewChanged, which looks up views
 * inside contentView_ and ends by calling onAfterViews. Saved state is read after arguments, so on
 * re-creation saved values win. onDestroyView drops every view reference so none outlives its
 * view.
 */
package com.duowan.fanhe.discover;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.DwApiService1_;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.fanhe.discover.view.MercySwipeRefreshLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DiscoverFragment_ extends DiscoverFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view kept from onCreateView; internalFindViewById searches only this view, so lookups
     * return null before onCreateView and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this fragment: listeners registered during init_ attach to it, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * The builder and the argument and state methods below use these same strings as literals
     * rather than these constants, so a key change must be made in every place.
     */
    public static final String LAUNCHER_GONE_ARG = "launcherGone";
    public static final String PLAYER_ID_ARG = "playerId";
    public static final String PLAYER_NAME_ARG = "playerName";
    public static final String SERVER_FULL_NAME_ARG = "serverFullName";
    public static final String SERVER_NAME_ARG = "serverName";
    public static final String SERVER_PIN_YIN_ARG = "serverPinYin";

    public DiscoverFragment_()
    {
    }

    /**
     * Typical use is builder().playerId(5).playerName("x").build(), which returns a fragment whose
     * arguments hold those two keys.
     */
    public static FragmentBuilder_ builder()
    {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState)
    {
        // Registers with whichever notifier is currently installed; onCreate has swapped in
        // onViewChangedNotifier_ just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        apiService = DwApiService1_.getInstance_(getActivity());
        // Runs after argument injection, so on re-creation saved values overwrite argument values.
        restoreSavedInstanceState_(savedInstanceState);
    }

    private void injectFragmentArguments_()
    {
        Bundle args = getArguments();
        if(args != null)
        {
            if(args.containsKey("playerName"))
                playerName = args.getString("playerName");
            if(args.containsKey("serverPinYin"))
                serverPinYin = args.getString("serverPinYin");
            if(args.containsKey("serverName"))
                serverName = args.getString("serverName");
            if(args.containsKey("serverFullName"))
                serverFullName = args.getString("serverFullName");
            if(args.containsKey("playerId"))
                playerId = args.getLong("playerId");
            if(args.containsKey("launcherGone"))
                launcherGone = args.getBoolean("launcherGone");
        }
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState)
    {
        // On first creation there is no saved state, so fields keep their argument values or
        // defaults; when state exists every key is read, and a missing one yields null, 0 or false
        // from Bundle.
        if(savedInstanceState != null)
        {
            playerName = savedInstanceState.getString("playerName");
            serverPinYin = savedInstanceState.getString("serverPinYin");
            serverName = savedInstanceState.getString("serverName");
            serverFullName = savedInstanceState.getString("serverFullName");
            playerId = savedInstanceState.getLong("playerId");
            launcherGone = savedInstanceState.getBoolean("launcherGone");
            // gamePlayer comes only from saved state, never from the arguments.
            gamePlayer = (GamePlayer)savedInstanceState.getSerializable("gamePlayer");
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The own notifier is active only during init_ and super.onCreate; the previous one is put
        // back afterwards so later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Called after injection so the parent's onCreate already sees argument and restored
        // values.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A view returned by the parent is used as is; only when it returns null is
        // discover_fragment inflated, not attached, because the fragment manager adds the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if(contentView_ == null)
            contentView_ = inflater.inflate(R.layout.discover_fragment, container, false);
        return contentView_;
    }

    public void onDestroyView()
    {
        // References are cleared after the parent's teardown so that code can still use them.
        super.onDestroyView();
        contentView_ = null;
        actionBar = null;
        appBarLayout = null;
        refreshLayout = null;
        tabLayout = null;
        progressBar = null;
        launcherLayout = null;
        noPlayerLayout = null;
        viewPager = null;
    }

    public void onSaveInstanceState(Bundle bundle)
    {
        // Keys and types mirror restoreSavedInstanceState_ so each saved value is read back into
        // the same field.
        super.onSaveInstanceState(bundle);
        bundle.putString("playerName", playerName);
        bundle.putString("serverPinYin", serverPinYin);
        bundle.putString("serverName", serverName);
        bundle.putString("serverFullName", serverFullName);
        bundle.putLong("playerId", playerId);
        bundle.putBoolean("launcherGone", launcherGone);
        bundle.putSerializable("gamePlayer", gamePlayer);
    }

    /**
     * Ids come from two R classes; any id absent from the layout leaves its field null, and each
     * of the five click targets gets a listener only when found.
     */
    public void onViewChanged(HasViews hasViews)
    {
        actionBar = (BoxActionBar)hasViews.internalFindViewById(R.id.actionBar);
        appBarLayout = (AppBarLayout)hasViews.internalFindViewById(R.id.appBarLayout);
        refreshLayout = (MercySwipeRefreshLayout)hasViews.internalFindViewById(com.duowan.lolbox.R.id.refreshLayout);
        tabLayout = (TabLayout)hasViews.internalFindViewById(com.duowan.lolbox.R.id.tabLayout);
        progressBar = hasViews.internalFindViewById(com.duowan.lolbox.R.id.progressBar);
        launcherLayout = (LinearLayout)hasViews.internalFindViewById(R.id.launcherLayout);
        noPlayerLayout = (LinearLayout)hasViews.internalFindViewById(R.id.noPlayerLayout);
        viewPager = (ViewPager)hasViews.internalFindViewById(R.id.viewPager);
        View viewAddPlayer = hasViews.internalFindViewById(R.id.addPlayer);
        View viewHero = hasViews.internalFindViewById(R.id.hero);
        View viewMoment = hasViews.internalFindViewById(R.id.moment);
        View viewHeBar = hasViews.internalFindViewById(R.id.heBar);
        View viewH5game = hasViews.internalFindViewById(R.id.h5game);
        if(viewAddPlayer != null)
            viewAddPlayer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    addPlayer();
                }
            });
        if(viewHero != null)
            viewHero.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    hero();
                }
            });
        if(viewMoment != null)
            viewMoment.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    moment();
                }
            });
        if(viewHeBar != null)
            viewHeBar.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    heBar();
                }
            });
        if(viewH5game != null)
            viewH5game.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view)
                {
                    h5game();
                }
            });
        // Called last, once every field is assigned and every listener attached.
        onAfterViews();
    }

    public <T extends View> T internalFindViewById(int id)
    {
        View view;
        if(contentView_ == null)
            view = null;
        else
            view = contentView_.findViewById(id);
        // Unchecked cast: a caller asking for the wrong view type fails only when the result is
        // used.
        return (T) view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated, when contentView_ is set, so the lookups in
        // onViewChanged can succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    /**
     * Each setter writes into the inherited args Bundle and returns this for chaining; a setter
     * called twice keeps the last value.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, DiscoverFragment>
    {

        public DiscoverFragment build()
        {
            // Builds the subclass so the returned fragment gets argument injection and view
            // binding.
            DiscoverFragment_ fragment = new DiscoverFragment_();
            fragment.setArguments(args);
            return fragment;
        }

        public FragmentBuilder_ launcherGone(boolean launcherGone)
        {
            args.putBoolean("launcherGone", launcherGone);
            return this;
        }

        public FragmentBuilder_ playerId(long playerId)
        {
            args.putLong("playerId", playerId);
            return this;
        }

        public FragmentBuilder_ playerName(String playerName)
        {
            args.putString("playerName", playerName);
            return this;
        }

        public FragmentBuilder_ serverFullName(String serverFullName)
        {
            args.putString("serverFullName", serverFullName);
            return this;
        }

        public FragmentBuilder_ serverName(String serverName)
        {
            args.putString("serverName", serverName);
            return this;
        }

        public FragmentBuilder_ serverPinYin(String serverPinYin)
        {
            args.putString("serverPinYin", serverPinYin);
            return this;
        }
    }

}
