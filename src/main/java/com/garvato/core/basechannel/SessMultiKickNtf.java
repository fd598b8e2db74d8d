/*
 * Kick notification that adds a reason string to MessageBase's fields.
 */
package com.garvato.core.basechannel;

public class SessMultiKickNtf extends MessageBase {
    public String reason;

}
