/*
 * Lets the user turn a number of box tickets into yuanbao. The available count arrives as the
 * "hezi_ticket" intent extra. A text watcher keeps the typed amount parsed into inputAmount and
 * capped at that count. The exchange button opens a confirm dialog, and its confirm button sends
 * the request. On a successful reply the page posts the new ticket and yuanbao balances, sends
 * message 2 on the channel keyed by UserWalletAndYbStoreActivity, and shows a result dialog whose
 * button closes the page; initView must run before initData and initListener because both use the
 * views it looks up.
 */
package com.duowan.lolbox.ybstore;

import MDW.ExchangeYbRsp;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.event.EBUpdateYuanbaoEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProExchangeYb;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.ybstore.dialog.YbStoreDialog;
import com.duowan.mobile.service.EventNotifyCenter;

import de.greenrobot.event.EventBus;

import java.util.Set;

/***
 * 盒子券兑换元宝
 *
 */
public class HeziTicketExchangeYbActivity extends BoxBaseActivity implements View.OnClickListener
{
    TitleView titleView;
    TextView exchangeTips;
    EditText heziTicketInput;
    TextView inputTips;
    View btnExchange;

    /**
     * Upper bound for the input, read once in initData. It is 0 when the extra is missing, and
     * then every positive entry is pulled back to 0.
     */
    int USER_HEZI_AVAILABLE_TICKET = 0;// 当前用户拥有的盒子券
    /**
     * Last amount parsed by the text watcher. The confirm dialog and the request both read it when
     * clicked. It keeps its old value when the field is emptied, but the button is disabled then.
     */
    int inputAmount = 0;

    /**
     * 标准Activity生命周期-onCreate
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hezi_ticket_exchange_yb_activity);

        // 初始化控件
        initView();
        // 初始化数据
        initData();
        // 初始化监听
        initListener();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView()
    {
        titleView = (TitleView) findView(R.id.title_tv);
        inputTips = (TextView) findView(R.id.hezi_ticket_input_tips);
        btnExchange = findView(R.id.btn_exchange);
        exchangeTips = (TextView) findView(R.id.hezi_ticket_exchange_tips);
        heziTicketInput = (EditText) findView(R.id.hezi_ticket_input_et);

        // 加载框
        loadingView = new LoadingView(getApplicationContext(), null);
        // The loading overlay starts hidden and is shown only while an exchange request is waiting
        // for its reply.
        loadingView.setVisibility(View.GONE);
        loadingView.attachToRoot(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData()
    {
        titleView.setTitle(getResources().getString(R.string.finance_exchange_yb_title));

        // Missing extra gives 0, which makes the page unable to exchange anything.
        USER_HEZI_AVAILABLE_TICKET = getIntent().getIntExtra("hezi_ticket", 0);

        // The maximum is shown in yuanbao, matching the one ticket to one yuanbao wording of the
        // confirm dialog.
        exchangeTips.setText("最多可兑换" + USER_HEZI_AVAILABLE_TICKET + "元宝");
        heziTicketInput.clearFocus();

    }

    /**
     * 初始化监听
     */
    @Override
    protected void initListener()
    {
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        btnExchange.setOnClickListener(this);

        // 输入框变化监听
        heziTicketInput.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String input = s.toString();

                // An empty field disables the button and hides the tip, so the stale inputAmount
                // cannot be sent.
                if(TextUtils.isEmpty(input))
                {
                    btnExchange.setEnabled(false);
                    inputTips.setVisibility(View.INVISIBLE);
                    return;
                }

                inputTips.setVisibility(View.VISIBLE);

                try
                {
                    // Text too large for an int, such as 3000000000, throws here. The catch then
                    // uses the full available count, so the tip and any request use the maximum
                    // while the field still shows the typed text.
                    inputAmount = Integer.valueOf(input);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    inputAmount = USER_HEZI_AVAILABLE_TICKET;
                }

                // 是否可兑换
                if(inputAmount > 0)
                {
                    // Zero or a negative amount leaves the button disabled.
                    btnExchange.setEnabled(true);
                }
                else
                {
                    btnExchange.setEnabled(false);
                }

                // 输入框内的值大于可用盒子券，自动改为最大可用盒子券
                if(inputAmount > USER_HEZI_AVAILABLE_TICKET)
                {
                    // Example with 50 available: typing "80" parses to 80, which is over 50, so
                    // the field is set to "50". That setText runs this watcher again, which parses
                    // 50 and shows the tip. The return stops this pass before it writes a tip for
                    // the stale 80. With 0 available, any positive entry is reset to "0" and the
                    // second pass disables the button.
                    heziTicketInput.setText(USER_HEZI_AVAILABLE_TICKET + "");
                    // Places the caret after the last digit of the capped value so typing
                    // continues at the end.
                    heziTicketInput.setSelection(heziTicketInput.getText().length());
                    return ;
                }

                // Only reached for an amount within the limit. The amount is shown in orange
                // through the HTML font tag.
                inputTips.setText(Html
                        .fromHtml("可兑换成<font color='#ff8c00'>" + inputAmount
                                + "</font>元宝"));
            }
        });

    }

    /***
     * 盒子券兑换元宝
     */
    private void exchangeYb(int ticketCount)
    {
        // Shown before the request; the response callback hides it first thing, whatever the
        // outcome.
        loadingView.setVisibility(View.VISIBLE);
        final ProExchangeYb proExchangeYb = new ProExchangeYb(ticketCount);
        RequestManager.postUniPacket(new ProtocolWrapperCallback()
        {
            @Override
            public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
                    Set<ProtocolWrapper<?>> handlers)
            {
                loadingView.setVisibility(View.GONE);

                // The parsed body is read before the code is checked, but it is only used on
                // SUCCESS.
                ExchangeYbRsp rsp = proExchangeYb.getHandleResult(dataFrom);

                if(responseCode == ResponseCode.SUCCESS)
                {
                    // A SUCCESS code with no parsed body falls through to the retry toast below.
                    if(rsp != null)
                    {
                        // A non-negative return code counts as success; a negative one shows the
                        // server's message and detail in the error dialog. On success, message 2
                        // on the UserWalletAndYbStoreActivity channel is what
                        // UserFinanceInfoActivity answers by reloading its balance. The two
                        // EventBus posts carry the balances returned in this reply.
                        if(rsp.iRetCode >= 0)
                        {
                            // 交易成功
                            EventNotifyCenter.notifyEvent(
                                    UserWalletAndYbStoreActivity.class,
                                    2);

                            // 更新盒子券余额
                            EventBus.getDefault().post(
                                    new EBUpdateEvterexTicketEvent(
                                            rsp.iAvailableTicket));
                            // 更新元宝余额
                            EventBus.getDefault().post(
                                    new EBUpdateYuanbaoEvent(
                                            rsp.iAccountBalance));

                            // The reply can arrive after the page is gone. The dialog is built
                            // only while hasActivityDestroy is false, but the notifications above
                            // are sent either way.
                            if(!hasActivityDestroy)
                            {
                                if(HeziTicketExchangeYbActivity.this
                                        .getApplicationContext() != null)
                                {
                                    final YbStoreDialog dialog = new YbStoreDialog(
                                            HeziTicketExchangeYbActivity.this);
                                    dialog.setTitle(rsp.sMsg);
                                    dialog.setIcon(R.drawable.icon_ybstore_success);
                                    dialog.setMessage(rsp.sDetailResult);
                                    dialog.setBtnOrientation(0);
                                    // Confirming dismisses the dialog and finishes this page,
                                    // since the exchange is done.
                                    dialog.addButton("确认", 0xff478aff, new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            dialog.dismiss();
                                            // 当前页关闭
                                            HeziTicketExchangeYbActivity.this.finish();
                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        }
                        else
                        {
                            // 系统错误，需要显示弹框
                            showErrorDialog(rsp.sMsg, rsp.sDetailResult);
                        }
                    }
                    else
                    {
                        // 系统错误，提示
                        DuoWanToast.makeDuoWanErrorToast(
                                HeziTicketExchangeYbActivity.this, "兑换失败，请重试！",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                else if(responseCode == ResponseCode.NETWORK_ERROR)
                {
                    // A network error shows this toast. Any other response code only hides the
                    // overlay.
                    BoxToast.error(R.string.box_net_error);
                }
            }
        }, CachePolicy.ONLY_NET, proExchangeYb);

    }

    /**
     * 点击响应
     * 
     * @param v
     */
    @Override
    public void onClick(View v)
    {
        // The back button is matched by identity because it is added through the title view, not
        // found by id.
        if(v == titleView.getLeftView())
        {
            // 退出页面
            this.finish();
        }
        else if(v == btnExchange)
        {
            // 兑换
            final YbStoreDialog dialog = new YbStoreDialog(this);
            // The dialog names the same amount twice, once as tickets and once as yuanbao gained.
            // Cancel only dismisses it.
            dialog.setTitle("确认兑换？");
            dialog.setMessage("本次兑换" + inputAmount + getResources().getString(R.string.box_evterex_ticket_name) + "，元宝将增加"
                    + inputAmount + "，是否确认兑换？");
            dialog.setBtnOrientation(0);
            dialog.addButton("取消", 0xff333333, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            dialog.addButton("确认兑换", 0xff478aff, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // Sends inputAmount as it stands when confirm is pressed, after the dialog is
                    // dismissed.
                    exchangeYb(inputAmount);
                }
            });
            dialog.show();
        }
    }

    /***
     * 错误弹框
     * 
     * @param title
     * @param msg
     */
    public void showErrorDialog(String title, String msg)
    {
        // Uses the same destroyed-page guard as the success dialog. Its only button dismisses the
        // dialog and leaves the page open for another try.
        if(!hasActivityDestroy)
        {
            if(HeziTicketExchangeYbActivity.this.getApplicationContext() != null)
            {
                final YbStoreDialog dialog = new YbStoreDialog(
                        HeziTicketExchangeYbActivity.this);
                dialog.setIcon(R.drawable.icon_ybstore_error);
                dialog.setTitle(title);
                dialog.setMessage(msg);
                dialog.setBtnOrientation(0);
                dialog.addButton("确定", 0xff478aff,
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                dialog.dismiss();
                            }
                        });

                dialog.show();
            }
        }
    }
}
