package com.duowan.lolbox.player;

import android.view.View;

import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;

import org.json.JSONArray;

/**
 * The bound roles' reply (a JSON array of roles): with any, they replace the prompt list; with
 * none, or on a failure, the prompts stay.
 */
class BindResponseHandler implements IRequstListenser {

    private final PlayerBindFragment fragment;

    BindResponseHandler(PlayerBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleData(Request request, Object dataObjects, boolean isCache) {
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(String.valueOf(dataObjects));
            fragment.players.clear();
            for (int i = 0; i < array.length(); i++) {
                Player player = new Player();
                PlayerJson.read(array.getJSONObject(i), player);
                fragment.players.add(player);
            }
        } catch (Exception e) {
            return;
        }
        if (fragment.players.size() > 0) {
            PlayerBindFragment.showBoundPlayers(fragment);
        } else {
            fragment.showOptions();
        }
    }

    @Override
    public void error(Request request) {
    }

    @Override
    public void notNetConnection(Request request) {
    }

    @Override
    public void finish(Request request) {
        // Later loads keep the list on screen instead of the loading view.
        fragment.showLoading = false;
        fragment.loadingView.setVisibility(View.GONE);
        fragment.pullListView.onRefreshComplete();
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
