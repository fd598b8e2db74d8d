/*
 * Extends the upload payload with local and remote video locations, cover size, an id and a
 * creation time; setInit copies the six base fields from an UploadVideoObj and stamps createTime
 * with the current time in milliseconds.
 */
package com.duowan.fanhe.upvideo.db.local;

public class UploadVideoContentPub extends UploadVideoObj {
    public long id;
    public long createTime;
    /**
     * 本地路径
     */
    public String videoLocalPath;
    /**
     * 上传成功以后拿到的视频地址
     */
    public String videoLink;
    public int coverWidth;
    public int coverHeight;

   public void setInit(UploadVideoObj obj){
       this.udb=obj.udb;
       this.title=obj.title;
       this.uid=obj.uid;
       this.cover=obj.cover;
       this.barId=obj.barId;
       this.tagId=obj.tagId;
       this.createTime=System.currentTimeMillis();
   }

}
