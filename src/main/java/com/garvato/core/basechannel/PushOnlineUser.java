/*
 * Pushed online-user change: updated UserInfoProperties records and the ids that were removed.
 */
package com.garvato.core.basechannel;

public class PushOnlineUser extends MessageBase {

    public UserInfoProperties[] updates;
    public long[] removes;
}
