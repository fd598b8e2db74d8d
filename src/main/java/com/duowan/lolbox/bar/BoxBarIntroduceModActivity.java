/*
 * Edits a bar's introduction. The current text and the bar id arrive as intent extras, the text is
 * prefilled, and the action bar's right button sends the trimmed text in a ProModBarInfo request.
 * When the response is not null and the text is not empty, the text goes back to the caller under
 * INTRODUCE_TEXT with RESULT_OK before the screen closes. The left button closes the screen
 * without a result.
 */
package com.duowan.lolbox.bar;

import MDW.ModBarInfoRsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProModBarInfo;
import com.duowan.lolbox.view.LoadingView;

import java.util.Set;

public class BoxBarIntroduceModActivity extends BoxBaseActivity implements View.OnClickListener{
    
    /**
     * Extra key used both for the incoming text and for the edited text sent back.
     */
    public static final String INTRODUCE_TEXT = "introduce_text";
    
    LoadingView loadingView;
    
    BoxActionBar boxActionBar;
    
    EditText introduceEt;
    
    String introduceContent;
    
    /**
     * Read from "extra_bar_id", and 0 when that extra is absent.
     */
    long barId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_bar_introduce_mod_activity);
        initView();
        initData();
        initListener();
    }
    
    @Override
    protected void initView() {
        boxActionBar = (BoxActionBar)findView(R.id.action_bar);
        introduceEt = (EditText)findView(R.id.introduce_et);
        
        loadingView = new LoadingView(BoxBarIntroduceModActivity.this, null);
        loadingView.attachToRoot(BoxBarIntroduceModActivity.this);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        introduceContent = getIntent().getStringExtra(INTRODUCE_TEXT);
        barId = getIntent().getLongExtra("extra_bar_id", 0);
        if(!TextUtils.isEmpty(introduceContent)){
            introduceEt.setText(introduceContent);
            // Puts the cursor after the prefilled text.
            introduceEt.setSelection(introduceContent.length());
        }
    }

    @Override
    protected void initListener() {
        // onClick tells the right and left action bar views apart, so both taps arrive through
        // this one listener.
        boxActionBar.setOnTitleClickListener(this);
    }
    
    
    
    private void modBarInfo() {
        String msg = introduceEt.getText().toString().trim();
        // The loading view stays visible until the response callback hides it, whatever the
        // response code.
        loadingView.setVisibility(View.VISIBLE);
        final ProModBarInfo proModBarInfoReq = new ProModBarInfo(barId, msg, 0);
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                if(code == ResponseCode.SUCCESS) {
                    ModBarInfoRsp modBarInfoRsp = proModBarInfoReq.getHandleResult(dataFrom);
                    handleResult(modBarInfoRsp);
                }else if(code == ResponseCode.NETWORK_ERROR) {
                    BoxToast.error(R.string.box_net_error);
                }
                loadingView.setVisibility(View.GONE);
            }
            
        }, CachePolicy.ONLY_NET, proModBarInfoReq);
    }

    /**
     * Closes the screen whether or not the response is null. The result is set only when the
     * response is not null and the text is not empty, so clearing the text gives the caller no
     * result.
     */
    protected void handleResult(ModBarInfoRsp modBarInfoRsp) {
        if(modBarInfoRsp != null) {
            String modText = introduceEt.getText().toString().trim();
            if(!TextUtils.isEmpty(modText)) {
                Intent intent = new Intent();
                intent.putExtra(INTRODUCE_TEXT, modText);
                setResult(RESULT_OK, intent);
                BoxToast.success("吧介绍修改成功");
            }
        }
        finish();
    }
    
    @Override
    public void onClick(View v) {
        if(v == boxActionBar.getRightView()) {
            modBarInfo();
        } else if(v == boxActionBar.getLeftView()) {
            finish();
        }
    }

}
