/*
 * Shows one private message, fetched by the id in the "mid" extra, and lets the user reply to its
 * sender. onCreate wires the views and starts PmDetailLoadTask, which fetches the message off the
 * UI thread and posts it to PmDetailLoadCallback. The callback stores it in pm, fills the views
 * and shows the reply area. PmDetailSendListener reads pm to address the reply, so sending is
 * refused until a message has loaded.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Pm;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.a_2;

public class PmDetail extends BaseActivity {
    /**
     * Defaults to 0 when the extra is missing; only negative ids are rejected, so 0 still leads to
     * a load.
     */
    int mid;
    InputMethodManager inputMethodManager;
    ScrollView scrollView;
    private ImageView backButton;
    TextView senderNameView;
    TextView sendTimeView;
    EditText replyEdit;
    private Button sendButton;
    AppContext appContext;
    String senderName;
    TextView pmTitleView;
    TextView pmContentView;
    LinearLayout loadingLayout;
    /**
     * Null until the load callback stores the fetched message; the send listener needs it to
     * address a reply.
     */
    Pm pm;
    String pmTitle;
    String content;
    LinearLayout replyLayout;
    /**
     * Built when the activity is constructed; it reads the activity's fields only when clicked,
     * after onCreate has set them.
     */
    private View.OnClickListener sendClickListener = new PmDetailSendListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.pm_detail);

        a_2.a();
        a_2.a(this, "PmDetail");

        appContext = (AppContext) getApplication();
        this.mid = getIntent().getIntExtra("mid", 0);
        // A negative id shows a toast and stops before any view is wired or load started.
        if (this.mid < 0) {
            ActivityFinishListener.showToast(this, "参数错误");
            return;
        }

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        backButton = (ImageView) findViewById(ViewIds.pm_detail_back);
        senderNameView = (TextView) findViewById(ViewIds.pm_sender);
        sendTimeView = (TextView) findViewById(ViewIds.pm_send_time);
        pmTitleView = (TextView) findViewById(ViewIds.pm_title);
        pmContentView = (TextView) findViewById(ViewIds.pm_content);
        replyEdit = (EditText) findViewById(ViewIds.pm_reply_edit);
        sendButton = (Button) findViewById(ViewIds.pm_send);
        loadingLayout = (LinearLayout) findViewById(ViewIds.loading_layout);
        scrollView = (ScrollView) findViewById(ViewIds.pm_scroll);
        replyLayout = (LinearLayout) findViewById(ViewIds.container);

        backButton.setOnClickListener(ActivityFinishListener.createBackListener(this));
        sendButton.setOnClickListener(this.sendClickListener);

        // The keyboard is kept down while the message loads.
        this.inputMethodManager.hideSoftInputFromWindow(this.replyEdit.getWindowToken(), 0);

        PmDetailLoadCallback pmDetailLoadCallback = new PmDetailLoadCallback(this);
        new PmDetailLoadTask(this, pmDetailLoadCallback).start();
    }

    /** Sends the reply typed to the writer of the message. */
    static class PmDetailSendListener implements View.OnClickListener {
        private final PmDetail detail;

        PmDetailSendListener(PmDetail detail) {
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            final String text = detail.replyEdit.getText().toString().trim();
            // Blank text and a message not yet loaded both get the same toast.
            if (text.length() == 0 || detail.pm == null) {
                ActivityFinishListener.showToast(detail, "请输入回复内容");
                return;
            }
            // The reply goes back to the original sender under the same subject.
            final Pm reply = new Pm();
            reply.setMsgToId(detail.pm.getMsgFromId());
            reply.setMsgTo(detail.pm.getMsgFrom());
            reply.setSubject(detail.pm.getSubject());
            reply.setMessage(text);
            detail.inputMethodManager.hideSoftInputFromWindow(detail.replyEdit.getWindowToken(), 0);
            // The text box is cleared only in done, so a failed send keeps what was typed.
            new SendingThread(detail, "正在发送...") {
                @Override
                com.duowan.bbs.bean.Result send() throws com.duowan.bbs.AppException {
                    return detail.appContext.sendPm(reply);
                }

                @Override
                void done(com.duowan.bbs.bean.Result result) {
                    detail.replyEdit.setText("");
                    ActivityFinishListener.showToast(detail, "发送成功");
                }
            }.start();
        }
    }

    /** Loads the message (null where it can't be had). */
    static class PmDetailLoadTask extends Thread {
        private final PmDetail detail;
        private final android.os.Handler callback;

        PmDetailLoadTask(PmDetail detail, android.os.Handler callback) {
            this.detail = detail;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Whatever getPm returns, null included, is sent with what 1; the callback treats null
            // as a failed read.
            callback.obtainMessage(1, detail.appContext.getPm(detail.mid)).sendToTarget();
        }
    }

    /** Shows the message loaded, or that it can't be read. */
    static class PmDetailLoadCallback extends android.os.Handler {
        private final PmDetail detail;

        PmDetailLoadCallback(PmDetail detail) {
            this.detail = detail;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Loading is hidden before the null check, so a failed read also leaves the loading
            // state.
            detail.loadingLayout.setVisibility(View.GONE);
            detail.pm = (Pm) msg.obj;
            if (detail.pm == null) {
                ActivityFinishListener.showToast(detail, "短消息读取失败");
                return;
            }
            detail.senderName = detail.pm.getMsgFrom();
            detail.pmTitle = detail.pm.getSubject();
            detail.content = detail.pm.getMessage();
            detail.senderNameView.setText(detail.senderName);
            detail.sendTimeView.setText(detail.pm.getDateline());
            detail.pmTitleView.setText(detail.pmTitle);
            // Null content shows as empty; anything else is parsed as HTML.
            detail.pmContentView.setText(detail.content == null ? "" : android.text.Html.fromHtml(detail.content));
            // The reply area appears only once a message is shown.
            detail.replyLayout.setVisibility(View.VISIBLE);
        }
    }
}
