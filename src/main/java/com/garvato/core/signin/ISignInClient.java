/*
 * Declares the event-name strings that SignInCoreImp passes to notifyClients as the event name
 * when each sign-in response arrives.
 */
package com.garvato.core.signin;

import com.garvato.core.ICoreClient;

public interface ISignInClient extends ICoreClient{

	public static final String ON_SIGNED_IN = "onSignedIn";

	public static final String ON_CHECKED_SIGNED = "onCheckSigned";

	public static final String ON_CHECKED_FUNC = "onCheckFunction";

	public static final String NO_SIGN_HISTORY = "onSignHistoryResp";

	public static final String NO_SIGN_DETAILS_TODAY = "onSignDetailsTodyResp";
}
