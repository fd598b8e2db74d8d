package com.yy.mobile.ui.lianmai.mobilelive.component;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.CameraInterface;
import com.yy.mobile.hardwareencoder.core.CameraUtils;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.privatechat.AbstractPrivateChatComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatClient;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

/**
 * 直播间底部的菜单选择栏
 */
public class MobileLiveMultiMicFounctionComponent extends PopupComponent implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    private View mRootView;
    private static final String TAG = "MobileLiveMultiMicFounctionComponent";

    private CheckBox mSwitchFlash;
    /**
     * Assumed front until onViewCreated reads the real facing from the active camera path.
     */
    private Boolean isCameraFront = true;
    /**
     * Local mirror of the torch state; onCheckedChanged compares against it to skip redundant
     * changes.
     */
    private Boolean isPhoneTorchOpen = false;


    public MobileLiveMultiMicFounctionComponent() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.multi_mic_setting, container, false);
        mSwitchFlash = (CheckBox) mRootView.findViewById(R.id.rl_switch_flash);
        mSwitchFlash.setOnCheckedChangeListener(this);
        mSwitchFlash.setOnClickListener(this);

        mRootView.findViewById(R.id.bt_private_chat).setOnClickListener(this);

        return mRootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be called before the dialog's content is added, so it belongs here rather than
        // after the view is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(
                R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(
                R.color.yylive_transparent);
        // Clearing dim keeps the live video behind the bottom menu fully visible.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The badge is only turned on here, never off; it is hidden again when private chat is
        // opened.
        long uid = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid;
        if (CoreManager.getCore(IPrivateChatCore.class).getUnReadMessageCount(uid) > 0){
            mRootView.findViewById(R.id.tv_private_chat_num).setVisibility(View.VISIBLE);
        }

        // The hardware encoder owns its own camera, so facing must be asked of it instead of the
        // media core.
        if (CoreManager.getMediaCore().getHardwareEncoderLive()) {
            isCameraFront = CameraInterface.getInstance().getCameraFacing()
                    == CameraUtils.CameraFacing.FacingFront;
        } else {
            isCameraFront = CoreManager.getMediaCore().isCameraFront();
        }
        // With the front camera the flash button shows the closed icon and the dimmed colour,
        // since there is no torch to switch.
        if (isCameraFront) {
            mSwitchFlash.setTextColor(getResources().getColor(R.color.social_color_9_transparent_50));
            mSwitchFlash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flash_close_selector, 0, 0);
        } else {
            isPhoneTorchOpen = CoreManager.getMediaCore().isTorchOpen();
            mSwitchFlash.setTextColor(isPhoneTorchOpen ? getResources().getColor(R.color.social_color_10) : getResources().getColor(R.color.social_color_9_transparent_50));
            mSwitchFlash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flash_selector, 0, 0);
        }

        mSwitchFlash.refreshDrawableState();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (compoundButton.getId() == R.id.rl_switch_flash) {
            // Ignores callbacks whose state already matches, including the one fired by the
            // setChecked revert below, which would otherwise loop.
            if (isPhoneTorchOpen == checked) {
                return;
            }
            // Facing is read again because the camera may have been switched since the view was
            // created.
            if (CoreManager.getMediaCore().getHardwareEncoderLive()) {
                isCameraFront = CameraInterface.getInstance().getCameraFacing()
                        == CameraUtils.CameraFacing.FacingFront;
            } else {
                isCameraFront = CoreManager.getMediaCore().isCameraFront();
            }
            if (!isCameraFront) {
                if (!isPhoneTorchOpen) {
                    isPhoneTorchOpen = true;
                    // 闪关灯
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "1902", "0003");
                } else {
                    isPhoneTorchOpen = false;
                }
                // The torch is driven from the toggled local state, not from checked, so the two
                // stay in step only while the guard above holds.
                CoreManager.getMediaCore().setCameraTorchMode(isPhoneTorchOpen);

                mSwitchFlash.setTextColor(checked ? getResources().getColor(R.color.social_color_10) : getResources().getColor(R.color.social_color_9_transparent_50));
                mSwitchFlash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.flash_selector, 0, 0);
            } else { // front camera has no phone flash light
                // Reverts the checkbox because a front camera cannot light a torch; the revert
                // re-enters this method and is stopped by the guard.
                compoundButton.setChecked(checked ? false : true);
                mSwitchFlash.setTextColor(!checked ? getResources().getColor(R.color.social_color_10) : getResources().getColor(R.color.social_color_9_transparent_50));
                Toast.makeText(getActivity(), R.string.mobile_live_front_camera_has_no_flash, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume(){
        // Hides the menu whenever the host resumes, so it does not stay open after returning to
        // the room.
        if(isVisible()){
            hide();
        }
        // Screen width can change while paused, for example on rotation, so the dialog is widened
        // again to the full width; a missing dialog or window is only logged.
        try {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow.getAttributes().width != ResolutionUtils.getScreenWidth(BasicConfig.getInstance().getAppContext())) {
                dialogWindow.setLayout(ResolutionUtils.getScreenWidth(BasicConfig.getInstance().getAppContext()), WindowManager.LayoutParams.WRAP_CONTENT);
            }
        } catch (Throwable e) {
            MLog.error(TAG,"checkWindowSize error! " + e);
        }

        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_private_chat){
            // Both the fragment tag and the shared flag are checked so that quick repeated taps
            // cannot open two private chats.
            if(getFragmentManager().findFragmentByTag(AbstractPrivateChatComponent.TAG) == null && !AbstractPrivateChatComponent.AbstractPrivateIsShowTag) {
                AbstractPrivateChatComponent.AbstractPrivateIsShowTag = true;
                PrivateChatComponent fragment = PrivateChatComponent.newInstance();
                if(fragment != null){
                    fragment.initData(ICoreManager.getCore(IPrivateChatCore.class).getLastChannelOneChat0neMessage(),
                            CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid);
                    if(!fragment.isAdded()){
                        fragment.show(getFragmentManager(), "PrivateChatComponent");
                    }
                }
            }
            // Opening the chat counts as reading, so the unread badge is hidden even when no new
            // chat was shown.
            mRootView.findViewById(R.id.tv_private_chat_num).setVisibility(View.GONE);
        }
    }

    @CoreEvent(coreClientClass = IPrivateChatClient.class)
    public void UpdateUnReadMessageCount(int count){
        // A zero count leaves the badge as it is; only opening the chat hides it.
        if (count > 0){
            mRootView.findViewById(R.id.tv_private_chat_num).setVisibility(View.VISIBLE);
        }
    }
}
