/*
 * Reads and writes download settings in a private SharedPreferences file named "download": the
 * storage choice, the download and play video qualities, and two finished-download flags. Each
 * save opens an editor, writes one key and commits it synchronously before returning. Getters fall
 * back to null for the storage choice, to the name of the hd2 constant for both qualities, and to
 * false for both flags.
 */
package com.duowan.lolbox.download;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadPreferenceService {

	SharedPreferences preferences ;
	public static final String VIDEOQ_SETTING = "vquality_setting";
	public static final String VIDEOQ_DOWN_SETTING = "vquality_down_setting";
	public static final String VIDEOQ_PLAY_SETTING = "vquality_play_setting";
	public static final String SDCARD_SETTING = "sdcard_setting";
	public static final String HAS_DOWN_FINISHED_SETTING = "has_down_finished_setting";
	public static final String HAS_DOWN_FINISHED_REDDOT_SETTING = "has_down_finished_reddot_setting";
	
    public DownloadPreferenceService(Context context){
		preferences = context.getSharedPreferences("download", Context.MODE_PRIVATE);
	}

    public void saveSDCardSetting(String sdcard_setting){
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString(SDCARD_SETTING, sdcard_setting);
    	editor.commit();
    }
    
    /**
     * Writes under the download-quality key, the same key that getVQualitySetting reads.
     */
    public void saveVQualitySetting(String vQuality_setting){
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString(VIDEOQ_DOWN_SETTING, vQuality_setting);
    	editor.commit();
    }
    
    public void saveVQualitySettingPlay(String vQuality_setting_play){
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putString(VIDEOQ_PLAY_SETTING, vQuality_setting_play);
    	editor.commit();
    }
    
    /**
     * Null means no storage choice has been saved yet.
     */
    public String getSDCardSetting(){
    	return preferences.getString(SDCARD_SETTING,null);
    }
    
    public String getVQualitySetting(){
    	return preferences.getString(VIDEOQ_DOWN_SETTING,VideoDownQuality.hd2.name());
    }
    public String getVQualitySettingPlay(){
    	return preferences.getString(VIDEOQ_PLAY_SETTING,VideoDownQuality.hd2.name());
    }

    /**
     * The plain flag and the red-dot flag use separate keys, so saving one leaves the other
     * untouched.
     */
    public void saveDownFinishedSetting(boolean hasFinish) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HAS_DOWN_FINISHED_SETTING, hasFinish);
        editor.commit();
    }
    
    public boolean getDownFinishedSetting() {
    	return preferences.getBoolean(HAS_DOWN_FINISHED_SETTING, false);
    }
    
    public void saveDownFinishedRedDotSetting(boolean hasFinish) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HAS_DOWN_FINISHED_REDDOT_SETTING, hasFinish);
        editor.commit();
    }
    
    public boolean getDownFinishedRedDotSetting() {
        return preferences.getBoolean(HAS_DOWN_FINISHED_REDDOT_SETTING, false);
    }
    
}
