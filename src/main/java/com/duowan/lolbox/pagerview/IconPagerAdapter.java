package com.duowan.lolbox.pagerview;

/**
 * Supplies the tab icon for each page, looked up by the same index range as getCount.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
