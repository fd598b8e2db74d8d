/*
 * Builds the module overlay layer of a multi-mic live room. onCreateView inflates its layout and
 * attaches a diamond broadcast controller to a layout inside it. It also creates a rich-top access
 * for the multi-mic open-live environment and initializes a medal controller. The rich-top view is
 * registered with the program info core as a contribution list view, both at creation and when the
 * mic-audience success event arrives. onPause and onDestroy pass the lifecycle on to these
 * helpers, and onDestroy also releases the rich-top access.
 */
package com.yy.mobile.ui.lianmai.mobilelive.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.live.module.actMedal.ActMedalModule;
import com.yy.live.module.treasure.TreasureModule;
import com.yy.mobile.ui.actmedal.ActMedalController;
import com.yy.mobile.ui.audience.uicore.IMicAudienceClient;
import com.yy.mobile.ui.audience.uicore.IMicAudienceCore;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.fullservicebroadcast.DiamondBroadcastViewController;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCore;
import com.yy.mobile.ui.richtop.RichTopAccess;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.yylive.R;

public class MobileLiveMultiMicModulComponent extends Component {


    private View mRootView;
    private DiamondBroadcastViewController mDiamondBroadcastViewController;
    private TreasureModule mTreasureModule;
    private RichTopAccess richTopAccess;

    private ActMedalModule mActMedalModule;
    private ActMedalController actMedalController;

    public MobileLiveMultiMicModulComponent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.component_multi_mic_modul, container, false);

        mDiamondBroadcastViewController = new DiamondBroadcastViewController(getContext(), (RelativeLayout) mRootView.findViewById(R.id.fl_broad_cast_view));

        // Built only when null, so it survives a view rebuild. onDestroy sets it back to null, so
        // the next onCreateView after a destroy builds a new one.
        if(richTopAccess == null){
            richTopAccess = new RichTopAccess(RichTopAccess.EnvType.MULTI_MIC_OPEN_LIVE);
            richTopAccess.attach(getActivity());
            richTopAccess.create(savedInstanceState, null);
        }

        // If the online audience was created before this view existed, its event has already
        // passed, so the handler is called directly to catch up.
        if(CoreFactory.getCore(IMicAudienceCore.class).isOnlineAudienceCreateSuccessed()){
            onOnlineAudienceSuccessedNotify();
        }
        ICoreManager.getCore(IProgramInfoCore.class).addContributionListView(richTopAccess.getView());
        actMedalController = new ActMedalController();
        actMedalController.init(getActivity());
        return mRootView;
    }


    /**
     * Core event handler for the mic-audience client. It registers the rich-top view only when
     * getView returns a non-null view.
     */
    @CoreEvent(coreClientClass = IMicAudienceClient.class)
    public void onOnlineAudienceSuccessedNotify(){
        View toplistView = richTopAccess.getView();
        if(toplistView != null){
            ICoreManager.getCore(IProgramInfoCore.class).addContributionListView(toplistView);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(mDiamondBroadcastViewController != null)
            mDiamondBroadcastViewController.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mDiamondBroadcastViewController != null)
            mDiamondBroadcastViewController.onDestory();
        if(actMedalController != null)
            actMedalController.onDispose();
        // Nulling after destroy lets the null check in onCreateView build a new instance next
        // time.
        if(null != richTopAccess){
            richTopAccess.destroy();
            richTopAccess = null;
        }
    }

}
