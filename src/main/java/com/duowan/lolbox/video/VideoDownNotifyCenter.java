/*
 * Forwards download-system callbacks as EventNotifyCenter events keyed by
 * VideoDownNotifyCenter.class. The singleton registers its callback with SysDownConfig when
 * constructed, so getInstance must be called before any download events are forwarded. Completion
 * notifications become MSG_DOWNLOAD_FINISHED events, and state changes become
 * MSG_DOWNLOAD_STATE_CHANGE events carrying a State value.
 */
package com.duowan.lolbox.video;

import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.system.ExtNotifyCallback;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.mobile.service.EventNotifyCenter;

public class VideoDownNotifyCenter {
	
	
	/**
	 * Values sent as the argument of MSG_DOWNLOAD_STATE_CHANGE; 0 is sent for a code with no
	 * mapping.
	 */
	public static class State{
		public static final int MSG_DOWNLOAD_FINISHED = 1;
		public static final int MSG_DOWNLOAD_START = 2;
		public static final int MSG_DOWNLOAD_STOP = 3;
		public static final int MSG_DOWNLOAD_PAUSE = 4;
		public static final int MSG_DOWNLOAD_ERROR = 5;
		public static final int MSG_DOWNLOAD_DELETE = 6;
		public static final int MSG_DOWNLOAD_PROGRESS = 7;
	}
	
	public static class CallbackMessage {
		public static final int MSG_DOWNLOAD_FINISHED = 1;
		public static final int MSG_DOWNLOAD_STATE_CHANGE = 2;
	}
	
	private static VideoDownNotifyCenter instance;
	
	/**
	 * The instance is created on first call, and creating it is what registers the callback.
	 */
	public static VideoDownNotifyCenter getInstance(){
		if(instance == null){
			instance = new VideoDownNotifyCenter();
		}
		return instance;
	}
	
	private VideoDownNotifyCenter(){
		// Field initialisers run before the constructor body, so extNotifyCallback is already set
		// here.
		SysDownConfig.setExtCallback(extNotifyCallback);
	}
	
	private ExtNotifyCallback<DownEntity> extNotifyCallback = new ExtNotifyCallback<DownEntity>() {
		public void onExtNotify(int msgID, DownEntity file) {
			// Only code 14 is forwarded, with the raw code as argument; every other msgID is
			// dropped.
			if (msgID == 14) {//下载完成
				EventNotifyCenter.notifyEvent(VideoDownNotifyCenter.class, CallbackMessage.MSG_DOWNLOAD_FINISHED , msgID, file);
			} 
		}
		
		public void onExtNotifyStateChange(int oldState, DownEntity file) {
			// An unmapped code leaves flag at 0, and the event below is still posted.
			int flag = 0;
			if(oldState == 14){//下载完成
				flag = State.MSG_DOWNLOAD_FINISHED;
			}else if(oldState  == 6){//开始下载
				flag = State.MSG_DOWNLOAD_START;
			}else if(oldState  == 7){//停止下载
				flag = State.MSG_DOWNLOAD_STOP;
			}else if(oldState  == 9){//下载暂停
				flag = State.MSG_DOWNLOAD_PAUSE;
			}else if(oldState  == 11){//删除下载
				flag = State.MSG_DOWNLOAD_DELETE;
			}else if(oldState  == 16){//下载出错
				flag = State.MSG_DOWNLOAD_ERROR;
			}else if(oldState  == 17){//正在下载
				flag = State.MSG_DOWNLOAD_PROGRESS;
			}
			EventNotifyCenter.notifyEvent(VideoDownNotifyCenter.class, CallbackMessage.MSG_DOWNLOAD_STATE_CHANGE, flag, file);
		}
	};
}
