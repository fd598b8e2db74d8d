/*
 * Stores the app's settings, flags and small saved values in one private SharedPreferences file
 * named "bind", through one shared instance built at class load. Each getter reads one key and
 * returns a fixed default when that key was never written, so the default decides how first runs
 * behave. Each setter writes through an editor and calls commit(), which writes to storage before
 * it returns. Some keys are made per user, per item or per debug mode by adding an id, a name or a
 * boolean to a fixed prefix. Chat backgrounds also keep a list of their keys joined with "&",
 * which later clean-up code can read.
 */
package com.duowan.lolbox.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.duowan.fanhe.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class PreferenceService {
    /**
     * Every method reads or writes through this one handle, so all values share a single key
     * space; two methods that use the same key string read or write the same value.
     */
    SharedPreferences preferences;
    /**
     * Built when the class is first loaded, from the running application (LolBox's, or the short
     * video app's when that runs alone), which must be created by the first touch of
     * PreferenceService.
     */
    private static PreferenceService instance = new PreferenceService(BaseApplication.app);

    /**
     * Any Context works, because only the file name and mode are used; instances made from
     * different contexts in the same process still reach the same "bind" file.
     */
    public PreferenceService(Context context) {
        preferences = context.getSharedPreferences("bind", Context.MODE_PRIVATE);
    }

    /**
     * All five binding values go into one editor and one commit, so they are stored together
     * rather than one at a time; getServerName, getServerFullName, getPlayerName and getPlayerId
     * read these keys back.
     */
    public void save(String serverName, String serverFullName, String serverPinYin, String playerName, long playerId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("serverName", serverName);
        editor.putString("serverFullName", serverFullName);
        editor.putString("serverPinYin", serverPinYin);
        editor.putString("playerName", playerName);
        editor.putLong("playerId", playerId);
        editor.commit();
    }
    
    
 /**
  * Read back by isLockScreen, which returns false until this is called.
  */
 public void setScreenLock(boolean islock){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("lockScreen", islock);
        editor.commit();
    }
    public void setDebug(boolean isDebug){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("debug", isDebug);
        editor.commit();
    }
    /**
     * The flag is stored as the string "1" or "0", not as a boolean, because isFirstStarted and
     * getPreferences read it with getString; writing it with putBoolean would make those string
     * reads fail.
     */
    public void setIsFirstStarted(boolean isFirstStared){
        SharedPreferences.Editor editor = preferences.edit();
        if (isFirstStared) {
            editor.putString("firsStarted", "1");
        }else{
            editor.putString("firsStarted", "0");
        }
        editor.commit();
    }
    
    /**
     * 设置离线阅读是否打开
     * @param isOpen
     */
    public void setOfflineReadingOpen(boolean isOpen){
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean("offlineReadingOpen", isOpen);
    	editor.commit();
    }
    
    /**
     * 获取离线阅读设置项是否打开
     */
    public boolean isOfflineReadingOpen() {
    	// Off until setOfflineReadingOpen(true) has been called.
    	return preferences.getBoolean("offlineReadingOpen", false);
    }
    
    /**
     * 设置是否保存历史阅读记录
     * @param save
     */
    public void setSaveHistory(boolean save){
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean("saveHistory", save);
    	editor.commit();
    }
    
    /**
     * 获取是否保存历史阅读记录
     */
    public boolean isSaveHistory() {
    	// Unlike most switches here, this one defaults to true, so history is saved until the user
    	// turns it off.
    	return preferences.getBoolean("saveHistory", true);
    }
    
	/**
	 * 设置静音开关
	 * @param isMute
	 */
	public void setMute(boolean isMute){
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putBoolean("isMute", isMute);
	    editor.commit();
    }
	
	public boolean isMute(){
	    // False until setMute(true) has been stored.
	    return preferences.getBoolean("isMute", false);
    }
	
	/**
	 * Whether the login screen fills in the stored password; off until a login sets it.
	 */
	public void setRememberPassport(boolean remember) {
	    // Chains edit, put and commit in one expression, which does the same thing as the
	    // editor-variable pattern used elsewhere.
	    preferences.edit().putBoolean("rememberPassport", remember).commit();
	}

	public boolean isRememberPassport() {
	    return preferences.getBoolean("rememberPassport", false);
	}

	/**
	 * Whether videos may play in another installed player (the stored switch; off by default).
	 */
	public boolean isThirdPartyMediaPlayerOpen() {
	    // Only this read is shown for the key, so the value stays false unless some other code
	    // writes "thirdPartyMediaPlayerOpen" into the same file.
	    return preferences.getBoolean("thirdPartyMediaPlayerOpen", false);
	}

	/**
	 * 设置震动开关。
	 * 默认是打开的
	 * @param isVibrating
	 */
	public void setVibrating(boolean isVibrating) {
	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putBoolean("isVibrating", isVibrating);
	    editor.commit();
	}
	
	public boolean isVibrating() {
	    // Defaults to true, so vibration is on for users who never changed it.
	    return preferences.getBoolean("isVibrating", true);
	}
	
	/**
	 * 对战圈消息推送开关。
	 * 默认是打开的
	 * @param isAgainstMsg true：打开；false：关闭
	 */
	public void setAgainstMsg(boolean isAgainstMsg) {
	    SharedPreferences.Editor editor = preferences.edit();
	    // Writes the key "isAgainstMsg2"; isAgainstMsgOpen reads the same key, so the two must
	    // change together.
	    editor.putBoolean("isAgainstMsg2", isAgainstMsg);
	    editor.commit();
	}
	
	/**
	 * 对战圈消息推送开关。
	 * @return true：打开；false：关闭
	 */
	public boolean isAgainstMsgOpen() {
	    return preferences.getBoolean("isAgainstMsg2", true);
	}
	
	/**
     * 消息推送开关。
     * 默认是打开的
     * @param isMsgNotification true：打开；false：关闭
     */
    public void setMsgNotification(boolean isMsgNotification) {
        // The master switch also overwrites the gift and friend switches with the same value. For
        // example, setMsgNotification(false) followed by setGiftMsgNotification(true) leaves
        // isMsgNotification false, isGiftMsgNotification true and isFriendMsgNotification false.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isMsgNotification", isMsgNotification);
        editor.putBoolean("isGiftMsgNotification", isMsgNotification);
        editor.putBoolean("isFriendMsgNotification", isMsgNotification);
        editor.commit();
    }
    
    /**
     * 消息推送开关。
     * @return true：打开；false：关闭
     */
    public boolean isMsgNotification() {
        // Reads only the master key; the gift and friend switches are read separately and may
        // differ from it after their own setters run.
        return preferences.getBoolean("isMsgNotification", true);
    }
	
	/**
     * 对战圈礼物消息通知开关。
     * 默认是打开的
     * @param isGiftMsgNotification true：打开；false：关闭
     */
    public void setGiftMsgNotification(boolean isGiftMsgNotification) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isGiftMsgNotification", isGiftMsgNotification);
        editor.commit();
    }

	/**
     * 对战圈礼物消息通知开关。
     * @return true：打开；false：关闭
     */
    public boolean isGiftMsgNotification() {
        // Defaults to true, matching the master switch's default.
        return preferences.getBoolean("isGiftMsgNotification", true);
    }
    
    /**
     * 对战圈好友消息通知开关。
     * 默认是打开的
     * @param isFriendMsgNotification true：打开；false：关闭
     */
    public void setFriendMsgNotification(boolean isFriendMsgNotification) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFriendMsgNotification", isFriendMsgNotification);
        editor.commit();
    }

    /**
     * 对战圈好友消息通知开关。
     * @return true：打开；false：关闭
     */
    public boolean isFriendMsgNotification() {
        // Defaults to true, like the other notification switches.
        return preferences.getBoolean("isFriendMsgNotification", true);
    }


	public void setAblumNetworkTipsOK(boolean cheaked) {
		SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ablumNetworkTips", cheaked);
        editor.commit();
	}
	
	/**
	 * 对战圈相册环节使用流量确认
	 */
	public boolean isAblumNetworkTipsOK() {
		// False until a confirmation is stored, so the prompt counts as not yet accepted on a
		// fresh install.
		return preferences.getBoolean("ablumNetworkTips", false);
	}
    
    public Map<String, String> getPreferences() {
        // Builds a new map on each call with three entries: serverName, playerName and the raw
        // firsStarted string. Missing values come back as "" for the names and "1" for
        // firsStarted, so a fresh install reports "1".
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverName", preferences.getString("serverName", ""));
        params.put("playerName", preferences.getString("playerName", ""));
        params.put("firsStarted", preferences.getString("firsStarted", "1"));
        return params;
    }
    
    public String getServerName() {
    	return preferences.getString("serverName", "");
    }
    
    
    public void setBaiduBindTokent(String tokentCotent){
    	 SharedPreferences.Editor editor = preferences.edit();
         editor.putString("baiduBindToken", tokentCotent);
         editor.commit();
    }
    public String getBaiduBindTokent(){
   	 // Returns "" when no token has been stored.
   	 return  preferences.getString("baiduBindToken", "");
   }
    
    public String getServerFullName() {
        return preferences.getString("serverFullName", "");
    }

    public String getPlayerName() {
        return preferences.getString("playerName", "");
    }

    public long getPlayerId() {
        // Returns 0 when save has never run, so 0 means no bound player id.
        return preferences.getLong("playerId", 0);
    }

    public String getMessageId() {
    	// The message id is kept as a string, and its default is the string "0", not a number.
    	return preferences.getString("messageId", "0");
    }
    
    public int getDataVersion(){
    	// Defaults to 0 until setDataVersion stores a version.
    	return preferences.getInt("dataVersion", 0);
    }
    
    public void setDataVersion(int dataVersion){
    	 SharedPreferences.Editor editor = preferences.edit();
         editor.putInt("dataVersion", dataVersion);
         editor.commit();
    }
    
    public long getDataUpdateTime(){
    	// Returns 0 until setDataUpdateTime runs; the value is whatever long the caller passed.
    	return preferences.getLong("dataUpdateTime", 0);
    }

    public void setDataUpdateTime(long dataUpdateTime){
    	 SharedPreferences.Editor editor = preferences.edit();
         editor.putLong("dataUpdateTime", dataUpdateTime);
         editor.commit();
    }
    
    public void setMessageId(String messageId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("messageId", messageId);
        editor.commit();
    }

    public String getSk() {
        // Returns "" when no value has been stored.
        return preferences.getString("sk", "");
    }

    public void setSk(String sk) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("sk", sk);
        editor.commit();
    }

    public String getLastVisit() {
        return preferences.getString("lastVisit", "");
    }

    public void setLastVisit(String lastVisit) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lastVisit", lastVisit);
        editor.commit();
    }
    
    public int getMaxDynamicsMessageId() {
        // Defaults to 0; the setter stores any int it is given, including smaller ones.
        return preferences.getInt("DynamicsMessageMaxId", 0);
    }

    public void setMaxDynamicsMessageId(int messageId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("DynamicsMessageMaxId", messageId);
        editor.commit();
    }

    public boolean isLockScreen(){
        return preferences.getBoolean("lockScreen", false);
    }
    
    public boolean isDebug(){
        return preferences.getBoolean("debug", false);
    }
    
    public boolean isFirstStarted() {
        // Only the exact string "1" means first start. An unset key reads as "1" and gives true,
        // and "0" gives false.
        String firstStartedTag = preferences.getString("firsStarted", "1"); 
        return "1".equals(firstStartedTag);
    }
    
    public void setIsFirstStartForV2(boolean isFirstStared){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firsStartedForV233", isFirstStared);
        editor.commit();
    }
    
    public boolean isFirstStartForV2() {
        // True until setIsFirstStartForV2(false) stores a value, so every install without the key
        // counts as a first start.
        boolean firstStartedTag = preferences.getBoolean("firsStartedForV233", true); 
        return firstStartedTag;
    }
    
    public void setIsFirstStartForV3(boolean isFirstStared){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("firsStartedForV250", isFirstStared);
        editor.commit();
    }
    
    public boolean isFirstStartForV3() {
        // Same pattern as the V2 flag, under its own key, so the two flags are tracked separately.
        boolean firstStartedTag = preferences.getBoolean("firsStartedForV250", true); 
        return firstStartedTag;
    }
    
    public String getNearbySelectServer() {
        return preferences.getString("nearbySelectServer", "");
    }
    
    public void setNearbySelectServer(String serverName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("nearbySelectServer", serverName);
        editor.commit();
    }
    
    public void setIsVisibleToAll(boolean isVisibleToAll) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("nearbyIsVisibleToAll", isVisibleToAll);
        editor.commit();
    }
    
    public boolean getIsVisibleToAll() {
        // Defaults to true, so the user counts as visible to all until this is turned off.
        return preferences.getBoolean("nearbyIsVisibleToAll", true);
    }
    
    public void setPhotoPattern(int type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("photo_size", type);
        editor.commit();
    }
    
    public int getPhotoPattern() {
        // Defaults to 0 when no pattern has been chosen.
        return preferences.getInt("photo_size", 0);
    }
    public void setMicroVideoPlayType(int type) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("video_play_type", type);
        editor.commit();
    }
    
    public int getMicroVideoPlayType() {
        // Unlike most int settings here, the default is 1, not 0.
        return preferences.getInt("video_play_type", 1);
    }
    
    public int getGameStateServerPublicCode() {
    	// Returns -106 when no code has been stored.
    	return preferences.getInt("gameStateServerPublicCode", -106);
    }
    
    public void setGameStateServerPublicCode(int code) {
    	 SharedPreferences.Editor editor = preferences.edit();
         editor.putInt("gameStateServerPublicCode", code);
         editor.commit();
    }
    
    public static PreferenceService getInstance() {
        // Returns the object made when the class loaded; every caller shares it.
        return instance;
    }
    
    /**
	 * 工具化中icon是否展示最新标签
	 * @param itemName 
	 */
	public boolean shouldToolItemShowNew(String itemName) {
		// The key is "tool_item_" followed by the item name, so each item has its own flag. It
		// defaults to true, so an item shows its new label until setToolItemShowNew(name, false)
		// is stored.
		return preferences.getBoolean("tool_item_" + itemName, true);
	}
	
	/**
	 * 设置工具化中的icon是否展示最新标签
	 * @param itemName
	 * @param flag
	 */
	public void setToolItemShowNew(String itemName, boolean flag) {
		SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("tool_item_" + itemName, flag);
        editor.commit();
	}
	
	/**
	 * 获取主页tab的数据版本
	 * @param itemName
	 */
	public int getMainTabVersion(String itemName) {
		// Returns 0 for a tab that has no stored version.
		return preferences.getInt("main_tab_" + itemName, 0);
	}
	
	/**
	 * 设置主页tab的数据版本，只在版本更高时保存
	 */
	public void setMainTabVersion(String itemName, int version) {
		// Compares with the stored value so the version only goes up. With 3 stored, version 2
		// writes nothing and version 5 stores 5. An unset tab reads as 0, so a version of 0 or
		// below is never written.
		int currVersion = getMainTabVersion(itemName);
		if(version > currVersion) {
			SharedPreferences.Editor editor = preferences.edit();
	        editor.putInt("main_tab_" + itemName, version);
	        editor.commit();
		}
	}
	
	public void setWupLastAddress(boolean isDebug, String address) {
		SharedPreferences.Editor editor = preferences.edit();
        // A boolean added to a string gives "wup_last_address_true" or "wup_last_address_false",
        // so debug and normal modes each keep their own address.
        editor.putString("wup_last_address_" + isDebug, address);
        editor.commit();
	}
	
	public String getWupLastAddress(boolean isDebug, String defaultValue) {
		// Returns the caller's defaultValue when nothing is stored for that mode.
		return preferences.getString("wup_last_address_" + isDebug, defaultValue);
	}
	
	public void setResourceLastAddress(boolean isDebug, String address) {
		SharedPreferences.Editor editor = preferences.edit();
        editor.putString("resource_last_address_" + isDebug, address);
        editor.commit();
	}
	
	public String getResourceLastAddress(boolean isDebug, String defaultValue) {
		return preferences.getString("resource_last_address_" + isDebug, defaultValue);
	}
	
	public void setLastReportPackageTime() {
		SharedPreferences.Editor editor = preferences.edit();
        // Stores the current wall-clock time in milliseconds, not a value from the caller.
        editor.putLong("last_report_package_time", System.currentTimeMillis());
        editor.commit();
	}
	
	public long getLastReportPackageTime() {
		// Returns 0 until the first report is recorded, so the time elapsed since then looks as
		// large as it can be.
		return preferences.getLong("last_report_package_time", 0);
	}
	
	public void setLastClearTime() {
		SharedPreferences.Editor editor = preferences.edit();
        // Stores the current wall-clock time in milliseconds, taken when this is called.
        editor.putLong("last_clear_time", System.currentTimeMillis());
        editor.commit();
	}
	
	public long getLastClearTime() {
		return preferences.getLong("last_clear_time", 0);
	}
	
	public void setIsFirstTimeRecordVideo(boolean result) {
		SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_time_record_video", result);
        editor.commit();
	}
	public boolean getIsFirstTimeRecordVideo() {
		// Defaults to true until setIsFirstTimeRecordVideo(false) is stored.
		return preferences.getBoolean("first_time_record_video", true);
	}
	
	public void setIsFirstOpenNewAgainstInfo(boolean result) {
		SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_time_open_new_against_info", result);
        editor.commit();
	}
	public boolean getIsFirstRemindVideoInfo() {
		// Defaults to true, so the reminder counts as not yet shown.
		return preferences.getBoolean("first_remind_video_info", true);
	}
	public void setIsFirstRemindVideoInfo(boolean isFirst) {
		SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_remind_video_info", isFirst);
        editor.commit();
	}
	public boolean getIsFirstOpenNewAgainstInfo() {
		return preferences.getBoolean("first_time_open_new_against_info", true);
	}
	
	public String getResourceErrorContent() {
		return preferences.getString("resource_error_content", "");
	}
	
	public void setResourceErrorContent(String content) {
		// A null argument writes nothing and keeps the previous value. Other strings are stored
		// trimmed, so "  msg " is stored as "msg".
		if(content != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("resource_error_content", content.trim());
			editor.commit();
		}
	}
	
	public void setIsFirstSelectBar(boolean isFirstSelectBar) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_first_select_bar", isFirstSelectBar);
		editor.commit();
	}
	
	public boolean getIsFirstSelectBar() {
		// Defaults to true until a selection is recorded.
		return preferences.getBoolean("is_first_select_bar", true);
	}
	

	public String getMediaPlayCountContent() {
		return null;
	}
	public void setMediaPlayCountContent(String trim) {
	}
	
	public void setIsAccountComplete(boolean isAccountComplete) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_account_complete", isAccountComplete);
		editor.commit();
	}
	
	public boolean getIsAccountComplete() {
		// Defaults to false, so an account counts as incomplete until this is set.
		return preferences.getBoolean("is_account_complete", false);
	}
	
	public void setIsAvoidLogin(boolean isAvoidLogin) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_avoid_login", isAvoidLogin);
		editor.commit();
	}
	
	public boolean getIsAvoidLogin() {
		// Defaults to false until setIsAvoidLogin(true) is stored.
		return preferences.getBoolean("is_avoid_login", false);
	}
	
	public void setVideoPlayDefaultQuality(String content) {
		// As with the resource error text, null is ignored and any other string is stored trimmed.
		if(content != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("video_play_def_quality", content.trim());
			editor.commit();
		}
	}
	
	public String getVideoPlayDefaultQuality() {
		// Returns "" when no quality has been stored.
		return preferences.getString("video_play_def_quality", "");
	}
	
	public void setIsVideoPlayHDKnown(boolean isKnown) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("video_play_hd_known", isKnown);
		editor.commit();
	}
	
	public boolean getIsVideoPlayHDKnown() {
		// The network-video flag and the local-video flag below use separate keys and are set
		// separately.
		return preferences.getBoolean("video_play_hd_known", false);
	}
	
	public void setIsVideoPlayHDKnown4Localvideo(boolean isKnown) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("video_play_hd_known_localvideo", isKnown);
		editor.commit();
	}
	
	public boolean getIsVideoPlayHDKnown4Localvideo() {
		return preferences.getBoolean("video_play_hd_known_localvideo", false);
	}
	
	public long getLastUIActiveReportTime(long yyuid) {
		// The key ends with the user id, so each user keeps their own time. It returns 0 for a
		// user who has never reported.
		return preferences.getLong("last_ui_active_report_time_" + yyuid, 0);
	}
	
	public void setLastUIActiveReportTime(long yyuid, long time) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("last_ui_active_report_time_" + yyuid, time);
		editor.commit();
	}
	
	public void setIsNeedCastShowGuide(boolean isNeedCastShowGuide) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_need_cast_show_guide", isNeedCastShowGuide);
		editor.commit();
	}
	
	public boolean getIsNeedCastShowGuide() {
		// Defaults to true, so the guide counts as still needed until it is cleared.
		return preferences.getBoolean("is_need_cast_show_guide", true);
	}
	
	public void setLastSmsLoginPhone(String phone) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("last_sms_login_phone", phone);
		editor.commit();
	}
	
	public String getLastSmsLoginPhone() {
		return preferences.getString("last_sms_login_phone", "");
	}
	
	public boolean shouldMainTabShortcutItemShowNew(String shortcutItemName) {
		// The key is "maintab_shortcut_item_" followed by the name, separate from the "tool_item_"
		// keys. It defaults to true.
		return preferences.getBoolean("maintab_shortcut_item_" + shortcutItemName, true);
	}
	
	public void setMainTabShortcutItemShowNew(String shortcutItemName, boolean flag) {
		SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("maintab_shortcut_item_" + shortcutItemName, flag);
        editor.commit();
	}
	
	
    public void setIsNeedMainTabShortcutGuide(boolean isNeedMainTabShortcutGuide) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_maintab_shortcut_guide", isNeedMainTabShortcutGuide);
        editor.commit();
    }
    
    public boolean getIsNeedMainTabShortcutGuide() {
        // Defaults to true until the guide is turned off.
        return preferences.getBoolean("is_maintab_shortcut_guide", true);
    }
    
    /**
     * 设置启动页图片的md5
     * @param md5
     */
    public void setSplashMd5(String md5){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("splash_md5", md5);
        editor.commit();
    }
    
    /**
     * 获取启动页图片的md5
     */
    public String getSplashMd5(){
        // Returns "" when no hash has been stored.
        return preferences.getString("splash_md5", "");
    }
    
    public boolean getMomVidDecorderType() {
    	// Defaults to false.
    	boolean isMd = preferences.getBoolean("box_mom_vid_decorder", false);
		return isMd;
    }
    
    public void setMomVidDecorderType(boolean flag) {
    	preferences.edit().putBoolean("box_mom_vid_decorder", flag).commit();
    }
    
    public boolean getLargeVidDecorderType() {
    	// Defaults to true, unlike the flag above.
    	boolean isUseLarge = preferences.getBoolean("box_large_vid_decorder", true);
    	return isUseLarge;
    }
    
    public void setLargeVidDecorderType(boolean flag) {
    	preferences.edit().putBoolean("box_large_vid_decorder", flag).commit();
    }
    
    
    public void setIsResponseAuto(long yyuid, boolean flag) {
    	// Stored per user id; getIsResponseAuto returns true for any id that was never set.
    	preferences.edit().putBoolean("auto_response_yyuid_" + yyuid, flag).commit();
    }
    public boolean getIsResponseAuto(long yyuid) {
    	return preferences.getBoolean("auto_response_yyuid_" + yyuid, true);
    }
    
    /**
     * 视频首页选中的tab页
     */
    public void setVideoMainTabCurrentItem(int index) {
    	SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("video_maintab_currentitem", index);
        editor.commit();
    }
    public int getVideoMainTabCurrentItem() {
    	// Defaults to 0 when no tab index has been stored.
    	return preferences.getInt("video_maintab_currentitem", 0);
    }
    
    /*
     * 魅力值
     * 
     */
    public long getCharmShowLastTime() {
    	// Returns 0 until setCharmShowLastTime stores a time.
    	return preferences.getLong("prefer_key_charm_entrance_show_last_time", 0);
    }
    public void setCharmShowLastTime(long time) {
    	preferences.edit().putLong("prefer_key_charm_entrance_show_last_time", time).commit();
    }
    
    public boolean isCharmDeleted() {
    	// Defaults to false, so the entrance counts as not deleted until this is set.
    	return preferences.getBoolean("prefer_key_charm_entrance_deleted", false);
    }
    public void setCharmDeleted(boolean deleted) {
    	preferences.edit().putBoolean("prefer_key_charm_entrance_deleted", deleted).commit();
    }
    
    /**
     * 保存弹幕的设置
     */
    public void setIsDanmakuOn(boolean isOn){
    	preferences.edit().putBoolean("box_is_danmaku_on", isOn).commit();
    }
    public boolean isDanmakuOn() {
		// Defaults to true, so comments are shown over video until turned off.
		return preferences.getBoolean("box_is_danmaku_on", true);
	}
    public void setDanmakuTipsShowed(boolean showed){
    	preferences.edit().putBoolean("box_media_controller_danmaku_tips_showed", showed).commit();
    }
    public boolean isDanmakuTipsShowed() {
		// Defaults to false, so the tip counts as not yet shown.
		return preferences.getBoolean("box_media_controller_danmaku_tips_showed", false);
	}
    /**
     * 设置是否第一次打开应用
     * @param isFirstOpen
     */
    public void setIsFirstOpenApp(boolean isFirstOpen) {
    	preferences.edit().putBoolean("box_is_first_open_all", isFirstOpen).commit();
    }
    
    public boolean isFirstOpenApp() {
    	// Defaults to true, so a fresh install counts as a first open.
    	return preferences.getBoolean("box_is_first_open_all", true);
    }
    /**qq登陆
     * 设置qq的openid和accesstoken
     */
    public void setQqIdAndToken(String openId,String token){
    	SharedPreferences.Editor editor = preferences.edit();
        // The id and token are committed together in one write, so they are stored as a pair.
        editor.putString("qq_open_id", openId);
        editor.putString("qq_access_token", token);
        editor.commit();
    }
    
    /**qq 登陆
     * 获取qq的openid和accesstoken，
     */
    public Pair<String, String> getQqIdAndToken(){
    	// Each part falls back to "" on its own, so a missing id or token shows up as an empty
    	// string in the Pair.
    	return new Pair<String, String>(preferences.getString("qq_open_id", ""),preferences.getString("qq_access_token", ""));
    }
    
    /**
     *单聊  消息免打扰
     */
    public void setSingleChatMute(long yyuid,boolean isMute){
    	 // The key ends with the other user's id, so mute is kept per chat; isSingleChatMute
    	 // returns false for any id not set.
    	 preferences.edit().putBoolean("will_mute_to_single_id_"+yyuid, isMute).commit();
    }
    
    public boolean  isSingleChatMute(long yyuid){
    	return preferences.getBoolean("will_mute_to_single_id_"+yyuid,false);
    }
    
    /**
     * 设置im消息聊天界面背景
     * 
     */

	public void setImBackground(long id,String path){
		// Records the key in the "&" list before storing the path. Each call appends, even for an
		// id already listed, so setting id 5 twice gives "im.background.5&im.background.5".
		addImBackground("im.background."+id);
		preferences.edit().putString("im.background."+id, path).commit();
	}

	public String getImBackground(long id){
		// An empty or missing per-chat value, including one emptied by clearImBackground, falls
		// back to the shared default background, which may also be "".
		String backgroud = preferences.getString("im.background."+id, "");
		if(TextUtils.isEmpty(backgroud)){
			backgroud = getImNormalBackground();
		}
		return backgroud;
	}
	
	
	public void setImNormalBackground(String key){
		preferences.edit().putString("im_normal_background", key).commit();
	}
	
	public String getImNormalBackground(){
		return preferences.getString("im_normal_background", "");
	}
    
    /**
     * 将背景key追加到以"&"分隔的本地im background key列表
     * @param key
     */
	public void addImBackground(String key){
		// Starts from the stored list. The first key is added without a separator and later ones
		// after "&": "" becomes "im.background.5", then adding id 7 gives
		// "im.background.5&im.background.7".
		StringBuffer sb = new StringBuffer(getAllImBackgroundKey());
		if(TextUtils.isEmpty(sb)){
			sb.append(key);
		}else{
			sb.append("&").append(key);
		}
		preferences.edit().putString("all_im_bg_key", sb.toString()).commit();
	}
    
    
    /**
     * 获取所有本地im background key
     */
    public String getAllImBackgroundKey(){
    	return preferences.getString("all_im_bg_key", "");
    }
    
    /**
     * 清除所有本地im background key
     */
    
    public void clearAllBackgroundKey(){
    	// Writes "" instead of removing the key, so getAllImBackgroundKey returns "" either way.
    	// The per-chat background values themselves stay stored.
    	preferences.edit().putString("all_im_bg_key", "").commit();
    }
    
    /**
     * 清除本地im background
     */
    
    public void clearImBackground(String key){
    	// Takes the full key, such as "im.background.5", not the id, and stores "" so
    	// getImBackground falls back to the default. The key stays in the "&" list.
    	preferences.edit().putString(key, "").commit();
    }
    
    /**
     * 设置是否第一次进入单聊
     * 
     */
    
    public void setShowImSingleGuide(boolean show){
    	preferences.edit().putBoolean("show_im_single_guide", show).commit();
    }

    /**
     * 是否第一次进入单聊
     */
    public boolean isShowImSingleGuide(){
    	// Defaults to true, so the guide shows until setShowImSingleGuide(false) is stored.
    	return preferences.getBoolean("show_im_single_guide", true);
    }
    
    public void setIsFirstOpenSversion350(boolean isFirstOpenVersion350){
        preferences.edit().putBoolean("first_open_version_350", isFirstOpenVersion350).commit();
    }

    public boolean getIsFirstOpenVersion350(){
        // Defaults to true until setIsFirstOpenSversion350(false) is stored.
        return preferences.getBoolean("first_open_version_350", true);
    }
}
