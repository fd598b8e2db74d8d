/*
 * Activity for the mobile live channel, built on ChannelTemplateActivity, whose template root it
 * casts to MobileLiveHostComponentRoot. prepare reads the anchor uid from the intent and either
 * finishes preparation at once or asks IMobileLiveCore for the anchor's live status.
 * onPrepareFinish then leaves preview mode, stores the program and anchor ids, and requests
 * sticker content. The other public methods forward add and remove requests for the preview,
 * countdown and other live panels to the root, and onStop may show a warning toast once.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.IPopupComponent;
import com.yy.mobile.ui.channeltemplate.ChannelTemplateActivity;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveCountdownComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveNewPersonPageComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveVideoComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.MobileLiveNewPersonPageComponent;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveStickerCore;
import com.garvato.yylive.R;

import java.util.List;

/**
 * 手游页面入口
 *
 */
public class MobileLiveChannelActivity extends ChannelTemplateActivity implements MobileLiveCountdownComponentBehavior {
    /**
     * 入口参数。
     */
    public static final String TO_MOBILE_LIVE_PATH = "to_mobile_live_path";


    /**
     * Intent extra keys; in this class ANCHOR_ID is read as a long uid and PROGRAM_ID as a string.
     */
    public static final String ANCHOR_ID = "anchor_id";
    public static final String CHANNEL_TYPE = "channel_type";
    public static final String PROGRAM_ID = "program_id";
    public static final String MOBILE_LIVE_SCREEN_SHOT = "mobile_live_screen_shot";
    public static final String IS_CAMERA_FRONT = "is_camera_front";


    /**
     * 是否已弹过离开开播界面的提示
     */
    private boolean mFirstTimeLeaveMobileLive;

    @Override
    public void prepare() {
        // A missing ANCHOR_ID defaults to 0, which finishes preparation as not live. When the uid
        // is the logged-in user's own, preparation also finishes at once. For any other uid only
        // the status request is sent, and onPrepareFinish is not called here.
        long uid = getIntent().getLongExtra(MobileLiveChannelActivity.ANCHOR_ID, 0);
        if (uid == 0) {
            onPrepareFinish(false, 0, 0);
        } else {
            CoreManager.getCore(IMobileLiveCore.class).setMobileLiveAnchorUid(uid);
            if (uid != CoreManager.getAuthCore().getUserId()) {
                CoreManager.getCore(IMobileLiveCore.class).requestLiveShowStatus(uid);
            } else {
                onPrepareFinish(false, 0, 0);
            }
        }
    }

    @Override
    public void onPrepareFinish(boolean isMobileLive, long sid, long ssid) {
        // Runs before super.onPrepareFinish so the preview is torn down before the base class
        // continues; a missing video behavior only skips the mode switch and camera release.
        if (mPreviewMode) {
            ((MobileLiveHostComponentRoot) mCurrentTemplate.getRoot()).removePreviewComponent();
            MobileLiveVideoComponentBehavior behavior = mCurrentTemplate.getComponentBehavior(MobileLiveVideoComponentBehavior.class);
            if (null != behavior) {
                // 切换成普通模式
                behavior.initNorMalModel();
                behavior.releaseSoftEncodeCamera();
            }
        }
        super.onPrepareFinish(isMobileLive, sid, ssid);
        // The program id is written only when the extra is present; otherwise the core's program
        // id is left untouched.
        if (getIntent().hasExtra(PROGRAM_ID)) {
            String programId = getIntent().getStringExtra(PROGRAM_ID);
            CoreManager.getCore(IMobileLiveCore.class).setMobileLiveProgramId(programId);
        }

        // Fills the anchor uid from the intent only while the current live info still holds 0, for
        // example after the zero-uid path in prepare.
        if (CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid == 0) {
            CoreManager.getCore(IMobileLiveCore.class).setMobileLiveAnchorUid(getIntent().getLongExtra(ANCHOR_ID, 0));
        }

        // 贴纸
        if(CoreManager.getCore(IMobileLiveStickerCore.class).isStickerSwitchOpen()){
            CoreManager.getCore(IMobileLiveStickerCore.class).requestStickerContent();
        }
    }

    public void addOtherMobileLiveComponents() {
        // 切换成普通模式显示面板
        ((MobileLiveHostComponentRoot) mCurrentTemplate.getRoot()).addOtherMobileLiveComponents();
    }

    public void removeOtherMobileLiveComponents(){
        ((MobileLiveHostComponentRoot) mCurrentTemplate.getRoot()).removeOtherMobileLiveComponent();
    }

    public void displayPreviewComponent(boolean isVisibility) {
        ((MobileLiveHostComponentRoot) mCurrentTemplate.getRoot()).displayPreviewComponent(isVisibility);
    }

    public void addMobileLiveCountdownComponents() {
        ((MobileLiveHostComponentRoot) mCurrentTemplate.getRoot()).addCountdownComponent();
    }

    public void removeMobileLiveCountdownComponents() {
        ((MobileLiveHostComponentRoot) mCurrentTemplate.getRoot()).removeCountdownComponent();
    }

    /**
     * When the countdown ends, the remaining live panels are added to the root; the countdown
     * component itself is not removed here.
     */
    @Override
    public void onEndCountdown() {
        ((MobileLiveHostComponentRoot) mCurrentTemplate.getRoot()).addOtherMobileLiveComponents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MLog.info(this, "requestCode=" + requestCode + " resultCode=" + resultCode);
        // requestCode为3时只转发给加载组件
        if (requestCode == 3 && mCurrentTemplate != null && mCurrentTemplate.getRoot() != null) {
            List<IComponent> componentList = mCurrentTemplate.getRoot().getComponents();
            if (componentList != null && componentList.size() > 0) {
                for (IComponent component : componentList) {
                    if (component != null) {
                        int componentId = component.getContent().getId();
                        if (componentId == R.id.watch_mobile_live_loading) {
                            component.getContent().onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the IMobileLiveClient event by showing the new person page popup with the anchor uid
     * and an unsubscribed flag. Nothing is shown when no template or popup is found, but the log
     * line still runs.
     */
    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onShowPersonPagerInMobileLive(long uid, int mobileType) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_anchor_uid", uid);
        bundle.putBoolean("extra_is_subscribed", false);

        if (null != mCurrentTemplate) {
            IPopupComponent iPopupComponent = mCurrentTemplate.findPopupComponent(MobileLiveNewPersonPageComponent.class);
            if (null != iPopupComponent) {
                iPopupComponent.show(bundle);
            }
        }

        MLog.info(this, "onShowPersonPagerInMobileLive/uid=" + uid);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called after super.onStop, so the check runs each time the activity stops.
        showLeaveMobileLiveToast();
    }

    /**
     * 离开开播界面时的提示，只弹一次
     */
    public void showLeaveMobileLiveToast() {
        // The flag is set only when the toast is shown, so it appears at most once per activity
        // instance. Later stops keep checking until the person page behavior reports true.
        if (mFirstTimeLeaveMobileLive == false) {
            boolean showPersonInfoPage = false;
            if (null != mCurrentTemplate) {
                MobileLiveNewPersonPageComponentBehavior mobileLiveNewPersonPageComponentBehavior = mCurrentTemplate.getComponentBehavior(MobileLiveNewPersonPageComponentBehavior.class);
                if (null != mobileLiveNewPersonPageComponentBehavior) {
                    showPersonInfoPage = mobileLiveNewPersonPageComponentBehavior.getOnShowPersonInfoPage();
                }
            }
            if (showPersonInfoPage) {
                mFirstTimeLeaveMobileLive = true;
                Toast.makeText(getContext(), "1分钟内未返回开播界面会结束直播", Toast.LENGTH_LONG).show();
            }
        }
    }
}
