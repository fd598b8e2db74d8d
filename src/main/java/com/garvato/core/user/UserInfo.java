/*
 * Maps one cached user profile to a row of the UserInfo table through ORMLite annotations, with
 * userId as the id column. Every field except flowerNum is stored.
 */
package com.garvato.core.user;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user's profile as the user core caches it; kept in the core database, keyed by userId.
 */
@DatabaseTable(tableName = "UserInfo")
public class UserInfo {

    public enum Gender {
        Female,
        Male,
        Unknown
    }

    public enum OnlineState {
        Online,
        Invisible
    }

    @DatabaseField(id = true)
    public long userId;
    @DatabaseField
    public long yyId;
    @DatabaseField
    public String nickName;
    @DatabaseField
    public String signature;
    @DatabaseField
    public String description;
    /**
     * Starts as Unknown, so a profile that never sets a gender still has a value to save.
     */
    @DatabaseField
    public Gender gender = Gender.Unknown;
    @DatabaseField
    public int birthday;
    @DatabaseField
    public int area;
    @DatabaseField
    public int province;
    @DatabaseField
    public int city;
    @DatabaseField
    public int iconIndex;
    @DatabaseField
    public String iconUrl;
    @DatabaseField
    public String iconUrl_100_100;
    @DatabaseField
    public String iconUrl_144_144;
    @DatabaseField
    public String iconUrl_640_640;
    @DatabaseField
    public int credits;
    @DatabaseField
    public String reserve1;
    @DatabaseField
    public long updateTime;

    /**
     * Without a DatabaseField annotation it is not stored, so it is 0 on every profile loaded from
     * the database.
     */
    public int flowerNum;

    @Override
    public String toString() {
        // Only the identity and icon fields are printed.
        return "UserInfo{userId=" + userId + ", yyId=" + yyId + ", nickName=" + nickName + ", gender=" + gender
                + ", iconIndex=" + iconIndex + ", iconUrl=" + iconUrl + "}";
    }
}
