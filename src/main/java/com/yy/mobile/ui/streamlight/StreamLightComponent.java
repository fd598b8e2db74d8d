/*
 * A channel component that hosts the stream light area. Its environment value and activity flag
 * travel through the arguments bundle. onCreateView reads them back and builds a full-screen
 * RelativeLayout. A controller from StreamLightFactory, chosen by the environment value, fills
 * that layout. Orientation, pause, resume and view-destroy events are then forwarded to the
 * controller.
 */
package com.yy.mobile.ui.streamlight;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;

/**
 * Component hosting the stream light area.
 */
public class StreamLightComponent extends Component {
    public static final String ENV_KEY = "env_key";
    public static final String HASACTIVITY_KEY = "hasActivity_key";

    /**
     * Null until onCreateView runs, which is why every lifecycle forwarder checks it first.
     */
    StreamLightController giftComponentController;

    /**
     * Creates a new stream light component with the given env and activity flag.
     *
     * @return the stream light component
     */
    public static StreamLightComponent singleton(int env, boolean hasActivity) {

        // Despite the name, each call returns a new instance; the values live only in its
        // arguments bundle.
        StreamLightComponent streamLightComponent = new StreamLightComponent();
        Bundle bundle = new Bundle();
        bundle.putInt(ENV_KEY, env);
        bundle.putBoolean(HASACTIVITY_KEY, hasActivity);
        streamLightComponent.setArguments(bundle);
        return streamLightComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without arguments, the controller is built for environment 0 and has no activity.
        int env = 0;
        boolean hasActivity = false;
        Bundle bundle = getArguments();
        if (null != bundle) {
            env = bundle.getInt(ENV_KEY);
            hasActivity = bundle.getBoolean(HASACTIVITY_KEY);
        }
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        giftComponentController = StreamLightFactory.createStreamLightController(env);
        // The activity flag is passed to the controller before initArea builds its area inside the
        // layout.
        giftComponentController.setHasActivity(hasActivity);
        giftComponentController.initArea(getActivity(), layout);
        return layout;
    }

    @Override
    public void onOrientationChanged(boolean landscape) {
        super.onOrientationChanged(landscape);
        if (giftComponentController != null) {
            giftComponentController.onOrientationChanges(landscape);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (giftComponentController != null) {
            // The controller is released together with the view it populated; onCreateView creates
            // a fresh one.
            giftComponentController.deInit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (giftComponentController != null) {
            giftComponentController.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (giftComponentController != null) {
            giftComponentController.onResume();
        }
    }
}
