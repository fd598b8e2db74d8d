/*
 * Holds the result of guest authentication: the user id, a token and the user's profile.
 * GenderDialog passes this result to UserApi.login after a successful request.
 */
package com.duowan.fanhe.user.response;

import com.duowan.fanhe.base.BaseEntity;

import java.io.Serializable;

public class AuthGuestResponse implements Serializable {

    public long uid;

    public String token;

    public User user;

    /**
     * Profile of the authenticated user, including linked third-party ids and nicknames.
     */
    public static class User extends BaseEntity {

        public String mobile;

        public String qqId;

        public String weixinId;

        public String weiboId;

        public long birthday;

        public int gender;

        public String head;

        public String nick;

        public String inCity;

        public String inRegion;

        public String introduction;

        public int guest;

        public String qqNick;

        public String weixinNick;

        public String weiboNick;
    }
}
