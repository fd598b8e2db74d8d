/*
 * Plain holder for a uid and an integer type, with a readable toString.
 */
package com.garvato.core.authv;

public class IAuthVInfo {
    public long uid;
    public int type;


    @Override
    public String toString() {
        return "IAuthVInfo{" +
                "uid='" + uid + '\'' +
                ", type=" + type +
                '}';
    }
}
