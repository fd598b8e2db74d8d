package com.duowan.lolbox.view;

/** Presents the download of the equipment guide; its screen drops it when its views go. */
public class EquipmentGuideDownloadPresenter {

	public void destroy() {
	}
}
