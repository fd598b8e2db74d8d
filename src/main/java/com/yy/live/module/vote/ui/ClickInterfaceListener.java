/*
 * Single callback that the vote panel calls when it closes.
 */
package com.yy.live.module.vote.ui;

/**
 * 投票面板点击的回调：面板关闭时通知模块，使遮罩层不再拦截点击
 */
public interface ClickInterfaceListener {
    void removeTopViewClicked();
}
