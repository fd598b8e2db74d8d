/*
 * Round-trips Jce structs through JceOutputStream and JceInputStream and checks the tag-based
 * rules that decoding follows. Each test either encodes a whole struct with writeTo through
 * bytesOf, or writes tagged fields by hand. It then decodes into a fresh struct with readFrom and
 * compares the fields or the whole struct. The cases cover nested lists and maps, tags missing
 * from the stream, tags the reader does not know, and a required tag that is absent.
 */
package com.duowan.taf.jce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import MDW.HomePageItemInfo;
import MDW.HomePageListBatchRsp;
import MDW.SplashRsp;
import MDW.StatInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class JceStreamTest {

	/**
	 * Encodes a struct into its own new output stream and returns the bytes, so nothing carries
	 * over from one encoding to the next.
	 */
	private static byte[] bytesOf(JceStruct s) {
		JceOutputStream os = new JceOutputStream();
		s.writeTo(os);
		return os.toByteArray();
	}

	/** The splash is cached as the struct's bytes and read back at start. */
	@Test
	public void splashWrittenAndReadBackEqual() {
		SplashRsp splash = new SplashRsp("http://127.0.0.1/splash.jpg", "http://127.0.0.1/", 1700000000, 1800000000, "开屏");

		SplashRsp read = new SplashRsp();
		read.readFrom(new JceInputStream(bytesOf(splash)));

		assertEquals(splash, read);
	}

	@Test
	public void nestedListsAndMapsReadBackEqual() {
		HomePageListBatchRsp rsp = new HomePageListBatchRsp();
		rsp.vFunctionSet = new ArrayList<HomePageItemInfo>();
		rsp.vFunctionSet.add(new HomePageItemInfo("视频", "icon", "url", 3, "12", "c", 99, "d", "t"));
		// A negative item type goes through the list element's encoding alongside a positive one.
		rsp.vFunctionSet.add(new HomePageItemInfo("a", "b", "c", -70000, "e", "f", 0, "h", "i"));
		rsp.mReqTypeSet = new HashMap<Integer, Long>();
		// 5000000000 does not fit in an int, so this entry checks that a map value wider than 32
		// bits reads back whole.
		rsp.mReqTypeSet.put(1, 5000000000L);
		rsp.mReqTypeSet.put(300, -1L);

		HomePageListBatchRsp read = new HomePageListBatchRsp();
		read.readFrom(new JceInputStream(bytesOf(rsp)));

		assertEquals(rsp, read);
		// A list field left unset on the writer reads back as null, not as an empty list.
		assertNull(read.vVideoRecodSet);
	}

	/** An older peer sends tags 0 to 3 only: iTimes keeps its default 1 and vMsg stays null. */
	@Test
	public void absentOptionalFieldKeepsDefault() {
		JceOutputStream os = new JceOutputStream();
		// Fields are written straight to the stream by tag number, in the order StatInfo reads
		// them.
		os.write(10001L, 0);
		os.write(2, 1);
		os.write(3, 2);
		os.write("msg", 3);

		StatInfo read = new StatInfo();
		read.readFrom(new JceInputStream(os.toByteArray()));

		assertEquals(10001L, read.lYyuid);
		assertEquals("msg", read.sMsg);
		assertEquals(1, read.iTimes);
		assertNull(read.vMsg);
	}

	/** A newer peer's list element carries fields the struct does not know: they are skipped. */
	@Test
	public void unknownTagsAreSkipped() {
		// Its writeTo puts a string at tag 0, a whole nested struct at tag 12 and a byte array at
		// tag 20. Read as a HomePageItemInfo list element, tag 0 lands in sName, and the reader
		// has to step over tags 12 and 20, nested struct included, to reach the end of the element
		// and then the map at tag 5. readFrom is empty because this struct is only ever written.
		JceStruct newerItem = new JceStruct() {
			public void writeTo(JceOutputStream os) {
				os.write("name", 0);
				os.write(new SplashRsp("a", "b", 1, 2, "c"), 12);
				os.write(new byte[] { 1, 2 }, 20);
			}

			public void readFrom(JceInputStream is) {
			}
		};
		ArrayList<JceStruct> list = new ArrayList<JceStruct>();
		list.add(newerItem);
		HashMap<Integer, Long> map = new HashMap<Integer, Long>();
		map.put(1, 2L);
		JceOutputStream os = new JceOutputStream();
		os.write(list, 0);
		os.write(map, 5);

		HomePageListBatchRsp read = new HomePageListBatchRsp();
		read.readFrom(new JceInputStream(os.toByteArray()));

		assertEquals("name", read.vFunctionSet.get(0).sName);
		// Nothing was sent under the item type's tag, so the field keeps 0.
		assertEquals(0, read.vFunctionSet.get(0).iItemType);
		assertEquals(map, read.mReqTypeSet);
	}

	@Test(expected = JceDecodeException.class)
	public void requiredTagAbsentThrows() {
		JceOutputStream os = new JceOutputStream();
		os.write(1, 0);
		// The call asks for tag 1 with default 1 and marks it required; the stream holds only tag
		// 0, so it must throw instead of returning the default.
		new JceInputStream(os.toByteArray()).read(0, 1, true);
	}
}
