/*
 * Lets the user exchange box tickets for yuanbao. It reads the ticket and yuanbao balance
 * responses from the launching Intent, shows how many tickets can be exchanged and their yuanbao
 * value, and confirms the entered count before sending the request. onCreate copies the available
 * count, rate and yuanbao balance into fields that refreshView and onClick read; a missing extra
 * leaves them at 0. A confirmed dialog leads, through YbExchangeConfirmListener, to
 * requestExchange, which sends a network-only YbExchangeRequest handled by YbExchangeCallback.
 */
package com.duowan.lolbox.finance;

import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.NetRequestExecutor;
import com.duowan.lolbox.protocolwrapper.YbExchangeRequest;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.TitleView;

import java.text.DecimalFormat;

/**
 * 盒子元宝兑换。
 */
public class FinanceYbExchangeActivity extends BoxBaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private TextView descText;
    EditText ybInput;
    TextView ybAmountText;
    private TextView ticketCountText;
    TextView submitButton;
    /**
     * Used only inside onCreate to seed the fields below.
     */
    private GetAccountBalanceRsp ybRsp;
    private GetHeziTicketRsp ticketRsp;

    /**
     * Yuanbao per ticket; for example, 30 tickets at rate 10 show "300" through the "#" format.
     */
    double exchangeRate;// 兑换比率
    int availableTicket;// 可兑换盒子券
    int ybBalance;// 元宝余额
    DecimalFormat decimalFormat;

    // 发起盒子券兑换元宝请求
    static void requestExchange(FinanceYbExchangeActivity activity, int ticketCount) {
        YbExchangeRequest request = new YbExchangeRequest(ticketCount);
        NetRequestExecutor.send(new YbExchangeCallback(activity, request), CachePolicy.ONLY_NET, request);
    }

    @Override
    protected void onCreate(Bundle args) {
        super.onCreate(args);
        setContentView(R.layout.ybexchange);
        titleView = (TitleView) findViewById(R.id.page_title_bar);
        descText = (TextView) findViewById(R.id.ybexchange_desc_text);
        ybInput = (EditText) findViewById(R.id.ybexchange_yb_count_edit);
        ybAmountText = (TextView) findViewById(R.id.ybexchange_ticket_text);
        ticketCountText = (TextView) findViewById(R.id.box_ticket_exchange_box_ticket_count);
        submitButton = (TextView) findViewById(R.id.ybexchange_submit_button);
        // The "#" pattern prints a whole number, so fractional yuanbao values are not shown.
        decimalFormat = new DecimalFormat("#");

        titleView.addLeftView(R.drawable.title_bar_back_selector, this);
        titleView.setTitle(getString(R.string.yb_exchange_title));
        titleView.addRightView(getString(R.string.box_ticket_exchange_title_right_text),
                this);
        ybRsp = (GetAccountBalanceRsp) getIntent().getSerializableExtra("ybBalance");
        // Whatever opens this screen must store the extras under "ybBalance" and
        // "heziTicketBalance".
        ticketRsp = (GetHeziTicketRsp) getIntent().getSerializableExtra("heziTicketBalance");

        // 首先复用之前兑换券界面获取的信息
        if (ticketRsp != null) {
            availableTicket = ticketRsp.iAvailableTicket;
            exchangeRate = ticketRsp.dExchangeYbRate;
            if (!TextUtils.isEmpty(ticketRsp.sExchangeYbDesc)) {
                descText.setText("说明：" + ticketRsp.sExchangeYbDesc);
            }
        }

        if (ybRsp != null) {
            ybBalance = ybRsp.iAccountBalance;
        }

        // 2，根据个人情况设置界面文本
        refreshView();

        // 3，设置事件个监听器
        submitButton.setOnClickListener(this);
        ybInput.addTextChangedListener(new YbInputWatcher(this));
    }

    @Override
    public void onClick(View view) {
        if (view == titleView.getLeftView()) {
            finish();
        } else if (view == titleView.getRightView()) {
            // 兑换说明
            LoginRouter.showHelpDialog(this, getString(R.string.ybexchange_exchange_instruction_title), getString(R.string.box_ticket_exchange_title_right_text));
        } else if (view == submitButton) {
            String yb = this.ybInput.getText().toString();
            if (!TextUtils.isEmpty(yb)) {
                // targetYb is the ticket count typed in. It is checked only against
                // availableTicket, with no minimum like the one on the withdrawal screen.
                final int targetYb = Integer.parseInt(yb);
                if (targetYb > availableTicket) {
                    ConfirmDialog confirmDlg = new ConfirmDialog(this, "兑换失败", "盒子券余额不足", false);
                    confirmDlg.getConfirmButton().setOnClickListener(new YbExchangeCancelListener(this, confirmDlg));
                    confirmDlg.show();
                } else {
                    // targetTicket is the yuanbao amount text; for example, 5 tickets at rate 10
                    // give "50" in the dialog.
                    final String targetTicket = decimalFormat.format(targetYb * exchangeRate);
                    final ConfirmDialog confirmDlg = new ConfirmDialog(this, "确认兑换元宝", "本次兑换" + targetYb + "盒子券，将增加" + targetTicket + "元宝，是否确认兑换?", true);
                    confirmDlg.getConfirmButton().setOnClickListener(new YbExchangeConfirmListener(this, targetYb, confirmDlg));
                    confirmDlg.show();
                }
            }
        }
    }

    // 根据可兑换盒子券填入界面相应TextView，EditText中
    final void refreshView() {
        // Shows the full available count and the yuanbao it would buy, not the typed amount.
        ybInput.setHint("本次可提取" + availableTicket + "张盒子券");
        ticketCountText.setText("" + availableTicket);
        ybAmountText.setText(decimalFormat.format(availableTicket * exchangeRate));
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
