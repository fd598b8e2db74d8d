/*
 * Lets the user enter a yuanbao amount and an optional message, then runs one combined request for
 * the account balance and available ticket count. With the results it either confirms and posts a
 * create-envelope request, offers to exchange tickets, or offers a recharge. On a zero response
 * code with a parsed body, it injects a local chat message carrying the new envelope id and
 * message text, then closes. The chat id and type come from intent extras read once in initData,
 * and the amount field is capped at 10000 as the user types.
 */
package com.duowan.lolbox.moment.redpacket;

import MDW.CreateChatRedEnvlpRsp;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bind.BoxProfileBindPhoneActivity;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProCreateChatRedEnvelope;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.ybstore.YbRechargeActivity;
import com.duowan.lolbox.ybstore.YbstoreTotalBenefitActivity;

import java.util.Set;

public class BoxCreateNormalRedEnvelopeActivity extends BoxBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initData; callers must put the extras under these constants,
     * because the lookup uses each constant's string value.
     */
    public static final String EXTRA_CHAT_TYPE = "extra_chat_id";
    public static final String EXTRA_CHAT_ID ="extra_chat_type";
    private BoxActionBar actionBar;
    private EditText yuanbaoCountEt, descEt;
    private TextView btnCreateRedEnvelope;
    /**
     * Both default to 0 when the extra is absent; they pass unchanged into the create request, and
     * chatId also goes to the simulated chat message.
     */
    private long chatId;
    private int chatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findView looks views up in the content
        // view.
        setContentView(R.layout.box_create_chat_red_envelope_activity);
        initView();
        // Order matters: initListener uses the views from initView, and the button label logic
        // relies on the fields being bound.
        initData();
        initListener();
    }
    
    @Override
    protected void initView() {
        actionBar = findView(R.id.box_action_bar);
        btnCreateRedEnvelope = findView(R.id.btn_create_red_envelope);
        yuanbaoCountEt = findView(R.id.yuanbao_count_et);
        // The text of this field becomes the envelope's message, sent as the password argument.
        descEt = findView(R.id.red_envelope_password_et);
    }

    @Override
    protected void initData() {
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);
        chatId = getIntent().getLongExtra(EXTRA_CHAT_ID, 0);
        
    }

    @Override
    protected void initListener() {
        actionBar.getLeftView().setOnClickListener(this);
        btnCreateRedEnvelope.setOnClickListener(this);
        yuanbaoCountEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String finalString = s.toString();
                // Cap the amount at 10000
                if (!TextUtils.isEmpty(finalString) && Integer.parseInt(finalString) > 10000) {
                    finalString = "10000";
                    yuanbaoCountEt.setText(finalString);
                    // The caret goes after the inserted text, clamped to the new length; pasting
                    // six digits at start 0 gives pos 6, which is clamped to 5 for "10000".
                    int pos = start + count;
                    yuanbaoCountEt.setSelection(pos>yuanbaoCountEt.length() ? yuanbaoCountEt.length() : pos);
                }
                
                // The button is enabled only while the field is non-empty, and its label then
                // shows the amount, so "500" yields the amount in brackets after the base text.
                btnCreateRedEnvelope.setEnabled(!TextUtils.isEmpty(finalString));
                String hint = "塞元宝";
                hint += btnCreateRedEnvelope.isEnabled() ? "（"+finalString+"元宝）" : "";
                btnCreateRedEnvelope.setText(hint);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            finish();
        }else if (v == btnCreateRedEnvelope) {
          String ybCntStr = yuanbaoCountEt.getText().toString();
          // This is reached only while the button is enabled, so the field holds a non-empty
          // string here.
          final int ybCnt = Integer.parseInt(ybCntStr);
          String desc = descEt.getText().toString();
          // An empty message falls back to a fixed default greeting.
          final String password = TextUtils.isEmpty(desc) ? "恭喜发财，大吉大利" : desc;
          // A click never creates the envelope directly; it first checks the balance, which
          // decides the next step.
          getAccountBalance(password, ybCnt);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard tied to the amount field whenever the screen loses the foreground.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);              
        imm.hideSoftInputFromWindow(yuanbaoCountEt.getWindowToken(), 0); 
    }
    
    /**
     * Shows a confirmation with the amount; on confirm, shows a progress view and posts the create
     * request built from the fixed arguments 1 and 1, the amount, chatType and chatId.
     */
    private void createRedEnvelope(final String password, final int ybCnt) {
        new BoxAlertDialog(this).setTitle("确定发出吗？").setMessage(ybCnt + "元宝")
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A button index of 1 closes the dialog without sending anything.
                        if (which == 1) return;
                        
                        final BoxProgressView bpv = new BoxProgressView(BoxCreateNormalRedEnvelopeActivity.this);
                        bpv.show("发送红包中");
                        final ProCreateChatRedEnvelope createChatRedEnvelope = new ProCreateChatRedEnvelope(password,
                                1, 1, ybCnt, chatType,
                                chatId);
                        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                            
                            @Override
                            public void onResponse(ResponseCode code, DataFrom dataFrom,
                                    Set<ProtocolWrapper<?>> protocolWrappers) {
                                // The progress view is dismissed first, so it closes on every
                                // outcome.
                                bpv.dismiss();
                                if (code == ResponseCode.SUCCESS) {
                                    // The server code picks the branch: -101 opens the
                                    // phone-binding prompt, any other non-zero value shows a
                                    // failure toast, and 0 is success.
                                    Integer rspCode = createChatRedEnvelope.getResponsePacketCode(dataFrom);
                                    // -101: phone number not bound
                                    if (rspCode == -101) {
                                        showBinderDialog();
                                    } else if (rspCode != 0) {
                                        BoxToast.error("发送红包失败！");
                                    } else {
                                        BoxToast.success("发送红包成功！");
                                        CreateChatRedEnvlpRsp rsp = createChatRedEnvelope.getHandleResult(dataFrom);
                                        // The chat message is posted and the screen closed only
                                        // when the response body parsed; a null body still shows
                                        // the success toast but leaves the screen open.
                                        if (null != rsp) {
                                            ImClient.simulateSendSingleMessage(chatId, MessageFactory
                                                    .createRedEnvelopeNormalMessage(rsp.lRedEnvlpId, password));
                                            finish();
                                        }
                                    }
                                } else {
                                    BoxToast.error("发送红包失败！");
                                }
                            }
                        }, CachePolicy.ONLY_NET, createChatRedEnvelope);
                    }
                }).show();
    }

    /**
     * Only button index 0 opens the phone-binding screen, tagged with the create-envelope origin;
     * this screen stays on the stack.
     */
    private void showBinderDialog() {
        BoxAlertDialog dialog = new BoxAlertDialog(this);
        dialog.setMessage("涉及元宝变动，为保证账号安全，需进行手机绑定");
        dialog.setOkBtnText("去绑定");
        dialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ActivityNavigationUtil.toBoxProfileBindPhoneActivity(BoxCreateNormalRedEnvelopeActivity.this, BoxProfileBindPhoneActivity.PRE_PAGE_CREATE_HB, 0, 1,false);
                }
            }
        });
        dialog.show();
    }

    private void getAccountBalance(final String password, final int ybCount) {
        final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
        final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
        // Both protocols go in one request, so a single callback sees both results.
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {
            @Override
            public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                // The callback can arrive after the screen is gone, so it then skips all UI work.
                if (isActivityDestroyed())
                    return;
                GetAccountBalanceRsp balanceRsp = proGetAccountBalance.getHandleResult(dataFrom);
                final GetHeziTicketRsp ticketRsp = proGetHeziTicket.getHandleResult(dataFrom);
                // If either result is missing, the user gets a network error and nothing is sent.
                if (balanceRsp == null || ticketRsp == null) {
                    BoxToast.error(R.string.box_net_error);
                    return;
                }
                int balance = balanceRsp.iAccountBalance;
                int heziTicket = ticketRsp.iAvailableTicket;
                // Example with amount 500: balance 600 goes straight to confirmation; balance 300
                // with 500 tickets gives 800 > 500, so the exchange prompt appears; balance 300
                // with 200 tickets gives exactly 500, which is not greater, so it falls to
                // recharge.
                if (balance >= ybCount) {
                    createRedEnvelope(password, ybCount);
                } else if (balance + heziTicket > ybCount) {
                    String msg = "元宝余额不足，但可使用盒子券兑换元宝，是否前往兑换？";
                    BoxAlertDialog dialog = new BoxAlertDialog(BoxCreateNormalRedEnvelopeActivity.this);
                    dialog.setMessage(msg);
                    dialog.setOkBtnText("兑换");
                    dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                Intent intent = new Intent(BoxCreateNormalRedEnvelopeActivity.this, YbstoreTotalBenefitActivity.class);
                                // The whole ticket response is handed to the exchange screen under
                                // "ticket_balance".
                                intent.putExtra("ticket_balance", ticketRsp);
                                startActivity(intent);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    toRecharge();
                }
            }

        }, true, CachePolicy.ONLY_NET, proGetAccountBalance, proGetHeziTicket);
    }
    
    /**
     * Only button index 0 opens the recharge screen; the other button just closes the dialog.
     */
    private void toRecharge() {
        new BoxAlertDialog(this).setTitle("元宝余额不足").setOkBtnText("充值").setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    startActivity(new Intent(BoxCreateNormalRedEnvelopeActivity.this, YbRechargeActivity.class));
                }
            }
        }).show();
    }
}
