/*
 * Holds one server address as an int IP with its TCP and UDP port lists and an ISP type, and can
 * be serialized. The port lists are turned into int arrays for native code and into text for logs.
 */
package com.duowan.mobile.media;

import android.text.TextUtils;

import com.duowan.mobile.media.net.IpAddressFormatter;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class IPInfo implements Serializable {

	private int IP = 0;
	private List<Integer> tcpPorts;
	private List<Integer> udpPorts;
	/**
	 * The ISP constants below are single distinct bit values, and 0 means the type is auto
	 * detected.
	 */
	private int ispType = ISP_AUTO_DETECT;
	public int usedCount = 0;
	
	public static final int ISP_AUTO_DETECT = 0;

	public static final int ISP_CTL = 1;
	public static final int ISP_CNC = 2;
	public static final int ISP_CNII = 4;
	public static final int ISP_EDU = 8;
	public static final int ISP_WBN = 16;
	
	/**
	 * Both port lists start null, so the conversion methods and toString throw until the setters
	 * are called.
	 */
	public IPInfo() {
		IP = 0;
		
		tcpPorts = null;
		udpPorts = null;
		
		usedCount = 0;
	}
	
	
	public void setIP(int ip) {
		IP = ip;
	}

	public void setTcpPorts(List<Integer> tcpPorts) {
		this.tcpPorts = tcpPorts;
	}

	public void setUdpPorts(List<Integer> udpPorts) {
		this.udpPorts = udpPorts;
	}

	public int getIP() {
		return IP;
	}

	public List<Integer> getTcpPorts() {
		return tcpPorts;
	}

	public List<Integer> getUdpPorts() {
		return udpPorts;
	}
	
	/**
	 * Copies the ports in list order, e.g. [80, 443] gives {80, 443}; a null element throws when
	 * unboxed.
	 */
	public int[] getTcpPortsForJni()
	{
		int[] tmp = new int[tcpPorts.size()];
		
		Iterator<Integer> iterator = tcpPorts.iterator();
		int i = 0;
		while (iterator.hasNext())
		{
			tmp[i] = iterator.next().intValue();
			i++;
		}
		
		return tmp;
	}
	
	public int[] getUdpPortsForJni()
	{
		int[] tmp = new int[udpPorts.size()];
		
		Iterator<Integer> iterator = udpPorts.iterator();
		int i = 0;
		while (iterator.hasNext())
		{
			tmp[i] = iterator.next().intValue();
			i++;
		}
		
		return tmp;
	}

	public int getIspType() {
		return ispType;
	}

	public void setIspType(int ispType) {
		this.ispType = ispType;
	}

	public String getLog() {
		return toString();
	}
	
	@Override
	public String toString() {
		// Joins each list with commas, e.g. Tcp ports: [80, 443] Udp ports: [53].
		return String.format("%s | Tcp ports: [%s] Udp ports: [%s]",IpAddressFormatter.format(IP), TextUtils.join(", ", tcpPorts), TextUtils.join(", ", udpPorts));
	}
	
	
}
