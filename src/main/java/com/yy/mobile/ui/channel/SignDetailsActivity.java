/*
 * Shows the current user's sign-in history for one month. onCreate sets up the title bar and grid,
 * shows a progress dialog and requests the history. The reply arrives through onSignHistoryResp as
 * an ISignInClient core event, which hides the dialog and fills the view. updateView formats the
 * streak and month, builds the calendar cells with caculateCalendar, and sizes the grid height to
 * hold every week row.
 */
package com.yy.mobile.ui.channel;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.channel.DayOfMonthGridAdapter.SignDayInfo;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.signin.ISignInClient;
import com.garvato.core.signin.ISignInCore;
import com.garvato.core.signin.info.SignHistoryRespInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SignDetailsActivity extends BaseActivity  {
    /**
     * Columns per week in the grid; used both to pad the calendar and to count rows.
     */
    public static final int COW = 7;
    /**
     * HTML template whose %d receives the current streak; it is rendered through Html.fromHtml.
     */
    public static final String TITLE_FROMAT = "本轮已连签<font color='#ff8900' size='26px'>%d</font><font color='#333333'/>天";
    public static final String HISTORY_MONTH_FROMAT = "%s年%s月";

    private TextView mTvHistoryTitle;
    private TextView mTvHistoryMonth;
    private TextView mTvHistoryDetail;
    private TextView mTvHistoryRuleTitle;
    private GridView mGridDayOfMonth;
    private DayOfMonthGridAdapter mAdapter;

    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_details);
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(R.string.title_sign_details));
        titleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
        mRootView = findViewById(R.id.root);
        // The dialog is hidden either by onSignHistoryResp or by the no-network path in
        // reqSignHistory.
        getDialogManager().showProgressDialog(getApplicationContext(),"");
        reqSignHistory();
    }


    @CoreEvent(coreClientClass = ISignInClient.class)
    public void onSignHistoryResp(boolean result, SignHistoryRespInfo resp, Map<String, String> url_image_map) {
        getDialogManager().hideProgressDialog();
        MLog.debug(this, "onSignHistoryResp result:" + result + "resp:" + resp);
        // A failed result only hides the dialog; the view stays as it was.
        if (result) {
            if (resp != null) {
                updateView(resp);
            } else {
                showNoData();
            }
        }
    }

    private void initView() {
        mTvHistoryTitle = (TextView) findViewById(R.id.tv_history_title);
        mTvHistoryMonth = (TextView) findViewById(R.id.tv_history_month);
        mTvHistoryDetail = (TextView) findViewById(R.id.tv_history_rule_details);
        mTvHistoryRuleTitle = (TextView) findViewById(R.id.tv_history_rule_title);
        mGridDayOfMonth = (GridView) findViewById(R.id.grid_day_of_month);
        mAdapter = new DayOfMonthGridAdapter(this);
        mGridDayOfMonth.setAdapter(mAdapter);
    }

    private void updateView(SignHistoryRespInfo respInfo) {
        // The root view is made visible once a response is shown.
        if (!mRootView.isShown()) {
            mRootView.setVisibility(View.VISIBLE);
        }

        String displaySignDay = String.format(TITLE_FROMAT, respInfo.sign_long_times_in_this_turn);
        mTvHistoryTitle.setText(Html.fromHtml(displaySignDay));

        // Year and month are inserted into %s slots as plain decimal numbers.
        String displayMonth = String.format(HISTORY_MONTH_FROMAT, respInfo.year, respInfo.month);
        mTvHistoryMonth.setText(displayMonth);

        mTvHistoryDetail.setText(Html.fromHtml(respInfo.rule_detail));
        mTvHistoryRuleTitle.setText(Html.fromHtml(respInfo.rule_title));

        List<SignDayInfo> signDayList =caculateCalendar(respInfo);

        mAdapter.setData(signDayList);

        int itemCount = mAdapter.getCount();
        // Rows are the ceiling of itemCount / 7: 35 cells give 5 rows, and 36 give 5 plus 1 for
        // the remainder, so 6.
        int row = itemCount / COW ;

        int cow = itemCount % COW;
        if (cow > 0) {
            row ++;
        }

        ViewGroup.LayoutParams params = mGridDayOfMonth.getLayoutParams();
        // Each row takes one item height plus one divider, so 5 rows take five times their sum.
        params.height = (getResources().getDimensionPixelSize(R.dimen.item_height_sign_day) + getResources().getDimensionPixelSize(R.dimen.divider_hight)) * row;

        mGridDayOfMonth.setLayoutParams(params);
    }

    /**
     * 请求签到信息
     */
    public void reqSignHistory(){
        // Without a network a toast is shown and no request is sent. The progress dialog opened in
        // onCreate is hidden here, since no response will arrive to hide it.
        if(!isNetworkAvailable()) {
            getDialogManager().hideProgressDialog();
            SingleToastUtil.showToast(BasicConfig.getInstance().getAppContext(),R.string.network_error);
        } else {
            CoreManager.getCore(ISignInCore.class).reqSignHistory(getUid());
        }
    }

    private long getUid() {
        return CoreManager.getAuthCore().getUserId();
    }


    /**
     * Builds the grid cells in week order: blank cells up to the weekday of the 1st, one cell per
     * day of the month, then blank cells to complete the last week.
     */
    private List<SignDayInfo> caculateCalendar(SignHistoryRespInfo respInfo) {

        Calendar calendar = Calendar.getInstance();

        List<SignDayInfo> results = new ArrayList<>();

        //首先获取当前年份和月份
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is why a server month below is reduced by 1.
        int currentMonth = calendar.get(Calendar.MONTH);

        //服务器有返回则用服务器的
        if (respInfo.year > 0) {
            currentYear = respInfo.year;
        }
        if (respInfo.month > 0) {
            currentMonth = respInfo.month -1;
        }

        //设置成服务器返回的年份和月份
        calendar.set(currentYear, currentMonth, 1);

        //获取该年月1号开始的星期（这里由于只从1号开始手动添加，需要获取当前月的第一天是星期几）
        int monthFirstWeek = calendar.get(Calendar.DAY_OF_WEEK)-1 ;
        //循环偏移量分别加入偏移量的SignDayInfo
        for (int emptyIndex =0; emptyIndex < monthFirstWeek; emptyIndex ++) {
            results.add(mAdapter.getEmptyInfo());
        }

        //获取该月共有多少天
        int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //获取已签到时间数组
        List<Integer> signDays = respInfo.sign_days;

        //循环1 --> daysOfMonth
        for (int index = 1; index <= daysOfMonth; index ++) {

            SignDayInfo dayInfo = new SignDayInfo();
            dayInfo.displayType = DayOfMonthGridAdapter.DISPLAY_TYPE_NORMAL;
            dayInfo.isSign = false;
            //如果是今天则显示今天
            if (respInfo.today > 0 && index == respInfo.today) {
                dayInfo.dayOfMonth = getString(R.string.display_today);
            } else {
                dayInfo.dayOfMonth = String.valueOf(index);
            }

            // Each day scans the whole sign_days list; a match with the day number marks it
            // signed.
            for (int signIndex = 0; signIndex < signDays.size(); signIndex ++) {
                Integer signDay = signDays.get(signIndex);
                //相等则已经签到
                if (index == signDay) {
                    dayInfo.isSign = true;
                    break;
                }
            }

            results.add(dayInfo);
        }

        //补齐最后一行，加入偏移量的SignDayInfo
        int currentCount = results.size();
        // For example, 3 blanks plus 30 days give 33 cells; 33 % 7 = 5, so 2 blanks are added for
        // a total of 35.
        int endWeek = currentCount % COW;
        if (endWeek > 0) {
            int emptyCount = COW - endWeek;
            for (int emptyIndex = 0; emptyIndex < emptyCount; emptyIndex ++) {
                results.add(mAdapter.getEmptyInfo());
            }
        }
        return results;
    }
}
