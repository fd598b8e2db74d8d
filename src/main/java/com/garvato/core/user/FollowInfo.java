/*
 * ORMLite row for one follow relation between two accounts. Its string key is built from the
 * follower and followed ids, so each pair maps to exactly one row.
 */
package com.garvato.core.user;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "User_FollowInfo")
public class FollowInfo {
    public static final String FOLLOWER_ID_FILED = "followerId";
    public static final String FOLLOWING_ID_FILED = "followingId";

    @DatabaseField(id = true, useGetSet = true)
    private String id; //数据库唯一标识

    /**
     * ORMLite reads the key through this getter. When no id was set, it builds one once as
     * follower, a space, then following: 12 and 34 give "12 34". Both ids must therefore be set
     * before the first call.
     */
    public String getId() {
        if (id == null) {
            id = followerId + " " + followingId;
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @DatabaseField(columnName = FOLLOWER_ID_FILED)
    public long followerId; //关注者 （粉丝）

    @DatabaseField(columnName = FOLLOWING_ID_FILED)
    public long followingId; //被关注着

    @DatabaseField
    public String reserve1; //预留字段

    @DatabaseField
    public String reserve2; //预留字段
}
