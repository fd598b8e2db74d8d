/*
 * Shows a list of six report reasons above a cancel button, submits the chosen reason to
 * IReportCore and shows a toast with the result. Tapping a reason stores its style code, notifies
 * an optional OnReportItemClickListener, then calls sendReport. sendReport checks the network and
 * registers this dialog as an IReportClient so that onReport receives the answer. It then sends at
 * once when the constructor supplied the data, or only when a BeforeReportListener allows it. When
 * the screen lacks the report data, the owner calls notifySendReport with the full arguments
 * instead; onReport then unregisters the dialog.
 */
package com.yy.mobile.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.report.IReportClient;
import com.garvato.core.report.IReportCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportPopupDialog extends CommonPopupDialog implements IReportClient {

    /**
     * Kept for reading strings and showing toasts in callbacks that run after construction.
     */
    private Context mContext;
    /**
     * When set, this listener, not isDataReady, decides whether sendReport sends using the stored
     * fields.
     */
    private BeforeReportListener mBeforeListener;
    private OnReportItemClickListener mOnReportItemClickListener;

    public interface BeforeReportListener {
        /**
         * @return 是否要发送report请求
         */
        boolean beforeReport(int style);
    }

    public interface OnReportItemClickListener {
        void onReportItemClick(int style);
    }

    /**
     * style holds the code of the last reason tapped; each button sets it before sendReport reads
     * it.
     */
    private int type, style;
    private long chid, suid;
    private String content, extParUrlEncoder;
    private String extProductorParm;
    private Map<String, String> extendInfo;
    /**
     * Becomes true only through the constructor that takes all report fields; without it and
     * without a BeforeReportListener, sendReport sends nothing.
     */
    private boolean isDataReady = false;

    public ReportPopupDialog(Context context) {
        // The base dialog gets only a cancel item with no click handler; init adds the reason
        // items afterwards.
        super(0, context, null, null, new ButtonItem(context.getString(R.string.str_report_button_cancel), null));
        this.mContext = context;
        init();
    }

    /**
     * Stores every value sendReport needs, so a tap can send straight away.
     */
    public ReportPopupDialog(Context context, int type, long chid, long suid, String content, String extParUrlEncoder,
                             String extProductorParm, Map<String, String> extendInfo, OnReportItemClickListener l) {
        super(0, context, null, null, new ButtonItem(context.getString(R.string.str_report_button_cancel), null));
        this.mContext = context;

        this.type = type;
        this.chid = chid;
        this.suid = suid;
        this.content = content;
        this.extParUrlEncoder = extParUrlEncoder;
        this.extProductorParm = extProductorParm;
        // A null map is replaced by an empty HashMap, so this constructor never passes a null
        // extendInfo to sendReport.
        this.extendInfo = extendInfo == null ? new HashMap<String, String>() : extendInfo;
        mOnReportItemClickListener = l;
        isDataReady = true;
        init();
    }

    /**
     * Report fields keep their defaults here, so the listener decides at tap time whether they are
     * sent or the owner calls notifySendReport.
     */
    public ReportPopupDialog(Context context, BeforeReportListener beforeListener) {
        super(0, context, null, null, new ButtonItem(context.getString(R.string.str_report_button_cancel), null));
        this.mContext = context;
        this.mBeforeListener = beforeListener;
        init();
    }

    /**
     * sendReport reads suid when a reason is tapped, so values set here after construction take
     * effect on the next tap.
     */
    public void setSuid(long suid) {
        this.suid = suid;
    }

    public void setExtParUrlEncoder(String extParUrlEncoder) {
        this.extParUrlEncoder = extParUrlEncoder;
    }

    /**
     * style=1 政治谣言 ；style=2 色情低俗 ；
     * style=3 广告 ；style=4 人身攻击 ；
     * style=5 其它 ；style=6 声音违规
     */
    private List<ButtonItem> getReportItem(Context mContext) {
        // Each item sets style on the outer instance before notifying the listener and calling
        // sendReport, so both see the same code.
        final ButtonItem btnItem1 = new ButtonItem(
                mContext.getString(R.string.str_report_button_politics),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        ReportPopupDialog.this.style = 1;
                        if (mOnReportItemClickListener != null) {
                            mOnReportItemClickListener.onReportItemClick(style);
                        }
                        sendReport();
                    }
                });

        final ButtonItem btnItem2 = new ButtonItem(mContext.getString(R.string.str_report_button_porn_vulgar),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        ReportPopupDialog.this.style = 2;
                        if (mOnReportItemClickListener != null) {
                            mOnReportItemClickListener.onReportItemClick(style);
                        }
                        sendReport();
                    }
                });

        final ButtonItem btnItem3 = new ButtonItem(mContext.getString(R.string.str_report_button_ad),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        ReportPopupDialog.this.style = 3;
                        if (mOnReportItemClickListener != null) {
                            mOnReportItemClickListener.onReportItemClick(style);
                        }
                        sendReport();
                    }
                });

        final ButtonItem btnItem4 = new ButtonItem(mContext.getString(R.string.str_report_button_insult),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        ReportPopupDialog.this.style = 4;
                        if (mOnReportItemClickListener != null) {
                            mOnReportItemClickListener.onReportItemClick(style);
                        }
                        sendReport();
                    }
                });

        // The fifth item in the list sends style 6 and the sixth sends style 5, so list position
        // is not the style code; the label resource and the number set here must stay paired.
        final ButtonItem btnItem5 = new ButtonItem(mContext.getString(R.string.str_report_button_sound_violation),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        ReportPopupDialog.this.style = 6;
                        if (mOnReportItemClickListener != null) {
                            mOnReportItemClickListener.onReportItemClick(style);
                        }
                        sendReport();
                    }
                });

        final ButtonItem btnItem6 = new ButtonItem(mContext.getString(R.string.str_report_button_other),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        ReportPopupDialog.this.style = 5;
                        if (mOnReportItemClickListener != null) {
                            mOnReportItemClickListener.onReportItemClick(style);
                        }
                        sendReport();
                    }
                });

        // The order of these adds is the on-screen order of the reasons.
        List<ButtonItem> btnItems = new ArrayList<>();
        btnItems.add(btnItem1);
        btnItems.add(btnItem2);
        btnItems.add(btnItem3);
        btnItems.add(btnItem4);
        btnItems.add(btnItem5);
        btnItems.add(btnItem6);

        return btnItems;
    }

    /**
     * A divider is added before every item except the first, so six items get five dividers.
     */
    private void init() {
        List<ButtonItem> mButtonList = getReportItem(mContext);
        if (mButtonList != null) {
            // mContentView belongs to the base dialog and is made visible before the items are
            // added to it.
            mContentView.setVisibility(View.VISIBLE);
            for (int i = 0; i < mButtonList.size(); i++) {
                if (i != 0)
                    addDivider();
                addItem(mButtonList.get(i));
            }
        }
    }

    @Override
    public void onReport(int code) {
        MLog.debug(ReportPopupDialog.class,"onReport: code=" + code);
        Toast toast;
        if (code == 0) {
            toast = Toast.makeText(mContext, mContext.getText(R.string.str_report_success), Toast.LENGTH_SHORT);
            toast.show();
        } else if (code == 1) {
            toast = Toast.makeText(mContext, mContext.getText(R.string.str_report_repeat), Toast.LENGTH_SHORT);
            toast.show();
        }
        ICoreManagerBase.removeClient(this);
    }


    private void sendReport() {
        // The network check comes first, so an offline tap returns before any client is registered
        // and shows a toast.
        if (!NetworkUtils.isNetworkStrictlyAvailable(getContext())) {
            Toast toast = Toast.makeText(mContext, mContext.getText(R.string.str_network_not_capable), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        // The client is registered before the request is sent, so the onReport callback cannot
        // arrive before this dialog is listening.
        ICoreManagerBase.addClient(this);
        // UI上没数据的时候，需要被代理方去notifySendReport触发
        if (mBeforeListener == null) {
            if (isDataReady) {
                ICoreManagerBase.getCore(IReportCore.class).sendReport(type, chid, style, suid, content,
                        extParUrlEncoder, extProductorParm, extendInfo);
            } else {
                // Nothing is sent here, so the registration is undone at once and the dialog does
                // not stay attached to the core.
                ICoreManagerBase.removeClient(this);
            }
        } else {
            // The listener receives the chosen style, and its return value decides whether the
            // stored fields are sent now.
            boolean isSendImmediately = mBeforeListener.beforeReport(style);
            if (isSendImmediately) {
                ICoreManagerBase.getCore(IReportCore.class).sendReport(type, chid, style, suid, content,
                        extParUrlEncoder, extProductorParm, extendInfo);
            } else {
                ICoreManagerBase.removeClient(this);
            }
        }
    }

    /**
     * Sends using its arguments, not the stored fields, and leaves those fields unchanged; unlike
     * sendReport, it does no network check before registering and sending.
     */
    public void notifySendReport(int type, int style, long chid, long suid, String content, String extParUrlEncoder, String extProductorParm,
                                 Map<String, String> extendInfo) {
        ICoreManagerBase.addClient(this);
        MLog.info(this, "report,style:" + style);
        ICoreManagerBase.getCore(IReportCore.class).sendReport(type, chid, style, suid, content,
                extParUrlEncoder, extProductorParm, extendInfo);
    }

    /**
     * Either listener can be replaced after construction; the new one takes effect from the next
     * tap.
     */
    public void setBeforeReportListener(BeforeReportListener l) {
        this.mBeforeListener = l;
    }

    public void setOnReportItemClickListener(OnReportItemClickListener l) {
        mOnReportItemClickListener = l;
    }
}
