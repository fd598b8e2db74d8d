/*
 * Declares the listener methods that the basic-function core broadcasts to. BasicFunctionCoreImpl
 * names these methods as strings when calling notifyClients, so renaming a method here must be
 * matched in those strings. Handlers may run during IPC message handling, so they should return
 * quickly.
 */
package com.yy.mobile.ui.basicfunction.uicore;

import com.garvato.core.ICoreClient;
import com.garvato.core.lianmai.LianMaiAuthExInfo;

import java.util.List;

/**
 * <pre>
 * Title: 基础功能通到通知接口，注意一些设置到消息可能是在IPC消息处理中完成到，如果后期有修改相关配置的方法增加，请注意不要耗时操作，否则可能会出现ANR等问题
 * </pre>
 */
public interface IBasicFunctionClient extends ICoreClient {

    void onLiveRoomShare();

    /**
     * Sent by setScreenOrientationChanged, which does not update the orientation the core stores.
     */
    void onScreenOrientationChanged(int originalOrientation, int destOrientation);

    /**
     * Receives the very list instance the core just stored, so changing it changes the core's
     * state.
     */
    void onSetFunctionMenuOptionList(List<IBasicFunctionCore.FunctionMenuOption> list);

    /**
     * Sent by setLiveHangUp with no arguments.
     */
    void onLiveRoomHangUp();

    void onDanMuSwitchChanged(boolean isOn);

    void onLianMaiSwitchChanged(boolean isClose, LianMaiAuthExInfo lianMaiAuthExInfo);

    /**
     * 点击直播中的分享按钮
     */
    void onRequestLiveShare();

    /**
     * 屏幕亮度设置变化
     */
    void onSetScreenBrightness(int value);

    /**
     * 设置分享等功能入口按钮显示隐藏状态，如果是隐藏就进入模式一，如果是显示就进入模式二
     *
     * @param isHidden 是否隐藏成员入口按钮
     */
    void onSetScreenElementsBtnHidden(boolean isHidden);

    /**
     * 竖屏录制视频
     */
    void onUpdateScreenOrientation();

    /**
     * 只处理UI层的透明图设置，不进行业务处理
     */
    void setLiveRomMaxHidden(boolean isHidden);// 直播间横向全屏隐藏

    void setExitButtonHidden(boolean isHidden);// 退出按钮隐藏

    /**
     * 显示其他UI元素按钮（礼物，麦序，私聊，举报等），仅限个播间UI界面进行处理。这个功能通常和退出按钮/功能菜单隐藏结合。
     */
    void onShowScreenElementsView();

    /**
     * 隐藏其他UI元素按钮（礼物，麦序，私聊，举报等），仅限个播间UI界面进行处理。通常配置{@link #setExitButtonHidden(boolean)}和{@link #setLiveRomMaxHidden(boolean)}一起使用
     */
    void onHideScreenElementsView();

    /**
     * 侧滑气泡
     */
    void onSwipeSwitchTipNotify();
    /**
     *  侧滑组件变化通知
     */
    void onSlideFunctionComponentStateChanged(boolean isShowing);

    /**
     * 显示侧滑功能列表
     */
    void onShowSlideFunctionsComponent();

    /**
     *  隐藏侧滑功能列表
     */
    void onHideSlideFunctionsComponent();

    /**
     * true is sent when addSlideMenuRedDot leaves at least one tag pending; false is sent when
     * removeSlideMenuRedDot leaves none. onBizFunctionCallBackUpdate below follows every callback,
     * hidden-flag or slide-action change.
     */
    void onSwitchSlideRedDot(boolean isShow);

    /**
     * 业务入口的变化引起UI变化
     */
    void onBizFunctionCallBackUpdate();

}
