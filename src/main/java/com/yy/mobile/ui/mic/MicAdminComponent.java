/*
 * Shows a microphone button to channel admins while the channel is in admin mode, and toggles
 * their mic through the channel core. Toggling updates a text label and a speaking animation.
 * isCanSpeaker decides whether the component is shown, and it is rechecked on view creation, role
 * changes and channel-info updates; channel-mode events can also show or hide it. A portrait row
 * and a landscape image share one click listener, and only one of them is visible at a time,
 * swapped on orientation events. Opening the mic first checks the record-audio permission and a
 * police-channel block.
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.mic.uicore.IChannelModeClient;
import com.yy.mobile.ui.mic.uicore.IVirtualAudienceCore;
import com.yy.mobile.ui.utils.MobilePhoneAccessUtils;
import com.yy.mobile.ui.widget.SuccessAndFailToast;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelInfo.ChannelMode;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.media.IMediaCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

public class MicAdminComponent extends Component {
    private static final String TAG = MicAdminComponent.class.getSimpleName();

    /**
     * Portrait container holding the mic picture and label; it is the clickable target in
     * portrait.
     */
    private LinearLayout mAdminMic;

    private ImageView mAdminMicPic;
    
    private TextView mMicTxt;

    /**
     * Mic image shown only in landscape; its picture is kept in step with mAdminMicPic.
     */
    private ImageView mHorizontalAdminPic;

    private IChannelLinkCore channelCore;

    private IMediaCore mediaCore;

    private View rootView;

    /**
     * Initialized from the basic function core's screen orientation in onCreate, not from the
     * activity configuration.
     */
    protected boolean isLandscape;

    public static MicAdminComponent newInstance() {
        MicAdminComponent f = new MicAdminComponent();

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.debug(TAG, "onCreate");
        mediaCore = ICoreManager.getMediaCore();
        channelCore = ICoreManager.getChannelLinkCore();
        isLandscape = (ICoreManager.getCore(IBasicFunctionCore.class).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.debug(TAG, "onCreateView");

        rootView = inflater.inflate(R.layout.fragment_basic_mic_host, container, false);

        mAdminMic = (LinearLayout) rootView.findViewById(R.id.llt_imc);
        mAdminMicPic = (ImageView) rootView.findViewById(R.id.mic_pic);
        mMicTxt = (TextView)rootView.findViewById(R.id.right_mic_txt);

        mHorizontalAdminPic = (ImageView) rootView.findViewById(R.id.horizontal_mic_pic);

        // Both orientations share one click listener, so the checks in mImc_ClickListener apply to
        // each.
        mAdminMic.setOnClickListener(mImc_ClickListener);
        mHorizontalAdminPic.setOnClickListener(mImc_ClickListener);

        if (isLandscape) {
            mHorizontalAdminPic.setVisibility(View.VISIBLE);
            mAdminMic.setVisibility(View.GONE);
        } else {
            mHorizontalAdminPic.setVisibility(View.GONE);
            mAdminMic.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Called for its side effect of showing or hiding the component; the returned value is
        // ignored here.
        isCanSpeaker();
    }


    private View.OnClickListener mImc_ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A click does nothing unless the network check passes and the channel is in admin
            // mode. A logged-out user gets a login dialog instead of a toggle.
            if (checkNetToast() && getChannelMode() == ChannelMode.ADMIN_Mode) {
                if (isLogined()) {
                    channelMicStatusClick();
                } else {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
                }
            }
        }
    };


    /**
     * Opens or closes based on the mic state the channel core reports right now.
     */
    private void channelMicStatusClick() {
        if (!channelCore.isOpenMic()) {
            channelMicOpen();
        } else {
            channelMicClose();
        }
    }

    private void channelMicOpen() {
        if (checkActivityValid() && !channelCore.isOpenMic()) {
            // The permission check comes before the police-channel check. Either failure shows a
            // toast 50 dp from the bottom and returns without opening the mic.
            if (!MobilePhoneAccessUtils.isRecord_Audio(getActivity())) {
                SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_perssion_tip),
                        Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(), 50), true);
                return;
            }
            // 自己是警察频道禁止发送
            if (channelCore.isChannelPOLICE()) {
                SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_forbid_send_with_userInfo_channelPolice), Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(), 50), true);
                return;
            }
            channelCore.openMic();
            // The label and animations are updated only when the portrait views are bound. Each
            // image view loads its own copy of the animation drawable and starts it.
            if (mAdminMicPic != null && mMicTxt != null) {
                mMicTxt.setText("正在发言");
                mMicTxt.setTextColor(0xFF4EB406);
                AnimationDrawable micOn = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
                if (micOn != null) {
                    mAdminMicPic.setImageDrawable(micOn);
                    micOn.start();
                }
                AnimationDrawable micOn2 = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
                if (micOn2 != null) {
                    mHorizontalAdminPic.setImageDrawable(micOn2);
                    micOn2.start();
                }
            }
            Toast.makeText(getActivity(), getString(R.string.str_channel_open_mic), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls closeMic and shows the toast only when the mic is open, but always resets the label
     * and images to the idle state, so it also forces the idle look after speaking rights are
     * lost.
     */
    private void channelMicClose() {
        if (checkActivityValid()) {
            if (channelCore.isOpenMic()) {
                channelCore.closeMic();
                Toast.makeText(getActivity(), getString(R.string.str_channel_close_mic), Toast.LENGTH_SHORT).show();
            }
            if (mAdminMicPic != null && mMicTxt != null) {
                mMicTxt.setText("点击发言");
                mMicTxt.setTextColor(0xFFE6E7E8);
                mAdminMicPic.setImageResource(R.drawable.mic_un_speaking);
                mHorizontalAdminPic.setImageResource(R.drawable.mic_freedom_and_admin_selector);

            }
        }

    }

    /**
     * Mirrors the channel core's current mic state onto the label and images without opening or
     * closing the mic.
     */
    private void channelMicStatusShow() {
        if (channelCore.isOpenMic()) {
            if (mAdminMicPic != null && mMicTxt != null) {
                mMicTxt.setText("正在发言");
                mMicTxt.setTextColor(0xFF4EB406);
                AnimationDrawable micOn = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
                if (micOn != null) {
                    mAdminMicPic.setImageDrawable(micOn);
                    micOn.start();
                }
                AnimationDrawable micOn2 = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
                if (micOn2 != null) {
                    mHorizontalAdminPic.setImageDrawable(micOn2);
                    micOn2.start();
                }
            }
        } else {
            if (mAdminMicPic != null && mMicTxt != null) {
                mMicTxt.setText("点击发言");
                mMicTxt.setTextColor(0xFFE6E7E8);
                mAdminMicPic.setImageResource(R.drawable.mic_un_speaking);
                mHorizontalAdminPic.setImageResource(R.drawable.mic_freedom_and_admin_selector);
                
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelCurrentLoginRolers(ChannelInfo channelInfo, ChannelLoginUserPowerInfo channelLoginUserPowerInfo, boolean isChange) {
        // Reacts only while in the channel and in admin mode. When the user can no longer speak,
        // the click listener is removed from mAdminMicPic and the mic is closed.
        if (channelCore.getChannelState() == ChannelState.In_Channel && getChannelMode() == ChannelMode.ADMIN_Mode) {
            if (isCanSpeaker()) {
                mAdminMicPic.setOnClickListener(mImc_ClickListener);
            } else {
                mAdminMicPic.setOnClickListener(null);
                channelMicClose();
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo channelInfo) {
        MLog.debug("dexian", "updateCurrentChannelInfo  info = " + (channelInfo == null ? "" : channelInfo.toString()));
        // Unlike the role handler, this does not close the mic when speaking is no longer allowed;
        // it only swaps the click listener.
        if (channelCore.getChannelState() == ChannelState.In_Channel) {

            if (isCanSpeaker()) {
                mAdminMicPic.setOnClickListener(mImc_ClickListener);
            } else {
                mAdminMicPic.setOnClickListener(null);
            }

        }
    }

    /**
     * Requires admin mode, a login and admin power in the current top and sub channel. A null or
     * empty mode list then counts as allowed, while a non-empty list must contain ADMIN_Mode.
     * Example: [MicQueue_Mode] hides the component and returns false.
     */
    private boolean isCanSpeaker() {
        if (getChannelMode() == ChannelMode.ADMIN_Mode && isLogined() && channelCore.getCurrentChannelLoginUserPowerInfo()
                .isChannelAdmin(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid)) {
            ArrayList<ChannelMode> channelModeList = ICoreManager.getCore(IVirtualAudienceCore.class).getCurrentChannelMode();
            if (channelModeList != null && channelModeList.size() > 0) {
                for (int index = 0; index < channelModeList.size(); index++) {
                    if (channelModeList.get(index).equals(ChannelMode.ADMIN_Mode)) {
                        showSelf();
                        return true;
                    }
                }
                hideSelf();
                return false;

            }
            showSelf();
            return true;
        } else {
            hideSelf();
            return false;

        }
    }

    @CoreEvent(coreClientClass = IChannelModeClient.class)
    public void notifyCurrentChannelMode(ArrayList<ChannelMode> channelModeList) {

        // A null or empty list leaves visibility unchanged, whereas isCanSpeaker treats such a
        // list as allowed.
        if (channelModeList != null && channelModeList.size() > 0) {

            for (int index = 0; index < channelModeList.size(); index++) {
                if (channelModeList.get(index).equals(ChannelMode.ADMIN_Mode)) {
                    showSelf();
                    return;
                }
            }

            hideSelf();

        }
    }

    /**
     * Falls back to MicQueue_Mode when the channel info or its mode is missing, so the admin-mode
     * checks fail and the click does nothing.
     */
    private ChannelMode getChannelMode() {
        if (channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null) {
            return channelCore.getCurrentChannelInfo().channelMode;
        } else {
            return ChannelMode.MicQueue_Mode;
        }

    }

    /**
     * 水平竖直方向切换
     * */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onScreenOrientationChanged(int oldScreenOrientation, int screenOrientation) {
        // Orientation values other than landscape or portrait leave both the flag and the views
        // unchanged.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            mHorizontalAdminPic.setVisibility(View.VISIBLE);
            mAdminMic.setVisibility(View.GONE);
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            mHorizontalAdminPic.setVisibility(View.GONE);
            mAdminMic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOrientationChanged(boolean  isLandscape){
        // Only the flag changes here; view visibility is switched by onScreenOrientationChanged.
        this.isLandscape = isLandscape;
    }
}
