/*
 * ORMLite row class for the account table read when the old database version is 6 or 7.
 * OverrideCoreImpl binds it to the AccountDBHelper$AccountInfo table by name, with username as the
 * id column. It copies uid, username, password, passport, portraitFile and timeStamp into
 * AccountInfo; mobile and gender are read but not carried over.
 */
package com.garvato.core.override;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yy.mobile.util.DontProguardClass;

/**
 * 描述:Account info
 */
@DatabaseTable
@DontProguardClass
public class OldAccountInfo {
    /**
     * 用户名
     */
    public @DatabaseField(id = true)
    String username;
    /**
     * 头像URL
     */
    public @DatabaseField
    String portraitFile;
    /**
     * 用户ID
     */
    public @DatabaseField
    long uid;
    /**
     * 手机号码
     */
    public @DatabaseField
    String mobile;
    /**
     * 登陆时间戳
     */
    public @DatabaseField
    long timeStamp;
    /**
     * 性别
     */
    public @DatabaseField
    int gender;
    /**
     * 用户密码
     */
    public @DatabaseField
    String password;
    /**
     * 通行证
     */
    public @DatabaseField
    String passport;

    /**
     * Leaves password and passport out of the text, so logging a list of these rows prints
     * neither.
     */
    @Override
    public String toString() {
        return "OldAccountInfo{" +
                "username='" + username + '\'' +
                ", portraitFile='" + portraitFile + '\'' +
                ", uid=" + uid +
                ", mobile='" + mobile + '\'' +
                ", timeStamp=" + timeStamp +
                ", gender=" + gender +
                '}';
    }
}
