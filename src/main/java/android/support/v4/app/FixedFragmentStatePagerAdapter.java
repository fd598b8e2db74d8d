package android.support.v4.app;

import android.os.Parcelable;

/**
 * A FragmentStatePagerAdapter whose restoreState survives saved state it can no longer use: when a saved
 * page's fragment is gone from the manager, the saved pages are dropped and built again through getItem,
 * instead of failing the restore.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (IllegalStateException e) {
            // "Fragment no longer exists for key": the saved pages are dropped and built anew
        }
    }
}
