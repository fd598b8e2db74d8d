/*
 * Writes a set of local files into a single zip archive. Inputs come from two sources: an array
 * set by the constructors or setInputFile, and a list filled by the list constructor or
 * insertInputFile. zip adds the array entries first and then the list entries, writing them to the
 * output path. Each entry is named after the text following the last '/' of its path, so directory
 * structure is not kept.
 */
package com.yy.base;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 * 压缩文件
 */
public class FileCompression
{
	private String[] mFileNames;
	private List<String> mFileNameList = new ArrayList<String>();
	private String mZipFileName;
	private static final int BUFFER = 2048;

	public FileCompression(String fileName, String zipFileName)
	{
		mFileNames = new String[1];
		mFileNames[0] = fileName;
		mZipFileName = zipFileName;
	}

	public FileCompression(List<String> fileNames, String zipFileName)
	{
		// Keeps the caller's list object itself, so later insertInputFile calls add to that same
		// list.
		mFileNameList = fileNames;
		mZipFileName = zipFileName;
	}

	public FileCompression(String[] fileNames, String zipFileName)
	{
		mFileNames = fileNames;
		mZipFileName = zipFileName;
	}

	public void insertInputFile(String fileName)
	{
		mFileNameList.add(fileName);
	}

	/**
	 * Replaces the array inputs only; list inputs added earlier stay and are still zipped.
	 */
	public void setInputFile(String[] fileNames)
	{
		mFileNames = fileNames;
	}

	public void setInputFile(String fileName)
	{
		mFileNames = new String[1];
		mFileNames[0] = fileName;
	}

	public void setOutputZipFile(String fileName)
	{
		mZipFileName = fileName;
	}

	public void zip()
	{
		try
		{
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(mZipFileName);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];

			if (mFileNames != null)
			{
				for (int i = 0; i < mFileNames.length; i++)
				{
					Log.v("Compress", "Adding: " + mFileNames[i]);
					FileInputStream fi = new FileInputStream(mFileNames[i]);
					origin = new BufferedInputStream(fi, BUFFER);
					// For "dir/a.txt" the entry name is "a.txt"; two inputs with the same base
					// name make putNextEntry throw, which ends the whole zip in the catch below.
					ZipEntry entry = new ZipEntry(mFileNames[i].substring(mFileNames[i].lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;
					while ((count = origin.read(data, 0, BUFFER)) != -1)
					{
						out.write(data, 0, count);
					}
					origin.close();
				}
			}

			for (String filename : mFileNameList)
			{
				Log.v("Compress", "Adding: " + filename);
				FileInputStream fi = new FileInputStream(filename);
				origin = new BufferedInputStream(fi, BUFFER);
				ZipEntry entry = new ZipEntry(filename.substring(filename.lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, BUFFER)) != -1)
				{
					out.write(data, 0, count);
				}
				origin.close();
			}
			out.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
