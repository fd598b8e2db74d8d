/*
 * Plain holder that ties a user account to an anchor channel and sub-channel, with a role that
 * defaults to Normal.
 */
package com.garvato.core.user;

public class ChannelRoleInfo {
    public enum Role {
        Normal, // 默认普通用户
        White,
        Yellow,
        Purple
    }

    public Role role = Role.Normal;
    // 账号ID
    public long userId;
    // 主播频道ID
    public long channelId;
    // sid频道ID
    public long subChannelId;
}
