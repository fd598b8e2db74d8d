/*
 * Filters incoming entertainment-protocol messages down to the bench main type and forwards each
 * of the three bench broadcasts to IBenchClient listeners. Listeners are notified by method name,
 * with fields unpacked from the message. The constructor adds this object as an ICoreManager
 * client and registers the bench protocol classes that onReceive later casts to.
 */
package com.garvato.core.bench;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class BenchImpl extends AbstractBaseCore implements  IBenchCore {

    public BenchImpl(){
        ICoreManager.addClient(this);
        BenchProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol protocol){
        // Messages of any other main type return without effect. Within the bench type, a sub-type
        // not listed below is ignored.
        if(protocol.getMaxType().equals(BenchProtocol.MsgMaxType.BENCH_MAX_TYPE)){
            //开椅子此处有两个消息会调用泛型，分别是onBenchBroadcastOpen和onBenchBroadcastOpened
            //开椅子
            if(protocol.getMinType().equals(BenchProtocol.MsgMinType.BENCH_BROADCAST_MIN_OPENED)){
                // Each cast assumes the received object is the class whose sMinType matches the
                // sub-type just tested. The Uint32 fields are widened with longValue before
                // notifying.
                notifyClients(IBenchClient.class, "onBenchBroadcastOpened", ((BenchProtocol.PBroadcastOpenedBench) protocol).cid.longValue(),((BenchProtocol.PBroadcastOpenedBench) protocol).subcid.longValue(),((BenchProtocol.PBroadcastOpenedBench) protocol).info);
            //抢椅子
            }else if(protocol.getMinType().equals(BenchProtocol.MsgMinType.BENCH_BROADCAST_MIN_OPEN)){
                notifyClients(IBenchClient.class, "onBenchBroadcastOpen", ((BenchProtocol.PBroadcastOpenBench) protocol).result.longValue(), ((BenchProtocol.PBroadcastOpenBench) protocol).info);
            //关椅子
            }else if(protocol.getMinType().equals(BenchProtocol.MsgMinType.BENCH_BROADCAST_MIN_CLOSE)){
                notifyClients(IBenchClient.class, "onBenchBroadcastClose", ((BenchProtocol.PBroadcastCloseBench) protocol).info);
            }
        }
    }
}
