/*
 * Serializable record of one channel admin: current and previous role, gender, name and uid.
 * Equality and hash depend only on uid, so two records with the same uid but different roles or
 * names match as the same key in sets and maps.
 */
package com.garvato.core.channel;

import java.io.Serializable;

public class AdminInfo  implements Serializable {
    public int gender;
    public int preRole = 0;
    public int role = 0;
    public boolean isChange = false;
    /**是否需要更新roleName和gender*/
    public boolean updateRoleNameAndGender = false;
    public long uid;
    public String userName;
    public static final int WOMAN = 0;
    public static final int MAN = 1;

    /**
     * Gender starts at -1, meaning neither WOMAN nor MAN has been set.
     */
    public AdminInfo() {
        gender = -1;
        userName = "";
    }

    /**
     * An unset gender of -1 counts as man, so only an explicit WOMAN value returns false.
     */
    public boolean isMan() {
        return  this.gender == MAN || this.gender == -1;
    }
    @Override
    public int hashCode() {
        return Long.valueOf(uid).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = true;
        if(this != o) {
            if(o == null || getClass() != o.getClass()) {
                equals = false;
            } else {
                AdminInfo adminInfo = (AdminInfo)o;
                equals = uid == adminInfo.uid;
            }
        }

        return equals;
    }

    public String toString() {
        return "[role = " + this.role + "; preRole = " + this.preRole + "; gender = " + this.gender + "; userName = " + this.userName + "; isChange = " + this.isChange + "; updateRoleNameAndGender = " + updateRoleNameAndGender + "; uid = " + this.uid + " ]";
    }
}
