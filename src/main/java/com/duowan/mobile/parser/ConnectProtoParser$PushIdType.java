/*
 * Push identifier kinds with fixed wire codes; value() gives a constant's code and valueOf(int)
 * maps back: 0 IOS, 1 ANDROID, 2 ANDROID_GCM, otherwise null.
 */
package com.duowan.mobile.parser;

public enum ConnectProtoParser$PushIdType {
	  IOS(0),
	  ANDROID(1),
	  ANDROID_GCM(2);
	  private int code = 0;
	  private ConnectProtoParser$PushIdType(int value){
		  this.code = value;
	  }
	  
	  public final int value(){
		  return code;
	  }
	  
	  public static ConnectProtoParser$PushIdType valueOf(int value){
		  switch(value){
		  case 0:
			  return IOS;
		  case 1:
			  return ANDROID;
		  case 2:
			  return ANDROID_GCM;
		  default:
			  return null;
		  }
	  }
	  
  }
