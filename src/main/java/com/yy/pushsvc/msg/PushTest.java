/*
 * Builds an empty message of type 300 that carries no fields of its own.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class PushTest extends Marshallable {

	public PushTest() {
		super.setType(300);
	}
	
	public byte[] marshall() {
		marshallInit();
		
		return super.marshall();
	}
	

}
