/*
 * Encodes a login request with a relogin flag, device and token ids, client type and version, and
 * verify and context strings. The no-arg constructor tags it with type 0, and the full constructor
 * chains to it.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class PushLogin extends Marshallable {
	public boolean relogin;
	public String deviceID;
	public String tokenID;
	public int cliType;
	public int cliVer;
	public String verify;
	public String context;

	public PushLogin() {
		super.setType(EventType.EVENT_LOGIN);
	}

	public PushLogin(boolean relogin, String deviceID, String tokenID,
			int cliType, int cliVer, String verify, String context) {
		this();
		this.relogin = relogin;
		this.deviceID = deviceID;
		this.tokenID = tokenID;
		this.cliType = cliType;
		this.cliVer = cliVer;
		this.verify = verify;
		this.context = context;
	}

	
	/**
	 * Every string field must be non-null before marshall, because getBytes is called on each one.
	 * getBytes encodes with the platform default charset.
	 */
	@Override
	public  byte[] marshall() {
		marshallInit();
		super.pushBool(relogin);
		super.pushBytes(deviceID.getBytes());
		super.pushBytes(tokenID.getBytes());
		super.pushInt(cliType);
		super.pushInt(cliVer);
		super.pushBytes(verify.getBytes());
		super.pushBytes(context.getBytes());

		return super.marshall();
	}
	
	// outgoing only, nothing to read
	public void unmarshall(byte[] buf) {
	}

}
