/*
 * Coordinates the live-start reminder queue with a single LiveNoticeStreamView. The constructor
 * registers with ICoreManager and gives the live-push core a listener whose start callback drains
 * one queued SubscriptionInfo. When a container is supplied, it also builds the stream view and
 * adds its inflated layout. Each trigger, whether the core's start callback or the view listener's
 * end callback, takes the tail entry of the core's list, stops whatever notice is showing and
 * plays the new one. onPause clears the queue, and deInit also drops the view reference and the
 * core listener before unregistering.
 */
package com.yy.mobile.ui.basicfunction.livenotice;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeingAnimationListener;
import com.yy.mobile.ui.basicfunction.livenotice.uicore.ILiveNoticeingListener;
import com.yy.mobile.ui.likelamp.core.ILikeLampClient;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.livepush.ILivePushCore;

/**
 * <p/>   
 * Description:公告的管理类
 */
public class LiveNoticeController implements ILiveNoticeingListener {
    private static final String TAG ="LiveNoticeController";
    private ViewGroup rootViewGroup;
    private LiveNoticeStreamView liveNoticeStreamComponent;
    private Display display;
	private DisplayMetrics displayMetrics;
	private Context context;
	private boolean isLandscape =false;
	private int bottom = 0;
	private int right = 0;

    /**
     * context must be an Activity, because the constructor casts it to reach the window manager.
     */
    public LiveNoticeController(Context context, RelativeLayout viewGroup) {
    	this.context = context;
    	ICoreManager.addClient(this);
        ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).onLiveNoticeLintener(onAnimationtiaonListener);
        rootViewGroup = viewGroup;
        display = ((Activity) context).getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        if(rootViewGroup!=null){
        	// Without a container no stream view is created, and liveNoticeStreamComponent stays
        	// null.
        	setContainer();
        }
   }
    public void onOrientationChanges (boolean isLandscape){
		MLog.debug(this, "onOrientationChanges islandScape=%b", isLandscape);
		this.isLandscape =isLandscape;
		if(liveNoticeStreamComponent!=null){
			liveNoticeStreamComponent.onChanged(isLandscape);
		}
	}

    private void setContainer() {
        liveNoticeStreamComponent = new LiveNoticeStreamView(context);
        liveNoticeStreamComponent.setLiveNoticeingListener(this);
        liveNoticeStreamComponent.initListener();
        rootViewGroup.addView(liveNoticeStreamComponent.getRootView(), getParam());
    }

	   private ILiveNoticeingAnimationListener onAnimationtiaonListener = new ILiveNoticeingAnimationListener() {
	        @Override
	        public void onStartAnimation() {
	            traversalLiveNoticeData();
	        }
	    };

	    /**
	     * Synchronized so the core's start callback and the end-of-animation callback cannot poll
	     * the shared list at the same time; a null or empty list leaves the current notice as it
	     * is.
	     */
	    public synchronized void traversalLiveNoticeData(){
	    	MLog.debug("LiveNoticeController ", "traversalLiveNoticeData receive data ");
	    	if ( ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).getLiveNoticeAnamation()!=null && ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).getLiveNoticeAnamation().size() > 0 ){
	    		// pollLast removes the entry at the tail of the core's list, so exactly one entry
	    		// is consumed per trigger.
	    		SubscriptionInfo info = ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).getLiveNoticeAnamation().pollLast();
	    		liveNoticeStreamComponent.stopAnimator();
	            playAnimator(info);
	    	}
	    }

	    private void playAnimator(SubscriptionInfo info) {
			if (info != null) {
				liveNoticeStreamComponent.runLiveNoticeAnimation(info);
			} else {
				MLog.info("LiveNoticeController", "playAnimator's info is null");
			}
		}

	public void onPause() {
		ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).clearLiveNoticeListAnimation();
	}

	public void deInit() {
		// Dropping the view reference also stops onLikeLampNewUpdate from touching the view.
		liveNoticeStreamComponent = null;
		ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).clearLiveNoticeListAnimation();
		ICoreManager.getCore(com.garvato.core.livepush.ILivePushCore.class).onClearLiveNoticeListener();

        ICoreManager.removeClient(this);
	}

    private RelativeLayout.LayoutParams getParam() {
    	// These WRAP_CONTENT params are replaced when the stream view sets its own margins and
    	// height on each start.
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	lp.addRule(RelativeLayout.ALIGN_TOP);
        return lp;
    }
	@Override
	public void endAnimatioan() {
		MLog.debug(this, "endAnimation");
		traversalLiveNoticeData();
	}

	@CoreEvent(coreClientClass = ILikeLampClient.class)
	public void onLikeLampNewUpdate(String informId){
		if (liveNoticeStreamComponent != null) {
			liveNoticeStreamComponent.stopAnimator();
		}
	}
}
