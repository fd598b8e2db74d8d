/*
 * ORMLite row for a system message, adding a pass state, group-invite details and three spare text
 * columns to the shared message fields.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("serial")
@DatabaseTable(tableName = "im_sysMessage_list")
public class SysMessageInfo extends CommonMineMessageInfo {
    
    public static final String SYSMSGSTATUS_FIELD_NAME = "status";
    
    public enum SysMsgStatus{UNPASS, PASSED};
    /**
     * Saved as the constant's name, so renaming UNPASS or PASSED would no longer match existing
     * rows.
     */
    @DatabaseField(columnName = SYSMSGSTATUS_FIELD_NAME, dataType = DataType.ENUM_STRING)
    public SysMsgStatus status;
    
    @DatabaseField
    public int inviteAddGroupType;//邀请加群，接受者是用户还是公司
    @DatabaseField
    public int inviteAddGroupCheckSum;
    
    @DatabaseField
    public String reserve1;
    @DatabaseField
    public String reserve2;
    @DatabaseField
    public String reserve3;

}
