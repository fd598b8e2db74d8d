/*
 * Serves as the base callback for a network request: subclasses supply onSuccess, and the defaults
 * log failures. When a Context is set and loading or notice is requested, the defaults also show
 * feedback through BaseUi. Timeouts and network breaks from such listeners are queued in one
 * static list shared by all instances, and only the first one queued opens a confirm dialog. The
 * positive button retries every queued request and any other button cancels them all. Both paths
 * go through getRequest, so setRequest must have been called before the dialog is answered.
 */
package com.duowan.utils.net;

import android.content.Context;
import android.content.DialogInterface;

import com.duowan.utils.GlobalData;
import com.duowan.utils.SystemUtils;
import com.duowan.utils.ui.BaseUi;
import com.duowan.yb.plugin.R;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbsResponseListener {

	private Context mContext = null;
	private Object mUrl = null;
	private boolean mNeedLoading = false;
	private boolean mNeedNotice = false;
	private AbstRequest mRequest;
	private static ArrayList mResponses = new ArrayList();

	public abstract void onSuccess(int requestId, JSONObject rsp, String content);

	public void setContext(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setRequest(AbstRequest request) {
		mRequest = request;
	}

	public AbstRequest getRequest() {
		return mRequest;
	}

	public void setUrl(Object url) {
		mUrl = url;
	}

	public void setNeedLoading(boolean need) {
		mNeedLoading = need;
	}

	public void setNeedNotice(boolean need) {
		mNeedNotice = need;
	}

	/**
	 * Shows the error tip only when a Context is set and notice or loading was requested, hiding
	 * any loading indicator first.
	 */
	public void onError(int requestId, int error, String content, JSONObject rsp) {
		SystemUtils.e("DuowanNetwork", "onError url:" + mUrl + ", requestId:" + requestId
				+ ", errorCode:" + error + ", message:" + content);
		if (mContext != null) {
			if (mNeedNotice || mNeedLoading) {
				BaseUi ui = BaseUi.getInstance(mContext);
				ui.hideLoading();
				ui.showErrorTip(content);
			}
		}
	}

	public void onTimeout(int requestId, AbstRequest request) {
		SystemUtils.e("DuowanNetwork", "onTimeout url:" + mUrl + ", requestId:" + requestId);
		if (mContext != null) {
			if (mNeedNotice || mNeedLoading) {
				mResponses.add(this);
				// Only the listener that brings the list size to 1 opens a dialog. If three
				// requests time out before the user answers, one dialog appears and Retry calls
				// retryRequest on all three.
				if (mResponses.size() <= 1) {
					SystemUtils.e("DuowanNetwork", "onTimeout mContext:" + mContext
							+ ", mNeedLoading:" + mNeedLoading);
					// A non-null mTimeoutMsg on the request replaces the default timeout text.
					BaseUi.getInstance(mContext).showConfirm(
						request.mTimeoutMsg == null ? GlobalData.app.getResources().getString(
							R.string.duowan_sdk_request_timeout) : request.mTimeoutMsg, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									retryRequests();
								} else {
									onCancels();
								}
							}
						});
				}
			} else {
				onCancel(requestId);
			}
		} else {
			onCancel(requestId);
		}
	}

	/**
	 * Returns true when the break was queued for the dialog. Returns false when there is no
	 * Context or neither flag is set, and unlike onTimeout it does not call onCancel in that case.
	 */
	public boolean onNetBreak(int requestId, AbstRequest request) {
		SystemUtils.e("YB", "onNetBreak mNeedNotice:" + mNeedNotice + ", requestId:"
				+ requestId);
		boolean result = true;
		if (mContext != null) {
			if (mNeedNotice || mNeedLoading) {
				mResponses.add(this);
				if (mResponses.size() <= 1) {
					BaseUi.getInstance(mContext).showConfirm(
						GlobalData.app.getString(R.string.duowan_sdk_string_network_broken),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									retryRequests();
								} else {
									onCancels();
								}
							}
						});
				}
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	public void onCancel(int requestId) {
		SystemUtils.e("YB", "onCancel url:" + mUrl + ", requestId:" + requestId);
	}

	final void retryRequests() {
		// The list is copied and cleared before the loop. A listener queued again while the loop
		// runs therefore lands in a fresh list and opens a new dialog.
		Object[] requests = mResponses.toArray();
		mResponses.clear();
		for (int i = 0; i < requests.length; i++) {
			AbsResponseListener listener = (AbsResponseListener) requests[i];
			if (listener != null) {
				listener.getRequest().retryRequest();
			}
		}
	}

	final void onCancels() {
		Object[] requests = mResponses.toArray();
		mResponses.clear();
		for (int i = 0; i < requests.length; i++) {
			AbsResponseListener listener = (AbsResponseListener) requests[i];
			if (listener != null) {
				// Each listener is cancelled with its own request's id; the default onCancel only
				// logs it.
				listener.onCancel(listener.getRequest().getRequestId());
			}
		}
	}
}
