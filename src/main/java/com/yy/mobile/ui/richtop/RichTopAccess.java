/*
 * Drives the contribution-ranking strip in a live channel. It inflates one of two layouts by
 * environment type, shows either a running contribution total or an advertisement image, and opens
 * a ranking fragment when tapped. Core events arrive through the annotated handlers. Live-count
 * and weekly-total responses fill the text, ad events swap between ad and text, and channel,
 * mic-queue and week-star events decide whether the week-star badge from a WeekStarController is
 * shown. Channels with official program info hide the strip and forward the total and ad bitmap to
 * the program-info core's listeners. The live flag kept in the rich-top core is shared state:
 * while it is set, weekly totals must not overwrite the live total.
 */
package com.yy.mobile.ui.richtop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.ImageResponse;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.channelofficialInfo.uicore.IChannelInfoOfficialUICore;
import com.yy.mobile.ui.noble.NobleSaleNotifyController;
import com.yy.mobile.ui.programinfo.uicore.IProgramInfoCore;
import com.yy.mobile.ui.richtop.core.IRichTopClient;
import com.yy.mobile.ui.richtop.core.IRichTopCore;
import com.yy.mobile.ui.richtop.ui.RichTopComponent;
import com.yy.mobile.ui.richtop.ui.RichTopFragment;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.ViewUtils;
import com.yy.mobile.ui.weekstar.WeekStarController;
import com.yy.mobile.ui.weekstar.core.IWeekStarClient;
import com.yy.mobile.ui.weekstar.core.IWeekStarCore;
import com.yy.mobile.util.IOUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.advertisement.Advertisement;
import com.garvato.core.advertisement.IAdvertisementClient;
import com.garvato.core.advertisement.IAdvertisementCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channelofficialInfo.IChannelOfficialInfoCore;
import com.garvato.core.channelofficialInfo.enity.OfficialInfo;
import com.garvato.core.ent.EntError;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.yylive.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The view is built in onCreateView and wired in onViewCreated; the helpers created on the way
 * (week-star and noble-sale controllers, a posted runnable) are torn down in onDestroy.
 */
public class RichTopAccess extends AbstractViewController implements View.OnClickListener {
    private static final String TAG = "RichTopAccess";
    /**
     * Fixed at construction; it selects both the layout inflated and the ids looked up, so
     * onCreateView and onViewCreated must branch on it the same way.
     */
    private EnvType mEnvType;

    IAdvertisementCore mAdvertisementCore;

    /**
     * Extra click handlers run after the ranking fragment is shown; filled through
     * addClickListener and never removed here.
     */
    ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
    ImageView iv_ad;

    TextView tv_richTop;

    TextView tv_val;

    private RelativeLayout newRichTopLayout;

    private RelativeLayout addWeekStarLayout;

    private WeekStarController weekStarController;

    /**
     * Set on join-channel so the next live-count response re-runs the week-star check for the new
     * channel's top mic.
     */
    private boolean isSwithChannel = false;
    NobleSaleNotifyController nobleSaleNotifyController;
    /**
     * Set when isRequest has to ask for the anchor's room id asynchronously; onQueryAnchorRoomId
     * acts only while it is true.
     */
    private boolean isNeedReq = false;

    /**
     * Uid of the last queue head for which a mic-change request was sent; 0 means none, so the
     * same uid is not requested twice in a row.
     */
    private long reqUid = 0;
    private long lastShowtime = 0;
    public static final String MOBILETYPE = "mobile live";
    /**
     * Only read by getMobileType, which onCreateView logs.
     */
    private String mobileType = "";

    public RichTopAccess (EnvType type){
        mEnvType = type;
        MLog.info(this," richTop type =  "+type);
    }

    public enum EnvType{
        LIVE,OPEN_LIVE,MULTI_MIC_OPEN_LIVE
    }

    /**
     * Static and holding a weak reference, so a pending image request does not keep the controller
     * reachable; if the controller was collected, the error is only logged.
     */
    static class LocalResponseErrorListener implements ResponseErrorListener {
        WeakReference<RichTopAccess> richTopAccessWeakReference;

        public LocalResponseErrorListener(RichTopAccess richTopAccess) {
            this.richTopAccessWeakReference = new WeakReference<RichTopAccess>(richTopAccess);
        }

        @Override
        public void onErrorResponse(RequestError error) {
            MLog.error(this,"load richtop ad error "+error);
            if (richTopAccessWeakReference != null) {
                RichTopAccess richTopAccess = richTopAccessWeakReference.get();
                if (richTopAccess != null) {
                    // A failed icon load falls back to the text display through the same path as
                    // an ad-removal event.
                    richTopAccess.removeAd();
                }
            }
        }
    };

    /**
     * Static with a weak reference to the target ImageView; once the view is collected, a late
     * response is dropped.
     */
    static class LocalResponseListener implements ResponseListener<ImageResponse> {

        WeakReference<ImageView> imageViewWeakReference;
        Advertisement ad;

        public LocalResponseListener(ImageView iv, Advertisement ad) {
            imageViewWeakReference = new WeakReference<ImageView>(iv);
            this.ad = ad;
        }

        @Override
        public void onResponse(ImageResponse response) {
            if (response != null) {
                MLog.info(this,"load richtop ad icon success!");
                if (imageViewWeakReference != null) {
                    ImageView iv = imageViewWeakReference.get();
                    if (iv != null) {
                        iv.setImageDrawable(response.bitmapDrawable);
                        // The official-program logo is updated only when a drawable arrived, while
                        // a response with a null drawable still clears the ImageView above.
                        if(response.bitmapDrawable !=null){
                            Bitmap bitmap = response.bitmapDrawable.getBitmap();
                            setOfficeRichTopAdLogo(bitmap);
                            ICoreManager.getCore(IChannelInfoOfficialUICore.class).setOfficialProgramLogo(response.bitmapDrawable);
                        }
                    }
                }
            }
        }
    }

    /**
     * Built and attached only after the view exists, so it can measure where this view sits;
     * posted with a delay from onViewCreated and removed in onDestroy.
     */
    private Runnable nobleSaleRunnable = new Runnable() {
        @Override
        public void run() {
            nobleSaleNotifyController = new NobleSaleNotifyController();
            nobleSaleNotifyController.attach(getActivity());
            View v = getView();
            if (v != null) {
                // The notification is anchored at the window top of this controller's view; when
                // no view is available, no anchor is set.
                int y = ViewUtils.locateViewInWindow(v).top;
                nobleSaleNotifyController.setAnchor(y);
            }
            // Added to the activity's content frame rather than to this view, so it overlays the
            // whole content area.
            nobleSaleNotifyController.create(new Bundle(),(ViewGroup)getActivity().findViewById(android.R.id.content));
        }
    };

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the whole view in official-program channels before any data arrives.
        officeHideRichTop();
        // Must mirror the branch in onCreateView: the mobile layout carries the mobile_live_* ids
        // and the standard one carries the others. A mismatched id yields null, and the guarded
        // setup below is then skipped.
        if(mEnvType ==EnvType.OPEN_LIVE){
            newRichTopLayout = (RelativeLayout) mRootView.findViewById( R.id.mobile_live_new_richtop_layout );
            addWeekStarLayout = (RelativeLayout)mRootView.findViewById(R.id.moble_live_add_week_star_layout);
        } else if(mEnvType == EnvType.MULTI_MIC_OPEN_LIVE) {
            // When the current user holds the top mic in multi-mic open live, the mobile layout's
            // ids are used; other viewers get the standard ones.
            if( ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId() == ICoreManager.getAuthCore().getUserId() ) {
                newRichTopLayout = (RelativeLayout) mRootView.findViewById( R.id.mobile_live_new_richtop_layout );
                addWeekStarLayout = (RelativeLayout)mRootView.findViewById(R.id.moble_live_add_week_star_layout);
            } else {
                newRichTopLayout = (RelativeLayout) mRootView.findViewById( R.id.new_richtop_layout );
                addWeekStarLayout = (RelativeLayout)mRootView.findViewById(R.id.add_week_star_layout);
            }
        }
        else if(mEnvType == EnvType.LIVE) {
            newRichTopLayout = (RelativeLayout) mRootView.findViewById( R.id.new_richtop_layout );
            addWeekStarLayout = (RelativeLayout)mRootView.findViewById(R.id.add_week_star_layout);
        }

        if(addWeekStarLayout != null) {
            // weekStarController was created by initWeekStar during onCreateView; its view is
            // placed inside the badge container.
            addWeekStarLayout.addView(weekStarController.getView());
        }

        if( newRichTopLayout != null ) {
            newRichTopLayout.setOnClickListener( this );
        }

        tv_richTop = (TextView) mRootView.findViewById(R.id.tv_richtop);
        tv_val = (TextView) mRootView.findViewById(R.id.tv_val);
        iv_ad = (ImageView) mRootView.findViewById(R.id.iv_ad);
        mAdvertisementCore = ICoreManager.getCore(IAdvertisementCore.class);

        // Initial queries run only once the channel link has a positive top channel id; answers
        // come back through onQueryLiveCountRsp and onQueryWeekTotalRsp.
        if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid>0) {
            MLog.info(this,"richtop view init");
            ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
            ICoreManager.getCore(IRichTopCore.class).queryLiveCount(channelInfo.topSid,channelInfo.subSid,ICoreManager.getAuthCore().getUserId());
            ICoreManager.getCore(IRichTopCore.class).queryWeekTotal();
            // An ad already known to the ad core is shown at once instead of waiting for the next
            // updateAd event.
            if(mAdvertisementCore.getCurrentAd()!=null){
                updateAd(mAdvertisementCore.getCurrentAd());
            }else{
                //加载官方贡献榜默认图片
                Drawable d = getActivity().getResources().getDrawable(R.drawable.official_live_room_default_logo);
                // The cast expects the default logo resource to load as a BitmapDrawable. Its
                // bitmap goes to the official ad-picture listener, while a separate default
                // drawable is given as the program logo.
                BitmapDrawable bd = (BitmapDrawable) d;
                if(bd!=null){
                    Bitmap bitmap = bd.getBitmap();
                    setOfficeRichTopAdLogo(bitmap);
                    ICoreManager.getCore(IChannelInfoOfficialUICore.class).setOfficialProgramLogo(getActivity().getResources().getDrawable(R.drawable.official_defaultlogo));
                }
            }
        }

        // Only in mobile-live mode; the runnable runs 100 ms later, after this method has returned
        // and the view has been attached.
        if(ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            getHandler().postDelayed(nobleSaleRunnable, 100);
        }
        // Starts the week-star check for whoever holds the top mic right now.
        isRequest(ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId());
    }

    /**
     * Reads the bundled ads.json asset as a string in the platform default charset. It returns
     * null if the asset cannot be opened or read, and the finally block closes the stream in every
     * case.
     */
    private String getJson() {
        InputStream is = null;
        try {
            is = getActivity().getResources().getAssets().open("ads.json");
            return new String(YYFileUtils.streamToBytes(is));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(is);
        }
        return null;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        MLog.info(this,"onJoinChannelSuccess richtop view ");
        isSwithChannel = true;
        setRichTopTextViewText(0);
        // Clearing the flag first lets onQueryWeekTotalRsp write the weekly total if that reply
        // arrives before the live count.
        ICoreManager.getCore(IRichTopCore.class).setLiveRichTop(false);
        ICoreManager.getCore(IRichTopCore.class).queryLiveCount(channelInfo.topSid,channelInfo.subSid,ICoreManager.getAuthCore().getUserId());
        ICoreManager.getCore(IRichTopCore.class).queryWeekTotal();
        officeHideRichTop();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.debug(this,"[onCreateView],front,live mode::"+ICoreManager.getCore(IWeekStarCore.class).getLiveMode());
        MLog.debug(this,"[onCreateView],front,killoff mode::"+ICoreManager.getCore(IWeekStarCore.class).getKickOffMode());
        MLog.debug(this,"[onCreateView],mobile mode::"+ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive());
        MLog.debug(this,"[onCreateView],top mic id::"+ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId());
        MLog.debug(this,"[onCreateView],mobile type::"+getMobileType());
        // Passing container as root attaches the layout to it and returns container itself, so in
        // this mode mRootView is the parent view; the other branches inflate detached, with no
        // root.
        if(mEnvType ==EnvType.OPEN_LIVE){
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_live_rich_top, container);
        } else if(mEnvType == EnvType.MULTI_MIC_OPEN_LIVE) {
            if( ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId() == ICoreManager.getAuthCore().getUserId() ) {
                mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_live_rich_top, null);
            } else {
                mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_richtop_view, null);
            }
        }else if(mEnvType == EnvType.LIVE) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_richtop_view, null);
        }
        // Creates the week-star controller here so onViewCreated can add its view.
        initWeekStar();
        MLog.debug(this,"[onCreateView],live mode::"+ICoreManager.getCore(IWeekStarCore.class).getLiveMode());
        return mRootView;
    }

    @Override
    protected void onDestroy() {
        MLog.debug(this,"[onDestroy]@@@@");
        // Removed first so the delayed noble-sale runnable cannot create a controller after
        // teardown.
        getHandler().removeCallbacks(nobleSaleRunnable);
        RichTopComponent.clean();

        ICoreManager.getCore(IProgramInfoCore.class).removeContributionListView();
        if (nobleSaleNotifyController != null) {
            nobleSaleNotifyController.destroy();
        }
        nobleSaleNotifyController = null;
        if(weekStarController != null) {
            weekStarController.destroy();
            weekStarController = null;
        }
        super.onDestroy();
    }

    @CoreEvent(coreClientClass = IAdvertisementClient.class)
    public void updateAd(Advertisement ad) {
        MLog.info(this,"updateAd ad=" + ad);
        if (mRootView != null) {
            tv_val.setVisibility(View.VISIBLE);
            iv_ad.setVisibility(View.VISIBLE);
            tv_richTop.setVisibility(View.INVISIBLE);
            loadAd(ad);
        }
    }

    /**
     * Uses the cached drawable at once when available. Otherwise it loads asynchronously into a
     * throwaway RecycleImageView; LocalResponseListener then sets iv_ad, or
     * LocalResponseErrorListener falls back to text.
     */
    private void loadAd(Advertisement ad) {
        Drawable d = ImageManager.instance().getDrawableFromCache(ad.adIcon, ImageConfig.fullImageConfig());
        if (d != null) {
            iv_ad.setImageDrawable(d);
            // Cached full-size images are expected to be BitmapDrawable, whose bitmap is forwarded
            // to the official-program ad listener.
            BitmapDrawable bd = (BitmapDrawable) d;
            if(bd!=null){
                Bitmap bitmap = bd.getBitmap();
                setOfficeRichTopAdLogo(bitmap);
                ICoreManager.getCore(IChannelInfoOfficialUICore.class).setOfficialProgramLogo(d);
            }
        } else {
            ImageManager.instance().loadImage(ad.adIcon, new RecycleImageView(getActivity()), ImageConfig.fullImageConfig(), 0, 0, ImageManager.instance().getCache(), new LocalResponseListener(iv_ad, ad), new LocalResponseErrorListener(this));
        }
    }

    @CoreEvent(coreClientClass = IAdvertisementClient.class)
    public void removeAd() {
        MLog.info(this,"removeAd");
        MLog.debug(this,"removeAd,mobile live::"+ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()+"");
        if (ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()){
            if(mRootView.getVisibility() ==View.GONE){
                mRootView.setVisibility(View.VISIBLE);
            }
        }else{
            long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
            // A sid of 0 or below means no channel, so no official-program lookup is made.
            if(sid>0){
                OfficialInfo officialInfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(sid);
                if (officialInfo!=null){
                    mRootView.setVisibility(View.GONE);
                    return;
                }
            }
            if (mRootView != null) {
                tv_val.setVisibility(View.INVISIBLE);
                iv_ad.setVisibility(View.GONE);
                tv_richTop.setVisibility(View.VISIBLE);
            }
        }
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryWeekTotalRsp(long total) {
        if (!ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()){//isLiveRichTop为true则无需替换整个显示
            setRichTopTextViewText(total);
        }

    }

    /**
     * Formats total and writes it twice: inside a descriptive string in tv_richTop and as the bare
     * number in tv_val. It then passes the number to the official-program contribution listener.
     * Skipped until both views have been found.
     */
    private void setRichTopTextViewText(long total) {
        if (tv_richTop != null&&tv_val!=null) {
            // The plain digits are kept if the comma formatter throws, so text is always set.
            String s = String.valueOf(total);
            try {
                s = StringUtils.commaSeperateFormat.format(total);
            } catch (Exception e) {
            }
            int resId = R.string.channel_contributiuon_total;
            // The weekly-total wording is built first and is replaced when the live flag is set.
            SpannableStringBuilder builder = new SpannableStringBuilder(getActivity().getResources().getString(resId, s));
            if (ICoreManager.getCore(IRichTopCore.class).isLiveRichTop()){
                resId = R.string.channel_live_contributiuon_total;
                builder = new SpannableStringBuilder(getActivity().getResources().getString(resId, s));
                // Colours the first five characters of the live wording, against the first three
                // of the weekly wording below. If either string resource changes, these span ends
                // must be rechecked, since an end beyond the text length makes setSpan throw.
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_10)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.live_common_color_10)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_richTop.setText(builder);
            tv_val.setText(s);
            setOfficeRichTopNum(s);
        }
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryLiveCountRsp(int status,long total){
        MLog.debug(this,"[onQueryLiveCountRsp],micid::"+ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId()+",isSwithChannel::"+isSwithChannel);
        // Runs once per channel switch, using the top mic known when the first live-count reply
        // arrives.
        if(isSwithChannel){
            isSwithChannel = false;//set sthe flag to false to current top mic
            isRequest(ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId());
        }
        MLog.debug(this,"onQueryLiveCountRsp : {hasLiveRichTop : "+status+" , total : "+total+"}");
        if (status ==0){
            ICoreManager.getCore(IRichTopCore.class).setLiveRichTop(false);
            CoreFactory.getCore(IRichTopCore.class).queryWeekTotal();
        }else{
            ICoreManager.getCore(IRichTopCore.class).setLiveRichTop(true);
            setRichTopTextViewText(total);
        }
    }

    @CoreEvent(coreClientClass = IRichTopClient.class)
    public void onQueryLiveCountError(EntError error){
        MLog.info(this,error.toString());
        ICoreManager.getCore(IRichTopCore.class).setLiveRichTop(false);
        CoreFactory.getCore(IRichTopCore.class).queryWeekTotal();
    }

    /**
     * Reuses the fragment registered under TAG: a detached one is reattached, an unadded one is
     * added and a hidden one is shown, while one already visible gets an empty transaction.
     * commitAllowingStateLoss lets this run after the activity saved its state, at the cost that
     * the change can be lost on restore.
     */
    private void showRichTop() {
        if (checkActivityValid() && getActivity() != null && getActivity() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) getActivity();
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment f = fm.findFragmentByTag(TAG);
            if (f == null) {
                f = RichTopFragment.newInstance();
            }
            if (f.isDetached()) {
                ft.attach(f);
            } else if (!f.isAdded()) {
                ft.add(f, TAG);
            } else if (f.isHidden()) {
                ft.show(f);
            }
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        showRichTop();
        for (Iterator<View.OnClickListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            View.OnClickListener l = iterator.next();
            l.onClick(v);
        }
    }

    @Override
    protected void onOrientationChanged(boolean landscape) {
        super.onOrientationChanged(landscape);
        if (nobleSaleNotifyController != null) {
            nobleSaleNotifyController.orientationChanged(landscape);
        }
    }

    public void addClickListener(View.OnClickListener listener) {
        listeners.add(listener);
    }

    /**
     * Only channels with official program info forward the number, and nothing happens if no
     * listener is registered. A subchannel id of 0 or below is sent as 0; for example, sid 500
     * with ssid -1 gives setContributionNms(500, 0, s).
     */
    private void setOfficeRichTopNum(String s){
        long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        long ssid =ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        if(sid>0){
            OfficialInfo officialInfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(sid);
            if (officialInfo!=null){
                IProgramInfoCore.OnContributionListener onContributionListener = ICoreManager.getCore(IProgramInfoCore.class).getOnContributionListener();
                if (onContributionListener!=null){
                    if (ssid>0){
                        onContributionListener.setContributionNms(sid,ssid,s);
                    }else{
                        onContributionListener.setContributionNms(sid,0,s);
                    }
                }
            }
        }
    }

    /**
     * Static so the static LocalResponseListener can call it; it follows the same sid, ssid and
     * listener rules as setOfficeRichTopNum but forwards the ad bitmap instead.
     */
    private static void setOfficeRichTopAdLogo(Bitmap bitmap){
        long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        long ssid =ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        if(sid>0){
            OfficialInfo officialInfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(sid);
            if (officialInfo!=null){
                IProgramInfoCore.OnAdPicListener onAdPicListener = ICoreManager.getCore(IProgramInfoCore.class).getOnAdPicListener();
                if (onAdPicListener!=null){
                    if (ssid>0){
                        onAdPicListener.setAdPicBitmap(sid,ssid,bitmap);
                    }else{
                        onAdPicListener.setAdPicBitmap(sid,0,bitmap);
                    }
                }
            }

        }
    }

    /**
     * Created once; later calls keep the existing controller, which onDestroy destroys and clears.
     */
    private void initWeekStar() {
        if(weekStarController == null) {
            weekStarController = new WeekStarController();
            weekStarController.attach(getActivity());
            weekStarController.create(null, null);
        }
    }

    /**
     * With no channel (sid 0 or below), visibility is left as it was.
     */
    private void officeHideRichTop(){
        long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        if(sid>0){
            OfficialInfo officialInfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(sid);
            if (officialInfo!=null){
                mRootView.setVisibility(View.GONE);
            }else{
                mRootView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decides whether to query the week-star rank for the top mic. No top mic, or an
     * official-program channel, hides the badge. A cached anchor room id equal to the current top
     * channel queries the rank, and a different one hides it. An unknown room id (0 or below)
     * triggers an asynchronous lookup answered in onQueryAnchorRoomId.
     */
    public void isRequest(long topMicId) {
        if (topMicId > 0) {
            long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
            if (sid > 0) {
                OfficialInfo officialInfo = ICoreManager.getCore(IChannelOfficialInfoCore.class).getOfficialProgramInfo(sid);
                if (officialInfo != null) {
                    hideWeekStarLayout();
                    return;
                }
            }
            long roomId = ICoreManager.getCore(ITrueLoveCore.class).getRoomId(topMicId);
            if (roomId >0) {
                MLog.debug(this,"[isRequest],topAsid=="+ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topASid+",topSid::"+ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid+",roomId::"+roomId);
                if (roomId == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid) {
                    ICoreManager.getCore(IWeekStarCore.class).queryWeekStar(ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId());
                } else {
                    hideWeekStarLayout();
                }
            } else {
                isNeedReq = true;
                ICoreManager.getCore(ITrueLoveCore.class).queryAnchorRoomId(topMicId);
            }
        } else {
            hideWeekStarLayout();
        }
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryAnchorRoomId(long roomId, Map<String, String> extMap) {
        MLog.debug(this,"[onQueryAnchorRoomId],roomId=="+roomId+",isNeedReq::"+isNeedReq);
        if(isNeedReq) {
            String channelType = "";
            if(extMap != null && extMap.size() > 0) {
                channelType = extMap.get("channeltype");
            }

            if(!TextUtils.isEmpty(channelType)) {
                if(StringUtils.safeParseInt(channelType)  == 1 && roomId > 0) {
                    MLog.debug(this,"[onQueryAnchorRoomId],topAsid=="+ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topASid + "," + ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
                    if (roomId == ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid) {
                        ICoreManager.getCore(IWeekStarCore.class).queryWeekStar(ICoreManager.getCore(IChannelLinkCore.class).getCurrentTopMicId());
                    }
                } else {
                    hideWeekStarLayout();
                }
            } else {
                hideWeekStarLayout();
            }
        }
    }

    @CoreEvent(coreClientClass = IWeekStarClient.class)
    public void onWeekStarRankRsp(int resCode,long topMicId,long reqUid,Map<String, String> extMap) {
        MLog.debug(this,"[onWeekStarRankRsp],result:"+resCode);
        if(resCode != 0) {//failed
            hideWeekStarLayout();
        } else {
            if(extMap != null && extMap.size() > 0) {
                String weekIcon = extMap.get("gift_icon");
                String rankNo = extMap.get("rank");
                String type = extMap.get("type");
                MLog.debug(this,"[onWeekStarRankRsp],giftIcon:"+weekIcon+",rank:"+rankNo+"type:"+type);
                if(weekIcon != null && rankNo != null) {//full data
                    if(rankNo.equalsIgnoreCase("0")) {//没上排行
                        hideWeekStarLayout();
                    } else if(StringUtils.safeParseInt(rankNo) > 50) {//大于50名
                        hideWeekStarLayout();
                    } else {
                        if(addWeekStarLayout != null) {
                            addWeekStarLayout.setVisibility(View.VISIBLE);
                        }
                        ICoreManager.notifyClients(IWeekStarClient.class, "onShowWeekStar", weekIcon, rankNo, type);
                    }
                } else {//data invalid
                    hideWeekStarLayout();
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo info) {
        MLog.debug(this,"[leaveCurrentChannel],live mode::"+ICoreManager.getCore(IWeekStarCore.class).getLiveMode());
        MLog.debug(this,"[leaveCurrentChannel],killoff mode::"+ICoreManager.getCore(IWeekStarCore.class).getKickOffMode());
        hideWeekStarLayout();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> queue, long ssid, long topSid, boolean needToLogout) {
        if(queue != null && queue.size() > 0) {
            long micUid = Long.valueOf(queue.get(0) + "");
            if(micUid != reqUid && micUid == ICoreManager.getAuthCore().getUserId()) {//防止重复请求
                reqUid = micUid;
                MLog.debug(this,"[updateCurrentChannelMicQueue],uid::"+micUid+",userId::"+ICoreManager.getAuthCore().getUserId());
                // Kick-off mode is cleared before the request; onKickOff sets it from live mode.
                ICoreManager.getCore(IWeekStarCore.class).setKickOffMode(false);
                ICoreManager.getCore(IWeekStarCore.class).queryAnchorChangeMicReq(micUid, ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid,1);
            }

        } else {
            MLog.debug(this,"[updateCurrentChannelMicQueue]userId::"+ICoreManager.getAuthCore().getUserId());
            hideWeekStarLayout();
            reqUid = 0;
        }
    }

    @CoreEvent(coreClientClass = IWeekStarClient.class)
    public void onWeekStarRankNotify(int resCode,long reqUid,Map<String, String> extMap) {
        MLog.debug(this,"[onWeekStarRankNotify],topGiftMap"+extMap);
        if(extMap != null && extMap.size() > 0) {
            String weekIcon = extMap.get("gift_icon");
            String rankNo = extMap.get("rank");
            String type = extMap.get("type");
            MLog.debug(this,"[onWeekStarRankNotify],giftIcon:"+weekIcon+",rank:"+rankNo+"type:"+type);
            if(weekIcon != null && rankNo != null) {//full data
                if(rankNo.equalsIgnoreCase("0")) {//没上排行
                    hideWeekStarLayout();
                } else if(StringUtils.safeParseInt(rankNo) > 50) {//大于50名
                    hideWeekStarLayout();
                } else {
                    String rNew = getWeekLevel(StringUtils.safeParseInt(rankNo));
                    // Compares against the rank and gift type held by the week-star controller,
                    // which must still exist when this runs.
                    String rOld = getWeekLevel(weekStarController.getRankNum());
                    String gType = weekStarController.getGiftType();
                    MLog.debug(this,"[onWeekStarRankNotify],rank:"+ rankNo+ ",getRankNum::"+weekStarController.getRankNum()+"giftType::"+gType+",type::"+type+",rankNew::"+rNew+",rankOld::"+rOld);
                    if(!gType.equalsIgnoreCase(type) || (!rNew.equalsIgnoreCase(rOld))) {//rank changeed
                        if(addWeekStarLayout != null) {
                            addWeekStarLayout.setVisibility(View.VISIBLE);
                        }
                        ICoreManager.notifyClients(IWeekStarClient.class, "onShowWeekStar", weekIcon, rankNo, type);
                    }
                }
            } else {//data invalid
                hideWeekStarLayout();
            }
        }
    }

    /**
     * Maps a rank to a band: 1 to 3 gives "1", 4 to 30 gives "2", 31 to 50 gives "3", and anything
     * else, including 0 and negatives, gives "0".
     */
    private String getWeekLevel(int rank) {
        if(rank >=1 && rank <= 3) {
            return "1";
        } else if(rank >= 4 && rank <= 30) {
            return "2";
        } else if(rank >= 31 && rank <= 50) {
            return "3";
        }

        return "0";
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {
        MLog.debug(this,"[onKickOff],live mode::"+ICoreManager.getCore(IWeekStarCore.class).getLiveMode());
        boolean liveMode = ICoreManager.getCore(IWeekStarCore.class).getLiveMode();
        ICoreManager.getCore(IWeekStarCore.class).setKickOffMode(liveMode);
    }

    /**
     * Null-safe, since addWeekStarLayout stays null before onViewCreated or when the inflated
     * layout lacks the badge container.
     */
    private void hideWeekStarLayout() {
        if(addWeekStarLayout != null) {
            addWeekStarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The value is only logged, by onCreateView.
     */
    public void setMobileType(String falg){
        mobileType = falg;
    }

    public String getMobileType() {
        return mobileType;
    }

}
