/*
 * Turns the sixteen push command codes, 0 to 15, into shared instances, so a command code can
 * become an object with a readable name and back. The private constructor registers each instance
 * in the static values array at its slot, which here matches its code in every case. Both convert
 * methods search that array from slot 0. Instances never change after class initialization, so
 * they can be shared and compared with ==.
 */
package com.duowan.imbox.gen.Comm;

public final class EPushCmdType
{
	public final static int _EPushCmd_NULL        		= 0;
	public final static int _EPushCmdS2C_Reroute         	= 1;
	public final static int _EPushCmdC2S_LoginReq        	= 2;
	public final static int _EPushCmdS2C_LoginRsp         	= 3;
	public final static int _EPushCmdC2S_LogoutReq         	= 4;
	public final static int _EPushCmdS2C_LogoutRsp          = 5;
	public final static int _EPushCmdC2S_HeartBeat        	= 6;
	public final static int _EPushCmdCOM_MessagePack         	= 7;
	public final static int _EPushCmdCOM_AckPack          	= 8;
	public final static int _EPushCmdS2C_Kickout         	= 9;
	public final static int _EPushCmdC2S_WupReq         	= 10;
	public final static int _EPushCmdS2C_WupRsp         	= 11;
	public final static int _EPushCmdC2S_Request         	= 12;
	public final static int _EPushCmdS2C_Response         	= 13;
	public final static int _EPushCmdS2C_HeartBeatAck       = 14;
	public final static int _EPushCmdC2S_InitComplete       = 15;
	/**
	 * Must stay above the instance fields, because static initializers run top to bottom and the
	 * constructor stores into this array. It has 16 slots for 16 instances, so an extra command
	 * needs both a new slot and a larger array.
	 */
	private static EPushCmdType[] values = new EPushCmdType[16];
	public final static EPushCmdType EPushCmd_NULL = new EPushCmdType(0,_EPushCmd_NULL,"EPushCmd_NULL");
	public final static EPushCmdType EPushCmdS2C_Reroute = new EPushCmdType(1,_EPushCmdS2C_Reroute,"EPushCmdS2C_Reroute");
	public final static EPushCmdType EPushCmdC2S_LoginReq = new EPushCmdType(2,_EPushCmdC2S_LoginReq,"EPushCmdC2S_LoginReq");
	public final static EPushCmdType EPushCmdS2C_LoginRsp = new EPushCmdType(3,_EPushCmdS2C_LoginRsp,"EPushCmdS2C_LoginRsp");
	public final static EPushCmdType EPushCmdC2S_LogoutReq = new EPushCmdType(4,_EPushCmdC2S_LogoutReq,"EPushCmdC2S_LogoutReq");
	public final static EPushCmdType EPushCmdS2C_LogoutRsp = new EPushCmdType(5,_EPushCmdS2C_LogoutRsp,"EPushCmdS2C_LogoutRsp");
	public final static EPushCmdType EPushCmdC2S_HeartBeat = new EPushCmdType(6,_EPushCmdC2S_HeartBeat,"EPushCmdC2S_HeartBeat");
	public final static EPushCmdType EPushCmdCOM_MessagePack = new EPushCmdType(7,_EPushCmdCOM_MessagePack,"EPushCmdCOM_MessagePack");
	public final static EPushCmdType EPushCmdCOM_AckPack = new EPushCmdType(8,_EPushCmdCOM_AckPack,"EPushCmdCOM_AckPack");
	public final static EPushCmdType EPushCmdS2C_Kickout = new EPushCmdType(9,_EPushCmdS2C_Kickout,"EPushCmdS2C_Kickout");
	public final static EPushCmdType EPushCmdC2S_WupReq = new EPushCmdType(10,_EPushCmdC2S_WupReq,"EPushCmdC2S_WupReq");
	public final static EPushCmdType EPushCmdS2C_WupRsp = new EPushCmdType(11,_EPushCmdS2C_WupRsp,"EPushCmdS2C_WupRsp");
	public final static EPushCmdType EPushCmdC2S_Request = new EPushCmdType(12,_EPushCmdC2S_Request,"EPushCmdC2S_Request");
	public final static EPushCmdType EPushCmdS2C_Response = new EPushCmdType(13,_EPushCmdS2C_Response,"EPushCmdS2C_Response");
	public final static EPushCmdType EPushCmdS2C_HeartBeatAck = new EPushCmdType(14,_EPushCmdS2C_HeartBeatAck,"EPushCmdS2C_HeartBeatAck");
	public final static EPushCmdType EPushCmdC2S_InitComplete = new EPushCmdType(15,_EPushCmdC2S_InitComplete,"EPushCmdC2S_InitComplete");
	public int value()
	{
		return value;
	}
	/**
	 * Linear search: convert(14) checks slots 0 through 14 and returns EPushCmdS2C_HeartBeatAck. A
	 * negative code, or one of 16 or more, falls through to assert false and then returns null, so
	 * callers must handle null.
	 */
	public static EPushCmdType convert(int value)
	{
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].value() == value)
			{
				return values[i];
			}
		}
		assert false;
		return null;
	}
	/**
	 * Matches the constant's own spelling, such as "EPushCmdC2S_LoginReq". An unknown or null name
	 * yields null.
	 */
	public static EPushCmdType convert(String name)
	{
		for (int i = 0; i < values.length; ++i)
		{
			if (values[i].toString().equals(name))
			{
				return values[i];
			}
		}
		assert false;
		return null;
	}
	public String toString()
	{
		return this.name;
	}
	private EPushCmdType(int index, int value, String name)
	{
		this.name = name;
		this.value = value;
		values[index] = this;
	}
	private String name = new String();
	private int value;
}
