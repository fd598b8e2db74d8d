/*
 * Builds the week-star badge in code: a horizontal row of a small gift icon and a rank text on a
 * rounded background coloured by rank. onShowWeekStar stores the icon url, the parsed rank and the
 * gift type, then bind paints them and show makes the badge visible. bind also runs from
 * onCreateView, so values stored before the view existed are drawn once it is built. onDestroy
 * clears the stored values, so getRankNum and getGiftType report none afterwards.
 */
package com.yy.mobile.ui.weekstar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.weekstar.core.IWeekStarClient;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreEvent;
import com.garvato.yylive.R;

/**
 * The week-star badge of the anchor on the mic: the gift's icon and "周星第N名", its colour by rank
 * band (gold 1-3, purple 4-30, blue 31-50). Shown when told (IWeekStarClient.onShowWeekStar); it
 * remembers the rank and gift type shown so callers can tell a change.
 */
public class WeekStarController extends AbstractViewController {

    private RecycleImageView mIconView;
    private TextView mRankView;
    private int mRankNum;
    /**
     * Never null, because a null type is stored as empty text.
     */
    private String mGiftType = "";
    private String mIconUrl;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding is 4dp, top and bottom half of that, right double it; at density 2 that is
        // 8, 4 and 16 pixels.
        int pad = dp(context, 4);
        root.setPadding(pad, pad / 2, pad * 2, pad / 2);
        mIconView = new RecycleImageView(context);
        mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(mIconView, new LinearLayout.LayoutParams(dp(context, 18), dp(context, 18)));
        mRankView = new TextView(context);
        mRankView.setTextColor(0xffffffff);
        mRankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        root.addView(mRankView, lp);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bind();
        return root;
    }

    @CoreEvent(coreClientClass = IWeekStarClient.class)
    public void onShowWeekStar(String weekIcon, String rankNo, String type) {
        mIconUrl = weekIcon;
        mRankNum = StringUtils.safeParseInt(rankNo);
        mGiftType = type == null ? "" : type;
        bind();
        show();
    }

    private void bind() {
        // Nothing is drawn without a view or with a rank of 0 or less, so a badge built before any
        // rank arrives keeps empty text.
        if (mRootView == null || mRankNum <= 0) {
            return;
        }
        mRankView.setText(mRootView.getContext().getString(R.string.yyui_week_star_rank, String.valueOf(mRankNum)));
        // An empty url leaves the icon as it was; otherwise the default gift image is the
        // placeholder while the url loads.
        if (mIconUrl != null && mIconUrl.length() > 0) {
            ImageManager.instance().loadImage(mIconUrl, mIconView, ImageConfig.smallImageConfig(), R.drawable.ic_default_gift);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(mRootView.getContext(), 12));
        bg.setColor(bandColor(mRankNum));
        mRootView.setBackgroundDrawable(bg);
    }

    /** Badge colour of a rank: gold for 1-3, purple for 4-30, blue for the rest. */
    static int bandColor(int rank) {
        // For example, rank 2 is gold, 15 is purple, and 42 or anything above 50 is blue. Ranks
        // below 1 also fall to blue, though bind never passes them.
        if (rank >= 1 && rank <= 3) {
            return 0xccf5a623;
        } else if (rank >= 4 && rank <= 30) {
            return 0xcc9b59d0;
        }
        return 0xcc4a90e2;
    }

    /** The rank shown, 0 when none. */
    public int getRankNum() {
        return mRankNum;
    }

    /** The gift type of the rank shown, "" when none. */
    public String getGiftType() {
        return mGiftType;
    }

    @Override
    protected void onDestroy() {
        mRankNum = 0;
        mGiftType = "";
        mIconUrl = null;
    }

    private static int dp(Context context, float v) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 4dp at density 2.625 is 10.5,
        // giving 11.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
