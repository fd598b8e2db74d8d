/*
 * Server address record that can travel through an Android Parcel: an IPv4 address as an int, TCP
 * and UDP port lists, and the ISP type. The writing and reading sides must use the same field
 * order.
 */
package com.duowan.mobile.parser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LoginProtoParser$ServerInfo implements Parcelable {
	public Integer ipv4;
	public List tcp_ports = new ArrayList();
	public List udp_ports = new ArrayList();
	public BaseNativeParser$IspType isp_type;

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// ipv4 is unboxed here and isp_type.value is read, so both must be set before writing.
		dest.writeInt(ipv4);
		dest.writeList(tcp_ports);
		dest.writeList(udp_ports);
		dest.writeInt(isp_type.value);
	}
	public LoginProtoParser$ServerInfo() {
		super();
	}

	public LoginProtoParser$ServerInfo(Parcel in) {
		super();
		// Reads in exactly the order writeToParcel wrote: ipv4, the TCP list, the UDP list, then
		// the ISP value.
		ipv4 = in.readInt();
		// Appends into the lists the field initialisers already created, using Integer's class
		// loader for the elements.
		in.readList(tcp_ports, Integer.class.getClassLoader());
		in.readList(udp_ports, Integer.class.getClassLoader());
		isp_type = BaseNativeParser$IspType.valueOf(in.readInt());
	}

	/**
	 * Parcel uses this to rebuild instances. newArray only allocates an empty array of the
	 * requested size.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public LoginProtoParser$ServerInfo createFromParcel(Parcel source)
		{
			return new LoginProtoParser$ServerInfo(source);
		}

		public LoginProtoParser$ServerInfo[] newArray(int size)
		{
			return new LoginProtoParser$ServerInfo[size];
		}
	};
}
