/*
 * Shows the full text of one message taken from the launching intent's extras. When the template
 * id is 10 and an action string is present, it also shows a "more" link, which records an event
 * statistic and hands the action to the navigation handler.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.MTextView;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreFactory;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class MessageDetailActivity extends BaseActivity {

    private SimpleTitleBar mTitleBar;
    private MTextView msgDetail;
    private TextView msgDetailMore;

    private String messageDetailAction;
    private int messageTemplateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_message_detail);
        initTitleBar();
        initContentView();
    }

    private void initTitleBar(){
        mTitleBar = (SimpleTitleBar)findViewById(R.id.message_center_title_bar);
        mTitleBar.setTitlte(getString(R.string.str_msg_detail));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back,new View.OnClickListener(){
               @Override
               public void onClick(View v) {
                    finish();
               }
        });
    }

    private void initContentView(){
        msgDetail = (MTextView)findViewById(R.id.msg_content_detail);
        msgDetailMore = (TextView)findViewById(R.id.mes_content_more);
        // The keys read here are content, messageDetailAction and messageTemplateId. With no
        // extras the fields stay null and 0, so the "more" link is hidden.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String content = bundle.getString("content");
            // Missing or empty content leaves the text view as the layout defines it.
            if(!TextUtils.isEmpty(content)){
                msgDetail.setMText(content);
            }
            messageDetailAction = bundle.getString("messageDetailAction");
            // getInt returns 0 when the key is absent, which never matches the check below.
            messageTemplateId = bundle.getInt("messageTemplateId");
        }
        // Both conditions are required: template id 10 with an empty action string still hides the
        // link.
        if(TextUtils.isEmpty(messageDetailAction)==false&&messageTemplateId == 10){
            msgDetailMore.setVisibility(View.VISIBLE);
            msgDetailMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the click for the current user id before navigating.
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "1803", "0004");
                    // The stored action string is interpreted by the navigation handler, with this
                    // activity as the context.
                    NavRestHandler.getInstance().handleNavString(MessageDetailActivity.this, messageDetailAction);
                }
            });
        }else{
            msgDetailMore.setVisibility(View.GONE);
        }
    }
}
