package com.duowan.lolbox.bar.fragment;

/**
 * The moments page (com.duowan.lolbox.bar.BoxMomentMainFragment) under the package its callers
 * import it from.
 */
public class BoxMomentMainFragment extends com.duowan.lolbox.bar.BoxMomentMainFragment {
}
