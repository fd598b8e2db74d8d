/*
 * Abstract component that owns the danmu overlay view, picks a canvas or OpenGL surface
 * implementation from the channel's danmu config, and shows it only in landscape along the bottom
 * of the screen. onCreate fetches the config core, and onCreateView builds and sizes the view
 * before handing off to the subclass's initView. Orientation, resume, pause and destroy hooks open
 * or close the view and call the subclass hooks onLandscape and onPortrait. Core events for
 * channel join, channel leave and danmu status toggles reconfigure, close or hide the view.
 * parsePlaneTicket pulls a target channel out of air-ticket messages, both for clicks and for
 * subclasses.
 */
package com.yy.mobile.ui.basicgunview;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.richtext.ChannelAirTicketParser;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.BitMapPool;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.basicgunview.danmuopengl.DanmakuSurfaceView;
import com.yy.mobile.ui.basicgunview.danmuopengl.util.TexturePool;
import com.yy.mobile.ui.basicgunview.newgunpower.IDanmuClickListener;
import com.yy.mobile.ui.basicgunview.uicore.IDanmuViewBasicClient;
import com.yy.mobile.ui.touch.uicore.ITouchCore;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basicgunview.DanmuConfigValue;
import com.garvato.core.basicgunview.IDanmuConfigCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.yylive.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseDanMuComponent extends Component {

    protected ViewGroup rootView;//父布局view
    protected IDanmukuView tanmuView;//广播弹幕view(DanmuViewCanvas/DanmakuSurfaceView)
    protected boolean mLandscape;//当前是否横屏显示
    protected IDanmuConfigCore danmuConfigCore;
    /**
     * Screen width in pixels, read in onCreateView and re-read on each rotation to landscape
     * before being handed to the view.
     */
    protected float totalWidth;
    /**
     * True when tanmuView is the OpenGL surface view. onDestroy recycles BitMapPool only when this
     * is false.
     */
    protected boolean isSurfaceView = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(this, "onCreate");
        danmuConfigCore = ICoreManager.getCore(IDanmuConfigCore.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_basic_danmu, container, false);
        MLog.info(this, "onCreateView");
        TexturePool.uninit();
        mLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Order matters here. initDanmuView needs danmuConfigCore from onCreate, and
        // initDanmuParameter needs both the view and totalWidth, which would otherwise still be 0.
        // initView runs after both, so subclasses see a configured view.
        initDanmuView();
        totalWidth = getResources().getDisplayMetrics().widthPixels;
        initDanmuParameter();
        initView();
        onShowView();
        return rootView;
    }

    /**
     * 子类继承重写可重写初始化view
     */
    protected void onShowView() {
        //根据当前横竖屏状态修改显示
        if (mLandscape) {
            showSelf();
            setDanmuViewLayoutForShowView();
            if (tanmuView != null) {
                tanmuView.setOpenView();
            }
        } else {
            hideSelf();
            if (tanmuView != null) {
                tanmuView.setCloseView();
            }
        }
    }

    protected abstract void initView();

    protected void initDanmuView() {
        // The current channel's topSid and the subclass's replay flag choose the implementation.
        // Canvas gets DanmuViewCanvas, and every other value, OpenGLSurfaceView included, gets
        // DanmakuSurfaceView.
        DanmuConfigValue danmuConfigValue = danmuConfigCore.judgeDanmuFlg(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, isReplayDanmuConfig());
        switch (danmuConfigValue) {
            case Canvas:
                tanmuView = new DanmuViewCanvas(getContext());
                MLog.info(this, "DanmuViewCanvas");
                isSurfaceView = false;
                break;
            case OpenGLSurfaceView:
                tanmuView = new DanmakuSurfaceView(getContext());
                MLog.info(this, "DanmakuSurfaceView");
                isSurfaceView = true;
                break;
            default:
                tanmuView = new DanmakuSurfaceView(getContext());
                MLog.info(this, "DanmakuSurfaceView");
                isSurfaceView = true;
                break;
        }
    }

    protected abstract boolean isReplayDanmuConfig();

    protected void initDanmuParameter() {
        // Fixed drawing setup: 3 lines, line space 4, speed 60 and draw time 4000, plus the shared
        // click listener. It is applied again whenever onDanmuJoinChannelSuccessConfig rebuilds
        // the view.
        if (tanmuView != null) {
            tanmuView.setScreenWidth(totalWidth);
            tanmuView.setLines(3);
            tanmuView.setLineSpace(4);
            tanmuView.setSpeed(60);
            tanmuView.setDrawTime(4000);
            tanmuView.setOnClickListener(defluatDanmuClickListener);
        }
    }

    /**
     * Default click handler. For a channel or group ticket message it parses the target channel
     * and, when that differs from the current top or sub channel, asks for confirmation before
     * navigating there. Clicks on other content or on the current channel do nothing, and errors
     * are logged rather than thrown.
     */
    protected IDanmuClickListener defluatDanmuClickListener = new IDanmuClickListener() {
        @Override
        public void setOnClickListener(long gunId, String content) {
            try {
                if (content != null && (ChannelTicketFilter.isChannelTicketMessage(content)
                        || YGroupTicketFilter.isYGroupTicketMessage(content))) {
                    GunSid ss = parsePlaneTicket(content);
                    if (ss != null) {
                        ChannelInfo info = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
                        long topid = info.topSid;
                        long subSid = info.subSid;
                        if (topid != ss.sid || subSid != ss.subSid) {
                            getLinkDialogManager().showOkCancelDialog("确定退出当前直播间?", "确认", "取消",
                                    true, true, new DialogLinkManager.OkCancelDialogListener() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onOk() {

                                            // Navigates with the ids parsed from the clicked
                                            // ticket, not with the current channel's ids.
                                            CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toChannel(getActivity(), ss.sid, ss.subSid, "90001");
                                        }
                                    });
                        }
                    }
                }
            } catch (Throwable throwable) {
                MLog.error(this, throwable);
            }
        }
    };

    /**
     * Target channel parsed from an air ticket. Both ids stay 0 when nothing is parsed.
     */
    public class GunSid {
        int sid = 0;
        long subSid = 0;
    }

    protected void setDanmuViewLayoutForShowView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)
                ResolutionUtils.convertDpToPixel(90.0F, getContext()));// 弹幕区域高度及左右边距(dp)
        lp.setMargins((int) ResolutionUtils.convertDpToPixel(62.0F, getContext()), 0,
                (int) ResolutionUtils.convertDpToPixel(48.0F, getContext()), 0);
        // Pins the 90dp strip to the bottom of rootView, full width minus 62dp on the left and
        // 48dp on the right.
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        if (tanmuView != null) {
            tanmuView.showView(rootView, lp);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        MLog.info(this, "onOrientationChanged  isLandscape = " + isLandscape);
        // Resetting the counter discards hide requests counted before the rotation, so
        // switchShowDanmuStatus starts fresh.
        mLandscape = isLandscape;
        switchShowDanmuCount = 0;
        if (isLandscape) {
            // Width is re-read because it changes with the rotation.
            totalWidth = getResources().getDisplayMetrics().widthPixels;
            showSelf();
            if (tanmuView != null) {
                tanmuView.setScreenWidth(totalWidth);
            }
            setDanmuViewLayoutForShowView();

            // setOpenView runs only when onDanmuSwitch() is false, and setCloseView only when it
            // is true, so each call changes only the state the switch reports.
            if (tanmuView != null && !tanmuView.onDanmuSwitch()) {
                tanmuView.setOpenView();
            }
            // The subclass hook runs last, after the view is already shown and laid out.
            onLandscape();
        } else {
            if (tanmuView != null) {
                tanmuView.hideView(rootView);
            }

            if (tanmuView != null && tanmuView.onDanmuSwitch()) {
                tanmuView.setCloseView();
            }
            hideSelf();
            onPortrait();
        }
    }

    protected abstract void onLandscape();

    protected abstract void onPortrait();

    @Override
    public void onResume() {
        super.onResume();
        MLog.info(this, "onResume");
        doOnResume();
    }

    protected void doOnResume() {

        // Resume and pause touch the view only in landscape. On resume, TexturePool is reset
        // before the view resumes and reopens.
        if (mLandscape) {
            if (tanmuView != null && !tanmuView.onDanmuSwitch()) {
                TexturePool.uninit();
                tanmuView.onResume();
                tanmuView.setOpenView();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.info(this, "onPause");
        doOnPause();
    }

    protected void doOnPause() {
        if (mLandscape) {
            if (tanmuView != null && tanmuView.onDanmuSwitch()) {
                tanmuView.setCloseView();
                tanmuView.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MLog.info(this, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MLog.info(this, "onDestroyView");
        // Runs the portrait path, which hides and closes the view and calls the subclass's
        // onPortrait. It also leaves mLandscape false, so later join events do not rebuild the
        // view.
        onOrientationChanged(false);
        if (tanmuView != null) {
            tanmuView.setCloseView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MLog.info(this, "onDestroy");
        if (getHandler() != null) {
            // Drops any pending 250 ms reshow posted by switchShowDanmuStatus.
            getHandler().removeCallbacks(runnable);
        }
        if (tanmuView != null) {
            if (isSurfaceView == false) {
                BitMapPool.getInstance().recycle();
            }
            tanmuView.onDestory();
            // Later null checks then skip the released view.
            tanmuView = null;
        }
    }

    /**
     * Builds a new GunSid per call and also writes the protected sid and subSid fields, which
     * subclasses read right after calling it.
     */
    public GunSid parsePlaneTicket(String msg) {
        GunSid gun = new GunSid();
        Pattern AIR_TICKET_PATTERN = Pattern.compile(AIR_TICKET_REG);
        String NUMBER_REG = "[0-9]+";
        Pattern NUMBER_PATTERN = Pattern.compile(NUMBER_REG);
        try {
            // Only messages that ChannelAirTicketParser recognises are parsed; any other message
            // returns a GunSid of zeros.
            if (ChannelAirTicketParser.isChannelTicketMessage(msg)) {
                msg = String.valueOf(ChannelAirTicketParser.parseCompleteFormatMsg(msg));
                Matcher matcher = AIR_TICKET_PATTERN.matcher(msg);
                while (matcher.find()) {
                    String channelMsg = msg.substring(matcher.start(), matcher.end());
                    Matcher m = NUMBER_PATTERN.matcher(channelMsg);
                    try {
                        // parse sid
                        if (m.find()) {
                            sid = Integer.parseInt(channelMsg.substring(m.start(), m.end()));
                            gun.sid = sid;
                        }

                        // parse subSid
                        if (m.find()) {
                            subSid = Integer.parseInt(channelMsg.substring(m.start(), m.end()));
                            gun.subSid = subSid;
                        }
                    } catch (NumberFormatException e) {
                        MLog.error("dev_ab", "parse Channel sid or subSid error :%s",
                                e, new Object[0]);
                    }
                }
            }
        } catch (Throwable throwable) {
            MLog.error(this, "throwable = " + throwable);
        }
        return gun;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        // Reconfigures only when the subclass opts in and the event carries channel info.
        if (doSuperJoinChannelSuccess()) {
            if (channelInfo != null) {
                onDanmuJoinChannelSuccessConfig(channelInfo.topSid);
            }
        }
        // Runs whether or not the reconfiguration above happened.
        initJoinChannelSuccess();
    }

    protected abstract boolean doSuperJoinChannelSuccess();

    protected abstract void initJoinChannelSuccess();

    protected void onDanmuJoinChannelSuccessConfig(long topSid) {
        // Acts only in landscape. A missing view is built, and a canvas view is swapped for a
        // surface view when the joined channel's config now asks for OpenGL; a surface view is
        // kept as it is.
        if (mLandscape) {
            if (tanmuView != null) {
                if (tanmuView instanceof SurfaceView == false) {
                    if (danmuConfigCore.judgeDanmuFlg(topSid, isReplayDanmuConfig()) == DanmuConfigValue.OpenGLSurfaceView) {
                        initDanmuView();
                    }
                }
            } else {
                initDanmuView();
            }

            // tanmuView is non-null from here. The view is resized and laid out, then restarted:
            // it is closed first if its switch is on, and then opened again.
            initDanmuParameter();
            setDanmuViewLayoutForShowView();
            if (tanmuView.onDanmuSwitch()) {
                tanmuView.setCloseView();
            }
            tanmuView.setOpenView();

        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo nextChannel) {
        if (tanmuView != null) {
            tanmuView.setCloseView();
        }
    }

    /**
     * Counts hide requests not yet matched by a show request. It never goes below 0.
     */
    private int switchShowDanmuCount = 0;
    /**
     * Posted with a 250 ms delay to make the view visible again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (tanmuView != null) {
                tanmuView.setVisibility(View.VISIBLE);
            }
        }
    };

    @CoreEvent(coreClientClass = IDanmuViewBasicClient.class)
    public void switchShowDanmuStatus(boolean status) {
        MLog.info(this, "switchShowDanmuCount = " + switchShowDanmuCount + "  misLandscape = " + mLandscape + " status = " + status
                + "  ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss() = " + ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss());
        // Ignored in portrait, or when ITouchCore reports getBModuleIsDimiss as true.
        if (mLandscape && !ICoreManager.getCore(ITouchCore.class).getBModuleIsDimiss()) {
            //状态切换成功
            if (status) {
                // A true status decrements the count, clamped at 0, and the view is reshown 250 ms
                // later only when the count reaches 0. For example, false, false, true leaves the
                // count at 1 and the view hidden; a second true brings it to 0 and posts the
                // reshow.
                if (switchShowDanmuCount - 1 < 0) {
                    switchShowDanmuCount = 0;
                } else {
                    switchShowDanmuCount--;
                }
                if (switchShowDanmuCount == 0 && getHandler() != null) {
                    getHandler().removeCallbacks(runnable);
                    getHandler().postDelayed(runnable, 250);
                }
            } else {
                // A false status hides the view at once and cancels any pending reshow.
                switchShowDanmuCount++;
                if (getHandler() != null) {
                    getHandler().removeCallbacks(runnable);
                }
                if (tanmuView != null) {
                    tanmuView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IDanmuViewBasicClient.class)
    public void showSurfaceDanmuStatus(boolean open) {
        // Only surface-based views are toggled; a canvas view ignores this event.
        if ((tanmuView != null) && (tanmuView instanceof SurfaceView)) {
            if (open) {
                tanmuView.setVisibility(View.VISIBLE);
            } else {
                tanmuView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public String AIR_TICKET_REG = "((((?i)yy)://pd-)((\\[([^\\].]+)\\])|(\\w+))(/\\[([^\\]]+)\\])?)";
    /**
     * Last sid and subSid found by parsePlaneTicket. They keep their values across calls when a
     * message yields no number.
     */
    protected int sid = 0;
    protected int subSid = 0;
}
