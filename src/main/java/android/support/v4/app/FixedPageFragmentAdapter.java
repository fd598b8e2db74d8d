package android.support.v4.app;

/**
 * The pager adapter of the live-list screens, whose pages are PagerFragments built by getItem; it keeps the
 * restore of FixedFragmentStatePagerAdapter.
 */
public abstract class FixedPageFragmentAdapter extends FixedFragmentStatePagerAdapter {

    public FixedPageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
