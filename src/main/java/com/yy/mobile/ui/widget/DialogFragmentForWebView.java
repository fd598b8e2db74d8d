/*
 * Shows a two-button dialog whose texts and layout variant are chosen by an integer type passed to
 * getInstance. The factory stores every value in fields, onCreateView inflates the layout, finds
 * the views and wires the buttons, and initView then fills the views according to the type.
 * Tapping OK dismisses the dialog and then invokes the onCallback; tapping cancel only dismisses
 * it.
 */
package com.yy.mobile.ui.widget;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * 不同的dialog
 */
public class DialogFragmentForWebView extends DialogFragment {

    private TextView title;

    private TextView contentLeft;

    private TextView contentRight;

    private TextView contentRenewalsText;

    private RelativeLayout contentRightRl;

    private View tip;

    private TextView ok;

    private TextView cancel;

    private String titleContext;

    private String agr1;

    private String arg2;

    private String left;

    private String right;

    private int type;

    private onCallback okListener;

    /**
     * Callers should go through this factory: a fragment made with the constructor alone has null
     * texts, no callback and type 0.
     */
    public static DialogFragment getInstance(int type, String title, String agrLeft, String arg,
            String left, String right, onCallback okListener) {
        DialogFragmentForWebView dialogFragment = new DialogFragmentForWebView();
        dialogFragment.type = type;
        dialogFragment.agr1 = agrLeft;
        dialogFragment.arg2 = arg;
        dialogFragment.titleContext = title;
        dialogFragment.left = left;
        dialogFragment.right = right;
        dialogFragment.okListener = okListener;
        MLog.debug("DialogFragmentForWebView", "," + "type:" + type + ","
                + "agr1:" + "," + "arg2:" + arg + ","
                + "title:" + title + ","
                + "left:" + left + ","
                + "right:" + right + ","
                + "okListener:" + okListener);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PersonalDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.webview_dialogroot, container);
        title = (TextView) view.findViewById(R.id.title);
        contentLeft = (TextView) view.findViewById(R.id.content_left);
        contentRight = (TextView) view.findViewById(R.id.content_right);
        contentRenewalsText = (TextView) view.findViewById(R.id.content_right_new);
        contentRightRl = (RelativeLayout) view.findViewById(R.id.content_right_rl);
        ok = (TextView) view.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                dismiss();
                if (okListener != null) {
                    okListener.onClick();
                }
            }
        });
        cancel = (TextView) view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Content is filled only on a first creation; when the fragment is rebuilt from saved
        // state, initView is skipped and the views keep what the layout defines.
        if (savedInstanceState == null) {
            initView(type);
        }
        return view;
    }

    private void initView(int type) {
        // Any type other than 0, 1 or 2 leaves all views with their layout defaults.
        switch (type) {
            case 0:
                setTypeZero();
                break;
            case 1:
                setTypeOne();
                break;
            case 2:
                setTypeTwo();
                break;
        }
    }

    /**
     * Fills title and both content texts, gives the cancel button the left label and the OK button
     * the right label.
     */
    private void setTypeZero() {
        title.setText(this.titleContext);
        contentLeft.setText(this.agr1);
        contentRight.setText(this.arg2);
        contentRight.setBackgroundResource(R.drawable.bg_treasure_basic);
        cancel.setText(this.left);
        ok.setText(this.right);
    }

    /**
     * Sets the same texts and background as type 0.
     */
    private void setTypeOne() {
        title.setText(this.titleContext);
        contentLeft.setText(this.agr1);
        contentRight.setText(this.arg2);
        contentRight.setBackgroundResource(R.drawable.bg_treasure_basic);
        cancel.setText(this.left);
        ok.setText(this.right);
    }

    /**
     * Single-button variant: the left text turns white, the right-hand block is hidden and arg2
     * goes to the separate renewals text instead, cancel keeps the left label, and the OK button
     * is removed, so the callback cannot fire.
     */
    private void setTypeTwo() {
        title.setText(this.titleContext);
        contentLeft.setText(this.agr1);
        contentLeft.setTextColor(Color.parseColor("#FFFFFF"));
        contentRenewalsText.setVisibility(View.VISIBLE);
        contentRightRl.setVisibility(View.GONE);
        contentRenewalsText.setText(this.arg2);
        cancel.setText(this.left);
        ok.setVisibility(View.GONE);
    }


    //使用回调来返回结果
    public interface onCallback {
        void onClick();
    }
}
