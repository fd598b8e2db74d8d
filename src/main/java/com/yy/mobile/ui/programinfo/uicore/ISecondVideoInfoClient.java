package com.yy.mobile.ui.programinfo.uicore;

import android.widget.RelativeLayout;
import com.garvato.core.ICoreClient;

/**
 * Clients of the second video's info: where its measure UI goes.
 */
public interface ISecondVideoInfoClient extends ICoreClient {
    void onSetSecondVideoMeasureUILocation(boolean isLandscape, RelativeLayout.LayoutParams param);
}
