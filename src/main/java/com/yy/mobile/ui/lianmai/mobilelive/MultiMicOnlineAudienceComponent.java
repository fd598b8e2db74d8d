/*
 * Changes the exit button of the online audience panel in a multi-mic live room. Tapping exit
 * opens a confirm or cancel dialog. Confirming sends a statistics event for the current user and
 * then asks the mobile live model to stop the live after a request. Cancelling does nothing.
 * onCreateView only hands off to the parent.
 */
package com.yy.mobile.ui.lianmai.mobilelive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.audience.OnlineAudienceComponent;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class MultiMicOnlineAudienceComponent extends OnlineAudienceComponent {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set after super.onViewCreated, so the parent's view setup has already run when this
        // click handler is attached.
        setExitOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLinkDialogManager().showOkCancelDialog("确认结束连麦并离开直播间？",
                        "离开房间", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onOk() {
                                // The statistic is sent with the current user id before the stop
                                // request goes out.
                                CoreManager.getCore(IHiidoStatisticCore.class).
                                        sendEventStatistic(CoreManager.getAuthCore().getUserId(),
                                                "51017", "0009");
                                MobileLiveModelManager.instance().stopMobileLiveAfterRequest(28);
                            }

                            // Left empty: cancelling just closes the dialog and the user stays in
                            // the room.
                            @Override
                            public void onCancel() {

                            }
                        }, true);
            }
        });
    }
}
