/*
 * Forwards its varargs arrays of IEntProtocol classes unchanged to ProtosMapper.add and
 * ProtosMapper.remove. It keeps no state of its own.
 */
package com.yy.live.coreAdapter;

import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

/**
 * 管理ELProtosMapper 对象，用于把protocol的范围跟protocol的class绑定在一起
 */

public class ELProtosMapper {

    @SafeVarargs
    public static void add(Class<? extends IEntProtocol>... protocolsClazzs) {
        ProtosMapper.add(protocolsClazzs);
    }

    public static void remove(Class<? extends IEntProtocol>... protosClazz) {
        ProtosMapper.remove(protosClazz);
    }


}
