/*
 * ORMLite row for a friend group, keyed by groupId, with a name, a friend count and two spare text
 * columns.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 好友分组信息
 */
@DatabaseTable(tableName = "Im_FriendGroupInfo")
public class FriendGroupInfo implements Serializable {
  /**
   * The caller assigns this key; the database does not generate it.
   */
  @DatabaseField(id = true)
  public int groupId;

  @DatabaseField
  public String groupName;

  @DatabaseField
  public int friendCount;

  @DatabaseField
  public String reserve1;

  @DatabaseField
  public String reserve2;
}
