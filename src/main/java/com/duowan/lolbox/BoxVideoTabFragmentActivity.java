/*
 * Fragment activity for the video tab whose init hooks are empty; it only exposes a tag and a
 * preference key built from that tag.
 */
package com.duowan.lolbox;

/**
 * 视频标签
 */
public class BoxVideoTabFragmentActivity extends BoxBaseFragmentActivity {

    @SuppressWarnings("unused")
    public static final String TAG = BoxVideoTabFragmentActivity.class.getSimpleName() + "_";
    /**
     * Resolves to the class's simple name plus "_page_type", i.e.
     * "BoxVideoTabFragmentActivity_page_type".
     */
    public static final String PREF_KEY_LAST_PAGE_TYPE = TAG + "page_type";

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
