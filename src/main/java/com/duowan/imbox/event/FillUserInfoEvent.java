/*
 * Plain holder of user profile fields, all public and mutable, with no constructor logic.
 */
package com.duowan.imbox.event;

public class FillUserInfoEvent {
    public long yyuid;
    public long yyNumber;
    public int gender;
    public String dwUsername;
    public String nickName;
    public String head;

}
