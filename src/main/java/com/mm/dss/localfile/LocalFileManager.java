package com.mm.dss.localfile;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DSS mobile <br>
 * 本地文件: the folders the players save snapshots and recordings into. A file is named by the time
 * it was taken (yyyyMMddHHmmss) and a four-character extension, which TimeUtils.getDateFromPath
 * reads back.
 */
public class LocalFileManager {
	public static final String SNAP_END = ".jpg";
	public static final String RECORD_END = ".mp4";

	public static String getSnapFolder() {
		return getRoot() + "snapshot" + File.separator;
	}

	public static String getRecordFolder() {
		return getRoot() + "record" + File.separator;
	}

	public static String createSnapPath() {
		return createPath(getSnapFolder(), SNAP_END);
	}

	public static String createRecordPath() {
		return createPath(getRecordFolder(), RECORD_END);
	}

	private static String getRoot() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + "dss" + File.separator;
	}

	private static String createPath(String folder, String end) {
		new File(folder).mkdirs();
		return folder + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + end;
	}
}
