/*
 * Hosts a gallery of widget demos made of a list of rows, a title bar and a fragment container.
 * Tapping a row hides the list, retitles the bar and calls one of five show methods. Each show
 * method puts the matching demo fragment into the container under the single shared tag
 * LAYOUT_UI_FRAGMENT. The title bar's back button asks isShowUI whether that tagged fragment is
 * visible; if it is, it calls hideUI and restores the list and title, otherwise it finishes the
 * activity. Because hideUI only hides, reopening the same demo reuses the hidden fragment.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.yylive.R;

public class YYUIShowActivity extends BaseActivity {

    /**
     * One tag shared by every demo fragment, so findFragmentByTag returns whichever demo was put
     * in the container last, and hideUI and isShowUI work without knowing its type.
     */
    public static final String LAYOUT_UI_FRAGMENT = "LAYOUT_UI_FRAGMENT";

    /**
     * Retitled by every show method and reset to "YYUI" by the back button, so the title always
     * names what is on screen.
     */
    private SimpleTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yyuishow_layout);
        initView();
    }

    /**
     * The list title must be set here and restored on back because each show method overwrites it
     * with the demo name.
     */
    private void initView() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte("YYUI");
        // Back undoes a show method in reverse order: hide the fragment, show the list again,
        // reset the title. Only when no visible tagged fragment exists does it close the activity.
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener(){

            @Override public void onClick(final View v) {
                if (isShowUI()) {
                    hideUI();
                    findViewById(R.id.yy_ui_layout).setVisibility(View.VISIBLE);
                    mTitleBar.setTitlte("YYUI");
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.yyui_button_layout).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(final View v) {
                showYYUIButtonUI();
            }
        });
        findViewById(R.id.yyui_action_sheet_layout).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(final View v) {
                showYYUIActionSheetUI();
            }
        });
        findViewById(R.id.yyui_tips_layout).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(final View v) {
                showYYUIShowTipsUI();
            }
        });
        findViewById(R.id.yyui_dialog_layout).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(final View v) {
                showYYUIDialogUI();
            }
        });
        findViewById(R.id.yyui_toast_layout).setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(final View v) {
                showYYToastUI();
            }
        });
    }

    /**
     * Reuse rule shared by all five show methods: the tagged fragment is reused only when it
     * already has this type, otherwise a new one is created. An added fragment was hidden by
     * hideUI and is simply shown again. A fragment not yet added replaces whatever the container
     * holds, so the container carries one demo at a time. For example, Button, back, Button shows
     * the same instance, while Button, back, Tips replaces it with a new tips fragment.
     */
    public YYUIButtonFragment showYYUIButtonUI() {
        findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
        mTitleBar.setTitlte("Button");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(LAYOUT_UI_FRAGMENT);
        if (mFragment == null || !(mFragment instanceof YYUIButtonFragment)) {
            mFragment = YYUIButtonFragment.newInstance();
        }
        if (mFragment.isAdded()) {
            ft.show(mFragment).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.layout_yyui_fragment, mFragment, LAYOUT_UI_FRAGMENT).commitAllowingStateLoss();
        }
        // The cast holds because the branch above guarantees the type; the commit is scheduled, so
        // the returned fragment may not be attached yet when this returns.
        return (YYUIButtonFragment) mFragment;
    }

    /**
     * Same steps as showYYUIButtonUI, with the action sheet demo and title.
     */
    public YYUIActionSheetFragment showYYUIActionSheetUI() {
        findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
        mTitleBar.setTitlte("ActionSheet");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(LAYOUT_UI_FRAGMENT);
        if (mFragment == null || !(mFragment instanceof YYUIActionSheetFragment)) {
            mFragment = YYUIActionSheetFragment.newInstance();
        }
        if (mFragment.isAdded()) {
            ft.show(mFragment).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.layout_yyui_fragment, mFragment, LAYOUT_UI_FRAGMENT).commitAllowingStateLoss();
        }
        return (YYUIActionSheetFragment) mFragment;
    }

    /**
     * Same steps as showYYUIButtonUI, with the tips demo and title.
     */
    public YYUIShowTipsFragment showYYUIShowTipsUI() {
        findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
        mTitleBar.setTitlte("Tips");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(LAYOUT_UI_FRAGMENT);
        if (mFragment == null || !(mFragment instanceof YYUIShowTipsFragment)) {
            mFragment = YYUIShowTipsFragment.newInstance();
        }
        if (mFragment.isAdded()) {
            ft.show(mFragment).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.layout_yyui_fragment, mFragment, LAYOUT_UI_FRAGMENT).commitAllowingStateLoss();
        }
        return (YYUIShowTipsFragment) mFragment;
    }

    /**
     * Same steps as showYYUIButtonUI, with the dialog demo and title.
     */
    public YYUIDialogUserFragment showYYUIDialogUI() {
        findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
        mTitleBar.setTitlte("Dialog");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(LAYOUT_UI_FRAGMENT);
        if (mFragment == null || !(mFragment instanceof YYUIDialogUserFragment)) {
            mFragment = YYUIDialogUserFragment.newInstance();
        }
        if (mFragment.isAdded()) {
            ft.show(mFragment).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.layout_yyui_fragment, mFragment, LAYOUT_UI_FRAGMENT).commitAllowingStateLoss();
        }
        return (YYUIDialogUserFragment) mFragment;
    }

    /**
     * Same steps as showYYUIButtonUI, with the toast demo and title.
     */
    public YYUIToastFragment showYYToastUI() {
        findViewById(R.id.yy_ui_layout).setVisibility(View.GONE);
        mTitleBar.setTitlte("Toast");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag(LAYOUT_UI_FRAGMENT);
        if (mFragment == null || !(mFragment instanceof YYUIToastFragment)) {
            mFragment = YYUIToastFragment.newInstance();
        }
        if (mFragment.isAdded()) {
            ft.show(mFragment).commitAllowingStateLoss();
        } else {
            ft.replace(R.id.layout_yyui_fragment, mFragment, LAYOUT_UI_FRAGMENT).commitAllowingStateLoss();
        }
        return (YYUIToastFragment) mFragment;
    }

    /**
     * Hides rather than removes, so the fragment stays added and a later show of the same type
     * takes the show branch. It does nothing when no tagged fragment exists or it is already
     * hidden.
     */
    public void hideUI() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LAYOUT_UI_FRAGMENT);
        if (fragment != null && !fragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Reads the fragment manager's current state, so a show commit that is still pending may not
     * be reflected yet.
     */
    public boolean isShowUI() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LAYOUT_UI_FRAGMENT);
        return fragment != null && !fragment.isHidden();
    }
}
