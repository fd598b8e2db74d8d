package com.duowan.entertainment.kiwi.home;

import android.os.Bundle;

/** The hot tab: the live list of the hot channel code. */
public class HomeFragment extends YYChannelSubPageLiveFragment {
    static final String HOT_CODE = "36";

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("key_menu_info", HOT_CODE);
        fragment.setArguments(args);
        return fragment;
    }
}
