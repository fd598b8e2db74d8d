/*
 * Full-screen activity with no title bar that plays the video at the intent's "playUrl" extra in a
 * VideoView with its own media controller. The controller subclass restyles the platform seek bar
 * once it is anchored. While the controller is hidden, onKeyDown turns back presses into a
 * two-press exit.
 */
package com.duowan.lolbox.download;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.duowan.lolbox.R;

import java.lang.reflect.Field;

/**
 * 
 *-----------------------
 * 本类用来做乐播视频播放功能
 *-----------------------
 *
 */
public class LetvVideoViewPlayer extends Activity{
    private VideoView videoView;
    private String playUrl;
    MyMediaController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.letv_player_layout);
        playUrl = getIntent().getStringExtra("playUrl");
        videoView = (VideoView) this.findViewById(R.id.video_view);
        videoView.setVideoPath(playUrl);
        controller = new MyMediaController(this);
        videoView.setMediaController(controller);
        videoView.requestFocus();
        videoView.start();
        
    }
    
    class MyMediaController extends MediaController{
        Context context;
    	public MyMediaController(Context context) {
			super(context);
			this.context = context;
		}
    	
    	@Override
    	public void setAnchorView(View view) {
    		super.setAnchorView(view);
    		
    		ProgressBar seekBar = null; 
	        try {
	            // The controller's progress bar id sits in the platform's internal R$id class, so
	            // it is read by reflection. Any failure is only printed and leaves seekBar null,
	            // which keeps the default style.
	            Class<?> juClass = Class.forName("com.android.internal.R$id"); 
	            Object juObject = juClass.newInstance(); 
	            Field mediacontroller_progress = juClass.getField("mediacontroller_progress"); 
	            int seekbar_id = Integer.parseInt( mediacontroller_progress.get(juObject).toString() );
	            // Searches the controller's own view tree for that id.
	            seekBar = (ProgressBar) findViewById(seekbar_id);
	            
	        } catch (Exception e) {
	            e.printStackTrace();  
	        }
	        
	        // Restyles only a bar that really is a SeekBar; the thumb offset of 30 is in pixels.
	        if (seekBar != null && seekBar instanceof SeekBar){
	        	SeekBar seeker = (SeekBar) seekBar;
	        	seeker.setThumbOffset(30);
		        seeker.setThumb(context.getResources().getDrawable(R.drawable.mediacontroller_seekbar_blue_thumb_selector));
		        seeker.setProgressDrawable(context.getResources().getDrawable(R.drawable.mediacontroller_seekbar_blue_style));
	        }
	        
    	}
    	
    	
    }
    
    
    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * hints.
     */
    private long lastBackPressTime;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;
        // With the controller hidden, a back press more than 2000 ms after the last hint is
        // consumed with a toast and restarts the window; one within the window goes to the default
        // back handling. Presses at 0 and 1500 ms reach the default, while presses at 0 and 2500
        // ms only hint twice. While the controller shows, back goes straight to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK && !controller.isShowing()) {
//	        再按一次退出播放界面
        	if (System.currentTimeMillis() - lastBackPressTime > 2000) {
        		Toast.makeText(this, "再按一次退出播放界面", Toast.LENGTH_SHORT).show();
        		result = true;
        		lastBackPressTime = System.currentTimeMillis();
        	} else {
        		result = super.onKeyDown(keyCode, event);
        	}
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}
        return result;
    }
    
}
