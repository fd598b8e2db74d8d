/*
 * Account record that ORMLite maps to the Auth_AccountInfo table with userId as its id, and that
 * AuthDb also flattens into preferences using the same name constants as keys. The no-argument
 * constructor and reset fill in defaults. The copy constructor duplicates every field, so a
 * snapshot is unaffected by later edits to the source.
 */
package com.garvato.core.auth;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garvato.core.user.UserInfo;

import java.io.Serializable;

@DatabaseTable(tableName="Auth_AccountInfo")
public class AccountInfo implements Serializable
{
	/**
	 * The id column: createOrUpdate and delete in AuthDb locate the row by this value, so two
	 * records with the same userId share one row.
	 */
	@DatabaseField(id = true, columnName = USER_ID_FIELD)
	public long userId;
	
	@DatabaseField(columnName = NAME_FIELD)
	public String name;

	@DatabaseField(columnName = PASSWORD_FIELD)
	public String encryptedPassword;
	
	@DatabaseField(columnName = PASSPORT_FIELD)
	public String passport;
	
	@DatabaseField(columnName = LOGIN_TYPE_FIELD)
	public IAuthCore.LoginType loginType; 
	
	//上一次登录成功的时间
	@DatabaseField(columnName = LOGIN_TIME_FIELD)
	public long loginTime; 
	
	@DatabaseField(columnName = ONLINE_STATE_FIELD)
	public UserInfo.OnlineState onlineState;
	
	@DatabaseField
	public String reserve1;
	
	@DatabaseField
	public String reserve2;
	
	public static final String USER_ID_FIELD = "userId";
	public static final String NAME_FIELD = "name";
	public static final String PASSWORD_FIELD = "encryptedPassword";
	public static final String PASSPORT_FIELD ="passport";
	public static final String LOGIN_TYPE_FIELD = "loginType";
	public static final String LOGIN_TIME_FIELD = "loginTime";
	public static final String ONLINE_STATE_FIELD ="onlineState";
	public static final String USER_ICON_URL = "iconUrl";
	public static final String THIRD_PARTY_TOKEN = "third_party_token";
	public static final String THIRD_PARTY_TYPE = "third_party_type";

    @DatabaseField(columnName = USER_ICON_URL)
    public String iconUrl;

	/**
	 * No column name is given, so ORMLite names this column after the field; THIRD_PARTY_TOKEN is
	 * used only as a preferences key.
	 */
	@DatabaseField()
	public String thirdPartyToken;

	/**
	 * Not annotated, so the table never stores it; only AuthDb's preferences copy keeps the
	 * third-party type.
	 */
	public IAuthCore.ThirdType thirdPartyType = IAuthCore.ThirdType.None;
	
	public AccountInfo(){
		reset();
	}
	
	public AccountInfo(AccountInfo info)
	{
		userId = info.userId;
		name = info.name;
		encryptedPassword = info.encryptedPassword;
		passport = info.passport;
		loginType = info.loginType;
		loginTime = info.loginTime;
		onlineState = info.onlineState;
		reserve1 = info.reserve1;
		reserve2 = info.reserve2;
		iconUrl = info.iconUrl;
		thirdPartyToken = info.thirdPartyToken;
		thirdPartyType = info.thirdPartyType;
	}

	public void reset(){
		userId = 0;
		name = null;
		encryptedPassword = null;
		passport = null;
		loginType = IAuthCore.LoginType.None;
		loginTime = 0;
		onlineState = UserInfo.OnlineState.Online;
		reserve1 = null;
		reserve2 = null;
		iconUrl = null;
		thirdPartyToken = null;
		thirdPartyType = IAuthCore.ThirdType.None;
	}
}
