/*
 * Builds the set of UI components for the host side of a mobile live room and keeps them in one
 * container fragment. On registration it asks the live core whether the room is in preview mode.
 * In preview mode it registers only the video and the preview component. Otherwise it also
 * registers the full host set at once. The public add, remove and show/hide methods later change
 * that same container: they add the full set after preview, swap the preview or countdown panel,
 * or toggle everything except the video and preview entries. They match entries by the id that
 * each component's content reports.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.Template;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentRoot;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.JsSupporttedPopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MicOnlineAnchorViewPagerComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveAdjustCameraComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveAnchorBasicFunctionComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveAnchorSettingComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveBasicInfoComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveChatMessageComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveControlVideoViewContainerContainer;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveCountdown;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveFilterAndStickerComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveFilterSelectComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveLianMaiApplyListComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveNewGiftStream;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveNewPersonPageComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveNobleJoinAnimation;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLivePreview;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveSoundEffectComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveVideoComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveVideoControlComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.MobileLiveAnchorAccentGiftComponnent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveAnchorMusicListComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveHotMusicComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveLocalMusicPopupComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveMusicComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveMusicControllerComponent;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music.MobileLiveSearchMusicComponent;
import com.yy.mobile.ui.lianmai.mobilelive.component.MobileLiveMultiMicWatchVideoComponent;
import com.yy.mobile.ui.lianmai.mobilelive.component.MultiMicOrderComponent;
import com.yy.mobile.ui.likelamp.LikeLampComponent;
import com.yy.mobile.ui.mic.OnlineComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveStickerCore;
import com.garvato.yylive.R;

import java.util.List;

/**
 * 饭聊模式布置组件
 *
 */
public class MobileLiveHostComponentRoot implements IComponentRoot, BackPressedListener {
    /**
     * Saved from registerComponents; the methods shown only assign it.
     */
    Template mTemplate;
    /**
     * Created in registerComponents, so it is null before that call, which the add/remove methods
     * guard against but getComponents does not.
     */
    MobileLiveControlVideoViewContainerContainer mContainer;

    /**
     * Snapshot of the live core's preview flag, taken once per registration.
     */
    boolean mPreviewMode;

    /**
     * Both branches put the video component under R.id.live_video. Only the non-preview branch
     * adds the full host set, so a preview room must call addOtherMobileLiveComponents later to
     * get it. The container gets its components before it registers with the template, and this
     * root then subscribes to back presses.
     */
    @Override
    public void registerComponents(Template template) {
        this.mTemplate = template;

        mContainer = new MobileLiveControlVideoViewContainerContainer();
        SparseArray<IComponent> mobileliveComponent = new SparseArray<>();
        mPreviewMode = CoreManager.getCore(IMobileLiveCore.class).getMobileLiveIsPreviewMode();
        if (mPreviewMode) {
            MobileLiveVideoComponent component = MobileLiveVideoComponent.newInstance(true);
            mobileliveComponent.put(R.id.live_video, component);
            MobileLivePreview mPreview = MobileLivePreview.newInstance();
            mobileliveComponent.put(R.id.watch_mobile_live_loading, mPreview);
        } else {
            MobileLiveVideoComponent component = MobileLiveVideoComponent.newInstance(true);
            mobileliveComponent.put(R.id.live_video, component);
            addRealMobileLiveComponent(mobileliveComponent);
        }
        mContainer.setComponents(mobileliveComponent);
        mContainer.registerComponents(template);
        template.getBackPressedDispatcher().careBackPressed(this);
    }


    /**
     * 添加预览过后的其他组件
     */
    public void addOtherMobileLiveComponents() {
        // Uses a fresh SparseArray, so only the full host set is handed to addComponents and the
        // existing video and preview entries are not put again.
        SparseArray<IComponent> components = new SparseArray<>();
        addRealMobileLiveComponent(components);
        mContainer.addComponents(components);
    }

    /**
     * Fills the given array. Components that sit in a layout slot are keyed by that view id. The
     * others use small integer keys, 4 to 19, that are not R.id values. A second call with the
     * same array overwrites by key rather than adding duplicates, and SparseArray keeps its keys
     * sorted, so putting 19 before 18 does not change their order in it.
     */
    public void addRealMobileLiveComponent(SparseArray<IComponent> components) {
        LikeLampComponent like = LikeLampComponent.newInstance(false);
        MobileLiveNewGiftStream gift = new MobileLiveNewGiftStream();
        MobileLiveChatMessageComponent watchMobileLiveChatMessageComponent = MobileLiveChatMessageComponent.newInstance();
        MobileLiveAdjustCameraComponent watchAdjustCameraComponent = MobileLiveAdjustCameraComponent.newInstance();
        components.put(R.id.live_adjust_camera, watchAdjustCameraComponent);
        components.put(R.id.live_watch_video, MobileLiveMultiMicWatchVideoComponent.getInstance(true));
        components.put(R.id.live_chat_messages, watchMobileLiveChatMessageComponent);
        components.put(R.id.fl_top_basic_info, new MobileLiveBasicInfoComponent());
        components.put(R.id.live_chat_input, MobileLiveAnchorBasicFunctionComponent.newInstance(true));
        components.put(R.id.live_like, like);
        components.put(R.id.live_gift_animation, gift);
        components.put(R.id.fl_noble_join_animation, new MobileLiveNobleJoinAnimation());
        components.put(R.id.live_music,new MobileLiveMusicControllerComponent());
        // The video control overlay is added only when shouldLoadMobileLiveControl is true, so on
        // most builds there is no R.id.layout_video_control entry.
        if (shouldLoadMobileLiveControl()) {
            components.put(R.id.layout_video_control, new MobileLiveVideoControlComponent());
        }

        components.put(4, new MobileLiveAnchorAccentGiftComponnent());
        components.put(5, new MobileLiveAnchorSettingComponent());
        components.put(6, new MicOnlineAnchorViewPagerComponent());
        components.put(7, PrivateChatComponent.newInstance());

        // Key 8 always holds exactly one filter component: the combined filter-and-sticker one
        // when the sticker core's switch is open, else the plain filter selector.
        if (CoreManager.getCore(IMobileLiveStickerCore.class).isStickerSwitchOpen()) {
            components.put(8,MobileLiveFilterAndStickerComponent.newInstance());
        } else {
            components.put(8, MobileLiveFilterSelectComponent.newInstance());
        }

        components.put(9, new MultiMicOrderComponent());
        components.put(10, new OnlineComponent());
        components.put(11,MobileLiveSoundEffectComponent.newInstance());
        components.put(12, new JsSupporttedPopupComponent());
        components.put(13, new MobileLiveMusicComponent());
        components.put(14, new MobileLiveLocalMusicPopupComponent());
        components.put(15, new MobileLiveHotMusicComponent());
        components.put(16, new MobileLiveAnchorMusicListComponent());
        components.put(17, new MobileLiveSearchMusicComponent());
        components.put(19, new MobileLiveNewPersonPageComponent());
        components.put(18, new MobileLiveLianMaiApplyListComponent());

    }

    /**
     * 移除其他的组件
     */
    public void removeOtherMobileLiveComponent() {
        // Walks the container's current components and removes each one by its content id, except
        // the preview and the video. Each removal is wrapped in its own try, so a failing
        // component is logged and the loop goes on to the next.
        List<IComponent> components = getComponents();
        if (components != null && components.size() > 0) {
            for (IComponent c : components) {
                if (c != null) {
                    int id = c.getContent().getId();
                    if (id != R.id.watch_mobile_live_loading && id != R.id.live_video) {
                        if (mContainer != null) {
                            try {
                                mContainer.removeComponents(id);
                            } catch (Throwable throwable) {
                                MLog.error(this, throwable);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示/隐藏其他的组件
     *
     * @param isShow true  显示， false  隐藏
     */
    public void displayOtherMobileLiveComponent(boolean isShow) {
        // Same filter as removeOtherMobileLiveComponent: every non-null component except the
        // preview and the video gets showSelf or hideSelf; nothing is added or removed.
        List<IComponent> components = getComponents();
        if (components != null && components.size() > 0) {
            for (IComponent c : components) {
                if (c != null && c.getContent().getId() != R.id.watch_mobile_live_loading && c.getContent().getId() != R.id.live_video) {
                    if (isShow) {
                        c.showSelf();
                    } else {
                        c.hideSelf();
                    }
                }
            }
        }
    }

    /**
     * 移除预览组件
     */
    public void removePreviewComponent() {
        // Removes whatever the container holds under the preview id. Any Throwable is logged and
        // swallowed, so calling this when no preview was registered does not throw to the caller.
        if (mContainer != null) {
            try {
                mContainer.removeComponents(R.id.watch_mobile_live_loading);
            } catch (Throwable throwable) {
                MLog.error(this, throwable);
            }
        }
    }

    /**
     * 显示/隐藏 预览组件
     *
     * @param isShow true  显示  false 隐藏
     */
    public void displayPreviewComponent(boolean isShow) {
        // Stops at the first component whose content id is the preview id, so only one entry is
        // toggled even if several matched; with no match this does nothing.
        List<IComponent> components = getComponents();
        if (components != null && components.size() > 0) {
            for (IComponent c : components) {
                if (c != null && c.getContent().getId() == R.id.watch_mobile_live_loading) {
                    if (isShow) {
                        c.showSelf();
                    } else {
                        c.hideSelf();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 移出倒计时面板
     */
    public void removeCountdownComponent() {
        // Counterpart of addCountdownComponent, keyed by the same R.id.watch_mobile_count_down;
        // failures are logged, not thrown.
        if (mContainer != null) {
            try {
                mContainer.removeComponents(R.id.watch_mobile_count_down);
            } catch (Throwable throwable) {
                MLog.error(this, throwable);
            }
        }
    }


    /**
     * 添加倒计时面板
     */
    public void addCountdownComponent() {
        // Does nothing if called before registerComponents. Each call builds a new
        // MobileLiveCountdown, so the countdown starts fresh every time it is added.
        if (mContainer != null) {
            SparseArray<IComponent> components = new SparseArray<>();
            MobileLiveCountdown countdown = MobileLiveCountdown.newInstance();
            components.put(R.id.watch_mobile_count_down, countdown);
            mContainer.addComponents(components);
        }
    }


    /**
     * True only on a debuggable build with the preference explicitly set; the preference defaults
     * to false, so release builds never load the control overlay.
     */
    private boolean shouldLoadMobileLiveControl() {
        return BasicConfig.getInstance().isDebuggable() && CommonPref.instance().getBoolean("PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL", false);
    }

    /**
     *  饭聊底层的vg
     *
     * @return 饭聊直播底层vg
     */
    @Override
    public Fragment getContent() {
        // Null until registerComponents has run.
        return mContainer;
    }

    /**
     * Delegates to the container without a null check, so it needs registerComponents to have run
     * first.
     */
    @Override
    public List<IComponent> getComponents() {
        return mContainer.getIncludeComponents();
    }

    /**
     * Returns true unconditionally, regardless of preview or live state.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Always reports true; nothing in this class reads the value.
     */
    @Override
    public boolean persist() {
        return true;
    }

}
