package com.duowan.lolbox.player;

import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;

import org.json.JSONObject;

/**
 * The kept roles' fresh figures (a JSON object keyed by role name): each kept role found there is
 * updated, and the kept list is saved and shown again.
 */
class FocusResponseHandler implements IRequstListenser {

    private final PlayerFocusFragment fragment;

    FocusResponseHandler(PlayerFocusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleData(Request request, Object dataObjects, boolean isCache) {
        try {
            JSONObject root = new JSONObject(String.valueOf(dataObjects));
            for (Player player : fragment.focusPlayers) {
                JSONObject obj = root.optJSONObject(player.pn);
                if (obj != null) {
                    PlayerJson.read(obj, player);
                }
            }
        } catch (Exception e) {
            return;
        }
        fragment.focusCache.saveObjs();
        if (fragment.getActivity() != null) {
            fragment.adapter.notifyDataSetChanged();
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
        fragment.pullListView.onRefreshComplete();
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
