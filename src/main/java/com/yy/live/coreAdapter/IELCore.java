/*
 * Callback contract for cores to which ELCoreAdapter passes every received protocol.
 */
package com.yy.live.coreAdapter;

import com.garvato.core.ent.protos.IEntProtocol;

public interface IELCore {
    void onReceive(IEntProtocol protocol);
}
