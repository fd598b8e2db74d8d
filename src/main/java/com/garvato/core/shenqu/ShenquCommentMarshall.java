/*
 * Carries one comment on a shenqu item and converts it to and from the protocol's binary form.
 * marshall and unmarshall walk the fields in the same fixed order, ending with the string map. The
 * helper methods read flags and numbers out of that map after unmarshalling.
 */
package com.garvato.core.shenqu;

import android.text.TextUtils;

import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 深趣评论消息结构体
 *
 */
public class ShenquCommentMarshall implements Marshallable, Serializable {
    /**
     * Each field starts non-null: the ids and counts default to zero, and extendInfo to an empty
     * map.
     */
    public Uint32 uid = new Uint32(0);
    public Uint64 commentId = new Uint64(0); //评论id
    public Uint64 likeCount = new Uint64(0); //点赞数量
    public String userName; //用户名
    public String comContent; //评论内容
    public String cdate;// 评论发布时间
    public String logo_index;// 评论者头像 index
    public String logo_url;// 评论者头像 url
    public Map<String, String> extendInfo = new HashMap<String, String>();

    /**
     * id
     */
    public Long getUid() {
        return uid.longValue();
    }

    /**
     * 获取评论id
     */
    public Long getCommentId() {
        return commentId.longValue();
    }

    /**
     * 获取点赞数量
     */
    public Long getLikeCount(){
        return likeCount.longValue();
    }

    @Override
    public void marshall(Pack pack) {
        // The push order must match the pop order in unmarshall exactly; moving one field would
        // misread every field after it.
        pack.push(uid);
        pack.push(commentId);
        pack.push(likeCount);
        pack.push(userName);
        pack.push(comContent);
        pack.push(cdate);
        pack.push(logo_index);
        pack.push(logo_url);
        MarshalContainer.marshalMapStringString(pack, extendInfo);

    }

    @Override
    public void unmarshall(Unpack up) {
        uid = up.popUint32();
        commentId = up.popUint64();
        likeCount = up.popUint64();
        userName = up.popString();
        comContent = up.popString();
        cdate = up.popString();
        logo_index = up.popString();
        logo_url = up.popString();
        // The map is read into the existing extendInfo instance rather than assigned a new one.
        UnmarshalContainer.unmarshalMapStringString(up, extendInfo);
    }

    /**
     * 是否是热门评论
     *
     * @return 是否是热门评论
     */
    public boolean isHot() {
        // The check has null first, so a missing "ishot" key simply gives false.
        String hot = extendInfo.get("ishot");
        return "1".equals(hot);
    }

    /**
     * 发送时间
     *
     * @return 发送时间
     */
    public int getSendTime() {
        String time = extendInfo.get("1002");
        // isDigitsOnly also accepts values that overflow int, such as "99999999999". For those,
        // parseInt throws, and the catch returns 0.
        if (time != null && TextUtils.isDigitsOnly(time)) {
            try {
                return Integer.parseInt(time);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 获取 @ 别人的数据
     */
    public String getAtDataJson() {
        return extendInfo.get("1003");
    }

    /**
     * Returns "1" when the flag is set, and otherwise the literal "hot", including when the key is
     * missing.
     */
    public String getHotValue() {
        String hot = extendInfo.get("ishot");
        if ("1".equals(hot)) {
            return hot;
        }

        return "hot";
    }

    /**
     * Like isHot, only the exact string "1" counts, so "true" or a missing key gives false.
     */
    public boolean isLike() {
        String like = extendInfo.get("islike");
        return "1".equals(like);
    }
}
