// Stand-in for the account sign-in SDK's IUdbAuthCallback: the app's side that the native layer calls back with
// requests to send and events; the sign-in service is not rebuilt, so it is never called.
package com.yy.udbauth;

public interface IUdbAuthCallback {
	void sendRequest(byte[] data);

	void onAuthEvent(byte[] data);
}
