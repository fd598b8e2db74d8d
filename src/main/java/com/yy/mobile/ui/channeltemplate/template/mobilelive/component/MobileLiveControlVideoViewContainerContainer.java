package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

/**
 * The anchor's live screen: the mobile live layout (video below, panels over it) whose video
 * container it keeps while components come and go (preview, countdown, live panels).
 */
public class MobileLiveControlVideoViewContainerContainer extends MobileLiveComponentContainer {
}
