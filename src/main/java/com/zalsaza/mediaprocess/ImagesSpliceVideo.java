/*
 * Builds and runs one ffmpeg command that encodes a numbered image sequence into H.264 video,
 * yuv420p, at a given size. The setters only store options, and execute reads all of them while
 * building the command. So they must be set before calling excuteSync, which runs the command on
 * the calling thread.
 */
package com.zalsaza.mediaprocess;

import com.zalsaza.mediarecord.MediaBase;

import java.io.File;

/**
 * 通过图片列表合成视频，可以修改宽高合成指定分辨率视频
 */
public class ImagesSpliceVideo extends MediaBase {
	//获取图片列表的前缀
	private String mImgReluar;
	//图片文件夹路径,必须为绝对路径
	private String mImagesPath;
	//输入的帧率
	private float mInputFrameRate;
	//输出视频文件
	private String mOutputFile;
	//输出视频宽高
	private int mWidth, mHeight;
	//输出视频文件的帧率
	private int mVideoFrameRate=0;
	private  int mVideoBitRate=0;
	//读取图片的后缀
	private String mImageExtensions;


	public ImagesSpliceVideo() {
		super();
		setExcuteCmdId(3);
		setProgressId(2000);
	}

	public void setImgReluar(String imgReluar) {
		this.mImgReluar = imgReluar;
	}

	public void setImagesPath(String imagesPath) {
		this.mImagesPath = imagesPath;
	}

	public void setOutputFile(String outputFile) {
		this.mOutputFile = outputFile;
	}

	public void setOutputSize(int width, int height) {
		this.mWidth = width;
		this.mHeight = height;
	}

	public void setInputFrameRate(float inputFrameRate) {
		this.mInputFrameRate = inputFrameRate;
	}

	public void setVideoFrameRate(int videoFrameRate) {
		this.mVideoFrameRate = videoFrameRate;
	}
	public void setVideoBitRate(int videoBitRate){ this.mVideoBitRate=videoBitRate;}
	public  void setImageExtensions(String ImageExtensions){this.mImageExtensions=ImageExtensions;}

	public boolean excuteSync() {
		return execute();
	}

	protected boolean execute() {
		// Appends a separator unless one occurs in the last two characters, so the folder and name
		// pattern join into one path; for example, /sdcard/imgs becomes /sdcard/imgs/.
		if (mImagesPath.indexOf(File.separator, mImagesPath.length() - 2) == -1) {
			mImagesPath += File.separator;
		}

		StringBuilder command = new StringBuilder();

		command.append("ffmpeg -threads 4");

		command.append(" -y -f image2 ");

		command.append("-framerate " + mInputFrameRate + " ");

		command.append("-i " + mImagesPath + mImgReluar + "."+mImageExtensions+" ");

		// Zero, the default, leaves out -r and -b:v, so ffmpeg chooses its own output frame rate
		// and bit rate.
		if (mVideoFrameRate != 0) {
			command.append("-r " + mVideoFrameRate + " ");
		}
		if (mVideoBitRate!=0)

			{
				command.append("-b:v " + mVideoBitRate + " ");
			}

		 command.append("-preset yyveryfast ");

		command.append("-c:v libx264 ");
		command.append("-pix_fmt yuv420p ");

		// Width and height stay 0 if setOutputSize was never called.
		command.append("-s " + mWidth + "x" + mHeight + " ");

		command.append(mOutputFile);

		return executeCmd(command.toString());

	}

	@Override
	public void setTotalFrame(int totalFrame) {
		super.setTotalFrame(totalFrame);
	}

}
