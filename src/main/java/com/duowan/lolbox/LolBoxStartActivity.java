/*
 * Splash screen that picks a layout by app channel, loads a cached splash advert if its time
 * window covers the current time, and after a delay moves on to the launch screen or the user
 * guide, or simply closes. onCreate sets the delay and the layout, initAdvData fills mSplashData
 * and the image, and a delayed call to toActivity chooses the route. When an advert is shown,
 * mLaunchTask opens the launch screen two seconds later, unless a tap on the advert cancels it and
 * navigates at once.
 */
package com.duowan.lolbox;

import MDW.SplashRsp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.taf.jce.JceInputStream;

public class LolBoxStartActivity extends Activity {
	
	private PreferenceService preferenceService;
	private ImageView splashIv;
	private SplashRsp mSplashData;
	/**
	 * Wait before toActivity runs; the baidu channel raises it to 2000 ms.
	 */
	private int startDelayMillis = 1500;
	private Handler mDelayLaunchH = new Handler();
	/**
	 * Posted by toActivity and removed by the advert click listener, so a tap does not open the
	 * launch screen a second time.
	 */
	private Runnable mLaunchTask = new Runnable()
	{
		@Override
		public void run()
		{
			ActivityNavigationUtil.toLaunch(LolBoxStartActivity.this);
			finish();
		}
	};
	
	public enum AppChannel {
		defchannel,
		yingyongbao,
		baidu,
		
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	AppChannel appChannel = CommonUtil.isAppChannel4MK(this);
    	if(appChannel == AppChannel.yingyongbao){
    		setContentView(R.layout.start4market);
    		ImageView iv = (ImageView) findViewById(R.id.app_txmk_channel);
    		iv.setImageResource(R.drawable.app_start_txmk_logo);
    		splashIv = (ImageView) findViewById(R.id.box_adv_iv);
    	}else if(appChannel == AppChannel.baidu){
    		setContentView(R.layout.start4market);
    		ImageView iv = (ImageView) findViewById(R.id.app_txmk_channel);
    		iv.setImageResource(R.drawable.app_start_baidumk_logo);
    		startDelayMillis = 2000;
    		splashIv = (ImageView) findViewById(R.id.box_adv_iv);
    	}else{
    		setContentView(R.layout.start);
    		splashIv = (ImageView) findViewById(R.id.box_adv_iv);
    		// Only the default channel's advert image reacts to taps: it cancels the pending
    		// launch, opens the launch screen, then opens the advert's sLink on top of it when the
    		// link is not empty.
    		splashIv.setOnClickListener(new View.OnClickListener()
    		{
    			@Override
    			public void onClick(View v)
    			{
    				mDelayLaunchH.removeCallbacks(mLaunchTask);
    				ActivityNavigationUtil.toLaunch(LolBoxStartActivity.this);
    				if(mSplashData != null && !mSplashData.sLink.isEmpty()){
    					ActivityNavigationUtil.toDestinationByUrl(LolBoxStartActivity.this, mSplashData.sLink);
    				}
    				finish();
    			}
    		});
    	}
    	preferenceService = new PreferenceService(this);
    	initAdvData();
    	// When auto-login is set but no user profile is held, the IM client is logged out before
    	// the screen moves on.
    	if(ImPreferences.isAutoLogin() && ImClient.getUserProfile() == null){
    		ImClient.logout(null);
    	}
    	
        new Handler().postDelayed(new Runnable() {
            public void run() {
            	toActivity();
            }
        }, startDelayMillis);   
    }
    
    private void initAdvData()
    {
    	DBCache dbCache = DBCache.getInstance(DBCacheCategory.WUP_CUSTOM_CACHE);
    	// The cached advert is keyed by the splash MD5 stored in preferences; a null stream means
    	// nothing is cached, and mSplashData stays null.
    	JceInputStream is = dbCache.getJceInputStream(PreferenceService.getInstance().getSplashMd5());
    	if(is != null){
    		mSplashData = new SplashRsp();
    		mSplashData.readFrom(is);
    		int iBeginTime = mSplashData.iBeginTime;
    		int iEndTime = mSplashData.iEndTime;
    		long time = System.currentTimeMillis()/1000;
    		DWLogPrint.debug("iBeginTime="+iBeginTime+"    iEndTime="+iEndTime+"  time" + time + "   splashIv"+mSplashData.sPicUrl );
    		// Begin and end are compared in seconds since the epoch, and both bounds are
    		// inclusive; outside the window the advert is dropped, so toActivity takes the route
    		// without an advert.
    		if(time >= iBeginTime && time <= iEndTime){
    			DWImageloader.getInstance().displayTempImage(mSplashData.sPicUrl, splashIv);
    		}else{
    			mSplashData = null;
    		}
    	}
    }
    
    
    public void toActivity(){
    	if(mSplashData != null){
    		splashIv.setVisibility(View.VISIBLE);
    		// With an advert, the screen stays up for startDelayMillis plus 2000 ms before
    		// mLaunchTask runs, for example 1500 + 2000 = 3500 ms on the default channel.
    		mDelayLaunchH.postDelayed(mLaunchTask, 2000);
    	//任务被带到前台时，直接关闭自己
    	}else if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
    		finish();
    	}else if(preferenceService.isFirstStartForV3()){
    		// The first start opens the user guide, which goes on to the launch screen.
    		ActivityNavigationUtil.toUserGuide(this);
    		finish();
    	}else{
    		ActivityNavigationUtil.toLaunch(this);
    		finish();
    	}
    }
}
