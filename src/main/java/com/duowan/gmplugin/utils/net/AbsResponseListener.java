/*
 * Base callback for network requests that also drives the failure UI: subclasses supply onSuccess,
 * while timeouts and network breaks from every listener are gathered in one static list so that
 * only one confirm dialog is open at a time. The first failing listener opens the dialog and later
 * ones just join the list. The positive button retries every queued request and any other button
 * cancels them all. UI appears only when a context is set and loading or notice is enabled;
 * otherwise failures are only logged or cancelled.
 */
package com.duowan.gmplugin.utils.net;

import android.content.Context;
import android.content.DialogInterface;

import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.SystemUtils;
import com.duowan.gmplugin.utils.ui.BaseUi;
import com.duowan.yb.plugin.R;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class AbsResponseListener
{
    /**
     * Shared by all instances, this holds the listeners waiting on the one open timeout or
     * network-break dialog, and it is emptied when that dialog is answered.
     */
    private static ArrayList<AbsResponseListener> mResponses = new ArrayList<AbsResponseListener>();

    private Context     mContext = null;
    private AbstRequest mRequest;
    private Object      mUrl = null;

    private boolean mNeedLoading = false;
    private boolean mNeedNotice  = false;

    public void setContext(Context context)
    {
        mContext = context;
    }

    public Context getContext()
    {
        return mContext;
    }

    public void setRequest(AbstRequest request)
    {
        this.mRequest = request;
    }

    public AbstRequest getRequest()
    {
        return mRequest;
    }

    public void setUrl(Object url)
    {
        this.mUrl = url;
    }

    public void setNeedLoading(boolean state)
    {
        this.mNeedLoading = state;
    }

    public void setNeedNotice(boolean state)
    {
        this.mNeedNotice = state;
    }

    public abstract void onSuccess(int requestId, JSONObject objResult, String result);

    public void onError(int requestId, int errorCode, String message, JSONObject objResult)
    {
        SystemUtils.e("DuowanNetwork", "onError url:" + mUrl + ", requestId:" + requestId + ", errorCode:" + errorCode + ", message:" + message);

        // A silent listener, with no context or with both flags off, stops after logging; any
        // other hides the loading indicator and shows the message.
        if (mContext == null || (mNeedNotice == false && mNeedLoading == false))
        {
            return;
        }

        BaseUi dialog = BaseUi.getInstance(mContext);
        dialog.hideLoading();

        dialog.showErrorTip(message);
    }

    public void onTimeout(int requestId, final AbstRequest request)
    {

        SystemUtils.e("DuowanNetwork", "onTimeout url:" + mUrl + ", requestId:" + requestId);
        if (mContext == null || (mNeedNotice == false && mNeedLoading == false))
        {
            // Without UI, the timeout is reported straight away as a cancel.
            onCancel(requestId);
        }
        else
        {
            mResponses.add(this);

            // A size above one means a dialog is already open, so this listener only waits for its
            // answer. For example, when two requests time out in turn, the first one's dialog
            // retries or cancels both.
            if (mResponses.size() > 1)
                return;

            SystemUtils.e("DuowanNetwork", "onTimeout mContext:" + mContext + ", mNeedLoading:" + mNeedLoading);
            BaseUi dialog = BaseUi.getInstance(mContext);

            // Per-request text takes priority; the default string resource is used when it is
            // null.
            String timeoutMsg = request.mTimeoutMsg;

            if (timeoutMsg == null)
            {
                timeoutMsg = GlobalData.app.getResources().getString(R.string.dw_gc_request_timeout);
            }

            dialog.showConfirm(timeoutMsg, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                        retryRequests();
                    else
                        onCancels();
                }
            });
        }
    }

    public void onCancel(int requestId)
    {
        SystemUtils.e("DwPlugin", "onCancel url:" + mUrl + ", requestId:" + requestId);
    }

    /**
     * Returns true when the break is handled through the dialog, whether this call opens it or
     * joins one already open, and false for a silent listener.
     */
    public boolean onNetBreak(int requestId, AbstRequest request)
    {
        SystemUtils.e("DwPlugin", "onNetBreak mNeedNotice:" + mNeedNotice + ", requestId:" + requestId);
        if (mContext == null || (mNeedNotice == false && mNeedLoading == false))
        {
            return false;
        }
        else
        {
            mResponses.add(this);
            if (mResponses.size() > 1)
                return true;
            BaseUi dialog = BaseUi.getInstance(mContext);
            String netBreakMsg = GlobalData.app.getString(R.string.dw_gc_string_network_broken);
            dialog.showConfirm(netBreakMsg, new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                        retryRequests();
                    else
                        onCancels();
                }
            });

            return true;
        }
    }

    private void retryRequests()
    {
        // Snapshot, then clear before retrying, so the list is empty while the retries run and any
        // listener that fails again starts a new dialog rather than joining the one just closed.
        Object[] requests = mResponses.toArray();
        mResponses.clear();

        for (int i = 0; i < requests.length; i++)
        {
            AbsResponseListener response = (AbsResponseListener) requests[i];

            if (response != null)
            {
                // Relies on setRequest having been called for every queued listener.
                response.getRequest().retryRequest();
            }
        }
    }

    private void onCancels()
    {
        // Same snapshot-and-clear order as retryRequests; each queued listener gets onCancel with
        // its own request id.
        Object[] requests = mResponses.toArray();
        mResponses.clear();
        for (int i = 0; i < requests.length; i++)
        {
            AbsResponseListener response = (AbsResponseListener) requests[i];

            if (response != null)
            {
                int requestId = response.getRequest().getRequestId();
                response.onCancel(requestId);
            }
        }
    }
}
