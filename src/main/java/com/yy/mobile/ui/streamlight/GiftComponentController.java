/*
 * Drives the live-channel gift stream-light area. It places two animation areas and two
 * number-animation layers in the root group, picks which queued gift to animate next, and reacts
 * to channel, chat-input, gift-panel and video-mode events. TraversalStreamLight reads four
 * collections of the shared StreamLightModel in priority order: the user's own big gifts, own
 * small gifts, other users' big gifts, then other users' small gifts. It either plays one gift in
 * an idle slot or stops a lower-priority animation. The model's put-gift flag is set by initArea,
 * onResume and channel join, and cleared by onPause and channel leave.
 */
package com.yy.mobile.ui.streamlight;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.gift.IGiftUIListener;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.streamlight.model.GiftSreamLightModel;
import com.yy.mobile.ui.streamlight.model.StreamLightModel;
import com.yy.mobile.ui.widget.comble.LinkGiftCombleController;
import com.yy.mobile.util.ResolutionUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftContainer;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

import java.util.Iterator;
import java.util.LinkedList;

class GiftComponentController extends StreamLightController{
	/**
	 * Turns on needCombo at construction so it is already set when initArea and the later
	 * callbacks run.
	 */
	public GiftComponentController(){
		needCombo = true;
	}
	@Override
	public void initArea(Context context, RelativeLayout viewGroup) {
		super.initArea(context, viewGroup);
		
		RelativeLayout.LayoutParams numberAnimationLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The full-size number-animation layers are anchored to the bottom of the root group.
        numberAnimationLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        // The first video frame must be fetched here, because the bottom offset below is derived
        // from it.
        queryCurrentMediaVideoMode();
        
        ScreenHeight = ResolutionUtils.getScreenHeight(context);
        // Only a style-1 video, watched by someone who is not the mobile-live host, moves the
        // areas up. Otherwise bottom keeps its current value.
        if (mediaVideoViewSite != null && mediaVideoViewSite.getStyle() == 1 && !ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            int VideoAreaHeight = ScreenHeight - mediaVideoViewSite.getViewY() - mediaVideoViewSite.getVideoHeight();//电台式顶部空出的尺寸
            // Example: a screen of 1920 px, a viewY of 240 and a video height of 810 leave 870 px.
            // At density 3 that is 290 dp, so bottom becomes 215 plus StreamLightOffsetUpBottom
            // plus 1.
            bottom = (int)ResolutionUtils.convertPixelsToDp(VideoAreaHeight, context) - 75 + StreamLightOffsetUpBottom + 1;//减去高度
        }
        
        // The first area sits StreamLightOffsetUpBottom above the second, so the two slots stack
        // without overlapping.
        StreamLightMoveBottom = bottom + StreamLightOffsetUpBottom;
        if (rootViewGroup != null) {
            // Area 1 gets the raised margin and area 2 the base one. Both number layers share one
            // full-size parameter set.
            rootViewGroup.addView(gift_anim_area_1, getViewParam(StreamLightMoveBottom));
            rootViewGroup.addView(gift_anim_area_2, getViewParam(bottom));
            rootViewGroup.addView(numberAnimationLayout_1,numberAnimationLayoutLP);
            rootViewGroup.addView(numberAnimationLayout_2,numberAnimationLayoutLP);
        }
        // The combo controller is created only once per controller, and context must be an
        // Activity or the cast throws.
        if(mLinkGiftCombleController == null){
            mLinkGiftCombleController = new LinkGiftCombleController();
        	mLinkGiftCombleController.init((Activity) context, rootViewGroup);
        }
        StreamLightModel model = getStreamLightModel();
        if(model instanceof GiftSreamLightModel){
        	((GiftSreamLightModel)model).setIsNeedPutGift(true);
        }
        // If any of the four collections already holds gifts when the area is built, the listener
        // is told there is data to flash.
        int SelfBigStreamSize = getStreamLightModel().getMyBigGifts().size();
        int SelfSmallStreamSize = getStreamLightModel().getSmallGiftSelfHashMap().size();
        int BigStreamlSize = getStreamLightModel().getBigGifts().size();
        int SmallStreamSize = getStreamLightModel().getSmallGiftHashMap().size();
        
        if (SelfBigStreamSize + SelfSmallStreamSize + BigStreamlSize + SmallStreamSize > 0 && onSmallGiftChangeListener != null) {
            onSmallGiftChangeListener.onFlashHasData();
        }
		
	}
	
	@Override
	public void deInit() {
		// Both combo controllers are released before the base teardown runs.
		if(mLinkGiftCombleController != null){
			mLinkGiftCombleController.onDispose();
		}
		GiftComboController.getInstance(context).dispose();
		super.deInit();
	}
	@Override
	public boolean isNeedSLNotify() {
		return true;
	}
	@Override
	public void onPause() {
		// Pausing stops the model from accepting gifts. onResume turns it back on.
		StreamLightModel model = getStreamLightModel();
        if(model instanceof GiftSreamLightModel){
        	((GiftSreamLightModel)model).setIsNeedPutGift(false);
        }
		
	}
	@Override
	public void onResume() {
		StreamLightModel model = getStreamLightModel();
        if(model instanceof GiftSreamLightModel){
        	((GiftSreamLightModel)model).setIsNeedPutGift(true);
        }
	}
	/**
	 * Picks at most one gift per call. Own gifts come before other users' gifts, and big gifts
	 * before small ones within each group. When no slot is idle, a running animation may be
	 * stopped and the pass ends without playing anything.
	 */
	@Override
	public synchronized void TraversalStreamLight() {
		boolean isSelf = false;
        GiftContainer.GiftItem info = null;//流光对象

        // The index is used only when a gift was taken from a branch with an idle slot. Every
        // branch that finds no idle slot either returns or leaves info null.
        final int index = getIdleStreamLight();//获取当前空闲流光的下标
        if (getStreamLightModel().getMyBigGifts().size() > 0) {//自己的大流光
        	isSelf = true;
            //流光数为0,如果都拿自己大流光,否则拿别人小流光让
            if (getIdleStreamLightNumber() == 0) {
                // A slot is showing another user's gift, so that slot is stopped. The own big gift
                // stays queued because poll was never called.
                if (!AllSelfStreamLight()) {
                    int topIndex = getOtherStreamLightPos();
                    if ((topIndex > -1) && animatingViews.get(topIndex) != null) {
                        animatingViews.get(topIndex).stopAnimator();
                    }
                    return;
                } else {
                    // Every slot shows the user's own gifts. The first one whose level index is
                    // above LEVEL_ONE is stopped. If there is none, control falls through with
                    // info still null.
                    boolean isreturn = false;
                    for (int x = 0; x < 2; x++) {
                        if (animatingViews.get(x) != null) {
                            if (animatingViews.get(x).getGiftItem().giftFlashLevel.index() > GiftContainer.GiftFlashLevel.LEVEL_ONE.index()) {
                                animatingViews.get(x).stopAnimator();
                                isreturn = true;
                                break;    
                            }  
                        }
                    }
                    
                    if (isreturn) {
                        return;
                    }
                }
            } else {
                // poll removes the head, so each own big gift is played once.
                info = getStreamLightModel().getMyBigGifts().poll();//获取自己的新的
            }
        }
        if ((info == null) && (getStreamLightModel().getSmallGiftSelfHashMap().size() > 0)) {//自己的小流光
        	isSelf = true;
            //流光数为0,如果都拿自己大流光,否则拿别人小流光让
            if (getIdleStreamLightNumber() == 0) {
                if (!AllSelfStreamLight()) {
                    int topIndex = getOtherStreamLightPos();
                    if (topIndex > -1) {
                        
                        // Collects the keys of fast-send items while the map is searched for a
                        // small gift that is not running and not fast-send.
                        LinkedList<String> keyTags_1 = new LinkedList<String>();
                        
                        for(Iterator<String> it = getStreamLightModel().getSmallGiftSelfHashMap().keySet().iterator();it.hasNext();){
                            
                            String keys = it.next();
                            GiftContainer.GiftItem tempGiftItem = getStreamLightModel().getSmallGiftSelfHashMap().get(keys);
                            boolean tempIsFastSend = false;
                            
                            if (tempGiftItem.isFastSend) {
                                tempIsFastSend = true;
                                // Example: uid 1001 and type 20 give the key "1001_20", the same
                                // form that is built for free gifts further down.
                                String keyTag = String.valueOf(tempGiftItem.from_uid) + "_" + String.valueOf(tempGiftItem.type);
                                keyTags_1.offer(keyTag);
                            }
                            
                            if (!tempGiftItem.isRunning && !tempIsFastSend) {
                                info = tempGiftItem;
                                break;
                            }
                         }
                        
                        // Every collected fast-send key is ended after the search completes,
                        // whether or not a candidate was found.
                        for(String tempKey : keyTags_1){
                        	EndStreamLight(tempKey,isSelf);
                        }
                        
                        keyTags_1.clear();
    
                        // A candidate was found, so another user's slot is stopped and the pass
                        // ends. The candidate is not marked running, so it stays in the map for a
                        // later pass. Without a candidate, control falls through.
                        if (info != null) {
                            if (animatingViews.get(topIndex) != null) {
                                animatingViews.get(topIndex).stopAnimator();
                            }
                            return;
                        }                        
                    }
                } else {
                    // Every slot already shows the user's own gifts, so nothing is preempted for a
                    // small own gift.
                    return;    
                }
                
            } else {
                // Takes the first own small gift that is not running and marks it running before
                // it is played.
                Iterator<String> it = getStreamLightModel().getSmallGiftSelfHashMap().keySet().iterator();
                while (it.hasNext()) {
                    String keys = it.next();
                    GiftContainer.GiftItem tempGiftItem = getStreamLightModel().getSmallGiftSelfHashMap().get(keys);
                    if (!tempGiftItem.isRunning) {
                        info = tempGiftItem;
                        RuningStateChange(keys,true,true);
                        break;
                    }
                }
            }
        }
        if ((info == null) && (getStreamLightModel().getBigGifts().size() > 0)) {//别人的大流光
            //流光数为0,抢占高等级流光或返回
            if (getIdleStreamLightNumber() == 0) {
                // Another user's big gift preempts only an animation whose level index is above
                // LEVEL_THREE. If there is none, control falls through to the small-gift check,
                // which returns because no slot is idle.
                if (!AllSelfStreamLight()) {
                    
                    boolean isreturn = false;
                    for (int x = 0; x < 2; x++) {
                        if (animatingViews.get(x) != null) {
                            if (animatingViews.get(x).getGiftItem().giftFlashLevel.index() > GiftContainer.GiftFlashLevel.LEVEL_THREE.index()) {
                                animatingViews.get(x).stopAnimator();
                                isreturn = true;
                                break;    
                            }  
                        }
                    }
                    
                    if (isreturn) {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                info = getStreamLightModel().getBigGifts().poll();
            }
        }
        if ((info == null) && (getStreamLightModel().getSmallGiftHashMap().size() > 0)) {//别人的小流光
            //流光数为0,返回
            if (getIdleStreamLightNumber() == 0) {
                // Other users' small gifts never preempt anything.
                return;
            } else {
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
            // Prepaid gifts and gifts with any other config type, including a null config since
            // instanceof is false, are always played.
            GiftConfigItemBase config = GiftConfigParser.getInstance().getGiftConfigItemByType(info.type);
            if (config instanceof GiftConfigParser.PrePaidGiftConfigItem) {
                PlayAnimator(index, info);
            } else if (config instanceof GiftConfigParser.FreeGiftConfigItem) {
                // A free gift plays only when it is marked as a special stream light.
                if (info.SPECAIL_STREAMLIGHT_TYPE == 1) {//特殊流光类型,播放动画
                    PlayAnimator(index,info);
                }else {
                    // A grade-0 free gift ends its stream light by its uid_type key. A free gift
                    // of any other grade is neither played nor ended here.
                    if (info.grade == 0) {//免费礼物结束流光
                        String key = String.valueOf(info.from_uid)+"_"+String.valueOf(info.type);
                        EndStreamLight(key,isSelf);
                    }
                }
            } else {
                 PlayAnimator(index,info);
            }
        }
	}

	@Override
	public StreamLightModel getStreamLightModel() {
		// Created lazily and then reused, so the casts to GiftSreamLightModel elsewhere in this
		// controller hold.
		if(mStreamLightModel == null){
			mStreamLightModel = new GiftSreamLightModel();
		}
		return mStreamLightModel;
	}
	@CoreEvent(coreClientClass = IChatEmotionClient.class)
	public void onChatInputSwitch(boolean chatInputSwitch){
		// Opening chat input drops a small combo that has not timed out, hides the link combo and
		// hides the whole area. Closing it only shows the area again.
		this.chatInputSwitch = chatInputSwitch;
		if(chatInputSwitch){
			if(!GiftComboController.getInstance(context).checkSmallComboTimeOut()){
				GiftComboController.getInstance(context).removeSmallCombo();
			}
			if(mLinkGiftCombleController != null){
				mLinkGiftCombleController.hide();
			}
			rootViewGroup.setVisibility(View.INVISIBLE);
		}else{
			rootViewGroup.setVisibility(View.VISIBLE);
		}
	}
	@CoreEvent(coreClientClass = IGiftUIListener.class)
	 public void onGiftUIShow() {
		// With the gift panel shown, the combo is hidden, and every animating view re-reads its
		// position after setLayoutPosition(true).
		GiftComboController.getInstance(context).hide();
	    setLayoutPosition(true);
	    for (int i = 0; i < animatingViews.size(); i++) {//重新刷新布局参数
	    	animatingViews.get(i).resetPos();
	    }
	 }
	@CoreEvent(coreClientClass = IGiftUIListener.class)
	 public void onGiftUICreated(RelativeLayout rootView) {
		// Same repositioning as on show, but only when the panel's root view exists.
		if (rootView != null) {
			setLayoutPosition(true);
			for (int i = 0; i < animatingViews.size(); i++) {//重新刷新布局参数
				animatingViews.get(i).resetPos();
			}
		}
	 }
	@CoreEvent(coreClientClass = IGiftUIListener.class)
	 public void onGiftUIHide() {
		// Mirrors onGiftUIShow: the combo is shown again and the views are repositioned for the
		// layout without the panel.
		GiftComboController.getInstance(context).show();
	    setLayoutPosition(false);
	    for (int i = 0; i < animatingViews.size(); i++) {//重新刷新布局参数
	    	animatingViews.get(i).resetPos();
	    }
	 }
	/**
	 * Joining a channel re-enables gift intake and hides and stops every leftover animation before
	 * the area is shown again.
	 */
	@CoreEvent(coreClientClass = IChannelLinkClient.class )
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        ((GiftSreamLightModel)getStreamLightModel()).setIsNeedPutGift(true);
     
        if(!GiftComboController.getInstance(context).checkSmallComboTimeOut()){
			GiftComboController.getInstance(context).removeSmallCombo();
		}
        
        for (int i = 0; i < animatingViews.size(); i++) {
            if (animatingViews.get(i) != null) {
            	animatingViews.get(i).getStreamLightRootView().setVisibility(View.INVISIBLE);
            	animatingViews.get(i).stopInShow();
            }
        }
        
         if (rootViewGroup != null) {
        	 rootViewGroup.setVisibility(View.VISIBLE); 
        }
    }
	/**
	 * Leaving a channel hides everything and stops the model from accepting gifts, in the opposite
	 * order to joining.
	 */
	@CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
    	isStreamLightDataNotify = false;
        if (rootViewGroup != null) {
        	rootViewGroup.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < animatingViews.size(); i++) {
            if (animatingViews.get(i) != null) {
            	animatingViews.get(i).stopInShow();
            }
        }
        // Slots 0 and 1 are accessed directly, so animatingViews is expected to hold at least two
        // entries here.
        if (animatingViews.get(0) != null) {
        	animatingViews.get(0).setLayoutVisiableFalse();
        }
        if (animatingViews.get(1) != null) {
        	animatingViews.get(1).setLayoutVisiableFalse();
        }
        ((GiftSreamLightModel)getStreamLightModel()).setIsNeedPutGift(false);
    }
	@Override
	public void queryCurrentMediaVideoMode() {
		// The result may be null, and the callers below check for that before using it.
		mediaVideoViewSite = ICoreManager.getCore(IMediaVideoBasicCore.class).getFirstVideoViewFrame();
	}
	
	@CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
	public void onMediaVideoModeChange() {
		queryCurrentMediaVideoMode();
       // Portrait recomputes bottom from the video frame. Landscape uses the fixed
       // landscape_bottom_no_activity value.
       if(!isStreamLightLandScape()){
           // Example: a chat-list height of 600 px at density 3 gives 200 dp, plus 62, for a
           // bottom of 262. This branch always repositions.
           if (mediaVideoViewSite == null || mediaVideoViewSite.getStyle() != 1 || ICoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
               bottom = (int)ResolutionUtils.convertPixelsToDp(context.getResources().getDimensionPixelSize(
                       R.dimen.new_chatlist_height), context) + 17 + 45;//默认公聊高度
               setVideoModeChangeSLPos();
           } else {
               ScreenHeight = ResolutionUtils.getScreenHeight(context);
               int VideoAreaHeight = ScreenHeight - mediaVideoViewSite.getViewY() - mediaVideoViewSite.getVideoHeight();//电台式顶部空出的尺寸
               int tempbottom = (int)ResolutionUtils.convertPixelsToDp(VideoAreaHeight, context) - 75 + StreamLightOffsetUpBottom + 1;//减去高度
               // Style-1 video repositions only when the recomputed bottom differs, which avoids
               // redundant layout work on repeated events.
               if (tempbottom != bottom) {
                   bottom = tempbottom;
                   setVideoModeChangeSLPos(); 
               }
           }
       }else{//切换后如果为横屏需要从新设定位置
    	   if(bottom != landscape_bottom_no_activity){
    		   bottom = landscape_bottom_no_activity;
    		   setVideoModeChangeSLPos();
    	   }
       }	
	}

	@CoreEvent(coreClientClass = IGiftUIListener.class)
	public void onClickSmallCombo() {
		// A click counts only while the small combo has not timed out.
		if(!GiftComboController.getInstance(context).checkSmallComboTimeOut()){
			GiftComboController.getInstance(context).clickSmallCombo();
		}
	}

}
