package com.yy.mobile.ui.ylink;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicfunction.behavior.IBasicFunctionBehavior;
import com.garvato.yylive.R;

import java.util.List;

/**
 * The live room's activity: the template's container with the swipe loading view and its tips
 * over it.
 */
public class BaseLiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yyui_activity_live_template);
    }

    /** The room's bottom function bar, among the fragments showing, or null. */
    public IBasicFunctionBehavior getBasicFunctionComponent() {
        return find(getSupportFragmentManager());
    }

    private static IBasicFunctionBehavior find(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof IBasicFunctionBehavior) {
                return (IBasicFunctionBehavior) fragment;
            }
            if (fragment != null && fragment.isAdded()) {
                IBasicFunctionBehavior inChild = find(fragment.getChildFragmentManager());
                if (inChild != null) {
                    return inChild;
                }
            }
        }
        return null;
    }
}
