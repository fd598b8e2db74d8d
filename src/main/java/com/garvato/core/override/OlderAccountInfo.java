/*
 * ORMLite row class for the account table read when the old database version is below 6. It uses
 * the same table name as versions 6 and 7, but its columns are spelled portraitfile, bindmobile
 * and timestamp, so it needs its own class rather than OldAccountInfo. OverrideCoreImpl maps it to
 * AccountInfo with username as the id.
 */
package com.garvato.core.override;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yy.mobile.util.DontProguardClass;

/**
 * 描述:Account info
 * 存放用户信息。
 */
@DatabaseTable
@DontProguardClass
public class OlderAccountInfo {

    /**
     * 用户名
     */
    public @DatabaseField(id = true) String username;
    /**
     * 头像URL
     */
    public @DatabaseField String portraitfile;
    /**
     * 用户ID
     */
    public @DatabaseField long uid;
    /**
     * 手机号码
     */
    public @DatabaseField String bindmobile;
    /**
     * 登陆时间戳
     */
    public @DatabaseField long timestamp;
    /**
     * 性别
     */
    public @DatabaseField int gender;
    /**
     * 用户密码
     */
    public @DatabaseField String password;
    /**
     * 通行证
     */
    public @DatabaseField String passport;

    /**
     * Leaves password and passport out of the text printed in the migration logs.
     */
    @Override
    public String toString() {
        return "OlderAccountInfo{" +
                "username='" + username + '\'' +
                ", portraitfile='" + portraitfile + '\'' +
                ", uid=" + uid +
                ", bindmobile='" + bindmobile + '\'' +
                ", timestamp=" + timestamp +
                ", gender=" + gender +
                '}';
    }


}
