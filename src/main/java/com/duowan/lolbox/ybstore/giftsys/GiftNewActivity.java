/*
 * Lists the gift records the signed-in user has received, with paging, live insertion of new gifts
 * and a clear-all action. nextPage asks the gift model for a page starting at an id, where -1
 * means the first page, which replaces the list, and any other id appends. The next id from
 * network responses is kept in nextPageId for pull-up loading. A handler registered with the event
 * center inserts gifts pushed from the gift model while the screen exists, and a gift conversation
 * is opened in the conversation model while the screen is resumed.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftRecordType;
import MDW.RSGiftRecord;
import MDW.UserId;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback3;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.model.YbStoreGiftModel;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.ybstore.adapter.GiftNewAdapter;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftNewActivity extends BoxBaseActivity implements View.OnClickListener {

    private TitleView titleTv = null;

    private PullToRefreshListView giftNewLv = null;

    private TextView dataStateTv = null;

    private List<RSGiftRecord> giftNewRecord = null;

    private GiftNewAdapter giftNewAdapter = null;

    /**
     * Start id for the next pull-up page: -1 until a network response with records sets it; when
     * it holds -2, the next pull-up gets the last-page notice.
     */
    private long nextPageId = -1;

    CallbackHandler newGiftHandler = new CallbackHandler() {
        // Runs for event message 1 from YbStoreGiftModel events and puts the new record into the
        // adapter; null records are ignored.
        @EventNotifyCenter.MessageHandler(message = 1)
        public void onReceiveGiftMsg(RSGiftRecord newGiftRecord) {
            if (newGiftRecord != null) {
                giftNewAdapter.insertNewGiftRecord(newGiftRecord);
                giftNewAdapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_new);
        // initView must precede initData because the first page's callbacks update the list view
        // and adapter that initView creates.
        initView();
        initData();
        initListener();

        MobclickAgent.onEvent(this, "new_gift_open");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opened on every resume and closed in onPause, so the gift conversation is active only
        // while this screen is in front.
        AppModel.getInstance().getConversationModel()
                .beginConversation(new ConversationModel.ConversationBasic(ConversationType.GIFT, 4L));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppModel.getInstance().getConversationModel()
                .endConversation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler registered in initListener, newGiftHandler, is removed here.
        EventNotifyCenter.remove(newGiftHandler);
    }

    @Override
    protected void initView() {

        titleTv = (TitleView) findViewById(R.id.title_tv);
        giftNewLv = (PullToRefreshListView) findViewById(R.id.gift_new_lv);
        dataStateTv = (TextView) findViewById(R.id.data_state_tv);

        titleTv.setTitle("新的礼物");
        titleTv.addLeftView(R.drawable.icon_arrow_1, this);
        titleTv.addRightView(R.drawable.moment_title_delete, this);

        giftNewAdapter = new GiftNewAdapter(this);
        // giftNewRecord is still null here; the rows arrive with the first nextPage response.
        giftNewAdapter.setNewGiftRecord(giftNewRecord);
        giftNewLv.setAdapter(giftNewAdapter);

        giftNewAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initData() {
        nextPage(-1);
    }

    @Override
    protected void initListener() {
        giftNewLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restores both directions, undoing the start-only mode set after the
                // last page, and reloads from -1 so the list is replaced.
                giftNewLv.setMode(PullToRefreshBase.Mode.BOTH);
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                nextPage(nextPageId);
            }
        });

        // Registering under YbStoreGiftModel lets newGiftHandler receive pushed gifts until
        // onDestroy.
        EventNotifyCenter.add(YbStoreGiftModel.class, newGiftHandler);
    }

    @Override
    public void onClick(View v) {
        if (v == titleTv.getRightView()) {
            // 清空列表
            LolBoxAlertDialog.Builder alertDialog = new LolBoxAlertDialog.Builder(this);
            LolBoxDialog dialog = alertDialog.create();
            dialog.setMessage("确认清空新的礼物列表？");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The list is emptied locally at once; the server-side delete is sent only for
                    // a signed-in user with a positive yyuid.
                    giftNewAdapter.setNewGiftRecord(null);
                    giftNewAdapter.notifyDataSetChanged();

                    UserId userId = ImClient.getUserId();
                    if (userId != null && userId.yyuid > 0) {
                        AppModel
                                .getInstance()
                                .getYbStoreGiftModel()
                                .deleteNewGifts(userId.yyuid);
                    }
                }
            });

            dialog.show();
        } else if (v == titleTv.getLeftView()) {
            finish();
        }
    }

    /**
     * Does nothing when there is no signed-in user or its yyuid is not positive.
     */
    private void nextPage(final long beginningPage) {

        final UserId userId = ImClient.getUserId();
        if (userId != null && userId.yyuid > 0) {
            AppModel
                    .getInstance()
                    .getYbStoreGiftModel()
                    .getNewGifts(userId, beginningPage, EGiftRecordType.E_GIFTRECD_TYPE_RECV,
                            new UICallback3<ArrayList<RSGiftRecord>, Long, DataFrom>() {

                                @Override
                                public void onResponse(int code, ArrayList<RSGiftRecord> records,
                                        final Long nextId, DataFrom from) {
                                    // Posted for every response to end the refresh animation; a
                                    // request made with -2 also switches to pull-from-start only
                                    // and tells the user the end was reached.
                                    CallbackInUI.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            giftNewLv.onRefreshComplete();
                                            if (beginningPage == -2) {
                                                giftNewLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                DuoWanToast.makeDuoWanToast(
                                                        GiftNewActivity.this, "您已到最后一页",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                    if (code == 0) {
                                        if (records != null && records.size() > 0) {
                                            // Only network responses advance nextPageId, so cached
                                            // data never changes where the next pull-up starts.
                                            if (from == DataFrom.NET) {
                                                nextPageId = nextId;
                                            }
                                            // 过滤null
                                            Iterator<RSGiftRecord> iter = records.iterator();
                                            while (iter.hasNext()) {
                                                RSGiftRecord entry = iter.next();
                                                if (entry == null) {
                                                    iter.remove();
                                                }
                                            }

                                            // The filtered list is stored in giftNewRecord and
                                            // read by the posted runnable, which replaces the
                                            // adapter data for a -1 request and appends it for any
                                            // other start id.
                                            giftNewRecord = records;
                                            CallbackInUI.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dataStateTv.setVisibility(View.GONE);
                                                    if (beginningPage == -1) {
                                                        giftNewAdapter
                                                                .setNewGiftRecord(giftNewRecord);
                                                    } else {
                                                        giftNewAdapter
                                                                .appendNewGiftRecord(giftNewRecord);
                                                    }
                                                    giftNewAdapter.notifyDataSetChanged();
                                                }
                                            });

                                        } else {
                                            CallbackInUI.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // An empty result shows the no-data text and clears
                                                    // the list only while nextPageId is still -1,
                                                    // meaning no network page has loaded; an empty later
                                                    // page leaves the rows in place.
                                                    if (nextPageId == -1) {
                                                        dataStateTv.setVisibility(View.VISIBLE);
                                                        giftNewAdapter.setNewGiftRecord(null);
                                                        giftNewAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // A non-zero code only shows a network error toast; the
                                        // current rows are kept.
                                        CallbackInUI.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DuoWanToast.makeDuoWanErrorToast(
                                                        GiftNewActivity.this, "您的网络连接有误",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }

                            });
        }
    }
}
