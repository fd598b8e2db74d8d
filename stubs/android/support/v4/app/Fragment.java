// Stand-in for the support library's android.support.v4.app.Fragment: each support fragment rides on a
// platform android.app.Fragment (its host, Fragment.HostFragment), which the platform FragmentManager adds,
// shows, hides and drives through its lifecycle; the host hands every callback on to the support fragment.
package android.support.v4.app;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Fragment implements ComponentCallbacks, View.OnCreateContextMenuListener {
    static final String KEY_CLASS = "android.support.v4.app.Fragment:class";

    /** The platform fragment that carries this one. */
    android.app.Fragment mHost;
    private boolean mUserVisibleHint = true;

    public Fragment() {
    }

    /** A platform fragment that forwards its lifecycle to a support fragment. */
    interface Host {
        Fragment getSupportFragment();

        void setSupportFragment(Fragment fragment);
    }

    android.app.Fragment createHost() {
        return new HostFragment();
    }

    final android.app.Fragment host() {
        if (mHost == null) {
            android.app.Fragment host = createHost();
            ((Host) host).setSupportFragment(this);
            mHost = host;
        }
        return mHost;
    }

    static Fragment fromHost(android.app.Fragment host) {
        return host instanceof Host ? ((Host) host).getSupportFragment() : null;
    }

    public static Fragment instantiate(Context context, String fname) {
        return instantiate(context, fname, null);
    }

    public static Fragment instantiate(Context context, String fname, Bundle args) {
        try {
            Class<?> clazz = context.getClassLoader().loadClass(fname);
            Fragment f = (Fragment) clazz.getConstructor().newInstance();
            if (args != null) {
                args.setClassLoader(f.getClass().getClassLoader());
                f.setArguments(args);
            }
            return f;
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate fragment " + fname
                    + ": make sure class name exists, is public, and has an empty constructor that is public", e);
        }
    }

    public FragmentActivity getActivity() {
        Activity a = host().getActivity();
        return a instanceof FragmentActivity ? (FragmentActivity) a : null;
    }

    public Context getContext() {
        return host().getContext();
    }

    public final Object getHost() {
        return host().getHost();
    }

    public final Resources getResources() {
        return host().getResources();
    }

    public final CharSequence getText(int resId) {
        return host().getText(resId);
    }

    public final String getString(int resId) {
        return host().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return host().getString(resId, formatArgs);
    }

    public View getView() {
        return host().getView();
    }

    public void setArguments(Bundle args) {
        host().setArguments(args);
    }

    public final Bundle getArguments() {
        return host().getArguments();
    }

    public final FragmentManager getFragmentManager() {
        android.app.FragmentManager fm = host().getFragmentManager();
        return fm == null ? null : new FragmentManager(fm);
    }

    public final FragmentManager getChildFragmentManager() {
        return new FragmentManager(host().getChildFragmentManager());
    }

    public final Fragment getParentFragment() {
        return fromHost(host().getParentFragment());
    }

    public final int getId() {
        return host().getId();
    }

    public final String getTag() {
        return host().getTag();
    }

    public final boolean isAdded() {
        return host().isAdded();
    }

    public final boolean isDetached() {
        return host().isDetached();
    }

    public final boolean isRemoving() {
        return host().isRemoving();
    }

    public final boolean isResumed() {
        return host().isResumed();
    }

    public final boolean isVisible() {
        return host().isVisible();
    }

    public final boolean isHidden() {
        return host().isHidden();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        host().setHasOptionsMenu(hasMenu);
    }

    public void setMenuVisibility(boolean menuVisible) {
        host().setMenuVisibility(menuVisible);
    }

    public void setRetainInstance(boolean retain) {
        host().setRetainInstance(retain);
    }

    public void startActivity(Intent intent) {
        host().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host().startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        host().startActivityForResult(intent, requestCode, options);
    }

    // ---- lifecycle, called by the host ----

    public void onAttach(Context context) {
        Activity activity = host().getActivity();
        if (activity != null) {
            onAttach(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        host().onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this)) + "}";
    }

    /**
     * The platform fragment that carries a support fragment. Public with an empty constructor so that the
     * platform can build it again when it restores its state; the support fragment's class then comes from
     * the saved state.
     */
    public static class HostFragment extends android.app.Fragment implements Host {
        Fragment mFragment;

        public HostFragment() {
        }

        @Override
        public Fragment getSupportFragment() {
            return mFragment;
        }

        @Override
        public void setSupportFragment(Fragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (mFragment != null) {
                mFragment.onAttach(context);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mFragment == null) {
                mFragment = restore(this, savedInstanceState);
            }
            mFragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return mFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            mFragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            mFragment.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            super.onViewStateRestored(savedInstanceState);
            mFragment.onViewStateRestored(savedInstanceState);
        }

        @Override
        public void onStart() {
            super.onStart();
            mFragment.onStart();
        }

        @Override
        public void onResume() {
            super.onResume();
            mFragment.onResume();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(KEY_CLASS, mFragment.getClass().getName());
            mFragment.onSaveInstanceState(outState);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            mFragment.onHiddenChanged(hidden);
        }

        @Override
        public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
            return hostAnimator(this, mFragment, transit, enter, nextAnim);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            mFragment.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            mFragment.onConfigurationChanged(newConfig);
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            mFragment.onLowMemory();
        }

        @Override
        public void onPause() {
            super.onPause();
            mFragment.onPause();
        }

        @Override
        public void onStop() {
            super.onStop();
            mFragment.onStop();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mFragment.onDestroyView();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mFragment.onDestroy();
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mFragment.onDetach();
        }
    }

    /**
     * The platform manager asks its fragments for property animators; a support fragment's transaction
     * animations are view animations. The host plays the view animation (the fragment's own from
     * onCreateAnimation, else the resource) on the fragment's view and hands the manager an animator that
     * lasts as long, so that a leaving view stays until its animation ends.
     */
    static Animator hostAnimator(android.app.Fragment host, Fragment f, int transit, boolean enter, int nextAnim) {
        Animation animation = f.onCreateAnimation(transit, enter, nextAnim);
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(host.getActivity(), nextAnim);
        }
        if (animation == null) {
            return null;
        }
        View view = host.getView();
        if (view != null) {
            view.startAnimation(animation);
        }
        ValueAnimator wait = ValueAnimator.ofFloat(0f, 1f);
        wait.setDuration(animation.computeDurationHint());
        return wait;
    }

    /** Builds the support fragment again for a host that the platform restored from saved state. */
    static Fragment restore(android.app.Fragment host, Bundle savedInstanceState) {
        String name = savedInstanceState == null ? null : savedInstanceState.getString(KEY_CLASS);
        if (name == null) {
            throw new IllegalStateException("Support fragment host restored without its fragment");
        }
        Fragment f;
        try {
            f = (Fragment) host.getActivity().getClassLoader().loadClass(name).getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate fragment " + name, e);
        }
        f.mHost = host;
        ((Host) host).setSupportFragment(f);
        f.onAttach(host.getContext());
        return f;
    }
}
