/*
 * Shows a three-slot panel of top contributors for the current channel and opens the full ranking
 * when tapped. onViewCreated binds the views, attaches one shared click listener and calls
 * requestData. requestData asks IRichTopCore for either the live rank or the weekly rank,
 * depending on isLiveRichTop(). Results come back through the two @CoreEvent callbacks. Each
 * callback acts only when the live flag matches its kind, then picks a fill routine by list size;
 * those routines load portraits through loadFace. A tap logs a statistic event and then shows the
 * RichTopFragment through showRichTop.
 */
package com.yy.mobile.ui.richtop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.DrawableParser;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.richtop.core.IRichTopClient;
import com.yy.mobile.ui.richtop.core.IRichTopCore;
import com.yy.mobile.ui.richtop.core.RichTopInfo;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.GifDrawableParser;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.List;

public class OfficialChannelRichTop extends AbstractViewController {

    /**
     * Used as the fragment tag in showRichTop so that an existing RichTopFragment is found and
     * reused instead of a second one being added.
     */
    private final static String TAG = "RichTopAccess";

    /**
     * The weekly query asks for rows OFFSET to OFFSET+LIMIT, which is the first ten, but the panel
     * shows at most the first three.
     */
    private static final int LIMIT = 10;
    private static final int OFFSET = 0;
    private static final int SETLIMIT = 50;

    /**
     * Static, so every instance of this controller shares one parser; it is passed to loadDrawable
     * only for GIF portraits.
     */
    private static final DrawableParser sDrawableParser = new GifDrawableParser(false);

    private RelativeLayout mRootView;

    private TextView richTopTitle;//富豪榜标题

    private CircleImageView richTopLayoutCv1;//富豪1头像
    private CircleImageView richTopLayoutCv2;//富豪2头像
    private CircleImageView richTopLayoutCv3;//富豪3头像

    private TextView richTopName1;//富豪1名称
    private TextView richTopName2;//富豪2名称
    private TextView richTopName3;//富豪3名称

    private TextView richTopNum1;//富豪1贡献
    private TextView richTopNum2;//富豪2贡献
    private TextView richTopNum3;//富豪3贡献

    /**
     * Text shown as the contribution of a slot that has no entry.
     */
    private String zero = "0";

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout params of the XML root are not resolved
        // against the container.
        return inflater.inflate(R.layout.office_channel_richtop, null);
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        mRootView = (RelativeLayout) view;
        richTopTitle = (TextView) mRootView.findViewById(R.id.offical_rich_title);
        richTopLayoutCv1 = (CircleImageView) mRootView.findViewById(R.id.richtop_layout1);
        richTopLayoutCv2 = (CircleImageView) mRootView.findViewById(R.id.richtop_layout2);
        richTopLayoutCv3 = (CircleImageView) mRootView.findViewById(R.id.richtop_layout3);
        richTopName1 = (TextView) mRootView.findViewById(R.id.richtop_layout_name_txt);
        richTopName2 = (TextView) mRootView.findViewById(R.id.richtop_layout2_name_txt);
        richTopName3 = (TextView) mRootView.findViewById(R.id.richtop_layout3_name_txt);
        richTopNum1 = (TextView) mRootView.findViewById(R.id.richtop_layout_num_txt);
        richTopNum2 = (TextView) mRootView.findViewById(R.id.richtop_layout2_num_txt);
        richTopNum3 = (TextView) mRootView.findViewById(R.id.richtop_layout3_num_txt);
        ImageView richTopMore = (ImageView) mRootView.findViewById(R.id.more_rich_top);
        // The more icon, the avatar row and the title all share this listener, so a tap on any of
        // them opens the full ranking.
        richTopMore.setOnClickListener(moreRichTopClickListener);

        LinearLayout richTopLinearlayout = (LinearLayout) mRootView.findViewById(R.id.rich_top_linearlayout_new);
        richTopLinearlayout.setOnClickListener(moreRichTopClickListener);

        RelativeLayout relativeLayout = (RelativeLayout) mRootView.findViewById(R.id.richtop_title_new);
        relativeLayout.setOnClickListener(moreRichTopClickListener);

        // Runs after every view field is assigned, because the callbacks triggered by the query
        // write into those fields.
        requestData();
    }

    private View.OnClickListener moreRichTopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs the tap with the current user id and fixed event codes before the ranking
            // fragment is opened.
            CoreFactory.getCore(IHiidoStatisticCore.class)
                    .sendEventStatistic_Channel_5_2(CoreFactory.getCore(IAuthCore.class).getUserId(), "51019", "0003");

            showRichTop();
        }
    };

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTop(long topCid, long subCid, List<RichTopInfo> richTopInfoList) {
        // The weekly-rank event is ignored while the live flag is set. This keeps a stale weekly
        // result from overwriting a live panel.
        if (!ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()) {
            MLog.debug(this, "[onQueryRichTop]" + richTopInfoList);
            richTopTitle.setText(R.string.channel_contribution_list_seven);
            if (richTopInfoList != null && richTopInfoList.size() > 0) {
                int richTopNum = richTopInfoList.size();
                // Chooses the fill routine by size. For example, 10 weekly rows fill all three
                // slots from rows 0 to 2, 2 rows fill two slots and blank the third, 1 row fills
                // one slot, and a null or empty list blanks all three.
                if (richTopNum >= 3) {
                    setRichTopView(richTopInfoList);
                } else if (richTopNum >= 2) {
                    setRichTopTwoView(richTopInfoList);
                } else if (richTopNum >= 1) {
                    setRichTopOneView(richTopInfoList);
                }
            } else {
                setNoRichTopView();
            }
        }
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryRichTopLive(long topCid, long subCid, List<RichTopInfo> richTopInfoList) {
        // Mirror of onQueryRichTop. It acts only while the live flag is set and uses the live
        // title string.
        if (ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()) {
            MLog.debug(this, "[onQueryRichTopLive]" + richTopInfoList);
            richTopTitle.setText(R.string.channel_contribution_current);
            if (richTopInfoList != null && richTopInfoList.size() > 0) {
                int richTopNum = richTopInfoList.size();
                if (richTopNum >= 3) {
                    setRichTopView(richTopInfoList);
                } else if (richTopNum >= 2) {
                    setRichTopTwoView(richTopInfoList);
                } else if (richTopNum >= 1) {
                    setRichTopOneView(richTopInfoList);
                }
            } else {
                setNoRichTopView();
            }
        }
    }

    /**
     * 请求排名数据
     */
    private void requestData() {
        // Outside a channel no query is sent, so neither callback fires and the panel keeps its
        // layout defaults.
        if (ICoreManager.getCore(IChannelLinkCore.class).getChannelState() != ChannelState.In_Channel) {
            MLog.debug(this, "RichTopFragment current not in channel");
            return;
        }
        if (ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()) {
            // The live rank is keyed by the current channel's top and sub ids plus the signed-in
            // user id.
            ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
            IAuthCore authCore = ICoreManager.getAuthCore();
            ICoreManager.getCore(IRichTopCore.class).queryLiveRank(channelInfo.topSid, channelInfo.subSid, authCore.getUserId());
        } else {
            ICoreManager.getCore(IRichTopCore.class).queryWeekRank(OFFSET, LIMIT);
        }

    }

    /**
     * Precondition: the list holds at least three entries, which the callbacks ensure through
     * their size checks.
     */
    private void setRichTopView(List<RichTopInfo> richTopInfoList) {

        RichTopInfo richTopInfo1 = richTopInfoList.get(0);
        loadFace(richTopInfo1.portraitUrl, richTopInfo1.portraitIndex, richTopLayoutCv1);
        richTopName1.setText((richTopInfo1.name));
        richTopNum1.setText(richTopInfo1.contribution);

        RichTopInfo richTopInfo2 = richTopInfoList.get(1);
        loadFace(richTopInfo2.portraitUrl, richTopInfo2.portraitIndex, richTopLayoutCv2);
        richTopName2.setText(richTopInfo2.name);
        richTopNum2.setText(richTopInfo2.contribution);

        RichTopInfo richTopInfo3 = richTopInfoList.get(2);
        loadFace(richTopInfo3.portraitUrl, richTopInfo3.portraitIndex, richTopLayoutCv3);
        richTopName3.setText(richTopInfo3.name);
        richTopNum3.setText(richTopInfo3.contribution);

    }

    /**
     * Fills only slot 1. Slots 2 and 3 get the empty-entry name and a "0" contribution.
     */
    private void setRichTopOneView(List<RichTopInfo> richTopInfoList) {
        RichTopInfo richTopInfo1 = richTopInfoList.get(0);
        loadFace(richTopInfo1.portraitUrl, richTopInfo1.portraitIndex, richTopLayoutCv1);
        richTopName1.setText(richTopInfo1.name);
        richTopNum1.setText(richTopInfo1.contribution);

        richTopName2.setText(getString(R.string.channel_contribution_list_top_empty));
        richTopNum2.setText(zero);

        richTopName3.setText(getString(R.string.channel_contribution_list_top_empty));
        richTopNum3.setText(zero);
    }

    /**
     * Precondition: at least two entries. Slot 3 is shown as empty.
     */
    private void setRichTopTwoView(List<RichTopInfo> richTopInfoList) {
        RichTopInfo richTopInfo1 = richTopInfoList.get(0);
        loadFace(richTopInfo1.portraitUrl, richTopInfo1.portraitIndex, richTopLayoutCv1);
        richTopName1.setText(richTopInfo1.name);
        richTopNum1.setText(richTopInfo1.contribution);

        RichTopInfo richTopInfo2 = richTopInfoList.get(1);
        loadFace(richTopInfo2.portraitUrl, richTopInfo2.portraitIndex, richTopLayoutCv2);
        richTopName2.setText(richTopInfo2.name);
        richTopNum2.setText(richTopInfo2.contribution);

        richTopName3.setText(getString(R.string.channel_contribution_list_top_empty));
        richTopNum3.setText(zero);

    }

    /**
     * Called for a null or empty result. All three names become the empty-entry string and all
     * counts become "0".
     */
    private void setNoRichTopView() {
        richTopName1.setText(getString(R.string.channel_contribution_list_top_empty));
        richTopNum1.setText(zero);

        richTopName2.setText(getString(R.string.channel_contribution_list_top_empty));
        richTopNum2.setText(zero);

        richTopName3.setText(getString(R.string.channel_contribution_list_top_empty));
        richTopNum3.setText(zero);

    }

    /**
     * Loads a portrait into the given view. The same default drawable serves as the loading
     * placeholder and the failure image.
     */
    private void loadFace(String url, int portraitIndex, RecycleImageView imageViewer) {

        int defaultPic = R.drawable.default_portrait;
        int loadPic = R.drawable.default_portrait;
        // A positive index other than 999 selects a URL built from the format string and the
        // index, and url is ignored. For example, index 5 formats the string with 5, while 0, -1
        // or 999 fall through to url.
        if (portraitIndex != 999 && portraitIndex > 0) {
            String logoUrl = BasicConfig.getInstance().getAppContext().getString(R.string.str_friend_head_index_url_format, portraitIndex);
            ImageManager.instance().loadImage(logoUrl, imageViewer, ImageConfig.defaultImageConfig(), loadPic, defaultPic);

        } else {
            // GIF URLs go through loadDrawable with the shared GIF parser so they can animate. Any
            // other URL uses loadImage.
            if (ImageManager.isGif(url)) {
                MLog.verbose("FaceHelper", "FaceHelper load gif");
                ImageManager.instance().loadDrawable(url, imageViewer, ImageConfig.defaultImageConfig(), loadPic, defaultPic, sDrawableParser);
            } else {
                ImageManager.instance().loadImage(url, imageViewer, ImageConfig.defaultImageConfig(), loadPic, defaultPic);
            }
        }
    }

    //跳转富豪榜页面
    private void showRichTop() {
        // A valid FragmentActivity is required because the support FragmentManager comes from it.
        if (checkActivityValid() && getActivity() != null && getActivity() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getActivity();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Reuses the fragment stored under TAG, or creates a new one if none exists.
            Fragment f = fragmentManager.findFragmentByTag(TAG);
            if (f == null) {
                f = RichTopFragment.newInstance();
            }
            // Only one branch applies. A detached fragment is reattached, one never added is added
            // under TAG with no container, and a hidden one is shown. An already visible fragment
            // leaves the transaction empty.
            if (f.isDetached()) {
                ft.attach(f);
            } else if (!f.isAdded()) {
                ft.add(f, TAG);
            } else if (f.isHidden()) {
                ft.show(f);
            }

            // Allows state loss, so a tap after the activity saved its state does not throw, but
            // the transaction may be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void destroy() {
        // Only delegates to the base class; nothing else is released here.
        super.destroy();
    }
}
