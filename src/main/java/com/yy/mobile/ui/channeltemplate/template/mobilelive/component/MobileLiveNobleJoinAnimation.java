/*
 * Displays noble entry effects in a mobile live channel by giving a container view to a
 * NobleEffectController. onCreateView inflates the layout, finds the effect container and then
 * creates the controller, which is attached to the hosting activity. Orientation changes and
 * destruction are forwarded to the controller when it exists.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.noble.NobleEffectController;
import com.garvato.yylive.R;

public class MobileLiveNobleJoinAnimation extends Component {

    //View
    View mRootView;
    RelativeLayout mNobleComeInRelativeLayout;

    Bundle bundle;

    NobleEffectController mNobleEffectController;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved state is kept so initNobleEffectController can pass it on to the controller's
        // create.
        this.bundle = savedInstanceState;
        this.mRootView = inflater.inflate(R.layout.fragment_noble_effect_mobile_live, container, false);
        this.mNobleComeInRelativeLayout = (RelativeLayout) mRootView.findViewById(R.id.fl_noble_effect);

        initNobleEffectController();
        return mRootView;
    }

    @Override
    public void onOrientationChanged(boolean landscape){
        super.onOrientationChanged(landscape);
        // The controller is null if the view was never created, so forwarding is skipped.
        if (mNobleEffectController != null) {
            mNobleEffectController.orientationChanged(landscape);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNobleEffectController != null) {
            mNobleEffectController.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must run after mNobleComeInRelativeLayout is found; getContext is cast to Activity, so a
     * non-Activity context throws ClassCastException.
     */
    public void initNobleEffectController() {
        mNobleEffectController = new NobleEffectController();
        mNobleEffectController.attach((Activity) getContext());
        mNobleEffectController.create(bundle,this.mNobleComeInRelativeLayout);
    }
}
