/*
 * Retrofit endpoints of a second backend for hero lists, game zones, player search and per-player
 * records. Unlike Api, every call returns its response type bare rather than wrapped in
 * HttpResponse.
 */
package com.duowan.fanhe.apiservice;

import com.duowan.fanhe.discover.provider.DiscoverResponse;
import com.duowan.fanhe.discover.provider.GameRecentResponse;
import com.duowan.evterex.discover.provider.HeroListResponse;
import com.duowan.evterex.discover.provider.LolServerResponse;
import com.duowan.evterex.discover.provider.PlayerSearchResponse;
import com.duowan.evterex.discover.provider.UseHeroResponse;
import com.duowan.lolbox.user.provider.BindedPlayerResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DwApi {
    @GET("champions.json")
    @Headers("Content-Type: application/json")
    Observable<HeroListResponse> getAllHerosJson();

    @GET("v2/champion/{category}/")
    Observable<HeroListResponse> getHeroList(@Path("category") String category);

    /**
     * Both {game_zone} and {user_id} are filled from the arguments. A null gameZone makes Retrofit
     * throw, because path values cannot be null.
     */
    @GET("v2/player/{game_zone}/{user_id}/game_recent/")
    Observable<GameRecentResponse> getGameRecents(
        @Path("game_zone") String gameZone, @Path("user_id") long userId);

    /**
     * The three values go as query parameters, and a null one is omitted. The no-cache header
     * keeps a configured OkHttp cache from answering without the server.
     */
    @GET("v3/player/search/")
    @Headers("Cache-Control: no-cache")
    Observable<PlayerSearchResponse> searchPlayer(
        @Query("player_name_list") String playerNameList,
        @Query("game_zone") String gameZone,
        @Query("wsSecret") String wsSecret);

    @GET("v2/game/gameZones/")
    Observable<LolServerResponse> getLolServerList();

    @GET("v2/player/{game_zone}/{user_id}/champions/")
    Observable<UseHeroResponse> getUseHero(
        @Path("game_zone") String gameZone, @Path("user_id") long userId);

    @GET("v3/player/{game_zone}/{user_id}/")
    Observable<DiscoverResponse> getPlayer(
        @Path("game_zone") String gameZone, @Path("user_id") long userId);

    /**
     * yyuid is a String path value, so a null throws IllegalArgumentException when the request is
     * built.
     */
    @GET("v3/bind/yy/{yyuid}/")
    Observable<BindedPlayerResponse> getBindedPlayers(@Path("yyuid") String yyuid);

}
