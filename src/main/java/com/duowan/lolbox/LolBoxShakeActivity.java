/*
 * Finds the user's ongoing match when the phone is shaken or the image is long-pressed, or at once
 * for some ways of opening the screen, and shows a promoted item when there is no match. onCreate
 * reads the saved server and player names and the mute and vibration flags. The accelerometer
 * listener is registered in onResume and removed in onPause and onStop. Every trigger goes through
 * searchCurrentMatch, which gives feedback, limits requests to one per two seconds, fetches the
 * match on a worker thread and passes the reply to a Handler that parses it and opens the match
 * screen. getRecommandInfo fetches one recommendation and reveals its panel only once the icon has
 * loaded.
 */
package com.duowan.lolbox;

import MDW.GetRecommendInfoRsp;
import MDW.RecommendInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.bar.BoxAgainstInfoFragmentActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetRecommendInfo;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DataInterfaceUtil;
import com.duowan.lolbox.utils.HTTPUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;
import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇一摇查询功能
 */
public class LolBoxShakeActivity extends Activity implements SensorEventListener, View.OnClickListener {
    private SensorManager mSensorManager;
    private SoundPool soundPool;
    /**
     * Ids returned by soundPool.load. soundId plays on every trigger unless muted; soundGaren
     * plays only as the fallback when no voice files exist for the found hero.
     */
    private int soundId,soundGaren;
    private Vibrator vibrator;
    /**
     * Starts at 0, so the first trigger always passes the two-second check in searchCurrentMatch.
     */
    private long mShakeTime = 0;// 上次摇一摇的时间
    private TitleView titleView;
    private TextView snPn;
    /**
     * Mirrors the saved mute setting and is written back whenever the toggle changes.
     */
    boolean muted=false;
    private ToggleButton muteCheckBox;
    private ToggleButton vibratingCheckBox;
    
    private TextView shakeNoMatchTips;

    /**
     * from decides in onResume whether to search at once. It is set to "shown" after that search,
     * so later resumes neither search again nor load the recommendation.
     */
    private String serverName,serverDisplayName,playerName,from;
    private String sk;
    private String playerInfoApi;
    private String apiHost;
    private boolean isVibrating = true;
    
    private ImageView shake_image;
    private PreferenceService preferenceService;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // Plays up to 4 sounds at once on the notification stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 0); 
        try {
            soundId = soundPool.load(this, R.raw.shake, 1);
            soundGaren = soundPool.load(this, R.raw.garen, 1);
		} catch (Exception e) {
			e.printStackTrace();
			BoxToast.error("页面出错！");
			finish();
		}
		preferenceService = new PreferenceService(this);
		playerName = preferenceService.getPlayerName();
		serverName = preferenceService.getServerName();
		serverDisplayName = preferenceService.getServerFullName();
		sk = preferenceService.getSk();
		muted = preferenceService.isMute();
		isVibrating = preferenceService.isVibrating();
        apiHost = getResources().getString(R.string.host_api);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        playerInfoApi = DataInterfaceUtil.getDataInterfaceUtil().getPI();
		// A null value here only triggers a compatibility warning; the screen stays open.
		if (playerInfoApi == null) {
			DuoWanToast
					.makeDuoWanToast(
							this,
							0,
							getString(R.string.label_phone_compatible_error),
							1).show();
		}
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        setContentView(R.layout.box_shake);
        
        titleView = (TitleView) findViewById(R.id.title_tv);
        titleView.setTitle(getString(R.string.label_against));
        titleView.setTitle(getString(R.string.label_shake));
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        
        snPn = (TextView) findViewById(R.id.sn_pn);
		// With no saved player name, the header text is left unset.
		if (!CommonUtil.empty(playerName)) {
			snPn.setText(serverDisplayName + " " + playerName);
		} else {
			DuoWanToast.makeDuoWanErrorToast(getApplicationContext(),
					R.string.label_set_bind, Toast.LENGTH_LONG);
		}
        muteCheckBox = (ToggleButton) findViewById(R.id.ck_mute);
        vibratingCheckBox=(ToggleButton)findViewById(R.id.ck_vibrating);
        shake_image = (ImageView)findViewById(R.id.shake_image);
        
		shake_image.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				searchCurrentMatch();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
        
        muteCheckBox.setChecked(muted);
        muteCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {         
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView,
        			boolean isChecked) {  
        		// Saved at once, so the next visit starts with the same setting.
        		muted = isChecked;
				preferenceService.setMute(muted);
        	}
        });
        vibratingCheckBox.setChecked(isVibrating);
        shakeNoMatchTips = (TextView)findViewById(R.id.shake_no_match_tips);
        vibratingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {         
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView,
        			boolean isChecked) {      	
        		isVibrating = isChecked;
				preferenceService.setVibrating(isChecked);
        	}
        });

        from = getIntent().getStringExtra("from");
        // A saved server and player override any incoming "from" extra, so opening the screen with
        // both set searches immediately in onResume.
        if (!TextUtils.isEmpty(serverName) && !TextUtils.isEmpty(playerName)) {
        	from = "mainFocusShake";
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onPause() {
        // Stops shake detection while the screen is not in front.
        mSensorManager.unregisterListener(this);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (vibrator != null) {
            // Cancels any vibration that is still running.
            vibrator.cancel();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        MobclickAgent.onResume(this);
        
        // Only the notification and mainFocusShake values search on resume; any other non-null
        // value, including "shown", does nothing here.
        if(from != null) {
        	if ("notification".equals(from) || "mainFocusShake".equals(from)) {
        		searchCurrentMatch();
        		from = "shown";
            }
        }else {
			// With no from value, the recommendation is requested only while its panel is still
			// hidden, so a panel already shown is not reloaded.
			RelativeLayout rightRecmmand = (RelativeLayout) findViewById(R.id.shake_recommend_rv);
			if (rightRecmmand != null
					&& rightRecmmand.getVisibility() == View.GONE) {
				getRecommandInfo();
			}
		}
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
           // Fires when any axis exceeds 14 m/s², well above the roughly 9.8 of gravity, so a
           // phone lying still does not trigger it. A sustained shake fires on many events and
           // relies on the throttle in searchCurrentMatch.
           if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math.abs(values[2]) > 14)) {
                searchCurrentMatch();
            }
        }
    }
    
    //获取推荐数据
    private void getRecommandInfo(){
    	// Kept final so the callback can read the parsed response from the same wrapper that was
    	// posted.
    	final ProGetRecommendInfo getRecommendInfo = new ProGetRecommendInfo();
    	RequestManager.postUniPacket(
				new ProtocolWrapperCallback() {
					@Override
					public void onResponse(ResponseCode code,DataFrom dataFrom,
							Set<ProtocolWrapper<?>> protocolWrappers) {
						if (code == ResponseCode.SUCCESS
								&& getRecommendInfo != null) {
							GetRecommendInfoRsp getRecommendInfoRsp = getRecommendInfo
									.getHandleResult(dataFrom);
							// Only the first recommendation is used; a null, missing or empty list
							// leaves the panel as it was.
							if(getRecommendInfoRsp != null
									&& getRecommendInfoRsp.vRecommendInfo != null 
									&& !getRecommendInfoRsp.vRecommendInfo.isEmpty()){
								final RecommendInfo recommendInfo = getRecommendInfoRsp
										.vRecommendInfo.get(0);
								if(recommendInfo != null){
									RelativeLayout recommendLayout = (RelativeLayout)findViewById(R.id.shake_recommend_rv);
									if(recommendLayout != null){
											// Kept hidden until the icon loads, so the panel never
											// appears without its image; if loading fails, it
											// stays hidden.
											recommendLayout.setVisibility(View.GONE);
											recommendLayout
													.setOnClickListener(new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															// Tapping the panel navigates to the
															// recommendation's jump URL.
															ActivityNavigationUtil.toDestinationByUrl(LolBoxShakeActivity.this, recommendInfo.sJumpUrl);
														}
													});
										ImageView recommendIcon = (ImageView)recommendLayout.findViewById(R.id.shake_recommend_icon_iv);
										TextView recommendTitle = (TextView)recommendLayout.findViewById(R.id.shake_recommend_title_tv);
										TextView recommendDesc = (TextView)recommendLayout.findViewById(R.id.shake_recommend_desc_tv);
										recommendTitle.setText(recommendInfo.sTitle);
										recommendDesc.setText(recommendInfo.sDesc);
										final RelativeLayout layout = recommendLayout;
										DWImageloader.getInstance().displayImage(recommendInfo.sIconUrl, recommendIcon, new ImageLoadingListener() {
													@Override
													public void onLoadingStarted(String imageUri,View view) {
														
													}
													@Override
													public void onLoadingFailed(String imageUri,View view,FailReason failReason) {
														
													}
													@Override
													public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
														layout.setVisibility(View.VISIBLE);
														// Grows from zero to full size about the panel's
														// center over 800 ms, overshooting slightly before
														// it settles.
														ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0.0f, 1f,
																ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
																ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
														sa.setInterpolator(new OvershootInterpolator());
														sa.setDuration(800);
														layout.startAnimation(sa);
													}
													@Override
													public void onLoadingCancelled(String imageUri,View view) {
														
													}
												});
									}
								}
							}
						}
					}
				}, getRecommendInfo);
    }
    
    private void searchCurrentMatch(){
        // Vibration and sound happen on every call, even when the throttle below skips the
        // request.
        if (isVibrating) {
            vibrator.vibrate(300);
        }
        if (!muted) {
        	//声音开关
            soundPool.play(soundId, 10, 10, 0, 0, 1);
		}
        long currentTime = System.currentTimeMillis();
        // Sends at most one request every 2000 ms. For triggers at 0, 1500 and 2100 ms, requests
        // go out at 0 and 2100 ms; the trigger at 1500 ms only buzzes and plays sound, because
        // mShakeTime changes only when a request is sent.
        if ((currentTime - mShakeTime) >= 2000) {
            mShakeTime = currentTime;               

            if(!CommonUtil.empty(serverName) && !CommonUtil.empty(playerName)) {
                // Bound to the calling thread's looper, so the worker's reply is handled on that
                // thread.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // what 0 marks an empty reply from the worker: the no-match tip is shown
                        // and the recommendation is tried.
                        if (msg.what == 0) {
                            DuoWanToast.makeDuoWanToast(LolBoxShakeActivity.this, 0, getString(R.string.label_no_current_match), Toast.LENGTH_LONG).show();
							shakeNoMatchTips.setVisibility(View.VISIBLE);
							shakeNoMatchTips.setClickable(true);
							getRecommandInfo();
                        } else {
                            String currentMatches = (String)msg.obj;
                            if (isVibrating)
                                vibrator.vibrate(500);
                            try {
                                JSONObject json = new JSONObject(currentMatches);
                                JSONObject gameInfo = json.getJSONObject("gameInfo");                               
                                // Team objects are keyed "100" and "200"; a missing one throws
                                // JSONException and ends in the error toast.
                                JSONObject t1 = gameInfo.getJSONObject("100");                             
                                JSONObject t2 = gameInfo.getJSONObject("200");

                                String hero = null;
                                String name2 = gameInfo.getString("pn");
                                // Reading sn only checks that the key exists; if it is missing, it
                                // throws like the other keys.
                                gameInfo.getString("sn");
                                String winer = "";
                                if (t1.has(name2)) {
                                    hero = t1.getString(name2);
                                    winer="100";
                                }
                                // Checked after team 100, so if the name appeared in both teams,
                                // team 200 would win.
                                if (t2.has(name2)) {
                                    hero = t2.getString(name2);
                                    winer="200";
                                }

                                // No hero means the player is in neither team, which is handled
                                // like no match.
                                if (hero != null) {
									if (!muted) {
										File soundPath = CommonUtil.getSoundCacheFile(LolBoxShakeActivity.this);
										File folder = new File(soundPath,hero);
										// 若语音路径下没有该英雄语音则播放盖伦语音
										if (!folder.exists()
												|| folder.list().length < 1) {
											soundPool.play(soundGaren, 10, 10, 0, 0, 1);
										} 
									}
                                    // Passes the hero, the team key and the whole raw reply to the
                                    // match screen.
                                    Intent intent = new Intent(LolBoxShakeActivity.this,BoxAgainstInfoFragmentActivity.class);
                                    intent.putExtra("hero", hero);
                                    intent.putExtra("whichTeam", winer);
                                    intent.putExtra("currentMatch", currentMatches);
                                    startActivity(intent);
                                }
                                else {
                                    DuoWanToast.makeDuoWanToast(LolBoxShakeActivity.this, 0, getString(R.string.label_no_current_match), Toast.LENGTH_LONG).show();
                            		getRecommandInfo();
                                }
                            }
                            catch (JSONException e) {
                            	DuoWanToast.makeDuoWanToast(LolBoxShakeActivity.this, 0, getString(R.string.label_get_match_data_exception), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }

                };

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        HTTPUtil httpUtil = new HTTPUtil();
                        // The fields are read again on the worker thread; if either is null, no
                        // message is sent and no reply toast follows.
                        if (serverName != null && playerName != null) {
                            // Both names are URL-encoded with the platform default charset, so
                            // spaces and non-ASCII names survive in the query.
                            String url = apiHost+"/phone/apiCurrentMatch.php?action=getCurrentMatch&serverName="+URLEncoder.encode(serverName)+"&target="+URLEncoder.encode(playerName);
                            String returns = httpUtil.visitURL(url);
                            Message msg = handler.obtainMessage();
                            // null, empty text, the literal "null" and "[]" all count as no
                            // current match.
                            if ("null".equals(returns)|| returns == null || "".equals(returns) || "[]".equals(returns)) {
                                msg.what = 0;
                                msg.obj = null;
                            } else {
                                msg.what = 1;
                                msg.obj = returns;
                            }   
                            // The shake analytics event is logged once for each request that gets
                            // this far.
                            MobclickAgent.onEvent(LolBoxShakeActivity.this,"shake");
                            handler.sendMessage(msg);
                        }
                    }
                };
                Thread thread = new Thread(runnable);
                thread.start();
                // Shown right after the thread starts, before any reply arrives.
                DuoWanToast.makeDuoWanToast(LolBoxShakeActivity.this, 0, getString(R.string.label_searching_match), Toast.LENGTH_LONG).show();
            }
            else {
            	// No saved server or player: the user is told, and the recommendation is shown
            	// instead.
            	DuoWanToast.makeDuoWanErrorToast(this, R.string.lolbox_shake_no_focus_tips, Toast.LENGTH_SHORT).show();  
            	getRecommandInfo();
            }
        }
    }

    /**
     * Shows the detailed no-match explanation and hides the view that was tapped.
     */
    public void noMatchReason(View v) {
        CommonUtil.showAlert(this, getResources().getString(R.string.label_shake_no_match_detail));
        v.setVisibility(View.GONE);
    }

    /**
     * Closes the screen; the title's back view goes through onClick instead.
     */
    public void titleBack(View v) {
       finish();
    }
    
    @Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			finish();
		}
	}
}
