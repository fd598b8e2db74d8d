/*
 * Computes MD5 digests of files or strings and renders them as lowercase hex, two digits per byte.
 * Files are streamed in 4 KB chunks. Most failures are logged and yield an empty string instead of
 * an exception, while a null File returns null.
 */
package com.melvirex.duowan.mobile.utils;

import com.duowan.mobile.utils.IMLog;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5
{

	public static String fileMd5(String path)
	{
		File file = new File(path);
		return fileMd5(file);

	}

	public static String fileMd5(File file)
	{
		if(file == null)
			return null;
		
		FileInputStream in = null;

		byte[] digest = null;

		try
		{
			in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			MessageDigest digester = MessageDigest.getInstance("MD5");
			int read;

			// read returns -1 at end of stream, which ends the loop.
			while ((read = in.read(buffer)) > 0)
			{
				digester.update(buffer, 0, read);
			}

			digest = digester.digest();

		} catch (Exception e)
		{
			IMLog.error(Md5.class, e);
		} finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				} catch (IOException e)
				{
				}
			}
		}

		// If hashing failed, digest is still null and the result is "".
		String md5 = bytesToHexString(digest);
		return md5;

	}

	public static String strMd5(String srcStr)
	{
		StringBuffer hexString = new StringBuffer();

		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII text depends on
			// it.
			byte[] hash = md.digest(srcStr.getBytes());
			hexString.append(Md5.bytesToHexString(hash));

		} catch (NoSuchAlgorithmException e)
		{
			IMLog.error(Md5.class, e);
		}

		return hexString.toString();
	}

	public static String bytesToHexString(byte[] src)
	{
		StringBuilder stringBuilder = new StringBuilder();
		if (src == null)
			return stringBuilder.toString();

		for (int i = 0; i < src.length; i++)
		{
			// Masking turns the signed byte into 0..255, so -1 becomes 255.
			int v = src[i] & 0xFF;
			// adding 256 keeps the leading zero, then it is cut off
			String hv = Integer.toString(v + 256, 16).substring(1);
			stringBuilder.append(hv);
		}

		return stringBuilder.toString();
	}

}
