/*
 * Reads a file line by line and hands each line to subclass callbacks that decide how reading
 * proceeds. After setFile, traverseFileByLine calls OnTraverseFileByLineStart once, then
 * onHandleLine for every line until the end, a BREAK or a RETURN, then onTraverseFileByLineFinish.
 * A missing, empty or unreadable file goes to onError instead. The HandleAction values returned by
 * onError are ignored.
 */
package com.yy.base;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/*
 * 文件操作接口
 */
public abstract class FileHelper
{
	private static final String TAG = "FileHelper";
	public enum HandleAction {NOTHING, BREAK, CONTINUE, RETURN;}

	/**
	 * Called only after the lines have been read, or a BREAK stopped them, without a RETURN.
	 */
	public abstract void onTraverseFileByLineFinish();
	public abstract HandleAction onError();
	public abstract HandleAction OnTraverseFileByLineStart();
	public abstract HandleAction onHandleLine(String line);


	private File mFile = null;

	public void setFile(File f)
	{
		mFile = f;
	}

	// 通过回调接口遍历文件内容
	public void traverseFileByLine()
	{
		if (mFile == null)
		{
			onError();
		}
		else if (mFile.exists() && mFile.length() > 0)
		{
			FileInputStream instream = null;
			try
			{
				instream = new FileInputStream(mFile);
				if (instream != null)
				{
					// Only RETURN from the start callback skips reading; every other value
					// proceeds.
					switch (OnTraverseFileByLineStart())
					{
						case RETURN:
							return;
						case NOTHING:
						default:
							BufferedReader buffreader = new BufferedReader(new InputStreamReader(instream));
							String line;
							traverse:
							while ((line = buffreader.readLine()) != null)
							{
								switch (onHandleLine(line))
								{
									// BREAK stops reading and still runs the finish callback;
									// RETURN stops early and skips it.
									case BREAK:
										break traverse;
									case CONTINUE:
										break;
									case RETURN:
										return;
									case NOTHING:
									default:
										break;
								}
							}
							buffreader.close();
							instream.close();
							onTraverseFileByLineFinish();
							// Clearing the reference keeps the finally block from closing the
							// already closed stream.
							instream = null;
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG,  e.getMessage());
				onError();
				e.printStackTrace();
			}
			finally
			{
				// Closes the stream when reading stopped early through RETURN or an exception.
				if (instream != null)
				{
					try
					{
						instream.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			Log.i(TAG, "file exist=" + mFile.exists() + ", file length=" + mFile.length());
			onError();
		}
	}
}
