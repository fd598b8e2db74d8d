/*
 * Builds, in code, a horizontally scrolling row of recommendation cards.
 * showContentRecommendComponent stores the owner uid and a copy of the list with null items
 * removed. If the view exists it rebuilds the cards at once; otherwise onCreateView builds them
 * from the stored list, so the event and the view may come in either order. Each card shows a
 * picture, a title and, when positive, the audience count. A tap opens the item's channel or url
 * through NavigationUtilApi.
 */
package com.yy.mobile.ui.content;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip under an empty mic queue recommending where to go while the anchor is away: a row of
 * cards (picture, title, audience), each taking the viewer to its channel or page. Filled when the
 * function bar says so (IMediaVideoBasicClient.showContentRecommendComponent).
 */
public class ContentRecommendComponent extends Component {

    private static final String TAG = "ContentRecommendComponent";
    /**
     * Passed to toChannel as the source of the channel visit.
     */
    static final String FROM_TOKEN = "content_recommend";

    private LinearLayout mCards;
    private long mOwnerUid;
    /**
     * Filled only by showContentRecommendComponent and never holds null; getItems returns a copy,
     * so callers cannot change it.
     */
    private final List<LiveContentRecommendInfo> mItems = new ArrayList<>();

    public static ContentRecommendComponent newInstance() {
        return new ContentRecommendComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCards = new LinearLayout(context);
        mCards.setOrientation(LinearLayout.HORIZONTAL);
        // 6 dp padding on every side, converted to pixels by dp.
        int pad = dp(6);
        mCards.setPadding(pad, pad, pad, pad);
        scroll.addView(mCards, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Covers a list that was delivered before the view existed.
        if (!mItems.isEmpty()) {
            bind();
        }
        return scroll;
    }

    public long getOwnerUid() {
        return mOwnerUid;
    }

    public List<LiveContentRecommendInfo> getItems() {
        return new ArrayList<>(mItems);
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void showContentRecommendComponent(long ownerUid, List<LiveContentRecommendInfo> list) {
        mOwnerUid = ownerUid;
        // Replaces rather than appends, since each event carries the whole list; a null list
        // empties the row.
        mItems.clear();
        if (list != null) {
            for (LiveContentRecommendInfo info : list) {
                if (info != null) {
                    mItems.add(info);
                }
            }
        }
        // Before onCreateView mCards is null, so only the data is kept until the view is built.
        if (mCards != null) {
            bind();
        }
    }

    private void bind() {
        // Cleared first so that repeated events do not stack duplicate cards.
        mCards.removeAllViews();
        for (LiveContentRecommendInfo info : mItems) {
            mCards.addView(card(info));
        }
    }

    private View card(final LiveContentRecommendInfo info) {
        Context context = mCards.getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // Cards are 120 dp wide with a 6 dp gap on the right; the thumbnail below is 120 by 68 dp.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(120), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = dp(6);
        card.setLayoutParams(lp);

        RecycleImageView thumb = new RecycleImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(thumb, new LinearLayout.LayoutParams(dp(120), dp(68)));
        // Without a thumb url the default live icon is set directly; with one, the same icon is
        // also passed to loadImage.
        if (!TextUtils.isEmpty(info.thumb)) {
            ImageManager.instance().loadImage(info.thumb, thumb, ImageConfig.smallImageConfig(), R.drawable.icon_default_live);
        } else {
            thumb.setImageResource(R.drawable.icon_default_live);
        }

        TextView title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Falls back to desc when name is empty; if desc is null too, the title is blank.
        title.setText(TextUtils.isEmpty(info.name) ? info.desc : info.name);
        card.addView(title);

        // An audience of 0 or less adds no count line.
        if (info.users > 0) {
            TextView users = new TextView(context);
            users.setTextColor(0x99ffffff);
            users.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            users.setGravity(Gravity.START);
            users.setText(String.valueOf(info.users));
            card.addView(users);
        }
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(info);
            }
        });
        return card;
    }

    /** Goes where the item leads: its channel, or its page. */
    void open(LiveContentRecommendInfo info) {
        NavigationUtilApi nav = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
        // Nothing happens when the navigation api is not registered or the fragment has no
        // activity.
        if (nav == null || getActivity() == null) {
            return;
        }
        MLog.info(TAG, "open " + info);
        // isChannel takes precedence over url. An item with sid 5, type TYPE_VIDEO and an empty
        // url still joins the channel, and a TYPE_LIVE item with sid > 0 joins even if it has a
        // url. A non-channel item with an empty url is only logged.
        if (info.isChannel()) {
            nav.toChannel(getActivity(), info.sid, info.ssid, FROM_TOKEN);
        } else if (!TextUtils.isEmpty(info.url)) {
            nav.navTo(getActivity(), info.url);
        }
    }

    private int dp(float v) {
        // Rounds to the nearest pixel: 6 dp at density 2.0 gives (int)(12 + 0.5) = 12 px.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
