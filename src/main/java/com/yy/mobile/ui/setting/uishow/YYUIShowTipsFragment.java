/*
 * Demonstrates tip popups placed below, above, left and right of buttons, plus two larger side
 * variants, all sharing one TipsStyleWindow field and one hide runnable. Each click dismisses any
 * showing tip and cancels the pending hide. It then builds a new window with the button's
 * direction value, places it relative to the button, and posts the hide runnable to run after time
 * milliseconds. So at most one tip from this fragment shows at once, and each lasts the full delay
 * from its own click. onDestroyView cancels the timer and dismisses the window so neither outlives
 * the view.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.tips.TipsStyleWindow;
import com.garvato.yylive.R;

public class YYUIShowTipsFragment extends BaseFragment {
    /**
     * Buttons are kept as fields because each click listener passes its own button as the anchor.
     */
    private Button              down;
    private Button              up;
    private Button              left;
    private Button              right;

    private Button              big_left;
    private Button              big_right;

    /**
     * The only tip window this fragment tracks; it is replaced on each click and set to null when
     * hidden.
     */
    private TipsStyleWindow     tipsPopupWindow;
    /**
     * Delay in milliseconds before hideTipsPopWindowRunnable dismisses a tip: 3000 ms, three
     * seconds.
     */
    private long                time            = 3000l;

    public static YYUIShowTipsFragment newInstance() {
        return new YYUIShowTipsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each button passes fixed demo text and its own direction value, which goes to the
        // TipsStyleWindow constructor unchanged; the big variants use shorter text.
        View view = inflater.inflate(R.layout.yyuishowtips_fragment, null);
        down = (Button) view.findViewById(R.id.yyui_showtip_down);
        down.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(final View v) {
                showTipsWindowDOWN("你好，我在测试", 2, down);
            }
        });
        up = (Button) view.findViewById(R.id.yyui_showtip_up);
        up.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(final View v) {
                showTipsWindowUP("你好，我在测试", 0, up);
            }
        });
        left = (Button) view.findViewById(R.id.yyui_showtip_left);
        left.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(final View v) {
                showTipsWindowLEFT("你好，我在测试", 1, left);
            }
        });
        right = (Button) view.findViewById(R.id.yyui_showtip_right);
        right.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(final View v) {
                showTipsWindowRIGHT("你好，我在测试", 3, right);
            }
        });

        // The big variants use the constructor with a trailing true and otherwise place the window
        // the same way as left and right.
        big_left = (Button) view.findViewById(R.id.yyui_big_showtip_left);
        big_left.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(final View v) {
                showTipsWindowBigLEFT("我在测试", 1, big_left);
            }
        });
        big_right = (Button) view.findViewById(R.id.yyui_big_showtip_right);
        big_right.setOnClickListener(new View.OnClickListener(){

            @Override public void onClick(final View v) {
                showTipsWindowBigRIGHT("我在测试", 3, big_right);
            }
        });
        return view;
    }

    /**
     * Pattern shared by every show method: dismiss any showing tip so two never stack, then cancel
     * the pending hide so an earlier click's timer cannot close this new tip early. It then builds
     * the window, places it and re-arms the timer. Nothing happens when checkActivityValid()
     * returns false.
     */
    private void showTipsWindowDOWN(String tips, int tip_direction, View view) {
        if (checkActivityValid()) {
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
                tipsPopupWindow = null;
            }
            getHandler().removeCallbacks(hideTipsPopWindowRunnable);
            tipsPopupWindow = new TipsStyleWindow(getActivity(), false, false, false, tip_direction);
            tipsPopupWindow.setNotifyText(tips);
            // Drops the tip below the button, with its left edge 14 pixels left of the button's
            // left edge.
            tipsPopupWindow.showAsDropDown(view, -14, 0);
            getHandler().postDelayed(hideTipsPopWindowRunnable, time);
        }
    }

    private void showTipsWindowUP(String tips, int tip_direction, View view) {
        if (checkActivityValid()) {
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
                tipsPopupWindow = null;
            }
            getHandler().removeCallbacks(hideTipsPopWindowRunnable);
            tipsPopupWindow = new TipsStyleWindow(getActivity(), false, false, false, tip_direction);
            tipsPopupWindow.setNotifyText(tips);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Gravity 0 (no gravity) makes x and y absolute screen coordinates, so the tip's
            // bottom meets the button's top. For example, a button at (300, 500) and a tip 80 high
            // give (286, 420).
            tipsPopupWindow.showAtLocation(view, 0, location[0] - 14, location[1] - tipsPopupWindow.getMeasuredHeight());
            getHandler().postDelayed(hideTipsPopWindowRunnable, time);
        }
    }

    private void showTipsWindowLEFT(String tips, int tip_direction, View view) {
        if (checkActivityValid()) {
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
                tipsPopupWindow = null;
            }
            getHandler().removeCallbacks(hideTipsPopWindowRunnable);
            tipsPopupWindow = new TipsStyleWindow(getActivity(), false, false, false, tip_direction);
            tipsPopupWindow.setNotifyText(tips);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The tip's right edge meets the button's left edge, and the two are centred
            // vertically. For example, a button at (300, 500) sized 100 by 40 and a tip 200 by 80
            // give x = 300 - 200 = 100 and y = 500 - (80 - 40) / 2 = 480.
            tipsPopupWindow.showAtLocation(view, 0, location[0] - tipsPopupWindow.getMeasuredWidth(),
                    location[1] - (tipsPopupWindow.getMeasuredHeight() - view.getMeasuredHeight()) / 2);
            getHandler().postDelayed(hideTipsPopWindowRunnable, time);
        }
    }

    private void showTipsWindowRIGHT(String tips, int tip_direction, View view) {
        if (checkActivityValid()) {
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
                tipsPopupWindow = null;
            }
            getHandler().removeCallbacks(hideTipsPopWindowRunnable);
            tipsPopupWindow = new TipsStyleWindow(getActivity(), false, false, false, tip_direction);
            tipsPopupWindow.setNotifyText(tips);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Same vertical centring as the left case, but x starts at the button's right edge:
            // with the same numbers, x = 300 + 100 = 400 and y = 480.
            tipsPopupWindow.showAtLocation(view, 0, location[0] + view.getMeasuredWidth(),
                    location[1] - (tipsPopupWindow.getMeasuredHeight() - view.getMeasuredHeight()) / 2);
            getHandler().postDelayed(hideTipsPopWindowRunnable, time);
        }
    }

    /**
     * Placement matches showTipsWindowLEFT; only the constructor's extra true argument differs.
     */
    private void showTipsWindowBigLEFT(String tips, int tip_direction, View view) {
        if (checkActivityValid()) {
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
                tipsPopupWindow = null;
            }
            getHandler().removeCallbacks(hideTipsPopWindowRunnable);
            tipsPopupWindow = new TipsStyleWindow(getActivity(), false, false, false, tip_direction, true);
            tipsPopupWindow.setNotifyText(tips);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            tipsPopupWindow.showAtLocation(view, 0, location[0] - tipsPopupWindow.getMeasuredWidth(),
                    location[1] - (tipsPopupWindow.getMeasuredHeight() - view.getMeasuredHeight()) / 2);
            getHandler().postDelayed(hideTipsPopWindowRunnable, time);
        }
    }

    /**
     * Placement matches showTipsWindowRIGHT; only the constructor's extra true argument differs.
     */
    private void showTipsWindowBigRIGHT(String tips, int tip_direction, View view) {
        if (checkActivityValid()) {
            if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
                tipsPopupWindow = null;
            }
            getHandler().removeCallbacks(hideTipsPopWindowRunnable);
            tipsPopupWindow = new TipsStyleWindow(getActivity(), false, false, false, tip_direction, true);
            tipsPopupWindow.setNotifyText(tips);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            tipsPopupWindow.showAtLocation(view, 0, location[0] + view.getMeasuredWidth(),
                    location[1] - (tipsPopupWindow.getMeasuredHeight() - view.getMeasuredHeight()) / 2);
            getHandler().postDelayed(hideTipsPopWindowRunnable, time);
        }
    }

    /**
     * Posted after each show and removed before the next show and in onDestroyView, so when it
     * runs it hides whatever tip the field holds at that moment.
     */
    private Runnable hideTipsPopWindowRunnable = new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       hideTipsPopWindow();
                                                   }
                                               };

    /**
     * Can run repeatedly: the null check skips when nothing is tracked, and the field is cleared
     * even when the window has already stopped showing.
     */
    private void hideTipsPopWindow() {
        if (tipsPopupWindow != null) {
            if (tipsPopupWindow.isShowing()) {
                tipsPopupWindow.dismiss();
            }
            tipsPopupWindow = null;
        }
    }

    /**
     * Cancels the pending hide and dismisses the tip so neither outlives this fragment's view; the
     * field is set to null so a recreated view starts with no tip.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getHandler().removeCallbacks(hideTipsPopWindowRunnable);
        hideTipsPopWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
