package com.yy.mobile.ylink.pluginmanager.mobilelive;

import com.yy.mobile.ui.BaseLinkFragment;

/**
 * Base of the mobile live plugin's main fragments (see {@link MobileLiveConfig}).
 */
public class BaseMobileLiveFragment extends BaseLinkFragment {
}
