/*
 * Turns the game list's JSON rows into plain objects, each built by a static fromJson that reads
 * every key with an opt getter, so a missing key gives 0 or an empty string rather than an
 * exception. Equality follows an identity key, not the whole content: a game matches by its
 * channel pair, a banner by its image list and a category by its id. Hash-based collections and
 * list lookups use this key to match rows.
 */
package com.duowan.kiwihelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The rows of the game list: a live game, the banner over the list, a category. */
public final class GameModels {

    private GameModels() {
    }

    /** A game being played live in a channel; two are the same game when they share the channel. */
    public static class GameItem {
        public long sid;
        public long subSid;
        public long presenterUid;
        public int channelType;
        public String liveName = "";
        public String nick = "";
        public String gameName = "";
        public String thumb = "";
        public int users;

        /**
         * Unlike the other rows, the live name, nick and game name come from keys of the same
         * names, so a banner entry can be read with this same parser.
         */
        static GameItem fromJson(JSONObject json) {
            GameItem game = new GameItem();
            game.sid = json.optLong("sid");
            game.subSid = json.optLong("subSid");
            game.presenterUid = json.optLong("presenterUid");
            game.channelType = json.optInt("channelType");
            game.liveName = json.optString("liveName");
            game.nick = json.optString("nick");
            game.gameName = json.optString("gameName");
            game.thumb = json.optString("thumb");
            game.users = json.optInt("users");
            return game;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof GameItem)) {
                return false;
            }
            GameItem other = (GameItem) o;
            // Only the channel pair counts, so two rows for one channel with different names or
            // user counts are equal.
            return sid == other.sid && subSid == other.subSid;
        }

        @Override
        public int hashCode() {
            // Each 64-bit id is folded to 32 bits as Long.hashCode does (high half XOR low half),
            // then they are combined with 31. Equal games hash alike, e.g. sid 1 and subSid 2 give
            // 1 * 31 + 2 = 33.
            return (int) (sid ^ (sid >>> 32)) * 31 + (int) (subSid ^ (subSid >>> 32));
        }
    }

    /** The banner: one image and title per live it leads to. */
    public static class BannerItem {
        public final List<String> imageUrls = new ArrayList<String>();
        public final List<String> titles = new ArrayList<String>();
        public final List<GameItem> games = new ArrayList<GameItem>();

        /**
         * Entries that are not objects are skipped as a whole, so the three lists keep the same
         * length and index i of each belongs to the same slide. Each entry is also read as a game,
         * so its channel sits beside its image and title. An empty array gives an empty banner.
         */
        static BannerItem fromJson(JSONArray banners) {
            BannerItem banner = new BannerItem();
            for (int i = 0; i < banners.length(); i++) {
                JSONObject json = banners.optJSONObject(i);
                if (json != null) {
                    banner.imageUrls.add(json.optString("image"));
                    banner.titles.add(json.optString("title"));
                    banner.games.add(GameItem.fromJson(json));
                }
            }
            return banner;
        }

        @Override
        public boolean equals(Object o) {
            // Banners match when their image URLs match in the same order; titles and games are
            // not compared.
            return o instanceof BannerItem && imageUrls.equals(((BannerItem) o).imageUrls);
        }

        @Override
        public int hashCode() {
            // Hashed on the image list alone, in step with equals.
            return imageUrls.hashCode();
        }
    }

    /** A game category; tapping it lists that category's games. */
    public static class ClassificationItem {
        public int categoryId;
        public String name = "";
        public String icon = "";

        static ClassificationItem fromJson(JSONObject json) {
            ClassificationItem item = new ClassificationItem();
            // The id is read from the key "id".
            item.categoryId = json.optInt("id");
            item.name = json.optString("name");
            item.icon = json.optString("icon");
            return item;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ClassificationItem && categoryId == ((ClassificationItem) o).categoryId;
        }

        @Override
        public int hashCode() {
            // The id itself is the hash, which keeps it consistent with equals.
            return categoryId;
        }
    }
}
