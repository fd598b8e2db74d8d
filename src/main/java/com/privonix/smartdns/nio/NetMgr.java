/*
 * Keeps UDP links on one background thread: create opens a non-blocking DatagramChannel under a
 * new id, connectDirect connects it and registers it for reads, sendDirect writes a datagram, and
 * loop passes each datagram it reads to the link's handler. release stops the singleton, which
 * closes every link and lets loop close the selector. If the selector fails to open, the instance
 * stays unusable.
 */
package com.privonix.smartdns.nio;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The smart DNS's UDP links: each link is a datagram channel connected to one server; a thread
 * reads what arrives and hands it to the link's handler. A link that cannot connect or send
 * reports onDisconnected.
 */
public class NetMgr {

	private static final String TAG = "smartdns";
	private static final int MAX_DATAGRAM = 64 * 1024;

	private static NetMgr sInstance;

	private final ConcurrentHashMap<Integer, Link> mLinks = new ConcurrentHashMap<Integer, Link>();
	private final AtomicInteger mNextId = new AtomicInteger(1);
	private Selector mSelector;
	private Thread mThread;
	/**
	 * Volatile because stop clears it on the caller's thread while loop reads it on each round.
	 */
	private volatile boolean mRunning;

	private static class Link {
		final DatagramChannel channel;
		final INetLinkHandler handler;

		Link(DatagramChannel channel, INetLinkHandler handler) {
			this.channel = channel;
			this.handler = handler;
		}
	}

	public static synchronized NetMgr getInstance() {
		if (sInstance == null) {
			sInstance = new NetMgr();
		}
		return sInstance;
	}

	public static synchronized void release() {
		if (sInstance != null) {
			sInstance.stop();
			sInstance = null;
		}
	}

	private NetMgr() {
		try {
			mSelector = Selector.open();
			mRunning = true;
			mThread = new Thread(new Runnable() {
				@Override
				public void run() {
					loop();
				}
			}, "smartdns-net");
			mThread.setDaemon(true);
			mThread.start();
		} catch (IOException e) {
			Log.i(TAG, "NetMgr, cannot open selector: " + e);
			// Left false, so create refuses every link and isAvaible reports false.
			mRunning = false;
		}
	}

	public boolean isAvaible() {
		return mRunning;
	}

	/** A new link for the handler: its id, or -1. Only UDP links (tcp false) are made. */
	public int create(boolean tcp, INetLinkHandler handler) {
		if (tcp || !mRunning) {
			return -1;
		}
		try {
			DatagramChannel channel = DatagramChannel.open();
			channel.configureBlocking(false);
			int id = mNextId.getAndIncrement();
			mLinks.put(id, new Link(channel, handler));
			return id;
		} catch (IOException e) {
			Log.i(TAG, "NetMgr, create failed: " + e);
			return -1;
		}
	}

	public void connectDirect(int linkId, String addr, int port) {
		Link link = mLinks.get(linkId);
		if (link == null) {
			return;
		}
		try {
			link.channel.connect(new InetSocketAddress(addr, port));
			// register can block while select runs on the same selector, so wakeup makes select
			// return; loop then waits at its synchronized block until this register is done before
			// it selects again.
			mSelector.wakeup();
			synchronized (this) {
				link.channel.register(mSelector, SelectionKey.OP_READ, link);
			}
			// A UDP connect has no handshake, so 0 only means the channel now sends to and
			// receives from this one peer.
			link.handler.onConnected(0);
		} catch (Exception e) {
			Log.i(TAG, "NetMgr, connect to " + addr + " failed: " + e);
			// The link stays in mLinks after a failure; close still has to be called to drop it.
			link.handler.onDisconnected();
		}
	}

	public void sendDirect(int linkId, byte[] data) {
		Link link = mLinks.get(linkId);
		if (link == null) {
			return;
		}
		try {
			link.channel.write(ByteBuffer.wrap(data));
		} catch (IOException e) {
			Log.i(TAG, "NetMgr, send failed: " + e);
			link.handler.onDisconnected();
		}
	}

	public void close(int linkId) {
		// Removing first makes a repeated close of the same id do nothing.
		Link link = mLinks.remove(linkId);
		if (link != null) {
			try {
				link.channel.close();
			} catch (IOException e) {
				Log.i(TAG, "NetMgr, close failed: " + e);
			}
		}
	}

	/** Links carry no timers here, so there is nothing to remove. */
	public void removeTimer(int linkId) {
	}

	private void stop() {
		mRunning = false;
		for (Integer id : mLinks.keySet()) {
			close(id);
		}
		if (mSelector != null) {
			// Lets loop see mRunning false at once rather than after its one-second select.
			mSelector.wakeup();
		}
	}

	private void loop() {
		ByteBuffer buf = ByteBuffer.allocate(MAX_DATAGRAM);
		while (mRunning) {
			try {
				mSelector.select(1000);
				synchronized (this) {
					// lets connectDirect finish a register waiting on the selector
				}
				Iterator<SelectionKey> it = mSelector.selectedKeys().iterator();
				while (it.hasNext()) {
					SelectionKey key = it.next();
					it.remove();
					Link link = (Link) key.attachment();
					if (!key.isValid() || !key.isReadable()) {
						continue;
					}
					// One buffer serves every datagram, so a handler must use or copy the data
					// inside onData; the next read overwrites it.
					buf.clear();
					try {
						int n = link.channel.read(buf);
						if (n > 0) {
							buf.flip();
							link.handler.onData(buf);
						}
					} catch (IOException e) {
						// Cancelling keeps the selector from reporting this link again; the link
						// stays in mLinks until close.
						key.cancel();
						link.handler.onDisconnected();
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "NetMgr, loop error: " + e);
			}
		}
		try {
			mSelector.close();
		} catch (IOException e) {
			Log.i(TAG, "NetMgr, selector close failed: " + e);
		}
	}
}
