package com.yy.mobile.ui.privatechat;

/**
 * The channel's private chat panel.
 */
public class PrivateChatComponent extends AbstractPrivateChatComponent {

    public static PrivateChatComponent newInstance() {
        return new PrivateChatComponent();
    }
}
