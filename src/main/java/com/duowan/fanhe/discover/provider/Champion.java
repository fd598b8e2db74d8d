/*
 * Serializable model of a champion that carries its positions and roles. Its two helpers build
 * image URLs, one from the numeric id and one from the name and a pixel size.
 */
package com.duowan.fanhe.discover.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class Champion implements Serializable {
    public long id;
    public String name;
    public String title;
    public String display_name;
    public int gold;
    public int coupon;
    public ArrayList<Position> positions;
    public ArrayList<Role> roles;

    public static class Position implements Serializable {
        public String position;
        public String[] roles;
        public String position_in_cn;
    }

    public static class Role implements Serializable {
        public String role;
        public String desc;
        public String role_in_cn;
    }

    public String getImageByIconId() {
        // The id goes into the file name, so id 17 gives "17.png".
        return String.format("http://static.lolbox.duowan.com/images/champions/%d.png", id);
    }

    public String getImageByName(int size) {
        // The size appears twice, so name "Ahri" with size 40 gives "Ahri_40x40.jpg".
        return String.format("http://static.lolbox.duowan.com/images/champions/%s_%dx%d.jpg",
                name, size, size);
    }
}
