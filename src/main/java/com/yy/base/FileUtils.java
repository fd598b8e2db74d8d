/*
 * Static helpers that test, fetch, create, delete and zip files addressed by a directory and a
 * name joined with File.separator. compression ties them to FileCompression: alwaysCreateFile
 * first makes an empty zip file at the destination. Only if that returns a File does the zip get
 * written to the same path.
 */
package com.yy.base;

import android.util.Log;

import java.io.File;

/*
 * 文件公具
 */
public class FileUtils
{
	private static final String TAG = "FileUtils";

	/**
	 * Returns false for a null or empty path, and for any exception thrown while checking.
	 */
	public static boolean isFileExist(String path)
	{
		if (path != null && path.length() > 0)
		{
			try
			{
				File f = new File(path);
				return f.exists();
			}
			catch (Exception e)
			{}
		}

		return false;
	}

	/**
	 * Returns null rather than a File when nothing exists at the path.
	 */
	public static File getFile(String path)
	{
		if (isFileExist(path))
		{
			return new File(path);
		}

		return null;
	}

	public static File getFile(String dir, String name)
	{
		if (isFileExist(dir + File.separator + name))
		{
			return new File(dir + File.separator + name);
		}

		return null;
	}

	public static File getOrCreateFile(String dir, String name)
	{
		File f = null;

		// A null dir or name is logged and returns null.
		if (dir != null && name != null)
		{
			File dirFile = new File(dir);
			if (!dirFile.exists())
			{
				try {
					Log.i(TAG, "dir " + dir + " not exist");
					// A failed mkdirs is only logged, so the later file creation then fails and
					// the method returns null.
					if (!dirFile.mkdirs())
					{
						Log.e(TAG, "unalble to create dir " + dir);
					}
				} catch (Exception e) {
					Log.e(TAG, "error while create dir " + dir + ": " + e.getMessage());
					return null;
				}
			}

			f = new File(dir + File.separator + name);
			if (!f.exists())
			{
				try
				{
					Log.i(TAG, "file " + dir  + File.separator + name + " not exist");
					// createNewFile returning false is only logged and the File is still returned;
					// only an exception makes the result null.
					if (!f.createNewFile())
					{
						Log.e(TAG, "unalble to create file " + dir  + File.separator + name);
					}
				}
				catch (Exception e)
				{
					Log.e(TAG, "error while create file " + dir  + File.separator + name + ": " + e.getMessage());
					f = null;
				}
			}
		}
		else
		{
			Log.e(TAG, "getOrCreateFile dirPath=" + (dir == null ? "null" : dir) + ", fileName="+(name == null ? "null" : name));
		}

		return f;
	}

	public static File alwaysCreateFile(String dir, String name)
	{
		File f = null;

		if (dir != null && name != null)
		{
			File dirFile = new File(dir);
			if (!dirFile.exists())
			{
				try {
					Log.i(TAG, "dir " + dir + " not exist");
					if (!dirFile.mkdirs())
					{
						Log.e(TAG, "unalble to create dir " + dir);
					}
				} catch (Exception e) {
					Log.e(TAG, "error while create dir " + dir + ": " + e.getMessage());
					return null;
				}
			}

			f = new File(dir + File.separator + name);
			// Deleting an existing file first lets createNewFile start it empty; if the delete
			// fails, the old file is returned as is after a logged error.
			if (f.exists())
			{
				Log.i(TAG, "delete file " + dir + File.separator + name);
				f.delete();
			}

			try
			{
				if (!f.createNewFile())
				{
					Log.e(TAG, "unalble to create file " + dir  + File.separator + name);
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "error while create file " + dir  + File.separator + name + ": " + e.getMessage());
				f = null;
			}
		}

		return f;
	}

	public static void deleteFile(String file)
	{
		File f = new File(file);
		if (f != null)
		{
			f.delete();
		}
	}

	public static void deleteFile(String dir, String name)
	{
		File f = new File(dir + File.separator + name);
		if (f != null)
		{
			f.delete();
		}
	}

	/*
	 * 将oriDir目录中的oriFileName中的文件
	 * 压缩到dstDir中的dstZipName文件中
	 */
	public static void compression(
			String oriDir, String oriFileName,
			String dstDir, String dstZipName)
	{
		File f = alwaysCreateFile(dstDir, dstZipName);
		if (f == null)
		{
			Log.e(TAG, "unable to create zip file " + dstDir  + File.separator + dstZipName);
		}
		else
		{
			FileCompression fc = new FileCompression(
					oriDir + File.separator + oriFileName,
					dstDir + File.separator + dstZipName);
			fc.zip();
		}
	}
}
