/*
 * Appends timestamped lines to one fixed file, but only while mIsOpenLog is true; nothing in this
 * class sets that flag, so Log writes nothing until it is changed.
 */
package com.mm.dss.util;

import android.text.format.Time;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogFile
{
	private static String mStrPath = "/sdcard/DssMobile.txt";
	private static boolean mIsOpenLog = false;

	public static void Log(String strTag, String strMsg)
	{
		if (mIsOpenLog == true)
		{
			// Each line reads "yyyy-MM-dd HH:mm:ss tag message" and ends with a newline.
			String strLog = getCurTime() + " " + strTag + " " + strMsg + "\n";
			write(mStrPath, strLog.getBytes());
		}
	}

	private static void write(String path, byte[] data)
	{
		File file = new File(path);
		try
		{
			if (!file.exists())
			{
				file.createNewFile();
			}
			// Opening with append set to true keeps earlier lines; the file is opened and closed
			// on every call.
			FileOutputStream fos = new FileOutputStream(file, true);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			bos.write(data);
			bos.close();
			fos.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private static String getCurTime()
	{
		Time t = new Time();
		t.setToNow();
		// Time.month counts from zero, hence the +1.
		String strTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", t.year, (t.month + 1), t.monthDay, t.hour, t.minute, t.second);
		return strTime;
	}

}
