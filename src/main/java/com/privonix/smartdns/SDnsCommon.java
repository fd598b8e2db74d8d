package com.privonix.smartdns;

import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the smart DNS classes share: the log tag, the client's id sent with the stats, the network
 * that results and scores are kept per, and an RTT sample.
 */
public class SDnsCommon {

	public static final String TAG = "smartdns";

	/** The client's id, Base64-encoded, once the application sets one. */
	public static final AtomicReference<String> mUUid = new AtomicReference<String>("");

	/**
	 * A network as the caches and scores tell them apart: its name (the Wi-Fi SSID or the
	 * operator), its type and its ISP. Equal fields make equal keys.
	 */
	public static class NetworkHPInfo {
		private static final Charset UTF8 = Charset.forName("utf-8");

		public String mName = "";
		public int mNetType = 0;
		public String mIsp = "ISP_UNKNWON";

		public NetworkHPInfo() {
		}

		public NetworkHPInfo(String name, int netType, String isp) {
			mName = name == null ? "" : name;
			mNetType = netType;
			mIsp = isp == null ? "ISP_UNKNWON" : isp;
		}

		/** Reads back what getBytes() wrote: "type|isp|name". */
		public NetworkHPInfo(byte[] data) {
			String[] parts = new String(data, UTF8).split("\\|", 3);
			mNetType = parts.length > 0 ? Integer.parseInt(parts[0]) : 0;
			mIsp = parts.length > 1 ? parts[1] : "ISP_UNKNWON";
			mName = parts.length > 2 ? parts[2] : "";
		}

		public byte[] getBytes() {
			return (mNetType + "|" + mIsp + "|" + mName).getBytes(UTF8);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof NetworkHPInfo)) {
				return false;
			}
			NetworkHPInfo other = (NetworkHPInfo) o;
			return mNetType == other.mNetType && mName.equals(other.mName) && mIsp.equals(other.mIsp);
		}

		@Override
		public int hashCode() {
			return (mNetType * 31 + mName.hashCode()) * 31 + mIsp.hashCode();
		}

		@Override
		public String toString() {
			return "{name=" + mName + " netType=" + mNetType + " isp=" + mIsp + "}";
		}
	}

	/** A round-trip time in milliseconds. */
	public static class Rtt {
		public long mRtt;

		public Rtt(long rtt) {
			mRtt = rtt;
		}
	}
}
