/*
 * Runs the search screen: it fills the search box from the keyword extra, picks a results fragment
 * by the type extra, and forwards actions to it. The fragment is added under the tag "ff", and
 * clear() and go() look it up by that tag and cast it to ISearchBehavior. Every fragment chosen
 * here must therefore implement that interface. Entering a keyword and pressing send or Enter
 * calls go(), which checks for an empty query and hides the keyboard.
 */
package com.duowan.fanhe.video.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.fanhe.R;
import com.duowan.fanhe.base.BaseActivity;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.util.ToastUtils;
import com.duowan.fanhe.video.fragment.SearchMAccountFragment_;
import com.duowan.fanhe.video.fragment.SearchVideoFragment_;
import com.duowan.fanhe.video.presenter.behavior.ISearchBehavior;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(resName = "video_activity_search")
public class SearchActivity extends BaseActivity {

    @ViewById
    EditText search;

    @ViewById
    View clear;

    @SystemService
    InputMethodManager inputMethodManager;

    @Extra
    String keyword;
    @Extra
    int type;// 0全部 1公众号 其他视频

    @AfterViews
    void doAfterViews() {
        initSearch();
    }

    void initSearch() {
        // The cursor goes to the end of the prefilled keyword.
        if (!TextUtils.isEmpty(keyword)) {
            search.setText(keyword);
            search.setSelection(keyword.length());
        }

        // The watcher is added after the prefilled text is set, so the initial keyword does not
        // change the clear button's visibility. INVISIBLE keeps the button's space in the layout.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME send action and a hardware Enter key start a search; returning true
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    go();
                    return true;
                }
                return false;
            }
        });

        Fragment f;
        FragmentManager fm = getSupportFragmentManager();

        // Only the type 1 and video fragments get the keyword through their builders; the type 0
        // fragment comes from HostApi and keeps the layout's hint.
        if (type == 0) {
            f = HostApi.newSearchAllFragment();
        } else if (type == 1) {
            search.setHint("搜索公众号");
            f = SearchMAccountFragment_.builder().keyword(keyword).build();
        } else {
            search.setHint("搜索喜欢的视频");
            f = SearchVideoFragment_.builder().keyword(keyword).build();
        }

        FragmentTransaction ft = fm.beginTransaction();

        // Replace puts exactly one fragment under the tag "ff", and both clear() and go() find it
        // by that tag.
        ft.replace(R.id.replaceLayout, f, "ff");
        ft.commit();

    }

    @Click
    void clear() {
        // Clearing the text also tells the fragment to reset to its default state, not to search
        // for an empty string.
        search.getText().clear();

        Fragment ff = getSupportFragmentManager().findFragmentByTag("ff");

        if (ff != null) {
            ((ISearchBehavior) ff).resetDefault();
        }

    }

    @Click
    void back() {
        super.onBackPressed();
    }

    @Click
    void go() {
        String s = search.getText().toString();

        // An empty query shows a toast instead of searching; the keyboard is hidden either way.
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showToast("请输入关键字");
        } else {
            Fragment ff = getSupportFragmentManager().findFragmentByTag("ff");

            if (ff != null) {
                ((ISearchBehavior) ff).search(s);
            }
        }

        inputMethodManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
    }
}
