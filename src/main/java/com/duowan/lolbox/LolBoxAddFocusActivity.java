/*
 * Lets the user add a player to the locally saved focus list. onCreate restores the saved server
 * and player names, fills the server list from built-in GameServer data, then refreshes it from
 * the servers API on a worker thread; the reply handler rebuilds the list and re-enables the
 * button. saveBind checks the entered player with apiCheckUser on another worker thread. On a
 * valid reply it builds a Player, stores it in playerFocus.data, raises FOCUS_CHANGED, uploads the
 * bind relation and finishes. openCamera starts CaptureActivity, whose "server###player" result
 * fills in the form.
 */
package com.duowan.lolbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxRadioDialog;
import com.duowan.lolbox.config.GameServer;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DataInterfaceUtil;
import com.duowan.lolbox.utils.DataLocalSaveUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.EventNotifyCenter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注添加Activity
 */
@SuppressLint("HandlerLeak")
public class LolBoxAddFocusActivity extends Activity implements View.OnClickListener {
    /**
     * Event code sent through EventNotifyCenter under this class after a player is stored.
     */
    public static final int FOCUS_CHANGED = 1;
    private String playerInfoApi;
    private EditText playerNameText;
    private Button addFocusBtn;
    /**
     * Holds the short server name, the second space-separated part of a list entry.
     */
    private String serverName;
    private String playerName;
    private TextView serverNameTv;
    /**
     * Server display strings of the form "fn sn"; getServerIndex and getServerName read back the
     * part after the space.
     */
    private List<String> list = new ArrayList<String>();
    private String apiHost;
    private BoxRadioDialog serverRadioDialog;
    private File cache;
    private PreferenceService preferenceService;
    private TextView addFocusServerNameLl;
    private TitleView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lolbox_player_add_focus);

        //构造自定义标题栏组件
        titleTv = (TitleView) findViewById(R.id.title_tv);
        titleTv.setTitle(getString(R.string.lolbox_add_faverate));
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

        serverNameTv = (TextView) findViewById(R.id.server_name_tv);
        serverNameTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                serverRadioDialog = new BoxRadioDialog(LolBoxAddFocusActivity.this);
                // Preselects the saved server; getServerIndex falls back to 0, so an unknown name
                // preselects the first entry.
                serverRadioDialog.setTitle(R.string.label_server_name).setItems(list, getServerIndex(serverName));
                serverRadioDialog.setOnRadioSelectListener(new BoxRadioDialog.OnRadioSelectListener() {

                    @Override
                    public void onSelect(BoxRadioDialog dialog, int position, List<String> items) {
                        // The field keeps only the short name, while the text view shows the whole
                        // entry.
                        serverName = getServerName(items.get(position));
                        serverNameTv.setText(items.get(position));
                    }
                });
                serverRadioDialog.show();
            }
        });

        // 初始化数据
        preferenceService = new PreferenceService(this);
        serverName = preferenceService.getServerName();
        playerName = preferenceService.getPlayerName();
        cache = ((LolBoxApplication) this.getApplication()).getDataCache();
        apiHost = getResources().getString(R.string.host_api);
        addFocusBtn = (Button) findViewById(R.id.bind_save_label);
        // A null result only shows a compatibility toast; the screen stays usable.
        playerInfoApi = DataInterfaceUtil.getDataInterfaceUtil().getPI();
        if (playerInfoApi == null) {
            DuoWanToast.makeText(this, R.string.label_phone_compatible_error, Toast.LENGTH_LONG).show();
        }
        preferenceService.setSaveHistory(true);
        // Loads the built-in servers first so the list is filled even before, or without, a
        // network reply.
        initServers();
        // 获得服务器信息的handler
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String serversJson = (String) msg.obj;
                // On network failure it reloads the built-in list, then still falls through to
                // restore the selection and re-enable the button.
                if (msg.what == 0) { // 处理网络异常
                	 initServers();
                }
                if (msg.what == 1 && serversJson != null) {
                    try { // 更新服务器信息
                        JSONArray jsonArray = new JSONArray(serversJson);
                        int length = jsonArray.length();
                        List<String> newList = new ArrayList<String>();
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObjTmp = (JSONObject) jsonArray.get(i);
                                // Each entry is fn, a space, then sn; e.g. fn "F" and sn "S" give
                                // "F S", and "S" is what the lookups compare.
                                newList.add(jsonObjTmp.getString("fn") + " " + jsonObjTmp.getString("sn"));
                            }
                        }
                        // An empty array keeps the current list rather than clearing it.
                        if (newList.size() > 0) {
                            list = newList;
                            GameServer.setAllGameServers((ArrayList<String>) list);
                        }
                    } catch (JSONException e) { // 解析失败 读取本地服务器信息
                        list = GameServer.getAllGameServers();
                    }
                }
                // Runs after onCreate has returned, since the message is queued on the main
                // thread, so playerNameText is already assigned here.
                if (!"".equals(serverName) && list.size() > 0) {
                    serverNameTv.setText(list.get(getServerIndex(serverName)));
                    playerNameText.setText(playerName);
                }
                // Ends the loading state set before the worker started.
                addFocusBtn.setClickable(true);
                addFocusBtn.setText(R.string.lolbox_faverate);
            }
        };
        // 处理保存的数据 并初始化控件
        Map<String, String> params = preferenceService.getPreferences();
        playerNameText = (EditText) findViewById(R.id.playerName);
        if (!"".equals(params.get("serverName"))) {// 如果关注数据不为空 初始化服务器名称和玩家名称
            serverNameTv.setText(params.get("serverName"));
            playerNameText.setText(params.get("playerName"));
        }
        // 设置按钮为加载中  更新服务器信息thread  
        addFocusBtn.setText(R.string.label_loading_cn);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = 0;
                try {
                    String heroItemUrl = LolBoxApplication.getInstance().getApiHost() + "/phone/apiServers.php";
                    // Asks loadURL for mode 2 when the network is reachable and mode 1 otherwise.
                    int useCache = 1;
                    // 如果网络不可用  用服务器名缓存
                    if (CommonUtil.isNetWorkOk(LolBoxAddFocusActivity.this)) {
                        useCache = 2;
                    }
                    String returns = CommonUtil.loadURL(heroItemUrl, useCache, cache);
                    if (returns != null && !"".equals(returns)) {
                        message.what = 1;
                        message.obj = returns;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendMessage(message);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Linear search on the part after the first space; every entry must contain a space, as index
     * 1 of the split is read. No match returns 0, the first entry.
     */
    private int getServerIndex(String serverName) {
        int length = list.size();
        int i = 0;
        for (i = 0; i < length; i++) {
            if (list.get(i).split(" ")[1].trim().equals(serverName)) {
                return i;
            }
        }
        return 0;
    }

    // 加载内置服务器信息
    private void initServers() {
        list = GameServer.getAllGameServers();
    }

    /**
     * Returns the part after the space only when the text splits into exactly two parts: "F S"
     * gives "S", while "F", "F S T" or null give "".
     */
    private String getServerName(String serverNameTextDisplay) {
        String str = "";
        if (serverNameTextDisplay == null) {
            str = "";
        } else {
            String[] temp = serverNameTextDisplay.split(" ");
            if (temp.length == 2) {
                str = temp[1];
            }
        }
        return str;
    }

    /**
     * Reads the server from the displayed text, not from the serverName field; text without a
     * space does nothing at all.
     */
    public void saveBind(View v) {
        MobclickAgent.onEvent(LolBoxAddFocusActivity.this, "focus_addFocusBtn");
        final String[] strs = serverNameTv.getText().toString().split(" ");
        if (strs.length >= 2) {
            final String serverName = strs[1];// 服务器简单名称 如艾欧尼亚
            // This first part is kept later as player.serverFullName.
            final String s = strs[0];// 服务器详细名称 如艾欧尼亚[电信一]
            final String playerName = playerNameText.getText().toString().trim();
            if (playerName == null || "".equals(playerName)) {// 如果关注玩家名称为空
                DuoWanToast.makeText(this, R.string.lolbox_input_focus_player_name, Toast.LENGTH_LONG).show();
                return;
            }
            // The button stays disabled until the handler resets it, which blocks a second
            // concurrent check.
            addFocusBtn.setText(R.string.label_checking);
            addFocusBtn.setClickable(false);

            // 检查添加关注的玩家信息是否存在的httpHandler
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {// 此处如果玩家信息存在 分别提示添加失败和添加成功，并执行不同的操作
                    // A body that fails to parse leaves what at the default 0 from obtainMessage,
                    // so it also lands here.
                    if (msg.what != 1 || msg.obj == null || playerName == null) {
                        CommonUtil.showAlert(LolBoxAddFocusActivity.this,
                                getResources().getString(R.string.lolbox_add_focus_fail));
                    } else {
                        JSONObject jsonObj = (JSONObject) msg.obj;
                        try {
                            // The reply is keyed by the trimmed player name, and a missing key
                            // throws, so the focus is not added and the failure alert is shown.
                            JSONObject obj = (JSONObject) jsonObj.get(playerName.trim());
                            String icon = obj.getString("icon");
                            String zdl = obj.getString("zdl");
                            String tier = obj.getString("tier");
                            String rank = obj.getString("rank");
                            String leaguePoints = obj.getString("league_points");
                            // These locals hide the entered names, so the stored player takes its
                            // server and player names from the reply.
                            String serverName = obj.getString("sn");
                            String playerName = obj.getString("pn");
                            String level = obj.getString("level");
                            Player player = new Player();
                            player.serverName = serverName;
                            player.pn = playerName;
                            player.serverFullName = strs[0];
                            player.imageIcon = icon;
                            player.zdl = zdl;
                            player.tier = tier;
                            player.rank = rank;
                            player.leaguePoints = leaguePoints;
                            player.level = level;
                            // addObj must come before saveObjs, so the new player is written
                            // together with the players already in playerFocus.data under the
                            // cache directory.
                            DataLocalSaveUtils<Player> localSave = new DataLocalSaveUtils<Player>(cache, "playerFocus.data", 20, Player.class);
                            localSave.addObj(player);
                            localSave.saveObjs();
                            // Only a non-empty name from the reply leads to the notify, upload,
                            // toast and finish; otherwise the screen stays open after storing.
                            if (player != null && !CommonUtil.empty(player.pn)) {
                                EventNotifyCenter.notifyEvent(LolBoxAddFocusActivity.class, FOCUS_CHANGED);
                                ArrayList<Player> toBind = new ArrayList<Player>();
                                toBind.add(player);
                                // Sends the new player with the stored push token so the bind
                                // relation is recorded on the API host.
                                AppModel.getInstance().getGamePlayerModel().uploadBindRelation(toBind,
                                        preferenceService.getBaiduBindTokent(), LolBoxApplication.getInstance().getApiHost());
                                DuoWanToast.makeText(LolBoxAddFocusActivity.this, R.string.lolbox_add_faverate_success, Toast.LENGTH_SHORT)
                                        .show();
                                LolBoxAddFocusActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CommonUtil.showAlert(LolBoxAddFocusActivity.this,
                                    getResources().getString(R.string.lolbox_add_focus_fail));
                        }
                    }
                    // Runs after both branches, restoring the button after a failure.
                    addFocusBtn.setText(R.string.lolbox_save_faverate);
                    addFocusBtn.setClickable(true);
                }
            };
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // The one-argument URLEncoder.encode uses the platform default charset.
                    String playerInfoUrl = apiHost
                            + "/phone/apiCheckUser.php?action=getPlayersInfo&serverName="
                            + URLEncoder.encode(serverName)
                            + "&target="
                            + URLEncoder.encode(playerName);
                    // Passes cache mode 0 to loadURL for this check.
                    String returns = CommonUtil.loadURL(playerInfoUrl, 0, cache);
                    Message message = handler.obtainMessage();
                    if ("".equals(returns) || returns == null) {
                        message.what = 0;
                    } else {
                        try {
                            message.obj = new JSONObject(returns);
                            message.what = 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    handler.sendMessage(message);
                }
            };
            new Thread(runnable).start();
        }
    }

    // 打开摄像头
    public void openCamera(View v) {
        // Asks for confirmation before opening the scanner; the dialog is skipped once the
        // activity is finishing.
        MobclickAgent.onEvent(LolBoxAddFocusActivity.this, "captureBarcode_start");
        LolBoxAlertDialog.Builder alert = new LolBoxAlertDialog.Builder(this);
        alert.setTitle(R.string.label_notice).setMessage(R.string.label_capture_notice)
                .setPositiveButton(R.string.label_start_capture, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent carmeraIntent = new Intent(LolBoxAddFocusActivity.this, CaptureActivity.class);
                        startActivityForResult(carmeraIntent, 0);
                    }
                });
        if (!this.isFinishing()) {
            alert.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the child is passed on to this activity's caller, and the screen
        // closes.
        if (CommonUtil.RESULT_OK == resultCode) {
            setResult(CommonUtil.RESULT_OK);
            this.finish();
        }
        if (CommonUtil.RESULT_CAPTURE_OK == resultCode) {
            String captureStr = data.getStringExtra("data");
            if (captureStr != null) {
                // The scan text is "server###player", e.g. "S###P" gives server "S" and player
                // "P"; fewer than two parts are ignored.
                String[] strs = captureStr.split("###");
                if (strs.length > 1) {
                    MobclickAgent.onEvent(LolBoxAddFocusActivity.this, "captureBarcode_ok");
                    this.playerNameText.setText(strs[1]);
                    playerName = strs[1];
                    // An unmatched server shows the first entry, while the serverName field still
                    // takes the scanned text; saveBind later reads the displayed entry.
                    serverNameTv.setText(list.get(getServerIndex(strs[0])));
                    serverName = strs[0];
                    addFocusBtn.setClickable(true);
                }
            }
        }
    }

    // 返回键
    public void titleBack(View v) {
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Registered as the title bar's left view listener in onCreate, so it closes the screen on
     * back.
     */
    @Override
    public void onClick(View v) {
        if (v == titleTv.getLeftView()) {
            finish();
        }
    }
}
