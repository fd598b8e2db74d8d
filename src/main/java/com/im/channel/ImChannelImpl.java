/*
 * Channel implementation built on a protocol manager; its constructor installs the event handler
 * that decodes this channel's incoming events.
 */
package com.im.channel;

import com.im.base.ImImplBase;
import com.im.protomgr.ImProtoMgrImpl;

public class ImChannelImpl extends ImImplBase
{
    public ImChannelImpl(ImProtoMgrImpl ProtoMgr)
    {
        super(ProtoMgr);
        mEvtHander = new ImChannelEventHandler(this);
    }
}
