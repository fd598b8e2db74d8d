/*
 * Requests game pages from the list or search URL through RequestManager and parses each JSON
 * reply into a Page of row objects. It then hands the rows and the hasNext flag to the callback,
 * or null and false on failure. Two flags steer parsing: withHeader puts a banner row and a
 * category row before the games, and paired groups games two per row. Only loadFirstPage sets
 * withHeader, and only search turns pairing off.
 */
package com.duowan.kiwihelper;

import com.douwan.entertainment.kiwi.net.ApiRequest;
import com.douwan.entertainment.kiwi.net.RequestManager;
import com.duowan.entertainment.kiwi.home.YYChannelBaseModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the game list's rows from the server: the first page carries the banner and the
 * categories before the games, the games of the list come two to a row, search results one to a
 * row. A failed load gives a null list.
 *
 * Reply: {"code": 0, "data": {"hasNext": bool, "banners": [..], "categories": [..], "lives": [..]}}.
 */
public class GameDataLoader {
    static final String LIST_URL = "http://api.kiwi.example/game/list";
    static final String SEARCH_URL = "http://api.kiwi.example/game/search";

    /**
     * One parsed reply: the rows in display order (banner, categories, then games or game pairs)
     * and whether another page exists.
     */
    static final class Page {
        final List<Object> items = new ArrayList<Object>();
        boolean hasNext;
    }

    public void loadFirstPage(LoaderCallbacks.Callback<List<Object>> callback) {
        load(LIST_URL, params(1), true, true, callback);
    }

    public void loadPage(int page, LoaderCallbacks.Callback<List<Object>> callback) {
        load(LIST_URL, params(page), false, true, callback);
    }

    /** The first page of one category's games (no banner, no categories). */
    public void loadByCategory(int categoryId, LoaderCallbacks.Callback<List<Object>> callback) {
        YYChannelBaseModel model = params(1);
        // Asks for page 1 of the list URL filtered by category, without the header rows.
        model.put("category", categoryId);
        load(LIST_URL, model, false, true, callback);
    }

    public void search(String keyword, LoaderCallbacks.Callback<List<Object>> callback) {
        YYChannelBaseModel model = new YYChannelBaseModel();
        // Search sends only the keyword, with no page number, and its rows are single games.
        model.put("keyword", keyword);
        load(SEARCH_URL, model, false, false, callback);
    }

    private static YYChannelBaseModel params(int page) {
        YYChannelBaseModel model = new YYChannelBaseModel();
        model.put("page", page);
        return model;
    }

    private void load(String url, YYChannelBaseModel model, final boolean withHeader, final boolean paired,
            final LoaderCallbacks.Callback<List<Object>> callback) {
        ApiRequest<Page> request = new ApiRequest<Page>(url, model, new ApiRequest.Parser<Page>() {
            @Override
            public Page parse(String body) throws Exception {
                // Parsing happens inside the request's parser, so a body that is not JSON makes
                // parse throw instead of returning a Page.
                return parsePage(new JSONObject(body), withHeader, paired);
            }
        });
        RequestManager.execute(null, request, new RequestManager.Callback<Page>() {
            @Override
            public void onResult(Page page) {
                // A null page, such as one parsePage rejected, reaches the callback as a null list
                // with hasNext false.
                if (page == null) {
                    callback.onResult(null, false);
                } else {
                    callback.onResult(page.items, page.hasNext);
                }
            }
        });
    }

    /** A reply whose code is not 0, or that has no data, is a failed load (null). */
    static Page parsePage(JSONObject reply, boolean withHeader, boolean paired) {
        JSONObject data = reply.optJSONObject("data");
        // A missing code reads as -1, so a reply without one fails like any non-zero code.
        if (reply.optInt("code", -1) != 0 || data == null) {
            return null;
        }
        Page page = new Page();
        page.hasNext = data.optBoolean("hasNext");
        if (withHeader) {
            JSONArray banners = data.optJSONArray("banners");
            if (banners != null && banners.length() > 0) {
                // The whole banners array becomes a single row.
                page.items.add(GameModels.BannerItem.fromJson(banners));
            }
            JSONArray categories = data.optJSONArray("categories");
            if (categories != null && categories.length() > 0) {
                // Entries that are not objects are skipped; the remaining categories form one row
                // that holds the whole list.
                List<GameModels.ClassificationItem> list = new ArrayList<GameModels.ClassificationItem>();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject json = categories.optJSONObject(i);
                    if (json != null) {
                        list.add(GameModels.ClassificationItem.fromJson(json));
                    }
                }
                page.items.add(list);
            }
        }
        JSONArray lives = data.optJSONArray("lives");
        // Tracks the open two-game row; null means the next game starts a new row.
        List<GameModels.GameItem> pair = null;
        for (int i = 0; lives != null && i < lives.length(); i++) {
            JSONObject json = lives.optJSONObject(i);
            if (json == null) {
                continue;
            }
            GameModels.GameItem game = GameModels.GameItem.fromJson(json);
            if (!paired) {
                page.items.add(game);
            } else if (pair == null) {
                pair = new ArrayList<GameModels.GameItem>(2);
                pair.add(game);
                // The row is added while it still holds one game, so an odd count leaves a last
                // row of one. With five games the rows are [g1,g2], [g3,g4], [g5].
                page.items.add(pair);
            } else {
                pair.add(game);
                pair = null;
            }
        }
        return page;
    }
}
