/*
 * Defines the binary layouts of group, folder, channel and member records carried as ProtoPacket
 * payloads, each as a nested class that reads, and in some cases writes, its fields through the
 * inherited push and pop helpers. Every unmarshall override calls the base unmarshall before
 * popping its own fields, and every marshall override pushes its fields before calling the base
 * marshall; field order on the wire is fixed by the order of those calls. Nested records such as
 * MapChannelInfo are read inside larger ones through popMarshallable. User and app ids that arrive
 * as 32-bit ints are widened to long with NumberUtils.uint32ToLong.
 */
package com.im.protocol.base;

import com.im.base.NumberUtils;
import com.im.protobase.ProtoPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Holds no state of its own; it only groups the packet classes, which are all static and can be
 * created without an outer instance.
 */
public class ImGroupProtocol {

    public static class MapChannelInfo extends ProtoPacket {
        /**
         * Integer keys mapped to Short values; this class only reads, so it is filled from
         * incoming buffers and never written.
         */
        public Map<Integer, Short> mChannelList;

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            // The byte[] and ByteBuffer paths decode the same single map, so either entry point
            // yields an equal result.
            mChannelList = popMap(Integer.class, Short.class);
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mChannelList = popMap(Integer.class, Short.class);
        }
    }

    // MapChannelInfo end

    public static class GroupProps extends ProtoPacket {
        /**
         * These fields are filled only by the ByteBuffer unmarshall below; field order here
         * matches the order they are popped.
         */
        public String mGrpName;
        public String mGrpBulletin;
        public String mGrpDescription;
        public int mAuthMode;
        public int mTopicMode;
        public int mGrpCategory;
        public int mGrpSubCategory;
        public int mLogoIndex;
        public boolean mAdhocChat;
        public boolean mPrivacy;
        public String mLogoUrl;
        public MapChannelInfo mChannelInfo;
        public MapChannelInfo mShortChannelInfo;
        public Map<Short, String> mPropsMap;

        /**
         * Wire order is three UTF-8 strings, five ints, two booleans, the logo URL, two embedded
         * channel maps and finally a Short-to-String map; moving any line shifts every later
         * field.
         */
        private void doUnmarshall() {
            mGrpName = popString16("utf-8");
            mGrpBulletin = popString16("utf-8");
            mGrpDescription = popString16("utf-8");
            mAuthMode = popInt();
            mTopicMode = popInt();
            mGrpCategory = popInt();
            mGrpSubCategory = popInt();
            mLogoIndex = popInt();
            mAdhocChat = popBool();
            mPrivacy = popBool();
            mLogoUrl = popString16("utf-8");
            // Reads an embedded MapChannelInfo, whose own body is an Integer-to-Short map, and the
            // next line reads a second one of the same shape.
            mChannelInfo = popMarshallable(MapChannelInfo.class);
            mShortChannelInfo = popMarshallable(MapChannelInfo.class);
            mPropsMap = popMap(Short.class, String.class);
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            doUnmarshall();
        }
    }

    // GroupProps end


    public static class GroupPropsKey {
        /**
         * Each key names one group property that matches a GroupProps field, for example NAME for
         * mGrpName and ADHOCCHAT for mAdhocChat; the string values themselves are what callers
         * compare against.
         */
        public static String NAME = "groupName";
        public static String DESC = "groupDesc";
        public static String BULLETIN = "groupBulletin";
        public static String CATEGORY = "category";
        public static String SUBCATEGORY = "subCategory";
        public static String AUTHMODE = "authMode";
        public static String TOPICMODE = "topicMode";
        public static String LOGOINDEX = "logoIndex";
        public static String LOGOURL = "logoUrl";
        public static String ADHOCCHAT = "isAlowAdhocChat";
        public static String PRIVATE = "isPrivate";
        public static String CHANNELINFO = "channelInfo";
        public static String SHORTCHANNELINFO = "shortChannelInfo";
    }

    // GroupPropsKey end

    public static class UpdateGroupProps extends ProtoPacket {
        private String mGrpName;
        private String mGrpBulletin;
        private String mGrpDescription;
        private int mAuthMode;
        private int mTopicMode;
        private int mGrpCategory;
        private int mGrpSubCategory;
        private int mLogoIndex;
        private boolean mAdhocChat;
        private boolean mPrivacy;
        private String mLogoUrl;
        /**
         * Records which fields were set through a setter: position 10 for the name down to
         * position 0 for the logo URL, one position per setter; it starts at zero, and calling the
         * same setter twice leaves a single position marked.
         */
        private short mMask;

        public void setGrpName(String name) {
            mGrpName = name;
            // Calling setGrpName and then setGrpLogoUrl marks positions 10 and 0 and leaves the
            // other nine positions as they were.
            mMask = NumberUtils.setBit(mMask, 10);
        }

        public void setGrpBulletin(String bulletin) {
            mGrpBulletin = bulletin;
            mMask = NumberUtils.setBit(mMask, 9);
        }

        public void setGrpDescription(String description) {
            mGrpDescription = description;
            mMask = NumberUtils.setBit(mMask, 8);
        }

        public void setGrpAuthMode(int authMode) {
            mAuthMode = authMode;
            mMask = NumberUtils.setBit(mMask, 7);
        }

        public void setGrpTopicMode(int topicMode) {
            mTopicMode = topicMode;
            mMask = NumberUtils.setBit(mMask, 6);
        }

        public void setGrpCategory(int category) {
            mGrpCategory = category;
            mMask = NumberUtils.setBit(mMask, 5);
        }

        public void setGrpSubCategory(int subCategory) {
            mGrpSubCategory = subCategory;
            mMask = NumberUtils.setBit(mMask, 4);
        }

        public void setGrpLogoIndex(int logoIndex) {
            mLogoIndex = logoIndex;
            mMask = NumberUtils.setBit(mMask, 3);
        }

        public void setGrpAdhocChat(boolean adhocChat) {
            mAdhocChat = adhocChat;
            mMask = NumberUtils.setBit(mMask, 2);
        }

        public void setGrpPrivacy(boolean isPrivacy) {
            mPrivacy = isPrivacy;
            mMask = NumberUtils.setBit(mMask, 1);
        }

        public void setGrpLogoUrl(String url) {
            mLogoUrl = url;
            mMask = NumberUtils.setBit(mMask, 0);
        }

        /**
         * Mirrors doMarshall field for field, including the mask read last, so a packet marshalled
         * here decodes back into the same values.
         */
        private void doUnmarshall() {
            mGrpName = popString16("utf-8");
            mGrpBulletin = popString16("utf-8");
            mGrpDescription = popString16("utf-8");
            mAuthMode = popInt();
            mTopicMode = popInt();
            mGrpCategory = popInt();
            mGrpSubCategory = popInt();
            mLogoIndex = popInt();
            mAdhocChat = popBool();
            mPrivacy = popBool();
            mLogoUrl = popString16("utf-8");
            mMask = popShort();
        }

        /**
         * Every field is pushed whether or not its setter was called, so unset fields travel with
         * their current values and only the mask, pushed last, distinguishes them.
         */
        private void doMarshall() {
            pushString16(mGrpName);
            pushString16(mGrpBulletin);
            pushString16(mGrpDescription);
            pushInt(mAuthMode);
            pushInt(mTopicMode);
            pushInt(mGrpCategory);
            pushInt(mGrpSubCategory);
            pushInt(mLogoIndex);
            pushBool(mAdhocChat);
            pushBool(mPrivacy);
            pushString16(mLogoUrl);
            pushShort(mMask);
        }

        @Override
        public byte[] marshall() {
            // Fields are pushed before the base marshall so they precede its call, the same order
            // used by every marshall override in this file.
            doMarshall();
            return super.marshall();
        }

        @Override
        public void marshall(ByteBuffer buf) {
            doMarshall();
            super.marshall(buf);
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            doUnmarshall();
        }
    }


    public static class ServerFolderProps extends ProtoPacket {
        /**
         * Folder id and creation time are plain 32-bit ints; the two mode fields are single bytes.
         */
        public int mFid;
        public int mCreateTime;
        public String mFolderName;
        public String mDesc;
        public String mBulletin;
        public byte mTopicMode;
        public byte mAuthMode;
        public MapChannelInfo mChanAuthInfo;

        /**
         * The wire carries the auth mode before the topic mode, the reverse of the field
         * declarations, so the pop order must stay as written.
         */
        private void doUnmarshall() {
            mFid = popInt();
            mCreateTime = popInt();
            mFolderName = popString16("utf-8");
            mDesc = popString16("utf-8");
            mBulletin = popString16("utf-8");
            mAuthMode = popByte();
            mTopicMode = popByte();
            // The trailing embedded channel map is the only part this layout has beyond
            // FolderDetailProp's.
            mChanAuthInfo = popMarshallable(MapChannelInfo.class);
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            doUnmarshall();
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            doUnmarshall();
        }
    }

    // ServerFolderProps end

    public static class FolderToRecvMode extends ProtoPacket {
        /**
         * Integer-to-Integer map, decoded the same way from either buffer type.
         */
        public Map<Integer, Integer> mFolderRecvMode;

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mFolderRecvMode = popMap(Integer.class, Integer.class);
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mFolderRecvMode = popMap(Integer.class, Integer.class);
        }
    }

    // FolderToRecvMode end

    public static class FolderSimpleProp extends ProtoPacket {
        public int mFid;
        public String mFolderName;
        public int mAuthMode;

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mFid = popInt();
            mFolderName = popString16("utf-8");
            // The auth mode occupies one byte on the wire and is widened into the int field.
            mAuthMode = popByte();
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mFid = popInt();
            mFolderName = popString16("utf-8");
            mAuthMode = popByte();
        }
    }

    // FolderSimpleProp end

    public static class FolderDetailProp extends ProtoPacket {
        public int mFid;
        public int mCreateTime;
        public String mFolderName;
        public String mDesc;
        public String mBulletin;
        public byte mAuthMode;
        public byte mTopicMode;

        /**
         * Same leading layout as ServerFolderProps but with no trailing channel map, so the two
         * classes cannot be swapped when decoding.
         */
        private void doUnmarshal() {
            mFid = popInt();
            mCreateTime = popInt();
            mFolderName = popString16("utf-8");
            mDesc = popString16("utf-8");
            mBulletin = popString16("utf-8");
            mAuthMode = popByte();
            mTopicMode = popByte();
        }

        public FolderDetailProp() {

        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            doUnmarshal();
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            doUnmarshal();
        }
    }

    // FolderDetailProp end

    public static class GroupSimpleProp extends ProtoPacket {
        /**
         * Layout is group id, logo index, then the UTF-8 group name.
         */
        public int mGid;
        public int mLogoIndex;
        public String mGroupName;

        public GroupSimpleProp() {

        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mGid = popInt();
            mLogoIndex = popInt();
            mGroupName = popString16("utf-8");
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mGid = popInt();
            mLogoIndex = popInt();
            mGroupName = popString16("utf-8");
        }
    }

    // GroupSimpleProp end

    public static class GroupDetailProp extends ProtoPacket {
        public int mGroupId;
        public int mAliasId;
        public int mCreateTime;
        public int mLogoIdex;
        public String mLogoUrl;
        public String mGroupName;
        public String mGroupDesc;
        public String mGroupBulletin;
        public short mCategory;
        public short mSubCategory;
        public boolean mIsPrivate;
        public boolean mAllowAdhocChat;
        public int mAuthMod;
        public int mTopicMod;

        /**
         * Package-private and symmetric with doUnmarshal: four ints, four strings, two shorts, two
         * booleans and two ints, so a marshall followed by an unmarshall restores every field.
         */
        void doMarshall() {
            pushInt(mGroupId);
            pushInt(mAliasId);
            pushInt(mCreateTime);
            pushInt(mLogoIdex);
            pushString16(mLogoUrl);
            pushString16(mGroupName);
            pushString16(mGroupDesc);
            pushString16(mGroupBulletin);
            // Category and subcategory are 16-bit here, unlike the 32-bit ints used for the same
            // properties in GroupProps.
            pushShort(mCategory);
            pushShort(mSubCategory);
            pushBool(mIsPrivate);
            pushBool(mAllowAdhocChat);
            pushInt(mAuthMod);
            pushInt(mTopicMod);
        }

        void doUnmarshal() {
            mGroupId = popInt();
            mAliasId = popInt();
            mCreateTime = popInt();
            mLogoIdex = popInt();
            mLogoUrl = popString16("utf-8");
            mGroupName = popString16("utf-8");
            mGroupDesc = popString16("utf-8");
            mGroupBulletin = popString16("utf-8");
            mCategory = popShort();
            mSubCategory = popShort();
            mIsPrivate = popBool();
            mAllowAdhocChat = popBool();
            mAuthMod = popInt();
            mTopicMod = popInt();
        }

        @Override
        public byte[] marshall() {
            doMarshall();
            return super.marshall();
        }

        @Override
        public void marshall(ByteBuffer buf) {
            doMarshall();
            super.marshall(buf);
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            doUnmarshal();
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            doUnmarshal();
        }
    }

    // GroupDetailProp end

    public static class ChannelInfo extends ProtoPacket {
        /**
         * Same wire shape as MapChannelInfo but also writable; pushMap receives only the value
         * class, Short, for the Integer-keyed map.
         */
        public Map<Integer, Short> mChannelList;

        @Override
        public byte[] marshall() {
            pushMap(mChannelList, Short.class);
            return super.marshall();
        }

        @Override
        public void marshall(ByteBuffer buf) {
            pushMap(mChannelList, Short.class);
            super.marshall(buf);
        }

        @Override
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            mChannelList = popMap(Integer.class, Short.class);
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mChannelList = popMap(Integer.class, Short.class);
        }
    }

    // ChannelInfo end

    public static class GFidSet extends ProtoPacket {
        /**
         * Decoded into an ArrayList of Integer, so order and any repeated ids from the buffer are
         * kept; only the ByteBuffer path is overridden.
         */
        public Collection<Integer> mFidSet;

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mFidSet = popCollection(ArrayList.class, Integer.class);
        }
    }

    // GFidSet end

    public static class GUidSet extends ProtoPacket {
        public Collection<Long> mUidSet;

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            // Ids are first decoded as a Set of Integer, then each is widened to long; the
            // resulting list follows the set's iteration order.
            Collection<Integer> uidset = popCollection(Set.class, Integer.class);
            mUidSet = new ArrayList<Long>();
            for (Integer uid : uidset) {
                // Widening as unsigned keeps ids above Integer.MAX_VALUE positive; an id stored as
                // the int -1 comes out as 4294967295.
                mUidSet.add(NumberUtils.uint32ToLong(uid));
            }
        }
    }

    // GUidSet end

    public static class GChannelBindInfo extends ProtoPacket {
        public int mGid;
        public int mAliasId;
        public int mType;
        public long mAppId;

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mGid = popInt();
            mAliasId = popInt();
            mType = popInt();
            // The fourth int is widened to long the same way as user ids, so large app ids do not
            // turn negative.
            mAppId = NumberUtils.uint32ToLong(popInt());
        }
    }

    // GChannelBindInfo end

    public static class GMemberList extends ProtoPacket {
        public Short mRes;
        public Collection<Long> mList;

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            // The Short result code comes first on the wire, before the member id collection.
            mRes = popShort();
            Collection<Integer> mlist = popCollection(ArrayList.class, Integer.class);
            mList = new ArrayList<Long>();
            for (Integer uid : mlist) {
                // Each 32-bit member id becomes a long, with order and duplicates kept from the
                // decoded ArrayList.
                mList.add(NumberUtils.uint32ToLong(uid));
            }
        }

    }

    // GMemberList end

    public static class GMemberRole extends ProtoPacket {
        public Map<Long, Byte> mUidToRoles;

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            Map<Integer, Byte> uidToRoles = popMap(Integer.class, Byte.class);

            // Keys are widened before insertion, so the TreeMap sorts by unsigned id: a raw key of
            // -1 becomes 4294967295 and sorts after a key of 5; distinct ints stay distinct, so no
            // entries merge.
            mUidToRoles = new TreeMap<Long, Byte>();
            for (Map.Entry<Integer, Byte> entry : uidToRoles.entrySet())
                mUidToRoles.put(NumberUtils.uint32ToLong(entry.getKey()), entry.getValue());

        }

    }

    // GMemberRole end

    public static class GMemberDetailInfo extends ProtoPacket {
        public int mGid;
        public long mUid;
        public String mNickNameInGroup;
        public int mSex;
        public String mTel;
        public String mEmail;
        public String mAddress;
        public String mRemark;
        public boolean mIsAssist;

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            mGid = popInt();
            mUid = NumberUtils.uint32ToLong(popInt());
            // These strings use the no-argument popString16, unlike the explicit utf-8 decoding
            // used elsewhere in this file.
            mNickNameInGroup = popString16();
            mSex = popInt();
            mTel = popString16();
            mEmail = popString16();
            mAddress = popString16();
            mRemark = popString16();
            // The assist flag is the last field read; the ids before it follow the same int and
            // widened-uid pattern as GChannelBindInfo.
            mIsAssist = popBool();
        }

    }

    // GMemberDetailInfo end

    public static class GMemberUidList extends ProtoPacket {
        public ArrayList<Integer> mUidList;

        /**
         * Only constructor; it keeps the given list itself, so the packet pushes whatever that
         * list holds when marshall runs.
         */
        public GMemberUidList(ArrayList<Integer> uids) {
            mUidList = uids;
        }

        @Override
        public void unmarshall(ByteBuffer buf) {
            super.unmarshall(buf);
            // Replaces the list passed to the constructor with a freshly decoded one; the cast
            // relies on popCollection returning the ArrayList class it was given.
            mUidList = (ArrayList<Integer>) popCollection(ArrayList.class, Integer.class);
        }

        @Override
        public byte[] marshall() {
            // The byte[] marshall is the only write path overridden here; ids are pushed as plain
            // Integers without widening.
            pushCollection(mUidList, Integer.class);
            return super.marshall();
        }
    }

    // GMemberUidList end

}
