/*
 * Batches several UniPackets into one WUP POST by reusing MdwRequest's transport and replacing
 * what is sent and how the reply is read. getData numbers the packets 1..n in list order and joins
 * their encodings into one body. parserData splits the reply into packets using each packet's
 * 4-byte big-endian length prefix and puts each decoded packet at index requestId-1, so the
 * returned list lines up with the input list. Any framing or decode error makes the whole result
 * null and is reported to AddressManager, like single-packet failures.
 */
package com.duowan.lolbox.net;

import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.utils.DWLogPrint;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 多请求合并成一个请求，并且合并成一个解析好的对象返回。
 * 
 * 
 */
public class MdwsRequest extends MdwRequest {

    /**
     * Holds the packets in list order; the list index plus one becomes each packet's request id.
     */
    private List<UniPacket> requestPackets = new ArrayList<UniPacket>();

    /**
     * The superclass requestPacket stays null here; getData below is overridden, so only this list
     * is ever sent.
     */
    public MdwsRequest(UniPacket requestPacket) {
        if (requestPacket == null) {
            throw new IllegalArgumentException("请求包不能为空");
        }
        requestPackets.add(requestPacket);
    }

    /**
     * The list is copied, so later changes to the caller's list do not change this request, but
     * the packets themselves are shared and get renumbered.
     */
    public MdwsRequest(List<UniPacket> requestPackets) {
        if (requestPackets == null || requestPackets.size() == 0) {
            throw new IllegalArgumentException("请求包列表不能为空或个数不能为0");
        }

        for (UniPacket requestPacket : requestPackets) {
            if (requestPacket == null) {
                throw new IllegalArgumentException("请求包不能为空");
            }
            this.requestPackets.add(requestPacket);
        }
    }

    private String getRequestPacketNames() {
        StringBuffer rtnBuffer = new StringBuffer();
        for (UniPacket packer : requestPackets) {
            rtnBuffer.append(packer.getFuncName()).append(",");
        }
        return rtnBuffer.toString();
    }

    @Override
    protected byte[] getData() {
        if (requestPackets == null || requestPackets.size() == 0) {
            return null;
        }

        int len = 0;
        int requestId = 1;
        List<byte[]> byteArrays = new ArrayList<byte[]>();
        for (UniPacket requestPacket : requestPackets) {
            // 按顺序从1开始设置RequestId，解包时据此定位
            requestPacket.setRequestId(requestId);
            byte[] tmp = requestPacket.encode();
            len += tmp.length;
            byteArrays.add(tmp);
            requestId++;
        }

        byte[] data = null;
        try {
            // Example: encodings of 10, 20 and 5 bytes give len 35 and are copied at offsets 0, 10
            // and 30.
            data = new byte[len];
            int currPos = 0;
            for (byte[] tmp : byteArrays) {
                System.arraycopy(tmp, 0, data, currPos, tmp.length);
                currPos += tmp.length;
            }
        } catch (Exception e) {
            DWLogPrint.error("多包合并异常[" + getRequestPacketNames() + "]" + e);
            data = null;
        }
        return data;
    }

    @Override
    protected Object parserData(byte[] data) {
        List<UniPacket> rtnList = null;
        try {

            // Fewer than 4 bytes cannot hold even one length prefix, so this counts as a failed
            // reply.
            if (data == null || data.length < 4) {
                throw new Exception("多包解包的数据异常");
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            rtnList = new ArrayList<UniPacket>();

            int packetCount = requestPackets.size();
            // Pre-filled with nulls so set can place packets by id in any order; a request with no
            // matching reply stays null in the list.
            for (int i = 0; i < packetCount; i++) {
                rtnList.add(null);
            }

            int len = data.length;
            int pos = 0;

            while (pos < len) {
                // 读包头
                if (pos + 4 > len) {
                    throw new Exception("多包解包过程中，包头部长度不够");
                }
                // mark and reset let readInt peek at the length and then rewind, so the copied
                // packet bytes still start with their own 4-byte length.
                dis.mark(4);
                int plen = dis.readInt();

                // 包长度须包含包头本身
                if (plen < 4) {
                    throw new Exception("多包解包过程中，包长度异常");
                }

                // 包内容超长的问题
                if (plen > len - pos) {
                    // Example: with 30 bytes in total and pos 12, a prefix of 18 fits exactly,
                    // while 19 would run past the end and fails.
                    throw new Exception("多包解包过程中，包内容长度不够");
                }
                dis.reset();

                byte[] tmp = new byte[plen];
                dis.read(tmp);
                // Example: prefixes 12 and 18 in a 30-byte reply give packets at 0-11 and 12-29,
                // ending the loop at pos 30.
                pos += plen;

                // 解一个包，按RequestId放到对应位置。
                try {
                    UniPacket up = new UniPacket();
                    up.setEncodeName(encodeName);
                    up.decode(tmp);
                    // An id of 0 or above the packet count throws IndexOutOfBoundsException, and a
                    // repeated id replaces the earlier packet at that index.
                    rtnList.set(up.getRequestId() - 1, up);
                } catch (IndexOutOfBoundsException e) {
                    throw new Exception("多包解包过程中,requestId 对不上" + e);
                } catch (Throwable e) {
                    throw new Exception("多包解包过程中,解包异常" + e);
                }

            }

        } catch (Exception e) {
            DWLogPrint.error("多包解包过程异常:[" + getRequestPacketNames() + "]" + e);
            // One bad packet discards the whole list, so callers get either every decoded reply or
            // null.
            AddressManager.getInstance().report(AddressType.WUP, address, e);
            // 异常时返回null
            rtnList = null;
        }
        return rtnList;
    }

}
