/*
 * Static file helpers: collecting paths whose names end in a given suffix, walking matching
 * subdirectories too; formatting a file's size in kilobytes; and asking the media scanner to index
 * a directory's entries. They hold no state.
 */
package com.mm.dss.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.litesuits.android.log.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils
{

	/**
	 * Names are lowercased but end is not, so end must be lower case: ".jpg" matches "A.JPG",
	 * while ".JPG" matches nothing. The filter runs before the directory check, so a subdirectory
	 * is entered only if its own name ends with end. Matches are appended to the caller's list,
	 * which is never cleared here.
	 */
	public static void getFilePath(String path, ArrayList<String> filePathList, final String end)
	{
		if (null == path)
		{
			return;
		}
		File file = new File(path);
		File[] fileList = file.listFiles(new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				String lastName = pathname.getName().toLowerCase();
				if (lastName.endsWith(end))
				{
					return true;
				}
				return false;
			}
		});
		if (null != fileList)
		{
			// Sorts in reverse File.compareTo order, so within one directory "b.jpg" is added
			// before "a.jpg".
			Arrays.sort(fileList, new Comparator<File>()
			{
				@Override
				public int compare(File file1, File file2)
				{
					return file2.compareTo(file1);
				}
			});
			int fileListLen = fileList.length;
			File tempFile;
			for (int i = 0; i < fileListLen; i++)
			{
				tempFile = fileList[i];
				if (tempFile.isDirectory())
				{
					FileUtils.getFilePath(tempFile.getPath(), filePathList, end);
				}
				else
				{
					filePathList.add(tempFile.getPath());
				}
			}
		}
	}

	public static String getFileSize(String path)
	{
		String size = null;
		try
		{
			File file = new File(path);
			FileInputStream fileInputStream = new FileInputStream(file);
			DecimalFormat df = new DecimalFormat("#.##");
			// Bytes from available() divided by 1024 and formatted with up to two decimals: 2048
			// bytes gives "2k" and 1536 gives "1.5k". The method returns null if opening or
			// reading fails.
			double file_size = (double) fileInputStream.available() / 1024;
			fileInputStream.close();
			size = df.format(file_size) + "k";
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		return size;
	}

	public static void notifyMediaRefresh(Context context, String filePath)
	{
		File file = new File(filePath);
		if (file.exists())
		{

			// Each entry name is joined directly to filePath, so filePath is expected to end with
			// a path separator.
			String[] paths = file.list();
			int length = paths.length;
			for (int i = 0; i < length; i++)
			{
				Log.i("FileUtils", "refresh mediaScanner start--" + paths[i]);
				// scanFile runs asynchronously, one call per entry; the completion callback only
				// writes a log line.
				MediaScannerConnection.scanFile(context, new String[] { filePath + paths[i] }, null, new MediaScannerConnection.OnScanCompletedListener()
				{
					@Override
					public void onScanCompleted(String arg0, Uri arg1)
					{
						Log.i("FileUtils", "refresh mediaScanner has finished");
					}
				});

			}
		}
	}
}
