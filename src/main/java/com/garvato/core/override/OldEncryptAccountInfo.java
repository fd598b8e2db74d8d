/*
 * ORMLite row class for the encrypted account table used when the old database version is 8 or
 * higher. Every column is a String holding an encrypted value, and passport is the id column.
 * OverrideCoreImpl binds it to AccountDBHelper$AccountEncryptInfo and decrypts each value with
 * CipherHelper, reading uid and timeStamp as longs.
 */
package com.garvato.core.override;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.yy.mobile.util.DontProguardClass;

/**
 * 加密保存的Account info
 */
@DatabaseTable
@DontProguardClass
public class OldEncryptAccountInfo {
    /**
     * 用户名
     */
    public @DatabaseField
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
    String uid;
    /**
     * 手机号码
     */
    public @DatabaseField
    String mobile;
    /**
     * 登陆时间戳
     */
    public @DatabaseField
    String timeStamp;
    /**
     * 性别
     */
    public @DatabaseField
    String gender;
    /**
     * 用户密码
     */
    public @DatabaseField
    String password;
    /**
     * 通行证
     */
    public @DatabaseField(id = true)
    String passport;

    /**
     * Prints the stored values unchanged, so logs show their encrypted forms; password and
     * passport are left out.
     */
    @Override
    public String toString() {
        return "OldEncryptAccountInfo{" +
                "username='" + username + '\'' +
                ", portraitFile='" + portraitFile + '\'' +
                ", uid=" + uid +
                ", mobile='" + mobile + '\'' +
                ", timeStamp=" + timeStamp +
                ", gender=" + gender +
                '}';
    }
}
