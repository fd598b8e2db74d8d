/*
 * Flat statistics record made of public boxed Integer and String fields, all null until assigned,
 * with no methods or checks of its own. Because every field is a reference, an unset numeric field
 * is null rather than 0, so readers must test for null before unboxing, or the unboxing throws
 * NullPointerException.
 */
package com.duowan.mobile.parser;

public class ConnectProtoParser$StatisticsPack {
	public Integer typ;
	public String act;
	public Integer sid;
	public Integer mod;
	public Integer result;
	public Integer tnet;
	public Integer ctp;
	public Integer lac;
	public Integer rtt;
	public Integer rttc;
	public Integer err;
	public Integer size;
	public Integer to;
	public Integer tts1;
	public Integer tts2;
	public Integer tts3;
	public Integer tts4;
	public Integer evt;
	public String s1;
	public String s2;
	public String s3;
	public String s4;
	public String s5;
	public String s6;
	public String s7;
	public String s8;
	public String s9;
	public String s10;
	public Integer p1;
	public Integer p2;
	public Integer p3;
	public Integer p4;
	public Integer p5;
	public Integer p6;
	public Integer p7;
	public Integer p8;
	public Integer p9;
	public Integer p10;
	public Integer tts;
	public Integer loc;
	public Integer rec;
	public Integer tuid;
	public Integer from;
	public String szl;
	public String sjp;
	public String sof;
	public String fip;
	public String ntm;
	public String sjm;
  }
