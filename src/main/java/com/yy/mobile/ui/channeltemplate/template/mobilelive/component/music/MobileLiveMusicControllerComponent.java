/*
 * Runs a floating music panel in a mobile live room. It shows lyrics from a shared music manager,
 * lets the user switch to a reverb picker that sets an effect on the media core, and sets playback
 * volume from a seek bar. The component registers itself as the lyric callback in onCreate, builds
 * and positions the draggable panel in onCreateView, and hides itself in onViewCreated until a
 * lyric starts. Link-mic events for the current channel and user change the seek bar's ceiling and
 * keep the relative position. Each volume change goes to the audio player if one exists.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component.music;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.duowan.mobile.media.AudioFilePlayer;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.ScreenUtil;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.lyric.ILyricCallback;
import com.garvato.core.lyric.ILyricLine;
import com.garvato.core.lyric.MusicManager;
import com.garvato.core.media.IMediaCore;
import com.garvato.yylive.R;

public class MobileLiveMusicControllerComponent extends Component implements ILyricCallback, View.OnClickListener, SeekBar.OnSeekBarChangeListener, MobileLiveMusicControllerBehavior {

    private static final String REVERB_MODE_KEY = "reverb_mode_key";

    /**
     * Preference flag for the headset tips; it is set only when the user taps the tips view, and
     * until then showTips runs on every show().
     */
    private static final String TIPS_SHOWN_KEY = "tips_shown_key";
    /**
     * Length in milliseconds of each fade in the lyric/reverb page switch.
     */
    private static final int CHANGE_ANIMATION_DURATION = 300;
    /**
     * True while the lyric page is the chosen page; the change button toggles it and every lyric
     * start forces it back to true.
     */
    private boolean mIsShowLyric = true;
    /**
     * Set by the minimize button so that onLyricStart skips show(); the close button and show()
     * clear it.
     */
    private boolean mMinimizeLayout = false;
    private LyricView mLyricView;
    private ImageView mCloseView;
    private ImageView mMinimizeView;
    private ImageView mChangeView;
    private View mRootView;
    private View mReverbView;
    private SeekBar mSeekBar;
    private TextView mOriginalView;
    private TextView mFashionView;
    private TextView mIntangibleView;
    private TextView mKtvView;
    private TextView mAuditoriumView;
    /**
     * Holds one of 0, 1, 9, 4 or 7, which setReverbMode matches to the original, fashion,
     * intangible, KTV and auditorium buttons in that order.
     */
    private int mReverbMode;
    /**
     * Fetched in onViewCreated, so the reverb button handlers in onClick rely on that callback
     * having run.
     */
    private IMediaCore mediaCore;
    /**
     * Seek bar ceilings; changeMaxVolume rescales between them, using the lower one while a
     * link-mic session is active.
     */
    private final int MAX_VOLUME_NORMAL = 50;
    private final int MAX_VOLUME_LIANMAI = 25;
    private DragParentLayout mDragParentLayout;
    private DragLayout mDragLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MusicManager.getInstance().setLyricCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout attributes are not applied
        // here.
        mRootView = inflater.inflate(R.layout.mobile_live_music_controller_component, null);
        mDragParentLayout = (DragParentLayout) mRootView.findViewById(R.id.drag_parent);
        mDragLayout = (DragLayout) mRootView.findViewById(R.id.drag_layout);
        // The drag layout reports its drag changes to the parent layout that holds it.
        mDragLayout.setDragChangedListener(mDragParentLayout);

        mLyricView = (LyricView) mRootView.findViewById(R.id.lyricView);
        mCloseView = (ImageView) mRootView.findViewById(R.id.music_close);
        mCloseView.setOnClickListener(this);
        mMinimizeView = (ImageView) mRootView.findViewById(R.id.music_minimize);
        mMinimizeView.setOnClickListener(this);
        mChangeView = (ImageView) mRootView.findViewById(R.id.change_lyric_reverb);
        mChangeView.setOnClickListener(this);

        // Places the panel for the current orientation before it is first shown.
        final Configuration configuration = getResources().getConfiguration();
        final boolean landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateUI(landscape);

        // KTV reverb by default
        mReverbMode = 4;
        // Runs after the default mode is set, so that setReverbMode inside it highlights the KTV
        // button.
        initReverbView();
        return mRootView;
    }

    private void initReverbView() {
        // A ViewStub can be inflated only once, and onCreateView is the only caller. The picker
        // stays invisible until the user switches pages.
        mReverbView = ((ViewStub) mRootView.findViewById(R.id.reverbView)).inflate();
        mReverbView.setVisibility(View.INVISIBLE);
        mOriginalView = (TextView) mRootView.findViewById(R.id.reverb_original);
        mOriginalView.setOnClickListener(this);
        mFashionView = (TextView) mRootView.findViewById(R.id.reverb_fashion);
        mFashionView.setOnClickListener(this);
        mIntangibleView = (TextView) mRootView.findViewById(R.id.reverb_intangible);
        mIntangibleView.setOnClickListener(this);
        mKtvView = (TextView) mRootView.findViewById(R.id.reverb_ktv);
        mKtvView.setOnClickListener(this);
        mAuditoriumView = (TextView) mRootView.findViewById(R.id.reverb_auditorium);
        mAuditoriumView.setOnClickListener(this);


        // mReverbView is non-null by now, so setReverbMode really paints the buttons.
        setReverbMode(mReverbMode);

        mSeekBar = (SeekBar) mRootView.findViewById(R.id.play_voice_adjust);
        mSeekBar.setOnSeekBarChangeListener(this);
        // lower volume ceiling while in a lianmai session
        changeMaxVolume(ICoreManager.getCore(ILianMaiCore.class).getCurrentLianMaiState() == 2 ? MAX_VOLUME_LIANMAI : MAX_VOLUME_NORMAL);
    }


    /**
     * Only stores the mode and paints the buttons. onClick changes the media core before it calls
     * this. For example, mode 4 gives only the KTV button the selected background and text color,
     * and the other four get the unselected ones. Before the picker is inflated, only the field is
     * updated.
     */
    private void setReverbMode(int mode) {
        mReverbMode = mode;
        if (mReverbView != null) {
            mOriginalView.setBackgroundResource(getReverbBackgroud(mReverbMode == 0));
            mFashionView.setBackgroundResource(getReverbBackgroud(mReverbMode == 1));
            mIntangibleView.setBackgroundResource(getReverbBackgroud(mReverbMode == 9));
            mKtvView.setBackgroundResource(getReverbBackgroud(mReverbMode == 4));
            mAuditoriumView.setBackgroundResource(getReverbBackgroud(mReverbMode == 7));

            mOriginalView.setTextColor(getReverbTextColor(mReverbMode == 0));
            mFashionView.setTextColor(getReverbTextColor(mReverbMode == 1));
            mIntangibleView.setTextColor(getReverbTextColor(mReverbMode == 9));
            mKtvView.setTextColor(getReverbTextColor(mReverbMode == 4));
            mAuditoriumView.setTextColor(getReverbTextColor(mReverbMode == 7));
        }
    }

    private int getReverbBackgroud(boolean selected) {
        return selected ? R.drawable.mobile_live_music_reverb_selected_bg : R.drawable.mobile_live_music_reverb_unselected_bg;
    }

    private int getReverbTextColor(boolean selected) {
        // Opaque ARGB colors for setTextColor: the darker value marks the selected button, and the
        // other is used for the rest.
        return selected ? 0xff333333 : 0xffffffff;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panel stays hidden until onLyricStart or an outside call to show() displays it.
        hideSelf();
        mediaCore = CoreManager.getCore(IMediaCore.class);
    }

    /**
     * Landscape pins the panel top-right with an 8dp right margin and a 75dp top margin, and its
     * width is the screen height minus 16dp. Portrait pins it to the top at 110dp with 8dp side
     * margins and full width. The drag range runs from the right margin to the screen width minus
     * that margin, and from 0 to the screen height minus the status bar. With a 1080px screen at
     * density 3, that range is 24 to 1056px across.
     */
    private void updateUI(boolean landscape) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDragLayout.getLayoutParams();
        Rect dragRange = new Rect();
        if (landscape) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = (int) ResolutionUtils.convertDpToPixel(8.0f, getContext());
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = (int) ResolutionUtils.convertDpToPixel(75.0f, getContext());
            lp.width = ResolutionUtils.getScreenHeight(getContext()) - (int) ResolutionUtils.convertDpToPixel(16.0f, getContext());
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.topMargin = (int) ResolutionUtils.convertDpToPixel(110.0f, getContext());
            lp.rightMargin = (int) ResolutionUtils.convertDpToPixel(8.0f, getContext());
            lp.leftMargin = (int) ResolutionUtils.convertDpToPixel(8.0f, getContext());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        dragRange.left = lp.rightMargin;
        dragRange.top = 0;
        dragRange.right = ResolutionUtils.getScreenWidth(getContext()) - lp.rightMargin;
        dragRange.bottom = ResolutionUtils.getScreenHeight(getContext()) - ScreenUtil.getInstance().getStatusBarHeight();
        mDragLayout.setDragRange(dragRange);
    }

    /**
     * Copies the seek bar's current value to the player. With no player yet nothing is applied,
     * and the value reaches the player on the next progress change or lyric start.
     */
    private void initVolume() {
        MLog.debug(this, "mSeekBar.getProgress() = " + mSeekBar.getProgress());

        AudioFilePlayer player = MusicManager.getInstance().getAudioPlayer();
        if (player != null) {
            MLog.debug(this, "player.SetPlayerVolume = " + mSeekBar.getProgress());
            player.SetPlayerVolume(mSeekBar.getProgress());
        }
    }

    @Override
    public void onLyricStart() {
        MLog.info(this, "onLyricStart");
        // A minimized panel stays hidden, but the volume, the page and the lyric text are still
        // reset below.
        if (!mMinimizeLayout) {
            show();
        }
        initVolume();
        // Every new song starts on the lyric page, and the previous song's lines are cleared.
        changeLyricReverb(true);
        mLyricView.clearLyric();
    }

    @Override
    public void onLyricStop() {

    }

    @Override
    public void onLineChange(ILyricLine line) {
        // Shows the following line as a preview. An empty string is used when the manager has no
        // next line, so the view never gets null.
        ILyricLine nextLine = MusicManager.getInstance().getNextLine();
        String nextText = "";
        if (nextLine != null) {
            nextText = nextLine.getText();
        }
        mLyricView.updateCurrentLine(line.getText(), nextText);
    }

    @Override
    public void onParseError() {
        // After a parse error the view is marked as having no lyric and its text is emptied.
        mLyricView.setHasLyric(false);
        mLyricView.clearLyric();
    }

    @Override
    public void onParseComplete() {
        // Marks the view as having a lyric; the lines themselves arrive later through
        // onLineChange.
        mLyricView.setHasLyric(true);
    }

    /**
     * The stub is looked up in the activity. Once it is inflated it leaves the hierarchy and the
     * lookup returns null, so later calls before dismissal only repeat the toast.
     */
    private void showTips() {
        if (!CommonPref.instance().getBoolean(TIPS_SHOWN_KEY, false)) {
            ViewStub stub = (ViewStub) getActivity().findViewById(R.id.live_music_tips);
            if (stub != null) {
                View view = stub.inflate();
                View tips = view.findViewById(R.id.mobile_live_music_tips);
                tips.setOnClickListener(this);
            }
            toast(R.string.string_play_music_headset_tips);
        }
    }

    @Override
    public void show() {
        // Acts only when the panel is hidden, so the tips and toast are not repeated while it is
        // already on screen.
        if (!isVisible()) {
            showTips();
            showSelf();
            mMinimizeLayout = false;
        }
    }

    @Override
    public boolean isShowing() {
        // Reports the same visibility check that show() uses to decide whether to act.
        return isVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Tearing down the view also destroys the shared music manager, not just this panel.
        MusicManager.getInstance().destroy();
    }

    /**
     * The minimize button is visible only on the lyric page. The fade runs only when the lyric
     * view's visibility differs from the target page. A repeat call for the same page, such as
     * onLyricStart while lyrics are already shown, changes no visibility.
     */
    private void changeLyricReverb(boolean isShowLyric) {
        mIsShowLyric = isShowLyric;

        mChangeView.setImageResource(mIsShowLyric ? R.drawable.live_reverb : R.drawable.live_lyric);

        mMinimizeView.setVisibility(mIsShowLyric ? View.VISIBLE : View.INVISIBLE);

        if ((mLyricView.getVisibility() == View.VISIBLE) != mIsShowLyric) {
            View showView = mIsShowLyric ? mLyricView : mReverbView;
            View hideView = mIsShowLyric ? mReverbView : mLyricView;

            startChangeAnimation(showView, hideView);
        }
    }

    /**
     * Both views fade at the same time. Their visibility is set only in onAnimationEnd, so it
     * stays as before for the whole 300 ms.
     */
    private void startChangeAnimation(final View showView, final View hideView) {
        AlphaAnimation showAnimation = new AlphaAnimation(0, 1);
        showAnimation.setDuration(CHANGE_ANIMATION_DURATION);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        AlphaAnimation hideAnimation = new AlphaAnimation(1, 0);
        hideAnimation.setDuration(CHANGE_ANIMATION_DURATION);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        showView.startAnimation(showAnimation);
        hideView.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View v) {
        // A tap on the tips hides them and saves the flag, which stops later tips and toasts.
        if (v.getId() == R.id.mobile_live_music_tips) {
            v.setVisibility(View.GONE);
            CommonPref.instance().putBoolean(TIPS_SHOWN_KEY, true);
        } else if (v.getId() == R.id.change_lyric_reverb) {
            changeLyricReverb(!mIsShowLyric);
        } else if (v.getId() == R.id.music_close) {
            // Closing stops playback and clears the minimized flag, so the next lyric start shows
            // the panel again.
            mMinimizeLayout = false;
            MusicManager.getInstance().stopMusic();
            mLyricView.clearLyric();
            hideSelf();
        } else if (v.getId() == R.id.music_minimize) {
            // Minimizing hides only the panel. Playback and lyric callbacks continue, and
            // onLyricStart keeps it hidden.
            mMinimizeLayout = true;
            hideSelf();
        } else if (v.getId() == R.id.reverb_original) {
            // The original button switches the extended reverb off. Each other button switches it
            // on first and then applies either a preset mode or an explicit parameter set.
            mediaCore.enableReverbEx(false);
            setReverbMode(0);
        } else if (v.getId() == R.id.reverb_fashion) {
            mediaCore.enableReverbEx(true);
            mediaCore.setReverbExMode(1);
            setReverbMode(1);
        } else if (v.getId() == R.id.reverb_intangible) {
            mediaCore.enableReverbEx(true);
            // The stored mode 9 only controls which button is highlighted; the effect itself comes
            // from these explicit parameters.
            mediaCore.setReverbExParameter(100.0f,200,99.4f,92.3f,48.6f,50.4f,-1.0f,-1.0f,48.8f);
            setReverbMode(9);
        } else if (v.getId() == R.id.reverb_ktv) {
            mediaCore.enableReverbEx(true);
            mediaCore.setReverbExParameter(30.0f, 53.4f, 34.2f, 50.0f, 100.0f, 0.0f, -1.0f, -1.0f, 100.0f);
            setReverbMode(4);
        } else if (v.getId() == R.id.reverb_auditorium) {
            mediaCore.enableReverbEx(true);
            mediaCore.setReverbExMode(7);
            setReverbMode(7);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioFilePlayer player = MusicManager.getInstance().getAudioPlayer();
        if (player != null) {
            player.SetPlayerVolume(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Rescales the current position to a new ceiling. Nothing happens if the seek bar has not been
     * created yet.
     */
    private void changeMaxVolume(int max) {
        if (mSeekBar != null) {
            MLog.info(this, "changeMaxVolume begin " + max + ", mSeekBar.getMax() = " + mSeekBar.getMax() + ", mSeekBar.getProgress() = " + mSeekBar.getProgress());
            // The proportional value is computed before setMax and uses integer division. For
            // example, 40 of 50 becomes 20 of 25, while 33 of 50 becomes 16 of 25 and comes back
            // as 32 of 50.
            int vol = mSeekBar.getProgress() * max / mSeekBar.getMax();
            mSeekBar.setMax(max);
            mSeekBar.setProgress(vol);
            MLog.debug(this, "changeMaxVolume end " + max + ", mSeekBar.getMax() = " + mSeekBar.getMax() + ", mSeekBar.getProgress() = " + mSeekBar.getProgress());
            // Pushes the value to the player directly, which also covers the case where
            // setProgress leaves the value unchanged.
            initVolume();
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onInviteeRespondLianMai(long inviter, long invitee, long topcid, long subcid, long type, String errcode) {
        MLog.info(this, "onInviteeRespondLianMai inviter:" + inviter + ", invitee:" + invitee + ", topcid:" + topcid + ", subcid:" + subcid + ", type:" + type + ", errcode:" + errcode);
        if (0L == type   //若为0是连麦成功，否则连麦失败
                && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid == + topcid
                && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid == subcid
                && inviter == CoreManager.getAuthCore().getUserId()) {
            changeMaxVolume(MAX_VOLUME_LIANMAI);
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onCancelLianMai(long inviter, long invitee, long topcid, long subcid) {
        MLog.info(this, "onCancelLianMai inviter:" + inviter + ", invitee:" + invitee + ", topcid:" + topcid + ", subcid:" + subcid);
        if (CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid == + topcid
                && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid == subcid
                && inviter == CoreManager.getAuthCore().getUserId()) {
            changeMaxVolume(MAX_VOLUME_NORMAL);
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onServerRespond(int type, long inviter, long invitee, long topcid, long subcid) {
        MLog.info(this, "onServerRespond type:" + type + ", inviter:" + inviter + ", invitee:" + invitee + ", topcid:" + topcid + ", subcid:" + subcid);
        if (CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid == + topcid
                && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid == subcid
                && inviter == CoreManager.getAuthCore().getUserId()
                && (4 == type || 1 == type)) {
            changeMaxVolume(MAX_VOLUME_NORMAL);
        }
    }
}
