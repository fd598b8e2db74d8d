/*
 * Contract for the update core: a caller reads the update info and drives the update flow by
 * passing an UpdateRequest, with a flag that controls whether clients are notified.
 */
package com.garvato.core.update;

import com.garvato.core.IBaseCore;

public interface IUpdateCore extends IBaseCore {
	/**
	 * 获取客户端更新信息
	 */
	NewUpdateInfo getUpdateInfo();

	/**
	 * @param type
	 *            更新请求
	 * @param notify
	 *            是否向上层抛出异步通知
	 */
	void update(UpdateRequest type, boolean notify);

	void setLaterInstall(boolean laterInstall);

	void checkIfNeedReportUpdateSuccess();

}
