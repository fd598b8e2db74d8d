package com.yy.mobile.ui.lianmai.mobilelive;

import com.yy.mobile.ui.basicchanneltemplate.component.ChannelComponentContainer;

/**
 * Container of the linked-mic live screen's components.
 */
public class MobileLiveMultiMicBaseComponentContainer extends ChannelComponentContainer {
}
