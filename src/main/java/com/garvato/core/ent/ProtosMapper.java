/*
 * Static front for adding, removing and looking up protocol classes by svcType and subSvcType.
 * Every call goes to one ProtosMapperV2, which is chosen once, when the class loads, for
 * MobileServers.sMobileSrv.
 */
package com.garvato.core.ent;

import com.garvato.core.MobileServers;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.ent.v2.ProtosMapperV2;

/**
 * <p> 配置 ent协议 请求 和 回复
 * <ul>
 *   <li/>配置 ent协议 与 svcType 的对应关系
 */

public class ProtosMapper {
    static private final ProtosMapperV2 v2 = ProtosMapperV2.getInstanceByServiceApp(MobileServers.sMobileSrv);

    public static void add(Class<? extends IEntProtocol>... protoCls) {
        v2.add(protoCls);
    }

    public static void remove(Class<? extends IEntProtocol>... protoCls) {
        v2.remove(protoCls);
    }

    public static Class<? extends IEntProtocol> get(int svcType, int subSvcType) {
        return v2.get(svcType, subSvcType);
    }
}
