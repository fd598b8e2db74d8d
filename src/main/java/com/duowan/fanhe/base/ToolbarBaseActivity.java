package com.duowan.fanhe.base;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen with a toolbar (R.id.toolbar) whose title is R.id.custom_title_name: the navigation
 * icon goes back, and the menu getToolbarInflateMenu names is handled by onMenuItemClick.
 */
@EActivity
public abstract class ToolbarBaseActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    @ViewById
    protected Toolbar toolbar;
    @ViewById(resName = "custom_title_name")
    protected TextView customTitleName;

    @AfterViews
    protected void setupToolbar() {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        int menu = getToolbarInflateMenu();
        if (menu != 0) {
            toolbar.inflateMenu(menu);
        }
        toolbar.setOnMenuItemClickListener(this);
    }

    /** The menu resource the toolbar shows, 0 for none. */
    protected int getToolbarInflateMenu() {
        return 0;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    public void setTitleName(String title) {
        if (customTitleName != null) {
            customTitleName.setText(title);
        }
    }
}
