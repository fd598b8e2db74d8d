/*
 * Lets the user withdraw box tickets into commission. It reads the balance response passed in the
 * launching Intent, shows the available count and its money value, and checks the entered amount
 * before sending a withdraw request. onCreate copies the rate, available count and minimum from
 * that response into fields that refreshView and onClick then read; if the extra is absent, these
 * fields stay at 0. A confirmed dialog leads, through ExchangeConfirmListener, to requestWithdraw,
 * which sends the request network-only with TicketWithdrawCallback handling the reply.
 */
package com.duowan.lolbox.finance;

import MDW.GetHeziTicketRsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.TicketWithdrawRequest;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.TitleView;

import java.text.DecimalFormat;

/**
 * 盒子券提现窗口
 */
public class FinanceBoxTicketExchangeActivity extends BoxBaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private TextView descText;
    private TextView ticketCountText;
    TextView amountText;
    EditText ticketInput;// 盒子券输入
    Button submitButton;// 提交按钮

    /**
     * Money per ticket, multiplied by a ticket count and formatted with decimalFormat to show an
     * amount; for example, rate 0.01 and 250 tickets give 2.5, shown as "2.50".
     */
    double withdrawRate;// 提现比率
    int availableTicket;// 可用盒子券
    private int minWithdraw;// 单次至少提现数目
    DecimalFormat decimalFormat;

    private GetHeziTicketRsp ticketRsp;

    // 发起盒子券提现请求
    static void requestWithdraw(FinanceBoxTicketExchangeActivity activity, int ticketCount) {
        TicketWithdrawRequest request = new TicketWithdrawRequest(ticketCount);
        NetRequestExecutor.send(new TicketWithdrawCallback(activity, request), CachePolicy.ONLY_NET, request);
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        setContentView(R.layout.box_ticket_exchange);
        titleView = (TitleView) findViewById(R.id.page_title_bar);
        ticketCountText = (TextView) findViewById(R.id.box_ticket_exchange_box_ticket_count);
        ticketInput = (EditText) findViewById(R.id.box_ticket_exchange_ticket_count_edit);
        submitButton = (Button) findViewById(R.id.box_ticket_exchange_submit_button);
        amountText = (TextView) findViewById(R.id.box_ticket_exchange_amount_text);
        descText = (TextView) findViewById(R.id.box_ticket_exchange_desc_text);

        titleView.addLeftView(R.drawable.title_bar_back_selector, this);
        titleView.setTitle(getString(R.string.box_ticket_exchange_title));
        titleView.addRightView(getString(R.string.box_title_help), this);
        decimalFormat = new DecimalFormat("#.00");
        // The key "heziTicketBalance" must match what the opening screen puts in the Intent;
        // without that extra, rate, available count and minimum all stay 0.
        ticketRsp = (GetHeziTicketRsp) getIntent().getSerializableExtra("heziTicketBalance");

        if (ticketRsp != null) {
            descText.setText("说明：" + ticketRsp.sWithdrawDesc);
            withdrawRate = ticketRsp.dWithdrawRate;
            availableTicket = ticketRsp.iAvailableTicket;
            minWithdraw = ticketRsp.iMinWithdraw;
        }

        // 2，根据个人情况设置界面文本
        refreshView();

        // 3，设置事件个监听器
        submitButton.setOnClickListener(this);
        ticketInput.addTextChangedListener(new ExchangeInputWatcher(this));
    }
    
    @Override
    public void onClick(View view) {
        if (view == titleView.getLeftView()) {
            finish();
        } else if (view == titleView.getRightView()) {
            LoginRouter.showHelpDialog(this, getString(R.string.box_ticket_exchange_instruction_title), getString(R.string.box_title_help));
        } else if (view == submitButton) {
            String ticketStr = ticketInput.getText().toString();
            // Empty input does nothing, and no dialog is shown.
            if (!TextUtils.isEmpty(ticketStr)) {
                final int targetTicket = Integer.parseInt(ticketStr);

                // The minimum is checked before the balance. With minWithdraw 100 and 50
                // available, entering 80 shows the minimum notice, while entering 120 passes this
                // check and then fails the balance check below.
                if (targetTicket < minWithdraw) {
                    ConfirmDialog confirmDlg = new ConfirmDialog(this, "提示", "每次提现最少需要提现" + minWithdraw + "盒子券。", false);
                    confirmDlg.getConfirmButton().setOnClickListener(new ExchangeCancelListener(this, confirmDlg));
                    confirmDlg.show();
                    return;
                }

                if (targetTicket > availableTicket) {
                    ConfirmDialog confirmDlg = new ConfirmDialog(this, "提现失败", "盒子券余额不足", false);
                    confirmDlg.getConfirmButton().setOnClickListener(new ExchangeDismissListener(this, confirmDlg));
                    confirmDlg.show();
                } else {
                    String targetAmount;
                    // The pattern "#.00" has no required integer digit, so zero would print as
                    // ".00"; a zero product is therefore written as "0.00" directly.
                    if (withdrawRate * targetTicket == 0) {
                        targetAmount = "0.00";
                    } else {
                        targetAmount = decimalFormat.format(withdrawRate * targetTicket);
                    }

                    ConfirmDialog confirmDlg = new ConfirmDialog(this, "确认提现", "本次提现" + targetTicket + "盒子券，佣金将增加" + targetAmount + "元，是否确认提现?", true);
                    confirmDlg.getConfirmButton().setOnClickListener(
                            new ExchangeConfirmListener(this, targetTicket, confirmDlg));
                    confirmDlg.show();
                }
            }
        }
    }

    // 根据可用盒子券刷新界面
    final void refreshView() {
        // Shows the whole available balance and its full money value, not the typed amount; zero
        // is special-cased for the same "#.00" reason as in onClick.
        ticketCountText.setText(availableTicket + "");
        ticketInput.setHint("本次可提取 " + availableTicket + " 张盒子券");
        if (withdrawRate * availableTicket == 0) {
            amountText.setText("0.00");
        } else {
            amountText.setText(decimalFormat.format(withdrawRate * availableTicket));
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
