package com.duowan.lolbox.download.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A video download as the download_entity table keeps it (DownloadProvider) and as the download
 * service hands it to its clients through the aidl callbacks. A video may come in several
 * segments: down_ids holds their ids as JSON, downSegTotalNum their count.
 */
public class DownEntity implements Parcelable, Serializable {

	public String downId;
	public String downId2;
	public String downProvider;
	public int downSegTotalNum;
	public String downTitle;
	public String createTime;
	public String updateTime;
	public long fileSize;
	public long downSize;
	public String pageUrl;
	public String downImgUrl;
	public String downUrl;
	public String downStorePath;
	public String down_ids;
	public int dlStatus;

	/** Bytes downloaded and to download over all segments, and the segment being downloaded. */
	public long dlSizeed;
	public long dlSize;
	public int dlOrder;

	public int inDownListSates;

	/** Names of the segment files already downloaded. */
	private List<String> files = new ArrayList<String>();

	public DownEntity() {
	}

	public List<String> getFiles() {
		return files;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(downId);
		dest.writeString(downId2);
		dest.writeString(downProvider);
		dest.writeInt(downSegTotalNum);
		dest.writeString(downTitle);
		dest.writeString(createTime);
		dest.writeString(updateTime);
		dest.writeLong(fileSize);
		dest.writeLong(downSize);
		dest.writeString(pageUrl);
		dest.writeString(downImgUrl);
		dest.writeString(downUrl);
		dest.writeString(downStorePath);
		dest.writeString(down_ids);
		dest.writeInt(dlStatus);
		dest.writeLong(dlSizeed);
		dest.writeLong(dlSize);
		dest.writeInt(dlOrder);
		dest.writeInt(inDownListSates);
		dest.writeStringList(files);
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	public void readFromParcel(Parcel in) {
		downId = in.readString();
		downId2 = in.readString();
		downProvider = in.readString();
		downSegTotalNum = in.readInt();
		downTitle = in.readString();
		createTime = in.readString();
		updateTime = in.readString();
		fileSize = in.readLong();
		downSize = in.readLong();
		pageUrl = in.readString();
		downImgUrl = in.readString();
		downUrl = in.readString();
		downStorePath = in.readString();
		down_ids = in.readString();
		dlStatus = in.readInt();
		dlSizeed = in.readLong();
		dlSize = in.readLong();
		dlOrder = in.readInt();
		inDownListSates = in.readInt();
		files = new ArrayList<String>();
		in.readStringList(files);
	}

	public static final Parcelable.Creator<DownEntity> CREATOR = new Parcelable.Creator<DownEntity>() {
		@Override
		public DownEntity createFromParcel(Parcel in) {
			DownEntity entity = new DownEntity();
			entity.readFromParcel(in);
			return entity;
		}

		@Override
		public DownEntity[] newArray(int size) {
			return new DownEntity[size];
		}
	};
}
