/*
 * Detail screen for one game player that hosts a DiscoverFragment built from the intent extras and
 * lets the user add or remove that player from a locally saved collection through a toolbar item.
 * When the fragment reports loaded data, onLoaded builds a Player and sets the item's title by
 * whether the saved list contains it. toggleCollection treats that title as the current state,
 * updates the saved list and, when needed, the default player in PreferenceService, then posts
 * events.
 */
package com.duowan.fanhe.discover;

import android.text.TextUtils;
import android.view.MenuItem;

import com.duowan.fanhe.base.ToolbarBaseActivity;
import com.duowan.fanhe.discover.event.AddCollectionEvent;
import com.duowan.fanhe.discover.event.ChangeDefaultEvent;
import com.duowan.fanhe.discover.provider.GamePlayer;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.DataLocalSaveUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(resName = "discover_activity_game_player_detail")
public class GamePlayerDetailActivity extends ToolbarBaseActivity implements DiscoverFragment.OnDataLoadedListener {
    /**
     * Built in onLoaded and null until then, so toggling before data loads adds nothing to the
     * list.
     */
    private Player player;
    @Extra
    String serverPinYin;
    @Extra
    long playerId;
    @Extra
    String serverName;
    @Extra
    String serverFullName;
    @Extra
    String playerName;


    GamePlayer gamePlayer;
    File cache;
    DataLocalSaveUtils<Player> saveUtils;

    @AfterViews
    void onAfterViews() {

        cache = LolBoxApplication.getInstance().getDataCache();
        saveUtils = new DataLocalSaveUtils<>(cache, "playerFocus.data", 20, Player.class);
        setTitleName(playerName);

        DiscoverFragment discoverFragment = DiscoverFragment_.builder()
                .launcherGone(true)
                .playerId(playerId)
                .playerName(playerName)
                .serverName(serverName)
                .serverPinYin(serverPinYin).build();
        // The listener is set before the transaction commits, so the fragment's load result
        // reaches onLoaded here.
        discoverFragment.setOnDataLoadedListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, discoverFragment).commit();
    }


    public void setCollection(boolean collected) {
        // The title doubles as the collected flag that toggleCollection reads back.
        getMenu().setTitle(collected ? "取消收藏" : "添加收藏");
    }


    @Override
    protected int getToolbarInflateMenu() {
        return com.duowan.fanhe.R.menu.menu_player_detail;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == com.duowan.fanhe.R.id.action_collect) {
            toggleCollection();
            ret = true;
        } else {
            ret = super.onMenuItemClick(item);
        }
        return ret;
    }

    MenuItem getMenu() {
        return toolbar.getMenu().findItem(com.duowan.fanhe.R.id.action_collect);
    }


    void toggleCollection() {
        // The remove label means the player is currently collected, so this branch removes it.
        if (getMenu().getTitle().equals("取消收藏")) {
            getMenu().setTitle("添加收藏");
            // Removes the first entry matching by id, or failing that by name and server; breaking
            // right after removal avoids continuing a for-each over a list that has just changed.
            for(Player player : saveUtils.getObjList()){
                if(player.id == playerId){
                    saveUtils.removeObj(player);
                    break;
                }else if (player.pn.equals(playerName)
                        && player.serverName.equals(serverName)) {
                    saveUtils.removeObj(player);
                    break;
                }
            }

            saveUtils.saveObjs();
            // When the removed player was the default, the first remaining collected player
            // becomes the default, or the default is cleared with empty values when none remain.
            if (PreferenceService.getInstance().getPlayerId() == playerId
                    || (PreferenceService.getInstance().getPlayerName().equals(playerName)
                    && PreferenceService.getInstance().getServerName().equals(serverName))) {
                if (saveUtils.getObjList().size() > 0) {
                    Player player = saveUtils.getObjList().get(0);
                    PreferenceService.getInstance().save(player.serverName, player.serverFullName, player.serverPinYin, player.pn, player.id);
                } else {
                    PreferenceService.getInstance().save("", "", "", "", 0);
                }
                EventBus.getDefault().post(new ChangeDefaultEvent());
            }

        } else {
            getMenu().setTitle("取消收藏");

            // Becomes the default only when no default name exists; the bind upload then receives
            // a list holding this player, or an empty list before data loads.
            if (TextUtils.isEmpty(PreferenceService.getInstance().getPlayerName())) {
                PreferenceService.getInstance().save(serverName, serverFullName, serverPinYin, playerName, playerId);
                EventBus.getDefault().post(new ChangeDefaultEvent());

                ArrayList<Player> players = new ArrayList<Player>();
                if(player != null){
                    players.add(player);
                }

                AppModel.getInstance().getGamePlayerModel()
                        .uploadBindRelation(players, PreferenceService.getInstance().getBaiduBindTokent(), LolBoxApplication.getInstance().getApiHost());

            }

            // Skipped before onLoaded, yet the list is still saved and the title already flipped.
            if(player != null){
                saveUtils.addObj(player);
            }

            saveUtils.saveObjs();
        }

        // Posted on both branches, after the list is saved.
        EventBus.getDefault().post(new AddCollectionEvent());
    }


    @Override
    public void onLoaded(GamePlayer gamePlayer) {
        this.gamePlayer = gamePlayer;

        this.player = new Player();
        player.id = playerId;
        player.pn = playerName;
        player.serverFullName = serverFullName;
        player.serverName = serverName;
        player.serverPinYin = serverPinYin;
        // Numeric fields from gamePlayer are stored as strings.
        player.zdl = String.valueOf(gamePlayer.box_score);
        player.level = String.valueOf(gamePlayer.level);
        player.imageIcon = gamePlayer.getAvatar();
        // Tier fields are filled only when both tier_rank and its tier exist, rank fields only
        // when rank exists too; otherwise they keep Player's defaults.
        if (gamePlayer.tier_rank != null && gamePlayer.tier_rank.tier != null) {
            player.tier = String.valueOf(gamePlayer.tier_rank.tier.level);
            player.tierName = gamePlayer.tier_rank.tier.name_cn;
            player.leaguePoints = String.valueOf(gamePlayer.tier_rank.league_points);

            if (gamePlayer.tier_rank.rank != null) {
                player.rank = String.valueOf(gamePlayer.tier_rank.rank.level);
                player.rankName = gamePlayer.tier_rank.rank.name;
            }
        }

        if(player != null) {
            // Membership uses the list's contains, so the result depends on how Player defines
            // equality.
            if (saveUtils.getObjList().contains(player)) {
                setCollection(true);
            } else {
                setCollection(false);
            }
        }
    }

}
