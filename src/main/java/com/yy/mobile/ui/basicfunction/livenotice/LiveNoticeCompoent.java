/*
 * Shows a live-start reminder in a channel screen by inflating a container layout and handing it
 * to a LiveNoticeController, which does the queueing and animation. Incoming notify messages of
 * type 0, received while logged in, are turned into SubscriptionInfo entries. Each entry is pushed
 * onto the live-push core's notice list, and the core's red dot is switched on. Lifecycle calls
 * are forwarded in order: orientation changes and pause go to the controller, and destroy tears
 * the controller down before unregistering from ICoreManager.
 */
package com.yy.mobile.ui.basicfunction.livenotice;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.yylive.R;

/**
 * <p>Title: LiveNoticeCompoent</p>
 * <p>
 * Description:
 * 直播开播提醒推送图标的控件
 */
public class LiveNoticeCompoent extends Component {

    View mRootView;
    private RelativeLayout mRelayoutStream;
    private LiveNoticeController mLiveNoticeController;

    public static LiveNoticeCompoent newInstance() {
        LiveNoticeCompoent fragment = new LiveNoticeCompoent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration with ICoreManager lasts from here until the removeClient call at the end of
        // onDestroy.
        ICoreManager.addClient(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the view is returned to the caller rather than added to
        // container here.
        mRootView = inflater.inflate(R.layout.fragment_live_notice_stream, container, false);
        mRelayoutStream = mRootView.findViewById(R.id.rl_live_notice_stream);
        // The controller exists only after this point, which is why the orientation, pause and
        // destroy callbacks check it for null.
        mLiveNoticeController = new LiveNoticeController(getContext(), mRelayoutStream);
        return mRootView;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);

        if (mLiveNoticeController != null) {
            mLiveNoticeController.onOrientationChanges(isLandscape);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLiveNoticeController != null) {
            mLiveNoticeController.onPause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLiveNoticeController != null) {
            // The controller is torn down before this component unregisters from ICoreManager.
            mLiveNoticeController.deInit();
        }

        ICoreManager.removeClient(this);
    }


    @CoreEvent(coreClientClass = ILivePushClient.class)
    public void onNotify(SubscriptionInfo info) {
    }

    @Override
    public void onNotify(NotifyInfo info) throws Exception {
        super.onNotify(info);
        if (info == null) {
            return;
        }
        MLog.info("LiveNoticeCompoent ", " push info " + info);
        // Only type 0 notifications become live notices; other types are just logged above.
        if (info.type == 0) {
            if (!BlankUtil.isBlank(info)&& ICoreManager.getAuthCore().isLogined()) {
                MLog.info("LiveNoticeCompoent", "push photourl:" + info.photourl + " anchornick:" + info.anchornick);
                if (info != null) {
                    ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).showRedDot(true);

                    // A null nick gives an empty builder and the span is skipped; for a nick of
                    // "Abc" the color spans characters 0 to 3.
                    SpannableStringBuilder builder = new SpannableStringBuilder(info.anchornick == null ? "" : info.anchornick);
                    try {
                        if (null != info && null != info.anchornick) {
                            ForegroundColorSpan txtSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_color_1));
                            builder.setSpan(txtSpan, 0, info.anchornick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (Exception e) {
                        // A failure while resolving the color is only logged, and the notice is
                        // still queued below.
                        MLog.error(this, e);
                    }
                    SubscriptionInfo subscrioInfo = new SubscriptionInfo();
                    // Only these four fields are filled here; the stream view shows stageName when
                    // it is non-empty and otherwise falls back to this liveName.
                    subscrioInfo.liveId = info.anchorid;
                    subscrioInfo.liveName = info.anchornick;
                    subscrioInfo.sid = info.topchid;
                    subscrioInfo.ssid = info.subchid;
                    ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).addLiveNoticeInfo(subscrioInfo);
                }
            }
        }
    }
}
