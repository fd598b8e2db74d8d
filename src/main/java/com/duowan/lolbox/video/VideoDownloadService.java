package com.duowan.lolbox.video;

import android.os.RemoteException;

import com.duowan.http.net.down.DownStatus;
import com.duowan.http.net.down.IOnServiceConnectComplete;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.download.aidl.IRemoteServiceCallback;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.ServiceManager;
import com.duowan.mobile.service.EventBus;

/**
 * Tells the screens when a video download finishes: init() follows the download service once for
 * the app's life, and each finished download is posted as message 1 (the service's status, the
 * DownEntity) under this class and under VideoEvents on the SDK's event bus.
 */
public class VideoDownloadService {

	public static final int MSG_VIDEO_DOWN_FINISHED = 1;

	private static ServiceManager serviceManager;

	private static final IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {

		public void notifyProgressChangedUI(int what, DownEntity entity, String title, long length, long size,
				String speed) throws RemoteException {
		}

		public void notifyStatusChangedUI(int what, DownEntity entity) throws RemoteException {
			if (what == DownStatus.MSG_TYPE.TYPE_DL_FINISH) {
				EventBus.post(VideoDownloadService.class, MSG_VIDEO_DOWN_FINISHED, what, entity);
				EventBus.post(VideoEvents.class, MSG_VIDEO_DOWN_FINISHED, what, entity);
			}
		}
	};

	public static synchronized void init() {
		if (serviceManager != null) {
			return;
		}
		serviceManager = new ServiceManager(LolBoxApplication.getInstance());
		serviceManager.setIOnServiceConnectComplete(new IOnServiceConnectComplete() {

			public void OnServiceConnectComplete() {
				try {
					serviceManager.getRemoteService().registerCallback(callback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			public void OnServiceDisConnectComplete() {
			}
		});
		serviceManager.connectService();
	}
}
