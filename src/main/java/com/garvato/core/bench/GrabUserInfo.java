/*
 * Serializable holder for one user's seat-grab result, with plain Java types and false, zero or
 * empty defaults. It mirrors the Uint32-based BenchProtocol.GrabUserInfoProto.
 */
package com.garvato.core.bench;

import java.io.Serializable;

/**
 *
 * 类描述： 用户抢到座位时返回的座位信息
 */

public class GrabUserInfo implements Serializable{
    public boolean if_win = false;
    public int benchPos = 0;
    public long uid = 0;
    public String nickName = "";
    public int sex = 0;
    public long yyId = 0;

    public String toString(){
        return "GrabUserInfo = {" +
                "if_win = " + if_win +
                ", benchPos = " + benchPos +
                ", uid = " + uid +
                ", nickName = " + nickName +
                ", sex = " + sex +
                ", yyId = " + yyId + "}";
    }
}
