/*
 * Runs one client TCP connection on a selector worker thread and frames each PushCommand as a
 * 4-byte big-endian length, which counts the header itself, followed by its Jce-encoded body.
 * connect and disconnect only set flags under the object lock and wake the selector. The worker
 * then applies them through doDisconnect and doConnectInit after each select, before it handles
 * connect, read and write readiness. sendPacket queues a packet, turns on OP_WRITE and blocks on a
 * per-packet latch that doWritable releases once the bytes are written. The worker's thread id is
 * kept as sessionId, and setState ignores calls from any other thread.
 */
package com.duowan.imbox.core;

import com.duowan.imbox.address.Address;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;

import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.IllegalBlockSizeException;

import org.apache.http.conn.ConnectTimeoutException;

/***
 * 新java通信框架(NIO),与服务器交互的终端
 */
class ImChannelNIO extends ImChannel {
	/**
	 * Replaced by each open(), which closes the previous one first.
	 */
	private Selector selector;
	private Address address;//需要连接的地址（长连地址）
	private ConnectCallback connectCallback;//连接结果的回调

	private SocketChannel channel;//长连通信通道
	private SelectionKey selectionKey;

	private Thread workerThread;//工作线程
	private long sessionId = 0;//session会话ID
	/**
	 * Set by connect and cleared by doConnectInit on the worker, whether the attempt ran or not.
	 */
	private boolean wiilConnect = false;//将要重新开启长连接的标志
	/**
	 * Set by disconnect and cleared by doDisconnect on the worker.
	 */
	private boolean willClose = false;//将要关闭长连接的标志

	/**
	 * Guarded by this: sendPacket appends, doWritable polls, and sendPacket takes an entry back
	 * out after a timeout.
	 */
	private LinkedList<Packet> waitPackets = new LinkedList<Packet>();//等待发送出去的TCP数据包
	/**
	 * Per thread, so the worker's buffers are not shared; work() removes both readers/writers when
	 * its loop ends, so the next worker starts with fresh ones.
	 */
	private ThreadLocal<PacketWriter> packetWriter = new ThreadLocal<ImChannelNIO.PacketWriter>() {
		@Override
		protected PacketWriter initialValue() {
			return new PacketWriter();
		}
	};
	private ThreadLocal<PacketReader> packetReader = new ThreadLocal<ImChannelNIO.PacketReader>() {
		@Override
		protected PacketReader initialValue() {
			return new PacketReader();
		}
	};

	/**
	 * Packet id to latch; while the entry exists the packet counts as unsent, and whichever side
	 * removes it first decides the result of sendPacket.
	 */
	private Map<Integer, CountDownLatch> downLatchMap = Collections.synchronizedMap(new HashMap<Integer, CountDownLatch>());

	//开启工作线程
	private synchronized boolean open() {
		boolean opened = true;

		if (!isOpen()) {
			try {
				if (selector != null && selector.isOpen()) {
					selector.close();
				}
				if ( workerThread != null && !workerThread.isInterrupted()){
					notifyEvent(10);
					workerThread.interrupt();
				}
				selector = Selector.open();
				state = State.CONNECT_PENDING;

				workerThread = new Thread(new Runnable() {
					public void run() {
						ImChannelNIO.this.work();
					}
				});
				
				// sessionId is taken from the new thread before start(), so that thread's first
				// setState calls are already accepted.
				long tmpSessionId = workerThread.getId() ;
				if ( sessionId != 0 ) {
					notifyEvent(0);
				}
				sessionId = tmpSessionId ;
				workerThread.setName("socketWorker-" + sessionId);
				workerThread.start();
			} catch (Exception e) {
				notifyEvent(3);
				state = State.INITIAL;
				e.printStackTrace();
				opened = false;
			}
		}

		return opened;
	}

	/**
	 * Loops until select throws, the thread is interrupted, or 1000 selects in a row return no
	 * ready keys. The finally block's setState(INITIAL) only takes effect if this thread is still
	 * the current session.
	 */
	private void work() {
		try {
			int warnCount = 0;
			while (true) {
				// The warnCount != 0 check is needed because 0 % 200 == 0; with it, event 1 fires
				// after 200, 400, 600 and 800 empty wakeups.
				if ( warnCount != 0 && warnCount % 200 == 0 ) {
					notifyEvent(1);
				}
				
				int count = 0;
				try {
					count = selector.select();
					if (Thread.interrupted()) {
						throw new InterruptedException("检测到工作线程被中断："
								+ Thread.currentThread().getId());
					}
				} catch (Exception e) {
					notifyEvent(2);
					e.printStackTrace();
					break;
				}
				
				// Flags set since the last wakeup are applied here, disconnect first, so a
				// disconnect followed by a connect closes the old channel before opening a new
				// one.
				doDisconnect();
				doConnectInit();

				if (count != 0) {
					warnCount = 0;
					// Once a handler returns false (it has closed the channel), the remaining
					// read/write handlers in this pass are skipped.
					boolean res = true;
					Iterator<SelectionKey> selectionKeys = selector
							.selectedKeys().iterator();
					while (selectionKeys.hasNext()) {
						SelectionKey tmpKey = selectionKeys.next();
						// The key must leave the selected set, or the next select would report it
						// again.
						selectionKeys.remove();
						if (tmpKey.isConnectable()) {
							res = doConnectable(tmpKey);
						}
						if (res && tmpKey.isReadable()) {
							res = doReadable(tmpKey);
						}
						if (res && tmpKey.isWritable()) {
							res = doWritable(tmpKey);
						}
					}
				} else {
					warnCount ++ ;
					if (warnCount >= 1000 ) {
						notifyEvent(11);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			notifyEvent(9);
		} finally {
			packetReader.remove();
			packetWriter.remove();
			setState(State.INITIAL);//循环结束后才把通道设置为初始化状态
		}
	}

	// 发起连接，结果通过回调返回
	private synchronized void connect(Address address, ConnectCallback callback) {
		open();
		if (state == State.INITIAL) {
			if (callback != null) {
				callback.onConnectFinish(new ConnectResult(1, address));
			}
		} else if (state == State.CONNECT_ING) {
			if (callback != null) {
				callback.onConnectFinish(new ConnectResult(3, address));
			}
		} else if (state == State.ACTIVE) {
			if (callback != null) {
				callback.onConnectFinish(new ConnectResult(2, address));
			}
		} else {
			state = State.CONNECT_ING;
			connectCallback = callback;
			this.address = address;
			wiilConnect = true;
			selector.wakeup();
		}
	}

	@Override
	public ConnectResult connect(Address address) {
		final AtomicReference<ConnectResult> connectResultTmp = new AtomicReference<ConnectResult>();
		final CountDownLatch latch = new CountDownLatch(1);
		connect(address, new ConnectCallback() {
			@Override
			public void onConnectFinish(ConnectResult result) {
				try {
					connectResultTmp.set(result);
				} finally {
					latch.countDown();
				}
			}
		});

		try {
			latch.await(60, TimeUnit.SECONDS);
		} catch (Exception e) {
			BoxLog.w("core", "连接操作被中断");
		}

		ConnectResult result = connectResultTmp.get();
		if (result == null) {
			result = new ConnectResult(-1, address, new ConnectTimeoutException());
		}
		return result;
	}

	@Override
	public synchronized void disconnect() {
		if (isOpen()) {
			willClose = true ;
			try{
				selector.wakeup();
			}catch(Exception e){
				notifyEvent(12);
				e.printStackTrace();
			}
		}
	}

	// 上层的写数据包到队列
	@Override
	public boolean sendPacket(PushCommand packet) {
		if (packet == null || packet.iCmdType <= 0) {
			return false;
		}

		final int packetId = packetIdGenerator.getAndIncrement();
		Packet packetWrapper = new Packet(packetId, packet);
		final CountDownLatch latch = new CountDownLatch(1);
		// The latch must be registered before the packet is queued, or a fast writer could finish
		// before doSendPacketCallback can find it.
		downLatchMap.put(packetId, latch);

		synchronized (this) {
			waitPackets.add(packetWrapper);
			open();
			// Without a valid key (not yet connected) the packet just waits; doConnectable later
			// sets OP_WRITE, which drains the queue.
			if (selectionKey != null && selectionKey.isValid()) {
				selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_WRITE);
			}
			if (selector != null) {
				selector.wakeup();
			}
		}

		/*
		 * 当前线程阻塞，直到当前数据包发送成功，或者等待过程超时，即直接返回失败
		 */
		try {
			latch.await(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			BoxLog.w("core", "写数据包操作被中断");
		}
		// If the writer already removed the latch, this returns null and the send is true. If
		// nothing was written within 10 s, the latch is still here, so the packet is taken off the
		// queue and false is returned.
		CountDownLatch latch1 = downLatchMap.remove(packetId);
		boolean res = true;
		if (latch1 != null) { // 表示发送包出现超时
			synchronized (this) {
				waitPackets.remove(packetWrapper);
				res = false;
			}
		}
		return res;
	}

	/**
	 * Finishes a non-blocking connect. On success it resets buffers and watches read and write so
	 * queued packets flush. If finishConnect is still false, it sleeps 1 s on the worker and waits
	 * for the next readiness. Any exception closes the channel, sets CONNECT_PENDING and reports
	 * -1.
	 */
	private boolean doConnectable(SelectionKey key) {
		SocketChannel channel = null;

		try {
			channel = (SocketChannel) key.channel();

			if (channel.finishConnect()) {// 完成连接
				setState(State.ACTIVE);
				initData();
				key.interestOps(SelectionKey.OP_READ | SelectionKey.OP_WRITE);

				if (connectCallback != null) {
					connectCallback.onConnectFinish(new ConnectResult(
							0, address));
				}
				
				if ( channelActiveListener != null ) {
					channelActiveListener.onActiveChange(true);
				}
			} else {
				Thread.sleep(1000);
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			close(channel);
			setState(State.CONNECT_PENDING);

			if (connectCallback != null) {
				connectCallback.onConnectFinish(new ConnectResult(
						-1, address, e));
			}
			
			return false;
		}
	}

	// 创建长链接
	private synchronized boolean doConnectInit() {
		boolean success = true;

		try {
			if (!wiilConnect) {
				return success ;
			}

			if (address == null) {
				return success ;
			}

			if (state != State.CONNECT_ING) {// 状态改变
				return success ;
			}

			if (channel != null) {
				channel.close();
			}

			channel = SocketChannel.open();// 创建客户端通道
			channel.configureBlocking(false);// 非阻塞方式
			selectionKey = channel.register(selector, SelectionKey.OP_CONNECT);
			channel.connect(new InetSocketAddress(address.getHost(), address
					.getPort()));
		} catch (Exception e) {
			e.printStackTrace();
			close(channel);
			setState(State.CONNECT_PENDING);
			if (connectCallback != null) {
				connectCallback.onConnectFinish(new ConnectResult(
						-1, address, e));
			}
		
			success = false ;
		} finally {
			wiilConnect = false;
		}
		
		return success ;
		
	}

	/**
	 * The active listener hears false only if this worker moved the state from ACTIVE.
	 */
	private synchronized void doDisconnect() {
		try{
			if ( !willClose ) {
				return ;
			}
			
			close(channel);
			boolean isChange = setState2( State.CONNECT_PENDING );
			if ( isChange && channelActiveListener != null ) {
				channelActiveListener.onActiveChange(false);
			}
		}finally{
			willClose = false ;
		}
	}

	/**
	 * Finishes any partly written packet first: 0 means it just completed and is reported, -1
	 * means bytes remain so it waits, 1 means nothing was pending. It then drains the queue until
	 * five packets have completed or the queue is empty.
	 */
	private boolean doWritable(SelectionKey key) {
		SocketChannel channel = null;

		try {
			channel = (SocketChannel) key.channel();
			PacketWriter packetWriter = this.packetWriter.get();

			int res = packetWriter.write(channel);
			if ( res == 0 ) {
				doSendPacketCallback(packetWriter.getPacket());
			} else if ( res == -1 ) {
				return true ;
			}

			while (!packetWriter.isReachMaxCount()) {
				Packet packet = null;
				synchronized(this){
					packet = waitPackets.poll();
					
					if (packet == null) {
						// Dropping OP_WRITE on an empty queue stops select from returning at once
						// on a writable socket; sendPacket sets it again.
						key.interestOps(key.interestOps()
								& ~SelectionKey.OP_WRITE);
						packetWriter.resetCounter();
						break;
					}
				}
				
				boolean res1 = packetWriter.write(channel, packet);
				if (res1) {
					doSendPacketCallback(packet);
				} else {
					// The unfinished packet stays in the writer's buffers and is resumed by
					// write(channel) on the next writable event.
					break;
				}
			}
		} catch (Exception e) {
			close(channel);
			boolean isChange = setState2( State.CONNECT_PENDING );
			if ( isChange && channelActiveListener != null ) {
				channelActiveListener.onActiveChange(false);
			}
			return false;
		}
		return true;
	}


	/**
	 * Reads at most five complete packets per readiness event; the rest is left for later selects.
	 * A bad length arrives as IllegalBlockSizeException, which adds event 13 to the usual close
	 * path.
	 */
	private boolean doReadable(SelectionKey key) {
		SocketChannel channel = null;

		try {
			channel = (SocketChannel) key.channel();
			PacketReader packetReader = this.packetReader.get();

			while (!packetReader.isReachMaxCount()) {
				PushCommand packet = packetReader.read(channel);
				if ( packet == null ) {
					break ;
				}
				
				if (receivePacketListener != null) {
					receivePacketListener.onReceivePacket(packet);
				}
			}
		} catch (Exception e) {
			if ( e instanceof IllegalBlockSizeException ) {
				notifyEvent(13);
			}
			e.printStackTrace();
			close(channel);
			boolean isChange = setState2( State.CONNECT_PENDING );
			if ( isChange && channelActiveListener != null ) {
				channelActiveListener.onActiveChange(false);
			}
			return false;
		}
		return true;
	}

	/**
	 * Buffers are reset before closing so a half-read or half-written packet is not resumed on the
	 * next connection.
	 */
	private void close(SocketChannel channel) {
		try {
			initData();
			if (channel != null) {
				channel.close();
			}
		} catch (Exception e) {
			notifyEvent(4);
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing if a timed-out sendPacket already took the latch.
	 */
	private void doSendPacketCallback( Packet packet ){
		CountDownLatch latch = null;
		// 写数据包成功
		synchronized (downLatchMap) {
			latch = downLatchMap.remove(packet.id);
			if (latch != null) {
				latch.countDown();
			}
		}
	}
	
	// 重置读写缓冲状态
	private void initData() {
		packetReader.get().init();
		packetWriter.get().init();
	}

	private synchronized boolean isOpen() {
		return !(state == State.INITIAL);
	}

	/**
	 * Ignored unless called from the current worker thread, so a stale worker cannot overwrite a
	 * newer session's state.
	 */
	private synchronized void setState(State state) {
		if (sessionId == Thread.currentThread().getId()) {
			this.state = state;
		}
	}
	
	/**
	 * Returns true only when the current worker leaves ACTIVE, so onActiveChange(false) fires once
	 * per lost connection.
	 */
	private synchronized boolean setState2(State state) {
		boolean isChange = false ;
		if ( sessionId == Thread.currentThread().getId() && this.state == ImChannel.State.ACTIVE && this.state != state ) {
			isChange = true ;
		}
		setState(state);
		return isChange ;
	}
	
	// 解码：从通道读取数据包
	private static class PacketReader {
		private static final int MAX_READ_COUNT = 5;

		private JceInputStream jis;
		private ByteBuffer readHeaderBuf = ByteBuffer.allocate(4);// 包头4个字节，存放包长度
		private ByteBuffer readBodyBuf = ByteBuffer.allocate(1024);

		private int readState = 0;// 0:读取包头,1:读取包体
		private int readCounter = 0;

		public PacketReader() {
			init();
		}

		public synchronized void init() {
			readHeaderBuf.clear();
			readBodyBuf.clear();
			readState = 0;
			readCounter = 0;
		}

		/**
		 * Reuses inBuf if len fits its capacity; otherwise it allocates (capacity + len) * 2
		 * capped at 153600. For capacity 1024 and len 2000 that is 6048. Because len never exceeds
		 * 153600, the result always fits, and its limit is len, so reads stop at one body.
		 */
		private ByteBuffer reserve(ByteBuffer inBuf, int len) {
			inBuf.clear();
			ByteBuffer res = null;
			if (inBuf.remaining() < len) {
				int n = (inBuf.capacity() + len) * 2;
				res = ByteBuffer.allocate(Math.min(153600, n));
			} else {
				res = inBuf;
			}
			res.limit(len);
			return res;
		}

		// 是否读取达到最高值
		public synchronized boolean isReachMaxCount() {
			boolean reached = false;
			if (readCounter >= MAX_READ_COUNT) {
				readCounter = 0;
				reached = true;
			}
			return reached;
		}

		// 读取收到的包，包不完整时返回null
		public synchronized PushCommand read(SocketChannel channel)
				throws Exception {
			if (readState == 0) {// 读取包头
				int res = channel.read(readHeaderBuf);
				if (res == -1) {
					throw new ClosedChannelException();
				}

				if (!readHeaderBuf.hasRemaining()) {
					readHeaderBuf.flip();
					//读取包长度
					int len = readHeaderBuf.getInt() - 4;

					// A header value of 4 or less gives len <= 0 and is rejected.
					if (len <= 0 || len > 153600) {
						BoxLog.e("core", "读取的数据包大小异常：" + len);
						init();
						throw new IllegalBlockSizeException();
					}

					readBodyBuf = reserve(readBodyBuf, len);
					readState = 1;
				}
			}

			if (readState == 1) {
				int res = channel.read(readBodyBuf);
				if (res == -1) {
					init();
					throw new ClosedChannelException();
				}
				if (!readBodyBuf.hasRemaining()) {
					readBodyBuf.flip();
					
					PushCommand command= new PushCommand();
					jis = new JceInputStream(readBodyBuf);
					command.readFrom(jis);
					
					readHeaderBuf.clear();
					readState = 0;
					
					readCounter++;
					return command; // 拷贝新包  命令需要新建。
				} 
			}

			// Reached only without a complete packet, so the budget of five bounds consecutive
			// complete packets.
			readCounter = 0;

			return null;
		}
	}

	// 编码：向通道写入数据包
	private static class PacketWriter {
		private static final int MAX_WRITE_COUNT = 5;

		private Packet packet;
		// 写数据缓冲
		private ByteBuffer writeHeaderBuf = ByteBuffer.allocate(4);
		private ByteBuffer writeBodyBuf = ByteBuffer.allocate(1024);
		private ByteBuffer[] writeBuf = new ByteBuffer[2];
		private JceOutputStream jos = new JceOutputStream(writeBodyBuf);

		private int writeCounter = 0;

		public PacketWriter() {
			init();
		}

		private boolean hasRemaining() {
			return writeHeaderBuf.hasRemaining() || writeBodyBuf.hasRemaining();
		}

		public synchronized void init() {
			writeHeaderBuf.clear();
			writeHeaderBuf.position(writeHeaderBuf.capacity());
			writeBodyBuf.clear();
			writeBodyBuf.position(writeBodyBuf.capacity());

			writeCounter = 0;
		}

		// 是否写取达到最高值
		public synchronized boolean isReachMaxCount() {
			boolean reached = false;
			if (writeCounter >= MAX_WRITE_COUNT) {
				writeCounter = 0;
				reached = true;
			}
			return reached;
		}

		public synchronized void resetCounter() {
			this.writeCounter = 0;
		}

		// 继续写上次未写完的数据包
		public synchronized int write(SocketChannel channel) throws Exception {
			int status = 0;
			if (hasRemaining()) {
				writeBuf[0] = writeHeaderBuf;
				writeBuf[1] = writeBodyBuf;

				channel.write(writeBuf);

				boolean res = hasRemaining();
				if (!res) {// 当前数据包写入完成
					writeCounter++;
				} else {
					writeCounter = 0;
				}

				if (res) {
					status = -1;
				}
			} else {
				status = 1;
			}

			return status;
		}

		// 写入新的数据包
		public synchronized boolean write(SocketChannel channel, Packet packet) throws Exception {
			boolean res = true;

			this.packet = packet;

			writeBodyBuf.clear();
			packet.command.writeTo(jos);
			// The body sent is the buffer jos reports after encoding, flipped to its written
			// length.
			writeBodyBuf = jos.getByteBuffer();
			writeBodyBuf.flip();

			writeHeaderBuf.clear();
			writeHeaderBuf.putInt(writeBodyBuf.limit() + 4);
			writeHeaderBuf.flip();

			writeBuf[0] = writeHeaderBuf;
			writeBuf[1] = writeBodyBuf;
			
			channel.write(writeBuf);

			res = !hasRemaining();
			if (res) {// 当前数据包写入完成
				writeCounter++;
			} else {
				writeCounter = 0;
			}

			return res;
		}

		public Packet getPacket() {
			return packet;
		}

	}

}
