/*
 * Contract for the version-check core. In UpdateVersionCoreImpl the two state flags gate
 * checkRequest, and the last reply's need-update flag is kept as the force-update value.
 */
package com.garvato.core.updateversion;

import android.content.Context;

import com.garvato.core.IBaseCore;

public interface IUpdateVersionCore extends IBaseCore {
	boolean getForceState();

	boolean getMainClassState();

	void setMainClssState(boolean state);

	void reqUpdateCurrentVersion(Context context);

	void checkRequest();

	boolean isForceUpdate();

	void setForceUpdate(boolean value);
}
