package com.garvato.core.auth;

import com.garvato.core.CoreError;
import com.garvato.core.ICoreClient;

import java.util.List;

/**
 * Clients of the auth core (login, logout, kick-off ...); they implement these methods or mark
 * their handlers with CoreEvent(coreClientClass = IAuthClient.class). Each method takes the
 * arguments the auth core (or the login screens) notify it with; a client overrides only the
 * events it handles.
 */
public interface IAuthClient extends ICoreClient {

	default void onLoginStateChange(IAuthCore.LoginState state) {
	}

	default void onLoginSucceed(long uid) {
	}

	/** Sent by the login screen after onLoginSucceed, with the source it was opened from. */
	default void onLoginSucceedFrom(long uid, String from) {
	}

	default void onLoginAccountChanged(long oldUid, long newUid) {
	}

	default void onLoginFail(CoreError err, IAuthCore.ThirdType thirdType) {
	}

	default void onLoginFailSessionEnd(CoreError err) {
	}

	default void onLoginAccountOnAnonymous(boolean anonymousLogin) {
	}

	default void onLogout() {
	}

	default void onKickOff(byte[] strReason, int uReason) {
	}

	default void onModifyPwdKickOff() {
	}

	default void onGetBackPwdSuccess() {
	}

	default void onDynamicToken(DynamicAuth auth) {
	}

	default void onDynamicTokenErr(CoreError error) {
	}

	default void onSmsUpNotReceived() {
	}

	/** result: 0 sent, 1 failed (errCode, description), 3 a picture check first (auth). */
	default void onSmsCodeDown(int result, int errCode, String description, DynamicAuth auth, boolean isNewMobile) {
	}

	default void onCheckMobileRegister(boolean isNew, int errCode, String errDescription) {
	}

	default void onVerifySmsCode(boolean success, int errCode, String errDescription) {
	}

	default void onRefreshPicCode(boolean success, String pic, int errCode, String errDesc, boolean tips) {
	}

	default void onRequestAllAccounts(List<AccountInfo> accounts, CoreError error) {
	}

	default void onShowLoadingProgressbar() {
	}

	default void onHideLoadingProgressbar() {
	}
}
