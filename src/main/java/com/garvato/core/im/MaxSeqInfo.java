/*
 * Table row holding two sequence numbers per id, where ids 1 and 2 are the constants for the user
 * and group records.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_msg_max_seq_info")
public class MaxSeqInfo implements Serializable {

    public static final int IM_USER_MAXSEQ_ID = 1;
    public static final int IM_GROUP_MAXSEQ_ID = 2;

    /**
     * Primary key; the one-argument constructor leaves both sequence values at zero.
     */
    @DatabaseField(id=true)
    public int id;
    @DatabaseField
    public long maxSeq1;
    @DatabaseField
    public long maxSeq2;

    public MaxSeqInfo() {

    }

    public MaxSeqInfo(int id) {
        this.id = id;
    }

    public MaxSeqInfo(int id,long maxSeq1,long maxSeq2) {
        this.id = id;
        this.maxSeq1 = maxSeq1;
        this.maxSeq2 = maxSeq2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[id = " + id + ", maxSeq1 = " + maxSeq1 +", maxSeq2 = " + maxSeq2+"] ");
        return sb.toString();
    }
}
