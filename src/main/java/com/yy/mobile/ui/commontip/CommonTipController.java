/*
 * Controls the room's tip bar. It starts hidden; each tip broadcast through ICommonTipClient sets
 * the text, shows the bar and restarts a timer that hides it again. After showing a tip it
 * notifies ICommonTipClient clients with its own tag so other tips hide, and it ignores that
 * notice when the tag is its own. The current tip is kept in mCommonTipInfo so a click on the text
 * can open its url.
 */
package com.yy.mobile.ui.commontip;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.ui.commontip.core.CommonTipInfo;
import com.yy.mobile.ui.commontip.core.ICommonTipClient;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.yylive.R;

/**
 * Shows the room's common tip for a while: a click opens its page (unless it is a level-1
 * notice), the close button hides it. Showing a tip hides the other tips of the room.
 */
public class CommonTipController extends AbstractViewController {
    private static final String CUR_TIPS_TAG = "CommonTipController";
    /**
     * Milliseconds: delayHide runs this long after the most recent tip arrived.
     */
    private static final long SHOW_TIME = 8000;

    private final Activity mContext;
    private TextView mTipInfo;
    private CommonTipInfo mCommonTipInfo;

    private final Runnable delayHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public CommonTipController(Activity context) {
        mContext = context;
    }

    @Override
    protected void onCreatePrepare(Bundle savedInstanceState) {
        super.onCreatePrepare(savedInstanceState);
        // Marks the view to start hidden; show() reveals it once a tip arrives.
        isInitHidden = true;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_common_tip, container, false);
        mTipInfo = (TextView) root.findViewById(R.id.tv_tip_info);
        mTipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Level-1 tips and tips without a url ignore the click. Otherwise the bar is
                // hidden before the page opens; if the navigation api is not registered, the bar
                // still hides but nothing opens.
                if (mCommonTipInfo != null && mCommonTipInfo.level != 1 && !TextUtils.isEmpty(mCommonTipInfo.url)) {
                    hide();
                    NavigationUtilApi api = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
                    if (api != null) {
                        api.toJSSupportedWebView(mContext, mCommonTipInfo.url);
                    }
                }
            }
        });
        root.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        return root;
    }

    @CoreEvent(coreClientClass = ICommonTipClient.class)
    public void onCommonTipBroadcast(CommonTipInfo info) {
        // A tip that arrives before onCreateView, while mTipInfo is still null, is dropped, not
        // queued.
        if (info == null || TextUtils.isEmpty(info.txt) || mTipInfo == null) {
            return;
        }
        mCommonTipInfo = info;
        mTipInfo.setText(info.txt);
        show();
        ICoreManagerBase.notifyClients(ICommonTipClient.class, "onHideOtherTips", CUR_TIPS_TAG);
        // Removing the pending hide first restarts the timer, so a new tip gets the full 8 seconds
        // instead of ending on the previous tip's timer.
        getHandler().removeCallbacks(delayHide);
        getHandler().postDelayed(delayHide, SHOW_TIME);
    }

    @CoreEvent(coreClientClass = ICommonTipClient.class)
    public void onHideOtherTips(String curTips) {
        if (!CUR_TIPS_TAG.equals(curTips)) {
            hide();
        }
    }
}
