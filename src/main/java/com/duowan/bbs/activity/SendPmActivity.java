/*
 * Lets the user write a private message and send it. A recipient passed in the intent's "toUser"
 * extra fills the recipient box. On a click, both fields are checked and copied into the Pm made
 * in onCreate, and a SendingThread sends it through AppContext. On success the screen shows a
 * notice and closes.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Pm;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.a_2;

public class SendPmActivity extends BaseActivity {

    Pm pm;
    AppContext appContext;

    private Button sendButton;
    private ImageView backImage;
    private LinearLayout rootLayout;
    private FrameLayout container;
    EditText recipientInput;
    EditText messageInput;
    
    private String recipientName;
    private View.OnClickListener sendClickListener = new SendClickListener(this);
    String toUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.send_pm);

        a_2.a();
        a_2.a(this, "SendPm");
        
        appContext = (AppContext) getApplication();
        
        // Null when the screen is opened without a recipient; the box then stays empty for the
        // user to fill in.
        recipientName = getIntent().getStringExtra("toUser");

        backImage = (ImageView) findViewById(ViewIds.send_pm_back);
        recipientInput = (EditText) findViewById(ViewIds.send_pm_to_user);
        rootLayout = (LinearLayout) findViewById(ViewIds.send_pm_layout);
        container = (FrameLayout) findViewById(ViewIds.send_pm_frame);
        sendButton = (Button) findViewById(ViewIds.send_pm_send);
        messageInput = (EditText) findViewById(ViewIds.send_pm_content);
        
        backImage.setOnClickListener(ActivityFinishListener.create(this));
        sendButton.setOnClickListener(sendClickListener);
        if (recipientName != null) {
            recipientInput.setText(recipientName);
        }

        // A single Pm is used for the whole screen, and each click overwrites its recipient and
        // message.
        pm = new Pm();
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        a_2.a(this);
    }

    /** Sends the message typed to the user named. */
    static class SendClickListener implements View.OnClickListener {
        private final SendPmActivity activity;

        SendClickListener(SendPmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String to = activity.recipientInput.getText().toString().trim();
            String text = activity.messageInput.getText().toString().trim();
            // Both values are trimmed, so a blank field shows a prompt and nothing is sent.
            if (to.length() == 0 || text.length() == 0) {
                ActivityFinishListener.showMessage(activity, "请填写收件人和内容");
                return;
            }
            activity.toUser = to;
            activity.pm.setMsgTo(to);
            activity.pm.setMessage(text);
            // SendingThread is given the progress text. Its send() makes the request, and done()
            // receives the Result, shows success and closes the screen.
            new SendingThread(activity, "正在发送...") {
                @Override
                com.duowan.bbs.bean.Result send() throws com.duowan.bbs.AppException {
                    return activity.appContext.sendPm(activity.pm);
                }

                @Override
                void done(com.duowan.bbs.bean.Result result) {
                    ActivityFinishListener.showMessage(activity, "发送成功");
                    activity.finish();
                }
            }.start();
        }
    }
}
