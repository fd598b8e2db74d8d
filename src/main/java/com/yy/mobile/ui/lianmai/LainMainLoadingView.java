/*
 * Shows the linking request panel in two states: an apply layout, and a waiting layout with a
 * looping frame animation, the current user's and top-mic user's avatars, and a countdown label.
 * LianMainComponent switches states through setLoadingShow and setNormalShow, and forwards timer
 * ticks to onLianMaiTick, which renders the remaining time as mm:ss. When the top-mic user's info
 * is not cached, loadLogo asks the user core for it and registers the anonymous listener held in
 * object. That listener unregisters itself on the first reply.
 */
package com.yy.mobile.ui.lianmai;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

public class LainMainLoadingView extends RelativeLayout {

    private CircleImageView mAnchorLogo;

    private CircleImageView mUserLogo;

    private LinearLayout mLianMaiApply;//正常联麦请求界面

    private LinearLayout mLianMaiCancel;//等待主播回复界面

    private ImageView mLianMaiGif;// 动画

    private TextView mTimeTextView;//倒计时时间

    private static final int SECONDS = 60;

    public LainMainLoadingView(Context context) {
        super(context);
    }

    public LainMainLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Every view below is looked up once here; the public setters dereference these fields, so
        // they are only usable after inflation has finished.
        super.onFinishInflate();

        mLianMaiApply = (LinearLayout) findViewById(R.id.apply_show);
        mLianMaiCancel = (LinearLayout) findViewById(R.id.cancel_show);
        mLianMaiGif = (ImageView) findViewById(R.id.lianmai_gif);
        mTimeTextView = (TextView) findViewById(R.id.time_textView);
        mAnchorLogo = (CircleImageView) findViewById(R.id.anchor_logo);
        mUserLogo = (CircleImageView) findViewById(R.id.user_logo);

    }

    /**
     * 设置应用申请相关显示
     */
    public void setLoadingShow(boolean needResetTimer) {
        mLianMaiApply.setVisibility(View.GONE);
        mLianMaiCancel.setVisibility(View.VISIBLE);
        showMusicGif();
        // Cancel, reset, then start makes the countdown begin again from its full length instead
        // of resuming; passing false keeps a countdown that is already running.
        if (needResetTimer) { // 重新开始倒计时
            ICoreManager.getCore(ILianMaiCore.class).cancelLianMaiTimer();
            ICoreManager.getCore(ILianMaiCore.class).resetLianMaiTimer();
            ICoreManager.getCore(ILianMaiCore.class).startLianMaiTimer();
        }
        loadLogo();
    }

    private void loadLogo(){
        // A null cached login user skips the load, so the view keeps whatever image it already
        // shows.
        UserInfo mine = ICoreManager.getUserCore().getCacheLoginUserInfo();
        if (mine != null) {
            ImageManager.instance().loadImage(mine.iconUrl, mUserLogo, ImageConfig.bigImageConfig(), R.drawable.default_portrait);
        }
        long anchorId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        UserInfo userInfo = ICoreManager.getUserCore().getCacheUserInfoByUid(anchorId);
        if (userInfo != null) {
            ImageManager.instance().loadImage(userInfo.iconUrl, mAnchorLogo, ImageConfig.bigImageConfig(), R.drawable.default_portrait);
        } else {
            // On a cache miss the avatar arrives asynchronously: the request is sent and the
            // listener in object is registered to receive the reply.
            ICoreManager.getUserCore().requestDetailUserInfo(anchorId,false);
            ICoreManager.addClient(object);
        }
    }


    /**
     * A one-shot listener for the detail-info reply, kept in a field so it can remove itself by
     * reference.
     */
    Object object = new Object() {
        @CoreEvent(coreClientClass = IUserClient.class)

        public void onRequestDetailUserInfo(long uid, UserInfo userInfo,boolean isLimit, CoreError e) {
            long anchorId = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
            // It removes itself on the first reply, whatever uid that reply carries, before
            // checking whether the reply is usable.
            ICoreManager.removeClient(object);
            // The top-mic id is read again at reply time, so a reply for a user who is no longer
            // on the top mic, or when nobody is on it (id 0), is ignored.
            if (userInfo != null && uid == anchorId && anchorId != 0) {
                ImageManager.instance().loadImage(userInfo.iconUrl, mAnchorLogo, ImageConfig.bigImageConfig(), R.drawable.default_portrait);
            }
        }
    };

    /**
     * 设置申请前布局
     */
    public void setNormalShow() {
        mLianMaiApply.setVisibility(View.VISIBLE);
        mLianMaiCancel.setVisibility(View.GONE);
        hideMusicGif();
    }

    /**
     * 关闭联麦dialog时停止动画
     */
    public void dismiss() {
        hideMusicGif();
    }

    /**
     * 隐藏联麦动画
     */
    private void hideMusicGif() {
        if (mLianMaiGif != null) {
            mLianMaiGif.setVisibility(View.INVISIBLE);
            if (mLianMaiGif.getDrawable() != null && mLianMaiGif.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mLianMaiGif.getDrawable()).stop();
            }
        }
    }

    /**
     * 显示联麦动画
     */
    private void showMusicGif() {
        if (mLianMaiGif != null) {
            mLianMaiGif.setVisibility(View.VISIBLE);
            if (mLianMaiGif.getDrawable() != null && mLianMaiGif.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mLianMaiGif.getDrawable()).setOneShot(false);
                // setVisible with restart set to true restarts the animation from its first frame,
                // so each show begins the loop fresh.
                mLianMaiGif.getDrawable().setVisible(true, true);
                ((AnimationDrawable) mLianMaiGif.getDrawable()).start();
            }
        }
    }

    public void onLianMaiTick(long millisUntilFinished) {
        // Whole seconds, truncated, so 59999 ms shows as 59.
        long second = millisUntilFinished / 1000;
        // Example: 45000 ms gives 45, shown as "00:45"; 9000 ms gives "00:09".
        if (second < SECONDS) {
            mTimeTextView.setText("00:" + (second < 10 ? ("0" + second) : second));
        } else {
            // Example: 65000 ms gives 65 s, so the minutes are 1 and the remainder is 5, shown as
            // "01:05"; 120000 ms has a remainder of 0 and shows "02:00".
            long yushu = second % SECONDS;
            long zhengchu = second / SECONDS;
            if (yushu == 0) {
                mTimeTextView.setText((zhengchu < 10 ? ("0" + zhengchu) : zhengchu) + ":00");
            } else {
                mTimeTextView.setText((zhengchu < 10 ? ("0" + zhengchu) : zhengchu) + ":" + (yushu < 10 ? ("0" + yushu) : yushu));
            }
        }
    }
}
