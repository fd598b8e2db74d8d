package com.zalsaza.bs2;

import com.zalsaza.bs2.ret.CallRet;

/**
 * Callbacks of one storage task, from its start to its end.
 */
public interface BS2TaskListener {
	public void onBeginOfTask();

	public void onProgress(int progress);

	public void onResult(CallRet ret);

	public void OnError(Result result);

	public void onEndOfTask();
}
