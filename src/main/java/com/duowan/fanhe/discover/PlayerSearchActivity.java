/*
 * Player lookup screen: a header holding a name box, a server picker, a search button and a clear
 * link sits above a list of past searches. The server names start from a built-in array, and a
 * server response may replace them. History is read from a local file at startup and kept in
 * items, the list shared by the adapter, the search pipeline, the clear dialog and the saver. A
 * search requests the player, builds a history entry from the first match, puts it at the top of
 * items and saves it. The main thread then refreshes the list and opens the player detail screen.
 */
package com.duowan.fanhe.discover;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.fanhe.R;
import com.duowan.fanhe.apiservice.DwApiService1;
import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.evterex.discover.provider.LolServerResponse;
import com.duowan.evterex.discover.provider.PlayerSearchHistory;
import com.duowan.evterex.discover.provider.PlayerSearchHistoryViewProvider;
import com.duowan.evterex.discover.provider.PlayerSearchResponse;
import com.duowan.evterex.util.DataLocalSaver;
import com.duowan.fanhe.util.MD5;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.entity.serializable.Player;
import com.eyeem.recyclerviewtools.adapter.WrapAdapter;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 召唤师查询界面
 */
@EActivity(resName = "discover_activity_player_search")

public class PlayerSearchActivity extends ToolbarBaseActivity implements View.OnClickListener {

    /**
     * Backing list of the MultiTypeAdapter, newest entry first; each change is written back
     * through saver.
     */
    ArrayList<PlayerSearchHistory> items = new ArrayList<>();
    DataLocalSaver<PlayerSearchHistory> saver;

    @ViewById
    RecyclerView recyclerView;
    View header;
    EditText playerEdit;
    TextView serverTextView;
    Button searchButton;
    TextView clearTextView;
    @Bean
    DwApiService1 apiService;
    MultiTypeAdapter adapter;
    /**
     * Index into serverList of the checked row in the server dialog; it is not reset when a
     * response replaces serverList.
     */
    int selectedIndex = 0;
    /**
     * Each entry is a short zone name, a space, then the line name; search sends only the text
     * before the first space, so "祖安 电信二" yields "祖安".
     */
    String[] serverList = {
            "艾欧尼亚 电信一",
            "祖安 电信二",
            "诺克萨斯 电信三",
            "班德尔城 电信四",
            "皮尔特沃夫 电信五",
            "战争学院 电信六",
            "巨神峰 电信七",
            "雷瑟守备 电信八",
            "裁决之地 电信九",
            "黑色玫瑰 电信十",
            "暗影岛 电信十一",
            "钢铁烈阳 电信十二",
            "均衡教派 电信十三",
            "水晶之痕 电信十四",
            "影流 电信十五",
            "守望之海 电信十六",
            "征服之海 电信十七",
            "卡拉曼达 电信十八",
            "皮城警备 电信十九",
            "比尔吉沃特 网通一",
            "德玛西亚 网通二",
            "弗雷尔卓德 网通三",
            "无畏先锋 网通四",
            "恕瑞玛 网通五",
            "扭曲丛林 网通六",
            "巨龙之巢 网通七",
            "教育网专区 教育一",
            "男爵领域 全网一"
    };

    @AfterViews
    void onAfterViews() {
        // The header is inflated without a parent and becomes the adapter header in initHistory,
        // so its views are found on header, and initHistory must run after these assignments
        // because it uses header and clearTextView.
        header = LayoutInflater.from(this).inflate(R.layout.discover_header_player_search, null);
        playerEdit = (EditText) header.findViewById(R.id.playerEdit);
        serverTextView = (TextView) header.findViewById(R.id.serverTextView);
        searchButton = (Button) header.findViewById(R.id.searchButton);
        clearTextView = (TextView) header.findViewById(R.id.clearTextView);

        serverTextView.setText(serverList[0]);
        serverTextView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearTextView.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds a 1-pixel gap above every row, the header included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = 1;
            }
        });
        // initServerList only starts a request, while initHistory fills the list right away.
        initServerList();
        initHistory();
    }

    private void initServerList() {
        // The subscription is handed to addSubscription so the base activity can manage it; a
        // failure keeps the current list and shows a toast.
        Subscription s = apiService.getApi().getLolServerList().subscribe(new Subscriber<LolServerResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(self(), "获取服务器列表失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LolServerResponse lolServerResponse) {
                // Only a code of 200 replaces the list, and each entry joins alias and server_name
                // with a space, keeping the format that search splits on; the text already shown
                // in serverTextView is left as is.
                if (lolServerResponse.code == 200) {
                    int size = lolServerResponse.data.size();
                    serverList = new String[size];
                    for (int i = 0; i < size; i++) {
                        GamePlayer.GameZone gameZone = lolServerResponse.data.get(i);
                        serverList[i] = gameZone.alias + " " + gameZone.server_name;
                    }
                }
            }
        });
        addSubscription(s);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(serverTextView)) {
            showServerDialog();
        } else if (v.equals(searchButton)) {
            search();
        } else if (v.equals(clearTextView)) {
            showAlertDialog();
        }
    }

    File cache;

    void initHistory() {
        cache = LolBoxApplication.getInstance().getDataCache();
        // The saver keeps up to 20 objects in playerSearch.data, read back as search histories or the players older files hold.
        saver = new DataLocalSaver<>(DataLocalSaver.getDataCache(this), "playerSearch.data", 20, PlayerSearchHistory.class, Player.class);
        // The file may hold PlayerSearchHistory objects or Player objects; a Player is copied
        // field by field (pn to playerName, id to playerId), and any other type is skipped.
        if (saver.getObjsFromFile() != null) {
            for (int i = 0; i < saver.getObjsFromFile().size(); i++) {
                Object o = saver.getObjsFromFile().get(i);
                if (o instanceof PlayerSearchHistory) {
                    items.add((PlayerSearchHistory) o);
                } else if (o instanceof Player) {
                    Player p = (Player) o;
                    PlayerSearchHistory history = new PlayerSearchHistory();
                    history.serverName = p.serverName;
                    history.playerName = p.pn;
                    history.serverFullName = p.serverFullName;
                    history.serverPinYin = p.serverPinYin;
                    history.playerId = p.id;
                    items.add(history);
                }

            }
        }


        // The adapter wraps the same items list, so later edits to items show up after
        // notifyDataSetChanged; WrapAdapter puts the header at position 0.
        adapter = new MultiTypeAdapter(items);
        adapter.applyGlobalMultiTypePool();
        adapter.register(PlayerSearchHistory.class, new PlayerSearchHistoryViewProvider());
        WrapAdapter wrapAdapter = new WrapAdapter(adapter);
        wrapAdapter.addHeader(header);
        recyclerView.setAdapter(wrapAdapter);

        // The clear link is hidden when there is no history to clear.
        clearTextView.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
    }

    public static String getSecret(String zoneName,String name) {
        // Returns an MD5 digest from MD5.toMd5 of a fixed prefix followed by the URL-encoded zone
        // and name, or an empty string when either value is empty.
        return (!TextUtils.isEmpty(zoneName) && !TextUtils.isEmpty(name))?MD5.toMd5("YOUR_API_SALT" + URLEncoder.encode(zoneName) + URLEncoder.encode(name)):"";
    }




    /**
     * 查询
     */
    void search() {
        // An empty name stops here with a toast and no request.
        if (TextUtils.isEmpty(playerEdit.getText())) {
            Toast.makeText(this, "请输入玩家名称", Toast.LENGTH_SHORT).show();
            return;
        }
        final String playerName = playerEdit.getText().toString();
        final String serverName = serverTextView.getText().toString();
        // With "德玛西亚 网通二" shown, shortName is "德玛西亚"; it is sent as the zone and also feeds
        // getSecret.
        String shortName = serverName.substring(0, serverName.indexOf(" "));
        // The request is subscribed on the io scheduler, so the filter and map below run off the
        // main thread, and observeOn moves only the final delivery to the main thread.
        Subscription s = apiService.getApi().searchPlayer(playerName, shortName,getSecret(shortName,playerName)).subscribeOn(Schedulers.io()).filter(new Func1<PlayerSearchResponse, Boolean>() {
            @Override
            public Boolean call(PlayerSearchResponse playerSearchResponse) {
                if (playerSearchResponse == null || playerSearchResponse.player_list == null || playerSearchResponse.player_list.size() <= 0) {
                    // runs on a background thread, so the toast has to go through the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(self(), "召唤师不存在，请检查", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // A rejected response produces no onNext, so nothing is saved and no detail
                    // screen opens.
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            }
        }).map(new Func1<PlayerSearchResponse, PlayerSearchHistory>() {
            @Override
            public PlayerSearchHistory call(PlayerSearchResponse playerSearchResponse) {
                // Only the first match is used, and the name is kept as the user typed it rather
                // than as returned.
                GamePlayer gamePlayer = playerSearchResponse.player_list.get(0);
                final PlayerSearchHistory history = new PlayerSearchHistory();
                history.playerId = gamePlayer.user_id;
                history.playerName = playerName;
                history.serverPinYin = gamePlayer.game_zone.pinyin;
                history.serverName = gamePlayer.game_zone.server_name;
                history.serverFullName = gamePlayer.game_zone.alias;
                for (int i = 0; i < items.size(); i++) {
                    PlayerSearchHistory h = items.get(i);
                    // Entries lacking an id or a pinyin are matched to the new result by server
                    // name and player name; the others are matched by pinyin and id, and matches
                    // are removed.
                    if (h.playerId == 0 || TextUtils.isEmpty(h.serverPinYin)) {
                        if (h.serverName.equals(history.serverName) && h.playerName.equals(history.playerName)) {
                            items.remove(i);
                        }
                    } else {
                        if (h.serverPinYin.equals(history.serverPinYin) && h.playerId == history.playerId) {
                            items.remove(i);
                        }
                    }
                }
                // The new result goes to the top; past 20 entries, the entry at index 19 is
                // dropped before the list is saved.
                items.add(0, history);
                if (items.size() > 20) {
                    items.remove(19);
                }
                // The file is written here on the background thread, before the main thread
                // refreshes the list.
                saver.saveObjs(items);

                return history;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlayerSearchHistory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors from the request, the filter or the map all end here with a generic
                // toast.
                Toast.makeText(self(), "未知错误", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onNext(PlayerSearchHistory playerSearchHistory) {
                // getAdapter returns the WrapAdapter, so all rows, including the header, are
                // rebound before the detail screen starts with the entry's fields as extras.
                recyclerView.getAdapter().notifyDataSetChanged();
                GamePlayerDetailActivity_.intent(self())
                        .playerName(playerSearchHistory.playerName)
                        .serverPinYin(playerSearchHistory.serverPinYin)
                        .serverName(playerSearchHistory.serverName)
                        .serverFullName(playerSearchHistory.serverFullName)
                        .playerId(playerSearchHistory.playerId).start();
            }
        });
        addSubscription(s);
    }

    /**
     * 展示服务器选择窗口
     */
    void showServerDialog() {
        // The dialog preselects selectedIndex; a pick updates the index and the shown server, then
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle("服务器列表").setSingleChoiceItems(serverList, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
                serverTextView.setText(serverList[which]);
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 清除
     */
    void showAlertDialog() {
        // The dialog appears only when there is history; its confirm action sits on the negative
        // button and cancel on the positive one.
        if (items.size() > 0) {
            new AlertDialog.Builder(this).setTitle("确定清除列表?").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Entries are removed from the front until none remain, and the empty list is
                    // then saved so the file is cleared too.
                    while (items.size() > 0) {
                        PlayerSearchHistory player = items.get(0);
                        items.remove(player);
                    }
                    saver.saveObjs(items);
                    clearTextView.setVisibility(View.GONE);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            }).create().show();

        }
    }
}
