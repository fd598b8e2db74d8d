/*
 * Plain holder for one merged user's nickname, uid and noble level, which start as an empty
 * nickname, 0 and 0.
 */
package com.yy.mobile.ui.publicchat;

public class MergeMessageInfo
{
    public String nickname;
    public long uid;
    public int nobleLevel;

    public MergeMessageInfo()
    {
        nickname = "";
        nobleLevel = 0;
    }

    @Override
    public String toString() {
        return "{ " + "nickname = " + nickname + ", uid = " + uid +" , nobleLevel = " + nobleLevel + " }.";
    }
}
