/*
 * Defines wire records for user, buddy, channel and location data, each as a nested ProtoPacket
 * subclass driven by the base class's push and pop cursor. To read, a record first hands the input
 * to super.unmarshall and then pops its fields in a fixed order that must match the sender byte
 * for byte, so moving one pop shifts every later field. Unsigned 32-bit ids arrive as Java ints
 * and are widened with NumberUtils.uint32ToLong. ImUserChannelInfo and UserIds also write,
 * narrowing longs back with longToUint32ForCpp before pushing.
 */
package com.im.protocol.base;

import com.im.base.NumberUtils;
import com.im.protobase.ProtoPacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ImUserInfo {

	/**
	 * Photo entry read as an int index followed by a popString16 string.
	 */
	public static class ImUserPhotoIterm extends ProtoPacket
	{
		public int   mPhotoIndex;
		public String mPhotoLogoUrl;

		public void unmarshall(  java.nio.ByteBuffer buf){

			super.unmarshall(buf);
			mPhotoIndex = popInt();
			mPhotoLogoUrl = popString16();
		}
	}	

	/**
	 * Both writes and reads, in two encodings that differ only in the extension map. marshall
	 * pairs with unmarshall and sends String values. marshall2 pairs with unmarshall2 and sends
	 * byte[] values. A packet written by one must be read by its partner, or the map bytes will be
	 * misread.
	 */
	public static class ImUserChannelInfo extends ProtoPacket {
		public long mUid = 0L;
		public long mTopCid = 0L;
		public long mSubCid = 0L;
		public int mType = 0;
		public long mTimeStamp = 0L;
		public String mTitle = "";
		/**
		 * TreeMap keeps the extension keys sorted, so both marshall variants copy them out in
		 * ascending key order.
		 */
		public Map<Long, String> mMapExtend = new TreeMap<Long, String>();

		@Override
		public byte[] marshall() {
			((Buffer) mBuffer).position(0);
			pushInt(NumberUtils.longToUint32ForCpp(mUid));
			pushInt(NumberUtils.longToUint32ForCpp(mTopCid));
			pushInt(NumberUtils.longToUint32ForCpp(mSubCid));
			// The cast keeps only the low 8 bits of mType, so 300 is sent as 44.
			pushByte((byte) mType);
			pushInt64(mTimeStamp);
			pushString16(mTitle);
			// map keys go out as unsigned 32-bit ints
			Map<Integer, String> mapExtend = new TreeMap<Integer, String>();
			// Each long key is narrowed with longToUint32ForCpp into the int-keyed map that
			// pushMap writes with String values.
			for (Map.Entry<Long, String> entry : mMapExtend.entrySet()) {
				mapExtend.put(NumberUtils.longToUint32ForCpp(entry.getKey()), entry.getValue());
			}
			pushMap(mapExtend, String.class);
			// Calls the base marshall2 rather than this class's override, which would rewind and
			// push all the fields a second time.
			return super.marshall2();
		}

		@Override
		public byte[] marshall2() {
			((Buffer) mBuffer).position(0);
			pushInt(NumberUtils.longToUint32ForCpp(mUid));
			pushInt(NumberUtils.longToUint32ForCpp(mTopCid));
			pushInt(NumberUtils.longToUint32ForCpp(mSubCid));
			pushByte((byte) mType);
			pushInt64(mTimeStamp);
			pushString16(mTitle);
			// values are sent as raw bytes instead of strings
			Map<Integer, byte[]> mapExtend = new TreeMap<Integer, byte[]>();
			for (Map.Entry<Long, String> entry : mMapExtend.entrySet()) {
				// getBytes() uses the platform default charset, and unmarshall2 decodes with new
				// String(byte[]) in the same default, so both ends must share it. A null map value
				// throws NullPointerException here.
				mapExtend.put(NumberUtils.longToUint32ForCpp(entry.getKey()), entry.getValue().getBytes());
			}
			pushMap(mapExtend, byte[].class);
			// As in marshall, the base marshall2 is called so that this override does not recurse.
			return super.marshall2();
		}

		@Override
		public void unmarshall(ByteBuffer buf) {
			super.unmarshall(buf);
			mUid = NumberUtils.uint32ToLong(this.popInt());
			mTopCid = NumberUtils.uint32ToLong(this.popInt());
			mSubCid = NumberUtils.uint32ToLong(this.popInt());
			// popByte yields a signed byte, so a wire value of 0xFF becomes -1 in mType, not 255.
			mType = this.popByte();
			mTimeStamp = this.popInt64();
			// The title is decoded explicitly as utf-8, while marshall pushes it with the
			// one-argument pushString16.
			mTitle = this.popString16("utf-8");
			Map<Integer, String> mapExtend = popMap(Integer.class, String.class);
			// A fresh map replaces the old one, so entries from an earlier read or a local edit do
			// not survive.
			mMapExtend = new TreeMap<Long, String>();
			for (Map.Entry<Integer, String> entry : mapExtend.entrySet()) {
				mMapExtend.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());
			}
		}

		/**
		 * Reader for the marshall2 form. It is not an override, so callers must choose it
		 * explicitly for byte[] maps.
		 */
		public void unmarshall2(ByteBuffer buf) {
			super.unmarshall(buf);
			mUid = NumberUtils.uint32ToLong(this.popInt());
			mTopCid = NumberUtils.uint32ToLong(this.popInt());
			mSubCid = NumberUtils.uint32ToLong(this.popInt());
			mType = this.popByte();
			mTimeStamp = this.popInt64();
			mTitle = this.popString16("utf-8");
			Map<Integer, byte[]> mapExtend = popMap(Integer.class, byte[].class);
			mMapExtend = new TreeMap<Long, String>();
			for (Map.Entry<Integer, byte[]> entry : mapExtend.entrySet()) {
				// Values are decoded with the platform default charset, mirroring getBytes() in
				// marshall2.
				mMapExtend.put(NumberUtils.uint32ToLong(entry.getKey()), new String(entry.getValue()));
			}
		}
	}

	/*************************** 用户相关信息 begin ***************************/

	public static class ImUserSimpleInfo extends ProtoPacket {
		public long mId;
		public long mImid;
		public int mPhotoIndex;
		public String mNickname;
		public byte mSex;
		public byte mStatus;
		public String mPhotoUrl;
		public String mSign;

		/**
		 * The byte[] and ByteBuffer overloads pop the same eight fields in the same order, so a
		 * change to one must be copied to the other.
		 */
		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			mId = NumberUtils.uint32ToLong(this.popInt());
			mImid = NumberUtils.uint32ToLong(this.popInt());
			// The photo index stays a signed int and is not widened like the two ids above it.
			mPhotoIndex = this.popInt();
			mNickname = this.popString16("utf-8");
			mSex = this.popByte();
			mStatus = this.popByte();
			mPhotoUrl = this.popString16("utf-8");
			mSign = this.popString16("utf-8");
		}
		
		public void unmarshall(java.nio.ByteBuffer buf){
			super.unmarshall(buf);
			mId = NumberUtils.uint32ToLong(this.popInt());
			mImid = NumberUtils.uint32ToLong(this.popInt());
			mPhotoIndex = this.popInt();
			mNickname = this.popString16("utf-8");
			mSex = this.popByte();
			mStatus = this.popByte();
			mPhotoUrl = this.popString16("utf-8");
			mSign = this.popString16("utf-8");
		}
		
	}


	/**
	 * Holds a list of unsigned 32-bit user ids, popped as a collection of Integers.
	 */
	public static class ImUserBuddys extends ProtoPacket {
        public ArrayList<Long> mBuddys;

		@Override
		public void unmarshall(byte[] buf) {
			super.unmarshall(buf);
			// The cast is unchecked, because popCollection is given ArrayList.class and
			// Integer.class at runtime.
			ArrayList<Integer> mbuddys = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mBuddys = new ArrayList<Long>();
			// Each id is widened separately, so an int of -1 is stored as the long that
			// uint32ToLong returns for it, not as -1.
			for (Integer uid : mbuddys) {
				mBuddys.add(NumberUtils.uint32ToLong(uid));
			}
		}
		/**
		 * Same decoding as the byte[] overload, repeated for ByteBuffer input.
		 */
		public void unmarshall(java.nio.ByteBuffer buf){
			super.unmarshall(buf);
			ArrayList<Integer> mbuddys = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mBuddys = new ArrayList<Long>();
			for (Integer uid : mbuddys) {
				mBuddys.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}

	public static class Imbuddyinfo extends ProtoPacket {
        public long     mBuddyUid;
        public String   mNickname;
        public int      mRank;
        public String   mSign;
        public int 	    mVersion;
        public byte     mSex;
        public byte     mOnlineStatus;

		@Override
		public void unmarshall(  java.nio.ByteBuffer buf){
			super.unmarshall(buf);
			// The buddy uid comes first. Rank and version stay signed ints, and sex and status
			// stay signed bytes.
			mBuddyUid		= NumberUtils.uint32ToLong(this.popInt());
			mNickname 		= this.popString16("utf-8");
			mRank 			= this.popInt();
			mSign 			= this.popString16("utf-8");
			mVersion 		= this.popInt();
			mSex 			= this.popByte();
			mOnlineStatus 	= this.popByte();
		}
	}

	public static class CliVersionStatus extends ProtoPacket {
		public int mVersion;
		public byte mOnlineStatus;

		/**
		 * Reads an int version and then a status byte, the same pair that ends Imbuddyinfo.
		 */
		public void unmarshall(java.nio.ByteBuffer buf){
			super.unmarshall(buf);
			mVersion = this.popInt();
			mOnlineStatus = this.popByte();
		}
	}

	public static class ImUserSimpleInfoIterm extends ProtoPacket{
        public long mUid;
        public String mNickname;
        public int mRank;
        public byte mSex;
        public String mSign;
        public String mStageName;
       
        public void unmarshall(java.nio.ByteBuffer buf){
        	super.unmarshall(buf);
        	mUid = NumberUtils.uint32ToLong(this.popInt());
        	mNickname = this.popString16("utf-8");
        	mRank = this.popInt();
        	mSex = this.popByte();
        	// mSign uses the no-argument popString16, so its decoding follows the base class
        	// default instead of the explicit utf-8 used for its neighbours.
        	mSign = this.popString16();
        	mStageName = this.popString16("utf-8");
        }
    };

	public static class UserIds extends ProtoPacket {
        public ArrayList<Long> mUids;

        /**
         * Writes into the given buffer after super.marshall(buf). mUids must be set, since
         * iterating a null list throws NullPointerException.
         */
        public void marshall(java.nio.ByteBuffer buf) {
        	super.marshall(buf);
        	ArrayList<Integer> uids = new ArrayList<Integer>();
        	for (Long uid : mUids) {
        		uids.add(NumberUtils.longToUint32ForCpp(uid));
        	}
        	// Ids are narrowed first so pushCollection writes the Integer list in the same form
        	// that unmarshall reads back.
        	pushCollection(uids, Integer.class);
        }

		@Override
		public void unmarshall(java.nio.ByteBuffer buf) {
			super.unmarshall(buf);
			// Unchecked cast as in ImUserBuddys. The result replaces mUids completely.
			ArrayList<Integer> uids = (ArrayList<Integer>)popCollection(ArrayList.class, Integer.class);
			mUids = new ArrayList<Long>();
			for (Integer uid : uids) {
				mUids.add(NumberUtils.uint32ToLong(uid));
			}
		}
	}
	
	public static class ImBlackUserInfo extends ProtoPacket{
		public long mUserID;
		public int mTs;
		public void unmarshall(java.nio.ByteBuffer buf){
			super.unmarshall(buf);
			mUserID = NumberUtils.uint32ToLong(this.popInt());
			// The timestamp stays a signed int and is not widened like the user id.
			mTs = this.popInt();
		}
	}
	
	public static class ImChannelDataIterm extends ProtoPacket{
		public long mUserID;
		public int mValueID;

	    public String mData1;
	    public String mData2;
	    public String mData3;
     
	    public void unmarshall(java.nio.ByteBuffer buf){
	    	super.unmarshall(buf);
	    	mUserID = NumberUtils.uint32ToLong(this.popInt());
	    	mValueID = this.popInt();
	    	// These three strings use the 32-bit popString32 form, unlike the popString16 fields
	    	// in the other records.
	    	mData1 = this.popString32("utf-8");
	    	mData2 = this.popString32("utf-8");
	    	mData3 = this.popString32("utf-8");
	    }
	}
	
	public static class ClientWaitCheckIterm extends ProtoPacket {
		public long mPeerUid;
		public String mNickname;
		public String mLeftMsg;
		public String mTransKey;


		@Override
		public void unmarshall(java.nio.ByteBuffer buf) {
			super.unmarshall(buf);
			mPeerUid = NumberUtils.uint32ToLong(this.popInt());
			mNickname = this.popString16("utf-8");
			mLeftMsg 	= this.popString16("utf-8");
			// Four fields in order: uid, nickname, left message, then transfer key.
			mTransKey	= this.popString16("utf-8");
		}
	}
	
	public static class ClientPeerActionIterm extends ProtoPacket {
		public long mPeerUid;
		public String  mLeftMsg;
		public byte  mOp;

		@Override
		public void unmarshall(java.nio.ByteBuffer buf) {
			super.unmarshall(buf);
			mPeerUid = NumberUtils.uint32ToLong(this.popInt());
			mLeftMsg     = this.popString16("utf-8");
			// The op code is a single signed byte read after the message.
			mOp = this.popByte();
		}
	}
	
	public static class ImUserLocationInfo extends ProtoPacket {
		public long mUid;
		public String mCountry;
		public String mProvince;
		public String mCity;
		public String mDistrict;
		public float  mLng;
		public float  mLat;
		public int mDist;

		@Override
		public void unmarshall(java.nio.ByteBuffer buf) {
			// The wire order differs from the declaration order: the four place strings, then the
			// longitude and latitude floats, then the uid, then the distance.
			super.unmarshall(buf);

			mCountry 	   = this.popString16("utf-8");
			mProvince      = this.popString16("utf-8");
			mCity       = this.popString16("utf-8");
			mDistrict      = this.popString16("utf-8");
			mLng 		   = this.popFloat();
			mLat 		   = this.popFloat();
			// The uid is popped only after the coordinates, so moving it up would misread
			// everything that follows.
			mUid 		   = NumberUtils.uint32ToLong(this.popInt());
			mDist		   = popInt();
		}
	}
	
	/*************************** 用户相关信息 end ***************************/

	public static class ImUserDetailInfo extends ProtoPacket {
		public long mId;
		public long mImId;
		public String mNickname;
		public String mStageName;
		public byte 	    mSex;
		public byte   mStatus;
		public int   mBirthDay;
		public int  mArea;
		public int  mProvince;
		public int  mCity;
		public String mResume;
		public int   mJiFen;
		public int  mVersion;
		public String mSign;
		public String mIntro;
		public String mHeadPhotoUrl_Basic;
		public String mHeadPhotoUrl_100_100;
		public String mHeadPhotoUrl_144_144;
		public String mHeadPhotoUrl_640_640;
		public int   mHeadPhotoIndex;

		/**
		 * Holds the shared pop sequence for both unmarshall overloads. It assumes the caller has
		 * already set the cursor through super.unmarshall. The order does not follow the
		 * declarations: version comes before jifen, status comes after intro, and the im id and
		 * stage name come last.
		 */
		private void doUnmarshall() {
			mId  = NumberUtils.uint32ToLong(this.popInt());
			mNickname   = this.popString16("utf-8");
			mSex   = this.popByte();
			mBirthDay = this.popInt();
			mArea = this.popInt();
			mProvince = this.popInt();
			mCity = this.popInt();
			mResume   = this.popString16("utf-8");
			mVersion = this.popInt();
			mJiFen   = this.popInt();
			mSign  = this.popString16("utf-8");
			mIntro  = this.popString16("utf-8");
			mStatus   = this.popByte();
			mHeadPhotoUrl_Basic  = this.popString16("utf-8");
			mHeadPhotoUrl_100_100   = this.popString16("utf-8");
			mHeadPhotoUrl_144_144    = this.popString16("utf-8");
			mHeadPhotoUrl_640_640   = this.popString16("utf-8");
			mHeadPhotoIndex   = this.popInt();
			// The second id is popped near the end and widened like mId.
			mImId   = NumberUtils.uint32ToLong(this.popInt());
			mStageName   = this.popString16("utf-8");
		}

		/**
		 * Both overloads position the base reader and then defer to doUnmarshall, so the field
		 * order is defined in one place.
		 */
		public void unmarshall( byte[] buf ) {
			super.unmarshall(buf);
			doUnmarshall();
		}

		public void unmarshall(java.nio.ByteBuffer buf) {
			super.unmarshall(buf);
			doUnmarshall();
		}
	}

}
