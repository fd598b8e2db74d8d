/*
 * ORMLite row in im_say_hello_user_list that maps a user uid, the primary key, to a table-name
 * string, with four spare string columns and plain accessors.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "im_say_hello_user_list")
public class ImDivideTableReferenceInfo implements Serializable {

	@DatabaseField
	public String reverse1;
	@DatabaseField
	public String reverse2;
	@DatabaseField
	public String reverse3;
	@DatabaseField
	public String reverse4;
	@DatabaseField(columnName = USER_UID, id = true)
	public long uid;
	@DatabaseField(columnName = DIVIDE_TABLE_UID)
	public String divide_table_name;

	public  static final String USER_UID = "divide_table_user_uid";
	public static final String DIVIDE_TABLE_UID = "divide_table_table_name";

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getDivide_table_name() {
		return divide_table_name;
	}

	public void setDivide_table_name(String divide_table_name) {
		this.divide_table_name = divide_table_name;
	}

	/**
	 * Joins uid and name with no separator: uid 42 and name "t" print as "uid,divide_table_name ==
	 * 42t".
	 */
	@Override
	public String toString() {
		return "ImDivideTableReferenceInfo{" +
				"uid,divide_table_name == " + uid + divide_table_name +
				'}';
	}
}
