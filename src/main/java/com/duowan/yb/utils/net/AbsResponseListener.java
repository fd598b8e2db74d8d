/*
 * Base callback for network requests that reports errors, timeouts and connection loss through
 * BaseUi when a Context is set and loading or notice display is on. Timeouts and connection loss
 * from every listener share the static mResponses list: only the first failure while it is empty
 * opens a confirm dialog, and the user's choice then retries or cancels every listener queued by
 * then. Subclasses implement onSuccess and may override the other callbacks; setRequest must be
 * called before a listener can reach retryRequests or onCancels.
 */
package com.duowan.yb.utils.net;

import android.content.Context;
import android.content.DialogInterface;

import com.duowan.yb.plugin.R;
import com.duowan.yb.utils.GlobalData;
import com.duowan.yb.utils.SystemUtils;
import com.duowan.yb.utils.ui.BaseUi;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 网络请求监听器
 * 
 */
public abstract class AbsResponseListener
{
    /**
     * 等待重试或取消的请求
     */
    private static ArrayList mResponses = new ArrayList();

    /**
     * 资源提供者
     */
    private Context mContext = null;

    /**
     * 请求地址
     */
    private Object mUrl = null;

    /**
     * Needed by retryRequests and onCancels, which call retryRequest and getRequestId on it; mUrl,
     * by contrast, only appears in log lines.
     */
    private AbstRequest mRequest = null;

    /**
     * 是否需要等待提示
     */
    private boolean mNeedLoading = false;

    /**
     * 是否需要错误提示
     */
    private boolean mNeedNotice = false;

    /**
     * 设置运行环境
     * 
     * @param context
     *            运行环境
     */
    public void setContext(Context context)
    {
        mContext = context;
    }

    public Context getContext()
    {
        return mContext;
    }

    /**
     * 设置请求对象
     * 
     * @param request
     */
    public void setRequest(AbstRequest request)
    {
        mRequest = request;
    }

    public AbstRequest getRequest()
    {
        return mRequest;
    }

    /**
     * 设置请求地址
     * 
     * @param url
     *            请求地址
     */
    public void setUrl(Object url)
    {
        mUrl = url;
    }

    /**
     * 设置是否需要等待提示
     * 
     * @param needLoading
     *            是否需要等待提示
     */
    public void setNeedLoading(boolean needLoading)
    {
        mNeedLoading = needLoading;
    }

    /**
     * 设置是否需要错误提示
     * 
     * @param needNotice
     *            是否需要错误提示
     */
    public void setNeedNotice(boolean needNotice)
    {
        mNeedNotice = needNotice;
    }

    /**
     * 请求成功处理
     * 
     * @param requestId
     *            请求Id
     * @param response
     *            请求Response
     * @param responseStr
     *            响应的字符串
     */
    public abstract void onSuccess(int requestId, JSONObject response, String responseStr);

    /**
     * 请求失败处理
     * 
     * @param requestId
     *            请求Id
     * @param errorCode
     *            错误码
     * @param msg
     *            错误提示
     * @param errorInfo
     *            错误信息
     */
    public void onError(int requestId, int errorCode, String msg, JSONObject errorInfo)
    {
        SystemUtils.e("DuowanNetwork", "onError url:" + mUrl + ", requestId:" + requestId + ", errorCode:"
                + errorCode + ", message:" + msg);

        // The loading indicator is hidden and the tip shown only with a Context and at least one
        // of mNeedNotice and mNeedLoading set; otherwise the error is just logged.
        if ((mContext != null) && (mNeedNotice || mNeedLoading))
        {
            BaseUi ui = BaseUi.getInstance(mContext);

            ui.hideLoading();
            ui.showErrorTip(msg);
        }
    }

    /**
     * 请求超时处理
     * 
     * @param requestId
     *            请求Id
     */
    public void onTimeout(int requestId, AbstRequest request)
    {
        SystemUtils.e("DuowanNetwork", "onTimeout url:" + mUrl + ", requestId:" + requestId);

        // 未取消则显示消息
        if ((mContext != null) && (mNeedNotice || mNeedLoading))
        {
            // Every qualifying listener is queued, but size <= 1 after the add means the list was
            // empty, so only that one opens a dialog. For example, if A then B time out, A shows
            // the dialog, B just waits, and one tap handles both.
            mResponses.add(this);

            if (mResponses.size() <= 1)
            {
                SystemUtils.e("DuowanNetwork", "onTimeout mContext:" + mContext + ", mNeedLoading:" + mNeedLoading);

                BaseUi ui = BaseUi.getInstance(mContext);

                // A per-request mTimeoutMsg overrides the default resource string.
                String tip = request.mTimeoutMsg;
                if (tip == null)
                {
                    tip = GlobalData.app.getResources().getString(R.string.duowan_sdk_request_timeout);
                }

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        // Any button other than BUTTON_POSITIVE cancels the whole queue.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            retryRequests();
                        }
                        else
                        {
                            onCancels();
                        }
                    }
                };

                ui.showConfirm(tip, onClickListener);
            }
        }
        else
        {
            // With no Context, or both flags off, there is no prompt, so a timeout counts as an
            // immediate cancel.
            onCancel(requestId);
        }
    }

    public void onCancel(int requestId)
    {
        SystemUtils.e("YB", "onCancel url:" + mUrl + ", requestId:" + requestId);
    }

    /**
     * Returns true when the listener joined the shared retry/cancel dialog, and false when it has
     * no Context or both flags are off, leaving the break to the caller.
     */
    public boolean onNetBreak(int requestId, AbstRequest request)
    {
        SystemUtils.e("YB", "onNetBreak mNeedNotice:" + mNeedNotice + ", requestId:" + requestId);

        // 未取消则显示消息
        if ((mContext != null) && (mNeedNotice || mNeedLoading))
        {
            mResponses.add(this);

            if (mResponses.size() <= 1)
            {
                BaseUi ui = BaseUi.getInstance(mContext);

                String noticeStr = GlobalData.app.getString(R.string.duowan_sdk_string_network_broken);

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            retryRequests();
                        }
                        else
                        {
                            onCancels();
                        }
                    }
                };

                ui.showConfirm(noticeStr, onClickListener);
            }

            return true;
        }
        else
        {
            return false;
        }
    }

    final void retryRequests()
    {
        // Snapshotting and clearing before the loop means failures raised while retrying start a
        // fresh queue and dialog instead of joining this pass.
        Object[] responses = mResponses.toArray();
        mResponses.clear();

        for (int i = 0; i < responses.length; i++)
        {
            AbsResponseListener listener = (AbsResponseListener) responses[i];

            if (listener != null)
            {
                listener.getRequest().retryRequest();
            }
        }
    }

    final void onCancels()
    {
        Object[] responses = mResponses.toArray();
        mResponses.clear();

        for (int i = 0; i < responses.length; i++)
        {
            AbsResponseListener listener = (AbsResponseListener) responses[i];

            if (listener != null)
            {
                // Each queued listener gets onCancel with its own request's id, so subclasses
                // overriding onCancel see every cancelled request.
                int requestId = listener.getRequest().getRequestId();
                listener.onCancel(requestId);
            }
        }
    }

}
