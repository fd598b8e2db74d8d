package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.os.Bundle;

import com.yy.mobile.ui.streamlight.StreamLightComponent;
import com.yy.mobile.ui.streamlight.StreamLightFactory;

/**
 * The gift stream of the anchor's live screen: the gifts sent in the live room, shown as they
 * come.
 */
public class MobileLiveNewGiftStream extends StreamLightComponent {

    public MobileLiveNewGiftStream() {
        Bundle bundle = new Bundle();
        bundle.putInt(ENV_KEY, StreamLightFactory.ENV_LIVE);
        bundle.putBoolean(HASACTIVITY_KEY, false);
        setArguments(bundle);
    }
}
