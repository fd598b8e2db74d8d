/*
 * Defines the client's group and folder requests, one static nested class per operation, each
 * extending ImChannelBaseReq. A caller builds a request through its constructor, which stores the
 * arguments in fields. reqType() returns the class's fixed code, and marshall() pushes the fields
 * in a fixed sequence and then returns super.marshall(). The sequence of push calls sets the
 * encoded layout, not the field or constructor order, and several classes push in an order that
 * differs from their constructor arguments. Many operations appear twice, as an app-group form and
 * a plain form, with the same layout and different codes.
 */
package com.im.protocol.channel.group;

import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.channel.ImChannelRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A container only: it declares no fields or methods of its own and holds just the nested request
 * classes. No two of those classes share a code.
 */
public class ImGroupRequest extends ImChannelRequest
{
  /**
   * @brief 删除群文件夹
   * */
  public static class ImReqDeleteAppGroupFolder extends ImChannelBaseReq
  {
  	/**
  	 * Code returned by reqType(). ImReqDeleteGroupFolder (0x8a) encodes the same gid, fid and name
  	 * layout, so only this value tells the two apart.
  	 */
  	public static final int rtype = 0x92;
  	/**
  	 * The ids are boxed Integer but the constructor takes int, so they are never null after
  	 * construction unless a caller reassigns these public fields.
  	 */
  	public Integer mGID;
  	public Integer mFID;
  	public String mName;
  	public ImReqDeleteAppGroupFolder(int gid,int fid,String fldName)
  	{
  	  mGID = gid;
  	  mFID = fid;
  	  mName = fldName;
  	}
  	@Override
  	public int reqType()
  	{
  		return rtype;
  	}
  	@Override
  	public byte[] marshall()
  	{
  		// Group id, then folder id, then the name as a pushString16 text field; reordering these
  		// pushes changes the encoded request.
  		pushInt(mGID);
  		pushInt(mFID);
  		pushString16(mName);
  		// Returns whatever the base marshall yields after this class's fields have been pushed, so
  		// every push must come before this return.
  		return super.marshall();
  	}
  }
  
  /**
   * @brief 添加用户到应用群或者群文件夹中
   * */
  public static class ImReqAddUserToAppFoler extends ImChannelBaseReq
  {
  	/**
  	 * Same four-int layout as ImReqAddUserToFoler (0x59); only this code tells them apart.
  	 */
  	public static final int rtype = 0x91;

  	public int mGid;
  	public int mFid;
  	public int mUid;
  	/**
  	 * Passed through unchecked; the doc comment below says it chooses between joining the group
  	 * and joining the folder.
  	 */
  	public int mJoinGrpOrFldType;


  	/*
  	 * @param gid 群id
  	 * @param fid  文件夹id
  	 * @param uid 用户id
  	 * @param joinGrpOrFldType 加群还是加文件夹
  	* */
  	public ImReqAddUserToAppFoler(int gid, int fid, int uid,int joinGrpOrFldType)
  	{
  		mGid = gid;
  		mFid = fid;
  		mUid = uid;
  		mJoinGrpOrFldType = joinGrpOrFldType;
  	}
  	@Override
  	public int reqType()
  	{
  		return rtype;
  	}
  	@Override
  	public byte[] marshall()
  	{
  		// Pushed in constructor order: gid, fid, uid, then the join type. The type goes out last,
  		// as a plain int.
  		pushInt(mGid);
  		pushInt(mFid);
  		pushInt(mUid);
  		pushInt(mJoinGrpOrFldType);
  		return super.marshall();
  	}
  }


  /**
   * @brief 加入 APP 群中的文件夹
   * */

  public static class ImReqJoinAppFolder extends ImChannelBaseReq
  {
    /**
     * Folder counterpart of ImReqJoinAppGroup (0x74), which has no folder id between gid and
     * message.
     */
    public static final int rtype = 0x90;

    /**
     * Package-private, so code outside this package can set these only through the constructor.
     */
    int mGid;
    int mFid;
    String mAuthMsg;
    public ImReqJoinAppFolder(int gid,int fid, String authMsg)
    {
      mGid = gid;
      mFid = fid;
      mAuthMsg = authMsg;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      // gid, fid, then the auth message as a 16-bit-prefixed string per pushString16; same layout
      // as ImReqJoinFolder (0x49).
      pushInt(mGid);
      pushInt(mFid);
      pushString16(mAuthMsg);
      return super.marshall();
    }
  }


/**
 * 拒绝拉入群组
 * */
  public static class ImReqRejectPullJoinAppGrp extends ImChannelBaseReq
  {
    /**
     * Code for rejecting a pull into an app group; ImReqApprovePullJoinAppGrp uses 0x8e.
     */
    public static final int rtype = 0x8f;

    public Integer mGid;
    public Integer mFid;
    public Integer mEnType;
    public Integer mInviterUID;
    public Integer mResponserUID;
    public Collection<Integer> setInviteeUID;
    public String mReason;

    /**
     * Takes no type or responder id; those two fields are fixed below.
     */
    public ImReqRejectPullJoinAppGrp(Integer gid,Integer fid,Integer inviterID,Collection<Integer> setUID,String reason)
    {
      mGid = gid;
      mFid = fid;
      // mEnType and mResponserUID have no constructor parameter, so they are pushed as 0 unless a
      // caller reassigns the public fields before marshall.
      mEnType = 0;
      mInviterUID = inviterID;
      mResponserUID = 0;
      setInviteeUID = setUID;
      mReason = reason;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      // Five ints come first: gid, fid, the fixed type, inviter, then the fixed responder id.
      pushInt(mGid);
      pushInt(mFid);
      pushInt(mEnType);
      pushInt(mInviterUID);
      pushInt(mResponserUID);
      // The reason is pushed before the invitee collection, although the constructor takes the
      // collection first; keep this order when editing.
      pushString16(mReason);
      // The invitee collection is pushed with Integer.class as its element type and goes last in
      // this layout.
      pushCollection(setInviteeUID,Integer.class);
      return super.marshall();
    }
  }


  /**
   * 同意拉群里面的请求
   * */
  public static class ImReqApprovePullJoinAppGrp extends ImChannelBaseReq
  {
    /**
     * Approve counterpart of 0x8f; its body carries an invitation code and strings the reject form
     * lacks.
     */
    public static final int rtype = 0x8e;

    public Integer mType;
    public Integer mGid;
    public Integer mFid;
    public Integer mInviterUID;
    /**
     * Keyed and valued by Integer, and pushed with Integer.class; the constructor stores the
     * caller's map without copying it.
     */
    public Map<Integer,Integer> mMapInviteeUIDAndCheckSum;
    public Integer mInvCode;
    public String mWelMsg;
    public String mExtMsg;
    public Integer mInvType;

    /**
     * Does not set mType, which marshall never pushes either.
     */
    public ImReqApprovePullJoinAppGrp(Integer gid,Integer fid,Integer inviterID,Map<Integer,Integer> mapInviteeUIDAndCheckSum,Integer invCode,String welMsg,String extMsg,Integer invType)
    {
      mGid = gid;
      mFid = fid;
      mInviterUID = inviterID;
      mMapInviteeUIDAndCheckSum = mapInviteeUIDAndCheckSum;
      mInvCode = invCode;
      mWelMsg = welMsg;
      mExtMsg = extMsg;
      mInvType = invType;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      pushInt(mGid);
      pushInt(mFid);
      pushInt(mInviterUID);
      // The invitation code is pushed right after the inviter, ahead of the strings, even though
      // the constructor takes it after the map.
      pushInt(mInvCode);
      pushString16(mWelMsg);
      pushString16(mExtMsg);
      pushInt(mInvType);
      // The map goes last, after mInvType; an empty map is still pushed as a map field.
      pushMap(mMapInviteeUIDAndCheckSum,Integer.class);
      return super.marshall();
    }
  }


  /**
   * 请求要求被拉用户加群
   * */
  public static class ImReqPullJoinAppGrpFldBatch extends ImChannelBaseReq
  {
    /**
     * Batch pull request; the approve (0x8e) and reject (0x8f) forms answer it.
     */
    public static final int rtype = 0x8d;

    public Integer mGid;
    public Integer mFid;
    public Collection<Integer> mUids;
    public String mWelMsg;
    public String mExtMsg;
    public Integer mInvType;

    public ImReqPullJoinAppGrpFldBatch(Integer gid,Integer fid,Collection<Integer> uids,String welMsg,String extMsg,Integer invType)
    {
      mGid = gid;
      mFid = fid;
      mUids = uids;
      mWelMsg = welMsg;
      mExtMsg = extMsg;
      mInvType = invType;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      pushInt(mGid);
      pushInt(mFid);
      // Here the uid collection sits between the ids and the strings, unlike the reject form,
      // where the collection is last.
      pushCollection(mUids,Integer.class);
      pushString16(mWelMsg);
      pushString16(mExtMsg);
      pushInt(mInvType);
      return super.marshall();
    }
  }

  /**
   * 批量取消群或文件夹的管理员
   * */
  public static class ImReqRevokeAppGrpOrFldAdminBatch extends ImChannelBaseReq
  {
    /**
     * Batch form of ImReqRevokeAppGrpOrFldAdmin (0x7f): same gid and fid prefix, but a uid
     * collection in place of one uid.
     */
    public static final int rtype = 0x8c;

    public Integer mGid;
    public Integer mFid;
    public Collection<Integer> mUids;

    public ImReqRevokeAppGrpOrFldAdminBatch(Integer gid,Integer fid,Collection<Integer> uids)
    {
      mGid = gid;
      mFid = fid;
      mUids = uids;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      pushInt(mGid);
      pushInt(mFid);
      // Only a collection follows the two ids. ImReqAddAppGrpOrFldAdminBatch encodes the same
      // layout under 0x8b.
      pushCollection(mUids,Integer.class);
      return super.marshall();
    }

  }


  /**
   * 批量添加群或文件夹的管理员
   * */
  public static class ImReqAddAppGrpOrFldAdminBatch extends ImChannelBaseReq
  {
    /**
     * Batch form of ImReqAddAppGrpOrFldAdmin (0x7e); its layout is identical to the revoke batch,
     * so the code is the only difference.
     */
    public static final int rtype = 0x8b;

    public Integer mGid;
    public Integer mFid;
    public Collection<Integer> mUids;

    public ImReqAddAppGrpOrFldAdminBatch(Integer gid,Integer fid,Collection<Integer> uids)
    {
      mGid = gid;
      mFid = fid;
      mUids = uids;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      pushInt(mGid);
      pushInt(mFid);
      pushCollection(mUids,Integer.class);
      return super.marshall();
    }

  }


  /**
   * 删除群文件夹
   * */
  public static class ImReqDeleteGroupFolder extends ImChannelBaseReq
  {
    /**
     * Plain-group counterpart of ImReqDeleteAppGroupFolder (0x92), with the same gid, fid and name
     * layout.
     */
    public static final int rtype = 0x8a;

    public Integer mGID;
    public Integer mFID;
    public String  mName;

    public ImReqDeleteGroupFolder(int gid,int fid,String name)
    {
      mGID = gid;
      mFID = fid;
      mName = name;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      // The name is pushed after both ids, as in the 0x92 form.
      pushInt(mGID);
      pushInt(mFID);
      pushString16(mName);
      return super.marshall();
    }

  }


  /**
   * 复制群文件夹用户
   * */

  public static class ImReqCopyGroupFolderMembers extends ImChannelBaseReq
  {
    /**
     * Copies members between two folders of one group; both folder ids share the single gid.
     */
    public static final int rtype = 0x89;

    public Integer mGID;
    public Integer mFromFID;
    public Integer mToFID;
    public Collection<Integer> mUIDs;

    public ImReqCopyGroupFolderMembers(int gid,int fromFid,int toFid,Collection<Integer> uids)
    {
      mGID = gid;
      mFromFID = fromFid;
      mToFID = toFid;
      mUIDs = uids;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      // The source folder precedes the target. Swapping the constructor arguments reverses the
      // copy, and nothing here checks that they differ.
      pushInt(mGID);
      pushInt(mFromFID);
      pushInt(mToFID);
      pushCollection(mUIDs,Integer.class);
      return super.marshall();
    }

  }


  /**
   * 请求不同群里面的文件夹
   * */
  public static class ImReqGetGroupFolders extends ImChannelBaseReq
  {
    /**
     * The gid collection is the whole body, so an empty collection yields a request with only an
     * empty list after the base header.
     */
    public static final int rtype = 0x88;
    public Collection<Integer> mGIDs;


    public ImReqGetGroupFolders(Collection<Integer> gids)
    {
      mGIDs = gids;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }
    @Override
    public byte[] marshall()
    {
      // Pushed with Integer.class as the element type, the same as every other uid or id
      // collection in this file.
      pushCollection(mGIDs,Integer.class);
      return super.marshall();
    }



  }


  /**
   * 创建新的群文件夹
   * */
  public static class ImReqNewGroupFolder extends ImChannelBaseReq
  {
    /**
     * Creates a folder inside an existing group, unlike ImReqNewGroup (0x66), which has no gid and
     * adds category and logo fields.
     */
    public static final int rtype = 0x87;

    public Integer	mGID;
    public String	mGroupName;
    public String	mGroupDesc;
    public String	mBulletin;
    /**
     * Short fields are pushed with pushShort, so values must fit in a 16-bit short; the types
     * enforce this at the call site.
     */
    public Short	mAuthMode;
    public Short	mTopicMode;

    public ImReqNewGroupFolder( int gid,String	name,	String	desc,	String	bulletin,
                               Short	authMode, Short	topicMode)
    {
      mGID = gid;
      mGroupName = name;
      mGroupDesc = desc;
      mBulletin = bulletin;
      mAuthMode = authMode;
      mTopicMode = topicMode;
    }

    @Override
    public int reqType()
    {
      return rtype;
    }

    @Override
    public byte[] marshall()
    {
      // gid first, then three strings, then the two shorts.
      pushInt(mGID);
      pushString16(mGroupName);
      pushString16(mGroupDesc);
      pushString16(mBulletin);
      pushShort(mAuthMode);
      pushShort(mTopicMode);
      return super.marshall();
    }

  }


  /**
   * 踢出APP 私有群
   * */
  public static class ImReqKickUserOutofAppPrivateGroup extends ImChannelBaseReq
  {
	  /**
	   * Kick request for private app groups; the group and folder kick forms (0x7b, 0x6b) also
	   * carry an extension byte and a folder id.
	   */
	  public static final int rtype = 0x86;
	  
	  public Integer mGID;
	  public Collection<Integer> mUIDs;
	  
	  /**
	   * Accepts only an ArrayList even though the field is a Collection. A caller holding a Set
	   * must copy it or assign mUIDs directly.
	   */
	  public ImReqKickUserOutofAppPrivateGroup(Integer gid , ArrayList<Integer> uids){
		  mGID = gid;
		  mUIDs = uids;
	  }
	  
	  public int reqType()
	  {
          return rtype;
      }
	  
	  public byte[] marshall()
	  {
          // gid, then the uid collection; nothing else is encoded.
          pushInt(mGID);
          pushCollection(mUIDs,Integer.class);
          return super.marshall();
	  }
  }
  
  /**
   * 邀请用户加入APP 私有群
   * */
  
  public static class ImReqInviteUserToAppPrivateGroup extends ImChannelBaseReq
  {
	  /**
	   * Invite to a private app group. It takes only uids, and the relationship map and checksum
	   * start at defaults.
	   */
	  public static final int rtype = 0x85;
	  
	  public Integer mGID;
	  public Collection<Integer> mSetUids;
	  public Map<Integer , Integer> mMapRelationship;  //好像是map->map<int, int>
	  public Integer mChecksum;
      public ImReqInviteUserToAppPrivateGroup(Integer gid, Set<Integer> inviteUids){
    	  mGID = gid;
    	  mSetUids = inviteUids;
    	  // The constructor takes no map, so this starts as an empty HashMap. Callers that need
    	  // entries must put them into the public field before marshall.
    	  mMapRelationship = new HashMap<Integer, Integer>();
          // Pushed as 0 unless a caller reassigns the field.
          mChecksum = 0;
      }		  
      
      public int reqType(){
    	  return rtype;
      }
      
      public byte[] marshall(){
          // The checksum goes last, after the collection and the map; ImReqNewAppPrivateGroup has
          // no checksum field.
          pushInt(mGID);
          pushCollection(mSetUids, Integer.class);
          pushMap(mMapRelationship,Integer.class);
          pushInt(mChecksum);
          return super.marshall();
      }
	  
  }
  
  /**
   * 退出APP 私有群
   * */
  public static class ImReqQuitAppPrivateGroup extends ImChannelBaseReq 
  {
	  /**
	   * Smallest body in the private-group set: a single group id.
	   */
	  public static final int rtype = 0x84;
	  
	  public Integer mGID;
      
	  public ImReqQuitAppPrivateGroup(Integer gid){
		  mGID = gid;
	  }
	  
	  public int reqType(){
          return rtype;
      }
      public byte[] marshall(){
          pushInt(mGID);
          return super.marshall();
      }
  }
  
    /**
     * 	创建APP 私有群组，并发起邀请	
     * */
    public static class ImReqNewAppPrivateGroup extends ImChannelBaseReq
    {
        /**
         * Creates a private app group and invites users in one request; the leading fields match
         * ImReqNewAppGroup (0x73).
         */
        public static final int rtype = 0x83;
        public String	mGroupName;
		public String	mGroupDesc;
		public String	mBulletin;
		public Short	mAuthMode;
		public Short	mTopicMode;
		public Short	mCatgory;
		public Short	mSubCatgory;
		public Integer	mLogoIndex;
		public String	mLogoUrl;
		
        /**
         * Set by the caller and not derived from mSetUids.size(). For example, a count of 3 with a
         * two-element set is pushed as 3, and nothing compares the two.
         */
        public Integer mCount;
        public Collection<Integer> mSetUids;
        public Map<Integer , Integer> mMapRelationship; //好像是map->map<int, int>
        
        public ImReqNewAppPrivateGroup(String name,String desc,String bulletin,Short authMode,
        		Short topicMode,Short catgory,Short subcatgory,Integer logoindex,String logourl,Integer count,Set<Integer> setInviteUids){
        	mGroupName = name;
        	mGroupDesc = desc;
        	mBulletin = bulletin;
        	mAuthMode = authMode;
        	mTopicMode = topicMode;
        	mCatgory = catgory;
        	mSubCatgory = subcatgory;
        	mLogoIndex = logoindex;
        	mLogoUrl = logourl;
      
        	mCount = count;
            mSetUids = setInviteUids;
            // Starts empty, as in ImReqInviteUserToAppPrivateGroup; callers add entries through
            // the public field before marshall.
            mMapRelationship = new HashMap<Integer, Integer>();
        }
         
          public int reqType()
          {
              return rtype;
          }
          public byte[] marshall(){
              // The first nine pushes match ImReqNewAppGroup in order, and the count, uid set and
              // map follow after the logo URL.
              pushString16(mGroupName);
              pushString16(mGroupDesc);
              pushString16(mBulletin);
              pushShort(mAuthMode);
              pushShort(mTopicMode);
              pushShort(mCatgory);
              pushShort(mSubCatgory);
              pushInt(mLogoIndex);
              pushString16(mLogoUrl);
              pushInt(mCount);
              pushCollection(mSetUids,Integer.class);
              pushMap(mMapRelationship,Integer.class);
              return super.marshall();
          }
    }
    
    /**
     *	取消群或文件夹的管理员 
     * */
    public static class ImReqRevokeAppGrpOrFldAdmin extends ImChannelBaseReq
    {
    	/**
    	 * Single-user form of 0x8c; plain-group counterpart is ImReqRevokeGrpOrFldAdmin (0x69).
    	 */
    	public static final int rtype = 0x7f;
    	
    	public Integer mGid;
    	public Integer mFid;
    	public Integer mUid;
    	
		public ImReqRevokeAppGrpOrFldAdmin(Integer gid,Integer fid,Integer uid){
			mGid = gid;
			mFid = fid;
			mUid = uid;
		}
		
		public int reqType(){
			return rtype;
		} 
		
		public byte[] marshall(){
			// Three ints: gid, fid, uid. It has the same layout as the add form 0x7e, so the code
			// alone decides add or revoke.
			pushInt(mGid);
			pushInt(mFid);
			pushInt(mUid);
			return super.marshall();
		}
    }
    
    /**
     *	添加群或文件夹的管理员 
     * */
    public static class ImReqAddAppGrpOrFldAdmin extends ImChannelBaseReq
    {
      /**
       * Single-user form of 0x8b; plain-group counterpart is 0x68.
       */
      public static final int rtype = 0x7e;

      public Integer mGid;
      public Integer mFid;
      public Integer mUid;
      public ImReqAddAppGrpOrFldAdmin(Integer gid,Integer fid,Integer uid){
    	  mGid = gid;
    	  mFid = fid;
    	  mUid = uid;
      }
    @Override
      public int reqType(){ return rtype; }
  
    @Override
      public byte[] marshall(){
      pushInt(mGid);
      pushInt(mFid);
      pushInt(mUid);
      return super.marshall();
    }
    
    }
    
    /**
     * Removes an app group or folder by gid and name; the layout has no folder id.
     */
    public static class ImReqDelAppGroupOrFolder extends ImChannelBaseReq
    {
      public static final int rtype = 0x7d;
      
      int mGid;
      String mGroupName;

      public ImReqDelAppGroupOrFolder(int gid,String groupName){
      	mGid = gid;
      	mGroupName = groupName;
      }

    @Override
      public int reqType(){ return rtype; }
    
    @Override
      public byte[] marshall(){
      	// Only the gid and the name are pushed.
      	pushInt(mGid);
      	pushString16(mGroupName);
      return super.marshall();
    }

    }
    /**
     * App counterpart of ImReqQuitGroupOrFolder (0x48); same gid-then-fid layout.
     */
    public static class ImReqQuitAppGroupOrFolder extends ImChannelBaseReq
    {
      public static final int rtype = 0x7c;
      
      int mGid;
      int mFid;

      public ImReqQuitAppGroupOrFolder(int gid,int fid){
        mGid = gid;
        mFid = fid;
      }

    @Override
      public int reqType(){ return rtype; }
    
    @Override
      public byte[] marshall(){
        pushInt(mGid);
        pushInt(mFid);
      return super.marshall();
    }

    }
    
    
    /**
     *	邀请加入群或文件夹
     * */
    public static class ImReqInviteUserJoinAppGrpOrFld extends ImChannelBaseReq
    {
        /**
         * App-group invite; ImReqInviteUserJoinGrpOrFld (0x80) encodes the same fields in the same
         * order.
         */
        public static final int rtype = 0x81;
        
        public Integer mGid;
        public Integer mFid;
        public Collection<Integer> mUids;
        public String mWelcomeMsg; //邀请消息的欢迎语
        public String mExtMsg;
        public int mType;

        /**
         * Takes a Set, so duplicate uids are already removed before the collection is pushed.
         */
        public ImReqInviteUserJoinAppGrpOrFld(Integer gid,Integer fid,Set<Integer> uids,String welcomeMsg,
      		String extmsg,int type)
        {
          mGid = gid;   
          mFid = fid;
          mUids = uids;
          mWelcomeMsg = welcomeMsg;
          mExtMsg = extmsg;
          mType = type;          
        }

      /*    
       * (non-Javadoc)
       * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#reqType()
       */
      @Override
      public int reqType(){ return rtype; }
    
      /* (non-Javadoc)
       * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#marshall()
       */
      @Override
      public byte[] marshall()
      {
          // The uids go between the ids and the two strings, and the int type goes last.
          pushInt(mGid);
          pushInt(mFid);
          pushCollection(mUids,Integer.class);
          pushString16(mWelcomeMsg);
          pushString16(mExtMsg);
          pushInt(mType);
          return super.marshall();
      }
    }  
    
    /**
     *	邀请加入群或文件夹
     * */
    public static class ImReqInviteUserJoinGrpOrFld extends ImChannelBaseReq
    {
        /**
         * Plain-group counterpart of 0x81 with an identical layout.
         */
        public static final int rtype = 0x80;
        
        public Integer mGid;
        public Integer mFid;
        public Collection<Integer> mUids;
        public String mWelcomeMsg; //邀请消息的欢迎语
        public String mExtMsg;
        public int mType;
        
        public ImReqInviteUserJoinGrpOrFld(Integer gid,Integer fid,Set<Integer> uids,String welcomeMsg,
        		String extmsg,int type)
        {
          mGid = gid;   
          mFid = fid;
          mUids = uids;
          mWelcomeMsg = welcomeMsg;
          mExtMsg = extmsg;
          mType = type;          
        }

    	/*    
         * (non-Javadoc)
         * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#reqType()
         */
        @Override
        public int reqType(){ return rtype; }
      
        /* (non-Javadoc)
         * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#marshall()
         */
        @Override
        public byte[] marshall()
        {
            // Push order matches the 0x81 class exactly; keep the two in step if either changes.
            pushInt(mGid);
            pushInt(mFid);
            pushCollection(mUids,Integer.class);
            pushString16(mWelcomeMsg);
            pushString16(mExtMsg);
            pushInt(mType);
            return super.marshall();
        }
    }


    /**
     *  踢用户出群
     **/
  public static class ImReqKickUserOutOfAppGrpOrFld extends ImChannelBaseReq
  {
          /**
           * App kick form; the plain form ImReqKickUserOutOfGrpOrFld (0x6b) pushes the same
           * sequence.
           */
          public static final int rtype = 0x7b;
          public Integer mGid;
          public byte mExt;
          public Integer mFid;
          public Collection<Integer> mUids;
          public String mExtMsg;


          /**
           * mExt and mExtMsg have no constructor parameters.
           */
          public ImReqKickUserOutOfAppGrpOrFld(Integer gid,Integer fid,Collection<Integer> uids)
          {
            mGid = gid;
            mExt = 0; // 扩展字节
            mFid = fid;
            mUids = uids;
            mExtMsg = "";
          }

      /*
       * (non-Javadoc)
       * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#reqType()
       */
      @Override
      public int reqType(){ return rtype; }
  
      /* (non-Javadoc)
       * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#marshall()
       */
    @Override
      public byte[] marshall()
    {
      // The gid is pushed first, and the extension byte sits between the gid and the fid.
      pushInt(mGid);
      // A single byte pushed with pushByte, so the fid that follows starts one byte after the gid.
      pushByte(mExt);
      pushInt(mFid);
      pushCollection(mUids,Integer.class);
      pushString16("utf-8");
      return super.marshall();
    } 
          
  }

  /**
   *	拒绝来自频道的加入群邀请
   * */
  public static class ImReqRejectInvitationToJoinAppGrpFromChannel extends ImChannelBaseReq
  {
    /**
     * Rejects an invitation that came through a channel, identified by channel id rather than by
     * inviter uid.
     */
    public static final int rtype = 0x7a;
 	// 请求参数
	public int mGrpID;
	public int mChannelID;
	public String mRejectReason;
	  
	public ImReqRejectInvitationToJoinAppGrpFromChannel(int gid, int	channelId, String	rejectReason)
	{
      mGrpID = gid;
      mChannelID = channelId;
      mRejectReason = rejectReason;
    }
    @Override
    public int reqType(){ return rtype; }
    
    @Override
    public byte[] marshall()
    {
      // gid, channel id, then the reason text; same layout as 0x5b.
      pushInt(mGrpID);
      pushInt(mChannelID);
      pushString16(mRejectReason);
      return super.marshall();
   } 
  }
  
  /**
   *	拒绝指定用户发来的加入群或者文件夹邀请
   * */
  public static class ImReqRejectInvitationToJoinAppGrpOrFld extends ImChannelBaseReq
  {
    /**
     * Reject form for an inviter's invitation; the plain-group form 0x52 has the same layout.
     */
    public static final int rtype = 0x79;
 	// 请求参数
	public int mGrpID;
	public int mFldID;
	public int mRequesterUID;
	public String mRejectReason;
	public int mType;
	 
	public ImReqRejectInvitationToJoinAppGrpOrFld(int gid,int fid,int requesterUID,String	rejectReason, int type)
	{
      mGrpID = gid;
      mFldID = fid;
      mRequesterUID = requesterUID;
      mRejectReason = rejectReason;
      mType = type;
    }
    @Override
    public int reqType(){ return rtype; }
    
    @Override
    public byte[] marshall()
    {
      // The int type is pushed after the reason string, so it trails a variable-length field.
      pushInt(mGrpID);
      pushInt(mFldID);
      pushInt(mRequesterUID);
      pushString16(mRejectReason);
      pushInt(mType);
      return super.marshall();
   } 
  }
  
  /**
   *	接受来自频道的加入群邀请
   * */
  public static class ImReqAcceptAppInvitationToJoinGrpFromChannel extends ImChannelBaseReq
  {
    /**
     * Accept form for a channel invitation; 0x5a encodes the same four ints.
     */
    public static final int rtype = 0x78;
 	// 请求参数
	public int mGrpID;
	public int mChannelID;
	public int mChecksum;
	public int mInvCode;
	  
	public ImReqAcceptAppInvitationToJoinGrpFromChannel(int gid,int	channelId,int	checksum,int	invCode)
	{
      mGrpID = gid;
      mChannelID = channelId;
      mChecksum = checksum;
      mInvCode = invCode;
    }
    @Override
    public int reqType(){ return rtype; }
    
    @Override
    public byte[] marshall()
    {
      // Four ints: gid, channel id, checksum, invitation code.
      pushInt(mGrpID);
      pushInt(mChannelID);
      pushInt(mChecksum);
      pushInt(mInvCode);
      return super.marshall();
   } 
  }
  
  /**
   *	接受指定用户发来的加入群或者文件夹邀请
   * */
  public static class ImReqAcceptAppInvitationToJoinGrpOrFld extends ImChannelBaseReq
  {
    /**
     * Accept form for an inviter's invitation; 0x51 encodes the same six ints.
     */
    public static final int rtype = 0x77;
 	// 请求参数
	public int mGrpID;
	public int mFldID;
	public int mInviterUID;
	public int mChecksum;
	public int mInvCode;
	public int mType;
	  
	public ImReqAcceptAppInvitationToJoinGrpOrFld(int gid,int	fid,int inviterUID,int	checksum,int	invCode, int type)
	{
      mGrpID = gid;
      mFldID = fid;
      mInviterUID = inviterUID;
      mChecksum = checksum;
      mInvCode = invCode;
      mType = type;
    }
    @Override
    public int reqType(){ return rtype; }
    
    @Override
    public byte[] marshall()
    {
      // gid, fid, inviter, checksum, invitation code, type, all as ints in this order.
      pushInt(mGrpID);
      pushInt(mFldID);
      pushInt(mInviterUID);
      pushInt(mChecksum);
      pushInt(mInvCode);
      pushInt(mType);
      return super.marshall();
   } 
  }

    
    /**
     * reject_join_group_request
     * 拒绝申请加群
     * */
    public static class ImReqRejectJoinAppGroupRequest extends ImChannelBaseReq
    {
        /**
         * Rejects a user's join application; plain form 0x58 has the same layout.
         */
        public static final int rtype = 0x76;
        public int mGid;
        public int mFid;
        public int mUid;
        public String mRejectReason;
        public ImReqRejectJoinAppGroupRequest(int gid,int fid,int uid, String rejectReason)
        {
          mGid = gid;
          mFid = fid;
          mUid = uid;
          mRejectReason = rejectReason;
        }
        @Override
        public int reqType(){ return rtype; }
        
        @Override
        public byte[] marshall()

        { 
          // gid, fid, uid, then the reason text.
          pushInt(mGid);
          pushInt(mFid);
          pushInt(mUid);
          pushString16(mRejectReason);
          return super.marshall();
        }
    }
    
    
  /**
   * approve_join_group_request
   *	同意申请加群 
   * */
    public static class ImReqApproveJoinAppGroupRequest extends ImChannelBaseReq
    {
        /**
         * Approve form; unlike the reject form (0x76), it carries no folder id.
         */
        public static final int rtype = 0x75;
        public int mGid;
        public int mUid;
      
        public ImReqApproveJoinAppGroupRequest(int gid, int uid){
          mGid = gid;
          mUid = uid;
        }
        @Override
        public int reqType(){ return rtype; }
      
        @Override
        public byte[] marshall()

        { 
          // Only gid then uid.
          pushInt(mGid);
          pushInt(mUid);
          return super.marshall();
        }
    }

    /**
       * join_group
     * 	加入群 
     * */
    public static class ImReqJoinAppGroup extends ImChannelBaseReq
    {
        /**
         * Join application for an app group; plain form 0x47 has the same gid-and-message layout.
         */
        public static final int rtype = 0x74;
        int mGid;
        String mAuthMsg;

        public ImReqJoinAppGroup(int gid,String AuthMsg){
          mGid = gid;
          mAuthMsg = AuthMsg;
        }
        @Override
        public int reqType(){ return rtype; }

        @Override
        public byte[] marshall()

        { 
          // gid then the auth message; no folder id here, unlike 0x90.
          pushInt(mGid);
          pushString16(mAuthMsg);
          return super.marshall();
        }
    }

  /**
   * new_group
   * 创建APP群 
   * */
    public static class ImReqNewAppGroup extends ImChannelBaseReq
    {
        /**
         * Creates an app group; same nine-field layout as ImReqNewGroup (0x66).
         */
        public static final int rtype = 0x73;
        
        public String	mGroupName;
	      public String	mGroupDesc;
	      public String	mBulletin;
	      public Short	mAuthMode;
	      public Short	mTopicMode;
	      public Short	mCatgory;
	      public Short	mSubCatgory;
	      public Integer	mLogoIndex;
	      public String	mLogoUrl;
    
	      public ImReqNewAppGroup(String name,String desc,String bulletin,Short authMode,
	          	Short topicMode,Short catgory,Short subcatgory,Integer logoindex,String logourl){
	      		mGroupName = name;
	      		mGroupDesc = desc;
	      		mBulletin = bulletin;
	      		mAuthMode = authMode;
	      		mTopicMode = topicMode;
	      		mCatgory = catgory;
	      		mSubCatgory = subcatgory;
	      		mLogoIndex = logoindex;
	      		mLogoUrl = logourl;      		
	      	}
        @Override
        public int reqType(){ return rtype; }
      
        @Override
        public byte[] marshall()
        {
          // Three strings, four shorts, an int logo index, then the logo URL string.
          // ImReqSetGroupProperty uses the same sequence after its gid.
          pushString16(mGroupName);
          pushString16(mGroupDesc);
          pushString16(mBulletin);
          pushShort(mAuthMode);
          pushShort(mTopicMode);
          pushShort(mCatgory);
          pushShort(mSubCatgory);
          pushInt(mLogoIndex);
          pushString16(mLogoUrl);
          return super.marshall();
        }
    }
    
    /**
     *	获取APP 群列表
     * */
    public static class ImReqGetAppGroupList extends ImChannelBaseReq
    {
      /**
       * Lists app groups for one app id.
       */
      public static final int rtype = 0x72;

      public Integer mAppId;
    
      public ImReqGetAppGroupList(Integer appid){
      	mAppId = appid;
      }
    @Override
      public int reqType(){ return rtype; }

    @Override
      public byte[] marshall(){
      // The app id is the whole body, pushed as an int.
      pushInt(mAppId);
      return super.marshall();
    }

    }
	
	   /**
       *	将一个channel 设置到群里 
       * */
	  public static class ImReqImportChannelToGroup extends ImChannelBaseReq
	  {
	    /**
	     * Binds a channel into a group; the role mask is the only short in the body.
	     */
	    public static final int rtype = 0x71;
	 	// 请求参数
		public Integer mGid;
		public Integer mChannelId;
		public Integer mShortChannelId;
		public Short mRoleMask;
		public Integer	mAppGrpType;
		
		public ImReqImportChannelToGroup(Integer gid, Integer channelId,	Integer shortChannelId, Short roleMask,	Integer appGrpType)
		{
	      mGid = gid;
	      mChannelId = channelId;
	      mShortChannelId = shortChannelId;
	      mRoleMask = roleMask;
	      mAppGrpType = appGrpType;
	    }
	    @Override
	    public int reqType(){ return rtype; }
	    
	    @Override
	    public byte[] marshall()
	    {
          // gid, channel id and short channel id are pushed first.
          pushInt(mGid);
          pushInt(mChannelId);
          pushInt(mShortChannelId);
          // A short between ints, so the app group type starts two bytes after the short channel
          // id.
          pushShort(mRoleMask);
          pushInt(mAppGrpType);
	      return super.marshall();
	   } 
	  }
	  
      /**
       *	获取上一次导入channel的时间 
       * */
	  public static class ImReqGetImportChannelTimes extends ImChannelBaseReq
	  {
	    /**
	     * Queries by a set of channel ids; the constructor takes a Set, so the ids are already
	     * distinct.
	     */
	    public static final int rtype = 0x70;
	 	// 请求参数
		public Collection<Integer> mChannels;
	    
		public ImReqGetImportChannelTimes(Set<Integer> setChannels)
		{
	      mChannels = setChannels;
	    }
	    @Override
	    public int reqType(){ return rtype; }
	    
	    @Override
	    public byte[] marshall()
	    {
	      // The channel collection is the whole body.
	      pushCollection(mChannels, Integer.class);
	      return super.marshall();
	   } 
	  }
	  
	  /**
	   * 请求群各页成员
	   * */
	  public static class ImReqGetGroupPageMembers extends ImChannelBaseReq
	  {
		  /**
		   * Fetches one page of members; ImReqGetGroupMemberPages (0x6e) requests the page counts.
		   */
		  public static final int rtype = 0x6f;

		  public Integer mGid;
		  public Integer mFid;
		  public Integer mPage;
		  
	      public ImReqGetGroupPageMembers(Integer gid, Integer fid, Integer page){
	    	  mGid = gid;
	    	  mFid = fid;
	    	  mPage = page;
	      }
		  
	      public int reqType(){
	    	  return rtype;
	      }
	      
	      public byte[] marshall(){
	    	  // gid, fid, then the page number, all ints.
	    	  pushInt(mGid);
	    	  pushInt(mFid);
	    	  pushInt(mPage);
			  return super.marshall();
		  }
	  }
	  
      /**
	   * 	请求群页统计信息
	   * */
	  public static class ImReqGetGroupMemberPages extends ImChannelBaseReq
	  {
		  /**
		   * Same gid and fid prefix as 0x6f, with no page number.
		   */
		  public static final int rtype = 0x6e;

		  public Integer mGid;
		  public Integer mFid;
		  
	      public ImReqGetGroupMemberPages(Integer gid,Integer fid){
	    	  mGid = gid;
	    	  mFid = fid;
	      }
		  
	      public int reqType(){
	    	  return rtype;
	      }
	      
	      public byte[] marshall(){
	    	  pushInt(mGid);
	    	  pushInt(mFid);
			  return super.marshall();
		  }
	  }
	  
	  /**
	   * 获取一些群所绑定的别名和群信息
	   * */
	 public static class ImReqGetBindChannelWithGroupInfo extends ImChannelBaseReq
	  {
		  /**
		   * Body is just the gid collection.
		   */
		  public static final int rtype = 0x6d;

		  public Collection<Integer> mGids;
		  
	      public ImReqGetBindChannelWithGroupInfo(Collection<Integer> gids){
	    	  mGids = gids;
	      }
		  
	      public int reqType(){
	    	  return rtype;
	      }
	      
	      public byte[] marshall(){
	    	  pushCollection(mGids,Integer.class);
			  return super.marshall();
		  }
	  }
	
	 /**
	  * 绑定一个channel的别名和群
	  * */
	public static class ImReqBindChannelIdWithGroup extends ImChannelBaseReq
	  {
		  /**
		   * Binds an alias id to a group; 0x6d reads such bindings back.
		   */
		  public static final int rtype = 0x6c;

		  public Integer mGid;
		  public Integer mAliasId;
		  public Integer mType;
		  public Integer mAppId;
		  
	      public ImReqBindChannelIdWithGroup(Integer gid, Integer aid,Integer type,Integer appid){
	    	  mGid = gid;
	    	  mAliasId = aid;
	    	  mType = type;
	    	  mAppId = appid;
	      }
		  
	      public int reqType(){
	    	  return rtype;
	      }
	      
	      public byte[] marshall(){
	    	  // Four ints: gid, alias id, type, app id, in constructor order.
	    	  pushInt(mGid);
	    	  pushInt(mAliasId);
	    	  pushInt(mType);
	    	  pushInt(mAppId);
			  return super.marshall();
		  }
	  }

	  /**
       *  踢用户出群
       **/
      public static class ImReqKickUserOutOfGrpOrFld extends ImChannelBaseReq
      {
              /**
               * Plain-group kick form; same push sequence as 0x7b.
               */
              public static final int rtype = 0x6b;
              public Integer mGid;
              public byte mExt;
              public Integer mFid;
              public Collection<Integer> mUids;
              public String mExtMsg;


              /**
               * As in 0x7b, mExt and mExtMsg get no constructor parameters.
               */
              public ImReqKickUserOutOfGrpOrFld(Integer gid,Integer fid,Collection<Integer> uids)
              {
                mGid = gid;
                mExt = 0; // 扩展字节
                mFid = fid;
                mUids = uids;
                mExtMsg = "";
              }

          /*
           * (non-Javadoc)
           * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#reqType()
           */
          @Override
          public int reqType(){ return rtype; }
      
          /* (non-Javadoc)
           * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#marshall()
           */
        @Override
          public byte[] marshall()
        {
          pushInt(mGid);
          // One byte between gid and fid, as in 0x7b.
          pushByte(mExt);
          pushInt(mFid);
          pushCollection(mUids,Integer.class);
          pushString16("utf-8");
          return super.marshall();
        }

      }

	  /**
	   * 获取自己在群里的角色
	   * */
	public static class ImReqGetGrpOrFldRole extends ImChannelBaseReq
	{
	  /**
	   * Asks for the caller's role; the body carries only gid and fid, so the user is not named in
	   * it.
	   */
	  public static final int rtype = 0x6a;

	  public Integer mGid;
	  public Integer mFid;
		  
      public ImReqGetGrpOrFldRole(Integer gid, Integer fid){
    	  mGid = gid;
    	  mFid = fid;
      }
	  
      public int reqType(){
    	  return rtype;
      }
      
      public byte[] marshall(){
    	  pushInt(mGid);
    	  pushInt(mFid);
		  return super.marshall();
	  }
	}
	
	/**
	 * 取消群或文件夹的管理员 
	 * */
	public static class ImReqRevokeGrpOrFldAdmin extends ImChannelBaseReq
	{
		/**
		 * Plain-group form of 0x7f, three ints.
		 */
		public static final int rtype = 0x69;
		
		public Integer mGid;
    	public Integer mFid;
    	public Integer mUid;
    	
		public ImReqRevokeGrpOrFldAdmin(Integer gid,Integer fid,Integer uid){
			mGid = gid;
			mFid = fid;
			mUid = uid;
		}
		
		public int reqType(){
			return rtype;
		} 
		
		public byte[] marshall(){
			pushInt(mGid);
			pushInt(mFid);
			pushInt(mUid);
			return super.marshall();
		}
	 }
	
	 /**
	 * 添加群或者文件夹的管理员
	 * */
	public static class ImReqAddGrpOrFldAdmin extends ImChannelBaseReq
	{
	  /**
	   * Plain-group form of 0x7e; same three-int layout as 0x69.
	   */
	  public static final int rtype = 0x68;

	  public Integer mGid;
	  public Integer mFid;
	  public Integer mUid;
	  public ImReqAddGrpOrFldAdmin(Integer gid,Integer fid,Integer uid){
	  	  mGid = gid;
	  	  mFid = fid;
	  	  mUid = uid;
	  }
      @Override
	  public int reqType(){ return rtype; }

	  @Override
	  public byte[] marshall(){
	     pushInt(mGid);
		 pushInt(mFid);
		 pushInt(mUid);
		 return super.marshall();
	   }
	}
	
	
	/**
	 * 	更改群属性
	 * */
    public static class ImReqSetGroupProperty extends ImChannelBaseReq
    {
	    /**
	     * Updates group properties. It has the same fields as ImReqNewGroup plus a leading gid and
	     * a trailing mask.
	     */
	    public static final int rtype = 0x67;
	    public Integer mGid;
	    public String	mGroupName;
		public String	mGroupDesc;
		public String	mBulletin;
		public Short	mAuthMode;
		public Short	mTopicMode;
		public Short	mCatgory;
		public Short	mSubCatgory;
		public Integer	mLogoIndex;
		public String	mLogoUrl;
		/**
		 * A short pushed last; the constructor passes it through unchanged.
		 */
		public Short	mMask;
    
		public ImReqSetGroupProperty(Integer gid, String name, String desc, String bulletin, Short authMode,
			Short topicMode, Short catgory, Short subcatgory, Integer logoindex, String logourl, Short mask)
        {
	    	mGid = gid;
	      	mGroupName = name;
	      	mGroupDesc = desc;
	      	mBulletin = bulletin;
	      	mAuthMode = authMode;
	      	mTopicMode = topicMode;
	      	mCatgory = catgory;
	      	mSubCatgory = subcatgory;
	      	mLogoIndex = logoindex;
	      	mLogoUrl = logourl;
	      	mMask = mask;
      	}
      @Override
        public int reqType(){ return rtype; }
      
        @Override
        public byte[] marshall()
        {
          // The gid leads, and the next nine pushes follow ImReqNewGroup's order exactly.
          pushInt(mGid);
          pushString16(mGroupName);
          pushString16(mGroupDesc);
          pushString16(mBulletin);
          pushShort(mAuthMode);
          pushShort(mTopicMode);
          pushShort(mCatgory);
          pushShort(mSubCatgory);
          pushInt(mLogoIndex);
          pushString16(mLogoUrl);
          // The mask is the final field, after the logo URL string.
          pushShort(mMask);
          return super.marshall();
        }
    }
	
    /**
     * 创建普通群
     * */
    public static class ImReqNewGroup extends ImChannelBaseReq
    {
    	/**
    	 * Creates a plain group; the app form 0x73 has the same layout.
    	 */
    	public static final int rtype = 0x66;
    	
        public String mGroupName;
        public String mGroupDesc;
        public String mBulletin;
        public Short mAuthMode;
        public Short mTopicMode;
        public Short mCatgory;
        public Short mSubCatgory;
        public Integer mLogoIndex;
        public String mLogoUrl;  
	    
        public ImReqNewGroup(String name,String desc,String bulletin,Short authMode,
		    Short topicMode,Short catgory,Short subcatgory,Integer logoindex,String logourl){
            mGroupName = name;
            mGroupDesc = desc;
            mBulletin = bulletin;
        	mAuthMode = authMode;
        	mTopicMode = topicMode;
            mCatgory = catgory;
            mSubCatgory = subcatgory;
        	mLogoIndex = logoindex;
        	mLogoUrl = logourl;         		
	     }
      @Override
        public int reqType(){ return rtype; }
      
        @Override
        public byte[] marshall()
        {
          // Same nine-field order as 0x73 and 0x83; editing one should keep the others consistent.
          pushString16(mGroupName);
          pushString16(mGroupDesc);
          pushString16(mBulletin);
          pushShort(mAuthMode);
          pushShort(mTopicMode);
          pushShort(mCatgory);
          pushShort(mSubCatgory);
          pushInt(mLogoIndex);
          pushString16(mLogoUrl);
          return super.marshall();
        }
      	
    }	
	
    /**
     * 退出讨论组 
     **/
  public static class ImReqQuitDiscussionGroup extends ImChannelBaseReq
  {
    /**
     * Single gid; the discussion-group codes 0x61 and 0x62 sit below the 0x66 group codes.
     */
    public static final int rtype = 0x62;
 	// 请求参数
	public int mGID;
    
	public ImReqQuitDiscussionGroup(int gid)
	{
      mGID = gid;
    }
    @Override
    public int reqType(){ return rtype; }
    
    @Override
    public byte[] marshall()
    {
      pushInt(mGID);
      return super.marshall();
   } 
  }


  /**
   * 多人拉人加入讨论组
   * */
  public static class ImReqInviteJoinDiscussionGroup extends ImChannelBaseReq
  {
	  /**
	   * Invites several users to a discussion group in one request.
	   */
	  public static final int rtype = 0x61;
	  
	  public int mGID;
	  public Collection<Integer> mInviteUids;
	  public Map<Integer, Integer> mMapRelationShip;

	  /**
	   * Unlike the private-group invite, the relationship map comes from the caller and is stored
	   * without copying.
	   */
	  public ImReqInviteJoinDiscussionGroup(int gid, Set<Integer> inviteUids, Map<Integer,Integer> relationShip)
        {
          mGID = gid;
          mInviteUids = inviteUids;
          mMapRelationShip = relationShip;
      }

      /*
       * (non-Javadoc)
       * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#reqType()
       */
      @Override
          public int reqType(){ return rtype; }
  
      /* (non-Javadoc)
       * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#marshall()
       */
      @Override
          public byte[] marshall()
      {
          // gid, uid set, then the relationship map; there is no checksum field.
          pushInt(mGID);
          pushCollection(mInviteUids,Integer.class);
          pushMap(mMapRelationShip,Integer.class);
          return super.marshall();
       } 
  }


  /**
   * 获取多个用户自定义信息
   **/
  public static class ImReqGetDetailGMemberInfo extends ImChannelBaseReq
  {
    /**
     * Requests member info for several groups in one request.
     */
    public static final int rtype = 0x60;
    /**
     * Initialised at declaration, so it is already an empty HashMap when the constructor loop
     * starts filling it.
     */
    public Map<Integer, ImGroupProtocol.GMemberUidList> mMapUidList = new HashMap<Integer, ImGroupProtocol.GMemberUidList>();

    /*map<uuint32,GMemberUidList>*/

    public ImReqGetDetailGMemberInfo(Map<Integer,ArrayList<Integer>> mapUids)
    {
      // One entry per key of the caller's map, so an empty map leaves mMapUidList empty and a null
      // map throws NullPointerException here.
      for ( Map.Entry<Integer, ArrayList<Integer>> entry : mapUids.entrySet() )
      {
        // Wraps each uid list in a GMemberUidList under the same key; for example, {5: [1, 2]}
        // becomes {5: GMemberUidList([1, 2])}.
        mMapUidList.put(entry.getKey(), new ImGroupProtocol.GMemberUidList(entry.getValue()));
      }
    }

    /*
     * (non-Javadoc)
     * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#reqType()
     */
    @Override
    public int reqType(){ return rtype; }
  
    /* (non-Javadoc)
     * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#marshall()
     */
    @Override
    public byte[] marshall()
    {
      // Pushed with GMemberUidList.class as the value type, so each value is encoded as that
      // structure, not as a bare int.
      pushMap(mMapUidList,ImGroupProtocol.GMemberUidList.class);
      return super.marshall();
    } 


  }

  /**
   * 设置群成员自定义信息
   **/
  public static class ImReqSetGMemberInfo extends ImChannelBaseReq
  {
    /**
     * Sets one member's info in one group; uid and gid identify the member.
     */
    public static final int rtype = 0x5f;

    public int mUid;
    public int mGid;
    public String mNickNameInGroup;
    public int mSex;
    public String mTel;
    public String mEmail;
    public String mAddress;
    public String mRemark;
    /**
     * The only boolean here, pushed with pushBool after all the text fields.
     */
    public boolean mIsAssist;

    public ImReqSetGMemberInfo(int uid,int gid,String nickNameInGroup,int sex,String tel,
                               String email,String address,String remark,boolean isAssist)
    {
      mUid = uid;
      mGid = gid;
      mNickNameInGroup = nickNameInGroup;
      mSex = sex;
      mTel = tel;
      mEmail = email;
      mAddress = address;
      mRemark = remark;
      mIsAssist = isAssist;
    }

    /*
     * (non-Javadoc)
     * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#reqType()
     */
    @Override
    public int reqType(){ return rtype; }
  
    /* (non-Javadoc)
     * @see com.im.protocol.channel.ImChannelRequest.ImChannelBaseReq#marshall()
     */
    @Override
    public byte[] marshall()
    {
      // uid, gid, nickname, then sex as an int, the four contact strings, and the flag last.
      pushInt(mUid);
      pushInt(mGid);
      pushString16(mNickNameInGroup);

      pushInt(mSex);
      pushString16(mTel);
      pushString16(mEmail);

      pushString16(mAddress);
      pushString16(mRemark);
      pushBool(mIsAssist);
      return super.marshall();
    } 


  }





  /**
   * App修改群信息
   * */
  public static class ImReqUpdateGroupProps extends ImChannelBaseReq
  {
	  /**
	   * Updates app-group props through a nested structure rather than flat fields.
	   */
	  public static final int rtype = 0x5d;
	  public int mGrpID;
	  /**
	   * Its own marshalling decides what goes into the body; this class only places it after the
	   * gid.
	   */
	  public ImGroupProtocol.UpdateGroupProps mGroupProps;
	    
      public ImReqUpdateGroupProps(int gid, ImGroupProtocol.UpdateGroupProps groupProps)
      {
    	  mGrpID = gid;
    	  mGroupProps = groupProps;
      }
      
      @Override
          public int reqType(){ return rtype; }
  
      @Override
          public byte[] marshall()
      {
          pushInt(mGrpID);
          // Pushes the nested props object through pushMarshallable; it must not be null if it is
          // to be encoded.
          pushMarshallable(mGroupProps);
          return super.marshall();
       } 
	  
  }

  /**
   * APP 群聊设置群别名
   * */
  public static class ImReqSetGroupAlias extends ImChannelBaseReq
  {
	  /**
	   * Sets a text alias; ImReqBindChannelIdWithGroup (0x6c) binds a numeric alias id instead.
	   */
	  public static final int rtype = 0x5c;
      
	  public int mGrpID;
      public String mGroupAlias;

      public ImReqSetGroupAlias(int gid, String alias )
      {
          mGrpID = gid;
          mGroupAlias = alias;
      }
      
      @Override
          public int reqType(){ return rtype; }
      
      @Override
          public byte[] marshall()
      {
          // gid then the alias text.
          pushInt(mGrpID);
          pushString16(mGroupAlias);
          return super.marshall();
       } 
	  
  }
  
  
  /**
   * 拒绝指定用户发来的加入群组邀请
   * */
  public static class ImReqRejectInvitationToJoinGrpFromChannel extends ImChannelBaseReq
  {
    /**
     * Plain-group counterpart of 0x7a, with the same gid, channel id and reason layout.
     */
    public static final int rtype = 0x5b;
      // 请求参数
    public int mGrpID;
    public int mChannelID;
    public String mRejectReason;
	  
    public ImReqRejectInvitationToJoinGrpFromChannel(int gid, int channelId, String rejectReason)
    {
      mGrpID = gid;
      mChannelID = channelId;
      mRejectReason = rejectReason;
    }
    
    @Override
        public int reqType(){ return rtype; }
        
    @Override
        public byte[] marshall()
    {
      pushInt(mGrpID);
      pushInt(mChannelID);
      pushString16(mRejectReason);
      return super.marshall();
    } 
  }


  /** 
   * 接受指定用户发来的加入群组邀请
   * */
  public static class ImReqAcceptInvitationToJoinGrpFromChannel extends ImChannelBaseReq
  {
    /**
     * Plain-group counterpart of 0x78, with the same four-int layout.
     */
    public static final int rtype = 0x5a;
    // 请求参数
    public int mGrpID;
    public int mChannelID;
    public int mChecksum;
    public int mInvCode;
    
    public ImReqAcceptInvitationToJoinGrpFromChannel(int gid,int channelId, int checksum, int invCode)
    {
      mGrpID = gid;
      mChannelID = channelId;
      mChecksum = checksum;
      mInvCode = invCode;
    }
    @Override
    public int reqType(){ return rtype; }
    
    @Override
    public byte[] marshall()
    {
      pushInt(mGrpID);
      pushInt(mChannelID);
      pushInt(mChecksum);
      pushInt(mInvCode);
      return super.marshall();
   } 
  }

  /**
   *	添加用户到群文件夹中
   *	@param gid 群id
   *	@param fid  文件夹id
   *	@param uid 用户id
   * 	@param joinGrpOrFldType 加群还是加文件夹
   * */
  public static class ImReqAddUserToFoler extends ImChannelBaseReq
  {
      /**
       * Plain-group counterpart of 0x91, four ints.
       */
      public static final int rtype = 0x59;
      public int mGid;
      public int mFid;
      public int mUid;
      public int mJoinGrpOrFldType;
    
      public ImReqAddUserToFoler(int gid, int fid, int uid,int joinGrpOrFldType){
      	mGid = gid;
      	mFid = fid;
      	mUid = uid;
      	mJoinGrpOrFldType = joinGrpOrFldType;
      }
    @Override
      public int reqType(){ return rtype; }
  
    @Override
      public byte[] marshall(){
        pushInt(mGid);
        pushInt(mFid);
        pushInt(mUid);
      	pushInt(mJoinGrpOrFldType);
      return super.marshall();
    }

  }

	/**
	  *	拒绝用户入群 
	 * */
	public static class ImReqRejectJoinGroupRequest extends ImChannelBaseReq
	{
	  /**
	   * Plain-group counterpart of 0x76.
	   */
	  public static final int rtype = 0x58;
	  public int mGid;
	  public int mFid;
	  public int mUid;
	  public String mRejectReason;
	  
      public ImReqRejectJoinGroupRequest(int gid, int fid, int uid, String rejectReason){
        mGid = gid;
        mFid = fid;
        mUid = uid;
	    mRejectReason = rejectReason;
      }
     @Override
	  public int reqType(){ return rtype; }
	
	 @Override
	  public byte[] marshall(){ 
        pushInt(mGid);
        pushInt(mFid);
        pushInt(mUid);
        pushString16(mRejectReason);
        return super.marshall();
      }

	}

    /**
	 * 同意用户入群
	 * */
	public static class ImReqApproveJoinGroupRequest extends ImChannelBaseReq
	{
	  /**
	   * Plain-group counterpart of 0x75, with gid and uid only.
	   */
	  public static final int rtype = 0x57;
	  public int mGid;
	  public int mUid;

      public ImReqApproveJoinGroupRequest(int gid, int uid){
        mGid = gid;
		mUid = uid;
	  }
      @Override
	  public int reqType(){ return rtype; }

	  @Override
	  public byte[] marshall(){
			 pushInt(mGid);
			 pushInt(mUid);
			 return super.marshall();
	   }

	}

    /**
	 * 获取群的离线动作
	 * */
    public static class ImReqGetGrpOfflineAction extends ImChannelBaseReq
    {
	  /**
	   * Has no fields and does not override marshall, so only what the base marshall produces is
	   * encoded.
	   */
	  public static final int rtype = 0x56;
	
	  @Override
	  public int reqType(){ return rtype; }
    }
   
    /**
	 * 	获取群文件夹用户黑名单
	 * */
    public static class ImReqGetGrpFldBanList extends ImChannelBaseReq
    {
	  /**
	   * Reads ban lists for several folders of one group.
	   */
	  public static final int rtype = 0x55;
	
	  public int mGid;
	  public Collection<Integer> mFids;

      public ImReqGetGrpFldBanList(int gid, Collection<Integer> fids)
	  {
		  mGid = gid;
          mFids = fids;
	  }
	  @Override
	  public int reqType(){ return rtype; }
	
	  @Override
	  public byte[] marshall(){
		// One gid, then the folder id collection.
		pushInt(mGid);
        pushCollection(mFids, Integer.class);
		return super.marshall();
	  }

    }
	
	/**
	 *	拒绝指定用户发来的加入群或者文件夹邀请
	 * */
	public static class ImReqRejectInvitationToJoinGrpOrFld extends ImChannelBaseReq
	{
	  /**
	   * Plain-group counterpart of 0x79.
	   */
	  public static final int rtype = 0x52;
	 	// 请求参数
	  public int mGrpID;
	  public int mFldID;
	  public int mRequesterUID;
	  public String mRejectReason;
	  public int mType;

	  public ImReqRejectInvitationToJoinGrpOrFld(int gid,int fid,int requesterUID,String	rejectReason, int type)
	  {
		  mGrpID = gid;
          mFldID = fid;
          mRequesterUID = requesterUID;
          mRejectReason = rejectReason;
          mType = type;
      }
      @Override
          public int reqType(){ return rtype; }

      @Override
        public byte[] marshall()
      {
          pushInt(mGrpID);
          pushInt(mFldID);
          pushInt(mRequesterUID);
          pushString16(mRejectReason);
          pushInt(mType);
          return super.marshall();
      } 
	}

	/**
	 *	接受指定用户发来的加入群或者文件夹邀请
	 * */
	public static class ImReqAcceptInvitationToJoinGrpOrFld extends ImChannelBaseReq
	{
	  /**
	   * Plain-group counterpart of 0x77.
	   */
	  public static final int rtype = 0x51;
	 	// 请求参数
	  public int mGrpID;
	  public int mFldID;
	  public int mInviterUID;
	  public int mChecksum;
	  public int mInvCode;
	  public int mType;

	  public ImReqAcceptInvitationToJoinGrpOrFld(int gid,int	fid, int inviterUID,int checksum, int invCode, int type)
	  {
	      mGrpID = gid;
          mFldID = fid;
		  mInviterUID = inviterUID;
          mChecksum = checksum;
          mInvCode = invCode;
          mType = type;
      }
      @Override
          public int reqType(){ return rtype; }

      @Override
          public byte[] marshall()
      {
          pushInt(mGrpID);
          pushInt(mFldID);
		  pushInt(mInviterUID);
          pushInt(mChecksum);
          pushInt(mInvCode);
          pushInt(mType);
          return super.marshall();
      } 
	}
	
    /**
	 *	获取群的logourl的url
     * */
    public static class ImReqGetGroupLogoUrl extends ImChannelBaseReq
    {
      /**
       * Takes a collection of gids, which is pushed as the whole body.
       */
      public static final int rtype = 0x4e;
	  public Collection<Integer> mGids;
      
	  public ImReqGetGroupLogoUrl(Collection<Integer> gids)
	  {
        mGids = gids;
      }
      
      @Override
      public int reqType(){ return rtype; }
      
      @Override
      public byte[] marshall()
      {
        pushCollection(mGids, Integer.class);
        return super.marshall();
      } 
	
    }
	
	/**
	 *	获取群的别名
     * */
    public static class ImReqGetGroupAlias extends ImChannelBaseReq
	{
      /**
       * No fields, and it keeps the base marshall, like 0x56 and 0x3d.
       */
      public static final int rtype = 0x4d;
 	  
	  /**
	   * An explicit no-argument constructor with an empty body.
	   */
	  public ImReqGetGroupAlias(){
      }

	  @Override 
      public int reqType(){ return rtype; }

  	}
	
	 
	/**
	 *	群文件夹通知包
	 * */
	public static class ImReqReportGFolderListUpdate extends ImChannelBaseReq
	{
	 /**
	  * Carries a group id, an int operation value and the affected folder ids.
	  */
	 public static final int rtype = 0x4c;

	 public int mGid;
	 public int mOper;
     public Collection<Integer> mFids;
	
	  public ImReqReportGFolderListUpdate(int gid, int oper, Collection<Integer> fids){
	    mGid = gid;
		mOper = oper;
		mFids = fids;
	  }
      
	  @Override
      public int reqType(){ return rtype; }
      
      @Override
      public byte[] marshall()
      {
        // gid, operation, then the folder collection.
        pushInt(mGid);
        pushInt(mOper);
		pushCollection(mFids, Integer.class);
      
        return super.marshall();
      } 
	}

	 
	/**
	 * 验证加群请求
	 * */
	public static class ImReqJoinGroupWithVerify extends ImChannelBaseReq
	{
	  /**
	   * Join request carrying extra verification fields beyond ImReqJoinGroup's gid and message.
	   */
	  public static final int rtype = 0x4b;

	  public int mGrpID;
	  public String mAuthMsg;
	  public int mTimestamp;
	  /**
	   * A long, so it is pushed with pushInt64 rather than pushInt.
	   */
	  public long mKey;
	  public String mValue;

	   public ImReqJoinGroupWithVerify(int grpID, String authMsg, int timestamp, long key, String value){
	     mGrpID = grpID;
		 mAuthMsg = authMsg;
		 mTimestamp = timestamp;
		 mKey = key;
		 mValue = value;
	   }
       @Override
	   public int reqType(){ return rtype; }

	   @Override
	   public byte[] marshall(){
		 // gid and auth message first, matching 0x47, then timestamp, key and value.
		 pushInt(mGrpID);
		 pushString16(mAuthMsg);
		 pushInt(mTimestamp);
		 // The 64-bit key sits between the int timestamp and the value string.
		 pushInt64(mKey);
		 pushString16(mValue);
		 return super.marshall();
	   }

	}

	/**
	 *	根据群别名ID 获取群
	 * */
	  public static class ImReqGetGroupByGroupAlaisId extends ImChannelBaseReq
	  {
	    /**
	     * Code 0x39 is lower than its neighbours; where a class sits in the file has no effect on
	     * its code.
	     */
	    public static final int rtype = 0x39;
	 	// 请求参数
		public int mGroupAlaisId;
	    
		public ImReqGetGroupByGroupAlaisId(int GroupAlaisId)
		{
	      mGroupAlaisId = GroupAlaisId;
	    }
	    @Override
	    public int reqType(){ return rtype; }
	    
	    @Override
	    public byte[] marshall()
	    {
	      // The alias id is the whole body.
	      pushInt(mGroupAlaisId);
	      return super.marshall();
	   } 
	  }

	/**
	 * 修改全局群或文件夹消息接收模式
	 * */
	public static class ImReqSetGrpMsgRecvMode extends ImChannelBaseReq
	{
		/**
		 * Sets a receive mode for a group, or for a folder when fid names one; all three are ints.
		 */
		public static final int rtype = 0x4a;

		int mGid;
		int mFid;
		int mRecvMode;
		public ImReqSetGrpMsgRecvMode(int gid,int fid, int recvMode){
			mGid = gid;
			mFid = fid;
			mRecvMode = recvMode;
		}

		@Override
		public int reqType(){ return rtype; }

		@Override
		public byte[] marshall(){
			// gid, fid, then mode.
			pushInt(mGid);
			pushInt(mFid);
			pushInt(mRecvMode);
			return super.marshall();
		}

	}
	/**
	 * join_folder
	 * 加入群文件夹 
	 * */
	public static class ImReqJoinFolder extends ImChannelBaseReq
  {
	  /**
	   * Plain-group counterpart of 0x90, with gid, fid and message.
	   */
	  public static final int rtype = 0x49;
	  int mGid;
	  int mFid;
	  String mAuthMsg;
 
	  public ImReqJoinFolder(int gid,int fid, String authMsg){
	    mGid = gid;
		mFid = fid;
        mAuthMsg = authMsg;
	  }
	
	  @Override
	  public int reqType(){ return rtype; }

	  @Override
	  public byte[] marshall(){
		pushInt(mGid);
		pushInt(mFid);
		pushString16(mAuthMsg);
        return super.marshall();
	  }

  }


  /**
   * Leaves a group or folder; same two-int layout as 0x7c.
   */
  public static class ImReqQuitGroupOrFolder extends ImChannelBaseReq
  {
    public static final int rtype = 0x48;
    
	  int mGid;
	  int mFid;
   
      public ImReqQuitGroupOrFolder(int gid,int fid){
      	mGid = gid;
		mFid = fid;
      }
	
    @Override
      public int reqType(){ return rtype; }
    
    @Override
      public byte[] marshall(){
      // gid then fid.
      pushInt(mGid);
      pushInt(mFid);
      return super.marshall();
    }

  }

  /**
   *	申请加入群 
   * */
  public static class ImReqJoinGroup extends ImChannelBaseReq
  {
      /**
       * Join application for a plain group; 0x4b extends this layout with verification fields.
       */
      public static final int rtype = 0x47;
     
      int mGid;
      String mAuthMsg;
 
	  public ImReqJoinGroup(int gid,String AuthMsg){
		mGid = gid;
		mAuthMsg = AuthMsg;
	  }
	
	  @Override
		public int reqType(){ return rtype; }
	
	  @Override
		public byte[] marshall(){
		  // gid then the auth message.
		  pushInt(mGid);
		  pushString16(mAuthMsg);
        return super.marshall();
	  }

  }

  /**
   * get_group_list
   * 	获取群列表 
   * */
  public static class ImReqGetGroupList extends ImChannelBaseReq
  {
	  /**
	   * No fields and no marshall override, so the request is just what the base produces.
	   */
	  public static final int rtype = 0x3d;
      
      public ImReqGetGroupList(){
      }
    @Override
	  public int reqType(){ return rtype; }

  }

   
  /**
   * 获取群文件夹简单属性 
   * */
  public static class ImReqGetFolderSimpleProperty extends ImChannelBaseReq
  {
    /**
     * Simple folder properties; the detail request 0x34 has the same gid-and-fids layout.
     */
    public static final int rtype = 0x36;
    
	int mGid;
    Collection<Integer> mFids;
   
     public ImReqGetFolderSimpleProperty(int gid,Collection<Integer> fids){
       mGid = gid;
       mFids = fids;
     }
	
    @Override
      public int reqType(){ return rtype; }
    
    @Override
      public byte[] marshall(){
        // One gid, then the folder ids of that group.
        pushInt(mGid);
        pushCollection(mFids,Integer.class);
      return super.marshall();
    }

   
  }

  /**
   *获取群文件夹详细属性 
   * */
  public static class ImReqGetFolderDetailProperty extends ImChannelBaseReq
  {
    /**
     * Detail counterpart of 0x36; the codes differ while the bodies match.
     */
    public static final int rtype = 0x34;
	
	int mGid;
    Collection<Integer> mFids;
    
    public ImReqGetFolderDetailProperty(int gid,Collection<Integer> fids){
       mGid = gid;
       mFids = fids;
     }
	
    @Override
      public int reqType(){ return rtype; }
    
    @Override
      public byte[] marshall(){
       pushInt(mGid);
       pushCollection(mFids,Integer.class);
      return super.marshall();
    }

   
  }

  /**
   * 获取群简单属性 
   * */
  public static class ImReqGetGroupSimpleProperty extends ImChannelBaseReq
  {
    /**
     * Simple group properties for a collection of gids; detail form 0x33 has the same body.
     */
    public static final int rtype = 0x35;
	
   Collection<Integer> mGids;
   
    public ImReqGetGroupSimpleProperty(Collection<Integer> gids){
      mGids = gids;
    }
	
    @Override
      public int reqType(){ return rtype; }
    
    @Override
      public byte[] marshall(){
        // The gid collection is the whole body.
        pushCollection(mGids,Integer.class);
      return super.marshall();
    }
   
  }

  /**
   * get_group_detail_property
   * 获取群详细属性 
   * */
  public static class ImReqGetGroupDetailProperty extends ImChannelBaseReq
  {
    /**
     * Detail counterpart of 0x35, which uses the same gid-collection body.
     */
    public static final int rtype = 0x33;
	
    Collection<Integer> mGids;
    
    public ImReqGetGroupDetailProperty(Collection<Integer> gids){
        mGids = gids;
    }
	
    @Override
      public int reqType(){ return rtype; }
    
    @Override
      public byte[] marshall(){
       pushCollection(mGids,Integer.class);
      return super.marshall();
    }
   
  }
}
