/*
 * Renders the free-mode microphone control for a channel screen and keeps it in step with channel
 * state. onCreate fetches the media and channel-link cores. onCreateView inflates a portrait
 * button and a landscape icon and embeds the speaker-list child fragment, and onViewCreated
 * decides whether the component shows itself. A tap passes network, mode and login checks before
 * it toggles the microphone through the channel-link core, and each toggle rewrites the label and
 * both icons when those views exist. Core-event handlers react to channel info, mode lists, voice
 * bans and orientation, and re-run the same visibility and mic-state logic after creation.
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.IChannelVoiceClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

/**
 * 自由模式的UI
 */

public class MicFreedomComponent extends Component
{
	/**
	 * Looked up in the child fragment manager, so repeated calls reuse the speaker fragment
	 * instead of stacking duplicates.
	 */
	private static final String TAG_FREEDOM_SPEAKER_FRAGMETN = "tag_freedom_speaker";

	private static final String TAG = MicFreedomComponent.class.getSimpleName();

	public static MicFreedomComponent newInstance()
	{
		return new MicFreedomComponent();
	}
	/**
	 * Adds the speaker fragment into the container with this id the first time and only shows it
	 * on later calls. commitAllowingStateLoss lets the commit run even after the host saved its
	 * state, but the change may be lost if that state is restored.
	 */
	public void showMicFreedomSpeaker(int id,FragmentManager fm) {
		FragmentTransaction ft = fm.beginTransaction();

		Fragment micFreedomSpeaker = fm.findFragmentByTag(TAG_FREEDOM_SPEAKER_FRAGMETN);
		if(null == micFreedomSpeaker) {
			micFreedomSpeaker = new MicFreedomSpeakerComponent();
			ft.add(id,micFreedomSpeaker,TAG_FREEDOM_SPEAKER_FRAGMETN);
		} else {
			ft.show(micFreedomSpeaker);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Holds the inflated layout; the views below are looked up from it in onCreateView.
	 */
	private View rootView;
	/**
	 * Portrait control with the label and mic icon; only one of it and the landscape icon is
	 * visible at a time.
	 */
	private LinearLayout mFreedomMic;
	private ImageView mFreedomMicPic;
	private TextView mMicTxt;
	private IMediaCore mediaCore;
	private IChannelLinkCore channelCore;
	/**
	 * Landscape-only mic icon; it shares the click listener, so either control toggles the mic.
	 */
	private ImageView mHorizontalAdminPic;
	/**
	 * Seeded in onCreate and updated by both orientation callbacks, but read only in onCreateView
	 * to pick which control starts visible.
	 */
	protected boolean isLandscape;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Every later method dereferences channelCore, so onCreate must run before any view
		// callback or core event reaches this component.
		mediaCore = ICoreManager.getMediaCore();
		channelCore = ICoreManager.getChannelLinkCore();
		IBasicFunctionCore basicCore = ICoreManager.getCore(IBasicFunctionCore.class);
		// Only ORIENTATION_LANDSCAPE counts as landscape; any other value, including undefined,
		// starts in portrait layout.
		isLandscape = basicCore.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState)
	{
		MLog.debug(TAG, "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_basic_mic_freedom, container, false);
		mFreedomMic = (LinearLayout) rootView.findViewById(R.id.llt_imc);
		mFreedomMicPic = (ImageView) rootView.findViewById(R.id.mic_pic);
		mMicTxt = (TextView) rootView.findViewById(R.id.right_mic_txt);
		mHorizontalAdminPic = (ImageView) rootView.findViewById(R.id.horizontal_mic_pic);
		mFreedomMic.setOnClickListener(mImc_ClickListener);
        mHorizontalAdminPic.setOnClickListener(mImc_ClickListener);
        // Uses the child manager, so the speaker list is attached to this component rather than to
        // the activity.
        showMicFreedomSpeaker(R.id.mic_freedom_speaker, getChildFragmentManager());
        if(isLandscape){
            mHorizontalAdminPic.setVisibility(View.VISIBLE);
            mFreedomMic.setVisibility(View.GONE);
        }else {
            mHorizontalAdminPic.setVisibility(View.GONE);
            mFreedomMic.setVisibility(View.VISIBLE);
        }
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        // Visible only while in a channel whose mode is Free_Mode. A non-empty mode list then
        // decides on its own: [MicQueue_Mode] hides the control, and [MicQueue_Mode, Free_Mode]
        // shows it and returns early, which skips the mic-state refresh. A null or empty list
        // shows the control and syncs the mic UI.
        if (channelCore.getChannelState() == ChannelState.In_Channel
                && getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
            ArrayList<ChannelInfo.ChannelMode> mChannelModeList = ICoreManager.getCore(IVirtualAudienceCore.class).getCurrentChannelMode();
            if(mChannelModeList != null && mChannelModeList.size() > 0){
                for (int i = 0; i < mChannelModeList.size(); i++){
                    if(mChannelModeList.get(i).equals(ChannelInfo.ChannelMode.Free_Mode)){
                        showSelf();
                        return;
                    }
                }
                hideSelf();
            }else {
                showSelf();
                ChannelInfo currentChannelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                // A guest in a channel with guest limits and guest voice forbidden has the mic
                // closed; everyone else just gets icons that mirror the core's open state.
                if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode
                        && isChannelGuest() && currentChannelInfo != null && currentChannelInfo.isGuestLimited && currentChannelInfo.forbidGuestVoice) {
                    channelMicClose();
                } else if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
                    channelMicStatusShow();
                }
            }
        } else {
            hideSelf();
        }
	}

	/**
	 * Checks run in a fixed order: network, then mode, then login. Outside free mode a tap is
	 * ignored silently, and a logged-out user gets the login dialog instead of a mic change.
	 */
	private View.OnClickListener mImc_ClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (!checkNetToast())
			{
				return;
			}

			if(getChannelMode() != ChannelInfo.ChannelMode.Free_Mode) {
				return;
			}

			if (!isLogined()) {
				CoreApiManager.getInstance().getApi(BaseFragmentApi.class)
						.showLoginDialogWithText(getActivity(), "登录后才能使用该功能");
			} else {
                channelMicStatusClick();
            }
		}
	};

	/**
	 * Toggles on the core's actual mic state, not on what the label shows, so a stale UI still
	 * flips the real state.
	 */
	private void channelMicStatusClick()
	{
		if (!channelCore.isOpenMic())
		{
			channelMicOpen();
		}
		else
		{
			channelMicClose();
		}
	}

	/**
	 * Each guard returns before the mic opens: invalid activity or an already open mic, a guest
	 * voice ban, an admin voice ban, a missing record-audio permission, then a police channel.
	 * Only when all pass does it open the mic, send the statistic event and switch both icons to
	 * the speaking animation.
	 */
	private void channelMicOpen()
	{

		if (!checkActivityValid() || channelCore.isOpenMic()){
			return ;
		}

		if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestVoice && isChannelGuest()) {
			Toast.makeText(getActivity(), getString(R.string.str_channel_cannot_speak), Toast.LENGTH_SHORT).show();
			return;
		}

		if (channelCore.getCurrentChannelLoginUserPowerInfo().disableVoice) {
			Toast.makeText(getActivity(), getString(R.string.str_channel_andmin_cannot_speak), Toast.LENGTH_SHORT).show();
			return;
		}

		if (!MobilePhoneAccessUtils.isRecord_Audio(getActivity()) ) {
			// The toast sits at the bottom, raised by 50 dp converted to pixels for the current
			// screen.
			SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_perssion_tip), Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(),50.0f), true);
		} else if(channelCore.isChannelPOLICE()){
			SuccessAndFailToast.show(getActivity(), getResources().getString(R.string.str_forbid_send_with_userInfo_channelPolice), Gravity.BOTTOM, 0, DimenConverter.dip2px(getActivity(),50.0f), true);
		} else {
			channelCore.openMic();
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "FreeSchemaSpeakerSize");

			if (mFreedomMicPic != null && mMicTxt != null)
			{
				mMicTxt.setText("正在发言");
				mMicTxt.setTextColor(0xFF4EB406);
				// Each icon gets its own drawable from a separate getDrawable call, and each
				// animation is started on its own.
				AnimationDrawable drawables = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
				if (drawables != null)
				{
					mFreedomMicPic.setImageDrawable(drawables);
					drawables.start();
				}
				AnimationDrawable drawables1 = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
				if (drawables1 != null) {
					mHorizontalAdminPic.setImageDrawable(drawables1);
					drawables1.start();
				}
			}
			Toast.makeText(getActivity(), getString(R.string.str_channel_open_mic), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Closes the mic only if it is open, and the toast states why: guest ban, admin ban, or a
	 * plain close. The label and icon reset runs even when the mic was already closed, so callers
	 * also use this as a UI reset.
	 */
	private void channelMicClose()
	{
		if (!checkActivityValid()){
			return ;
		}

		if (channelCore.isOpenMic()){
			channelCore.closeMic();

			if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestVoice && isChannelGuest()) {
				Toast.makeText(getActivity(), getString(R.string.str_channel_cannot_speak), Toast.LENGTH_SHORT).show();
			} else if (channelCore.getCurrentChannelLoginUserPowerInfo().disableVoice) {
				Toast.makeText(getActivity(), getString(R.string.str_channel_andmin_cannot_speak), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), getString(R.string.str_channel_close_mic), Toast.LENGTH_SHORT).show();
			}
		}

		if (mFreedomMicPic != null && mMicTxt != null)
		{
			mMicTxt.setText("点击发言");
			mMicTxt.setTextColor(0xFFE6E7E8);
			mFreedomMicPic.setImageResource(R.drawable.mic_un_speaking);
			mHorizontalAdminPic.setImageResource(R.drawable.mic_freedom_and_admin_selector);
		}
	}



	/**
	 * Repaints the label and icons from the core's open state without changing that state.
	 */
	private void channelMicStatusShow()
	{
		if (channelCore.isOpenMic()){
			if (mFreedomMicPic != null && mMicTxt != null)
			{
				mMicTxt.setText("正在发言");
				mMicTxt.setTextColor(0xFF4EB406);
				AnimationDrawable drawables = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
				if (drawables != null)
				{
					mFreedomMicPic.setImageDrawable(drawables);
					drawables.start();
				}
				AnimationDrawable drawables1 = (AnimationDrawable) getResources().getDrawable(R.drawable.mic_speak_anim);
				if(drawables1 != null){
					mHorizontalAdminPic.setImageDrawable(drawables1);
					drawables1.start();
				}
			}
		} else {
			if (mFreedomMicPic != null && mMicTxt != null)
			{
				mMicTxt.setText("点击发言");
				mMicTxt.setTextColor(0xFFE6E7E8);
				mFreedomMicPic.setImageResource(R.drawable.mic_un_speaking);
				mHorizontalAdminPic.setImageResource(R.drawable.mic_freedom_and_admin_selector);
			}
		}
	}

    /**
     * Expects both current channel info and the user's power info to be present, and checks guest
     * status for the current top and sub channel pair.
     */
    private boolean isChannelGuest() {
        return channelCore.getCurrentChannelLoginUserPowerInfo().isChannelGuest(channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
    }

    /**
     * Same visibility rules as onViewCreated, but the guest-limit check reads the pushed info
     * instead of re-reading the core.
     */
    @CoreEvent(coreClientClass=IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo info)
    {
        MLog.debug("dexian", "updateCurrentChannelInfo  info = " + (info == null ? "" : info.toString()));
        if (channelCore.getChannelState() == ChannelState.In_Channel
                && getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
            ArrayList<ChannelInfo.ChannelMode> mChannelModeList = ICoreManager.getCore(IVirtualAudienceCore.class).getCurrentChannelMode();
            if(mChannelModeList != null && mChannelModeList.size() > 0){
                for (int i = 0; i < mChannelModeList.size(); i++){
                    if(mChannelModeList.get(i).equals(ChannelInfo.ChannelMode.Free_Mode)){
                        showSelf();
                        return;
                    }
                }
                hideSelf();
            }else {
                showSelf();
                if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode && info != null && info.isGuestLimited && info.forbidGuestVoice && isChannelGuest()) {
                    channelMicClose();
                } else if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
                    channelMicStatusShow();
                }
            }
        } else {
            hideSelf();
        }
    }

    /**
     * A null or empty list leaves visibility as it is; otherwise the control shows only if
     * Free_Mode is in the list. Unlike the other handlers, it does not check channel state or the
     * current mode.
     */
    @CoreEvent(coreClientClass=IChannelModeClient.class)
    public void notifyCurrentChannelMode(ArrayList<ChannelInfo.ChannelMode> channelModeList){
        if(channelModeList != null && channelModeList.size() > 0){
            for (int i = 0; i < channelModeList.size(); i++){
                if(channelModeList.get(i).equals(ChannelInfo.ChannelMode.Free_Mode)){
                    showSelf();
                    return;
                }
            }
            hideSelf();
        }
    }

    /**
     * Acts only when the ban targets the logged-in user, the mic is open, the channel is in free
     * mode and the flag disables voice; lifting a ban changes nothing here.
     */
    @CoreEvent(coreClientClass=IChannelVoiceClient.class)
    public void disableVoice(long topSid, long subSid, long uid, boolean disableVoice) {
        if (getChannelMode() == ChannelInfo.ChannelMode.Free_Mode
                && channelCore.isOpenMic() && uid == ICoreManager.getAuthCore().getUserId() && disableVoice) {
            channelMicClose();
        }
    }
    /**
     * Without channel info or a mode it falls back to MicQueue_Mode, so a missing channel counts
     * as not free mode: the control hides and taps are ignored.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        return channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null ? channelCore.getCurrentChannelInfo().channelMode : ChannelInfo.ChannelMode.MicQueue_Mode;
    }

    /**
     * Switches the controls at once. Orientations other than landscape and portrait leave both the
     * flag and the views unchanged, and the views must already exist.
     */
    @CoreEvent(coreClientClass=IBasicFunctionClient.class)
    public void onScreenOrientationChanged(int originalOrientation, int destOrientation) {
        if(destOrientation == Configuration.ORIENTATION_LANDSCAPE){
            isLandscape = true;
            mHorizontalAdminPic.setVisibility(View.VISIBLE);
            mFreedomMic.setVisibility(View.GONE);
        } else if (destOrientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            mHorizontalAdminPic.setVisibility(View.GONE);
            mFreedomMic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only records the flag; the views switch here only through onScreenOrientationChanged or the
     * next onCreateView.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }
}
