/*
 * Declares the sign-in requests a core sends; SignInCoreImp delivers the answers later as
 * ISignInClient events.
 */
package com.garvato.core.signin;

import com.garvato.core.IBaseCore;

public interface ISignInCore extends IBaseCore {

	void signIn(long uid, String noiseText, String sign);

	void checkSigned(long uid);

	/*判断连续签到*/
	void reqSignHistory(long uid);

	/*今日历史签到信息*/
	void reqSignDetailsToday(long uid);
}
