/*
 * Replay-mode variant of the stream-light controller. It animates only other users' gifts, never
 * preempts, and builds its animation areas only once a replay video size is known.
 * onReplayVideoSize stores the size and, on its first positive size in an init cycle, derives a
 * video site and bottom offset, then adds the two animation areas and number layers. initArea
 * calls it directly when the replay core already has a size. isInit guards that setup, and deInit
 * re-arms it.
 */
package com.yy.mobile.ui.streamlight;

import android.content.Context;
import android.widget.RelativeLayout;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.ui.streamlight.model.RecordStreamLightModle;
import com.yy.mobile.ui.streamlight.model.StreamLightModel;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.core.mobilelive.IMobileLiveReplayCore;
import com.garvato.yylive.R;

import java.util.Iterator;

class RecordStreamController extends StreamLightController{
	/**
	 * Holds integer width divided by height, so any landscape-shaped video gives at least 1.
	 */
	private int ratio;
	private float VideoScreenWidth = 0;
	private float VideoScreenHeight = 0;
	/**
	 * Stays true until the areas have been added once, so views are never added twice in one init
	 * cycle.
	 */
	private boolean isInit = true;
	/**
	 * Replay uses fixed landscape placement: no left inset, no extra move offset and a landscape
	 * bottom of 160.
	 */
	public RecordStreamController(){
		landscape_left = 0;
		AddOffsetMove = 0;
		landscape_bottom_no_activity = 160;
	}
	@Override
	public void initArea(Context context, RelativeLayout viewGroup) {
		super.initArea(context, viewGroup);
		if (ICoreManager.getCore(IMobileLiveReplayCore.class) != null
				&& ICoreManager.getCore(IMobileLiveReplayCore.class).getReplayVideoSize() != null) {
			float width = ICoreManager.getCore(IMobileLiveReplayCore.class).getReplayVideoSize().screenWidth;
			float height = ICoreManager.getCore(IMobileLiveReplayCore.class).getReplayVideoSize().videoHeight;
			MLog.debug(this, "wwd initVideoSize initArea width=%f,height=%f", width, height);
			MLog.debug(this, "wwd screen now is landspcade = " + isLandscape);
			//已有回放视频尺寸时直接初始化流光区域
			if (isInit && width > 0 && height > 0) {
				onReplayVideoSize(ICoreManager.getCore(IMobileLiveReplayCore.class).getReplayVideoSize());
			}
		}
	}
	@Override
	public void deInit() {
		super.deInit();
		// Re-arming isInit lets the next initArea or size event rebuild the areas.
		isInit = true;
	}
	@Override
	public boolean isNeedSLNotify() {
		return false;
	}
	@Override
	public void queryCurrentMediaVideoMode() {
		// The site is built only once. Later calls keep it even if the stored size changes.
		if (mediaVideoViewSite == null) {
            mediaVideoViewSite = new MediaVideoViewSite();
            if (ICoreManager.getCore(IMobileLiveReplayCore.class) != null) {
            	mediaVideoViewSite.setVideoWidth((int) VideoScreenWidth);
            	mediaVideoViewSite.setVideoHeight((int) VideoScreenHeight);
            	MLog.debug(this,"wwd widht="+VideoScreenWidth+"|height="+VideoScreenHeight);
            	if(mediaVideoViewSite.getVideoHeight() > 0 && mediaVideoViewSite.getVideoWidth() > 0 ){
            		// Example: 1080 by 607 gives 1, so style 1. 720 by 1280 gives 0, so style 0.
            		ratio = mediaVideoViewSite.getVideoWidth()/mediaVideoViewSite.getVideoHeight();
                	if(ratio >= 1){//小屏模式
                		MLog.debug(this,"wwd \u5f55\u64ad \u5c0f\u5c4f\u6a21\u5f0f\u6d41\u5149");
                		mediaVideoViewSite.setStyle(1);
                		// Style 1 places the video 80 dp below the top, converted to pixels for
                		// the height arithmetic.
                		mediaVideoViewSite.setViewY((int)ResolutionUtils.convertDpToPixel(80, BasicConfig.getInstance().getAppContext()));
                	}else{
                		mediaVideoViewSite.setStyle(0);
                	}
            	}
        	}
		}
	}

	@Override
	public synchronized void TraversalStreamLight() {
		GiftContainer.GiftItem info = null;//流光对象

        final int index = getIdleStreamLight();//获取当前空闲流光的下标
       
        // There is no preemption: with no idle slot the pass simply returns, and a polled big gift
        // is played once.
        if ((info == null) && (getStreamLightModel().getBigGifts().size() > 0)) {//别人的大流光
            //流光数为0,返回
            if (getIdleStreamLightNumber() == 0) {
                return;
            } else {
                info = getStreamLightModel().getBigGifts().poll();
            }
        }
        if ((info == null) && (getStreamLightModel().getSmallGiftHashMap().size() > 0)) {//别人的小流光
            //流光数为0,返回
            if (getIdleStreamLightNumber() == 0) {
                return;
            } else {
                // Takes the first small gift that is not running and marks it running before
                // playing.
                Iterator<String> it = getStreamLightModel().getSmallGiftHashMap().keySet().iterator();
                while (it.hasNext()) {
                    String keys = it.next();
                    GiftContainer.GiftItem tempGiftItem = getStreamLightModel().getSmallGiftHashMap().get(keys);
                    if (!tempGiftItem.isRunning) {
                        info = tempGiftItem;
                        RuningStateChange(keys,false,true);
                        break;
                    }
                }
            }
        }
        //执行动画
        if (info != null) {
        	// Every chosen gift is played regardless of its gift config type.
        	PlayAnimator(index,info);
        }
	}

	@Override
	public StreamLightModel getStreamLightModel() {
		if(mStreamLightModel == null){
			// Created lazily and reused for the life of this controller.
			mStreamLightModel = new RecordStreamLightModle();
		}
		return mStreamLightModel;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	@CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplayVideoSize(MediaVideoViewSize videoViewSize) {
		if(videoViewSize != null){
        	MLog.debug(this,"wwd onReplayVideoSize "+videoViewSize.screenWidth+"|"+videoViewSize.videoHeight);
	        MLog.debug(this,"wwd screen now is landspcade = "+isLandscape);
	        // The size is stored on every call, before setup, because queryCurrentMediaVideoMode
	        // reads these fields.
	        VideoScreenWidth = videoViewSize.screenWidth;
        	VideoScreenHeight = videoViewSize.videoHeight;
        	if(isInit && videoViewSize.screenWidth > 0 && videoViewSize.videoHeight > 0){
        		isInit = false;
        		RelativeLayout.LayoutParams numberAnimationLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        	numberAnimationLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        	ScreenHeight = ResolutionUtils.getScreenHeight(context);
	        	queryCurrentMediaVideoMode();
	        	// Example: screen 1920, viewY 240 and video 607 leave 1073 px. At density 3 that
	        	// is 357 dp, so bottom is 282. Unlike the live controller, no offset is added.
	        	if (mediaVideoViewSite != null && mediaVideoViewSite.getStyle() == 1&& !ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {  
	                int VideoAreaHeight = ScreenHeight - mediaVideoViewSite.getViewY() - mediaVideoViewSite.getVideoHeight();
	                MLog.debug(this, "wwd screen=%d,width=%d", ScreenHeight,mediaVideoViewSite.getVideoHeight());
	                bottom = (int)ResolutionUtils.convertPixelsToDp(VideoAreaHeight, context) - 75;//减去高度
	            }
	        	
	            // A video tall enough to leave under 75 dp below it gives a negative bottom. The
	            // default chat-list height plus 62 is used instead.
	            if (bottom < 0) {                
	            	MLog.info(this, "wwd \u5f55\u64ad\u89c6\u9891\u5c3a\u5bf8\u9519\u8bef bottom <0!");
	                bottom = (int)ResolutionUtils.convertPixelsToDp(context.getResources().getDimensionPixelSize(R.dimen.new_chatlist_height), context) + 17 + 45;                //默认公聊高度 
	            }
	            
	            // The two areas stack as in the live controller, with area 1 raised by
	            // StreamLightOffsetUpBottom.
	            StreamLightMoveBottom = bottom + StreamLightOffsetUpBottom;
	            if (rootViewGroup != null) {
	                rootViewGroup.addView(gift_anim_area_1, getViewParam(StreamLightMoveBottom));
	                rootViewGroup.addView(gift_anim_area_2, getViewParam(bottom));
	                rootViewGroup.addView(numberAnimationLayout_1,numberAnimationLayoutLP);
	                rootViewGroup.addView(numberAnimationLayout_2,numberAnimationLayoutLP);
	            }
        	}
		}
	}

}
