/*
 * Shows a full-screen popup with an arc of quick lamp buttons centred on a long-press point, and
 * lets the user pick one lamp. The constructor inflates the menu, wires the clicks and builds the
 * popup. onLongPress fills each arc child from the quick-data map, picks an arc direction from the
 * screen region of the touch, positions the arc and the loop view, then shows and animates them. A
 * choice is sent to ILikeLampClient listeners and saved per user in CommonPref, and that saved id
 * decides which button is drawn selected next time. Dismiss requests only start the hide
 * animation; the popup really closes when ArcLayout reports its last child hidden.
 */
package com.yy.mobile.ui.likelamp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.ui.likelamp.core.ILikeLampCore;
import com.yy.mobile.ui.likelamp.core.LampConfigInfo;
import com.yy.mobile.ui.widget.arclayout.ArcLayout;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

/**
 * 长按出现选灯的界面控制器
 */
public class LongPressSelectController {

    /**
     * Size in pixels of 40dp. setupArc uses half of it as the offset that pushes the menu centre
     * away from the screen edges.
     */
    private final float w = ResolutionUtils.convertDpToPixel(40, BasicConfig.getInstance().getAppContext());
    /**
     * Side of the loop view in pixels, used to centre that view on the touch point.
     */
    private float loop_w = ResolutionUtils.convertDpToPixel(40, BasicConfig.getInstance().getAppContext());
    /**
     * Shift added to both the menu and loop positions. setupArc sets it for the chosen screen
     * region.
     */
    private PointF offset = new PointF();
    private DismissablePopupWindow popupWindow;
    private View transpart_layout;
    private ViewGroup root;
    private ArcLayout arcLayout;
    private View view_loop;
    private View decorView;
    /**
     * Top of the window's visible frame, read once in the constructor. The popup is shown at this
     * y so its content starts below the status bar.
     */
    private int status_bar_h;
    private Activity mContext;
    private RecycleImageView iv_hot;

    /**
     * Maps an arc child index to the lamp shown at that index. Indices with no entry show an empty
     * button.
     */
    private ArrayMap<Integer, LampConfigInfo> quickMap;
    
    /**
     * Static, so it is shared by all instances. Its key1 holds the current channel's topSid and is
     * sent with the long-press statistic event.
     */
    public static final Property HIIDO_CHANNEL_PROPERTY = new Property();
    
    private Handler mHandler;


    public LongPressSelectController(Activity context, final Handler handler) {
        mHandler = handler;
        mContext = context;
        root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_likelamp_arcmenu, null);
        transpart_layout = root.findViewById(R.id.transpart_layout);
        view_loop = root.findViewById(R.id.view_loop);
        arcLayout = (ArcLayout) root.findViewById(R.id.arc_layout);
        iv_hot = (RecycleImageView) root.findViewById(R.id.iv_hot);

        int size = arcLayout.getChildCount();

        // Each arc child belongs to the lamp with the same index in quickMap. The listener looks
        // up the tapped view's index when the click happens instead of capturing i.
        for (int i = 0; i < size; i++) {
            RelativeLayout rl_quick = (RelativeLayout) arcLayout.getChildAt(i);

            rl_quick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = arcLayout.indexOfChild(v);
                    if (quickMap.containsKey(pos)) {
                        String selectedId = quickMap.get(pos).id;
                        ICoreManager.notifyClients(ILikeLampClient.class, "onSelectedIdChanged", selectedId);
                        // Only one button may be selected, so all are cleared before the tapped
                        // one is marked.
                        saveSelectedDatatoPref(selectedId);
                        for (int i = 0; i < arcLayout.getChildCount(); i++) {
                            RelativeLayout rl_quick = (RelativeLayout) arcLayout.getChildAt(i);
                            rl_quick.setSelected(false);
                        }
                        v.setSelected(true);
                        hideMenu();
                    }
                }
            });
        }

        // Runs when the arc's last child finishes hiding. Only here is the popup really closed and
        // the show state reset, through destory.
        arcLayout.setOnLastHideListener(new ArcLayout.OnLastHideListener() {
            @Override public void onLastHide() {
                view_loop.setVisibility(View.INVISIBLE);
                arcLayout.setVisibility(View.INVISIBLE);
                transpart_layout.setVisibility(View.GONE);
                popupWindow.destory();
            }
        });

        // Taps on the backdrop or on empty arc area close the menu with its animation.
        transpart_layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hideMenu();
            }
        });

        arcLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hideMenu();
            }
        });

        arcLayout.setChildPadding((int) ResolutionUtils.convertDpToPixel(10, context));
        popupWindow = new DismissablePopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        // Dismiss requests on the popup, such as back or an outside touch while it is focusable,
        // are routed here, so the menu animates out instead of vanishing.
        popupWindow.setOnDismissDelegate(new DismissablePopupWindow.OnDismissDelegate() {
            @Override public void onDismiss() {
                hideMenu();
            }
        });

        decorView = mContext.getWindow().getDecorView();
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        status_bar_h = r.top;

        // Fetched once; later long presses and clicks read this same map reference.
        quickMap = ICoreManager.getCore(ILikeLampCore.class).getQuickDataMap();

        HIIDO_CHANNEL_PROPERTY.putString("key1",String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
    }

    /**
     * Expects the long-press event; its rawX and rawY are screen coordinates.
     */
    public void onLongPress(MotionEvent e) {
        // The hot badge starts hidden and is shown if any filled button's lamp has isHot "1".
        iv_hot.setVisibility(View.GONE);

        // Lamp id saved for the current user; null if none has been saved yet.
        String selId = CommonPref.instance().get("SELECTED_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId());
        for (int i = 0; i < arcLayout.getChildCount(); i++) {
            RelativeLayout rl_quick = (RelativeLayout) arcLayout.getChildAt(i);
            RecycleImageView iv_quick = (RecycleImageView) rl_quick.getChildAt(0);

            rl_quick.setSelected(false);

            if (quickMap.containsKey(i)) {
                rl_quick.setBackgroundResource(R.drawable.likelamp_arc_btn_bg);
                LampConfigInfo info = quickMap.get(i);

                if("1".equals(info.isHot)){
                    iv_hot.setVisibility(View.VISIBLE);
                    iv_hot.setImageResource(R.drawable.likelamp_hot_icon);
                }

                // A button is selected if its id equals the saved one, or, when nothing is saved,
                // if it is the default lamp.
                if ((info.id != null && info.id.equals(selId)) || (selId == null && "1".equals(quickMap.get(i).isDefault))) {
                    //选中默认的点赞
                    rl_quick.setSelected(true);
                }
                ImageManager.instance().loadImage(info.imgurl, iv_quick, ImageConfig.defaultImageConfig(), 0);
            } else {
                rl_quick.setBackgroundResource(R.drawable.likelamp_long_press_none_bg);
                iv_quick.setImageDrawable(null);
            }
        }
        
        // The popup is shown before positioning so that getLocationOnScreen below returns the real
        // top of the content.
        popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, status_bar_h);

        int[] loc = new int[2];
        transpart_layout.getLocationOnScreen(loc);
        PointF longClkPoint = new PointF(e.getRawX(), e.getRawY());
        setupArc(getLongClkArea(longClkPoint));
        // measure(0, 0) passes UNSPECIFIED specs, so the arc reports its natural size for
        // centring.
        arcLayout.measure(0, 0);
        // 菜单居中
        arcLayout.setX(longClkPoint.x - arcLayout.getMeasuredWidth() / 2 + offset.x);
        // Subtracting loc[1] turns screen y into popup-local y. Example: rawY 900, loc[1] 72,
        // measured height 300 and offset.y 0 give 900 - 72 - 150 = 678.
        arcLayout.setY(longClkPoint.y - loc[1] - arcLayout.getMeasuredHeight() / 2 + offset.y);
        // 循环动画View居中
        view_loop.setX(longClkPoint.x - loop_w / 2 + offset.x);
        view_loop.setY(longClkPoint.y - loc[1] - loop_w / 2 + offset.y);
        showMenu();
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(), "51016", "0008",HIIDO_CHANNEL_PROPERTY);
    }

    /**
     * Makes the layers visible and marks the menu as shown in the core. The arc's switchState call
     * is posted 200 ms later on the given handler.
     */
    private void showMenu() {
        transpart_layout.setVisibility(View.VISIBLE);
        view_loop.setVisibility(View.VISIBLE);
        arcLayout.setVisibility(View.VISIBLE);
        ICoreManager.getCore(ILikeLampCore.class).setArcMenuShowState(true);
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                arcLayout.switchState(true);
            }
        }, 200);
    }

    /**
     * Ignored while any arc animation is still running, so repeated taps or dismisses during
     * opening or closing do nothing. Otherwise it makes the same switchState(true) call that
     * showMenu makes.
     */
    private void hideMenu() {
        if (arcLayout.isAllAnimationEnd()) {
            arcLayout.switchState(true);
        }
    }

    /**
     * Sets the arc's angle range for the region. The corner regions shift the centre by half of w
     * toward the screen interior; the middle regions use no shift.
     */
    private void setupArc(Area arcArea) {
        switch (arcArea) {
            case LEFT_TOP:
                arcLayout.setArc(0, 90);
                offset.set(w / 2, w / 2);
                break;
            case RIGHT_TOP:
                arcLayout.setArc(90, 180);
                offset.set(-w / 2, w / 2);
                break;
            case LEFT:
                arcLayout.setArc(-45, 45);
                offset.set(0, 0);
                break;
            case RIGHT:
                arcLayout.setArc(135, 225);
                offset.set(0, 0);
                break;
            case LEFT_BOTTOM:
                arcLayout.setArc(-90, 0);
                offset.set(w / 2, -w / 2);
                break;
            case RIGHT_BOTTOM:
                arcLayout.setArc(180, 270);
                offset.set(-w / 2, -w / 2);
                break;
        }
    }

    /**
     * Six screen regions: two columns split at half the width and three rows split at thirds of
     * the height.
     */
    enum Area {
        LEFT_TOP,
        RIGHT_TOP,
        LEFT,
        RIGHT,
        LEFT_BOTTOM,
        RIGHT_BOTTOM
    }

    /**
     * The bounds use integer division, and the first matching branch wins, so points on a boundary
     * go to the left or upper region. Example: a 1080x1920 screen gives bounds 540, 640 and 1280,
     * so a touch at (300, 1500) is LEFT_BOTTOM. A y beyond the screen height falls through to
     * RIGHT.
     */
    private Area getLongClkArea(PointF longClkPoint) {
        int sw = ResolutionUtils.getScreenWidth(mContext);
        int sh = ResolutionUtils.getScreenHeight(mContext);

        if (longClkPoint.x <= sw / 2 && longClkPoint.y <= sh / 3) {
            return Area.LEFT_TOP;
        } else if (longClkPoint.x >= sw / 2 && longClkPoint.y <= sh / 3) {
            return Area.RIGHT_TOP;
        } else if (longClkPoint.x <= sw / 2 && longClkPoint.y <= 2 * sh / 3 && longClkPoint.y >= sh / 3) {
            return Area.LEFT;
        } else if (longClkPoint.x >= sw / 2 && longClkPoint.y <= 2 * sh / 3 && longClkPoint.y >= sh / 3) {
            return Area.RIGHT;
        } else if (longClkPoint.x <= sw / 2 && longClkPoint.y <= sh && longClkPoint.y >= 2 * sh / 3) {
            return Area.LEFT_BOTTOM;
        } else if (longClkPoint.x >= sw / 2 && longClkPoint.y <= sh && longClkPoint.y >= 2 * sh / 3) {
            return Area.RIGHT_BOTTOM;
        } else {
            return Area.RIGHT;
        }
    }

    /**
     * The key includes the user id, matching the read in onLongPress.
     */
    private void saveSelectedDatatoPref(String selectedId) {
        CommonPref.instance().putString("SELECTED_ID_PREF_KEY" + ICoreManager.getAuthCore().getUserId(), selectedId);
    }

    /**
     * Keeps the statistic property's channel id current whenever a channel is joined.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        HIIDO_CHANNEL_PROPERTY.putString("key1",String.valueOf(channelInfo.topSid));
    }

    /**
     * Cancels arc animations and, if the popup is showing, closes it directly without the hide
     * animation.
     */
    public void destroy() {
        if (arcLayout != null) {
            arcLayout.clearAnim();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.destory();
        }
    }

    /**
     * A PopupWindow whose dismiss only notifies a delegate. destory is the call that actually
     * closes it and clears the arc-menu show state.
     */
    static class DismissablePopupWindow extends PopupWindow {

        public DismissablePopupWindow(Context context) {
            super(context);
        }

        public DismissablePopupWindow(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DismissablePopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
        }

        public void setOnDismissDelegate(OnDismissDelegate onDismissDelegate) {
            this.onDismissDelegate = onDismissDelegate;
        }

        OnDismissDelegate onDismissDelegate;

        interface OnDismissDelegate {
            void onDismiss();
        }

        /**
         * Does not call super, so the window stays open until destory is called.
         */
        @Override public void dismiss() {
            if (onDismissDelegate != null) onDismissDelegate.onDismiss();
        }

        public void destory() {
            super.dismiss();
            ICoreManager.getCore(ILikeLampCore.class).setArcMenuShowState(false);
        }
    }
}
