/*
 * Contract for the core that configures the live room's function buttons and slide menu, plus the
 * enum and the single-method callback types it stores. Callers register callbacks and flags here,
 * views read them back through the getters, and IBasicFunctionClient broadcasts tell views when to
 * re-read. clearData ends a session by dropping every registered callback.
 */
package com.yy.mobile.ui.basicfunction.uicore;

import com.yy.mobile.ui.basicfunction.ActionInfo;
import com.yy.mobile.ui.basicfunction.BrightnessHolder;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 提供配置以及操作功能入口按钮的Core实现
 * 这个Core的实现使用在直播间的全屏模式场景中，非全屏模式一般由外层视图显示控制，直播间内外可以根据这个Core接口对视图内容进行控制
 * 配置完操作按钮事件后，之后ui视图取消 对外立即置空
 * </pre>
 */
public interface IBasicFunctionCore extends IBaseCore {

    /**
     * 功能按钮枚举，注意,不在此范围内的将不会显示
     */
    public enum FunctionMenuOption {
        /**
         * BasicFunctionCoreImpl's default list holds these three in this order, and the list order
         * is the display order.
         */
        LISTENSHOW, // 听
        PRIVATECHAT,// 私聊
        SUB_CHANNEL,// 副频道
    }

    /**
     * 自定义举报回调
     */
    public interface CustomReportCallBack {
        /**
         * Called by showCustomReportDialog; registering a non-null instance is what makes
         * isCustomReport return true.
         */
        void onShowReportDialog();
    }

    /**
     * 私聊回调
     */
    public interface PrivateChatCallBack {
        /**
         * Stored and returned as is; unlike the four callbacks below, registering it sends no
         * onBizFunctionCallBackUpdate.
         */
        void onClick();
    }

    /**
     * 抽奖转盘回调
     */
    public interface LuckyWheelCallBack {
        /**
         * Registering or clearing it triggers onBizFunctionCallBackUpdate so views can add or drop
         * the entry.
         */
        void onClick();
    }

    /**
     * 爱心回调
     */
    public interface LoveHeartCallBack {
        /**
         * Registering or clearing it triggers onBizFunctionCallBackUpdate, like the lucky-wheel
         * callback.
         */
        void onClick();
    }

    /**
     * 投票点赞回调
     */
    public interface VoteActionCallBack {
        /**
         * Visibility is controlled separately by setVoteActionHidden; both setters broadcast
         * onBizFunctionCallBackUpdate.
         */
        void onClick();
    }

    /**
     * 环境灯回调
     */
    public interface AmbientLightCallBack {
        /**
         * Visibility is controlled separately by setAmbientLightHidden; both setters broadcast
         * onBizFunctionCallBackUpdate.
         */
        void onClick();
    }

    /**
     * Only stored and returned; setting it sends no notification, and clearData resets it to null.
     */
    public interface CustomShareCallBack {
        void share();
    }

    /**
     * 设置直播间内功能入口 选项， 内部会根据列表数据进行UI显示控制，由于列表按顺序显示，可以通过列表顺序控制显示顺序,
     * 如果为null或者为空列表，则使用默认
     */
    void setFunctionMenuOptionList(List<FunctionMenuOption> list);

    /**
     * 拿到当前直播间功能按钮显示的功能列表， 一般需要实现两个入口，可在列表中设置对应入口
     */
    List<FunctionMenuOption> getFunctionMenuOptionList();

    /**
     * 获取举报
     *
     * @return true 自定义举报， false 默认举报
     */
    boolean isCustomReport();

    /**
     * 缓存横竖屏设置
     */
    void setScreenOrientation(int screenOrientation);

    /**
     * 获取横竖屏设置
     */
    int getScreenOrientation();

    /**
     * 是否飘动礼物
     */
    void setFlyTicketTrans(boolean isFlyTicketTrans);

    /**
     * 获取飘动礼物设置
     */
    boolean getFlyTicketTrans();

    /**
     * 添加自定义的举报
     */
    void setCustomReportCallBack(CustomReportCallBack customReportCallBack);

    /**
     * 出现自定义的举报弹框
     */
    void showCustomReportDialog();

    /**
     * The implementation passes all arguments unchanged to IReportCore.sendReport.
     */
    void sendReportBasic(int type, long chid, int style, long suid,
                         String content, String extParUrlEncoder,
                         String extProductorParm, Map<String, String> extenInfo);

    /**
     * 设置全局缓存亮度
     */
    void setLiveRoomBrightnessCache(int value);

    /**
     * 获取全局缓存亮度
     */
    int getLiveRoomBrightnessCache();

    /**
     * 设置亮度信息
     */
    void setBrightnessHolder(BrightnessHolder brightnessHolder);

    /**
     * 获取亮度信息
     */
    BrightnessHolder getBrightnessHolder();

    /**
     * 通知横竖屏方向变化
     */
    void setScreenOrientationChanged(int originalOrientation, int destOrientation);

    /**
     * 通知直播间挂断
     */
    void setLiveHangUp();

    /**
     * 获取开启麦克风时间.
     *
     * @return 麦克风开启时间
     */
    long getAudioStartTime();

    /**
     * 设置开启麦克风时间.
     *
     * @param startTime 麦克风开启时间
     */
    void setAudioStartTime(long startTime);

    /**
     * 获取Audio监听器被注册的时间
     */
    long getRegistAudioListenerTime();

    /**
     * 功能点：功能入口按钮栏的显示隐藏，全屏直播间的显示隐藏控制设置 这个接口是设置一个初始化的状态效果，那么具体怎么显示还是要看 {@link IBasicFunctionClient#setLiveRomMaxHidden(boolean)}
     * *
     */
    void showScreenElementsView();

    /**
     * 功能点：功能入口按钮栏的显示隐藏，全屏直播间的显示隐藏控制设置 这个接口是设置一个初始化的状态效果，那么具体怎么显示还是要看 {@link IBasicFunctionClient#setLiveRomMaxHidden(boolean)}
     * *
     */
    void hideScreenElementsView();

    /**
     * 设置自定义点击事件
     *
     **/
    void setCustomShareCallback(CustomShareCallBack mCustomShareCallBack);

    /**
     * 获取自定义回调
     **/
    CustomShareCallBack getCustomShareCallBack();

    /**
     * 添加侧滑功能入口设置
     */
    boolean setAction(ActionInfo action);

    /**
     * 移除侧滑功能项
     */
    void removeActionByTag(String actionTag);

    /**
     * 隐藏侧滑项
     */
    void hideActionByTag(String actionTag);

    /**
     * 展示侧滑项
     */
    void showActionByTag(String tag);

    /**
     * 获取自定义侧滑显示项
     */
    List<ActionInfo> getCustomActionList();

    /**
     * 配置私聊点击事件
     *
     **/
    void setPrivateChatCallBack(PrivateChatCallBack mPrivateChatCalllBack);

    /**
     * 获取私聊点击事件回调
     *
     **/
    PrivateChatCallBack getPrivateChatCallBack();

    /**
     * 设置抽奖转盘点击事件回调
     *
     **/
    void setLuckyWheelCallBack(LuckyWheelCallBack mLuckyWheelCallBack);

    /**
     * 获取抽奖转盘点击事件回调
     *
     **/
    LuckyWheelCallBack getLuckyWheelCallBack();

    /**
     * 设置爱心点击事件回调
     *
     **/
    void setLoveHeartCallBack(LoveHeartCallBack mLoveHeartCallBack);

    /**
     * 获取爱心点击事件回调
     *
     **/
    LoveHeartCallBack getLoveHearCallBack();

    /**
     * 设置点赞活动点击事件回调
     *
     **/
    void setVoteActionCallBack(VoteActionCallBack mVoteActionCallBack);

    /**
     * 获取点赞活动点击事件回调
     *
     **/
    VoteActionCallBack getVoteActionCallBack();

    /**
     * 设置点赞活动隐藏状态
     *
     **/
    void setVoteActionHidden(boolean isHidden);

    /**
     * 获取点赞活动隐藏状态
     *
     **/
    boolean getVoteActionHidden();

    /**
     * 设置环境灯点击事件回调
     *
     **/
    void setAmbientLightCallBack(AmbientLightCallBack mAmbientLightCallBack);

    /**
     * 获取环境灯点击事件回调
     *
     **/
    AmbientLightCallBack getAmbientLightCallBack();

    /**
     * 设置环境灯隐藏状态
     *
     **/
    void setAmbientLightHidden(boolean isHidden);

    /**
     * 获取环境灯隐藏状态
     *
     **/
    boolean getAmbientLightHidden();


    /**
     * Only broadcasts onShowSlideFunctionsComponent; it does not change the flag read by
     * isSlideFunctionComponentShowing.
     */
    void showSlideFunctionsComponent();

    /**
     * Only broadcasts onHideSlideFunctionsComponent; the stored flag is left unchanged.
     */
    void hideSlideFunctionsComponent();

    /**
     * Records visibility without any broadcast; clearData resets it to false.
     */
    void updateSlideFunctionComponentState(boolean isShowing);

    boolean isSlideFunctionComponentShowing();

    /**
     * Tags accumulate, duplicates included, until removeSlideMenuRedDot clears every copy.
     */
    void addSlideMenuRedDot(String actionTag);

    /**
     * Removes all copies of the tag and signals onSwitchSlideRedDot(false) only when no tags
     * remain.
     */
    void removeSlideMenuRedDot(String actionTag);

    /**
     * May return null before any tag is added or after clearData.
     */
    List<String> getSlideMenuRedDotList();

    /**
     * 释放core数据
     *
     */
    void clearData();
    /**
     * 此方法标记动态更新的分享/举报按钮初始状态是否为小红点形式显示
     * @param isShowShareTips
     */
    void setShareTipsMark(boolean isShowShareTips);

    /**
     * 获取分享/举报按钮初始状态标记
     * return
     */
    boolean isShareTipsMark();

}
