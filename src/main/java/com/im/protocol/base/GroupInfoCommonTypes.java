/*
 * Declares an empty interface in the protocol base package, with no members.
 */
package com.im.protocol.base;

public interface GroupInfoCommonTypes {

}
