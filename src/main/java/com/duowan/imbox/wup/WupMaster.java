/*
 * Sends one or more WUP protocols as a single HTTP POST and gives each protocol its matching reply
 * packet. The synchronous postPacket checks input and network, then encodes each protocol with a
 * fresh id from a shared atomic counter and joins the bytes. It posts them to the WUP address and
 * splits the reply into length-prefixed packets keyed by request id. The async overloads run this
 * on a pool thread and pass the code to the callback. Each stage's failure maps to its own WupCode
 * and skips the later stages.
 */
package com.duowan.imbox.wup;

import android.util.SparseArray;

import com.duowan.imbox.address.Address;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.wup.WupCallback.WupCode;
import com.duowan.jce.wup.UniPacket;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class WupMaster {

	public static final String			TAG			= "Wup";


	/**
	 * Shared by all posts and starting at 1; each built protocol takes the next value, so replies
	 * in one batch can be matched back by id.
	 */
	private static AtomicInteger		requestId	= new AtomicInteger(1);

	/**
	 * @param callback
	 *            结果回调，在UI线程回调
	 * @param protocols
	 *            wup协议请求内容内部至少有一个
	 * @return 返回返回码
	 */
	public static Future<WupCode> postPacket(final WupCallback callback, final WupProtocol<?>... protocols) {
		// Defaults to delivering the callback on the UI thread.
		return postPacket(true, callback, protocols);
	}

	/**
	 * 
	 * @param UICallback
	 *            是否在UI线程回调
	 * @param callback
	 *            结果回调，不保证在UI线程回调
	 * @param protocols
	 *            wup协议请求内容内部至少有一个
	 * @return 返回错误码
	 */
	public static Future<WupCode> postPacket(final boolean UICallback, final WupCallback callback,
			final WupProtocol<?>... protocols) {
		// The returned Future yields the same code the callback receives.
		return TaskExecutor.runInPoolThread(new Callable<WupCode>() {

			@Override
			public WupCode call() {
				WupCode code;
				try {
					code = postPacket(protocols);
				} catch (Exception ex) {
					// Any exception from the synchronous path still reaches the callback, as
					// ERR_UNKNOW.
					code = WupCode.ERR_UNKNOW;// 捕获未知异常
				}
				if (callback != null) {
					if (UICallback) {
						// code is assigned in both try and catch, so a final copy is needed to
						// capture it in the Runnable.
						final WupCode uiCode = code;
						TaskExecutor.runInUIThread(new Runnable() {

							@Override
							public void run() {
								callback.onResponse(uiCode);
							}
						});
					} else {
						// Runs on the pool thread itself.
						callback.onResponse(code);
					}
				}
				return code;
			}
		});
	}

	public static WupCode postPacket(final WupProtocol<?>... protocols) {
		WupCode code;
		// Stages are checked in order (input, network, build, request, parse), and the first one
		// to fail decides the code.
		if (protocols == null || protocols.length == 0) {
			BoxLog.e(TAG, "post的wup协议个数为0");
			code = WupCode.ERR_INPUT;
		} else if (!HttpCore.getInstance().isNetworkActive()) {
			code = WupCode.ERR_NOT_NET;
		} else {
			// 1. build packet
			byte[] requestData = buildRequestPacket(protocols);
			if (requestData == null) {
				code = WupCode.ERR_BUILD;
			} else {
				// 2. request packet
				byte[] responseData = performRequest(requestData);
				if (responseData == null) {
					code = WupCode.ERR_REQUEST;
				} else {
					// 3. parse packet
					SparseArray<UniPacket> responsePackets = parseResponsePacket(responseData);
					if (responsePackets == null) {
						code = WupCode.ERR_PARSE;
					} else {
						// A protocol whose id is absent from the reply gets null, and the batch
						// still reports SUCCESS.
						for (WupProtocol<?> protocol : protocols) {
							UniPacket responsePacket = responsePackets.get(protocol.getRequestId());
							// 4. handle packet
							protocol.setResponsePacket(responsePacket);
						}
						code = WupCode.SUCCESS;
					}
				}
			}
		}
		return code;
	}

	/**
	 * Encodes each protocol and copies the results back to back; for example, 30- and 50-byte
	 * packets give an 80-byte array with the second packet at offset 30. Any throw returns null,
	 * which becomes ERR_BUILD.
	 */
	private static byte[] buildRequestPacket(WupProtocol<?>... protocol) {
		byte[] bs;
		try {
			List<byte[]> byteArrays = new ArrayList<byte[]>();
			int len = 0;
			for (WupProtocol<?> p : protocol) {
				UniPacket uniPacket = p.build(requestId.getAndIncrement());
				byte[] encode = uniPacket.encode();
				len += encode.length;
				byteArrays.add(encode);
			}
			bs = new byte[len];
			int currPos = 0;
			for (byte[] byteArray : byteArrays) {
				System.arraycopy(byteArray, 0, bs, currPos, byteArray.length);
				currPos += byteArray.length;
			}
		} catch (Throwable e) {
			bs = null;
			BoxLog.e(TAG, "构建请求包异常", e);
		}
		return bs;
	}

	/**
	 * Each reply packet starts with a 4-byte big-endian length that counts its own header. For a
	 * 100-byte reply whose first header says 40, bytes 0 to 39 form one packet and the next header
	 * is read at offset 40. Any error discards the whole map and returns null.
	 */
	private static SparseArray<UniPacket> parseResponsePacket(byte[] data) {
		SparseArray<UniPacket> packets;
		try {
			packets = new SparseArray<UniPacket>();
			// Fewer than 4 bytes cannot hold even one header.
			if (data == null || data.length < 4) {
				throw new Exception("wup响应包解包异常，非法数据");
			}
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(is);
			int currPos = 0;
			int len = data.length;
			while (currPos < len) {
				if (currPos + 4 > len) {
					throw new Exception("wup响应包解包过程中，包头部长度不够");
				} else {
					// The mark lets reset rewind to the header, so the slice passed to decode
					// includes its length field.
					dis.mark(4);
					int plen = dis.readInt();
					if (currPos + plen > len) {
						throw new Exception("wup响应包解包过程中，包内容长度不够");
					} else {
						dis.reset();
						byte[] tmp = new byte[plen];
						dis.read(tmp);
						currPos += plen;
						try {
							UniPacket packet = new UniPacket();
							packet.setEncodeName("UTF-8");
							packet.decode(tmp);
							// When a request id repeats, the later packet replaces the earlier
							// one.
							packets.put(packet.getRequestId(), packet);
						} catch (Throwable e) {
							throw new Exception("wup响应包解包过程中,解包异常" + e);
						}
					}
				}
			}
		} catch (Throwable e) {
			packets = null;
			BoxLog.e(TAG, e);
		}
		return packets;
	}

	@SuppressWarnings("null")
	private static byte[] performRequest(byte[] data) {
		Address address = AddressManager.getInstance().getAddress(AddressType.WUP);
		String url = "http://" + address.getHostPort();
		byte[] bs;
		if (data == null || data.length == 0) {
			bs = null;
		} else {
			HttpPost request = null;
			InputStream input = null;
			PoolingByteArrayOutputStream tmpData = null;
			HttpEntity entity = null;
			ByteArrayPool bytePool = null;
			byte[] rBuff = null;
			boolean fromPool = false;
			try {
				HttpClient http = HttpCore.getInstance().getDefaultHttpClient();
				request = new HttpPost(url);
				request.setHeader("Content-Type", "application/multipart-formdata");
				ByteArrayEntity httpEntiy = new ByteArrayEntity(data);
				request.setEntity(httpEntiy);

				HttpResponse response = http.execute(request);
				entity = response.getEntity();
				input = entity.getContent();
				StatusLine statusLine = response.getStatusLine();
				int sCode = statusLine.getStatusCode();
				if (200 != sCode) {
					if (sCode >= 400) {
						throw new HttpResponseCodeException();
					} else {
						return null;
					}
				}
				int necessaryContLength = (int) entity.getContentLength();
				// Content-Length is -1 when unknown, so a non-positive value falls back to an
				// initial size of 2048.
				necessaryContLength = necessaryContLength > 0 ? necessaryContLength : 2048;

				bytePool = HttpCore.getInstance().getBytesPool();
				tmpData = new PoolingByteArrayOutputStream(bytePool, necessaryContLength);

				fromPool = true;
				// This 1024-byte read buffer is borrowed from the pool; fromPool and rBuff make
				// sure finally returns it only if it was taken.
				rBuff = bytePool.getBuf(1024);
				int readCount = -1;
				while ((readCount = input.read(rBuff)) != -1) {
					tmpData.write(rBuff, 0, readCount);
				}
				bs = tmpData.toByteArray();
			} catch (Throwable e) {
				bs = null;
				// Aborting releases the connection before the failure is reported for this
				// address.
				if (null != request) {
					request.abort();
				}
				AddressManager.getInstance().report(AddressType.WUP, address, e);
			} finally {
				// Runs on every path, including the early null return, closing the stream, entity
				// and output and returning the buffer.
				HttpCore.silentClose(input);
				HttpCore.silentClose(entity);
				if (bytePool != null && fromPool && rBuff != null) {
					bytePool.returnBuf(rBuff);
				}
				HttpCore.silentClose(tmpData);
			}
		}
		return bs;
	}
}
