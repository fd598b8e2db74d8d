/*
 * Shows a bubble tip when an IEntIdentityClient event reports that someone opened a noble rank for
 * the user. The nick, noble name and commission are joined into one string, with the name and
 * amount coloured, and the bubble hides 5000 ms after showing. In portrait the bubble gets a 200dp
 * width and an 8dp left margin. It also gets the setAnchor value as its top margin when that value
 * is non-negative.
 */
package com.yy.mobile.ui.noble;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.widget.bubblelayout.BubbleLayout;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.IEntIdentityClient;
import com.garvato.yylive.R;

/**
 * Description:贵族开通通知
 */
public class NobleSaleNotifyController extends AbstractViewController {

    BubbleLayout bubbleLayout;
    TextView tv;
    /**
     * Top margin in pixels from setAnchor. It defaults to 0, which is applied; a negative value
     * keeps the existing margin.
     */
    int top;
    static final int FONTCORLOR = 0xffff4f4f;

    public void setAnchor(int y) {
        top = y;
    }

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        isInitHidden = true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_noble_sale_notify, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bubbleLayout = (BubbleLayout) mRootView;
        tv = (TextView) findViewById(R.id.tv_tip);
        // Applies the placement once at creation, because no orientation change may follow.
        onOrientationChanged(isLandScape());
    }

    @Override
    protected void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (!isLandscape) {
            if (mRootView != null) {
                if (mRootView.getParent() != null) {
                    ViewGroup.LayoutParams params = mRootView.getLayoutParams();
                    // Only margin-capable params are changed; params of any other kind leave the
                    // bubble where it is.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                        layoutParams.width = (int) ResolutionUtils.convertDpToPixel(200f, getActivity());
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.leftMargin = (int) ResolutionUtils.convertDpToPixel(8f, getActivity());
                        if (top >= 0) {
                            layoutParams.topMargin = top;
                        }
                        // The mutated params are assigned back so that the change gets laid out.
                        mRootView.setLayoutParams(params);
                    }
                }
            }


        }
    }

    @CoreEvent(coreClientClass = IEntIdentityClient.class)
    public void onSaleNobelCommissionWarn(EntIdentity.SaleNobelCommissionWarn info){
        if(info !=null){
            // Cleared before show so the controller is no longer marked as initially hidden.
            isInitHidden = false;

            StringBuffer content = new StringBuffer();
            content.append(info.nick);
            content.append("为您开通了");

            // Worked example: a 3-char nick plus the 5-char phrase gives s1End 8. A 2-char noble
            // name then gives s1 10, so the first span covers [8, 10). s1End and s2End hold span
            // starts; s1 and s2 hold span ends.
            int s1End = content.length();
            String noble = EntIdentity.getNobleName(info.uNobleType);
            content.append(noble);
            int s1 = s1End + noble.length();

            content.append(",您已获得");
            int s2End = content.length();
            // The amount is appended in its string form, followed by the 元 unit.
            String gold = info.uCommissions +"元";
            content.append(gold);
            int s2 = s2End + gold.length();


            content.append("佣金!");
            SpannableString spannableString = new SpannableString(content.toString());

            // Exclusive spans do not extend over text inserted at their edges later.
            spannableString.setSpan(new ForegroundColorSpan(FONTCORLOR), s1End, s1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(FONTCORLOR), s2End, s2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if(tv !=null){
                tv.setText(spannableString);
            }
            show();
        }
    }


    @Override
    public void show() {
        super.show();
        // The task runnable hides the bubble five seconds after each show.
        getHandler().postDelayed(task,5000);
    }

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Returns v's bounds in window coordinates. Returns an empty Rect when v is null or
     * getLocationInWindow throws NullPointerException.
     */
    public static Rect locateViewInWindow(View v) {
        Rect location = new Rect();
        int[] loc_int = new int[2];
        if (v == null) return location;
        try {
            v.getLocationInWindow(loc_int);
        } catch (NullPointerException npe) {
            return location;
        }
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    @Override
    public void destroy() {
        super.destroy();

    }
}
