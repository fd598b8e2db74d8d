/*
 * Shows the speakers of a free-mode mic queue in a grid sized to the screen. onCreate fetches the
 * media, channel-link and free-mic cores, then computes the screen width and item spacing for the
 * current orientation. onCreateView fills the adapter from the free-mic core's queue when the
 * channel is in free mode. onViewCreated and onScreenOrientationChanged apply the grid size,
 * margins and spacing from those stored fields. Later queue updates arrive through the
 * media-client event and replace the adapter's data, again only in free mode, and the adapter is
 * released in onDestroy.
 */
package com.yy.mobile.ui.mic;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionClient;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.widget.FreeMicGridView;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.IMediaMicFreeCore;
import com.garvato.core.media.MicSpeaker;
import com.garvato.yylive.R;

import java.util.LinkedList;
import java.util.List;

public class MicFreedomSpeakerComponent extends Component {

    public static  MicFreedomSpeakerComponent newInstance() {
        MicFreedomSpeakerComponent fragment = new MicFreedomSpeakerComponent();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.debug(TAG, "onCreate");
        mediaCore = ICoreManager.getMediaCore();
        channelCore = ICoreManager.getChannelLinkCore();
        mediaMicFreeCore = ICoreManager.getCore(IMediaMicFreeCore.class);
        // Orientation is read from the basic-function core rather than the activity configuration,
        // and isLandscape then decides which layout branch the view code applies.
        isLandscape = ICoreManager.getCore(IBasicFunctionCore.class).getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;


        // In landscape the display's height is stored as screenWidth, and the spacing is a quarter
        // of the room left after 219dp of items, widened by 50dp; at density 3 with a height of
        // 1080 px this gives (1080 + 150 - 657) / 4 = 143 px after integer division.
        if (isLandscape) {
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            horizontalSpacing = (screenWidth + DensityUtil.dip2px(getActivity(), 50) - DensityUtil.dip2px(getActivity(), 219)) / 4;//grid中间横向距离
        } else {
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Portrait spacing is a quarter of the width left after 219dp of items; for a 1080 px
            // width at density 3, (1080 - 657) / 4 = 105 px, with the fraction dropped by integer
            // division.
            horizontalSpacing = (screenWidth - DensityUtil.dip2px(getActivity(), 219)) / 4;

        }
        //横屏上下间距
        verticalSpacingOne = DensityUtil.dip2px(getActivity(), 30);
        //竖屏上下间距
        verticalSpacingTwo = DensityUtil.dip2px(getActivity(), 50);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.debug(TAG, "onCreateView");

        // The layout is inflated without attaching it, because the fragment system adds the
        // returned view to the container itself.
        rootView = inflater.inflate(R.layout.layout_channel_video_free_speaker_grid, container, false);
        mFreeModeSpeakList = (FreeMicGridView) rootView.findViewById(R.id.lv_free_mode_speaker_list);
        mFreeModeSpeakAdapter = new MicFreedomSpeakerAdapter(getActivity());
        // Initial data is loaded only in free mode; otherwise the grid starts empty until a queue
        // event arrives.
        if (checkActivityValid() && getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
            mFreeModeSpeakAdapter.setData(mediaMicFreeCore.getQueneMicSpeaker());
        }
        mFreeModeSpeakList.setAdapter(mFreeModeSpeakAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The landscape grid is 50dp wider than screenWidth, with side margins equal to the
        // spacing and a 60dp top offset. The portrait grid is screenWidth minus two spacings wide
        // (870 px in the 1080 px example), with no side margins and a 150dp top offset. Both are
        // 280dp tall and top-centred.
        if (isLandscape) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth + DensityUtil.dip2px(getActivity(), 50), DensityUtil.dip2px(getActivity(), 280), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            layoutParams.setMargins(horizontalSpacing, DensityUtil.dip2px(getActivity(), 60), horizontalSpacing, 0);
            mFreeModeSpeakList.setLayoutParams(layoutParams);
            mFreeModeSpeakList.setHorizontalSpacing(horizontalSpacing);
            mFreeModeSpeakList.setVerticalSpacing(verticalSpacingOne);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth - horizontalSpacing * 2, DensityUtil.dip2px(getActivity(), 280), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 150), 0, 0);
            mFreeModeSpeakList.setLayoutParams(layoutParams);
            mFreeModeSpeakList.setHorizontalSpacing(horizontalSpacing);
            mFreeModeSpeakList.setVerticalSpacing(verticalSpacingTwo);
        }
    }

    /**
     * Handles queue updates from the media client; updates that arrive outside free mode are
     * dropped, so the grid keeps whatever it already showed.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onQueneMicSpeakerList(LinkedList<MicSpeaker> micInSpeakerLinkedList) {
        if (checkActivityValid() && getChannelMode() == ChannelInfo.ChannelMode.Free_Mode) {
            setFreeModeCurMicDate(micInSpeakerLinkedList);
        }
    }

    /**
     * Creates the adapter if the field is empty, for example after onDestroy cleared it. A null
     * list is ignored and leaves the current data in place, while an empty list is passed on and
     * empties the grid.
     */
    public void setFreeModeCurMicDate(List<MicSpeaker> uids) {
        if (mFreeModeSpeakAdapter == null) {
            mFreeModeSpeakAdapter = new MicFreedomSpeakerAdapter(getActivity());
        }
        if (uids != null) {
            mFreeModeSpeakAdapter.setData(uids);
            MLog.debug("haoyu", "setFreeModeCurMicDate size = " + uids.size());
        }

    }

    /**
     * Falls back to MicQueue_Mode when there is no current channel info or its mode is null, so
     * both free-mode checks fail in that case.
     */
    private ChannelInfo.ChannelMode getChannelMode() {
        return channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null ? channelCore
                .getCurrentChannelInfo().channelMode : ChannelInfo.ChannelMode.MicQueue_Mode;
    }

    /**
     * Reapplies the layout for the new orientation using screenWidth and horizontalSpacing exactly
     * as computed in onCreate; they are not recomputed here. Orientations other than landscape or
     * portrait change nothing.
     */
    @CoreEvent(coreClientClass = IBasicFunctionClient.class)
    public void onScreenOrientationChanged(int originalOrientation, int destOrientation) {
        if (destOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth + DensityUtil.dip2px(getActivity(), 50), DensityUtil.dip2px(getActivity(), 280), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            layoutParams.setMargins(horizontalSpacing, DensityUtil.dip2px(getActivity(), 60), horizontalSpacing, 0);
            mFreeModeSpeakList.setLayoutParams(layoutParams);
            mFreeModeSpeakList.setHorizontalSpacing(horizontalSpacing);
            mFreeModeSpeakList.setVerticalSpacing(verticalSpacingOne);

        } else if (destOrientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth - horizontalSpacing * 2, DensityUtil.dip2px(getActivity(), 280), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 150), 0, 0);
            mFreeModeSpeakList.setLayoutParams(layoutParams);
            mFreeModeSpeakList.setHorizontalSpacing(horizontalSpacing);
            mFreeModeSpeakList.setVerticalSpacing(verticalSpacingTwo);

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter gets its own onDestroy call before the field is cleared, and the null check
        // skips this step when the field is already empty.
        if (mFreeModeSpeakAdapter != null) {
            mFreeModeSpeakAdapter.onDestroy();
            mFreeModeSpeakAdapter = null;
        }
    }

    /**
     * Set in onCreate and updated by orientation events; it picks the landscape or portrait
     * layout.
     */
    protected boolean isLandscape;

    private View rootView;
    private IMediaCore mediaCore;
    private IChannelLinkCore channelCore;
    private IMediaMicFreeCore mediaMicFreeCore;
    private MicFreedomSpeakerAdapter mFreeModeSpeakAdapter;
    private GridView mFreeModeSpeakList;
    private static final String TAG = MicFreedomSpeakerComponent.class.getSimpleName();
    /**
     * 屏幕总宽
     */
    private int screenWidth;

    /**
     * item横向的间距
     */
    private int horizontalSpacing;
    /**
     * item横屏纵向的间距
     */
    private int verticalSpacingOne;

    /**
     * item竖屏纵向的间距
     */
    private int verticalSpacingTwo;
}
