/*
 * An ORMLite row in im_group_msg_read_info that holds, for one folder id, the login uid, the group
 * id, an accumulated unread count and the time of the last update; it is plain data with no logic.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_group_msg_read_info")
public class ImGroupMsgReadInfo implements Serializable {
    public static final String LOINID_COLUMN_NAME = "login_uid";
    public static final String FID_COLUMN_NAME = "mfId";
    public static final String GID_COLUMN_NAME = "mgid";
    /**
     * Primary key, so each folder id has at most one read-info row.
     */
    @DatabaseField(columnName = FID_COLUMN_NAME, id = true)
    public long mfId;
    @DatabaseField
    public int mUpdateTime;  //每次更新的时间戳
    @DatabaseField
    public int mSumMsgNum;   //累计未读消息数
    @DatabaseField(columnName = LOINID_COLUMN_NAME)
    public long loginUid;
    @DatabaseField(columnName = GID_COLUMN_NAME)
    public long mgId;

    public ImGroupMsgReadInfo() {
        super();
    }

    /**
     * The parameter order (uid, count, time, group, folder) differs from the field declaration
     * order, so callers must follow this signature.
     */
    public ImGroupMsgReadInfo(long loginUid, int mSumMsgNum, int mUpdateTime, long mgId, long mfId) {
        this.loginUid = loginUid;
        this.mSumMsgNum = mSumMsgNum;
        this.mUpdateTime = mUpdateTime;
        this.mgId = mgId;
        this.mfId = mfId;
    }

    @Override
    public String toString() {
        return "ImGroupMsgReadInfo{" +
                "uid=" + loginUid +
                ", mgId=" + mgId +
                ", mfId=" + mfId +
                ", mSumMsgNum=" + mSumMsgNum +
                ", mUpdateTime=" + mUpdateTime +
                '}';
    }
}
