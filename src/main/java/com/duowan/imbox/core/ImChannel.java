/*
 * Defines the shared contract for the IM channel. It has a lazily created single instance, its
 * connection State, connect results, and listener interfaces for incoming packets and activity
 * changes. Subclasses implement connect, disconnect and the blocking sendPacket, and the base
 * class adds an asynchronous send that runs on a pool thread and reports through
 * SendPacketCallback. State is volatile and read under the instance lock, so callers such as
 * ConnectManager can poll it from any thread before deciding whether to connect.
 */
package com.duowan.imbox.core;

import com.duowan.imbox.address.Address;
import com.duowan.imbox.event.BoxChannelLogEvent;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.imbox.task.TaskExecutor;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ImChannel {
	protected static final int CONNECT_TIMEOUT = 60;
	protected static final int WRITE_TIMEOUT = 10;
	/**
	 * Packet size limit of 150 * 1024 = 153600.
	 */
	protected static final int MAX_PACKET_SIZE = 150 * 1024;
	
	private static ImChannel instance;
	protected ReceivePacketListener receivePacketListener;
	
	/**
	 * Static, so ids come from one counter shared by the whole process rather than one per channel
	 * instance.
	 */
	protected static AtomicInteger packetIdGenerator = new AtomicInteger(0);
	protected ChannelActiveListener channelActiveListener;
	/**
	 * Starts at INITIAL; ConnectManager skips new attempts while it is CONNECT_ING or ACTIVE.
	 */
	protected volatile State state = State.INITIAL;
	
	protected static class Packet {
		public int id;
		public PushCommand command;

		public Packet(int id, PushCommand command) {
			this.id = id;
			this.command = command;
		}
	}
	
	/**
	 * 返回结果
	 */
	public static class ConnectResult {
		/** 成功*/
		public static final int SUCCESS = 0;
		/**失败 */
		public static final int FAIL = -1;
		/**未初始化 */
		public static final int UNINITIALIZED = 1;
		/**已经存在 */
		public static final int ALREADY_ACTIVE = 2;
		/**已经在连接中 */
		public static final int CONNECT_ING = 3;
		public int code;
		public Address address;
		/**
		 * Set only by the three-argument constructor; getCodeInfo adds its top stack frame to the
		 * failure text.
		 */
		public Throwable ex;

		public ConnectResult(int code, Address address, Exception ex) {
			super();
			this.code = code;
			this.address = address;
			this.ex = ex;
		}

		public ConnectResult(int code, Address address) {
			this(code, address, null);
		}

		public String getCodeInfo() {
			String result = null;
			switch (code) {
			case SUCCESS:
				result = "成功";
				break;
			case FAIL:
				result = "失败";
				if (ex != null) {
					StringBuilder builder = new StringBuilder(result);
					builder.append(" [exception@").append(ex.getStackTrace()[0].getFileName()).append(":");
					builder.append(ex.getStackTrace()[0].getLineNumber()).append("] ")
					.append(ex.toString());

					result = builder.toString();
				}
				break;
			case UNINITIALIZED:
				result = "未初始化 ";
				break;
			case ALREADY_ACTIVE:
				result = "连接已经存在 ";
				break;
			case CONNECT_ING:
				result = "已经建立连接中";
				break;
			}
			return result;
		}
	}
	
	public static enum State {
		//初始状态未连接
		INITIAL, 
		//已经connect，等待连接完成建立
		CONNECT_PENDING, 
		//正在连接
		CONNECT_ING, 
		//连接成功
		ACTIVE
	}

	public interface ReceivePacketListener {
		void onReceivePacket(PushCommand packet);
	}
	
	public interface ChannelActiveListener {
		void onActiveChange(boolean active);
	}
	
	public interface ConnectCallback {
		void onConnectFinish(ConnectResult result);
	}
	
	public interface SendPacketCallback {
		/**
		 * @param success 是否发送成功 {@code packet} protocol buffer
		 */
		void onSendPacket(boolean success, PushCommand packet);
	}
	
	public static ImChannel getInstance() {
		if (instance == null) {
			synchronized (ImChannel.class) {
				if (instance == null) {
					// getInstance only ever creates ImChannelBIO; no setter exists to choose
					// another implementation.
					instance = new ImChannelBIO();
				}
			}
		}
		return instance;
	}
	
	public void setReceivePacketListener(ReceivePacketListener receivePacketListener) {		
		this.receivePacketListener = receivePacketListener;
	}
	
	public void setChannelActiveListener(ChannelActiveListener channelActiveListener) {
		this.channelActiveListener = channelActiveListener;
	}
	
	public abstract ConnectResult connect(Address address);
	
	public abstract void disconnect();
	
	public abstract boolean sendPacket(PushCommand packet);

	
	/**
	 * Returns at once; the result arrives later on a pool thread, and callback may be null when
	 * the caller does not need it.
	 */
	public void sendPacket(final PushCommand packet, final SendPacketCallback callback) {
		
		TaskExecutor.runInPoolThread(new Runnable() {
			
			@Override
			public void run() {
				boolean res = sendPacket(packet);
				
				if (callback != null) {
					callback.onSendPacket(res, packet);
				}
			}
		});
	}
	
	public synchronized State getState() {
		return state;
	}
	
	public synchronized boolean isActive() {
		return state == State.ACTIVE;
	}
	
	/**
	 * Both overloads publish a BoxChannelLogEvent on the default EventBus for subscribers outside
	 * the channel.
	 */
	protected void notifyEvent(int event) {
		EventBus.getDefault().post(new BoxChannelLogEvent(event));
	}
	
	protected void notifyEvent(int event, int extraCode) {
		EventBus.getDefault().post(new BoxChannelLogEvent(event, extraCode));
	}
}
