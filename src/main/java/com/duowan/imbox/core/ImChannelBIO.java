/*
 * Runs an IM channel over a blocking socket, with one reader thread and one writer thread per
 * connection. connect opens the socket, registers a Session and starts both threads. sendPacket
 * puts a command on a shared queue and waits up to 10 seconds on a latch. The writer counts that
 * latch down once it has framed and written the command as a 4-byte big-endian length (header
 * included) plus body. The reader parses the same framing, decodes a PushCommand and passes it to
 * the receive listener. Whichever thread ends first while the channel is ACTIVE closes its
 * session, sets state to CONNECT_PENDING and reports the channel inactive.
 */
package com.duowan.imbox.core;

import com.duowan.imbox.address.Address;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.imbox.wup.proto.ProDoStat;
import com.duowan.taf.jce.JceInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.IllegalBlockSizeException;

class ImChannelBIO extends ImChannel{

    /**
     * Static, so shared by every channel instance; it caps bad-length stat reports at 50 for the
     * whole process.
     */
    private static int reprotMaxPacketSizeCount = 0;

    /**
     * Shared by all sessions; any live writer may take a queued packet.
     */
    private BlockingQueue<Packet> waitPackets = new LinkedBlockingQueue<Packet>();

    /**
     * Session ids only increase, so a dying thread closes its own session and no newer one.
     */
    private AtomicInteger sessionIdGenerator = new AtomicInteger(0);

    /**
     * Synchronized map; disconnect also locks it directly so its iteration cannot race with other
     * changes.
     */
    private Map<Integer, Session> sessionMap = Collections.synchronizedMap(new HashMap<Integer, Session>());

    /**
     * Maps packet id to its latch. Whoever removes the entry first decides the outcome: the writer
     * after a write means success, the sender after a timeout means failure.
     */
    private Map<Integer, CountDownLatch> downLatchMap = Collections.synchronizedMap(new HashMap<Integer, CountDownLatch>());

    public ImChannelBIO() {
        state = State.CONNECT_PENDING;
    }

    @Override
    public synchronized ConnectResult connect(Address address) {
        // Result codes: 3 connect already in progress, 2 already active, 0 connected, -1 failed
        // with the exception in res.ex.
        ConnectResult res = new ConnectResult(3, address);
        if (state == State.CONNECT_ING) {
            res.code = 3;
        }
        else if (state == State.ACTIVE) {
            res.code = 2;
        }
        else {
            Session session = new Session();
            session.id = sessionIdGenerator.getAndIncrement();
            try {
                session.socket = new Socket();
                session.socket.setOOBInline(false);
                InetSocketAddress remoteAddr = new InetSocketAddress(address.getHost(), address.getPort());
                // State changes before the blocking connect, which may take up to 60 seconds.
                state = State.CONNECT_ING;
                session.socket.connect(remoteAddr, 60000);
                session.inputStream = session.socket.getInputStream();
                session.outputStream = session.socket.getOutputStream();
                session.packetReader = new PacketReader(this, session.inputStream, address, session.id);
                session.packetWriter  = new PacketWriter(this, session.outputStream, session.id);
                // Registered before the threads start, so a thread that fails at once can find and
                // close this session.
                sessionMap.put(session.id, session);
                session.packetReader.start();
                session.packetWriter.start();
                // connect is synchronized and both threads' finally blocks lock the channel, so
                // neither can reset state before this ACTIVE assignment and the return.
                state = State.ACTIVE;
                res.code = 0;
                callbackChannelActiveChange(true);
            }
            catch(Throwable e) {
                // close only tears down the session if it was already put in sessionMap.
                close(session.id);
                state = State.CONNECT_PENDING;
                res.code = -1;
                res.ex = e;
                BoxLog.e("core", e);
            }
        }
        return res;
    }

    private void callbackChannelActiveChange(final boolean active) {
        // The listener runs on another thread, so it is never called while connect or a dying
        // thread holds the channel lock.
        TaskExecutor.runInProxyThread(new Runnable() {
            public void run() {
                if (channelActiveListener != null) {
                    channelActiveListener.onActiveChange(active);
                }
            }
        });
    }

    /**
     * Stops each thread by flag and interrupt, then closes the socket. The interrupt wakes a
     * writer blocked in take, and the socket close makes a blocked reader's read fail. Errors are
     * printed and swallowed; event 14 reports how many sessions were live.
     */
    private void close(int sessionId) {
       try {
           // more than one live session
           if (sessionMap.size() > 1) {
               notifyEvent(14, sessionMap.size());
           }
           Session session = sessionMap.remove(sessionId);
           if (session != null) {
               if (session.packetReader != null) {
                   session.packetReader.stopRunning();
                   session.packetReader.interrupt();
               }
               if (session.packetWriter != null) {
                   session.packetWriter.stopRunning();
                   session.packetWriter.interrupt();
               }
               if (session.socket != null) {
                   session.socket.close();
               }
           }
       }
       catch(Throwable e){
           e.printStackTrace();
       }
    }

    @Override
    public void disconnect() {
        synchronized (sessionMap) {
            Set<Integer> keys = sessionMap.keySet();
            if (keys.size() > 0) {
                if (keys.size() > 1) {
                    notifyEvent(14);
                }
                // Keys are copied first because close removes entries from the map being iterated;
                // the lock is reentrant, so close's own map calls do not block.
                List<Integer> tmps = new ArrayList<Integer>();
                for (Integer key : keys) {
                    if (key != null) {
                        tmps.add(key);
                    }
                }
                for (Integer tmp : tmps) {
                    close(tmp);
                }
            }

        }
    }

    @Override
    public boolean sendPacket(PushCommand packet) {
        boolean result = true;
        // Returns false for a null command, a command type of 0 or less, an interrupt, or no write
        // within 10 seconds.
        if (packet != null && packet.iCmdType > 0) {
            int packetId = packetIdGenerator.getAndIncrement();
            Packet packetWrapper = new Packet(packetId, packet);
            CountDownLatch latch = new CountDownLatch(1);
            // The latch is registered before the packet is queued, so the writer always finds it
            // after writing.
            downLatchMap.put(packetId, latch);
            try {
                waitPackets.put(packetWrapper);
                // The await result is ignored; the latch removal below decides success.
                latch.await(10L, TimeUnit.SECONDS);
            } catch (Exception e) {
                BoxLog.w("core", "写数据包操作被中断");
                return false;
            }
            // latch still registered: the writer did not send the packet in time
            CountDownLatch removed = downLatchMap.remove(packetId);
            if (removed != null) {
                // Takes the timed-out packet off the queue if it is still waiting there.
                waitPackets.remove(packetWrapper);
                result = false;
            }
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Drains waitPackets for one session until stopped, interrupted or a write fails.
     */
    private static class PacketWriter extends Thread {

        private byte[] headBuffer = new byte[4];

        private OutputStream outputStream;

        private volatile boolean running = true;

        private ImChannelBIO channel;

        private int sessionId;

        public PacketWriter(ImChannelBIO channel, OutputStream outputStream, int sessionId) {
            super("PacketWriter " + sessionId);
            this.sessionId = sessionId;
            this.channel = channel;
            this.outputStream = outputStream;
        }

        public void stopRunning() {
            running = false;
        }

        @Override
        public void run() {
            try {
                while (running) {
                    Packet packet = channel.waitPackets.take();
                    byte[] bodyBuffer = packet.command.toByteArray();
                    // The length counts the 4 header bytes: a 100-byte body gives 104, written as
                    // 00 00 00 68.
                    int len = bodyBuffer.length + 4;
                    for (int i = 0; i < 4; i++) {
                        headBuffer[i] = (byte)((len >> ((3 - i) * 8)) & 0xff);
                    }
                    outputStream.write(headBuffer);
                    outputStream.write(bodyBuffer);
                    // The latch is released only after both writes return without error.
                    CountDownLatch dowanLatch = channel.downLatchMap.remove(packet.id);
                    if (dowanLatch != null) {
                        dowanLatch.countDown();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Only the first thread to finish sees ACTIVE; the other thread of the pair then
                // finds CONNECT_PENDING, so teardown and the false callback happen once.
                synchronized (channel) {
                    if (channel.state == ImChannel.State.ACTIVE) {
                        channel.close(sessionId);
                        channel.state = ImChannel.State.CONNECT_PENDING;
                        channel.callbackChannelActiveChange(false);
                    }
                }
            }
        }
    }

    private static class PacketReader extends Thread {

        /**
         * Half of the 153600-byte body limit that run enforces.
         */
        private static final int HALF_MAX_PACKET_SIZE = 76800;

        /**
         * These bounds stop a read loop that keeps getting short reads from spinning forever.
         */
        private static final int MAX_HEAD_READ_COUTN = 1000;

        private static final int MAX_BODY_READ_COUNT = 1536000;

        private InputStream inputStream;

        private byte[] headBuffer = new byte[4];

        /**
         * Initial 4 KB buffer; reserve replaces it as body sizes change.
         */
        private ByteBuffer bodyBuffer = ByteBuffer.allocate(1024 * 4);

        private volatile boolean running = true;

        private ImChannelBIO channel;

        private JceInputStream jis;

        private Address address;

        private int sessionId;

        public PacketReader(ImChannelBIO channel, InputStream inputStream, Address address, int sessionId) {
            super("PacketReader " + sessionId);
            this.sessionId = sessionId;
            this.address = address;
            this.channel =  channel;
            this.inputStream = inputStream;
        }

        /**
         * 读取包头
         * @return -1 读取IO错误 -2 读取操作被中断 -3 一次性不能读取完全
         */
        private int readHead() {
            try {
                int res;
                int need = 4;
                for (int i = 0; i < MAX_HEAD_READ_COUTN; i++) {
                    // Reads into the unfilled tail, so short reads pile up until all 4 bytes
                    // arrive.
                    res = inputStream.read(headBuffer, 4 - need, need);
                    if (res < 0) {
                        return -1;
                    }
                    need -= res;
                    if (need <= 0) {
                        int val = 0;
                        for (int j = 0; j < 4; j++) {
                            val |= (headBuffer[j] & 0xff) << ((3 - j) * 8);
                        }
                        return val;
                    }
                }
                return -3;
            } catch (Exception e) {
                return -2;
            }
        }

        /**
         * 申请读取缓存
         */
        private ByteBuffer reserve(ByteBuffer inBuf, int len) {
            ((Buffer) inBuf).clear();
            // After clear, remaining equals capacity. With a 4096-byte buffer and len 10000, a
            // buffer of (4096+10000)*2 = 28192 is allocated. The size is capped at 153600, which
            // still fits any length run accepts.
            ByteBuffer res = inBuf;
            if (inBuf.remaining() < len) {
                int n = (inBuf.capacity() + len) * 2;
                res = ByteBuffer.allocate(Math.min(153600, n));
            }
            else if (inBuf.remaining() > HALF_MAX_PACKET_SIZE && len <= HALF_MAX_PACKET_SIZE) {
                res = ByteBuffer.allocate(HALF_MAX_PACKET_SIZE);
            }
            ((Buffer) res).limit(len);
            return res;
        }

        /**
         * 读取包体
         * @return -1 读取IO错误 -2 读取操作被中断 -3 一次性不能读取完全
         */
        private int readBody(int len) {
            try {
                bodyBuffer = reserve(bodyBuffer, len);
                // array() works because every buffer comes from allocate and is heap-backed.
                byte[] bodyArray = bodyBuffer.array();
                int total = len;
                int res;
                int need = len;
                for (int i = 0; i < MAX_BODY_READ_COUNT; i++) {
                    res = inputStream.read(bodyArray, total - need, need);
                    if (res < 0) {
                        return -1;
                    }
                    need -= res;
                    if (need <= 0) {
                        ((Buffer) bodyBuffer).position(0);
                        ((Buffer) bodyBuffer).limit(len);
                        // The position and limit frame exactly the body for the JceInputStream
                        // built from bodyBuffer.
                        return len;
                    }
                }
                return -3;
            } catch (Exception e) {
                return -2;
            }
        }

        public void stopRunning() {
            running = false;
        }

        public void run() {
            try {
                while (running) {
                    int len = readHead();
                    if (len < 0) {
                        if (len == -3) {
                            channel.notifyEvent(15);
                        }
                        throw new IOException();
                    }
                    // Removes the header length; a header-only packet (value 4) gives 0 and takes
                    // the bad-length branch.
                    len = len - 4;
                    if (len > 0 && len <= 153600) {
                        len = readBody(len);
                        if (len < 0) {
                            BoxLog.e("ImChannelBIO", "PacketReader readBody" + len);
                            if (len == -3) {
                                channel.notifyEvent(16);
                            }
                            throw new IOException();
                        }
                        try {
                            PushCommand packet = new PushCommand();
                            jis = new JceInputStream(bodyBuffer);
                            packet.readFrom(jis);
                            if (channel.receivePacketListener != null) {
                                channel.receivePacketListener.onReceivePacket(packet);
                            }
                        }
                        catch (Exception e) {
                            // Event 17 marks a decode or listener failure; rethrowing ends the
                            // reader and tears down the session.
                            channel.notifyEvent(17);
                            throw e;
                        }
                    }
                    else {
                        // bad packet length: switch address and report it
                        AddressManager.getInstance().next(AddressType.IM, address);
                        if (reprotMaxPacketSizeCount < 50) {
                            reprotMaxPacketSizeCount ++;
                            // Event 13 marks an oversized body, and 18 a body length of zero or
                            // less.
                            if (len > 153600) {
                                channel.notifyEvent(13);
                            }
                            else {
                                channel.notifyEvent(18);
                            }
                            Map<String, String> data = new HashMap<String, String>();
                            data.put("len", "" + len);
                            data.put("address", address.getHostPort());
                            WupMaster.postPacket(false, null, new WupProtocol[]{new ProDoStat(data)});
                        }
                        // Thrown only to end the loop; the catch below swallows it and finally
                        // tears down.
                        throw new IllegalBlockSizeException();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                 synchronized (channel) {
                     if (channel.state == ImChannel.State.ACTIVE) {
                         channel.close(sessionId);
                         channel.state = ImChannel.State.CONNECT_PENDING;
                         channel.callbackChannelActiveChange(false);
                     }
                 }
            }
        }
    }

    /**
     * Per-connection resources, released together by close(id).
     */
    private static class Session {

        int id;

        Socket socket;

        InputStream inputStream;
        OutputStream outputStream;

        PacketReader packetReader;
        PacketWriter packetWriter;
    }
}
