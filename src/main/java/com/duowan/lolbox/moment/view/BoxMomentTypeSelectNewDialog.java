/*
 * Shows a full-screen picker for the kind of moment to post, with a pager of post types and close
 * buttons that spin back before the dialog goes. Settings passed in through the setters are read
 * only in onCreate, so they must be set before the dialog is first shown. onCreate builds the
 * views, then the data, then the listeners, in that order, because the adapter and listeners need
 * the views found first. dismiss plays the closing animations and ends the dialog only after a 500
 * ms delay, through the Handler created with the dialog.
 */
package com.duowan.lolbox.moment.view;

import MDW.BarInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.R;
import com.duowan.lolbox.moment.BoxMomentPostType;
import com.duowan.lolbox.moment.adapter.BoxMomentSelectPagerAdapter;
import com.duowan.lolbox.pagerview.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择画面形式和类型
 */
public class BoxMomentTypeSelectNewDialog extends AlertDialog implements View.OnClickListener {
    public static final int REQUEST_CODE_VIDEO_SELECT = 100;
    public static final int REQUEST_CODE_PHOTO_SELECT = 101;

    public CirclePageIndicator indicator;
    public ViewPager viewPager;
    public RelativeLayout videoModelRl, videoModelCloseRl, gameModelRl;
    public Context context;
    public ImageView videoModelCloseIv;
    public ImageView gameModelCloseIv;
    public Animation showAnim;
    public Animation hideAnim;
    public BoxMomentSelectPagerAdapter pagerAdapter;
    /**
     * Shared by the show and hide rotations of the close icons and matched by the 500 ms delays in
     * dismiss, so the window closes only after these animations end.
     */
    private final long animDuration = 500l;// 动画持续时间
    public boolean isFromMainActivity = false;

    /**
     * Handed to the pager adapter only if it is set before onCreate runs; a later call does not
     * reach an existing adapter.
     */
    public BarInfo barInfo;

    private ViewGroup mTrack;

    private Animation mTrackAnim;
    /**
     * Starts true and is read by both show and dismiss to decide whether the track slides in and
     * out.
     */
    private boolean animateTrack = true;

    private Handler mHandler = new Handler();

    public interface OnDismissCallback {
        public void onDismissCallback();
    }

    /**
     * The context is kept as the Activity because initData casts it back to Activity for the
     * adapter.
     */
    public BoxMomentTypeSelectNewDialog(Activity context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BoxMomentTypeSelectNewDialog(Activity context) {
        super(context, R.style.shortcut_dialog);
        this.context = context;
    }

    public BoxMomentTypeSelectNewDialog(Activity context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public void setIsFromMainActivity(boolean isFromMainActivity) {
        this.isFromMainActivity = isFromMainActivity;
    }

    public void setBarInfo(BarInfo barInfo) {
        this.barInfo = barInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.box_moment_type_select_layout);// dialog中布局文件
        initView();
        initData();
        initListener();
    };

    private void initView() {
        this.mTrack = (ViewGroup) this.findViewById(R.id.shortcut_tracker_rr);
        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        this.indicator = (CirclePageIndicator) this.findViewById(R.id.circle_pager_indicator);
        this.videoModelRl = (RelativeLayout) this.findViewById(R.id.video_model_rl);
        this.videoModelCloseRl = (RelativeLayout) this.findViewById(R.id.video_model_close_rl);
        this.gameModelRl = (RelativeLayout) this.findViewById(R.id.game_model_rl);
        this.videoModelCloseIv = (ImageView) this.findViewById(R.id.video_model_close_iv);
        this.gameModelCloseIv = (ImageView) this.findViewById(R.id.game_model_close_iv);
        this.showAnim = AnimationUtils.loadAnimation(context, R.anim.rotate0to135_anim);
        this.hideAnim = AnimationUtils.loadAnimation(context, R.anim.rotate135to0_anim);
        // Read once here, so setIsFromMainActivity called after the dialog has been created has no
        // effect on which block is visible. In the main-activity case the game block stays visible
        // with its close icon rotated and held at the end; otherwise both blocks are hidden.
        if (this.isFromMainActivity) {
            this.gameModelRl.setVisibility(View.VISIBLE);
            this.videoModelRl.setVisibility(View.GONE);
            showAnim.setFillAfter(true);
            showAnim.setDuration(animDuration);
            gameModelCloseIv.setAnimation(showAnim);
        } else {
            this.videoModelRl.setVisibility(View.GONE);
            this.gameModelRl.setVisibility(View.GONE);
        }

        // Stretches the dialog window over the whole screen and swaps in its own window enter and
        // exit animations.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.shortcut_dialog_anim_style;
        getWindow().setAttributes(lp);

        this.mTrackAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_to_bottom);
        this.mTrackAnim.setDuration(500);

        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) videoModelCloseRl.getLayoutParams();
        // The close button sits an eighth of the screen width from the right edge, minus 20 dp,
        // but never closer than 5 dp. For example, at 1080 px wide and 3 px per dp, 1080 / 8 = 135
        // and 135 - 60 = 75 px; at 320 px wide and 2 px per dp, 40 - 40 = 0, which is raised to 10
        // px.
        final int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        lp2.rightMargin = (int) (width / 8 - ViewUtils.dp2px(context, 20f));
        // 给与关闭按钮负数的边距的情况下, 最小至少应该有5dp的边距
        lp2.rightMargin = (int) Math.max(lp2.rightMargin, ViewUtils.dp2px(context, 5f));
        videoModelCloseRl.setLayoutParams(lp2);
    }

    private void initData() {
        // Needs initView to have found the view pager and indicator first; the dialog itself is
        // passed in as the third argument.
        this.pagerAdapter = new BoxMomentSelectPagerAdapter((Activity) context, getMomentPostTypeData(), this);
        if (barInfo != null) {
            pagerAdapter.setBarInfo(barInfo);
        }
        this.viewPager.setAdapter(pagerAdapter);
        this.indicator.setViewPager(viewPager);
    }

    private void initListener() {
        this.videoModelCloseIv.setOnClickListener(this);
        this.videoModelCloseRl.setOnClickListener(this);
        this.gameModelCloseIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every close control ends in the same animated dismiss.
        if (v == videoModelCloseRl || v == videoModelCloseIv) {// 取消
            this.dismiss();
        } else if (v == gameModelCloseIv) {// 取消
            this.dismiss();
        }
    }

    /**
     * Builds the post types as a list of pages, here a single page holding every available type.
     * Types are added in the order of the postType array, so with 3, 8 and 5 the page lists
     * text-and-image, voice and red-envelope posts in that order. A type of 4 is kept only when
     * the platform SDK is above 15; a type with no map entry is skipped.
     */
    private List<ArrayList<BoxMomentPostType>> getMomentPostTypeData() {
        String[] name = { "图文动态", "语音动态", "动态红包" };
        int[] drawId = { R.drawable.box_moment_type_normal, R.drawable.box_moment_type_audio,
                R.drawable.box_moment_type_red_envelop };
        Integer[] postType = { 3, 8, 5 };

        // 以postType 为KEY 做本地的类型Map
        HashMap<Integer, BoxMomentPostType> localTypeMap = new HashMap<Integer, BoxMomentPostType>();
        for (int i = 0; i < name.length; i++) {
            localTypeMap.put(postType[i], new BoxMomentPostType(name[i], drawId[i], postType[i]));
        }

        // 组建可用列表, 类型4需要SDK 15以上
        ArrayList<BoxMomentPostType> availTypeList = new ArrayList<BoxMomentPostType>();
        for (Integer type : postType) {
            if (localTypeMap.get(type) != null) {
                if (type.intValue() != 4 || Build.VERSION.SDK_INT > 15) {
                    availTypeList.add(localTypeMap.get(type));
                }
            }
        }

        List<ArrayList<BoxMomentPostType>> momentPostTypeList = new ArrayList<ArrayList<BoxMomentPostType>>();
        momentPostTypeList.add(availTypeList);
        return momentPostTypeList;
    }

    @Override
    public void show() {
        // The track slide-in starts only after super.show, once the window and its views are
        // attached.
        super.show();
        if (animateTrack) {
            mTrack.startAnimation(mTrackAnim);
        }
    }

    @Override
    public void dismiss() {
        // Fill-after is turned off so the icon does not stay in the rotated end pose once the
        // animation ends.
        this.hideAnim.setFillAfter(false);
        this.hideAnim.setDuration(animDuration);
        // The app type, not isFromMainActivity, chooses which close icon rotates back.
        if (ImPreferences.getAppType() == AppType.GAME) {
            this.gameModelCloseIv.startAnimation(hideAnim);
        } else {
            this.videoModelCloseIv.startAnimation(hideAnim);
        }
        if (animateTrack) {
            // A fresh slide-out animation is loaded each time rather than reusing the slide-in one
            // held in the field.
            Animation mTrackAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
            mTrackAnim.setDuration(500);
            mTrack.startAnimation(mTrackAnim);
        }
        // The real dismiss is delayed 500 ms so the slide-out and rotation can finish on screen;
        // calling dismiss again within that time queues another real dismiss.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BoxMomentTypeSelectNewDialog.super.dismiss();
            }
        }, 500);

    }
}
