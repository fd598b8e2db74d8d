/*
 * Orders friend entries so that those with a better-ranked game state come first, and among equal
 * states those with a higher ZDL come first. The Object entry point accepts a pair of UserProfile
 * or a pair of RecomFriend. A RecomFriend is reduced to its profile, and a profile to its
 * PlayerInfo, whose server and player name are looked up in the game-state map. Any other pair of
 * types compares as equal, and an exception is printed and also yields 0.
 */
package com.duowan.lolbox.friend;

import MDW.GamePlayer;
import MDW.PlayerInfo;
import MDW.RecomFriend;
import MDW.SGameState;
import MDW.UserProfile;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 多米米友排序(在线状态＞ZDL)
 */
public class BoxFriendComparator implements Comparator {

    /**
     * Maps a player, keyed by server name and player name, to its current game state; the
     * constructor makes sure it is never null, so lookups need no null check.
     */
    private HashMap<GamePlayer, SGameState> mGameStateMap;
    /**
     * These four fields carry state between calls; a null PlayerInfo clears the state for that
     * side, and one instance must not be shared across threads.
     */
    private GamePlayer gamePlayer1 = null;
    private GamePlayer gamePlayer2 = null;
    private SGameState sGameState1 = null;
    private SGameState sGameState2 = null;

    public BoxFriendComparator(HashMap<GamePlayer, SGameState> gameStateMap) {
        this.mGameStateMap = gameStateMap;
        // A null map becomes an empty one, so every player has an unknown state, all state
        // comparisons tie and the order falls through to ZDL alone.
        if (mGameStateMap == null) {
            mGameStateMap = new HashMap<GamePlayer, SGameState>();
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Stays 0 when the two objects are not both UserProfile or both RecomFriend, so a mixed
        // pair ties.
        int iSort = 0;
        try {
            if (o1 instanceof UserProfile && o2 instanceof UserProfile) {
                iSort = compare((UserProfile) o1, (UserProfile) o2);

            } else if (o1 instanceof RecomFriend && o2 instanceof RecomFriend) {
                iSort = compare((RecomFriend) o1, (RecomFriend) o2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iSort;
    }

    public int compare(UserProfile profile1, UserProfile profile2) {
        int iSort = 0;
        try {
            // 判断「好友」
            PlayerInfo playerInfo1 = profile1.tPlayerInfo;
            PlayerInfo playerInfo2 = profile2.tPlayerInfo;
            // A profile without PlayerInfo counts as ZDL 0, so it sorts after any player with a
            // positive ZDL.
            Long uZdl1 = 0L;
            Long uZdl2 = 0L;
            if (playerInfo1 != null) {
                uZdl1 = playerInfo1.uZDL;

            }
            if (playerInfo2 != null) {
                uZdl2 = playerInfo2.uZDL;
            }
            // Game state decides first and ZDL only breaks a tie: two players both in state 3 are
            // ordered by ZDL, but a state-1 player goes before a state-3 player whatever their
            // ZDL.
            iSort = compare(playerInfo1, playerInfo2);
            if (iSort == 0) {
                iSort = compare(uZdl1, uZdl2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iSort;
    }

    public int compare(PlayerInfo playerInfo1, PlayerInfo playerInfo2) {
        try {
            // 判断「好友状态」
            sGameState1 = null;
            sGameState2 = null;
            if (playerInfo1 != null) {
                // The lookup uses a freshly built key, so a hit depends on GamePlayer equality
                // over server and player name matching the keys stored in the map.
                gamePlayer1 = new GamePlayer(playerInfo1.sServerName, playerInfo1.sPlayerName);
                sGameState1 = mGameStateMap.get(gamePlayer1);
            }
            if (playerInfo2 != null) {
                gamePlayer2 = new GamePlayer(playerInfo2.sServerName, playerInfo2.sPlayerName);
                sGameState2 = mGameStateMap.get(gamePlayer2);
            }

            // States 1 and 4 rank top and tie with each other, 3 comes next, and everything else
            // ranks below, where all remaining states tie with each other.
            if (sGameState1 != null && sGameState2 != null) {
                if (sGameState1.iState == 1) {
                    if (sGameState2.iState != 1 && sGameState2.iState != 4) {
                        return -1;
                    }
                } else if (sGameState1.iState == 4) {
                    if (sGameState2.iState != 1 && sGameState2.iState != 4) {
                        return -1;
                    }
                } else if (sGameState1.iState == 3) {
                    if (sGameState2.iState != 3 && sGameState2.iState != 1 && sGameState2.iState != 4) {
                        return -1;
                    }
                }

                if (sGameState1.iState == 3 && sGameState2.iState == 3 || sGameState1.iState == 1 && sGameState2.iState == 1 || sGameState1.iState == 2 && sGameState2.iState == 2
                        || sGameState1.iState == 4 && sGameState2.iState == 4 || sGameState1.iState == 0 && sGameState2.iState == 0 || sGameState1.iState == 1 && sGameState2.iState == 4
                        || sGameState1.iState == 4 && sGameState2.iState == 1) {
                    return 0;
                }

                // Reached when the states differ and no early return fired, e.g. 3 against 1
                // yields 1 so the state-1 player goes first, while 2 against 0 yields 0 because
                // both fall in the lowest group.
                return (sGameState2.iState == 1 || sGameState2.iState == 4 || sGameState2.iState == 3) ? 1 : 0;

            } else if (sGameState1 != null && sGameState2 == null) {
                // A player with any known state sorts before one missing from the map, even if the
                // known state is in the lowest group.
                return -1;
            } else if (sGameState1 == null && sGameState2 != null) {
                return 1;
            } else {
                // Both unknown compare as equal.
                return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int compare(Long uZdl1, Long uZdl2) {
        int iSort = 0;
        try {
            // ZDL
            long newZdl1 = uZdl1;
            long newZdl2 = uZdl2;
            // Higher ZDL sorts first: 500 against 800 yields 1, which places the 800 player ahead.
            if (newZdl1 < newZdl2) {
                iSort = 1;
            } else if (newZdl1 == newZdl2) {
                iSort = 0;
            } else {
                iSort = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iSort;
    }

    public int compare(RecomFriend recomFriend1, RecomFriend recomFriend2) {
        int iSort = 0;

        UserProfile profile1 = recomFriend1.tProfile;
        UserProfile profile2 = recomFriend2.tProfile;
        // A missing profile on either side makes the pair tie instead of ranking it.
        if (profile1 != null && profile2 != null) {
            iSort = compare(profile1, profile2);
        }
        return iSort;
    }

    public static Comparator getComparator(HashMap<GamePlayer, SGameState> gameStateMap) {
        BoxFriendComparator comparator = new BoxFriendComparator(gameStateMap);
        return comparator;
    }
}
