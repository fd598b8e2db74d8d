/*
 * ORMLite row for one conversation with a user or a group, keyed by a string id that getId derives
 * from type and peerId when none was set. It also holds preview, draft, unread-count and
 * read-sequence fields.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 会话信息
 */
@DatabaseTable(tableName = "Im_ConversationInfo")
public class ConversationInfo implements Serializable {
  public static final String TYPE_FIELD = "type";
  public static final String PEER_ID_FIELD = "peerId";
  public static final String UNREAD_COUNT_FIELD = "unreadCount";

  /**
   * useGetSet makes the mapper read the key through getId, so a row saved without an explicit id
   * gets the derived one.
   */
  @DatabaseField(id = true, useGetSet = true)
  public String id;  //自定义主键

  @DatabaseField(columnName = TYPE_FIELD)
  public ConversationInfo.Type type;

  @DatabaseField(columnName = PEER_ID_FIELD)
  public long peerId;

  @DatabaseField
  public String name;
  ///////////////////////////////////////////////
  @DatabaseField
  public String latestMessage;  //可能为空

  @DatabaseField
  public ImMessage.Status latestMessageStatus;

  @DatabaseField
  public String draftMessage;   //草稿消息

  @DatabaseField
  public long latestSenderId = 0;
  ///////////////////////////////////////////////
  @DatabaseField(columnName = UNREAD_COUNT_FIELD)
  public int unreadCount;

  @DatabaseField
  public long latestMsgSeq;

  @DatabaseField
  public long lastReadSeq;

  @DatabaseField
  public boolean hidden;
  ///////////////////////////////////////////////
  @DatabaseField
  public String reserve1;

  @DatabaseField
  public String reserve2;

  @DatabaseField
  public String reserve3;

  /**
   * The constant's name forms the first part of the derived id.
   */
  public enum Type {
    User,
    Group;
  }

  public String getId() {
    if (id == null) {
      // For example type User with peerId 42 gives "User 42". The value is kept, so later changes
      // to type or peerId do not alter it.
      id = "" + type + " " + peerId;
    }
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
