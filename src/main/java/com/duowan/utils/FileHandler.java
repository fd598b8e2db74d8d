/*
 * Deletes directory trees and single files, extracts zip archives into a target directory, and
 * copies a stream into a file. delAllFile deletes the files in a folder and, for each
 * subdirectory, empties it and then removes it. delFolder calls delAllFile on its folder and then
 * deletes the folder itself. unzip passes every entry name through resolveEntry, which throws when
 * the entry's canonical path falls outside the target directory.
 */
package com.duowan.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHandler {

	/**
	 * 删除文件夹
	 * 
	 * @param folderPath
	 */
	public static void delFolder(String folderPath) {
		// Any exception from the recursive delete is printed and swallowed. The result of
		// File.delete is not checked.
		try {
			delAllFile(folderPath); // 删除完里面所有内容
			String filePath = folderPath;
			filePath = filePath.toString();
			java.io.File myFilePath = new java.io.File(filePath);
			myFilePath.delete(); // 删除空文件夹
		} catch (Exception e) {
			System.out.println("删除文件夹操作出错");
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件夹里面的所有文件
	 * 
	 * @param path
	 */
	public static void delAllFile(String path) {
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			String[] tempList = file.list();
			File temp = null;
			for (String aTempList : tempList) {
				// A separator is added only when the path lacks a trailing one, so /a/ + b and /a
				// + b both give /a/b.
				if (path.endsWith(File.separator)) {
					temp = new File(path + aTempList);
				} else {
					temp = new File(path + File.separator + aTempList);
				}

				if (temp.isFile()) {
					temp.delete();
				}

				if (temp.isDirectory()) {
					// Subdirectories are emptied depth first before removal, because File.delete
					// removes only empty directories.
					delAllFile(path + "/" + aTempList); // 先删除文件夹里面的文件
					delFolder(path + "/" + aTempList); // 再删除空文件夹
				}
			}
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 */
	public static void delFile(String filePath) {
		File myFilePath = new File(filePath);
		myFilePath.delete();
	}

	/**
	 * 解压zip文件<br/>
	 * <b>请谨慎使用</b>，不然很容易解压出来的文件超出SDCARD空间大小，就会出现异常。
	 * 
	 * @param zipPath
	 *            zip文件
	 * @param descDir
	 *            解压目录
	 * @throws IOException
	 */
	public static void unzip(String zipPath, String descDir) throws IOException {
		int BUFF_SIZE = 1024;

		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));

		// Entries are handled in stream order. Parent directories are created when needed, so an
		// archive need not list directory entries first.
		for (ZipEntry zipEntry; (zipEntry = zis.getNextEntry()) != null;) {
			String zipEntryName = zipEntry.getName();
			if (zipEntry.isDirectory()) {
				// Directory entry names end with a slash, which is cut off before resolving; for
				// example, img/ becomes img.
				String dirName = zipEntryName.substring(0,
						zipEntryName.length() - 1);
				resolveEntry(descDir, dirName).mkdirs();
			} else {
				File file = resolveEntry(descDir, zipEntryName);
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				file.createNewFile();
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[BUFF_SIZE];
				// read returns -1 at the end of the current entry, so each file receives only its
				// own bytes.
				for (int len; (len = zis.read(buffer)) != -1;) {
					fos.write(buffer, 0, len);
					fos.flush();
				}
				fos.close();
			}
		}
		zis.close();
	}

	/**
	 * 获取zip条目在解压目录下对应的文件，条目不能位于解压目录之外
	 * 
	 * @param descDir
	 *            解压目录
	 * @param entryName
	 *            zip条目名称
	 * @return 解压后的文件
	 * @throws IOException
	 */
	private static File resolveEntry(String descDir, String entryName)
			throws IOException {
		// Both paths are made canonical, which resolves .. segments before the prefix check.
		// basePath gets a trailing separator so that a sibling such as /out2 does not match /out.
		// For example, descDir /out with entry ../x resolves to /x, which does not start with
		// /out/, so an IOException is thrown.
		String basePath = new File(descDir + File.separator).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		File file = new File(descDir + File.separator + entryName);
		String filePath = file.getCanonicalPath();
		// The second test admits an entry that resolves to the target directory itself.
		if (!filePath.startsWith(basePath) && !(filePath + File.separator).equals(basePath)) {
			throw new IOException("Zip entry is outside of the target dir: " + entryName);
		}
		return file;
	}

	/**
	 * 保存文件
	 * 
	 * @param filePath
	 * @param in
	 * @throws IOException
	 */
	public static void save(String filePath, InputStream in)
			throws IOException {
		// Existing content is overwritten. Closing bis also closes the caller's stream.
		BufferedInputStream bis = new BufferedInputStream(in);
		File f = new File(filePath);
		if (!f.exists()) {
			f.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
		int bytesRead = 0;
		byte[] buffer = new byte[8192];
		while ((bytesRead = bis.read(buffer)) >= 0) {
			bos.write(buffer, 0, bytesRead);
		}
		
		bis.close();
		bos.close();
	}

}
