/*
 * Shows one popup banner for a message below the top header and hides it after six seconds. `show`
 * inflates the layout and loads the avatar, either from the message `iconUrl` or, when that is
 * blank, from a user-info request. It then picks one of two backgrounds at random, renders the
 * text with emoticons and shows a `PopupWindow`. Finally it records a statistic and schedules
 * dismissal. The `mIsShowing` flag is shared between `show` and the main-looper handler: `show`
 * sets it and the dismissal message clears it. Clicking the banner records another statistic,
 * notifies `DnpMsgHelper` and opens the message history.
 */
package com.yy.mobile.ui.shenqu.videocommunity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class DnpMsgToast {
    /**
     * Time in milliseconds the banner stays up before the handler dismisses it.
     */
    private static final long DURATION = 6 * 1000;
    /**
     * Message code sent by `show` and matched by the handler to dismiss the banner.
     */
    private static final int DISPEARE_MSG = 1073741813;
    /**
     * Most recent popup; each shown banner replaces it.
     */
    private PopupWindow popupWindow;
    private static DnpMsgToast sInstance = new DnpMsgToast();
    /**
     * Text rendering uses only the emoticon feature.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    /**
     * Runs on the main looper, so dismissal touches the popup on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISPEARE_MSG:
                    // The popup may be null before the first show, or already gone.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // Cleared even when nothing was showing, so the next `show` call is allowed.
                    mIsShowing = false;
                    break;

                default:
                    break;
            }
        }
    };

    private DnpMsgToast() {
    }

    public static DnpMsgToast getInstance() {
        return sInstance;
    }

    private boolean mIsShowing = false;

    public void show(final Context context, BaseTemplateMessage msg) {
        // While a banner is up, the whole call is dropped; the message is not queued.
        if (!mIsShowing) {
            View view = View.inflate(context, R.layout.duanpai_msg_layout, null);
            view.setVisibility(View.VISIBLE);
            view.findViewById(R.id.logo_part).setVisibility(View.VISIBLE);
            final CircleImageView userLogo = (CircleImageView) view.findViewById(R.id.duanpai_msgUserLogo);
            TextView contentTv = (TextView) view.findViewById(R.id.duanpai_msgTv);
            // With a blank `iconUrl`, the uid is parsed from `iconUid` and the avatar loads in the
            // callback, possibly after the popup is already visible. Until then the default
            // portrait stands in.
            if (BlankUtil.isBlank(msg.iconUrl)) {//没有iconUrl传过来,就从个人信息接口取
                ShenquPersonInfoHandler.newInstance().requestUserInfo(
                        StringUtils.safeParseLong(msg.iconUid),
                        new ShenquPersonInfoHandlerApi.UserInfoListener() {
                            @Override
                            public void onRetrieve(UserInfo info) {
                                FaceHelper.loadFace(info.iconUrl_100_100, -1, FaceHelperFactory.FaceType.FriendFace, userLogo,
                                        ImageConfig.smallImageConfig(), R.drawable.default_portrait);
                            }
                        });
            } else {
                FaceHelper.loadFace(msg.iconUrl, -1, FaceHelperFactory.FaceType.FriendFace, userLogo,
                        ImageConfig.smallImageConfig(), R.drawable.default_portrait);
            }
            // `nextInt(2)` yields 0 or 1: 0 picks the first background and 1 the second.
            Random random = new Random(System.currentTimeMillis());
            int nextInt = random.nextInt(2);
            int bgResId = 0;
            if (nextInt == 0) {
                bgResId = R.drawable.duanpai_top_msg_bg1;
            } else {
                bgResId = R.drawable.duanpai_top_msg_bg2;
            }
            contentTv.setBackgroundResource(bgResId);

            // Merged messages keep their full text. Otherwise everything up to and including the
            // first colon is cut, so "name:hi" shows as "hi", and text with no colon stays whole.
            if (msg.isMerge == 1) {
                Spannable spannableString = RichTextManager.getInstance().getSpannableString(context, msg.messageContent, features);
                contentTv.setText(spannableString);
            } else {
                String tmp = msg.messageContent;
                int index = tmp.indexOf(":");
                if (index > -1) {
                    tmp = (String) tmp.subSequence(index + 1, tmp.length());
                }
                Spannable spannableString = RichTextManager.getInstance().getSpannableString(context, tmp, features);
                contentTv.setText(spannableString);
            }
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.duanpai_msg_anim_style);
            // Y offset is the header height plus nav height plus 20dp. For example, 144 + 120 + 60
            // px places the banner 324 px below the top.
            int topHeaderH = context.getResources().getDimensionPixelOffset(R.dimen.top_header_height);
            int navH = context.getResources().getDimensionPixelOffset(R.dimen.nav_height);
            int topMargin = DimenConverter.dip2px(context, 20);
            // An Activity context anchors to its decor view; any other context falls back to the
            // inflated view itself.
            View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : view;
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, topHeaderH + navH + topMargin);
            //统计
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1119", "0003");
            // A click records a second statistic, notifies the helper and opens the message
            // history with the same context.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //统计
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1119", "0004");
                    DnpMsgHelper.getInstance().notifyWhenMsgClick();
                    //跳转到消息中心
                    DnpMsgHelper.toMessageHistory(context);
                }
            });
            // Set only after the popup is shown; the delayed message then clears it six seconds
            // later.
            mIsShowing = true;
            mHandler.sendEmptyMessageDelayed(DISPEARE_MSG, DURATION);
        }
    }
}
