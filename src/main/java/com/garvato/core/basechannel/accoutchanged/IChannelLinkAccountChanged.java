/*
 * Handler contract that the account-change manager looks up by template type. It receives the
 * previous and the current user id.
 */
package com.garvato.core.basechannel.accoutchanged;

public interface IChannelLinkAccountChanged {

    /**
     * 多进程间账号变更处理
     */
    public void channelLinkAccountChanged(long oldUid, long myUid);
}
